/*
 * A single static method builds an explicit intent for the editor from the caller's paths and the
 * stored sticker pack ids, then starts it for a result. The answer comes back to the calling
 * activity's onActivityResult with the given request code.
 */
package editor.free.ephoto.vn.ephoto.usecase;

import android.app.Activity;
import android.content.Intent;

import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import ly.img.android.ui.activities.PhotoEditorActivity;

/**
 * Opens the photo editor on one image. The editor writes its result into the output folder under
 * a name starting with the prefix, and answers the request code with RESULT_IMAGE_PATH and
 * SOURCE_IMAGE_PATH. The sticker packs chosen in PrefUtils are handed to it.
 */
public class ImglyUseCase {

    public static void startEditor(Activity activity, String source, String outputFolder, String prefix, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(PhotoEditorActivity.EXTRA_SOURCE_PATH, source);
        intent.putExtra(PhotoEditorActivity.EXTRA_EXPORT_DIR, outputFolder);
        intent.putExtra(PhotoEditorActivity.EXTRA_EXPORT_PREFIX, prefix);
        // The ids are read at launch, so packs chosen later do not reach an editor that is already
        // open.
        intent.putStringArrayListExtra(PhotoEditorActivity.EXTRA_STICKER_PACKS, PrefUtils.getInstance(activity).getStickerCatIds());
        activity.startActivityForResult(intent, requestCode);
    }
}
