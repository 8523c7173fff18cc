/*
 * Reads and writes the fields of a VersionedParcel inside one Android Parcel, between start offset
 * f and end offset g. Writing goes setOutputField, then the field's data, then the next
 * setOutputField or closeField. That last step goes back to the open header, whose position d_4
 * keeps, and patches in its size. Reading calls readField, which jumps from header to header
 * starting at cursor j. createSubParcel opens a nested reader on the same Parcel and method
 * caches, with two more spaces added to prefix h.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes Parcel fields, each starting with a two-int header: the field's total size,
 * then its id. The reading cursor is j; a field is open for writing while i is 0 or more.
 */
public class VersionedParcelParcel extends VersionedParcel {
    /**
     * g is the end of the readable range and f the offset where reading starts; the constructor
     * also starts j at f.
     */
    public final int g;
    public final Parcel e;
    public final String h;
    public final int f;
    /**
     * k is -1 until a header has been read; i is -1 while no field is open for writing.
     */
    public int k = -1;
    public int i = -1;
    /**
     * Maps each written field id to the Parcel position of its header; writing the same id again
     * replaces the older position.
     */
    public final SparseIntArray d_4 = new SparseIntArray();
    public int j = 0;

    // Walks the field headers (size, id) until the requested id is reached or passed
    @Override
    public boolean readField(int fieldId)
    {
        // After a header is read, the Parcel sits just past its id int, so once true is returned
        // the caller reads the field's data from there.
        while (this.j < this.g) {
            if (this.k == fieldId) {
                return true;
            }
            if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.e.setDataPosition(this.j);
            int size = this.e.readInt();
            this.k = this.e.readInt();
            // The size counts from the header start, so j lands on the next header.
            this.j += size;
        }
        // Reached when j hits g: true only if the last header read carries fieldId.
        return this.k == fieldId;

    }

    public VersionedParcelParcel(Parcel parcel, int offset, int endOffset, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.e = parcel;
        this.f = offset;
        this.g = endOffset;
        this.j = this.f;
        this.h = prefix;
    }

    /**
     * Covers the rest of the Parcel, from its current position to its data size, with new caches
     * and an empty prefix.
     */
    public VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public VersionedParcel createSubParcel() {
        // The child ends where the current field ends, or at this reader's own end if no header
        // has been read yet.
        return new VersionedParcelParcel(this.e, this.e.dataPosition(), this.j == this.f ? this.g : this.j, this.h + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field first so its size gets filled before the new header is
        // written.
        closeField();
        this.i = fieldId;
        this.d_4.put(fieldId, this.e.dataPosition());
        // Placeholder size, patched by closeField() once the field's end is known.
        this.e.writeInt(0);
        this.e.writeInt(fieldId);
    }

    // Writes the size of the field that is currently open into its header
    @Override
    public void closeField() {
        if (this.i >= 0) {
            // This local i is the header's position in the Parcel, not the open field id held by
            // the field i.
            int i = this.d_4.get(this.i);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(i);
            // Header at 100 with position now 124 gives size 24, header included.
            this.e.writeInt(dataPosition - i);
            // Restores the position so the next write follows the field.
            this.e.setDataPosition(dataPosition);
        }
    }
}
