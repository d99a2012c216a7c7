/*
 * Replaces com.zero.magicshow.core.filter.utils.MagicFilterType (not served): the same enum as
 * com.zero.magicshow.b.b.c.b, under the readable name CameraActivity uses.
 */
package com.zero.magicshow.core.filter.utils

typealias MagicFilterType = com.zero.magicshow.b.b.c.b
