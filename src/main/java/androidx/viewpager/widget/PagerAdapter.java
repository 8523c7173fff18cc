/*
 * Abstract base that leaves the page count and the container and item callbacks to subclasses, and
 * gives each instance its own DataSetObservable.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Subclasses supply the count and the container callbacks; the base only owns the observable.
 */
public abstract class PagerAdapter {

    public final DataSetObservable mObservable = new DataSetObservable();

    public PagerAdapter() {
    }

    public abstract void a(ViewGroup container);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void b(ViewGroup container);


    public abstract int getCount();


    public void a(DataSetObserver observer) {
        // The observer is not registered here
        synchronized (this) {
        }
    }

    
}
