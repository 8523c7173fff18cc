/*
 * Renders slideshow frames from the page list, each page's timeline entry and direction, and a
 * TextManager's text overlays. A frame is worked out from a time position: each page is held, then
 * crossed into the next. Page images are built once at frame size and kept in two slots, keyed by
 * page, mode, crop, size and background. The result is drawn into one reused bitmap. Layout,
 * durations and effect lists are set before frames are asked for. Pages without a timeline or
 * direction entry fall back to a slide in the first direction.
 */
package app.render.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velsavel.photo.slideshow.with.music.MainActivity;

import app.filter.FilterEffect;
import app.filter.PageItem;
import app.model.Timeline;
import app.slideshow.editor.Constants;
import app.slideshow.editor.Constants.TransitionDirection;
import app.text.TextManager;
import app.text.TextOverlay;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * The slideshow engine. Each page is held for holdDuration, then the effect of that page
 * (effectItems, from AppUtils.getTransitionEffects()) in its direction (transitionIds) brings in
 * the next page over transitionDuration, on backgroundColor, in a frame of the size of the chosen
 * rate. The preview runs from startTime: RenderThread draws getFrameBitmap(false, 0) and then steps
 * the pages with updateAnimations, both under this object's lock. The export asks for frame i of
 * the video with getFrameBitmap(true, i), at frameRate frames per second.
 */
public class TransitionRenderer {
    /**
     * Effect ids (Timeline.start) of AppUtils.getTransitionEffects(); RANDOM stands for a random
     * one of the others.
     */
    public static final int SLIDE = 1, PUSH = 2, WIPE = 3, ZOOM = 4, FADE = 5, RANDOM = 35;

    public final Context context;
    public final TextManager textManager;
    /**
     * Source of the random effects and directions given to new pages.
     */
    public final Random random = new Random();

    /**
     * The pages in show order; slides is the same list.
     */
    public final ArrayList<PageItem> pages = new ArrayList<>();
    public final ArrayList<PageItem> slides = pages;
    /**
     * The effect that takes page i into page i + 1; effectItems is the same list.
     */
    public final ArrayList<Timeline> timelines = new ArrayList<>();
    public final ArrayList<Timeline> effectItems = timelines;
    /**
     * The direction of that effect for page i, as an IndexedItem id (a TransitionDirection ordinal).
     */
    public final ArrayList<Integer> transitionIds = new ArrayList<>();

    /**
     * Milliseconds a page is held and a transition lasts.
     */
    public int holdDuration = 3000;
    public int transitionDuration = 1000;
    public int backgroundColor = Color.BLACK;
    /**
     * The rate (4 1:1, 5 4:3, 6 3:4, 7 16:9, 8 9:16) under both names, and the frame size it gives.
     */
    public int layoutMode = 7;
    public int rate = 7;
    public int width = 1280;
    public int height = 720;
    public int baseWidth = 1280;
    public int baseHeight = 720;
    /**
     * Video frames per second, used both by getVideoDuration and by the mapping from frame index
     * to time in getFrameBitmap.
     */
    public int frameRate = 25;
    /**
     * getFrameBitmap gives the frame scaled by holderScale: previewScale on screen, 1 for export.
     */
    public float holderScale = 1;
    public float previewScale = 1;
    /**
     * The area the preview is centred in, as RenderThread centres it.
     */
    public float viewWidth;
    public float viewHeight;

    /**
     * Preview state: currentPage is held (SHOW) or comes in from lastPage (TRANSITION) since
     * startTime.
     */
    public int currentPage;
    public int lastPage;
    public Constants.ShowMode state = Constants.ShowMode.SHOW;
    public boolean playing;
    public long startTime;
    /**
     * MainActivity clears these when it jumps to a page; the renderer needs neither.
     */
    public int frameCounter;
    public boolean transitionDone;
    /**
     * The preview reached the end of the last page.
     */
    public boolean finished;

