/*
 * Dialog button handler that only dismisses the dialog; the text manager passed to its constructor
 * is ignored.
 */
package app.text;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DismissListener(TextManager manager) {
    }
}
