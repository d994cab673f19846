/*
 * The main screen, built on BaseActivity. getLayoutId and getContainerId supply the layout and the
 * fragment container, readIntentExtras copies the intent extras into fields, and onCreate hands
 * those fields to a new TimelineFragment. The drawer starts with an empty category list, and
 * setCategories and closeDrawer let other code update or close it.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.ui.screens.TimelineFragment;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListMenuIAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.widget.AdBannerWidget;

import java.util.ArrayList;

/**
 * The main screen: hosts TimelineFragment under a toolbar and the tab strip it fills, with the
 * drawer menu (ListMenuIAdapter) that lists the categories handed over by setCategories.
 */
public class TimelineActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private RecyclerView menuRecyclerView;
    /**
     * getStringExtra gives null when the extra is absent, and that null is what TimelineFragment
     * receives.
     */
    private String screen;
    private String effectFromPush;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    /**
     * "screen" ("category", "event", "newest", "hot") picks the start tab; "effectFromPush" the
     * effect the recommend dialog is built around.
     */
    @Override
    protected void readIntentExtras() {
        screen = getIntent().getStringExtra("screen");
        effectFromPush = getIntent().getStringExtra("effectFromPush");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawerLayout);
        menuRecyclerView = findViewById(R.id.menuRecyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty list gives the drawer its adapter at once, so its fixed rows show before any
        // categories arrive.
        setCategories(new ArrayList<>());
        findViewById(R.id.actionMenu).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        // The fragment is only created when the controller has none; an existing one is kept
        // rather than replaced. The fields passed in must already be read by the time
        // super.onCreate returns.
        if (fragmentController.getFragment() == null) {
            fragmentController.setFragment(TimelineFragment.newInstance(screen, effectFromPush));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner hides once the user has gone premium.
        ((AdBannerWidget) findViewById(R.id.bannerView)).loadAd();
    }

    /**
     * Shows the categories in the drawer menu, after its fixed rows.
     */
    public void setCategories(ArrayList<CategoryItem> list) {
        // Each call installs a new adapter, so the list passed in becomes the whole category part
        // of the menu and replaces the previous one.
        menuRecyclerView.setAdapter(new ListMenuIAdapter(this, list));
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
