/*
 * Binds a view interface with no callbacks to the base presenter and adds nothing beyond the
 * context constructor.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

public class RatePresenter extends BasePresenter<RatePresenter.View> {

    public RatePresenter(Context context) {
        super(context);
    }

    public interface View extends BasePresenter.View {

    }
}
