/* Stand-in for the ads SDK's initialisation status (d.c.b.b.a.x.b_2). */
package d.c.b.b.a.x;

public interface b_2 {
}
