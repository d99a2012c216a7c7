/*
 * Carries a set of layout values between Android components as a Parcelable: a ratio string, the
 * bg string, vertical and horizontal padding, a padding percentage, and frame and mask selections.
 * The defaults are ratio "1:1", paddingPercentage 100, bg null and -1 for the frame, mask and
 * position fields. The Parcel constructor reads fields in the exact order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package poster.picteredit.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParamsModel implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();

   /* 画面比例 */
    private String ratio = "1:1";
    private String bg;
    private int paddingH;
    /**
     * Defaults to 100, while paddingH and paddingV default to 0.
     */
    private int paddingPercentage = 100;
    private int paddingV;
    /**
     * Starts at -1, like the mask and position fields, so a default instance can be told apart
     * from one holding index 0.
     */
    private int frame = -1;
    private int framePosition = -1;
    private int mask = -1;
    private int maskColor = -1;
    private int maskPosition = -1;

    public ParamsModel() {
    }

    public ParamsModel(Parcel parcel) {
        this();
        String ratio = parcel.readString();
        // A null ratio from the parcel falls back to "1:1", matching the field default; bg gets no
        // such fallback and may stay null.
        if (ratio == null) {
            ratio = "1:1";
        }
        this.ratio = ratio;
        // paddingV is read before paddingH, mirroring writeToParcel; changing the order on only
        // one side would swap the two paddings.
        this.paddingV = parcel.readInt();
        this.paddingH = parcel.readInt();
        this.paddingPercentage = parcel.readInt();
        this.bg = parcel.readString();
        // maskColor is read before frame rather than next to mask; this order has to match
        // writeToParcel field by field.
        this.maskColor = parcel.readInt();
        this.frame = parcel.readInt();
        this.framePosition = parcel.readInt();
        this.mask = parcel.readInt();
        this.maskPosition = parcel.readInt();
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    public final String getBg() {
        return this.bg;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFramePosition() {
        return this.framePosition;
    }

    public final int getMask() {
        return this.mask;
    }

    public final int getMaskColor() {
        return this.maskColor;
    }

    public final int getMaskPosition() {
        return this.maskPosition;
    }

    public final int getPaddingH() {
        return this.paddingH;
    }

    public final int getPaddingPercentage() {
        return this.paddingPercentage;
    }

    public final int getPaddingV() {
        return this.paddingV;
    }

    public final String getRatio() {
        return this.ratio;
    }

    public final void setBg(String value) {
        this.bg = value;
    }

    public final void setFrame(int value) {
        this.frame = value;
    }

    public final void setFramePosition(int value) {
        this.framePosition = value;
    }

    public final void setMask(int value) {
        this.mask = value;
    }

    public final void setMaskColor(int value) {
        this.maskColor = value;
    }

    public final void setMaskPosition(int value) {
        this.maskPosition = value;
    }

    public final void setPaddingH(int value) {
        this.paddingH = value;
    }

    public final void setPaddingPercentage(int value) {
        this.paddingPercentage = value;
    }

    public final void setPaddingV(int value) {
        this.paddingV = value;
    }

    public final void setRatio(String value) {
        this.ratio = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ratio);
        parcel.writeInt(this.paddingV);
        parcel.writeInt(this.paddingH);
        parcel.writeInt(this.paddingPercentage);
        parcel.writeString(this.bg);
        parcel.writeInt(this.maskColor);
        parcel.writeInt(this.frame);
        parcel.writeInt(this.framePosition);
        parcel.writeInt(this.mask);
        parcel.writeInt(this.maskPosition);
    }

    public static final class CREATOR implements Parcelable.Creator<ParamsModel> {
        private CREATOR() {
        }

        @Override
        public ParamsModel createFromParcel(Parcel parcel) {
            return new ParamsModel(parcel);
        }

        @Override
        public ParamsModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ParamsModel[size];
        }
    }
}
