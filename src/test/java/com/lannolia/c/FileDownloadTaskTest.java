/*
 * Checks Utils.download against a local server. On success it writes the ad file, deletes the
 * pending task file and clears the run_task preferences; after a 404 the old ad file stays and the
 * download is retried.
 */
package com.lannolia.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File adFile = Utils.getAdFile(context);

    @Test
    public void downloadLandsInAdFileAndClearsTask() throws Exception {
        // A task file and a run_task entry are set up so the test can see the success path remove
        // both.
        File task = Utils.getTaskFile(context);
        Files.write(task.toPath(), "pending".getBytes());
        context.getSharedPreferences("run_task", 0).edit().putString("url", "x").commit();
        try (TestServer server = new TestServer("ad body")) {
            Utils.download(context, server.url());
            // The task file disappearing marks the end of a successful download.
            TestServer.await(10, () -> !task.exists());
        }
        assertEquals("ad body", TestServer.read(adFile));
        assertTrue(context.getSharedPreferences("run_task", 0).getAll().isEmpty());
    }

    @Test
    public void failedDownloadKeepsAdFileAndRetries() throws Exception {
        Files.write(adFile.toPath(), "old".getBytes());
        try (TestServer server = new TestServer(null, "retried body")) {
            Utils.download(context, server.url());
            // Waiting for the first request, which gets a 404, shows that the old ad file is kept
            // after a failure.
            TestServer.await(10, () -> server.requests.get() == 1);
            assertEquals("old", TestServer.read(adFile));
            // The retry comes 20 seconds later.
            TestServer.await(30, () -> "retried body".equals(TestServer.read(adFile)));
        }
    }
}
