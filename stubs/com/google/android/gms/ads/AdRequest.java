/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest). The ad service is
 * not rebuilt here: a request carries nothing and asks for no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
