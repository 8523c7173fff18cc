/* Stand-in for the ads SDK's native ad loader builder (d.c.b.b.e.a.pl2): it collects the
 * listeners and options; X0() builds the loader. The RemoteException of the real remote calls is
 * declared but never thrown. */
package d.c.b.b.e.a;

import android.content.Context;
import android.os.RemoteException;

public class pl2 {
    public final Context context;
    public final String adUnitId;
    /** The unified native ad listener. */
    public j5 a;
    /** The native ad options. */
    public p2 b;
    /** The ad listener, told when a load fails. */
    public dk2 c;

    public pl2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void a(j5 listener) throws RemoteException {
        this.a = listener;
    }

    public void a(p2 options) throws RemoteException {
        this.b = options;
    }

    public void a(dk2 listener) throws RemoteException {
        this.c = listener;
    }

    /** Builds the loader. */
    public pl2 X0() throws RemoteException {
        return this;
    }
}
