/*
 * Shows a list of strings in a RecyclerView, each row as underlined text that opens a web page
 * when tapped. The page address is built from two sources: the shared caseInfo string, split on
 * slashes into three parts, and the order date at the same position in orderDates. This means
 * orderDates is read by the same index as the displayed list. Any exception while building the
 * address or launching the intent is caught and ignored, so a failed tap shows nothing to the
 * user.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;

import java.util.ArrayList;

public class ReservedJudgeAdapter extends RecyclerView.Adapter<ReservedJudgeAdapter.MyViewHolder> {


    /**
     * Texts shown one per row; its size sets the row count.
     */
    private ArrayList<String> mListingDetailsList;
    Context context;
    String caseInfo;
    /**
     * Order dates kept in parallel with mListingDetailsList; a tap reads the entry at that row's
     * position.
     */
    ArrayList<String> orderDates;

    public ReservedJudgeAdapter(Context context, ArrayList<String> listingDetailsList, String caseInfo, ArrayList<String> orderDates) {
        this.context = context;
        this.caseInfo = caseInfo;
        this.orderDates = orderDates;
        mListingDetailsList = listingDetailsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reserved_judge_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        myViewHolder.caseText.setText(
                mListingDetailsList.get(position));

        // OR-ing in the underline flag keeps any paint flags already on the view while marking the
        // text as a link.
        myViewHolder.caseText.setPaintFlags(myViewHolder.caseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        myViewHolder.caseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // caseInfo is "type/number/year"
                    String[] stringArray = caseInfo.split("/");

                    // Parts 0, 1 and 2 of the split fill the three query values, so "A/12/2019"
                    // gives "A", "12" and "2019". A caseInfo with fewer than three parts, or an
                    // orderDates shorter than the list, throws here and lands in the catch below.
                    String url = "http://delhihighcourt.nic.in/dhcqrydisp_o.asp?ctype=" + stringArray[0] + "&cno=" + stringArray[1] + "&cyear=" + stringArray[2] + "&orderdt=" + orderDates.get(position) + "";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception e) {

                }


            }
        });


    }


    @Override
    public int getItemCount() {
        return mListingDetailsList.size();
    }

    /**
     * Holds the row's single text view, looked up once per inflated row so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseText;


        public MyViewHolder(View view) {
            super(view);

            caseText = view.findViewById(R.id.caseText);


        }
    }


}
