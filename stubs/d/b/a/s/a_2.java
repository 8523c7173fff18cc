// Stand-in for the image loader's request options (the shrunk d.b.a.s.a_2 that the app's
// AppRequestOptions and AppRequestBuilder extend): the size, crop or fit, transformation and cache
// settings of one load. d.b.a.j reads them when it decodes the image.
package d.b.a.s;

public abstract class a_2<T> implements Cloneable {

    public static final int NO_SCALE = 0, CENTER_CROP = 1, FIT_CENTER = 2, CENTER_INSIDE = 3, CIRCLE_CROP = 4;

    // Which settings were made on this object; a(a_2) copies only those.
    protected static final int SIZE = 1, MULTIPLIER = 1 << 1, SCALE = 1 << 2, TRANSFORM = 1 << 3,
            DOWNSAMPLE = 1 << 4, PLACEHOLDER = 1 << 5, ERROR = 1 << 6, SKIP_MEMORY = 1 << 7,
            ONLY_CACHE = 1 << 8, ANIMATE = 1 << 9, DECODE = 1 << 10, SIGNATURE = 1 << 11;

    /** Locked: the settings no longer change; clone() gives a copy that does. */
    public boolean u_2;

    protected int set;
    protected int overrideWidth, overrideHeight;
    protected float sizeMultiplier = 1f;
    protected int scaleMode = NO_SCALE;
    protected d.b.a.o.l transformation;
    protected d.b.a.o.p.c.l downsample;
    protected int placeholderId, errorId;
    protected boolean skipMemoryCache, onlyFromCache, animate = true;
    protected Class<?> decodeClass;
    protected d.b.a.o.f_2 signature;

    private void edit(int what) {
        if (u_2) {
            throw new IllegalStateException("These options are locked: change a clone() of them");
        }
        set |= what;
    }

    private a_2 scale(int mode) {
        edit(SCALE);
        scaleMode = mode;
        return this;
    }

    /** No transition when the image arrives. */
    public a_2 a() {
        edit(ANIMATE);
        animate = false;
        return this;
    }

    /** Scales to cover the size and crops the middle. */
    public a_2 c() {
        return scale(CENTER_CROP);
    }

    /** Scales to fit inside the size, keeping the aspect ratio. */
    public a_2 d() {
        return scale(FIT_CENTER);
    }

    /** Locks the settings. */
    public a_2 e() {
        u_2 = true;
        return this;
    }

    /** Like d() but never enlarges. */
    public a_2 f() {
        return scale(CENTER_INSIDE);
    }

    /** Leaves the image uncropped: it is only scaled down toward the size. */
    public a_2 g() {
        edit(TRANSFORM);
        transformation = null;
        return scale(NO_SCALE);
    }

    /** Crops the middle into a circle. */
    public a_2 h() {
        return scale(CIRCLE_CROP);
    }

    /** The target size in pixels; it wins over the size of the view or target. */
    public a_2 a(int width, int height) {
        edit(SIZE);
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /** Drawable resource shown while loading. */
    public a_2 a(int placeholderResId) {
        edit(PLACEHOLDER);
        placeholderId = placeholderResId;
        return this;
    }

    /** Drawable resource shown when the load fails. */
    public a_2 b(int errorResId) {
        edit(ERROR);
        errorId = errorResId;
        return this;
    }

    /** Share of the target size to decode at, 0 to 1. */
    public a_2 a(float multiplier) {
        if (multiplier < 0f || multiplier > 1f) {
            throw new IllegalArgumentException("sizeMultiplier must be between 0 and 1");
        }
        edit(MULTIPLIER);
        sizeMultiplier = multiplier;
        return this;
    }

    /** Skips the memory cache. */
    public a_2 a(boolean skip) {
        edit(SKIP_MEMORY);
        skipMemoryCache = skip;
        return this;
    }

    /** Loads only from the memory cache; anything else fails. */
    public a_2 b(boolean onlyCache) {
        edit(ONLY_CACHE);
        onlyFromCache = onlyCache;
        return this;
    }

    /** The class the image decodes to (a Bitmap or a Drawable). */
    public a_2 a(Class type) {
        edit(DECODE);
        decodeClass = type;
        return this;
    }

    /** Nothing is cached on disk: sources here are local files. */
    public a_2 a(d.b.a.o.n.k strategy) {
        edit(0);
        return this;
    }

    public a_2 a(d.b.a.o.p.c.l strategy) {
        edit(DOWNSAMPLE);
        downsample = strategy;
        return this;
    }

    /** Loads run at once on the calling thread, so a priority orders nothing. */
    public a_2 a(d.b.a.g value) {
        edit(0);
        return this;
    }

    /** BitmapFactory decodes with its defaults; no named option changes that. */
    public a_2 a(d.b.a.o.g option, Object value) {
        edit(0);
        return this;
    }

    /** A key that tells apart versions of the same source in the cache. */
    public a_2 a(d.b.a.o.f_2 key) {
        edit(SIGNATURE);
        signature = key;
        return this;
    }

    /** A transformation run on the decoded bitmap. */
    public a_2 a(d.b.a.o.l transformation) {
        return a(transformation, true);
    }

    public a_2 a(d.b.a.o.l transformation, boolean required) {
        edit(TRANSFORM);
        this.transformation = transformation;
        return this;
    }

    /** Copies the settings made on the other options onto these. */
    public a_2 a(a_2<?> other) {
        edit(0);
        int s = other.set;
        if ((s & SIZE) != 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if ((s & MULTIPLIER) != 0) sizeMultiplier = other.sizeMultiplier;
        if ((s & SCALE) != 0) scaleMode = other.scaleMode;
        if ((s & TRANSFORM) != 0) transformation = other.transformation;
        if ((s & DOWNSAMPLE) != 0) downsample = other.downsample;
        if ((s & PLACEHOLDER) != 0) placeholderId = other.placeholderId;
        if ((s & ERROR) != 0) errorId = other.errorId;
        if ((s & SKIP_MEMORY) != 0) skipMemoryCache = other.skipMemoryCache;
        if ((s & ONLY_CACHE) != 0) onlyFromCache = other.onlyFromCache;
        if ((s & ANIMATE) != 0) animate = other.animate;
        if ((s & DECODE) != 0) decodeClass = other.decodeClass;
        if ((s & SIGNATURE) != 0) signature = other.signature;
        set |= s;
        return this;
    }

    @Override
    public a_2 clone() {
        try {
            a_2 copy = (a_2) super.clone();
            copy.u_2 = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
