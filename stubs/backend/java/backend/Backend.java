// Backend replacement for the servers the app talks to, for runs and tests on this machine. Over
// HTTP on 127.0.0.1 it serves the notification service (POST register, POST {MessageType}) and the
// sales monitor (GET monitor/web/monitor/api, from stubs/backend/sales.csv and monitor.json); it
// registers clients of the shops in stubs/backend/shops.json, creates their jabber accounts on the
// local Prosody (stubs/prosody) and relays their messages as JSON over XMPP to the other clients of
// the same shop. A CashRegisterMessageRequest is answered over XMPP with a CashRegisterMessageResponse
// built from the shop's registers in stubs/backend/cashregisters.json. Run it by itself with:
// mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend [-Dexec.args=PORT]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

public class Backend {

    public static final String PROTOCOL = "1.0";
    public static final String XMPP_DOMAIN = "localhost";

    /** A registered client: the device that scanned a shop's code. */
    public static class Client {
        public String clientId, secureKey, networkId, shopId, jabberId, jabberPasswd;
    }

    private final Path dataDir;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private JsonObject cashRegisters;
    /** The backend's own jabber account, new for each instance: Prosody may keep older ones. */
    private final String backendUser = "backend-" + token(4);
    private final String backendPassword = token(8);
    private XMPPTCPConnection xmpp;
    private int nextClientId = 1001;

    public Backend(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Paths.get("stubs/backend"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend listening on " + backend.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (xmpp != null) {
            xmpp.disconnect();
        }
    }

