/*
 * Builds the font list from a string-array resource. It keeps each name that opens as an asset
 * under "fonts/", ends in ttf or otf, and is not already listed.
 */
package app.font;

import android.content.Context;
import android.content.res.AssetManager;

import com.velsavel.photo.slideshow.with.music.R;

import app.logging.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FontLoader {
  public ArrayList<FontEntry> fonts = new ArrayList<>();
  public Context context;
  public AssetManager assets;

  public FontLoader(Context context) {
    this.context = context;
    assets = context.getAssets();
    fonts = collectFonts(context, fonts);
  }

  /**
   * Appends to the given list and returns that same list.
   */
  public static ArrayList<FontEntry> collectFonts(Context context, ArrayList<FontEntry> fonts) {
    String[] fontsArray = context.getResources().getStringArray(R.array.fonts_array);
    if (fontsArray != null) {
      for (String file: fontsArray) {
        boolean assetExists = false;
        try {
          // Opening and closing the stream is only a check that the asset exists.
          InputStream is = context.getAssets().open("fonts/" + file);
          is.close();
          assetExists = true;
        } catch (FileNotFoundException e) {
          LogUtils.log(new StringBuilder("assetExists failed: "), e.toString(), "IOUtilities");
          assetExists = false;
        } catch (IOException e) {
          LogUtils.log(new StringBuilder("assetExists failed: "), e.toString(), "IOUtilities");
          assetExists = false;
        }
        if(assetExists){
          String[] parts = file.split("\\.");
          // The extension is the text after the last dot, compared case-sensitively, so "A.TTF" is
          // skipped. A name with no dot is checked as a whole.
          String ext = parts[parts.length-1];
          if (ext.equals("ttf") || ext.equals("otf")) {
            boolean found = false;

            for(FontEntry fontEntry:fonts) {
              // Duplicates are matched case-insensitively against every entry, including any that
              // were in the list before the call.
              if (fontEntry.fileName.compareToIgnoreCase(file)==0)
                found = true;
            }

            if (!found)
              fonts.add(new FontEntry(file, null));
          }
        }
      }
    }
    return fonts;
  }
}
