/*
 * Checks both SaveFile classes for writing into the files directory and reading bundled assets,
 * and both MyLogPrinter classes for logging only while their static isDebug flag is on.
 */
package com.weibo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.lannolia.c.TestServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Both copies of the tools: com.weibo.tools and com.zalsalin.tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * isDebug is static on both classes, so each test ends with logging turned back off.
     */
    @After
    public void debugOff() {
        MyLogPrinter.isDebug = false;
        com.zalsalin.tools.MyLogPrinter.isDebug = false;
    }

    private String read(String name) throws Exception {
        return TestServer.read(new File(context.getFilesDir(), name));
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void savesIntoFilesDirAndReplacesOldContent() throws Exception {
        // Each overload returns the file's path. A string save and then a stream save to the same
        // name leave only the second content.
        String weibo = new File(context.getFilesDir(), "weibo.txt").getPath();
        assertEquals(weibo, SaveFile.saveFile(context, "weibo.txt", "first"));
        assertEquals(weibo, SaveFile.saveFile(context, "weibo.txt", stream("second")));
        assertEquals("second", read("weibo.txt"));

        String zalsalin = new File(context.getFilesDir(), "zalsalin.txt").getPath();
        assertEquals(zalsalin, com.zalsalin.tools.SaveFile.saveFile(context, "zalsalin.txt", stream("first")));
        assertEquals(zalsalin, com.zalsalin.tools.SaveFile.saveFile(context, "zalsalin.txt", "second"));
        assertEquals("second", read("zalsalin.txt"));

        // Each save renames its temporary copy away.
        assertFalse(new File(context.getFilesDir(), "weibo.txt_tmp").exists());
        assertFalse(new File(context.getFilesDir(), "zalsalin.txt_tmp").exists());
    }

    @Test
    public void opensBundledAssetsOnly() throws Exception {
        // sample.txt must sit under /assets/ on the test classpath, since getStream loads it
        // through a class, not the context.
        try (InputStream in = SaveFile.getStream(context, "sample.txt")) {
            assertEquals("bundled asset", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (InputStream in = com.zalsalin.tools.SaveFile.getStream(context, "sample.txt")) {
            assertEquals("bundled asset", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A missing asset gives null, not an exception.
        assertNull(SaveFile.getStream(context, "missing.txt"));
        assertNull(com.zalsalin.tools.SaveFile.getStream(context, "missing.txt"));
    }

    @Test
    public void logsOnlyWhileDebugIsOn() {
        // With isDebug off, neither call reaches the log.
        MyLogPrinter.debugError("quiet");
        com.zalsalin.tools.MyLogPrinter.debugInfo("quiet");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.equals("quiet")));

        MyLogPrinter.isDebug = true;
        com.zalsalin.tools.MyLogPrinter.isDebug = true;
        // A tagged debugError logs under its tag at ERROR; the one-argument calls log under a tag
        // made of a single space.
        MyLogPrinter.debugError("Weibo", "w-error");
        MyLogPrinter.debugInfo("w-info");
        com.zalsalin.tools.MyLogPrinter.debugError("z-error");
        com.zalsalin.tools.MyLogPrinter.debugInfo("z-info");
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Weibo").get(0).type);
        // The space tag collects messages in call order, and z-error at index 1 is logged at
        // ERROR.
        assertEquals("[w-info, z-error, z-info]", ShadowLog.getLogsForTag(" ").stream().map(l -> l.msg).toList().toString());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(" ").get(1).type);
    }
}
