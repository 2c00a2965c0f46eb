/*
 * Part of the court web service stand-in (see CourtServer): the SMS with the OTP
 * (kept and printed, not sent), and the logouts.
 */
package fenrivan.stub;

import org.json.JSONObject;

public class LoginEndpoints {

    static void register(final CourtServer server) throws Exception {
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

        server.on("logoutAdvocate", request -> CourtServer.ok("Logged out"));
        server.on("logoutEmployee", request -> CourtServer.ok("Logged out"));
        server.on("logoutJudge", request -> CourtServer.ok("Logged out"));
    }
}
