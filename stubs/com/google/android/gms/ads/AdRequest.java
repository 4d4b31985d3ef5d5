/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): an ad request with nothing to set.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
