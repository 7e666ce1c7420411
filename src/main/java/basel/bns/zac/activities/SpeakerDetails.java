/*
 * Shows one speaker's name, CV and photo, picking the speaker by the "position" intent extra from
 * the application's cached speaker list, and titles the screen with the speaker's name after a
 * fixed prefix.
 */
package basel.bns.zac.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import basel.bns.zac.Model.Speaker;
import basel.bns.zac.MyApplication;
import basel.bns.zac.R;

import com.squareup.picasso.Picasso;

public class SpeakerDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_details);

        TextView sp_name = (TextView) findViewById(R.id.speaker_name);
        TextView cv = (TextView) findViewById(R.id.cv);
        ImageView iv = (ImageView) findViewById(R.id.speaker_pic);
        // Defaults to 0, the first speaker, when the extra is absent; the index must be valid for
        // getSpeakerData's list.
        int pos = getIntent().getIntExtra("position", 0);
        Speaker speaker = MyApplication.getInstance().getSpeakerData().get(pos);
        // Picasso shows the speaker icon while the image loads and also when loading fails.
        Picasso.with(this).load(speaker.getImage()).placeholder(R.drawable.speakericon).error(R.drawable.speakericon).into(iv);
        cv.setText(speaker.getCv());
        sp_name.setText(speaker.getName());

        this.setTitle("نبذة عن " + MyApplication.getInstance().getSpeakerData().get(pos).getName());
    }


}
