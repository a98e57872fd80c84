/*
 * Keeps an in-memory chat relay per server, reached through the facade routes that register binds,
 * and also binds a few account routes: visitor counts, push switches, phone password binding and
 * chat intimacy. A user first gets a random userSig from im/token, then /im/login checks it and
 * records the session, and every other /im call must carry that same uid and sig. Each sent
 * message takes the next value of the shared nextSeq counter, so seq order is send order.
 * Conversations, unread counts, history and read receipts are rebuilt on each request by scanning
 * the stored messages against per-user read and delete marks, which are set to the latest seq.
 * register must run for a server before sendToGroup or createGroup is called with it, because both
 * look the instance up in BY_SERVER and then lock it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Chat part of the backend stand-in: the IM token (userSig) the app fetches through ImApi, and the IM
 * relay the Tencent IM stand-in (stubs/sdk/com/tencent/imsdk/v2/ImCloud) talks to under /im/...: it
 * stores what users send and hands it to the receivers; conversations, unread counts, history and the
 * blacklist are all derived from the stored messages. Facade envelope; errors carry the IM error code
 * as bizCode (70001 bad userSig, 6014 not signed in, 20007 blocked by the receiver, 10007 not in group).
 */
public final class ChatHandlers {
    private static final class Msg {
        long seq;
        String id, from, to, group;
        long time;
        JsonArray elements;
    }

    private final StubServer server;
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, Long>> readUpTo = new HashMap<>();
    private final Map<String, Map<String, Long>> deletedUpTo = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, String> groupNames = new HashMap<>();
    private static final Map<StubServer, ChatHandlers> BY_SERVER = new java.util.WeakHashMap<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, JsonObject> pushes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextSeq = 1;

    private ChatHandlers(StubServer server) {
        this.server = server;
    }

    /** A message the backend itself sends to an IM group (a live room's notices): one custom element of these bytes. */
    public static void sendToGroup(StubServer s, String group, byte[] data) {
        ChatHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        synchronized (h) {
            Msg m = new Msg();
            m.from = "admin";
            m.group = group;
            m.id = UUID.randomUUID().toString();
            m.time = System.currentTimeMillis() / 1000;
            JsonObject element = new JsonObject();
            element.addProperty("type", 2);
            element.addProperty("data", Base64.getEncoder().encodeToString(data));
            m.elements = new JsonArray();
            m.elements.add(element);
            m.seq = h.nextSeq++;
            h.messages.add(m);
        }
    }

