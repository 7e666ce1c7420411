/*
 * Supplies a RecyclerView with one row per session of a given day, showing each session's name and
 * time period taken from the application's session cache.
 */
package basel.bns.zac.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import basel.bns.zac.Model.Session;
import basel.bns.zac.MyApplication;
import basel.bns.zac.R;

import java.util.ArrayList;

public class LecturesRecyclerViewAdapter extends RecyclerView.Adapter<LecturesRecyclerViewAdapter.ViewHolder> {
    /**
     * Snapshot taken at construction; the adapter does not refetch, so a new adapter is needed to
     * show later data.
     */
    private ArrayList<Session> FullsessionData;


    /**
     * dayNumber is matched against each session's day string by getSessionsbyDay; a null result
     * would be replaced by a single placeholder row.
     */
    public LecturesRecyclerViewAdapter(int dayNumber) {
        FullsessionData = MyApplication.getInstance().getSessionsbyDay(dayNumber);
        if (FullsessionData == null) {
            Session s = new Session();
            s.setPeriod("we didn't get the data yet :)");
            s.setName("Sorry");
            FullsessionData = new ArrayList<>();
            FullsessionData.add(s);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agendalist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position indexes FullsessionData directly, which matches the count getItemCount reports.
        holder.sessionName.setText(FullsessionData.get(position).getName());
        holder.sessionPeriod.setText(FullsessionData.get(position).getPeriod());
    }

    @Override
    public int getItemCount() {
        return FullsessionData.size();
    }


    /**
     * Holds the row's two text views so that binding does not look them up again for each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView sessionName;

        TextView sessionPeriod;


        public ViewHolder(View view) {
            super(view);

            sessionName = (TextView) view.findViewById(R.id.session_name);
            sessionPeriod = (TextView) view.findViewById(R.id.period);

        }

    }

}
