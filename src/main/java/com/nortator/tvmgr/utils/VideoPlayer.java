/*
 * Drives video playback in a SurfaceView with a MediaPlayer and keeps a SeekBar and a
 * PlayerCallback in step with it. A Timer task posts progress messages to a handler once a second
 * while playing, and the package's listener classes read and write this class's package-private
 * fields directly. Playback is prepared asynchronously through prepareVideo or PlayThread, and
 * PreparedListener starts it and seeks to the saved position. When the surface goes away the
 * position is saved and playback paused; when it returns, the video is prepared again from there.
 */
package com.nortator.tvmgr.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer {
    static final String TAG = VideoPlayer.class.getSimpleName();
    public MediaPlayer mediaPlayer;
    SeekBar seekBar;
    private SurfaceHolder surfaceHolder;
    private int videoWidth, videoHeight;
    private PreparedListener preparedListener;
    private Timer progressTimer = null;
    private String dataSource = null;
    /**
     * Shared with the listener classes and the handler: the last known or requested position in
     * ms, also the resume point after the surface is recreated.
     */
    int currentPosition = 0;
    int duration = 0;
    private PlayThread playThread = null;

    TimerTask progressTask = new ProgressTask(this);
    /**
     * Built in the field initializer with the no-argument Handler constructor, so the player must
     * be created on a thread with a Looper, and messages run on that thread.
     */
    Handler progressHandler = new ProgressHandler(this);

    static final int MSG_PROGRESS = 1;
    static final int MSG_COMPLETE = 2;

    public interface PlayerCallback{
        void onPlayStateChanged();
        void onPositionChanged(int pos);
        void onCompletion();
        void onError();
    }

    PlayerCallback callback;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("deprecation")
    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar) {
        this.seekBar = seekBar;
        surfaceHolder = surfaceView.getHolder();
        // The push-buffers type is deprecated, which is why the constructor suppresses deprecation
        // warnings.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceCallback());
        // progressTimer is always null here, so each new player starts its own timer, running at
        // once and then every second.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, 0, 1000);
        }
    }

    public void openVideo(String dataSource, int pos) {
        this.dataSource = dataSource;
        currentPosition = pos;
        // Only creates and configures the player; no data source is set and nothing is prepared.
        // With pos above 0 the surfaceCreated callback prepares it; otherwise call startPlayThread
        // or prepareVideo.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setupListeners();
    }

    public void stopProgressTimer() {
        if (progressTimer != null) {
            // cancel ends the Timer thread, and a TimerTask cannot be scheduled twice, so progress
            // updates stop for the life of this player.
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    private void setupListeners() {
        // This listener is replaced by prepareVideo and PlayThread, each with its own start
        // position; the other listeners stay attached.
        preparedListener = new PreparedListener(currentPosition);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    }

    public void updateProgress(int currentPosition, int duration) {
        if (mediaPlayer != null) {
            // The parameter shadows the field; a non-positive value falls back to the player's own
            // duration.
            if (duration <= 0) {
                duration = mediaPlayer.getDuration(); // 获取总时长
            }
            if (this.seekBar != null && duration > 0) {
                // Casting to long before multiplying avoids int overflow: max 100, position 30000
                // ms, duration 120000 ms gives 25.
                long pos = (long) this.seekBar.getMax() * currentPosition / duration; // 当前位置
                this.seekBar.setProgress((int) pos); // 更新进度
            }
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            // Without a player these getters return the last cached values, starting at 0.
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    public void start() {
        // Requires both a player and a callback; neither is null-checked here.
        mediaPlayer.start();
        callback.onPlayStateChanged();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            // Stored before seeking so SeekCompleteListener can report it if the player is gone by
            // then.
            currentPosition = msec;
            mediaPlayer.seekTo(msec);
            Logger.log(TAG, "current position:" + currentPosition);
        }
    }

    public void prepareVideo(String dataSource, int pos) {
        try {
            this.dataSource = dataSource;
            if(mediaPlayer == null){
                // A player created here gets only the prepared listener; the other listeners are
                // attached only through openVideo.
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }

            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(new PreparedListener(pos));
            mediaPlayer.setDisplay(surfaceHolder);
            // Returns at once; PreparedListener starts playback and seeks once preparation
            // finishes. Exceptions are printed and swallowed, leaving the player unprepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPlayThread(){
        // Start Play Video Thread
        if (playThread != null) {
            // interrupt only sets the thread's flag; it does not stop a preparation already handed
            // to the player.
            playThread.interruptPlay();
            playThread = null;
        }
        playThread = new PlayThread();
        playThread.start();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            callback.onPlayStateChanged();
        }
    }

    public void release() {
        // The player is stopped and released whether it is playing, paused or prepared.
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle; the catch still
                // releases the player. The timer keeps running afterwards, but ProgressTask
                // returns early while mediaPlayer is null.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (playThread != null) {
            playThread.interruptPlay();
            playThread = null;
        }
    }

    // 播放线程
    class PlayThread extends Thread {
        @Override
        public void run() {
            try {

                // Uses the shared dataSource and currentPosition, so set them, for example through
                // openVideo, before startPlayThread; a null player ends in a caught
                // NullPointerException.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dataSource);

                mediaPlayer.setOnPreparedListener(new PreparedListener(
                        currentPosition));
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();

            }
            super.run();
        }

        public void interruptPlay() {
            interrupt();
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        private int startPosition;

        public PreparedListener(int startPosition) {
            this.startPosition = startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {

            if (mediaPlayer != null) {
                mediaPlayer.start(); // 开始播放
                callback.onPlayStateChanged();

                videoWidth = mediaPlayer.getVideoWidth(); // 获取视频的宽和高
                videoHeight = mediaPlayer.getVideoHeight();
            }

            // Seeking after start resumes from the saved point; its completion goes through
            // SeekCompleteListener when that is attached.
            if (mediaPlayer != null && startPosition > 0) {
                mediaPlayer.seekTo(startPosition);
            }
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Sizes the surface buffer to the surface's reported dimensions.
            surfaceHolder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only a saved position above 0 with a known source re-prepares the video: after
            // surfaceDestroyed saved 42000 ms, this prepares from 42000 and clears the field.
            if (currentPosition > 0) {
                if (dataSource != null) {
                    prepareVideo(dataSource, currentPosition);
                    currentPosition = 0;
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // A paused player saves nothing here, so currentPosition keeps its last value from
            // progress updates or seekTo.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                callback.onPositionChanged(currentPosition);
                mediaPlayer.pause();
            }
        }
    }

}
