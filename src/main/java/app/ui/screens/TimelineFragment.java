/*
 * Hosts the timeline's tabbed pager. It decides which tabs exist and which one opens first, and it
 * starts two requests: one fetches categories for the host activity, the other fetches popup
 * effects for a recommendation dialog. Tab positions live in mutable int fields that
 * applyPlatformTabs rewrites before the pager adapter is built; createFragment, getTabTitle and
 * onPageSelected all compare positions against those fields. initData reads the arguments, and
 * initViews looks up views in the activity that applyPlatformTabs later shows or hides. All Rx
 * subscriptions go into one CompositeDisposable that is cleared on stop.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.config.AppConfig;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProSubscribeActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.fragment.BaseViewPagerFragment;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListFavoriteFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecommendDialogItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListCategory;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.ui.widget.AdBannerWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.ReminderWidgetView;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListCategoryFragment;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListEventEffectFragment;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListNewEffectFragment;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListPopularEffectFragment;
import editor.free.ephoto.vn.mvp.view.fragment.RecommendDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import modules.history.ui.fragment.HistoryFragment;

/**
 * Timeline screen: effect tabs, reminder widget and recommendation dialog.
 */
public class TimelineFragment extends BaseViewPagerFragment {

    public String screenName;
    /**
     * Defaults to an empty string and is passed straight to popupEffectList.
     */
    public String effectFromPush = "";
    /**
     * Created in onCreate; clear() in onStop disposes the current subscriptions but leaves the
     * container usable for later ones.
     */
    public CompositeDisposable disposables;
    public ReminderWidgetView reminderView;
    public BaseViewPagerFragment.FragmentAdapter pagerAdapter;
    public View noAdsButton;
    public View searchButton;

    /**
     * Default positions, used until applyPlatformTabs runs. A tab only appears if its position is
     * below pageCount.
     */
    public int newestTab = 0;
    public int popularTab = 1;
    public int categoryTab = 2;
    public int favoritesTab = 3;
    public int eventTab = 4;
    public int historyTab = 5;

    public int pageCount = 5;
    /**
     * Page shown first. applyPlatformTabs sets it, and then the screen argument may override it.
     */
    public int startTab = 0;

