/*
 * Replaces the sticker helper of com.zero.magicshow (not served) under the obfuscated name
 * EditActivity calls: a(view, resId) is StickerUtils.addImageSticker.
 */
package com.zero.magicshow.stickers;

public class d_2 {

    public static void a(StickerView view, int resId) {
        StickerUtils.addImageSticker(view, resId);
    }
}
