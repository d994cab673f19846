package editor.free.ephoto.vn.ephoto.utils;

/**
 * Holds no members; the values live in the Constant$ types.
 */
public class Constant {

}
