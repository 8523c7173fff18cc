/*
 * Runs the editor's bottom menus. A stack of EditorScreen values (mMenuStack) records which screen
 * is open. onClickButton pushes, swaps or pops entries as buttons are tapped, and openMenu
 * inflates the matching layouts into the property rows and wires their seek bars, color lists,
 * font list and adapters. Every value picked goes to MainActivity through applyEditorValue for the
 * screen on top of the stack, and is read back with getMenuValue. Seek bars store the value minus
 * a minimum kept in mSubMenuMinValues, so each listener adds that minimum back. The photo strip,
 * the photo grid, the transition buttons and the hand crop overlay all read and write the pages of
 * the activity's renderer.
 */
package app.slideshow.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.photo.cropper.CropImageView;
import com.rarepebble.colorpicker.ColorPickerView;

import app.font.FontEntry;
import app.font.FontLoader;
import app.model.Timeline;
import app.render.effect.CropParams;
import app.filter.PageItem;
import app.render.effect.crop.CropSettings;
import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.Constants.RecordSource;
import app.slideshow.editor.Constants.TransitionDirection;
import app.text.TextOverlay;
import app.ui.adapter.ColorAdapter;
import app.ui.adapter.FontAdapter;
import app.ui.adapter.GridDragCallback;
import app.ui.adapter.GridPhotoAdapter;
import app.ui.adapter.PhotoAdapter;
import app.ui.adapter.PhotoDragCallback;
import app.ui.adapter.RangeItemAdapter;
import app.ui.adapter.TransitionAdapter;
import app.util.MessageUtils;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the seek bar listener for single-bar screens set up by setupSeekBar, and as the color
 * picker's listener while the color panel is open.
 */
public class EditMenuController implements SeekBar.OnSeekBarChangeListener, app.colorpicker.ColorListener {

    /**
     * Activity that owns every view looked up here and stores every edited value; set once in the
     * constructor.
     */
    public MainActivity mainActivity;

    /**
     * The activity's layout must already be inflated, because the photo grid is looked up at once
     * to add its spacing.
     */
    public EditMenuController(MainActivity layoutActivity) {
        mainActivity = layoutActivity;
        // The photo grid is part of the screen, so its spacing is registered once, here.
        RecyclerView photoGrid = mainActivity.findViewById(R.id.grid_recycler_view_photos);
        photoGrid.addItemDecoration(new GridSpacingDecoration(8));
    }

