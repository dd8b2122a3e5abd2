package com.galnovik.eleljoker.audio.FileManager;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded songs are kept: one folder on external storage, looked up by file name.
 */
public class FileManager {

    /**
     * The folder that holds downloaded songs, made when missing.
     */
    public static File getDownloadFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Songs");
        if (!folder.exists())
            folder.mkdirs();
        return folder;
    }

    public static boolean isFileDownloaded(String fileName) {
        return new File(getDownloadFolder(), fileName).exists();
    }
}
