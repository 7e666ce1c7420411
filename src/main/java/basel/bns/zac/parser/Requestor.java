/*
 * Fetches session and speaker data as JSON over HTTP with Volley and hands the parsed lists to
 * MyApplication. Each method builds a GET request and queues it on the shared queue from
 * MyApplication.getInstance(context). It then returns at once, and the listener parses the
 * response later. The parsed lists go in this instance's sessions and speakers fields, which each
 * successful response replaces. A parse failure only prints a stack trace, and a network failure
 * shows a message through L.T, so in both cases nothing is saved.
 */
package basel.bns.zac.parser;

import android.content.Context;
import android.util.Log;

import basel.bns.zac.Logging.L;
import basel.bns.zac.Model.Session;
import basel.bns.zac.Model.Speaker;
import basel.bns.zac.MyApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requestor {
    ArrayList<Session> sessions;
    ArrayList<Speaker> speakers;
    String[] data;
    RequestQueue requestQueue;
    /**
     * The response must be an object with a "session" array whose items hold ses_name, day,
     * description, ses_order and period. getString throws on any missing key, and the catch below
     * then drops the whole batch.
     */
    public void getSessionData(final Context context){
        RequestQueue requestQueue= MyApplication.getInstance(context).getRequestQueue();
        String url="http://events.example/scripts/geteventdata.php?ckattempt=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            L.m("s: "+response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray sessionsJSON = jsonObject.getJSONArray("session");
                            // A new list per response keeps entries from an earlier response from
                            // mixing in.
                            sessions=new ArrayList<Session>(sessionsJSON.length());
                            for(int i=0 ;i<sessionsJSON.length();i++)
                            {
                                // The list starts empty, so the Session just added sits at index i
                                // and the get(i) calls below fill it in.
                                sessions.add(new Session());
                                JSONObject json = sessionsJSON.getJSONObject(i);
                                sessions.get(i).setName(json.getString("ses_name"));
                                sessions.get(i).setDay(json.getString("day"));
                                sessions.get(i).setDescription(json.getString("description"));
                                sessions.get(i).setOrder(json.getString("ses_order"));
                                sessions.get(i).setPeriod(json.getString("period"));
                                Log.d("my trace","loop num "+i+" sesname : "+json.getString("ses_name"));
                            }

                            // Reached only after every entry has parsed, so MyApplication never
                            // gets a half-filled list.
                            MyApplication.getInstance().saveSessionData(sessions);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers any Volley failure, such as no connection, a timeout or an HTTP
                        // error status, with the same connectivity message.
                        L.T(context,"there is a trouble with connectivity \n" +
                                " please check your network connection");
                        L.m("error message sessions: "+error.getMessage());
                    }
                }
        );
        // Queuing starts the request on Volley's threads; the listeners run later, after this
        // method has returned.
        requestQueue.add(stringRequest);

    }

    /**
     * The response must hold a "speaker" array whose items have sp_name, job, cv and image; a
     * missing key drops every speaker, as for sessions.
     */
    public void getSpeakersData(final Context context){
        RequestQueue requestQueue= MyApplication.getInstance(context).getRequestQueue();
        String url="http://events.example/scripts/getspeakerdata.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray speakerArray=jsonObject.getJSONArray("speaker");
                    speakers=new ArrayList<>(speakerArray.length());
                    for(int i=0;i<speakerArray.length();i++){
                        // As with sessions, the Speaker added here is the one at index i that the
                        // setters below fill in.
                        speakers.add(new Speaker());
                        JSONObject spJSON= speakerArray.getJSONObject(i);
                        speakers.get(i).setName(spJSON.getString("sp_name"));
                        speakers.get(i).setJob(spJSON.getString("job"));
                        speakers.get(i).setCv(spJSON.getString("cv"));
                        speakers.get(i).setImage(spJSON.getString("image"));
                    }
                    MyApplication.getInstance().saveSpeakerData(speakers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.T(context,"there is a trouble with connectivity \n" +
                        " please check your network connection");
                L.m("error message speaker : "+error.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * The two requests are independent, so the session and speaker saves can finish in either
     * order, or one can fail alone.
     */
    public void executeRequests(Context context){


        getSessionData(context);
        getSpeakersData(context);
    }
}
