/*
 * Loads all three lists from the local database through FireBaseRequestor, waits until
 * MyApplication returns each of them, and checks counts and first entries. It then edits an
 * existing member on the server. The members listener must replace that entry rather than add a
 * second one.
 */
package basel.bns.zac.parser;

import static org.junit.Assert.assertEquals;

import basel.bns.zac.Model.Member;
import basel.bns.zac.MyApplication;
import basel.bns.zac.Stubs;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FireBaseRequestorTest {
    @Test
    public void loadsSessionsSpeakersAndMembersIntoTheAppsFiles() throws Exception {
        Stubs.start();
        MyApplication app = MyApplication.getInstance();
        new FireBaseRequestor().executeRequests();
        // executeRequests returns before any data arrives, so the test waits until all three
        // getters stop returning null.
        Stubs.waitFor(() -> app.getSessionData() != null && app.getSpeakerData() != null && app.getMembersData() != null);

        assertEquals(6, app.getSessionData().size());
        // This is the second session of day 1, the same one the agenda's second row shows.
        assertEquals("Building apps for Android", app.getSessionsbyDay(1).get(1).getName());
        assertEquals("Jane Roe", app.getSpeakerData().get(0).getName());
        assertEquals("http://events.example/images/speaker1.png", app.getSpeakerData().get(0).getImage());
        ArrayList<Member> members = app.getMembersData();
        assertEquals(2, members.size());
        // The query is ordered by "order".
        assertEquals("Omar Said", members.get(0).getName());
        assertEquals("1", members.get(0).getOrder());

        // A member edited on the server replaces its entry and is not added again.
        FireBaseRequestor requestor = new FireBaseRequestor();
        requestor.getMemberData();
        // The listener fills requestor.members. Waiting for two entries makes sure the initial
        // load is done before the edit.
        Stubs.waitFor(() -> requestor.members.size() == 2);
        new Firebase(FireBaseRequestor.rootUrl()).child("member/-Kmember1/name").setValue("Sara A. Ali");
        // The edited member is watched at the last position. The size check after it shows the
        // entry was replaced, not appended.
        Stubs.waitFor(() -> "Sara A. Ali".equals(requestor.members.get(requestor.members.size() - 1).getName()));
        assertEquals(2, requestor.members.size());
    }
}
