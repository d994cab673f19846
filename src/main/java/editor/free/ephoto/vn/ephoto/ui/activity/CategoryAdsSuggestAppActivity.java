/*
 * start packs the result image URL and the CategoryItem into the intent. onCreate loads both
 * images with Glide and routes taps on the splash and on the install button to openStore.
 * openStore logs the tap, then opens the category's package in the store app, or the store's web
 * page if no app handles the market link.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

/**
 * Shown instead of the editor for a category that suggests another app: the made image, the app's
 * splash image and a link to the app in the store.
 */
public class CategoryAdsSuggestAppActivity extends FragmentActivity {

    private CategoryItem categoryItem;

    public static void start(Activity activity, String resultUrl, CategoryItem categoryItem) {
        Intent intent = new Intent(activity, CategoryAdsSuggestAppActivity.class);
        intent.putExtra("image", resultUrl);
        intent.putExtra("category", categoryItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_ads_suggest_app);
        // The category extra must be present, because its splash screen and package name are read
        // without a null check.
        categoryItem = getIntent().getParcelableExtra("category");
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.suggest_result));
        ImageView splash = findViewById(R.id.suggest_splash);
        Glide.with(this).load(categoryItem.getSplash_screen()).into(splash);
        // One listener is shared by the splash image and the install button, so both do the same
        // thing.
        View.OnClickListener openStore = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore();
            }
        };
        splash.setOnClickListener(openStore);
        findViewById(R.id.suggest_install).setOnClickListener(openStore);
    }

    private void openStore() {
        // Logged with the category's name before the store is opened.
        FacebookAnalyticsUtils.logCategoryOpenStore(this, categoryItem.getName());
        String packageName = categoryItem.getPackage_name();
        try {
            // The market scheme is handled by the store app. If none is installed, startActivity
            // throws ActivityNotFoundException and the web URL below is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
