/*
 * Keeps one in-memory set of live-part records per server (rooms keyed by the anchor's user id, a
 * ledger of paid gifts, red envelopes, PKs, treasure chests, secret-chat minutes and reviews) and
 * answers the live endpoints from it. The static register call builds the instance and files it in
 * a weak map by server, where the static test helpers such as giveTreasure, giveChatTime and
 * received look it up, so register must run first. Most handlers lock that instance while they
 * read or change its maps. Room ids are derived from the anchor's id by prefix ("lr", "cr", "zs").
 * Gifts, barrages, guards and envelopes move coins between the accounts' own coin fields. Link, PK
 * and red-envelope events reach a room as messages to its chat group through roomMessage.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Stand-in endpoints of the live part (part of the backend stand-in): going live and stopping,
 * the live lists, entering and leaving a room, gifts paid with the viewer's coins, barrage, the
 * guard price and the anchor's closing summary, red envelopes sent into a room and snatched, the
 * users' treasure chests (given by a test's own call, {@link #giveTreasure}: the rules that hand
 * them out are the real server's).
 */
public final class LiveHandlers {

    /** A live room, keyed by its anchor's user id. */
    static final class Room {
        final String anchorId;
        final long startTime = System.currentTimeMillis();
        final Set<String> viewers = new LinkedHashSet<>();
        final Set<String> everSeen = new LinkedHashSet<>();
        String topic;
        String coverPicMD5;
        int liveType;
        int coins;
        /** The likes given in this live (live/livePraise). */
        int praise;
        /** Whether the anchor takes links and PKs (setLiveConnectStatus, setPkStatus), the anchor linked now and the link's PK (none: null). */
        int connectStatus, pkStatus;
        String linkedWith, pkId;

        Room(String anchorId) {
            this.anchorId = anchorId;
        }
    }

    /** The gift catalogue: id, name, price in coins (0 = free). */
    private static final Object[][] GIFTS = {
            {1, "小心心", 0}, {2, "玫瑰", 1}, {3, "棒棒糖", 10}, {4, "跑车", 520}, {5, "城堡", 1314}};
    /** A barrage costs 2 coins ("每条弹幕消耗2乐豆", the room's hint and its own check). */
    private static final int BARRAGE_PRICE = 2;
    /** The price of a super guard the anchor has not set ("守护心意：1314" on the going-live screen). */
    private static final int DEFAULT_GUARD_PRICE = 1314;
    private static final long REFRESH_MS = 10_000;

    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastResult = new LinkedHashMap<>();
    private final Map<String, Integer> guardPrice = new LinkedHashMap<>();
    /** Each anchor's super guard, the one viewer who holds it. */
    private final Map<String, String> guard = new LinkedHashMap<>();
    /** Every paid gift: anchor id, time, coins. The rankings add them up. */
    private final List<Object[]> ledger = new ArrayList<>();
    /** Every live, running ones too, in the order they went live (the closing summary compares them). */
    private final List<Room> lives = new ArrayList<>();

    /** The gifts an anchor received, {time, coins} each, oldest first (the anchor's income). */
    static List<long[]> received(StubServer s, String anchorId) {
        LiveHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        List<long[]> out = new ArrayList<>();
        synchronized (h) {
            for (Object[] e : h.ledger) if (e[0].equals(anchorId)) out.add(new long[]{(Long) e[1], (Integer) e[2]});
        }
        return out;
    }

