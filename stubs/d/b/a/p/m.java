// Stand-in for the image loader's request-manager tree node (shrunk name d.b.a.p.m) that a request
// manager is made with; nothing is nested here.
package d.b.a.p;

public interface m {
}
