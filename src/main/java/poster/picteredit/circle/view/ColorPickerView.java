/*
 * Draws a rounded bar filled with a LinearGradient over colors, and a circular thumb filled with
 * the colour that getColor interpolates at position. Touches move the thumb and report to a
 * ColorPickerListener. The bar is inset at both ends by the thumb radius, which is half the
 * content height, so the thumb stays inside the view at either end. The gradient shader holds
 * pixel coordinates, so updateGradient is rerun whenever the size or the colours change.
 */
package poster.picteredit.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal gradient slider. The colour under the thumb is the picked colour. Without setColors
 * the gradient runs through the full hue range.
 */
public class ColorPickerView extends View {

    /**
     * On down the listener gets onStartTrackingTouch and then onColorChanged. Each move gives
     * onColorChanged, and an up or cancel gives onStopTrackingTouch.
     */
    public interface ColorPickerListener {
        void onStartTrackingTouch(ColorPickerView colorPicker);

        void onColorChanged(ColorPickerView colorPicker, int color);

        void onStopTrackingTouch(ColorPickerView colorPicker);
    }

    /**
     * Red at both ends closes the hue loop, so the two ends of the bar show the same colour.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /** Thumb position from 0 (left end) to 1 (right end); it starts in the middle. */
    private float position = 0.5f;
    private ColorPickerListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb's white outline is 2 dp wide at any screen density.
        thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets the gradient stops, evenly spaced from left to right; the thumb keeps its place. */
    public void setColors(int... colors) {
        this.colors = colors;
        updateGradient();
        invalidate();
    }

    /** The colour under the thumb. */
    public int getColor() {
        // The position is spread over the gaps between stops. With the seven default stops, 0.25
        // gives scaled = 1.5, so i = 1 (yellow) and f = 0.5 toward green, which yields ARGB 255,
        // 128, 255, 0.
        float scaled = position * (colors.length - 1);
        // At position 1, scaled equals the last index, and capping i at length - 2 keeps i + 1 in
        // range. The result is f = 1, the last stop.
        int i = Math.min((int) scaled, colors.length - 2);
        // With a single stop, length - 2 is -1, so the lone colour is returned without
        // interpolating.
        if (i < 0) {
            return colors[0];
        }
        float f = scaled - i;
        int from = colors[i], to = colors[i + 1];
        // Each channel, alpha included, is interpolated linearly on its own and rounded.
        return Color.argb(
                Math.round(Color.alpha(from) + f * (Color.alpha(to) - Color.alpha(from))),
                Math.round(Color.red(from) + f * (Color.red(to) - Color.red(from))),
                Math.round(Color.green(from) + f * (Color.green(to) - Color.green(from))),
                Math.round(Color.blue(from) + f * (Color.blue(to) - Color.blue(from))));
    }

    public void setOnColorPickerChangeListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 30 dp plus vertical padding, which resolveSize caps or overrides by the
        // parent's spec. The width takes whatever the parent offers.
        int height = (int) (30 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Radius, bar ends and thumb centre are all derived from the current size, so they follow any
     * layout change.
     */
    private float radius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float barLeft() {
        return getPaddingLeft() + radius();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - radius();
    }

    /** The bar's gradient follows the colours and the bar's ends: made when either changes. */
    private void updateGradient() {
        // A null positions array spaces the stops evenly. CLAMP repeats the end colours beyond
        // barLeft and barRight, under the rounded caps.
        barPaint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's centre line is the middle of the content area.
        float r = radius(), cy = getPaddingTop() + r, left = barLeft(), right = barRight();
        // The bar is r thick with corner radius r/2, so both ends are fully rounded.
        canvas.drawRoundRect(left, cy - r / 2, right, cy + r / 2, r / 2, r / 2, barPaint);
        // Position maps linearly onto the bar: 0 puts the thumb centre at barLeft and 1 puts it at
        // barRight.
        float cx = left + position * (right - left);
        // The same circle is drawn twice, filled with the picked colour and then outlined in
        // white, so the thumb stays visible over a white bar.
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, r * 0.8f, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float width = barRight() - barLeft();
            // The touch x is converted to a fraction of the bar and clamped to 0..1. With barLeft
            // 20 and width 200, a touch at x = 70 gives 0.25. A bar of zero or negative width,
            // when padding and radius fill the view, gives 0 instead of dividing by zero.
            position = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - barLeft()) / width));
            invalidate();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it turns sideways.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                    listener.onColorChanged(this, getColor());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onColorChanged(this, getColor());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consuming every event, down included, is what keeps the later moves and the up coming to
        // this view.
        return true;
    }
}
