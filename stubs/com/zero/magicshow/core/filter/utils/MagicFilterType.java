/*
 * Replaces com.zero.magicshow.core.filter.utils.MagicFilterType (not served), the filter-type
 * enum; FilterType (filter.helper.type) is a Kotlin type alias of it. What each type does to a
 * picture is in com.zero.magicshow.core.filter.MagicFilter.
 */
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    /** No filter: the picture is shown as it is. */
    NONE,
    // Looks offered in the filter lists (com.zero.magicshow.common.utils.Constants.FILTER_TYPES).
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
