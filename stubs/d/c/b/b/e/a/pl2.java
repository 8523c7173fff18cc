/* Stand-in for the ads SDK's native ad loader builder (d.c.b.b.e.a.pl2): it keeps only the ad
 * listener, the one that a load without an ad tells; X0() builds the loader. The RemoteException of
 * the real remote calls is declared but never thrown. */
package d.c.b.b.e.a;

import android.os.RemoteException;

public class pl2 {
    /** The ad listener, told when a load fails. */
    public dk2 c;

    public void a(j5 listener) throws RemoteException {
    }

    public void a(p2 options) throws RemoteException {
    }

    public void a(dk2 listener) throws RemoteException {
        this.c = listener;
    }

    /** Builds the loader. */
    public pl2 X0() throws RemoteException {
        return this;
    }
}
