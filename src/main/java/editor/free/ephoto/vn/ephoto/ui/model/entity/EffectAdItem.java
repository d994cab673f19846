/*
 * An EffectItem with every field left empty; only its class sets it apart.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The native ad row of an effect list; it takes a full row.
 */
public class EffectAdItem extends EffectItem {

    public static EffectAdItem instanceAdMediumFB() {
        return new EffectAdItem();
    }
}
