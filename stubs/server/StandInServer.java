/*
 * Stand-in for the app's API backend (the host behind ApiUrls/HttpClient.baseUrl), which can't be had.
 * A small working server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1: it answers the
 * endpoints the app calls (form POSTs of key, v, uuid, data, sec, t) with the {code, msg, data}
 * envelope its handlers read, keeps users, codes, sessions, feedback and question reports in memory,
 * reads subjects, packages, coupons, messages, notices, experience codes and the version from
 * data.json beside it, serves the subject packs, the update APKs and the message page (Content-Length,
 * Range) and the Alipay pay page. A proxied request (an absolute address, sent through the JVM's
 * http.proxyHost/http.proxyPort setting) is answered by its path, whatever its host. Verification
 * codes are printed to its log in place of an SMS. Billing answers unpaid unless markPaid(order) was
 * called.
 * Run: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.arguments=8080
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final String DATA_FILE = "stubs/server/data.json";

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final File dataDir;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JsonObject> users = new HashMap<>();      // username -> user
    private final Map<String, JsonObject> sessions = new HashMap<>();   // sid -> user
    private final Map<String, String> codes = new HashMap<>();          // phone + ":" + type -> code
    private final Set<String> usedExperienceCodes = new HashSet<>();
    private final Map<String, JsonArray> feedback = new HashMap<>();    // username or device -> messages
    private final List<JsonObject> questionReports = new ArrayList<>();
    private final Set<String> paidOrders = new HashSet<>();
    private int nextUserId = 1001;

    private StandInServer(int port, File dataFile) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
    }

    /** Starts the server on the port (0 = any free one) with the data file under the project root. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File(DATA_FILE));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdown();
    }

    /**
     * Marks an order (a coupon code for couponzero/get, the pay page's order) paid. A pay-page order
     * is "vipType-userId": paying it makes that user a VIP (type 2).
     */
    public synchronized void markPaid(String order) {
        paidOrders.add(order);
        int dash = order.indexOf('-');
        for (JsonObject user : users.values()) {
            if (dash >= 0 && user.get("user_id").getAsString().equals(order.substring(dash + 1))) {
                user.addProperty("type", 2);
            }
        }
    }

    /** The SMS inbox: the code last sent to the phone for the purpose (type), not yet used. */
    public synchronized String sentCode(String phone, String type) {
        return codes.get(phone + ":" + type);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + server.getBaseUrl());
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("pack/") || path.startsWith("apk/")) {
                sendFile(ex, fileNamed(path.substring(path.indexOf('/') + 1)));
                return;
            }
            File page = new File(dataDir, "files/" + path);
            if (!path.contains("/") && page.isFile()) {
                sendFile(ex, page);
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.equals("alipay/pay.php")) {
                send(ex, 200, "text/html; charset=utf-8", payPage(params.get("order")));
                return;
            }
            JsonObject body = params.containsKey("data") && !params.get("data").isEmpty()
                    ? JsonParser.parseString(params.get("data")).getAsJsonObject() : new JsonObject();
            log(path + " " + body);
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, body, params);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", reply(404, "no such endpoint", null).toString());
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", reply(500, String.valueOf(e), null).toString());
        }
    }

    private JsonObject answer(String path, JsonObject body, Map<String, String> params) {
        String username = str(body, "username");
        switch (path) {
            case "user/vcode": {
                String type = str(body, "type");
                if (username.isEmpty()) {
                    return reply(1, "手机号不能为空", null);
                }
                if ("1".equals(type) && users.containsKey(username)) {
                    return reply(1, "该手机号已注册", null);
                }
                if (!"1".equals(type) && !users.containsKey(username)) {
                    return reply(1, "该手机号未注册", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(username + ":" + type, code);
                log("SMS to " + username + " (type " + type + "): verification code " + code);
                return reply(0, "验证码已发送", null);
            }
            case "user/reg": {
                if (!takeCode(username, "1", str(body, "vcode"))) {
                    return reply(1, "验证码错误", null);
                }
                if (users.containsKey(username)) {
                    return reply(1, "该手机号已注册", null);
                }
                JsonObject user = newUser(username, str(body, "password"));
                JsonObject d = new JsonObject();
                d.addProperty("sid", newSession(user));
                d.addProperty("user_id", user.get("user_id").getAsString());
                return withTime(reply(0, "注册成功", d));
            }
            case "user/practice_reg": {
                String code = str(body, "experience_code");
                if (!contains(data.getAsJsonArray("experience_codes"), code)) {
                    return reply(1, "体验码无效", null);
                }
                if (!usedExperienceCodes.add(code)) {
                    return reply(1, "体验码已被使用", null);
                }
                JsonObject user = newUser("ty" + code, str(body, "password"));
                JsonObject d = new JsonObject();
                d.addProperty("sid", newSession(user));
                d.addProperty("user_id", user.get("user_id").getAsString());
                d.addProperty("username", user.get("username").getAsString());
                return withTime(reply(0, "注册成功", d));
            }
            case "user/login": {
                JsonObject user = users.get(username);
                if (user == null) {
                    return reply(1, "用户不存在", null);
                }
                if (!user.get("password").getAsString().equals(str(body, "password"))) {
                    return reply(2, "密码错误", null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("sid", newSession(user));
                d.add("userinfo", publicInfo(user));
                return reply(0, "登录成功", d);
            }
            case "user/replace_passwd": {
                JsonObject user = users.get(username);
                if (user == null) {
                    return reply(1, "该手机号未注册", null);
                }
                if (!takeCode(username, "2", str(body, "vcode"))) {
                    return reply(1, "验证码错误", null);
                }
                user.addProperty("password", str(body, "password"));
                return reply(0, "密码已重置", null);
            }
            case "user/check_passwd": {
                JsonObject user = users.get(username);
                if (user == null) {
                    return reply(1, "该手机号未注册", null);
                }
                if (!user.get("password").getAsString().equals(str(body, "old_password"))) {
                    return reply(2, "原密码错误", null);
                }
                if (!takeCode(username, "3", str(body, "vcode"))) {
                    return reply(1, "验证码错误", null);
                }
                user.addProperty("password", str(body, "password"));
                JsonObject d = new JsonObject();
                d.addProperty("sid", newSession(user));
                JsonObject answer = reply(0, "密码修改成功", null);
                answer.addProperty("data", d.toString());
                return answer;
            }
            case "userinfo/get": {
                JsonObject user = sessions.get(str(body, "sid"));
                if (user == null) {
                    return reply(1, "请先登录", null);
                }
                JsonObject d = new JsonObject();
                d.add("user", publicInfo(user));
                return reply(0, "ok", d);
            }
            case "subjectname/get": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("subjects")) {
                    JsonObject s = e.getAsJsonObject();
                    File file = new File(dataDir, s.get("file").getAsString());
                    JsonObject item = new JsonObject();
                    item.add("subject_id", s.get("subject_id"));
                    item.add("subject_name", s.get("subject_name"));
                    item.addProperty("download_url", getBaseUrl() + "pack/" + file.getName());
                    item.addProperty("size", file.length());
                    item.add("subject_version", s.get("subject_version"));
                    item.addProperty("v_size", file.length());
                    list.add(item);
                }
                return reply(0, "ok", list);
            }
            case "message/get": {
                int last = body.has("sendno") ? body.get("sendno").getAsInt() : 0;
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    JsonObject message = e.getAsJsonObject().deepCopy();
                    if (message.get("sendno").getAsInt() > last) {
                        message.addProperty("url", getBaseUrl() + message.get("url").getAsString());
                        list.add(message);
                    }
                }
                return reply(0, "ok", list);
            }
            case "package/get":
                return reply(0, "ok", data.getAsJsonArray("packages"));
            case "coupon/get": {
                JsonObject coupon = coupon(str(body, "coupon_id"));
                if (coupon == null) {
                    return reply(1, "优惠券不存在", null);
                }
                JsonObject d = new JsonObject();
                d.add("price", coupon.get("price"));
                return reply(0, "ok", d);
            }
            case "couponzero/get": {
                String couponId = str(body, "coupon_id");
                if (coupon(couponId) == null) {
                    return reply(1, "优惠券不存在", null);
                }
                if (!paidOrders.contains(couponId)) {
                    return reply(2, "订单未支付", null);
                }
                return reply(0, "开通成功", null);
            }
            case "sys/update": {
                JsonObject update = data.getAsJsonObject("update");
                JsonObject d = new JsonObject();
                d.add("changeLog", update.get("changeLog"));
                d.addProperty("downloadUrl", getBaseUrl() + "apk/" + new File(update.get("file").getAsString()).getName());
                d.add("enforceUpdate", update.get("enforceUpdate"));
                d.add("versionId", update.get("versionId"));
                d.add("versionNumber", update.get("versionNumber"));
                return reply(0, "ok", d);
            }
            case "feedback/get": {
                JsonObject d = new JsonObject();
                d.add("result", feedback.getOrDefault(feedbackOwner(body, params), new JsonArray()));
                return reply(0, "ok", d);
            }
            case "feedback/add": {
                JsonObject item = new JsonObject();
                item.addProperty("time", String.valueOf(System.currentTimeMillis()));
                item.addProperty("content", str(body, "content"));
                item.addProperty("type", 1);
                item.addProperty("kefu_id", "null");
                feedback.computeIfAbsent(feedbackOwner(body, params), k -> new JsonArray()).add(item);
                return reply(0, "ok", item);
            }
            case "notice/get": {
                JsonArray notices = data.getAsJsonArray("notices");
                JsonObject answer = reply(0, "ok", null);
                if (notices.size() > 0) {
                    answer.add("data", notices.get(notices.size() - 1));
                } else {
                    answer.addProperty("data", "");
                }
                return answer;
            }
            case "examstatus/get": {
                JsonObject status = data.getAsJsonObject("exam_status");
                String type = str(body, "type");
                JsonObject d = new JsonObject();
                d.addProperty("result", status.has(type) ? status.get(type).getAsInt() : 0);
                return reply(0, "ok", d);
            }
            case "checkoutQuestion/save": {
                JsonObject report = new JsonObject();
                report.addProperty("id", questionReports.size() + 1);
                report.add("question_id", body.get("question_id"));
                report.addProperty("content", str(body, "content"));
                questionReports.add(report);
                return reply(0, "提交成功", report);
            }
            default:
                return null;
        }
    }

    private String payPage(String order) {
        boolean paid;
        synchronized (this) {
            paid = order != null && paidOrders.contains(order);
        }
        String text = paid ? "订单 " + order + " 已支付" : "订单 " + order + " 未支付，支付未完成";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝支付</title></head><body><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private JsonObject newUser(String username, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", nextUserId++);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("type", 1);
        users.put(username, user);
        return user;
    }

    private JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    private String newSession(JsonObject user) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, user);
        return sid;
    }

    /** A code is good once, for the phone and purpose it was sent for. */
    private boolean takeCode(String phone, String type, String code) {
        String key = phone + ":" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private String feedbackOwner(JsonObject body, Map<String, String> params) {
        JsonObject user = sessions.get(str(body, "sid"));
        return user != null ? user.get("username").getAsString() : "device:" + params.get("v");
    }

    private JsonObject coupon(String id) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private File fileNamed(String name) {
        List<String> paths = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            paths.add(e.getAsJsonObject().get("file").getAsString());
        }
        paths.add(data.getAsJsonObject("update").get("file").getAsString());
        for (String p : paths) {
            File f = new File(dataDir, p);
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (d != null) {
            o.add("data", d);
        }
        return o;
    }

    private static JsonObject withTime(JsonObject answer) {
        answer.addProperty("t", System.currentTimeMillis() / 1000);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a file whole, or the part a "Range: bytes=a-[b]" header asks for (206). */
    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = URLConnection.guessContentTypeFromName(file.getName());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Long.parseLong(parts[0].trim());
            if (!parts[1].trim().isEmpty()) {
                to = Math.min(Long.parseLong(parts[1].trim()), length - 1);
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        long count = to - from + 1;
        log("file " + file.getName() + " " + from + "-" + to + "/" + length);
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }
}
