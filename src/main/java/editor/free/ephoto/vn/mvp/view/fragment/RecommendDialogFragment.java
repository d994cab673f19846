/*
 * showDialog puts the list into the arguments, and onCreate reads it back. onCreateView builds the
 * pager and starts the presenter, which reports sizes through setLayoutSize; these store iconSize
 * and the page width ratio that the adapter reads when it builds pages. Taps go to onItemClicked,
 * which opens a screen and then dismisses the dialog.
 */
package editor.free.ephoto.vn.mvp.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.EffectDetailActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProSubscribeActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecommendDialogItem;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectHorizontalItemView;
import editor.free.ephoto.vn.mvp.presenter.RecommendDialogPresenter;

import java.util.ArrayList;

/**
 * Dialog paging through recommended effects, one EffectHorizontalItemView a page; a tap opens the
 * effect's detail. The extra item (type 2) offers the pro version. RecommendDialogPresenter sizes
 * the pages from the screen width.
 */
public class RecommendDialogFragment extends DialogFragment implements RecommendDialogPresenter.View {
    public static final String TAG = RecommendDialogFragment.class.getSimpleName();

    private RecommendDialogPresenter presenter;
    private ArrayList<RecommendDialogItem> items;
    private ViewPager viewPager;
    /**
     * The fraction of the pager width that one page takes. It is 1 until setLayoutSize sets it, so
     * one page fills the pager.
     */
    private float pageWidth = 1f;
    /**
     * Zero until setLayoutSize runs, so pages built before then get an image of height zero.
     */
    private int iconSize;

    /**
     * Shows the dialog unless the list is empty; a saved state does not stop it.
     */
    public static void showDialog(FragmentManager fragmentManager, ArrayList<RecommendDialogItem> list) {
        if (list == null || list.isEmpty()) return;
        RecommendDialogFragment fragment = new RecommendDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", list);
        fragment.setArguments(args);
        // commit would throw when called after the host has saved its state;
        // commitAllowingStateLoss adds the dialog anyway.
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes from the arguments, so it is there again when the fragment is recreated.
        items = getArguments().getParcelableArrayList("data");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be removed before the dialog's content is set, so it is done as
        // soon as the dialog exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recommend_dialog, container, false);
        viewPager = rootView.findViewById(R.id.recommendPager);
        rootView.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        presenter = new RecommendDialogPresenter(getActivity());
        presenter.setView(this);
        // start runs before the adapter is set, so sizes that the presenter reports at once are in
        // place when the pager builds its first pages.
        presenter.start();
        viewPager.setAdapter(new RecommendAdapter());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Done in onStart, once the dialog window is set up, so the dialog spans the screen
            // width instead of wrapping its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView makes a new presenter, so each one is detached here when its view
        // goes.
        presenter.detach();
        super.onDestroyView();
    }

    /**
     * A page is iconSize wide (ratio of the pager, which keeps horizontalSpace on each side) and
     * as high: the image takes three quarters, the name the rest.
     */
    @Override
    public void setLayoutSize(int iconSize, float ratio, int horizontalSpace) {
        this.iconSize = iconSize;
        pageWidth = ratio;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        params.leftMargin = horizontalSpace;
        params.rightMargin = horizontalSpace;
        // For example, iconSize 300 makes the pager 300px high, and instantiateItem makes the
        // image 225px high (300 * 3 / 4, integer division).
        params.height = iconSize;
        viewPager.setLayoutParams(params);
    }

    private void onItemClicked(RecommendDialogItem item) {
        if (item.getType() == 2) {
            EphotoProSubscribeActivity.start(getContext());
        } else {
            EffectDetailActivity.start(getContext(), item.getEffectItem());
        }
        dismiss();
    }

    private class RecommendAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Every page has the same width; at 0.5, two pages show side by side.
            return pageWidth;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RecommendDialogItem item = items.get(position);
            View view;
            if (item.getType() == 2) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.recommend_pro_item, container, false);
            } else {
                EffectHorizontalItemView itemView = new EffectHorizontalItemView(container.getContext());
                // The card is stretched to the page width that getPageWidth sets, instead of
                // keeping its own layout width.
                itemView.mRootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.mHeaderView.getLayoutParams().height = iconSize * 3 / 4;
                itemView.mTextView.setText(item.getContent());
                Glide.with(container.getContext()).load(item.getImageUrl()).into(itemView.mHeaderView);
                view = itemView;
            }
            view.setOnClickListener(v -> onItemClicked(item));
            container.addView(view);
            // The page view itself is the key object, which isViewFromObject matches by identity
            // and destroyItem removes.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
