/*
 * ID-photo size preset with a title, electronic and printing widths and heights, and a type code,
 * stored through LitePal by extending LitePalSupport and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same seven fields
 * in the same order: id, title, the four dimensions, then type. CREATOR, which Android looks up by
 * that exact static field name, rebuilds instances through the Parcel constructor.
 */
package poster.picteredit.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public final class IdPhotoModel extends LitePalSupport implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();
    private long id;
    /**
     * Defaults to an empty string, so getTitle returns non-null unless setTitle is given null.
     */
    private String title = "";
    /*电子版宽度*/
    private int electronicWidth;
    /*电子版高度*/
    private int electronicHeight;
    /*印打版宽度*/
    private int printingWidth;
    /*印打版高度*/
    private int printingHeight;

    private int type;

    public IdPhotoModel() {
    }

    public IdPhotoModel(Parcel parcel) {
        this();
        this.id = parcel.readLong();
        String title = parcel.readString();
        // A null title in the parcel becomes an empty string, keeping the non-null default.
        if (title == null) {
            title = "";
        }
        this.title = title;
        this.electronicWidth = parcel.readInt();
        this.electronicHeight = parcel.readInt();
        this.printingWidth = parcel.readInt();
        this.printingHeight = parcel.readInt();
        this.type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public final int getElectronicHeight() {
        return this.electronicHeight;
    }

    public final int getElectronicWidth() {
        return this.electronicWidth;
    }

    public final long getId() {
        return this.id;
    }

    public final int getPrintingHeight() {
        return this.printingHeight;
    }

    public final int getPrintingWidth() {
        return this.printingWidth;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final void setElectronicHeight(int value) {
        this.electronicHeight = value;
    }

    public final void setElectronicWidth(int value) {
        this.electronicWidth = value;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final void setPrintingHeight(int value) {
        this.printingHeight = value;
    }

    public final void setPrintingWidth(int value) {
        this.printingWidth = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setType(int value) {
        this.type = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must stay in step with the Parcel constructor; a new field has to be added at the
        // same position in both places or every later value shifts.
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.electronicWidth);
        parcel.writeInt(this.electronicHeight);
        parcel.writeInt(this.printingWidth);
        parcel.writeInt(this.printingHeight);
        parcel.writeInt(this.type);
    }

    public static final class CREATOR implements Parcelable.Creator<IdPhotoModel> {
        private CREATOR() {
        }

        @Override
        public IdPhotoModel createFromParcel(Parcel parcel) {
            return new IdPhotoModel(parcel);
        }

        @Override
        public IdPhotoModel[] newArray(int size) {
            return new IdPhotoModel[size];
        }
    }
}
