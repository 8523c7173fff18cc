// Stand-in for the image loader's transition type (shrunk name d.b.a.s.l.d_2) that a target
// receives with the image; null when no transition was asked for.
package d.b.a.s.l;

public interface d_2 {
}
