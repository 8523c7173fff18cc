/*
 * Static helpers with no shared state; each reads what it needs from the Context it is given. The
 * colour lists join PRESET_COLORS with rows of user_colors from ColorDatabaseHelper, the
 * transition list builds Timeline entries through effect, and the help messages keep one flag per
 * key in the app_preference SharedPreferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.bumptech.glide.Glide;

import com.velsavel.photo.slideshow.with.music.R;

import app.db.ColorDatabaseHelper;
import app.model.IndexedItem;
import app.model.Timeline;
import app.render.frame.TransitionRenderer;
import app.slideshow.editor.AppRequestManager;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.Constants.TransitionDirection;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's shared helpers: the work folder, content Uri paths, the help messages, the transition
 * effects, the colour lists of the menus, dp sizes, the colour picker's paints and the image
 * loader.
 */
public class AppUtils {

    /**
     * Colours every colour list starts with.
     */
    public static final int[] PRESET_COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED,
            0xFFFF4081, 0xFF9C27B0, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, 0xFFFF9800,
            0xFF795548};

    /**
     * The folder of the saved videos and of the work files that make them.
     */
    public static File getWorkFolder(Context context) {
        // Prefers the app's external Movies folder; when external storage is unavailable it falls
        // back to a Movies folder in internal storage.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        // mkdirs creates any missing parents and does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /**
     * The file path (the _data column) of a content Uri, or null when the provider has none.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        // Queries only _data with the caller's filter. A provider without that column gives index
        // -1 and an empty result fails moveToFirst, and both cases return null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex("_data");
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closed in finally, so the cursor is released even after the return.
            cursor.close();
        }
    }

    /**
     * Shows the help of a screen ("MAIN_HELP", "FIRST_CROP_HELP", "MUSIC_HELP",
     * "TRANSITION_HELP") the first time that screen opens.
     */
    public static void showHelpOnce(Context context, String key) {
        // An unknown key returns before the preferences are touched, so it is never marked as
        // shown.
        int message;
        switch (key) {
            case "MAIN_HELP":
                message = R.string.help_main;
                break;
            case "FIRST_CROP_HELP":
                message = R.string.help_first_crop;
                break;
            case "MUSIC_HELP":
                message = R.string.help_music;
                break;
            case "TRANSITION_HELP":
                message = R.string.help_transition;
                break;
            default:
                return;
        }
        SharedPreferences prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        // The flag is stored under the key itself and is set before the dialog opens, so any later
        // call for the same key shows nothing, even while the first dialog is still open.
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        MessageUtils.showAlertDialog(context, context.getString(message));
    }

    /**
     * The transition effects: start is the effect id, transition its icon, items the directions
     * it offers. The last entry picks a random effect.
     */
    public static ArrayList<Timeline> getTransitionEffects() {
        ArrayList<Timeline> effects = new ArrayList<>();
        // Moving effects offer the four edge directions, while zoom and fade offer only appear and
        // disappear.
        TransitionDirection[] moves = {TransitionDirection.TO_LEFT, TransitionDirection.TO_RIGHT,
                TransitionDirection.TO_TOP, TransitionDirection.TO_BOTTOM};
        TransitionDirection[] inPlace = {TransitionDirection.APPEAR, TransitionDirection.DISAPPEAR};
        effects.add(effect(TransitionRenderer.SLIDE, R.drawable.transition_slide, "Slide", moves));
        effects.add(effect(TransitionRenderer.PUSH, R.drawable.transition_push, "Push", moves));
        effects.add(effect(TransitionRenderer.WIPE, R.drawable.transition_wipe, "Wipe", moves));
        effects.add(effect(TransitionRenderer.ZOOM, R.drawable.transition_zoom, "Zoom", inPlace));
        effects.add(effect(TransitionRenderer.FADE, R.drawable.transition_fade, "Fade", inPlace));
        // Random offers every TransitionDirection, so its default is the enum's first constant.
        effects.add(effect(TransitionRenderer.RANDOM, R.drawable.transition_random, "Random", TransitionDirection.values()));
        return effects;
    }

    /**
     * Builds one Timeline from the effect id and icon. Its default direction is the first one
     * listed, stored as an ordinal, so directions must not be empty, and each direction becomes an
     * IndexedItem keyed by its ordinal. For Zoom the default is APPEAR's ordinal.
     */
    private static Timeline effect(int id, int icon, String title, TransitionDirection[] directions) {
        Timeline effect = new Timeline(id, 0, icon);
        effect.title = title;
        effect.defaultTransition = directions[0].ordinal();
        for (TransitionDirection direction : directions) {
            effect.items.add(new IndexedItem(direction.ordinal(), direction));
        }
        return effect;
    }

    /**
     * The colours offered on a screen: the presets, then the colours kept for it in user_colors,
     * newest first. The text background list starts with 100, which turns the background off.
     */
    public static ArrayList<Integer> getColors(Context context, EditorScreen screen) {
        ArrayList<Integer> colors = new ArrayList<>();
        // The 100 entry is added only for BCK_COLOR and always sits first; it is a marker rather
        // than a colour, so code drawing this list has to check for it.
        if (screen == EditorScreen.BCK_COLOR) {
            colors.add(100);
        }
        for (int color : PRESET_COLORS) {
            colors.add(color);
        }
        // Stored colours are matched to the screen by its enum name and come newest first by date,
        // after the presets. Nothing here removes repeats, so a stored colour equal to a preset
        // appears twice.
        Cursor cursor = ColorDatabaseHelper.getInstance(context).getReadableDatabase().query("user_colors",
                new String[]{"color"}, "property = ?", new String[]{screen.name()}, null, null, "date DESC");
        try {
            while (cursor.moveToNext()) {
                colors.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return colors;
    }

    /**
     * dp to pixels.
     */
    public static float dpToPx(Context context, float dp) {
        // Scales by the display density, so 8 dp is 16 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The colour picker's fill: a grey and white checkerboard that shows through transparent
     * colours.
     */
    public static Paint getCheckerboardPaint(Context context) {
        // Each square is 8 dp rounded, at least 1 px, and the tile is two squares across; at
        // density 2.5 a square is 20 px and the tile 40 by 40.
        int size = Math.max(1, Math.round(dpToPx(context, 8)));
        Bitmap tile = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(tile);
        Paint grey = new Paint();
        grey.setColor(Color.LTGRAY);
        // Grey fills the top-left and bottom-right squares over the white, and the REPEAT shader
        // tiles this into a checkerboard.
        canvas.drawRect(0, 0, size, size, grey);
        canvas.drawRect(size, size, size * 2, size * 2, grey);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        return paint;
    }

    /**
     * The colour picker's outline: a thin grey stroke.
     */
    public static Paint getOutlinePaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp wide, so it looks the same on every density.
        paint.setStrokeWidth(dpToPx(context, 1));
        paint.setColor(Color.GRAY);
        return paint;
    }

    /**
     * The image loader's request manager for the context.
     */
    public static AppRequestManager getImageLoader(Context context) {
        // Builds a new AppRequestManager on each call around Glide.get(context), the shared Glide
        // instance.
        return new AppRequestManager(Glide.get(context), null, null, context);
    }
}
