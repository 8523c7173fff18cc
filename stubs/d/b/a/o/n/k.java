// Stand-in for the image loader's disk-cache strategy (shrunk name d.b.a.o.n.k). Sources here are
// local files and nothing is written to disk, so a() means "no disk cache", the only strategy.
package d.b.a.o.n;

public final class k {

    public static final k a = new k();

    private k() {
    }
}
