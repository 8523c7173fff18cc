// Stand-in for the image loader's lifecycle type (shrunk name d.b.a.p.h) that a request manager is
// made with. Loads finish before into() returns, so none is left to pause or cancel.
package d.b.a.p;

public interface h {
}
