/*
 * Replaces the filter-type enum of com.zero.magicshow (not served), under the obfuscated name
 * com.zero.magicshow.b.b.c.b that the Java callers use. The readable names MagicFilterType
 * (core.filter.utils) and FilterType (filter.helper.type) are Kotlin type aliases of this enum.
 * What each type does to a picture is in com.zero.magicshow.core.filter.MagicFilter.
 */
package com.zero.magicshow.b.b.c;

public enum b {
    /** No filter: the picture is shown as it is. */
    NONE,
    // Looks offered in the filter lists (com.zero.magicshow.a.b.a.a).
    WARM,
    COOL,
    GRAYSCALE,
    SEPIA,
    VIVID,
    FADE,
    // Adjustments; a value set through MagicImageView.adjustFilter applies to the type named.
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    /** All adjustments at once, each starting at its neutral value. */
    IMAGE_ADJUST
}
