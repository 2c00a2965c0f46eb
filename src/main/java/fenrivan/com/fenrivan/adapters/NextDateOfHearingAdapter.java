/*
 * Lists upcoming hearings in a RecyclerView, one row per NextDateOFHearingModel, with a serial
 * number, case title and hearing date. onCreateViewHolder inflates next_date_of_hearing_adapter
 * and MyViewHolder finds the three text views once. onBindViewHolder sets their text, trims the
 * date to three hyphen-separated parts and forces black text on each row.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.NextDateOfHearing;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.NextDateOFHearingModel;

import java.util.ArrayList;

public class NextDateOfHearingAdapter extends RecyclerView.Adapter<NextDateOfHearingAdapter.MyViewHolder> {

    Context context;
    NextDateOfHearing nextDateOfHearing;
    private ArrayList<NextDateOFHearingModel> mNextDateOfHearingList;

    public NextDateOfHearingAdapter(Context context, NextDateOfHearing nextDateOfHearing, ArrayList<NextDateOFHearingModel> mNextDateOfHearingList) {
        this.context = context;
        this.nextDateOfHearing = nextDateOfHearing;
        this.mNextDateOfHearingList = mNextDateOfHearingList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.next_date_of_hearing_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The serial shown comes from the model's getsNo, not from the row position.
        holder.sNo.setText(mNextDateOfHearingList.get(position).getsNo());
        holder.casetitle.setText(mNextDateOfHearingList.get(position).getCaseTitle());
        // Sets black text on every bind, so each row, whether recycled or new, shows the same
        // color whatever the layout or an earlier bind set.
        holder.sNo.setTextColor(Color.parseColor("#000000"));
        holder.casetitle.setTextColor(Color.parseColor("#000000"));
        holder.hearing_date.setTextColor(Color.parseColor("#000000"));
        try {
            // Rebuilds the date from its first three hyphen-separated parts, so "01-02-2020-x"
            // shows as "01-02-2020". A null date or one with fewer than three parts throws, and
            // the error is only logged.
            String[] dateParts = mNextDateOfHearingList.get(position).getHearingDate().split("-");
            holder.hearing_date.setText(dateParts[0]+"-"+dateParts[1]+"-"+dateParts[2]);

        }catch(Exception ex){
            Log.d("TAG"," "+ex);
        }




    }


    @Override
    public int getItemCount() {
        // Row count tracks the size of the list passed in and is read on each call.
        return mNextDateOfHearingList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium sNo, casetitle, hearing_date;
        public LinearLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);
            sNo = (MyTextViewMedium) view.findViewById(R.id.sNo);
            casetitle = (MyTextViewMedium) view.findViewById(R.id.casetitle);
            hearing_date = (MyTextViewMedium) view.findViewById(R.id.hearing_date);

        }
    }


}
