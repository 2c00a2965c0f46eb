/*
 * Part of the court web service stand-in (see CourtServer): the app version, case types,
 * case status searches, case histories and the case diaries of advocates, employees and judges.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CaseEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;
        if (!data.has("diary")) {
            data.put("diary", new JSONArray());
        }

        server.on("getAppVersion", request -> CourtServer.ok(new JSONArray().put(
                new JSONObject().put("ANDROID_VER", data.getJSONObject("version").getString("ANDROID_VER"))))
                .put("message", data.getJSONObject("version").getString("message")));

        server.on("caseType", request -> {
            JSONArray result = new JSONArray();
            JSONArray types = data.getJSONArray("caseTypes");
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                result.put(new JSONObject().put("CTYPE", type.getString("CTYPE")).put("CASE_DESC", type.getString("CASE_DESC"))
                        .put("Case_Type", type.getString("CTYPE")).put("Description", type.getString("CASE_DESC")));
            }
            return CourtServer.ok(result);
        });

        server.on("getCaseHistory", request -> {
            JSONObject found = findCase(server, request.optString("CTYPE"), request.optString("REG_NO"), request.optString("REG_YR"));
            if (found == null) {
                return CourtServer.fail("No case found for " + request.optString("CTYPE") + " " + request.optString("REG_NO") + "/" + request.optString("REG_YR"));
            }
            JSONObject metadata = new JSONObject()
                    .put("CASE_NUMBER", found.getString("CTYPE") + "/" + found.getString("REG_NO") + "/" + found.getString("REG_YR"))
                    .put("DATE_OF_FILING", CourtServer.shown(found.getString("DATE_OF_FILING")))
                    .put("DATE_OF_REGISTRATION", CourtServer.shown(found.getString("DATE_OF_REGISTRATION")))
                    .put("STATUS", found.getString("STATUS"))
                    .put("DATE_DISP", CourtServer.shown(found.getString("DATE_DISP")))
                    .put("PET_NAME", found.getString("PET_NAME"))
                    .put("RES_NAME", found.getString("RES_NAME"))
                    .put("SUBJECT_1", found.getString("SUBJECT_1"))
                    .put("ADVOCATE_NAME", found.getString("ADVOCATE_NAME"));
            JSONArray caseList = new JSONArray();
            JSONArray listings = found.getJSONArray("LISTINGS");
            for (int i = 0; i < listings.length(); i++) {
                JSONObject listing = listings.getJSONObject(i);
                JSONObject judge = server.first("judges", "JUDGE_CODE", listing.getString("JUDGE_CODE"));
                caseList.put(new JSONObject().put("DATE_LIST", CourtServer.shown(listing.getString("DATE_LIST")))
                        .put("COURT_NO", listing.getString("COURT_NO")).put("ITEM_NO", listing.getString("ITEM_NO"))
                        .put("JUDGE_NAME", judge == null ? "" : judge.getString("JUDGE_NAME")));
            }
            return new JSONObject().put("status", "true").put("metadata", metadata).put("case_list", caseList);
        });

        server.on("customisedCaseStatus", request -> {
            String type = request.optString("SEARCH_TYPE");
            JSONArray rows = new JSONArray();
            for (JSONObject one : cases(server)) {
                boolean match;
                if ("SEARCH_CASE_NUMBER".equals(type)) {
                    match = one.getString("CTYPE").equalsIgnoreCase(request.optString("CASE_TYPE"))
                            && one.getString("REG_NO").equals(request.optString("CASE_NUMBER").trim())
                            && one.getString("REG_YR").equals(request.optString("CASE_YEAR"));
                } else if ("SEARCH_PARTY_NAME".equals(type)) {
                    String party = request.optString("PARTY_TYPE").toLowerCase().startsWith("res") ? one.getString("RES_NAME") : one.getString("PET_NAME");
                    match = matches(party, request.optString("PARTY_NAME"), request.optString("MATCH_TYPE")) && inYears(one, request);
                } else if ("SEARCH_ADVOCATE_NAME".equals(type)) {
                    match = matches(one.getString("ADVOCATE_NAME"), request.optString("ADVOCATE_NAME"), request.optString("MATCH_TYPE")) && inYears(one, request);
                } else {
                    return CourtServer.fail("Unknown search type");
                }
                if (match) {
                    rows.put(row(one, "0"));
                }
            }
            if (rows.length() == 0) {
                return CourtServer.fail("No record found");
            }
            return CourtServer.ok(CourtServer.page(rows, request));
        });

        /* The diary: extracase holds the page of the advocate's own cases, result the page of the cases its owner added (type "1") */
        server.on("advocateAllCases", request -> {
            String owner = request.optString("ADV_CODE");
            JSONArray own = new JSONArray();
            JSONArray added = new JSONArray();
            for (JSONObject one : server.where("cases", "ADV_CODE", owner)) {
                JSONObject row = row(one, "0");
                row.remove("type");
                own.put(row);
            }
            for (JSONObject one : diary(server, owner, request.optString("MOB"))) {
                added.put(row(one, "1"));
            }
            if (request.has("CASE_TYPE") || request.has("PARTY")) {
                JSONArray found = new JSONArray();
                for (JSONArray list : new JSONArray[]{own, added}) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject one = list.getJSONObject(i);
                        if ((request.optString("CASE_TYPE").isEmpty() || one.getString("CTYPE").equalsIgnoreCase(request.optString("CASE_TYPE")))
                                && (request.optString("CASE_NUMBER").trim().isEmpty() || one.getString("REG_NO").equals(request.optString("CASE_NUMBER").trim()))
                                && (request.optString("CASE_YEAR").isEmpty() || one.getString("REG_YR").equals(request.optString("CASE_YEAR")))
                                && one.getString("PARTY").toLowerCase().contains(request.optString("PARTY").trim().toLowerCase())) {
                            found.put(one);
                        }
                    }
                }
                return found.length() == 0 ? CourtServer.fail("No record found") : CourtServer.ok(found).put("extracase", new JSONArray());
            }
            JSONArray ownPage = CourtServer.page(own, request);
            JSONArray addedPage = CourtServer.page(added, request);
            if (ownPage.length() == 0 && addedPage.length() == 0) {
                return CourtServer.fail("No case found in your list");
            }
            return CourtServer.ok(addedPage).put("extracase", ownPage);
        });

        server.on("getAdvCaseStatus", request -> {
            JSONObject advocate = advocate(server, request.optString("ADV_CODE"));
            if (advocate == null) {
                return CourtServer.fail("No advocate found");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject one : server.where("cases", "ADV_CODE", advocate.getString("ID"))) {
                rows.put(row(one, "0"));
            }
            JSONArray page = CourtServer.page(rows, request);
            return page.length() == 0 ? CourtServer.fail("No record found") : CourtServer.ok(page);
        });

        server.on("otherCaseStatus", request -> {
            String owner = request.optString("BAR_COUNCIL_NO");
            String mobile = request.optString("MOB");
            JSONObject found = findCase(server, request.optString("CTYPE"), request.optString("REG_NO"), request.optString("REG_YR"));
            if (found == null) {
                return CourtServer.fail("Case does not exist");
            }
            for (JSONObject one : diary(server, owner, mobile)) {
                if (one == found) {
                    return CourtServer.fail("Case is already in your list");
                }
            }
            data.getJSONArray("diary").put(new JSONObject().put("OWNER", owner).put("MOB", mobile)
                    .put("EMP", request.optString("EMP")).put("CTYPE", found.getString("CTYPE"))
                    .put("REG_NO", found.getString("REG_NO")).put("REG_YR", found.getString("REG_YR")));
            return CourtServer.ok("Case added successfully");
        });

        server.on("deleteOtherCase", request -> {
            JSONArray entries = data.getJSONArray("diary");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.getString("OWNER").equals(request.optString("BAR_COUNCIL_NO")) && entry.getString("MOB").equals(request.optString("MOB"))
                        && entry.getString("CTYPE").equals(request.optString("CTYPE")) && entry.getString("REG_NO").equals(request.optString("REG_NO"))
                        && entry.getString("REG_YR").equals(request.optString("REG_YR"))) {
                    entries.remove(i);
                    return CourtServer.ok("Case deleted successfully");
                }
            }
            return CourtServer.fail("Case is not in your list");
        });
    }

    static List<JSONObject> cases(CourtServer server) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONArray rows = server.data.getJSONArray("cases");
        for (int i = 0; i < rows.length(); i++) {
            all.add(rows.getJSONObject(i));
        }
        return all;
    }

    /* The advocate of that ID or bar council no. */
    static JSONObject advocate(CourtServer server, String code) throws Exception {
        JSONObject advocate = server.first("advocates", "ID", code);
        return advocate != null ? advocate : server.first("advocates", "BARCOUNCILNO", code);
    }

    static JSONObject findCase(CourtServer server, String type, String number, String year) throws Exception {
        for (JSONObject one : cases(server)) {
            if (one.getString("CTYPE").equalsIgnoreCase(type.trim()) && one.getString("REG_NO").equals(number.trim()) && one.getString("REG_YR").equals(year.trim())) {
                return one;
            }
        }
        return null;
    }

    /* The cases that the owner (advocate ID, employee id or judge code) with that mobile added */
    static List<JSONObject> diary(CourtServer server, String owner, String mobile) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray entries = server.data.getJSONArray("diary");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getString("OWNER").equals(owner) && entry.getString("MOB").equals(mobile)) {
                JSONObject one = findCase(server, entry.getString("CTYPE"), entry.getString("REG_NO"), entry.getString("REG_YR"));
                if (one != null) {
                    found.add(one);
                }
            }
        }
        return found;
    }

    /* A case as the lists show it */
    static JSONObject row(JSONObject one, String type) throws Exception {
        return new JSONObject()
                .put("CASE_NO", one.getString("CTYPE") + " " + one.getString("REG_NO") + "/" + one.getString("REG_YR"))
                .put("PARTY", one.getString("PET_NAME") + " vs " + one.getString("RES_NAME"))
                .put("NEXT_DATE", nextDate(one))
                .put("COURT_NO", one.getJSONArray("LISTINGS").getJSONObject(one.getJSONArray("LISTINGS").length() - 1).getString("COURT_NO"))
                .put("L_STATUS", one.getString("STATUS"))
                .put("REG_YR", one.getString("REG_YR")).put("CTYPE", one.getString("CTYPE")).put("REG_NO", one.getString("REG_NO"))
                .put("type", type);
    }

    /* The first listing from today on, "" when there is none */
    static String nextDate(JSONObject one) throws Exception {
        String today = LocalDate.now().toString();
        JSONArray listings = one.getJSONArray("LISTINGS");
        for (int i = 0; i < listings.length(); i++) {
            String date = listings.getJSONObject(i).getString("DATE_LIST");
            if (date.compareTo(today) >= 0 && !"D".equals(one.getString("STATUS"))) {
                return CourtServer.shown(date);
            }
        }
        return "";
    }

    static boolean matches(String value, String wanted, String matchType) {
        String text = value.toLowerCase();
        String part = wanted.trim().toLowerCase();
        if (matchType.toLowerCase().startsWith("exact")) {
            return text.equals(part);
        } else if (matchType.toLowerCase().startsWith("start") || matchType.toLowerCase().startsWith("begin")) {
            return text.startsWith(part);
        }
        return !part.isEmpty() && text.contains(part);
    }

    static boolean inYears(JSONObject one, JSONObject request) throws Exception {
        int year = Integer.parseInt(one.getString("REG_YR"));
        String from = request.optString("START_YEAR").replaceAll("\\D", "");
        String to = request.optString("END_YEAR").replaceAll("\\D", "");
        return (from.isEmpty() || year >= Integer.parseInt(from)) && (to.isEmpty() || year <= Integer.parseInt(to));
    }
}
