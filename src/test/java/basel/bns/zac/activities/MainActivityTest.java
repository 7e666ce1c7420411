/*
 * Drives MainActivity against the local server. Before each test it opens the screen and waits
 * until sessions and speakers are both loaded. One test picks the second day and reads the agenda
 * rows. The other two open a speaker through the dialog and check SpeakerDetails: its texts, and
 * the picture finally shown, either the downloaded one or the placeholder.
 */
package basel.bns.zac.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void openWithLoadedData() throws Exception {
        Stubs.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both lists are waited for because the speakers dialog reads speaker data when clicked,
        // and an empty list would leave no row to pick.
        Stubs.waitFor(() -> MyApplication.getInstance().getSessionData() != null
                && MyApplication.getInstance().getSpeakerData() != null);
    }

    @Test
    public void pickedDayShowsOnlyThatDaysSessions() {
        ((Spinner) activity.findViewById(R.id.day_spinner)).setSelection(1);
        // Idling the main looper lets the spinner deliver onItemSelected with position 1, which
        // means day 2.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView agenda = (RecyclerView) activity.findViewById(R.id.agenda);
        // Day 2 holds exactly two sessions, so only two rows are laid out.
        assertEquals(2, agenda.getChildCount());
        assertEquals("Design for everyone", ((TextView) agenda.getChildAt(0).findViewById(R.id.session_name)).getText());
        assertEquals("09:00 - 10:00", ((TextView) agenda.getChildAt(0).findViewById(R.id.period)).getText());
        assertEquals("الختام", ((TextView) agenda.getChildAt(1).findViewById(R.id.session_name)).getText());
    }

    @Test
    public void chosenSpeakerOpensTheirDetailsWithTheirPicture() throws Exception {
        // Index 0 in the dialog is the first loaded speaker, the same index SpeakerDetails
        // receives as its position extra.
        SpeakerDetails details = openSpeaker(0);
        assertEquals("Jane Roe", ((TextView) details.findViewById(R.id.speaker_name)).getText());
        assertEquals("Builds mobile apps for events and teaches Android.", ((TextView) details.findViewById(R.id.cv)).getText());
        // The title is a fixed text followed by the speaker's name.
        assertEquals("نبذة عن Jane Roe", details.getTitle());
        ImageView picture = (ImageView) details.findViewById(R.id.speaker_pic);
        // The site's picture is 64 by 48, the placeholder 96 by 96.
        Stubs.waitFor(() -> picture.getDrawable().getIntrinsicWidth() == 64);
        assertEquals(48, picture.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void speakerWhosePictureCannotBeLoadedGetsThePlaceholder() throws Exception {
        SpeakerDetails details = openSpeaker(1);
        ImageView picture = (ImageView) details.findViewById(R.id.speaker_pic);
        // The drawable shown while loading is kept, so the wait ends on any change. The final
        // drawable can then be identified as the 96-wide placeholder.
        Drawable loading = picture.getDrawable();
        Stubs.waitFor(() -> picture.getDrawable() != loading);
        assertEquals(96, picture.getDrawable().getIntrinsicWidth());
    }

    private SpeakerDetails openSpeaker(int position) {
        activity.findViewById(R.id.speakers).performClick();
        // The latest shown dialog is the one the speakers click just opened.
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the list item fires the dialog's listener with which equal to position.
        names.performItemClick(names.getChildAt(position), position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakerDetails.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the started intent, so the details activity is built by hand
        // from it, position extra included.
        return Robolectric.buildActivity(SpeakerDetails.class, started).setup().get();
    }
}
