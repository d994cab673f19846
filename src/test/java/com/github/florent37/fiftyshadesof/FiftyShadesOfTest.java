/*
 * Robolectric check of FiftyShadesOf: start on a group shades its text and image views and leaves
 * other views alone, and stop puts their look back. The image sits inside a nested FrameLayout, so
 * the test also shows that the walk reaches children of child groups. The restore is animated, so
 * the main looper is idled for two seconds before the final checks.
 */
package com.github.florent37.fiftyshadesof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FiftyShadesOfTest {

    @Test
    public void placeholdersCoverTheTextAndImageLeavesOfTheGroupsAndGoAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        // The red text and the blue drawable are the original looks that must come back after
        // stop.
        text.setTextColor(Color.RED);
        ImageView image = new ImageView(activity);
        ColorDrawable picture = new ColorDrawable(Color.BLUE);
        image.setImageDrawable(picture);
        FrameLayout nested = new FrameLayout(activity);
        nested.addView(image);
        // A plain View is neither text nor image, so it is expected to get no placeholder
        // background.
        View plain = new View(activity);
        LinearLayout group = new LinearLayout(activity);
        group.addView(text);
        group.addView(nested);
        group.addView(plain);
        activity.setContentView(group);

        FiftyShadesOf shades = FiftyShadesOf.with(activity).on(group).start();
        assertTrue(text.getBackground() instanceof GreyDrawable);
        assertEquals(Color.TRANSPARENT, text.getCurrentTextColor());
        assertTrue(image.getBackground() instanceof GreyDrawable);
        // While shaded, the image shows some other drawable; the original object must be back, and
        // be the same instance, after stop.
        assertNotSame(picture, image.getDrawable());
        assertNull(plain.getBackground());

        shades.stop();
        // the view fades out, gets its look back and fades in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNull(text.getBackground());
        assertSame(picture, image.getDrawable());
        // A delta of 0 requires the fade-in to end exactly at full opacity.
        assertEquals(1f, text.getAlpha(), 0f);
    }
}
