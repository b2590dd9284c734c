// Stand-in for the app's backend server, which can't be had: keeps users, loans
// and orders in memory, read at start from a data file that its caller names.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class BackendServer {
    static final Gson GSON = new Gson();
    static final String[] STATUS = {"", "审核中", "待放款", "待还款", "已还清", "已取消"};
    static final List<String> LOGIN = Arrays.asList("Loan/ApplyLoanStatus", "Cert/CertStatus",
            "Member/MemberInfo", "Loan/MyApplyLoan", "Loan/ApplyRenew", "Loan/RepaymentLoan",
            "Loan/CancelLoan", "User/MyLoanInfo");

    static class Loan {
        int id, uid, days, status, time;
        double money, coMoney;
        double[] fee; // quote(money, days, 0)
        LocalDate due;
    }

    private final HttpServer server;
    private final JsonObject data, rates;
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final List<Loan> loans = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private int nextOrder = 1;

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        rates = data.getAsJsonObject("rates");
        LocalDate today = LocalDate.now();
        for (JsonElement e : data.getAsJsonArray("users")) users.put(n(e.getAsJsonObject(), "UID"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("loans")) {
            JsonObject o = e.getAsJsonObject();
            Loan l = new Loan();
            l.id = n(o, "ID");
            l.uid = n(o, "UID");
            l.money = d(o, "Money");
            l.days = n(o, "Days");
            l.status = n(o, "Status");
            l.time = n(o, "Time");
            l.coMoney = d(o, "CoMoney");
            l.due = today.plusDays(n(o, "Due"));
            l.fee = quote(l.money, l.days, 0);
            loans.add(l);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(String dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new BackendServer(JsonParser.parseString(text).getAsJsonObject(), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + s.port() + "/");
    }

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // money as a JSON number, rounded; whole amounts without ".0"
    static JsonPrimitive m(double v) {
        v = round2(v);
        return v == Math.rint(v) ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
    }

    static int n(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    // a JSON object from key, value pairs
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject r(int result, String msg, Object data) {
        return obj("result", result, "message", msg, "data", data);
    }

    static JsonObject ok(Object data) {
        return r(1, "成功", data);
    }

    // {Applyfee, Userfee, Interest, ServiceCost, BackMoney}
    double[] quote(double money, int days, int time) {
        double a = round2(money * d(rates, "applyfee"));
        double u = round2(money * d(rates, "userfee") * days);
        double i = round2(money * d(rates, "interest") * days);
        double sc = time > 0 ? round2(money * d(rates, "service")) : 0;
        return new double[] {a, u, i, sc, round2(money + a + u + i)};
    }

    // fine for the whole days past the due date
    double fine(Loan l) {
        return round2(l.money * d(rates, "fine") * Math.max(0, ChronoUnit.DAYS.between(l.due, LocalDate.now())));
    }

    double backM(Loan l) {
        return round2(l.fee[4] - l.coMoney);
    }

    String addTime(Loan l) {
        return l.due.minusDays(l.days).toString();
    }

    // loan by id, of the given user unless uid is null
    Loan find(Integer uid, int id) {
        for (Loan l : loans) if (l.id == id && (uid == null || l.uid == uid)) return l;
        return null;
    }

    int addOrder(int loanId, String kind, double money, int days) {
        orders.add(obj("ID", nextOrder, "LoanID", loanId, "Kind", kind, "Money", m(money), "Days", days));
        return nextOrder++;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String type = "application/json; charset=utf-8", out;
        synchronized (this) {
            if (path.equals("Loan/Contract")) {
                Loan l = find(null, Integer.parseInt(ex.getRequestURI().getQuery().replace("id=", "")));
                type = "text/html; charset=utf-8";
                out = l == null ? "借款不存在" : "<html><meta charset=\"utf-8\"><h1>借款合同</h1><p>借款编号：" + l.id
                        + "</p><p>借款金额：" + m(l.money) + "元，期限" + l.days + "天，借款日期" + addTime(l) + "</p></html>";
            } else {
                JsonObject reply;
                try {
                    reply = dispatch(path, body(ex.getRequestBody()), ex.getRequestHeaders().getFirst("token"));
                } catch (RuntimeException e) {
                    reply = r(0, "请求有误", null);
                }
                out = reply.toString();
            }
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static JsonObject body(InputStream in) {
        Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = sc.hasNext() ? sc.next().trim() : "";
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private JsonObject dispatch(String path, JsonObject b, String token) {
        Integer uid = token == null ? null : tokens.get(token);
        if (LOGIN.contains(path) && uid == null) return r(-1, "请先登录", null);
        int maxRenew = n(rates, "maxRenew");
        switch (path) {
            case "User/Login": {
                for (JsonObject u : users.values()) {
                    if (s(u, "Tel").equals(s(b, "Tel")) && s(u, "Password").equals(s(b, "Password"))) {
                        String t = UUID.randomUUID().toString();
                        tokens.put(t, n(u, "UID"));
                        return r(1, "登录成功", t);
                    }
                }
                return r(0, "手机号或密码错误", null);
            }
            case "Loan/LoanInfo": {
                JsonArray a = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("tiers")) a.add(obj("Money", t));
                return ok(a);
            }
            case "Loan/TermInfo":
                return ok(data.get("terms"));
            case "Loan/LoanMoneyInfo": {
                int time = n(b, "Time");
                if (time > maxRenew) return r(0, "续期次数已达上限，请按时还款", null);
                double[] q = quote(d(b, "Money"), n(b, "Days"), time);
                return ok(obj("Applyfee", m(q[0]), "Userfee", m(q[1]), "Interest", m(q[2]),
                        "ServiceCost", m(q[3]), "BackMoney", m(q[4]), "IsXK", rates.get("isXK")));
            }
            case "Loan/ApplyLoanStatus": {
                Loan l = null;
                for (Loan x : loans) if (x.uid == uid && (l == null || x.id > l.id)) l = x;
                if (l == null || l.status < 1 || l.status > 3) return r(2, "暂无借款", null);
                String msg = l.status == 1 ? "审核中" : l.status == 2 ? "审核已通过" : "请于" + l.due + "前还款"
                        + String.format(Locale.ROOT, "%.2f", round2(backM(l) + fine(l))) + "元";
                return r(1, msg, obj("Status", l.status, "ApplyID", l.id, "QQ", data.get("qq")));
            }
            case "Cert/CertStatus":
                return ok(users.get(uid).get("Cert"));
            case "Member/MemberInfo": {
                JsonObject u = users.get(uid);
                return ok(obj("UID", u.get("UID"), "NickName", u.get("NickName"), "HeadImg", u.get("HeadImg"),
                        "Status", u.get("Status")));
            }
            case "Loan/MyApplyLoan": {
                Loan l = find(uid, n(b, "ID"));
                if (l == null) return r(0, "借款不存在", null);
                return ok(obj("AdoptMoney", m(l.money), "AdoptApplyfee", m(l.fee[0]), "AdoptUserfee", m(l.fee[1]),
                        "AdoptInterest", m(l.fee[2]), "AdoptBackM", m(backM(l)), "AdoptBackTime", l.due + " 23:59:59",
                        "FinePayable", m(fine(l)), "CoMoney", m(l.coMoney), "Time", l.time));
            }
            case "Loan/ApplyRenew": {
                Loan l = find(uid, n(b, "Loanid"));
                if (l == null || l.status != 3) return r(0, "借款不存在", null);
                if (fine(l) > 0) return r(0, "您已逾期，请进行还款操作", null);
                if (l.time >= maxRenew) return r(0, "续期次数已达上限，请按时还款", null);
                int id = addOrder(l.id, "renew", d(b, "Paymoney"), n(b, "Days"));
                return r(1, "续期订单已生成", id);
            }
            case "Loan/RepaymentLoan": {
                Loan l = find(uid, n(b, "Loanid"));
                if (l == null || l.status != 3) return r(0, "借款不存在", null);
                return ok(addOrder(l.id, "repay", backM(l) + fine(l), 0));
            }
            case "Loan/CancelLoan": {
                Loan l = find(uid, n(b, "ID"));
                if (l == null || l.status != 1) return r(0, "该订单无法取消", null);
                l.status = 5;
                return r(1, "取消成功", null);
            }
            case "User/MyLoanInfo": {
                int status = n(b, "Status");
                int pi = n(b, "PageIndex"), ps = n(b, "PageSize");
                List<Loan> list = new ArrayList<>();
                for (Loan l : loans) if (l.uid == uid && (status <= 0 || l.status == status)) list.add(l);
                list.sort((x, y) -> y.id - x.id);
                JsonArray a = new JsonArray();
                for (int i = (pi - 1) * ps; i < Math.min(list.size(), pi * ps); i++) {
                    Loan l = list.get(i);
                    a.add(obj("ID", l.id, "Money", m(l.money), "Days", l.days, "AddTime", addTime(l),
                            "LoanStatus", l.status, "StatusName", STATUS[l.status]));
                }
                JsonObject reply = ok(a);
                reply.add("page", obj("PageIndex", pi, "PageSize", ps, "Total", list.size()));
                return reply;
            }
            case "Basic/BasicInfo":
                return ok(obj("Tel", data.get("tel"), "QQ", data.get("qq")));
            default:
                return r(0, "未知接口", null);
        }
    }
}
