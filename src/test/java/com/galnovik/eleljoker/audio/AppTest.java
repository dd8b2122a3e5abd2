package com.galnovik.eleljoker.audio;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.galnovik.eleljoker.audio.Activities.MainActivity;
import com.galnovik.eleljoker.audio.Activities.PlayerActivity;
import com.galnovik.eleljoker.audio.Services.MediaPlayerService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app: the activities and the service it starts, and the media it plays.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected MainActivity main;
    private MediaPlayerService service;

    @Before
    public void resetService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's receivers outlive a test in the broadcast manager's singleton.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MediaPlayerService.currentStationIndex = 0;
        MediaPlayerService.streamName = MediaPlayerService.streamURL = MediaPlayerService.totalVersus = null;
        MediaPlayerService.isPlaying = MediaPlayerService.isPaused = false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Registers a stream the device's player can prepare in 100 ms. */
    protected static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    protected void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected ListView list() {
        return main.findViewById(R.id.surahs_list);
    }

    protected View row(int position) {
        ListView list = list();
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the list, lets the interstitial close, and gives the intent that follows. */
    protected Intent tapRow(int position) {
        list().performItemClick(row(position), position, position);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    protected PlayerActivity openPlayer(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Opens the player from a row, runs its stop and play, and lets the stream load. */
    protected PlayerActivity playRow(int position) {
        PlayerActivity player = openPlayer(tapRow(position));
        runService();
        idleFor(500);
        runService();
        idleFor(100);
        return player;
    }

    /** Hands every service start the app has made to the one running service. */
    protected void runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null)
                service = Robolectric.setupService(MediaPlayerService.class);
            service.onStartCommand(intent, 0, 1);
        }
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }
}
