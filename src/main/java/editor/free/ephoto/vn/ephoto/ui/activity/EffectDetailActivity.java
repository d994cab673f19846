/*
 * BaseActivity calls readIntentExtras before this onCreate continues, so the item is ready for the
 * title and the favorite button. The favorite flag lives in PrefUtils. updateFavoriteState
 * refreshes the item's flag, toggleFavorite adds or removes the item and refreshes again, and
 * showFavoriteState relabels the button. onActivityResult splits results between the image list
 * widget and the hosted fragment.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.EffectDetailFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.ImageHorizontalListWidget;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

/**
 * The detail of one effect: hosts EffectDetailFragment with the EffectDetail built from the
 * EffectItem of the "data" extra, under a bar with the effect's name and its favorite toggle.
 */
public class EffectDetailActivity extends BaseActivity {

    private EffectItem effectItem;
    private TextView favoriteButton;

    public static void start(Context context, EffectItem item) {
        Intent intent = new Intent(context, EffectDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_effect_detail;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void readIntentExtras() {
        effectItem = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titleText)).setText(effectItem.getName());
        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(v -> toggleFavorite());
        // Makes the flag reflect the stored favorites rather than whatever value the parceled
        // extra carried.
        PrefUtils.getInstance(this).updateFavoriteState(effectItem);
        showFavoriteState();
        // Only on a fresh start; after recreation the restored fragment is kept.
        if (fragmentController.getFragment() == null) {
            fragmentController.setFragment(EffectDetailFragment.newInstance(new EffectDetail(effectItem)));
        }
    }

    private void toggleFavorite() {
        PrefUtils prefUtils = PrefUtils.getInstance(this);
        // Chooses add or remove from the current flag, then re-reads it from PrefUtils, so the
        // label follows what was actually stored.
        if (effectItem.isFavorite()) {
            prefUtils.removeFavoriteEffect(effectItem);
        } else {
            prefUtils.addFavoriteEffect(effectItem);
        }
        prefUtils.updateFavoriteState(effectItem);
        showFavoriteState();
    }

    private void showFavoriteState() {
        // The label names the action a tap would take: remove when the item is already a favorite,
        // add otherwise.
        favoriteButton.setText(effectItem.isFavorite() ? R.string.effect_favorite_remove : R.string.effect_favorite_add);
    }

    /**
     * The inputs row starts the photo pick and the crop from this activity: the picked photo goes
     * to the row to be cropped, every other result (the crop) to the fragment, which hands it to
     * the row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick result goes to the widget in the current layout; if the layout has no such
        // widget, the result is dropped.
        if (requestCode == ImageHorizontalListWidget.REQUEST_PICK_IMAGE) {
            ImageHorizontalListWidget widget = findViewById(R.id.imageHorizontalList);
            if (widget != null) {
                widget.handleActivityResult(requestCode, resultCode, data);
            }
        } else if ((requestCode >> 16) == 0) {
            Fragment fragment = fragmentController.getFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
