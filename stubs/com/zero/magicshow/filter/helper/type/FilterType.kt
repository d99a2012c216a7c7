/*
 * Replaces com.zero.magicshow.filter.helper.type.FilterType (not served): the same enum as
 * MagicFilterType, under the name PictureEditActivity uses.
 */
package com.zero.magicshow.filter.helper.type

typealias FilterType = com.zero.magicshow.core.filter.utils.MagicFilterType
