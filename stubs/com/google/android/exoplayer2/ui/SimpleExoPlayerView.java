// Stand-in for the video player's view that activity_play_video inflates: a SurfaceView that the
// player (d.c.b.a.t0) draws on, sized to the video's aspect ratio in resize mode 0 (fit), with a
// play sign shown while paused; a tap plays or pauses.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import d.c.b.a.t0;

public class SimpleExoPlayerView extends FrameLayout implements t0.Listener {

    private final AspectFrame contentFrame;
    private final SurfaceView surfaceView;
    private final ImageView playButton;
    private t0 player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectFrame(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setContentDescription("Play");
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap here toggles playback; the library's view shows or hides its playback controls
        // instead.
        setOnClickListener(view -> {
            if (player != null) {
                player.a(!player.getPlayWhenReady());
            }
        });
    }

    public void setPlayer(t0 newPlayer) {
        if (player == newPlayer) {
            return;
        }
        if (player != null) {
            player.setVideoSurfaceView(null);
            player.setListener(null);
        }
        player = newPlayer;
        if (newPlayer != null) {
            newPlayer.setVideoSurfaceView(surfaceView);
            newPlayer.setListener(this);
        }
        updatePlayButton();
    }

    /** 0 fits the video inside the view; any other mode fills the view. */
    public void setResizeMode(int mode) {
        contentFrame.resizeMode = mode;
        contentFrame.requestLayout();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        contentFrame.aspectRatio = height > 0 ? width / (float) height : 0f;
        contentFrame.requestLayout();
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        updatePlayButton();
    }

    private void updatePlayButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playButton.setVisibility(playing ? INVISIBLE : VISIBLE);
    }

    private static final class AspectFrame extends FrameLayout {

        float aspectRatio;
        int resizeMode;

        AspectFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            int height = MeasureSpec.getSize(heightSpec);
            if (resizeMode == 0 && aspectRatio > 0f && width > 0 && height > 0) {
                if (aspectRatio > width / (float) height) {
                    height = Math.round(width / aspectRatio);
                } else {
                    width = Math.round(height * aspectRatio);
                }
                widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
