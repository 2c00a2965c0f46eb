/*
 * Part of the court web service stand-in (see CourtServer): e-inspection applications and
 * the listing information of an advocate's cases.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdvocateMoreEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;
        if (!data.has("inspections")) {
            data.put("inspections", new JSONArray());
        }

        /* Records the application for inspecting a case's file; the case must exist and have been looked up (the dates).
           The app reads result before status, so a refusal carries its message in both */
        server.on("eInspection", request -> {
            JSONObject found = CaseEndpoints.findCase(server, request.optString("CASETYPE"), request.optString("REG_NO"), request.optString("REG_YR"));
            String refusal = null;
            if (found == null) {
                refusal = "Case does not exist";
            } else if (server.first("advocates", "ID", request.optString("ADVOCATE_NAME")) == null) {
                refusal = "No advocate found";
            } else if (!request.has("APPLIED_DATE") || !request.has("INSPECTION_DATE")) {
                refusal = "Please search the case before applying";
            }
            if (refusal != null) {
                return CourtServer.fail(refusal).put("result", refusal);
            }
            JSONArray inspections = data.getJSONArray("inspections");
            String number = "EI" + (1001 + inspections.length());
            inspections.put(new JSONObject(request.toString()).put("INSPECTION_NO", number));
            return CourtServer.ok("Application " + number + " for inspection of " + found.getString("CTYPE") + " " + found.getString("REG_NO") + "/"
                    + found.getString("REG_YR") + " on " + request.getString("INSPECTION_DATE") + " submitted successfully");
        });

        /* The advocate's cases listed from START_DATE to END_DATE, each with its first listing in the range, by date; 20 a page */
        server.on("getAdvNextDateOfHearing", request -> {
            JSONObject advocate = server.first("advocates", "ID", request.optString("ADV_CODE"));
            if (advocate == null || !advocate.getString("MOBILENO").equals(request.optString("MOB"))) {
                return CourtServer.fail("No advocate found");
            }
            String from = CourtServer.iso(request.optString("START_DATE"));
            String to = CourtServer.iso(request.optString("END_DATE"));
            List<JSONObject> listed = new ArrayList<>();
            for (JSONObject one : server.where("cases", "ADV_CODE", advocate.getString("ID"))) {
                String date = firstListing(one, from, to);
                if (date != null) {
                    listed.add(new JSONObject().put("CASE_NUMBER", one.getString("CTYPE") + " " + one.getString("REG_NO") + "/" + one.getString("REG_YR"))
                            .put("CASE_TITLE", one.getString("PET_NAME") + " vs " + one.getString("RES_NAME")).put("DATE", date)
                            .put("NEXT_DATE", CourtServer.shown(date)));
                }
            }
            listed.sort(Comparator.comparing(row -> row.optString("DATE")));
            JSONArray rows = new JSONArray();
            for (JSONObject row : listed) {
                row.remove("DATE");
                rows.put(row);
            }
            JSONArray page = CourtServer.page(rows, request);
            if (page.length() == 0 && request.optInt("PAGE", 1) <= 1) {
                return CourtServer.fail("No case listed from " + CourtServer.shown(from) + " to " + CourtServer.shown(to));
            }
            return CourtServer.ok(page);
        });
    }

    /* The case's first listing date (yyyy-MM-dd) from..to, or null */
    static String firstListing(JSONObject one, String from, String to) throws Exception {
        JSONArray listings = one.getJSONArray("LISTINGS");
        String first = null;
        for (int i = 0; i < listings.length(); i++) {
            String date = listings.getJSONObject(i).getString("DATE_LIST");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0 && (first == null || date.compareTo(first) < 0)) {
                first = date;
            }
        }
        return first;
    }
}