    /**
     * The last element of mMenuStack is the open screen. Null when the stack is empty, which
     * applyCurrentValue and getCurrentValue treat as having nothing to edit.
     */
    public EditorScreen getCurrentMenu() {
        if (mMenuStack.size() > 0) {
            return mMenuStack.get(mMenuStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no screen is open, so a value sent before any screen has been pushed is
     * dropped.
     */
    public void applyCurrentValue(int value) {
        EditorScreen editorScreen = getCurrentMenu();
        if (editorScreen != null) {
            mainActivity.applyEditorValue(editorScreen, value);
        }
    }

    /**
     * Each call replaces the whole content of the container, so views found in it earlier are
     * detached; callers look up buttons and seek bars only after inflating. Inflating with
     * attachToRoot false and then adding the view keeps the layout's own parameters while still
     * making it the row's only child.
     */
    public final void setRowLayout(int layoutId, int subMenuId) {
        ViewGroup row = mainActivity.findViewById(layoutId);
        row.removeAllViews();
        View rowView = mainActivity.getLayoutInflater().inflate(subMenuId, row, false);
        row.addView(rowView);
    }

    /**
     * Reset to 0 whenever a color list or the font list is rebuilt.
     */
    public int scrollIndex = 0;

    /**
     * Stack of open screens, with the last element on top. Child screens are pushed with add,
     * sibling screens swap the top with replaceCurrentMenu, and the back button pops. When the
     * stack is empty, back reopens MAIN.
     */
    public ArrayList<EditorScreen> mMenuStack = new ArrayList<>();

    /**
     * -1 means a transition choice applies to all photos; otherwise it holds the index of the one
     * photo tapped in the strip in fraction mode.
     */
    public int currentPhotoIndex = -1;

    /**
     * Kept so that a later showPhotoGrid can detach it before attaching a new one.
     */
    public ItemTouchHelper mGridTouchHelper = null;

    public ItemTouchHelper mPhotoTouchHelper = null;


    /**
     * Swaps the top screen instead of pushing. Choosing shadow size after shadow color therefore
     * leaves a single entry, and one back press returns to the parent screen. With an empty stack
     * nothing is stored, but the openMenu call that follows still draws the screen.
     */
    public final void replaceCurrentMenu(EditorScreen subMenu) {
        if (mMenuStack.size() > 0) {
            mMenuStack.set(mMenuStack.size() - 1, subMenu);
        }
    }

    /**
     * Screens edited by the two time seek bars, in the same order as mSubMenuMinValues: index 0 is
     * TIME_FOR_PHOTO and index 1 is TIME_OF_TRANSITION.
     */
    public ArrayList<EditorScreen> mSubMenuWhichUseSeekBar = new ArrayList<>();

    public PhotoAdapter mDragPhotoAdapter = null;

    public GridPhotoAdapter mGridPhotoAdapter = null;

    /**
     * The column count is the number of whole item widths that fit in the screen width less a 100
     * px margin. For example, 1080 px wide with 240 px items gives floor(980 / 240) = 4 columns.
     * If reading the metrics or the dimension throws, 3 columns are used. useTiming becomes the
     * adapter's highlightEnabled flag.
     */
    public void showPhotoGrid(ArrayList<PageItem> photoList, boolean useTiming) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        int screenWidth;
        int margin = 100;
        float itemWidth;
        int gridColumnCount;
        try {
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            itemWidth = mainActivity.getResources().getDimension(R.dimen.recycle_parent_item_width_in_grid);
            float columns = (screenWidth - margin) / itemWidth;
            gridColumnCount = (int) Math.floor(columns);
        } catch (Exception e) {
            Log.d("TAG1", e.getMessage());
            gridColumnCount = 3;
        }

        RecyclerView recyclerView = mainActivity.findViewById(R.id.grid_recycler_view_photos);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager photoLayout = new GridLayoutManager(mainActivity, gridColumnCount);

        recyclerView.setLayoutManager(photoLayout);

        mGridPhotoAdapter = new GridPhotoAdapter(mainActivity, photoList, mainActivity);
        // The adapter's columnCount field receives the current RATE value, the same way setRate
        // sets it later.
        mGridPhotoAdapter.columnCount = getValue(EditorScreen.RATE);
        mGridPhotoAdapter.notifyDataSetChanged();
        mGridPhotoAdapter.highlightEnabled = useTiming;

        // the helper of an earlier opening lets go of the grid
        if (mGridTouchHelper != null) {
            mGridTouchHelper.attachToRecyclerView(null);
        }
        mGridTouchHelper = new ItemTouchHelper(new GridDragCallback(mGridPhotoAdapter));
        mGridTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(mGridPhotoAdapter);
    }

    /**
     * Stores the new ratio code and refreshes the grid so its items follow it. The crop rate
     * buttons map 4 to 1:1, 5 to 4:3, 6 to 3:4, 7 to 16:9 and 8 to 9:16. When no grid has been
     * built yet, only the value is stored.
     */
    public final void setRate(int rate) {

        applyValue(EditorScreen.RATE, rate);
        if (mGridPhotoAdapter != null) {
            mGridPhotoAdapter.columnCount = rate;
            mGridPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Value of the open screen at the moment the picker was shown; the color cancel button
     * restores it.
     */
    public int mSavedColorValue = Color.BLACK;


    @Override
    public void onColorChanged(app.colorpicker.HsvColor color) {
        ColorPickerView picker = mainActivity.findViewById(R.id.colorPicker);
        applyCurrentValue(picker.getColor());
    }

    /**
     * Returns 0 when no screen is open.
     */
    public int getCurrentValue() {
        int currentValue = 0;
        if (getCurrentMenu() != null) {
            currentValue = mainActivity.getMenuValue(getCurrentMenu());
        }
        return currentValue;
    }

    /**
     * The current value is saved first, so buttonColorCancel can undo the live changes made in the
     * picker.
     */
    public void showColorPicker() {
        mSavedColorValue = getCurrentValue();

        View layout = mainActivity.findViewById(R.id.colorPanel);
        layout.setVisibility(View.VISIBLE);
        ColorPickerView picker = mainActivity.findViewById(R.id.colorPicker);
        // Not listening while the picker is reset, so reopening it does not apply white.
        picker.color.listeners.remove(this);
        picker.setColor(Color.WHITE);
        picker.color.listeners.add(this);
    }

    /**
     * True while the picker was opened by buttonYourColor, which pushes no screen. Back then only
     * hides the panel and leaves the stack alone.
     */
    public boolean yourColorMode = false;

    /**
     * Replaces the second row with a swatch list built from the given colors; the callers pass
     * AppUtils.getColors for the screen being opened.
     */
    public final void showColorList(ArrayList<Integer> colors) {
        scrollIndex = 0;
        setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_filling_colors);

        RecyclerView recyclerView = mainActivity.findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutManager.y = true;

        ColorAdapter dataAdapter = new ColorAdapter(colors, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, Integer color) {
                // A tapped swatch is applied at once to the screen on top of the stack.
                applyCurrentValue(color);
            }
        });
        recyclerView.setAdapter(dataAdapter);
    }

    /**
     * One click handler for every editor button, dispatched on the view id. Most branches do one
     * of three things: push a child screen with add and call openMenu, swap the top for a sibling
     * with replaceCurrentMenu, or send a value for the top screen.
     */
    public void onClickButton(View view) {

        int currentValue = 0;

        int viewId = view.getId();
        switch (viewId) {
            case R.id.buttonAddPhoto:
                mainActivity.openImagePicker(MainActivity.REQUEST_ADD_PHOTO, 1);
                break;
            case R.id.buttonAllPhotos:
                // Returning to all photos: with -1, the next transition choice applies to every
                // photo.
                currentPhotoIndex = -1;
                mainActivity.showAllPhotos();
                // The button sits in the strip layout that showDragPhotoList inflates, and that
                // same method sets mDragPhotoAdapter.
                mDragPhotoAdapter.notifyDataSetChanged();
                hideTransitionButtons();
                break;
            case R.id.buttonShadowColor:
                replaceCurrentMenu(EditorScreen.SHADOW_COLOR);
                openMenu(EditorScreen.SHADOW_COLOR, view);
                break;
            case R.id.buttonListenRecord:
                // Playback needs a finished recording. Without an output file the tap does
                // nothing.
                if (mainActivity.audioRecorder.outputFile != null) {
                    mainActivity.audioRecorder.playFile(mainActivity.audioRecorder.outputFile.getAbsolutePath(), 0);
                }
                break;
            case R.id.buttonCropPhoto:
                if (mGridPhotoAdapter != null) {
                    // The grid's selected index is passed with mode 1 here and mode 2 in the next
                    // branch. The buttonProp variants further down pass -1 instead of an index.
                    mainActivity.setPageMode(mGridPhotoAdapter.selectedIndex, 1);
                    mGridPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonDoNotCropPhoto:
                if (mGridPhotoAdapter != null) {
                    mainActivity.setPageMode(mGridPhotoAdapter.selectedIndex, 2);
                    mGridPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonSelectMusic:
                // Playback is paused before handing over to the picker. The chosen track comes
                // back through the activity result with REQUEST_CODE_MUSIC.
                mainActivity.pauseIfPlaying();
                try {
                    mainActivity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), MainActivity.REQUEST_CODE_MUSIC);
                } catch (Exception exception) {
                    // no audio picker app: fall back to the file picker
                    mainActivity.selectedDocs = new ArrayList<>();
                    e.a.b_2 pickerBuilder = new e.a.b_2();
                    e.a.d_2 pickerManager = ((e.a.d_2) null).m;
                    ((e.a.d_2) null).e_4.clear();
                    ((e.a.d_2) null).d.clear();
                    ((e.a.d_2) null).f.clear();
                    ((e.a.d_2) null).a = -1;
                    ((e.a.d_2) null).a = 1;
                    pickerBuilder.a(mainActivity.selectedDocs);
                    pickerBuilder.a("Audio", Constants.audioExtensions);
                    e.a.d_2 sameManager = ((e.a.d_2) null).m;
                    ((e.a.d_2) null).h = false;
                    e.a.d_2 managerAgain = ((e.a.d_2) null).m;
                    ((e.a.d_2) null).i = false;
                    pickerBuilder.a(mainActivity);
                }
                break;
            case R.id.buttonNewRecord:
                // checkSelfPermission returns 0 when the permission is granted, so recording
                // starts only if microphone access is already held. Otherwise the request is made
                // and this tap ends; the answer arrives in the activity's permission callback with
                // PERMISSION_TRANSFER_RECORDED_MUSIC.
                if (Build.VERSION.SDK_INT >= 23 && mainActivity.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    mainActivity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, MainActivity.PERMISSION_TRANSFER_RECORDED_MUSIC);
                    break;
                }
                mainActivity.startRecordingWithDelay();
                break;
            case R.id.buttonRecordMusic:
                // Any playing preview is released before the record screen opens.
                mainActivity.audioRecorder.releasePlayer();
                mMenuStack.add(EditorScreen.RECORD_MUSIC);
                openMenu(EditorScreen.RECORD_MUSIC, view);
                // Sets the record screen's initial button states: listening needs an existing
                // output file, a new recording can start, and stop starts disabled. Each lookup is
                // null-checked.
                if (mainActivity.audioRecorder.outputFile == null) {
                    Button buttonListenRecord = mainActivity.findViewById(R.id.buttonListenRecord);
                    if (buttonListenRecord != null) {
                        buttonListenRecord.setEnabled(false);
                    }
                }
                Button buttonNewRecord = mainActivity.findViewById(R.id.buttonNewRecord);
                if (buttonNewRecord != null) {
                    buttonNewRecord.setEnabled(true);
                }
                Button buttonStopRecord = mainActivity.findViewById(R.id.buttonStopRecord);
                if (buttonStopRecord != null) {
                    buttonStopRecord.setEnabled(false);
                }
                break;
            case R.id.buttonDefaultMusic:
                mainActivity.audioRecorder.releasePlayer();
                // duration -1 clears the measured length before switching to the default source.
                mainActivity.audioRecorder.duration = -1;
                mainActivity.audioRecorder.source = RecordSource.DEFAULT;
                mainActivity.audioRecorder.playAt(0);
                MessageUtils.showSnackbar(mainActivity.findViewById(R.id.parentContainer), mainActivity.getString(R.string.select_default_music));
                break;
            case R.id.buttonWithoutMusic:
                mainActivity.audioRecorder.releasePlayer();
                mainActivity.audioRecorder.source = RecordSource.WITHOUT;
                MessageUtils.showSnackbar(mainActivity.findViewById(R.id.parentContainer), mainActivity.getString(R.string.select_without_music));
                break;
            case R.id.buttonMusic:
                mMenuStack.add(EditorScreen.MUSIC);
                openMenu(EditorScreen.MUSIC, view);

                AppUtils.showHelpOnce(mainActivity, "MUSIC_HELP");

                break;
            // Tapping the preview surface acts like the play/pause button.
            case R.id.btnPlayOrPause:
            case R.id.frame_surface:
                mainActivity.pausePlayback();
                break;

            case R.id.buttonStopRecord:
                mainActivity.handleRecordRequest(true, true);
                break;
            case R.id.checkBoxRepeatMusic:
            case R.id.imgRepeatMusic:
                // The checkbox and its image both toggle looping. The checkbox is set explicitly
                // so that an image tap also shows the new state. The labels are refreshed because
                // the music time shows the video length while looping.
                boolean newLoop = !mainActivity.audioRecorder.looping;
                mainActivity.audioRecorder.looping = newLoop;
                CheckBox checkBox = mainActivity.findViewById(R.id.checkBoxRepeatMusic);
                if (checkBox != null) {
                    checkBox.setChecked(newLoop);
                }
                updateTimeLabels();
                break;
            case R.id.buttonRatioCrop:
                mMenuStack.add(EditorScreen.RATIO_PROP);
                openMenu(EditorScreen.RATIO_PROP, view);
                break;
            case R.id.buttonRate4To3:
                // These buttons store the ratio code only. Unlike the buttonCropRate group below,
                // they leave the photo grid adapter untouched.
                applyValue(EditorScreen.RATE, 5);
                break;

            case R.id.buttonRate3To4:
                applyValue(EditorScreen.RATE, 6);
                break;
            case R.id.buttonRate9To16:
                applyValue(EditorScreen.RATE, 8);
                break;

            case R.id.buttonRate16To9:
                applyValue(EditorScreen.RATE, 7);
                break;

            case R.id.buttonRate1To1:
                applyValue(EditorScreen.RATE, 4);
                break;
            case R.id.buttonText:
                mMenuStack.add(EditorScreen.TEXT);
                openMenu(EditorScreen.TEXT, view);
                break;
            case R.id.buttonTextColor:
                mMenuStack.add(EditorScreen.COLOR_FILLING);
                openMenu(EditorScreen.COLOR_FILLING, view);
                break;
            case R.id.buttonTime:
                mMenuStack.add(EditorScreen.TIME);

                openMenu(EditorScreen.TIME, view);
                break;
            case R.id.buttonPropCropPhoto:
                // crop photos
                if (mGridPhotoAdapter != null) {
                    mainActivity.setPageMode(-1, 1);
                    mGridPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonBckTransparency:
                replaceCurrentMenu(EditorScreen.BCK_TRANSPARENCY);
                openMenu(EditorScreen.BCK_TRANSPARENCY, view);
                break;
            case R.id.buttonPropDoNotCropPhoto:
                if (mGridPhotoAdapter != null) {
                    mainActivity.setPageMode(-1, 2);
                    mGridPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonPhoto:
                mainActivity.pauseIfPlaying();
                mMenuStack.add(EditorScreen.PHOTO);
                openMenu(EditorScreen.PHOTO, view);
                break;
            case R.id.buttonAlignRight:
                applyCurrentValue(2);
                break;
            case R.id.buttonAlignLeft:
                applyCurrentValue(0);
                break;
            case R.id.buttonDeletePhoto:
                // Deleting needs a selected grid photo; without one, the user is asked to choose a
                // photo.
                if (mGridPhotoAdapter.getSelectedItem() == null) {
                    MessageUtils.showAlertDialog(mainActivity, mainActivity.getString(R.string.message_choose_photo));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage(R.string.confirm_delete_photo);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // delete current photo
                            GridPhotoAdapter adapter = mGridPhotoAdapter;
                            // The index is checked again when OK is pressed, because the dialog is
                            // answered later and the list or the selection can change in the
                            // meantime.
                            int selectedIndex = adapter.selectedIndex;
                            if (selectedIndex >= 0 && selectedIndex < adapter.photos.size()) {
                                adapter.photos.remove(selectedIndex);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) adapter.context).updateTextTimeScale();
                            }
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                }
                break;
            case R.id.buttonMovePhotoToRight:
                // Without a grid the handler returns at once. Otherwise the selected photo is
                // moved to the neighbouring index: +1 here, and -1 in the left-move branch.
                if (mGridPhotoAdapter == null) {
                    return;
                }
                PageItem page = mGridPhotoAdapter.getSelectedItem();
                if (page == null) {
                    MessageUtils.showAlertDialog(mainActivity, mainActivity.getString(R.string.message_choose_photo));
                } else {
                    mGridPhotoAdapter.movePhoto(
                            mGridPhotoAdapter.selectedIndex,
                            mGridPhotoAdapter.selectedIndex + 1);
                }
                break;
            case R.id.buttonMovePhotoToLeft:
                if (mGridPhotoAdapter == null) {
                    return;
                }
                page = mGridPhotoAdapter.getSelectedItem();
                if (page == null) {
                    MessageUtils.showAlertDialog(mainActivity, mainActivity.getString(R.string.message_choose_photo));
                } else {
                    mGridPhotoAdapter.movePhoto(
                            mGridPhotoAdapter.selectedIndex,
                            mGridPhotoAdapter.selectedIndex - 1);
                }
                break;
            case R.id.buttonYourColor:
                yourColorMode = true;
                showColorPicker();
                break;
            case R.id.buttonBck:
                // BCK itself is not pushed. openMenu(BCK) pushes BCK_COLOR, so back from the
                // background screen returns straight to the screen underneath.
                openMenu(EditorScreen.BCK, view);
                break;
            case R.id.buttonBckColorTransition:
                // Prevents the same screen from being pushed twice on repeated taps, so a single
                // back press leaves it.
                if (getCurrentMenu() != EditorScreen.BCK_COLOR_TRANSITION) {
                    mMenuStack.add(EditorScreen.BCK_COLOR_TRANSITION);
                }
                showColorPicker();
                break;
            case R.id.buttonBckColor:
                replaceCurrentMenu(EditorScreen.BCK_COLOR);
                openMenu(EditorScreen.BCK_COLOR, view);
                break;
            case R.id.buttonColorReady:
                // Ready keeps the colors already applied live by onColorChanged. Cancel first
                // re-applies the value saved in showColorPicker.
                hideColorPanel();
                break;
            case R.id.buttonColorCancel:
                applyCurrentValue(mSavedColorValue);
                hideColorPanel();
                break;
            case R.id.buttonStrokeColor:
                replaceCurrentMenu(EditorScreen.STROKE_COLOR);
                openMenu(EditorScreen.STROKE_COLOR, view);
                break;
            case R.id.buttonTextShadow:
                mMenuStack.add(EditorScreen.SHADOW);
                openMenu(EditorScreen.SHADOW, view);
                break;
            case R.id.buttonTextStroke:
                mMenuStack.add(EditorScreen.STROKE);
                openMenu(EditorScreen.STROKE, view);
                break;
            case R.id.buttonProperties:
                mMenuStack.add(EditorScreen.PROPS);
                openMenu(EditorScreen.PROPS, view);
                break;
            case R.id.buttonStrokeSize:
                replaceCurrentMenu(EditorScreen.STROKE_SIZE);
                openMenu(EditorScreen.STROKE_SIZE, view);
                break;
            case R.id.buttonShadowSize:
                replaceCurrentMenu(EditorScreen.SHADOW_SIZE);
                openMenu(EditorScreen.SHADOW_SIZE, view);
                break;
            case R.id.buttonTextSize:
                mMenuStack.add(EditorScreen.TEXTSIZE);
                openMenu(EditorScreen.TEXTSIZE, view);
                break;
            case R.id.buttonStrokeTransparency:
                replaceCurrentMenu(EditorScreen.STROKE_TRANSPARENCY);
                openMenu(EditorScreen.STROKE_TRANSPARENCY, view);
                break;
            case R.id.buttonShadowShift:
                replaceCurrentMenu(EditorScreen.SHADOW_SHIFT);
                openMenu(EditorScreen.SHADOW_SHIFT, view);
                break;
            case R.id.buttonShadowTransparency:
                replaceCurrentMenu(EditorScreen.SHADOW_TRANSPARENCY);
                openMenu(EditorScreen.SHADOW_TRANSPARENCY, view);
                break;
            case R.id.buttonTextTransparency:
                mMenuStack.add(EditorScreen.TEXT_TRANSPARENCY);
                openMenu(EditorScreen.TEXT_TRANSPARENCY, view);
                break;
            case R.id.buttonTextAlign:
                mMenuStack.add(EditorScreen.ALIGN);
                openMenu(EditorScreen.ALIGN, view);
                break;
            case R.id.buttonTextFont:
                mMenuStack.add(EditorScreen.FONT);
                openMenu(EditorScreen.FONT, view);
                break;
            case R.id.seekBar_minus:
                // The minus button only works on seek-bar screens. Example with shadow shift
                // (range 3..20) at 7: the progress becomes 7 - 1 - 3 = 3, and onProgressChanged,
                // which also fires for setProgress, adds the minimum back and applies 6. At 3, a
                // toast reports that the minimum is reached.
                if (mSubMenuMinValues.size() == 0) {
                    return;
                }
                currentValue = getCurrentValue();

                if (currentValue <= mSubMenuMinValues.get(0)) {
                    Toast toast = Toast.makeText(mainActivity, R.string.is_min, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                SeekBar seekBar = mainActivity.findViewById(R.id.seekBar);
                // getCurrentValue returns the value, not the progress,
                // so the minimal value has to be subtracted
                seekBar.setProgress((currentValue - 1) - mSubMenuMinValues.get(0));
                break;
            case R.id.seekBar_plus:
                // Example with shadow shift at 7: the value becomes 8, the progress 8 - 3 = 5, and
                // the value is also applied directly. At the maximum stored in mSubMenuMaxValues,
                // a toast reports it.
                if (mSubMenuMinValues.size() == 0) {
                    return;
                }
                currentValue = getCurrentValue();

                if (currentValue >= mSubMenuMaxValues.get(0)) {
                    Toast toast = Toast.makeText(mainActivity, R.string.is_max, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                seekBar = mainActivity.findViewById(R.id.seekBar);
                currentValue++;
                // getCurrentValue returns the value, not the progress,
                // so the minimal value has to be subtracted
                seekBar.setProgress(currentValue - mSubMenuMinValues.get(0));
                // apply the new value
                applyCurrentValue(currentValue);
                break;
            case R.id.buttonTransitioRight:
                selectTransition(TransitionDirection.TO_RIGHT);
                break;
            case R.id.buttonTransitionLeft:
                selectTransition(TransitionDirection.TO_LEFT);
                break;
            case R.id.buttonTransitionAppear:
                selectTransition(TransitionDirection.APPEAR);
                break;
            case R.id.buttonTransitionDisAppear:
                selectTransition(TransitionDirection.DISAPPEAR);
                break;
            case R.id.buttonTransitionUp:
                selectTransition(TransitionDirection.TO_TOP);
                break;
            case R.id.buttonTransitionDown:
                selectTransition(TransitionDirection.TO_BOTTOM);
                break;

            case R.id.buttonTransition:
                // The transition menu opens in all-photos mode. The strip is shown in fraction
                // mode, so a tap on a photo makes it the single target.
                currentPhotoIndex = -1;

                mMenuStack.add(EditorScreen.TRANSITION);
                showDragPhotoList(mainActivity.renderer.pages, true);
                openMenu(EditorScreen.TRANSITION, view);

                AppUtils.showHelpOnce(mainActivity, "TRANSITION_HELP");
                break;
            case R.id.buttonAlignCenter:
                applyCurrentValue(1);
                break;
            case R.id.buttonCropRate1To1:
                // Unlike the buttonRate group, setRate also refreshes the grid.
                setRate(4);
                break;
            case R.id.buttonCropRate4To3:
                setRate(5);
                break;
            case R.id.buttonCropRate3To4:
                setRate(6);
                break;
            case R.id.buttonCropRate16To9:
                setRate(7);
                break;
            case R.id.buttonCropRate9To16:
                setRate(8);
                break;
            case R.id.buttonHandyCropPhoto: {
                // Hand crop needs a selected grid photo. The overlay is shown and emptied right
                // away, and null is passed as the initial crop window before the new image
                // arrives.
                if (mGridPhotoAdapter == null) {
                    return;
                }
                if (mGridPhotoAdapter.getSelectedItem() == null) {
                    MessageUtils.showAlertDialog(mainActivity, mainActivity.getString(R.string.message_choose_photo));
                    return;
                }
                // open handycrop
                View viewHandyCropPhotoView = mainActivity.findViewById(R.id.handyCropPhotoView);
                viewHandyCropPhotoView.setVisibility(View.VISIBLE);

                CropImageView cropImageView = mainActivity.findViewById(R.id.cropImageViewMain);
                cropImageView.clearImage();
                cropImageView.cropOverlayView.setInitialCropWindowRect(null);

                ((d.b.a.j) Glide.getRetriever(mainActivity).get(mainActivity)
                        .a(Uri.fromFile(new File(mGridPhotoAdapter.getSelectedItem().path)))
                        .a(d.b.a.o.n.k.a))
                        .a_6(new d.b.a.s.g().a(1000, 1000))
                        .a(new d.b.a.s.k.g(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void a(Object resource, d.b.a.s.l.d_2 transition) {
                        // The renderer's rate code picks the crop frame: 4 gives 1:1, 5 gives 4:3,
                        // 6 gives 3:4, 8 gives 9:16 and 7 gives 16:9. Any other value leaves the
                        // ratio as it was.
                        Drawable drawable = (Drawable) resource;

                        Log.d("TAG3", "onResourceReady");
                        cropImageView.setImageBitmap(TransitionRenderer.drawableToBitmap(drawable));
                        cropImageView.setAutoZoomEnabled(false);
                        int rate = mainActivity.renderer.rate;
                        if (rate == 4) {
                            cropImageView.setAspectRatio(1, 1);
                        } else if (rate == 5) {
                            cropImageView.setAspectRatio(4, 3);
                        } else if (rate == 6) {
                            cropImageView.setAspectRatio(3, 4);
                        } else if (rate == 8) {
                            cropImageView.setAspectRatio(9, 16);
                        } else if (rate == 7) {
                            cropImageView.setAspectRatio(16, 9);
                        }

                        // The crop output size is set to 600 by 450 on the overlay's settings each
                        // time an image loads.
                        CropSettings cropSettings = cropImageView.cropOverlayView.cropSettings;
                        cropSettings.outputWidth = 600;
                        cropSettings.outputHeight = 450;
                    }

                    @Override
                    public void a(Drawable drawable) {
                        // On failure only a log line is written, and the overlay stays open and
                        // empty.
                        Log.d("TAG3", "onLoadFailed");
                    }
                });

                // The screen is pushed and opened at once, without waiting for the image.
                mMenuStack.add(EditorScreen.HANDYCROP);
                openMenu(EditorScreen.HANDYCROP, view);
                break;
            }
            case R.id.buttonRotateCCW:
            case R.id.buttonRotateCCW2:
                // Both rotate button pairs act on the same crop view: counter-clockwise passes 90
                // and clockwise passes -90.
                CropImageView cropImageView = mainActivity.findViewById(R.id.cropImageViewMain);
                if (cropImageView != null) {
                    cropImageView.rotateImage(90);
                }
                break;
            case R.id.buttonRotateCW:
            case R.id.buttonRotateCW2:
                cropImageView = mainActivity.findViewById(R.id.cropImageViewMain);
                if (cropImageView != null) {
                    cropImageView.rotateImage(-90);
                }
                break;
            case R.id.buttonReadyHandyCrop:
                // Applying the crop writes the crop view's parameters onto the page at the grid's
                // selected index, with crop type 3. An index beyond the page list is skipped.
                int photoIndex = mGridPhotoAdapter.selectedIndex;

                cropImageView = mainActivity.findViewById(R.id.cropImageViewMain);
                CropParams cropParams = cropImageView.getCroppedParams();

                TransitionRenderer transitionRenderer = mainActivity.renderer;
                if (photoIndex < transitionRenderer.pages.size()) {
                    transitionRenderer.pages.get(photoIndex).setCropType(3);
                    transitionRenderer.pages.get(photoIndex).cropParams = cropParams;
                }

                // The overlay is closed, the photo rows are restored directly and HANDYCROP is
                // popped here. Going through openMenu(PHOTO) would run showPhotoGrid and build a
                // new grid adapter; this way the existing one is only refreshed.
                View viewHandyCropPhotoView = mainActivity.findViewById(R.id.handyCropPhotoView);
                viewHandyCropPhotoView.setVisibility(View.GONE);

                setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_photo_params_row1);
                setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_photo_params_row2);
                if (mMenuStack.size() > 0) {
                    mMenuStack.remove(mMenuStack.size() - 1);
                }
                mGridPhotoAdapter.notifyDataSetChanged();
                break;
            case R.id.buttonBack:
                // Back first undoes what the open screen set up, then pops it and reopens whatever
                // is now on top, or MAIN when the stack is empty. The your-color panel is closed
                // on its own, without a pop, because buttonYourColor pushes nothing.
                if (yourColorMode) {
                    hideColorPanel();
                    break;
                }
                else if (getCurrentMenu() == EditorScreen.FIRST_CROP) {
                    // Leaving FIRST_CROP hides the full photo layout, shows the preview surface
                    // and strip again, and clears Glide's memory cache.
                    mainActivity.findViewById(R.id.all_photo_layout).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.frame_surface).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.photosRecycle).setVisibility(View.VISIBLE);
                    Glide.get(mainActivity).clearMemory();
                    AppUtils.showHelpOnce(mainActivity, "MAIN_HELP");
                } else if (getCurrentMenu() == EditorScreen.MUSIC) {

                    // Leaving the music screen releases the player unless the renderer's finished
                    // flag is set.
                    if (!mainActivity.renderer.finished) {
                        mainActivity.audioRecorder.releasePlayer();
                    }
                } else if (getCurrentMenu() == EditorScreen.BCK_COLOR_TRANSITION) {
                    hideColorPanel();
                } else if (getCurrentMenu() == EditorScreen.RECORD_MUSIC) {
                    // Leaving the record screen calls handleRecordRequest(true, false), whereas
                    // the stop button uses (true, true), and then releases the player.
                    mainActivity.handleRecordRequest(true, false);
                    mainActivity.audioRecorder.releasePlayer();
                } else if (getCurrentMenu() == EditorScreen.TRANSITION
                        || getCurrentMenu() == EditorScreen.TEXT
                        || getCurrentMenu() == EditorScreen.TIME) {
                    // Leaving the transition, text or time screen redraws the strip in normal
                    // mode, which clears page selection. TEXT and TIME set mDragPhotoAdapter to
                    // null, so this inflates the strip again in place of their own row.
                    showDragPhotoList(mainActivity.renderer.pages, false);

                } else if (getCurrentMenu() == EditorScreen.PHOTO) {
                    // Leaving the photo screen reverses openMenu(PHOTO): the strip and the surface
                    // come back and the grid is hidden.
                    mainActivity.findViewById(R.id.photosRecycle).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.all_photo_layout).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.frame_surface).setVisibility(View.VISIBLE);
                    if (mDragPhotoAdapter != null) {
                        mDragPhotoAdapter.notifyDataSetChanged();
                    }
                } else if (getCurrentMenu() == EditorScreen.HANDYCROP) {
                    // Leaving hand crop without pressing ready discards the crop: the overlay is
                    // only hidden and the page is left unchanged.
                    mainActivity.findViewById(R.id.handyCropPhotoView).setVisibility(View.GONE);
                } else if (getCurrentMenu() == EditorScreen.RATIO_PROP) {
                    // when back from ratio crop menu
                    mMenuStack.remove(mMenuStack.size() - 1); // return back to properties menu

                    setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_photo_params_row1);
                    setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_photo_params_row2);

                    // the rate may have changed, so the button text is updated
                    updateRateButtonText();
                    return;
                }

                if (mMenuStack.size() > 0) {
                    mMenuStack.remove(mMenuStack.size() - 1);
                }

                // When the pop empties the stack, MAIN is drawn. openMenu receives null, so
                // currentView keeps the last tapped button.
                EditorScreen subMenu = EditorScreen.MAIN;

                if (mMenuStack.size() > 0) {
                    subMenu = mMenuStack.get(mMenuStack.size() - 1);
                }
                openMenu(subMenu, null);
                break;
            case R.id.btnAllPhotos:
                if (mGridPhotoAdapter != null) {
                    // Clears the grid selection. The crop and do-not-crop buttons then pass -1 as
                    // the index to setPageMode.
                    mGridPhotoAdapter.selectedIndex = -1;
                    mGridPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.aboutMusic:
                MessageUtils.showAlertDialog(mainActivity, "My music");

                break;
        }
    }

    /**
     * The direction buttons start hidden and the background color transition button is shown. The
     * check on buttonTransitionUp makes this a no-op when the transition rows are not inflated.
     */
    public void hideTransitionButtons() {
        if (mainActivity.findViewById(R.id.buttonTransitionUp) != null) {
            mainActivity.findViewById(R.id.buttonTransitionUp).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonTransitionDown).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonTransitionLeft).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonTransitioRight).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonTransitionAppear).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonTransitionDisAppear).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.buttonBckColorTransition).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while the strip is shown for the transition menu. Only then does initPhotoMenuWithIndex
     * turn a photo tap into a single target.
     */
    public boolean mFractionLevel = false;

    /**
     * If the strip adapter already exists, the strip only switches mode and redraws. Otherwise the
     * strip layout is inflated into photosRecycle, and a new adapter and drag helper are built.
     * Normal mode hides the all photos button and clears page selection; fraction mode shows it
     * and calls showAllPhotos.
     */
    public void showDragPhotoList(ArrayList<PageItem> pages, boolean fractionLevel) {
        mFractionLevel = fractionLevel;
        if (mDragPhotoAdapter != null) {
            Button buttonAllPhotos = mainActivity.findViewById(R.id.buttonAllPhotos);
            if (!fractionLevel) {
                if (buttonAllPhotos != null) {
                    buttonAllPhotos.setVisibility(View.GONE);
                }
                mainActivity.renderer.resetSelection();
            } else {
                if (buttonAllPhotos != null) {
                    buttonAllPhotos.setVisibility(View.VISIBLE);
                }
                mainActivity.showAllPhotos();
            }
            mDragPhotoAdapter.notifyDataSetChanged();
            return;
        }

        setRowLayout(R.id.photosRecycle, R.layout.submenu_drag_photos);

        Button buttonAllPhotos = mainActivity.findViewById(R.id.buttonAllPhotos);
        if (!fractionLevel) {
            buttonAllPhotos.setVisibility(View.GONE);
            mainActivity.renderer.resetSelection();
        } else {
            buttonAllPhotos.setVisibility(View.VISIBLE);
            mainActivity.showAllPhotos();
        }

        RecyclerView recyclerView = (RecyclerView) mainActivity.findViewById(R.id.horizontal_recycler_view_photos);
        RecyclerView.LayoutManager photoLayout = new LinearLayoutManager(0, false);


        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(photoLayout);

        // Effect items are passed when a renderer exists; otherwise the adapter gets null.
        ArrayList effectItemList = null;
        if (mainActivity.renderer != null) {
            effectItemList = mainActivity.renderer.effectItems;
        }
        mDragPhotoAdapter = new PhotoAdapter(mainActivity, pages, effectItemList, mainActivity);

        mPhotoTouchHelper = new ItemTouchHelper(new PhotoDragCallback(mDragPhotoAdapter));
        mPhotoTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mDragPhotoAdapter);
    }

    /**
     * A photo tapped in the strip. In fraction mode (the transition menu) it becomes the one photo
     * the next transition applies to, and only it is marked; elsewhere nothing changes.
     */
    public void initPhotoMenuWithIndex(int index) {
        // Taps outside fraction mode, or with an index outside the page list, are ignored.
        if (!mFractionLevel || index < 0 || index >= mainActivity.renderer.pages.size()) {
            return;
        }
        // The index becomes the single-photo target that selectTransition uses.
        currentPhotoIndex = index;
        mainActivity.renderer.resetSelection();
        mainActivity.renderer.pages.get(index).selected = true;
        hideTransitionButtons();
        mDragPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each direction to its button. Any other value returns 0.
     */
    public final int getTransitionButtonId(TransitionDirection transition) {

        switch (transition) {
            case TO_LEFT:
                return R.id.buttonTransitionLeft;
            case TO_RIGHT:
                return R.id.buttonTransitioRight;
            case TO_TOP:
                return R.id.buttonTransitionUp;
            case TO_BOTTOM:
                return R.id.buttonTransitionDown;
            case APPEAR:
                return R.id.buttonTransitionAppear;
            case DISAPPEAR:
                return R.id.buttonTransitionDisAppear;
        }
        return 0;
    }

    /**
     * The directions chosen so far. In all-photos mode the buttons toggle entries in it, but a
     * removal never empties it. In single-photo mode only entry 0 is replaced and used.
     */
    public ArrayList<TransitionDirection> mCurrentTransitions = new ArrayList<>();

    public final void selectTransition(TransitionDirection transition) {
        // a single photo is selected: it keeps only one transition
        if (currentPhotoIndex != -1) {
            // The button of the direction being replaced goes back to the bck_active1 background,
            // and the new direction's button gets bck_active.
            if (mCurrentTransitions.size() > 0) {
                mainActivity.findViewById(getTransitionButtonId(mCurrentTransitions.get(0))).setBackgroundResource(R.drawable.bck_active1);
                mCurrentTransitions.set(0, transition);
            } else {
                mCurrentTransitions.add(0, transition);
            }
            mainActivity.findViewById(getTransitionButtonId(transition)).setBackgroundResource(R.drawable.bck_active);
        } else {
            // In all-photos mode a new direction is added and highlighted. A chosen one is removed
            // only if another remains: with only TO_LEFT chosen, tapping TO_LEFT again returns
            // with no change.
            if (!mCurrentTransitions.contains(transition)) {
                mainActivity.findViewById(getTransitionButtonId(transition)).setBackgroundResource(R.drawable.bck_active);
                mCurrentTransitions.add(transition);
            } else {
                if (mCurrentTransitions.size() > 1) {
                    mainActivity.findViewById(getTransitionButtonId(transition)).setBackgroundResource(R.drawable.bck_active1);
                    mCurrentTransitions.remove(transition);
                } else {
                    return; // delete nothing
                }
            }
        }
        // The renderer is changed only when it has items and the target index is below the slide
        // count; -1 always passes that index check.
        TransitionRenderer renderer = mainActivity.renderer;
        if (renderer.getItemCount() > 0) {
            if (currentPhotoIndex < renderer.slides.size()) {
                if (currentPhotoIndex == -1) {
                    // all photos: each one gets a random transition from the selection
                    for (int i = 0; i < renderer.effectItems.size(); i++) {
                        // For example, with TO_LEFT and APPEAR chosen, each effect item
                        // independently gets one of the two from renderer.random, so the mix
                        // changes on every button tap.
                        renderer.setTransition(mCurrentTransitions.get(renderer.random.nextInt(mCurrentTransitions.size())), i);
                    }
                } else {
                    renderer.setTransition(mCurrentTransitions.get(0), currentPhotoIndex);
                }
                renderer.refresh();
            }
        }
    }

    /**
     * The video label shows the renderer's total time. The music label shows the same total while
     * looping, and the track's own length otherwise. For a 30 s show with a 12 s track, music
     * shows 12 s, and 30 s once looping is on. The repeat checkbox is synced as well.
     */
    public final void updateTimeLabels() {
        boolean looping;
        float totalTime;
        looping = mainActivity.audioRecorder.looping;
        totalTime = mainActivity.renderer.getTotalTime();

        TextView videoTime = mainActivity.findViewById(R.id.videoTime);
        if (videoTime != null) {
            videoTime.setText(
                    mainActivity.formatTime(totalTime));
        }
        float musicDuration = mainActivity.audioRecorder.getDurationSeconds();
        TextView musicTime = mainActivity.findViewById(R.id.musicTime);
        if (musicTime != null) {
            musicTime.setText(
                    looping ? mainActivity.formatTime(totalTime)
                            : mainActivity.formatTime(musicDuration));
        }

        CheckBox checkBox = mainActivity.findViewById(R.id.checkBoxRepeatMusic);
        if (checkBox != null) {
            checkBox.setChecked(looping);
        }
    }

    /**
     * Used for the two time seek bars. Unlike setupSeekBar, it appends to the min and max lists,
     * so the order of calls decides each bar's index. A 5..50 range with value 12 gives max 45 and
     * progress 7.
     */
    public final void setupSeekBarRange(SeekBar s, int minValue, int maxValue, int currentValue) {
        // progress starts from zero, so values are shifted by the minimum
        s.setMax(maxValue - minValue);
        s.setProgress(currentValue - minValue);
        mSubMenuMinValues.add(minValue);
        mSubMenuMaxValues.add(maxValue);
    }

    /**
     * Sets the ratio button label from the RATE value. Values other than 4 to 8 leave the label as
     * it is.
     */
    public final void updateRateButtonText() {
        Button buttonRatioCrop = mainActivity.findViewById(R.id.buttonRatioCrop);
        if (buttonRatioCrop != null) {
            int rate = getValue(EditorScreen.RATE);
            if (rate == 5) {
                buttonRatioCrop.setText(R.string.rate_4_3);
            } else if (rate == 6) {
                buttonRatioCrop.setText(R.string.rate_3_4);
            } else if (rate == 7) {
                buttonRatioCrop.setText(R.string.rate_16_9);
            } else if (rate == 8) {
                buttonRatioCrop.setText(R.string.rate_9_16);
            } else if (rate == 4) {
                buttonRatioCrop.setText(R.string.rate_1_1);
            }
        }
    }

    /**
     * Branches that set rowLayoutId fall through and inflate that layout into the second row. The
     * others fill their rows themselves and return, and unknown screens change nothing.
     */
    public void openMenu(EditorScreen subMenu, View view) {
        // currentView keeps the last tapped button. Calls from back pass null and leave it
        // unchanged.
        if (view != null) {
            currentView = view;
        }
        int rowLayoutId;
        if (subMenu == EditorScreen.MAIN) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.main_menu_first_row);
            rowLayoutId = R.layout.main_menu_second_row;
        } else if (subMenu == EditorScreen.PHOTO) {
            // The photo screen pauses playback and stops the surface's rendering before hiding it,
            // then shows the full photo grid in place of the strip. It returns once the grid is
            // built, because both rows are already filled.
            mainActivity.pauseIfPlaying();
            if (mainActivity.frameSurfaceView != null) {
                mainActivity.frameSurfaceView.setRunning(false);
            }
            mainActivity.findViewById(R.id.frame_surface).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.photosRecycle).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.all_photo_layout).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.layoutWithPhotoButtons).setVisibility(View.VISIBLE);

            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_photo_params_row1);
            setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_photo_params_row2);

            updateRateButtonText();
            showPhotoGrid(mainActivity.renderer.pages, true);
            return;
        } else if (subMenu == EditorScreen.HANDYCROP) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_handy_crop_row1);
            rowLayoutId = R.layout.submenu_handy_crop_row2;
        } else if (subMenu == EditorScreen.MUSIC) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_music);
            rowLayoutId = R.layout.submenu_music_second_row;
        } else if (subMenu == EditorScreen.RECORD_MUSIC) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_record_music);
            rowLayoutId = R.layout.submenu_new_record;
        } else if (subMenu == EditorScreen.VISUALIZATION) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_visualization);
            setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_empty_without_height);
            return;
        } else if (subMenu == EditorScreen.TRANSITION) {


            // On the transition screen, the effect list fills the second row's recycler and
            // reports picks through ScrollCallbackBinder. Its adapter is kept in
            // transitionAdapter.
            ArrayList<Timeline> timelines = AppUtils.getTransitionEffects();

            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_transition);
            setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_prop_transition);
            hideTransitionButtons();

            RecyclerView recyclerView = (RecyclerView) mainActivity.findViewById(R.id.horizontal_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            TransitionAdapter dataAdapter = new TransitionAdapter(timelines, null, new ScrollCallbackBinder(this, recyclerView));

            recyclerView.setAdapter(dataAdapter);
            transitionAdapter = dataAdapter;
            return;
        } else if (subMenu == EditorScreen.TEXT) {
            // TEXT puts its own layout into photosRecycle, which replaces the strip. The strip
            // adapter is therefore dropped, so showDragPhotoList will inflate the strip again
            // later.
            mDragPhotoAdapter = null;
            setRowLayout(R.id.photosRecycle, R.layout.submenu_text_row1);
            ArrayList<TextOverlay> list = mainActivity.textManager.overlays;

            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_text_row2);
            setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_empty_without_height);

            // The text overlays held by textManager are listed with RangeItemAdapter, using
            // NoopCallback as its callback.
            RecyclerView timesRecycler = (RecyclerView) mainActivity.findViewById(R.id.recycler_view_text_times_and_prop);
            RecyclerView.LayoutManager timesLayout = new LinearLayoutManager(1, false);
            timesRecycler.setLayoutManager(timesLayout);
            RangeItemAdapter timesAdapter = new RangeItemAdapter(list, new NoopCallback(this));
            timesRecycler.setAdapter(timesAdapter);
            return;
        } else if (subMenu == EditorScreen.TEXTPROPS) {
            // Text properties show the strip in normal mode above the text parameter rows.
            showDragPhotoList(mainActivity.renderer.pages, false);
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_text_params_row1);
            rowLayoutId = R.layout.submenu_text_params_row2;
        } else if (subMenu == EditorScreen.TIME) {
            mDragPhotoAdapter = null;
            setRowLayout(R.id.photosRecycle, R.layout.submenu_times);
            // update initial labels
            updateTimeLabels();
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_time_for_one_photo);
            setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_time_transition);

            int value;
            // Both lists are rebuilt so that index 0 is photo time and index 1 is transition time,
            // each on a 5..50 range. Each bar gets its own listener, which reads its own index.
            mSubMenuWhichUseSeekBar.clear();
            mSubMenuWhichUseSeekBar.add(EditorScreen.TIME_FOR_PHOTO);
            mSubMenuWhichUseSeekBar.add(EditorScreen.TIME_OF_TRANSITION);
            mSubMenuMinValues.clear();
            SeekBar seekBar = mainActivity.findViewById(R.id.seekBar1);
            value = getValue(EditorScreen.TIME_FOR_PHOTO);

            setupSeekBarRange(seekBar, 5, 50, value);
            seekBar.setOnSeekBarChangeListener(mPhotoTimeSeekListener);
            seekBar = mainActivity.findViewById(R.id.seekBar2);
            value = getValue(EditorScreen.TIME_OF_TRANSITION);
            setupSeekBarRange(seekBar, 5, 50, value);
            seekBar.setOnSeekBarChangeListener(mTransitionTimeChangeListener);
            return;
        } else if (subMenu == EditorScreen.COLOR_FILLING) {
            rowLayoutId = R.layout.submenu_back;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            // COLOR_FILLING shows the back row on top and color swatches below. A swatch applies
            // to COLOR_FILLING while that screen is on top of the stack.
            showColorList(AppUtils.getColors(mainActivity, EditorScreen.COLOR_FILLING));
            return;
        } else if (subMenu == EditorScreen.BCK) {
            rowLayoutId = R.layout.submenu_bck;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            // BCK pushes BCK_COLOR and opens it recursively, so the background row starts with its
            // color list.
            mMenuStack.add(EditorScreen.BCK_COLOR);
            openMenu(EditorScreen.BCK_COLOR, view);
            return;
        } else if (subMenu == EditorScreen.BCK_COLOR) {
            showColorList(AppUtils.getColors(mainActivity, EditorScreen.BCK_COLOR));
            return;
        } else if (subMenu == EditorScreen.ALIGN) {
            rowLayoutId = R.layout.submenu_back;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            rowLayoutId = R.layout.submenu_align;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            rowLayoutId = R.layout.submenu_empty;
            setRowLayout(R.id.secondRowOfProperties, rowLayoutId);
            return;
        } else if (subMenu == EditorScreen.FONT) {
            rowLayoutId = R.layout.submenu_back;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            ArrayList<FontEntry> entryList = new ArrayList<>();
            // Fonts are collected anew on every opening, and the font adapter reports picks
            // through ItemCallbackBinder.
            FontLoader.collectFonts(mainActivity, entryList);

            rowLayoutId = R.layout.submenu_fonts;
            setRowLayout(R.id.secondRowOfProperties, rowLayoutId);
            scrollIndex = 0;

            RecyclerView recyclerView = (RecyclerView) mainActivity.findViewById(R.id.horizontal_recycler_view);
            LinearLayoutManager manager = new LinearLayoutManager(0, false);
            recyclerView.setLayoutManager(manager);
            manager.y = true;

            FontAdapter fontAdapter = new FontAdapter(entryList, new ItemCallbackBinder(this, recyclerView));
            recyclerView.setAdapter(fontAdapter);
            return;
        } else if (subMenu == EditorScreen.TEXTSIZE) {
            rowLayoutId = R.layout.submenu_back;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            // Text size ranges over 10..150. Transparencies use 0..255, stroke size 0..30, shadow
            // size 0..24 and shadow shift 3..20, each opened at the screen's current value.
            setupSeekBar(10,
                    150, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.TEXT_TRANSPARENCY || subMenu == EditorScreen.BCK_TRANSPARENCY) {
            rowLayoutId = R.layout.submenu_back;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            setupSeekBar(0,
                    255, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.PROPS) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_prop_row1);
            rowLayoutId = R.layout.submenu_prop_row2;
        } else if (subMenu == EditorScreen.RATIO_PROP) {
            setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_back);
            rowLayoutId = R.layout.submenu_ratio_crop;
        } else if (subMenu == EditorScreen.STROKE) {
            rowLayoutId = R.layout.submenu_stroke;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            rowLayoutId = R.layout.submenu_empty;
            setRowLayout(R.id.secondRowOfProperties, rowLayoutId);
            return;
        } else if (subMenu == EditorScreen.STROKE_SIZE) {
            setupSeekBar(0, 30, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.STROKE_COLOR) {
            showColorList(AppUtils.getColors(mainActivity, EditorScreen.STROKE_COLOR));
            return;
        } else if (subMenu == EditorScreen.STROKE_TRANSPARENCY) {
            setupSeekBar(0, 255, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.SHADOW_TRANSPARENCY) {
            setupSeekBar(0, 255, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.SHADOW) {
            rowLayoutId = R.layout.submenu_shadow_row1;
            setRowLayout(R.id.firstRowOfProperties, rowLayoutId);
            rowLayoutId = R.layout.submenu_empty;
            setRowLayout(R.id.secondRowOfProperties, rowLayoutId);
            return;
        } else if (subMenu == EditorScreen.SHADOW_SIZE) {
            setupSeekBar(0, 24, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.SHADOW_SHIFT) {
            setupSeekBar(3, 20, getCurrentValue());
            return;
        } else if (subMenu == EditorScreen.SHADOW_COLOR) {
            showColorList(AppUtils.getColors(mainActivity, EditorScreen.SHADOW_COLOR));
            return;
        } else {
            return;
        }
        // Reached only by branches that set rowLayoutId without returning.
        setRowLayout(R.id.secondRowOfProperties, rowLayoutId);
    }

    /**
     * Unlike applyCurrentValue, this names the screen explicitly, so it works whatever is on top
     * of the stack. The two time screens also refresh the time labels.
     */
    public void applyValue(EditorScreen editorScreen, int value) {
        mainActivity.applyEditorValue(editorScreen, value);
        if (editorScreen == EditorScreen.TIME_FOR_PHOTO ||
                editorScreen == EditorScreen.TIME_OF_TRANSITION) {
            updateTimeLabels();
        }
    }


    /**
     * Listener of the photo-time bar. It adds mSubMenuMinValues index 0 to the progress: progress
     * 7 on the 5..50 bar sets the photo time to 12.
     */
    public SeekBar.OnSeekBarChangeListener mPhotoTimeSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mSubMenuWhichUseSeekBar.size() > 0) {
                applyValue(mSubMenuWhichUseSeekBar.get(0), progress + mSubMenuMinValues.get(0));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Listener of the transition-time bar, which works the same way with index 1 of both lists.
     */
    public SeekBar.OnSeekBarChangeListener mTransitionTimeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mSubMenuWhichUseSeekBar.size() > 1) {
                applyValue(mSubMenuWhichUseSeekBar.get(1), progress + mSubMenuMinValues.get(1));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Adapter of the transition list, kept after the transition screen opens.
     */
    public TransitionAdapter transitionAdapter = null;

    /**
     * Also clears yourColorMode, so later back presses go back to popping screens.
     */
    public void hideColorPanel() {
        yourColorMode = false;
        mainActivity.findViewById(R.id.colorPanel).setVisibility(View.GONE);
    }

    /**
     * Minimum of each seek bar on screen, by bar index. setupSeekBar keeps a single entry, while
     * the time screen keeps one per bar.
     */
    public ArrayList<Integer> mSubMenuMinValues = new ArrayList<>();
    /**
     * Maximum values. Only index 0 is read, by the plus button.
     */
    public ArrayList<Integer> mSubMenuMaxValues = new ArrayList<>();

    public int getValue(EditorScreen subMenu) {
        return mainActivity.getMenuValue(subMenu);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress starts from zero, so the minimal value is added back
        int progressValue = seekBar.getProgress();

        applyCurrentValue(mSubMenuMinValues.get(0) + progressValue);
    }

    /**
     * Last non-null view passed to openMenu.
     */
    public View currentView = null;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Each call replaces the second row with a fresh seek bar, clears both range lists and keeps
     * one entry in each. For example, text size 40 on 10..150 gives max 140 and progress 30.
     */
    public void setupSeekBar(int min, int max, int initialValue) {
        setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_seekbar);
        SeekBar s = mainActivity.findViewById(R.id.seekBar);
        // progress starts from zero, so values are shifted by the minimum
        s.setMax(max - min);
        s.setProgress(initialValue - min);
        mSubMenuMinValues.clear();
        mSubMenuMinValues.add(min);
        mSubMenuMaxValues.clear();
        mSubMenuMaxValues.add(max);
        // The listener is attached only after the progress is set, so opening a screen does not
        // send its current value back to the activity.
        s.setOnSeekBarChangeListener(this);
    }
}
