// Stand-in for the image loader's named decode option (shrunk name d.b.a.o.g), set on request
// options with a value.
package d.b.a.o;

public final class g {

    private final String key;

    public g(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
