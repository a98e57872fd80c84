package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Stand-in endpoints of the meet cards (`MeetApi`, the mine part): the cards are the other
 * accounts of {@link State}, less those blocked either way, passed by ({@code meet/rowAway}) or
 * hidden ({@code meet/noSee}), and outside the asked age range when their birthday is known.
 * A catch needs a head picture and one of the day's {@link #CATCHES} catches.
 */
public final class MeetHandlers {
    /** Catches each user has a day. */
    public static final int CATCHES = 10;
    /** Per user: the users passed by or hidden, and the users caught. */
    public static final Map<String, Set<String>> gone = new LinkedHashMap<>();
    public static final Map<String, Set<String>> caught = new LinkedHashMap<>();

    private static Set<String> of(Map<String, Set<String>> m, String id) {
        return m.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    static int age(State.Account a) {
        long birthday = 0;
        try {
            birthday = Long.parseLong(String.valueOf(str(a.profile, "birthday")));
        } catch (NumberFormatException ignored) {
        }
        if (birthday <= 0) return 0;
        return (int) ((System.currentTimeMillis() - birthday) / (365.25 * 24 * 3600 * 1000L));
    }

    public static void register(StubServer s) {
        s.facade("meet/list", false, (body, path, me) -> {
            int page = num(body, "page", 0), size = num(body, "size", 20);
            int min = 0, max = Integer.MAX_VALUE;
            String range = str(body, "age");
            if (range != null && range.contains(",")) {
                String[] r = range.split(",");
                min = Integer.parseInt(r[0].trim());
                max = Integer.parseInt(r[1].trim());
                if (max >= 50) max = Integer.MAX_VALUE; // "50+" is the top of the scale
            }
            JsonArray all = new JsonArray();
            synchronized (s.state) {
                Set<String> skip = of(gone, me.id);
                for (State.Account o : s.state.accounts.values()) {
                    if (o == me || skip.contains(o.id) || me.blocked.contains(o.id) || o.blocked.contains(me.id)) continue;
                    int age = age(o);
                    if (age > 0 && (age < min || age > max)) continue;
                    JsonObject u = new JsonObject();
                    u.addProperty("userId", Integer.parseInt(o.id));
                    u.addProperty("nickName", o.name());
                    u.addProperty("age", age);
                    u.addProperty("sexual", num(o.profile, "sexual", 0));
                    u.addProperty("cityName", str(o.profile, "city"));
                    u.addProperty("talkAbout", str(o.profile, "sign"));
                    JsonArray pics = new JsonArray();
                    String head = str(o.profile, "headPicMD5");
                    if (head != null && !head.isEmpty()) pics.add(head);
                    u.add("pics", pics);
                    all.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) list.add(all.get(i));
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("isLastPage", (page + 1) * size >= all.size());
            return out;
        });
        s.facade("meet/rowAway", false, (body, path, me) -> hide(s, body, me));
        s.facade("meet/noSee", false, (body, path, me) -> hide(s, body, me));
        s.facade("meet/config", false, (body, path, me) -> {
            JsonObject out = new JsonObject();
            synchronized (s.state) {
                out.addProperty("lastCatchNum", CATCHES - of(caught, me.id).size());
            }
            return out;
        });
        s.facade("meet/catch", false, (body, path, me) -> {
            String id = str(body, "userId");
            JsonObject out = new JsonObject();
            synchronized (s.state) {
                if (id == null || s.state.get(id) == null) throw new StubServer.Reply("10001", "用户不存在");
                Set<String> mine = of(caught, me.id);
                String head = str(me.profile, "headPicMD5");
                if (head == null || head.isEmpty()) {
                    out.addProperty("canCatch", false);
                    out.addProperty("causeType", 0);
                    out.addProperty("remindStr", "上传头像后才能捕获TA");
                } else if (!mine.contains(id) && mine.size() >= CATCHES) {
                    out.addProperty("canCatch", false);
                    out.addProperty("causeType", 1);
                    out.addProperty("remindStr", "今天的捕获次数用完了");
                } else {
                    mine.add(id);
                    out.addProperty("canCatch", true);
                }
                out.addProperty("lastCatchNum", CATCHES - mine.size());
            }
            return out;
        });
    }

    private static JsonObject hide(StubServer s, JsonObject body, State.Account me) throws StubServer.Reply {
        String id = str(body, "userId");
        if (id == null || s.state.get(id) == null) throw new StubServer.Reply("10001", "用户不存在");
        synchronized (s.state) {
            of(gone, me.id).add(id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }
}
