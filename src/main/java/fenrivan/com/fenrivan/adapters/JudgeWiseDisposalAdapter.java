/*
 * Lists judge-wise disposals in a RecyclerView, one row per JudgeWiseDisposalModel, showing its
 * serial number, case number and date of disposal. onCreateViewHolder inflates
 * judgewise_disposal_adapter_layout and MyViewHolder finds the three text views once.
 * onBindViewHolder then copies the model's values into them, with no formatting and no click
 * handling.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.JudgeWiseDisposalModel;

import java.util.ArrayList;

public class JudgeWiseDisposalAdapter extends RecyclerView.Adapter<JudgeWiseDisposalAdapter.MyViewHolder> {

	Context context;
	private ArrayList<JudgeWiseDisposalModel> mJudgeWiseDisposalModelList;

	public JudgeWiseDisposalAdapter(Context context, ArrayList<JudgeWiseDisposalModel> mJudgeWiseDisposalModelList) {
		this.context = context;
		this.mJudgeWiseDisposalModelList = mJudgeWiseDisposalModelList;

	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.judgewise_disposal_adapter_layout, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// The serial shown comes from the model's own getSrNo value, not from the row position.
		holder.serial_no.setText(mJudgeWiseDisposalModelList.get(position).getSrNo());
		holder.case_number.setText(mJudgeWiseDisposalModelList.get(position).getCaseNumber());
		holder.date_of_disposal.setText(mJudgeWiseDisposalModelList.get(position).getDateOfDisposal());

	}

	@Override
	public int getItemCount() {
		// Row count follows the list passed to the constructor, which is kept by reference rather
		// than copied.
		return mJudgeWiseDisposalModelList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public MyTextViewMedium serial_no, case_number, date_of_disposal;


		public MyViewHolder(View view) {
			super(view);
			serial_no = (MyTextViewMedium) view.findViewById(R.id.serial_no);
			case_number = (MyTextViewMedium) view.findViewById(R.id.case_number);
			date_of_disposal = (MyTextViewMedium) view.findViewById(R.id.date_of_disposal);

		}
	}


}
