package editor.free.ephoto.vn.ephoto.utils;

public final class Constant$NotificationType {
    /**
     * Not final, so an assignment anywhere changes the value for all readers.
     */
    public static int defaultType = 1;
}
