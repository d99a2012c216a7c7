/*
 * Replaces the filter-list holder of com.zero.magicshow (not served), under the obfuscated name
 * the adapters use: a.a is the list of filters offered, NONE first.
 */
package com.zero.magicshow.a.b;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class a {
    public static final MagicFilterType[] a = {MagicFilterType.NONE, MagicFilterType.WARM, MagicFilterType.COOL, MagicFilterType.GRAYSCALE, MagicFilterType.SEPIA, MagicFilterType.VIVID, MagicFilterType.FADE};
}
