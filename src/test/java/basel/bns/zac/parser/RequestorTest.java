/*
 * Tests Requestor, which fetches sessions and speakers from the event site over HTTP. Stubs points
 * the JVM's HTTP proxy at the local server, which answers for the site. The second test sends the
 * proxy to a port where nothing listens and expects the connectivity toast.
 */
package basel.bns.zac.parser;

import static org.junit.Assert.assertEquals;

import basel.bns.zac.MyApplication;
import basel.bns.zac.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class RequestorTest {
    MyApplication app = MyApplication.getInstance();

    @Test
    public void loadsSessionsAndSpeakersFromTheEventSite() throws Exception {
        Stubs.start();
        new Requestor().executeRequests(RuntimeEnvironment.getApplication());
        Stubs.waitFor(() -> app.getSpeakerData() != null && app.getSessionData() != null);

        assertEquals("Design for everyone", app.getSessionsbyDay(2).get(0).getName());
        assertEquals("09:00 - 10:00", app.getSessionsbyDay(2).get(0).getPeriod());
        // Day 1 from the site holds four sessions, matching the four agenda rows in AppStartTest.
        assertEquals(4, app.getSessionsbyDay(1).size());
        assertEquals("John Doe", app.getSpeakerData().get(1).getName());
        assertEquals("Designs interfaces that everyone can use.", app.getSpeakerData().get(1).getCv());
    }

    @Test
    public void siteOutOfReachShowsTheConnectivityToast() throws Exception {
        Stubs.start();
        String sitePort = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port. Once the socket closes, nothing listens there and
        // connections through it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            new Requestor().executeRequests(RuntimeEnvironment.getApplication());
            Stubs.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // The property is shared by every later test in the same JVM, so the site's port is
            // restored even if the wait fails.
            System.setProperty("http.proxyPort", sitePort);
        }
        assertEquals("there is a trouble with connectivity \n please check your network connection", ShadowToast.getTextOfLatestToast());
    }
}
