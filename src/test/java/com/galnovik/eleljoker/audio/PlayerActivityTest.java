/*
 * Robolectric tests of the player screen working with MediaPlayerService. Streams are registered
 * with the device's player through media; playRow taps a row, relays the stop and the delayed play
 * to the service, and lets the stream load. The tests check the start sequence and buffering
 * spinner, the failure toast, pause and resume, and next and previous with their limits. They also
 * cover seek-bar and time text for long and unknown durations, receiver cleanup on back or
 * destroy, and the requests the download dialog enqueues.
 */
package com.galnovik.eleljoker.audio;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.eleljoker.audio.Activities.PlayerActivity;
import com.galnovik.eleljoker.audio.Adapters.SurahListAdapter;
import com.galnovik.eleljoker.audio.FileManager.FileManager;
import com.galnovik.eleljoker.audio.Services.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends AppTest {
    /**
     * Album prefix shared by the row URLs. The tests compare whole strings, so these must match
     * the app's list character for character.
     */
    private static final String ALBUM = "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/";
    private static final String ROW_0_URL = ALBUM + "01.%d8%a7%d9%86%d8%a7%20%d8%a8%d9%86%d8%aa%20%d8%b9%d9%85%d9%83.mp3";
    private static final String ROW_1_URL = ALBUM + "02.%d8%ac%d8%a8%d9%86%d9%87%20%d8%b7%d8%b1%d9%8a%d9%87.mp3";
    private static final String ROW_2_URL = ALBUM + "03.%d9%87%d9%88%20%d8%a7%d9%84%d9%84%d9%8a%20%d8%ae%d8%b7%d8%a8%d9%87%d8%a7.mp3";
    /**
     * Compared against what row 35 passes, confirming that a later row's URL is forwarded exactly
     * as listed.
     */
    private static final String ROW_35_URL = ALBUM + "%d9%87%d8%a7%d8%aa%d9%88%d8%a7%20%d8%b9%d8%b1%d9%8a%d8%b3%d9%86%d8%a7%20%d9%87%d8%a7%d8%aa%d9%88%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3";

    private String[] names;

    /**
     * Each test starts with the list open, and takes the row names from the same adapter the
     * screen uses.
     */
    @Before
    public void openList() {
        startMain();
        names = new SurahListAdapter(app).getSurahNamesArb();
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the play button's drawable was created from, either play or pause.
     */
    private static int playIcon(PlayerActivity player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.playe_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The progress bar is visible while the stream buffers.
     */
    private static boolean spinning(PlayerActivity player) {
        return player.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappedRowStopsThenPlaysItsStream() {
        media(ROW_2_URL, 60_000);
        Intent intent = tapRow(2);
        assertEquals("(" + names[2] + ")", intent.getStringExtra("surah_name"));
        PlayerActivity player = openPlayer(intent);
        assertEquals("Versus: 250", text(player, R.id.surah_versus));
        // Opening the player first issues only a stop. The play follows after a 500 ms delay, so
        // at first exactly one service start is queued.
        assertEquals("action_stop", shadowOf(app).getNextStartedService().getAction());
        assertNull(shadowOf(app).peekNextStartedService());
        idleFor(500);
        Intent play = shadowOf(app).peekNextStartedService();
        assertEquals("action_play", play.getAction());
        assertEquals(ROW_2_URL, play.getStringExtra("url"));
        runService();
        // Once the play reaches the service, the stream is still preparing (100 ms as registered
        // by media), so the spinner shows until idleFor(100) lets onPrepared run.
        assertTrue(spinning(player));
        idleFor(100);
        assertFalse(spinning(player));
        assertEquals(R.drawable.pause, playIcon(player));
        assertTrue(MediaPlayerService.isPlaying);

        assertEquals(ROW_35_URL, tapRow(35).getStringExtra("surah_url"));
    }

    @Test
    public void streamThatFailsShowsUnableToPlay() {
        // Row 4's URL is never registered with media, so the player cannot load it and the service
        // broadcasts action_error.
        PlayerActivity player = playRow(4);
        assertEquals("Unable to play", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(player));
        assertEquals(R.drawable.play, playIcon(player));
        assertFalse(MediaPlayerService.isPlaying);
    }

    @Test
    public void playButtonPausesAndResumes() {
        media(ROW_0_URL, 60_000);
        PlayerActivity player = playRow(0);
        SeekBar seekBar = player.findViewById(R.id.player_seekbar);
        // Five seconds of playback before pausing, so the bar reads 5 and stays there while
        // paused.
        idleFor(5000);
        click(player.findViewById(R.id.playe_btn));
        runService();
        assertTrue(MediaPlayerService.isPaused);
        assertEquals(R.drawable.play, playIcon(player));
        idleFor(5000);
        // The position did not move during the 5 s spent paused.
        assertEquals(5, seekBar.getProgress());
        click(player.findViewById(R.id.playe_btn));
        runService();
        assertTrue(MediaPlayerService.isPlaying);
        assertFalse(MediaPlayerService.isPaused);
        assertEquals(R.drawable.pause, playIcon(player));
        idleFor(5000);
        // 5 s before the pause plus 5 s after resuming gives 10.
        assertEquals(10, seekBar.getProgress());
    }

    /**
     * Two service runs: the first handles the button's own action, the second any start made in
     * reply to its broadcast. The 500 ms lets a new stream prepare.
     */
    private void step(PlayerActivity player, int button) {
        click(player.findViewById(button));
        runService();
        runService();
        idleFor(500);
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringRow() {
        media(ROW_0_URL, 60_000);
        media(ROW_1_URL, 60_000);
        PlayerActivity player = playRow(0);
        step(player, R.id.next_btn);
        assertEquals(1, MediaPlayerService.currentStationIndex);
        assertEquals(ROW_1_URL, MediaPlayerService.streamURL);
        // totalVersus is set outside the service, when the screen moves to row 1.
        assertEquals("856", MediaPlayerService.totalVersus);
        assertEquals("(" + names[1] + ")", text(player, R.id.surah_name));
        assertEquals("Versus: 856", text(player, R.id.surah_versus));
        step(player, R.id.previous_btn);
        assertEquals(0, MediaPlayerService.currentStationIndex);
        assertEquals(ROW_0_URL, MediaPlayerService.streamURL);
        assertEquals("Versus: 351", text(player, R.id.surah_versus));

        // At row 0, previous only shows a toast. Forcing the index to 45, the last of 46 rows,
        // makes next do the same.
        step(player, R.id.previous_btn);
        assertEquals("This is the first Surah", ShadowToast.getTextOfLatestToast());
        MediaPlayerService.currentStationIndex = 45;
        step(player, R.id.next_btn);
        assertEquals("This is the last Music", ShadowToast.getTextOfLatestToast());
        // The URL is still row 0's, so neither boundary press started another stream.
        assertEquals(ROW_0_URL, MediaPlayerService.streamURL);
    }

    @Test
    public void positionUpdatesMoveTheSeekBarAndTimes() {
        // 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s; hence a max of 3725 and "01:02:05".
        media(ROW_0_URL, 3725_000);
        PlayerActivity player = playRow(0);
        SeekBar seekBar = player.findViewById(R.id.player_seekbar);
        assertEquals(3725, seekBar.getMax());
        assertEquals("01:02:05", text(player, R.id.surah_duration));
        idleFor(125_000);
        assertEquals(125, seekBar.getProgress());
        // After 125 s the bar reads 125 and the time reads 02:05; under an hour, the hours are
        // left out.
        assertEquals("02:05", text(player, R.id.player_time));

        // A drag to 600 by the user becomes a seek to 600 s. After the next one-second update, the
        // time reads 10:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        idleFor(1000);
        assertEquals("10:00", text(player, R.id.player_time));

        String live = "https://example.org/live.mp3";
        // A duration of -1 makes the service send -100 as the total. The screen then shows zeros
        // and the play icon.
        media(live, -1);
        MediaPlayerService.startAction(app, "action_play", "live", live);
        runService();
        idleFor(1100);
        assertEquals("00:00", text(player, R.id.player_time));
        assertEquals("00:00", text(player, R.id.surah_duration));
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.play, playIcon(player));
    }

    @Test
    public void backOrDestroyUnregistersAndBackDismissesTheDownloadDialog() {
        Intent intent = tapRow(0);
        PlayerActivity player = openPlayer(intent);
        click(player.findViewById(R.id.download_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back closes the open download dialog.
        player.onBackPressed();
        assertFalse(dialog.isShowing());
        // Back has already unregistered the first player, and this second player goes through
        // destroy. An error broadcast afterwards therefore reaches neither, and no toast appears.
        Robolectric.buildActivity(PlayerActivity.class, intent).setup().pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_error"));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadEnqueuesTheSongShownAndCancelDoesNot() {
        media(ROW_0_URL, 60_000);
        media(ROW_1_URL, 60_000);
        PlayerActivity player = playRow(0);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        click(player.findViewById(R.id.download_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.download_start));
        // The first request carries row 0's stream URL and a destination in the download folder
        // named "(name).mp3".
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(ROW_0_URL, shadowOf(request).getUri().toString());
        assertEquals(new File(FileManager.getDownloadFolder(), "(" + names[0] + ").mp3").getAbsolutePath(),
                shadowOf(request).getDestination().getPath());

        // After moving to row 1, the same steps enqueue row 1's URL and name, so the download uses
        // the song that is current when it is tapped.
        step(player, R.id.next_btn);
        click(player.findViewById(R.id.download_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.download_start));
        request = shadowOf(downloads).getRequest(1);
        assertEquals(ROW_1_URL, shadowOf(request).getUri().toString());
        assertEquals("(" + names[1] + ").mp3", shadowOf(request).getDestination().getLastPathSegment());

        click(player.findViewById(R.id.download_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.download_cancel));
        assertFalse(dialog.isShowing());
        // Cancel closed the dialog without adding a third request.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }
}
