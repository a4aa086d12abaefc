/*
 * Stand-in for the SDK's native video player: it plays the media file of the VAST info (its cached
 * copy if there is one) with the platform's MediaPlayer on a SurfaceView, and reports load, start,
 * pause and resume on focus changes, clicks and completion to its listener. It starts when displayed
 * with autoplay on, or when tapped; a tap while it plays is a click on the video. It has no
 * controls, quartile events or skipping.
 */
package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;

/**
 * Playback starts only when three things hold: prepared (set by onPrepared), displayed (set by
 * displayCreative) and autoplay. Both onPrepared and displayCreative check these flags, so
 * whichever of the two comes last starts the video. Without autoplay, a tap starts it.
 */
public class RFMNativeVideoPlayer extends SurfaceView implements VASTCreativeView, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private VASTCreativeViewListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * The surface can be created before or after the MediaPlayer exists, so it is kept and
     * attached to whichever arrives second.
     */
    private SurfaceHolder surface;
    private boolean prepared;
    private boolean displayed;
    private boolean autoplay;
    /**
     * This is set only when a loss of focus paused the video, so regaining focus resumes that
     * video and not one stopped for another reason.
     */
    private boolean pausedByFocus;

    public RFMNativeVideoPlayer(Context context, AttributeSet attrs, Bundle extras) {
        super(context, attrs);
        getHolder().addCallback(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation do nothing. A prepared but stopped video, for example
                // with autoplay off or after it finished, starts again and fires the start events
                // once more. A tap on a playing video counts as a click.
                if (prepared && !mediaPlayer.isPlaying()) {
                    play();
                } else if (prepared) {
                    listener.onVideoClickEvent();
                }
            }
        });
    }

    public void setVASTCreativeViewListener(VASTCreativeViewListener listener) {
        this.listener = listener;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    @Override
    public void loadAdContent(RFMVastInfo vastInfo) {
        // A cached copy of the video is preferred over the best-matched remote URI. A null info or
        // no URI at all fails the load at once.
        String media = vastInfo == null ? null
                : vastInfo.getCachedVideoURI() != null ? vastInfo.getCachedVideoURI() : vastInfo.getBestMatchUriStr();
        if (media == null) {
            listener.onAdLoadFailed("No media file to play", false);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // If the surface is not created yet, surfaceCreated attaches it later.
        if (surface != null) {
            mediaPlayer.setDisplay(surface);
        }
        try {
            mediaPlayer.setDataSource(media);
            // prepareAsync returns at once, and onPrepared follows later. An exception from
            // setDataSource or prepareAsync is reported as a load failure and nothing is prepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            listener.onAdLoadFailed("Failed to load " + media + ", " + e.getMessage(), false);
        }
    }

    @Override
    public void displayCreative() {
        displayed = true;
        // If the video is still preparing, onPrepared starts it instead.
        if (prepared && autoplay) {
            play();
        }
    }

    /**
     * Each start fires creative view, impression and start in that order, so a restart by tap
     * fires all three again.
     */
    private void play() {
        mediaPlayer.start();
        listener.onCreativeViewEvent();
        listener.onImpressionEvent();
        listener.onStartEvent();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        listener.onAdLoaded();
        if (displayed && autoplay) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        listener.onCompleteEvent(true);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        listener.onAdLoadFailed("Media player error " + what, false);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and report a completed video.
        return true;
    }

    public void handleWindowFocus(boolean hasFocus) {
        // Before preparation, or after resetAdView, there is no playing state to pause or resume.
        if (!prepared) {
            return;
        }
        if (!hasFocus && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByFocus = true;
            listener.onPauseEvent();
        } else if (hasFocus && pausedByFocus) {
            mediaPlayer.start();
            pausedByFocus = false;
            listener.onResumeEvent();
        }
    }

    @Override
    public void resetAdView() {
        // Releasing frees the player. Clearing prepared makes later taps and focus changes do
        // nothing, while displayed and autoplay keep their values.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void destroy() {
        resetAdView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the surface that is going away. A later surfaceCreated
        // attaches the new one.
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
