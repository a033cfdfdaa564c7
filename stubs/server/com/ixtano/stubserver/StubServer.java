/*
 * Stand-in for the SDK's server. A plain HTTPS server (com.sun.net.httpserver) that answers, by path alone, every
 * endpoint the SDK calls on its placeholder hosts (api.sdk.example, api.sdkhost.example, api.gamesdk.example,
 * sdk-gateway.example, h5.example, api.example), GET with a query or POST with a form body, in the envelope
 * {"errcode":0,"msg":"...","data":{...}} (errcode != 0: an error whose msg the SDK shows).
 * Accounts, the device's stored guest, bound third accounts and orders are kept in memory. What is not a stored
 * fact (an upgrade, an announcement, a heartbeat alert, an open repay page, a web order, ...) is off until a test's
 * own call on this class sets it.
 * The build makes its key (system property stub.keystore, password javax.net.ssl.trustStorePassword, the trust
 * store's) and the hosts file (jdk.net.hosts.file) that maps the placeholder hosts to the address it binds.
 * Tests and the example call start() and stop().
 */
package com.ixtano.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One request as it reached the server: method, path without the leading "/" (e.g. "v1/user/login"), params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** What is not a stored fact and is off by default. */
    public enum Switch {
        /** v1/repay/config answers an open replenish-pay page. */
        REPAY_OPEN,
        /** v1/third/pay answers a url: the player pays on the web pay page. */
        WEB_PAY,
        /** v1/third/googleNotify answers fail: the server can't confirm Google purchases for now. */
        NOTIFY_FAIL,
        /** v1/app/config carries quit_config (image, url) for the exit dialog. */
        QUIT_IMAGE,
        /** Logins ask a guest to upgrade (guest_need_upgrade) and an account without email to bind one (need_bind). */
        BIND_HINT,
        /** Logins of an account without a phone ask to bind one (needbind). */
        NEED_BIND_PHONE,
        /** Logins of an account without identity ask for real name and identity number (need_identity). */
        NEED_IDENTITY,
        /** Logins insist on the identity they ask for (force_identity): the prompt can't be skipped. */
        FORCE_IDENTITY,
        /** v1/app/config asks for automatic guest login (third_config.auto_guest_login). */
        AUTO_GUEST_LOGIN,
        /** The float ball's menu item shows a red dot (badge). */
        MENU_BADGE,
        /** v1/app/config turns third-party sign-in off (switch_third "0"): the SDK's own user name login instead. */
        NO_THIRD_LOGIN
    }

    private static final class Account {
        String openid, username, email, phone, password, type, realName, identityNo;
        boolean anonymous; // handed out by anonymous_account, not yet registered
        boolean upgraded;  // a guest that bound an email or a third account
        int logins;
        int day; // the server's day it was made on (see passDays)
    }

    private static final class Order {
        String outTradeNo, productId, amount, openid;
        int status = 1; // >= 2 paid
        boolean first, web, reported; // web: a web order set by setWebOrder, to be reported
    }

    private static final String H5 = "https://h5.example/";
    private static final String API = "https://api.sdk.example/v1/";

    private static HttpsServer server;
    private static ExecutorService pool;

    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, Account> thirds = new HashMap<>();   // third_type:third_openid
    private static final Map<String, String[]> guests = new HashMap<>();  // kid -> {username, password}
    private static final Map<String, String> devices = new HashMap<>();   // kid -> device_id
    private static final Set<String> loggedDevices = new HashSet<>();     // kids something logged in from
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();     // phone -> verify code sent
    private static final Set<String> resetEmails = new HashSet<>();
    private static final List<Request> requests = new ArrayList<>();
    private static int serial;
    private static int daysPassed;

    private static String[] upgrade, alert, loginSort;
    private static int statusInterval;
    private static String announcement;
    private static final Set<Switch> switches = EnumSet.noneOf(Switch.class);

    /** Starts the server, with nothing stored, on port 443 of the address api.sdk.example resolves to. */
    public static synchronized void start() throws IOException {
        reset();
        if (server != null) {
            return;
        }
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.sdk.example"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", StubServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** Forgets every account, guest, order and request, and turns every switch off. */
    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        thirds.clear();
        guests.clear();
        devices.clear();
        loggedDevices.clear();
        orders.clear();
        codes.clear();
        resetEmails.clear();
        requests.clear();
        upgrade = alert = null;
        loginSort = new String[]{"facebook", "google", "email", "guest", "line"};
        statusInterval = 60;
        announcement = null;
        switches.clear();
        daysPassed = 0;
    }

    // ---- test API: switches (off by default) ----

    /** v1/app/upgrade offers this update; a null or empty downloadUrl: none. */
    public static synchronized void setUpgrade(String title, String description, String downloadUrl) {
        upgrade = new String[]{title, description, downloadUrl};
    }

    /** Logins carry this announcement, a JSON object (type txt/img/html, title, content, image, width, height, can_close, url). */
    public static synchronized void setAnnouncement(String json) {
        announcement = json;
    }

    /** The heartbeat answers this anti-addiction alert; isQuit 1: the game must quit. */
    public static synchronized void setAlert(String text, int isQuit) {
        alert = new String[]{text, String.valueOf(isQuit)};
    }

    /** v1/app/config's status_interval: the seconds between heartbeats (60 unless set). */
    public static synchronized void setStatusInterval(int seconds) {
        statusInterval = seconds;
    }

    /** v1/app/config hands out query2report_web_order, and its query_url answers this paid web order until reported. */
    public static synchronized void setWebOrder(String productId, String amount) {
        Order o = newOrder("WEB", productId, amount, null);
        o.web = true;
        pay(o);
    }

    /** The server's clock moves on this many days: logins answer login_day_interval, the days since the account was made. */
    public static synchronized void passDays(int days) {
        daysPassed += days;
    }

    /** v1/app/config orders the login methods so (third_config.third_login_sort). */
    public static synchronized void setLoginSort(String... methods) {
        loginSort = methods;
    }

    /** Turns a switch on or off. */
    public static synchronized void set(Switch s, boolean value) {
        if (value) {
            switches.add(s);
        } else {
            switches.remove(s);
        }
    }

    // ---- test API: stored facts and what was received ----

    public static synchronized void addAccount(String username, String password) {
        Account a = newAccount("guest");
        a.username = username;
        a.password = password;
    }

    public static synchronized void addEmailAccount(String email, String password) {
        Account a = newAccount("email");
        a.email = email;
        a.password = password;
    }

    /** A web-pay order paid on the pay page. */
    public static synchronized void markPaid(String outTradeNo) {
        pay(orders.get(outTradeNo));
    }

    /** The verify code last sent to this phone (null: none). */
    public static synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The params of every request to this path (e.g. "v1/user/login"), oldest first. */
    public static synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) {
                list.add(r.params);
            }
        }
        return list;
    }

    // ---- the server ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String answer;
            synchronized (StubServer.class) {
                requests.add(new Request(ex.getRequestMethod(), path, p));
                answer = answer(path, p);
            }
            int code = 200;
            if (answer == null) {
                code = 404;
                answer = error("No such endpoint: " + path);
            }
            boolean image = path.endsWith(".png");
            byte[] out = image ? png() : answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", image ? "image/png"
                    : (answer.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** The images it hands out (menu icons, the quit picture): a small plain PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String answer(String path, Map<String, String> p) {
        Account me = tokens.get(p.get("accesstoken"));
        String kid = Objects.toString(p.get("kid"), "");
        switch (path) {
            case "v1/user/anonymous_account": {
                Account a = newAccount("guest");
                a.anonymous = true;
                a.username = "g" + (100000 + serial);
                a.password = UUID.randomUUID().toString().substring(0, 8);
                return ok(obj("username", a.username, "password", a.password));
            }
            case "v1/user/register":
                return register(p, find(p.get("username")), "guest", p.get("username"));
            case "v1/user/register/email":
                return register(p, findEmail(p.get("email")), "email", p.get("email"));
            case "v1/user/phone_register":
                if (!codeOk(p)) {
                    return error("Wrong verification code");
                }
                return register(p, find(p.get("phone")), "phone", p.get("phone"));
            case "v1/user/login":
                return login(p, find(p.get("username")), p.get("password"));
            case "v1/user/login/email":
                return login(p, findEmail(p.get("email")), p.get("password"));
            case "v1/third/login":
                return thirdLogin(p);
            case "v1/user/get_kid_account": {
                String[] g = guests.get(kid);
                return ok(g == null ? null : obj("username", g[0], "password", g[1]));
            }
            case "v1/user/bind_kid_account":
                guests.put(kid, new String[]{p.get("username"), p.get("password")});
                return ok(new JSONObject());
            case "v1/user/send_verifycode":
                codes.put(p.get("phone"), String.valueOf(100000 + ++serial));
                return ok(new JSONObject());
            case "v1/user/bind_phone": {
                Account other = find(p.get("phone"));
                if (me == null) {
                    return error("Please log in first");
                } else if (!codeOk(p)) {
                    return error("Wrong verification code");
                } else if (other != null && other != me) {
                    return error("This phone is bound to another account");
                }
                me.phone = p.get("phone");
                return ok(new JSONObject());
            }
            case "v1/user/identity":
                if (me == null) {
                    return error("Please log in first");
                }
                me.realName = p.get("real_name");
                me.identityNo = p.get("identity_no");
                return ok(new JSONObject());
            case "v1/user/forgot_modifypwd": {
                Account a = find(p.get("phone"));
                if (!codeOk(p)) {
                    return error("Wrong verification code");
                } else if (a == null) {
                    return error("The account does not exist");
                }
                a.password = p.get("newpwd");
                return ok(new JSONObject());
            }
            case "v1/user/activate/email":
                return findEmail(p.get("email")) != null ? error("This email is already registered") : ok(new JSONObject());
            case "v1/usercenter/send_reset_email":
                if (findEmail(p.get("email")) == null) {
                    return error("The account does not exist");
                }
                resetEmails.add(p.get("email"));
                return ok(new JSONObject());
            case "v1/usercenter/check_reset_link":
                return resetEmails.contains(p.get("email")) ? ok(new JSONObject()) : error("No reset email was sent to this address");
            case "v1/usercenter/reset_password_byemail":
                if (!resetEmails.remove(p.get("email"))) {
                    return error("No reset email was sent to this address");
                }
                findEmail(p.get("email")).password = p.get("new_password");
                return ok(new JSONObject());
            case "v1/usercenter/send_bind_email":
            case "v1/usercenter/bind_email_v2": {
                Account other = findEmail(p.get("email"));
                if (me == null) {
                    return error("Please log in first");
                } else if (other != null && other != me) {
                    return error("This email is already registered");
                }
                if (path.endsWith("bind_email_v2")) {
                    me.email = p.get("email");
                    me.password = p.get("new_password");
                    me.upgraded = true;
                }
                return ok(new JSONObject());
            }
            case "v1/usercenter/modify_password_v2":
                if (me == null) {
                    return error("Please log in first");
                } else if (!Objects.equals(me.password, p.get("old_password"))) {
                    return error("Wrong old password");
                }
                me.password = p.get("new_password");
                return ok(new JSONObject());
            case "v1/third/bind": {
                String key = p.get("third_type") + ":" + p.get("third_openid");
                if (me == null) {
                    return error("Please log in first");
                } else if (thirds.containsKey(key) && thirds.get(key) != me) {
                    return error("This account is already bound to another user");
                }
                thirds.put(key, me);
                me.upgraded = true;
                return ok(new JSONObject());
            }
            case "v1/third/activate":
            case "v1/device/activate":
                return ok(obj("channel", "default", "device_id", deviceId(kid)));
            case "v1/device/query_channel":
                return ok(obj("channel", "default", "h5base", "https://h5.example"));
            case "v1/app/upgrade":
                return ok(upgrade == null ? obj("title", "", "description", "", "downloadUrl", "")
                        : obj("title", upgrade[0], "description", upgrade[1], "downloadUrl", Objects.toString(upgrade[2], "")));
            case "v1/app/config":
                return ok(config(p));
            case "v1/user/heartbeat":
                return ok(obj("alert_text", alert == null ? "" : alert[0], "is_quit", alert == null ? 0 : Integer.parseInt(alert[1]), "hour", ""));
            case "v1/query/google_ads_id":
                return ok(obj("is_new_user", loggedDevices.contains(kid) ? 0 : 1));
            case "v1/repay/config":
                return ok(obj("is_open", on(Switch.REPAY_OPEN) ? 1 : 0, "open_url", on(Switch.REPAY_OPEN) ? H5 + "repay" : ""));
            case "v1/third/pay": {
                if (me == null) {
                    return error("Please log in first");
                }
                Order o = newOrder("GPA", p.get("product_id"), p.get("amount"), me.openid);
                return ok(on(Switch.WEB_PAY) ? obj("out_trade_no", o.outTradeNo, "url", H5 + "pay?out_trade_no=" + o.outTradeNo)
                        : obj("out_trade_no", o.outTradeNo));
            }
            case "v1/h5pay/make_order":
                return ok(obj("out_trade_no", newOrder("WEB", p.get("product_id"), p.get("amount"), me == null ? null : me.openid).outTradeNo));
            case "v1/h5pay/query_order": {
                Order o = orders.get(p.get("out_trade_no"));
                if (o == null) {
                    return error("The order does not exist");
                }
                String first = o.first ? "1" : "0";
                return ok(obj("status", o.status, "product_id", o.productId, "outTradeNO", o.outTradeNo,
                        "appfly_report_amount", o.amount, "is_appfly_report", "1",
                        "firebase_report_amount", o.amount, "is_firebase_report", "1", "is_first_trade", first));
            }
            case "v1/third/googleNotify": {
                Order o = orders.get(p.get("out_trade_no"));
                if (o == null) {
                    // a purchase recovered later is named by Google's order id; the billing flow's profile id is the order
                    o = orders.get(JSON.parseObject(Objects.toString(p.get("originalJson"), "{}")).getString("obfuscatedProfileId"));
                }
                if (o == null || on(Switch.NOTIFY_FAIL)) {
                    return "fail";
                }
                pay(o);
                return "success";
            }
            case "v1/h5pay/query_web_order":
                for (Order o : orders.values()) {
                    if (o.web && !o.reported) {
                        return ok(obj("out_trade_no", o.outTradeNo, "product_id", o.productId, "amount", o.amount, "is_first", o.first ? "1" : "0"));
                    }
                }
                return ok(null);
            case "v1/h5pay/report_web_order": {
                Order o = orders.get(p.get("out_trade_no"));
                if (o == null) {
                    return error("The order does not exist");
                }
                o.reported = true;
                return ok(new JSONObject());
            }
            case "v1/user/create_role":
            case "v1/user/role_login":
            case "v1/user/role_upgrade":
            case "v1/device/login/start":
            case "v1/device/login/choose":
            case "v1/device/login/success":
            case "v1/push/token":
            case "v1/h5pay/trade_locale":
            case "v1/third/googleTradeConfirm":
                return ok(new JSONObject());
            default:
                // the pages it hands out (pay, service, agreement, ...): a plain text page
                return path.startsWith("v1/") ? null : "Stand-in page: " + path;
        }
    }

    private static JSONObject config(Map<String, String> p) {
        JSONObject thirdConfig = obj("adMob", obj("banner", arr("banner-unit"), "interstitial", arr("interstitial-unit"),
                        "rewarded", arr("rewarded-unit")),
                "ironSource", obj("appKey", "ironsource-app-key"), "audiencenetwork", obj("rewarded", "fb-rewarded-placement"),
                "third_login_sort", arr((Object[]) loginSort),
                "auto_guest_login", on(Switch.AUTO_GUEST_LOGIN) ? 1 : 0);
        JSONObject c = obj("status_interval", statusInterval, "show_off_url", 1, "heartbeat_url", API + "user/heartbeat",
                "service_url", H5 + "service?app_id=" + p.get("app_id"), "before_service_url", H5 + "service",
                "before_service_web_url", H5 + "service", "off_url", H5 + "off_account", "agreement", H5 + "agreement",
                "agreement_url", H5 + "agreement", "password_url", H5 + "password", "pay_url", H5 + "pay",
                "use_randname", "1", "randname_prefix", "h", "switch_third", on(Switch.NO_THIRD_LOGIN) ? "0" : "1", "third_config", thirdConfig,
                "login_way", new JSONObject());
        if (on(Switch.QUIT_IMAGE)) {
            c.put("quit_config", obj("image", H5 + "quit.png", "url", H5 + "quit"));
        }
        for (Order o : orders.values()) {
            if (o.web) {
                c.put("query2report_web_order", obj("query_url", API + "h5pay/query_web_order",
                        "report_url", API + "h5pay/report_web_order", "query_interval", 1));
            }
        }
        return c;
    }

    private static String register(Map<String, String> p, Account a, String type, String name) {
        if (a != null && !(a.anonymous && Objects.equals(a.password, p.get("password")))) {
            return error("This account already exists");
        }
        if (a == null) {
            a = newAccount(type);
            a.password = p.get("password");
            if ("email".equals(type)) {
                a.email = name;
            } else if ("phone".equals(type)) {
                a.phone = name;
                a.username = name;
            } else {
                a.username = name;
            }
        }
        a.anonymous = false;
        return login(p, a, a.password);
    }

    private static String login(Map<String, String> p, Account a, String password) {
        if (a == null) {
            return error("The account does not exist");
        } else if (!Objects.equals(a.password, password)) {
            return error("Wrong password");
        }
        return loggedIn(p, a);
    }

    private static String thirdLogin(Map<String, String> p) {
        String openid = p.get("third_openid");
        String type = p.get("third_type");
        Account a = thirds.get(type + ":" + openid);
        if (a == null) {
            if (openid == null || openid.isEmpty() || type == null || type.isEmpty()) {
                return error("Missing third_openid or third_type");
            }
            a = newAccount(type);
            a.username = Objects.toString(p.get("third_name"), type + "_" + openid);
            thirds.put(type + ":" + openid, a);
        }
        return loggedIn(p, a);
    }

    private static String loggedIn(Map<String, String> p, Account a) {
        String kid = Objects.toString(p.get("kid"), "");
        loggedDevices.add(kid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        boolean guest = "guest".equals(a.type);
        boolean hasEmail = a.email != null;
        JSONObject user = obj("openid", a.openid, "accesstoken", token, "sign", Integer.toHexString(Objects.hash(a.openid, times, token)),
                "times", times, "is_newuser", a.logins++ == 0 ? "1" : "0", "login_day_interval", daysPassed - a.day,
                "username", Objects.toString(a.username, Objects.toString(a.email, "")), "account_type", a.type,
                "bind_email_config", obj("need_bind", on(Switch.BIND_HINT) && !hasEmail && !guest ? 1 : 0, "has_bind", hasEmail ? 1 : 0,
                        "default_email", Objects.toString(a.email, "")),
                "guest_config", obj("guest_need_upgrade", on(Switch.BIND_HINT) && guest && !a.upgraded ? 1 : 0, "guest_has_upgrade", a.upgraded ? 1 : 0));
        JSONObject data = obj("userentity", user, "device_id", deviceId(kid),
                "center", arr(obj("menu_name", "User center", "is_show", 1, "base_url", H5 + "center", "icon", H5 + "icon/center.png",
                        "badge", on(Switch.MENU_BADGE) ? 1 : 0)),
                "need_identity", on(Switch.NEED_IDENTITY) && a.identityNo == null ? "1" : "0",
                "force_identity", on(Switch.FORCE_IDENTITY) ? "1" : "0",
                "needbind", on(Switch.NEED_BIND_PHONE) && a.phone == null ? "1" : "0", "identity_status", a.identityNo == null ? "0" : "1");
        if (announcement != null) {
            data.put("notification", JSON.parseObject(announcement));
        }
        return ok(data);
    }

    private static Account newAccount(String type) {
        Account a = new Account();
        a.openid = "U" + (100000 + ++serial);
        a.type = type;
        a.day = daysPassed;
        accounts.add(a);
        return a;
    }

    /** By user name or phone. */
    private static Account find(String name) {
        for (Account a : accounts) {
            if (name != null && (name.equals(a.username) || name.equals(a.phone))) {
                return a;
            }
        }
        return null;
    }

    private static Account findEmail(String email) {
        for (Account a : accounts) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private static boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("verify_code"));
    }

    private static String deviceId(String kid) {
        return devices.computeIfAbsent(kid, k -> "D" + (100000 + ++serial));
    }

    private static Order newOrder(String prefix, String productId, String amount, String openid) {
        Order o = new Order();
        o.outTradeNo = prefix + System.currentTimeMillis() + (++serial);
        o.productId = productId;
        o.amount = amount;
        o.openid = openid;
        orders.put(o.outTradeNo, o);
        return o;
    }

    private static void pay(Order o) {
        if (o == null || o.status >= 2) {
            return;
        }
        o.first = true;
        for (Order x : orders.values()) {
            if (x.status >= 2 && x.openid != null && x.openid.equals(o.openid)) {
                o.first = false;
            }
        }
        o.status = 2;
    }

    private static boolean on(Switch s) {
        return switches.contains(s);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    private static String ok(Object data) {
        return JSON.toJSONString(obj("errcode", 0, "msg", "success", "data", data));
    }

    private static String error(String msg) {
        return JSON.toJSONString(obj("errcode", 1, "msg", msg));
    }
}
