/*
 * Tests the ticket flow. A typed code is matched against the ticket node's keys, and acceptance
 * sets the "is ticket" preference. Reopening the fragment then hides the input and shows the
 * stored ticket image. The tests also check that refused codes leave the preference unset, and
 * that MyApplication.organize uploads a picture from the pictures folder under a new key that then
 * works as a code.
 */
package basel.bns.zac.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.Stubs;
import basel.bns.zac.activities.MainActivity;

import com.firebase.client.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Real image decoding (native graphics), so the shown ticket is the stored one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketFragmentTest {
    MainActivity activity;

    @Before
    public void openMainScreen() throws Exception {
        Stubs.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void ticketOfAValidCodeShowsOnReopening() throws Exception {
        enterCode("-Kticket01");
        // The answer comes back from the database asynchronously, so the test waits for a toast
        // instead of idling once.
        Stubs.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("code accepted \n welcome you on board reopen page to see your ticket", ShadowToast.getTextOfLatestToast());
        // The ticket stored for this code is a 24-pixel image whose centre is black.
        assertShowsTicket(24, Color.BLACK);
    }

    @Test
    public void wrongAndTooShortCodesAreRefused() throws Exception {
        // An empty code is not sent: the whole "ticket" node would have been taken for it.
        enterCode("");
        // Six characters, but no such key exists in the ticket node.
        enterCode("zzzzzz");
        // A code with a character that a key can't hold.
        enterCode("zz.zz#");
        // Two toasts are expected from the three codes. The sleep and the extra idle give any late
        // reply time to add a third, which the count check would catch.
        Stubs.waitFor(() -> ShadowToast.shownToastCount() == 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("the code you entered isn't correct", ShadowToast.getTextOfLatestToast());
        // No refused code may set the flag that makes the fragment show a ticket.
        assertFalse(MyApplication.readFromPreferences(activity, "is ticket", false));
    }

    @Test
    public void uploadedTicketsKeyIsAValidCode() throws Exception {
        // Without the picture nothing is sent.
        long tickets = Stubs.read("ticket").getChildrenCount();
        MyApplication.organize();
        assertEquals(tickets, Stubs.read("ticket").getChildrenCount());

        // The file sits in external storage's pictures directory under the name organize picks up.
        // A 30-pixel blue square makes the resulting ticket easy to recognise later.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap qr = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        qr.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "QR Code jane roe.png"))) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the picture now in place, organize pushes it under a new key.
        MyApplication.organize();

        String key = null;
        // The new ticket is whichever key is not the preloaded -Kticket01. If several such keys
        // exist, the last one read wins.
        for (DataSnapshot ticket : Stubs.read("ticket").getChildren())
            if (!ticket.getKey().equals("-Kticket01"))
                key = ticket.getKey();
        enterCode(key);
        // Waits on the stored flag, which is set once the code is accepted.
        Stubs.waitFor(() -> MyApplication.readFromPreferences(activity, "is ticket", false));
        assertShowsTicket(30, Color.BLUE);
    }

    private void enterCode(String code) {
        // Each call reopens the ticket fragment first, so every code goes into a fresh form.
        activity.findViewById(R.id.ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.code_toget_ticket)).setText(code);
        activity.findViewById(R.id.get_ticket).performClick();
    }

    /**
     * Reopening is what shows the ticket. Input and button must be gone, and the image's width and
     * centre pixel must match the stored picture, for example 24 and black for -Kticket01.
     */
    private void assertShowsTicket(int size, int color) {
        activity.findViewById(R.id.ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.code_toget_ticket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.get_ticket).getVisibility());
        Bitmap ticket = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        assertEquals(size, ticket.getWidth());
        // The centre pixel, for example (12, 12) for size 24, checks the decoded colour as well as
        // the size.
        assertEquals(color, ticket.getPixel(size / 2, size / 2));
    }
}
