/*
 * Shows the same calendar list as the activity version, but inside HighCourtCalendarFragment: rows
 * show a 1-based serial number and the calendar name, and taps go to the fragment instead of the
 * context. onCreateViewHolder inflates the shared calendar row layout, MyViewHolder caches the
 * text views and root layout, and onBindViewHolder fills them from each HighCourtCalendarModel.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.HighCourtCalendarFragment;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.HighCourtCalendarModel;

import java.util.ArrayList;

public class HighCourtCalendarFragmentAdapter extends RecyclerView.Adapter<HighCourtCalendarFragmentAdapter.MyViewHolder> {
    Context context;
    /**
     * Receives row clicks. It must be non-null before any row is tapped, because the listener
     * calls it directly.
     */
    HighCourtCalendarFragment calendarFragment;
    private ArrayList<HighCourtCalendarModel> mHighCourtCalendarModelList;

    public HighCourtCalendarFragmentAdapter(Context context, HighCourtCalendarFragment highCourtCalendarFragment, ArrayList<HighCourtCalendarModel> mHighCourtCalendarModelList) {
        this.context = context;
        this.calendarFragment = highCourtCalendarFragment;
        this.mHighCourtCalendarModelList = mHighCourtCalendarModelList;
    }

    @Override
    public int getItemCount() {
        return mHighCourtCalendarModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium sNo, calendarName;
        public LinearLayout parentLayout;
        public LinearLayout rootLayout;


        public MyViewHolder(View view) {
            super(view);
            sNo = (MyTextViewMedium) view.findViewById(R.id.sNo);
            calendarName = (MyTextViewMedium) view.findViewById(R.id.calendarName);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout1);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        holder.sNo.setText(String.valueOf(position + 1));
        holder.calendarName.setText(mHighCourtCalendarModelList.get(position).getCalendarName());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the zero-based list index, not the displayed serial, so the fragment can
                // look up the same entry in its own list. For example, the row labelled 1 sends 0.
                calendarFragment.openCalendarWebView(position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.high_court_calendar_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

}
