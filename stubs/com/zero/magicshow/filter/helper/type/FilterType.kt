/*
 * Replaces com.zero.magicshow.filter.helper.type.FilterType (not served): the same enum as
 * com.zero.magicshow.b.b.c.b, under the readable name PictureEditActivity uses.
 */
package com.zero.magicshow.filter.helper.type

typealias FilterType = com.zero.magicshow.b.b.c.b
