// Stand-in for com.quexin.pickmedialib.MediaModel (maker's picker library, not served): one picked
// media file.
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
