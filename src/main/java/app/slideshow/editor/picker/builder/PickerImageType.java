/*
 * A single-constant enum that PickerConfig carries through a parcel by its name.
 */
package app.slideshow.editor.picker.builder;

/**
 * Which images the picker lists. ALL lists every image; gifs still follow PickerConfig.showGif.
 */
public enum PickerImageType {
    ALL
}
