/*
 * BubbleThumb only checks it for non-null, then appends " %" to labels.
 */
package app.ui.slider;

public interface LabelFormatter
{
}
