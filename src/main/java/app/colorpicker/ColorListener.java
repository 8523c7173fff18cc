/*
 * Callback through which HsvColor tells each registered editor that the shared color changed.
 */
package app.colorpicker;

public interface ColorListener {
  void onColorChanged(HsvColor color);
}
