/* Stand-in for the ads SDK's ad listener (the shrunk build's d.c.b.b.a.c_2). No ad is ever loaded,
 * so the only event it receives is the failure of a load. */
package d.c.b.b.a;

public abstract class c_2 {
    /** A load failed with the given error code. */
    public void b(int errorCode) {
    }
}
