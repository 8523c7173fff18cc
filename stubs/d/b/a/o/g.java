// Stand-in for the image loader's named decode option (shrunk name d.b.a.o.g), the type that
// request options take one with a value as; BitmapFactory's defaults are kept here.
package d.b.a.o;

public final class g {
}
