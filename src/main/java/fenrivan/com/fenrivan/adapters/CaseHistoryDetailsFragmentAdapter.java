/*
 * Renders case history entries as underlined links inside a fragment's list, each opening a court
 * order query page in a browser. All rows share one caseNumberPath and one orderDates list. The
 * path is split on "/" into case type, number and year, and the date is taken from orderDates at
 * the tapped row's position, so both lists must keep the same order and length.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;

import java.util.ArrayList;

public class CaseHistoryDetailsFragmentAdapter extends RecyclerView.Adapter<CaseHistoryDetailsFragmentAdapter.MyViewHolder> {
    Context context;
    private ArrayList<String> mListingDetailsList;
    String caseNumberPath;
    ArrayList<String> orderDates;

    public CaseHistoryDetailsFragmentAdapter(Context context, ArrayList<String> mListingDetailsList, String caseNumberPath, ArrayList<String> orderDates) {
        this.context = context;
        this.caseNumberPath = caseNumberPath;
        this.orderDates = orderDates;
        this.mListingDetailsList = mListingDetailsList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseText;

        public MyViewHolder(View view) {
            super(view);
            caseText = (MyTextViewMedium) view.findViewById(R.id.caseText);
        }
    }

    @Override
    public CaseHistoryDetailsFragmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.case_history_details_fragment_adapter_layout, parent, false);

        return new CaseHistoryDetailsFragmentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CaseHistoryDetailsFragmentAdapter.MyViewHolder holder, final int position) {

        holder.caseText.setText(mListingDetailsList.get(position));
        // Combining with the current flags adds underlining without dropping flags already set on
        // the text view.
        holder.caseText.setPaintFlags(holder.caseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        holder.caseText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Everything from splitting to starting the browser sits inside one try. A
                // malformed path, a missing order date or no app able to handle the link all end
                // silently with no page opened.
                try {

                    // http://delhihighcourt.nic.in/dhcqrydisp_o.asp?ctype=W.P.(C)&cno=1&cyear=2017&orderdt=30/05/17

                    String[] splitParam = caseNumberPath.split("/");

                    // Example: path "XYZ/7/2020" gives ctype=XYZ, cno=7 and cyear=2020; the order
                    // date is appended as stored, so any slashes in it go into the query
                    // unchanged.
                    String orderUrl = "http://delhihighcourt.nic.in/dhcqrydisp_o.asp?ctype=" + splitParam[0] + "&cno=" + splitParam[1] + "&cyear=" + splitParam[2] + "&orderdt=" + orderDates.get(position);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderUrl));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mListingDetailsList.size();

    }
}
