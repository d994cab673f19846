package editor.free.ephoto.vn.ephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import editor.free.ephoto.vn.ephoto.ui.activity.SplashscreenActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;

/**
 * The README's start command (`mvn test -Dtest=AppStart`; surefire does not run it by default):
 * starts the backend stand-in, then the launcher under Robolectric, and follows it to the main
 * screen, saving a PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        TestBackend.start();
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        save(splash, "1-splash");
        // waitFor keeps the main looper running, so the splash's posted work can start the next
        // activity. peek leaves the intent in the queue for the next line to take.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the splash's own intent hands the main screen any extras the splash put on
        // it.
        Activity main = Robolectric.buildActivity(TimelineActivity.class, next).setup().get();
        runStartedServices();
        // The condition depends only on time, so it holds after 3 s, well before waitFor's 20 s
        // limit, and lets the main screen's loading settle.
        long end = System.currentTimeMillis() + 3000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        save(main, "2-main");
    }

    /** Robolectric only records startService: run the started services as the system would. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        // The queue is read again after each service, so services started while others run are
        // also run, until none are left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // The service class is taken from the intent's component, so only explicit service
                // intents are handled here.
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a first
                // start would.
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // EXACTLY specs force the 720×1280 size whatever the sandbox window is, and the layout and
        // bitmap use the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
