/*
 * Static about screen: the base class inflates the layout id returned here, then initView sets the
 * top bar title and a fixed version label and makes the back button close the screen.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import poster.picteredit.circle.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvVersion)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        version.setText("V2.0");
    }

    private void onBackClick(View view) {
        finish();
    }

}
