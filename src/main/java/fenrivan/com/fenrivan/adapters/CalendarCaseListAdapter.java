/*
 * Shows a list of calendar entries, binding each CalendarReportModel's date, time and party text
 * to three views in a row inflated from calender_case_list_adapter_layout. Rows have no click
 * handling. The adapter only mirrors the list it was given, so getItemCount follows that list's
 * current size, and changes appear after the RecyclerView is notified.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CalendarReportModel;

import java.util.ArrayList;

public class CalendarCaseListAdapter extends RecyclerView.Adapter<CalendarCaseListAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CalendarReportModel> mCalendarReportModelList;

    public CalendarCaseListAdapter(Context context, ArrayList<CalendarReportModel> mCalendarReportModelList) {
        this.context = context;
        this.mCalendarReportModelList = mCalendarReportModelList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium date, time, party;
        private LinearLayout rootLayout1;

        public MyViewHolder(View view) {
            super(view);

            // Views are resolved once per inflated row and reused by every later bind of that
            // holder.
            date  = (MyTextViewMedium) view.findViewById(R.id.date);
            time  = (MyTextViewMedium) view.findViewById(R.id.time);
            party  = (MyTextViewMedium) view.findViewById(R.id.party);
            rootLayout1 = (LinearLayout) view.findViewById(R.id.rootLayout1);


        }
    }

    @Override
    public CalendarCaseListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calender_case_list_adapter_layout, parent, false);
        return new CalendarCaseListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // setText receives the model strings directly, so a null value shows as an empty view.
        holder.date.setText(mCalendarReportModelList.get(position).getDate());
        holder.time.setText(mCalendarReportModelList.get(position).getTime());
        holder.party.setText(mCalendarReportModelList.get(position).getPARTY());

    }
    @Override
    public int getItemCount() {
        return mCalendarReportModelList.size();
    }
}
