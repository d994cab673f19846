/*
 * Hosts one ImageUploadingProcessing fragment built for a single EffectDetail. start puts the
 * effect into the intent under the "data" key, and readIntentExtras reads it back from that same
 * key. onCreate hands it to a new fragment, and onActivityResult forwards results to that
 * fragment.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.ImageUploadingProcessing;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

public class ImageUploadingProcessingActivity extends BaseActivity {

    private EffectDetail effectDetail;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_image_uploading_processing;
    }

    @Override
    protected final int getContainerId() {
        return R.id.container;
    }

    public static void start(Context context, EffectDetail effectDetail) {
        Intent intent = new Intent(context, ImageUploadingProcessingActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task has the
        // activities above it removed and receives the new intent instead of a second copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("data",effectDetail);
        context.startActivity(intent);
        FacebookAnalyticsUtils.logCategoryEffect(context, "generate_loading");
        // overridePendingTransition exists only on Activity, so a plain Context starts the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_left_to_right, R.anim.out_left_to_right);
        }
    }

    @Override
    protected final void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        if(intent != null) {
            effectDetail = intent.getParcelableExtra("data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // A fragment the controller already holds is reused, so recreation does not add a second
        // one; a new fragment gets effectDetail as it stands, which is null if no extra was read.
        Fragment fragment=fragmentController.getFragment();
        if (fragment==null) {
            fragment = ImageUploadingProcessing.newInstance(effectDetail);
            fragmentController.setFragment(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an ImageUploadingProcessing in the container receives the result; any other
        // fragment, or an empty container, drops it.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if(f instanceof ImageUploadingProcessing){
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
