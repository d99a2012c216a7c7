// Stand-in for com.quexin.pickmedialib.x (maker's picker library, not served): MediaModel under
// its obfuscated name; l() is getPath().
package com.quexin.pickmedialib;

public class x extends MediaModel {
    public x(String path) {
        super(path);
    }

    public String l() {
        return getPath();
    }
}
