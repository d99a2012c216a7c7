/*
 * Replaces com.zero.magicshow.model.MattingItem (not served): one matting mode offered by
 * MattingAdapter; its code is the mode MattingView takes (-1 default: no tool, 1 paint, -2 erase).
 */
package com.zero.magicshow.model;

public class MattingItem {

    private final int code;
    private final String name;

    public MattingItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
