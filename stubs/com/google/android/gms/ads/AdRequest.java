/* Stand-in for the ads SDK's ad request and its builder; it carries nothing, as no request is
 * ever sent. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
