// Stand-in for Facebook Audience Network com.facebook.ads.AdError.
package com.facebook.ads;

public class AdError {
    /**
     * Nothing sets this field, so getErrorMessage always returns null, unlike the real AdError,
     * which carries the error text.
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
