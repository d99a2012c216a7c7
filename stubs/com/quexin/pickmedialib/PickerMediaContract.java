// Stand-in for com.quexin.pickmedialib.PickerMediaContract (maker's picker library, not served):
// opens PickerMediaActivity for the request and turns its answer into a MediaPickerResult.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaActivity.EXTRA_TYPE, input.type)
                .putExtra(PickerMediaActivity.EXTRA_MIN, input.min)
                .putExtra(PickerMediaActivity.EXTRA_MAX, input.max)
                .putExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, input.requestCode);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> items = new ArrayList<>();
        int requestCode = 0;
        if (intent != null) {
            requestCode = intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, 0);
            ArrayList<String> paths = intent.getStringArrayListExtra(PickerMediaActivity.EXTRA_PATHS);
            if (resultCode == Activity.RESULT_OK && paths != null) {
                for (String path : paths) {
                    items.add(new MediaModel(path));
                }
            }
        }
        return new MediaPickerResult(requestCode, items);
    }
}
