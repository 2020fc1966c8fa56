/*
 * Two static helpers. One reads a boolean from the default shared preferences, and a missing key
 * reads as false. The other shows a short toast from a string resource.
 */
package jp.co.renmeto.app_kit;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

public final class AppKitLibCore {
    private AppKitLibCore() {}

    public static boolean getBooleanPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void showMessage(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
