/*
 * Loads one page of effects for a category from either of two endpoints, and hands the data to the
 * view together with the page number it asked for. showEffectPlaceholders separately gives the
 * view five null items.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ListEffectPresenter extends BasePresenter<ListEffectPresenter.View> {
    private final String tag = ListEffectPresenter.class.getSimpleName();

    public ListEffectPresenter(Context context) {
        super(context);
    }

    public void showEffectPlaceholders() {
        ArrayList<EffectItem> items = new ArrayList<>();
        int length = 5;
        for (int i = 0; i < length; i++) {
            items.add(null);
        }
        getView().showLoadingItems(items);
    }

    public void loadEffects(String categoryId, int page) {
        // "" + categoryId sends a null id as the text "null", and the page goes as its decimal
        // string; retry(2) resubscribes up to two more times before the error handler runs.
        addDisposable(
                AppClient.getClient(context).create(GetListEffect.class)
                        .getListEffects("" + categoryId, String.valueOf(page))
                        .subscribeOn(Schedulers.io())
                        .retry(2l).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // page is echoed back so the view can tell which page the data belongs
                            // to.
                            getView().showEffects(data, page);
                        }, error -> {
                            // The error is rewrapped with this class's tag before its message,
                            // keeping the original stack trace, then logged; the view gets no
                            // callback.
                            String mess = error.getMessage();
                            String message = tag + " " + mess;
                            Throwable e = new Throwable(message);
                            e.setStackTrace(error.getStackTrace());
                            Crashlytics.logException(e);
                        }));
    }

    public void loadEffectsOtherApps(String categoryId, int page) {
        addDisposable(
                AppClient.getClient(context).create(GetListEffect.class)
                        .getListEffectOtherApps("" + categoryId, String.valueOf(page))
                        .subscribeOn(Schedulers.io())
                        .retry(2l).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> getView().showEffects(data, page),
                                error -> {
                                    String mess = error.getMessage();
                                    String message = tag + " " + mess;
                                    Throwable e = new Throwable(message);
                                    e.setStackTrace(error.getStackTrace());
                                    Crashlytics.logException(e);
                                    // Unlike loadEffects, this failure is also shown to the user
                                    // in a Toast.
                                    Toast.makeText(context, "Something went wrong !! " + error.getMessage(), Toast.LENGTH_SHORT).show();
                                }));
    }

    public interface View extends BasePresenter.View {
        void showEffects(EffectData effectData, int page);

        void showLoadingItems(ArrayList<EffectItem> items);
    }
}
