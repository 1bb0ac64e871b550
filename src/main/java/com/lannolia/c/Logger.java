/*
 * Sends messages to Logcat at the given level and, while writeToFile is set, appends one formatted
 * line per message to helog.txt on external storage. Messages below minLevel are dropped before
 * either output.
 */
package com.lannolia.c;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    public static boolean enabled = true;
    /**
     * Computed once when the class loads.
     */
    protected static final String logFilePath = Environment.getExternalStorageDirectory().getPath() + "/helog.txt";

    /**
     * Fixed when the class is initialised, so changing enabled later does not change it; with
     * enabled true every level passes.
     */
    protected static int minLevel = enabled ? Log.VERBOSE : Log.ERROR;

    protected static boolean writeToFile = true;
    protected static String processTag = Utils.getProcessName();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public static void logDefaultTag(int level, String message) {
        logWithTag(level, "Debug", message);
    }

    public static void logWithTag(int level, String tag, String message) {
        // An unknown level is logged to Logcat as debug, with a prefix on the message, and its
        // file line has an empty level letter.
        if (minLevel <= level) {
            String writeIn = "";
            switch (level) {
            case Log.DEBUG:
                Log.d(tag, message);
                writeIn = "D";
                break;
            case Log.ERROR:
                Log.e(tag, message);
                writeIn = "E";
                break;
            case Log.WARN:
                Log.w(tag, message);
                writeIn = "W";
                break;
            case Log.INFO:
                Log.i(tag, message);
                writeIn = "I";
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                writeIn = "V";
                break;
            default:
                Log.d(tag, "unknow level:" + message);
            }
            
            if (writeToFile) {
                StringBuilder builder = new StringBuilder();
                // Produces lines like "[L]D-[V]process-[T]MM-dd HH:mm:ss-[M]message", using the
                // process name read once at class load.
                builder.append("[L]").append(writeIn);
                builder.append("-[V]").append(processTag);
                builder.append("-[T]").append(dateFormat.format(new Date()));
                builder.append("-[M]").append(message).append('\n');
                appendToLogFile(builder.toString());
            }
        }
    }

    public static void logInfo(String message) {
        logInfoIf(true, message);
    }

    /**
     * Logs when either enabled or predication is true, and the minLevel check in logWithTag still
     * applies.
     */
    public static void logInfoIf(boolean predication, String message) {
        if (enabled) {
            logDefaultTag(Log.INFO, message);
        } else if(predication) {
            logDefaultTag(Log.INFO, message);
        }
    }


    public static void appendToLogFile(String message) {
        // Reopens the file in append mode on each call; an IOException is printed and not
        // rethrown.
        try (FileWriter writer = new FileWriter(logFilePath, true)) {
            writer.write(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
