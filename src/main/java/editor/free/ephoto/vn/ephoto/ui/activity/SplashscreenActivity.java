/*
 * Decides when to leave the launch screen, using three signals that can arrive in any order: the
 * config is in (onAdvertiseReady), the short delay has passed, and the long delay has passed. It
 * also checks whether the start interstitial has loaded. Each signal sets its flag and calls
 * openMainWhenReady, which makes the decision. openMain runs at most once and passes the launch
 * intent's extras on to TimelineActivity.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.ThemeEntity;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.mvp.presenter.SplashscreenPresenter;
import editor.free.ephoto.vn.mvp.usecase.advertising.InterstitialAdUseCase;

/**
 * The launcher: runs SplashscreenPresenter (crash reporting, theme, open counter, country code,
 * app/ad config and the two delays) and loads the start interstitial. After the short delay it
 * shows the interstitial if one has loaded and opens the main screen when it closes; without one it
 * opens the main screen once the config is in; after the long delay it does not wait any more.
 */
public class SplashscreenActivity extends Activity implements SplashscreenPresenter.View {
    private final String tag = SplashscreenActivity.class.getSimpleName();

    private SplashscreenPresenter presenter;
    private InterstitialAdUseCase interstitialAdUseCase;
    /**
     * Set when the presenter reports the config is in, so the main screen can open without waiting
     * for the long delay.
     */
    private boolean advertiseReady;
    private boolean shortDelayElapsed;
    private boolean longDelayElapsed;
    /**
     * Set while the interstitial is up, so later signals neither show it again nor open the main
     * screen beneath it; from then on only the ad's listener leads on.
     */
    private boolean adShowing;
    /**
     * Guards openMain so that a late signal and the ad listener together cannot start
     * TimelineActivity twice.
     */
    private boolean mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        interstitialAdUseCase = new InterstitialAdUseCase(this);
        // The interstitial's listener calls openMain directly, so once the ad has been shown the
        // flags are not consulted again.
        interstitialAdUseCase.setEventListener(this::openMain);

        presenter = new SplashscreenPresenter(getApplicationContext());
        // The view is attached before start and the loads, so every callback the presenter makes
        // has a target.
        presenter.setView(this);
        presenter.start();
        presenter.loadTheme();
        presenter.loadCounter();
        presenter.loadLocation();
        presenter.loadAdvertise();
        presenter.scheduleShortDelay();
        presenter.scheduleLongDelay();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showCounter(int counter) {
        LogUtils.log(tag, "open count: " + counter);
    }

    /**
     * Called off the main thread, with the config's start interstitial (null when it has none).
     */
    @Override
    public void showAdvertise(AdvertiseItem item) {
        // With no slot in the config, or for a premium user, no ad is requested; the main screen
        // then opens on onAdvertiseReady or on the long delay.
        if (item == null || MainApplication.isPremium()) return;
        interstitialAdUseCase.loadAd(item.getCode());
        interstitialAdUseCase.requestAd();
    }

    @Override
    public void showTheme(ThemeEntity themeEntity) {
        // The splash keeps its own look; a stored theme has nothing to change here.
    }

    @Override
    public void onAdvertiseReady() {
        advertiseReady = true;
        openMainWhenReady();
    }

    @Override
    public void onShortDelayElapsed() {
        shortDelayElapsed = true;
        openMainWhenReady();
    }

    @Override
    public void onLongDelayElapsed() {
        longDelayElapsed = true;
        openMainWhenReady();
    }

    private void openMainWhenReady() {
        // Nothing happens before the short delay. Example: if the short delay passes with an ad
        // loaded, the ad is shown. If it passes with no ad and no config yet, the method waits.
        // The config or the long delay later opens the main screen, unless an ad has loaded by
        // then, in which case the ad is shown first.
        if (mainOpened || adShowing || !shortDelayElapsed) return;
        if (interstitialAdUseCase.isLoaded()) {
            adShowing = true;
            interstitialAdUseCase.show();
        } else if (advertiseReady || longDelayElapsed) {
            openMain();
        }
    }

    private void openMain() {
        if (mainOpened) return;
        mainOpened = true;
        Intent intent = new Intent(this, TimelineActivity.class);
        // Copies the launch extras, such as the screen and effectFromPush values TimelineActivity
        // reads, onto the new intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
