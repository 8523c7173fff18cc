package com.velsavel.photo.slideshow.with.music.movieframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.render.frame.RenderThread;
import app.render.frame.TransitionRenderer;

/**
 * Keeps one RenderThread per surface. The thread is created and started in surfaceCreated and
 * joined in surfaceDestroyed.
 */
public class FrameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public TransitionRenderer frameGenerator;
	public RenderThread renderThread;
	public float scale;
	public float viewWidth;
	public float viewHeight;

	public FrameSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public FrameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public FrameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread left from an earlier surface is stopped first, so only one thread uses this
		// view's holder at a time.
		if (renderThread != null) {
			stopRenderThread();
		}

		// frameGenerator, scale, viewWidth and viewHeight must be set before the surface is created.
		// Later assignments to these fields do not reach this thread.
		renderThread = new RenderThread(getHolder());
		renderThread.running = true;
		renderThread.drawer = frameGenerator;
		renderThread.center(scale, viewWidth, viewHeight);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRenderThread();
	}

	public final void stopRenderThread() {
		renderThread.running = false;
		boolean retry = true;
		// Interrupts are swallowed and the join is retried, so this returns only after the thread
		// has ended.
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}

	/**
	 * Return the SurfaceHolder holding this SurfaceView.
	 * 
	 * @return holder
	 */
	public SurfaceHolder getSurfaceHolder() {
		return getHolder();
	}

	public void setRunning(boolean running) {
		if (renderThread != null) {
			// A thread that has left its loop can't run again, so a new one takes the surface.
			if (running && !renderThread.isAlive()) {
				surfaceCreated(getHolder());
				return;
			}
			renderThread.running = running;
		}

	}

	/**
	 * Set a new FrameGenerator to render
	 * 
	 * @param frameGenerator
	 */
	public void setFrameGenerator(TransitionRenderer frameGenerator) {
		this.frameGenerator = frameGenerator;
	}
}
