/*
 * Holds shared editor values: three ratio floats, the accepted audio extensions, and enums that
 * name screens, music sources, show modes, text edit modes and transition directions. The ratios
 * are static and not final. They get their values in the static block when the class loads, and
 * any later write is seen by every reader.
 */
package app.slideshow.editor;

/**
 * Constants for the slideshow editor
 */
public class Constants {
    
    public static float mSmallRatio;
    public static float mMediumRatio;
    public static float mLargeRatio;
	
    static {
        // The ratios rise from small to large, 0.414 < 0.514 < 0.95, and all three stay below 1.
        mSmallRatio = 0.414f;
		mMediumRatio = 0.514f;
		mLargeRatio = 0.95f;
    }
	

    /**
     * Ordinals follow declaration order, so inserting a constant shifts every later ordinal for
     * any code that stores or compares them.
     */
    public enum EditorScreen {
        MAIN,
        TEXT,
        PHOTO,
        TRANSITION,
        MUSIC,
        RECORD_MUSIC,
        TIME,
        TIME_FOR_PHOTO,
        TIME_OF_TRANSITION,
        BCK_COLOR_TRANSITION,
        ALIGN,
        TEXTSIZE,
        COLOR_FILLING,
        TEXT_TRANSPARENCY,
        BCK,
        BCK_COLOR,
        BCK_TRANSPARENCY,
        ROTATETEXT,
        TEXT_MOTION,
        TEXT_MOTION_UP,
        TEXT_MOTION_DOWN,
        TEXT_MOTION_LEFT,
        TEXT_MOTION_RIGHT,
        FONT,
        TEXTPROPS, 
        CROPPHOTO,
        HANDYCROP,
        PROPS,
        RATE,
        EFFECT_ZOOM,
        EFFECT_SHIFT,
        SHADOW,
        SHADOW_SIZE,
        SHADOW_COLOR,
        SHADOW_TRANSPARENCY,
        SHADOW_SHIFT,
        STROKE,
        STROKE_SIZE,
        STROKE_COLOR,
        STROKE_TRANSPARENCY,
        YOUR_COLOR,
        ROTATEPHOTO,
        VISUALIZATION,
        RATIO_PROP,
        FIRST_CROP
    }
	
    public enum RecordSource{
        WITHOUT,
        DEFAULT,
        USER_SELECT,
        RECORD,
        OWN_USER_SELECT
    }
	
    public static enum ShowMode {
        SHOW,
        TRANSITION
    }
	
    public enum TextEditMode {
        NONE,
        INPUT_NEW_TEXT,
        EDIT_EXIT_TEXT
    }
	
	/**
	 * Entries are lowercase and include the dot, so a plain endsWith check misses "song.MP3"
	 * unless the name is lowercased first.
	 */
	public static final String[] audioExtensions = new String[] {
            ".mp3", ".m4a", ".ogg", ".wav", ".aac" };
    


    public enum TransitionDirection {
        TO_LEFT,
        TO_RIGHT,
        TO_BOTTOM,
        TO_TOP,
        APPEAR,
        DISAPPEAR
    }
}
