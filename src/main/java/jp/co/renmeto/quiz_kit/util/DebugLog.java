/*
 * Writes a formatted debug message to logcat, tagged with the app's package name.
 */
package jp.co.renmeto.quiz_kit.util;

import android.content.Context;
import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    public static void log(Context context, String format, Object... args) {
        Log.d(context.getPackageName(), String.format(format, args));
    }
}