    /** The endpoint to store in the app's preferences, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** What the server was asked, one "METHOD path?query" line per request. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The messages clients posted, as received. */
    public synchronized List<JsonObject> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized List<Client> getClients() {
        return new ArrayList<>(clients.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        }
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/monitor/web/monitor/api")) {
                monitor(exchange, query(exchange.getRequestURI().getRawQuery()));
            } else if ("POST".equals(exchange.getRequestMethod()) && "register".equals(name)) {
                register(exchange, readJson(exchange));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                message(exchange, name, readJson(exchange));
            } else {
                reply(exchange, 404, status("ERROR", "Nie znaleziono: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, status("ERROR", String.valueOf(e)));
        }
    }

    private void register(HttpExchange exchange, JsonObject request) throws Exception {
        String code = request.has("hashNSC")
                ? new String(Base64.getDecoder().decode(request.get("hashNSC").getAsString()), StandardCharsets.UTF_8) : "";
        JsonObject shop = findShop(code);
        if (shop == null) {
            JsonObject error = status("ERROR", "Nieznany kod sklepu");
            JsonObject badFields = new JsonObject();
            badFields.addProperty("hashNSC", code);
            error.add("badFields", badFields);
            reply(exchange, 400, error);
            return;
        }
        Client client = register(shop);
        JsonObject response = gson.toJsonTree(client).getAsJsonObject();
        response.addProperty("status", "OK");
        response.addProperty("protocol", PROTOCOL);
        reply(exchange, 200, response);
    }

    /** Registers a new client of the shop with the given code, or returns null for an unknown code. */
    public Client register(String shopCode) throws Exception {
        JsonObject shop = findShop(shopCode);
        return shop == null ? null : register(shop);
    }

    private Client register(JsonObject shop) throws Exception {
        Client client = new Client();
        client.secureKey = token(16);
        client.networkId = shop.get("networkId").getAsString();
        client.shopId = shop.get("shopId").getAsString();
        client.jabberPasswd = token(8);
        while (client.jabberId == null) {
            synchronized (this) {
                client.clientId = String.valueOf(nextClientId++);
            }
            try {
                createAccount("client" + client.clientId, client.jabberPasswd);
                client.jabberId = "client" + client.clientId + "@" + XMPP_DOMAIN;
            } catch (XMPPException.XMPPErrorException taken) {
                // an account left on Prosody by an earlier run of the backend
            }
        }
        synchronized (this) {
            clients.put(client.clientId, client);
        }
        return client;
    }

    private void message(HttpExchange exchange, String type, JsonObject message) throws Exception {
        Client sender;
        synchronized (this) {
            sender = clients.get(string(message, "clientId"));
        }
        if (sender == null || !sender.secureKey.equals(string(message, "secureKey"))) {
            reply(exchange, 401, status("ERROR", "Brak autoryzacji"));
            return;
        }
        synchronized (this) {
            messages.add(message.deepCopy());
        }
        if ("CashRegisterMessageRequest".equals(type)) {
            send(sender.jabberId, cashRegisterResponse(sender, message).toString());
        } else if (!"Autotest".equals(type)) {
            // The secure key stays with the server.
            message.remove("secureKey");
            for (Client client : getClients()) {
                if (client != sender && client.networkId.equals(sender.networkId) && client.shopId.equals(sender.shopId)) {
                    send(client.jabberId, message.toString());
                }
            }
        }
        reply(exchange, 200, status("OK", null));
    }

    // --- cash registers ---

    /**
     * Answers a request for the sender's shop: "Synchronize" marks the register in the request's
     * text (or all of them when it is empty, which the app sends as "message") as synchronized;
     * every request gets the registers' state.
     */
    private synchronized JsonObject cashRegisterResponse(Client sender, JsonObject request) throws IOException {
        if (cashRegisters == null) {
            cashRegisters = readFile("cashregisters.json").getAsJsonObject();
        }
        JsonArray registers = cashRegisters.getAsJsonArray(sender.networkId + "/" + sender.shopId);
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String number = string(request, "message");
        JsonArray list = new JsonArray();
        double[] summaryGross = new double[0];
        int bills = 0;
        for (JsonElement element : registers == null ? new JsonArray() : registers) {
            JsonObject register = element.getAsJsonObject();
            if ("Synchronize".equals(string(request, "title"))
                    && (number == null || number.isEmpty() || "message".equals(number) || number.equals(register.get("number").getAsString()))) {
                register.addProperty("synchronizationStatus", "zsynchronizowana " + now);
            }
            JsonArray perHour = register.getAsJsonArray("grossPerHour");
            if (summaryGross.length < perHour.size()) {
                summaryGross = Arrays.copyOf(summaryGross, perHour.size());
            }
            for (int i = 0; i < perHour.size(); i++) {
                summaryGross[i] += perHour.get(i).getAsDouble();
            }
            bills += register.get("billAmount").getAsInt();
            JsonObject cashRegister = new JsonObject();
            cashRegister.addProperty("cashRegisterNumber", register.get("number").getAsString());
            cashRegister.addProperty("cashRegisterName", register.get("name").getAsString());
            cashRegister.addProperty("cashRegisterCashState", register.get("cashState").getAsDouble());
            cashRegister.addProperty("cashRegisterBillAmount", register.get("billAmount").getAsInt());
            cashRegister.addProperty("cashRegisterUptime", register.get("uptime").getAsString() + ":000");
            cashRegister.addProperty("synchronizationStatus", register.get("synchronizationStatus").getAsString());
            cashRegister.addProperty("loggedCashier", register.get("loggedCashier").getAsString());
            cashRegister.addProperty("loggedCashierTime", register.get("loggedCashierTime").getAsString() + ":000");
            cashRegister.add("graphData", hourlyGraph(toArray(perHour)));
            list.add(cashRegister);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("name", "Sklep " + sender.shopId);
        summary.addProperty("storeId", Integer.parseInt(sender.shopId));
        summary.addProperty("grossValue", Arrays.stream(summaryGross).sum());
        summary.addProperty("clientsCount", bills);
        summary.add("cashRegisterList", list);
        summary.add("graphData", hourlyGraph(summaryGross));

        JsonObject response = new JsonObject();
        response.addProperty("protocol", PROTOCOL);
        response.addProperty("type", "CashRegisterMessageResponse");
        response.addProperty("title", string(request, "title"));
        response.addProperty("message", string(request, "message"));
        response.addProperty("clientId", "0");
        response.addProperty("networkId", sender.networkId);
        response.addProperty("shopId", sender.shopId);
        response.addProperty("refMessageId", string(request, "messageId"));
        response.addProperty("messageId", "0-" + System.nanoTime());
        response.addProperty("creationTime", now + ":000");
        response.add("cashRegisterSummary", summary);
        return response;
    }

    /** Graph points at full hours from 8:00 today, one per value. */
    private static JsonArray hourlyGraph(double[] grossPerHour) {
        JsonArray graph = new JsonArray();
        for (int i = 0; i < grossPerHour.length; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("date", LocalDate.now().atTime(8 + i, 0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + ":000");
            point.addProperty("grossValue", grossPerHour[i]);
            graph.add(point);
        }
        return graph;
    }

    private static double[] toArray(JsonArray numbers) {
        double[] values = new double[numbers.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = numbers.get(i).getAsDouble();
        }
        return values;
    }

    // --- sales monitor ---

    /**
     * The stores' sales summed over every day of the range, one Monitor per store after the total
     * of all stores (storeId 0), with their hourly graph data, a page at a time.
     */
    private void monitor(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject login = readFile("monitor.json").getAsJsonObject();
        String expected = "Basic " + Base64.getEncoder().encodeToString((login.get("user").getAsString() + ":"
                + login.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, status("ERROR", "Brak autoryzacji"));
            return;
        }
        LocalDate start = LocalDate.parse(query.get("MonitorForm[startDate]"));
        LocalDate end = LocalDate.parse(query.get("MonitorForm[endDate]"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("per-page", "20"));

        Map<Integer, Sales> stores = new TreeMap<>();
        stores.put(0, new Sales(0, "Wszystkie sklepy"));
        for (String line : Files.readAllLines(dataDir.resolve("sales.csv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split(";");
            int storeId = Integer.parseInt(f[0]);
            stores.computeIfAbsent(storeId, id -> new Sales(id, f[1]));
            for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
                LocalDateTime hour = day.atTime(Integer.parseInt(f[2]), 0);
                for (Sales sales : new Sales[]{stores.get(storeId), stores.get(0)}) {
                    sales.add(hour, Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]),
                            Double.parseDouble(f[6]), Integer.parseInt(f[7]));
                }
            }
        }
        List<Sales> all = new ArrayList<>(stores.values());
        int pageCount = (all.size() + perPage - 1) / perPage;
        JsonArray monitors = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            monitors.add(all.get(i).toJson());
        }
        exchange.getResponseHeaders().add("X-Pagination-Current-Page", String.valueOf(page));
        exchange.getResponseHeaders().add("X-Pagination-Page-Count", String.valueOf(pageCount));
        exchange.getResponseHeaders().add("X-Pagination-Total-Count", String.valueOf(all.size()));
        exchange.getResponseHeaders().add("X-Pagination-Per-Page", String.valueOf(perPage));
        reply(exchange, 200, monitors);
    }

    /** One store's sales: totals and one graph point per hour. */
    private static class Sales {
        final int storeId;
        final String name;
        final Map<LocalDateTime, double[]> hours = new TreeMap<>();

        Sales(int storeId, String name) {
            this.storeId = storeId;
            this.name = name;
        }

        void add(LocalDateTime hour, double gross, double net, double netSell, double margin, int clients) {
            double[] sums = hours.computeIfAbsent(hour, h -> new double[5]);
            sums[0] += gross;
            sums[1] += net;
            sums[2] += netSell;
            sums[3] += margin;
            sums[4] += clients;
        }

        JsonObject toJson() {
            double[] total = new double[5];
            double maxGross = 0;
            LocalDateTime maxTime = null;
            JsonArray graphData = new JsonArray();
            for (Map.Entry<LocalDateTime, double[]> hour : hours.entrySet()) {
                double[] v = hour.getValue();
                for (int i = 0; i < total.length; i++) {
                    total[i] += v[i];
                }
                if (v[0] > maxGross) {
                    maxGross = v[0];
                    maxTime = hour.getKey();
                }
                JsonObject point = values(v);
                point.addProperty("date", hour.getKey().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
                graphData.add(point);
            }
            JsonObject monitor = values(total);
            monitor.addProperty("storeId", storeId);
            monitor.addProperty("name", name);
            monitor.addProperty("maxGrossValue", round(maxGross));
            monitor.addProperty("maxTime", maxTime == null ? "" : maxTime.format(DateTimeFormatter.ofPattern("HH:mm")));
            monitor.add("graphData", graphData);
            return monitor;
        }

        private static JsonObject values(double[] v) {
            JsonObject values = new JsonObject();
            values.addProperty("grossValue", round(v[0]));
            values.addProperty("netValue", round(v[1]));
            values.addProperty("netValueSell", round(v[2]));
            values.addProperty("netMargin", round(v[3]));
            values.addProperty("netMarginPercent", v[2] == 0 ? 0 : v[3] / v[2]);
            values.addProperty("clientsCount", (int) v[4]);
            values.addProperty("avgCartValue", v[4] == 0 ? 0 : round(v[0] / v[4]));
            return values;
        }

        private static double round(double value) {
            return Math.round(value * 100) / 100.0;
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private JsonObject findShop(String code) throws IOException {
        for (JsonElement shop : readFile("shops.json").getAsJsonArray()) {
            if (shop.getAsJsonObject().get("code").getAsString().equals(code)) {
                return shop.getAsJsonObject();
            }
        }
        return null;
    }

    // --- XMPP ---

    private XMPPTCPConnectionConfiguration configuration(String user, String password) throws IOException {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(JidCreate.domainBareFrom(XMPP_DOMAIN))
                .setHost("127.0.0.1")
                .setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        if (user != null) {
            builder.setUsernameAndPassword(user, password);
        }
        return builder.build();
    }

    /** Creates an account on the local Prosody by in-band registration. */
    private void createAccount(String user, String password) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(configuration(null, null));
        try {
            connection.connect();
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.sensitiveOperationOverInsecureConnection(true);
            accountManager.createAccount(Localpart.from(user), password);
        } finally {
            connection.disconnect();
        }
    }

    /** Sends a chat message from the backend's own account, logging it in on first use. */
    private synchronized void send(String jabberId, String body) throws Exception {
        if (xmpp == null || !xmpp.isAuthenticated()) {
            try {
                createAccount(backendUser, backendPassword);
            } catch (XMPPException.XMPPErrorException alreadyThere) {
                // created before the connection was lost
            }
            xmpp = new XMPPTCPConnection(configuration(backendUser, backendPassword));
            xmpp.connect();
            xmpp.login();
        }
        Message message = new Message(JidCreate.entityBareFrom(jabberId), body);
        message.setType(Message.Type.chat);
        xmpp.sendStanza(message);
    }

    // --- helpers ---

    private JsonObject readJson(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private JsonElement readFile(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static JsonObject status(String status, String errorMsg) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("protocol", PROTOCOL);
        if (errorMsg != null) {
            response.addProperty("errorMsg", errorMsg);
        }
        return response;
    }

    private void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String token(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
