// Stand-in for the image loader's callback target (shrunk name d.b.a.s.k.g): it asks for an image
// of the given size (Integer.MIN_VALUE: the original size) and receives it in a(resource, transition).
package d.b.a.s.k;

public abstract class g {

    private final int width;
    private final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The loaded image: a Drawable, or a Bitmap when the request was made for Bitmap. */
    public abstract void a(Object resource, d.b.a.s.l.d_2 transition);

    /** The load failed; the error drawable, if any, is handed on. */
    public void a(android.graphics.drawable.Drawable errorDrawable) {
    }
}
