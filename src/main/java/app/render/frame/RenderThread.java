/*
 * Runs a background loop that paints the current frame of a TransitionRenderer onto a
 * SurfaceHolder's canvas about every 10 ms, at the offset set by center. The drawer field must be
 * set and running set true before start(); because the flag is volatile, setting running false
 * from another thread ends the loop after the current pass. Each frame is fetched and its
 * animations advanced while holding the drawer's lock, so other code that locks the drawer does
 * not interleave with a frame.
 */
package app.render.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.velsavel.photo.slideshow.with.music.MainActivity;

public class RenderThread extends Thread
{
    public float offsetX;
    public float offsetY;
    public SurfaceHolder holder;
    public Bitmap frame;
    public volatile boolean running;
    public TransitionRenderer drawer;

    public RenderThread(SurfaceHolder surfaceholder)
    {
        offsetX = 0;
        offsetY = 0;
        drawer = null;
        running = false;
        holder = surfaceholder;
    }

    /**
     * Computes offsets that centre the scaled base size inside a dx by dy area; for example, dx
     * 1080, baseWidth 720 and scale 1 give offsetX 180.
     */
    public void center(float scale, float dx, float dy)
    {
        offsetX = (dx - drawer.baseWidth * scale) / 2.0F;
        offsetY = (dy - drawer.baseHeight * scale) / 2.0F;
    }

    @Override
    public void run()
    {
        Canvas canvas = null;
        while (running)
        {
            try
            {
                if(holder.getSurface().isValid())
                {
                    canvas = holder.lockCanvas();
                    if(canvas != null)
                    {
                        canvas.drawColor(Color.BLACK);
                        synchronized(drawer)
                        {
                            frame = drawer.getFrameBitmap(false, 0);
                            if(drawer == null || frame == null)
                                canvas.drawColor(Color.BLACK);
                            else
                            {
                                canvas.drawBitmap(frame, offsetX, offsetY, null);
                                // Animations advance only after a frame was drawn, so a missing
                                // frame does not move playback on.
                                drawer.updateAnimations();
                            }
                        }
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            catch(Exception e)
            {
                if(canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            catch(OutOfMemoryError e)
            {
                // The preview pauses and tells the user, instead of this thread dying.
                if(canvas != null)
                    holder.unlockCanvasAndPost(canvas);
                ((MainActivity) drawer.context).handleOutOfMemory();
            }
            try
            {
                sleep(10L);
            }
            catch(Exception exception) { }
        }
    }

}
