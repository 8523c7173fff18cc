// Stand-in for the image loader's load priority (shrunk name d.b.a.g). Loads run at once on the
// calling thread here, so a priority orders nothing.
package d.b.a;

public final class g {
}
