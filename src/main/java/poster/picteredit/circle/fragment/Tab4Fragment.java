/*
 * Sets the top bar title and adds a right-side text button that launches the media picker for a
 * picture with request code 1. The launcher is registered after the button listener is created.
 * This works because the listener reads the field only at click time, after initView has returned.
 * The result callback checks isPicked() and does nothing further with the result.
 */
package poster.picteredit.circle.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerResult;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import poster.picteredit.circle.ad.AdFragment;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    private ActivityResultLauncher<PickerMediaParameter> mediaLauncher;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initView() {
        this.topbar.setTitle("语录");
        // R.id.topbar_right_btn becomes the id of the new button.
        this.topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the button is clicked, by which point the assignment at
                // the end of initView has run.
                ActivityResultLauncher<PickerMediaParameter> launcher = Tab4Fragment.this.mediaLauncher;
                PickerMediaParameter options = new PickerMediaParameter();
                options.picture();
                options.setRequestCode(1);
                launcher.launch(options);
            }
        });
        this.mediaLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public void onActivityResult(MediaPickerResult result) {
                // The return value is discarded, so a picked image has no effect.
                result.isPicked();
            }
        });
    }

    @Override
    protected void onViewReady() {
    }
}
