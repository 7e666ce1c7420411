package basel.bns.zac.Logging;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Short names for a debug log line (m) and a toast (T).
 */
public class L {
    public static void m(String message) {
        Log.d("zac", message);
    }

    public static void T(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
