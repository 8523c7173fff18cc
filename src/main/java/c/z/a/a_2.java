package c.z.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Subclasses supply the count and the container callbacks; the base only owns the observable.
 */
public abstract class a_2 {

    public final DataSetObservable a = new DataSetObservable();

    public a_2() {
    }

    public abstract void a(ViewGroup container);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract void b(ViewGroup container);


    public abstract int a();


    public void a(DataSetObserver observer) {
        // The observer is not registered here
        synchronized (this) {
        }
    }

    
}
