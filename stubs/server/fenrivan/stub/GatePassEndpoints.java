/*
 * Part of the court web service stand-in (see CourtServer): a visitor's own gate passes,
 * the search for the employee or advocate visited, the courts, and the registration of a pass.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

public class GatePassEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;

        /* With an OTP (the visitor's screen) it must be the one sent to the mobile; without one (old passes) it is not asked */
        server.on("getMyGatePass", request -> {
            String mobile = request.optString("MOBILE_NO").trim();
            if (request.has("OTP") && !server.checkOtp(mobile, request.optString("OTP").trim())) {
                return CourtServer.fail("Invalid OTP");
            }
            JSONArray result = new JSONArray();
            for (JSONObject pass : server.where("gatePasses", "MOBILE_NO", mobile)) {
                JSONObject row = new JSONObject().put("VisRN", pass.getString("VisRN"))
                        .put("Vis_Date", CourtServer.longDate(pass.getString("Vis_Date"))).put("Approved", pass.getString("Approved"));
                if ("Emp".equalsIgnoreCase(pass.getString("Adv_Type"))) {
                    row.put("Emp_Name", pass.optString("Emp_Name"));
                } else {
                    row.put("Adv_Name", pass.optString("Adv_Name"));
                }
                result.put(row);
            }
            if (result.length() == 0) {
                return CourtServer.fail("No gate pass found for " + mobile);
            }
            return CourtServer.ok(result);
        });

        server.on("searchEmployee", request -> {
            String name = request.optString("EMPLOYEE_NAME").trim().toLowerCase();
            JSONArray result = new JSONArray();
            JSONArray employees = data.getJSONArray("employees");
            for (int i = 0; i < employees.length(); i++) {
                JSONObject employee = employees.getJSONObject(i);
                if (employee.getString("Emp_Name").toLowerCase().contains(name)) {
                    result.put(new JSONObject().put("Emp_Name", employee.getString("Emp_Name")).put("Emp_ID", employee.getString("Emp_ID"))
                            .put("MIDNAME", employee.optString("MIDNAME")).put("LASTNAME", employee.optString("LASTNAME")));
                }
            }
            return CourtServer.ok(result);
        });

        server.on("searchAdvocate", request -> {
            String name = request.optString("ADVOCATE_NAME").trim().toLowerCase();
            JSONArray result = new JSONArray();
            JSONArray advocates = data.getJSONArray("advocates");
            for (int i = 0; i < advocates.length(); i++) {
                JSONObject advocate = advocates.getJSONObject(i);
                String full = (advocate.getString("FIRSTNAME") + " " + advocate.getString("MIDNAME").replace("null", "") + " " + advocate.getString("LASTNAME")).toLowerCase();
                if (full.contains(name)) {
                    result.put(new JSONObject().put("FIRSTNAME", advocate.getString("FIRSTNAME")).put("ID", advocate.getString("ID"))
                            .put("BARCOUNCILNO", advocate.getString("BARCOUNCILNO")).put("MIDNAME", advocate.getString("MIDNAME"))
                            .put("LASTNAME", advocate.getString("LASTNAME")));
                }
            }
            if (result.length() == 0) {
                return CourtServer.fail("No advocate found for " + name);
            }
            return CourtServer.ok(result);
        });

        server.on("Court", request -> {
            JSONArray result = new JSONArray();
            JSONArray courts = data.getJSONArray("courts");
            for (int i = 0; i < courts.length(); i++) {
                result.put(new JSONObject().put("Crt_Name", courts.getJSONObject(i).getString("Crt_Name"))
                        .put("Crt_No", courts.getJSONObject(i).getString("Crt_No")));
            }
            return CourtServer.ok(result);
        });

        /* Stores the pass as New ("0") for the one visited; the app names an advocate by bar council no., kept here as the advocate's ID */
        server.on("gatePassRegistration", request -> {
            String type = request.optString("Adv_Type");
            String visited;
            if ("Emp".equals(type)) {
                JSONObject employee = server.first("employees", "Emp_ID", request.optString("Emp_Code"));
                if (employee == null) {
                    return CourtServer.fail("No such employee");
                }
                visited = employee.getString("Emp_Name");
                request.remove("Adv_Code");
                request.remove("Adv_Name");
            } else if ("Adv".equals(type)) {
                JSONObject advocate = CaseEndpoints.advocate(server, request.optString("Adv_Code"));
                if (advocate == null) {
                    return CourtServer.fail("No such advocate");
                }
                visited = request.optString("Adv_Name");
                request.put("Adv_Code", advocate.getString("ID"));
                request.remove("Emp_Code");
                request.remove("Emp_Name");
            } else if ("Oth".equals(type)) {
                visited = request.optString("Adv_Name");
            } else {
                return CourtServer.fail("Please select whom you want to visit");
            }
            if (request.optString("Vis_Name").isEmpty() || request.optString("MOBILE_NO").isEmpty() || request.optString("visitor_picture").isEmpty()) {
                return CourtServer.fail("Visitor details or picture missing");
            }
            JSONArray passes = data.getJSONArray("gatePasses");
            String number = "GP" + (1001 + passes.length());
            passes.put(request.put("VisRN", number).put("Vis_Date", LocalDate.now().toString()).put("Approved", "0"));
            return CourtServer.ok("Your gate pass request " + number + " has been sent to " + visited);
        });
    }
}
