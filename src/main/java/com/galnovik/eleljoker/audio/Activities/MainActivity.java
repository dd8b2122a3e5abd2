/*
 * Shows the list of tracks, keeps a playback source for each one, and opens PlayerActivity when a
 * row is tapped, sometimes after an interstitial ad. Track names and counts come from
 * SurahListAdapter. generateLinks pairs each index with a downloaded file's absolute path if one
 * exists, or with the remote URL from initLinksArray if not. A single receiver handles
 * next/previous requests by moving the shared static MediaPlayerService.currentStationIndex and
 * asking the service to play, and it rebuilds the sources when a download completes. onCreate must
 * call initView before generateLinks, because generateLinks reads the name arrays that initView
 * fills. A Handler loop reloads the banner ad until onDestroy clears appRunning.
 */
package com.galnovik.eleljoker.audio.Activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galnovik.eleljoker.audio.AdMob.AdManager;
import com.galnovik.eleljoker.audio.Adapters.SurahListAdapter;
import com.galnovik.eleljoker.audio.FileManager.FileManager;
import com.galnovik.eleljoker.audio.R;
import com.galnovik.eleljoker.audio.Services.MediaPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Index i means the same track in the adapter's rows, the name arrays, surahTotalVersus,
 * surahLinks and surahUrlsList, so every lookup here uses one shared position.
 */
public class MainActivity extends AppCompatActivity {


    // Active Broadcast Manager
    LocalBroadcastManager broadcastManager;


    /**
     * Loaded ahead of time so it can be shown on a row tap. The player is then started from the
     * ad's close callback, not from the tap.
     */
    InterstitialAd mInterstitialAd;
    SurahListAdapter adapter;


    /**
     * English names from the adapter. They are joined with the Arabic names as "English(Arabic)"
     * to form both the player title and the downloaded file name.
     */
    private String[] surahNamesEng;
    private String[] surahNamesArb;


    /**
     * Kept as strings and passed through unchanged as the player extra and as
     * MediaPlayerService.totalVersus.
     */
    private String[] surahTotalVersus;
    /**
     * Remote fallback addresses, filled once by initLinksArray. Ordering must match the adapter's
     * rows.
     */
    private String[] surahLinks;
    /**
     * Replaced with a new list on each generateLinks call. Entries are either an absolute local
     * file path or a remote URL, and the player receives whichever one is present.
     */
    private List<String> surahUrlsList;
    /**
     * Used only as the loop index inside generateLinks. The click listener's own position
     * parameter shadows it.
     */
    int position;
    AdView adBanner;


    /**
     * One intent is reused for every launch: each tap overwrites its three extras before starting
     * it. It is created in initView, so anything that uses it must run after initView.
     */
    private Intent playerIntent;
    AdManager adManager;


