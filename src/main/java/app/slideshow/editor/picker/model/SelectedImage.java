/*
 * Parcels only the path: writeToParcel writes it and CREATOR rebuilds the object from it, which is
 * how the picker's result list reaches the caller.
 */
package app.slideshow.editor.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image chosen in the picker, returned in the "selectedImages" list by its file path.
 */
public class SelectedImage implements Parcelable {
    public final String path;

    public SelectedImage(String path) {
        this.path = path;
    }

    public static final Creator<SelectedImage> CREATOR = new Creator<SelectedImage>() {
        @Override
        public SelectedImage createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote.
            return new SelectedImage(in.readString());
        }

        @Override
        public SelectedImage[] newArray(int size) {
            return new SelectedImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
