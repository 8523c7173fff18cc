/*
 * Callers set the fields of config and then call start, which puts config into an intent as a
 * Parcelable and opens ImagePickerActivity for a result.
 */
package app.slideshow.editor.picker.builder;

import android.app.Activity;
import android.content.Intent;

import app.slideshow.editor.picker.ImagePickerActivity;

/**
 * Opens the picker screen with config. The chosen images come back to the caller's
 * onActivityResult under the request code given to start, as the "selectedImages" list.
 */
public abstract class ImagePicker {
    /**
     * Set fields before start; the screen rebuilds its own copy from the parcel, so changes made
     * after start are not seen.
     */
    public final PickerConfig config = new PickerConfig();

    /**
     * Each subclass decides what the picker is started from.
     */
    public abstract void start(int requestCode);

    /**
     * Starts the picker from an activity.
     */
    public static class ImagePickerBuilder extends ImagePicker {
        public final Activity activity;

        public ImagePickerBuilder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void start(int requestCode) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
            // The result arrives in this activity's onActivityResult with the same requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
