/*
 * Sends a synthetic picture through FaceDetectPresenter and checks the image the local backend
 * makes from it. The presenter reports the made image's URL as a toast. The test downloads that
 * image and scans it for pure white dots, the contour points the backend drew. Every dot must fall
 * inside the grey rectangle painted as the face, allowing for the made image's scale.
 */
package editor.free.ephoto.vn.mvp.presenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectPresenterTest {

    @Test
    public void detectFacesSendsTheContoursOfTheFaceAndGetsTheMadeImageBack() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a grey "face" at x 60..139, y 40..159 on a black picture
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        int[] grey = new int[80 * 120];
        Arrays.fill(grey, Color.GRAY);
        // Writes the 80×120 grey block at x 60 and y 40 with a row stride of 80, which gives the
        // face box 60..139 by 40..159.
        bitmap.setPixels(grey, 0, 80, 60, 40, 80, 120);

        // The presenter's result arrives asynchronously as a toast holding the made image's URL,
        // so the test waits for a toast.
        new FaceDetectPresenter(activity).detectFaces(bitmap);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String url = ShadowToast.getTextOfLatestToast();
        // The URL must point under `files/` on the configured base URL, which is the backend that
        // `TestBackend` started.
        assertTrue(url, url.startsWith(activity.getString(R.string.base_url) + "files/"));

        // the backend draws each contour point sent as a white dot; they all lie on the face
        BufferedImage made = ImageIO.read(new URL(url));
        // The made image may not be 200 pixels wide, so the face box is scaled by its width ratio;
        // at 400 wide, x must lie within 117..283.
        float scale = made.getWidth() / 200f;
        int dots = 0;
        for (int y = 0; y < made.getHeight(); y++) {
            for (int x = 0; x < made.getWidth(); x++) {
                // The alpha byte is masked off, so only fully white pixels count as dots.
                if ((made.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) {
                    dots++;
                    // Allows three pixels on each side of the scaled box, since a dot drawn on the
                    // edge of the face can spread past it.
                    assertTrue(x + "," + y, x >= 60 * scale - 3 && x <= 140 * scale + 3);
                    assertTrue(x + "," + y, y >= 40 * scale - 3 && y <= 160 * scale + 3);
                }
            }
        }
        // Over 100 white pixels must be found, so an image with only a few stray dots fails.
        assertTrue(dots > 100);
    }
}
