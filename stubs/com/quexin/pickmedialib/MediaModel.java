// Stand-in for com.quexin.pickmedialib.MediaModel (maker's picker library, not served): one picked
// media file. The picker hands out its subclass x, so both names work on the same items.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
