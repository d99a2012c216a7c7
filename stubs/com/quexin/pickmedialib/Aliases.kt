// Stand-in for the Kotlin-side names of the maker's picker library (not served): the request and
// result classes the Kotlin screens use are the same classes PickerMediaContract works with.
package com.quexin.pickmedialib

typealias PickMediaParams = PickerMediaParameter
typealias PickerMediaResult = MediaPickerResult
typealias PickMediaResult = MediaPickerResult
