/*
 * Entry screen that shows the privacy dialog when needed and forwards to LauncherActivity.
 * Agreeing opens the launcher and closes this screen; disagreeing only closes it.
 */
package poster.picteredit.circle.activty;

import android.content.Intent;

import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.base.BaseActivity;
import poster.picteredit.circle.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        // returns false when no dialog was shown, so the launcher is opened directly
        boolean isshow=PrivacyDialog.showIfNeeded(this, new PrivacyDialog.Callback() {
            @Override
            public void onAgree() {
                startActivity(new Intent(context, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
        // With no dialog shown, the callback never fires, so the launcher must be started here.
        if (!isshow){
            startActivity(new Intent(StartActivity.this,LauncherActivity.class));
            finish();
        }
    }
}
