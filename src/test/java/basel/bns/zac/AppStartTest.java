/*
 * Checks the cold start end to end. It resolves the package's launcher intent and opens
 * MainActivity through it. It then waits until the session list has loaded from the local server
 * that Stubs starts, and recreates the activity so the agenda adapter is built from that data.
 * Finally it compares the visible day-1 rows and saves a PNG of the whole screen.
 */
package basel.bns.zac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import basel.bns.zac.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README): the launcher opens the main screen with the stand-ins running; once the
 * data is in, the reopened screen shows day 1, printed here and drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherOpensTheMainScreenWithDayOneOfTheLoadedAgenda() throws Exception {
        // Must run before the activity is built, because onCreate starts the requests against the
        // URL that start() sets.
        Stubs.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("basel.bns.zac");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Stubs.waitFor(() -> MyApplication.getInstance().getSessionData() != null);
        // The recreated activity's initial spinner selection builds an adapter from the now-loaded
        // list. Idling the looper runs the queued layout and callbacks.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView agenda = (RecyclerView) activity.findViewById(R.id.agenda);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < agenda.getChildCount(); i++) {
            View row = agenda.getChildAt(i);
            // Each row becomes "name | period". For example, the second row gives "Building apps
            // for Android | 09:30 - 10:30".
            rows.add(((TextView) row.findViewById(R.id.session_name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.period)).getText());
            System.out.println(rows.get(i));
        }
        assertEquals(Arrays.asList("الافتتاح | 09:00 - 09:30", "Building apps for Android | 09:30 - 10:30",
                "استراحه | 10:30 - 11:00", "Realtime databases | 11:00 - 12:00"), rows);

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw paint real pixels into a bitmap of the laid-out decor
        // view's size. The target directory must exist, or opening the file throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