    public static TimelineFragment newInstance(final String screen, final String effectFromPush) {
        final TimelineFragment f = new TimelineFragment();

        final Bundle args = new Bundle();
        args.putString("screen", screen);
        args.putString("effectFromPush", effectFromPush);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Position 0 is the newest tab in every layout applyPlatformTabs sets up; viewing it marks
        // the reminder as seen.
        if (position == 0 && reminderView != null) {
            reminderView.markAsSeen();
        }

        // Favorites reload on each selection, so changes made while other tabs were showing
        // appear. The instanceof check also skips a null fragment.
        if (position == favoritesTab) {
            final Fragment fragment = pagerAdapter.getFragment(position);
            if (fragment instanceof ListFavoriteFragment) {
                ((ListFavoriteFragment) fragment).reloadData();
            }
        }

        // Maps the position through the current fields. For example, in the main app position 4 is
        // historyTab and logs "history"; in the other layout position 4 is favoritesTab.
        if (position == eventTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "event");
        } else if (position == favoritesTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "favorites");
        } else if (position == categoryTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "category");
        } else if (position == popularTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "popular");
        } else if (position == newestTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "newest");
        } else if (position == historyTab) {
            FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "history");
        }
    }

    @Override
    public int getTabCount() {
        return pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions that match no field fall back to the category list rather than returning null.
        if (position == categoryTab) {
            return ListCategoryFragment.newInstance();
        }
        if (position == favoritesTab) {
            return new ListFavoriteFragment();
        }
        if (position == eventTab) {
            return ListEventEffectFragment.newInstance();
        }
        if (position == popularTab) {
            return ListPopularEffectFragment.newInstance();
        }
        if (position == newestTab) {
            return ListNewEffectFragment.newInstance();
        }
        if (position == historyTab) {
            return HistoryFragment.newInstance();
        }
        return ListCategoryFragment.newInstance();
    }

    @Override
    public CharSequence getTabTitle(int position) {
        // Positions that match no field get an empty title.
        if (position == newestTab) {
            return getResources().getString(R.string.new_uppercase);
        }
        if (position == popularTab) {
            return getResources().getString(R.string.popular);
        }
        if (position == categoryTab) {
            return getResources().getString(R.string.categories_uppercase);
        }
        if (position == favoritesTab) {
            return getResources().getString(R.string.favorites);
        }
        if (position == eventTab) {
            return getResources().getString(R.string.event_uppercase);
        }
        if (position == historyTab) {
            return getResources().getString(R.string.history);
        }
        return "";
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        final AdBannerWidget bannerView = getActivity().findViewById(R.id.bannerView);
        // These views belong to the activity layout, not this fragment's, so any of them may be
        // null; every use below checks for that.
        reminderView = getActivity().findViewById(R.id.reminderView);
        searchButton = getActivity().findViewById(R.id.actionSearch);
        if (reminderView != null) {
            reminderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    FacebookAnalyticsUtils.logCategoryTimeline(getContext(), "reminder");
                    // Jumps to position 0, the newest tab, with a smooth scroll.
                    mViewPager.setCurrentItem(0, true);
                }
            });
        }

        noAdsButton = getActivity().findViewById(R.id.actionNoAds);
        if (noAdsButton != null) {
            noAdsButton.setOnClickListener(v -> EphotoProSubscribeActivity.start(getContext()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses effectFromPush from initData and does not depend on the tab fields, so it can start
        // before they are set.
        loadEffects();
        // This must come before the screen-name switch and the adapter. For example, in the main
        // app with screen "event", startTab becomes eventTab (1); running this later would
        // overwrite that choice.
        applyPlatformTabs();

        // Choose tab by screen name
        if (screenName != null) {
            // Any other name, including the empty default when the argument is missing, keeps the
            // startTab that applyPlatformTabs chose.
            switch (screenName) {
                case "category":
                    startTab = categoryTab;
                    break;
                case "event":
                    startTab = eventTab;
                    break;
                case "newest":
                    startTab = newestTab;
                    break;
                case "hot":
                    startTab = popularTab;
                    break;
            }
        }
        // Built only after the tab fields are final, because the adapter asks getTabCount and
        // createFragment. The child fragment manager makes the pages nested fragments.
        pagerAdapter = new BaseViewPagerFragment.FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Setting the first page before adding the listener means this initial selection does not
        // fire onPageSelected or log analytics.
        mViewPager.setCurrentItem(startTab);
        mViewPager.addOnPageChangeListener(this);

        // SmartTabLayout takes its tab titles from the pager's adapter, so it is attached after
        // setAdapter.
        final SmartTabLayout slidingTabMenu = getActivity().findViewById(R.id.slidingTabMenu);
        slidingTabMenu.setViewPager(mViewPager);

        setLoading(true);

        loadCategories();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.timeline_fragment;
    }

    @Override
    public void initData() {
        final Bundle args = getArguments();

        if (args != null) {
            screenName = args.getString("screen", "");
            effectFromPush = args.getString("effectFromPush", "");
        }
    }

    public final void loadCategories() {
        // subscribeOn(io) applies to the request wherever it sits in the chain. Because observeOn
        // comes before map, the array copy and the subscriber both run on the main thread.
        addDisposable(AppClient.getClient(getContext())
                .create(GetListCategory.class)
                .listCategory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<CategoryData, ArrayList<CategoryItem>>() {
                    @Override
                    public ArrayList<CategoryItem> apply(final CategoryData categoryData) throws Exception {
                        // A null category array makes the list construction throw; RxJava routes
                        // that to the error handler, which logs it to Crashlytics.
                        return new ArrayList<>(Arrays.asList(categoryData.getCategory_list()));
                    }
                })
                .subscribe(list -> {
                    // The list is only handed over when the host is a TimelineActivity; otherwise
                    // it is dropped.
                    if (getContext() instanceof TimelineActivity) {
                        ((TimelineActivity) getContext()).setCategories(list);
                    }
                }, Crashlytics::logException));
    }

    public final void loadEffects() {
        addDisposable(AppClient.getClient(getContext())
                .create(GetListEffect.class)
                .popupEffectList(effectFromPush)
                .map(new Function<EffectData, ArrayList<RecommendDialogItem>>() {
                    @Override
                    public ArrayList<RecommendDialogItem> apply(final EffectData effectData) throws Exception {
                        // Each effect becomes one dialog item carrying its name, its image URL and
                        // the effect itself.
                        final EffectItem[] effectItems = effectData.getEffect_list();
                        final ArrayList<RecommendDialogItem> itemList = new ArrayList<>();
                        for (EffectItem item : effectItems) {
                            RecommendDialogItem dialogItem =
                                    new RecommendDialogItem();
                            dialogItem.setContent(item.getName());
                            dialogItem.setImageUrl(item.getImage());
                            dialogItem.setEffectItem(item);
                            itemList.add(dialogItem);
                        }
                        return itemList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // For non-premium users, when remote config enables it, one extra item of type
                    // 2 is appended after the effects.
                    if (list != null
                            && !MainApplication.isPremium()
                            && AppConfig.getInstance().isRecommendExtraItemEnabled()) {
                        final RecommendDialogItem aboutDialogItem = new RecommendDialogItem();
                        aboutDialogItem.setType(2);
                        list.add(aboutDialogItem);
                    }
                    // The dialog is requested even when the list is empty.
                    showRecommendDialog(list);
                }, e -> {
                }));
    }

    public final void applyPlatformTabs() {
        // Example: with two or more recent photos the pager opens on newest; with zero or one it
        // opens on event.
        final int historyCount = HistoryFragment.getRecentPhotos(getContext())
                .size();

        if (MainApplication.isMainApp(getContext())) {
            // Main app layout: six pages, with history at 4 and favorites at 5; the reminder,
            // search and no-ads buttons are shown.
            pageCount = 6;
            newestTab = 0;
            eventTab = 1;
            categoryTab = 2;
            popularTab = 3;
            favoritesTab = 5;
            historyTab = 4;
            startTab = eventTab;
            if (historyCount > 1) {
                startTab = newestTab;
            }

            if (reminderView != null) {
                reminderView.setVisibility(View.VISIBLE);
            }

            if (searchButton != null) {
                searchButton.setVisibility(View.VISIBLE);
            }
            if (noAdsButton != null) {
                noAdsButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Five pages. historyTab is not reassigned and keeps its default of 5, which is not
            // below pageCount, so no history page is created.
            pageCount = 5;
            newestTab = 0;
            eventTab = 1;
            popularTab = 3;
            categoryTab = 2;
            favoritesTab = 4;

            startTab = eventTab;
            if (historyCount > 1) {
                startTab = newestTab;
            }
            if (reminderView != null) {
                reminderView.setVisibility(View.GONE);
            }
            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
            }
            if (noAdsButton != null) {
                // The no-ads button is hidden for premium users or when the license key literal is
                // empty, and shown otherwise.
                if (TextUtils.isEmpty("PLAY_LICENSE_KEY_PLACEHOLDER") || MainApplication.isPremium()) {
                    noAdsButton.setVisibility(View.GONE);
                } else {
                    noAdsButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void addDisposable(Disposable disposable) {
        // Subscriptions collected here are disposed together in onStop.
        disposables.add(disposable);
    }

    public final void showRecommendDialog(final ArrayList<RecommendDialogItem> recommendList) {
        // The dialog is shown on the main thread. Because the subscription is tracked, a stop that
        // happens before the scheduled task runs cancels it.
        addDisposable(Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                RecommendDialogFragment.showDialog(
                        getChildFragmentManager(),
                        recommendList);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }
}
