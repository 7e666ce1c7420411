/*
 * Shows a stored ticket image or, when none is recorded, lets the user enter a code to request
 * one. On creation it reads the "is ticket" flag from preferences. If the flag is set, it hides
 * the code field, button and prompt and decodes the Base64 "ticket" preference into the QR image
 * view. A click sends a code through FeedbackSender.checkTicket.
 */
package basel.bns.zac.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import basel.bns.zac.Logging.L;
import basel.bns.zac.MyApplication;
import basel.bns.zac.R;
import basel.bns.zac.parser.FeedbackSender;

public class TicketFragment extends Fragment implements View.OnClickListener {
    EditText code ;

    Button get_ticket;
    ImageView qr_code ;

    TextView plsmsg ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v  = inflater.inflate(R.layout.fragment_ticket, container, false);
        code = (EditText)v.findViewById(R.id.code_toget_ticket);
        get_ticket = (Button)v.findViewById(R.id.get_ticket);
        get_ticket.setOnClickListener(this);
        boolean exist=false ;
        // The flag defaults to false when missing, so a first run keeps the entry form visible.
        if ( exist = MyApplication.readFromPreferences(getContext(),"is ticket",exist) ) {
            plsmsg = (TextView)v.findViewById(R.id.plsmsg);
            plsmsg.setVisibility(v.GONE);
            get_ticket.setVisibility(v.GONE);
            code.setVisibility(v.GONE);
            qr_code = (ImageView)v.findViewById(R.id.qrcode);
            // The stored ticket is a Base64-encoded image shown in the QR view
            String encodedImage = MyApplication.readFromPreferences(getContext(),"ticket","");
            try {
                byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                // Base64.decode throws on malformed input, which the catch turns back into the
                // entry form; an empty string decodes to zero bytes, for which decodeByteArray
                // returns null and the view is left blank instead.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                L.m("encodedImage: " + encodedImage);
                qr_code.setImageBitmap(decodedByte);
            }catch (Exception e){
                L.m("esception " + e.getMessage());
                plsmsg.setVisibility(v.VISIBLE);
                get_ticket.setVisibility(v.VISIBLE);
                code.setVisibility(v.VISIBLE);
            }
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        String c = code.getText().toString();
        // Only a code longer than four characters is sent.
        if (c.length() > 4)
            FeedbackSender.checkTicket(getContext(), c);
       // This runs whether or not a code was sent.
       onCreate(null);

    }
}
