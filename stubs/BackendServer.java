/*
 * Stand-in for the app's backend API (Constants.MainUrl), which can't be had here; written from
 * the app's own callers. JDK only: java stubs/BackendServer.java PORT [seed file]
 * It listens on 127.0.0.1, keeps users, balances, credits, payouts and referrals in memory, takes
 * its first state from stubs/seed.properties, prints the OTP it would send by SMS, and serves
 * other GET paths from stubs/files/.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.UUID;

public class BackendServer {
    static final String[] TABS = {"tab1", "tab2", "tab3", "tab4", "tab5", "tab6", "tab7", "tab8", "tab9", "tab10", "tabOther", "tabOther1"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static class User {
        String id, name, mobile, password, referral, referredBy, otp;
        double balance, income, expense;
    }

    static class Payout {
        String userId, mobile, amount, status, date, transactionDate, transactionAmount;
    }

    static final Properties seed = new Properties();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, User> pending = new HashMap<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final List<Payout> payouts = new ArrayList<>();
    /** user id|date|tab -> {impressions, clicks or installs} */
    static final Map<String, int[]> counts = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static Path files;
    static int nextId = 1000;

    public static void main(String[] args) throws IOException {
        Path seedFile = Paths.get(args.length > 1 ? args[1] : "stubs/seed.properties");
        try (Reader reader = Files.newBufferedReader(seedFile)) {
            seed.load(reader);
        }
        files = seedFile.toAbsolutePath().getParent().resolve("files");
        User first = new User();
        first.name = seed.getProperty("user.name");
        first.mobile = seed.getProperty("user.mobile");
        first.password = seed.getProperty("user.password");
        first.balance = Double.parseDouble(seed.getProperty("user.balance", "0"));
        activate(first).referral = seed.getProperty("user.referral");
        for (int i = 1; seed.containsKey("payout." + i); i++) {
            String[] p = seed.getProperty("payout." + i).split("\\|");
            Payout payout = new Payout();
            payout.userId = first.id;
            payout.mobile = first.mobile;
            payout.status = p[0];
            payout.amount = p[1];
            payout.date = p[2];
            if (p.length > 4) {
                payout.transactionDate = p[3];
                payout.transactionAmount = p[4];
            }
            payouts.add(payout);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    static User activate(User user) {
        user.id = String.valueOf(nextId++);
        user.referral = "BNX" + user.id;
        users.put(user.id, user);
        return user;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            // the app asks for images as MainUrl + "/" + path, so a leading "//" is no authority here
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("^/+", "");
            String[] parts = path.split("/");
            Map<String, String> form = form(ex.getRequestBody());
            User user = null;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                user = tokens.get(auth.substring(7));
            }
            Map<String, Object> answer;
            switch (parts[0]) {
                case "register": answer = register(form); break;
                case "registerVerify": answer = verify(form); break;
                case "userlogin": answer = login(form); break;
                case "getDownLine": answer = downLine(form); break;
                case "getBalance": case "credit": case "real_click_report": case "earning_report":
                case "walletCreate": case "getAllWallet": case "admin":
                    answer = user == null ? fail("Please login again") : withUser(user, parts, form);
                    break;
                default:
                    serveFile(ex, path);
                    return;
            }
            send(ex, 200, "application/json", json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(fail("Server error")).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> withUser(User user, String[] parts, Map<String, String> form) {
        String tab = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "getBalance": return ok("Balance", settings(user));
            case "credit": return credit(user, form);
            case "real_click_report": return clickReport(user, tab);
            case "earning_report":
                return ok("Earning report", map("balance", money(user.balance), "income", money(user.income), "expense", money(user.expense)));
            case "walletCreate": return walletCreate(user, form);
            case "getAllWallet": return wallets(user, tab);
            default:
                return tab.equals("activeNotifications") ? notifications() : fail("Not found");
        }
    }

    static Map<String, Object> register(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile_no", "");
        User referrer = users.values().stream().filter(u -> u.referral.equals(form.get("refrell_code"))).findFirst().orElse(null);
        if (referrer == null) {
            return fail("Invalid referral code");
        }
        if (users.values().stream().anyMatch(u -> u.mobile.equals(mobile))) {
            return fail("Mobile number already registered");
        }
        User user = new User();
        user.name = form.getOrDefault("user_name", "");
        user.mobile = mobile;
        user.password = form.getOrDefault("password", "");
        user.referredBy = referrer.id;
        user.otp = String.format("%06d", random.nextInt(1000000));
        pending.put(mobile, user);
        System.out.println("OTP for " + mobile + ": " + user.otp);
        return ok("OTP sent to your mobile number", map());
    }

    static Map<String, Object> verify(Map<String, String> form) {
        User user = pending.get(form.getOrDefault("mobile_no", ""));
        if (user == null || !user.otp.equals(form.get("otp")) || !user.password.equals(form.get("password"))) {
            return fail("Invalid OTP");
        }
        pending.remove(user.mobile);
        activate(user);
        return ok("Your account is verified, please login", map());
    }

    static Map<String, Object> login(Map<String, String> form) {
        for (User user : users.values()) {
            if (user.mobile.equals(form.get("mobile_no")) && user.password.equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                Map<String, Object> detail = settings(user);
                detail.put("id", user.id);
                detail.put("referral_code", user.referral);
                return ok("Login successful", map("token", token, "detail", detail));
            }
        }
        return fail("Invalid mobile number or password");
    }

    static Map<String, Object> settings(User user) {
        Map<String, Object> data = map("balance", money(user.balance), "g_max_click", seed.getProperty("g_max_click"),
                "f_max_click", seed.getProperty("f_max_click"), "impression_sec", seed.getProperty("impression_sec"),
                "ad_type", seed.getProperty("ad_type"));
        for (String tab : TABS) {
            String[] ids = seed.getProperty(tab).split(",");
            data.put(tab, map("full_id", ids[0], "banner_id", ids[1]));
        }
        return data;
    }

    static Map<String, Object> credit(User user, Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        String amount = seed.getProperty("credit." + type);
        if (amount == null) {
            return fail("Credit,Unknown credit type");
        }
        user.balance += Double.parseDouble(amount);
        user.income += Double.parseDouble(amount);
        counts(user, form.getOrDefault("tab_id", ""))[type.equals("2") ? 0 : 1]++;
        return ok("Credited," + seed.getProperty("credit." + type) + " added to your balance", settings(user));
    }

    static int[] counts(User user, String tab) {
        return counts.computeIfAbsent(user.id + "|" + LocalDate.now() + "|" + tab, k -> new int[2]);
    }

    static Map<String, Object> clickReport(User user, String tab) {
        String task = seed.getProperty("task." + tab);
        if (task == null) {
            return fail("No offer for this task");
        }
        String[] t = task.split(",");
        int[] done = counts(user, tab);
        return ok("Today's offer", map("tab", tab, "type", t[0], "total_impression", t[1], "total_count", t[2],
                "impression", String.valueOf(done[0]), "count", String.valueOf(done[1]),
                "impression_sec", seed.getProperty("impression_sec"), "g_max_click", seed.getProperty("g_max_click"),
                "f_max_click", seed.getProperty("f_max_click")));
    }

    static Map<String, Object> walletCreate(User user, Map<String, String> form) {
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return fail("Enter a valid amount");
        }
        if (amount > user.balance) {
            return fail("Insufficient balance");
        }
        user.balance -= amount;
        user.expense += amount;
        Payout payout = new Payout();
        payout.userId = user.id;
        payout.mobile = form.getOrDefault("mobile_no", "");
        payout.amount = money(amount);
        payout.status = "0";
        payout.date = LocalDate.now().format(DATE);
        payouts.add(payout);
        return ok("Your reedem request has been sent", map());
    }

    static Map<String, Object> wallets(User user, String which) {
        List<Object> list = new ArrayList<>();
        for (Payout p : payouts) {
            if (p.userId.equals(user.id) && p.status.equals("0") == which.equals("pending")) {
                Map<String, Object> row = map("wallet_name", "Wallet", "mobile_no", p.mobile, "amount", p.amount, "status", p.status, "date", p.date);
                if (p.status.equals("1")) {
                    row.put("transaction_date", p.transactionDate);
                    row.put("transaction_amount", p.transactionAmount);
                }
                list.add(row);
            }
        }
        return list.isEmpty() ? fail("No record found") : ok("Wallet history", list);
    }

    static Map<String, Object> downLine(Map<String, String> form) {
        boolean top = "0".equals(form.get("status"));
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.referredBy != null && u.referredBy.equals(form.get("user_id"))) {
                long joinings = users.values().stream().filter(j -> u.id.equals(j.referredBy)).count();
                Map<String, Object> row = map("unique_id", u.id, "user_name", u.name, "total_joining", String.valueOf(joinings));
                if (top) {
                    row.put("mobile_no", u.mobile);
                }
                list.add(row);
            }
        }
        return list.isEmpty() ? fail("No joining found") : ok("Down line", list);
    }

    static Map<String, Object> notifications() {
        List<Object> list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 1; seed.containsKey("notification." + i); i++) {
            String[] n = seed.getProperty("notification." + i).split("\\|", 3);
            list.add(map("id", String.valueOf(i), "type", n[0], "title", n[1], "message", n[2], "status", "1",
                    "date", today.format(DATE), "day", String.valueOf(today.getDayOfMonth()), "month", String.valueOf(today.getMonthValue())));
        }
        return ok("Notifications", list);
    }

    static void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = files.getParent().resolve(path).normalize();
        if (!ex.getRequestMethod().equals("GET") || !file.startsWith(files) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, Files.probeContentType(file), Files.readAllBytes(file));
    }

    static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> ok(String message, Object data) {
        return map("flag", "true", "message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return map("flag", "false", "message", message);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (value instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
