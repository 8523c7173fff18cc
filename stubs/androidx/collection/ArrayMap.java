// Stand-in for the support library's array map, as VersionedParcel uses it: a java.util map.
package androidx.collection;

import java.util.HashMap;

/**
 * A HashMap here; the library's ArrayMap is array-backed and not a HashMap.
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
