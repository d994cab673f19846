/*
 * Prepares startup state behind a splash screen. start sets up crash reporting off the main
 * thread. Separate load methods read the stored theme, bump the stored open count, refresh the
 * country code and refresh the advertising config; each reports back to the view on the main
 * thread. Two timers call the view after 5 and 10 seconds. Every chain is passed to addDisposable.
 * The code fixes no order among these calls, but each result callback calls getView() when it
 * fires.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;
import editor.free.ephoto.vn.ephoto.ui.model.entity.ThemeEntity;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetAdverClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetLocationClient;
import editor.free.ephoto.vn.ephoto.usecase.AdmobNativeAdvancedUtils;
import editor.free.ephoto.vn.ephoto.utils.AnalyticsUtils;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashscreenPresenter extends BasePresenter<SplashscreenPresenter.View> {

    private final String tag = SplashscreenPresenter.class.getSimpleName();

    public SplashscreenPresenter(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // Crash reporting is set up here. The callable returns a value and the result callback does
        // nothing.
        addDisposable(Observable.fromCallable(() -> {
            // No error consumer is given, so a failure in Fabric.with ends up at RxJava's global
            // error handler rather than in this presenter.
            Fabric.with(context, new Crashlytics());
            return true;
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unused -> {

                }));
    }

    public void loadTheme() {
        // The theme is read on the io scheduler. Any error reading it makes the view receive null,
        // so showTheme has to accept null.
        addDisposable(Observable.fromCallable(() -> PrefUtils.getInstance(context).getTheme())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(themeEntity -> getView().showTheme(themeEntity), e -> {
                    getView().showTheme(null);
                }));
    }

    public void loadCounter() {
        addDisposable(Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // The stored count is incremented and read in one call on the io thread, and the view
            // gets the new value. This chain has no error consumer.
            int count = PrefUtils.getInstance(context).incrementOpenAppCount();
            e.onNext(count);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> getView().showCounter(integer)));
    }

    public void loadLocation() {
        // Uses its own base URL from the location_url string resource rather than the default
        // client.
        addDisposable(AppClient.getClient(context, context.getString(R.string.location_url))
                .create(GetLocationClient.class)
                .getLocation()
                .doOnSubscribe((Consumer<Disposable>) disposable ->
                        MainApplication.setCountryCode(PrefUtils.getInstance(context).getCountryCode()))
                .subscribeOn(Schedulers.io())
                .map(locationItem -> {
                    // The fresh code is saved to preferences and set in MainApplication before
                    // reaching the main thread, so later reads see it even if the view is gone.
                    String locationCode = locationItem.getCountryCode();
                    PrefUtils.getInstance(context).setCountryCode(locationCode);
                    MainApplication.setCountryCode(locationCode);
                    return locationCode;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((code) -> {
                    // The result is only logged; on error the exception goes to Crashlytics and
                    // the earlier stored code stays in place.
                    LogUtils.log(tag, "location: " + code);
                }, Crashlytics::logException));
    }

    public void loadAdvertise() {
        // doOnSubscribe sits below retry(2), so the stored-model setup runs once, while the
        // request itself may be attempted up to three times.
        addDisposable(AppClient.getClient(context).create(GetAdverClient.class)
                .getAdvertise()
                .retry(2L)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        //Use the stored advertise until the new one is loaded
                        AdvertiseModel oldAdvertise = PrefUtils.getInstance(context).getAdvertise();
                        // Before any network result, the stored model's app id initialises
                        // MobileAds and that model becomes the cached advertise. Ads can therefore
                        // work from the previous config. This runs on the io scheduler.
                        MobileAds.initialize(context, oldAdvertise.getApp_id());
                        MainApplication.setCachedAdvertise(oldAdvertise);
                    }
                })
                .subscribeOn(Schedulers.io())
                // The fresh model is handled on the main thread, where the view is called.
                .observeOn(AndroidSchedulers.mainThread())
                .map(model -> {
                    // Runs on the main thread after observeOn: it stores the fresh model, looks up
                    // the full start-app item and hands it to the view. The empty string returned
                    // is just a value to pass downstream.
                    MainApplication.setAdvertise(model);

                    AdvertiseItem item = PrefAdmobUseCase.getInstance().findFullStartAppItem();
                    getView().showAdvertise(item);

                    return "";
                })
                .map((s) -> {
                    // The returned instance is discarded; the call happens only after the view has
                    // received the advertise item.
                    AdmobNativeAdvancedUtils.getInstance();
                    return true;
                })
                .doOnComplete(() -> {
                    // Called only when the stream completes without error, so after three failed
                    // attempts the view never gets onAdvertiseReady.
                    getView().onAdvertiseReady();
                })
                .subscribe(unused -> {

                }, e -> {
                    // Failures go both to analytics, as the message text, and to Crashlytics, as
                    // the full exception.
                    AnalyticsUtils.logAdvertiseError(context, e.getMessage());
                    Crashlytics.logException(e);
                }));
    }

    public void scheduleShortDelay() {
        // The timer emits once after 5 seconds on RxJava's computation scheduler, and observeOn
        // moves the callback to the main thread.
        addDisposable(Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    getView().onShortDelayElapsed();
                }, Crashlytics::logException));
    }

    public void scheduleLongDelay() {
        // Same as the short delay but 10 seconds. The two timers are independent, so both fire if
        // both are scheduled.
        addDisposable(Observable.timer(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    getView().onLongDelayElapsed();
                }, Crashlytics::logException));
    }

    public interface View extends BasePresenter.View {
        void showCounter(int counter);

        void showAdvertise(AdvertiseItem item);

        void showTheme(ThemeEntity themeEntity);

        void onAdvertiseReady();

        void onShortDelayElapsed();

        void onLongDelayElapsed();
    }
}
