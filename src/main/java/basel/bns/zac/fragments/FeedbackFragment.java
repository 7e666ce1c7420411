/*
 * Collects a session review: five star ratings, a free-text answer and a session chosen from a
 * spinner, then packs them into a Feedback and passes it to FeedbackSender. Views are looked up in
 * onCreateView, but the spinner is only bound in onActivityCreated, so a click is handled only
 * after both have run. Each spinner selection resets the form, so ratings never carry over from
 * one session to the next.
 */
package basel.bns.zac.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import basel.bns.zac.Logging.L;
import basel.bns.zac.Model.Feedback;
import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.parser.FeedbackSender;

public class FeedbackFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    Spinner session_sp;
    EditText an6;
    /**
     * Root view kept from onCreateView so that onActivityCreated can find the spinner in it.
     */
    View v;

    RatingBar rb1 ,rb2 ,rb3 ,rb4 ,rb5 ;
    TextView tv1 , tv2 ,tv3 ,tv4, tv5 ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v     = inflater.inflate(R.layout.fragment_feedback, container, false);
        Button b = (Button)v.findViewById(R.id.btn_confirm_feedback);
        b.setOnClickListener(this);
        initializeComponents(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session_sp = (Spinner) v.findViewById(R.id.session_spinner);
        // The session list comes from MyApplication at this point, and choosing a different entry
        // later triggers onItemSelected and a reset.
        session_sp.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item, MyApplication.getInstance().getSessionForReview()));
        session_sp.setOnItemSelectedListener(this);

    }

    public void initializeComponents(View v){
        tv1 = (TextView) v.findViewById(R.id.ques_1);
        tv2 = (TextView) v.findViewById(R.id.ques_2);
        tv3 = (TextView) v.findViewById(R.id.ques_3);
        tv4 = (TextView) v.findViewById(R.id.ques_4);
        tv5 = (TextView) v.findViewById(R.id.ques_5);
        rb1 = (RatingBar) v.findViewById(R.id.ratingBar1);
        rb2 = (RatingBar) v.findViewById(R.id.ratingBar2);
        rb3 = (RatingBar) v.findViewById(R.id.ratingBar3);
        rb4 = (RatingBar) v.findViewById(R.id.ratingBar4);
        rb5 = (RatingBar) v.findViewById(R.id.ratingBar5);
        an6 = (EditText) v.findViewById(R.id.answer_6);


    }



    /**
     * Restores the defaults for a fresh review: every rating bar is set to 2 and the free-text
     * answer is emptied.
     */
    public void refreshPage () {
        rb1.setRating(2);
        rb2.setRating(2);
        rb3.setRating(2);
        rb4.setRating(2);
        rb5.setRating(2);
        an6.setText("");

    }



    @Override
    public void onClick(View v) {
        L.T(getContext(), "Thanks for your Feedback" );

        Feedback f = new Feedback();
        // Ratings are floats, so String.valueOf gives values such as "2.0" or "3.5", not whole
        // numbers.
        f.setRb1(String.valueOf(rb1.getRating()));
        f.setRb2(String.valueOf(rb2.getRating()));
        f.setRb3(String.valueOf(rb3.getRating()));
        f.setRb4(String.valueOf(rb4.getRating()));
        f.setRb5(String.valueOf(rb5.getRating()));
        f.setAnswer6(String.valueOf(an6.getText()));
        // The session name is the text of the spinner's current item, which ties the answers to
        // the session they describe.
        f.setSession_name(session_sp.getSelectedItem().toString() );

        FeedbackSender.sendFeedback(f);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        refreshPage();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
