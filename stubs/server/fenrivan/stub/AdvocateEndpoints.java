/*
 * Part of the court web service stand-in (see CourtServer): the advocate's own cause list.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

public class AdvocateEndpoints {

    static void register(final CourtServer server) throws Exception {

        /* The listings of the advocate's cases (ADV_CODE = advocate ID or bar council no.) on START_DATE, today when absent */
        server.on("getAdvCauseList", request -> {
            JSONObject advocate = CaseEndpoints.advocate(server, request.optString("ADV_CODE"));
            if (advocate == null) {
                return CourtServer.fail("No advocate found");
            }
            String date = request.has("START_DATE") ? CourtServer.iso(request.getString("START_DATE")) : LocalDate.now().toString();
            JSONArray rows = new JSONArray();
            for (JSONObject row : GuestEndpoints.causeList(server, date)) {
                if (row.getString("ADV_CODE").equals(advocate.getString("ID"))) {
                    rows.put(row);
                }
            }
            JSONArray page = CourtServer.page(rows, request);
            return page.length() == 0 ? CourtServer.fail("No case of yours is listed on " + CourtServer.shown(date)) : CourtServer.ok(page);
        });
    }
}
