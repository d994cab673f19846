/*
 * Callback that GalleryGridAdapter uses to hand the tapped image File back to its owner.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import java.io.File;

/**
 * Told which photo of the gallery grid was tapped.
 */
public interface GalleryGridAdapterListener {
    void onPhotoSelected(File photo);
}
