/*
 * Plain data record of one slide. Its only logic is setCropType, which keeps filter set exactly
 * while the mode is 3.
 */
package app.filter;

import app.render.effect.CropParams;

/**
 * One photo of the slideshow and how it fills the frame: mediaType 1 crops it to fill the frame,
 * 2 fits it whole and 3 cuts it by cropParams (through filter).
 */
public class PageItem {
    /**
     * The file path the renderer decodes the photo from.
     */
    public String path;
    /**
     * A copy of the photo made by the user for mode 3; it is kept only in that mode.
     */
    public String userPath;
    public int mediaType = 1;
    public CropParams cropParams;
    /**
     * Set for mode 3. The thumbnails and the renderer pass the photo through it.
     */
    public FilterEffect filter;
    /**
     * Marked in the photo strip.
     */
    public boolean selected;
    /**
     * Set on every page by MainActivity.showAllPhotos, cleared by TransitionRenderer.resetSelection.
     */
    public boolean dirty;

    public PageItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    /**
     * Sets the mode. For 3 the filter reads cropParams when it runs, so they may be set after this
     * call.
     */
    public void setCropType(int type) {
        mediaType = type;
        // Switching away from 3 drops the filter, and switching back to 3 makes a new one bound to
        // this page.
        filter = type == 3 ? new FilterEffect(this) : null;
    }
}
