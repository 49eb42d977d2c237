// A stand-in for MiMeetings' REST server (<host>/appapi/<endpoint>), which can't be had here.
// It keeps users, tokens, meetings, members and personal notes in memory, and is used by
// the app's tests and its start command. Every request is a form-encoded POST; every answer
// is HTTP 200 with a JSON object carrying status, success and message, like the real server.
package appapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppApiServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern INVITED_KEY = Pattern.compile("invited_user_id\\[(\\d+)\\]");
    private static final Set<String> SIGNED_IN_ENDPOINTS = Set.of("all_meetings", "all_meetings_date",
            "insert_meeting_schedule", "delete_meeting_schedule", "meeting_notes", "all_user_members",
            "user_members", "update_user_members", "delete_user_members", "all_user_notes",
            "insert_user_notes", "update_user_notes");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> meetings = new ArrayList<>();
    private final List<JSONObject> members = new ArrayList<>();
    private final List<JSONObject> notes = new ArrayList<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, JSONObject> usersByFacebookId = new HashMap<>();
    private int lastUserId, lastMeetingId, lastMemberId, lastNoteId;

    /** Binds to the given port on the loopback address (0 = any free port) and starts serving. */
    public AppApiServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.startsWith("/appapi/") ? path.substring("/appapi/".length()) : "";
            if (endpoint.endsWith("/")) endpoint = endpoint.substring(0, endpoint.length() - 1);
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            reply = answer(endpoint, form, exchange.getRequestHeaders().getFirst("Auth"),
                    exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (JSONException | RuntimeException e) {
            reply = fail(400, "Bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> p, String token, String ip)
            throws JSONException {
        switch (endpoint) {
            case "signup": return signup(p);
            case "login": return login(p, ip);
            case "gmail_temp": return gmailLogin(p, ip);
        }
        if (!SIGNED_IN_ENDPOINTS.contains(endpoint)) return fail(404, "Unknown endpoint: " + endpoint);
        JSONObject me = token == null ? null : usersByToken.get(token);
        if (me == null) return fail(401, "Unauthorized");
        switch (endpoint) {
            case "all_meetings": return allMeetings(me);
            case "all_meetings_date": return meetingsOnDate(me, p);
            case "insert_meeting_schedule": return insertMeeting(me, p);
            case "delete_meeting_schedule": return deleteMeeting(me, p);
            case "meeting_notes": return saveMeetingNotes(me, p);
            case "all_user_members": return ok("User members").put("user_members", ownedBy(me, members));
            case "user_members": return saveMember(me, null, p);
            case "update_user_members": {
                JSONObject member = findOwn(me, members, p.get("id"));
                return member == null ? fail(404, "Member not found") : saveMember(me, member, p);
            }
            case "delete_user_members": return deleteMember(me, p);
            case "all_user_notes": return ok("User notes").put("user_notes", ownedBy(me, notes));
            case "insert_user_notes": return saveNote(me, null, p);
            default: { // update_user_notes
                JSONObject note = findOwn(me, notes, p.get("notes_id"));
                return note == null ? fail(404, "Note not found") : saveNote(me, note, p);
            }
        }
    }

    // ---- accounts ----

    private JSONObject signup(Map<String, String> p) throws JSONException {
        for (String key : List.of("first_name", "last_name", "email", "password")) {
            if (blank(p.get(key))) return fail(400, "Missing " + key);
        }
        if (userByEmail(p.get("email")) != null) return fail(400, "Email already registered");
        JSONObject user = newUser(p.get("first_name").trim(), p.get("last_name").trim(), p.get("email").trim(),
                p.get("password"), 3);
        return ok("Signup successful").put("data", user);
    }

    private JSONObject login(Map<String, String> p, String ip) throws JSONException {
        JSONObject user;
        if ("2".equals(p.get("social_media_status"))) { // Facebook
            String facebookId = p.get("user_id");
            if (blank(facebookId) || blank(p.get("access_token"))) return fail(400, "Missing Facebook user_id or access_token");
            user = usersByFacebookId.get(facebookId);
            if (user == null) {
                user = newUser("", "", p.getOrDefault("email", "").trim(), "", 2);
                usersByFacebookId.put(facebookId, user);
            }
        } else { // app account
            user = userByEmail(p.get("email"));
            String password = p.get("password");
            if (user == null || blank(password) || !password.equals(user.getString("password"))) {
                return fail(401, "Invalid email or password");
            }
        }
        return startSession(user, p, ip);
    }

    private JSONObject gmailLogin(Map<String, String> p, String ip) throws JSONException {
        if (blank(p.get("email")) || blank(p.get("id_token"))) return fail(400, "Missing email or id_token");
        JSONObject user = userByEmail(p.get("email"));
        if (user == null) user = newUser("", "", p.get("email").trim(), "", 1);
        return startSession(user, p, ip);
    }

    private JSONObject newUser(String firstName, String lastName, String email, String password, int smStatus)
            throws JSONException {
        JSONObject user = new JSONObject().put("id", ++lastUserId).put("first_name", firstName)
                .put("last_name", lastName).put("email", email).put("sm_first_name", firstName)
                .put("sm_status", smStatus).put("password", password).put("token", "").put("image", "")
                .put("login_ip", "").put("login_time", "").put("MID", "").put("date_added", now())
                .put("status", 1).put("status_delete", 0).put("user_notes", "").put("notes_title", "");
        users.add(user);
        return user;
    }

    private JSONObject startSession(JSONObject user, Map<String, String> p, String ip) throws JSONException {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        usersByToken.put(token.toString(), user);
        user.put("token", token.toString()).put("login_ip", ip).put("login_time", now())
                .put("MID", p.getOrDefault("mid", user.getString("MID")));
        return ok("Login successful").put("token", token.toString()).put("data", user);
    }

    private JSONObject userByEmail(String email) throws JSONException {
        if (blank(email)) return null;
        for (JSONObject user : users) {
            if (user.getString("email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    // ---- meetings ----

    private JSONObject allMeetings(JSONObject me) throws JSONException {
        JSONArray own = new JSONArray(), invited = new JSONArray();
        for (JSONObject meeting : meetings) {
            if (owns(me, meeting)) own.put(meeting);
            else if (isInvited(me, meeting)) invited.put(meeting);
        }
        return ok("Meetings").put("data", new JSONObject().put("meetings", own).put("meeting_others_invited", invited));
    }

    private JSONObject meetingsOnDate(JSONObject me, Map<String, String> p) throws JSONException {
        String day;
        try {
            day = LocalDate.parse(p.getOrDefault("billing_date", "").trim(), DateTimeFormatter.ofPattern("dd-MM-yyyy")).toString();
        } catch (RuntimeException e) {
            return fail(400, "billing_date must be dd-MM-yyyy");
        }
        JSONArray found = new JSONArray();
        for (JSONObject meeting : meetings) {
            if ((owns(me, meeting) || isInvited(me, meeting)) && meeting.getString("billing_date").startsWith(day)) {
                found.put(meeting);
            }
        }
        return ok("Meetings").put("data", new JSONObject().put("meetings", found));
    }

    private JSONObject insertMeeting(JSONObject me, Map<String, String> p) throws JSONException {
        if (blank(p.get("meeting_name")) || blank(p.get("billing_date"))) {
            return fail(400, "meeting_name and billing_date are required");
        }
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            Matcher m = INVITED_KEY.matcher(entry.getKey());
            if (m.matches() && !blank(entry.getValue())) byIndex.put(Integer.valueOf(m.group(1)), entry.getValue().trim());
        }
        JSONObject meeting = new JSONObject().put("id", ++lastMeetingId).put("user_id", me.getInt("id"));
        for (String key : List.of("initiator_name", "meeting_name", "start_time", "end_time", "billing_address",
                "billing_city", "billing_date", "follow_up")) {
            meeting.put(key, p.getOrDefault(key, "").trim());
        }
        meeting.put("meeting_notes", "null").put("date_added", now()).put("status", 1).put("status_delete", 0)
                .put("invited_users", new JSONArray(byIndex.values()));
        meetings.add(meeting);
        return ok("Meeting scheduled").put("data", meeting);
    }

    private JSONObject deleteMeeting(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject meeting = findOwn(me, meetings, p.get("id"));
        if (meeting == null) return fail(404, "Meeting not found");
        meetings.remove(meeting);
        return ok("Meeting deleted");
    }

    private JSONObject saveMeetingNotes(JSONObject me, Map<String, String> p) throws JSONException {
        if (p.get("meeting_notes") == null) return fail(400, "Missing meeting_notes");
        for (JSONObject meeting : meetings) {
            if (sameId(meeting, p.get("meeting_id")) && (owns(me, meeting) || isInvited(me, meeting))) {
                meeting.put("meeting_notes", p.get("meeting_notes"));
                return ok("Meeting notes saved");
            }
        }
        return fail(404, "Meeting not found");
    }

    private boolean isInvited(JSONObject me, JSONObject meeting) throws JSONException {
        String email = me.getString("email");
        JSONArray invited = meeting.getJSONArray("invited_users");
        for (int i = 0; i < invited.length(); i++) {
            if (!email.isEmpty() && invited.getString(i).equalsIgnoreCase(email)) return true;
        }
        return false;
    }

    // ---- members and personal notes ----

    private JSONObject saveMember(JSONObject me, JSONObject member, Map<String, String> p) throws JSONException {
        boolean adding = member == null;
        if (blank(p.get("member_name")) || blank(p.get("member_email"))) return fail(400, "member_name and member_email are required");
        if (adding) {
            member = new JSONObject().put("id", ++lastMemberId).put("date_added", now()).put("user_id", me.getInt("id"));
            members.add(member);
        }
        member.put("member_name", p.get("member_name").trim()).put("member_email", p.get("member_email").trim());
        return ok(adding ? "Member added" : "Member updated");
    }

    private JSONObject deleteMember(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject member = findOwn(me, members, p.get("id"));
        if (member == null) return fail(404, "Member not found");
        members.remove(member);
        return ok("Member deleted");
    }

    private JSONObject saveNote(JSONObject me, JSONObject note, Map<String, String> p) throws JSONException {
        boolean adding = note == null;
        if (blank(p.get("notes_title"))) return fail(400, "notes_title is required");
        if (adding) {
            note = new JSONObject().put("id", ++lastNoteId).put("user_id", me.getInt("id")).put("date_added", now());
            notes.add(note);
        }
        note.put("notes_title", p.get("notes_title")).put("user_notes", p.getOrDefault("user_notes", ""));
        return ok(adding ? "Note added" : "Note updated");
    }

    // ---- helpers ----

    private static JSONArray ownedBy(JSONObject me, List<JSONObject> items) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject item : items) {
            if (owns(me, item)) mine.put(item);
        }
        return mine;
    }

    private static JSONObject findOwn(JSONObject me, List<JSONObject> items, String id) throws JSONException {
        for (JSONObject item : items) {
            if (sameId(item, id) && owns(me, item)) return item;
        }
        return null;
    }

    private static boolean owns(JSONObject me, JSONObject item) throws JSONException {
        return item.getInt("user_id") == me.getInt("id");
    }

    private static boolean sameId(JSONObject item, String id) throws JSONException {
        return id != null && String.valueOf(item.getInt("id")).equals(id.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static JSONObject ok(String message) {
        return new JSONObject(Map.of("status", 200, "success", 1, "message", message));
    }

    private static JSONObject fail(int status, String message) {
        return new JSONObject(Map.of("status", status, "success", 0, "message", message));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return form;
    }
}
