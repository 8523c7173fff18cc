/*
 * Plain holder of two output dimensions; nothing here checks their values.
 */
package app.render.effect.crop;

/**
 * Settings of the crop window: the output size that the editor sets for a hand crop.
 */
public class CropSettings {
    public int outputWidth;
    public int outputHeight;
}
