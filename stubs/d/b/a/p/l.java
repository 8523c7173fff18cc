// Stand-in for the image loader's request-manager retriever (reached through d.b.a.c_2.b(context)):
// gives the request manager that loads for a context.
package d.b.a.p;

import android.content.Context;

public class l {

    private final d.b.a.c_2 core;

    public l(d.b.a.c_2 core) {
        this.core = core;
    }

    public d.b.a.k a(Context context) {
        return new d.b.a.k(core, null, null, context);
    }
}
