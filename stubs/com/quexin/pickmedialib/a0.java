// Stand-in for com.quexin.pickmedialib.a0, the picker request of the maker's media picker library
// (not served). PickerMediaContract takes it; the Kotlin names PickerMediaParameter and
// PickMediaParams are aliases of it (Aliases.kt), MediaPickerParameter a subclass.
package com.quexin.pickmedialib;

public class a0 {
    public static final int PICTURE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    int type = PICTURE;
    int min = 1;
    int max = 1;
    int requestCode;

    public a0 picture() {
        type = PICTURE;
        return this;
    }

    public a0 max(int max) {
        this.max = max;
        return this;
    }

    public a0 min(int min) {
        this.min = min;
        return this;
    }

    public a0 setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public a0 r() {
        return picture();
    }

    /** Videos instead of pictures. */
    public a0 t() {
        type = VIDEO;
        return this;
    }

    /** Audio instead of pictures. */
    public a0 d() {
        type = AUDIO;
        return this;
    }

    public a0 p(int max) {
        return max(max);
    }

    public a0 s(int requestCode) {
        return setRequestCode(requestCode);
    }
}
