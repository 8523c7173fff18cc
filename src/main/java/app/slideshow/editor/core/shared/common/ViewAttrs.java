/*
 * Exposes the styleable array of ProportionalRelativeLayout under the name ResizedImageView, so
 * both read the same ratio attribute at index 0.
 */
package app.slideshow.editor.core.shared.common;

import com.velsavel.photo.slideshow.with.music.R;

/**
 * Styleables read by the app's own views. ProportionalRelativeLayout reads index 0, its ratio
 * attribute (a float, height to width).
 */
public final class ViewAttrs {
    public static final int[] ResizedImageView = R.styleable.ProportionalRelativeLayout;
}
