/*
 * Supplies a RecyclerView with one row per CourtModel, inflating
 * display_board_recycler_view_layout and filling its two text views from the court's name and id.
 * The adapter keeps the list reference the caller passed rather than a copy, so later changes to
 * that list appear once the adapter is notified. getItemCount reads the list's size on each call.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.DisplayBoardFragment;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CourtModel;

import java.util.ArrayList;

public class DisplayBoardDetailAdapter extends RecyclerView.Adapter<DisplayBoardDetailAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CourtModel> mCourtModelList;
    DisplayBoardFragment displayBoardFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium itemNo, result;
        public LinearLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);
            itemNo = (MyTextViewMedium) view.findViewById(R.id.itemNo);
            result = (MyTextViewMedium) view.findViewById(R.id.result);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);

        }
    }


    /**
     * Constructor that also stores the DisplayBoardFragment; the two-argument constructor leaves
     * that field null.
     */
    public DisplayBoardDetailAdapter(Context context,DisplayBoardFragment displayBoardFragment, ArrayList<CourtModel> courtModelList) {
        this.context = context;
        this.displayBoardFragment=displayBoardFragment;
        this.mCourtModelList = courtModelList;
    }

    public DisplayBoardDetailAdapter(Context context,ArrayList<CourtModel> courtModelList) {
        this.context = context;
        this.mCourtModelList = courtModelList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the layout's own parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.display_board_recycler_view_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // itemNo shows the court name and result shows the court id; each bind rewrites both, so a
        // recycled row never keeps an earlier court's text.
        holder.itemNo.setText(mCourtModelList.get(position).getmCourtName());
        holder.result.setText(mCourtModelList.get(position).getmCourtId());

    }

    @Override
    public int getItemCount() {
        return mCourtModelList.size();
    }
}
