// Stand-in for the support library's versioned parcel base that VersionedParcelParcel extends: it
// holds the three lookup caches and declares the field header operations that the subclass
// implements.
package androidx.versionedparcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Only the caches and these four operations are declared; the library's class also has typed read
 * and write methods.
 */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> mReadCache;
    public final ArrayMap<String, Method> mWriteCache;
    public final ArrayMap<String, Class> mParcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.mReadCache = readCache;
        this.mWriteCache = writeCache;
        this.mParcelizerCache = parcelizerCache;
    }

    /** Moves the reading cursor to the field with this id; false when it is not there. */
    public abstract boolean readField(int fieldId);

    /** A reader or writer for the nested field at the current position. */
    public abstract VersionedParcel createSubParcel();

    /** Opens the field with this id for writing. */
    public abstract void setOutputField(int fieldId);

    /** Closes the field that is open for writing. */
    public abstract void closeField();
}
