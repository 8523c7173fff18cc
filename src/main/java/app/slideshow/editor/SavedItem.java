package app.slideshow.editor;

import java.io.Serializable;

/**
 * Model for saved item data
 */
public class SavedItem implements Serializable {
    
    /**
     * With no serialVersionUID, changing these fields can break reading instances serialized
     * earlier.
     */
    public long endTime;
    public String displayName;
    public String filePath;
    public long startTime;
}
