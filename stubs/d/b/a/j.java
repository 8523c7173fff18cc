// Stand-in for the image loader's request builder (shrunk name d.b.a.j) that the app's
// AppRequestBuilder extends: the model (a Uri, File or path) is decoded with BitmapFactory at the
// asked size (turned upright by its EXIF orientation), cropped, fitted or scaled down as the options
// say, kept in the memory cache, and set into the ImageView or handed to the target's callback.
// Loads finish on the calling thread before into() returns.
package d.b.a;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class j<TranscodeType> extends d.b.a.s.a_2<j<TranscodeType>> implements Cloneable {

    private static final String TAG = "ImageLoader";

    /** Transition options; J is true while the default (none) is in use. */
    public l F;
    public boolean J = true;
    /** The model to load; K tells that one was set. */
    public Object G;
    public boolean K;
    /** Listeners told how the load ended, in the order they were added. */
    public List<d.b.a.s.f_2> H;

    protected final com.bumptech.glide.Glide core;
    protected final Class<TranscodeType> transcodeClass;
    protected final Context context;

    public j(com.bumptech.glide.Glide core, k manager, Class<TranscodeType> type, Context context) {
        this.core = core;
        this.transcodeClass = type;
        this.context = context;
        super.a(manager.requestOptions);
    }

    /** Applies the options onto this request. */
    public j<TranscodeType> a_6(d.b.a.s.a_2 options) {
        super.a(options);
        return this;
    }

    /**
     * A first pass at this share of the size. The full load ends before into() returns, so the
     * full image is shown at once and no thumbnail stage is ever seen.
     */
    public j<TranscodeType> b(float multiplier) {
        return this;
    }

    public j<TranscodeType> a(l transition) {
        F = transition;
        J = false;
        return this;
    }

    public j<TranscodeType> a(Object model) {
        G = model;
        K = true;
        return this;
    }

    public j<TranscodeType> a(String path) {
        return a((Object) path);
    }

    public j<TranscodeType> a(Uri uri) {
        return a((Object) uri);
    }

    public j<TranscodeType> a(File file) {
        return a((Object) file);
    }

    public j<TranscodeType> a(d.b.a.s.f_2 listener) {
        if (listener != null) {
            if (H == null) {
                H = new ArrayList<>();
            }
            H.add(listener);
        }
        return this;
    }

    /** Loads into the view: the placeholder first, then the image, or the error drawable. */
    public void a(ImageView view) {
        // No main-thread check is made here, unlike Glide's into(ImageView), which throws when
        // called off the main thread.
        int mode = scaleMode;
        if ((set & SCALE) == 0 && transformation == null) {
            mode = scaleModeOf(view.getScaleType());
        }
        int width = (set & SIZE) != 0 ? overrideWidth : view.getWidth();
        int height = (set & SIZE) != 0 ? overrideHeight : view.getHeight();
        // Glide waits for the view's layout to learn its size; this stub loads at once with the
        // screen's size instead.
        if (width <= 0 || height <= 0) {
            // Not laid out yet: at most the screen's size.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            mode = mode == NO_SCALE ? CENTER_INSIDE : mode;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        Bitmap bitmap;
        try {
            bitmap = load(width, height, mode);
        } catch (Exception e) {
            Log.w(TAG, "Load failed: " + G, e);
            if (!told(e)) {
                if (errorId != 0) {
                    view.setImageResource(errorId);
                } else if (placeholderId == 0) {
                    view.setImageDrawable(null);
                }
            }
            return;
        }
        // The transition options are never applied to the view here, while Glide runs them, such
        // as a cross-fade, on the drawable it sets.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (!told(transcodeClass == Bitmap.class ? bitmap : drawable)) {
            view.setImageDrawable(drawable);
        }
    }

    /** Loads and hands the image to the target's callback. */
    public void a(d.b.a.s.k.g target) {
        int width = (set & SIZE) != 0 ? overrideWidth : target.getWidth();
        int height = (set & SIZE) != 0 ? overrideHeight : target.getHeight();
        Bitmap bitmap;
        try {
            bitmap = load(width, height, scaleMode);
        } catch (Exception e) {
            Log.w(TAG, "Load failed: " + G, e);
            if (!told(e)) {
                // Null is handed on even when an error drawable is set; Glide hands that drawable
                // to the target's failure callback.
                target.a((android.graphics.drawable.Drawable) null);
            }
            return;
        }
        Object resource = transcodeClass == Bitmap.class
                ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
        if (!told(resource)) {
            // With no transition set, null is handed on, where Glide hands a transition that does
            // nothing.
            target.a(resource, animate && F != null ? F.a() : null);
        }
    }

    /** Tells the listeners the loaded resource or the load's Exception; true if one dealt with it. */
    private boolean told(Object outcome) {
        boolean handled = false;
        if (H != null) {
            for (d.b.a.s.f_2 listener : H) {
                handled |= outcome instanceof Exception
                        ? listener.a((Exception) outcome, G) : listener.a(outcome, G);
            }
        }
        return handled;
    }

    private static int scaleModeOf(ImageView.ScaleType type) {
        switch (type) {
            case CENTER_CROP:
                return CENTER_CROP;
            case CENTER_INSIDE:
                return CENTER_INSIDE;
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            // FIT_XY is fitted to the centre here, where Glide applies center-inside for it.
            case FIT_XY:
                return FIT_CENTER;
            default:
                return NO_SCALE;
        }
    }

    /** Width or height of 0 or less (Integer.MIN_VALUE in particular) means the original size. */
    private Bitmap load(int width, int height, int mode) throws IOException {
        if (!K || G == null) {
            throw new IOException("No model to load");
        }
        if (decodeClass != null && !decodeClass.isAssignableFrom(Bitmap.class)
                && !decodeClass.isAssignableFrom(BitmapDrawable.class)) {
            throw new IOException("Cannot decode to " + decodeClass.getName());
        }
        if (width > 0 && height > 0 && sizeMultiplier != 1f) {
            width = Math.max(1, Math.round(width * sizeMultiplier));
            height = Math.max(1, Math.round(height * sizeMultiplier));
        }
        String key = cacheKey(width, height, mode);
        if (!skipMemoryCache) {
            Bitmap cached = core.memoryCache.get(key);
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        if (onlyFromCache) {
            throw new IOException("Not in the memory cache: " + G);
        }
        Bitmap bitmap = scale(decode(width, height), width, height, mode);
        if (transformation != null) {
            bitmap = transformation.a(bitmap,
                    width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
        }
        if (!skipMemoryCache) {
            core.memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private String cacheKey(int width, int height, int mode) {
        StringBuilder key = new StringBuilder(String.valueOf(G));
        File file = fileOf(G);
        if (file != null) {
            key.append('@').append(file.lastModified()).append(':').append(file.length());
        }
        key.append('|').append(width).append('x').append(height).append('|').append(mode)
                .append('|').append(transformation).append('|').append(signature)
                .append('|').append(downsample);
        return key.toString();
    }

    private static Uri uriOf(Object model) {
        return model instanceof Uri ? (Uri) model
                : model instanceof String ? Uri.parse((String) model) : null;
    }

    private static File fileOf(Object model) {
        if (model instanceof File) {
            return (File) model;
        }
        if (model instanceof String && !((String) model).contains("://")) {
            return new File((String) model);
        }
        Uri uri = uriOf(model);
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private InputStream open(Object model) throws IOException {
        File file = fileOf(model);
        if (file != null) {
            return new FileInputStream(file);
        }
        Uri uri = uriOf(model);
        if (uri == null) {
            throw new IOException("Cannot load a " + model.getClass().getName());
        }
        // Only content, file and android.resource uris open through the content resolver, so an
        // http or https string fails here, though Glide would fetch it over the network.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /** Decodes with the largest power-of-two sampling that keeps both sides at the size or above. */
    private Bitmap decode(int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(G)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + G);
        }
        int rotation = rotationOf(G);
        int sourceWidth = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
        int sourceHeight = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;
        int sample = 1;
        if (width > 0 && height > 0) {
            while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(G)) {
            // A GIF decodes to its first frame only, where Glide gives an animated drawable for a
            // Drawable request.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + G);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private int rotationOf(Object model) {
        try (InputStream in = open(model)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed EXIF orientations fall here and are left as they are,
                // while Glide also flips them.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private Bitmap scale(Bitmap bitmap, int width, int height, int mode) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        float sourceWidth = bitmap.getWidth();
        float sourceHeight = bitmap.getHeight();
        float scale;
        switch (mode) {
            case CENTER_CROP:
            case CIRCLE_CROP: {
                scale = Math.max(width / sourceWidth, height / sourceHeight);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((width - sourceWidth * scale) / 2f, (height - sourceHeight * scale) / 2f);
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (mode == CENTER_CROP) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                } else {
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shader.setLocalMatrix(matrix);
                    paint.setShader(shader);
                    canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
                }
                return result;
            }
            case FIT_CENTER:
                scale = Math.min(width / sourceWidth, height / sourceHeight);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(width / sourceWidth, height / sourceHeight));
                break;
            default:
                scale = downsample != null
                        ? downsample.a((int) sourceWidth, (int) sourceHeight, width, height)
                        : Math.min(1f, Math.max(width / sourceWidth, height / sourceHeight));
        }
        int scaledWidth = Math.max(1, Math.round(sourceWidth * scale));
        int scaledHeight = Math.max(1, Math.round(sourceHeight * scale));
        if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
