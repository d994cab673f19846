package editor.free.ephoto.vn.ephoto.ui.model.event;

/**
 * Posted on the EventBus when an image of an effect's inputs changes.
 */
public class GenerateImageEvent {
}
