/*
 * Connects a view interface with no methods to the base presenter through the context constructor;
 * nothing else happens here.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

public class RecommendItemDialogPresenter extends BasePresenter<RecommendItemDialogPresenter.View> {
    private final String tag = RecommendItemDialogPresenter.class.getSimpleName();

    public RecommendItemDialogPresenter(Context context) {
        super(context);
    }

    public interface View extends BasePresenter.View {

    }
}
