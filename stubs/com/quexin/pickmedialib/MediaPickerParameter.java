// Stand-in for com.quexin.pickmedialib.MediaPickerParameter (maker's picker library, not served):
// the same picker request as PickerMediaParameter, under the name PhotographActivity uses.
package com.quexin.pickmedialib;

public class MediaPickerParameter extends PickerMediaParameter {
}
