/*
 * Part of the court web service stand-in (see CourtServer): cause lists, display boards,
 * calendars, notices and the documents behind them.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GuestEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;

        server.on("judgeDetails", request -> {
            JSONArray result = new JSONArray();
            for (JSONObject judge : server.where("judges", "", "")) {
                result.put(new JSONObject().put("JUDGE_NAME", judge.getString("JUDGE_NAME")).put("JUDGE_CODE", judge.getString("JUDGE_CODE")));
            }
            return CourtServer.ok(result);
        });

        server.on("customisedCauselist", request -> {
            String key = request.optString("SEARCH_KEY");
            String value = request.optString("SEARCH_VALUE").trim();
            JSONArray rows = new JSONArray();
            for (JSONObject row : causeList(server, CourtServer.iso(request.optString("START_DATE")))) {
                boolean match;
                if ("Exact".equals(key)) {
                    match = row.getString("ADV_NAME").equalsIgnoreCase(value);
                } else if (key.startsWith("Substring")) {
                    match = !value.isEmpty() && row.getString("ADV_NAME").toLowerCase().contains(value.toLowerCase());
                } else if (key.startsWith("Court No")) {
                    match = row.getString("COURT_NO").equals(value);
                } else if ("Judge Wise".equals(key)) {
                    match = row.getString("JUDGE_CODE").equals(value);
                } else {
                    match = "Full Causelist".equals(key);
                }
                if (match) {
                    rows.put(row);
                }
            }
            JSONArray page = CourtServer.page(rows, request);
            return page.length() == 0 ? CourtServer.fail("No cause list found") : CourtServer.ok(page);
        });

        server.on("displayCauseList", request -> {
            JSONArray rows = new JSONArray();
            JSONArray lists = data.getJSONArray("causeListPdfs");
            for (int i = 0; i < lists.length(); i++) {
                JSONObject list = lists.getJSONObject(i);
                rows.put(new JSONObject().put("CauseListId", list.getString("CauseListId"))
                        .put("CauseListPostedDate", CourtServer.shown(list.getString("CauseListPostedDate")))
                        .put("CauseListTitle", list.getString("CauseListTitle"))
                        .put("CauseListFile", server.url("/files/causelist/" + list.getString("CauseListId") + ".pdf")));
            }
            JSONArray page = CourtServer.page(rows, request);
            return page.length() == 0 ? CourtServer.fail("No cause list found") : CourtServer.ok(page);
        });
        server.document("/files/causelist/", path -> {
            JSONObject list = server.first("causeListPdfs", "CauseListId", fileId(path));
            if (list == null) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            lines.add(list.getString("CauseListTitle"));
            for (JSONObject row : causeList(server, list.getString("CauseListPostedDate"))) {
                lines.add("Court " + row.getString("COURT_NO") + "  " + row.getString("CTYPE") + " " + row.getString("CASE_NO") + "  " + row.getString("PARTY") + "  " + row.getString("ADV_NAME"));
            }
            return lines;
        });

        server.on("displayBoard", request -> {
            JSONArray result = new JSONArray();
            JSONArray board = data.getJSONArray("displayBoard");
            for (int i = 0; i < board.length(); i++) {
                JSONObject court = board.getJSONObject(i);
                result.put(new JSONObject().put("court_no", court.getString("court_no")).put("item_no", court.getString("item_no"))
                        .put("case_no", court.getString("case_no")).put("status", court.getString("status")));
            }
            return CourtServer.ok(result);
        });

        server.on("getCourtData", request -> {
            JSONObject court = server.first("displayBoard", "court_no", request.optString("COURT_NUMBER"));
            if (court == null) {
                return CourtServer.fail("No data for court " + request.optString("COURT_NUMBER"));
            }
            return CourtServer.ok(court.getJSONArray("ITEMS"));
        });

        server.on("getHighCourtCalendar", request -> {
            JSONArray result = new JSONArray();
            JSONArray calendars = data.getJSONArray("highCourtCalendars");
            for (int i = 0; i < calendars.length(); i++) {
                JSONObject calendar = calendars.getJSONObject(i);
                result.put(new JSONObject().put("PreCalTitle", calendar.getString("PreCalTitle")).put("PreCalFile", server.url(calendar.getString("PreCalFile"))));
            }
            return CourtServer.ok(result);
        });
        server.on("getSupremeCourtCalendar", request -> CourtServer.ok(server.url(data.getString("supremeCourtCalendar"))));
        server.on("spremeCourtDisplaryBoard", request -> CourtServer.ok(server.url(data.getString("supremeDisplayBoard"))));
        server.on("hc_onDuty", request -> CourtServer.ok(server.url(data.getString("judgesOnDuty"))));
        server.document("/files/calendar/", path -> titled(path, path.contains("/sc-") ? "Supreme Court Calendar" : "High Court Calendar"));
        server.document("/files/board/", path -> {
            List<String> lines = new ArrayList<>();
            lines.add("Supreme Court Display Board");
            JSONArray board = data.getJSONArray("displayBoard");
            for (int i = 0; i < board.length(); i++) {
                lines.add("Court " + board.getJSONObject(i).getString("court_no") + "  " + board.getJSONObject(i).getString("status"));
            }
            return lines;
        });

        server.on("notice", request -> {
            JSONArray rows = new JSONArray();
            JSONArray notices = data.getJSONArray("notices");
            for (int i = 0; i < notices.length(); i++) {
                JSONObject notice = notices.getJSONObject(i);
                rows.put(new JSONObject().put("NoticId", notice.getString("NoticId")).put("NoticeDate", CourtServer.shown(notice.getString("NoticeDate")))
                        .put("NoticeTitle", notice.getString("NoticeTitle")).put("PublicArchive", notice.getString("PublicArchive"))
                        .put("NoticeFile", server.url("/files/notice/" + notice.getString("NoticId") + ".pdf")));
            }
            JSONArray page = CourtServer.page(rows, request);
            return page.length() == 0 ? CourtServer.fail("No more notices") : CourtServer.ok(page);
        });
        server.document("/files/notice/", path -> {
            JSONObject notice = server.first("notices", "NoticId", fileId(path));
            return titled(path, notice != null ? notice.getString("NoticeTitle") : path.contains("on-duty") ? "Judges not holding court" : "Telephone directory");
        });
    }

    /* The rows of the cause list of the date (yyyy-MM-dd): every listing that day */
    static List<JSONObject> causeList(CourtServer server, String date) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject one : CaseEndpoints.cases(server)) {
            JSONArray listings = one.getJSONArray("LISTINGS");
            for (int i = 0; i < listings.length(); i++) {
                JSONObject listing = listings.getJSONObject(i);
                if (listing.getString("DATE_LIST").equals(date)) {
                    JSONObject judge = server.first("judges", "JUDGE_CODE", listing.getString("JUDGE_CODE"));
                    rows.add(new JSONObject().put("COURT_NO", listing.getString("COURT_NO"))
                            .put("CASE_NO", one.getString("REG_NO") + "/" + one.getString("REG_YR"))
                            .put("JUDGE_NAME", judge.getString("JUDGE_NAME")).put("JUDGE_CODE", judge.getString("JUDGE_CODE"))
                            .put("PARTY", one.getString("PET_NAME") + " vs " + one.getString("RES_NAME"))
                            .put("CTYPE", one.getString("CTYPE")).put("ADV_NAME", one.getString("ADVOCATE_NAME"))
                            .put("ADV_CODE", one.getString("ADV_CODE")).put("ITEM_NO", listing.getString("ITEM_NO")));
                }
            }
        }
        return rows;
    }

    static String fileId(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
    }

    static List<String> titled(String path, String title) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add(fileId(path));
        return lines;
    }
}
