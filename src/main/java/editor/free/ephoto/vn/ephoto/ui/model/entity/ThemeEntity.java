package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * A theme stored by PrefUtils and handed to the splash screen.
 */
public class ThemeEntity {
}
