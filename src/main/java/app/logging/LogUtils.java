/*
 * Logs at error level. The caller's builder is changed in place, so reusing it keeps earlier
 * messages at the front.
 */
package app.logging;

import android.util.Log;

public class LogUtils {
    /**
     * Appends the message to the prefix and logs the whole line as an error under the tag.
     */
    public static void log(StringBuilder prefix, String message, String tag) {
        Log.e(tag, prefix.append(message).toString());
    }
}
