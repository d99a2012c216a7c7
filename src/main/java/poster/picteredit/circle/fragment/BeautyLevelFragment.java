/*
 * Lets the user pick one of six beauty levels from a radio group and passes the choice, as a
 * number from 0 to 5, to the MirrorActivity given to the constructor.
 */
package poster.picteredit.circle.fragment;

import android.widget.RadioGroup;

import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.activty.MirrorActivity;
import poster.picteredit.circle.base.BaseFragment;

/**
 * 等级
 */
public final class BeautyLevelFragment extends BaseFragment {

    /**
     * Receives every setBeautyLevel call and is held for the fragment's whole life.
     */
    private final MirrorActivity activity;

    public BeautyLevelFragment(MirrorActivity mirrorActivity) {
        super();
        activity = mirrorActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beauty_level;
    }

    @Override
    protected void initView() {
        ((RadioGroup) this.getView().findViewById(com.otiu.yaun.ijk.R.id.rg_beauty_level)).setOnCheckedChangeListener((group, checkedId) -> {
            // Buttons map in order to zero-based levels, so the third button gives level 2; an id
            // matching none of the six cases sends nothing.
            switch (checkedId) {
                case R.id.rb_beauty_level1:
                    activity.setBeautyLevel(0);
                    break;
                case R.id.rb_beauty_level2:
                    activity.setBeautyLevel(1);
                    break;
                case R.id.rb_beauty_level3:
                    activity.setBeautyLevel(2);
                    break;
                case R.id.rb_beauty_level4:
                    activity.setBeautyLevel(3);
                    break;
                case R.id.rb_beauty_level5:
                    activity.setBeautyLevel(4);
                    break;
                case R.id.rb_beauty_level6:
                    activity.setBeautyLevel(5);
                    break;
            }
        });
    }

}
