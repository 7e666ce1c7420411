package basel.bns.zac;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import basel.bns.zac.parser.FireBaseRequestor;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server.js, the stand-in for the Firebase database and the event site, once for the
 * test run on a free port, points the app at it (the "firebase.url" setting and the JVM's HTTP
 * proxy for the event site) and stops it when the JVM ends.
 */
public final class Stubs {
    public static synchronized void start() throws IOException {
        if (System.getProperty("firebase.url") != null)
            return;
        Process server = new ProcessBuilder("node", "stubs/server.js")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null)
            throw new IOException("stubs/server.js did not start: run npm ci --prefix stubs");
        String port = line.substring("port ".length());
        System.setProperty("firebase.url", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /**
     * Runs the main looper, where the app's callbacks arrive, until done holds or 20 s have passed.
     * Robolectric's clock moves on with it, for the messages that other threads delay.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Reads a child of the database's root through the app's Firebase client.
     */
    public static DataSnapshot read(String child) throws InterruptedException {
        AtomicReference<DataSnapshot> read = new AtomicReference<>();
        new Firebase(FireBaseRequestor.rootUrl()).child(child).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read.set(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        waitFor(() -> read.get() != null);
        return read.get();
    }
}
