/* Stand-in for the ads SDK's unified native ad (d.c.b.b.a.u.j): the assets that an ad would hold.
 * No ad is ever loaded, so nothing implements it. */
package d.c.b.b.a.u;

import d.c.b.b.a.r;

public abstract class j {
    /** Destroys the ad. */
    public abstract void a();

    /** Advertiser. */
    public abstract String b();

    /** Body. */
    public abstract String c();

    /** Call to action. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Price. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Video controller. */
    public abstract r i();

    /** Told when a unified native ad has loaded. */
    public interface a_2 {
        void a(j ad);
    }
}
