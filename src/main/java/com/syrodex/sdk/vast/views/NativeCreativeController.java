/*
 * Draws a bar of video controls (play/pause, elapsed time, seek bar, total time, mute and
 * full-screen buttons) at the bottom of an anchor view and drives a MediaPlayerControl from it.
 * Callers use setAnchorView to build the bar and setMediaPlayer to attach the player, then show to
 * add the bar to the anchor and make it visible. A Handler carries two kinds of delayed messages:
 * one hides the bar after a timeout, and the other refreshes the seek bar and labels about once a
 * second while playing. Touches, key presses and button clicks all route back through show, which
 * restarts the hide timer.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrodex.util.RFMLog;
import com.syrodex.util.image.Drawables;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class NativeCreativeController extends FrameLayout {

    /**
     * Implemented by the player being controlled; positions, durations and seek targets are in
     * milliseconds, as formatTime and the seek arithmetic treat them.
     */
    interface MediaPlayerControl {

        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canSeekForward();

        boolean canSeekBackward();

        boolean isFullScreen();

        void toggleFullScreen(boolean isFullScreen);

        void toggleVolumeControl(boolean isMuted);

    }

    private final String logTag = "NativeCreativeController";

    /**
     * Holds the controller only weakly, so queued messages do not keep a detached controller
     * alive; a message is dropped once the controller is collected or has no player.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<NativeCreativeController> controllerRef;

        ControllerHandler(NativeCreativeController controller) {
            controllerRef = new WeakReference<NativeCreativeController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            NativeCreativeController controller = controllerRef.get();
            if (controller == null || controller.mediaPlayer == null) {
                return;
            }
            int pos;
            // Message 1 hides the bar; message 2 refreshes progress and requeues itself while the
            // bar is up, playing and not being dragged.
            switch (msg.what) {
                case 1:
                    controller.hide();
                    break;
                case 2:
                    pos = controller.updateProgress();
                    if (!controller.dragging && controller.controlsShown && controller.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        // Delays to the next whole second of playback so the labels tick on second
                        // boundaries, e.g. position 2350 ms gives a 650 ms delay and the next
                        // refresh near 3000 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    private MediaPlayerControl mediaPlayer;

    private WeakReference<Context> contextRef;
    private View anchorView;
    private ProgressBar progressBar;
    private TextView endTimeLabel, currentTimeLabel;

    private boolean interstitialAd;
    private boolean dragging;
    private boolean prevNextSet;
    /**
     * True from the first show until hide; it gates the first-show setup in show and the progress
     * requeue in the handler.
     */
    private boolean controlsShown;
    private boolean useFullScreen;
    private boolean keepPrevNextHidden;
    private boolean volumeMuted;
    private boolean rewardedVideo;

    private Handler handler = new ControllerHandler(this);

    private ImageButton prevButton, nextButton, fullScreenButton, rewButton, ffwdButton, volumeButton, pauseButton;

    /**
     * Fixed ids let bindViews find each child through findViewById in the layout it just built;
     * they only need to be distinct within that layout.
     */
    private final int controlsLayoutId = 0x00002711;
    private final int pauseButtonId = 0x00002712;
    private final int currentTimeId = 0x00002713;
    private final int endTimeId = 0x00002715;
    private final int volumeButtonId = 0x00002716;
    private final int fullScreenButtonId = 0x00002717;
    private final int progressBarId = 0x00002718;
    private String backgroundColor = "#80000000";

    private View.OnClickListener pauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(5000);
        }
    };

    /**
     * Shared by formatTime; the Formatter appends into this builder, so the builder is cleared
     * before each format. Both are created in bindViews.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private View.OnClickListener prevListener, nextListener;

    public NativeCreativeController(Context context) {
        this(context, true, true, true, false);
    }

    /**
     * The single-argument constructor delegates here as an interstitial, full-screen, muted,
     * non-rewarded controller.
     */
    public NativeCreativeController(Context context, boolean interstitialAd, boolean useFullScreen, boolean isMute, boolean isRewardedVideo) {
        super(context);
        this.contextRef = new WeakReference<Context>(context);
        this.interstitialAd = interstitialAd;
        this.useFullScreen = useFullScreen;
        this.volumeMuted = isMute;
        this.rewardedVideo = isRewardedVideo;
    }

    /**
     * A controller built from layout attributes gets full screen, hidden prev/next buttons and
     * sound on; interstitialAd and rewardedVideo stay false.
     */
    public NativeCreativeController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.contextRef = new WeakReference<Context>(context);
        useFullScreen = true;
        keepPrevNextHidden = true;
        volumeMuted = false;
    }

    /**
     * The icon updates return early while the buttons are not built, so a player attached before
     * setAnchorView gets its icons only on the next show.
     */
    void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseIcon();
        updateFullScreenIcon();
    }

    /**
     * Must run before show, which adds nothing while anchorView is null; removeAllViews makes
     * repeated calls replace the bar instead of stacking copies.
     */
    void setAnchorView(View view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(createControlsLayout(), frameParams);
    }

    @SuppressLint("InflateParams")
    private View createControlsLayout() {
        LinearLayout linearLayout = new LinearLayout(contextRef.get());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(controlsLayoutId);
        linearLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        LinearLayout.LayoutParams playButtonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playButtonParam.gravity = Gravity.BOTTOM;

        LinearLayout.LayoutParams currentTimeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeParam.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams endTimeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams volumeButtonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Converts 3 dp to pixels for the end-time margins, e.g. 6 px at a display density of 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, contextRef.get().getResources().getDisplayMetrics());

        endTimeParam.setMargins(margin, margin, margin, margin);
        endTimeParam.gravity = Gravity.CENTER_VERTICAL;

        // Play Button
        pauseButton = new ImageButton(contextRef.get());
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setId(pauseButtonId);
        pauseButton.setImageDrawable(Drawables.MEDIA_PAUSE.createDrawable(getContext()));

        // Current time progress label
        currentTimeLabel = new TextView(contextRef.get());
        currentTimeLabel.setTextColor(Color.WHITE);
        currentTimeLabel.setId(currentTimeId);

        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the seek bar take all the width its wrap-content neighbours leave.
        progressBarParams.weight = 1;
        progressBarParams.gravity = Gravity.CENTER_VERTICAL;
        progressBar = new SeekBar(contextRef.get());
        progressBar.setId(progressBarId);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        // Total time label
        endTimeLabel = new TextView(contextRef.get());
        endTimeLabel.setTextColor(Color.WHITE);
        endTimeLabel.setId(endTimeId);

        // Mute Button
        volumeButton = new ImageButton(contextRef.get());
        volumeButton.setBackgroundColor(Color.TRANSPARENT);
        volumeButton.setId(volumeButtonId);
        updateVolumeIcon();

        // FullScreen Button
        fullScreenButton = new ImageButton(contextRef.get());
        fullScreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullScreenButton.setId(fullScreenButtonId);
        fullScreenButton.setImageDrawable(Drawables.MEDIA_FULLSCREEN_STRETCH.createDrawable(getContext()));
        // Children are added left to right in this order: pause, current time, seek bar, end time,
        // volume, full screen.
        linearLayout.addView(pauseButton, playButtonParam);
        linearLayout.addView(currentTimeLabel, currentTimeParam);
        linearLayout.addView(progressBar, progressBarParams);
        linearLayout.addView(endTimeLabel, endTimeParam);
        linearLayout.addView(volumeButton, volumeButtonParam);
        linearLayout.addView(fullScreenButton, currentTimeParam);
        bindViews(linearLayout);
        // Runs after bindViews, so for rewarded video the seek bar keeps its listener but is
        // disabled, and both time labels are hidden while still taking their space.
        if (rewardedVideo) {
            progressBar.setEnabled(false);
            endTimeLabel.setVisibility(INVISIBLE);
            currentTimeLabel.setVisibility(INVISIBLE);
        }
        return linearLayout;
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bar up for an hour during a drag and stops the progress refreshes so they
            // do not move the thumb under the finger.
            show(3600000);
            dragging = true;
            handler.removeMessages(2);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null) {
                return;
            }
            // A stream that can seek in neither direction ignores the drag; the thumb moves but
            // the player position does not.
            if (!mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()) {
                return;
            }
            if (fromuser) {
                // The bar runs from 0 to 1000, so progress 250 on a 30000 ms video seeks to 7500
                // ms; the long product avoids int overflow on long videos.
                long newPosition = ((long) mediaPlayer.getDuration() * progress) / 1000L;
                mediaPlayer.seekTo((int) newPosition);
                if (currentTimeLabel != null)
                    currentTimeLabel.setText(formatTime((int) newPosition));
            }
        }

        // Restores the normal five-second timeout and restarts the once-a-second refresh that
        // onStartTrackingTouch stopped.
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            updateProgress();
            updatePlayPauseIcon();
            show(5000);
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Finds the children by id within the new layout and wires their listeners; it also creates
     * the formatter that formatTime needs.
     */
    private void bindViews(View linearLayout) {
        pauseButton = linearLayout.findViewById(pauseButtonId);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        volumeButton = linearLayout.findViewById(volumeButtonId);
        if (volumeButton != null) {
            volumeButton.requestFocus();
            volumeButton.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // Flips the local mute flag first, passes the new value to the player, then
                    // redraws the icon from that flag.
                    volumeMuted = !volumeMuted;
                    mediaPlayer.toggleVolumeControl(volumeMuted);
                    updateVolumeIcon();
                }
            });
            volumeButton.setVisibility(VISIBLE);
        }

        // The full-screen button is shown and wired only for a non-interstitial controller that is
        // not set to use full screen.
        if ((useFullScreen) || interstitialAd) {
            fullScreenButton = linearLayout.findViewById(fullScreenButtonId);
            if (fullScreenButton != null) {
                fullScreenButton.setVisibility(GONE);
            }
        } else {
            fullScreenButton = linearLayout.findViewById(fullScreenButtonId);
            if (fullScreenButton != null) {
                fullScreenButton.setVisibility(VISIBLE);
                fullScreenButton.requestFocus();
                fullScreenButton.setOnClickListener(fullScreenListener);
            }
        }

        progressBar = linearLayout.findViewById(progressBarId);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                ((SeekBar) progressBar).setOnSeekBarChangeListener(seekListener);
            }
            // Progress uses a 0 to 1000 scale, which updateProgress and onProgressChanged both
            // convert to and from milliseconds.
            progressBar.setMax(1000);
        }

        currentTimeLabel = linearLayout.findViewById(currentTimeId);
        endTimeLabel = linearLayout.findViewById(endTimeId);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        updateNavButtons();
    }

    /**
     * Show the controller on screen. It will go away automatically after 5 seconds of inactivity.
     */
    public void show() {
        show(5000);
    }

    /**
     * Disable seek buttons if the stream cannot be seeked.
     */
    private void disableUnsupportedButtons() {
        if (mediaPlayer == null) {
            return;
        }
        // Errors of this type from the player calls are swallowed, so showing the bar carries on.
        try {
            if (rewButton != null && !mediaPlayer.canSeekBackward()) {
                rewButton.setEnabled(false);
            }
            if (ffwdButton != null && !mediaPlayer.canSeekForward()) {
                ffwdButton.setEnabled(false);
            }

        } catch (IncompatibleClassChangeError ex) {
            // ignore
        }
    }

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller until hide() is called.
     */
    public void show(int timeout) {
        // The attach-and-focus work runs only when going from hidden to shown; the icon refresh,
        // progress tick and hide timer run on every call.
        if (!controlsShown && anchorView != null) {
            updateProgress();
            if (pauseButton != null)
                pauseButton.requestFocus();
            disableUnsupportedButtons();
            FrameLayout.LayoutParams tableParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            if (this.getParent() == null) {
                ((ViewGroup) anchorView).addView(this, tableParams);
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
            controlsShown = true;
        }
        updatePlayPauseIcon();
        updateFullScreenIcon();
        handler.sendEmptyMessage(2);
        Message msg = handler.obtainMessage(1);
        // A nonzero timeout replaces any pending hide, so each call pushes the hide back;
        // show(5000) after a click gives five more seconds.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    boolean isShowing() {
        return controlsShown;
    }

    /**
     * Does nothing before setAnchorView; otherwise it hides the bar, stops the progress refreshes
     * and lets the next show repeat its first-show setup.
     */
    void hide() {
        if (anchorView != null) {
            try {
                this.setVisibility(View.GONE);
                handler.removeMessages(2);
            } catch (IllegalArgumentException ex) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.e("RFMMediaController", "error", "Failed to hide Video view");
                }
            }
            controlsShown = false;
        }
    }

    /**
     * 3725000 ms gives 1:02:05, while 65000 ms has no hours and gives 01:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes,
                seconds).toString();
    }

    /**
     * Returns 0 with no player or during a drag, which leaves the seek bar where the finger put
     * it; the handler uses the returned position to time its next refresh.
     */
    private int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            // A zero or unknown duration skips the primary progress to avoid dividing by zero;
            // otherwise 7500 of 30000 ms gives 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percent is scaled to the same 0 to 1000 range, so 40 percent fills to
            // 400.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (endTimeLabel != null)
            endTimeLabel.setText(formatTime(duration));
        if (currentTimeLabel != null)
            currentTimeLabel.setText(formatTime(position));
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the bar are always consumed and keep it visible for another five seconds.
        show(5000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball motion also resets the timeout but returns false, leaving the event to other
        // handlers.
        show(5000);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;

        // Without a player every key is reported as handled and nothing is passed on.
        if (mediaPlayer == null) {
            return handled;
        }

        int keyCode = event.getKeyCode();
        // True only for the first down event of a press, so auto-repeat and the key release do not
        // toggle playback again.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(5000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseIcon();
                show(5000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseIcon();
                show(5000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // don't show the controls for volume adjustment
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the bar on the press and are reported as handled, so they never
            // reach super.
            if (uniqueDown) {
                hide();
            }
            handled = true;
        } else {
            // Any other key shows the bar and goes through the normal dispatch, whose result is
            // returned.
            show(5000);
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; it runs after every playback
     * change the controller makes.
     */
    void updatePlayPauseIcon() {
        if (pauseButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageDrawable(Drawables.MEDIA_PAUSE.createDrawable(getContext()));
        } else {
            pauseButton.setImageDrawable(Drawables.MEDIA_PLAY.createDrawable(getContext()));
        }
    }

    void updateFullScreenIcon() {
        if (fullScreenButton == null || mediaPlayer == null) {
            return;
        }
        // The icon follows the player's own full-screen state: shrink when full screen, stretch
        // otherwise.
        if (mediaPlayer.isFullScreen()) {
            fullScreenButton.setImageDrawable(Drawables.MEDIA_FULLSCREEN_SHRINK.createDrawable(getContext()));
        } else {
            fullScreenButton.setImageDrawable(Drawables.MEDIA_FULLSCREEN_STRETCH.createDrawable(getContext()));
        }
    }

    /**
     * Toggles on the player's current state, then redraws the icon to match.
     */
    private void doPauseResume() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
    }

    private void updateVolumeIcon() {
        if (volumeButton == null) {
            return;
        }
        // Any failure creating the icon is logged at verbose or debug level instead of
        // propagating.
        try {
            if (volumeMuted) {
                volumeButton.setImageDrawable(Drawables.VOLUME_OFF.createDrawable(getContext()));
            } else {
                volumeButton.setImageDrawable(Drawables.VOLUME_ON.createDrawable(getContext()));
            }
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            } else if (RFMLog.canLogDebug()) {
                RFMLog.d(logTag, "vast", "Failed to set icon for Volume button");
            }
        }
    }

    private View.OnClickListener fullScreenListener = new View.OnClickListener() {
        public void onClick(View v) {

            RFMLog.d(logTag,"native", "Full screen clicked ");
            // Always passes false; the resulting state is up to the player, and show then
            // refreshes the icon from isFullScreen.
            requestFullScreen(false);
            show(5000);
        }
    };

    private void requestFullScreen(boolean isFullScreen) {
        if (mediaPlayer != null) {
            mediaPlayer.toggleFullScreen(isFullScreen);
        }
    }

    /**
     * Seek and navigation buttons follow the flag, and prev and next also need a listener;
     * disableUnsupportedButtons runs afterwards, so a stream that cannot seek keeps its seek
     * buttons off even when enabling.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * A null listener clears the click handler and disables that button.
     */
    private void updateNavButtons() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }

    /**
     * The buttons become visible only when keepPrevNextHidden is false, and the attribute
     * constructor sets it to true.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        nextListener = next;
        prevListener = prev;
        prevNextSet = true;
        updateNavButtons();
        if (nextButton != null && !keepPrevNextHidden) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (prevButton != null && !keepPrevNextHidden) {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener rewindListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }

            int pos = mediaPlayer.getCurrentPosition();
            // Steps back five seconds, e.g. 12000 ms becomes 7000 ms, and passes the value to
            // seekTo as is.
            pos -= 5000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            show(5000);
        }
    };

    private View.OnClickListener forwardListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }

            int pos = mediaPlayer.getCurrentPosition();
            // Steps forward fifteen seconds, e.g. 12000 ms becomes 27000 ms, and also passes the
            // value to seekTo as is.
            pos += 15000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            show(5000);
        }
    };

    /**
     * After this, setAnchorView must not be called again, because building the layout dereferences
     * contextRef.
     */
    void releaseContext() {
        contextRef = null;
    }
}
