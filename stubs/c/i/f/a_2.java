// Stand-in for the support library's colour helpers: sets the alpha of a colour.
package c.i.f;

public class a_2 {

    /** The colour with its alpha replaced by alpha (0..255). */
    public static int b(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
