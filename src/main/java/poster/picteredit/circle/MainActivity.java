/*
 * Main screen that holds five fragments in a view pager with swiping turned off. Five image
 * buttons choose the page and swap their icons, and a banner ad is shown in two containers unless
 * ads are closed. initView sets the transition, stores this activity in ActivityHolder, then
 * builds the pager before it requests the banner. It relies on the @BindView fields, viewPager
 * above all, already being bound when initView runs.
 */
package poster.picteredit.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.ad.AdManager;
import poster.picteredit.circle.ad.AdSettings;
import poster.picteredit.circle.base.BaseFragment;
import poster.picteredit.circle.fragment.CamerFragment;
import poster.picteredit.circle.fragment.SettingFragment;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.fragment.Tab3Frament;
import poster.picteredit.circle.fragment.XKFrament;

public class MainActivity extends AdActivity {
    /**
     * Both banner containers are handed to showBannerAd.
     */
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.qib5)
    QMUIAlphaImageButton qib5;
    /**
     * Page list. Index i is the page selected by button qib(i+1).
     */
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    ImageView tabSegment;

    public MainActivity() {
        new HashMap<>();
    }

    private void initFragments() {
        // The order of adds fixes the page indices: Tab2Frament 0, XKFrament 1, Tab3Frament 2,
        // SettingFragment 3, CamerFragment 4.
        fragments = new ArrayList<>();

        fragments.add(new Tab2Frament());
        fragments.add(new XKFrament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        fragments.add(new CamerFragment());

        FragmentAdapter2 fragmentAdapter = new FragmentAdapter2(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // With swiping off, pages change only through onClick.
        viewPager.setSwipeable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Stores this activity in a static field, which keeps a reference to it for as long as
        // that field is not replaced.
        com.zero.magicshow.core.base.ActivityHolder.activity = this;
        initFragments();
        showBanner();

    }

    /**
     * Serves the fixed fragment instances from the list. The count is the list size, 5 here.
     */
    private class FragmentAdapter2 extends FragmentPagerAdapter {

        private List<BaseFragment> items;

        public FragmentAdapter2(@NonNull FragmentManager fm, List<BaseFragment> items) {
            super(fm);
            this.items = items;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {

            // position runs from 0 to getCount()-1, so it always falls within the list.
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5})
    public void onClick(View view) {
        // Resetting every icon first leaves only the tapped button selected. For example, tapping
        // qib3 sets tab3_sel and shows page 2.
        resetTabIcons();
        switch (view.getId()) {
            case R.id.qib1:
                qib1.setImageResource(R.mipmap.tab1_sel);
                // false switches to the page at once, with no smooth scroll.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.qib2:
                qib2.setImageResource(R.mipmap.tab2_sel);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.qib3:
                viewPager.setCurrentItem(2, false);
                qib3.setImageResource(R.mipmap.tab3_sel);
                break;
            case R.id.qib4:
                viewPager.setCurrentItem(3, false);
                qib4.setImageResource(R.mipmap.setting_sel);
                break;
            case R.id.qib5:
                viewPager.setCurrentItem(4, false);
                qib5.setImageResource(R.mipmap.tab5_sel);
                break;
        }
    }

    private void resetTabIcons() {
        qib1.setImageResource(R.mipmap.tab1_nor);
        qib2.setImageResource(R.mipmap.tab2_nor);
        qib3.setImageResource(R.mipmap.tab3_nor);
        qib4.setImageResource(R.mipmap.setting_nor);
        qib5.setImageResource(R.mipmap.tab5_nor);
    }

    private void showBanner() {
        // When ads are closed, neither the manager setup nor the banner request runs.
        if (AdSettings.adClosed) return;
        // For adMode 2 the manager gets this activity and is disabled. The banner is then
        // requested for every ad type.
        if (AdSettings.adMode == 2) {
            AdManager manager = AdManager.getInstance();
            manager.setActivity(this);
            manager.setEnabled(false);
        }
        showBannerAd(bannerView, bannerView2);
    }
}
