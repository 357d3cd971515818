// Stand-in for the SDK's server, which can't be had: a plain HTTP server on loopback that speaks
// the protocol the SDK sends (form fields key and data, RsaEncrypt + AuthCode2 when encoded) and
// computes each answer from the request: installs, init, accounts, roles, logouts, orders, the
// test pay callback, the order check, game updates and crash reports.
// Alone: mvn -q test-compile exec:java -Dexec.mainClass=sdkserver.SdkServer
package sdkserver;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.AuthCode2;
import com.ky.com.usdk.tool.DateUtil;
import com.ky.com.usdk.tool.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    /** The port that the shipped test_base_url names. */
    public static final int DEFAULT_PORT = 18765;
    public static final String GAME_ID = "1";
    public static final String UPDATE_PATH = "/sdk/get_channel_update.php";
    public static final String PAY_CALLBACK_PATH = "/pay/test/callback";
    public static final String DOWNLOAD_PATH = "/download/game.apk";
    /** The private half of the key pair whose public half RsaEncrypt holds. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKWQwIkwWSG3nWuKAYEtkFrRaNYSOxA/V5u7lKAoGpv3cHiZICfD/JcMHnigX9kEs9MU+V1m9vBSh1qGrBZWBTXi+qSj8L0MCXxSKNhscWyckiGRhYLlCKJuDx0vR8/F6oXSCUzz9+zfZhr16IwmFxvXFa0LwGYNaDIUaCMfOV2HAgMBAAECgYAJ65n1vmgLd/vei9wvjXeG/DbauNNBfnd1NTCgcLa4yK3nCU8ewtoELO2NzxeJzS5/Ln8LOdZVq67riC07K2KlcWx9qi6xizhFrYH8bV7t3jP1ByVtcwxSnB3dI6PCx87dfULHzUV/HOwdzARDui49UScRTY9ipkKoC43XXqtYaQJBAMr0UrnQTQ3rOO/Uj/JvFuvt0FMolPMcXIM55RdJO2rOYs0LdcV7la2Ans/DldcPAaSZEE7zsR5O8PwlmCWzHs8CQQDQ1rwMJ9JzJpT52PyUhOvihof0gLmK7wXLKXPt6InudQdyGy8XGwmZc1nqDfzU37zLVorxRzYllyocjyYkmkPJAkEAvRo5mnjD0xxAyPY9yZ5ItTu4yEMfxgW/DWZ8Vt4dRr9Wv8bVzVQBetBFKUEL9H4/Aaa801OszJixYb+FrFrhcQJAKd/04ucVPruswZBtzQX+GnTpS/CHw8D7w2nzce/fwG286Xdj8NkeCqPjkpfta23VeFxJDeo+hDkUW5ekiVBZaQJBAIx75ki6Ejza7Vuksws9q9Op/jDN5Gf809NRjQTNATtCU2r/muGkWyUYyTbNzSKtgzmWR08vQmQ1ByFaOsG8IgM=";

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(Constant.URL_INSTALL, "install");
        NAMES.put(Constant.URL_INIT, "init");
        NAMES.put(Constant.URL_LOGIN, "login");
        NAMES.put(Constant.URL_LOGOUT, "logout");
        NAMES.put(Constant.URL_ROLE_UPDATE, "role");
        NAMES.put(Constant.URL_PAY, "pay");
        NAMES.put(Constant.URL_QURERY_ORDER, "queryOrder");
        NAMES.put(UPDATE_PATH, "update");
    }

    /** Requests that carry no apiToken. */
    private static final String PAY_CALLBACK = "payCallback", CRASH = "crash";

    // Settings a test or the example may change.
    /** The next n init requests are refused. */
    public volatile int refuseInits;
    /** The next n login checks are refused. */
    public volatile int refuseLogins;
    /** Billing: orders stay unpaid unless this is set. */
    public volatile boolean payOrders;
    /** New orders go to the web checkout instead of the channel. */
    public volatile boolean webCheckout;
    public volatile int newestVersionCode = 1;
    /** The one game that this server serves. */
    public volatile String servedGameId = GAME_ID;
    public volatile boolean forceUpdate;

    // What the server keeps.
    public final List<String> installs = new CopyOnWriteArrayList<>();
    public final List<String> inits = new CopyOnWriteArrayList<>();
    /** Player ids by channel user. */
    public final Map<String, String> players = new ConcurrentHashMap<>();
    /** The token by player id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last role by player id. */
    public final Map<String, JSONObject> roles = new ConcurrentHashMap<>();
    public final List<String> logouts = new CopyOnWriteArrayList<>();
    /** Orders by order id: their request fields, and paid. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public final List<JSONObject> crashes = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final PrivateKey privateKey;

    private SdkServer(int port) throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static SdkServer start(int port) throws Exception {
        return new SdkServer(port);
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("SDK server stand-in on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals(DOWNLOAD_PATH)) {
                send(exchange, "application/vnd.android.package-archive", ("game package v" + newestVersionCode).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(Constant.URL_PAY_WEB) && "GET".equals(exchange.getRequestMethod())) {
                send(exchange, "text/html; charset=utf-8", payPage(query.get("order_id")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(Constant.URL_PAY_WEB)) {
                answer(exchange, webPay(query.get("order_id")), null);
            } else {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String data = form.getOrDefault("data", "");
                String key = null;
                if (form.containsKey("key") && !data.startsWith("{")) {
                    key = rsaDecrypt(form.get("key"));
                    data = AuthCode2.authcodeDecode(data, key);
                }
                answer(exchange, route(path, new JSONObject(data)), key);
            }
        } catch (Exception e) {
            answer(exchange, result(5, "请求异常:" + e.getMessage(), null), null);
        }
    }

    private JSONObject route(String path, JSONObject request) throws JSONException {
        String name = path.equals(PAY_CALLBACK_PATH) ? PAY_CALLBACK : path.equals(Constant.URL_CRASH) ? CRASH : NAMES.get(path);
        if (name == null) {
            return result(404, "没有这个接口:" + path, null);
        }
        if (!name.equals(PAY_CALLBACK) && !name.equals(CRASH)) {
            long timestamp = request.optLong("timestamp");
            String token = Md5Util.md5(name + DateUtil.newInstance().getCurrentDateFormatDefult(timestamp) + Constant.CLIENTKEY);
            if (!token.equals(request.optString("apiToken"))) {
                return result(401, "apiToken错误", null);
            }
            if (!servedGameId.equals(request.optString("game_id"))) {
                return result(455, "游戏不存在", null);
            }
        }
        switch (name) {
            case "install":
                installs.add(request.getJSONObject("device").optString("device_id"));
                return result(200, "ok", null);
            case "init":
                if (refuseInits > 0) {
                    refuseInits--;
                    return result(500, "初始化失败", null);
                }
                inits.add(request.optString("channel_id"));
                return result(200, "ok", new JSONObject().put("game_id", servedGameId));
            case "pay":
                return order(request);
            case PAY_CALLBACK:
                return testPayCallback(request);
            case "queryOrder":
                JSONObject order = orders.get(request.optString("order_id"));
                return order != null && order.optBoolean("paid") ? result(200, "已支付", null) : result(402, "订单未支付", null);
            case "update":
                if (newestVersionCode <= request.optInt("vercode")) {
                    return result(1, "已是最新版本", null);
                }
                return result(200, "ok", new JSONObject().put("content", "新版本 " + newestVersionCode)
                        .put("is_enforce", forceUpdate ? 1 : 0).put("update_url", baseUrl() + DOWNLOAD_PATH));
            case CRASH:
                crashes.add(request);
                return result(200, "ok", null);
            default:
                return accounts(name, request);
        }
    }

    private JSONObject accounts(String name, JSONObject request) throws JSONException {
        if (name.equals("login")) {
            JSONObject user = request.optJSONObject("user_info");
            String uid = user == null ? "" : user.optString("uid");
            String userName = user == null ? "" : user.optString("user_name");
            if (uid.isEmpty() && userName.isEmpty()) {
                return result(5, "用户信息为空", null);
            }
            if (refuseLogins > 0) {
                refuseLogins--;
                return result(403, "登录验证失败", null);
            }
            String channelUser = uid.isEmpty() ? user.optString("channel_id") + ":" + userName : "uid:" + uid;
            String playerId = players.computeIfAbsent(channelUser, k -> String.valueOf(100001 + players.size()));
            return result(200, "ok", new JSONObject().put("player_id", playerId)
                    .put("mem_id", String.valueOf(Integer.parseInt(playerId) + 400000))
                    .put("player_token", tokens.computeIfAbsent(playerId, k -> UUID.randomUUID().toString())));
        } else if (name.equals("logout")) {
            logouts.add(request.optString("player_id"));
            return result(200, "ok", null);
        }
        roles.put(request.optString("player_id"), request.getJSONObject("role"));
        return result(200, "ok", null);
    }

    private JSONObject order(JSONObject request) throws JSONException {
        String orderId = "KY" + (orders.size() + 1) + System.currentTimeMillis() % 100000;
        JSONObject order = new JSONObject(request.getJSONObject("order").toString())
                .put("player_id", request.optString("player_id")).put("paid", false);
        orders.put(orderId, order);
        return result(200, "ok", new JSONObject().put("order_id", orderId).put("game_id", servedGameId)
                .put("type", webCheckout ? "web" : "channel")
                .put("callback_url", baseUrl() + PAY_CALLBACK_PATH)
                .put("payurl", baseUrl() + Constant.URL_PAY_WEB + "?order_id=" + orderId));
    }

    private JSONObject testPayCallback(JSONObject request) throws JSONException {
        JSONObject order = orders.get(request.optString("test_order_id"));
        if (order == null || !servedGameId.equals(request.optString("game_id"))) {
            return result(404, "订单不存在", null);
        }
        if (order.optDouble("price") != request.optDouble("price")) {
            return result(400, "金额不符", null);
        }
        if (!payOrders) {
            return result(402, "未支付", null);
        }
        order.put("paid", true);
        return result(200, "支付成功", null);
    }

    private JSONObject webPay(String orderId) throws JSONException {
        JSONObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            return result(404, "订单不存在", null);
        }
        if (!payOrders) {
            return result(402, "未支付", null);
        }
        order.put("paid", true);
        return result(200, "支付成功", null);
    }

    private String payPage(String orderId) {
        JSONObject order = orderId == null ? null : orders.get(orderId);
        String summary = order == null ? "订单不存在" : order.optString("product_name") + " ￥" + order.optDouble("price");
        return "<html><body><p>" + summary + "</p><button onclick=\"fetch('" + Constant.URL_PAY_WEB
                + "?order_id=" + orderId + "',{method:'POST'}).then(r=>r.json()).then(j=>{if(j.code==200)usdk.paySuccess();})\">支付</button></body></html>";
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** data goes back encoded with the request's key when the request was encoded. */
    private static void answer(HttpExchange exchange, JSONObject result, String key) throws IOException {
        JSONObject data = result.optJSONObject("data");
        if (data != null && key != null) {
            try {
                result.put("data", AuthCode2.authcodeEncode(data.toString(), key));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        send(exchange, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String rsaDecrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }
}
