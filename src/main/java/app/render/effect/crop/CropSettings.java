package app.render.effect.crop;

/**
 * Settings of the crop window; CropImageView copies the output size into the CropParams it gives.
 */
public class CropSettings {
    public int outputWidth;
    public int outputHeight;
}
