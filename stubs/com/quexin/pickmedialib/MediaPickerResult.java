// Stand-in for com.quexin.pickmedialib.MediaPickerResult (maker's picker library, not served): what
// PickerMediaContract returns; the Kotlin names PickerMediaResult and PickMediaResult are aliases of
// this class (Aliases.kt).
package com.quexin.pickmedialib;

import java.util.List;

public class MediaPickerResult {
    private final int requestCode;
    private final List<MediaModel> resultData;

    public MediaPickerResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /** True when at least one item was picked; false after a cancel. */
    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public boolean isPicker() {
        return isPicked();
    }

    public boolean isSuccess() {
        return isPicked();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }

    public List<MediaModel> getItems() {
        return resultData;
    }
}
