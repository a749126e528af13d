/*
 * Routes each request by the path after the leading slash and reads parameters from both the query
 * string and a form-encoded body into one map, where a body key replaces the same key from the
 * query. It always answers HTTP 200, so a failure shows only as an error object carrying the
 * exception's message. Each instance opens its own in-memory H2 database, named by a rising
 * counter and kept until the JVM exits, so instances started in one run never share rows. Rows are
 * written as JSON by hand: numbers stay bare, nulls become empty strings, and column names are
 * lowercased.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (which can't be had): the JDK's HTTP server over an H2
 * database in MySQL mode, made from schema.sql and seed.sql. It answers {"data":[rows]} or
 * {"error":"message"}. The game platform, SMS and the payment gateway are stand-ins too:
 * game accounts are generated here, SMS is printed on the console, and the payment page
 * shows what it was asked and answers unpaid.
 */
public class StubServer {
    private static int databases = 0;
    private static final SecureRandom random = new SecureRandom();
    public final Connection db;
    private final HttpServer http;

    private StubServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:stub" + (++databases) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:schema.sql'");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:seed.sql'");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a stand-in with a fresh database; port 0 takes a free port. */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Server stand-in on http://localhost:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        String type = "application/json";
        try {
            Map<String, String> p = params(exchange);
            switch (exchange.getRequestURI().getPath().substring(1)) {
                case "login":
                    List<Map<String, Object>> users = rows("SELECT * FROM xp_users WHERE username = ? AND password = ?", p.get("username"), p.get("password"));
                    answer = users.isEmpty() ? error("Wrong username or password") : data(users);
                    break;
                case "getServicesList":
                    answer = data(p.containsKey("ownerid")
                            ? rows("SELECT * FROM xp_users_services WHERE ownerid = ? AND invite_code = ?", p.get("ownerid"), p.get("invite_code"))
                            : rows("SELECT * FROM xp_services ORDER BY serv_id"));
                    break;
                case "req_services":
                case "req_services2":
                    answer = gameAccount(p.get("id"), p.get("user"), p.get("s"), "RESET".equals(p.get("cmd")));
                    break;
                case "getTransaction":
                    answer = transaction(p);
                    break;
                case "bank":
                    answer = data(rows("SELECT * FROM xp_banks WHERE boss = ?", p.get("myboss")));
                    break;
                case "history":
                    answer = data(rows("SELECT * FROM xp_transactions WHERE userid = ? AND serv_id = ? ORDER BY id DESC", p.get("userid"), p.get("gameid")));
                    break;
                case "wallet":
                    if (rows("SELECT * FROM xp_wallet WHERE userid = ?", p.get("userid")).isEmpty())
                        update("INSERT INTO xp_wallet (userid, username, myboss) VALUES (?, ?, ?)", p.get("userid"), p.get("username"), p.get("myboss"));
                    answer = data(rows("SELECT * FROM xp_wallet WHERE userid = ?", p.get("userid")));
                    break;
                case "config":
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    answer = "{\"data\":[" + resource("config.json").replace("{server}", base) + "]}";
                    break;
                case "register":
                    answer = register(p);
                    break;
                case "forgotpwd":
                    answer = forgotPassword(p.get("username"));
                    break;
                case "sendcode":
                    answer = sendCode(p.get("userid"));
                    break;
                case "verifycode":
                    answer = update("UPDATE xp_users SET verify_code = '' WHERE id = ? AND verify_code = ? AND verify_code <> ''", p.get("userid"), p.get("code")) == 1
                            ? message("Phone verified") : error("Wrong code");
                    break;
                case "pay":
                    type = "text/html";
                    answer = paymentPage(p);
                    break;
                default:
                    answer = error("Unknown path " + exchange.getRequestURI().getPath());
            }
        } catch (Exception e) {
            answer = error(e.getMessage());
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The game platform's stand-in: creates the player's game account, or renews its password. */
    private String gameAccount(String gameId, String user, String game, boolean reset) throws SQLException {
        String sql = "SELECT * FROM xp_users_services WHERE ownerid = ? AND invite_code = ?";
        if (rows(sql, user, gameId).isEmpty())
            update("INSERT INTO xp_users_services (ownerid, invite_code, username, password, status) VALUES (?, ?, ?, ?, 'ACTIVE')",
                    user, gameId, game + user + digits(4), secret());
        else if (reset)
            update("UPDATE xp_users_services SET password = ? WHERE ownerid = ? AND invite_code = ?", secret(), user, gameId);
        return data(rows(sql, user, gameId));
    }

    private String transaction(Map<String, String> p) throws SQLException {
        double amount;
        try {
            amount = Double.parseDouble(p.get("m"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) return error("Please enter a valid amount");
        String att = p.getOrDefault("att", "");
        update("INSERT INTO xp_transactions (userid, boss, type, serv_id, serv_name, amount, bonus, acc_name, bank_name, acc_no, proved, status)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'PENDING')", p.get("id"), p.get("b"), p.get("t"), p.get("sid"), p.get("sname"),
                p.get("m"), p.get("bonus"), p.get("an"), p.get("bn"), p.get("ano"), att.isEmpty() ? "" : "data:image/jpeg;base64," + att);
        return data(rows("SELECT id, type, amount, status FROM xp_transactions WHERE id = (SELECT MAX(id) FROM xp_transactions)"));
    }

    private String register(Map<String, String> p) throws SQLException {
        for (String key : new String[]{"username", "password", "phone", "code"})
            if (p.getOrDefault(key, "").trim().isEmpty()) return error("Please fill in every field");
        if (!rows("SELECT id FROM xp_users WHERE username = ?", p.get("username")).isEmpty())
            return error("This username is taken");
        List<Map<String, Object>> agent = rows("SELECT id FROM xp_users WHERE invite_code = ?", p.get("code"));
        if (agent.isEmpty()) return error("Unknown invite code");
        update("INSERT INTO xp_users (username, password, phone, invite_code, myboss, status) VALUES (?, ?, ?, ?, ?, 'ACTIVE')",
                p.get("username"), p.get("password"), p.get("phone"), "PLY" + digits(6), "" + agent.get(0).get("id"));
        return message("Your account is ready: please log in");
    }

    private String forgotPassword(String username) throws SQLException {
        List<Map<String, Object>> user = rows("SELECT phone FROM xp_users WHERE username = ?", username);
        if (user.isEmpty()) return error("Unknown username");
        String password = secret();
        update("UPDATE xp_users SET password = ? WHERE username = ?", password, username);
        sms(user.get(0).get("phone"), "Your new password is " + password);
        return message("A new password was sent to your phone");
    }

    private String sendCode(String userid) throws SQLException {
        List<Map<String, Object>> user = rows("SELECT phone FROM xp_users WHERE id = ?", userid);
        if (user.isEmpty()) return error("Unknown user");
        String code = digits(6);
        update("UPDATE xp_users SET verify_code = ? WHERE id = ?", code, userid);
        sms(user.get(0).get("phone"), "Your verification code is " + code);
        return message("A code was sent to your phone");
    }

    /** The payment gateway's stand-in: shows what it was asked, and that nothing was paid. */
    private static String paymentPage(Map<String, String> p) {
        StringBuilder page = new StringBuilder("<html><body><h1>Payment gateway (stand-in)</h1><ul>");
        for (Map.Entry<String, String> e : p.entrySet())
            page.append("<li>").append(html(e.getKey())).append(": ").append(html(e.getValue())).append("</li>");
        return page.append("</ul><p>Status: UNPAID</p></body></html>").toString();
    }

    /** The SMS gateway's stand-in: prints the message. */
    private static void sms(Object phone, String text) {
        System.out.println("SMS to " + phone + ": " + text);
    }

    private PreparedStatement prepare(String sql, String... values) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) st.setString(i + 1, values[i]);
        return st;
    }

    private List<Map<String, Object>> rows(String sql, String... values) throws SQLException {
        try (PreparedStatement st = prepare(sql, values)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int c = 1; c <= meta.getColumnCount(); c++)
                        row.put(meta.getColumnLabel(c).toLowerCase(), rs.getObject(c) instanceof Number ? rs.getObject(c) : rs.getString(c));
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    private int update(String sql, String... values) throws SQLException {
        try (PreparedStatement st = prepare(sql, values)) {
            return st.executeUpdate();
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String data(List<Map<String, Object>> rows) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int r = 0; r < rows.size(); r++) {
            json.append(r == 0 ? "{" : ",{");
            int c = 0;
            for (Map.Entry<String, Object> e : rows.get(r).entrySet()) {
                json.append(c++ == 0 ? "" : ",").append(quote(e.getKey())).append(':');
                json.append(e.getValue() instanceof Number ? e.getValue().toString() : quote(e.getValue() == null ? "" : e.getValue().toString()));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static String message(String text) {
        return "{\"data\":[{\"message\":" + quote(text) + "}]}";
    }

    private static String error(String text) {
        return "{\"error\":" + quote("" + text) + "}";
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') q.append('\\').append(ch);
            else if (ch < 0x20) q.append(String.format("\\u%04x", (int) ch));
            else q.append(ch);
        }
        return q.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String digits(int n) {
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < n; i++) d.append(random.nextInt(10));
        return d.toString();
    }

    private static String secret() {
        return Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
    }
}
