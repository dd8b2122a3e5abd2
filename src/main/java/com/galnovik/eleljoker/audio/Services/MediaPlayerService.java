/*
 * Runs a single MediaPlayer for the app's streams. Activities call startAction, which delivers an
 * action Intent to onStartCommand. Play, pause and stop change the player and the static flags,
 * while next and previous are only echoed back as broadcasts for receivers to act on. Preparing is
 * asynchronous: play announces buffering, onPrepared starts playback and announces loaded, and
 * onError releases the player and announces the error. While playing, a main-thread Handler
 * broadcasts the position each second, and a local receiver seeks on "action_seek_to".
 */
package com.galnovik.eleljoker.audio.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Plays one stream at a time with MediaPlayer. The activities send it actions through
 * startAction() and read its static state; it answers with local broadcasts whose payload is
 * under "action_payload".
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    /**
     * Static so activities and tests can read and set them without binding. This class writes only
     * streamName, streamURL, isPlaying and isPaused; currentStationIndex and totalVersus are not
     * touched here.
     */
    public static int currentStationIndex;
    public static String streamName, streamURL, totalVersus;
    /**
     * isPlaying and isPaused are never both true. Pause sets only isPaused, startPlaying sets only
     * isPlaying, and releasePlayer clears both.
     */
    public static boolean isPlaying, isPaused;

    private MediaPlayer mediaPlayer;
    private LocalBroadcastManager broadcastManager;
    private final Handler handler = new Handler();

    public static void startAction(Context context, String action, String name, String url) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(action);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered for the service's whole life and unregistered in onDestroy.
        broadcastManager.registerReceiver(seekReceiver, new IntentFilter("action_seek_to"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action matches no branch, so nothing is broadcast and the
        // method only returns.
        String action = intent == null ? null : intent.getAction();
        if ("action_play".equals(action)) {
            play(intent.getStringExtra("name"), intent.getStringExtra("url"));
        } else if ("action_pause".equals(action)) {
            // The pause broadcast goes out even when nothing was playing, including while a stream
            // is still preparing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                isPaused = true;
            }
            broadcast("action_pause");
        } else if ("action_stop".equals(action)) {
            releasePlayer();
            broadcast("action_stop");
        } else if ("action_next".equals(action) || "action_previous".equals(action)) {
            broadcast(action);
        }
        return START_NOT_STICKY;
    }

    private void play(String name, String url) {
        // The same name and URL with a live player resumes only when paused. While it is still
        // preparing or already playing, nothing restarts, yet action_play is still broadcast
        // below.
        if (mediaPlayer != null && name.equals(streamName) && url.equals(streamURL)) {
            if (isPaused) {
                mediaPlayer.start();
                startPlaying();
            }
        } else {
            // Any other stream drops the old player first so two never play at once. The new name
            // and URL are recorded before preparing.
            releasePlayer();
            streamName = name;
            streamURL = url;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            try {
                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once; playback starts later in onPrepared, or onError
                // runs if preparing fails.
                mediaPlayer.prepareAsync();
                broadcast("action_buffering");
            } catch (Exception e) {
                e.printStackTrace();
                // If setDataSource or prepareAsync throws, the failure takes the same path as a
                // player error. The return skips the action_play broadcast.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
        }
        broadcast("action_play");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        startPlaying();
        broadcast("action_loaded");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        broadcast("action_error");
        // Returning true tells MediaPlayer the error was handled, so it does not also call a
        // completion listener.
        return true;
    }

    private void startPlaying() {
        isPlaying = true;
        isPaused = false;
        // Removing before posting keeps exactly one updater chain running after a resume or a
        // second prepare.
        handler.removeCallbacks(positionUpdater);
        handler.post(positionUpdater);
    }

    /**
     * Drops the current player, if any; a later play of the same stream prepares it again.
     */
    private void releasePlayer() {
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        isPaused = false;
    }

    /**
     * Once a second while playing: the position in seconds, and the duration in seconds under
     * "total", -100 when it is not known.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // The chain ends once playback is paused or the player is released, because it does
            // not reschedule itself; startPlaying starts it again.
            if (mediaPlayer == null || !isPlaying)
                return;
            int duration = mediaPlayer.getDuration();
            Intent intent = new Intent("action_current_pos");
            // Integer division truncates. At 125,400 ms the payload is "125", and a duration of
            // 3,725,000 ms sends "3725". A duration of 0 or below sends "-100".
            intent.putExtra("action_payload", String.valueOf(mediaPlayer.getCurrentPosition() / 1000));
            intent.putExtra("total", String.valueOf(duration > 0 ? duration / 1000 : -100));
            broadcastManager.sendBroadcast(intent);
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Seeks only a prepared player, whether playing or paused. The payload is in whole
            // seconds, so "600" seeks to 600,000 ms.
            if (mediaPlayer != null && (isPlaying || isPaused))
                mediaPlayer.seekTo(Integer.parseInt(intent.getStringExtra("action_payload")) * 1000);
        }
    };

    private void broadcast(String action) {
        broadcastManager.sendBroadcast(new Intent(action));
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(seekReceiver);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through startService
        // intents.
        return null;
    }
}
