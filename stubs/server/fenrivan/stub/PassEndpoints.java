/*
 * Part of the court web service stand-in (see CourtServer): the gate-pass requests an
 * employee or advocate receives, their approval, and the gate-pass PDF.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class PassEndpoints {

    static void register(final CourtServer server) throws Exception {
        server.on("employeePassRequests", request -> {
            String code = request.optString("Emp_ID");
            boolean advocate = "Adv".equalsIgnoreCase(request.optString("Adv_Type"));
            JSONArray all = new JSONArray(), fresh = new JSONArray(), approved = new JSONArray(), rejected = new JSONArray();
            for (JSONObject pass : server.where("gatePasses", advocate ? "Adv_Code" : "Emp_Code", code)) {
                if (!pass.getString("Adv_Type").equalsIgnoreCase(advocate ? "Adv" : "Emp")) {
                    continue;
                }
                JSONObject row = new JSONObject().put("Vis_Name", pass.getString("Vis_Name")).put("Vis_Address", pass.getString("Vis_Address"))
                        .put("VisRN", pass.getString("VisRN")).put("Vis_Sex", pass.getString("Vis_Sex"))
                        .put("Entry_Date", CourtServer.shown(pass.getString("Vis_Date"))).put("Purp_Desc", pass.getString("Purp_Desc"))
                        .put("Approved", pass.getString("Approved"));
                all.put(row);
                ("1".equals(pass.getString("Approved")) ? approved : "2".equals(pass.getString("Approved")) ? rejected : fresh).put(row);
            }
            if (all.length() == 0) {
                return CourtServer.fail("No request found");
            }
            return CourtServer.ok(all).put("new", fresh).put("approved", approved).put("rejected", rejected);
        });

        server.on("approvePassRequest", request -> {
            JSONObject pass = server.first("gatePasses", "VisRN", request.optString("VisRN"));
            String status = request.optString("Status");
            if (pass == null) {
                return CourtServer.fail("No such request");
            } else if (!"1".equals(status) && !"2".equals(status)) {
                return CourtServer.fail("Unknown status");
            }
            pass.put("Approved", status);
            return CourtServer.ok("1".equals(status) ? "Request approved" : "Request declined");
        });

        server.on("generateMyGatePassPDF", request -> {
            JSONObject pass = server.first("gatePasses", "VisRN", request.optString("VisRN"));
            if (pass == null) {
                return CourtServer.fail("No such gate pass");
            }
            return CourtServer.ok(Base64.getEncoder().encodeToString(Pdf.make(lines(pass))));
        });
    }

    static List<String> lines(JSONObject pass) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("GATE PASS " + pass.getString("VisRN"));
        lines.add("Visitor: " + pass.getString("Vis_Name") + " (" + pass.getString("Vis_Sex") + ")");
        lines.add("Address: " + pass.getString("Vis_Address"));
        lines.add("Purpose: " + pass.getString("Purp_Desc"));
        lines.add("To meet: " + pass.optString("Adv_Name", pass.optString("Emp_Name")));
        lines.add("Date: " + CourtServer.shown(pass.getString("Vis_Date")) + "  Valid to: " + CourtServer.shown(pass.getString("Valid_to")));
        lines.add("Status: " + ("1".equals(pass.getString("Approved")) ? "Approved" : "2".equals(pass.getString("Approved")) ? "Rejected" : "Pending"));
        return lines;
    }
}
