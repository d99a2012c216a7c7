/*
 * Replaces com.xiaopo.flying.puzzle.PuzzleView of the flying-puzzle library (not served): draws a
 * layout's pieces, each picture scaled to cover its piece and clipped to it, and the piece
 * outlines; a picture can be dragged inside its piece; renders the collage to a Bitmap.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PuzzleView extends View {

    private PuzzleLayout puzzleLayout;
    private Bitmap[] pictures = new Bitmap[0];
    /** Per piece, how far its picture is dragged from the centre, in pixels. */
    private float[][] offsets = new float[0][];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private int touchedPiece = -1;
    private float lastX, lastY;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Shows a layout; pictures set before are dropped. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        pictures = new Bitmap[layout.getAreaCount()];
        offsets = new float[layout.getAreaCount()][2];
        invalidate();
    }

    /** Puts a picture into the piece at index. */
    public void setPiece(int index, Bitmap bitmap) {
        pictures[index] = bitmap;
        offsets[index] = new float[2];
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Lines between pieces. */
    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    /** The frame around the whole layout. */
    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    /** Whether pictures can be dragged inside their pieces. */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** The collage as shown, at the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Bitmap picture = pictures[i];
            if (picture != null) {
                float[] piece = puzzleLayout.getPiece(i);
                Path path = new Path();
                RectF bounds = new RectF(toX(piece[0]), toY(piece[1]), toX(piece[0]), toY(piece[1]));
                path.moveTo(toX(piece[0]), toY(piece[1]));
                for (int k = 2; k < piece.length; k += 2) {
                    path.lineTo(toX(piece[k]), toY(piece[k + 1]));
                    bounds.union(toX(piece[k]), toY(piece[k + 1]));
                }
                path.close();
                RectF dst = pictureRect(i, bounds);
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(picture, null, dst, bitmapPaint);
                canvas.restore();
            }
            if (needDrawLine) {
                drawInnerEdges(canvas, puzzleLayout.getPiece(i));
            }
        }
        if (needDrawOuterLine) {
            float half = linePaint.getStrokeWidth() / 2;
            canvas.drawRect(getPaddingLeft() + half, getPaddingTop() + half,
                    getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPiece = pieceAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return touchedPiece != -1;
            case MotionEvent.ACTION_MOVE:
                if (touchedPiece != -1) {
                    offsets[touchedPiece][0] += event.getX() - lastX;
                    offsets[touchedPiece][1] += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                touchedPiece = -1;
                return true;
        }
    }

    /**
     * Where the picture of a piece is drawn: scaled to cover the piece's bounds, centred, moved by
     * its drag offset but never so far that the piece shows through. The offset is kept clamped.
     */
    private RectF pictureRect(int index, RectF bounds) {
        Bitmap picture = pictures[index];
        float scale = Math.max(bounds.width() / picture.getWidth(), bounds.height() / picture.getHeight());
        float w = picture.getWidth() * scale, h = picture.getHeight() * scale;
        float[] offset = offsets[index];
        offset[0] = Math.max(-(w - bounds.width()) / 2, Math.min((w - bounds.width()) / 2, offset[0]));
        offset[1] = Math.max(-(h - bounds.height()) / 2, Math.min((h - bounds.height()) / 2, offset[1]));
        float left = bounds.centerX() - w / 2 + offset[0], top = bounds.centerY() - h / 2 + offset[1];
        return new RectF(left, top, left + w, top + h);
    }

    private float toX(float x) {
        return getPaddingLeft() + x * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toY(float y) {
        return getPaddingTop() + y * (getHeight() - getPaddingTop() - getPaddingBottom());
    }

    /** Draws the edges of a piece that are not on the layout's border. */
    private void drawInnerEdges(Canvas canvas, float[] piece) {
        int n = piece.length / 2;
        for (int i = 0; i < n; i++) {
            float x1 = piece[2 * i], y1 = piece[2 * i + 1];
            float x2 = piece[2 * ((i + 1) % n)], y2 = piece[2 * ((i + 1) % n) + 1];
            boolean outer = onBorder(x1) && x1 == x2 || onBorder(y1) && y1 == y2;
            if (!outer) {
                canvas.drawLine(toX(x1), toY(y1), toX(x2), toY(y2), linePaint);
            }
        }
    }

    private static boolean onBorder(float v) {
        return v == 0f || v == 1f;
    }

    /** Index of the piece holding a picture under the point, or -1. */
    private int pieceAt(float x, float y) {
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            float[] piece = puzzleLayout.getPiece(i);
            int n = piece.length / 2, sign = 0;
            boolean inside = pictures[i] != null;
            for (int k = 0; k < n && inside; k++) {
                float ax = toX(piece[2 * k]), ay = toY(piece[2 * k + 1]);
                float bx = toX(piece[2 * ((k + 1) % n)]), by = toY(piece[2 * ((k + 1) % n) + 1]);
                int s = (int) Math.signum((bx - ax) * (y - ay) - (by - ay) * (x - ax));
                if (s != 0 && sign != 0 && s != sign) {
                    inside = false;
                }
                if (s != 0) {
                    sign = s;
                }
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }
}
