/*
 * Stand-in for the attendance service's server (www.attendance.example and
 * www.attendance-service.example), which is not on this machine. It answers the endpoints the app
 * calls, over HTTPS on 127.0.0.1 (port 443, or -Dattendance.port), and keeps workers, their devices
 * and API keys, centers with their beacon and work, push tokens and attendance in memory, loaded
 * from a data file: stubs/server/data.json, or the one named by -Dattendance.data. The test JVM
 * reaches it through stubs/hosts and the certificate in target/tls (see the README).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AttendanceServer {
    private static AttendanceServer running;
    private final HttpsServer server;
    private JsonObject data;
    private volatile long delay;

    /** A reply with this HTTP code and no body. */
    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private AttendanceServer(int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("attendance.keystore", "target/tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server once in this JVM, and (re)loads its data from the data file.
     */
    public static synchronized AttendanceServer start() throws Exception {
        if (running == null) {
            running = new AttendanceServer(Integer.getInteger("attendance.port", 443));
        }
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("attendance.data", "stubs/server/data.json")))) {
            running.load(JsonParser.parseReader(in).getAsJsonObject());
        }
        running.delay = 0;
        return running;
    }

    /** Each reply comes this many ms late, as over a slow network; start() sets it back to 0. */
    public void delay(long millis) {
        delay = millis;
    }

    /** Stops the server, as when it is down; start() starts it again. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private synchronized void load(JsonObject data) {
        this.data = data;
    }

    /** What the server holds now. */
    public synchronized JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body = null;
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement request = JsonParser.parseReader(in);
            JsonObject reply = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("X-Api-Key"),
                    request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (HttpError e) {
            code = e.code;
        } catch (RuntimeException e) {
            code = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private synchronized JsonObject answer(String request, String key, JsonObject body) {
        String[] p;
        if ((p = match("GET /api/apikey/device/([^/]+)/", request)) != null) {
            JsonObject device = find("devices", "deviceId", p[0]);
            if (device == null) {
                throw new HttpError(404);
            }
            JsonObject reply = reply(201, null);
            reply.add("apikey", device.get("apikey"));
            return reply;
        }
        if ((p = match("GET /api/worker/device/([^/]+)/", request)) != null) {
            JsonObject device = deviceOf(key);
            if (!device.get("deviceId").getAsString().equals(p[0])) {
                throw new HttpError(403);
            }
            JsonObject reply = reply(200, null);
            reply.add("worker", worker(device.get("worker").getAsInt()));
            return reply;
        }
        if ((p = match("GET /api/center/(info|offwork)/([^/]+)/([^/]+)/([^/]+)/", request)) != null) {
            JsonObject worker = worker(deviceOf(key).get("worker").getAsInt());
            JsonObject center = center(p[1], p[2], p[3]);
            JsonObject reply = reply(200, null);
            reply.add("centerId", center.get("id"));
            reply.add("centerName", center.get("centerName"));
            JsonArray work = new JsonArray();
            for (JsonElement entry : center.getAsJsonArray("workInfo")) {
                JsonObject attendance = attendance(entry.getAsJsonObject().get("id").getAsInt(), worker.get("id").getAsInt());
                // 퇴근용 일자리: 출근하고 아직 퇴근하지 않은 일만
                if (p[0].equals("info") || attendance != null && !attendance.has("offWork")) {
                    work.add(entry);
                }
            }
            reply.add("workInfo", work);
            return reply;
        }
        if (match("PUT /api/worker/", request) != null) {
            JsonObject worker = find("workers", "jsHP", body.get("jsHP").getAsString());
            if (worker == null) {
                return reply(404, "등록되지 않은 연락처입니다.");
            }
            String deviceId = body.get("jsDeviceID").getAsString();
            JsonObject device = find("devices", "deviceId", deviceId);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("deviceId", deviceId);
                data.getAsJsonArray("devices").add(device);
            }
            device.add("worker", worker.get("id"));
            device.addProperty("apikey", UUID.randomUUID().toString());
            return reply(200, worker.get("jsName").getAsString() + "님의 기기가 등록되었습니다.");
        }
        if (match("POST /api/token/", request) != null) {
            JsonObject device = deviceOf(key);
            JsonObject worker = worker(device.get("worker").getAsInt());
            if (!device.get("deviceId").equals(body.get("jsDeviceID")) || !worker.get("jsHP").equals(body.get("userHP"))) {
                return reply(400, "근무자 정보가 일치하지 않습니다.");
            }
            JsonObject token = find("tokens", "jsDeviceID", device.get("deviceId").getAsString());
            if (token != null) {
                data.getAsJsonArray("tokens").remove(token);
            }
            data.getAsJsonArray("tokens").add(body);
            return reply(201, "토큰이 저장되었습니다.");
        }
        if (match("POST /api/attendance/", request) != null) {
            int work = body.get("workInfo").getAsInt();
            int worker = ownWorker(key, body.get("jobSeeker").getAsInt());
            JsonObject entry = workEntry(work);
            if (attendance(work, worker) != null) {
                return reply(409, "이미 출근 처리된 근무입니다.");
            }
            body.addProperty("goToWork", Instant.now().toString());
            data.getAsJsonArray("attendance").add(body);
            JsonObject reply = reply(201, "출근 처리되었습니다.");
            reply.add("calory", entry.get("calory"));
            return reply;
        }
        if ((p = match("PUT /api/attendance/(\\d+)/(\\d+)/", request)) != null) {
            JsonObject attendance = attendance(Integer.parseInt(p[0]), ownWorker(key, Integer.parseInt(p[1])));
            if (attendance == null) {
                return reply(404, "출근 기록이 없습니다.");
            }
            if (attendance.has("offWork")) {
                return reply(409, "이미 퇴근 처리된 근무입니다.");
            }
            attendance.addProperty("offWork", Instant.now().toString());
            for (String field : new String[]{"overTime", "overTimeConfirm", "offWorkConfirm"}) {
                attendance.add(field, body.get(field));
            }
            return reply(200, "퇴근 처리되었습니다.");
        }
        if ((p = match("PUT /api/worker/center/(\\d+)/", request)) != null) {
            JsonObject worker = worker(ownWorker(key, Integer.parseInt(p[0])));
            worker.add("lastWorkCenter", body.get("lastWorkCenter"));
            return reply(200, "최근 근무 센터가 갱신되었습니다.");
        }
        throw new HttpError(404);
    }

    private static String[] match(String pattern, String request) {
        Matcher m = Pattern.compile(pattern).matcher(request);
        if (!m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return groups;
    }

    private static JsonObject reply(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (message != null) {
            reply.addProperty("message", message);
        }
        return reply;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement entry : data.getAsJsonArray(list)) {
            JsonElement found = entry.getAsJsonObject().get(field);
            if (found != null && found.getAsString().equals(value)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device that holds this API key; no key or an unknown one is refused. */
    private JsonObject deviceOf(String key) {
        JsonObject device = key == null || key.isEmpty() ? null : find("devices", "apikey", key);
        if (device == null) {
            throw new HttpError(401);
        }
        return device;
    }

    /** The worker id the request names, when the key is that worker's. */
    private int ownWorker(String key, int workerId) {
        if (deviceOf(key).get("worker").getAsInt() != workerId) {
            throw new HttpError(403);
        }
        return workerId;
    }

    private JsonObject worker(int id) {
        JsonObject worker = find("workers", "id", String.valueOf(id));
        if (worker == null) {
            throw new HttpError(404);
        }
        return worker;
    }

    private JsonObject center(String uuid, String major, String minor) {
        for (JsonElement entry : data.getAsJsonArray("centers")) {
            JsonObject center = entry.getAsJsonObject();
            if (center.get("uuid").getAsString().equalsIgnoreCase(uuid)
                    && center.get("major").getAsString().equals(major) && center.get("minor").getAsString().equals(minor)) {
                return center;
            }
        }
        throw new HttpError(404);
    }

    private JsonObject workEntry(int id) {
        for (JsonElement center : data.getAsJsonArray("centers")) {
            for (JsonElement work : center.getAsJsonObject().getAsJsonArray("workInfo")) {
                if (work.getAsJsonObject().get("id").getAsInt() == id) {
                    return work.getAsJsonObject();
                }
            }
        }
        throw new HttpError(404);
    }

    private JsonObject attendance(int work, int worker) {
        for (JsonElement entry : data.getAsJsonArray("attendance")) {
            JsonObject attendance = entry.getAsJsonObject();
            if (attendance.get("workInfo").getAsInt() == work && attendance.get("jobSeeker").getAsInt() == worker) {
                return attendance;
            }
        }
        return null;
    }
}
