/*
 * Keeps an EditText's hex text and a shared HsvColor in sync in both directions. User edits are
 * parsed, written into the color and passed on to the other listeners; color changes from
 * elsewhere are formatted back into the text. The format follows the EditText's filter array: the
 * shared `sixDigitFilters` array means RRGGBB with forced full alpha, and anything else means
 * AARRGGBB. `bind` starts in eight-digit mode.
 */
package app.colorpicker;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class HexColorBinder {
  public static InputFilter[] sixDigitFilters = { new HexInputFilter() };
  public static InputFilter[] eightDigitFilters = { new InputFilter.LengthFilter(8) };

  public static void bind(final EditText editText, final HsvColor color) {
    class HexWatcher implements ColorListener, TextWatcher {
      @Override
      public void onColorChanged(HsvColor picked) {
        int argb = picked.toArgb();
        // The filter check is by reference, so only the shared array selects six digits.
        // 0x80ff0000 prints as "ff0000" or "80ff0000".
        String hex = editText.getFilters() == sixDigitFilters ? String.format("%06x", argb & 0xffffff) : String.format("%08x", argb);

        // The watcher is detached while the text is set, so its own output is not parsed back as
        // an edit.
        editText.removeTextChangedListener(this);
        editText.setText(hex);
        editText.addTextChangedListener(this);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        int picked;
        try {
          // Parsing as a long allows eight digits above 7fffffff: "ffffffff" becomes -1. Empty or
          // invalid text falls back to opaque gray 0xff888888.
          picked = (int) (Long.parseLong(s.toString(), 16) & 0xffffffffL);
        } catch (NumberFormatException e) {
          picked = 0xff888888;
        }

        if (editText.getFilters() == sixDigitFilters) {
          // In six-digit mode there is no alpha in the text, so the color is made fully opaque.
          picked = picked | 0xff000000;
        }

        Color.colorToHSV(picked, color.hsv);
        color.alpha = Color.alpha(picked);
        color.notifyOthers(this);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    }

    HexWatcher hexWatcher = new HexWatcher();
    editText.addTextChangedListener(hexWatcher);
    color.listeners.add(hexWatcher);

    editText.setFilters(eightDigitFilters);
    // Setting the text again runs `onTextChanged`, which pushes the field's current text into the
    // color.
    editText.setText(editText.getText());
  }

  public static class HexInputFilter implements InputFilter {
    public final InputFilter lengthFilter = new LengthFilter(6);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // a pasted 8-digit value replacing the whole text keeps only its RGB part
      if (end - start == 8 && dend - dstart == dest.length()) {
        return source.subSequence(2, 8);
      }
      return lengthFilter.filter(source, start, end, dest, dstart, dend);
    }
  }
}
