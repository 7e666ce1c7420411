/*
 * Loads sessions, speakers and members from child nodes of the Firebase root and passes each list
 * to MyApplication. executeRequests starts all three loads, and their listeners stay attached, so
 * the same saves run again whenever the database changes. Sessions and speakers come from value
 * listeners that rebuild the whole list from children keyed "0", "1", and so on. Members come one
 * child at a time through a child listener. They build up in this instance's members and
 * memberKeys lists, which share indexes, so one instance must serve all member callbacks.
 */
package basel.bns.zac.parser;

import basel.bns.zac.Logging.L;
import basel.bns.zac.Model.Member;
import basel.bns.zac.Model.Session;
import basel.bns.zac.Model.Speaker;
import basel.bns.zac.MyApplication;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FireBaseRequestor {
    public static final String FIRE_BASE_ROOT_URL="https://example-app.firebaseio.com/";
    public static final String FIRE_BASE_SESSION="session";
    public static final String FIRE_BASE_SPEAKER="speaker";
    public static final String FIRE_BASE_MEMBER="member";
    public static final String FIRE_BASE_FEEDBACK="feedback";
    public static final String FIRE_BASE_TICKET="ticket";

    /**
     * The database's root URL: the system property "firebase.url" where it is set, such as a
     * stand-in on this machine, else FIRE_BASE_ROOT_URL.
     */
    public static String rootUrl() {
        return System.getProperty("firebase.url", FIRE_BASE_ROOT_URL);
    }





    /**
     * configureSessionObjects runs on the first load and again on every later change anywhere
     * under "session".
     */
    public void getSessionData(){
        Firebase sesRef= new Firebase(rootUrl()).child(FIRE_BASE_SESSION);
        sesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                configureSessionObjects(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                L.m("firebase error: "+firebaseError.getMessage());
            }

        });

    }

    public void getSpeakerData(){
        Firebase speakerRef= new Firebase(rootUrl()).child(FIRE_BASE_SPEAKER);
        speakerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                configureSpeakerObjects(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                L.m("firebase error: "+firebaseError.getMessage());
            }

        });

    }

    /**
     * Reads children by the keys "0" up to count-1, so the node must be laid out like an array;
     * three children keyed 0, 1 and 2 give a three-item list in key order. A missing index gives
     * an empty snapshot, which adds null.
     */
    private void configureSpeakerObjects(DataSnapshot snapshot) {
        int childrenCount=(int)snapshot.getChildrenCount();
        ArrayList<Speaker> speakers=new ArrayList<>(childrenCount);
        for(int i=0;i<childrenCount;i++) {
            Speaker sp=snapshot.child(String.valueOf(i)).getValue(Speaker.class);
            speakers.add(sp);
        }
        MyApplication.getInstance().saveSpeakerData(speakers);
    }
    /**
     * memberKeys.get(i) is the database key of members.get(i); configureMemberObjects keeps the
     * two lists the same length.
     */
    ArrayList<Member> members=new ArrayList<>();
    ArrayList<String> memberKeys=new ArrayList<>();
    public void getMemberData(){
        Firebase memberref= new Firebase(rootUrl()).child(FIRE_BASE_MEMBER);
        // Ordering by "order" makes the first onChildAdded calls arrive sorted by that child, so
        // the list first fills in that order.
        Query query = memberref.orderByChild("order");
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                L.m("data "+snapshot);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                L.m("firebase error: "+firebaseError.getMessage());
            }

        });

        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                L.m("snapppp"+s);
                configureMemberObjects(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                L.m("snap"+dataSnapshot.getValue());
                configureMemberObjects(dataSnapshot);

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }
    private void configureMemberObjects(DataSnapshot snapshot) {
        L.m("key "+snapshot.getKey());

        // a changed member takes the place of its earlier entry
        int index=memberKeys.indexOf(snapshot.getKey());
        // An unseen key is appended to both lists at the same index.
        if(index<0) {
            memberKeys.add(snapshot.getKey());
            members.add(snapshot.getValue(Member.class));
        }
        else
            members.set(index,snapshot.getValue(Member.class));
        // The whole list is saved on every callback, so the first load saves once per member, each
        // time with one more entry.
        MyApplication.getInstance().saveMemberData(members);
    }

    /**
     * Puts each member at position order-1 among placeholder Members; a member with order "2" goes
     * to index 1. An order below 1 or above the list size, or a non-numeric order, throws.
     */
    private ArrayList<Member> sortMembers(ArrayList<Member>members){
        int childrenCount=members.size();
        ArrayList<Member> data=new ArrayList<>(childrenCount);
        for(int i=0;i<members.size();i++)
            data.add(new Member());
        for(int i=0;i<members.size();i++)
        {
            int index =(Integer.parseInt(members.get(i).getOrder()))-1;
            data.set(index ,members.get(i));
            L.m(members.get(i).getName()+" index "+index);
        }
        return data;
    }


    private void configureSessionObjects(DataSnapshot snapshot) {
        int childrenCount=(int)snapshot.getChildrenCount();
        ArrayList<Session> sessions=new ArrayList<>(childrenCount);
        for(int i=0;i<childrenCount;i++) {
            Session ses=snapshot.child(String.valueOf(i)).getValue(Session.class);
            sessions.add(ses);
        }
        MyApplication.getInstance().saveSessionData(sessions);
    }




    /**
     * The three loads run on their own, and their callbacks may arrive in any order.
     */
    public void executeRequests(){
        getSessionData();
        getSpeakerData();
        getMemberData();
    }
}
