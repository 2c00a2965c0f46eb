/*
 * Menu screen of six tappable rows, each wired in onCreate to start another screen. Five rows open
 * ImportantOpenLinkActivity with a page address under the LINK extra and a heading under TITLE;
 * that screen reads both keys and loads the address only when its scheme is http or https. The
 * sixth row starts GuestCaseHistory with no extras.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

public class ImportantLinksActivity extends Activity {

    /**
     * One field per row; each is assigned once in onCreate and used only to attach its click
     * listener.
     */
    private RelativeLayout cjsittingjudge, judge_roaster, nominated_counsel, pronouncement_of_judgment, certified_copies, add_cases;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantlinks_activity_layout);

        // Each findViewById result is cast to RelativeLayout and used at once, so the layout must
        // contain all six ids with that view type or onCreate fails.
        cjsittingjudge = (RelativeLayout) findViewById(R.id.cjsittingjudge);
        judge_roaster = (RelativeLayout) findViewById(R.id.judge_roaster);
        nominated_counsel = (RelativeLayout) findViewById(R.id.nominated_counsel);
        pronouncement_of_judgment = (RelativeLayout) findViewById(R.id.pronouncement_of_judgment);
        certified_copies = (RelativeLayout) findViewById(R.id.certified_copies);
        add_cases = (RelativeLayout) findViewById(R.id.add_cases);

        cjsittingjudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, ImportantOpenLinkActivity.class);
                // The extra keys are case-sensitive and must stay LINK and TITLE to match what
                // ImportantOpenLinkActivity reads; without LINK that screen loads nothing.
                intent.putExtra("LINK", "http://delhihighcourt.nic.in/cjsittingjudges.asp");
                intent.putExtra("TITLE", "C.J & Sitting Judges");
                startActivity(intent);
            }
        });

        nominated_counsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, ImportantOpenLinkActivity.class);
                intent.putExtra("LINK", "http://delhihighcourt.nic.in/nominatedcouncils.asp");
                intent.putExtra("TITLE", "Nominated Counsel");
                startActivity(intent);
            }
        });

        judge_roaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, ImportantOpenLinkActivity.class);
                intent.putExtra("LINK", "http://delhihighcourt.nic.in/roster_judges_archive.asp");
                intent.putExtra("TITLE", "Judge's Roster");
                startActivity(intent);
            }
        });

        pronouncement_of_judgment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, ImportantOpenLinkActivity.class);
                intent.putExtra("LINK", "http://delhihighcourt.nic.in/announcement.asp");
                intent.putExtra("TITLE", "Pronouncement of Judgment");
                startActivity(intent);
            }
        });

        certified_copies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, ImportantOpenLinkActivity.class);
                intent.putExtra("LINK", "http://delhihighcourt.nic.in/certified.asp");
                intent.putExtra("TITLE", "Certified Copies");
                startActivity(intent);
            }
        });
        add_cases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantLinksActivity.this, GuestCaseHistory.class);
                startActivity(intent);
            }
        });
    }

}
