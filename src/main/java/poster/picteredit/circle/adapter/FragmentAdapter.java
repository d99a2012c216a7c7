/*
 * Feeds a ViewPager from a list of BaseFragment pages, and gives page titles only when a titles
 * list of matching size is present.
 */
package poster.picteredit.circle.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import poster.picteredit.circle.base.BaseFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept, not copied, so after changing it the adapter must be told through
     * notifyDataSetChanged.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; position must lie between 0 and getCount() - 1.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles apply only when the sizes match; otherwise PagerAdapter's default null is
        // returned.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
