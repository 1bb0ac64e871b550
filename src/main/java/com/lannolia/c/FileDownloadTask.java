/*
 * Downloads a URL with HTTP GET into a temporary file in the app's files directory, then renames
 * it over the file returned by Utils.getAdFile. On success, onPostExecute deletes the task file
 * and clears the "run_task" preferences. On failure, it schedules a RetryTask on a Timer to run
 * after 20 seconds, while retryCount allows.
 */
package com.lannolia.c;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// 从给定 URL 下载文件，失败时延时重试
class FileDownloadTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Number of attempts made before this one, passed in by the three-argument constructor.
     */
    int retryCount = 0;
    String url;
    Context context;
    
    protected FileDownloadTask(Context context, String url) {
        this(context, url , 0);
    }
    
    FileDownloadTask(Context context, String url , int retry) {
        this.context = context;
        this.url = url;
        this.retryCount = retry;
    }

    private static File getTempFile(Context context) {
        // Every task writes under this one fixed name, and it only becomes the ad file through the
        // rename in downloadToFile.
        return new File(context.getFilesDir(), "zan_push_bd.dat");
    }
       
    /**
     * Any exception thrown from the download becomes false instead of propagating.
     */
    protected Boolean download(Void... params) {
        boolean response = true;
        try {
            response = downloadToFile();
        } catch (Exception e) {
            response = false;
        }
        return response;
    }

    protected void onPreExecute() {
        
    }

    /**
     * Runs on the UI thread with the background result; commit writes the cleared preferences
     * synchronously.
     */
    protected void onDownloadResult(Boolean response) {
        if (response) {
            File task = Utils.getTaskFile(this.context);
            if (task.exists()) {
                task.delete();
            }
            context.getSharedPreferences("run_task", Context.MODE_PRIVATE).edit().clear().commit();
        } else {
            // Retries only while retryCount + 1 < 5: a failure at retryCount 3 schedules one more
            // attempt, and a failure at 4 stops.
            if (retryCount + 1 < 5) {
                scheduleRetry();
            }
        }
    }

    protected void onPostExecute(Boolean response) {
        onDownloadResult(response);
    }

    private boolean downloadToFile() {
        OutputStream fos = null;
        boolean result = false;
        
        File tempFile = getTempFile(this.context);
        InputStream is = null;
        try {
            int len = 0;
            is = openStream();
            if (is != null) {
                // Copies the body in chunks of up to 2048 bytes until read returns -1 (or 0).
                fos = new BufferedOutputStream(new FileOutputStream(tempFile));
                byte buffer[] = new byte[2048];
                while (true) {
                    len = is.read(buffer, 0, 2048);
                    if (len <= 0) {
                        break;
                    } else {
                        fos.write(buffer, 0, len);
                    }
                }

                File desFile = Utils.getAdFile(this.context);
                // The old ad file is deleted first, and result is true only if the rename
                // succeeds, so a failed rename counts as a failed download.
                desFile.delete();
                result = tempFile.renameTo(desFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private InputStream openStream() {
        InputStream result = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // A non-200 status shuts down the connection manager and returns null, so
            // downloadToFile returns false without creating the temporary file.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = response.getEntity().getContent();
            } else {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Delay before a retry, in milliseconds (20 seconds).
     */
    private static final long TIME_INTERVAL_RETRY = 20 * 1000;
    private void scheduleRetry() {
        Timer timer = new Timer();
        RetryTask retryTask = new RetryTask(this, timer);
        timer.schedule(retryTask, TIME_INTERVAL_RETRY);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = true;
        try {
            result = downloadToFile();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
    
    
}
