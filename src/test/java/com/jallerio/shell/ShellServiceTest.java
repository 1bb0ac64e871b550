/*
 * Tests how ShellService picks its delegate from the service_run_type preference: no type or down
 * downloads the start intent's data URL into the ad file, home launches the home screen, and float
 * takes redelivered starts. Each test builds a shell with the context set before onCreate. Tests
 * then wait on the ad file, because downloads finish asynchronously.
 */
package com.jallerio.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;

import com.jallerio.util.AppPrefs;
import com.lannolia.c.TestServer;
import com.lannolia.c.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShellService driven as its host drives it. */
@RunWith(RobolectricTestRunner.class)
public class ShellServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final File adFile = Utils.getAdFile(context);

    /**
     * commit writes synchronously, so the type is stored before the next shell call reads it.
     */
    private void setType(String type) {
        AppPrefs.getPreferences(context).edit().putString("service_run_type", type).commit();
    }

    /**
     * The context is handed over before onCreate, matching the order a host uses.
     */
    private ShellService createShell() {
        ShellService shell = new ShellService();
        shell.setActivity(context);
        shell.onCreate();
        return shell;
    }

    private static Intent start(TestServer server) {
        return new Intent().setData(Uri.parse(server.url()));
    }

    private void awaitAd(String body) throws Exception {
        TestServer.await(10, () -> body.equals(TestServer.read(adFile)));
    }

    @Test
    public void downloadTypeDownloadsTheStartUrl() throws Exception {
        // A null type leaves the preference unset, so both no type and down must download.
        // Deleting the ad file first keeps an earlier round's body from satisfying the wait.
        for (String type : new String[] {null, "down"}) {
            adFile.delete();
            if (type != null) setType(type);
            try (TestServer server = new TestServer("body of " + type)) {
                ShellService shell = createShell();
                shell.onStartCommand(start(server), 0, 1);
                awaitAd("body of " + type);
                shell.onDestroy();
            }
        }
    }

    @Test
    public void homeTypeBringsUpTheHomeScreen() {
        setType("home");
        createShell().onStartCommand(new Intent(), 0, 1);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void floatTypeOnFirstCreateStillTakesRedeliveredStarts() throws Exception {
        setType("float");
        try (TestServer server = new TestServer("float body")) {
            ShellService shell = createShell();
            // A plain first start returns START_REDELIVER_INTENT, which asks the system to
            // redeliver the intent with START_FLAG_REDELIVERY; the next call simulates that.
            assertEquals(Service.START_REDELIVER_INTENT, shell.onStartCommand(start(server), 0, 1));
            shell.onStartCommand(start(server), Service.START_FLAG_REDELIVERY, 2);
            awaitAd("float body");
        }
    }

    @Test
    public void switchingTypes() throws Exception {
        try (TestServer server = new TestServer("float body", "after destroy")) {
            setType("home");
            ShellService shell = createShell();
            // The type changes after onCreate, and the next start shows float behaviour.
            setType("float");
            shell.onStartCommand(start(server), 0, 1);
            assertEquals(0, server.requests.get());
            // A redelivered start in float mode also goes to the download delegate.
            shell.onStartCommand(start(server), Service.START_FLAG_REDELIVERY, 2);
            awaitAd("float body");

            // Destroy leaves the type stored as an empty string, and the recreated shell then
            // downloads on a plain start. The server's second body shows that a new request was
            // made.
            shell.onDestroy();
            assertEquals("", AppPrefs.getPreferences(context).getString("service_run_type", null));
            shell.onCreate();
            shell.onStartCommand(start(server), 0, 3);
            awaitAd("after destroy");
        }
    }
}
