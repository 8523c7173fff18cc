// Stand-in for the image loader's plain request options (shrunk name d.b.a.s.g), which the app's
// AppRequestOptions extends and EditMenuController builds with a size.
package d.b.a.s;

public class g extends a_2<g> {
}
