/*
 * Lists calendar report dates with their times and lets each row open a follow-up list for that
 * date. Rows are inflated from calendar_report_result_adapter_layout and bound from a
 * CalendarReportModel list. A tap on a row's root layout reads that row's date and hands it to the
 * hosting CalendarReportResultActivity through openCaseResultCaseList.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.CalendarReportResultActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CalendarReportModel;

import java.util.ArrayList;

public class CalendarReportResultAdapter extends RecyclerView.Adapter<CalendarReportResultAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CalendarReportModel> mCalendarReportModelList;

    /**
     * The context must be a CalendarReportResultActivity, because the row click handler casts it
     * to that type; any other context throws ClassCastException on the first tap.
     */
    public CalendarReportResultAdapter(Context context, ArrayList<CalendarReportModel> mCalendarReportModelList) {
        this.context = context;
        this.mCalendarReportModelList = mCalendarReportModelList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium date, time;
        private LinearLayout rootLayout1;

        public MyViewHolder(View view) {
            super(view);

            date  = (MyTextViewMedium) view.findViewById(R.id.date);
            time  = (MyTextViewMedium) view.findViewById(R.id.time);
            rootLayout1 = (LinearLayout) view.findViewById(R.id.rootLayout1);


        }
    }

    @Override
    public CalendarReportResultAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_report_result_adapter_layout, parent, false);
        return new CalendarReportResultAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.date.setText(mCalendarReportModelList.get(position).getDate());
        holder.time.setText(mCalendarReportModelList.get(position).getTime());

        holder.rootLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as null, so if reading the date throws, for example when position is out
                // of range after the list shrank, the activity is still called, with null.
                String listDate=null;
                try{
                    listDate= mCalendarReportModelList.get(position).getDate();
                }
                catch (Exception e){

                }
                ((CalendarReportResultActivity)context).openCaseResultCaseList(listDate);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCalendarReportModelList.size();

    }

}
