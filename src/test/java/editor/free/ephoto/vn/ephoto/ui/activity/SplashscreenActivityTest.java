/*
 * Tests the splash screen's timing. With the config loaded it shows the start interstitial on the
 * main thread and opens the main screen once after the short delay. A premium user gets no
 * interstitial, and without the config only the long delay opens the main screen. The RxJava
 * computation scheduler is swapped for one TestScheduler, so the delays move only when elapse
 * advances it and then drains the main looper. The ad flow is seen through ShadowLog messages, and
 * tearDown destroys the screen and resets the RxJava hooks.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    // the 5 s and 10 s delays run on this clock
    private final TestScheduler delays = new TestScheduler();
    /**
     * Kept so tearDown can destroy the screen that start built; every test must call start first,
     * or tearDown fails on null.
     */
    private ActivityController<MainThreadCheckingSplash> controller;

    /** Notes on which thread the presenter hands the start ad to the screen. */
    public static class MainThreadCheckingSplash extends SplashscreenActivity {
        /**
         * A Boolean, not a boolean, so that null means showAdvertise was never called; it is
         * static because Robolectric creates the instance. start resets it.
         */
        static Boolean adOnMainThread;

        @Override
        public void showAdvertise(AdvertiseItem item) {
            // The call runs on the main thread exactly when the current thread's looper is the
            // main looper.
            adOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            super.showAdvertise(item);
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        // Every request for a computation scheduler returns this same TestScheduler, so the
        // presenter's timers wait for elapse.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> delays);
        // Logs left by an earlier test would otherwise satisfy logged.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // ends the presenter's work, so none of it reaches the next test
        controller.pause().stop().destroy();
        RxJavaPlugins.reset();
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, false);
    }

    private static boolean logged(String message) {
        return logged("ADVERTISING_TAG", message);
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match lets a message carrying more detail after the expected words, such as
            // a count, still match.
            if (item.msg.startsWith(message)) return true;
        }
        return false;
    }

    private void elapse(int seconds) {
        delays.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // The delayed tasks post their work to the main thread, so the looper is drained to run it
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SplashscreenActivity start() {
        MainThreadCheckingSplash.adOnMainThread = null;
        controller = Robolectric.buildActivity(MainThreadCheckingSplash.class).setup();
        return controller.get();
    }

    /** The banner of the main screen the splash opened. */
    private static int assertOpensTimeline(SplashscreenActivity splash) {
        // getNextStartedActivity removes the intent it returns, so a later call returns null
        // unless another screen was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the splash's own intent so its banner visibility can be
        // read: VISIBLE for a free user, GONE for a premium one.
        return Robolectric.buildActivity(TimelineActivity.class, next).setup().get()
                .findViewById(R.id.bannerView).getVisibility();
    }

    @Test
    public void startShowsTheStartInterstitialAfterTheShortDelayThenOpensTheMainScreenOnce() {
        PrefUtils prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        // An empty country code lets the test see the backend fill it in as "US".
        prefs.setCountryCode("");
        // The open count read before start; the splash must log one more, for example 4 after 3.
        int opens = prefs.getOpenAppCount();
        SplashscreenActivity splash = start();

        TestBackend.waitFor(() -> logged("full ad loaded") && "US".equals(prefs.getCountryCode())
                && logged("SplashscreenActivity", "open count: " + (opens + 1)));
        // Before the short delay passes, nothing has been opened yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(MainThreadCheckingSplash.adOnMainThread);

        elapse(5);
        TestBackend.waitFor(splash::isFinishing);
        assertTrue(logged("full ad isLoaded: true"));
        assertEquals(View.VISIBLE, assertOpensTimeline(splash));
        // Advancing to the 10 s mark must not open the main screen a second time.
        elapse(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void premiumUserGetsNoInterstitialAndTheMainScreenOpensOnceTheConfigIsIn() {
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, true);
        SplashscreenActivity splash = start();
        // the fresh config is stored
        TestBackend.waitFor(() -> logged("SamplePrefs", "dataAver"));
        elapse(5);
        TestBackend.waitFor(splash::isFinishing);
        assertEquals(View.GONE, assertOpensTimeline(splash));
        // A premium user's run logs no message that starts with "full ad".
        assertFalse(logged("full ad"));
    }

    @Test
    public void withoutTheConfigTheShortDelayWaitsAndTheLongDelayOpensTheMainScreen() {
        // the network calls never run
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        SplashscreenActivity splash = start();
        elapse(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Five more seconds reach the 10 s delay, which opens the main screen even without the
        // config.
        elapse(5);
        assertOpensTimeline(splash);
    }
}