    /** Coins in yuan at a coin product's price ({id, coins, yuan}), to two places: "54", "0.5". */
    static String yuan(long coins, String[] product) {
        return java.math.BigDecimal.valueOf(coins).multiply(new java.math.BigDecimal(product[2]))
                .divide(new java.math.BigDecimal(product[1]), 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A treasure chest of a user: opened on its prize page (gotTime set), or expired unopened. */
    static final class Treasure {
        int id;
        String name;
        long expireTime;
        long gotTime;
    }

    /** Each user's treasure chests, oldest first. */
    private final Map<String, List<Treasure>> treasures = new LinkedHashMap<>();
    private static final Map<StubServer, LiveHandlers> BY_SERVER = new java.util.WeakHashMap<>();

    public static void register(StubServer s) {
        LiveHandlers h = new LiveHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        h.registerOn(s);
    }

    /** Gives a user a treasure chest that can be opened until {@code expireTime}; answers its id. */
    public static int giveTreasure(StubServer s, State.Account to, String name, long expireTime) {
        LiveHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        synchronized (h) {
            Treasure t = new Treasure();
            t.id = h.nextTreasureId++;
            t.name = name;
            t.expireTime = expireTime;
            h.treasures.computeIfAbsent(to.id, k -> new ArrayList<>()).add(t);
            return t.id;
        }
    }

    private int nextTreasureId = 1;

    /** A red envelope sent into a room: its coins split at random into shares, taken in turn by the snatchers. */
    static final class Bonus {
        String id, senderId, chatRoomId, title;
        int money, count;
        long sendTime, startTime;
        final List<Integer> shares = new ArrayList<>();
        /** Who took a share: user id to {coins, time}. */
        final Map<String, long[]> grabs = new LinkedHashMap<>();
    }

    private static final String BONUS_TITLE = "恭喜发财，大吉大利";
    private final Map<String, Bonus> bonuses = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();

    /** Splits the coins into shares of at least one coin each, each at most twice the mean of what is left. */
    private List<Integer> split(int money, int count) {
        List<Integer> shares = new ArrayList<>();
        int left = money;
        for (int n = count; n > 1; n--) {
            int most = Math.max(1, Math.min(left - (n - 1), 2 * left / n));
            int share = 1 + random.nextInt(most);
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        return shares;
    }

    private static JsonObject bonusRow(State st, Bonus b, State.Account me) {
        State.Account sender = st.get(b.senderId);
        JsonObject o = new JsonObject();
        o.addProperty("bonusId", b.id);
        o.addProperty("title", b.title);
        o.addProperty("userId", b.senderId);
        o.addProperty("userName", sender == null ? "" : sender.name());
        o.addProperty("userPicIdMD5", sender == null ? "" : str(sender.profile, "headPicMD5"));
        o.addProperty("bonusDesc", b.count + "个红包，共" + b.money + "乐豆");
        o.addProperty("isAllow", b.startTime <= System.currentTimeMillis() ? 1 : 0);
        o.addProperty("isSnatch", b.grabs.containsKey(me.id) ? 1 : 0);
        o.addProperty("sendTime", b.sendTime);
        o.addProperty("startTime", b.startTime);
        o.addProperty("countTime", Math.max(0, b.startTime - System.currentTimeMillis()));
        return o;
    }

    private void registerRedEnvelopes(StubServer s) {
        State st = s.state;
        s.path("live/getRedEnvelopeConfiguration", false, (req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("bonusTitle", BONUS_TITLE);
            return out;
        });
        // sending into a room that is live: paid with the sender's coins, snatchable at once
        s.path("live/sendRedEnvelope", false, (req, me) -> {
            synchronized (this) {
                int money = num(req, "money", 0);
                int count = num(req, "count", 0);
                String chatRoomId = String.valueOf(str(req, "chatRoomId"));
                if (count < 1 || money < count) throw new StubServer.Reply(201, money + "乐豆不可发" + count + "个红包");
                if (!chatRoomId.startsWith("cr") || !rooms.containsKey(chatRoomId.substring(2))) throw new StubServer.Reply(301, "主播已下播");
                if (money > me.coins) throw new StubServer.Reply(201, "余额不足，请充值");
                me.coins -= money;
                Bonus b = new Bonus();
                b.id = "b" + (bonuses.size() + 1);
                b.senderId = me.id;
                b.chatRoomId = chatRoomId;
                b.title = BONUS_TITLE;
                b.money = money;
                b.count = count;
                b.sendTime = b.startTime = System.currentTimeMillis();
                b.shares.addAll(split(money, count));
                bonuses.put(b.id, b);
                // the room hears of it: a red-envelope row (2052) that opens the room's envelopes
                JsonObject notice = new JsonObject();
                notice.addProperty("liveUserId", chatRoomId.substring(2));
                notice.addProperty("bonusId", b.id);
                notice.addProperty("liveRoomId", "lr" + chatRoomId.substring(2));
                notice.addProperty("senderPicIdMD5", str(me.profile, "headPicMD5"));
                notice.addProperty("bonusTitle", b.title);
                JsonObject user = new JsonObject();
                user.addProperty("id", me.id);
                user.addProperty("name", me.name());
                notice.add("user", user);
                roomMessage(s, chatRoomId, 2052, notice);
                JsonObject out = new JsonObject();
                out.addProperty("bonusId", b.id);
                return out;
            }
        });
        // the room's red envelopes, newest first
        s.path("live/getLiveBonusesList", false, (req, me) -> {
            synchronized (this) {
                List<Bonus> all = new ArrayList<>(bonuses.values());
                java.util.Collections.reverse(all);
                JsonArray list = new JsonArray();
                for (Bonus b : all) {
                    if (b.chatRoomId.equals(str(req, "chatRoomId"))) list.add(bonusRow(st, b, me));
                }
                JsonObject out = new JsonObject();
                out.addProperty("currentTime", System.currentTimeMillis());
                out.add("data", list);
                return out;
            }
        });
        // snatching: the next share, once each; its coins go to the snatcher
        s.path("live/snatchBonus", false, (req, me) -> {
            synchronized (this) {
                Bonus b = bonuses.get(str(req, "bonusId"));
                if (b == null) throw new StubServer.Reply(201, "红包不存在");
                if (b.startTime > System.currentTimeMillis()) throw new StubServer.Reply(612, "红包还未开始");
                if (b.grabs.containsKey(me.id)) throw new StubServer.Reply(201, "你已经抢过这个红包了");
                if (b.grabs.size() >= b.shares.size()) throw new StubServer.Reply(201, "手慢了，红包派完了");
                int share = b.shares.get(b.grabs.size());
                b.grabs.put(me.id, new long[]{share, System.currentTimeMillis()});
                me.coins += share;
                String phone = str(me.profile, "phoneNum");
                JsonObject out = new JsonObject();
                out.addProperty("getDobi", String.valueOf(share));
                out.addProperty("bonusTitle", b.title);
                out.addProperty("isBindPhone", phone == null || phone.isEmpty() ? 0 : 1);
                out.addProperty("alertTitle", "绑定手机");
                out.addProperty("alertContext", "绑定手机号后才能提取抢到的乐豆");
                out.addProperty("alertBtnText", "去绑定");
                out.addProperty("bindPhoneUrl", "");
                return out;
            }
        });
        // the live rooms with red envelopes left to snatch, the newest envelope's room first
        s.path("live/getAllBonusList", false, (req, me) -> {
            synchronized (this) {
                Map<String, Integer> left = new LinkedHashMap<>();
                List<Bonus> all = new ArrayList<>(bonuses.values());
                java.util.Collections.reverse(all);
                for (Bonus b : all) {
                    String anchorId = b.chatRoomId.substring(2);
                    if (rooms.containsKey(anchorId) && b.grabs.size() < b.shares.size()) left.merge(anchorId, 1, Integer::sum);
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : left.entrySet()) {
                    State.Account a = st.get(e.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("liveUserId", e.getKey());
                    o.addProperty("userName", a == null ? "" : a.name());
                    o.addProperty("userPicIdMD5", a == null ? "" : str(a.profile, "headPicMD5"));
                    o.addProperty("topic", rooms.get(e.getKey()).topic);
                    o.addProperty("bonusNum", e.getValue());
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("data", AccountHandlers.page(list, num(req, "offset", 0), num(req, "count", 20)));
                return out;
            }
        });
        // who took how much
        s.path("live/getBonusDetail", false, (req, me) -> {
            synchronized (this) {
                Bonus b = bonuses.get(str(req, "bonusId"));
                if (b == null) throw new StubServer.Reply(201, "红包不存在");
                JsonArray list = new JsonArray();
                int taken = 0;
                for (Map.Entry<String, long[]> g : b.grabs.entrySet()) {
                    State.Account a = st.get(g.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", g.getKey());
                    o.addProperty("userName", a == null ? "" : a.name());
                    o.addProperty("userPicIdMD5", a == null ? "" : str(a.profile, "headPicMD5"));
                    o.addProperty("getDobiDesc", g.getValue()[0] + "乐豆");
                    o.addProperty("timeDesc", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(g.getValue()[1])));
                    list.add(o);
                    taken += (int) g.getValue()[0];
                }
                long[] mine = b.grabs.get(me.id);
                JsonObject out = new JsonObject();
                out.addProperty("countDesc", "已领取" + b.grabs.size() + "/" + b.count + "个，共" + taken + "/" + b.money + "乐豆");
                out.addProperty("totalMoney", b.money + "乐豆");
                out.addProperty("getDobi", mine == null ? "0" : String.valueOf(mine[0]));
                out.add("data", list);
                return out;
            }
        });
    }

    /**
     * The legacy live tab (LiveTabActivity): whether a live room has red envelopes left and the user a chest to open
     * (it polls), the rooms of one live type (0 video, 1 radio) newest first, and the anchors live now whom the user
     * doesn't follow, as recommendations.
     */
    private void registerLegacyLists(StubServer s) {
        s.path("live/checkIsExistBonus", false, (req, me) -> {
            synchronized (this) {
                int exist = 0;
                for (Bonus b : bonuses.values()) {
                    if (rooms.containsKey(b.chatRoomId.substring(2)) && b.grabs.size() < b.shares.size()) exist = 1;
                }
                JsonObject out = new JsonObject();
                out.addProperty("isExist", exist);
                out.addProperty("isShowTreasureRedIcon", hasTreasureToOpen(me) ? 1 : 0);
                out.addProperty("isShowTopicIcon", 0);
                return out;
            }
        });
        s.path("live/findLiveListInfoByType", false, (req, me) -> {
            int offset = Math.max(0, num(req, "offset", 0));
            int count = Math.max(1, num(req, "count", 20));
            synchronized (this) {
                JsonArray all = new JsonArray();
                List<Room> newest = new ArrayList<>(rooms.values());
                java.util.Collections.reverse(newest);
                for (Room r : newest) {
                    if (r.liveType == num(req, "queryType", 0)) all.add(listItem(s.state, r, me));
                }
                JsonObject out = new JsonObject();
                out.add("liveInfoList", AccountHandlers.page(all, offset, count));
                out.addProperty("isLastPage", offset + count >= all.size() ? 1 : 0);
                return out;
            }
        });
        s.path("live/getInterestLive", false, (req, me) -> {
            synchronized (this) {
                JsonArray all = new JsonArray();
                for (Room r : rooms.values()) {
                    State.Account a = s.state.get(r.anchorId);
                    if (a == null || r.anchorId.equals(me.id) || me.follows.contains(r.anchorId)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", r.anchorId);
                    o.addProperty("userName", a.name());
                    o.addProperty("userPicIdMD5", str(a.profile, "headPicMD5"));
                    all.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("data", AccountHandlers.page(all, num(req, "offset", 0), num(req, "count", 3)));
                return out;
            }
        });
    }

    /** The anchors by coins received today (type 6), this month (2) or in all, most first: at most {@code most} rows. */
    private synchronized JsonArray ranking(State st, int type, int most) {
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.set(java.util.Calendar.HOUR_OF_DAY, 0);
        from.set(java.util.Calendar.MINUTE, 0);
        from.set(java.util.Calendar.SECOND, 0);
        if (type == 2) from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        long since = type == 6 || type == 2 ? from.getTimeInMillis() : 0;
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Object[] e : ledger) {
            if ((Long) e[1] >= since) sums.merge((String) e[0], (Integer) e[2], Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : order.subList(0, Math.min(most, order.size()))) {
            State.Account a = st.get(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("uId", e.getKey());
            row.addProperty("uName", a == null ? "" : a.name());
            row.addProperty("uHeadMD5", a == null ? "" : str(a.profile, "headPicMD5"));
            row.addProperty("doBiNumber", String.valueOf(e.getValue()));
            row.addProperty("isLive", rooms.containsKey(e.getKey()) ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private synchronized boolean hasTreasureToOpen(State.Account me) {
        for (Treasure t : treasures.getOrDefault(me.id, new ArrayList<>())) {
            if (t.gotTime == 0 && t.expireTime > System.currentTimeMillis()) return true;
        }
        return false;
    }

    private int nextPk = 1;

    /** A PK agreed: its two anchors, its times, and the one who left it before its end (null: none). */
    static final class Pk {
        String inviter, invited, leaver;
        long start, end;
    }

    private final Map<String, Pk> pks = new LinkedHashMap<>();

    /** The coins an anchor received from gifts in the PK's time. */
    private int pkCoins(Pk pk, String anchorId) {
        int coins = 0;
        for (Object[] e : ledger) {
            if (e[0].equals(anchorId) && (Long) e[1] >= pk.start && (Long) e[1] <= pk.end) coins += (Integer) e[2];
        }
        return coins;
    }

    /** The end of a link as one room hears it (2024): the anchor on the other side, whose stream stops there. */
    private static JsonObject linkEnd(State.Account other) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", other.id);
        o.addProperty("userName", other.name());
        o.addProperty("streamID", "zs" + other.id);
        return o;
    }

    /** The room of a live room id ("lr" + the anchor's id). */
    private Room byLiveRoom(String liveRoomId) {
        return liveRoomId != null && liveRoomId.startsWith("lr") ? rooms.get(liveRoomId.substring(2)) : null;
    }

    /** An anchor as the link messages describe the one on the other side: user, stream, room. */
    private static JsonObject linkSide(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", a.id);
        o.addProperty("userName", a.name());
        o.addProperty("streamID", "zs" + a.id);
        o.addProperty("pullAddress", "rtmp://127.0.0.1/live/zs" + a.id);
        o.addProperty("connLiveRoomId", "lr" + a.id);
        o.addProperty("userPicMD5", str(a.profile, "headPicMD5"));
        return o;
    }

    /**
     * Links and PKs between anchors: whether a room has a link, the anchor's switches, the anchors to invite, an
     * invitation (a link request, 2021, in the invited room) and its answer (an agree, 2023, in both rooms with the PK's
     * id and times; a refusal, 2022, to the inviter). A PK lasts PK_MS. Ending a link or PK (cancelConnectLive, naming
     * either anchor's room) tells both rooms (2024); a PK's result (pkEnd) counts the gifts each anchor received in
     * its time, and one who left it before its end lost it.
     */
    private void registerLinks(StubServer s) {
        State st = s.state;
        s.path("live/checkLiveConnectStatus", false, (req, me) -> {
            synchronized (this) {
                Room r = byLiveRoom(str(req, "liveRoomId"));
                if (r == null) throw new StubServer.Reply(301, "主播已下播");
                JsonObject out = new JsonObject();
                out.addProperty("isConnect", r.linkedWith == null ? 0 : 1);
                out.addProperty("isLiveConn", r.connectStatus);
                out.addProperty("uLiveLevel", 0);
                out.addProperty("allowLiveConnLevel", 0);
                out.addProperty("allowConnLevel", 0);
                return out;
            }
        });
        s.path("live/setLiveConnectStatus", false, (req, me) -> switched(me, r -> r.connectStatus = num(req, "connectStatus", 0)));
        s.path("live/setPkStatus", false, (req, me) -> switched(me, r -> r.pkStatus = num(req, "connectStatus", 0)));
        s.path("live/getPkUserList", false, (req, me) -> {
            synchronized (this) {
                JsonArray list = new JsonArray();
                for (Room r : rooms.values()) {
                    State.Account a = st.get(r.anchorId);
                    if (a == null || r.anchorId.equals(me.id)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", a.id);
                    o.addProperty("userName", a.name());
                    o.addProperty("userHeadMD5", str(a.profile, "headPicMD5"));
                    o.addProperty("uLiveLevel", 0);
                    o.addProperty("liveType", r.liveType);
                    o.addProperty("status", r.linkedWith == null ? 0 : 1);
                    o.addProperty("isPk", r.pkStatus);
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("data", list);
                return out;
            }
        });
        s.path("live/liveConnectLive", false, (req, me) -> {
            synchronized (this) {
                Room other = rooms.get(str(req, "inviteUserId"));
                if (other == null || rooms.get(me.id) == null) throw new StubServer.Reply(301, "主播已下播");
                int isPk = num(req, "isPk", 0);
                String pkId = isPk == 1 ? "pk" + nextPk++ : "";
                JsonObject out = new JsonObject();
                out.addProperty("connectLiveRoomId", "lr" + me.id);
                out.addProperty("isWaitConnect", other.linkedWith == null ? 0 : 1);
                out.addProperty("liveUserRefuseTime", 0);
                out.addProperty("pkId", pkId);
                if (other.linkedWith == null) {
                    JsonObject request = linkSide(me);
                    request.addProperty("roomID", "lr" + me.id);
                    request.addProperty("isPk", isPk);
                    request.addProperty("pkId", pkId);
                    roomMessage(s, "cr" + other.anchorId, 2021, request);
                }
                return out;
            }
        });
        s.path("live/getConnectUserInfo", false, (req, me) -> {
            State.Account a = st.get(str(req, "connectUserId"));
            if (a == null) throw new StubServer.Reply(201, "用户不存在");
            JsonObject out = new JsonObject();
            out.addProperty("connLiveRoomId", "lr" + a.id);
            out.addProperty("connectLiveId", a.id);
            out.addProperty("uHeadMD5", str(a.profile, "headPicMD5"));
            out.addProperty("uName", a.name());
            out.addProperty("uLevel", 0);
            out.addProperty("uLiveLevel", 0);
            return out;
        });
        s.path("live/liverHandleConnect", false, (req, me) -> {
            synchronized (this) {
                Room mine = rooms.get(me.id);
                Room inviter = byLiveRoom(str(req, "connectLiveRoomId"));
                JsonObject out = new JsonObject();
                out.addProperty("connectUserFlag", mine != null && inviter != null && inviter.linkedWith == null ? 1 : 0);
                if (out.get("connectUserFlag").getAsInt() == 0) return out;
                State.Account them = st.get(inviter.anchorId);
                if (num(req, "isAgree", 0) != 1) {
                    roomMessage(s, "cr" + inviter.anchorId, 2022, linkSide(me));
                    return out;
                }
                mine.linkedWith = inviter.anchorId;
                inviter.linkedWith = me.id;
                mine.pkId = inviter.pkId = num(req, "isPk", 0) == 1 ? String.valueOf(str(req, "pkId")) : null;
                long start = System.currentTimeMillis();
                if (num(req, "isPk", 0) == 1) {
                    Pk pk = new Pk();
                    pk.inviter = inviter.anchorId;
                    pk.invited = me.id;
                    pk.start = start;
                    pk.end = start + PK_MS;
                    pks.put(String.valueOf(str(req, "pkId")), pk);
                }
                for (Object[] side : new Object[][]{{inviter, me}, {mine, them}}) {
                    JsonObject agree = linkSide((State.Account) side[1]);
                    agree.addProperty("isPk", num(req, "isPk", 0));
                    agree.addProperty("pkId", String.valueOf(str(req, "pkId")));
                    agree.addProperty("pkStartTime", start);
                    agree.addProperty("pkEndTime", start + PK_MS);
                    roomMessage(s, "cr" + ((Room) side[0]).anchorId, 2023, agree);
                }
                return out;
            }
        });
    }

    private static final long PK_MS = 5 * 60_000;

    private void registerLinkEnd(StubServer s) {
        s.path("live/cancelConnectLive", false, (req, me) -> {
            synchronized (this) {
                Room named = byLiveRoom(str(req, "connectLiveRoomId"));
                Room mine = rooms.get(me.id);
                if (named == null || mine == null || mine.linkedWith == null || (named != mine && !me.id.equals(named.linkedWith))) {
                    throw new StubServer.Reply(201, "当前没有连麦");
                }
                State.Account them = s.state.get(mine.linkedWith);
                Room theirs = rooms.get(mine.linkedWith);
                mine.linkedWith = null;
                if (theirs != null) theirs.linkedWith = null;
                Pk pk = pks.get(String.valueOf(str(req, "pkId")));
                long now = System.currentTimeMillis();
                if (pk != null && pk.leaver == null && now < pk.end && (me.id.equals(pk.inviter) || me.id.equals(pk.invited))) {
                    pk.leaver = me.id;
                    pk.end = now;
                }
                roomMessage(s, "cr" + me.id, 2024, linkEnd(them));
                roomMessage(s, "cr" + them.id, 2024, linkEnd(me));
                JsonObject out = new JsonObject();
                out.addProperty("connectUserFlag", 1);
                return out;
            }
        });
        s.path("live/pkEnd", false, (req, me) -> {
            synchronized (this) {
                Pk pk = pks.get(String.valueOf(str(req, "pkId")));
                if (pk == null) throw new StubServer.Reply(201, "PK不存在");
                int inviter = pkCoins(pk, pk.inviter), invited = pkCoins(pk, pk.invited);
                String winner = pk.leaver != null ? (pk.leaver.equals(pk.inviter) ? pk.invited : pk.inviter)
                        : inviter == invited ? null : inviter > invited ? pk.inviter : pk.invited;
                boolean inviterWon = pk.inviter.equals(winner) || winner == null;
                JsonObject out = new JsonObject();
                out.addProperty("isDraw", winner == null ? 1 : 0);
                out.addProperty("pkWinUserId", winner == null ? "" : winner);
                out.addProperty("pkWinUserGetDobi", inviterWon ? inviter : invited);
                out.addProperty("pkLoseUserGetDobi", inviterWon ? invited : inviter);
                out.addProperty("treasureText", "");
                return out;
            }
        });
    }

    /** One of the anchor's link or PK switches set in the anchor's running room. */
    private synchronized JsonObject switched(State.Account me, java.util.function.Consumer<Room> set) throws StubServer.Reply {
        Room r = rooms.get(me.id);
        if (r == null) throw new StubServer.Reply(201, "当前没有在直播");
        set.accept(r);
        JsonObject out = new JsonObject();
        out.addProperty("connectUserFlag", 1);
        return out;
    }

    /**
     * A withdrawal's details (live/uploadIdCardInfo): the Alipay account and the three ID card pictures, which go to
     * review (the profile's idCardStatus 1, as the income screens read it); and a payout account (live/addUserPayInfo),
     * an Alipay account or a bank card number.
     */
    private static void registerWithdrawal(StubServer s) {
        s.path("live/uploadIdCardInfo", false, (req, me) -> {
            com.google.gson.JsonElement pics = req.get("idCardPicList");
            if (str(req, "aliPayAccount") == null || str(req, "aliPayAccount").trim().isEmpty()) throw new StubServer.Reply(201, "需填写完整信息");
            if (pics == null || !pics.isJsonArray() || pics.getAsJsonArray().size() < 3) throw new StubServer.Reply(201, "需上传身份证正反面和手持照");
            synchronized (s.state) {
                me.profile.addProperty("aliPayAccount", str(req, "aliPayAccount").trim());
                me.profile.add("idCardPics", pics);
                me.profile.addProperty("idCardStatus", 1);
            }
            JsonObject out = new JsonObject();
            out.addProperty("uId", me.id);
            return out;
        });
        s.path("live/addUserPayInfo", false, (req, me) -> {
            String alipay = str(req, "aliPayAccount"), card = str(req, "bankCardAccount");
            boolean hasAlipay = alipay != null && !alipay.isEmpty(), hasCard = card != null && !card.isEmpty();
            if (hasAlipay == hasCard) throw new StubServer.Reply(201, "请填写一个收款账号");
            if (hasCard && !card.matches("\\d{12,19}")) throw new StubServer.Reply(201, "银行卡号有误");
            synchronized (s.state) {
                me.profile.addProperty(hasAlipay ? "aliPayAccount" : "bankCardAccount", hasAlipay ? alipay : card);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userId", me.id);
            return out;
        });
    }

    /** Each user's secret-chat minutes (bought in the shop, which this stand-in can't sell: a test gives them). */
    private final Map<String, Integer> chatMinutes = new LinkedHashMap<>();
    /** The secret chats connected now: connection id to {viewer, anchor}. */
    private final Map<String, String[]> attends = new LinkedHashMap<>();
    /** The reviews the viewers gave the anchors: {viewer, anchor, score, comment}. */
    final List<Object[]> reviews = new ArrayList<>();

    /** Gives a user minutes of secret chat (a test's own call; the shop is billing). */
    public static void giveChatTime(StubServer s, State.Account to, int minutes) {
        LiveHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        synchronized (h) {
            h.chatMinutes.merge(to.id, minutes, Integer::sum);
        }
    }

    /** The anchors' reviews (a test reads what a viewer submitted). */
    public static List<Object[]> reviews(StubServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s).reviews;
        }
    }

    private boolean busy(String anchorId) {
        for (String[] a : attends.values()) if (a[1].equals(anchorId)) return true;
        return false;
    }

    /**
     * The secret chat (AudienceSecretChatActivity): a viewer with minutes left talks alone with a live anchor, a minute
     * at a time. Its room, the connection (one listener at a time), the minutes used, the end and the review.
     */
    private void registerSecretChat(StubServer s) {
        State st = s.state;
        s.path("live/checkChatTime", false, (req, me) -> {
            synchronized (this) {
                JsonObject out = new JsonObject();
                out.addProperty("timeIsAllowChat", chatMinutes.getOrDefault(me.id, 0) > 0 ? 1 : 0);
                out.addProperty("isBusy", busy(String.valueOf(str(req, "liveUserId"))) ? 1 : 0);
                return out;
            }
        });
        s.path("live/enterAttendChatRoom", false, (req, me) -> {
            synchronized (this) {
                Room r = rooms.get(str(req, "liveUserId"));
                State.Account anchor = r == null ? null : st.get(r.anchorId);
                if (anchor == null) throw new StubServer.Reply(301, "主播已下播");
                JsonObject out = roomIds(r);
                out.addProperty("liveUserName", anchor.name());
                out.addProperty("headPicIdMD5", AccountHandlers.pic(anchor));
                out.addProperty("coverPicMD5", r.coverPicMD5);
                out.addProperty("tvType", r.liveType);
                out.addProperty("userLiveLevel", 0);
                out.addProperty("isFocus", me.follows.contains(anchor.id) ? 1 : 0);
                out.addProperty("remindContent", "剩余倾听时间" + chatMinutes.getOrDefault(me.id, 0) + "分钟");
                out.addProperty("payUrl", "http://127.0.0.1:" + s.port() + "/chat/pay?shop=secretChat");
                return out;
            }
        });
        s.path("live/applyAttendChat", false, (req, me) -> {
            synchronized (this) {
                Room r = byLiveRoom(str(req, "liveRoomId"));
                if (r == null) throw new StubServer.Reply(301, "主播已下播");
                if (chatMinutes.getOrDefault(me.id, 0) <= 0) throw new StubServer.Reply(201, "您的剩余时间不足，请及时续费");
                if (busy(r.anchorId)) throw new StubServer.Reply(201, "倾听师有点忙，可以私信提前预约哦~");
                String id = "ac" + (attends.size() + reviews.size() + 1) + me.id;
                attends.put(id, new String[]{me.id, r.anchorId});
                JsonObject out = new JsonObject();
                out.addProperty("connectLiveRoomId", id);
                return out;
            }
        });
        s.path("live/userStartConnectLive", false, (req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("connectLiveRoomId", str(req, "connectLiveRoomId"));
            out.addProperty("conncetLiveStreamId", "zs" + me.id);
            return out;
        });
        s.path("live/consumChatTime", false, (req, me) -> {
            synchronized (this) {
                int left = Math.max(0, chatMinutes.getOrDefault(me.id, 0) - Math.max(0, num(req, "minutes", 1)));
                chatMinutes.put(me.id, left);
                JsonObject out = new JsonObject();
                out.addProperty("remainChatTime", left);
                return out;
            }
        });
        s.path("live/cancelAttendChat", false, (req, me) -> {
            synchronized (this) {
                if (attends.remove(String.valueOf(str(req, "connLiveRoomId"))) == null) throw new StubServer.Reply(201, "没有在倾听");
                return null;
            }
        });
        s.path("live/submitChatReview", false, (req, me) -> {
            int score = num(req, "score", 0);
            if (score < 1 || score > 5) throw new StubServer.Reply(201, "请先给解忧师打分哦~");
            synchronized (this) {
                reviews.add(new Object[]{me.id, str(req, "liveUserId"), score, str(req, "comment")});
            }
            return null;
        });
        // the chat-time shop the secret chat links to: billing, which this stand-in can't do
        s.raw("/chat/pay", ex -> {
            byte[] body = "<html><body>暂不能购买倾听时间</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /**
     * The anchor application (ApplyForLiveActitity): its SMS code (the stand-in sends no SMS, so the code is required,
     * not checked) and the application, which goes to review (the profile's liveApplyStatus 1).
     */
    private static void registerApplication(StubServer s) {
        s.path("live/applyLiveUserSecurityCode", false, (req, me) -> {
            String phone = str(req, "phoneNum");
            if (phone == null || !phone.matches("\\d{6,15}")) throw new StubServer.Reply(10002, "手机号格式错误");
            return null;
        });
        s.path("live/newApplyLiveUser", false, (req, me) -> {
            String id = str(req, "idCardNum"), name = str(req, "realName"), phone = str(req, "phoneNum");
            if (id == null || !id.matches("\\d{17}[\\dXx]|\\d{15}")) throw new StubServer.Reply(201, "身份证号有误");
            if (name == null || name.trim().isEmpty() || phone == null || str(req, "securityCode") == null) throw new StubServer.Reply(201, "需填写完整信息");
            synchronized (s.state) {
                me.profile.addProperty("realName", name.trim());
                me.profile.addProperty("phoneNum", phone);
                me.profile.addProperty("liveApplyStatus", 1);
            }
            return null;
        });
    }

    private void registerOn(StubServer s) {
        State st = s.state;
        registerLegacyLists(s);
        registerTreasures(s);
        registerApplication(s);
        registerSecretChat(s);
        registerWithdrawal(s);
        registerLinks(s);
        registerLinkEnd(s);
        registerRedEnvelopes(s);
        // going live: the room of the signed-in user
        s.path("live/getSquareInfo", false, (req, me) -> {
            synchronized (this) {
                Room r = new Room(me.id);
                r.topic = str(req, "topic");
                r.coverPicMD5 = str(req, "coverPicMD5");
                r.liveType = num(req, "liveType", 0);
                rooms.put(me.id, r);
                lives.add(r);
                JsonObject out = roomIds(r);
                out.addProperty("liveRoomTheme", r.topic);
                out.addProperty("headPicIdMD5", str(me.profile, "headPicMD5"));
                out.addProperty("userCoinNumber", String.valueOf(me.coins));
                out.addProperty("historyDoCoinsNum", "0");
                out.addProperty("shareTitle", r.topic);
                out.addProperty("shareContent", me.name());
                out.addProperty("shareUrl", "http://share.example/h5/liveShare/index.html?userId=" + me.id);
                return out;
            }
        });
        // stopping: the room closes and its summary is kept
        s.path("live/stopLive", false, (req, me) -> {
            synchronized (this) {
                Room r = rooms.remove(me.id);
                if (r == null) throw new StubServer.Reply(201, "当前没有在直播");
                Room linked = r.linkedWith == null ? null : rooms.get(r.linkedWith);
                if (linked != null) linked.linkedWith = null;
                JsonObject out = new JsonObject();
                out.addProperty("liveUserNum", r.everSeen.size());
                out.addProperty("liveCoinNum", String.valueOf(r.coins));
                out.addProperty("liveGrade", "");
                lastResult.put(me.id, summary(r));
                return out;
            }
        });
        // the summary the anchor's room shows as it asks to end: of the running live, else of the last one
        s.facade("live/closeLiveBefore", false, (body, path, me) -> {
            synchronized (this) {
                JsonObject summary = rooms.containsKey(me.id) ? summary(rooms.get(me.id)) : lastResult.get(me.id);
                if (summary == null) throw new StubServer.Reply("201", "没有直播记录");
                return summary;
            }
        });
        // the live list, newest room first
        s.path("live/findLiveListInfoV5", false, (req, me) -> {
            int offset = Math.max(0, num(req, "offset", 0));
            int count = Math.max(1, num(req, "count", 20));
            synchronized (this) {
                List<Room> all = new ArrayList<>(rooms.values());
                java.util.Collections.reverse(all);
                JsonArray list = new JsonArray();
                for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
                    list.add(listItem(st, all.get(i), me));
                }
                JsonObject out = new JsonObject();
                out.add("liveList", list);
                out.addProperty("isLastPage", offset + count >= all.size() ? 1 : 0);
                out.addProperty("isLiveUser", 1);
                out.addProperty("isHasTreasure", hasTreasureToOpen(me) ? 1 : 0);
                // the top three anchors of the day and of the month (the list's ranking card)
                out.add("dayRankingList", ranking(st, 6, 3));
                out.add("monthRankingList", ranking(st, 2, 3));
                return out;
            }
        });
        // the followed anchors that are live
        s.facade("live/follow/list", false, (body, path, me) -> {
            synchronized (this) {
                JsonArray list = new JsonArray();
                for (String id : me.follows) {
                    Room r = rooms.get(id);
                    State.Account a = st.get(id);
                    if (r == null || a == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", Integer.parseInt(id));
                    o.addProperty("userName", a.name());
                    o.addProperty("userPicMD5", str(a.profile, "headPicMD5"));
                    o.addProperty("title", r.topic);
                    o.addProperty("coverPicMD5", r.coverPicMD5);
                    o.addProperty("liveConnectionStatus", 0);
                    o.addProperty("lastLiveTimeDesc", "直播中");
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("liveFollowList", list);
                return out;
            }
        });
        // whether a user is live now (UserServer.isLiving)
        s.facade("auth/live/state", false, (body, path, me) -> {
            synchronized (this) {
                JsonObject out = new JsonObject();
                out.addProperty("isInitiative", rooms.containsKey(str(body, "userId")));
                return out;
            }
        });
        // entering a room, and refreshing it while inside
        StubServer.Legacy enter = (req, me) -> {
            synchronized (this) {
                String anchorId = str(req, "enterUserId");
                Room r = anchorId == null ? null : rooms.get(anchorId);
                if (r == null) throw new StubServer.Reply(301, "主播已下播");
                if (!me.id.equals(anchorId)) {
                    r.viewers.add(me.id);
                    r.everSeen.add(me.id);
                }
                State.Account anchor = st.get(anchorId);
                JsonObject out = roomIds(r);
                out.addProperty("liveRoomTheme", r.topic);
                out.addProperty("topic", r.topic);
                out.addProperty("liveUserName", anchor == null ? "" : anchor.name());
                out.addProperty("headPicIdMD5", anchor == null ? "" : str(anchor.profile, "headPicMD5"));
                out.addProperty("coverPicMD5", r.coverPicMD5);
                out.addProperty("userCoinNum", me.coins);
                out.addProperty("historyCoinNum", String.valueOf(r.coins));
                out.addProperty("liveNum", r.viewers.size());
                out.addProperty("praiseNum", String.valueOf(r.praise));
                // every live room takes red envelopes: the room shows its red-envelope button
                out.addProperty("isShowBonus", 1);
                out.addProperty("liveConnectStatus", r.connectStatus);
                out.addProperty("livePkStatus", r.pkStatus);
                out.addProperty("isFocus", me.follows.contains(anchorId) ? 1 : 0);
                out.addProperty("tvType", r.liveType);
                out.addProperty("currentTime", System.currentTimeMillis());
                out.addProperty("liverVersionMark", 1);
                // how often the room refreshes itself (live/refreshLive), in ms
                out.addProperty("refreshTime", REFRESH_MS);
                // the anchor's super guard (none: empty) and the viewers now in the room
                String guardId = guard.getOrDefault(anchorId, "");
                State.Account holder = guardId.isEmpty() ? null : st.get(guardId);
                JsonObject guardInfo = new JsonObject();
                guardInfo.addProperty("userId", guardId);
                guardInfo.addProperty("uHeadMD5", holder == null ? "" : str(holder.profile, "headPicMD5"));
                out.add("guardAudienceInfo", guardInfo);
                JsonArray users = new JsonArray();
                for (String v : r.viewers) {
                    State.Account a = st.get(v);
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", v);
                    o.addProperty("uHeadMD5", a == null ? "" : str(a.profile, "headPicMD5"));
                    users.add(o);
                }
                out.add("liveUserList", users);
                out.addProperty("isHasTreasure", hasTreasureToOpen(me) ? 1 : 0);
                return out;
            }
        };
        // a like in a room (its chat room id "cr" + the anchor's id), counted for the room's praiseNum
        s.facade("live/livePraise", false, (body, path, me) -> {
            synchronized (this) {
                String chatRoomId = String.valueOf(str(body, "chatRoomId"));
                Room r = chatRoomId.startsWith("cr") ? rooms.get(chatRoomId.substring(2)) : null;
                if (r == null) throw new StubServer.Reply("301", "主播已下播");
                r.praise++;
                return null;
            }
        });
        // a user's card in a live room (LiveUserPopWindow): the profile, the counts and the follow
        s.path("live/getUserInfoLive", false, (req, me) -> {
            State.Account u = st.get(str(req, "findUserId"));
            if (u == null) throw new StubServer.Reply(201, "用户不存在");
            JsonObject out = new JsonObject();
            out.addProperty("userId", u.id);
            out.addProperty("findUserId", u.id);
            out.addProperty("userName", u.name());
            out.addProperty("sign", str(u.profile, "sign"));
            out.addProperty("userPicIdMD5", AccountHandlers.pic(u));
            out.addProperty("userPicId", "0_0_0");
            out.addProperty("sexual", num(u.profile, "sexual", 0));
            out.addProperty("userLevel", num(u.profile, "userLevel", 0));
            synchronized (this) {
                out.addProperty("userIsLiver", rooms.containsKey(u.id) ? 1 : 0);
            }
            out.addProperty("userLiveLevel", 0);
            out.addProperty("fansNum", u.fans.size());
            out.addProperty("enjoyNum", u.likers.size());
            out.addProperty("isFocus", me.follows.contains(u.id) ? 1 : 0);
            out.add("userPhotoList", new JsonArray());
            return out;
        });
        s.path("live/enterLive", false, enter);
        // refreshing a room: as entering it, with its link as it stands (the other anchor; a PK's times and each side's coins in it)
        s.path("live/refreshLive", false, (req, me) -> {
            synchronized (this) {
                JsonObject out = enter.handle(req, me);
                Room r = rooms.get(str(req, "enterUserId"));
                State.Account other = r.linkedWith == null ? null : st.get(r.linkedWith);
                if (other == null) return out;
                JsonObject side = linkSide(other);
                out.add("liveConnUserId", side.get("userID"));
                out.add("liveConnUserName", side.get("userName"));
                out.add("liveConnUserStreamId", side.get("streamID"));
                out.add("liveConnUserPullUrl", side.get("pullAddress"));
                out.add("connLiveRoomId", side.get("connLiveRoomId"));
                Pk pk = r.pkId == null ? null : pks.get(r.pkId);
                if (pk == null) return out;
                out.addProperty("pkId", r.pkId);
                out.addProperty("pkStartTime", pk.start);
                out.addProperty("pkEndTime", pk.end);
                out.addProperty("currentPkDobi", String.valueOf(pkCoins(pk, r.anchorId)));
                out.addProperty("currentPkOppositeDobi", String.valueOf(pkCoins(pk, other.id)));
                return out;
            }
        });
        s.path("live/leaveLive", false, (req, me) -> {
            synchronized (this) {
                Room r = rooms.get(str(req, "liveUserId"));
                if (r != null) r.viewers.remove(me.id);
                return null;
            }
        });
        // gifts: the catalogue with the viewer's coins, and sending one
        StubServer.Legacy gifts = (req, me) -> {
            JsonArray list = new JsonArray();
            for (Object[] g : GIFTS) {
                JsonObject o = new JsonObject();
                o.addProperty("giftId", (Integer) g[0]);
                o.addProperty("giftName", (String) g[1]);
                o.addProperty("giftPrice", (Integer) g[2]);
                o.addProperty("isFree", (Integer) g[2] == 0 ? 1 : 0);
                o.addProperty("giftPicIdMD5", "");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("giftList", list);
            out.addProperty("userCoinNum", String.valueOf(me.coins));
            out.addProperty("freeGiftNum", 0);
            return out;
        };
        s.path("live/findGiftListInfo", false, gifts);
        s.path("live/findDoGiftListInfo", false, gifts);
        // the gifts a random ("do") gift can turn into: the same catalogue
        s.path("live/findDoGiftResultListInfo", false, gifts);
        StubServer.Legacy send = (req, me) -> {
            synchronized (this) {
                Room r = rooms.get(str(req, "liveUserId"));
                if (r == null) throw new StubServer.Reply(301, "主播已下播");
                Object[] gift = null;
                for (Object[] g : GIFTS) if (g[0].equals(num(req, "giftId", -1))) gift = g;
                if (gift == null) throw new StubServer.Reply(201, "礼物不存在");
                int n = Math.max(1, num(req, "giftNum", 1));
                int cost = (Integer) gift[2] * n;
                if (cost > me.coins) throw new StubServer.Reply(201, "余额不足，请充值");
                me.coins -= cost;
                r.coins += cost;
                State.Account anchor = st.get(r.anchorId);
                if (anchor != null) anchor.coins += cost;
                ledger.add(new Object[]{r.anchorId, System.currentTimeMillis(), cost});
                JsonObject info = new JsonObject();
                info.addProperty("giftId", (Integer) gift[0]);
                info.addProperty("giftName", (String) gift[1]);
                info.addProperty("giftPrice", (Integer) gift[2]);
                JsonObject out = new JsonObject();
                out.add("giftInfo", info);
                out.addProperty("userLevel", 0);
                out.addProperty("isUpLevelAlert", 0);
                return out;
            }
        };
        s.path("live/sendGift", false, send);
        // the anchor rankings by coins received: 6 today, 2 this month, 4 all time (other types as 4)
        s.path("live/findAllLiveTopListByType", false, (req, me) -> {
            int type = num(req, "topListType", 6);
            synchronized (this) {
                JsonArray list = ranking(st, type, Integer.MAX_VALUE);
                JsonObject out = new JsonObject();
                out.addProperty("topListType", String.valueOf(type));
                out.addProperty("topListUpdateTime", new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date()));
                out.add("topListData", list);
                return out;
            }
        });
        s.path("live/sendDoGift", false, send);
        // barrage: checking the price, and sending one paid with coins
        s.path("live/checkBarrage", false, (req, me) -> {
            if (me.coins < BARRAGE_PRICE) throw new StubServer.Reply(201, "余额不足，请充值");
            return null;
        });
        s.path("live/sendBarrage", false, (req, me) -> {
            synchronized (this) {
                Room r = rooms.get(str(req, "liveUserId"));
                if (r == null) throw new StubServer.Reply(301, "主播已下播");
                if (me.coins < BARRAGE_PRICE) throw new StubServer.Reply(201, "余额不足，请充值");
                me.coins -= BARRAGE_PRICE;
                r.coins += BARRAGE_PRICE;
                JsonObject out = new JsonObject();
                out.addProperty("isUpLevelAlert", 0);
                return out;
            }
        });
        // the user's coin balance (live/getUserCoin), and the car (mount) the user has: none is sold here
        s.path("live/getUserCoin", false, (req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("userCoinsNum", me.coins);
            return out;
        });
        s.path("live/findUserCarInfo", false, (req, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("userId", me.id);
            out.addProperty("isPossess", 0);
            return out;
        });
        // the guard price of an anchor
        s.path("live/getGuardValue", false, (req, me) -> {
            synchronized (this) {
                JsonObject out = new JsonObject();
                out.addProperty("guardDobi", guardPrice.getOrDefault(str(req, "liveUserId"), 0));
                out.addProperty("guardUserId", guard.getOrDefault(str(req, "liveUserId"), ""));
                return out;
            }
        });
        // opening an anchor's super guard: paid with the viewer's coins at the price shown, the anchor gets them
        s.path("live/buyGuard", false, (req, me) -> {
            synchronized (this) {
                String anchorId = str(req, "liveUserId");
                int price = guardPrice.getOrDefault(anchorId, DEFAULT_GUARD_PRICE);
                if (price == 0) price = DEFAULT_GUARD_PRICE;
                if (num(req, "guardDobi", -1) != price && num(req, "guardDobi", -1) != 0) {
                    throw new StubServer.Reply(201, "守护价格已变化，请重新打开");
                }
                if (me.id.equals(anchorId)) throw new StubServer.Reply(201, "不能守护自己");
                if (price > me.coins) throw new StubServer.Reply(201, "余额不足，请充值");
                me.coins -= price;
                State.Account anchor = st.get(anchorId);
                if (anchor != null) anchor.coins += price;
                guard.put(anchorId, me.id);
                return null;
            }
        });
    }

    /**
     * The treasure chests: those not expired in slots of six (the chest screen shows six a page; empty
     * slots have no name), the ones opened, newest first, and the ones that expired unopened; and the
     * prize page that opens one (its prizeUrl, with the treasureId the app adds).
     */
    private void registerTreasures(StubServer s) {
        s.path("grade/findCanGetTreasure", false, (req, me) -> {
            synchronized (this) {
                JsonArray list = new JsonArray();
                for (Treasure t : treasures.getOrDefault(me.id, new ArrayList<>())) {
                    if (t.expireTime <= System.currentTimeMillis()) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("treasureId", t.id);
                    o.addProperty("treasureName", t.name);
                    o.addProperty("treasureStatus", t.gotTime == 0 ? 0 : 1);
                    o.addProperty("treasureMD5", "");
                    o.addProperty("treasureNum", 1);
                    o.addProperty("prizeUrl", "http://127.0.0.1:" + s.port() + "/treasure/open");
                    list.add(o);
                }
                while (list.size() == 0 || list.size() % 6 != 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("treasureName", "");
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("treasures", list);
                return out;
            }
        });
        s.path("grade/findTreasureGetList", false, (req, me) -> {
            synchronized (this) {
                List<Treasure> got = new ArrayList<>();
                for (Treasure t : treasures.getOrDefault(me.id, new ArrayList<>())) if (t.gotTime > 0) got.add(0, t);
                int offset = Math.max(0, num(req, "offset", 0));
                int count = Math.max(1, num(req, "count", 20));
                JsonArray list = new JsonArray();
                for (int i = offset; i < Math.min(got.size(), offset + count); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("getTime", got.get(i).gotTime);
                    o.addProperty("desc", got.get(i).name);
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("getTreasureRecordList", list);
                return out;
            }
        });
        s.path("grade/getExpireTreasureList", false, (req, me) -> {
            synchronized (this) {
                int skip = Math.max(0, num(req, "offset", 0));
                int count = Math.max(1, num(req, "count", 20));
                JsonArray list = new JsonArray();
                for (Treasure t : treasures.getOrDefault(me.id, new ArrayList<>())) {
                    if (t.gotTime > 0 || t.expireTime > System.currentTimeMillis()) continue;
                    if (skip-- > 0 || list.size() >= count) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("exPireTime", t.expireTime);
                    o.addProperty("desc", t.name);
                    o.addProperty("expiresType", 1);
                    list.add(o);
                }
                JsonObject out = new JsonObject();
                out.add("expireTreasureList", list);
                return out;
            }
        });
        s.raw("/treasure/open", ex -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(^|&)treasureId=(\\d+)")
                    .matcher(String.valueOf(ex.getRequestURI().getQuery()));
            int id = m.find() ? Integer.parseInt(m.group(2)) : -1;
            String page = "宝箱已过期或不存在";
            synchronized (this) {
                for (List<Treasure> own : treasures.values()) {
                    for (Treasure t : own) {
                        if (t.id != id) continue;
                        if (t.gotTime == 0 && t.expireTime > System.currentTimeMillis()) t.gotTime = System.currentTimeMillis();
                        if (t.gotTime > 0) page = "你获得了：" + t.name;
                    }
                }
            }
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /** A message of the backend to a live room's IM group, as the rooms read them: {commandId, category, jsonData}. */
    private static void roomMessage(StubServer s, String chatRoomId, int commandId, JsonObject jsonData) {
        JsonObject m = new JsonObject();
        m.addProperty("commandId", commandId);
        m.addProperty("category", "liveRoom");
        m.add("jsonData", jsonData);
        ChatHandlers.sendToGroup(s, chatRoomId, m.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * A live's summary: its coins and viewers, the days its anchor went live on, and the share (in percent) of the other
     * anchors who went live whose best live took fewer coins than this one.
     */
    private JsonObject summary(Room r) {
        Set<String> days = new LinkedHashSet<>();
        Map<String, Integer> best = new LinkedHashMap<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (Room l : lives) {
            if (l.anchorId.equals(r.anchorId)) days.add(day.format(new java.util.Date(l.startTime)));
            else best.merge(l.anchorId, l.coins, Math::max);
        }
        int exceeded = 0;
        for (int coins : best.values()) if (r.coins > coins) exceeded++;
        JsonObject summary = new JsonObject();
        summary.addProperty("liveCoinNum", r.coins);
        summary.addProperty("liveNum", r.everSeen.size());
        summary.addProperty("liveDays", days.size());
        summary.addProperty("exceedLiveUserRate", String.valueOf(best.isEmpty() ? 0 : exceeded * 100 / best.size()));
        summary.add("liveContributionList", new JsonArray());
        return summary;
    }

    private static JsonObject roomIds(Room r) {
        JsonObject out = new JsonObject();
        out.addProperty("liveUserId", r.anchorId);
        out.addProperty("liveRoomId", "lr" + r.anchorId);
        out.addProperty("chatRoomId", "cr" + r.anchorId);
        out.addProperty("rongChatRoomId", "cr" + r.anchorId);
        out.addProperty("tencentGroupId", "cr" + r.anchorId);
        out.addProperty("zegoLiveId", "zr" + r.anchorId);
        out.addProperty("zegoLiveStreamId", "zs" + r.anchorId);
        out.addProperty("livecid", "lc" + r.anchorId);
        out.addProperty("rtmpPullUrl", "rtmp://127.0.0.1/live/zs" + r.anchorId);
        out.addProperty("aliRtmpPullUrl", "rtmp://127.0.0.1/live/zs" + r.anchorId);
        out.addProperty("pushUrl", "rtmp://127.0.0.1/live/zs" + r.anchorId);
        return out;
    }

    private static JsonObject listItem(State st, Room r, State.Account me) {
        State.Account a = st.get(r.anchorId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.anchorId);
        o.addProperty("userName", a == null ? "" : a.name());
        o.addProperty("userPicIdMD5", a == null ? "" : str(a.profile, "headPicMD5"));
        o.addProperty("topic", r.topic);
        o.addProperty("coverPicMD5", r.coverPicMD5);
        o.addProperty("liveType", r.liveType);
        o.addProperty("startTime", r.startTime);
        o.addProperty("liveNum", r.viewers.size());
        o.addProperty("liveConnectionStatus", 0);
        o.addProperty("isFocus", me != null && me.follows.contains(r.anchorId) ? "1" : "0");
        o.addProperty("rmtpPullUrl", "rtmp://127.0.0.1/live/zs" + r.anchorId);
        return o;
    }
}
