/*
 * Binds CalendarReportModel entries to RecyclerView rows showing date, time, party and party name.
 * A tap on a row's root layout passes that row's model to openCaseStatusDetails on the hosting
 * screen. The adapter reaches that screen by casting the constructor's Context to ReservedVC, so
 * it must be built with a ReservedVC as its context or the tap throws a ClassCastException.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.ReservedVC;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CalendarReportModel;

import java.util.ArrayList;

public class ReservedVCAdapter extends RecyclerView.Adapter<ReservedVCAdapter.MyViewHolder> {


    /**
     * Stored as the caller's own list reference; changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<CalendarReportModel> mCalendarReportModelList;
    Context context;

    public ReservedVCAdapter(Context context, ArrayList<CalendarReportModel> mCalendarReportModelList) {
        this.context = context;
        this.mCalendarReportModelList = mCalendarReportModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendarcaseadapterlayout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.date.setText(
                mCalendarReportModelList.get(position).getDate());

        myViewHolder.time.setText(
                mCalendarReportModelList.get(position).getTime());

        myViewHolder.party.setText(
                mCalendarReportModelList.get(position).getPARTY());

        myViewHolder.partyName.setText(
                mCalendarReportModelList.get(position).getPartyName());


        // A new listener is set on every bind, replacing the one left from the row's previous use
        // when a holder is recycled.
        myViewHolder.rootLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReservedVC) context).openCaseStatusDetails(mCalendarReportModelList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCalendarReportModelList.size();
    }

    /**
     * Caches the row's four text views and its clickable root layout, found once when the row is
     * inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout1;
        public MyTextViewMedium date, time, party, partyName;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            party = view.findViewById(R.id.party);
            partyName = view.findViewById(R.id.partyName);
            rootLayout1 = view.findViewById(R.id.rootLayout1);
        }
    }


}
