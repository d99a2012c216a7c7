// Stand-in for com.quexin.pickmedialib.PickerMediaParameter, the picker request of the maker's media
// picker library (not served). PickerMediaContract takes it; PickMediaParams is an alias of it
// (Aliases.kt), MediaPickerParameter a subclass.
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    public static final int PICTURE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    int type = PICTURE;
    int min = 1;
    int max = 1;
    int requestCode;

    public PickerMediaParameter picture() {
        type = PICTURE;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Videos instead of pictures. */
    public PickerMediaParameter video() {
        type = VIDEO;
        return this;
    }

    /** Audio instead of pictures. */
    public PickerMediaParameter audio() {
        type = AUDIO;
        return this;
    }
}
