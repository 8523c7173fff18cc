// Stand-in for the material library's snackbar manager: b() is the one manager, and a(duration,
// callback) shows the message that the callback stands for.
package d.c.b.c.w;

public class h {

    /** What the manager shows: a message that knows how to show itself for a duration. */
    public interface Callback {
        void show(int duration);
    }

    private static final h INSTANCE = new h();

    public static h b() {
        return INSTANCE;
    }

    public void a(int duration, Callback callback) {
        callback.show(duration);
    }
}
