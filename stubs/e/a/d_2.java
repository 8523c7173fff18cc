/* Stand-in for the document picker's shared state (e.a.d_2). Its callers read it statically, so
 * every field is static; m is the one instance. */
package e.a;

import java.util.ArrayList;

public class d_2 {
    public static d_2 m = new d_2();
    /** How many files may be chosen; -1 for any number. */
    public static int a = -1;
    /** The chosen file paths. */
    public static ArrayList<String> d = new ArrayList<>();
    /** The extensions of the files listed, with their leading dot. */
    public static ArrayList<String> e_4 = new ArrayList<>();
    /** The titles of the file types listed. */
    public static ArrayList<String> f = new ArrayList<>();
    /** Whether image files are listed too. */
    public static boolean h = true;
    /** Whether video files are listed too. */
    public static boolean i = true;
}
