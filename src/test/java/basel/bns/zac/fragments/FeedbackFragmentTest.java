/*
 * Walks the feedback form from the main screen. After sessions load, it opens the fragment and
 * checks that choosing another session resets the form. It then submits ratings and an answer and
 * reads the stored entry back from the database through Stubs.read.
 */
package basel.bns.zac.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.Stubs;
import basel.bns.zac.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    @Test
    public void feedbackOnAChosenSessionIsSentToFirebase() throws Exception {
        Stubs.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stubs.waitFor(() -> MyApplication.getInstance().getSessionData() != null);
        activity.findViewById(R.id.feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner sessions = (Spinner) activity.findViewById(R.id.session_spinner);
        // The loaded data yields three entries in the session spinner.
        assertEquals(3, sessions.getCount());
        RatingBar first = (RatingBar) activity.findViewById(R.id.ratingBar1);
        EditText answer = (EditText) activity.findViewById(R.id.answer_6);
        first.setRating(5);
        answer.setText("typed for another session");
        sessions.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing another session resets the bars to 2 and clears the answer, so the 5 and the
        // text typed before are gone.
        assertEquals(2, first.getRating(), 0);
        assertEquals("", answer.getText().toString());

        first.setRating(3.5f);
        answer.setText("More examples, please");
        activity.findViewById(R.id.btn_confirm_feedback).performClick();
        assertEquals("Thanks for your Feedback", ShadowToast.getTextOfLatestToast());

        // Each child of feedback is one pushed entry. The test takes the first value, so it relies
        // on this being the only entry there.
        Map<String, Map<String, String>> sent = (Map<String, Map<String, String>>) Stubs.read("feedback").getValue();
        Map<String, String> feedback = sent.values().iterator().next();
        assertEquals("Realtime databases", feedback.get("session_name"));
        // Ratings come back as float text: 3.5 becomes "3.5", and rb5, left at its reset value,
        // becomes "2.0".
        assertEquals("3.5", feedback.get("rb1"));
        assertEquals("2.0", feedback.get("rb5"));
        assertEquals("More examples, please", feedback.get("answer6"));
    }
}