    /**
     * Two page images at frame size: the current slot holds the page shown or going out, the next
     * slot the page coming in; with the pages they show. MainActivity clears the effect lists with
     * the slots; the renderer keeps nothing in them.
     */
    public Bitmap currentFrame;
    public Bitmap nextFrame;
    public PageItem currentFrameSource;
    public PageItem nextFrameSource;
    public ArrayList<FilterEffect> currentEffects = new ArrayList<>();
    public ArrayList<FilterEffect> nextEffects = new ArrayList<>();
    public Paint currentPaint = new Paint();
    public Paint nextPaint = new Paint();
    /**
     * The bitmap getFrameBitmap draws into and returns.
     */
    public Bitmap cachedFrame;
    /**
     * Milliseconds a page takes to enter, leave and zoom; MainActivity sets them back to 400. The
     * effects of AppUtils.getTransitionEffects() all run over transitionDuration.
     */
    public int enterDuration = 400;
    public int exitDuration = 400;
    public int zoomDuration = 400;

    private String currentKey;
    private String nextKey;
    private long elapsed;

    public TransitionRenderer(Context context, TextManager textManager) {
        this.context = context;
        this.textManager = textManager;
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getItemCount() {
        return pages.size();
    }

    /**
     * Takes tenths of a second, as the time menu reports them.
     */
    public void setHoldDuration(int tenths) {
        // For example, 20 tenths gives 2000 ms.
        holdDuration = tenths * 100;
    }

    public void setTransitionDuration(int tenths) {
        transitionDuration = tenths * 100;
    }

    public synchronized void setLayoutMode(int mode) {
        layoutMode = rate = mode;
        // Mode 4 gives 720 by 720, 5 gives 960 by 720, 6 gives 720 by 960, 7 gives 1280 by 720 and
        // 8 gives 720 by 1280; any other value falls back to 1280 by 720. Page images already made
        // are rebuilt on the next frame because their key includes the size.
        width = baseWidth = mode == 4 || mode == 6 || mode == 8 ? 720 : mode == 5 ? 960 : 1280;
        height = baseHeight = mode == 6 ? 960 : mode == 8 ? 1280 : 720;
    }

    public synchronized void setViewSize(float scale, float viewWidth, float viewHeight) {
        previewScale = scale;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // The preview scale also becomes holderScale, so frames keep that scale until
        // setHolderScale changes it.
        setHolderScale(scale);
        // For example, a 1000 by 800 view showing a 1280 by 720 frame at 0.5 puts the start at
        // 180, 220.
        if (textManager != null) {
            // a new text starts at the frame's top-left corner, the offset drawTexts uses
            textManager.startX = (viewWidth - width * previewScale) / 2;
            textManager.startY = (viewHeight - height * previewScale) / 2;
        }
    }

    public synchronized void setHolderScale(float scale) {
        holderScale = scale;
    }

    /**
     * Every page held, with one transition between each two, in milliseconds.
     */
    private long totalMillis() {
        int count = pages.size();
        // Three pages with 3000 ms holds and 1000 ms transitions make 3 × 3000 + 2 × 1000 = 11000
        // ms; the long casts stop large counts from overflowing int.
        return count == 0 ? 0 : (long) count * holdDuration + (long) (count - 1) * transitionDuration;
    }

    /**
     * The number of frames of the video.
     */
    public int getVideoDuration() {
        // 11000 ms at 25 frames per second is 275 frames; the division drops any partial frame.
        return (int) (totalMillis() * frameRate / 1000);
    }

    public float getDurationSeconds() {
        return totalMillis() / 1000f;
    }

    public float getTotalTime() {
        return getDurationSeconds();
    }

    /**
     * Back to the first page, held from now; playing is left as it is.
     */
    public synchronized void restartSlideshow() {
        // refresh runs first, so pages added since the last call have effects before their first
        // transition.
        refresh();
        currentPage = 0;
        lastPage = 0;
        state = Constants.ShowMode.SHOW;
        startTime = System.currentTimeMillis();
        elapsed = 0;
        finished = false;
    }

    /**
     * Restarts and plays the preview, or leaves it still when the frames are for the video.
     */
    public synchronized void resetSlideshow(boolean forVideo) {
        restartSlideshow();
        playing = !forVideo;
    }

    /**
     * Drops the page images, so they are made again from the photos.
     */
    public synchronized void resetFrames() {
        currentFrame = null;
        nextFrame = null;
        currentFrameSource = null;
        nextFrameSource = null;
    }

    /**
     * Gives every page an effect and a direction; pages added since get a random effect.
     */
    public synchronized void refresh() {
        // Existing entries are kept and only the missing tail is filled, so pages that were
        // already there keep their effect.
        while (timelines.size() < pages.size()) {
            timelines.add(createTimeline());
        }
        while (transitionIds.size() < timelines.size()) {
            // Each new direction comes from the timeline at the same index, so timelines must be
            // filled first.
            transitionIds.add(randomDirection(timelines.get(transitionIds.size())));
        }
    }

    public void updateEffectType() {
        refresh();
    }

    public Timeline createTimeline() {
        return new Timeline(randomEffect());
    }

    public Timeline randomEffect() {
        ArrayList<Timeline> effects = AppUtils.getTransitionEffects();
        Timeline effect;
        // Draws again until it gets an effect other than RANDOM, so the list must not be empty and
        // must hold at least one other effect.
        do {
            effect = effects.get(random.nextInt(effects.size()));
        } while (effect.start == RANDOM);
        return effect;
    }

    /**
     * Picks a random direction of the page's effect.
     */
    public synchronized void shuffleEffect(int page) {
        refresh();
        // page must be below the size of timelines and transitionIds, which refresh makes true for
        // every page in the list; a larger index throws.
        transitionIds.set(page, randomDirection(timelines.get(page)));
    }

    public synchronized void setTransition(TransitionDirection direction, int page) {
        refresh();
        transitionIds.set(page, direction.ordinal());
    }

    public synchronized void resetSelection() {
        for (PageItem page : pages) {
            page.selected = false;
            page.dirty = false;
        }
    }

    private int randomDirection(Timeline effect) {
        int count = effect.items.size();
        // An effect with no direction items falls back to its defaultTransition.
        return count == 0 ? effect.defaultTransition : effect.items.get(random.nextInt(count)).id;
    }

    /**
     * Steps the preview: a held page gives way to the transition into the next one, a finished
     * transition to holding its page. After the last page the preview pauses through MainActivity.
     */
    public synchronized void updateAnimations() {
        if (!playing) {
            return;
        }
        // startTime moves forward by whole phase lengths instead of being reset to now, so a late
        // tick does not stretch the show. A tick that is more than one phase late still moves only
        // one step.
        long time = System.currentTimeMillis() - startTime;
        if (state == Constants.ShowMode.TRANSITION) {
            if (time >= transitionDuration) {
                state = Constants.ShowMode.SHOW;
                startTime += transitionDuration;
            }
        } else if (time >= holdDuration) {
            // On the last page the show stays in SHOW, and finished makes the pause request fire
            // only once.
            if (currentPage + 1 < pages.size()) {
                lastPage = currentPage;
                currentPage++;
                state = Constants.ShowMode.TRANSITION;
                startTime += holdDuration;
            } else if (!finished) {
                finished = true;
                // context must be a MainActivity or the cast throws. The pause is posted to the UI
                // thread because this method runs on the thread that steps the preview.
                final MainActivity activity = (MainActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.pauseIfPlaying();
                    }
                });
            }
        }
    }

    /**
     * The preview frame for the time since startTime (forVideo false; index is not used), or frame
     * index of the video. The same bitmap is returned each time, drawn anew.
     */
    public synchronized Bitmap getFrameBitmap(boolean forVideo, int index) {
        // One page's span is its hold plus the transition that follows it.
        long span = holdDuration + transitionDuration;
        int from;
        int to;
        // below 0 while a page is held
        float progress = -1;
        long position;
        if (forVideo) {
            // Frame index becomes milliseconds. Frame 80 at 25 fps is 3200 ms: page 0 at offset
            // 3200, which with a 3000 ms hold is 20% into the transition to page 1.
            position = index * 1000L / frameRate;
            // Clamped to the last page, so any position past the end shows that page held.
            from = (int) Math.min(position / span, Math.max(0, pages.size() - 1));
            to = from + 1;
            long offset = position - from * span;
            if (offset >= holdDuration && to < pages.size()) {
                // Taking at least 1 stops a zero transitionDuration from dividing by zero.
                progress = (offset - holdDuration) / (float) Math.max(1, transitionDuration);
            }
        } else {
            // elapsed stays fixed while paused, so a paused preview keeps redrawing the same
            // moment.
            if (playing) {
                elapsed = System.currentTimeMillis() - startTime;
            }
            boolean moving = state == Constants.ShowMode.TRANSITION;
            from = moving ? lastPage : currentPage;
            to = currentPage;
            // position is the show time used to pick overlays; during a transition the hold of the
            // page going out is added.
            position = from * span + (moving ? holdDuration : 0) + elapsed;
            if (moving) {
                // Clamped at 1 for frames drawn after the transition has run its length but before
                // updateAnimations switches back to SHOW.
                progress = Math.min(1f, elapsed / (float) Math.max(1, transitionDuration));
            }
        }
        int frameWidth = Math.max(1, Math.round(width * holderScale));
        int frameHeight = Math.max(1, Math.round(height * holderScale));
        // Replaced only when the scaled size changes; for example, 1280 by 720 at 0.5 gives 640 by
        // 360.
        if (cachedFrame == null || cachedFrame.getWidth() != frameWidth || cachedFrame.getHeight() != frameHeight) {
            cachedFrame = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(cachedFrame);
        canvas.drawColor(backgroundColor);
        // With no pages the frame is only the background, plus any texts.
        if (from < pages.size()) {
            canvas.save();
            // Pages are drawn in frame units and scaled to holderScale once, here.
            canvas.scale(holderScale, holderScale);
            Bitmap out = image(pages.get(from), false);
            // A held page, the last page, or no change of page draws only from.
            if (progress < 0 || to >= pages.size() || to == from) {
                drawPage(canvas, out, currentPaint, 0, 0, 1, 1);
            } else {
                // The outgoing image is fetched first, with next false, so that image() can move a
                // page that came in from the next slot into the current slot before the incoming
                // page is looked up.
                drawTransition(canvas, from, out, image(pages.get(to), true), progress);
            }
            canvas.restore();
        }
        // While the preview plays the overlays' own views are hidden, so the frame shows the text.
        if (forVideo || playing) {
            drawTexts(canvas, position);
        }
        return cachedFrame;
    }

    /**
     * Draws the going-out page (out) and the coming-in one (in) at progress 0 to 1 of the
     * transition of page.
     */
    private void drawTransition(Canvas canvas, int page, Bitmap out, Bitmap in, float progress) {
        // A missing timeline or direction entry falls back to SLIDE and the first direction.
        Timeline effect = page < timelines.size() ? timelines.get(page) : null;
        int id = effect == null ? SLIDE : effect.start;
        TransitionDirection direction = TransitionDirection.values()[page < transitionIds.size() ? transitionIds.get(page) : 0];
        // Moving effects take appear and disappear as a fade; zoom and fade take a move as a slide.
        boolean moving = direction.ordinal() < TransitionDirection.APPEAR.ordinal();
        if (moving && (id == ZOOM || id == FADE)) {
            id = SLIDE;
        } else if (!moving && id != ZOOM && id != FADE) {
            id = FADE;
        }
        // A full-frame offset in the direction of travel. TO_LEFT on a 1280-wide frame at progress
        // 0.25 moves the old page 320 pixels left under PUSH and puts the new page at dx ×
        // (progress − 1) = 960.
        float dx = direction == TransitionDirection.TO_LEFT ? -width : direction == TransitionDirection.TO_RIGHT ? width : 0;
        float dy = direction == TransitionDirection.TO_TOP ? -height : direction == TransitionDirection.TO_BOTTOM ? height : 0;
        boolean appear = direction == TransitionDirection.APPEAR;
        if (id == PUSH) {
            drawPage(canvas, out, currentPaint, dx * progress, dy * progress, 1, 1);
            drawPage(canvas, in, nextPaint, dx * (progress - 1), dy * (progress - 1), 1, 1);
        } else if (id == WIPE) {
            // the edge moves the way of the direction and uncovers the next page
            drawPage(canvas, out, currentPaint, 0, 0, 1, 1);
            canvas.save();
            // Clip edges for the wipe: TO_RIGHT at progress 0.5 shows the next page over x 0 to
            // width / 2.
            canvas.clipRect(dx < 0 ? width * (1 - progress) : 0, dy < 0 ? height * (1 - progress) : 0,
                    dx > 0 ? width * progress : width, dy > 0 ? height * progress : height);
            drawPage(canvas, in, nextPaint, 0, 0, 1, 1);
            canvas.restore();
        } else if (id == ZOOM) {
            // appear grows the next page from the centre, disappear shrinks the page going out
            drawPage(canvas, appear ? out : in, appear ? currentPaint : nextPaint, 0, 0, 1, 1);
            // The scale runs from 0 to 1 about the frame's centre through drawPage.
            drawPage(canvas, appear ? in : out, appear ? nextPaint : currentPaint, 0, 0, appear ? progress : 1 - progress, 1);
        } else if (id == FADE) {
            // appear fades the next page in over the last, disappear goes through the background
            if (appear) {
                drawPage(canvas, out, currentPaint, 0, 0, 1, 1);
                drawPage(canvas, in, nextPaint, 0, 0, 1, progress);
            } else if (progress < 0.5f) {
                // At progress 0.25 the old page is at alpha 0.5, at 0.75 the new one is at 0.5,
                // and at exactly 0.5 only the background shows.
                drawPage(canvas, out, currentPaint, 0, 0, 1, 1 - 2 * progress);
            } else {
                drawPage(canvas, in, nextPaint, 0, 0, 1, 2 * progress - 1);
            }
        } else {
            // SLIDE, and any id not handled above, slides the next page in over the old one, which
            // stays still.
            drawPage(canvas, out, currentPaint, 0, 0, 1, 1);
            drawPage(canvas, in, nextPaint, dx * (progress - 1), dy * (progress - 1), 1, 1);
        }
    }

    private void drawPage(Canvas canvas, Bitmap image, Paint paint, float x, float y, float scale, float alpha) {
        canvas.save();
        canvas.translate(x, y);
        // Scaling pivots on the frame's centre, so zoom grows from the middle.
        canvas.scale(scale, scale, width / 2f, height / 2f);
        paint.setFilterBitmap(true);
        // Alpha 0.5 becomes 128. It is set back to 255 afterwards because currentPaint and
        // nextPaint are shared between calls.
        paint.setAlpha(Math.round(255 * alpha));
        canvas.drawBitmap(image, 0, 0, paint);
        paint.setAlpha(255);
        canvas.restore();
    }

    /**
     * The page's image at frame size from its slot, made again when the page, its mode or crop,
     * the frame size or the background colour changed.
     */
    private Bitmap image(PageItem page, boolean next) {
        // A crop counts as changed only when a different CropParams object is set, since the key
        // holds the object's identity rather than its values.
        String key = page.mediaType + " " + System.identityHashCode(page.cropParams) + " " + width + "x" + height + " " + backgroundColor;
        // This happens right after a transition ends: the next slot holds this page and the
        // current slot does not.
        if (!next && nextFrame != null && nextFrameSource == page && currentFrameSource != page) {
            // the page that came in is now the one shown: the slots change places
            Bitmap frame = currentFrame;
            currentFrame = nextFrame;
            nextFrame = frame;
            PageItem source = currentFrameSource;
            currentFrameSource = nextFrameSource;
            nextFrameSource = source;
            String slotKey = currentKey;
            currentKey = nextKey;
            nextKey = slotKey;
        }
        // A slot is reused only if it holds the same page object and its key still matches.
        // Otherwise the page is made again into the slot asked for, replacing what that slot held.
        if (next && nextFrame != null && nextFrameSource == page && key.equals(nextKey)) {
            return nextFrame;
        }
        if (!next && currentFrame != null && currentFrameSource == page && key.equals(currentKey)) {
            return currentFrame;
        }
        Bitmap image = makeImage(page);
        if (next) {
            nextFrame = image;
            nextFrameSource = page;
            nextKey = key;
        } else {
            currentFrame = image;
            currentFrameSource = page;
            currentKey = key;
        }
        return image;
    }

    /**
     * Decodes the photo no smaller than the frame needs, then crops it to fill the frame (mode 1),
     * fits it whole (mode 2) or cuts it by its cropParams and fits the cut (mode 3), on the
     * background colour. A photo that can't be read leaves the background.
     */
    private Bitmap makeImage(PageItem page) {
        // A new frame-size bitmap is made on every call.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(backgroundColor);
        boolean cut = page.mediaType == 3 && page.filter != null && page.cropParams != null && page.cropParams.rect != null;
        // share is the smaller side of the crop as a fraction, at least 0.05. A cut 0.25 wide and
        // 0.5 tall gives 0.25, so a 1280 by 720 frame needs a photo whose short side is 5120
        // pixels.
        float share = cut ? Math.max(0.05f, Math.min(page.cropParams.rect.width(), page.cropParams.rect.height())) : 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.path, options);
        // For a whole photo in a 1280 by 720 frame, needed is 1280.
        int needed = (int) (Math.max(width, height) / share);
        options.inSampleSize = 1;
        // The sample size doubles while the short side would still reach needed. A 4000 by 3000
        // photo with needed 1280 gets inSampleSize 2, since 3000 / 2 = 1500 reaches 1280 but 3000
        // / 4 = 750 does not.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= needed) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(page.path, options);
        if (photo == null) {
            return image;
        }
        if (cut) {
            photo = page.filter.applyFilter(photo, width, height);
        }
        // Mode 2 and cut photos take the smaller ratio and fit whole, leaving background bars;
        // mode 1 takes the larger ratio and spills past the frame, where the image's edges cut it
        // off. A 2000 by 1500 photo in 1280 by 720 fits at 0.48 as 960 by 720, and fills at 0.64
        // as 1280 by 960.
        float scale = cut || page.mediaType == 2
                ? Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight())
                : Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        float w = photo.getWidth() * scale;
        float h = photo.getHeight() * scale;
        canvas.drawBitmap(photo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return image;
    }

    /**
     * Draws the overlays shown at position (milliseconds) where they lie over the preview, which
     * RenderThread centres in the view size at previewScale, scaled to this frame.
     */
    private void drawTexts(Canvas canvas, long position) {
        if (textManager == null) {
            return;
        }
        // The same offsets as in setViewSize: where the frame's top-left corner sits in the view.
        float offsetX = (viewWidth - width * previewScale) / 2;
        float offsetY = (viewHeight - height * previewScale) / 2;
        // Loops over a copy, so overlays added or removed elsewhere while drawing do not disturb
        // the loop.
        for (TextOverlay overlay : new ArrayList<>(textManager.overlays)) {
            View layout = overlay.overlayLayout;
            if (layout == null || !overlay.isVisibleAt(position)) {
                continue;
            }
            canvas.save();
            // Overlay layouts are placed in preview pixels. Dividing by previewScale returns to
            // frame units, and holderScale then scales to this bitmap: a factor of 2 for export
            // after a 0.5 preview.
            canvas.scale(holderScale / previewScale, holderScale / previewScale);
            canvas.translate(layout.getLeft() - offsetX, layout.getTop() - offsetY);
            // Adds the layout's own rotation and scale.
            canvas.concat(layout.getMatrix());
            View view = overlay.textView;
            // Adds the offsets of the text view and of each parent below the layout, so the text
            // lands where it sits on screen.
            while (view != null && view != layout) {
                canvas.translate(view.getLeft(), view.getTop());
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            overlay.textView.draw(canvas);
            canvas.restore();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size (−1) is drawn at 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
