/*
 * Writes user feedback to a Firebase database and checks a ticket code against it, both under the
 * root given by FireBaseRequestor.rootUrl(). sendFeedback appends a Feedback object under the
 * "feedback" node and returns without waiting for the write. checkTicket reads the "ticket" node
 * once, asynchronously. When an entry exists under the code, it saves that entry's value and an
 * "is ticket" flag through MyApplication.saveToPreferences. Either way the outcome is reported
 * through L.T.
 */
package basel.bns.zac.parser;

import android.content.Context;

import basel.bns.zac.Logging.L;
import basel.bns.zac.Model.Feedback;
import basel.bns.zac.MyApplication;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

public class FeedbackSender {


    private static final String FIRE_BASE_FEEDBACK="feedback";
    private static final String FIRE_BASE_TICKET="ticket";

    public static void sendFeedback(Feedback feedback){
        Firebase feedbackRef= new Firebase(FireBaseRequestor.rootUrl()).child(FIRE_BASE_FEEDBACK);
        // push() makes a new child with a generated unique key, so each call adds a separate entry
        // and never overwrites an earlier one.
        feedbackRef.push().setValue(feedback);
    }


    public static void checkTicket(final Context context,final String code){
        Firebase ticketRef=new Firebase(FireBaseRequestor.rootUrl()).child(FIRE_BASE_TICKET);
        // The query keeps only ticket keys that sort at or after code; an exact match is the first
        // of these, so the child(code) lookup below can still find it.
        Query queryRef = ticketRef.orderByKey().startAt(code) ;
        // The single-value listener fires once and is then removed; it runs after checkTicket has
        // returned, so the result reaches the caller only through the saved preferences.
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                L.m("key out "+dataSnapshot.getKey());
                // child() throws on a code with a character that a key can't hold; such a code is no ticket's
                boolean validKey=!code.matches(".*[.#$\\[\\]].*");
                L.m("vvalue "+(validKey?dataSnapshot.child(code).getValue():null));
                // the code is valid only if a ticket entry exists under it
                if(validKey&&dataSnapshot.child(code).getValue()!=null) {
                    L.m("code= " + code);
                    L.m("key " + dataSnapshot.getKey());
                    L.m("value " + dataSnapshot.getValue());
                    MyApplication.saveToPreferences(context, "ticket", dataSnapshot.child(code).getValue().toString());
                    MyApplication.saveToPreferences(context,"is ticket",true);
                    L.T(context,"code accepted \n" +
                            " welcome you on board reopen page to see your ticket");
                }
                else
                    L.T(context,"the code you entered isn't correct");
            }

            // A cancelled read shows no message and saves nothing.
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
