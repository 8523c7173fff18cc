/*
 * Dialog button handler that closes the dialog and then empties the main screen's shared text
 * input field.
 */
package app.text;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

public class ClearTextListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final TextManager manager;

    public ClearTextListener(TextManager manager, MainActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TextManager textManager = this.manager;
        MainActivity mainActivity = this.activity;
        // The dialog is already dismissed by this point, so a null text manager still leaves it
        // closed while the click ends in a NullPointerException; the manager is not otherwise
        // used.
        if (textManager == null) {
            throw null;
        }
        EditText inputText = mainActivity.findViewById(R.id.inputText);
        inputText.setText("");
        inputText.append("");
    }
}
