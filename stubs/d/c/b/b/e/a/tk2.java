/* Stand-in for the ads SDK's client (d.c.b.b.e.a.tk2); it reaches no server. */
package d.c.b.b.e.a;

public class tk2 {
}
