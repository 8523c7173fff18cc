// Stand-in for the video player's clock (shrunk name d.c.b.a.i1.e_2); a is the system clock.
package d.c.b.a.i1;

public class e_2 {

    public static final e_2 a = new e_2();
}
