/*
 * Checks MyApplication's stored sessions. A data file holding an object of a class from outside
 * the app must read as no data. The list built by getSessionForReview drops three fixed session
 * names and days past seven, or holds one blank entry when there are no sessions.
 */
package basel.bns.zac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import basel.bns.zac.Model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    MyApplication app = MyApplication.getInstance();

    @Test
    public void dataFileWithAClassFromOutsideTheAppIsNotRead() throws Exception {
        // Writes straight into the file the app reads from, here a list holding a java.io.File, so
        // getSessionData has to return null.
        File dataFile = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("sessions-data"), "session_data.txt");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dataFile))) {
            out.writeObject(new ArrayList<Object>(Arrays.asList(new File("x"))));
        }
        assertNull(app.getSessionData());
    }

    @Test
    public void reviewListLeavesOutTheBreakTheOpeningTheClosingAndDaysPastSeven() {
        // Of six sessions, only Talk (day 1) and Workshop (day 7) remain. Three are dropped by
        // name and Late talk by its day 8, and the input order is kept.
        app.saveSessionData(new ArrayList<>(Arrays.asList(session("الافتتاح", "1"), session("Talk", "1"),
                session("استراحه", "1"), session("الختام", "2"), session("Late talk", "8"), session("Workshop", "7"))));
        assertArrayEquals(new String[]{"Talk", "Workshop"}, app.getSessionForReview());
    }

    @Test
    public void reviewListIsOneBlankEntryWithoutSessions() {
        // Runs with nothing saved, where the expected result is one entry holding a space rather
        // than an empty array.
        assertArrayEquals(new String[]{" "}, app.getSessionForReview());
    }

    private static Session session(String name, String day) {
        Session session = new Session();
        session.setName(name);
        session.setDay(day);
        return session;
    }
}
