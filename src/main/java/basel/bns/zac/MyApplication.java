/*
 * Acts as the app's process-wide singleton: it holds a lazily built Volley request queue,
 * in-memory caches of sessions, speakers and members, and helpers for the default
 * SharedPreferences. Session, speaker and member lists are stored with Java serialization in files
 * under the app's external files directories. They are read back through a stream that only
 * resolves classes from java.lang, java.util and this app's package. onCreate must run before most
 * members are used, since it sets sInstance, the static context mCtx that the queue and file
 * methods read, and the Firebase context that organize needs.
 */
package basel.bns.zac;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;

import basel.bns.zac.Logging.L;
import basel.bns.zac.Model.Member;
import basel.bns.zac.Model.Session;
import basel.bns.zac.Model.Speaker;
import basel.bns.zac.parser.FireBaseRequestor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Created on the first getRequestQueue call and reused afterwards.
     */
    private RequestQueue mRequestQueue;
    /**
     * Static and shared by every instance; set by onCreate or by the Context constructor, and read
     * by the queue and file methods.
     */
    private static Context mCtx;
    /**
     * Set by onCreate to the framework-created application, or by getInstance(Context) when it is
     * still null.
     */
    private static MyApplication sInstance;
    /**
     * Session cache filled by a successful getSessionData and replaced by getSessionForReview;
     * null until then.
     */
    ArrayList<Session> allSessions;
    /**
     * Member cache, filled on the first successful file read and then returned without rereading.
     */
    ArrayList<Member> members;
    /**
     * Speaker cache, filled on the first successful file read and then returned without rereading.
     */
    ArrayList<Speaker> speakers;


    /**
     * The framework creates the application through this constructor; onCreate then sets mCtx.
     */
    public MyApplication() {
    }

    /**
     * Builds an instance outside the framework lifecycle; it overwrites the static mCtx, so every
     * instance then uses this context, and it creates the request queue at once.
     */
    public MyApplication(Context mCtx) {
        this.mCtx = mCtx;
        mRequestQueue = getRequestQueue();

    }

    /**
     * Reads a PNG from the public Pictures directory, Base64-encodes it and pushes it as a new
     * child under "ticket". decodeFile gives null for a missing or unreadable file, and then
     * nothing is sent.
     */
    public static void organize() {
        //getting the bitmap from external storage
        File extStore = Environment.getExternalStorageDirectory();
        File file = new File(extStore,
                "/" + Environment.DIRECTORY_PICTURES + "/" + "QR Code jane roe.png");
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        if (bitmap == null)
            return;
        //converting the bitmap to string
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] ba = bao.toByteArray();
        String BAO64 = Base64.encodeToString(ba, Base64.DEFAULT);

        //send ticket
        Firebase reference = new Firebase(FireBaseRequestor.rootUrl()).child("ticket");
        // push() makes a child with a generated unique key, so each call adds a new entry instead
        // of replacing an earlier one.
        reference.push().setValue(BAO64);
    }


    /**
     * Falls back to the Context constructor only when onCreate has not yet set sInstance;
     * synchronized so that two threads cannot both create one.
     */
    public static synchronized MyApplication getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyApplication(context);
        }
        return sInstance;
    }


    /**
     * Uses the application context so the queue does not hold on to an Activity passed as mCtx;
     * throws if mCtx was never set.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Returns null until onCreate or getInstance(Context) has run.
     */
    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * Deserializing stream shared by the three data readers; resolveClass refuses, with
     * InvalidClassException, any class whose name, once array markers are stripped, falls outside
     * java.lang, java.util or basel.bns.zac.
     */
    private static ObjectInputStream openDataStream(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // Strips leading array brackets and an object marker, e.g.
                // "[Lbasel.bns.zac.Model.Session;" becomes "basel.bns.zac.Model.Session;", which
                // passes the prefix test.
                String type = name.replaceFirst("^\\[+L?", "");
                // A one-character remainder is a primitive array element code, e.g. "[I" leaves
                // "I", so such arrays are let through.
                if (type.length() > 1 && !type.startsWith("java.lang.") && !type.startsWith("java.util.")
                        && !type.startsWith("basel.bns.zac.")) {
                    throw new InvalidClassException(name, "Unexpected class in data file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Throws NullPointerException if called before sInstance is set.
     */
    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mCtx = this;
        // Firebase must have an Android context before any Firebase reference is created, as
        // organize does.
        Firebase.setAndroidContext(this);
    }

    /**
     * Overwrites the whole file with the serialized list. If the file cannot be opened the method
     * returns and nothing is written; write errors are printed and swallowed, so callers get no
     * sign of failure.
     */
    public void saveSessionData(ArrayList<Session> fullSessions) {
        File directory = mCtx.getExternalFilesDir("sessions-data");
        File dataFile = new File(directory, "session_data.txt");
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(dataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Closing the ObjectOutputStream also closes fileStream.
        try (ObjectOutputStream oos = new ObjectOutputStream(fileStream)) {
            oos.writeObject(fullSessions);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file on every call, with no cache check. A missing file makes openDataStream
     * throw, logged as "file not created"; a read failure, including a class refused by
     * openDataStream, is printed. Either way null is returned and allSessions keeps its previous
     * value.
     */
    public ArrayList<Session> getSessionData() {
        ArrayList<Session> data = null;
        File directory = mCtx.getExternalFilesDir("sessions-data");
        File dataFile = new File(directory, "session_data.txt");
        try (ObjectInputStream ois = openDataStream(dataFile)) {
            try {
                data = (ArrayList<Session>) ois.readObject();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            L.m("file not created");
        }
        if (data != null) {
            L.m("data retrieved from file " + data.size());
            allSessions = data;
        }
        return data;
    }

    /**
     * Loads from the file only when the cache is empty, then keeps sessions whose getDay string
     * equals the decimal day: day 3 matches "3" but not "03". Returns an empty list, never null,
     * when nothing is loaded or nothing matches.
     */
    public ArrayList<Session> getSessionsbyDay(int day) {
        if (allSessions == null)
            getSessionData();
        ArrayList<Session> wantedSessions = new ArrayList<>();
        String dayNumber = String.valueOf(day);
        if (allSessions != null)
            for (int i = 0, size = allSessions.size(); i < size; i++) {
                String ses_day = allSessions.get(i).getDay();
                if (ses_day.equals(dayNumber))
                    wantedSessions.add(allSessions.get(i));
            }
        return wantedSessions;
    }

    public void saveSpeakerData(ArrayList<Speaker> speakers) {
        File directory = mCtx.getExternalFilesDir("speaker-data");
        File dataFile = new File(directory, "speaker_data.txt");
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(dataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try (ObjectOutputStream oos = new ObjectOutputStream(fileStream)) {
            oos.writeObject(speakers);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file only while speakers is null; once it is set, later calls return the cached
     * list, so data saved afterwards by saveSpeakerData is not reread here. A failed read leaves
     * the field null, returns null and is retried on the next call.
     */
    public ArrayList<Speaker> getSpeakerData() {
        ArrayList<Speaker> data = null;

        if (speakers == null) {
            File directory = mCtx.getExternalFilesDir("speaker-data");
            File dataFile = new File(directory, "speaker_data.txt");
            try (ObjectInputStream ois = openDataStream(dataFile)) {
                try {
                    data = (ArrayList<Speaker>) ois.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e) {
                L.m("file not created");
            }
            if (data != null) {
                L.m("data retrieved from file " + data.size());
                speakers = data;
            }
        }
        return speakers;
    }

    /**
     * Same caching as getSpeakerData: reads member_data.txt only while members is null, and
     * returns null after a failed read.
     */
    public ArrayList<Member> getMembersData() {
        ArrayList<Member> data = null;

        if (members == null) {
            File directory = mCtx.getExternalFilesDir("member-data");
            File dataFile = new File(directory, "member_data.txt");
            try (ObjectInputStream ois = openDataStream(dataFile)) {
                try {
                    data = (ArrayList<Member>) ois.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e) {
                L.m("file not created");
            }
            if (data != null) {
                L.m("data retrieved from file " + data.size());
                members = data;
            }
        }

        return members;
    }

    /**
     * Builds the list of session names offered for review.
     */
    public String[] getSessionForReview() {

        ArrayList<Session> unArranged = new ArrayList<>();
        // Days 1 to 7 are gathered in order, so day 1's sessions come first in the result.
        for (int i = 1; i < 8; i++)
            unArranged.addAll(getSessionsbyDay(i));
        // Replaces the cache with the gathered list, which drops any cached session whose day is
        // outside 1 to 7.
        allSessions = unArranged;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < allSessions.size(); i++) {
            // Leaves out sessions whose name equals any of the three fixed names.
            if (!allSessions.get(i).getName().equals("استراحه") && !allSessions.get(i).getName().equals("الافتتاح") && !allSessions.get(i).getName().equals("الختام"))
                list.add(allSessions.get(i).getName());
        }

        String[] data = new String[list.size()];
        // data has exactly list.size() slots, so toArray fills and returns that same array.
        String[] result = list.toArray(data);
        // An empty result becomes a single blank entry, so callers always get at least one
        // element.
        if (result.length == 0)
            result = new String[]{" "};
        return result;
    }


    /**
     * apply writes to disk in the background and returns at once; the new value is visible to
     * readers of the same preferences straight away.
     */
    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        editor.apply();
    }

    public static void saveToPreferences(Context context, String preferenceName, boolean preferenceValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.apply();
    }

    /**
     * Reads the same default preferences file the save overloads write; defaultValue is returned
     * when the key is absent.
     */
    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    public static boolean readFromPreferences(Context context, String preferenceName, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getBoolean(preferenceName, defaultValue);
    }

    /**
     * Mirrors saveSessionData for members; like saveSpeakerData, it does not update the in-memory
     * cache.
     */
    public void saveMemberData(ArrayList<Member> members) {
        File directory = mCtx.getExternalFilesDir("member-data");
        File dataFile = new File(directory, "member_data.txt");
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(dataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try (ObjectOutputStream oos = new ObjectOutputStream(fileStream)) {
            oos.writeObject(members);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
