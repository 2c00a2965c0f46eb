/*
 * Shows a case status screen. It sets the host activity's title, hides the add-case action, and
 * binds an AdvocateCaseStatusAdapter to a single-column list drawn with horizontal dividers. The
 * adapter receives this fragment and mCaseStatusModelList, which is created empty here. The back
 * button swaps in the diary screen and records the change on the back stack.
 */
package fenrivan.com.fenrivan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.adapters.AdvocateCaseStatusAdapter;
import fenrivan.com.fenrivan.model.CaseStatusModel;

import java.util.ArrayList;

import tgio.rncryptor.RNCryptorNative;

public class AdvocateCaseStatus extends Fragment {
    private Button back_button;
    private LinearLayout text_container;
    private RecyclerView recycler_view;
    private ArrayList<CaseStatusModel> mCaseStatusModelList;
    private Fragment fragment;
    private RNCryptorNative rnCryptorNative;
    FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.advocate_case_status_layout,container,false);
        rnCryptorNative=new RNCryptorNative();
        // These are static views on the host activity, so the change shows in its toolbar.
        NavigationDrawerActivity.title.setText("Case Status");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        back_button=(Button)view.findViewById(R.id.back_button);
        //to move back on diary fragment
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new diary fragment replaces this one, and the back-stack entry lets Back
                // return to this screen.
                fragment = new AdvocateDiaryFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("DashBoardFragment");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // Commits even if the activity has already saved its state, which means the change
                // can be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mCaseStatusModelList = new ArrayList<CaseStatusModel>();
        RecyclerView.LayoutManager mLayoutManager;
        // A span count of 1 gives one row per line.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        // The adapter holds the same list object, so rows added to mCaseStatusModelList later
        // would appear after a notify.
        AdvocateCaseStatusAdapter caseStatusAdapter = new AdvocateCaseStatusAdapter(getActivity(),this, mCaseStatusModelList);
        recycler_view.setAdapter(caseStatusAdapter);
        return view;
    }
}
