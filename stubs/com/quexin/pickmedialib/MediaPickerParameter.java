// Stand-in for com.quexin.pickmedialib.MediaPickerParameter (maker's picker library, not served):
// the same picker request as a0, under the name PhotographActivity uses.
package com.quexin.pickmedialib;

public class MediaPickerParameter extends a0 {
}
