/*
 * Replaces com.zero.magicshow.common.utils.Constants (not served): FILTER_TYPES is the list of
 * filters offered, NONE first.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {
    public static final MagicFilterType[] FILTER_TYPES = {MagicFilterType.NONE, MagicFilterType.WARM, MagicFilterType.COOL, MagicFilterType.GRAYSCALE, MagicFilterType.SEPIA, MagicFilterType.VIVID, MagicFilterType.FADE};
}
