package com.lannolia.c;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the failed download again, counting one more attempt, and then stops its timer.
 */
class RetryTask extends TimerTask {
    private final FileDownloadTask task;
    private final Timer timer;

    RetryTask(FileDownloadTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    public void run() {
        new FileDownloadTask(task.context, task.url, task.retryCount + 1).execute();
        timer.cancel();
    }
}
