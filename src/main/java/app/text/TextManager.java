/*
 * Holds the list of text overlays, the active one and the editing state, and edits the screen's
 * shared text input field. showTextInput opens that field with a given text; cutSelectedText,
 * copySelectedText and pasteText act on its current selection, and with no selection they fall
 * back to the whole text or to appending. pauseEditing hides every overlay and records when
 * playback started relative to a video position.
 */
package app.text;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

import app.font.FontLoader;
import app.slideshow.editor.Constants;

import java.util.ArrayList;
import java.util.Iterator;

public class TextManager {
    public ArrayList<TextOverlay> overlays = new ArrayList<>();
    public float startX = 0.0f;
    public float startY = 0.0f;
    public boolean editing = false;
    public Constants.TextEditMode editMode = Constants.TextEditMode.NONE;
    public TextOverlay activeOverlay = null;
    public long playbackStartTime = 0;
    public float duration = 10.0f;

    public void showTextInput(MainActivity activity, String inputTxt) {
        LinearLayout textSpace = activity.findViewById(R.id.inputTextSpace);
        textSpace.setVisibility(View.VISIBLE);
        textSpace.bringToFront();
        EditText inputText = activity.findViewById(R.id.inputText);
        inputText.setText("");
        inputText.append(inputTxt);
        // Focus goes to the field, and then the soft keyboard is toggled with SHOW_FORCED for
        // showing and with flag 1, HIDE_IMPLICIT_ONLY, for hiding.
        inputText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public void highlightActive() {
        // With a single overlay no highlight changes. With more, every frame gets the inactive
        // background and then the active frame gets the highlighted one, so activeOverlay must be
        // set.
        if (this.overlays.size() > 1) {
            Iterator<TextOverlay> it = this.overlays.iterator();
            while (it.hasNext()) {
                it.next().overlayLayout.setBackgroundResource(R.drawable.container_text_bck_noactive);
            }
            this.activeOverlay.overlayLayout.setBackgroundResource(R.drawable.container_text_bck);
        }
    }

    public TextManager(Context context) {
        // A FontLoader is created with the context, and no reference to it is kept.
        new FontLoader(context);
    }

    public String cutSelectedText(MainActivity activity) {
        EditText inputText = activity.findViewById(R.id.inputText);
        // a selection made backwards starts at its end
        int startSelection = Math.min(inputText.getSelectionStart(), inputText.getSelectionEnd());
        int endSelection = Math.max(inputText.getSelectionStart(), inputText.getSelectionEnd());
        String selectedText = inputText.getText().toString().substring(startSelection, endSelection);
        // With an empty selection, the whole text is returned and the field is emptied. Otherwise
        // only the selection is cut: for the text hello world with 6 to 11 selected, world is
        // returned and hello with its trailing space remains.
        if (selectedText.length() == 0) {
            String text = inputText.getText().toString();
            inputText.setText("");
            inputText.append("");
            return text;
        }
        StringBuffer stringBuffer = new StringBuffer(inputText.getText().toString());
        stringBuffer.replace(startSelection, endSelection, "");
        inputText.setText(stringBuffer.toString());
        inputText.append("");
        return selectedText;
    }

    public void pauseEditing(long videoPos) {
        this.editing = true;
        // Stores the wall-clock time at which playback position 0 would have been. At videoPos
        // 3000 ms the value is now minus 3000, so now minus it gives back the position.
        this.playbackStartTime = System.currentTimeMillis() - videoPos;
        for (TextOverlay overlay : this.overlays) {
            overlay.setOverlayVisible(false);
        }
    }

    public void pasteText(MainActivity activity, CharSequence clipboardText) {
        EditText inputText = activity.findViewById(R.id.inputText);
        // a selection made backwards starts at its end
        int startSelection = Math.min(inputText.getSelectionStart(), inputText.getSelectionEnd());
        int endSelection = Math.max(inputText.getSelectionStart(), inputText.getSelectionEnd());
        String selectedText = inputText.getText().toString().substring(startSelection, endSelection);
        Log.d("tag", "copy selectedText " + clipboardText);
        // With nothing selected, the clipboard text goes to the end rather than to the cursor.
        // Otherwise it replaces the selection, so abc with 1 to 2 selected and clipboard XY
        // becomes aXYc.
        if (selectedText.length() == 0) {
            inputText.append(clipboardText);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(inputText.getText().toString());
        stringBuffer.replace(startSelection, endSelection, clipboardText.toString());
        inputText.setText(stringBuffer.toString());
        inputText.append("");
    }

    public String copySelectedText(MainActivity activity) {
        EditText inputText = activity.findViewById(R.id.inputText);
        // a selection made backwards starts at its end
        int startSelection = Math.min(inputText.getSelectionStart(), inputText.getSelectionEnd());
        int endSelection = Math.max(inputText.getSelectionStart(), inputText.getSelectionEnd());
        String selectedText = inputText.getText().toString().substring(startSelection, endSelection);
        // With nothing selected the whole text is copied; unlike cutSelectedText, the field is
        // left unchanged.
        if (selectedText.length() == 0) {
            selectedText = inputText.getText().toString();
        }
        Log.d("tag", "copy selectedText " + selectedText);
        return selectedText;
    }
}
