// Replacement for jonathanfinerty's Once (not served here): remembers in SharedPreferences which one-off things were done.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

public final class Once {

    private static SharedPreferences done;

    private Once() {
    }

    /** Must run before the other calls, normally from the Application. */
    public static void initialise(Context context) {
        done = context.getApplicationContext().getSharedPreferences("jonathanfinerty.once", Context.MODE_PRIVATE);
    }

    public static boolean beenDone(String tag) {
        return done.contains(tag);
    }

    /** Records the tag with the time it was done. */
    public static void markDone(String tag) {
        done.edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
