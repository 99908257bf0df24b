// Stand-in for the family server, which can't be had: a small in-memory HTTP server on
// com.sun.net.httpserver that answers the app's requests (app.geo.ApiUrls / api.ApiRequests) from
// what it has stored. Start it with `java server.FamilyServer <port>`; tests call start(port)/stop().
// Every answer is a JSON object with "status" 1 (done) or 0 (refused, with "message").
// Records kept per family are flat JSON objects whose keys are the app's model field names, plus
// "webid" (the server's id), "ownerid" (the member they belong to) and "received" (seconds).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FamilyServer {

    /** Kinds a device may upload in a log file (api/FileUploadRequest's form). */
    public static final List<String> LOG_KINDS = Arrays.asList("fixes", "devices", "deviceinfo", "calls", "sms",
            "urls", "wifi", "events", "datausage", "contacts");

    /** Kinds returned by sync, one array each. */
    public static final List<String> SYNC_KINDS = Arrays.asList("members", "fixes", "devices", "deviceinfo",
            "settings", "alerts", "geofences", "speed", "messages", "photos", "tasks", "assignments", "awards",
            "claims", "locks", "schedules", "calls", "sms", "urls", "wifi", "events", "datausage", "contacts");

    public static class Account {
        public int id, familyId, child, invisible;
        public String email = "", password = "", firstName = "", lastName = "", phone = "", photo = "";
        public String code, gender = "", yob = "";
        public boolean joined, verified, deleted;
        public int verifyMailsSent;
        public long lastSeen;
    }

    public static class Device {
        public int id;
        public Account account;
        public String token, pushToken = "", udid = "", name = "", systemName = "", model = "", version = "";
        public boolean signedOut, forcedOut;
        public String signOutReason = "";
    }

    public static class Family {
        public int id, ownerId, premium, trial;
        public int nextWebId = 1;
        public final Map<String, List<Map<String, Object>>> records = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public List<Map<String, Object>> kind(String kind) {
            return records.computeIfAbsent(kind, k -> new ArrayList<>());
        }
    }

    private static class Req {
        final Map<String, String> f = new HashMap<>();
        String fileName;
        byte[] file;

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        int num(String k) {
            try {
                return (int) Double.parseDouble(get(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final Map<String, Object> answer;

        Refused(String message, Object... extra) {
            answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("message", message);
            for (int k = 0; k < extra.length; k += 2) answer.put((String) extra[k], extra[k + 1]);
        }
    }

    private HttpServer http;
    private int nextAccount = 1001, nextFamily = 101, nextDevice = 1;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Family> families = new LinkedHashMap<>();
    private final Map<String, Device> devicesByToken = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<String> invitationMails = new ArrayList<>();
    private final List<Map<String, Object>> abuseReports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        new FamilyServer().start(port);
        System.out.println("family server listening on 127.0.0.1:" + port);
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // not synchronized: http.stop waits for a request that may be waiting for this server's lock
    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    // ---- test-facing API ----

    /** Marks the e-mail of an account verified (what the link in the verification mail would do). */
    public synchronized boolean verifyEmail(String email) {
        Account a = byEmail(email);
        if (a == null) return false;
        a.verified = true;
        return true;
    }

    public synchronized Account account(String email) {
        return byEmail(email);
    }

    public synchronized Account account(int userId) {
        return accounts.get(userId);
    }

    public synchronized Family family(int familyId) {
        return families.get(familyId);
    }

    /** A copy of the records of one kind the server holds for a family. */
    public synchronized List<Map<String, Object>> records(int familyId, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : families.get(familyId).kind(kind)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    public synchronized List<Device> devicesOf(int userId) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices) if (d.account.id == userId) out.add(d);
        return out;
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    public synchronized List<String> invitationMails() {
        return new ArrayList<>(invitationMails);
    }

    public synchronized List<Map<String, Object>> abuseReports() {
        return new ArrayList<>(abuseReports);
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        byte[] raw = null;
        String contentType = "application/json; charset=utf-8";
        try {
            Req r = read(ex);
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (this) {
                if (path.equals("photo")) {
                    Family fam = families.get(r.num("familyid"));
                    raw = fam == null ? null : fam.files.get(r.get("name"));
                    answer = null;
                    contentType = "image/jpeg";
                } else {
                    answer = dispatch(path, r);
                }
            }
        } catch (Refused e) {
            answer = e.answer;
        } catch (RuntimeException e) {
            answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("message", "bad request: " + e);
        }
        byte[] body = answer != null ? Json.write(answer).getBytes(StandardCharsets.UTF_8) : raw;
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(r, q);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(Req r, String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Parses multipart/form-data: text parts into fields, the part "userfile" into file/fileName. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=") || name.equals("userfile")) {
                r.file = bytes;
                r.fileName = headers.contains("filename=\"")
                        ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "";
            } else {
                r.f.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values())
            if (!a.deleted && !a.email.isEmpty() && a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private Device auth(Req r) throws Refused {
        Device d = devicesByToken.get(r.get("token"));
        if (d == null || d.signedOut || String.valueOf(d.account.id).equals(r.get("userid")) == false)
            throw new Refused("not signed in");
        if (d.account.deleted) throw new Refused("account deleted", "deleted", 1);
        if (d.forcedOut) throw new Refused("signed out by a parent", "signout", 1);
        d.account.lastSeen = now();
        return d;
    }

    private Family fam(Device d) {
        return families.get(d.account.familyId);
    }

    private Account member(Family fam, int id) throws Refused {
        Account a = accounts.get(id);
        if (a == null || a.deleted || a.familyId != fam.id) throw new Refused("no such member");
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) throws Refused {
        if (json == null || json.trim().isEmpty()) return new LinkedHashMap<>();
        try {
            Object o = Json.parse(json);
            if (o instanceof Map) return (Map<String, Object>) o;
        } catch (RuntimeException e) {
            // falls through
        }
        throw new Refused("malformed JSON");
    }

    private static Object anyJson(String json) throws Refused {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return Json.parse(json);
        } catch (RuntimeException e) {
            throw new Refused("malformed JSON");
        }
    }

    /** Stores a record: replaces the one with the same webid (if given and present), else adds it. */
    private static Map<String, Object> put(Family fam, String kind, Map<String, Object> rec, int webid, int owner) {
        Map<String, Object> stored = new LinkedHashMap<>(rec);
        stored.put("ownerid", owner);
        stored.put("received", now());
        List<Map<String, Object>> list = fam.kind(kind);
        for (int k = 0; k < list.size(); k++) {
            if (webid > 0 && num(list.get(k).get("webid")) == webid) {
                stored.put("webid", webid);
                list.set(k, stored);
                return stored;
            }
        }
        stored.put("webid", fam.nextWebId++);
        list.add(stored);
        return stored;
    }

    /** Stores the one record of a kind that a member has (settings, device status, lock ...). */
    private static Map<String, Object> putForOwner(Family fam, String kind, Map<String, Object> rec, int owner) {
        for (Map<String, Object> old : fam.kind(kind))
            if (num(old.get("ownerid")) == owner) return put(fam, kind, rec, num(old.get("webid")), owner);
        return put(fam, kind, rec, 0, owner);
    }

    private static Map<String, Object> find(Family fam, String kind, int webid) throws Refused {
        for (Map<String, Object> r : fam.kind(kind)) if (num(r.get("webid")) == webid) return r;
        throw new Refused("no such record");
    }

    private static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A member as the app's app.model.Contact holds it: the app reads the first name from name, the
     * last name from email, the e-mail address from phone and the phone number from address.
     */
    private Map<String, Object> memberRecord(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("name", a.firstName);
        m.put("email", a.lastName);
        m.put("phone", a.email);
        m.put("address", a.phone);
        m.put("firstName", a.firstName);
        m.put("lastName", a.lastName);
        m.put("photo", a.photo);
        m.put("rank", a.child);
        m.put("age", a.joined ? 1 : 0);
        m.put("status", a.invisible == 1 ? "1" : "0");
        m.put("note", a.lastSeen == 0 ? "" : String.valueOf(a.lastSeen));
        m.put("familyId", a.familyId);
        m.put("memberType", accounts.get(families.get(a.familyId).ownerId) == a ? 0 : 1);
        m.put("invitationCode", a.code);
        return m;
    }

    private List<Object> members(Family fam) {
        List<Object> out = new ArrayList<>();
        for (Account a : accounts.values()) if (a.familyId == fam.id && !a.deleted) out.add(memberRecord(a));
        return out;
    }

    private Device newDevice(Account a, Req r) {
        Device d = new Device();
        d.id = nextDevice++;
        d.account = a;
        d.token = UUID.randomUUID().toString().replace("-", "");
        d.pushToken = r.get("device_token");
        d.udid = r.get("device_udid");
        d.name = r.get("device_name");
        d.systemName = r.get("system_name");
        d.model = r.get("system_model");
        d.version = r.get("system_version");
        devices.add(d);
        devicesByToken.put(d.token, d);
        a.lastSeen = now();
        return d;
    }

    private Map<String, Object> session(Device d) {
        Account a = d.account;
        Family fam = families.get(a.familyId);
        return ok("userid", a.id, "familyid", fam.id, "deviceid", d.id, "token", d.token,
                "parentid", fam.ownerId, "account_type", a.child == 1 ? "child" : "parent",
                "firstname", a.firstName, "lastname", a.lastName, "emailaddress", a.email,
                "phonenumber", a.phone, "photo", a.photo, "verify_email", a.verified ? 1 : 0,
                "premium", fam.premium, "trial", fam.trial, "invisible", a.invisible, "member", memberRecord(a));
    }

    private void keepPhoto(Family fam, Account a, Req r) {
        if (r.file == null) return;
        String name = r.fileName == null || r.fileName.isEmpty() ? "profileimg_" + a.id + ".jpg" : r.fileName;
        fam.files.put(name, r.file);
        a.photo = name;
    }

    private void profile(Account a, Req r) {
        if (!r.get("firstname").isEmpty()) a.firstName = r.get("firstname");
        if (!r.get("lastname").isEmpty()) a.lastName = r.get("lastname");
        if (!r.get("phonenumber").isEmpty()) a.phone = r.get("phonenumber");
        if (!r.get("password").isEmpty()) a.password = r.get("password");
        if (!r.get("gender").isEmpty()) a.gender = r.get("gender");
        if (!r.get("yob").isEmpty()) a.yob = r.get("yob");
    }

    /**
     * The alert every family device sees in its feed, with the field names of app.model.Event and
     * its subclasses: type CHECK_IN, PANIC or PICKUP; idText is the webid.
     */
    private Map<String, Object> alert(Family fam, String type, int owner, Map<String, Object> location, Req r) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", type);
        a.put("time", now());
        a.put("senderId", owner);
        a.put("message", r.get("message"));
        a.put("note", r.get("message"));
        if (location != null) {
            a.put("latitude", location.get("latitude"));
            a.put("longitude", location.get("longitude"));
            a.put("address", location.get("label"));
            a.put("place", location.get("label"));
            a.put("when", location.get("provider"));
        }
        Map<String, Object> stored = put(fam, "alerts", a, 0, owner);
        // the app reads idText as the alert's time in seconds and as its id: a second apart at least
        long id = now();
        for (Map<String, Object> old : fam.kind("alerts")) if (old != stored) id = Math.max(id, num(old.get("idText")) + 1);
        stored.put("idText", String.valueOf(id));
        return stored;
    }

    // ---- endpoints ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> dispatch(String path, Req r) throws Refused {
        switch (path) {
            case "signup": {
                String email = r.get("emailaddress").trim();
                if (email.isEmpty() || r.get("password").isEmpty()) throw new Refused("e-mail and password are required");
                if (byEmail(email) != null) throw new Refused("this e-mail is already registered");
                Family fam = new Family();
                fam.id = nextFamily++;
                families.put(fam.id, fam);
                Account a = new Account();
                a.id = nextAccount++;
                a.familyId = fam.id;
                a.email = email;
                a.joined = true;
                a.code = "" + fam.id + a.id;
                profile(a, r);
                fam.ownerId = a.id;
                accounts.put(a.id, a);
                keepPhoto(fam, a, r);
                return session(newDevice(a, r));
            }
            case "login": {
                Account a = byEmail(r.get("emailaddress"));
                if (a == null || !a.password.equals(r.get("password"))) throw new Refused("Invalid credentials");
                a.invisible = r.num("invisible");
                a.joined = true;
                return session(newDevice(a, r));
            }
            case "forgot_password": {
                Account a = byEmail(r.get("emailaddress"));
                if (a == null) throw new Refused("no account with this e-mail");
                passwordResets.add(a.email);
                return ok("emailaddress", a.email);
            }
            case "send_verify_email": {
                Account a = auth(r).account;
                a.verifyMailsSent++;
                return ok("emailaddress", a.email, "verify_email", a.verified ? 1 : 0);
            }
            case "is_premium": {
                Device d = auth(r);
                Family fam = fam(d);
                return ok("premium", fam.premium, "trial", fam.trial, "verify_email", d.account.verified ? 1 : 0,
                        "parentid", fam.ownerId);
            }
            case "verify_invitation": {
                Account a = null;
                for (Account x : accounts.values()) if (!x.deleted && r.get("code").trim().equals(x.code)) a = x;
                if (a == null) throw new Refused("Invalid invitation code");
                a.joined = true;
                Req dev = new Req();
                dev.f.put("device_token", r.get("device_token"));
                dev.f.put("device_udid", r.get("deviceid"));
                return session(newDevice(a, dev));
            }
            case "family_members": {
                Family fam = fam(auth(r));
                return ok("familyid", fam.id, "members", members(fam));
            }
            case "create_invitation": {
                Family fam;
                if (!r.get("token").isEmpty()) fam = fam(auth(r));
                else fam = families.get(r.num("familyid"));
                if (fam == null) throw new Refused("no such family");
                if (r.get("firstname").trim().isEmpty()) throw new Refused("a name is required");
                String email = r.get("emailaddress").trim();
                if (!email.isEmpty() && byEmail(email) != null) throw new Refused("this e-mail is already registered");
                Account a = new Account();
                a.id = nextAccount++;
                a.familyId = fam.id;
                a.email = email;
                a.child = "1".equals(r.get("is_child_on")) ? 1 : 0;
                a.code = "" + fam.id + a.id;
                profile(a, r);
                accounts.put(a.id, a);
                keepPhoto(fam, a, r);
                if (!email.isEmpty()) invitationMails.add(email);
                return ok("member", memberRecord(a), "invitationcode", a.code, "members", members(fam));
            }
            case "reinvite": {
                Family fam = fam(auth(r));
                Account a = byEmail(r.get("emailaddress"));
                if (a == null || a.familyId != fam.id || a.joined) throw new Refused("no pending invitation for this e-mail");
                invitationMails.add(a.email);
                return ok("invitationcode", a.code);
            }
            case "delete_profile": {
                Device d = auth(r);
                Family fam = fam(d);
                Account a = member(fam, r.num("memberid"));
                if (a != d.account && d.account.child == 1) throw new Refused("only a parent can delete a member");
                a.deleted = true;
                return ok("memberid", a.id, "members", members(fam));
            }
            case "edit_profile": {
                Device d = auth(r);
                Account a = d.account;
                String email = r.get("emailaddress").trim();
                if (!email.isEmpty()) {
                    Account other = byEmail(email);
                    if (other != null && other != a) throw new Refused("this e-mail is already registered");
                    a.email = email;
                }
                profile(a, r);
                keepPhoto(fam(d), a, r);
                if (!r.get("device_token").isEmpty()) d.pushToken = r.get("device_token");
                if (!r.get("device_udid").isEmpty()) d.udid = r.get("device_udid");
                Map<String, Object> answer = session(d);
                answer.put("members", members(fam(d)));
                return answer;
            }
            case "sign_out": {
                Device d = auth(r);
                d.signedOut = true;
                d.signOutReason = r.get("reason");
                devicesByToken.remove(d.token);
                return ok("userid", d.account.id);
            }
            case "verify_password": {
                Family fam = fam(auth(r));
                Account parent = accounts.get(r.num("parentid"));
                if (parent == null || parent.familyId != fam.id) parent = accounts.get(fam.ownerId);
                if (!parent.password.equals(r.get("password"))) throw new Refused("Wrong password");
                return ok("parentid", parent.id);
            }
            case "force_sign_out": {
                Device d = auth(r);
                if (d.account.child == 1) throw new Refused("only a parent can sign a member out");
                Account a = member(fam(d), r.num("memberid"));
                // the named device of the member, or all its devices when it names none of them
                boolean named = false;
                for (Device x : devices) named |= x.account == a && x.id == r.num("memberdeviceid");
                int count = 0;
                for (Device x : devices)
                    if (x.account == a && !x.signedOut && (!named || x.id == r.num("memberdeviceid"))) {
                        x.forcedOut = true;
                        count++;
                    }
                return ok("memberid", a.id, "devices", count);
            }
            case "report_abuse": {
                Device d = auth(r);
                Map<String, Object> rep = new LinkedHashMap<>(r.f);
                rep.remove("token");
                rep.put("familyid", d.account.familyId);
                abuseReports.add(rep);
                return ok("reportid", abuseReports.size());
            }
            case "register_push": {
                Device d = auth(r);
                d.pushToken = r.get("device_token");
                return ok("deviceid", d.id);
            }
            case "upload_settings": {
                Device d = auth(r);
                Family fam = fam(d);
                Account a = member(fam, r.num("memberid"));
                Map<String, Object> rec = putForOwner(fam, "settings", object(r.get("setting")), a.id);
                return ok("mode", r.num("mode"), "settings", List.of(rec));
            }
            case "checkin":
            case "panic": {
                Device d = auth(r);
                Family fam = fam(d);
                Account a = member(fam, r.num("memberid"));
                Map<String, Object> fix = object(r.get("location"));
                Map<String, Object> storedFix = put(fam, "fixes", fix, 0, a.id);
                Map<String, Object> report = r.get("report").isEmpty() ? null
                        : putForOwner(fam, "devices", object(r.get("report")), a.id);
                Map<String, Object> al = alert(fam, path.equals("panic") ? "PANIC" : "CHECK_IN", a.id, fix, r);
                al.put("fixid", storedFix.get("webid"));
                al.put("locations", anyJson(r.get("locations")));
                return ok("fixes", List.of(storedFix), "devices", report == null ? List.of() : List.of(report),
                        "alerts", List.of(al));
            }
            case "pickup": {
                Device d = auth(r);
                Family fam = fam(d);
                Object locs = anyJson(r.get("location"));
                Map<String, Object> loc = null;
                if (locs instanceof List && !((List<?>) locs).isEmpty() && ((List<?>) locs).get(0) instanceof Map)
                    loc = new LinkedHashMap<>((Map<String, Object>) ((List<?>) locs).get(0));
                if (loc != null) loc.put("label", loc.get("address"));
                Map<String, Object> al = alert(fam, "PICKUP", d.account.id, loc, r);
                al.put("members", anyJson(r.get("members")));
                return ok("alerts", List.of(al));
            }
            case "geofence": {
                Device d = auth(r);
                Family fam = fam(d);
                int mode = r.num("mode");
                if (mode == 2) {
                    Map<String, Object> old = find(fam, "geofences", r.num("webid"));
                    fam.kind("geofences").remove(old);
                    return ok("removed", Map.of("geofences", List.of(old.get("webid"))));
                }
                if (mode == 1) find(fam, "geofences", r.num("webid"));
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("name", r.get("name"));
                g.put("latitude", Double.parseDouble(r.get("latitude")));
                g.put("longitude", Double.parseDouble(r.get("longitude")));
                g.put("radius", r.num("radius"));
                g.put("members", anyJson(r.get("members")));
                g.put("settings", anyJson(r.get("settings")));
                g.put("src", r.num("src"));
                g.put("familyId", fam.id);
                Map<String, Object> stored = put(fam, "geofences", g, mode == 1 ? r.num("webid") : 0, d.account.id);
                return ok("geofences", List.of(stored));
            }
            case "speed_settings": {
                Device d = auth(r);
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("speed", Double.parseDouble(r.get("speed")));
                s.put("alert", r.num("alert"));
                s.put("angle", Double.parseDouble(r.get("angle")));
                s.put("members", anyJson(r.get("members")));
                return ok("speed", List.of(putForOwner(fam(d), "speed", s, d.account.id)));
            }
            case "send_message": {
                Device d = auth(r);
                return ok("messages", List.of(put(fam(d), "messages", object(r.get("message")), 0, d.account.id)));
            }
            case "upload_photo": {
                // the file (multipart userfile) and, in a second form, its details ("photo": the
                // app's Photo fields); both are kept under the file name
                Device d = auth(r);
                Family fam = fam(d);
                String name = r.file != null ? r.fileName : r.get("name");
                if (name == null || name.isEmpty()) name = "photo_" + fam.nextWebId + ".jpg";
                if (r.file != null) fam.files.put(name, r.file);
                else if (!fam.files.containsKey(name)) throw new Refused("no such photo");
                Map<String, Object> p = new LinkedHashMap<>();
                int webid = 0;
                for (Map<String, Object> old : fam.kind("photos"))
                    if (name.equals(old.get("name"))) {
                        webid = num(old.get("webid"));
                        p.putAll(old);
                    }
                p.putAll(object(r.get("photo")));
                p.put("name", name);
                p.remove("path");
                return ok("photos", List.of(put(fam, "photos", p, webid, d.account.id)), "size", fam.files.get(name).length);
            }
            case "upload_logs": {
                Device d = auth(r);
                if (r.file == null) throw new Refused("no file");
                Family fam = fam(d);
                Map<String, Object> log = object(new String(r.file, StandardCharsets.UTF_8));
                Map<String, Object> counts = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : log.entrySet()) {
                    if (!LOG_KINDS.contains(e.getKey()) || !(e.getValue() instanceof List)) continue;
                    int n = 0;
                    for (Object o : (List<?>) e.getValue()) {
                        if (!(o instanceof Map)) continue;
                        Map<String, Object> rec = new LinkedHashMap<>((Map<String, Object>) o);
                        if (e.getKey().equals("devices") || e.getKey().equals("deviceinfo")) {
                            putForOwner(fam, e.getKey(), rec, d.account.id);
                        } else if (!holds(fam, e.getKey(), rec, d.account.id)) {
                            put(fam, e.getKey(), rec, 0, d.account.id);
                        }
                        n++;
                    }
                    counts.put(e.getKey(), n);
                }
                return ok("stored", counts);
            }
            case "awards": {
                Family fam = fam(auth(r));
                return ok("awards", fam.kind("awards"), "claims", fam.kind("claims"));
            }
            case "put_award": {
                Device d = auth(r);
                Family fam = fam(d);
                int webid = r.num("webid");
                if (webid > 0) find(fam, "awards", webid);
                return ok("awards", List.of(put(fam, "awards", object(r.get("award")), webid, d.account.id)));
            }
            case "claim_award": {
                Device d = auth(r);
                Family fam = fam(d);
                Map<String, Object> claim = object(r.get("claim"));
                int webid = r.num("webid");
                if (webid > 0) {
                    if (d.account.child == 1) throw new Refused("only a parent can approve a claim");
                    Map<String, Object> old = find(fam, "claims", webid);
                    Map<String, Object> upd = new LinkedHashMap<>(old);
                    upd.putAll(claim);
                    return ok("claims", List.of(put(fam, "claims", upd, webid, num(old.get("ownerid")))));
                }
                return ok("claims", List.of(put(fam, "claims", claim, 0, r.num("memberid") > 0 ? r.num("memberid") : d.account.id)));
            }
            case "put_task": {
                Device d = auth(r);
                Family fam = fam(d);
                Map<String, Object> task = put(fam, "tasks", object(r.get("task")), r.num("webid"), d.account.id);
                List<Object> made = new ArrayList<>();
                for (String c : r.get("childids").split(",")) {
                    if (c.trim().isEmpty()) continue;
                    Account child = member(fam, Integer.parseInt(c.trim()));
                    // an assignment as app.model.Reminder.Log2 holds it: ordinal = parent, flags = family,
                    // length = status (0 open, 1 submitted, 2 approved), weight = points earned
                    Map<String, Object> as = new LinkedHashMap<>();
                    as.put("taskId", task.get("webid"));
                    as.put("ordinal", d.account.id);
                    as.put("childId", child.id);
                    as.put("flags", fam.id);
                    as.put("length", 0);
                    as.put("weight", 0);
                    as.put("rating", 0);
                    as.put("timestamp", "0");
                    made.add(put(fam, "assignments", as, 0, child.id));
                }
                return ok("tasks", List.of(task), "assignments", made);
            }
            case "submit_task":
            case "approve_task": {
                Device d = auth(r);
                Family fam = fam(d);
                Map<String, Object> task = find(fam, "tasks", r.num("taskid"));
                int child = path.equals("submit_task") ? d.account.id : r.num("childid");
                int status = r.num("status");
                if (path.equals("approve_task") && d.account.child == 1) throw new Refused("only a parent can approve a task");
                for (Map<String, Object> as : fam.kind("assignments")) {
                    if (num(as.get("taskId")) != num(task.get("webid")) || num(as.get("childId")) != child) continue;
                    if (path.equals("submit_task") && num(as.get("length")) == 1) throw new Refused("Pending Approval");
                    if (path.equals("approve_task") && num(as.get("length")) != 1) throw new Refused("nothing submitted");
                    Map<String, Object> upd = new LinkedHashMap<>(as);
                    upd.put("timestamp", object(r.get("submission")).getOrDefault("timestamp", as.get("timestamp")));
                    upd.put("length", status);
                    upd.put("weight", num(as.get("weight")) + (status == 2 ? num(task.get("points")) : 0));
                    return ok("assignments", List.of(put(fam, "assignments", upd, num(as.get("webid")), child)));
                }
                throw new Refused("task not assigned to this child");
            }
            case "lock_device": {
                Device d = auth(r);
                Family fam = fam(d);
                Account child = member(fam, r.num("childid"));
                // as app.geo.TrackingRecord holds it: endValue 1 locked / 0 unlocked, label = message,
                // radius = seconds
                Map<String, Object> lock = new LinkedHashMap<>();
                lock.put("userId", child.id);
                lock.put("endValue", r.get("action").equals("lock") ? 1 : 0);
                lock.put("label", r.get("message"));
                lock.put("radius", r.num("seconds"));
                lock.put("action", r.get("action"));
                return ok("locks", List.of(putForOwner(fam, "locks", lock, child.id)));
            }
            case "put_lock_schedule": {
                Device d = auth(r);
                Family fam = fam(d);
                Account child = member(fam, r.num("childid"));
                return ok("schedules", List.of(put(fam, "schedules", object(r.get("schedule")), 0, child.id)));
            }
            case "edit_lock_schedule": {
                Device d = auth(r);
                Family fam = fam(d);
                Map<String, Object> old = find(fam, "schedules", r.num("webid"));
                if (r.num("op") == 0) {
                    fam.kind("schedules").remove(old);
                    return ok("removed", Map.of("schedules", List.of(old.get("webid"))));
                }
                return ok("schedules", List.of(put(fam, "schedules", object(r.get("schedule")), num(old.get("webid")), num(old.get("ownerid")))));
            }
            case "sync": {
                Device d = auth(r);
                Family fam = fam(d);
                Map<String, Object> out = ok("familyid", fam.id, "userid", d.account.id, "premium", fam.premium,
                        "trial", fam.trial, "verify_email", d.account.verified ? 1 : 0, "parentid", fam.ownerId,
                        "time", now());
                List<String> kinds = r.get("kinds").isEmpty() ? SYNC_KINDS : Arrays.asList(r.get("kinds").split(","));
                for (String k : kinds) {
                    if (!SYNC_KINDS.contains(k)) continue;
                    out.put(k, k.equals("members") ? members(fam) : fam.kind(k));
                }
                return out;
            }
            default:
                throw new Refused("unknown request " + path);
        }
    }

    /** True when the owner already has a record of this kind with exactly these fields. */
    private static boolean holds(Family fam, String kind, Map<String, Object> rec, int owner) {
        for (Map<String, Object> old : fam.kind(kind)) {
            if (num(old.get("ownerid")) != owner) continue;
            Map<String, Object> cmp = new LinkedHashMap<>(old);
            cmp.remove("ownerid");
            cmp.remove("webid");
            cmp.remove("received");
            if (cmp.equals(rec)) return true;
        }
        return false;
    }
}
