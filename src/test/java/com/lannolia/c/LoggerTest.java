/*
 * Checks that Logger drops messages below minLevel and writes each kept one both to logcat and as
 * a formatted line in its log file.
 */
package com.lannolia.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logsAtOrAboveMinLevelToLogcatAndFile() throws Exception {
        File log = new File(Logger.logFilePath);
        log.getParentFile().mkdirs();
        // Deleting the log file first means only this test's lines are counted.
        log.delete();
        // minLevel is static, so it is restored in finally for later tests.
        int minLevel = Logger.minLevel;
        Logger.minLevel = Log.INFO;
        try {
            Logger.logWithTag(Log.DEBUG, "Tag", "dropped");
            Logger.logWithTag(Log.WARN, "Tag", "kept");
        } finally {
            Logger.minLevel = minLevel;
        }
        assertEquals(1, ShadowLog.getLogsForTag("Tag").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Tag").get(0).type);
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        // The line format is [L] and the level letter, [V] and the process name, [T] and the date
        // and time in two-digit fields, then [M] and the message.
        assertTrue(lines.get(0), lines.get(0).matches(
                "\\[L]W-\\[V]" + Utils.getProcessName() + "-\\[T]\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-\\[M]kept"));
    }
}
