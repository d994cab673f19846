/*
 * Presenter that adds nothing to the base: only the inherited context, view and subscription
 * handling.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

public class ImageUploadingActivityPresenter extends BasePresenter<ImageUploadingActivityPresenter.View> {

    public ImageUploadingActivityPresenter(Context context) {
        super(context);
    }

    public interface View extends BasePresenter.View {
    }
}
