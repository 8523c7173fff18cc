/*
 * Names a font file under the assets folder "fonts/" and loads it as a Typeface.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontEntry {


  public String fileName;

  public FontEntry(String fileName, String fontStyle) {
    this.fileName = fileName;
  }

  /**
   * Returns null if loading the asset throws.
   */
  public Typeface getTypeface(Context context) {
    Typeface tf = null;
    try {
      tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
    } catch (Exception ex) {
    }

    return tf;
  }
}
