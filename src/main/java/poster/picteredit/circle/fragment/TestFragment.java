/*
 * Exercises the media picker with four buttons. onAttach registers mediaLauncher with onPickResult
 * as its callback. initView wires each button to a static handler that builds a
 * PickerMediaParameter and launches it, and every handler skips the launch while mediaLauncher is
 * null. onPickResult reads the request code back to choose the tip text and shows it against the
 * top bar. The Kotlin Intrinsics checks throw NullPointerException on a null argument.
 */
package poster.picteredit.circle.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerResult;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import kotlin.jvm.internal.Intrinsics;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.base.BaseFragment;

/**
 * Four buttons each launch the picker with their own setRequestCode() number, and onPickResult reports the pick
 * in a tip on the top bar.
 */
public final class TestFragment extends BaseFragment {
    /**
     * Assigned in onAttach, which comes before any button can be clicked; it stays null only if
     * onAttach has not run.
     */
    private ActivityResultLauncher<PickerMediaParameter> mediaLauncher;

    /**
     * max(9) caps the selection at nine audio items.
     */
    private static final void onAudioButtonClick(TestFragment testFragment, View view) {
        Intrinsics.checkNotNullParameter(testFragment, "this$0");
        ActivityResultLauncher<PickerMediaParameter> activityResultLauncher = testFragment.mediaLauncher;
        if (activityResultLauncher != null) {
            PickerMediaParameter options = new PickerMediaParameter();
            options.audio();
            options.max(9);
            // The s numbers follow the buttons: 1 btnImage, 2 btnImages, 3 btnVideo, 4 btnAudio.
            // onPickResult's switch on getRequestCode() uses the same numbers.
            options.setRequestCode(4);
            activityResultLauncher.launch(options);
        }
    }

    /**
     * There is no max() call here, so the picker keeps its own default count.
     */
    private static final void onImageButtonClick(TestFragment testFragment, View view) {
        Intrinsics.checkNotNullParameter(testFragment, "this$0");
        ActivityResultLauncher<PickerMediaParameter> activityResultLauncher = testFragment.mediaLauncher;
        if (activityResultLauncher != null) {
            PickerMediaParameter options = new PickerMediaParameter();
            options.picture();
            options.setRequestCode(1);
            activityResultLauncher.launch(options);
        }
    }

    /**
     * Works like the single-image handler but allows up to nine pictures and tags the result with
     * code 2.
     */
    private static final void onMultiImageClick(TestFragment testFragment, View view) {
        Intrinsics.checkNotNullParameter(testFragment, "this$0");
        ActivityResultLauncher<PickerMediaParameter> activityResultLauncher = testFragment.mediaLauncher;
        if (activityResultLauncher != null) {
            PickerMediaParameter options = new PickerMediaParameter();
            options.picture();
            options.max(9);
            options.setRequestCode(2);
            activityResultLauncher.launch(options);
        }
    }

    /**
     * Nothing is shown when isPicked() is false or when getRequestCode() is outside 1–4.
     */
    private static final void onPickResult(TestFragment testFragment, MediaPickerResult result) {
        Intrinsics.checkNotNullParameter(testFragment, "this$0");
        if (result.isPicked()) {
            int type = result.getRequestCode();
            View topBar = null;
            String str;
            // Type 1 shows the path of the first item, while 2–4 show a count. For example,
            // three items with type 2 give "选择了3张图片".
            if (type != 1) {
                String suffix;
                if (type == 2) {
                    suffix = "张图片";
                } else if (type == 3) {
                    suffix = "个视频";
                } else if (type == 4) {
                    suffix = "个音频";
                } else {
                    return;
                }
                // If the fragment has no view, topBar stays null and showTip receives null.
                View view = testFragment.getView();
                if (view != null) {
                    topBar = view.findViewById(R$id.topBar);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("选择了");
                // Counts every returned item, whatever number max() allowed.
                stringBuilder.append(result.getResultData().size());
                stringBuilder.append(suffix);
                str = stringBuilder.toString();
            } else {
                View view = testFragment.getView();
                if (view != null) {
                    topBar = view.findViewById(R$id.topBar);
                }
                // Relies on a picked result holding at least one item, since get(0) throws on an
                // empty list.
                str = result.getResultData().get(0).getPath();
            }
            testFragment.showTip(topBar, str);
        }
    }

    /**
     * Allows up to nine videos and tags the result with code 3.
     */
    private static final void onVideoButtonClick(TestFragment testFragment, View view) {
        Intrinsics.checkNotNullParameter(testFragment, "this$0");
        ActivityResultLauncher<PickerMediaParameter> activityResultLauncher = testFragment.mediaLauncher;
        if (activityResultLauncher != null) {
            PickerMediaParameter options = new PickerMediaParameter();
            options.video();
            options.max(9);
            options.setRequestCode(3);
            activityResultLauncher.launch(options);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView() {
        // initView needs getView() to be non-null. With a null view each ternary yields null, and
        // the call made on it throws NullPointerException.
        View view = getView();
        ((QMUITopBarLayout) (view == null ? null : view.findViewById(R$id.topBar))).setTitle(org.litepal.R.string.app_name);
        View view2 = getView();
        ((Button) (view2 == null ? null : view2.findViewById(R$id.btnImage))).setOnClickListener(clicked -> onImageButtonClick(this, clicked));
        View view3 = getView();
        ((Button) (view3 == null ? null : view3.findViewById(R$id.btnImages))).setOnClickListener(clicked -> onMultiImageClick(this, clicked));
        View view4 = getView();
        ((Button) (view4 == null ? null : view4.findViewById(R$id.btnVideo))).setOnClickListener(clicked -> onVideoButtonClick(this, clicked));
        View view5 = getView();
        ((Button) (view5 != null ? view5.findViewById(R$id.btnAudio) : null)).setOnClickListener(clicked -> onAudioButtonClick(this, clicked));
    }

    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // onAttach runs before the fragment is created, which meets the Activity Result API rule
        // that registration happen before the fragment is started.
        this.mediaLauncher = registerForActivityResult(new PickerMediaContract(), result -> onPickResult(this, result));
    }
}
