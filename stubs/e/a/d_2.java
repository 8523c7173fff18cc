/* Stand-in for the document picker's shared state (e.a.d_2). Its callers read it statically, so
 * every field is static; m is the one instance. */
package e.a;

import java.util.ArrayList;

public class d_2 {
    public static d_2 m = new d_2();
    /** 1 when a single file may be chosen, else any number. */
    public static int a = -1;
    /** The paths already chosen, shown checked. */
    public static ArrayList<String> d = new ArrayList<>();
    /** The extensions of the files listed, with their leading dot. */
    public static ArrayList<String> e_4 = new ArrayList<>();
    /** The titles of the file types listed. */
    public static ArrayList<String> f = new ArrayList<>();
    /** Whether image and video files are listed too: never, only the extensions in e_4 are. */
    public static boolean h;
    public static boolean i;
}
