package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** In-memory state of the backend stand-in: accounts with their sessions, profiles and relations. Parts keep their own tables in their handler classes. */
public final class State {

    public static final class Account {
        public final String id;
        public String email;
        public String password;
        public String token;
        public String deviceId;
        /** Profile fields as the client reads them (userName, birthday, province, city, sexual, sign ...). */
        public final JsonObject profile = new JsonObject();
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** Who liked this user's posts and who visited the profile: user id to the last time (ms), oldest first. */
        public final Map<String, Long> likers = new LinkedHashMap<>();
        public final Map<String, Long> visitors = new LinkedHashMap<>();
        /** Who follows this user: id to the time of the follow; and when the user last saw the own fans and likers lists (red dots). */
        public final Map<String, Long> fans = new LinkedHashMap<>();
        public long fansSeen, likersSeen, visitorsSeen;
        /** Third-party accounts bound to this one (bindAccount): platform (1 WeChat, 2 Weibo, 3 QQ, 4 Facebook) to its uid. */
        public final Map<Integer, String> thirdParty = new LinkedHashMap<>();
        /** The push token the app registers (setUmengToken). */
        public String umengToken;
        public int coins;
        /** When the account was made (ms), one value an account: the home pager's paging time. */
        public final long created = nextCreated();

        Account(String id) {
            this.id = id;
        }

        public String name() {
            return StubServer.str(profile, "userName");
        }
    }

    /** The SMS code last sent to each phone number (user/getSecurityCode), until a bind uses it. */
    public final Map<String, String> securityCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * What the operators publish and the app only reads: the community's banners (socials/getBanner,
     * live/getTopicBanner, query/squareBanner; each a banner object as the app reads it, with its slot
     * "bannerType") and the films of the cinema and video screens. None unless set.
     */
    public final java.util.List<JsonObject> banners = new java.util.ArrayList<>();
    public final java.util.List<JsonObject> films = new java.util.ArrayList<>();

    private final AtomicInteger nextId = new AtomicInteger(100000);
    public final Map<String, Account> accounts = new LinkedHashMap<>();

    private static long lastCreated;

    private static synchronized long nextCreated() {
        return lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
    }

    public synchronized Account create(String email, String password, String name) {
        Account a = new Account(String.valueOf(nextId.incrementAndGet()));
        a.email = email;
        a.password = password;
        a.profile.addProperty("userName", name == null || name.isEmpty() ? "user" + a.id : name);
        for (String k : new String[]{"province", "city", "sign", "county", "headPicMD5"}) {
            a.profile.addProperty(k, "");
        }
        // numbers, as the app parses them (0: not chosen yet; sign-up sets none, the profile editor and updateSexual do)
        a.profile.addProperty("findType", 0);
        a.profile.addProperty("status", 0);
        a.profile.addProperty("sexual", 0);
        a.profile.addProperty("birthday", 0); // milliseconds, as the profile editor sends it
        a.profile.addProperty("constellation", 0);
        accounts.put(a.id, a);
        return a;
    }

    public synchronized Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    public synchronized Account get(String id) {
        return id == null ? null : accounts.get(id);
    }

    /** The account whose current token this is; null for a missing or stale token. */
    public synchronized Account byToken(String userId, String token) {
        Account a = get(userId);
        return a != null && token != null && token.equals(a.token) ? a : null;
    }

    /** Notes one user's like of another's post (not one's own), for the author's likers list. */
    public synchronized void liked(Account author, Account by) {
        if (author != null && by != null && !author.id.equals(by.id)) touch(author.likers, by.id);
    }

    /** Moves this id to the end (the newest) with the time now. */
    public static void touch(Map<String, Long> times, String id) {
        times.remove(id);
        times.put(id, System.currentTimeMillis());
    }

    /** The account a third-party uid signs in to: the one it is bound to, else the one it registered. */
    public synchronized Account byThirdParty(int platform, String uid) {
        for (Account a : accounts.values()) {
            if (uid != null && uid.equals(a.thirdParty.get(platform))) return a;
        }
        return byEmail(platform + ":" + uid);
    }

    /** Starts a new session: a new token (older ones stop working). */
    public synchronized void signIn(Account a, String deviceId) {
        a.token = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        a.deviceId = deviceId == null || deviceId.isEmpty() ? "dev" + a.id : deviceId;
    }
}
