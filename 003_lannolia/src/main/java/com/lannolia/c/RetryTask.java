package com.lannolia.c;

import java.util.TimerTask;

/**
 * Runs the failed download again, counting one more attempt.
 */
class RetryTask extends TimerTask {
    private final FileDownloadTask task;

    RetryTask(FileDownloadTask task) {
        this.task = task;
    }

    public void run() {
        new FileDownloadTask(task.context, task.url, task.retryCount + 1).execute();
    }
}