    public static void register(StubServer s) {
        ChatHandlers h = new ChatHandlers(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        s.facade("im/token", false, (body, path, me) -> h.token(me));
        s.facade("/im/login", true, (body, path, me) -> h.login(body));
        String[] calls = {"logout", "send", "pull", "history", "find", "read", "conversations", "conversation/delete", "unread",
                "blacklist", "blacklist/add", "blacklist/delete", "group/join", "group/quit", "profile", "recvOpt",
                "push/config", "push/state", "file"};
        for (String call : calls) s.facade("/im/" + call, true, (body, path, me) -> h.call(path.substring(4), body));
        // the intimacy shown in a chat (UserServer.catchUser, ChatIntimacyPanel): it counts between two users one of
        // whom caught the other in meet, a level for every ten messages they exchanged
        s.facade("meet/send/break_question", false, (body, path, me) -> h.intimacy(me.id, StubServer.str(body, "passiveUserId")));
        // the visitors' row of the legacy conversation list (findNewVisitInfo): the visits since the visitors' list was
        // last seen (funcID 12, type 6), newest first with their pictures, and all the visitors
        s.path("query/findNewVisitInfo", false, (req, me) -> {
            JsonArray latest = new JsonArray();
            JsonObject out = new JsonObject();
            synchronized (s.state) {
                List<String> ids = new ArrayList<>(me.visitors.keySet());
                java.util.Collections.reverse(ids);
                for (String id : ids) {
                    if (me.visitors.get(id) <= me.visitorsSeen || s.state.get(id) == null) continue;
                    JsonObject v = new JsonObject();
                    v.addProperty("userPicIdMD5", AccountHandlers.pic(s.state.get(id)));
                    latest.add(v);
                }
                out.addProperty("visitedTotalNum", me.visitors.size());
            }
            out.addProperty("latestVisitedNum", latest.size());
            out.add("latestVisitList", latest);
            return out;
        });
        // the message push settings (MessageSettingActivity, setUserF funcID 32): "1" on, "0" off, kept on the profile
        s.func("32", false, (req, me) -> {
            synchronized (s.state) {
                for (String k : new String[]{"messageInfo", "helloInfo", "followInfo", "communityInfo", "communityEnjoy"}) {
                    String v = StubServer.str(req, k);
                    if (v != null && !v.matches("[01]")) throw new StubServer.Reply(10002, k + " must be 0 or 1");
                    if (v != null) me.profile.addProperty(k, v);
                }
            }
            return null;
        });
        // the password of the signed-in user's phone account (AppAPI.bindPhone, UserSetPasswordActivity), proven by
        // the code last sent to that number (user/getSecurityCode, AccountHandlers)
        s.path("user/bindPhone", false, (req, me) -> {
            String phone = StubServer.str(req, "phoneNum"), pwd = StubServer.str(req, "userPwd");
            if (phone == null || !phone.matches("\\d{5,15}")) throw new StubServer.Reply(10002, "手机号格式错误");
            if (StubServer.str(req, "securityCode") == null) throw new StubServer.Reply(10004, "请输入验证码");
            if (!StubServer.str(req, "securityCode").equals(s.state.securityCodes.get(phone))) throw new StubServer.Reply(10005, "验证码错误");
            if (pwd == null || pwd.length() < 4) throw new StubServer.Reply(201, "密码不得少于4位");
            synchronized (s.state) {
                me.password = pwd;
                me.profile.addProperty("phoneNum", phone);
                s.state.securityCodes.remove(phone);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userID", me.id);
            out.addProperty("token", me.token);
            return out;
        });
    }

    /**
     * Makes a named group, as the app's backend does through the IM's server API (the app itself makes
     * none); a test's own call. The group's conversations show its name.
     */
    public static void createGroup(StubServer s, String group, String name) {
        ChatHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        synchronized (h) {
            h.groups.computeIfAbsent(group, k -> new LinkedHashSet<>());
            h.groupNames.put(group, name);
        }
    }

    private JsonObject intimacy(String me, String peer) throws StubServer.Reply {
        boolean caught;
        synchronized (server.state) {
            if (peer == null || peer.equals(me) || server.state.get(peer) == null) throw new StubServer.Reply("10001", "用户不存在");
            caught = MeetHandlers.caught.getOrDefault(me, new LinkedHashSet<>()).contains(peer)
                    || MeetHandlers.caught.getOrDefault(peer, new LinkedHashSet<>()).contains(me);
        }
        int exchanged = 0;
        synchronized (this) {
            for (Msg m : messages) {
                if (m.group == null && (me.equals(m.from) && peer.equals(m.to) || peer.equals(m.from) && me.equals(m.to))) exchanged++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("isIntimateSystem", caught);
        out.addProperty("intimateLevel", exchanged / 10);
        return out;
    }

    private synchronized String token(State.Account me) {
        String sig = UUID.randomUUID().toString().replace("-", "");
        issued.put(me.id, sig);
        return sig;
    }

    private synchronized JsonObject login(JsonObject body) throws StubServer.Reply {
        String uid = StubServer.str(body, "uid"), sig = StubServer.str(body, "sig");
        if (uid == null || sig == null || !sig.equals(issued.get(uid))) throw new StubServer.Reply("70001", "userSig invalid or expired");
        sessions.put(uid, sig);
        JsonObject out = new JsonObject();
        out.addProperty("seq", nextSeq - 1);
        return out;
    }

    private synchronized Object call(String call, JsonObject b) throws StubServer.Reply {
        String me = StubServer.str(b, "uid");
        String sig = StubServer.str(b, "sig");
        if (me == null || sig == null || !sig.equals(sessions.get(me))) throw new StubServer.Reply("6014", "not logged in");
        JsonObject out = new JsonObject();
        switch (call) {
            case "logout":
                sessions.remove(me);
                break;
            case "send":
                return send(me, b);
            case "pull": {
                long after = Long.parseLong(def(StubServer.str(b, "after"), "0"));
                JsonArray list = new JsonArray();
                Set<String> changed = new LinkedHashSet<>();
                for (Msg m : messages) {
                    if (m.seq > after && !me.equals(m.from) && visible(me, m)) {
                        list.add(json(m, me));
                        changed.add(convId(me, m));
                    }
                }
                out.add("messages", list);
                JsonArray convs = new JsonArray();
                for (JsonObject c : conversations(me)) if (changed.contains(StubServer.str(c, "id"))) convs.add(c);
                out.add("conversations", convs);
                break;
            }
            case "history": {
                String conv = conv(b);
                String before = StubServer.str(b, "before");
                int count = StubServer.num(b, "count", 20);
                JsonArray list = new JsonArray();
                for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    Msg m = messages.get(i);
                    if (visible(me, m) && conv.equals(convId(me, m)) && (before == null || m.seq < Long.parseLong(before))
                            && m.seq > upTo(deletedUpTo, me, conv)) list.add(json(m, me));
                }
                out.add("messages", list);
                break;
            }
            case "find": {
                Set<String> ids = strings(b.getAsJsonArray("ids"));
                JsonArray list = new JsonArray();
                for (Msg m : messages) if (ids.contains(m.id) && visible(me, m)) list.add(json(m, me));
                out.add("messages", list);
                break;
            }
            case "read":
                readUpTo.computeIfAbsent(me, k -> new HashMap<>()).put(conv(b), nextSeq - 1);
                break;
            case "conversation/delete": {
                String id = StubServer.str(b, "id");
                String conv = id == null ? "" : id.startsWith("c2c_") || id.startsWith("group_") ? id : "c2c_" + id;
                deletedUpTo.computeIfAbsent(me, k -> new HashMap<>()).put(conv, nextSeq - 1);
                readUpTo.computeIfAbsent(me, k -> new HashMap<>()).put(conv, nextSeq - 1);
                break;
            }
            case "conversations": {
                List<JsonObject> all = conversations(me);
                int from = StubServer.num(b, "from", 0), count = StubServer.num(b, "count", 100);
                JsonArray page = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) page.add(all.get(i));
                out.add("conversations", page);
                out.addProperty("nextSeq", Math.min(all.size(), from + count));
                out.addProperty("finished", from + count >= all.size());
                break;
            }
            case "unread": {
                int unread = 0;
                for (JsonObject c : conversations(me)) unread += c.get("unread").getAsInt();
                out.addProperty("unread", unread);
                break;
            }
            case "blacklist":
                out.add("ids", array(blacklists.getOrDefault(me, new LinkedHashSet<>())));
                break;
            case "blacklist/add":
            case "blacklist/delete": {
                Set<String> list = blacklists.computeIfAbsent(me, k -> new LinkedHashSet<>());
                JsonArray results = new JsonArray();
                for (String id : strings(b.getAsJsonArray("ids"))) {
                    if (call.endsWith("add")) list.add(id);
                    else list.remove(id);
                    JsonObject r = new JsonObject();
                    r.addProperty("id", id);
                    r.addProperty("code", 0);
                    results.add(r);
                }
                out.add("results", results);
                break;
            }
            case "group/join":
                groups.computeIfAbsent(def(StubServer.str(b, "group"), ""), k -> new LinkedHashSet<>()).add(me);
                break;
            case "group/quit": {
                Set<String> members = groups.get(def(StubServer.str(b, "group"), ""));
                if (members == null || !members.remove(me)) throw new StubServer.Reply("10007", "not a member of the group");
                break;
            }
            case "profile": {
                JsonObject p = profiles.computeIfAbsent(me, k -> new JsonObject());
                for (String k : new String[]{"nick", "face"}) if (b.has(k)) p.add(k, b.get(k));
                break;
            }
            case "recvOpt":
            case "push/config":
            case "push/state": {
                JsonObject p = pushes.computeIfAbsent(me, k -> new JsonObject());
                for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("sig")) p.add(call + "." + e.getKey(), e.getValue());
                break;
            }
            case "file": {
                byte[] bytes = files.get(def(StubServer.str(b, "id"), ""));
                if (bytes == null) throw new StubServer.Reply("6004", "no such file");
                out.addProperty("file", Base64.getEncoder().encodeToString(bytes));
                break;
            }
            default:
                throw new StubServer.Reply("40400", "no such call: " + call);
        }
        return out;
    }

    private JsonObject send(String me, JsonObject b) throws StubServer.Reply {
        Msg m = new Msg();
        m.from = me;
        m.to = StubServer.str(b, "to");
        m.group = StubServer.str(b, "group");
        if (m.group != null) {
            if (!groups.getOrDefault(m.group, new LinkedHashSet<>()).contains(me)) throw new StubServer.Reply("10007", "not a member of the group");
        } else if (m.to == null || m.to.isEmpty()) {
            throw new StubServer.Reply("6017", "no receiver");
        } else if (blacklists.getOrDefault(m.to, new LinkedHashSet<>()).contains(me)) {
            throw new StubServer.Reply("20007", "the receiver has blocked you");
        }
        m.id = def(StubServer.str(b, "msgID"), UUID.randomUUID().toString());
        m.time = System.currentTimeMillis() / 1000;
        m.elements = b.has("elements") ? b.getAsJsonArray("elements") : new JsonArray();
        JsonArray urls = new JsonArray();
        for (JsonElement e : m.elements) {
            JsonObject el = e.getAsJsonObject();
            String file = StubServer.str(el, "file");
            if (file != null) {
                String id = UUID.randomUUID().toString();
                files.put(id, Base64.getDecoder().decode(file));
                el.remove("file");
                el.addProperty("url", "/im/file?id=" + id);
                urls.add("/im/file?id=" + id);
            } else {
                urls.add((String) null);
            }
        }
        m.seq = nextSeq++;
        messages.add(m);
        JsonObject out = new JsonObject();
        out.addProperty("seq", m.seq);
        out.addProperty("time", m.time);
        out.add("urls", urls);
        return out;
    }

    private boolean visible(String me, Msg m) {
        if (m.group != null) return groups.getOrDefault(m.group, new LinkedHashSet<>()).contains(me) || me.equals(m.from);
        return me.equals(m.from) || me.equals(m.to);
    }

    private static String convId(String me, Msg m) {
        return m.group != null ? "group_" + m.group : "c2c_" + (me.equals(m.from) ? m.to : m.from);
    }

    private static String conv(JsonObject b) {
        String group = StubServer.str(b, "group");
        return group != null ? "group_" + group : "c2c_" + StubServer.str(b, "peer");
    }

    private static long upTo(Map<String, Map<String, Long>> table, String me, String conv) {
        return table.getOrDefault(me, new HashMap<>()).getOrDefault(conv, 0L);
    }

    /** The user's conversations, newest first: last message and what others sent after the last read. */
    private List<JsonObject> conversations(String me) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            if (!visible(me, m)) continue;
            String id = convId(me, m);
            if (m.seq <= upTo(deletedUpTo, me, id)) continue;
            JsonObject c = byId.get(id);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", id);
                c.addProperty("type", m.group != null ? 2 : 1);
                String peer = m.group != null ? null : me.equals(m.from) ? m.to : m.from;
                if (peer != null) {
                    c.addProperty("peer", peer);
                    JsonObject p = profiles.get(peer);
                    State.Account a = server.state.get(peer);
                    c.addProperty("showName", p != null && p.has("nick") ? StubServer.str(p, "nick") : a != null ? a.name() : peer);
                    if (p != null && p.has("face")) c.add("face", p.get("face"));
                } else {
                    c.addProperty("group", m.group);
                    c.addProperty("showName", groupNames.getOrDefault(m.group, m.group));
                }
                c.add("last", json(m, me));
                c.addProperty("unread", 0);
                byId.put(id, c);
            }
            if (!me.equals(m.from) && m.seq > upTo(readUpTo, me, id)) c.addProperty("unread", c.get("unread").getAsInt() + 1);
        }
        return new ArrayList<>(byId.values());
    }

    private JsonObject json(Msg m, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("msgID", m.id);
        o.addProperty("seq", m.seq);
        o.addProperty("from", m.from);
        o.addProperty("to", m.to);
        o.addProperty("group", m.group);
        o.addProperty("time", m.time);
        JsonObject p = profiles.get(m.from);
        if (p != null) {
            o.add("nick", p.get("nick"));
            o.add("face", p.get("face"));
        }
        if (m.to != null && me.equals(m.from)) o.addProperty("peerRead", m.seq <= upTo(readUpTo, m.to, "c2c_" + me));
        o.add("elements", m.elements);
        return o;
    }

    private static Set<String> strings(JsonArray a) {
        Set<String> set = new LinkedHashSet<>();
        if (a != null) for (JsonElement e : a) set.add(e.getAsString());
        return set;
    }

    private static JsonArray array(Set<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    private static String def(String s, String d) {
        return s == null ? d : s;
    }
}
