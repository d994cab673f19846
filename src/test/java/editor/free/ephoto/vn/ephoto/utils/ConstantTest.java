/*
 * Pins the order of LoadStickerProcess constants and the value of NotificationType.defaultType, so
 * code depending on ordinals or that constant notices a change.
 */
package editor.free.ephoto.vn.ephoto.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class ConstantTest {

    @Test
    public void stickerLoadingStepsKeepTheirOrderAndNotificationsTheirDefaultType() {
        // `values()` lists constants in declaration order, so this string fixes their ordinals
        // too.
        assertEquals("[LOADING, STICKER_ITEM_FINISHED, STICKER_CAT_FINISHED]",
                Arrays.toString(Constant.LoadStickerProcess.values()));
        assertEquals(1, Constant.NotificationType.defaultType);
    }
}
