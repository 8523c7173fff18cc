/*
 * Carries the picker's settings to ImagePickerActivity as a Parcelable. writeToParcel writes the
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package app.slideshow.editor.picker.builder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker screen shows and how many images it returns. selectMode 1 returns the first
 * image tapped; 2 toggles images up to limit and returns them on Done.
 */
public class PickerConfig implements Parcelable {
    /** Folders first, then the images of the folder tapped. */
    public boolean folderMode;
    public String folderTitle;
    public String imageTitle;
    /**
     * 1 means single and 2 means multiple; any value other than 1 keeps Done and toggles images
     * like 2.
     */
    public int selectMode = 2;
    /** No limit unless set. */
    public int limit = Integer.MAX_VALUE;
    /** Not offered: the picker has no camera. */
    public boolean showCamera;
    public boolean showGif;
    /**
     * Written to the parcel by name, so it must not be null when the config is parcelled.
     */
    public PickerImageType imageType = PickerImageType.ALL;
    /** A style id, or 0 for the screen's own theme. */
    public int theme;

    public PickerConfig() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; a field added in only
     * one place shifts every later value into the wrong field.
     */
    public PickerConfig(Parcel in) {
        folderMode = in.readInt() != 0;
        folderTitle = in.readString();
        imageTitle = in.readString();
        selectMode = in.readInt();
        limit = in.readInt();
        showCamera = in.readInt() != 0;
        showGif = in.readInt() != 0;
        // valueOf throws if the parcelled name is not a constant of PickerImageType.
        imageType = PickerImageType.valueOf(in.readString());
        theme = in.readInt();
    }

    /**
     * getParcelableExtra uses this to rebuild the config on the picker's side.
     */
    public static final Creator<PickerConfig> CREATOR = new Creator<PickerConfig>() {
        @Override
        public PickerConfig createFromParcel(Parcel in) {
            return new PickerConfig(in);
        }

        @Override
        public PickerConfig[] newArray(int size) {
            return new PickerConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(folderMode ? 1 : 0);
        dest.writeString(folderTitle);
        dest.writeString(imageTitle);
        dest.writeInt(selectMode);
        dest.writeInt(limit);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(showGif ? 1 : 0);
        dest.writeString(imageType.name());
        dest.writeInt(theme);
    }
}
