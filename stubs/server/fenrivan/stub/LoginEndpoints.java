/*
 * Part of the court web service stand-in (see CourtServer): the SMS with the OTP
 * (kept and printed, not sent), the logins of employees, advocates and judges,
 * the advocates' registration, and the logouts.
 */
package fenrivan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class LoginEndpoints {

    static void register(final CourtServer server) throws Exception {
        final JSONObject data = server.data;
        /* The mobiles logged in, as "EMP 98...", "ADV 98..." or "JUDGE 98..."; a logout ends its session */
        final Set<String> sessions = new HashSet<>();
        if (!data.has("registrations")) {
            data.put("registrations", new JSONArray());
        }

        /* EMPLOYEE, ADVOCATE and JUDGE must be a known mobile of that kind; USER (a visitor) may be any ten digits */
        server.on("sendSMS", request -> {
            String mobile = request.optString("MOBILE_NO").trim();
            String type = request.optString("TYPE");
            boolean known;
            if ("EMPLOYEE".equals(type)) {
                known = server.first("employees", "EMP_MOBILE", mobile) != null;
            } else if ("ADVOCATE".equals(type)) {
                known = server.first("advocates", "MOBILENO", mobile) != null;
            } else if ("JUDGE".equals(type)) {
                known = server.first("judges", "JUDGE_MOBILE", mobile) != null;
            } else {
                known = "USER".equals(type) && mobile.matches("\\d{10}");
            }
            if (!known) {
                return CourtServer.fail("Mobile number " + mobile + " is not registered");
            }
            server.sendOtp(mobile);
            return CourtServer.ok("OTP has been sent to " + mobile);
        });

        /* Each login needs the mobile of its kind and the OTP last sent to it; an OTP serves one login */
        server.on("employeeLogin", request -> {
            String mobile = request.optString("MOBILENO").trim();
            JSONObject employee = server.first("employees", "EMP_MOBILE", mobile);
            if (employee == null || !server.checkOtp(mobile, request.optString("OTP"))) {
                return CourtServer.fail("Invalid mobile number or OTP");
            }
            server.otps.remove(mobile);
            sessions.add("EMP " + mobile);
            JSONObject row = new JSONObject().put("Emp_ID", employee.getString("Emp_ID")).put("EMP_MOBILE", employee.getString("EMP_MOBILE"))
                    .put("Emp_Name", employee.getString("Emp_Name")).put("Emp_Desg", employee.getString("Emp_Desg"));
            return new JSONObject().put("status", "true").put("response", new JSONObject().put("result", new JSONArray().put(row)));
        });

        server.on("advLogin", request -> {
            String mobile = request.optString("MOBILENO").trim();
            JSONObject advocate = server.first("advocates", "MOBILENO", mobile);
            if (advocate == null || !server.checkOtp(mobile, request.optString("OTP"))) {
                return CourtServer.fail("Invalid mobile number or OTP");
            }
            server.otps.remove(mobile);
            sessions.add("ADV " + mobile);
            return CourtServer.ok(new JSONObject().put("BARCOUNCILNO", advocate.getString("BARCOUNCILNO"))
                    .put("ID", advocate.getString("ID")).put("MOBILENO", advocate.getString("MOBILENO")));
        });

        server.on("judgeLogin", request -> {
            String mobile = request.optString("JUDGE_MOBILE").trim();
            JSONObject judge = server.first("judges", "JUDGE_MOBILE", mobile);
            if (judge == null || !server.checkOtp(mobile, request.optString("OTP"))) {
                return CourtServer.fail("Invalid mobile number or OTP");
            }
            server.otps.remove(mobile);
            sessions.add("JUDGE " + mobile);
            return CourtServer.ok(new JSONArray().put(new JSONObject().put("JUDGE_MOBILE", judge.getString("JUDGE_MOBILE"))
                    .put("JUDGE_NAME", judge.getString("JUDGE_NAME")).put("JUDGE_PREFIX", judge.getString("JUDGE_PREFIX"))
                    .put("JUDGE_CODE", judge.getString("JUDGE_CODE"))));
        });

        /* An advocate on the roll, not yet registered, gets the details and an OTP for the registration */
        server.on("checkAdvocateMobile", request -> {
            String mobile = request.optString("MOBILE_NO").trim();
            JSONObject advocate = server.first("advocates", "MOBILENO", mobile);
            if (advocate == null) {
                return CourtServer.fail("Mobile number " + mobile + " is not on the roll of advocates");
            }
            if (server.first("registrations", "MOBILENO", mobile) != null) {
                return CourtServer.fail("Mobile number " + mobile + " is already registered");
            }
            server.sendOtp(mobile);
            JSONObject row = new JSONObject();
            for (String key : new String[]{"FIRSTNAME", "MIDNAME", "LASTNAME", "EMAIL", "MOBILENO", "PINCODE", "BARCOUNCILNO"}) {
                row.put(key, advocate.getString(key));
            }
            return CourtServer.ok(new JSONArray().put(row));
        });

        /* A failure here carries its text in `message` */
        server.on("advRegistration", request -> {
            String mobile = request.optString("MOBILENO").trim();
            JSONObject advocate = server.first("advocates", "MOBILENO", mobile);
            String message = null;
            if (advocate == null || !advocate.getString("BARCOUNCILNO").equalsIgnoreCase(request.optString("BARCOUNCILNO").trim())) {
                message = "Mobile number and bar council number do not match the roll of advocates";
            } else if (server.first("registrations", "MOBILENO", mobile) != null) {
                message = "Mobile number " + mobile + " is already registered";
            } else if (!server.checkOtp(mobile, request.optString("OTP"))) {
                message = "Invalid OTP";
            }
            if (message != null) {
                return new JSONObject().put("status", "false").put("message", message);
            }
            server.otps.remove(mobile);
            data.getJSONArray("registrations").put(new JSONObject().put("ID", advocate.getString("ID")).put("MOBILENO", mobile)
                    .put("FIRSTNAME", request.optString("FIRSTNAME")).put("EMAIL", request.optString("EMAIL"))
                    .put("BARCOUNCILNO", advocate.getString("BARCOUNCILNO")));
            return new JSONObject().put("status", "true").put("message", "Registration successful");
        });

        server.on("logoutAdvocate", request -> logout(sessions, "ADV " + request.optString("MOBILENO")));
        server.on("logoutEmployee", request -> logout(sessions, "EMP " + request.optString("MOBILENO")));
        server.on("logoutJudge", request -> logout(sessions, "JUDGE " + request.optString("JUDGE_MOBILE")));
    }

    private static JSONObject logout(Set<String> sessions, String session) throws Exception {
        return sessions.remove(session) ? CourtServer.ok("Logged out") : CourtServer.fail("Not logged in");
    }
}
