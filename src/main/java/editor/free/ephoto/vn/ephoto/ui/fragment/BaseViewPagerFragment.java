/*
 * Gives tabbed screens a pager field and an adapter whose count, titles and pages come from the
 * abstract methods; a subclass describes its tabs and the adapter asks for them. The three
 * page-change callbacks do nothing here, and a subclass overrides onPageSelected to react.
 * mViewPager is found only after the base inflates the layout, so it is null before onCreateView.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.R;

/**
 * Base for tabbed screens: the layout holds a ViewPager (viewPager). Subclasses give the tab
 * count, titles and pages, and may follow page changes in onPageSelected once they register this
 * fragment as the pager's listener.
 */
public abstract class BaseViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mViewPager = rootView.findViewById(R.id.viewPager);
        return rootView;
    }

    public abstract int getTabCount();

    public abstract CharSequence getTabTitle(int position);

    public abstract Fragment createFragment(int position);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pages from createFragment, counted by getTabCount and titled by getTabTitle; it keeps the
     * pages the pager holds so getFragment can hand them out. A page the pager drops is destroyed
     * and made anew when it comes back.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when it has no fragment for the position,
            // such as the first visit or after it dropped the page, so a new fragment is expected
            // each time.
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment it already holds, one restored from saved state, or one
            // from getItem. Recording it here keeps the map in step with what the pager actually
            // holds.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed from the map before super tears it down, so getFragment never
            // hands out a page that is being destroyed.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * The page at this position while the pager holds it, else null.
         */
        public Fragment getFragment(int position) {
            // Returns null for any position the pager has not created or has dropped, so callers
            // must check the result.
            return fragments.get(position);
        }
    }
}
