/*
 * Gson fills countryCode from the reply key of that exact name; if the key is missing it stays
 * null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The location service's reply: the country code of the caller.
 */
public class LocationItem {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