    /**
     * Registered twice: with the local broadcast manager for next/previous, and as a normal
     * receiver for download completion. That is why onDestroy unregisters it both ways.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string alone selects the branch. No extras are read from these
            // broadcasts.
            String action = intent.getAction();
            if (action.equalsIgnoreCase("action_next")) {
                try {
                    // Advances only while a later track exists. With 46 entries, index 44 moves to
                    // 45, and index 45 shows the last-item toast instead.
                    if (MediaPlayerService.currentStationIndex < surahUrlsList.size() - 1) {
                        MediaPlayerService.currentStationIndex++;
                        // The index is changed first, so the title, source and versus count all
                        // describe the new track. The title uses the same "English(Arabic)" format
                        // as a row tap.
                        MediaPlayerService.startAction(MainActivity.this, "action_play"
                                , surahNamesEng[MediaPlayerService.currentStationIndex] + "(" + surahNamesArb[MediaPlayerService.currentStationIndex] + ")"
                                , surahUrlsList.get(MediaPlayerService.currentStationIndex));
                        MediaPlayerService.totalVersus = surahTotalVersus[MediaPlayerService.currentStationIndex];
                    } else {
                        print("This is the last Music");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    print("Unable to process request");
                }
            } else if (action.equalsIgnoreCase("action_previous")) {
                try {
                    // Mirror of the next branch: steps back only above index 0, so index 0 stays
                    // put and the first-item toast is shown.
                    if (MediaPlayerService.currentStationIndex > 0) {
                        MediaPlayerService.currentStationIndex--;
                        MediaPlayerService.startAction(MainActivity.this, "action_play"
                                , surahNamesEng[MediaPlayerService.currentStationIndex] + "(" + surahNamesArb[MediaPlayerService.currentStationIndex] + ")"
                                , surahUrlsList.get(MediaPlayerService.currentStationIndex));
                        MediaPlayerService.totalVersus = surahTotalVersus[MediaPlayerService.currentStationIndex];
                    } else {
                        print("This is the first Surah");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    print("Unable to process request");
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Refresh links so downloaded files are played locally
                try {
                    // Rebuilds the sources so a file that just finished downloading is used as a
                    // local path from now on. The adapter refresh lets the list rows redraw after
                    // the change.
                    generateLinks();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the views come back
        // missing.
        setContentView(R.layout.activity_main_eng);


        // Created before the listener is attached and before the first load, so one instance
        // serves every tap.
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.my_insterstial_ad_id));

        // Starts the first load now, so an ad may already be ready by the first row tap.
        requestNewInterstitial();

        // Closing the ad is the only place the player starts after an ad, using the extras from
        // the latest tap. A fresh load is then queued for the next tap.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                startActivity(playerIntent);
                requestNewInterstitial();
            }
        });


        // Set before the refresh loop is scheduled, because the runnable checks this flag before
        // each reload.
        appRunning = true;
        // admob banner ad
        adBanner = findViewById(R.id.admob_banner);

        // The banner is shown once now. The loop started next reloads it later.
        adManager = new AdManager(MainActivity.this);

        adManager.showAdmobBanner(adBanner);


        // Order matters: initView fills the name arrays and playerIntent, and initLinksArray fills
        // the remote URLs, before generateLinks reads all of them.
        startAddRefereshThread();
        initView(); // Init Main view
        initLinksArray();
        generateLinks();

        // initialize broadcast receiver
        // Register receiver and initialize related items
        IntentFilter intentFilter = new IntentFilter();
        // These two actions arrive through the local broadcast manager.
        intentFilter.addAction("action_previous");
        intentFilter.addAction("action_next");

        // next/previous arrive only through the local broadcast manager, so this registration
        // covers those two actions and nothing else.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        // The download service sends its completion as a global broadcast.
        registerReceiver(mBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // When this activity is launched with a non-empty track name extra, the three extras are
        // copied onto playerIntent and the player opens at once. A launch without that extra ends
        // in the catch block, leaving the list on screen.
        try {
            Intent intent = getIntent();
            if (!getIntent().getStringExtra(PlayerActivity.SURAH_NAME).equals("")) {
                playerIntent.putExtra(PlayerActivity.SURAH_NAME, intent.getStringExtra(PlayerActivity.SURAH_NAME));
                playerIntent.putExtra(PlayerActivity.SURAH_VERSUS, intent.getStringExtra(PlayerActivity.SURAH_VERSUS));
                playerIntent.putExtra(PlayerActivity.SURAH_URL, intent.getStringExtra(PlayerActivity.SURAH_URL));
                startActivity(playerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the toolbar and the list, then reads the adapter's name and count arrays so indices
     * stay in step with the rows shown.
     */
    private void initView() {
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ListView lv = findViewById(R.id.surahs_list);
        adapter = new SurahListAdapter(this);
        lv.setAdapter(adapter);

        // Taken from the adapter rather than defined here, so the rows and the playback data share
        // one source of truth.
        surahNamesEng = adapter.getSurahNameEng();
        surahNamesArb = adapter.getSurahNamesArb();
        surahTotalVersus = adapter.getSurahTotalVersus();

        // Created before the click listener and before onCreate's extras block, both of which
        // write to it.
        playerIntent = new Intent(this, PlayerActivity.class);
        // Set on click listener on each item of stations list
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Writing the tapped index into the service's static field lets next/previous
                // start from this track.
                MediaPlayerService.currentStationIndex = position;
                playerIntent.putExtra(PlayerActivity.SURAH_NAME, surahNamesEng[position] + "(" + surahNamesArb[position] + ")");
                playerIntent.putExtra(PlayerActivity.SURAH_VERSUS, surahTotalVersus[position]);
                // surahUrlsList must already be built by generateLinks. This reads whatever source
                // is current: a local path or a remote URL.
                playerIntent.putExtra(PlayerActivity.SURAH_URL, surahUrlsList.get(position));


                // If an ad is ready, it is shown and the player waits for onAdClosed. If not, the
                // player starts right away, so a tap is never blocked by a missing ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Queues another load right after show, on top of the one in onAdClosed.
                    requestNewInterstitial();
                } else
                    startActivity(playerIntent);


            }
        });

    }

    /**
     * Fills the remote fallback addresses in list order. Entry i is used for row i whenever no
     * downloaded file exists for it.
     */
    private void initLinksArray() {
        surahLinks = new String[]{

                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/01.%d8%a7%d9%86%d8%a7%20%d8%a8%d9%86%d8%aa%20%d8%b9%d9%85%d9%83.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/02.%d8%ac%d8%a8%d9%86%d9%87%20%d8%b7%d8%b1%d9%8a%d9%87.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/03.%d9%87%d9%88%20%d8%a7%d9%84%d9%84%d9%8a%20%d8%ae%d8%b7%d8%a8%d9%87%d8%a7.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/04.%d8%ae%d9%84%d9%8a%d9%83%20%d8%b4%d8%a7%d9%87%d8%af.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/05.%20%d8%b9%d9%84%d9%8a%20%d8%a7%d9%84%d9%84%d9%88%d8%ad%20%d8%a7%d9%84%d8%a7%d8%b2%d8%a7%d8%b2.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/06.%d9%85%d9%86%d8%a7%d8%af%d9%8a%d9%84%d9%8a.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/07.%d8%aa%d8%b3%d8%aa%d8%a7%d9%87%d9%84%d9%8a%d9%87.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/08.%d9%8a%d8%a7%20%d8%a8%d8%aa%d8%a7%d8%b9%20%d8%a7%d9%84%d9%88%d8%b1%d8%af.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/09.%20%d9%86%d9%82%d8%a7%d9%88%d8%a9%20%d8%b9%d9%8a%d9%86%d9%8a.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/10.%d9%82%d9%85%d8%b1%20%d8%a7%d9%84%d8%b3%d9%85%d8%a7.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/11.%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20%d8%b1%d9%85%d8%b4%20%d8%b9%d9%8a%d9%86%d9%87.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a2%d9%87%20%d9%8a%d8%a7%20%d9%84%d9%85%d9%88%d9%86%d9%8a%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a7%d9%84%d9%84%d9%8a%d9%84%d8%a9%20%d8%a7%d9%84%d9%84%d9%8a%d9%84%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a7%d9%85%20%d8%a7%d9%84%d8%b9%d8%b1%d9%8a%d8%b3%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a7%d9%86%d8%a7%20%d9%85%d8%b9%d8%aa%d8%a8%d8%b4%20%d8%b9%d9%84%d9%8a%d9%83%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a7%d9%87%d9%88%20%d8%ac%d8%a7%d9%84%d9%83%20%d8%a7%d9%87%d9%88%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%a8%d9%8a%d8%a7%d8%b9%d9%8a%d9%86%20%d8%a7%d9%84%d8%b9%d9%86%d8%a8%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%aa%d9%88%d8%aa%d8%a7%20%d8%aa%d9%88%d8%aa%d8%a7%20%d9%88%d9%84%d8%a7%20%d8%aa%d8%ae%d9%84%d8%b5%20%d8%a7%d9%84%d8%ad%d8%af%d9%88%d8%aa%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%ad%d8%a7%d8%ae%d8%af%d9%83%20%d8%a8%d9%84%d8%a7%d8%b4%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%ad%d8%b3%d9%86%d9%8a%d9%86%20%d9%88%d9%85%d8%ad%d9%85%d8%af%d9%8a%d9%86%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%af%d9%88%d8%b3%d9%8a%20%d9%8a%d8%a7%20%d8%b9%d8%b1%d9%88%d8%b3%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b1%d8%a7%d9%8a%d8%ad%d8%a9%20%d9%81%d9%8a%d9%86%20%d9%8a%d8%a7%20%d8%ad%d8%a7%d8%ac%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b2%d8%ba%d8%b1%d9%88%d8%aa%d9%8a%d9%86%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b2%d8%ba%d8%b1%d9%88%d8%b7%d8%a9%20%d8%ad%d9%84%d9%88%d8%a9%20%d9%8a%d8%a7%20%d8%a8%d9%86%d8%a7%d8%aa%20%d8%a7%d9%84%d8%b9%d9%8a%d9%84%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b3%d9%84%d8%a7%d9%85%20%d9%84%d9%83%d9%84%20%d8%a7%d9%84%d8%b9%d8%b1%d8%b3%d8%a7%d9%86%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b3%d9%8a%d8%a8%d9%87%20%d9%8a%d8%a7%d8%a8%d8%a7%20%d8%b3%d9%8a%d8%a8%d9%87%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b4%d9%88%d9%81%d9%88%d8%a7%20%d8%a7%d9%84%d8%b9%d8%b1%d9%8a%d8%b3%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b7%d9%85%d8%b9%20%d8%a7%d9%84%d9%86%d9%81%d9%88%d8%b3%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b9%d8%b4%d9%85%d8%aa%d9%86%d9%8a%20+%20%d8%a7%d9%84%d9%81%d8%a7%d9%8a%d8%b2%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b9%d9%84%d9%89%20%d8%a7%d9%84%d8%b2%d8%b1%d8%a7%d8%b9%d9%8a%d8%a9%20%d9%8a%d8%a7%d8%b1%d8%a8%20%d8%a7%d9%82%d8%a7%d8%a8%d9%84%20%d8%ad%d8%a8%d9%8a%d8%a8%d9%8a%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b9%d9%84%d9%89%20%d8%a8%d8%a7%d8%a8%20%d8%ad%d8%a7%d8%b1%d8%aa%d9%86%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d8%b9%d9%84%d9%89%20%d8%b1%d9%86%d8%a9%20%d8%ae%d9%84%d8%ae%d8%a7%d9%84%d9%8a%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%83%d8%aa%d8%a8%20%d9%83%d8%aa%d8%a7%d8%a8%d8%a9%20%d9%81%d9%8a%20%d8%a7%d9%84%d9%85%d9%86%d8%af%d8%b1%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%84%d9%8a%d9%84%d8%a9%20%d8%a7%d9%84%d8%ad%d9%86%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%85%d8%a7%d9%84%d9%88%20%d8%b9%d8%b1%d9%8a%d8%b3%d9%86%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%87%d8%a7%d8%aa%d9%88%d8%a7%20%d8%b9%d8%b1%d9%8a%d8%b3%d9%86%d8%a7%20%d9%87%d8%a7%d8%aa%d9%88%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d8%a8%d9%8a%d8%b6%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d8%ad%d9%84%d8%a7%d9%88%d8%a9%20%d8%b4%d8%a8%d9%83%d8%aa%d9%8a%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d8%b3%d9%85%d8%a8%d8%a7%d8%aa%d9%8a%d9%83%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d8%b5%d8%ba%d9%8a%d8%b1%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d9%81%d8%b1%d8%ad%d9%86%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d9%84%d9%85%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d9%84%d9%8a%d9%84%d8%a9%20%d8%a8%d9%8a%d8%b6%d8%a7%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d9%85%d8%b1%d8%a7%d9%83%d8%a8%d9%8a%20-%20%d9%85%d8%b9%20%d8%a7%d9%85%d9%8a%d9%86%d8%a9%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%a7%20%d9%86%d8%ac%d9%81%20%d8%a8%d9%86%d9%88%d8%b1%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3",
                "https://douniamp3.co/music/test2/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a%20%d9%85%d8%b5%d8%b1%d9%8a%d8%a9/%d8%a7%d8%ba%d8%a7%d9%86%d9%8a-%d9%81%d8%a7%d8%b7%d9%85%d8%a9-%d8%b9%d9%8a%d8%af/%d9%8a%d8%ac%d9%8a%20%d8%b9%d8%b1%d9%8a%d8%b3%d9%86%d8%a7%20%d9%8a%d8%ac%d9%8a%20-%20%d9%81%d8%a7%d8%b7%d9%85%d8%a9%20%d8%b9%d9%8a%d8%af%20-%20MP3.mp3"


        };
    }

    /**
     * For each of the first 46 indices, checks whether a file named "English(Arabic).mp3" exists.
     * If so, its absolute path goes into that slot; if not, the remote URL does. Example: i = 1
     * gives position 0, so the name built from surahNamesEng[0] and surahNamesArb[0] is checked.
     */
    private void generateLinks() {
        // A new list rather than a cleared one, so the receiver's refresh swaps in a complete list
        // in one assignment.
        surahUrlsList = new ArrayList<>();
        position = 0;
        // Generate links
        for (int i = 1; i <= 46; i++) {
            position = i - 1;
            // This file name must match the name the download is saved under, or downloaded tracks
            // are still streamed.
            boolean isDownloaded = FileManager.isFileDownloaded(surahNamesEng[position] + "(" + surahNamesArb[position] + ").mp3");
            // Check if file exists
            if (isDownloaded) {
                // Built with the same folder and name that were just checked, so the stored path
                // points to the file that was found.
                File file = new File(FileManager.getDownloadFolder(), surahNamesEng[position] + "(" + surahNamesArb[position] + ").mp3");
                surahUrlsList.add(file.getAbsolutePath());
            } else
                surahUrlsList.add(surahLinks[position]);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning the parent's result keeps the default behaviour of showing the inflated menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == android.R.id.home) {
            // The home (up) button acts like the back key.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/")));
        } else if (item.getItemId() == R.id.action_rate_us) {
            try {
                // The market scheme opens the store app. If no app can take the intent,
                // startActivity throws and the catch shows a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Google play not installed", Toast.LENGTH_SHORT).show();
            }

        } else if (item.getItemId() == R.id.action_share) {
            // Hands off to shareIt, which builds the chooser.
            shareIt();
        } else if (item.getItemId() == R.id.action_other_aps) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=example+developer")));
        }


        // The parent's result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares a plain-text store link to this package, built from getPackageName, through the
     * system chooser. The subject is built from the app name resource.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Asks for the chosen share target to open as its own document task, separate from this
        // activity's task.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share " + getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    /**
     * Short toast helper used by the receiver for boundary and error messages.
     */
    private void print(String msg) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        // Both registrations are made together in onCreate, so checking broadcastManager stands in
        // for both. They are undone together here.
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
            unregisterReceiver(mBroadcastReceiver);
        }
        // Clearing the flag ends the banner loop. A run already posted still fires once, sees
        // false, and does not reschedule.
        appRunning = false;
    }

    // Set to false when the activity is destroyed, which stops the ad refresh loop
    boolean appRunning;
    /**
     * Created on the thread that calls startAddRefereshThread (the main thread from onCreate), so
     * the runnable and the banner update run on that thread, not on a separate worker.
     */
    Handler adHandler;

    /*
    * Start the thread to refresh Ads
    * */
    private void startAddRefereshThread() {
        try {
            // The delay is the interval constant times 1000, since postDelayed takes milliseconds.
            adHandler = new Handler();
            // The first refresh runs AdManager.AD_LOAD_INTERVAL seconds (60) after onCreate.
            adHandler.postDelayed(adRunnable, 1000 * AdManager.AD_LOAD_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // AD Runnable to refresh ad each 1 min
    Runnable adRunnable = new Runnable() {
        // Each run reloads the banner and schedules the next run with the same delay. This chain
        // continues only while appRunning is true.
        @Override
        public void run() {
            try {
                if (appRunning) {
                    adManager.showAdmobBanner(adBanner);
                    // this refers to the runnable itself, so the same instance is posted again
                    // rather than a new one each time.
                    adHandler.postDelayed(this, 1000 * AdManager.AD_LOAD_INTERVAL);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    // Add Request and load it
    private void requestNewInterstitial() {
        // Each load builds a fresh request, and the builder registers a test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        // Loading runs in the background. isLoaded in the click listener turns true only once it
        // finishes, so until then taps go straight to the player.
        mInterstitialAd.loadAd(adRequest);
    }
}
