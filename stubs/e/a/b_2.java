/* Stand-in for the document picker's builder (e.a.b_2): it fills d_2 and opens FilePickerActivity,
 * which returns the chosen paths as "SELECTED_DOCS" to request 234. */
package e.a;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class b_2 {
    public static final int REQUEST_CODE_DOC = 234;

    /** The files already chosen, shown checked. */
    public b_2 a(ArrayList<String> selectedPaths) {
        d_2.d.clear();
        d_2.d.addAll(selectedPaths);
        return this;
    }

    /** Lists the files with these extensions under the title. */
    public b_2 a(String title, String[] extensions) {
        d_2.f.add(title);
        d_2.e_4.addAll(Arrays.asList(extensions));
        return this;
    }

    /** Opens the picker. */
    public void a(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), REQUEST_CODE_DOC);
    }
}
