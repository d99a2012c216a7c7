/*
 * Replaces the filter-list holder of com.zero.magicshow (not served), under the obfuscated name
 * the adapters use: a.a is the list of filters offered, NONE first.
 */
package com.zero.magicshow.a.b;

import com.zero.magicshow.b.b.c.b;

public class a {
    public static final b[] a = {b.NONE, b.WARM, b.COOL, b.GRAYSCALE, b.SEPIA, b.VIVID, b.FADE};
}
