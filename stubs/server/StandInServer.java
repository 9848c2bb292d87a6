/*
 * Stand-in for the app's server (the hosts api-host.example, files-host.example and storage.example), which cannot be
 * had here. A small HTTP server on 127.0.0.1 that the start command and the tests run in-process: it serves the
 * endpoints the app calls from the data files beside it (stubs/server/data, stubs/server/files) and the app's own
 * packed database, and keeps what clients send (users, trials, feedback, search logs, orders) in memory.
 * Run alone: java -cp target/classes:<class path> server.StandInServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    /** Scores that a redemption costs, and the days of VIP it gives (forever: -1). */
    private static final Map<String, int[]> REDEEM = new LinkedHashMap<>();
    static {
        REDEEM.put("sevenDay", new int[]{5, 7});
        REDEEM.put("threeMonth", new int[]{50, 90});
        REDEEM.put("forever", new int[]{100, -1});
    }
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static class User {
        public String id;
        public String name;
        public String avatar;
        public String source;
        public int score;
        public boolean vip;
        public String expired = "";
    }

    public static class Trial {
        public String username;
        public String userId;
        public String source;
        public String startTime;
        public String expiredTime;
        public String trialItem;
        public boolean trialExpired;
    }

    public static class Order {
        public String userId;
        public String name;
        public double price;
        public String prepayId;
        public String nonce;
        public boolean paid;
    }

    private final Gson gson = new Gson();
    private final File root;
    private final HttpServer http;
    private File database;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Trial> trials = new CopyOnWriteArrayList<>();
    public final List<String> feedbacks = new CopyOnWriteArrayList<>();
    public final List<String> searchLogs = new CopyOnWriteArrayList<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();

    /** root: the folder stubs/server; database: the packed database served as data/&lt;name&gt;. */
    public StandInServer(File root, File database, int port) throws IOException {
        this.root = root;
        this.database = database;
        for (User user : this.<List<User>>readData("users.json", new TypeToken<List<User>>() {})) {
            users.put(user.id, user);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port with the project's data (run from the project's root). */
    public static StandInServer start() throws IOException {
        return new StandInServer(new File("stubs/server"), new File("src/main/assets/garrerex.7z"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void setDatabase(File database) {
        this.database = database;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server"), new File("src/main/assets/garrerex.7z"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    private <T> T readData(String name, TypeToken<T> type) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(new File(root, "data/" + name).toPath()), StandardCharsets.UTF_8), type.getType());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.startsWith("/API/")) {
                api(ex, path.substring(5), params);
            } else if (path.equals("/data/config_vip_new.json")) {
                send(ex, 200, config());
            } else if (path.startsWith("/data/") && path.substring(6).equals(database.getName())) {
                sendFile(ex, database);
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                sendFile(ex, new File(root, path.substring(1)));
            } else {
                send(ex, 404, "not found");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "GetAppConfig":
                send(ex, 200, config());
                return;
            case "GetWebArticles2":
                send(ex, 200, new String(Files.readAllBytes(new File(root, "data/articles.json").toPath()), StandardCharsets.UTF_8));
                return;
            case "GetVipPurchasePackage":
                send(ex, 200, new String(Files.readAllBytes(new File(root, "data/vip_packages.json").toPath()), StandardCharsets.UTF_8));
                return;
            case "GetTrialItems":
                send(ex, 200, new String(Files.readAllBytes(new File(root, "data/trial_items.json").toPath()), StandardCharsets.UTF_8));
                return;
            case "GetLanrotiaTrialPage":
                send(ex, 200, new String(Files.readAllBytes(new File(root, "data/trial_pages.json").toPath()), StandardCharsets.UTF_8));
                return;
            case "GetWechatInfo": {
                // The code the WeChat app handed over names the account; a new one gets a default name.
                String openId = p.getOrDefault("authorizationCode", "");
                User known = users.get(openId);
                JsonObject info = new JsonObject();
                info.addProperty("openid", openId);
                info.addProperty("nickname", known != null ? known.name : "微信用户" + openId);
                info.addProperty("headimgurl", url() + "/files/avatar.png");
                send(ex, 200, info.toString());
                return;
            }
            case "UserLogin":
            case "UserLoginHw": {
                JsonObject account = JsonParser.parseString(p.getOrDefault("response", "{}")).getAsJsonObject();
                boolean huawei = name.equals("UserLoginHw");
                String id = account.get(huawei ? "openId" : "openid").getAsString();
                User user = users.computeIfAbsent(id, k -> new User());
                user.id = id;
                user.name = account.get(huawei ? "displayName" : "nickname").getAsString();
                user.avatar = account.get(huawei ? "photoUrl" : "headimgurl").getAsString();
                user.source = huawei ? "huawei" : "wechat";
                send(ex, 200, "ok");
                return;
            }
            case "UserIsVipJson": {
                User user = users.get(p.get("userId"));
                if (user == null) {
                    send(ex, 200, "{\"status\":\"no such user\"}");
                    return;
                }
                refreshVip(user);
                JsonObject vip = new JsonObject();
                vip.addProperty("status", "ok");
                vip.addProperty("vip", user.vip);
                vip.addProperty("score", user.score);
                vip.addProperty("expired", user.expired);
                send(ex, 200, vip.toString());
                return;
            }
            case "RedeemVip":
                send(ex, 200, redeem(users.get(p.get("id")), p.getOrDefault("type", "")));
                return;
            case "AddUserTrial":
                send(ex, 200, addTrial(p.get("userId"), p.get("userName"), p.get("trialItem")));
                return;
            case "GetUserTrialData": {
                List<Trial> mine = new ArrayList<>();
                String now = format(new Date());
                for (Trial trial : trials) {
                    if (trial.userId.equals(p.get("userId"))) {
                        trial.trialExpired = trial.expiredTime.compareTo(now) < 0;
                        mine.add(trial);
                    }
                }
                send(ex, 200, gson.toJson(mine));
                return;
            }
            case "SubmitFeedback":
                feedbacks.add(p.getOrDefault("json", ""));
                send(ex, 200, "ok");
                return;
            case "SubmitSearchHistory":
                searchLogs.add(p.getOrDefault("json", ""));
                send(ex, 200, "ok");
                return;
            case "CreateWxPayUnifiedOrder": {
                // The order is created unpaid; nothing here marks it paid.
                Order order = new Order();
                order.userId = p.get("userId");
                order.name = p.get("name");
                order.price = Double.parseDouble(p.getOrDefault("priceYuan", "0"));
                order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
                order.nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                orders.add(order);
                JsonObject answer = new JsonObject();
                answer.addProperty("nonce_str", order.nonce);
                answer.addProperty("prepay_id", order.prepayId);
                send(ex, 200, answer.toString());
                return;
            }
            case "PurchaseVipPackageManual": {
                for (Order order : orders) {
                    if (order.paid && order.userId.equals(p.get("userId")) && order.name.equals(p.get("packageName"))) {
                        send(ex, 200, "ok");
                        return;
                    }
                }
                send(ex, 402, "no paid order");
                return;
            }
            default:
                send(ex, 404, "no such endpoint");
        }
    }

    /** The configuration the data file gives, with the served archive's name and the real MD5 of the database in it. */
    private String config() throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(new File(root, "data/config.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        config.addProperty("dbfile7z", database.getName());
        try (SevenZFile archive = SevenZFile.builder().setFile(database).get()) {
            config.addProperty("dbmd5", md5Hex(archive.getInputStream(archive.getNextEntry()).readAllBytes()));
        }
        return config.toString();
    }

    private void refreshVip(User user) {
        if (user.vip && !user.expired.isEmpty() && user.expired.compareTo(format(new Date())) < 0) {
            user.vip = false;
        }
    }

    private String redeem(User user, String type) {
        int[] rule = REDEEM.get(type);
        if (user == null || rule == null) {
            return "无效的兑换";
        }
        if (user.score < rule[0]) {
            return "积分不足";
        }
        refreshVip(user);
        user.score -= rule[0];
        if (rule[1] < 0) {
            user.expired = "";
        } else if (!user.vip || !user.expired.isEmpty()) {
            Calendar until = Calendar.getInstance();
            if (user.vip) {
                until.setTime(parse(user.expired));
            }
            until.add(Calendar.DAY_OF_MONTH, rule[1]);
            user.expired = format(until.getTime());
        }
        user.vip = true;
        return "ok";
    }

    private String addTrial(String userId, String userName, String item) throws IOException {
        List<Map<String, Object>> items = readData("trial_items.json", new TypeToken<List<Map<String, Object>>>() {});
        for (Map<String, Object> known : items) {
            if (known.get("name").equals(item)) {
                for (Trial trial : trials) {
                    if (trial.userId.equals(userId) && trial.trialItem.equals(item)) {
                        return "already tried";
                    }
                }
                Calendar now = Calendar.getInstance();
                Trial trial = new Trial();
                trial.userId = userId;
                trial.username = userName;
                trial.source = users.containsKey(userId) ? users.get(userId).source : "";
                trial.trialItem = item;
                trial.startTime = format(now.getTime());
                now.add(Calendar.HOUR_OF_DAY, ((Number) known.get("hours")).intValue());
                trial.expiredTime = format(now.getTime());
                trials.add(trial);
                return "ok";
            }
        }
        return "no such trial";
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
        } catch (Exception e) {
            return new Date();
        }
    }

    private static byte[] md5(File file) throws Exception {
        return MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file with its Content-MD5 (Base64 of the digest), whole or the one byte range asked for. */
    private static void sendFile(HttpExchange ex, File file) throws Exception {
        if (!file.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(Long.parseLong(bounds[1]), length - 1);
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(md5(file)));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            long left = to - from + 1;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }
}
