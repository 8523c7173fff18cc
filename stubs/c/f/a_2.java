// Stand-in for the support library's simple array map, as c/y/b_2.java uses it: a java.util map.
package c.f;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
