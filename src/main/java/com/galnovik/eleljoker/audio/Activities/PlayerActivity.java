/*
 * Screen that controls playback of one audio stream held by MediaPlayerService and mirrors the
 * service's state. onCreate reads the name, URL and verse count from the launching intent, builds
 * the views and registers a local broadcast receiver. If the service holds a different stream, it
 * sends stop and then play half a second later. Buttons send commands through
 * MediaPlayerService.startAction, while the seek bar sends action_seek_to as a local broadcast.
 * The receiver updates the play icon, spinner, seek bar and time labels from the service's
 * broadcasts, and after previous or next it rereads the service's static stream fields.
 */
package com.galnovik.eleljoker.audio.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.galnovik.eleljoker.audio.AdMob.AdManager;
import com.galnovik.eleljoker.audio.CustomDialogs.DownloadDialog;
import com.galnovik.eleljoker.audio.R;
import com.galnovik.eleljoker.audio.Services.MediaPlayerService;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Copied from the launching intent in onCreate, then replaced with the service's current
     * stream after previous/next, so later startAction calls and the download dialog use the new
     * track.
     */
    String surahNameStr, surahUrlStr, surahVersusStr;
    /**
     * Extra keys the launching intent sets; the name is required because onCreate calls equals on
     * it.
     */
    public static final String SURAH_NAME = "surah_name";
    public static final String SURAH_URL = "surah_url";
    public static final String SURAH_VERSUS = "surah_versus";

    LocalBroadcastManager broadcastManager = null;
    private String playerTag = "fragment_player";


    //Ad Manager
    AdManager adManager;
    AdView adBanner;


    SeekBar seekBar;
    TextView playerTime, surachDuration, surahName, surahVersus;
    ProgressBar progressBar;
    ImageButton playBtn, nextBtn, prevBtn, downloadBtn;
    IntentFilter filter;
    DownloadDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        adBanner = findViewById(R.id.admob_banner);
        adManager = new AdManager(this);
        adManager.showAdmobBanner(adBanner);
        Intent intent = getIntent();
        surahNameStr = intent.getStringExtra(SURAH_NAME);
        surahUrlStr = intent.getStringExtra(SURAH_URL);
        surahVersusStr = intent.getStringExtra(SURAH_VERSUS);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        initView();
        // The receiver is registered here and removed in onBackPressed, which the toolbar home
        // item also calls, and in onDestroy.
        setPlayer();
        // Sets the icon from the service's static flag before any broadcast arrives, so reopening
        // the screen on a running stream shows the right button.
        isPlaying(MediaPlayerService.isPlaying);
        // Streams are matched by name only: the same name leaves the service's playback untouched,
        // and any other name restarts it with this URL.
        if (!surahNameStr.equals(MediaPlayerService.streamName)) {
            MediaPlayerService.startAction(this, "action_stop", surahNameStr, surahUrlStr);
            // Play is sent 500 ms after stop so the stop request is handled first; the spinner
            // shown here stays until action_loaded, action_error or action_play hides it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerService.startAction(getApplicationContext(), "action_play", surahNameStr, surahUrlStr);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else {
            if (MediaPlayerService.isPlaying) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // The file is named after the stream, e.g. "Track1" becomes "Track1.mp3"; the receiver
        // rewrites both fields when the track changes.
        downloadDialog = new DownloadDialog(this, surahUrlStr, surahNameStr + ".mp3");
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden, so the toolbar shows only the up arrow, which onOptionsItemSelected
        // routes to onBackPressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init Views
        playerTime = findViewById(R.id.player_time);
        surachDuration = findViewById(R.id.surah_duration);
        surahName = findViewById(R.id.surah_name);
        surahVersus = findViewById(R.id.surah_versus);
        progressBar = findViewById(R.id.progressbar);
        // seek bar
        seekBar = findViewById(R.id.player_seekbar);
        // button
        prevBtn = findViewById(R.id.previous_btn);
        playBtn = findViewById(R.id.playe_btn);
        nextBtn = findViewById(R.id.next_btn);
        downloadBtn = findViewById(R.id.download_btn);

        // set data
        surahName.setText(surahNameStr);
        surahVersus.setText("Versus: " + surahVersusStr);

        // set listener
        playBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        // The receiver's setProgress calls also fire onProgressChanged, with fromUser false, so
        // only real drags are sent back as seeks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is sent as a decimal string in the same unit as the max taken from
                    // the service's "total" extra.
                    broadcastAction("action_seek_to", progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                downloadDialog.show();
                break;
            case R.id.previous_btn:
                // The current name and URL are passed; the track that actually follows arrives
                // later via the receiver's previous/next branch.
                MediaPlayerService.startAction(this, "action_previous"
                        , surahNameStr, surahUrlStr);
                break;
            case R.id.playe_btn:
                // The toggle follows the service's isPaused flag, not the icon shown, so a stale
                // icon cannot send the wrong command.
                if (!MediaPlayerService.isPaused) {
                    MediaPlayerService.startAction(this, "action_pause"
                            , surahNameStr, surahUrlStr);
                } else {
                    MediaPlayerService.startAction(this, "action_play"
                            , surahNameStr, surahUrlStr);
                }
                break;
            case R.id.next_btn:
                MediaPlayerService.startAction(this, "action_next"
                        , surahNameStr, surahUrlStr);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        // Any exception from dismissing is caught and printed so leaving the screen is not
        // interrupted.
        try {
            downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onBackPressed this is a second unregister; LocalBroadcastManager returns silently
        // for a receiver it no longer holds.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if (item.getItemId() == R.id.action_facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage/")));
        }
        else if (item.getItemId() == R.id.action_rate_us) {
            // Without a handler for the market: scheme startActivity throws, and the catch turns
            // that into a toast.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getPackageName())));
            } catch (Exception exception) {
                Toast.makeText(this, "Google play not installed", Toast.LENGTH_SHORT).show();
            }

        }
        else if (item.getItemId() == R.id.action_other_aps) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
        else if (item.getItemId() == R.id.action_share) {
            shareIt();
        }
        // The superclass result is returned for every item, whether handled above or not.
        return super.onOptionsItemSelected(item);
    }
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Marks the chosen share target to be cleared from this task when the task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share " + getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }
    private void setPlayer() {
        // Only these actions reach the receiver; action_seek_to, which this screen sends, is not
        // among them.
        filter = new IntentFilter();
        filter.addAction("action_loaded");
        filter.addAction("action_error");
        filter.addAction("action_buffering");
        filter.addAction("action_current_pos");
        filter.addAction("action_play");
        filter.addAction("action_pause");
        filter.addAction("action_previous");
        filter.addAction("action_next");
        filter.addAction("action_stop");

        broadcastManager.registerReceiver(mBroadcastReceiver, filter);

    }


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Read for every action but used only by action_current_pos.
            String payload = intent.getStringExtra("action_payload");
            if (action.equalsIgnoreCase("action_loaded")) {
                progressBar.setVisibility(View.GONE);
                isPlaying(true);
            } else if (action.equalsIgnoreCase("action_error")) {
                isPlaying(false);
                Toast.makeText(context, "Unable to play", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);

            } else if (action.equalsIgnoreCase("action_play")) {
                // action_play can arrive before the stream is ready, so the spinner is hidden only
                // if the service already reports playing; otherwise action_loaded hides it.
                if (MediaPlayerService.isPlaying) {
                    progressBar.setVisibility(View.GONE);
                }
                isPlaying(true);
            } else if (action.equalsIgnoreCase("action_pause")) {
                isPlaying(false);
            } else if (action.equalsIgnoreCase("action_stop")) {
                isPlaying(false);
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("action_current_pos")) {
                try {
                    if (payload != null) {
                        // Both values are decimal strings; a missing or non-numeric "total" throws
                        // and is caught below, leaving the display unchanged.
                        int currentDuration = Integer.parseInt(payload);
                        int totalDuration = Integer.valueOf(intent.getStringExtra("total"));
                        // A total of -100 resets the labels to 00:00 and shows the play icon
                        // instead of drawing a bar.
                        if (totalDuration == -100) {
                            resetSeekbarAndTime();
                        } else {
                            // display seek bar progress
                            seekBar.setMax(totalDuration);
                            seekBar.setProgress(currentDuration);
                            seekBar.setVisibility(View.VISIBLE);
                            // display player time
                            String totalDuartionStr = getTimeFromSec(totalDuration);
                            String playerTimeStr = getTimeFromSec(currentDuration);
                            surachDuration.setText(totalDuartionStr);
                            playerTime.setText(playerTimeStr);
                        }
                    } else {
                        // A position update without a payload hides the seek bar.
                        seekBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("action_previous") || action.equalsIgnoreCase("action_next")) {
                Handler handler = new Handler();
                // The service's static fields are read 500 ms later, giving it time to switch
                // streams; the dialog is updated as well so a download fetches the new track.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        surahNameStr = MediaPlayerService.streamName;
                        surahUrlStr = MediaPlayerService.streamURL;
                        surahVersusStr = MediaPlayerService.totalVersus;
                        surahName.setText(surahNameStr);
                        surahVersus.setText("Versus: " + surahVersusStr);
                        downloadDialog.fileName = surahNameStr + ".mp3";
                        downloadDialog.downloadURL = surahUrlStr;

                    }
                }, 500); // read the new stream info after a short delay
            } else if (action.equalsIgnoreCase("action_buffering")) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Pause is shown only when isPlay is true and the service is not paused, so isPlaying(true)
     * while paused still shows play.
     */
    private void isPlaying(boolean isPlay) {
        if (isPlay) {
            if (!MediaPlayerService.isPaused)
                playBtn.setImageResource(R.drawable.pause);
            else
                playBtn.setImageResource(R.drawable.play);
        } else {
            playBtn.setImageResource(R.drawable.play);
        }

    }


    /**
     * The seek bar's max is left as it was; only progress, labels and icon are reset.
     */
    private void resetSeekbarAndTime() {
        seekBar.setProgress(0);
        surachDuration.setText("00:00");
        playerTime.setText("00:00");
        isPlaying(false);
    }

    /**
     * Goes only to receivers registered with this LocalBroadcastManager for the action.
     */
    private void broadcastAction(String actionName, String payload) {
        Intent intent = new Intent(actionName);
        intent.putExtra("action_payload", payload);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Scratch values for getTimeFromSec, overwritten on every call.
     */
    int hours, minutes, seconds;

    /**
     * Hours are shown only when nonzero, e.g. 125 gives 0, 2, 5 and returns "02:05", while 3725
     * gives 1, 2, 5 and returns "01:02:05".
     */
    public String getTimeFromSec(int time) {
        hours = (time / 3600);
        minutes = ((time % 3600) / 60);
        seconds = time % 60;
        if (hours == 0)
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }
}
