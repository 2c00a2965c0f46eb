/*
 * Fragment form of the important-links menu: it shows six rows plus a back button inside the
 * drawer activity's content_frame and swaps that frame's fragment on each tap. Five rows open
 * ImportantOpenLinkFragment with the page address and heading passed in an arguments Bundle under
 * LINK and TITLE. One row opens CaseHistoryFragment, and the back button opens DashBoardFragment.
 * Every swap is a replace added to the back stack, so the system back key returns to this list.
 */
package fenrivan.com.fenrivan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImportantLinksFragment extends Fragment {
    private Fragment fragment;
    /**
     * Shared by all listeners and overwritten on every tap; a transaction can be committed only
     * once, so each click begins a new one.
     */
    FragmentTransaction transaction;
    private RelativeLayout cjsittingjudge, judge_roaster, nominated_counsel, pronouncement_of_judgment, certified_copies, add_cases;
    private LinearLayout text_container;
    private Button back_button;

    @Nullable

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.important_links_fragment_layout, container, false);
        // Writes the drawer activity's shared static title view, so that view must already exist
        // when this fragment's view is created.
        NavigationDrawerActivity.title.setText(getString(R.string.public_link));

        // Lookups go through rootView because the view is not yet attached to the fragment;
        // getView() would still return null here.
        cjsittingjudge = (RelativeLayout) rootView.findViewById(R.id.cjsittingjudge);
        judge_roaster = (RelativeLayout) rootView.findViewById(R.id.judge_roaster);
        nominated_counsel = (RelativeLayout) rootView.findViewById(R.id.nominated_counsel);
        pronouncement_of_judgment = (RelativeLayout) rootView.findViewById(R.id.pronouncement_of_judgment);
        certified_copies = (RelativeLayout) rootView.findViewById(R.id.certified_copies);
        add_cases = (RelativeLayout) rootView.findViewById(R.id.add_cases);
        back_button = (Button) rootView.findViewById(R.id.back_button);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard as a new back-stack entry instead of popping, so pressing
                // back afterwards shows this list again.
                fragment = new DashBoardFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                // commitAllowingStateLoss lets the swap run even after the activity has saved its
                // state, where commit would throw IllegalStateException; such a swap can be lost
                // if the activity is recreated.
                transaction.commitAllowingStateLoss();
            }
        });

        cjsittingjudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "http://delhihighcourt.nic.in/cjsittingjudges.asp");
                bundle.putString("TITLE", "C.J & Sitting Judges");
                fragment = new ImportantOpenLinkFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Arguments are attached before the transaction commits, while the new fragment is
                // still unattached; they carry the same LINK and TITLE keys the activity version
                // passes as Intent extras.
                fragment.setArguments(bundle);
                // The back-stack name is a label that popBackStack(name, flags) can use to find
                // this entry; it has no effect on plain back navigation.
                transaction.addToBackStack("ImportantOpenLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        nominated_counsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "http://delhihighcourt.nic.in/nominatedcouncils.asp");
                bundle.putString("TITLE", "Nominated Counsel");
                fragment = new ImportantOpenLinkFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                transaction.addToBackStack("ImportantOpenLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        judge_roaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "http://delhihighcourt.nic.in/roster_judges_archive.asp");
                bundle.putString("TITLE", "Judge's Roster");
                fragment = new ImportantOpenLinkFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                transaction.addToBackStack("ImportantOpenLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        pronouncement_of_judgment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "http://delhihighcourt.nic.in/announcement.asp");
                bundle.putString("TITLE", "Pronouncement of Judgment");
                fragment = new ImportantOpenLinkFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                transaction.addToBackStack("ImportantOpenLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        certified_copies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "http://delhihighcourt.nic.in/certified.asp");
                bundle.putString("TITLE", "Certified Copies");
                fragment = new ImportantOpenLinkFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                transaction.addToBackStack("ImportantOpenLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        add_cases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new CaseHistoryFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("CaseHistoryLinkFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        return rootView;
    }
}
