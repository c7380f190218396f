/*
 * A small working replacement of the app's own server, for running the app on this machine.
 * Plain Java (com.sun.net.httpserver) + Gson. It keeps, per account, the classifications, plans,
 * classification/plan links, NFC tags, completed sessions, sort file, plugin config, "your time"
 * and plan images it is sent (in <data dir>/data.json and <data dir>/images/), answers the clock
 * and online-config calls, checks ID + password against the accounts it holds (refusing, with
 * 4009, a device clock more than ten minutes off its own), lists and removes login devices and
 * serves an upgrade record and file (<data dir>/upgrade.json, <data dir>/files/).
 * WeChat sign-in always refuses and payment always answers unpaid; VIP time is never granted.
 *
 * On first start it makes an RSA key pair (the app encrypts its Authorization header with the
 * public key) and an AES key (for the image storage credentials) and writes the public values to
 * <data dir>/keys.properties, which the app reads (HttpClientFactory.getSetting).
 *
 * Start:  java -cp gson.jar:classes timetr.server.LocalServer [--port 8080] [--dir ~/.timetr-server]
 * Account: java -cp ... timetr.server.LocalServer --add-account ID PASSWORD [NICKNAME]
 */
package timetr.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class LocalServer {

    static final int OK = 2000;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final File dir;
    final JsonObject data;      // {"accounts": {id: {...}}, "stores": {id: {...}}}
    PrivateKey privateKey;
    String aesKey;

    LocalServer(File dir) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        File dataFile = new File(dir, "data.json");
        data = dataFile.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (!data.has("accounts")) data.add("accounts", new JsonObject());
        if (!data.has("stores")) data.add("stores", new JsonObject());
        loadKeys();
    }

    // ---------------------------------------------------------------- keys

    void loadKeys() throws Exception {
        File privateFile = new File(dir, "private.key");
        File keysFile = new File(dir, "keys.properties");
        if (!privateFile.exists() || !keysFile.exists()) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            Files.write(privateFile.toPath(), pair.getPrivate().getEncoded());
            byte[] aes = new byte[8];
            new SecureRandom().nextBytes(aes);
            StringBuilder hex = new StringBuilder();
            for (byte b : aes) hex.append(String.format("%02x", b));
            Properties properties = new Properties();
            properties.setProperty("timetr.rsa.public.key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            properties.setProperty("timetr.oss.aes.key", hex.toString());
            try (OutputStream out = new FileOutputStream(keysFile)) {
                properties.store(out, "written by timetr.server.LocalServer; read by the app");
            }
        }
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(privateFile.toPath())));
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(keysFile)) {
            properties.load(in);
        }
        aesKey = properties.getProperty("timetr.oss.aes.key");
    }

    synchronized void save() throws IOException {
        Files.write(new File(dir, "data.json").toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- accounts

    JsonObject account(long id) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        return accounts.has(String.valueOf(id)) ? accounts.getAsJsonObject(String.valueOf(id)) : null;
    }

    JsonObject store(long id) {
        JsonObject stores = data.getAsJsonObject("stores");
        String key = String.valueOf(id);
        if (!stores.has(key)) {
            JsonObject store = new JsonObject();
            for (String table : new String[]{"classifications", "plans", "classificationAndPlans", "nfcs", "completePlans"}) {
                store.add(table, new JsonObject());
            }
            stores.add(key, store);
        }
        return stores.getAsJsonObject(key);
    }

    public synchronized void addAccount(long id, String password, String nickname) throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("password", password);
        account.addProperty("salt", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("nickname", nickname);
        account.addProperty("avatar", "");
        account.addProperty("phone", "");
        account.addProperty("subscribeExpireTime", -1L);
        account.add("devices", new JsonArray());
        data.getAsJsonObject("accounts").add(String.valueOf(id), account);
        save();
    }

    JsonObject user(JsonObject account, long loginTime) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.get("id").getAsLong());
        user.addProperty("avatar", account.get("avatar").getAsString());
        user.addProperty("salt", account.get("salt").getAsString());
        user.addProperty("loginTime", loginTime);
        user.addProperty("nickname", account.get("nickname").getAsString());
        user.addProperty("phone", account.get("phone").getAsString());
        // the app only keeps a marker that a password is set
        user.addProperty("password", account.get("password").getAsString().isEmpty() ? "" : "set");
        user.addProperty("subscribeExpireTime", account.get("subscribeExpireTime").getAsLong());
        return user;
    }

    /** The login time of the device whose request authorize last let through. */
    long deviceLoginTime;

    /**
     * Reads the Authorization header: Base64(AES(token json)) "." Base64(RSA(aes key)).
     * Returns the account, or null with the code in code[0] (4011 not logged in, 4012 device
     * logged out).
     */
    JsonObject authorize(HttpExchange exchange, long id, int[] code) {
        code[0] = 4011;
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.contains(".")) return null;
        try {
            String[] parts = header.split("\\.");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(parts[1]));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            JsonObject token = JsonParser.parseString(new String(aes.doFinal(Base64.getMimeDecoder().decode(parts[0])), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject account = account(token.get("id").getAsLong());
            if (account == null || token.get("id").getAsLong() != id) return null;
            if (!account.get("salt").getAsString().equals(token.get("salt").getAsString())) return null;
            if (token.get("expireTime").getAsLong() < System.currentTimeMillis()) return null;
            long loginTime = token.get("deviceLoginTime").getAsLong();
            for (JsonElement device : account.getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("deviceLoginTime").getAsLong() == loginTime) {
                    deviceLoginTime = loginTime;
                    return account;
                }
            }
            code[0] = 4012;
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- http

    static Map<String, String> query(HttpExchange exchange) {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** Name/value pairs of a URL query or a form body. */
    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static String result(int code, String msg, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(result);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> q = query(exchange);
        try {
            String answer;
            synchronized (this) {
                answer = route(exchange, path, q);
            }
            if (answer != null) {
                send(exchange, 200, path.equals("time") ? "text/plain" : "application/json",
                        answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** How far this server's clock runs ahead of the machine's (ms); 0 unless set. */
    public static volatile long clockOffset;

    String route(HttpExchange exchange, String path, Map<String, String> q) throws Exception {
        long now = System.currentTimeMillis() + clockOffset;
        switch (path) {
            case "time":
                return String.valueOf(now);
            case "onlineConfig": {
                File file = new File(dir, "online_config.json");
                return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}";
            }
            case "upgrade": {
                File file = new File(dir, "upgrade.json");
                return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        : "{\"show\":false,\"text\":\"\",\"versioncode\":0,\"downloadUrl\":\"\",\"need\":false}";
            }
            case "login/id": {
                JsonObject login = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject account = account(login.get("id").getAsLong());
                if (account == null || account.get("password").getAsString().isEmpty()
                        || !account.get("password").getAsString().equals(login.get("password").getAsString())) {
                    return result(4001, "ID或密码错误", null);
                }
                // the app sends its clock (clientTime); one more than ten minutes off this
                // server's is refused
                if (Math.abs(login.get("clientTime").getAsLong() - now) > 600000L) {
                    return result(4009, "本机时间与服务器时间差异过大", null);
                }
                JsonObject device = new JsonObject();
                device.addProperty("userId", account.get("id").getAsLong());
                device.addProperty("deviceLoginTime", now);
                device.addProperty("deviceName", login.has("deviceName") && !login.get("deviceName").isJsonNull()
                        ? login.get("deviceName").getAsString() : "unknown");
                JsonArray devices = account.getAsJsonArray("devices");
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (devices.get(i).getAsJsonObject().get("deviceName").equals(device.get("deviceName"))) devices.remove(i);
                }
                devices.add(device);
                save();
                return result(OK, "ok", user(account, now));
            }
            case "login/weixin":
                return result(4002, "微信登录在本机服务器上不可用", null);
            case "pay/weixin":
            case "pay/alipay":
                return result(4020, "本机服务器不收款", null);
            case "vip/query":
                // payment never happens here: always unpaid
                return result(4021, "未支付", null);
            default:
                break;
        }

        long id = Long.parseLong(q.getOrDefault("id", "-1"));
        if (path.equals("image/token")) {
            // image storage credentials for this machine's store, AES-encrypted like the real ones
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", String.valueOf(id));
            token.addProperty("accessKeySecret", "local");
            token.addProperty("securityToken", "local");
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return result(OK, "ok", Base64.getEncoder().encodeToString(aes.doFinal(GSON.toJson(token).getBytes(StandardCharsets.UTF_8))));
        }
        if (path.startsWith("oss/")) {
            return images(exchange, path.substring(4));
        }

        int[] code = new int[1];
        JsonObject account = authorize(exchange, id, code);
        if (account == null) {
            return result(code[0], code[0] == 4012 ? "此设备已注销登录" : "登录已过期或未登录", null);
        }
        JsonObject store = store(id);
        String answer = account(exchange, path, q, account, store, now);
        save();
        return answer;
    }

    String account(HttpExchange exchange, String path, Map<String, String> q, JsonObject account, JsonObject store, long now) throws IOException {
        switch (path) {
            case "user/info":
                return result(OK, "ok", user(account, deviceLoginTime));
            case "user/devices":
                return result(OK, "ok", account.getAsJsonArray("devices"));
            case "user/device/logout": {
                JsonArray devices = account.getAsJsonArray("devices");
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (devices.get(i).getAsJsonObject().get("deviceName").getAsString().equals(q.get("deviceName"))) devices.remove(i);
                }
                return result(OK, "ok", "ok");
            }
            case "user/password":
                // The password comes in the form body, not the URL.
                account.addProperty("password", form(new String(body(exchange), StandardCharsets.UTF_8)).getOrDefault("password", ""));
                return result(OK, "ok", "ok");
            case "user/delete":
                data.getAsJsonObject("accounts").remove(account.get("id").getAsString());
                data.getAsJsonObject("stores").remove(account.get("id").getAsString());
                return result(OK, "ok", "ok");
            case "image/delete":
                return result(OK, "ok", "ok");
            case "yourTime/update": {
                JsonObject yourTime = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                yourTime.addProperty("modifyTime", now);
                store.add("yourTime", yourTime);
                return result(OK, "ok", now);
            }
            case "sync/compare":
                return result(OK, "ok", compare(store, now));
            case "sync/fetchAll":
                return result(OK, "ok", since(store, new JsonObject()));
            case "sync/fetch":
                return result(OK, "ok", since(store, JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject()));
            case "sync/upload": {
                JsonObject upload = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject sync = upload.has("sync") && upload.get("sync").isJsonObject() ? upload.getAsJsonObject("sync") : new JsonObject();
                putAll(store, "classifications", "clientCID", sync, now);
                putAll(store, "plans", "clientPID", sync, now);
                putAll(store, "classificationAndPlans", "clientCAPID", sync, now);
                putAll(store, "nfcs", "clientNFCID", sync, now);
                putAll(store, "completePlans", "clientCPID", sync, now);
                for (String single : new String[]{"classificationSort", "autoTrackTimeConfig", "yourTime"}) {
                    if (sync.has(single) && sync.get(single).isJsonObject()) {
                        JsonObject item = sync.getAsJsonObject(single);
                        item.addProperty("modifyTime", now);
                        store.add(single, item);
                    }
                }
                return result(OK, "ok", now);
            }
            default:
                break;
        }
        String[] parts = path.split("/");
        if (parts.length != 2) return result(4004, "no such call: " + path, null);
        String[][] tables = {{"classification", "classifications", "clientCID", "cid"},
                {"plan", "plans", "clientPID", "pid"},
                {"classificationAndPlan", "classificationAndPlans", "clientCAPID", "capid"},
                {"nfc", "nfcs", "clientNFCID", "nfcid"},
                {"completePlan", "completePlans", "clientCPID", "cpid"}};
        for (String[] t : tables) {
            if (!t[0].equals(parts[0])) continue;
            JsonObject table = store.getAsJsonObject(t[1]);
            if (parts[1].equals("delete")) {
                String key = q.get(t[3]);
                JsonObject item = table.has(key) ? table.getAsJsonObject(key) : new JsonObject();
                item.addProperty(t[2], key);
                item.addProperty("isDeleted", 1);
                item.addProperty("modifyTime", now);
                table.add(key, item);
                return result(OK, "ok", now);
            }
            JsonObject item = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = item.get(t[2]).getAsString();
            boolean exists = table.has(key) && table.getAsJsonObject(key).get("isDeleted").getAsInt() == 0;
            // the same item sent again (a queued job replayed after the direct call): no conflict
            if (exists && item.has("clientID") && item.get("clientID").equals(table.getAsJsonObject(key).get("clientID"))) exists = false;
            if (parts[1].equals("add") && exists) {
                // the id is taken on this account: answer the highest id in use (4015/4017-4019)
                long max = 0;
                for (String k : table.keySet()) {
                    try { max = Math.max(max, Long.parseLong(k)); } catch (NumberFormatException ignored) { }
                }
                int conflict = t[0].equals("plan") ? 4015 : t[0].equals("completePlan") ? 4017
                        : t[0].equals("classification") ? 4018 : 4019;
                return result(conflict, "id conflict", t[0].equals("plan") || t[0].equals("classification") ? String.valueOf(max) : (Object) max);
            }
            item.addProperty("modifyTime", now);
            if (!item.has("isDeleted")) item.addProperty("isDeleted", 0);
            table.add(key, item);
            return result(OK, "ok", t[0].equals("plan") || t[0].equals("classification") && parts[1].equals("add") ? String.valueOf(now) : (Object) now);
        }
        return result(4004, "no such call: " + path, null);
    }

    static void putAll(JsonObject store, String table, String key, JsonObject sync, long now) {
        if (!sync.has(table) || !sync.get(table).isJsonArray()) return;
        for (JsonElement element : sync.getAsJsonArray(table)) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("modifyTime", now);
            if (!item.has("isDeleted")) item.addProperty("isDeleted", 0);
            store.getAsJsonObject(table).add(item.get(key).getAsString(), item);
        }
    }

    static long maxTime(JsonObject store, String table) {
        long max = 0;
        for (Map.Entry<String, JsonElement> entry : store.getAsJsonObject(table).entrySet()) {
            max = Math.max(max, entry.getValue().getAsJsonObject().get("modifyTime").getAsLong());
        }
        return max;
    }

    static long singleTime(JsonObject store, String single) {
        return store.has(single) ? store.getAsJsonObject(single).get("modifyTime").getAsLong() : 0;
    }

    static JsonObject compare(JsonObject store, long now) {
        JsonObject compare = new JsonObject();
        compare.addProperty("classificationModifyTime", maxTime(store, "classifications"));
        compare.addProperty("planModifyTime", maxTime(store, "plans"));
        compare.addProperty("classificationAndPlanModifyTime", maxTime(store, "classificationAndPlans"));
        compare.addProperty("nfcModifyTime", maxTime(store, "nfcs"));
        compare.addProperty("completePlanModifyTime", maxTime(store, "completePlans"));
        compare.addProperty("classificationSortModifyTime", singleTime(store, "classificationSort"));
        compare.addProperty("autoTrackTimeConfigModifyTime", singleTime(store, "autoTrackTimeConfig"));
        compare.addProperty("yourTimeModifyTime", singleTime(store, "yourTime"));
        compare.addProperty("serverTime", now);
        return compare;
    }

    static long time(JsonObject compare, String name) {
        return compare.has(name) ? compare.get(name).getAsLong() : 0;
    }

    static JsonObject since(JsonObject store, JsonObject compare) {
        JsonObject sync = new JsonObject();
        String[][] tables = {{"classifications", "classificationModifyTime"}, {"plans", "planModifyTime"},
                {"classificationAndPlans", "classificationAndPlanModifyTime"}, {"nfcs", "nfcModifyTime"},
                {"completePlans", "completePlanModifyTime"}};
        for (String[] t : tables) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : store.getAsJsonObject(t[0]).entrySet()) {
                if (entry.getValue().getAsJsonObject().get("modifyTime").getAsLong() > time(compare, t[1])) items.add(entry.getValue());
            }
            sync.add(t[0], items);
        }
        String[][] singles = {{"classificationSort", "classificationSortModifyTime"},
                {"autoTrackTimeConfig", "autoTrackTimeConfigModifyTime"}, {"yourTime", "yourTimeModifyTime"}};
        for (String[] s : singles) {
            if (store.has(s[0]) && singleTime(store, s[0]) > time(compare, s[1])) sync.add(s[0], store.get(s[0]));
        }
        return sync;
    }

    /**
     * Image storage: PUT/GET/DELETE/HEAD oss/<bucket>/<key>, the account id from the credentials.
     */
    String images(HttpExchange exchange, String key) throws IOException {
        // Requests here are answered without checking any signature or the credentials that
        // image/token hands out, and the objects of all accounts share one images folder. A hosted
        // object store that issues such temporary credentials instead accepts only requests signed
        // with valid ones.
        File file = new File(new File(dir, "images"), key.replace("..", "_"));
        switch (exchange.getRequestMethod()) {
            case "PUT":
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body(exchange));
                send(exchange, 200, "text/plain", new byte[0]);
                return null;
            case "DELETE":
                file.delete();
                send(exchange, 204, "text/plain", new byte[0]);
                return null;
            default:
                if (!file.exists()) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream",
                            exchange.getRequestMethod().equals("HEAD") ? new byte[0] : Files.readAllBytes(file.toPath()));
                }
                return null;
        }
    }

    void files(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll("^/+files/", "").replace("..", "_");
        File file = new File(new File(dir, "files"), name);
        if (!file.exists()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        long length = file.length();
        exchange.sendResponseHeaders(200, exchange.getRequestMethod().equals("HEAD") ? -1 : length);
        if (!exchange.getRequestMethod().equals("HEAD")) {
            try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(file)) {
                in.transferTo(out);
            }
        }
        exchange.close();
    }

    static HttpServer running;

    /** Starts the server in this process (tests): on 127.0.0.1:port with its data in dir. */
    public static synchronized LocalServer start(int port, File dir) throws Exception {
        stop();
        LocalServer server = new LocalServer(dir);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/files/", server::files);
        http.createContext("/", server::handle);
        http.start();
        running = http;
        return server;
    }

    /** Stops the server started by start(). */
    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        File dir = new File(System.getProperty("user.home"), ".timetr-server");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--dir")) dir = new File(args[++i]);
        }
        LocalServer server = new LocalServer(dir);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--add-account")) {
                server.addAccount(Long.parseLong(args[i + 1]), args[i + 2], args.length > i + 3 ? args[i + 3] : args[i + 1]);
                System.out.println("account " + args[i + 1] + " added");
                return;
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/files/", server::files);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("timetr local server on http://127.0.0.1:" + port + "/ (data in " + dir + ")");
    }
}
