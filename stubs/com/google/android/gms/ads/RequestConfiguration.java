/* Stand-in for the ads SDK's request configuration and its builder; no request is ever sent, so
 * they keep nothing. */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public RequestConfiguration(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent,
                                String maxAdContentRating, List<String> testDeviceIds,
                                String publisherPrivacyPersonalizationState) {
    }

    /** A builder that starts from this configuration. */
    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The value is dropped, so build() gives defaults; the real builder keeps it.
         */
        public Builder setTagForChildDirectedTreatment(int childDirected) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(-1, -1, null, null, null);
        }
    }
}
