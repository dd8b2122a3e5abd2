/*
 * Confirms and starts the download of one song. onStart shows fileName, and tapping Download hands
 * downloadURL to the system DownloadManager with fileName inside FileManager's download folder as
 * the destination. Either button dismisses the dialog.
 */
package com.galnovik.eleljoker.audio.CustomDialogs;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.eleljoker.audio.FileManager.FileManager;
import com.galnovik.eleljoker.audio.R;

import java.io.File;

/**
 * Asks before downloading the current song into FileManager's download folder. The player
 * re-points downloadURL and fileName on next/previous, so both are read only when Download is
 * tapped.
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {
    public String downloadURL;
    public String fileName;

    public DownloadDialog(Context context, String downloadURL, String fileName) {
        super(context);
        this.downloadURL = downloadURL;
        this.fileName = fileName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        findViewById(R.id.download_start).setOnClickListener(this);
        findViewById(R.id.download_cancel).setOnClickListener(this);
    }

    /**
     * The name is set on every start rather than once in onCreate, so a dialog shown again after
     * fileName was changed shows the new name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.download_song_name)).setText(fileName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.download_start) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURL));
            // The file name is used as given under the download folder, so two songs with the same
            // name get the same destination. getDownloadFolder creates the folder if it is
            // missing.
            request.setDestinationUri(Uri.fromFile(new File(FileManager.getDownloadFolder(), fileName)));
            ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
        // Runs for both buttons: Cancel dismisses without enqueuing, and Download dismisses after
        // enqueuing.
        dismiss();
    }
}
