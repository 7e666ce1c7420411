/*
 * Runs the main screen. onCreate starts the database requests and wires the day spinner and three
 * buttons to this activity, which answers both listener interfaces. Each day pick builds a fresh
 * agenda adapter for that day. The speakers button lists the loaded names in a dialog and opens
 * SpeakerDetails with the chosen index. The other two buttons swap the feedback or ticket fragment
 * into the content area.
 */
package basel.bns.zac.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import basel.bns.zac.Model.Speaker;
import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.adapters.LecturesRecyclerViewAdapter;
import basel.bns.zac.fragments.FeedbackFragment;
import basel.bns.zac.fragments.TicketFragment;
import basel.bns.zac.parser.FireBaseRequestor;

import java.util.ArrayList;

/**
 * The launcher: starts loading the conference data and shows the agenda of the day picked in the
 * spinner, with buttons to the speakers, the feedback form and the ticket.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    RecyclerView agenda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The data arrives later through callbacks, and the agenda reads it only when an adapter
        // is built. A screen opened before loading ends shows the data only after a new day pick
        // or a reopening, which AppStartTest does.
        new FireBaseRequestor().executeRequests();

        agenda = (RecyclerView) findViewById(R.id.agenda);
        agenda.setLayoutManager(new LinearLayoutManager(this));
        ((Spinner) findViewById(R.id.day_spinner)).setOnItemSelectedListener(this);
        findViewById(R.id.speakers).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.ticket).setOnClickListener(this);
    }

    /**
     * Spinner positions count from 0 and days from 1, so position 0 asks for day 1. The spinner
     * also calls this for its initial selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter takes its list when it is built, so each pick gets a new one.
        agenda.setAdapter(new LecturesRecyclerViewAdapter(position + 1));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.speakers) {
            ArrayList<Speaker> speakers = MyApplication.getInstance().getSpeakerData();
            // With no speaker data yet, the array is empty, so the dialog opens with no entries
            // instead of failing.
            String[] names = new String[speakers == null ? 0 : speakers.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = speakers.get(i).getName();
            new AlertDialog.Builder(this).setTitle(R.string.speakers).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index in the list as loaded, so SpeakerDetails has to read the
                    // same list in the same order to find this speaker.
                    startActivity(new Intent(MainActivity.this, SpeakerDetails.class).putExtra("position", which));
                }
            }).show();
        } else {
            // Any clicked view other than speakers or feedback gets the ticket fragment. The back
            // stack entry lets Back undo the replacement.
            Fragment fragment = v.getId() == R.id.feedback ? new FeedbackFragment() : new TicketFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
        }
    }
}
