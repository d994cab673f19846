/*
 * onCreate adds the fragment only on a fresh start, so a restored fragment is kept. An editor
 * result with RESULT_OK opens ImageSaveActivity with an empty effect id, because the image comes
 * from the editor tool rather than from an effect.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.GalleryPhotoFragment;

/**
 * The editor tool: hosts GalleryPhotoFragment, whose picked photo opens the editor; the edited
 * image then opens the save screen.
 */
public class GalleryPhotoActivity extends BaseActivity {

    /**
     * The request code GalleryPhotoFragment opens the editor with.
     */
    private static final int REQUEST_EDITOR = 129;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_photo;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragmentController.getFragment() == null) {
            fragmentController.setFragment(new GalleryPhotoFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a missing intent opens nothing.
        if (requestCode == REQUEST_EDITOR && resultCode == Activity.RESULT_OK && data != null) {
            ImageSaveActivity.start(this, data.getStringExtra("RESULT_IMAGE_PATH"), "");
        }
    }
}
