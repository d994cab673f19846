/*
 * Drives a paged list of popular effects: start gives the view five null placeholder entries, and
 * loadPopularEffects fetches one page by offset on the io scheduler and delivers it to the view on
 * the main thread. If all attempts fail, the error goes to Crashlytics and the view is not called.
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

public class ListPopularEffectPresenter extends BasePresenter<ListPopularEffectPresenter.View> {

    private final String tag = ListPopularEffectPresenter.class.getSimpleName();

    public ListPopularEffectPresenter(Context context) {
        super(context);
    }

    @Override
    public void start() {
        //Show placeholders
        ArrayList<EffectItem> list = new ArrayList<>();
        // Only the count matters here; each entry is null and stands for a slot still loading.
        for (int i = 0; i < 5; i++) {
            list.add(null);
        }

        getView().showPlaceholders(list);
    }

    public void loadPopularEffects(int offset) {
        // The offset is sent as a string, and retry(2) allows three attempts before the error
        // consumer runs.
        addDisposable(AppClient.getClient(context).create(GetListEffect.class)
                .listPopularEffect(String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getView().showEffects(response, offset), e -> {
                    // The wrapped Throwable carries this class's tag plus the original message and
                    // stack trace.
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
