/*
 * BackendStandIn: a small working stand-in for the app's HTTP backend, for local runs and tests.
 * It is NOT the real service. It keeps accounts, credits, numbers, conversations and their logs,
 * blacklists, number settings, promo/referral codes, share info and push tokens in memory,
 * works out every answer from what was sent, and forgets everything when it stops.
 * JDK only (com.sun.net.httpserver). It binds to 127.0.0.1 only.
 *
 *   java stubs/backend/standin/BackendStandIn.java [port]      (port 0 = any free port)
 *   BackendStandIn s = BackendStandIn.start(0); int port = s.port(); ...; s.stop();
 *
 * Routes match on the END of the request path, so any prefix works: point the Retrofit base at
 * http://127.0.0.1:PORT/api/ and the full URLs at http://127.0.0.1:PORT/script25/google/guest.php,
 * .../script25/app/registertoken.php, etc. Parameters come from the query string merged with an
 * x-www-form-urlencoded or multipart/form-data body. Repeated keys (networks[]) are kept.
 * Dates are "yyyy-MM-dd HH:mm:ss", US/Eastern wall time.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    // ---------------------------------------------------------------- rules and seed data
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final ZoneId EASTERN = ZoneId.of("US/Eastern");
    static final int START_CREDITS = 10, TEXT_COST = 1, MMS_COST = 2, CALL_MIN_CREDITS = 1,
            INTL_CALL_COST = 3, REFERRAL_BONUS = 10, NUMBER_DAYS = 30;
    static final Map<String, Integer> PROMO_CODES = Map.of("PROMO10", 10, "PROMO50", 50);
    static final List<String> PROFANITY = List.of("fuck", "shit", "bitch", "asshole");
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    /** One kind of number a country offers (NumberCountry.NumberType). */
    record NumType(String param, String label, boolean status, String message, List<Integer> codes) {}
    record NumCountry(String code, String name, String phoneCode, NumType local, NumType mobile, NumType tollFree) {}

    static final List<NumCountry> NUMBER_COUNTRIES = List.of(
            new NumCountry("US", "United States", "+1",
                    new NumType("local", "Local", true, "", List.of(212, 415, 312)),
                    new NumType("mobile", "Mobile", false, "Mobile numbers are not offered in United States", List.of()),
                    new NumType("toll-free", "Toll-free", true, "", List.of(800, 888, 877))),
            new NumCountry("CA", "Canada", "+1",
                    new NumType("local", "Local", true, "", List.of(416, 604)),
                    new NumType("mobile", "Mobile", false, "Mobile numbers are not offered in Canada", List.of()),
                    new NumType("toll-free", "Toll-free", true, "", List.of(800, 888))),
            new NumCountry("GB", "United Kingdom", "+44",
                    new NumType("local", "Local", true, "", List.of(20, 161)),
                    new NumType("mobile", "Mobile", true, "", List.of(7)),
                    new NumType("toll-free", "Toll-free", true, "", List.of(800))));
    /** country + area code -> locality, region, postal code. */
    static final Map<String, String[]> AREAS = Map.of(
            "US212", new String[]{"New York", "NY", "10001"}, "US415", new String[]{"San Francisco", "CA", "94102"},
            "US312", new String[]{"Chicago", "IL", "60601"}, "CA416", new String[]{"Toronto", "ON", "M5H"},
            "CA604", new String[]{"Vancouver", "BC", "V6B"}, "GB20", new String[]{"London", "England", "EC1A"},
            "GB161", new String[]{"Manchester", "England", "M1"});
    /** countries.php: code, name, phone code. */
    static final String[][] CALL_COUNTRIES = {{"US", "United States", "+1"}, {"CA", "Canada", "+1"},
            {"GB", "United Kingdom", "+44"}, {"AU", "Australia", "+61"}, {"DE", "Germany", "+49"}};
    static final String[] STICKERS = {"wave", "thumbs-up"};

    // ---------------------------------------------------------------- model
    static final class Account {
        final String id; String pass, email; int credits, adsCount, referrals;
        boolean guest, paid, referralClaimed;
        final List<Num> numbers = new ArrayList<>();
        final Set<String> blacklist = new LinkedHashSet<>(), tokens = new LinkedHashSet<>(), usedPromos = new HashSet<>();
        final Map<String, boolean[]> settings = new HashMap<>(); // number -> {voicemail, record, forward}
        final List<Log> logs = new ArrayList<>();
        Account(String id, String pass) { this.id = id; this.pass = pass; }
        /** Trial until something was bought; a guest's trial ends when the credits run out. */
        boolean trial() { return !paid && !(guest && credits <= 0); }
        Map<String, Object> user() { return obj("credits", credits, "trial", trial(), "guest", guest, "ads_count", adsCount); }
        String shareCode() { return "R" + id; }
    }

    static final class Num {
        String number, friendly, country, region, postal, locality, serviceType, type = "user";
        LocalDateTime expires; boolean canceled;
        Map<String, Object> toMap() {
            String msg = "user".equals(type) ? "Free number until " + fmt(expires) + ". Subscribe to keep it."
                    : canceled ? "Subscription canceled; the number works until " + fmt(expires) : "Renews on " + fmt(expires);
            return obj("servicephone", number, "friendlyname", friendly, "expiredate", fmt(expires), "country_code", country,
                    "region", region, "postal_code", postal, "locality", locality, "service_type", serviceType, "type", type,
                    "message", msg, "subscribe_ready", !canceled, "canceled", canceled);
        }
    }

    static final class Log {
        long id; String status, target, service, direction, when, text, answer, mime, url, scenario;
        Map<String, Object> toMap() {
            return obj("logid", String.valueOf(id), "status", status, "target", target, "service", service, "direction", direction,
                    "when", when, "text", text, "answer", answer, "mime", mime, "url", url, "scenario", scenario);
        }
    }

    record Purchase(String user, String sku, String payload) {}
    record Media(String type, byte[] bytes) {}
    record Part(String filename, String contentType, byte[] data) {}
    record Resp(int code, String type, byte[] body) {}

    static final class Req {
        String path, host; final Map<String, List<String>> params = new LinkedHashMap<>(); final Map<String, Part> files = new HashMap<>();
        String p(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
    }

    /** A refused request: http 200 = envelope error (success:false), otherwise {"error":true,...} with that status. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int http; final String type;
        Fail(int http, String type, String message) { super(message); this.http = http; this.type = type; }
    }
    static Fail fail(String type, String message) { return new Fail(200, type, message); }

    // ---------------------------------------------------------------- state
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> userByEmail = new HashMap<>();
    private final Map<Long, Purchase> purchases = new HashMap<>();
    private final Map<String, Long> creditedTokens = new HashMap<>(); // purchaseToken -> purchase id
    private final Map<String, Media> media = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUser = 100001, nextLog = 1, nextPurchase = 5001, nextMedia = 1, nextToken = 1, nextFeedback = 1;
    private final Map<String, Function<Req, Resp>> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    private BackendStandIn() {
        // Longer suffixes first: "/numbers/countries.php" must win over "/countries.php".
        routes.put("/numbers/countries.php", this::numberCountries);
        routes.put("/numbers/search.php", this::searchNumbers);
        routes.put("/numbers/getnumbers.php", this::getNumbers);
        routes.put("/numbers/getsettings.php", this::getSettings);
        routes.put("/numbers/updatesettings.php", this::updateSettings);
        routes.put("/calls/twilio/accessToken.php", this::accessToken);
        routes.put("/guest.php", this::guest);
        routes.put("/signin.php", this::signIn);
        routes.put("/registertoken.php", this::registerToken);
        routes.put("/countries.php", this::countries);
        routes.put("/sendmmsv3.php", this::sendMms);
        routes.put("/sendv2.php", this::sendText);
        routes.put("/sendstickerv2.php", this::sendSticker);
        routes.put("/purchase.php", this::purchasePayload);
        routes.put("/inapp.php", r -> submitPurchase(r, false));
        routes.put("/inapp_subscription.php", r -> submitPurchase(r, true));
        routes.put("/checkcall.php", this::checkCall);
        routes.put("/checktarget.php", this::checkTarget);
        routes.put("/share.php", this::share);
        routes.put("/referral.php", this::referral);
        routes.put("/getlogsv2.php", this::conversationList);
        routes.put("/getlogstargetv2.php", this::conversationLogs);
        routes.put("/delconversation.php", this::deleteConversation);
        routes.put("/blacklist.php", this::blacklistEndpoint);
        routes.put("/apply_code.php", this::applyCode);
        routes.put("/feedback.php", r -> textReport(r, "Feedback"));
        routes.put("/stickers.json", this::stickers);
    }

    // ---------------------------------------------------------------- lifecycle
    public static void main(String[] args) throws IOException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("BackendStandIn listening on http://127.0.0.1:" + s.port() + "/");
    }

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn s = new BackendStandIn();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    // ---------------------------------------------------------------- test accessors
    /** Creates an account (guest or not) with the given credits and one reserved number; returns its user id. */
    public synchronized String createAccount(boolean guest, int credits) { Account a = newAccount(guest); a.credits = credits; return a.id; }
    public synchronized String password(String user) { return acct(user).pass; }
    public synchronized int credits(String user) { return acct(user).credits; }
    public synchronized void setCredits(String user, int credits) { acct(user).credits = credits; }
    /** Adds a log to a user's conversation with target (direction "incoming" or "outgoing"); returns its logid. */
    public synchronized long addLog(String user, String target, String direction, String text) {
        Account a = acct(user);
        String svc = a.numbers.isEmpty() ? "" : a.numbers.get(0).number;
        return log(a, target, svc, direction, "incoming".equals(direction) ? "delivered" : "sent", text, "atext", null, null).id;
    }
    /** The user's logs, oldest first, as the ConversationItem maps the API returns. */
    public synchronized List<Map<String, Object>> logs(String user) { return acct(user).logs.stream().map(Log::toMap).toList(); }
    public synchronized List<String> blacklist(String user) { return new ArrayList<>(acct(user).blacklist); }
    public synchronized List<String> tokens(String user) { return new ArrayList<>(acct(user).tokens); }
    public synchronized List<String> numbers(String user) { return acct(user).numbers.stream().map(n -> n.number).toList(); }
    /** Gives the user a reserved number valid for daysValid days (negative = already expired). */
    public synchronized void addNumber(String user, String number, int daysValid) {
        Num n = describe(number, "US", "local"); n.expires = now().plusDays(daysValid); acct(user).numbers.add(n);
    }
    /** voicemail/record/forward of one of the user's numbers. */
    public synchronized Map<String, Object> settings(String user, String number) { return settingsMap(settingsOf(acct(user), number)); }
    /** Feedback texts received, in order. */
    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

    private Account acct(String user) {
        Account a = accounts.get(user);
        if (a == null) throw new IllegalArgumentException("no account " + user);
        return a;
    }

    // ---------------------------------------------------------------- HTTP plumbing
    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = parse(ex);
            resp = route(r);
        } catch (Throwable t) {
            resp = json(500, obj("success", false, "error", obj("type", "SERVER", "message", String.valueOf(t))));
        }
        boolean textual = resp.type().startsWith("text/") || resp.type().endsWith("json");
        ex.getResponseHeaders().set("Content-Type", resp.type() + (textual ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(resp.code(), resp.body().length == 0 ? -1 : resp.body().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(resp.body()); }
    }

    private synchronized Resp route(Req r) {
        try {
            int m = r.path.lastIndexOf("/media/");
            if (m >= 0) {
                Media md = media.get(r.path.substring(m + 7));
                return md == null ? json(404, obj("error", true, "message", "No media " + r.path)) : new Resp(200, md.type(), md.bytes());
            }
            for (Map.Entry<String, Function<Req, Resp>> e : routes.entrySet())
                if (r.path.endsWith(e.getKey())) return e.getValue().apply(r);
            if (r.path.endsWith(".gif")) return new Resp(200, "image/gif", GIF); // stickers, flags, ad images
            return json(404, obj("success", false, "error", obj("type", "NOT_FOUND", "message", "No endpoint for " + r.path)));
        } catch (Fail f) {
            return f.http == 200 ? err(f.type, f.getMessage()) : json(f.http, obj("error", true, "type", f.type, "message", f.getMessage()));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/x-www-form-urlencoded")) parseForm(r, new String(body, StandardCharsets.UTF_8));
        else if (ct.startsWith("multipart/form-data")) parseMultipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        return r;
    }

    static void parseForm(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.add(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static void parseMultipart(Req r, byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            int end = indexOf(body, next, hdrEnd + 4);
            if (end < 0) break;
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, end);
            String name = header(headers, "name"), filename = header(headers, "filename");
            Matcher ctm = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(filename, ctm.find() ? ctm.group(1) : null, data));
                else r.add(name, new String(data, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
    }

    static String header(String headers, String attr) {
        Matcher m = Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- response helpers
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Resp json(int code, Object o) { return new Resp(code, "application/json", toJson(o).getBytes(StandardCharsets.UTF_8)); }
    static Resp text(String s) { return new Resp(200, "text/plain", s.getBytes(StandardCharsets.UTF_8)); }
    /** BaseApiResponse envelope; data is left out when null (BaseApiResponse<Void>). */
    static Resp ok(Object data) { Map<String, Object> m = obj("success", true); if (data != null) m.put("data", data); return json(200, m); }
    static Resp err(String type, String message) { return json(200, obj("success", false, "error", obj("type", type, "message", message))); }
    /** GenericResponse {"result":[{message, info}]}. */
    static Map<String, Object> generic(String message, String info) { return obj("result", List.of(obj("message", message, "info", info))); }

    static String toJson(Object o) { StringBuilder sb = new StringBuilder(); write(sb, o); return sb.toString(); }
    static void write(StringBuilder sb, Object o) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            sb.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(','); first = false;
                write(sb, String.valueOf(e.getKey())); sb.append(':'); write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('['); boolean first = true;
            for (Object x : c) { if (!first) sb.append(','); first = false; write(sb, x); }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\""); case '\\' -> sb.append("\\\\"); case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r"); case '\t' -> sb.append("\\t");
                    default -> { if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch); }
                }
            }
            sb.append('"');
        }
    }

    /** Minimal JSON reader for the Play purchase data and purchase payloads. */
    static final class JsonIn {
        final String s; int i;
        JsonIn(String s) { this.s = s; }
        static Object parse(String s) {
            JsonIn p = new JsonIn(s); Object v = p.value(); p.ws();
            if (p.i != s.length()) throw new IllegalArgumentException("trailing data at " + p.i);
            return v;
        }
        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        void expect(char c) { if (!eat(c)) throw new IllegalArgumentException("expected '" + c + "' at " + i); }
        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++; Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
                expect('}'); return m;
            }
            if (c == '[') {
                i++; List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                expect(']'); return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (st == i) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            String n = s.substring(st, i);
            try { return Long.parseLong(n); } catch (NumberFormatException e) { return Double.parseDouble(n); }
        }
        String string() {
            if (s.charAt(i) != '"') throw new IllegalArgumentException("expected string at " + i);
            i++; StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }
    }

    // ---------------------------------------------------------------- small helpers
    static LocalDateTime now() { return LocalDateTime.now(EASTERN).withNano(0); }
    static String fmt(LocalDateTime t) { return t == null ? null : DATE.format(t); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
    static int intParam(Req r, String k, int def) {
        try { return blank(r.p(k)) ? def : Integer.parseInt(r.p(k).trim()); }
        catch (NumberFormatException e) { throw fail("INVALID_PARAM", k + " must be a number"); }
    }
    static Long longParam(Req r, String k, Long def) {
        try { return blank(r.p(k)) ? def : Long.valueOf(r.p(k).trim()); }
        catch (NumberFormatException e) { throw fail("INVALID_PARAM", k + " must be a number"); }
    }
    static String require(Req r, String k) {
        String v = r.p(k);
        if (blank(v)) throw fail("MISSING_PARAM", "Missing " + k);
        return v.trim();
    }
    /** US/Canada: "+1...", or without "+" starting with 1 or 10 digits long. */
    static boolean nanp(String to) {
        String t = to.trim(), d = digits(t);
        return t.startsWith("+1") || (!t.startsWith("+") && (d.startsWith("1") || d.length() == 10));
    }
    static boolean blocked(Account a, String to) {
        String d = digits(to);
        return a.blacklist.stream().anyMatch(b -> b.equals(to) || (!d.isEmpty() && digits(b).equals(d)));
    }
    String base(Req r) { return "http://" + (r.host != null ? r.host : "127.0.0.1:" + port()) + "/"; }

    /** user/pass must name an account: envelope endpoints answer success:false, type AUTH. */
    private Account auth(Req r) {
        Account a = accounts.get(r.p("user"));
        if (a == null || !a.pass.equals(r.p("pass"))) throw fail("AUTH", "Wrong user or password");
        return a;
    }
    /** Same check for endpoints without the envelope: HTTP 401. */
    private Account authPlain(Req r) {
        try { return auth(r); } catch (Fail f) { throw new Fail(401, f.type, f.getMessage()); }
    }

    private Account newAccount(boolean guest) {
        String id = String.valueOf(nextUser++);
        byte[] b = new byte[8];
        random.nextBytes(b);
        Account a = new Account(id, HexFormat.of().formatHex(b));
        a.guest = guest;
        a.credits = START_CREDITS;
        a.adsCount = 3;
        accounts.put(id, a);
        List<String> free = search("US", "local", "", id);
        if (!free.isEmpty()) {
            Num n = describe(free.get(0), "US", "local");
            n.expires = now().plusDays(NUMBER_DAYS);
            a.numbers.add(n);
        }
        return a;
    }

    private Log log(Account a, String target, String service, String direction, String status, String text,
                    String scenario, String mime, String url) {
        Log l = new Log();
        l.id = nextLog++; l.target = target; l.service = service; l.direction = direction; l.status = status;
        l.text = text; l.scenario = scenario; l.mime = mime; l.url = url; l.when = fmt(now());
        a.logs.add(l);
        return l;
    }

    static <T> List<T> page(List<T> l, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), l.size());
        return l.subList(from, Math.min(l.size(), from + Math.max(limit, 0)));
    }

    // ---------------------------------------------------------------- numbers
    static NumCountry numberCountry(String code) {
        return NUMBER_COUNTRIES.stream().filter(c -> c.code().equalsIgnoreCase(code == null ? "US" : code)).findFirst().orElse(null);
    }
    static NumType numType(NumCountry c, String type) {
        if (c == null) return null;
        for (NumType t : List.of(c.local(), c.mobile(), c.tollFree())) if (t.param().equalsIgnoreCase(type == null ? "local" : type)) return t;
        return null;
    }
    private Num findNumber(String number) {
        String d = digits(number);
        for (Account a : accounts.values()) for (Num n : a.numbers) if (digits(n.number).equals(d)) return n;
        return null;
    }
    private static Num own(Account a, String number) {
        String d = digits(number);
        return a.numbers.stream().filter(n -> digits(n.number).equals(d)).findFirst().orElse(null);
    }

    /** Up to 10 free numbers of the country and type; each one contains the digits of contains. */
    private List<String> search(String country, String type, String contains, String salt) {
        NumCountry c = numberCountry(country);
        NumType t = numType(c, type);
        if (t == null || !t.status()) return List.of();
        String cc = digits(c.phoneCode()), d = digits(contains);
        int len = 10;
        if (d.length() > len && d.startsWith(cc)) d = d.substring(cc.length());
        if (d.length() > len) return List.of();
        Random rnd = new Random(Objects.hash(c.code(), t.param(), d, salt));
        LinkedHashSet<String> out = new LinkedHashSet<>();
        final String want = d;
        boolean startsWithCode = t.codes().stream().anyMatch(code -> want.startsWith(String.valueOf(code)));
        for (int i = 0; i < 200 && out.size() < 10; i++) {
            String code = String.valueOf(t.codes().get(i % t.codes().size()));
            StringBuilder sb = new StringBuilder(code);
            while (sb.length() < len) sb.append(sb.length() == code.length() ? 2 + rnd.nextInt(8) : rnd.nextInt(10));
            int pos = d.length() == len || startsWithCode ? 0 : code.length() + d.length() <= len ? code.length() : len - d.length();
            sb.replace(pos, pos + d.length(), d);
            String e164 = "+" + cc + sb;
            if (findNumber(e164) == null) out.add(e164);
        }
        return new ArrayList<>(out);
    }

    /** Number record (friendly name, area) for an E.164 number of the country and type. */
    static Num describe(String e164, String country, String type) {
        NumCountry c = numberCountry(country);
        if (c == null) c = NUMBER_COUNTRIES.get(0);
        Num n = new Num();
        n.number = e164.startsWith("+") ? e164 : "+" + digits(e164);
        n.country = c.code();
        n.serviceType = numType(c, type) != null ? numType(c, type).param() : "local";
        String cc = digits(c.phoneCode()), nat = digits(n.number);
        nat = nat.startsWith(cc) ? nat.substring(cc.length()) : nat;
        n.friendly = "1".equals(cc) && nat.length() == 10
                ? "(" + nat.substring(0, 3) + ") " + nat.substring(3, 6) + "-" + nat.substring(6) : c.phoneCode() + " " + nat;
        for (int l = 3; l >= 1; l--) {
            String[] area = nat.length() >= l ? AREAS.get(c.code() + nat.substring(0, l)) : null;
            if (area != null && "local".equals(n.serviceType)) { n.locality = area[0]; n.region = area[1]; n.postal = area[2]; break; }
        }
        return n;
    }

    /** The number a message goes out from: the one sent (must be the user's, not expired) or the first valid one. */
    private String service(Account a, String number) {
        LocalDateTime now = now();
        if (!blank(number)) {
            Num n = own(a, number);
            if (n == null) throw fail("INVALID_NUMBER", number + " is not one of your numbers");
            if (n.expires.isBefore(now)) throw fail("NUMBER_EXPIRED", "Your number " + n.number + " expired on " + fmt(n.expires));
            return n.number;
        }
        for (Num n : a.numbers) if (!n.expires.isBefore(now)) return n.number;
        throw fail("NUMBER_EXPIRED", a.numbers.isEmpty() ? "You have no number to send from" : "Your number has expired");
    }

    /** Texts and picture messages: not to blacklisted targets, only to US/Canada. */
    private static void checkReach(Account a, String to) {
        if (blocked(a, to)) throw fail("BLOCKED", to + " is on your blacklist");
        if (!nanp(to)) throw fail("NOT_SUPPORTED", "Messages go only to US/Canada numbers; " + to + " can only be called");
    }

    /** Too few credits: GUEST_ENDED for a guest (who must sign in to buy), NO_CREDITS otherwise. */
    private static void checkCredits(Account a, int cost) {
        if (a.credits < cost)
            throw a.guest ? fail("GUEST_ENDED", "Your free trial has ended. Sign in to continue.")
                    : fail("NO_CREDITS", "This needs " + cost + " credit(s); you have " + a.credits);
    }

    private boolean[] settingsOf(Account a, String number) {
        Num n = own(a, number);
        if (n == null) throw fail("INVALID_NUMBER", number + " is not one of your numbers");
        return a.settings.computeIfAbsent(n.number, k -> new boolean[]{true, false, false});
    }
    private static Map<String, Object> settingsMap(boolean[] s) {
        return obj("voicemail", s[0], "record", s[1], "forward", s[2], "voicemail_url", null, "forward_to", null,
                "forward_status", s[2] ? 1 : 0, "forward_price", s[2] ? 1 : null);
    }

    // ---------------------------------------------------------------- endpoints: accounts
    private Resp guest(Req r) {
        Account a = newAccount(true);
        return ok(obj("user", a.id, "pass", a.pass));
    }

    /** Google token sign-in: the same idToken (by its email) always maps to the same account. */
    private Resp signIn(Req r) {
        String idToken = r.p("idToken");
        if (blank(idToken)) throw new Fail(400, "MISSING_PARAM", "Missing idToken");
        String email = emailFrom(idToken.trim());
        Account a = accounts.get(userByEmail.get(email));
        String message = "Signed in";
        if (a == null) {
            Account old = accounts.get(r.p("oldUserId"));
            if (old != null && old.guest && old.email == null) { a = old; a.guest = false; message = "Guest account upgraded"; }
            else { a = newAccount(false); message = "Account created"; }
            a.email = email;
            userByEmail.put(email, a.id);
        }
        return json(200, obj("result", List.of(obj("message", message, "info", a.pass)), "id", a.id, "email", a.email,
                "user", a.user(), "numbers", a.numbers.stream().map(Num::toMap).toList()));
    }

    /** The "email" claim of a JWT idToken; any other token is refused. */
    static String emailFrom(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                Object claims = JsonIn.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                if (claims instanceof Map<?, ?> m && m.get("email") instanceof String e && !e.isBlank()) return e;
            } catch (RuntimeException ignored) { }
        }
        throw new Fail(401, "INVALID_TOKEN", "Invalid idToken");
    }

    private Resp registerToken(Req r) {
        Account a = authPlain(r);
        String token = r.p("token");
        if (blank(token)) throw new Fail(400, "MISSING_PARAM", "Missing token");
        if (!blank(r.p("oldToken"))) a.tokens.remove(r.p("oldToken"));
        for (Account o : accounts.values()) o.tokens.remove(token); // a device token belongs to one account
        a.tokens.add(token);
        return json(200, obj("success", true));
    }

    private Resp accessToken(Req r) {
        Account a = auth(r);
        return ok(obj("token", "token-" + a.id + "-" + nextToken++));
    }

    // ---------------------------------------------------------------- endpoints: messages
    private Resp sendText(Req r) {
        Account a = auth(r);
        String to = require(r, "to"), text = require(r, "message");
        String svc = service(a, r.p("number"));
        checkReach(a, to);
        if (!"1".equals(r.p("profanity")) && PROFANITY.stream().anyMatch(w -> text.toLowerCase(Locale.ROOT).contains(w)))
            throw fail("PROFANITY", "Your message contains offensive words. Send it anyway?");
        checkCredits(a, TEXT_COST);
        a.credits -= TEXT_COST;
        return ok(log(a, to, svc, "outgoing", "sent", text, "atext", null, null).toMap());
    }

    private Resp sendMms(Req r) {
        Account a = auth(r);
        String to = require(r, "to"), type = require(r, "type");
        Part f = r.files.get("fileToUpload");
        if (f == null || f.data().length == 0) throw fail("MISSING_PARAM", "Missing file part fileToUpload");
        if (!type.equals("image") && !type.equals("audio")) throw fail("INVALID_PARAM", "type must be image or audio");
        String svc = service(a, r.p("number"));
        checkReach(a, to);
        checkCredits(a, MMS_COST);
        String mime = mimeFor(type, f);
        String id = "m" + nextMedia++ + "." + mime.substring(mime.indexOf('/') + 1).replace("mpeg", "mp3").replace("jpeg", "jpg");
        media.put(id, new Media(mime, f.data()));
        a.credits -= MMS_COST;
        String url = base(r) + "media/" + id;
        // the app reads a media message's address from its text
        return ok(log(a, to, svc, "outgoing", "sent", url, "mms", mime, url).toMap());
    }

    /** The app always labels the file part image/*, so the type part and the file name decide. */
    static String mimeFor(String type, Part f) {
        String name = f.filename() == null ? "" : f.filename().toLowerCase(Locale.ROOT);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        Map<String, String> known = type.equals("audio")
                ? Map.of("mp3", "audio/mpeg", "m4a", "audio/mp4", "mp4", "audio/mp4", "aac", "audio/aac", "3gp", "audio/3gpp",
                "amr", "audio/amr", "ogg", "audio/ogg", "wav", "audio/wav")
                : Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "webp", "image/webp");
        if (known.containsKey(ext)) return known.get(ext);
        String ct = f.contentType();
        if (ct != null && ct.startsWith(type + "/") && !ct.contains("*")) return ct;
        return type.equals("audio") ? "audio/mpeg" : "image/jpeg";
    }

    /** Params in the query; answers ConversationResponse {items:[item]}; a refused send is an item with status "error". */
    private Resp sendSticker(Req r) {
        Account a = authPlain(r);
        String to = r.p("to"), collection = blank(r.p("collection")) ? "gifs" : r.p("collection").trim(), sticker = r.p("stickerid");
        try {
            if (blank(to) || blank(sticker)) throw fail("MISSING_PARAM", "Missing to or stickerid");
            String svc = service(a, r.p("number"));
            checkReach(a, to);
            checkCredits(a, MMS_COST);
            a.credits -= MMS_COST;
            String url = base(r) + "stickers/" + collection + "/" + sticker.trim() + ".gif";
            return json(200, obj("items", List.of(log(a, to, svc, "outgoing", "sent", url, "mms", "image/gif", url).toMap())));
        } catch (Fail f) {
            return json(200, obj("items", List.of(obj("logid", "0", "status", "error", "target", to, "service", r.p("number"),
                    "direction", "outgoing", "when", fmt(now()), "text", f.getMessage(), "scenario", "mms"))));
        }
    }

    private Resp stickers(Req r) {
        List<Object> gifs = new ArrayList<>();
        for (String s : STICKERS) {
            String url = base(r) + "stickers/gifs/" + s + ".gif";
            gifs.add(obj("id", s, "url", url, "thumbnail_url", url + "?thumb=1", "title", s.replace('-', ' ')));
        }
        return json(200, obj("gifs", gifs));
    }

    /** Newest log of each conversation whose newest logid > id, newest first, paged. */
    private Resp conversationList(Req r) {
        Account a = auth(r);
        long since = longParam(r, "id", 0L);
        Map<String, Log> newest = new HashMap<>();
        for (Log l : a.logs) newest.merge(l.target, l, (x, y) -> x.id >= y.id ? x : y);
        List<Log> list = newest.values().stream().filter(l -> l.id > since).sorted((x, y) -> Long.compare(y.id, x.id)).toList();
        return ok(obj("logs", page(list, intParam(r, "offset", 0), intParam(r, "limit", 20)).stream().map(Log::toMap).toList(),
                "user", a.user(), "system", obj("update", false, "message", "")));
    }

    /** Logs with one target: id = cursor, direction after (logid > id) / before (logid < id), sort asc/desc, paged. */
    private Resp conversationLogs(Req r) {
        Account a = auth(r);
        String target = require(r, "target");
        Long cursor = longParam(r, "id", null);
        boolean before = "before".equalsIgnoreCase(r.p("direction")), asc = "asc".equalsIgnoreCase(r.p("sort"));
        List<Log> list = a.logs.stream().filter(l -> l.target.equals(target))
                .filter(l -> cursor == null || (before ? l.id < cursor : l.id > cursor))
                .sorted((x, y) -> asc ? Long.compare(x.id, y.id) : Long.compare(y.id, x.id)).toList();
        return ok(obj("logs", page(list, intParam(r, "offset", 0), intParam(r, "limit", 20)).stream().map(Log::toMap).toList()));
    }

    private Resp deleteConversation(Req r) {
        Account a = authPlain(r);
        String target = r.p("target");
        if (blank(target)) throw new Fail(400, "MISSING_PARAM", "Missing target");
        int before = a.logs.size();
        a.logs.removeIf(l -> l.target.equals(target));
        int removed = before - a.logs.size();
        return json(200, generic("Deleted " + removed + " message(s) with " + target, String.valueOf(removed)));
    }

    private Resp checkTarget(Req r) {
        Account a = auth(r);
        String to = require(r, "to");
        boolean blocked = blocked(a, to), us = nanp(to), callable = !blocked && digits(to).length() >= 7;
        String description = blocked ? to + " is on your blacklist"
                : us ? "US/Canada number: texts, picture messages and calls" : "International number: calls only";
        String pricing = us ? TEXT_COST + " credit per text, " + MMS_COST + " credits per picture message, 1 credit per call minute"
                : INTL_CALL_COST + " credits per call minute";
        String note = a.guest && a.credits <= 0 ? "Your free trial has ended. Sign in to continue."
                : "You have " + a.credits + " credit(s)" + (a.trial() ? " (trial)" : "");
        return ok(obj("sms", us && !blocked, "mms", us && !blocked, "calls", callable, "description", description,
                "pricing", pricing, "note", note, "user", a.user()));
    }

    private Resp checkCall(Req r) {
        Account a = auth(r);
        String to = require(r, "to");
        if (blocked(a, to)) throw fail("BLOCKED", to + " is on your blacklist");
        String svc = service(a, r.p("number"));
        checkCredits(a, CALL_MIN_CREDITS);
        String warning = nanp(to) ? "" : "Calls to international numbers like " + to + " cost " + INTL_CALL_COST
                + " credits per minute. You have " + a.credits + " credit(s).";
        return ok(obj("to", to, "number", svc, "message", warning));
    }

    private Resp blacklistEndpoint(Req r) {
        Account a = authPlain(r);
        String action = r.p("action"), phone = r.p("phone");
        if (action != null) {
            if (blank(phone)) throw new Fail(400, "MISSING_PARAM", "Missing phone");
            if ("add".equals(action)) a.blacklist.add(phone.trim());
            else if ("remove".equals(action)) a.blacklist.removeIf(b -> b.equals(phone.trim()) || digits(b).equals(digits(phone)));
            else throw new Fail(400, "INVALID_PARAM", "action must be add or remove");
        }
        return json(200, new ArrayList<>(a.blacklist));
    }

    // ---------------------------------------------------------------- endpoints: numbers
    private Resp numberCountries(Req r) {
        auth(r);
        List<Object> list = new ArrayList<>();
        for (NumCountry c : NUMBER_COUNTRIES) {
            Map<String, Object> m = obj("name", c.name(), "code", c.code(), "phone_code", c.phoneCode());
            for (NumType t : List.of(c.local(), c.mobile(), c.tollFree()))
                m.put(t.param().equals("toll-free") ? "toll_free" : t.param(),
                        obj("status", t.status(), "message", t.message(), "label", t.label(), "param", t.param(), "codes", t.codes()));
            list.add(m);
        }
        return ok(list);
    }

    private Resp searchNumbers(Req r) {
        authPlain(r);
        String country = blank(r.p("country")) ? "US" : r.p("country").trim(), type = blank(r.p("type")) ? "local" : r.p("type").trim();
        List<Object> items = new ArrayList<>();
        for (String number : search(country, type, r.p("contains"), "")) {
            Num n = describe(number, country, type);
            items.add(obj("phone_number", n.number, "friendly_name", n.friendly, "region", n.region, "postal_code", n.postal,
                    "locality", n.locality, "country", n.country, "type", n.serviceType));
        }
        return json(200, obj("items", items));
    }

    private Resp getNumbers(Req r) {
        Account a = authPlain(r);
        long active = a.numbers.stream().filter(n -> !n.expires.isBefore(now())).count();
        String msg = "You have " + active + " active number(s). Subscribe to a second number to text from another identity.";
        return json(200, obj("items", a.numbers.stream().map(Num::toMap).toList(), "buy_number_message", msg));
    }

    private Resp getSettings(Req r) {
        Account a = auth(r);
        return ok(settingsMap(settingsOf(a, require(r, "number"))));
    }

    private Resp updateSettings(Req r) {
        Account a = auth(r);
        boolean[] s = settingsOf(a, require(r, "number"));
        String[] keys = {"voicemail", "record", "forward"};
        for (String k : keys) { // validate all before changing any
            String v = r.p(k);
            if (v != null && !v.trim().matches("[01]")) throw fail("INVALID_PARAM", k + " must be 0 or 1");
        }
        for (int i = 0; i < keys.length; i++) if (r.p(keys[i]) != null) s[i] = r.p(keys[i]).trim().equals("1");
        return ok(settingsMap(s));
    }

    // ---------------------------------------------------------------- endpoints: credits, purchases, codes
    private Resp purchasePayload(Req r) {
        Account a = auth(r);
        String sku = require(r, "sku");
        long id = nextPurchase++;
        purchases.put(id, new Purchase(a.id, sku, r.p("payload")));
        return ok(obj("purchase_id", id));
    }

    /** The app's store products (products.CreditItem): credits per in-app pack, and the number subscriptions. */
    static final Map<String, Integer> CREDIT_PACKS = Map.of("credits_50", 50, "credits_150", 150, "credits_350", 350,
            "credits_800", 800, "credits_100_promo", 100, "credits_300_promo", 300, "credits_700_promo", 700, "credits_1600_promo", 1600);
    static final Set<String> SUBSCRIPTIONS = Set.of("second_phone", "third_phone", "fourth_phone", "fifth_phone");

    /**
     * inapp.php / inapp_subscription.php. Only a purchase that purchase.php issued for this product
     * is credited, found through obfuscatedAccountId (the app sets it to purchase.php's
     * purchase_id), and only once: a resubmitted token gets the same success
     * answer without being credited again, so the app can consume it; anything else is refused.
     */
    private Resp submitPurchase(Req r, boolean subscription) {
        Map<?, ?> pd;
        try { pd = (Map<?, ?>) JsonIn.parse(Optional.ofNullable(r.p("purchasedata")).orElse("")); }
        catch (RuntimeException e) { return json(200, obj("error", true, "message", "purchasedata is not a JSON object")); }
        if (blank(r.p("datasignature"))) return json(200, obj("error", true, "message", "Missing datasignature"));
        String token = pd.get("purchaseToken") instanceof String s ? s : null;
        String sku = pd.get("productId") instanceof String s ? s : null;
        if (blank(token) || blank(sku)) return json(200, obj("error", true, "message", "purchasedata needs productId and purchaseToken"));
        if (pd.get("purchaseState") instanceof Number n && n.intValue() != 0)
            return json(200, obj("error", true, "message", "Purchase is not completed (purchaseState " + n + ")"));
        Long id = pd.get("obfuscatedAccountId") instanceof String v && v.matches("\\d{1,18}") ? Long.parseLong(v) : null;
        Purchase p = id == null ? null : purchases.get(id);
        if (id != null && id.equals(creditedTokens.get(token)))
            return subscription ? json(200, obj("success", true, "message", "subscription already processed")) : text("OK");
        Account a = p == null || !p.sku().equals(sku) || creditedTokens.containsKey(token) || creditedTokens.containsValue(id)
                || !(subscription ? SUBSCRIPTIONS : CREDIT_PACKS.keySet()).contains(sku) ? null : accounts.get(p.user());
        if (a == null) return json(200, obj("error", true, "message", "No purchase.php record for this purchase"));
        creditedTokens.put(token, id);
        a.paid = true;
        a.adsCount = 0;
        if (!subscription) {
            a.credits += CREDIT_PACKS.get(sku);
            return text("OK");
        }
        Map<?, ?> payload = null;
        try { if (p.payload() != null && JsonIn.parse(p.payload()) instanceof Map<?, ?> m) payload = m; } catch (RuntimeException ignored) { }
        String wanted = payload != null && payload.get("service_number") instanceof String s && !s.isBlank() ? s : null;
        Num n = wanted != null ? own(a, wanted) : a.numbers.isEmpty() ? null : a.numbers.get(0);
        if (n == null && wanted != null) {
            if (findNumber(wanted) != null) { creditedTokens.remove(token); return json(200, obj("error", true, "message", wanted + " is no longer available")); }
            n = describe(wanted, String.valueOf(payload.get("country")), String.valueOf(payload.get("service_type")));
            if (payload.get("friendly_name") instanceof String fn && !fn.isBlank()) n.friendly = fn;
            n.expires = now();
            a.numbers.add(n);
        }
        if (n == null) { creditedTokens.remove(token); return json(200, obj("error", true, "message", "No number for this subscription")); }
        n.type = "subscription";
        n.canceled = false;
        n.expires = (n.expires.isAfter(now()) ? n.expires : now()).plusDays(NUMBER_DAYS);
        return json(200, obj("success", true, "message", "subscription success", "number", n.number, "expiredate", fmt(n.expires)));
    }

    private Resp applyCode(Req r) {
        Account a = accounts.get(r.p("user"));
        if (a == null) throw new Fail(401, "AUTH", "Unknown user");
        String code = Optional.ofNullable(r.p("code")).orElse("").trim().toUpperCase(Locale.ROOT);
        Integer amount = PROMO_CODES.get(code);
        String result; boolean good = false;
        if (amount == null) result = "Invalid code";
        else if (a.usedPromos.contains(code)) result = "You have already used this code";
        else { a.usedPromos.add(code); a.credits += amount; good = true; result = amount + " credits added. You now have " + a.credits + " credits."; }
        return json(200, obj("error", !good, "success", good, "message", result, "type", "promo"));
    }

    private Resp share(Req r) {
        Account a = auth(r);
        String code = a.shareCode();
        return ok(obj("code", code, "url", "https://example.invalid/r/" + code,
                "description", "Invite friends with code " + code + ": you both get " + REFERRAL_BONUS + " free credits.",
                "status", a.referrals > 0 ? "active" : "new",
                "message", "Text me anonymously: sign up with my code " + code + " and we both get " + REFERRAL_BONUS + " free credits.",
                "systemmessage", ""));
    }

    private Resp referral(Req r) {
        Account a = auth(r);
        String code = require(r, "code").toUpperCase(Locale.ROOT);
        if (a.referralClaimed) throw fail("REFERRAL_USED", "You have already used a referral code");
        Account owner = code.startsWith("R") ? accounts.get(code.substring(1)) : null;
        if (owner == null) throw fail("INVALID_CODE", "Unknown referral code " + code);
        if (owner == a) throw fail("INVALID_CODE", "You cannot use your own code");
        a.referralClaimed = true;
        a.credits += REFERRAL_BONUS;
        owner.credits += REFERRAL_BONUS;
        owner.referrals++;
        return ok(null);
    }

    // ---------------------------------------------------------------- endpoints: misc
    private Resp countries(Req r) {
        auth(r);
        List<Object> list = new ArrayList<>();
        for (String[] c : CALL_COUNTRIES)
            list.add(obj("name", c[1], "code", c[0], "phone_code", c[2], "flag_url", base(r) + "flags/" + c[0].toLowerCase(Locale.ROOT) + ".gif"));
        return ok(list);
    }

    /** feedback.php: ?id, body (URL-encoded once more by the app), orderid. */
    private Resp textReport(Req r, String kind) {
        String body = r.p("body");
        if (blank(body)) throw new Fail(400, "MISSING_PARAM", "Missing body");
        long n = nextFeedback++;
        feedback.add(kind + " #" + n + " from " + r.p("id") + " (order " + r.p("orderid") + "): " + decode(body));
        return json(200, generic(kind + " #" + n + " received. Thank you!", String.valueOf(n)));
    }
}
