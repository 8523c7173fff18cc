// Stand-in for the support library's colour helpers: sets the alpha of a colour.
package androidx.core.graphics;

public class ColorUtils {

    /** The colour with its alpha replaced by alpha (0..255). */
    public static int setAlphaComponent(int color, int alpha) {
        // There is no range check; the library throws IllegalArgumentException for an alpha
        // outside 0..255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
