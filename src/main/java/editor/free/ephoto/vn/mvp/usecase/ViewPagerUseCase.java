/*
 * Wires a ViewPager to a FragmentStatePagerAdapter whose page count, fragments, titles and widths
 * all come from a caller-supplied ViewPagerInterface. The factory asks the interface for its
 * pager, builds the adapter around the interface and fragment manager, and installs it at once.
 * The adapter holds the interface only weakly. When the interface is gone, it falls back to no
 * fragment, zero pages and an empty title. It also keeps a position-keyed cache of the fragments
 * it has instantiated.
 */
package editor.free.ephoto.vn.mvp.usecase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ViewPagerUseCase {
    private MyPagerAdapter adapter;

    public static ViewPagerUseCase create(ViewPagerInterface sp,
                                          FragmentManager fm) {
        return new ViewPagerUseCase(sp, fm);
    }

    /**
     * Throws before any adapter is built if getPager returns null, so a constructed instance
     * always has its adapter set on a pager.
     */
    private ViewPagerUseCase(ViewPagerInterface sp, FragmentManager fm) {
        ViewPager viewPager = sp.getPager();
        if (viewPager == null)
            throw new RuntimeException("viewPager null");

        this.adapter = new MyPagerAdapter(sp, fm);
        viewPager.setAdapter(adapter);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the fragments currently instantiated, keyed by position. Entries are added in
         * instantiateItem and dropped in destroyItem, so it mirrors only the pages the pager has
         * live.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();
        private WeakReference<ViewPagerInterface> interfaceRef;

        public MyPagerAdapter(ViewPagerInterface sp, FragmentManager fm) {
            super(fm);
            this.interfaceRef = new WeakReference<>(sp);
        }

        @Override
        public Fragment getItem(int position) {
            if (interfaceRef.get() != null)
                return interfaceRef.get().createFragment(position);
            return null;
        }

        @Override
        public int getCount() {
            if (interfaceRef.get() != null)
                return interfaceRef.get().getCount2();
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing or restored fragment without calling getItem,
            // so caching happens here rather than in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (interfaceRef.get() != null)
                return interfaceRef.get().getPageTitle2(position);
            return "";
        }

        @Override
        public float getPageWidth(int position) {
            return interfaceRef.get().getPageWidth2(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    public interface ViewPagerInterface {
        ViewPager getPager();

        Fragment createFragment(int position);

        int getCount2();

        CharSequence getPageTitle2(int position);

        float getPageWidth2(int position);
    }
}
