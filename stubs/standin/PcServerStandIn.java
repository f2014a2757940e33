/*
 * Not a library class: a small stand-in for the user's PC/ERP server that the sync screens talk to
 * through ApiService (Retrofit), on this machine (127.0.0.1, a free port or the one given to main).
 * The user types its address (http://127.0.0.1:<port>/) in the app's own server field. It logs users
 * in from its users/admins store and hands out signed JWT-shaped tokens with an "exp" claim; every
 * other call needs "Bearer <token>" or gets 401. It answers the download calls from its lists,
 * keeps every upload in received, takes sold quantities off its warehouse stock (returns put them
 * back), and keeps a customer ledger (credit sales, returns, receipts, payments) from which it
 * answers the balance calls.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PcServerStandIn {
    /** The lists the GET calls under api/products/ answer with as they are, by the call's last path word. */
    public static final String[] LISTS = {"sync", "syncq", "syncqdel", "getmultibarcode", "getsetting", "gettax",
            "getwallets", "getpendingdeletes", "getcustomers", "getgrouping"};

    private final HttpServer server;
    /** The HTTP status of the answer being built. */
    private int status;
    private final byte[] secret = String.valueOf(System.nanoTime()).getBytes(StandardCharsets.UTF_8);
    /** Lifetime of the tokens handed out from now on, in seconds. */
    public long tokenSeconds = 3600;
    /** User name to password; admins may also use loginadmin. */
    public final Map<String, String> users = new LinkedHashMap<>();
    public final Set<String> admins = new HashSet<>();
    public final Map<String, JsonArray> lists = new LinkedHashMap<>();
    /** The answer to getserial. */
    public JsonObject serial = new JsonObject();
    /** The next invoice number handed out by getinvno; each sale invoice received moves it on. */
    public long nextInvoice = 1;
    /** Warehouse stock by product id (productID / products_id). */
    public final Map<String, Double> stock = new LinkedHashMap<>();
    /** Closed packs by product id, which openunit opens into productspack pieces. */
    public final Map<String, Integer> packs = new LinkedHashMap<>();
    /** The customer ledger: one CustomerBalanceSyncDto-shaped object per entry, cb_seq counting up (see entry). */
    public final JsonArray ledger = new JsonArray();
    /** Every body the device posted, by the call's last path word, in order. */
    public final Map<String, JsonArray> received = Collections.synchronizedMap(new LinkedHashMap<>());

    private PcServerStandIn(int port) throws IOException {
        for (String name : LISTS) {
            lists.put(name, new JsonArray());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PcServerStandIn start() throws IOException {
        return new PcServerStandIn(0);
    }

    /** The address to type in the app's server field. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds one object (JSON text) to the list the named call answers with. */
    public PcServerStandIn add(String list, String json) {
        lists.get(list).add(JsonParser.parseString(json));
        return this;
    }

    /** A token as login hands out, valid for the given seconds from now (negative: already expired). */
    public String token(String user, long seconds) {
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", user);
        payload.addProperty("exp", System.currentTimeMillis() / 1000 + seconds);
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + b64(sign(head));
    }

    /** The customer's balance: what he owes (debts) less what he paid (credits). */
    public synchronized double balance(int customerId) {
        double sum = 0;
        for (JsonElement e : ledger) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customerid").getAsInt() == customerId) {
                sum += o.get("debt_amount").getAsDouble() - o.get("credit_amount").getAsDouble();
            }
        }
        return sum;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer = null;
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase();
            String call = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonElement body = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = text.isEmpty() ? null : JsonParser.parseString(text);
            }
            if (path.startsWith("/api/auth/")) {
                JsonObject in = body == null ? new JsonObject() : body.getAsJsonObject();
                String user = str(in, "userName");
                String password = str(in, "password");
                if (!password.equals(users.get(user)) || (call.equals("loginadmin") && !admins.contains(user))) {
                    code = 401;
                    answer = message("اسم المستخدم أو كلمة المرور غير صحيحة");
                } else {
                    JsonObject out = new JsonObject();
                    out.addProperty("token", token(user, tokenSeconds));
                    out.addProperty("userName", user);
                    answer = out;
                }
            } else if (userOf(exchange.getRequestHeaders().getFirst("Authorization")) == null) {
                code = 401;
                answer = message("Unauthorized");
            } else if (!path.startsWith("/api/products/")) {
                code = 404;
                answer = message("Not found");
            } else if (lists.containsKey(call)) {
                answer = lists.get(call);
            } else if ("POST".equals(exchange.getRequestMethod()) && (call.startsWith("sync") || call.startsWith("confirm"))) {
                received.computeIfAbsent(call, k -> new JsonArray()).add(body);
                status = 200;
                answer = upload(call, body, userOf(exchange.getRequestHeaders().getFirst("Authorization")));
                code = status;
            } else {
                status = 200;
                answer = query(call, query, body == null ? null : body.getAsJsonObject());
                code = status;
            }
        } catch (Exception e) {
            code = 500;
            answer = message(String.valueOf(e));
        }
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The POST calls that hand data to the server; the answer is the body Retrofit reads (none for Void), a refusal sets status. */
    private JsonElement upload(String call, JsonElement body, String user) {
        switch (call) {
            case "syncinventory":
            case "syncinventorysrall": {
                Set<String> serials = new HashSet<>();
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    // syncinventorysrall carries the sales returns: they bring the goods back
                    double sign = call.equals("syncinventorysrall") ? 1 : -1;
                    String pid = str(line, "products_id");
                    stock.put(pid, stock.getOrDefault(pid, 0d) + sign * num(line, "product_quantity"));
                    if (serials.add(str(line, "serial"))) {
                        nextInvoice += sign < 0 ? 1 : 0;
                        String customer = str(line, "customerid");
                        if (num(line, "remaining_amount") > 0 && customer.matches("\\d+")) {
                            double amount = num(line, "remaining_amount");
                            entry(Integer.parseInt(customer), sign < 0 ? amount : 0, sign < 0 ? 0 : amount, 1,
                                    (sign < 0 ? "SI" : "SR") + str(line, "serial"), str(line, "trx_date"), user);
                        }
                    }
                }
                return null;
            }
            case "synccreditsr":
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    entry(Integer.parseInt(str(r, "customerid")), 0, num(r, "credit_amount"), 1, "CB" + str(r, "serial"), str(r, "cb_date"), user);
                }
                return null;
            case "syncchgpwd":
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    if (!str(r, "oldpwd").equals(users.get(user))) {
                        status = 400;
                        return message("كلمة المرور الحالية غير صحيحة");
                    }
                    users.put(user, str(r, "newpwd"));
                }
                return null;
            case "syncq-confirm": {
                Set<Long> ids = new HashSet<>();
                for (JsonElement id : body.getAsJsonObject().getAsJsonArray("ids")) {
                    ids.add(id.getAsLong());
                }
                for (java.util.Iterator<JsonElement> it = lists.get("syncq").iterator(); it.hasNext(); ) {
                    if (ids.contains(it.next().getAsJsonObject().get("id").getAsLong())) {
                        it.remove();
                    }
                }
                return null;
            }
            case "confirmdeletesync": {
                Set<String> done = new HashSet<>();
                for (JsonElement e : body.getAsJsonObject().getAsJsonArray("items")) {
                    done.add(str(e.getAsJsonObject(), "serial"));
                }
                for (java.util.Iterator<JsonElement> it = lists.get("getpendingdeletes").iterator(); it.hasNext(); ) {
                    if (done.contains(str(it.next().getAsJsonObject(), "serial"))) {
                        it.remove();
                    }
                }
                return null;
            }
            case "confirmcustomerbalancetransfer": {
                int count = 0;
                for (JsonElement seq : body.getAsJsonObject().getAsJsonArray("cbSeqs")) {
                    for (JsonElement e : ledger) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.get("cb_seq").getAsInt() == seq.getAsInt() && !o.get("transferred").getAsBoolean()) {
                            o.addProperty("transferred", true);
                            count++;
                        }
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("success", true);
                out.addProperty("transferredCount", count);
                return out;
            }
            default:
                // syncexpenditure, synczatcainvoices: kept in received only
                return null;
        }
    }

    /** The calls that answer a question from the store (customer balances, stock, new customer, payment, open unit). */
    private JsonElement query(String call, Map<String, String> q, JsonObject body) {
        JsonObject out = new JsonObject();
        switch (call) {
            case "getserial":
                return serial;
            case "getinvno": {
                JsonArray list = new JsonArray();
                JsonObject no = new JsonObject();
                no.addProperty("id", nextInvoice);
                list.add(no);
                return list;
            }
            case "synuwhq": {
                JsonArray list = new JsonArray();
                stock.forEach((pid, qty) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("productID", pid);
                    o.addProperty("balance", qty);
                    list.add(o);
                });
                return list;
            }
            case "synuwhqitem": {
                String pid = q.getOrDefault("productid", "");
                if (!stock.containsKey(pid)) {
                    status = 404;
                    out.addProperty("message", "الصنف غير موجود");
                    return out;
                }
                out.addProperty("productID", pid);
                out.addProperty("balance", stock.get(pid));
                return out;
            }
            case "checkstock": {
                JsonArray shortages = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    String pid = str(item, "products_id");
                    double available = stock.getOrDefault(pid, 0d);
                    if (!stock.containsKey(pid) || available < num(item, "qty")) {
                        JsonObject s = new JsonObject();
                        s.addProperty("products_id", pid);
                        s.addProperty("product_name", str(product(pid), "product_name"));
                        s.addProperty("required", num(item, "qty"));
                        s.addProperty("available", available);
                        s.addProperty("notfound", !stock.containsKey(pid));
                        shortages.add(s);
                    }
                }
                out.addProperty("success", true);
                out.addProperty("ok", shortages.size() == 0);
                out.addProperty("warehouse_id", "1");
                out.add("shortages", shortages);
                return out;
            }
            case "openunit": {
                String pid = str(body, "pno");
                int closed = packs.getOrDefault(pid, 0);
                if (product(pid).size() == 0 || closed < 1) {
                    status = 409;
                    out.addProperty("success", false);
                    out.addProperty("message", "لا يوجد رصيد");
                    return out;
                }
                double pieces = stock.getOrDefault(pid, 0d);
                out.addProperty("success", true);
                if (pieces > 0 && !body.get("transfer").getAsBoolean()) {
                    out.addProperty("needConfirm", true);
                    out.addProperty("message", "يوجد رصيد " + pieces + " حبة، هل تريد فتح عبوة جديدة؟");
                    return out;
                }
                double pack = num(product(pid), "productspack");
                packs.put(pid, closed - 1);
                stock.put(pid, pieces + pack);
                out.addProperty("productspack", String.valueOf(pack));
                return out;
            }
            case "customerbalances": {
                Integer customer = q.containsKey("customerid") ? Integer.valueOf(q.get("customerid")) : null;
                int type = Integer.parseInt(q.getOrDefault("balancetype", "0"));
                JsonArray data = new JsonArray();
                for (JsonElement e : lists.get("getcustomers")) {
                    JsonObject c = e.getAsJsonObject();
                    int id = c.get("customerid").getAsInt();
                    double debit = 0;
                    double credit = 0;
                    for (JsonElement l : ledger) {
                        JsonObject o = l.getAsJsonObject();
                        if (o.get("customerid").getAsInt() == id) {
                            debit += o.get("debt_amount").getAsDouble();
                            credit += o.get("credit_amount").getAsDouble();
                        }
                    }
                    // balancetype: 0 all, 1 in the customer's favour (له), 2 owed by the customer (عليه)
                    if ((customer != null && customer != id) || (type == 1 && credit <= debit) || (type == 2 && debit <= credit)) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("customerid", String.valueOf(id));
                    item.addProperty("customername", str(c, "customername"));
                    item.addProperty("customermobile", str(c, "customermobile"));
                    // the net side: what he owes, or what he has with us
                    item.addProperty("debit", Math.max(debit - credit, 0));
                    item.addProperty("credit", Math.max(credit - debit, 0));
                    item.addProperty("currency_id", 1);
                    data.add(item);
                }
                out.addProperty("success", true);
                out.add("data", data);
                return out;
            }
            case "customerbalancecus": {
                int id = Integer.parseInt(q.getOrDefault("customerid", "0"));
                JsonObject c = customer(id);
                if (c == null) {
                    status = 404;
                    out.addProperty("success", false);
                    return out;
                }
                String date = q.getOrDefault("trxdate", "");
                double before = 0;
                for (JsonElement l : ledger) {
                    JsonObject o = l.getAsJsonObject();
                    if (o.get("customerid").getAsInt() == id && str(o, "cb_date").compareTo(date) < 0) {
                        before += o.get("debt_amount").getAsDouble() - o.get("credit_amount").getAsDouble();
                    }
                }
                out.addProperty("success", true);
                out.addProperty("customerid", id);
                out.addProperty("customername", str(c, "customername"));
                out.addProperty("pbalance", before);
                out.addProperty("cbalance", balance(id));
                out.addProperty("currency_id", 1);
                return out;
            }
            case "getpendingcustomerbalances": {
                JsonArray list = new JsonArray();
                int size = Integer.parseInt(q.getOrDefault("pagesize", "100"));
                for (JsonElement l : ledger) {
                    if (!l.getAsJsonObject().get("transferred").getAsBoolean() && list.size() < size) {
                        list.add(l);
                    }
                }
                return list;
            }
            case "addcustomer": {
                String name = str(body, "customername").trim();
                if (name.isEmpty()) {
                    status = 400;
                    out.addProperty("success", false);
                    out.addProperty("message", "اسم العميل مطلوب");
                    return out;
                }
                int id = 0;
                for (JsonElement e : lists.get("getcustomers")) {
                    id = Math.max(id, e.getAsJsonObject().get("customerid").getAsInt());
                }
                JsonObject c = new JsonObject();
                c.addProperty("customerid", id + 1);
                c.addProperty("customername", name);
                c.addProperty("customermobile", str(body, "customermobile"));
                c.addProperty("customeraddress", str(body, "customeraddress"));
                lists.get("getcustomers").add(c);
                out.addProperty("success", true);
                out.addProperty("customerid", id + 1);
                out.addProperty("customername", name);
                return out;
            }
            case "addcustomerpayment": {
                int id = body.get("customerid").getAsInt();
                double amount = num(body, "amount");
                JsonObject c = customer(id);
                if (c == null || amount <= 0) {
                    status = c == null ? 404 : 400;
                    out.addProperty("message", c == null ? "العميل غير موجود" : "المبلغ غير صحيح");
                    return out;
                }
                int rectype = body.get("rectype").getAsInt();
                // rectype 1 is a receipt from the customer, any other a payment to him
                JsonObject e = entry(id, rectype == 1 ? 0 : amount, rectype == 1 ? amount : 0, body.get("paidtype").getAsInt(),
                        "CB" + (ledger.size() + 1), java.time.LocalDate.now().toString(), q.get("username"));
                out.addProperty("success", true);
                out.addProperty("rectype", rectype);
                out.addProperty("amount", amount);
                out.addProperty("serial", e.get("serial").getAsString());
                out.addProperty("customername", str(c, "customername"));
                return out;
            }
            default:
                status = 404;
                out.addProperty("message", "Not found");
                return out;
        }
    }

    /**
     * Adds a ledger entry. An entry made on the PC (serial null: a voucher "CB<seq>") waits for
     * getpendingcustomerbalances until the device confirms it; one that came from the device is
     * not sent back.
     */
    public JsonObject entry(int customer, double debt, double credit, int paidtype, String serial, String date, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("cb_seq", ledger.size() + 1);
        o.addProperty("serial", serial == null ? "CB" + (ledger.size() + 1) : serial);
        o.addProperty("delfirst", 0);
        o.addProperty("customerid", customer);
        o.addProperty("cb_date", date);
        o.addProperty("paidtype", paidtype);
        o.addProperty("debt_amount", debt);
        o.addProperty("credit_amount", credit);
        o.addProperty("open_amount", 0);
        o.addProperty("currency_id", 1);
        o.addProperty("exchange_rate", 1);
        o.addProperty("rectype", credit > 0 ? 1 : 2);
        o.addProperty("cUser", user);
        o.addProperty("deleted", false);
        o.addProperty("transferred", serial != null);
        ledger.add(o);
        return o;
    }

    private JsonObject customer(int id) {
        for (JsonElement e : lists.get("getcustomers")) {
            if (e.getAsJsonObject().get("customerid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject product(String pid) {
        for (JsonElement e : lists.get("sync")) {
            if (pid.equals(str(e.getAsJsonObject(), "products_id"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The user a "Bearer" token was signed for, or null when it is missing, forged or expired. */
    private String userOf(String authorization) {
        try {
            String[] parts = authorization.substring("Bearer ".length()).trim().split("\\.");
            if (!b64(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
                return null;
            }
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return payload.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? payload.get("sub").getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** Starts the stand-in (port from the first argument, else a free one) with one user, admin/1234, and prints its address. */
    public static void main(String[] args) throws IOException {
        PcServerStandIn standIn = new PcServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        standIn.users.put("admin", "1234");
        standIn.admins.add("admin");
        System.out.println("PC server stand-in at " + standIn.url() + " (user admin, password 1234)");
    }
}
