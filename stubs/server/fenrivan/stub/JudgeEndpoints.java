/*
 * Part of the court web service stand-in (see CourtServer): a judge's courts, e-cause list,
 * disposals, reserved judgments, court calendar with its day lists, and the telephone directory.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JudgeEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;

        server.on("getJudgeCourtData", request -> {
            JSONObject judge = server.first("judges", "JUDGE_CODE", request.optString("JUDGE_CODE"));
            if (judge == null) {
                return CourtServer.fail("No court found for the judge");
            }
            JSONArray courts = new JSONArray();
            JSONArray numbers = judge.getJSONArray("COURTS");
            for (int i = 0; i < numbers.length(); i++) {
                courts.put(new JSONObject().put("COURTNO", numbers.getString(i)));
            }
            return CourtServer.ok(new JSONObject().put("courts", courts).put("sides", new JSONArray()).put("status", new JSONArray()));
        });

        /* The cases listed in the court on the date, by item number */
        server.on("getEcauseList", request -> {
            String date = CourtServer.iso(request.optString("START"));
            TreeMap<Integer, JSONObject> items = new TreeMap<>();
            for (JSONObject one : CaseEndpoints.cases(server)) {
                for (JSONObject listing : listings(one)) {
                    if (listing.getString("DATE_LIST").equals(date) && listing.getString("COURT_NO").equals(request.optString("COURT_NO"))) {
                        int item = listing.getString("ITEM_NO").matches("\\d+") ? Integer.parseInt(listing.getString("ITEM_NO")) : 10000;
                        items.put(item * 1000 + items.size(), caseRow(one));
                    }
                }
            }
            return paged(new ArrayList<>(items.values()), request);
        });

        server.on("getJudgeWiseDisposal", request -> {
            String start = CourtServer.iso(request.optString("START"));
            String end = CourtServer.iso(request.optString("END"));
            TreeMap<String, JSONObject> rows = new TreeMap<>();
            for (JSONObject one : server.where("cases", "JUDGE_CODE", request.optString("JUDGE_CODE"))) {
                String disposed = one.getString("DATE_DISP");
                if ("D".equals(one.getString("STATUS")) && disposed.compareTo(start) >= 0 && disposed.compareTo(end) <= 0) {
                    rows.put(disposed + rows.size(), new JSONObject().put("CTYPE", one.getString("CTYPE")).put("REG_NO", one.getString("REG_NO"))
                            .put("REG_YR", one.getString("REG_YR")).put("DATE_LIST", CourtServer.shown(disposed)));
                }
            }
            return paged(new ArrayList<>(rows.values()), request);
        });

        server.on("judgementUnderReserved", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject one : server.where("cases", "JUDGE_CODE", request.optString("JUDGE_CODE"))) {
                if ("J".equals(one.getString("STATUS"))) {
                    rows.add(new JSONObject().put("CTYPE", one.getString("CTYPE")).put("REG_NO", one.getString("REG_NO"))
                            .put("REG_YR", one.getString("REG_YR")).put("DATE_DISP", CourtServer.shown(one.getString("DATE_DISP")))
                            .put("PARTY_NAME", one.getString("PET_NAME") + " vs " + one.getString("RES_NAME")));
                }
            }
            return paged(rows, request);
        });

        /* Each date from START to END with the number of the judge's listings */
        server.on("getCourtCalendar", request -> {
            TreeMap<String, Integer> counts = new TreeMap<>();
            for (JSONObject one : CaseEndpoints.cases(server)) {
                for (JSONObject listing : judgeListings(one, request)) {
                    counts.merge(listing.getString("DATE_LIST"), 1, Integer::sum);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                rows.add(new JSONObject().put("DATE_LIST", CourtServer.shown(count.getKey())).put("COUNT", String.valueOf(count.getValue())));
            }
            return paged(rows, request);
        });

        /* The judge's cases listed from START to END */
        server.on("getEparchi", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject one : CaseEndpoints.cases(server)) {
                if (!judgeListings(one, request).isEmpty()) {
                    rows.add(caseRow(one));
                }
            }
            return paged(rows, request);
        });

        server.on("judgeDirectory", request -> CourtServer.ok(server.url(data.getString("judgeDirectory"))));
        server.document(data.getString("judgeDirectory"), path -> {
            if (!path.equals(data.getString("judgeDirectory"))) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            lines.add("High Court Telephone Directory");
            JSONArray judges = data.getJSONArray("judges");
            for (int i = 0; i < judges.length(); i++) {
                JSONObject judge = judges.getJSONObject(i);
                lines.add(judge.getString("JUDGE_PREFIX") + " " + judge.getString("JUDGE_NAME") + ", Court No. "
                        + judge.getJSONArray("COURTS").join(", ").replace("\"", "") + ": " + judge.getString("JUDGE_MOBILE"));
            }
            return lines;
        });
    }

    static List<JSONObject> listings(JSONObject one) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONArray listings = one.getJSONArray("LISTINGS");
        for (int i = 0; i < listings.length(); i++) {
            all.add(listings.getJSONObject(i));
        }
        return all;
    }

    /* The case's listings before the request's JUDGE_CODE from START to END */
    static List<JSONObject> judgeListings(JSONObject one, JSONObject request) throws Exception {
        String start = CourtServer.iso(request.optString("START"));
        String end = CourtServer.iso(request.optString("END"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject listing : listings(one)) {
            String date = listing.getString("DATE_LIST");
            if (listing.getString("JUDGE_CODE").equals(request.optString("JUDGE_CODE")) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                found.add(listing);
            }
        }
        return found;
    }

    static JSONObject caseRow(JSONObject one) throws Exception {
        return new JSONObject().put("CASE_NO", one.getString("CTYPE") + " " + one.getString("REG_NO") + "/" + one.getString("REG_YR"))
                .put("PARTY", one.getString("PET_NAME") + " vs " + one.getString("RES_NAME"));
    }

    /* The request's page of the rows; "No record found" when there are none at all */
    static JSONObject paged(List<JSONObject> rows, JSONObject request) throws Exception {
        if (rows.isEmpty()) {
            return CourtServer.fail("No record found");
        }
        return CourtServer.ok(CourtServer.page(new JSONArray(rows), request));
    }
}
