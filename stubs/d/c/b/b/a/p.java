/* Stand-in for the ads SDK's request configuration (d.c.b.b.a.p) and its builder; no request is
 * ever sent, so they keep nothing. */
package d.c.b.b.a;

import java.util.List;

public class p {

    public p(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating,
             List<String> testDeviceIds, String publisherPrivacyPersonalizationState) {
    }

    /** A builder that starts from this configuration. */
    public a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        /** Sets the child-directed treatment tag. */
        public a_2 a(int childDirected) {
            return this;
        }

        public p a() {
            return new p(-1, -1, null, null, null);
        }
    }
}
