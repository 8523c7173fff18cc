// Stand-in for the image loader's app module base (shrunk name d.b.a.q.a_2) that the app's
// FutureStudioAppGlideModule extends; the defaults here need no configuration.
package d.b.a.q;

public abstract class a_2 {
}
