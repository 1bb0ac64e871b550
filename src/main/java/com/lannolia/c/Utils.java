package com.lannolia.c;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class Utils {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /**
     * The pending download task's file, removed once a download succeeds.
     */
    public static File getTaskFile(Context context) {
        return new File(context.getFilesDir(), "zan_push_task.dat");
    }

    /**
     * Where a finished download lands.
     */
    public static File getAdFile(Context context) {
        return new File(context.getFilesDir(), "zan_push_ad.dat");
    }

    /**
     * Starts downloading url into the ad file, with FileDownloadTask's retries.
     */
    public static void download(Context context, String url) {
        new FileDownloadTask(context, url).execute();
    }
}
