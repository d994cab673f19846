/*
 * Drives a paged list of new effects: start shows five null placeholder entries, and
 * loadNewEffects fetches one page for an offset and passes it, with that offset, to the view. The
 * request runs on the io scheduler and is delivered on the main thread. A failure is reported only
 * to Crashlytics, and the view gets no callback.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ListNewEffectPresenter extends BasePresenter<ListNewEffectPresenter.View> {

    private final String tag = ListNewEffectPresenter.class.getSimpleName();

    public ListNewEffectPresenter(Context context) {
        super(context);
    }

    @Override
    public void start() {
        //Show placeholders
        ArrayList<EffectItem> placeholders = new ArrayList<>();
        // The five entries are null, so the view must draw a null item as a placeholder.
        for (int i = 0; i < 5; i++) {
            placeholders.add(null);
        }

        getView().showPlaceholders(placeholders);
    }

    public void loadNewEffects(int offset) {
        // The first argument is always an empty string and the offset goes as a string. retry(2)
        // means up to three attempts in all.
        addDisposable(AppClient.getClient(context).create(GetListEffect.class)
                .listNewEffect("", String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getView().showEffects(response, offset);
                }, e -> {
                    // The error is re-wrapped with the tag in its message and the original stack
                    // trace; no log line is written here.
                    String errMess = tag + " " + e.getMessage();
                    Throwable throwable = new Throwable(errMess);
                    throwable.setStackTrace(e.getStackTrace());
                    Crashlytics.logException(throwable);
                }));
    }

    public interface View extends BasePresenter.View {
        void showEffects(EffectData response, int offset);

        void showPlaceholders(ArrayList<EffectItem> placeholders);
    }
}
