/* Stand-in for the ads SDK's request configuration (d.c.b.b.a.p) and its builder. */
package d.c.b.b.a;

import java.util.ArrayList;
import java.util.List;

public class p {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;
    public final String maxAdContentRating;
    public final List<String> testDeviceIds;
    public final String publisherPrivacyPersonalizationState;

    public p(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating,
             List<String> testDeviceIds, String publisherPrivacyPersonalizationState) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
        this.publisherPrivacyPersonalizationState = publisherPrivacyPersonalizationState;
    }

    /** A builder that starts from this configuration. */
    public a_2 a() {
        a_2 builder = new a_2();
        builder.childDirected = tagForChildDirectedTreatment;
        builder.underAge = tagForUnderAgeOfConsent;
        builder.rating = maxAdContentRating;
        builder.testDevices.addAll(testDeviceIds);
        builder.privacyState = publisherPrivacyPersonalizationState;
        return builder;
    }

    public static class a_2 {
        int childDirected = -1;
        int underAge = -1;
        String rating;
        final List<String> testDevices = new ArrayList<>();
        String privacyState;

        /** Sets the child-directed treatment tag. */
        public a_2 a(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public p a() {
            return new p(childDirected, underAge, rating, new ArrayList<>(testDevices), privacyState);
        }
    }
}
