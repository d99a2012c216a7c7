// Stand-in for com.quexin.pickmedialib.b0 (maker's picker library, not served): MediaPickerResult
// under its obfuscated name; d() isPicked, b() getRequestCode, c() getResultData.
package com.quexin.pickmedialib;

import java.util.List;

public class b0 extends MediaPickerResult {
    public b0(int requestCode, List<MediaModel> resultData) {
        super(requestCode, resultData);
    }

    public boolean d() {
        return isPicked();
    }

    public int b() {
        return getRequestCode();
    }

    public List<MediaModel> c() {
        return getResultData();
    }
}
