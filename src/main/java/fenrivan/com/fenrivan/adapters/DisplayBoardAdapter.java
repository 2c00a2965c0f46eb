/*
 * Shows display-board rows, one per court, colours each row by its hearing status, and opens a
 * detail screen for rows that are Over or Hearing. It serves two callers. When built with a
 * DisplayBoardFragment, taps go to that fragment. When built without one, the context must be a
 * GuestDisplayBoard activity and taps go there. Before the detail screen opens, the tapped row's
 * court number is stored in the static courtNumber field.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.DisplayBoardFragment;
import fenrivan.com.fenrivan.GuestDisplayBoard;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.DisplayBoardModel;

import java.util.ArrayList;

public class DisplayBoardAdapter extends RecyclerView.Adapter<DisplayBoardAdapter.MyViewHolder> {


    /**
     * Static, so every instance shares it and it stays set after the adapter is gone; it holds "1"
     * until a row is tapped.
     */
    public static String courtNumber = "1";
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList;

    Context context;

    DisplayBoardFragment displayBoardFragment;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyTextViewMedium courtNo, itemNo;
        public LinearLayout parentLayout, serialNoLayout, itemNoLayout;

        public MyViewHolder(View view) {
            super(view);
            courtNo = (MyTextViewMedium) view.findViewById(R.id.courtNo);
            itemNo = (MyTextViewMedium) view.findViewById(R.id.itemNo);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
            serialNoLayout = (LinearLayout) view.findViewById(R.id.serialNoLayout);
            itemNoLayout = (LinearLayout) view.findViewById(R.id.itemNoLayout);
        }
    }


    public DisplayBoardAdapter(Context context, DisplayBoardFragment displayBoardFragment, ArrayList<DisplayBoardModel> mDisplayBoardModelList) {
        this.context = context;
        this.displayBoardFragment = displayBoardFragment;

        this.mDisplayBoardModelList = mDisplayBoardModelList;
    }

    /**
     * Guest constructor: it leaves displayBoardFragment null, which sends taps through the
     * GuestDisplayBoard context instead.
     */
    public DisplayBoardAdapter(Context context, ArrayList<DisplayBoardModel> mDisplayBoardModelList) {
        this.context = context;
        this.mDisplayBoardModelList = mDisplayBoardModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.guest_split_dashboard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The court number appears only when the cause title is non-null. Otherwise the cell is
        // blank, and a tap on that row stores an empty court number.
        holder.courtNo.setText(mDisplayBoardModelList.get(position).getCauseTitle() != null ? mDisplayBoardModelList.get(position).getCourtNumber() : "");

        // Over shows red item text on white cells, and Hearing shows green text on yellow cells.
        // Any other status restores the court column's text colours and clears both backgrounds,
        // which resets holders recycled from coloured rows.
        if (mDisplayBoardModelList.get(position).getStatus().equalsIgnoreCase("Over")) {
            holder.itemNo.setTextColor(Color.parseColor("#FF0000")); //red
            holder.serialNoLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.itemNoLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (mDisplayBoardModelList.get(position).getStatus().equalsIgnoreCase("Hearing")) {
            holder.serialNoLayout.setBackgroundColor(Color.parseColor("#FFFF00"));
            holder.itemNoLayout.setBackgroundColor(Color.parseColor("#FFFF00"));
            holder.itemNo.setTextColor(Color.parseColor("#008000")); //green
        } else {
            holder.itemNo.setTextColor(holder.courtNo.getTextColors());
            holder.serialNoLayout.setBackground(null);
            holder.itemNoLayout.setBackground(null);
        }

        // The item number is shown above the status unless it is null or the literal text "null".
        // Item "7" with status "Hearing" reads "7\nHearing", while a missing item shows just the
        // status.
        holder.itemNo.setText((mDisplayBoardModelList.get(position).getItemNumber() != null && !mDisplayBoardModelList.get(position).getItemNumber().equalsIgnoreCase("null")) ? mDisplayBoardModelList.get(position).getItemNumber() + "\n" + mDisplayBoardModelList.get(position).getStatus() : mDisplayBoardModelList.get(position).getStatus());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with any other status ignore taps. The index passed on is the position
                // captured when the row was bound.
                if (mDisplayBoardModelList.get(position).getStatus().equalsIgnoreCase("Over") || mDisplayBoardModelList.get(position).getStatus().equalsIgnoreCase("Hearing")) {
                    courtNumber = holder.courtNo.getText().toString().trim();
                    if (displayBoardFragment == null) {
                        ((GuestDisplayBoard) context).startDisplayBoardDetailActivity(position);
                    } else {
                        displayBoardFragment.startDisplayBoardDetailFragment(position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDisplayBoardModelList.size();
    }


}
