/*
 * Stand-in for the court's web service (the real one can't be reached from here).
 * An HTTP server on 127.0.0.1 at a free port, built on the JDK's com.sun.net.httpserver.
 * It decrypts each request and encrypts each reply with the app's one RNCryptor password,
 * holds its data in memory, seeded from stubs/data/court.json, and answers each endpoint
 * from that data and the request (see the *Endpoints classes beside this file).
 * Documents (PDFs) are made from the data and served from /files/ on its own address.
 */
package fenrivan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tgio.rncryptor.RNCryptorNative;

public class CourtServer {
    public static final String PASSWORD = "ENCRYPTION_PASSWORD";
    public static final String BASE = "/testapi/high_court_api_encrypt/Webservice/";
    public static final int PAGE_SIZE = 20;

    public interface Endpoint {
        JSONObject handle(JSONObject request) throws Exception;
    }

    public interface Document {
        /* The lines of the document at that path, or null when there is none */
        List<String> lines(String path) throws Exception;
    }

    public final JSONObject data;
    /* Every request as it was decrypted, newest last, for tests and tries to read */
    public final List<String> requests = new ArrayList<>();
    /* The OTP "sent" to each mobile */
    public final Map<String, String> otps = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Document> documents = new HashMap<>();
    private final RNCryptorNative crypto = new RNCryptorNative();
    private final Random random = new Random();
    private HttpServer server;

    public CourtServer(File seed) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        CaseEndpoints.register(this);
        PassEndpoints.register(this);
        LoginEndpoints.register(this);
        GuestEndpoints.register(this);
        AdvocateEndpoints.register(this);
        AdvocateMoreEndpoints.register(this);
        GatePassEndpoints.register(this);
        JudgeEndpoints.register(this);
    }

    /* Starts a server on 127.0.0.1 at a free port, seeded from stubs/data/court.json */
    public static CourtServer start() throws Exception {
        CourtServer courtServer = new CourtServer(new File("stubs/data/court.json"));
        courtServer.listen(0);
        return courtServer;
    }

    public void listen(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /* The address the app's setting is pointed at, such as http://127.0.0.1:40123 */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void on(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    public void document(String prefix, Document document) {
        documents.put(prefix, document);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path);
                return;
            }
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                reply(exchange, 404, "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String plain = body.trim().isEmpty() ? "{}" : crypto.decrypt(body, PASSWORD);
            JSONObject request = plain.trim().startsWith("{") ? new JSONObject(plain) : new JSONObject();
            synchronized (this) {
                requests.add(name + " " + request);
                JSONObject response = endpoint.handle(request);
                reply(exchange, 200, crypto.encrypt(response.toString(), PASSWORD));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws Exception {
        for (Map.Entry<String, Document> entry : documents.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                List<String> lines;
                synchronized (this) {
                    lines = entry.getValue().lines(path);
                }
                if (lines != null) {
                    exchange.getResponseHeaders().add("Content-Type", "application/pdf");
                    reply(exchange, 200, Pdf.make(lines));
                    return;
                }
            }
        }
        reply(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws Exception {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- helpers the endpoints share ----

    public static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("status", "true").put("result", result);
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", "false").put("response", message);
    }

    /* The request's page (PAGE, 1 when absent) of the rows, 20 rows a page */
    public static JSONArray page(JSONArray rows, JSONObject request) {
        int page = Math.max(1, request.optInt("PAGE", 1));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.length(), page * PAGE_SIZE); i++) {
            result.put(rows.opt(i));
        }
        return result;
    }

    /* The rows of the seed array whose key holds the value (ignoring case) */
    public List<JSONObject> where(String array, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = data.getJSONArray(array);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(key).equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject first(String array, String key, String value) throws Exception {
        List<JSONObject> found = where(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /* A document's absolute URL on this server */
    public String url(String path) {
        return address() + path;
    }

    /* Makes and keeps a six-digit OTP for the mobile, printing it as the SMS would carry it */
    public String sendOtp(String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return otp;
    }

    public boolean checkOtp(String mobile, String otp) {
        return otp != null && otp.equals(otps.get(mobile));
    }

    /* A date as the service shows it: "2026-12-21" gives "21-12-2026" */
    public static String shown(String iso) {
        String[] parts = iso.split("-");
        return parts.length == 3 && parts[0].length() == 4 ? parts[2] + "-" + parts[1] + "-" + parts[0] : iso;
    }

    /* A date of a request, "21-12-2026" or "2026-12-21", as "2026-12-21" */
    public static String iso(String date) {
        String[] parts = date.trim().split("-");
        return parts.length == 3 && parts[2].length() == 4 ? parts[2] + "-" + parts[1] + "-" + parts[0] : date.trim();
    }

    /* "2026-12-21" gives "Dec 21 2026 12:00AM", as the service writes its dates */
    public static String longDate(String date) {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        String[] parts = date.split("-");
        return months[Integer.parseInt(parts[1]) - 1] + " " + parts[2] + " " + parts[0] + " 12:00AM";
    }

    public static void main(String[] args) throws Exception {
        CourtServer courtServer = new CourtServer(new File("stubs/data/court.json"));
        courtServer.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Court web service stand-in at " + courtServer.address());
    }
}
