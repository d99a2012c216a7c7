/*
 * Turns a tap on one of seven tiles into an image pick and then an editor screen. The third tile
 * skips the picker and opens the jigsaw screen directly. onClick stores the tile as selectedIndex
 * and calls showAd. When onViewReady runs, it posts a runnable that maps that index to a picker
 * request code and launches mediaLauncher. The callback registered in initView reads the code back
 * and gives the first picked image to the matching editor, either as a path or through the static
 * PhotoResources.previewBitmap. selectedIndex is the only state that passes from the click to the
 * launch.
 */
package poster.picteredit.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.MediaPickerResult;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import poster.picteredit.circle.util.BitmapUtils;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.activty.function.JigsawModelActivity;
import poster.picteredit.circle.activty.function.MattingActivity;
import poster.picteredit.circle.activty.function.PsAdjustActivity;
import poster.picteredit.circle.activty.function.PsCropActivity;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.activty.function.PsTxtActivity;
import poster.picteredit.circle.activty.function.SpaceActivity;
import poster.picteredit.circle.ad.AdFragment;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    /**
     * -1 means no tile has been tapped, and it falls to the default branch in onViewReady, so
     * nothing opens. The value is never reset after a launch, so a later onViewReady reuses the
     * last tile.
     */
    private int selectedIndex = -1;
    /**
     * Stays null until initView runs, so a launch before that throws NullPointerException. The
     * Activity Result API also requires registration before the fragment is started.
     */
    private ActivityResultLauncher<PickerMediaParameter> mediaLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {
        // The result's request code is matched against the numbers passed to setRequestCode() in onViewReady: 0
        // matting, 1 space, 2 filter, 3 adjust, 4 crop, 5 text.
        this.mediaLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public void onActivityResult(MediaPickerResult res) {
                // When isPicked() is false nothing is opened.
                if (res.isPicked()) {
                    // The request type decides which editor receives the picked image
                    int type = res.getRequestCode();
                    // Left null only on paths that return before startActivity; types 0, 3 and 5
                    // each assign it.
                    Intent intent = null;
                    if (type != 0) {
                        if (type == 1) {
                            // Types 1, 2 and 4 pass the path of the first picked item to the
                            // editor's start and return, so no Intent is built for them.
                            SpaceActivity.Companion.start(Tab2Frament.this.mActivity, res.getResultData().get(0).getPath());
                            return;
                        } else if (type == 2) {
                            PsFilterActivity.Companion.start(Tab2Frament.this.mActivity, res.getResultData().get(0).getPath());
                            return;
                        } else if (type == 3) {
                            // Types 0, 3 and 5 hand the image over through the static
                            // PhotoResources.previewBitmap, decoded against half of getScreenWidth and
                            // getScreenHeight. The field must be set before startActivity below.
                            PhotoResources.previewBitmap = BitmapUtils.decodeScaledBitmap(res.getResultData().get(0).getPath(), QMUIDisplayHelper.getScreenWidth(Tab2Frament.this.mActivity) / 2, QMUIDisplayHelper.getScreenHeight(Tab2Frament.this.mActivity) / 2);
                            intent = new Intent(Tab2Frament.this.mActivity, PsAdjustActivity.class);
                        } else if (type != 4) {
                            if (type == 5) {
                                PhotoResources.previewBitmap = BitmapUtils.decodeScaledBitmap(res.getResultData().get(0).getPath(), QMUIDisplayHelper.getScreenWidth(Tab2Frament.this.mActivity) / 2, QMUIDisplayHelper.getScreenHeight(Tab2Frament.this.mActivity) / 2);
                                intent = new Intent(Tab2Frament.this.mActivity, PsTxtActivity.class);
                            } else {
                                // Codes outside 0–5 return here without opening anything.
                                return;
                            }
                        } else {
                            PsCropActivity.Companion.start(Tab2Frament.this.mActivity, res.getResultData().get(0).getPath());
                            return;
                        }
                    } else {
                        // Type 0 lands in this outer else because the first test is type != 0.
                        PhotoResources.previewBitmap = BitmapUtils.decodeScaledBitmap(res.getResultData().get(0).getPath(), QMUIDisplayHelper.getScreenWidth(Tab2Frament.this.mActivity) / 2, QMUIDisplayHelper.getScreenHeight(Tab2Frament.this.mActivity) / 2);
                        intent = new Intent(Tab2Frament.this.mActivity, MattingActivity.class);
                    }
                    // Only types 0, 3 and 5 reach this call, each with a non-null intent.
                    Tab2Frament.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onViewReady() {
        // The runnable is queued on the main thread through ivTitle, so the launch happens after
        // the current pass of work rather than inside onViewReady itself.
        this.ivTitle.post(new Runnable() {
            @Override
            public void run() {
                // Opens the picker or screen for the tile chosen in onClick
                int type;
                // Tile index 2 skips the picker, so indices 3–6 shift down by one to request codes
                // 2–5. Example: qib5 stores index 4, which becomes code 3 and ends in
                // PsAdjustActivity.
                switch (Tab2Frament.this.selectedIndex) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        Tab2Frament.this.startActivity(new Intent(Tab2Frament.this.mActivity, JigsawModelActivity.class));
                        return;
                    case 3:
                        type = 2;
                        break;
                    case 4:
                        type = 3;
                        break;
                    case 5:
                        type = 4;
                        break;
                    case 6:
                        type = 5;
                        break;
                    default:
                        return;
                }
                PickerMediaParameter options = new PickerMediaParameter();
                options.picture();
                // This code is the only link to the result callback, which switches on
                // getRequestCode() and never reads selectedIndex.
                options.setRequestCode(type);
                Tab2Frament.this.mediaLauncher.launch(options);
            }
        });
    }

    /**
     * View ids qib1–qib7 map to indices 0–6. Any other id returns before showAd and leaves
     * selectedIndex unchanged.
     */
    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                this.selectedIndex = 0;
                break;
            case R.id.qib2:
                this.selectedIndex = 1;
                break;
            case R.id.qib3:
                this.selectedIndex = 2;
                break;
            case R.id.qib4:
                this.selectedIndex = 3;
                break;
            case R.id.qib5:
                this.selectedIndex = 4;
                break;
            case R.id.qib6:
                this.selectedIndex = 5;
                break;
            case R.id.qib7:
                this.selectedIndex = 6;
                break;
            default:
                return;
        }
        // Reached only after a matching id has set selectedIndex.
        showAd();
    }
}
