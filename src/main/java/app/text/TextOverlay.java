/*
 * Drives one movable text box: the constructor inflates a frame, puts a StrokedTextView in it and
 * gives the text and each handle button its own touch listener. Dragging the text moves the frame;
 * the rotate handle turns it about its center, the scale handle scales the whole frame, the size
 * handle resizes the text view, and the edit and font handles open the text input or editor menus.
 * These listeners share touchMode, lastTouch, the center and the scale fields, which are filled in
 * on a finger down and read on the moves after it. fromSecond, toSecond and duration set the
 * playback window that isVisibleAt checks.
 */
package app.text;

import android.graphics.PointF;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.text.TouchableImageButton;

import app.slideshow.editor.Constants;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.EditMenuController;

public class TextOverlay {
    public FrameLayout overlayLayout;
    public StrokedTextView textView;
    public TouchableImageButton editButton;
    public TouchableImageButton scaleButton;
    public TouchableImageButton rotateButton;
    public TouchableImageButton sizeButton;
    public MainActivity activity;
    public TouchableImageButton dragSizeButton;
    /**
     * Handle buttons grow to pressedScale while held and return to normalScale when released.
     */
    public float pressedScale = 1.25f;
    public float normalScale = 1.0f;
    /**
     * Screen coordinates of the frame's center, set on a down on the rotate or scale handle.
     */
    public float centerX, centerY;
    /**
     * The finger's angle at the down minus the frame's rotation at that moment, in degrees.
     */
    public float rotationOffset = 0;
    /**
     * The raw finger position minus the text size it maps to, set on a down on the size handle.
     */
    public float resizeBaseX, resizeBaseY;
    /**
     * The scale at the start of a scale gesture; scale itself stays within 0.25 to 5.
     */
    public float startScale = 1.0f;
    public float duration = 10.f;
    public float scale = 1.0f;
    public float toSecond = 100;
    public float fromSecond = 0;
    // 0 = idle, 1 = drag, 2 = multi-touch, 3 = rotate, 4 = resize/scale
    public int touchMode = 0;
    /**
     * Raw screen position of the last down or of the last drag move.
     */
    public PointF lastTouch = new PointF();

    /**
     * Time of the last down on the text, reset to 0 by an up that comes within 500 ms.
     */
    public long lastTapTime = 0;

    public void setText(Editable text) {
        // Only the plain string is taken, so any spans in the Editable are dropped.
        textView.setText(text.toString());
        textView.invalidate();
        // The layout listener removes itself at the first layout pass and does nothing else.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void activate() {
        // The manager must be non-null here; highlighting only changes backgrounds when there is
        // more than one overlay.
        activity.textManager.activeOverlay = this;
        activity.textManager.highlightActive();
    }

    public void showTextProperties() {
        EditMenuController em = this.activity.editMenuController;
        // The stack is replaced, not added to, so it holds just TEXT below TEXTPROPS before
        // TEXTPROPS opens.
        em.mMenuStack.clear();
        em.mMenuStack.add(EditorScreen.TEXT);
        em.mMenuStack.add(EditorScreen.TEXTPROPS);
        em.openMenu(EditorScreen.TEXTPROPS, null);
    }

