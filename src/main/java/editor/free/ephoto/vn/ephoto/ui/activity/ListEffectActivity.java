/*
 * readIntentExtras takes the category before the layout is set. onCreate sets the title and logs
 * the click only when a category came in, then creates the fragment on a fresh start. The fragment
 * receives the same category under the "data" argument, even when it is null.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.ListEffectFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

/**
 * The effects of one category: hosts ListEffectFragment with the CategoryItem of the "data" extra
 * as its "data" argument.
 */
public class ListEffectActivity extends BaseActivity {

    private CategoryItem category;

    public static void start(Context context, CategoryItem category) {
        Intent intent = new Intent(context, ListEffectActivity.class);
        intent.putExtra("data", category);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_effect;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void readIntentExtras() {
        category = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no category, the title is left unchanged and nothing is logged.
        if (category != null) {
            ((TextView) findViewById(R.id.titleText)).setText(category.getName());
            FacebookAnalyticsUtils.logCategoryClicked(this, category.getName());
        }
        // A restored fragment is kept.
        if (fragmentController.getFragment() == null) {
            // Arguments are kept across recreation, so a restored fragment still sees its
            // category.
            Bundle args = new Bundle();
            args.putParcelable("data", category);
            Fragment fragment = new ListEffectFragment();
            fragment.setArguments(args);
            fragmentController.setFragment(fragment);
        }
    }
}
