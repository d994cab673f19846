/*
 * Drives a paged list of event effects. start hands the view five null entries to show as loading
 * placeholders, and loadEventEffects fetches one page for a given offset. The request runs on the
 * io scheduler and its result is delivered on the main thread. The view then gets the response
 * together with the offset it was asked for. On failure the view is told nothing; the error goes
 * only to Crashlytics and the log.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ListEventEffectPresenter extends BasePresenter<ListEventEffectPresenter.View> {
    private final String tag = ListEventEffectPresenter.class.getSimpleName();

    public ListEventEffectPresenter(Context context) {
        super(context);
    }

    @Override
    public void start() {
        //Show placeholders
        ArrayList<EffectItem> placeholders = new ArrayList<>();
        // Every slot is null, so the view receives five null items and has to treat a null entry
        // as a placeholder rather than as an effect.
        for (int i = 0; i < 5; i++) {
            placeholders.add(null);
        }

        getView().showPlaceholders(placeholders);
    }

    public void loadEventEffects(int offset) {
        // The offset travels to the service as a string. retry(2) resubscribes up to twice, so a
        // failing request is tried three times before the error handler runs.
        addDisposable(AppClient.getClient(context).create(GetListEffect.class)
                .getListEventEffect(String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The offset is echoed back so the view can tell which page this response
                    // belongs to.
                    getView().showEffects(response, offset);
                }, e -> {
                    // A new Throwable carries the class tag in its message but keeps the original
                    // stack trace, so the Crashlytics report names this presenter and still points
                    // at where the failure arose.
                    String errMess = tag + " " + e.getMessage();
                    Throwable throwable = new Throwable(errMess);
                    throwable.setStackTrace(e.getStackTrace());
                    Crashlytics.logException(throwable);
                    LogUtils.log(tag, "ex: " + e.getMessage());
                }));
    }

    public interface View extends BasePresenter.View {
        void showEffects(EffectData response, int offset);

        void showPlaceholders(ArrayList<EffectItem> placeholders);
    }
}
