/*
 * onCreate reads the PickerConfig from the intent, builds the grid, fills allImages and folders
 * once through loadImages, then shows the top level through showFolder(null). Every later change
 * of view or selection goes through showFolder or onCellTap, which replace shown or edit selected,
 * refresh the Done button and tell the adapter to redraw. CellAdapter draws each cell from shown,
 * showingFolders and selected, loading bitmaps through thumbnail and its cache. returnSelected is
 * the only way out with a result, and it wraps selected in SelectedImage objects in selection
 * order.
 */
package app.slideshow.editor.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.slideshow.editor.picker.builder.PickerConfig;
import app.slideshow.editor.picker.model.SelectedImage;

/**
 * Lists the device's images from MediaStore, newest first, in a grid of square cells. In folder
 * mode the folders come first and a tap opens one. selectMode 1 returns the image tapped; 2
 * toggles images, numbered in the order chosen, up to the limit, and Done returns them. The result
 * is RESULT_OK with the "selectedImages" list of SelectedImage.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_CONFIG = "pickerConfig";
    public static final String EXTRA_SELECTED = "selectedImages";

    /**
     * Never null after onCreate, since a missing extra falls back to the defaults.
     */
    public PickerConfig config;
    /** Each folder's images, in the order of allImages. */
    public final LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<>();
    /**
     * Every readable image path, newest first, in the order loadImages read them.
     */
    public final ArrayList<String> allImages = new ArrayList<>();
    /**
     * Chosen paths in the order they were chosen; a path's index here plus one is the number its
     * cell shows.
     */
    public final ArrayList<String> selected = new ArrayList<>();
    /** Folder paths while showingFolders, else image paths. */
    public ArrayList<String> shown = new ArrayList<>();
    /**
     * Set only in showFolder, and true only in folderMode at the top level.
     */
    public boolean showingFolders;

    public TextView titleView;
    public Button doneButton;
    public BaseAdapter adapter;
    /**
     * A third of the screen width in pixels, which thumbnail uses as its decode target.
     */
    public int cellSize;
    /**
     * Holds up to 60 bitmaps keyed by path; sizeOf is not overridden, so each entry counts as one
     * and the least recently used bitmap drops out past 60.
     */
    public final LruCache<String, Bitmap> thumbnails = new LruCache<>(60);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new PickerConfig();
        }
        // The theme is set before super.onCreate and setContentView, because a theme set after the
        // views are inflated would not style them.
        if (config.theme != 0) {
            setTheme(config.theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_image);

        titleView = findViewById(R.id.picker_title);
        doneButton = findViewById(R.id.picker_done);
        // Single mode returns on the first tap, so it has no Done.
        doneButton.setVisibility(config.selectMode == 1 ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });

        GridView grid = findViewById(R.id.picker_grid);
        // Three columns: on a screen 1080 pixels wide each cell, and so each thumbnail target, is
        // 360 pixels.
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new CellAdapter();
        grid.setAdapter(adapter);
        // The empty view shows whenever shown is empty, for example when no images were found or
        // MediaStore gave no cursor.
        grid.setEmptyView(findViewById(R.id.picker_empty));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellTap(position);
            }
        });

        // The lists must be filled before the first showFolder, which reads them.
        loadImages();
        showFolder(null);
    }

    /**
     * Reads the image paths from MediaStore, leaving out gifs unless showGif and files that are
     * gone.
     */
    public void loadImages() {
        // Without showGif the query keeps only rows whose MIME type is not image/gif; with showGif
        // no filter is applied.
        String selection = config.showGif ? null : MediaStore.Images.Media.MIME_TYPE + " != ?";
        String[] args = config.showGif ? null : new String[]{"image/gif"};
        // Sorted newest first by date added; only the file path column is requested, which is why
        // the loop reads index 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor both lists stay empty and the grid shows its empty view.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so every listed
                // path pointed at a real file when it was read.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                allImages.add(path);
                String folder = new File(path).getParent();
                // A folder enters the LinkedHashMap when it is first met, so folders are ordered
                // by their newest image and each folder's list stays newest first.
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<String>());
                }
                folders.get(folder).add(path);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
    }

    /**
     * Null shows the folders in folder mode, else every image; a folder path shows its images.
     */
    public void showFolder(String folder) {
        // In folder mode with null, shown becomes a new list of folder paths; in every other case
        // shown is the very list held in allImages or folders rather than a copy, so nothing may
        // edit shown.
        showingFolders = config.folderMode && folder == null;
        if (showingFolders) {
            shown = new ArrayList<>(folders.keySet());
        } else {
            shown = folder == null ? allImages : folders.get(folder);
        }
        titleView.setText(showingFolders ? config.folderTitle : config.imageTitle);
        // Done is refreshed on every switch because the selection carries across folders.
        updateDone();
        adapter.notifyDataSetChanged();
    }

    /**
     * Routes a tap by mode: a folder cell opens that folder, single mode returns at once, and
     * multiple mode toggles the image.
     */
    public void onCellTap(int position) {
        String item = shown.get(position);
        if (showingFolders) {
            showFolder(item);
            return;
        }
        if (config.selectMode == 1) {
            selected.clear();
            selected.add(item);
            returnSelected();
            return;
        }
        // remove returns true when the image was already chosen, which unchooses it; otherwise the
        // image is added only while below limit. With limit 3 and three images chosen, a fourth
        // tap changes nothing, and removing the first one renumbers the other two to 1 and 2.
        if (!selected.remove(item) && selected.size() < config.limit) {
            selected.add(item);
        }
        updateDone();
        // Every cell is redrawn, because removing one image renumbers the ones after it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Done is disabled while nothing is chosen; with two chosen its label is the picker_done text
     * followed by " (2)".
     */
    public void updateDone() {
        doneButton.setEnabled(!selected.isEmpty());
        doneButton.setText(getString(R.string.picker_done) + (selected.isEmpty() ? "" : " (" + selected.size() + ")"));
    }

    /**
     * Keeps the order of selected, so in single mode the list holds exactly one image.
     */
    public void returnSelected() {
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (String path : selected) {
            images.add(new SelectedImage(path));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECTED, images);
        // RESULT_OK is set only here; leaving with back keeps the default cancelled result and
        // returns no list.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from a folder's images goes to the folders; the selection stays.
        if (config.folderMode && !showingFolders) {
            showFolder(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Decodes the image at about the cell's size, halving until one more halving would go below.
     */
    public Bitmap thumbnail(String path) {
        // A cached bitmap is returned without decoding again.
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves only while both sides would still be at least cellSize. For a 4000 by 3000 photo
        // and cellSize 360 the sample size goes 2, 4, 8 and stops, since 3000/16 falls below 360,
        // so the bitmap comes out at about 500 by 375.
        while (options.outWidth / (options.inSampleSize * 2) >= cellSize
                && options.outHeight / (options.inSampleSize * 2) >= cellSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode is not cached, so it is tried again the next time the cell is drawn.
        if (bitmap != null) {
            thumbnails.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * A folder cell shows its newest image with its name and count; an image cell shows its
     * number in the selection, dimmed while chosen.
     */
    public class CellAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so both branches set the bitmap, alpha and label, clearing
            // whatever the previous item left on the cell.
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.picker_item_image, parent, false);
            ImageView image = cell.findViewById(R.id.picker_image);
            TextView label = cell.findViewById(R.id.picker_label);
            String item = shown.get(position);
            String text;
            if (showingFolders) {
                ArrayList<String> images = folders.get(item);
                // The first image is the folder's newest, because loadImages keeps each list
                // newest first. A folder is created only together with its first image, so the
                // list is never empty.
                image.setImageBitmap(thumbnail(images.get(0)));
                image.setAlpha(1f);
                text = new File(item).getName() + " (" + images.size() + ")";
            } else {
                // indexOf gives the selection order, so the third image chosen shows 3; -1 means
                // the image is not chosen.
                int index = selected.indexOf(item);
                image.setImageBitmap(thumbnail(item));
                image.setAlpha(index >= 0 ? 0.5f : 1f);
                text = index >= 0 ? String.valueOf(index + 1) : null;
            }
            label.setText(text);
            // An unchosen image has a null label text, so its label is hidden.
            label.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return cell;
        }
    }
}
