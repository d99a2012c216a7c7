/*
 * Builds the settings page: a title, a user label with a random number, and a
 * personalized-recommendation switch whose icon follows AdSdkManager and which is shown only for
 * three channels. Clicks open the about or feedback screen or one of two PrivacyActivity pages, or
 * they flip the switch.
 */
package poster.picteredit.circle.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Random;

import poster.picteredit.circle.activty.AboutActivity;
import poster.picteredit.circle.activty.FeedbackActivity;
import poster.picteredit.circle.activty.PrivacyActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.ad.AdSdkManager;

public class SettingFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        topBar.setTitle("我的");
        // Shows a number from 0 to 999, newly drawn each time initView runs.
        tv_person.setText("用户" + randomBetween(0, 1000));
        if (AdSdkManager.isPersonalizedEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The channel comes from a string resource and is compared case-sensitively; any value
        // other than the three listed hides the switch.
        String channel = getString(R.string.channel);
        if ("vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel)) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a value from small up to, but not including, big, using a new Random on each call;
     * (0, 1000) gives 0 to 999. big must exceed small, because nextInt throws when its bound is
     * zero or less.
     */
    public static int randomBetween(int small, int big) {
        return new Random().nextInt(big - small) + small;
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.layoutAbout})
    public void viewClick(View view) {
        // intent stays null for the privacy pages, which PrivacyActivity.start opens itself, and
        // for the switch, so only about and feedback reach startActivity below.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layoutAbout:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            case R.id.qib_user_notice:
                // The current flag decides the direction, and the icon, stored flag and toast
                // change together, so the icon keeps matching AdSdkManager.
                if (AdSdkManager.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalizedEnabled( false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


}
