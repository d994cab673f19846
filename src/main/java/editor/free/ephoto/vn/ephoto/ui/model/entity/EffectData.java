/*
 * Gson wrapper for an effect list reply; a missing key leaves the array null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

public class EffectData {
    private EffectItem[] effect_list;

    public EffectItem[] getEffect_list() {
        return effect_list;
    }
}
