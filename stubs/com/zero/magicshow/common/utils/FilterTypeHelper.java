/*
 * Replaces com.zero.magicshow.common.utils.FilterTypeHelper (not served): the colour, the name and
 * the thumbnail of a filter, as resource ids. The library's own resources are not served either;
 * these live in the app's resources (com.otiu.yaun.ijk.R).
 */
package com.zero.magicshow.common.utils;

import com.otiu.yaun.ijk.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    /** @return the colour resource of the filter */
    public static int FilterType2Color(MagicFilterType type) {
        switch (type) {
            case WARM: return R.color.filter_color_warm;
            case COOL: return R.color.filter_color_cool;
            case GRAYSCALE: return R.color.filter_color_grayscale;
            case SEPIA: return R.color.filter_color_sepia;
            case VIVID: return R.color.filter_color_vivid;
            case FADE: return R.color.filter_color_fade;
            default: return R.color.filter_color_none;
        }
    }

    /** @return the string resource of the filter's name */
    public static int FilterType2Name(MagicFilterType type) {
        switch (type) {
            case WARM: return R.string.filter_name_warm;
            case COOL: return R.string.filter_name_cool;
            case GRAYSCALE: return R.string.filter_name_grayscale;
            case SEPIA: return R.string.filter_name_sepia;
            case VIVID: return R.string.filter_name_vivid;
            case FADE: return R.string.filter_name_fade;
            default: return R.string.filter_name_none;
        }
    }

    /** @return the drawable resource of the filter's thumbnail */
    public static int FilterType2Thumb(MagicFilterType type) {
        switch (type) {
            case WARM: return R.drawable.filter_thumb_warm;
            case COOL: return R.drawable.filter_thumb_cool;
            case GRAYSCALE: return R.drawable.filter_thumb_grayscale;
            case SEPIA: return R.drawable.filter_thumb_sepia;
            case VIVID: return R.drawable.filter_thumb_vivid;
            case FADE: return R.drawable.filter_thumb_fade;
            default: return R.drawable.filter_thumb_none;
        }
    }
}