    public TextOverlay(MainActivity activity, float startX, float startY, RelativeLayout container) {
        this.activity = activity;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // With attachToRoot false, the container only supplies layout parameters; the frame is not
        // added to it here.
        overlayLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.container_text_on_photo, container, false);
        overlayLayout.setTranslationX(startX);
        overlayLayout.setTranslationY(startY);
        textView = new StrokedTextView(activity);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout) overlayLayout.findViewById(R.id.containerTxtView)).addView(textView);
        rotateButton = (TouchableImageButton) overlayLayout.findViewById(R.id.buttonRotate);
        editButton = (TouchableImageButton) overlayLayout.findViewById(R.id.buttonEdit);
        sizeButton = (TouchableImageButton) overlayLayout.findViewById(R.id.buttonSize);
        dragSizeButton = (TouchableImageButton) overlayLayout.findViewById(R.id.buttonDragTextSize);
        scaleButton = (TouchableImageButton) overlayLayout.findViewById(R.id.buttonScale);
        this.textView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Masking with 255 (ACTION_MASK) keeps the action code: 0 is down, 1 is up, 2 is
                // move, and 5 and 6 are a second finger going down or up.
                switch (event.getAction() & 255) {
                    case 0:
                        lastTouch.set(event.getRawX(), event.getRawY());
                        touchMode = 1;
                        activate();
                        lastTapTime = System.currentTimeMillis();
                        showTextProperties();
                        break;
                    case 1:
                        long downTime = System.currentTimeMillis();
                        // This check only resets lastTapTime; a quick tap has no other effect
                        // here.
                        if (downTime - lastTapTime <= 500) {
                            lastTapTime = 0;
                        }
                        touchMode = 0;
                        view.performClick();
                        break;
                    case 2:
                        if (touchMode == 1) {
                            // The frame moves by the finger's raw movement since the last event:
                            // with the frame at x 100 and the finger going from 300 to 320, the
                            // translation becomes 120. lastTouch is then moved on, so each move
                            // adds only its own step.
                            float x = overlayLayout.getX() - lastTouch.x;
                            float y = overlayLayout.getY() - lastTouch.y;
                            y = event.getRawY() + y;
                            overlayLayout.setTranslationX(x + event.getRawX());
                            overlayLayout.setTranslationY(y);
                            lastTouch.set(event.getRawX(), event.getRawY());
                            break;
                        }
                        break;
                    // A second finger switches off dragging, and lifting it sets idle, so the drag
                    // does not resume until a new down.
                    case 5:
                        touchMode = 2;
                        break;
                    case 6:
                        touchMode = 0;
                        break;
                }
                // Returning true consumes the down, so this view keeps receiving the moves and the
                // up that follow.
                return true;
            }
        });
        View.OnTouchListener rotationListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & 255) {
                    case 0:
                        activate();
                        activity.editMenuController.openMenu(EditorScreen.ROTATETEXT, null);
                        // Center of the overlay on the screen, where the finger's raw position
                        // is: the parent's place plus the center in it; width / 2 is integer
                        // division done before the cast.
                        int[] origin = new int[2];
                        ((View) overlayLayout.getParent()).getLocationOnScreen(origin);
                        centerX = origin[0] + overlayLayout.getX() + ((float) (overlayLayout.getWidth() / 2));
                        centerY = origin[1] + overlayLayout.getY() + ((float) (overlayLayout.getHeight() / 2));
                        // atan2 gives degrees between -180 and 180; screen y grows downward, so a
                        // rising angle is clockwise, as View rotation is.
                        rotationOffset = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180.0 / Math.PI);
                        // Subtracting the current rotation lets the frame keep its angle at the
                        // down: at rotation 30 with the finger at 45 degrees, the offset is 15.
                        rotationOffset -= overlayLayout.getRotation();
                        touchMode = 3;
                        rotateButton.setScaleX(pressedScale);
                        rotateButton.setScaleY(pressedScale);
                        break;
                    case 1:
                        touchMode = 0;
                        rotateButton.setScaleX(normalScale);
                        rotateButton.setScaleY(normalScale);
                        v.performClick();
                        break;
                    case 2:
                        if (touchMode == 3) {
                            float newAngle = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180.0 / Math.PI);
                            // Continuing that example, the finger at 90 degrees gives rotation 75,
                            // so the frame turns exactly as far as the finger does around the
                            // center.
                            overlayLayout.setRotation(newAngle - rotationOffset);
                            break;
                        }
                        break;
                }
                return true;
            }
        };
        this.sizeButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & 255) {
                    case 0:
                        // Mode 4 is shared with the scale handle; each listener only sees events
                        // that began on its own button.
                        touchMode = 4;

                        sizeButton.setScaleX(pressedScale);
                        sizeButton.setScaleY(pressedScale);

                        // The base makes the text's starting size the frame size less two icon
                        // sizes, and each pixel the finger moves adds a pixel. With frame width
                        // 300, an icon size of 40 px and the finger down at x 500, the base is
                        // 280, so moving to 520 gives width 240.
                        resizeBaseX = (event.getRawX() - ((float) overlayLayout.getWidth())) + (textView.getResources().getDimension(R.dimen.ico_image_size) * 2);
                        resizeBaseY = (event.getRawY() - ((float) overlayLayout.getHeight())) + (textView.getResources().getDimension(R.dimen.ico_image_size) * 2);
                        lastTouch.set(event.getRawX(), event.getRawY());
                        startScale = scale;
                        break;
                    case 1:
                        touchMode = 0;
                        sizeButton.setScaleX(normalScale);
                        sizeButton.setScaleY(normalScale);
                        break;
                    case 2:
                        if (touchMode == 4) {
                            float newX = event.getRawX() - resizeBaseX;
                            float newY = event.getRawY() - resizeBaseY;
                            // Width and height are held at 50 pixels or more, even when the finger
                            // moves up or left past that point.
                            int minSize = 50;
                            if (newX < minSize) {
                                newX = minSize;
                            }
                            if (newY < minSize) {
                                newY = minSize;
                            }
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            // The size goes into the text view's layout parameters, and
                            // requestLayout makes the new size take effect.
                            params.width = (int) newX;
                            params.height = (int) newY;
                            textView.requestLayout();
                            break;
                        }
                        break;
                }
                return true;
            }
        });
        this.rotateButton.setOnTouchListener(rotationListener);
        this.scaleButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & 255) {
                    case 0:
                        touchMode = 4;
                        scaleButton.setScaleX(pressedScale);
                        scaleButton.setScaleY(pressedScale);
                        // on the screen, as for the rotation
                        int[] origin = new int[2];
                        ((View) overlayLayout.getParent()).getLocationOnScreen(origin);
                        centerX = origin[0] + overlayLayout.getX() + ((float) (overlayLayout.getWidth() / 2));
                        centerY = origin[1] + overlayLayout.getY() + ((float) (overlayLayout.getHeight() / 2));
                        lastTouch.set(event.getRawX(), event.getRawY());
                        startScale = scale;
                        break;
                    case 1:
                        touchMode = 0;
                        scaleButton.setScaleX(normalScale);
                        scaleButton.setScaleY(normalScale);
                        break;
                    case 2:
                        if (touchMode == 4) {
                            // The scale follows the ratio of the finger's vertical distance from
                            // the center now to that distance at the down: with startScale 1,
                            // center y 400 and a down at 500, a finger at 600 gives 2.
                            scale = startScale * ((event.getRawY() - centerY) / (lastTouch.y - centerY));
                            // The result is clamped to 0.25 to 5; crossing to the other side of
                            // the center makes the ratio negative, which lands on 0.25.
                            if (scale > 5.0f) {
                                scale = 5.0f;
                            }
                            if (scale < 0.25f) {
                                scale = 0.25f;
                            }
                            // The whole frame is scaled, handles included, whereas the size handle
                            // resizes only the text view.
                            overlayLayout.setScaleX(scale);
                            overlayLayout.setScaleY(scale);
                            break;
                        }
                        break;
                }
                return true;
            }
        });
        this.editButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & 255) {
                    case 0:
                        activate();

                        MainActivity mainActivity = activity;
                        TextManager textManager = mainActivity.textManager;

                        if (textManager == null) {
                            throw null;
                        }
                        // EDIT_EXIT_TEXT is set before the input opens; activate has just made
                        // this overlay the active one, so the input is filled with its own text.
                        textManager.editMode = Constants.TextEditMode.EDIT_EXIT_TEXT;
                        TextOverlay overlay = textManager.activeOverlay;
                        if (overlay != null) {
                            textManager.showTextInput(mainActivity, overlay.textView.getText().toString());
                        }
                        break;
                    case 1:
                        view.performClick();
                        break;
                }
                return true;
            }
        });
        this.dragSizeButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & 255) {
                    case 0:
                        activate();
                        EditMenuController em = activity.editMenuController;

                        if (em == null) {
                            throw null;
                        }
                        // Unlike showTextProperties, the stack is not cleared: FONT and then
                        // TEXTSIZE are pushed onto what it already holds, and TEXTSIZE is opened
                        // last.
                        em.openMenu(EditorScreen.FONT, null);
                        em.mMenuStack.add(EditorScreen.FONT);
                        em.mMenuStack.add(EditorScreen.TEXTSIZE);
                        em.openMenu(EditorScreen.TEXTSIZE, null);
                        break;
                    case 1:
                        view.performClick();
                        break;
                }
                return true;
            }
        });
    }

    public void setOverlayVisible(boolean show) {
        if (show) {
            // Both branches post through runOnUiThread, so a caller such as pauseEditing may run
            // on any thread; on the UI thread the change happens at once.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // GONE also takes the frame out of layout, not just out of sight.
                    overlayLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    // Whether the given playback position lies within this overlay's time window.
    public boolean isVisibleAt(long pos) {
        // The window is half-open and scaled by 10 and by duration. With fromSecond 0, toSecond 100
        // and duration 10, positions 0 to 9999 are visible and 10000 is not.
        return pos >= (this.fromSecond * 10.0f) * this.duration && pos < (this.toSecond * 10.0f) * this.duration;
    }
}
