/*
 * Robolectric tests of the song list screen. They cover how rows show their names, verse counts
 * and download state, and the menu links on both the list and the player. They also cover the
 * banner refresh timer, the interstitial that runs before the player opens, launches that already
 * carry song extras, and how a finished download switches a row to its local file. Each test
 * starts with a fresh broadcast manager and reset service state, inherited from AppTest.
 */
package com.galnovik.eleljoker.audio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.galnovik.eleljoker.audio.Activities.MainActivity;
import com.galnovik.eleljoker.audio.Activities.PlayerActivity;
import com.galnovik.eleljoker.audio.Adapters.SurahListAdapter;
import com.galnovik.eleljoker.audio.FileManager.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The file a download of row 0 would produce: the row's Arabic name in parentheses plus
     * ".mp3", inside the download folder.
     */
    private File row0File() {
        return new File(FileManager.getDownloadFolder(), "(" + new SurahListAdapter(app).getSurahNamesArb()[0] + ").mp3");
    }

    @Test
    public void listShowsEverySongAndItsDownloadState() throws Exception {
        startMain();
        // Masking out every flag except the title must give zero, so the action bar hides its
        // title.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        // There are 46 rows, so valid positions run from 0 to 45.
        assertEquals(46, list().getAdapter().getCount());
        View row = row(0);
        TextView arabic = row.findViewById(R.id.surah_name_arb);
        assertEquals(new SurahListAdapter(app).getSurahNamesArb()[0], arabic.getText().toString());
        assertEquals("aayat_quraan_1.ttf", shadowOf(arabic.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("Verses: 351", text(row, R.id.surah_versus));
        assertEquals("Online", text(row, R.id.surah_download_status));

        // createNewFile returns false if the file already exists, so the test needs an empty
        // folder. row(0) builds a new view, which checks the disk again.
        assertTrue(row0File().createNewFile());
        assertEquals("Downloaded", text(row(0), R.id.surah_download_status));
    }

    @Test
    public void menuOnEitherScreenOpensPagesAndShares() {
        startMain();
        // The list and a player opened from row 0 are each checked with the same four menu items,
        // so both screens must give the same results.
        Activity[] screens = {main, openPlayer(tapRow(0))};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.action_facebook);
            assertEquals("https://www.facebook.com/examplepage/", shadowOf(app).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.action_other_aps);
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
            shadowOf(screen).clickMenuItem(R.id.action_rate_us);
            assertEquals("market://details?id=com.galnovik.eleljoker.audio", shadowOf(app).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=com.galnovik.eleljoker.audio", share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // With checkActivities on, starting an activity that nothing resolves throws. The rate
        // item's store link therefore fails, and each screen must show a toast instead.
        shadowOf(app).checkActivities(true);
        for (Activity screen : screens) {
            // Reset before each screen so the toast read afterwards can only come from that
            // screen.
            ShadowToast.reset();
            shadowOf(screen).clickMenuItem(R.id.action_rate_us);
            assertEquals("Google play not installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bannerShowsAndRefreshesEachMinuteWhileTheListLives() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View banner = main.findViewById(R.id.admob_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is hidden, then 60 seconds pass; it becomes visible again only if a reload
        // ran and reported itself loaded.
        banner.setVisibility(View.GONE);
        idleFor(60_000);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After destroy, two minutes pass and the banner stays hidden, so no reload may run once
        // the activity is gone.
        controller.destroy();
        banner.setVisibility(View.GONE);
        idleFor(120_000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loadedInterstitialShowsBeforeThePlayer() {
        startMain();
        list().performItemClick(row(3), 3, 3);
        // Nothing starts at the tap itself; the player starts only after the queued main-thread ad
        // callbacks run during idle.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 3 carries the same verse count as row 0, 351.
        assertEquals("351", player.getStringExtra("surah_versus"));
    }

    @Test
    public void launchWithSongExtrasOpensThePlayer() {
        // A launch that already names a song forwards its three extras to the player unchanged.
        Intent launch = new Intent().putExtra("surah_name", "song").putExtra("surah_versus", "7").putExtra("surah_url", "url");
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("song", player.getStringExtra("surah_name"));
        assertEquals("7", player.getStringExtra("surah_versus"));
        assertEquals("url", player.getStringExtra("surah_url"));

        // A plain launch afterwards starts nothing, so the forwarding depends on those extras
        // being present.
        startMain();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void finishedDownloadSwitchesTheRowToItsFile() throws Exception {
        startMain();
        File file = row0File();
        assertTrue(file.createNewFile());
        // The system's download-complete broadcast makes the list check its files again. The row
        // then hands the player the local path in place of the stream URL.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals("Downloaded", text(row(0), R.id.surah_download_status));
        assertEquals(file.getAbsolutePath(), tapRow(0).getStringExtra("surah_url"));
    }
}
