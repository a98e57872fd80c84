/*
 * Installs, through register, handlers on the given StubServer for the profile, question,
 * recommendation, certification, income, payment and collection requests. Each handler takes the
 * request JSON and the calling account, and then either returns a JSON answer, returns null, or
 * throws StubServer.Reply with a code and message to refuse. Their data lives in the accounts'
 * profile objects and in the static maps and lists here, which every request shares. reports,
 * advices, suggested, collects and playOrders are changed inside a synchronized block on
 * themselves, and flashMatched inside one on s.state. Some handlers call other handlers at request
 * time: the ones registered for 20420, 20250, grade/findCanGetTreasure and socials/getSocials.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Stand-in endpoints of the "mine" part: profile tags and ice-breaker questions, certification
 * (ID match, ID card pictures, face verification, bank card), income, the Google Play product
 * list and orders, the wallet's coin products, and collected posts. Store purchases can't be checked here: they are refused,
 * so no purchase completes. A certification passes with its face step, once the ID step is done and the face picture uploaded.
 */
public final class MineHandlers {
    /** Users whose certification passed, by id. */
    public static final Map<String, Boolean> certified = new LinkedHashMap<>();
    /** Google Play orders by developer payload: productId, userId, status. */
    public static final Map<String, JsonObject> playOrders = new LinkedHashMap<>();
    /** The posts each user collected, by user id, in the order collected. */
    public static final Map<String, java.util.List<String>> collects = new LinkedHashMap<>();

    private static final String[] TAGS = {"文艺", "运动", "旅行", "美食", "音乐", "电影", "游戏", "宠物"};
    private static final String[] QUESTIONS = {"你最近在看什么书？", "周末最喜欢做什么？", "最想去的地方是哪里？"};
    private static final String[][] PRODUCTS = {{"vip_1", "1个月会员", "¥30"}, {"vip_3", "3个月会员", "¥78"}, {"vip_12", "12个月会员", "¥268"}};
    /** Coin products sold through Google Play: store id, coins, price in yuan. */
    private static final String[][] COIN_PRODUCTS = {{"coin_60", "60", "6"}, {"coin_300", "300", "30"}, {"coin_980", "980", "98"}};

    /** The reports of users (createRS type 6), in the order made: reporter, reported user, reason, pictures. */
    public static final java.util.List<JsonObject> reports = new java.util.ArrayList<>();

    /** Records a report of {@code other}: its reason (the index of the app's report_user_reason list) and pictures. */
    static void report(State.Account me, State.Account other, JsonObject req) throws StubServer.Reply {
        if (num(req, "spotReason", 0) < 1) throw new StubServer.Reply(201, "选择一个举报原因");
        JsonObject r = new JsonObject();
        r.addProperty("userID", me.id);
        r.addProperty("actUserID", other.id);
        r.addProperty("spotReason", num(req, "spotReason", 0));
        r.add("picIds", req.has("picIds") ? req.get("picIds") : new JsonArray());
        r.add("picIdsMD5", req.has("picIdsMD5") ? req.get("picIdsMD5") : new JsonArray());
        synchronized (reports) {
            reports.add(r);
        }
    }

    /** The feedback texts sent (advise.do): user id and text, in the order sent. */
    public static final java.util.List<JsonObject> advices = new java.util.ArrayList<>();

    /** Per user, how many asks question/random suggested (each call the next one). */
    public static final Map<String, Integer> suggested = new LinkedHashMap<>();

    /** Per user, the users the flash chat matched them with. */
    public static final Map<String, java.util.Set<String>> flashMatched = new LinkedHashMap<>();

    /** Users a page of the home pager. */
    static final int PAGE = 10;
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The profile fields the editor fills, for the completion (informationWholeValue). */
    private static final String[] EDITED = {"headPicMD5", "userName", "birthday", "sign", "tags", "friendUse", "findAttribute",
            "state", "outStatus", "province", "height", "weight", "bloodStyle", "profession", "crushIceQuestion", "visitInfoList"};

    /** What basic/information derives from a stored profile: the tags with their names, the star sign's name, the completion in percent. */
    static void describe(JsonObject profile) {
        JsonArray ids = profile.has("tags") && profile.get("tags").isJsonArray() ? profile.getAsJsonArray("tags") : new JsonArray();
        JsonArray info = new JsonArray();
        for (com.google.gson.JsonElement id : ids) {
            int i = id.getAsInt();
            if (i < 1 || i > TAGS.length) continue;
            JsonObject t = new JsonObject();
            t.addProperty("tagId", i);
            t.addProperty("tagName", TAGS[i - 1]);
            info.add(t);
        }
        profile.add("tagList", ids);
        profile.add("tagListInfo", info);
        // the sign of the birthday when there is one (numbered from Capricorn, as the profile keeps it)
        int sign = num(profile, "constellation", -1);
        String birthday = str(profile, "birthday");
        if (birthday != null && birthday.matches("\\d+") && !"0".equals(birthday)) {
            java.time.LocalDate date = java.time.Instant.ofEpochMilli(Long.parseLong(birthday)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            int month = date.getMonthValue() - 1;
            sign = date.getDayOfMonth() < firstDays[month] ? month : (month + 1) % 12;
            profile.addProperty("constellation", sign);
        }
        if (birthday != null && !birthday.isEmpty() && !"0".equals(birthday) && sign >= 0 && sign < CONSTELLATIONS.length) {
            JsonObject c = new JsonObject();
            c.addProperty("_id", sign);
            c.addProperty("text", CONSTELLATIONS[sign]);
            profile.add("constellationName", c);
        }
        int filled = 0;
        for (String k : EDITED) {
            com.google.gson.JsonElement v = profile.get(k);
            String text = str(profile, k);
            if (v != null && !v.isJsonNull() && !"".equals(text) && !"0".equals(text) && !"[]".equals(text) && !"0_0_0".equals(text)) filled++;
        }
        profile.addProperty("informationWholeValue", filled * 100 / EDITED.length);
    }

    public static void register(StubServer s) {
        legacyProfiles(s);
        // the old sign-up's last step (registerInfo, funcID 2): name, identity, birthday (yyyyMMdd), area, state and
        // what the user looks for; the old profile editors' save (getUserInFormation, funcID 3 chosen here): the whole
        // profile, its constellation numbered from Aquarius as UserSession.zodiacSigns (the profile keeps it from
        // Capricorn, as the facade and funcID 9 read it)
        s.func("2", false, (req, me) -> {
            legacyProfile(me, req);
            copy(req, me.profile, "state", "state");
            copy(req, me.profile, "find", "findType");
            return null;
        });
        s.func("3", false, (req, me) -> {
            legacyProfile(me, req);
            copy(req, me.profile, "status", "status");
            copy(req, me.profile, "status", "state");
            copy(req, me.profile, "findType", "findType");
            for (String k : new String[]{"bloodStyle", "profession", "eduction", "outStatus"}) copy(req, me.profile, k, k);
            for (String k : new String[]{"height", "weight"}) {
                if (num(req, k, 0) > 0) me.profile.addProperty(k, num(req, k, 0));
            }
            if (req.has("constellation")) me.profile.addProperty("constellation", (num(req, "constellation", 0) + 1) % 12);
            for (String k : new String[]{"findAttribute", "friendUse", "sexTrend"}) {
                if (req.has(k)) me.profile.add(k, req.get(k));
            }
            return null;
        });
        // the ask (问问) a user sets for those who write to her: the same question the editor keeps as crushIceQuestion;
        // question/create sets it (empty clears it), question/queryquestion reads a user's, question/random suggests one
        s.path("question/create", false, (req, me) -> {
            String q = str(req, "question");
            if (q == null || q.trim().isEmpty()) {
                me.profile.remove("crushIceQuestion");
                me.profile.remove("crushIceQuestionId");
            } else {
                me.profile.addProperty("crushIceQuestionId", 0);
                me.profile.addProperty("crushIceQuestion", q.trim());
            }
            return null;
        });
        s.path("question/queryquestion", false, (req, me) -> {
            // the legacy profiles' answers (funcID 35) share the path
            if ("35".equals(str(req, "funcID"))) return answers(s.state, req, me);
            State.Account a = s.state.get(str(req, "findUID"));
            JsonObject out = new JsonObject();
            String q = str((a == null ? me : a).profile, "crushIceQuestion");
            out.addProperty("question", q == null ? "" : q);
            return out;
        });
        s.path("question/random", false, (req, me) -> {
            JsonObject out = new JsonObject();
            synchronized (suggested) {
                int next = suggested.merge(me.id, 1, Integer::sum);
                out.addProperty("question", QUESTIONS[(next - 1) % QUESTIONS.length]);
            }
            return out;
        });
        // the users recommended to follow after sign-up (vip/recommend; funcID 2404 chosen here): the most followed other
        // users with a fan at least (vipUserList, a picture each in vipUserPicList), then the newest ones (newcomerList);
        // six each, none blocked either way or followed already
        s.path("vip/recommend", false, (req, me) -> {
            java.util.List<State.Account> others = new java.util.ArrayList<>();
            java.util.Map<String, Integer> fans = new java.util.HashMap<>();
            synchronized (s.state) {
                for (State.Account o : s.state.accounts.values()) {
                    for (String f : o.follows) fans.merge(f, 1, Integer::sum);
                }
                for (State.Account o : s.state.accounts.values()) {
                    if (o != me && !me.follows.contains(o.id) && !me.blocked.contains(o.id) && !o.blocked.contains(me.id)) others.add(o);
                }
            }
            java.util.List<State.Account> popular = new java.util.ArrayList<>();
            for (State.Account o : others) if (fans.getOrDefault(o.id, 0) > 0) popular.add(o);
            popular.sort((x, y) -> fans.getOrDefault(y.id, 0) - fans.getOrDefault(x.id, 0));
            popular = popular.subList(0, Math.min(6, popular.size()));
            java.util.List<State.Account> newest = new java.util.ArrayList<>(others);
            newest.removeAll(popular);
            newest.sort((x, y) -> Long.compare(y.created, x.created));
            JsonArray vips = new JsonArray(), pics = new JsonArray(), newcomers = new JsonArray();
            for (State.Account o : popular) {
                vips.add(recommended(o));
                pics.add(AccountHandlers.pic(o));
            }
            for (State.Account o : newest.subList(0, Math.min(6, newest.size()))) {
                JsonObject u = recommended(o);
                u.addProperty("userHeadMD5", str(o.profile, "headPicMD5"));
                newcomers.add(u);
            }
            JsonObject out = new JsonObject();
            out.add("vipUserList", vips);
            out.add("vipUserPicList", pics);
            out.add("newcomerList", newcomers);
            return out;
        });
        // a feedback text (advise.do; funcID 2403 chosen here): kept, an empty one refused
        s.path("advise", false, (req, me) -> {
            String content = str(req, "content");
            if (content == null || content.trim().isEmpty()) throw new StubServer.Reply(201, "请输入反馈内容");
            JsonObject advice = new JsonObject();
            advice.addProperty("userID", me.id);
            advice.addProperty("content", content.trim());
            synchronized (advices) {
                advices.add(advice);
            }
            return null;
        });
        // the signature (setUserAssign, funcID 2401), answered as the facade's edits are (SignEditActivity reads bizCode)
        s.func("2401", false, (req, me) -> {
            String sign = str(req, "sign");
            me.profile.addProperty("sign", sign == null ? "" : sign.trim());
            JsonObject out = new JsonObject();
            out.addProperty("bizCode", "00000");
            return out;
        });
        // an answer to a profile question (setUserF): kept in the profile's visitInfoList, one entry a question
        s.func("2402", false, (req, me) -> {
            String index = str(req, "index");
            synchronized (s.state) {
                JsonArray answers = me.profile.has("visitInfoList") ? me.profile.getAsJsonArray("visitInfoList") : new JsonArray();
                JsonArray kept = new JsonArray();
                for (int i = 0; i < answers.size(); i++) {
                    if (!index.equals(str(answers.get(i).getAsJsonObject(), "index"))) kept.add(answers.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("index", index);
                answer.addProperty("value", str(req, "value"));
                kept.add(answer);
                me.profile.add("visitInfoList", kept);
            }
            return null;
        });
        // the home tab's online users (recommend/list): every other account the user has not blocked, newest first, a page at a
        // time; the client sends back the time of the last card it reached (requestUpdateEndTime) and gets the older ones,
        // none (no list) once it reached the oldest
        // the home filter narrows it: topPercent the age bracket's upper bound (25, 30, 40; 41 above 40; ages not
        // known stay), newType the identities (UserSexual numbers, comma separated), landmarkId 1 one's own city
        s.facade("recommend/list", false, (body, path, me) -> {
            String end = str(body, "requestUpdateEndTime");
            long before = end == null || end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end);
            int top = num(body, "topPercent", 0);
            int low = top == 30 ? 26 : top == 40 ? 31 : top == 41 ? 41 : 0, high = top == 41 ? Integer.MAX_VALUE : top;
            java.util.List<String> types = str(body, "newType") == null ? null : java.util.Arrays.asList(str(body, "newType").split(","));
            boolean sameCity = num(body, "landmarkId", 0) == 1;
            java.util.List<State.Account> older = new java.util.ArrayList<>();
            synchronized (s.state) {
                for (State.Account o : s.state.accounts.values()) {
                    if (o == me || me.blocked.contains(o.id) || o.blocked.contains(me.id) || o.created >= before) continue;
                    int age = MeetHandlers.age(o);
                    if (top > 0 && age > 0 && (age < low || age > high)) continue;
                    if (types != null && !types.contains(String.valueOf(num(o.profile, "sexual", 0)))) continue;
                    if (sameCity && !java.util.Objects.equals(str(o.profile, "city"), str(me.profile, "city"))) continue;
                    older.add(o);
                }
            }
            older.sort((x, y) -> Long.compare(y.created, x.created));
            JsonArray list = new JsonArray();
            for (State.Account o : older.subList(0, Math.min(PAGE, older.size()))) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", o.id);
                u.addProperty("nickName", o.name());
                u.addProperty("headImgMd5", str(o.profile, "headPicMD5"));
                u.addProperty("age", MeetHandlers.age(o));
                u.addProperty("sexual", num(o.profile, "sexual", 0));
                u.addProperty("provinceName", str(o.profile, "province"));
                u.addProperty("cityName", str(o.profile, "city"));
                u.addProperty("updateTime", o.created);
                list.add(u);
            }
            JsonObject out = new JsonObject();
            if (list.size() > 0 || end == null) out.add("recommendUserList", list);
            out.addProperty("updateTimeFlag", 2);
            return out;
        });
        // the flash chat (interactive/respond/flashChat): the newest other user not blocked either way and not matched
        // with before; 10018 when there is nobody left
        s.facade("interactive/respond/flashChat", false, (body, path, me) -> {
            State.Account match = null;
            synchronized (s.state) {
                java.util.Set<String> seen = flashMatched.computeIfAbsent(me.id, k -> new java.util.HashSet<>());
                for (State.Account o : s.state.accounts.values()) {
                    if (o == me || me.blocked.contains(o.id) || o.blocked.contains(me.id) || seen.contains(o.id)) continue;
                    if (match == null || o.created > match.created) match = o;
                }
                if (match == null) throw new StubServer.Reply("10018", "暂时没有匹配到合适的人，稍后再试");
                seen.add(match.id);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userId", match.id);
            out.addProperty("userName", match.name());
            out.addProperty("headPicMd5", str(match.profile, "headPicMD5"));
            out.addProperty("age", MeetHandlers.age(match));
            out.addProperty("sexual", num(match.profile, "sexual", 0));
            if (match.profile.has("state")) out.add("state", match.profile.get("state"));
            out.addProperty("distance", str(match.profile, "city"));
            return out;
        });
        s.facade("tag/all", true, (body, path, me) -> {
            JsonArray out = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("tagId", i + 1);
                t.addProperty("tagName", TAGS[i]);
                out.add(t);
            }
            return out;
        });
        s.facade("question/all", true, (body, path, me) -> {
            JsonArray out = new JsonArray();
            for (int i = 0; i < QUESTIONS.length; i++) out.add(ask(i + 1, QUESTIONS[i]));
            return out;
        });
        s.facade("basic/information/question/add", false, (body, path, me) -> {
            String q = str(body, "crushIceQuestion");
            if (q == null || q.trim().isEmpty()) throw new StubServer.Reply("10001", "问题不能为空");
            me.profile.addProperty("crushIceQuestionId", 0);
            me.profile.addProperty("crushIceQuestion", q);
            JsonObject out = new JsonObject();
            out.addProperty("id", 0);
            out.addProperty("status", 1);
            return out;
        });
        s.facade("basic/information/question/update", false, (body, path, me) -> {
            int id = num(body, "crushIceQuestionId", num(body, "id", 0));
            if (id < 1 || id > QUESTIONS.length) throw new StubServer.Reply("10001", "问题不存在");
            me.profile.addProperty("crushIceQuestionId", id);
            me.profile.addProperty("crushIceQuestion", QUESTIONS[id - 1]);
            return new JsonObject();
        });

        s.facade("auth/licenseStatus", false, (body, path, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("authorIsPass", certified.getOrDefault(me.id, false));
            return out;
        });
        s.facade("auth/idMatch", false, (body, path, me) -> {
            String name = str(body, "realName");
            String id = str(body, "idCardNum");
            if (name == null || name.trim().isEmpty()) throw new StubServer.Reply("10001", "请输入真实姓名");
            if (!validIdNumber(id)) throw new StubServer.Reply("10002", "身份证号码有误");
            me.profile.addProperty("realName", name.trim());
            me.profile.addProperty("idCardNum", id);
            return new JsonObject();
        });
        // the face step: refused (10001, 10002: the app shows the refusal) until the ID step is done and the
        // face picture is in the image store; then the certification has passed
        s.facade("auth/personVerify", false, (body, path, me) -> {
            if (!me.profile.has("idCardNum")) throw new StubServer.Reply("10001", "请先完成身份信息验证");
            String url = str(body, "url");
            if (url == null || url.length() < 3 || !CoreHandlers.images.containsKey("/" + url.substring(0, 3) + "/" + url)) {
                throw new StubServer.Reply("10002", "人脸照片未上传");
            }
            me.profile.addProperty("verified", 1);
            certified.put(me.id, true);
            return new JsonObject();
        });
        s.facade("auth/idcard/pic/add", false, (body, path, me) -> {
            for (String k : new String[]{"faceOss", "nationOss", "handheldOss"}) {
                if (str(body, k) == null || str(body, k).isEmpty()) throw new StubServer.Reply("10001", "请上传完整的证件照片");
                me.profile.addProperty(k, str(body, k));
            }
            me.profile.addProperty("idCardStatus", 1);
            return new JsonObject();
        });
        s.facade("auth/bank/number/discern", false, (body, path, me) -> {
            if (!luhn(str(body, "cardNumber"))) throw new StubServer.Reply("10001", "银行卡号有误");
            return new JsonObject();
        });
        s.facade("auth/bank/bind", false, (body, path, me) -> {
            if (!luhn(str(body, "cardNumber"))) throw new StubServer.Reply("10001", "银行卡号有误");
            me.profile.addProperty("bankId", str(body, "cardNumber"));
            me.profile.addProperty("bankName", str(body, "bankName"));
            me.profile.addProperty("bankStatus", 1);
            return new JsonObject();
        });
        // the week's income (UserIncomesWeekActivity) and the month's (UserIncomesMonthActivity): the gifts the anchor
        // received this week (from Monday), this month and in all, in yuan at the price the coins sell for
        for (String income : new String[]{"live/mine/income/weekDetail", "live/mine/income/detail"}) {
            s.facade(income, false, (body, path, me) -> {
                java.time.LocalDate today = java.time.LocalDate.now();
                long week = today.with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                long month = today.withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                long[] sums = new long[3];
                for (long[] gift : LiveHandlers.received(s, me.id)) {
                    sums[0] += gift[0] >= week ? gift[1] : 0;
                    sums[1] += gift[0] >= month ? gift[1] : 0;
                    sums[2] += gift[1];
                }
                JsonObject out = new JsonObject();
                out.addProperty("monthIncome", LiveHandlers.yuan(sums[1], COIN_PRODUCTS[0]));
                out.addProperty("weekIncome", LiveHandlers.yuan(sums[0], COIN_PRODUCTS[0]));
                out.addProperty("cumulativeIncome", LiveHandlers.yuan(sums[2], COIN_PRODUCTS[0]));
                out.addProperty("bankStatus", num(me.profile, "bankStatus", 0));
                out.addProperty("realName", str(me.profile, "realName"));
                out.addProperty("bankId", str(me.profile, "bankId"));
                out.addProperty("idCardStatus", num(me.profile, "idCardStatus", 0));
                return out;
            });
        }

        s.path("pay/productList", false, (req, me) -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < PRODUCTS.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("productId", i + 1);
                p.addProperty("iosProductId", PRODUCTS[i][0]);
                p.addProperty("productName", PRODUCTS[i][1]);
                p.addProperty("priceDesc", PRODUCTS[i][2]);
                list.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("productList", list);
            return out;
        });
        // the recommendation pushes (getPushControl): one a profile tag, on for the tags the user chose
        s.path("push/getPushControl", false, (req, me) -> {
            JsonArray chosen = me.profile.has("tags") && me.profile.get("tags").isJsonArray() ? me.profile.getAsJsonArray("tags") : new JsonArray();
            JsonArray list = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("tagName", TAGS[i]);
                t.addProperty("open", chosen.contains(new com.google.gson.JsonPrimitive(i + 1)) ? 1 : 0);
                list.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("tagList", list);
            return out;
        });
        s.path("pay/googleRechargeList", false, (req, me) -> {
            JsonArray list = new JsonArray();
            for (String[] c : COIN_PRODUCTS) {
                JsonObject p = new JsonObject();
                p.addProperty("goodId", c[0]);
                p.addProperty("itunsGoodId", c[0]);
                p.addProperty("coinNum", c[1]);
                p.addProperty("money", Double.parseDouble(c[2]));
                list.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("rechargeList", list);
            return out;
        });
        // the wallet (pay/rechargeList): the user's coins and the coin products, none on an activity
        s.path("pay/rechargeList", false, (req, me) -> {
            JsonArray list = new JsonArray();
            for (String[] c : COIN_PRODUCTS) {
                JsonObject p = new JsonObject();
                p.addProperty("goodId", c[0]);
                p.addProperty("coinNum", c[1]);
                p.addProperty("money", c[2]);
                p.addProperty("isAliPay", 1);
                p.addProperty("isWeChatPay", 1);
                list.add(p);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userCoinNum", me.coins);
            out.add("rechargeList", list);
            out.addProperty("isShowActivity", 0);
            return out;
        });
        // collecting a post (the card detail's follow, posted/modify type 1) and cancelling it (posted/uncollect)
        s.path("posted/modify", false, (req, me) -> {
            String id = str(req, "postedSetId");
            if (!"1".equals(str(req, "type"))) throw new StubServer.Reply(1, "不支持的操作");
            if (cards(s, me, id).getAsJsonArray("postedSetList").size() == 0) throw new StubServer.Reply(1, "帖子不存在");
            synchronized (collects) {
                java.util.List<String> mine = collects.computeIfAbsent(me.id, k -> new java.util.ArrayList<>());
                if (!mine.contains(id)) mine.add(id);
            }
            return null;
        });
        s.path("posted/uncollect", false, (req, me) -> {
            synchronized (collects) {
                collects.getOrDefault(me.id, new java.util.ArrayList<>()).remove(str(req, "postedSetId"));
            }
            return null;
        });
        // the collected posts, last collected first, paged as the community's card list (query/collect)
        s.path("query/collect", false, (req, me) -> {
            java.util.List<String> ids;
            synchronized (collects) {
                ids = new java.util.ArrayList<>(collects.getOrDefault(me.id, new java.util.ArrayList<>()));
            }
            java.util.Collections.reverse(ids);
            JsonObject all = cards(s, me, null);
            JsonArray list = new JsonArray(), pics = new JsonArray();
            int offset = StubServer.num(req, "offset", 0), count = StubServer.num(req, "count", 20);
            for (String id : ids) {
                for (int i = 0; i < all.getAsJsonArray("postedSetList").size(); i++) {
                    JsonObject c = all.getAsJsonArray("postedSetList").get(i).getAsJsonObject();
                    if (!id.equals(str(c, "postedSetId"))) continue;
                    if (offset-- <= 0 && list.size() < count) {
                        list.add(c);
                        pics.add(all.getAsJsonArray("userPicIds").get(i));
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("postedSetList", list);
            out.add("userPicIds", pics);
            return out;
        });
        s.path("pay/googlePayOrder", false, (req, me) -> {
            JsonObject order = new JsonObject();
            order.addProperty("productId", str(req, "productId"));
            order.addProperty("userId", me.id);
            order.addProperty("status", "unpaid");
            synchronized (playOrders) {
                playOrders.put(str(req, "developerPayload"), order);
            }
            return new JsonObject();
        });
        s.path("pay/googlePayValidate", false, (req, me) -> {
            throw new StubServer.Reply(1, "无法验证该购买");
        });
    }

    /** A recommended user as the recommendations read one: id, name, age, sign and identity. */
    private static JsonObject recommended(State.Account o) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", o.id);
        u.addProperty("userName", o.name());
        u.addProperty("age", String.valueOf(MeetHandlers.age(o)));
        u.addProperty("constellation", str(o.profile, "constellation"));
        u.addProperty("attribute", String.valueOf(num(o.profile, "sexual", 0)));
        return u;
    }

    /** The fields the old sign-up and the old editors both send: the name (refused empty), identity, area and birthday (yyyyMMdd). */
    private static void legacyProfile(State.Account me, JsonObject req) throws StubServer.Reply {
        String name = str(req, "userName");
        if (name == null || name.trim().isEmpty()) throw new StubServer.Reply(201, "昵称不能为空");
        me.profile.addProperty("userName", name.trim());
        if (num(req, "sexual", 0) > 0) me.profile.addProperty("sexual", num(req, "sexual", 0));
        copy(req, me.profile, "province", "province");
        copy(req, me.profile, "city", "city");
        String birthday = str(req, "birthday");
        if (birthday != null && birthday.matches("\\d{8}")) {
            java.time.LocalDate date = java.time.LocalDate.parse(birthday, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            me.profile.addProperty("birthday", date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            me.profile.addProperty("age", java.time.Period.between(date, java.time.LocalDate.now()).getYears());
        }
    }

    private static void copy(JsonObject from, JsonObject to, String key, String as) {
        String v = str(from, key);
        if (v != null && !v.isEmpty()) to.addProperty(as, v);
    }

    /** The posts the user may see, as the community's card list (20420) shows them; only the one with the given id when id is set. */
    private static JsonObject cards(StubServer s, State.Account me, String id) throws StubServer.Reply {
        JsonObject ask = new JsonObject();
        ask.addProperty("count", Integer.MAX_VALUE);
        JsonObject all = s.funcHandler("20420").handle(ask, me);
        if (id == null) return all;
        JsonArray one = new JsonArray();
        for (com.google.gson.JsonElement c : all.getAsJsonArray("postedSetList")) {
            if (id.equals(str(c.getAsJsonObject(), "postedSetId"))) one.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("postedSetList", one);
        return out;
    }

    /** The price in yuan of a coin product, or null when there is no such product (the recharge order's goodId). */
    static Double coinPrice(String goodId) {
        for (String[] c : COIN_PRODUCTS) if (c[0].equals(goodId)) return Double.parseDouble(c[2]);
        return null;
    }

    private static JsonObject ask(int id, String question) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("question", question);
        return a;
    }

    /** An 18-digit ID card number: 17 digits, then the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A bank card number of 12 to 19 digits with a valid Luhn check digit. */
    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** A user's counts: follows, fans, likes (who liked the user's posts). */
    static String[] counts(State st, State.Account a) {
        synchronized (st) {
            int fans = 0;
            for (State.Account o : st.accounts.values()) if (o.follows.contains(a.id)) fans++;
            return new String[]{String.valueOf(a.follows.size()), String.valueOf(fans), String.valueOf(a.likers.size())};
        }
    }

    private static State.Account findUser(State st, JsonObject req, State.Account me) throws StubServer.Reply {
        String id = str(req, "findUID");
        State.Account a = id == null || id.isEmpty() ? me : st.get(id);
        if (a == null) throw new StubServer.Reply(201, "用户不存在");
        return a;
    }

    /**
     * The legacy profiles (ProfileAdvancedActivity, ProfileGuestAdvancedActivity): the whole profile (getUserAll,
     * funcID 42), the counts (43), the answers (35), the album (getPhotoListByUid, 14 chosen), the profile head
     * (user/getHomeBaseInfo; a user who blocked one answers 1009) and the detail (user/getUserDetailInfo).
     */
    /** A user's profile answers (the profile's visitInfoList) as the legacy QA list reads them (id, value). */
    private static JsonObject answers(State st, JsonObject req, State.Account me) throws StubServer.Reply {
        State.Account a = findUser(st, req, me);
        JsonArray list = new JsonArray();
        JsonArray answers = a.profile.has("visitInfoList") ? a.profile.getAsJsonArray("visitInfoList") : new JsonArray();
        for (int i = 0; i < answers.size(); i++) {
            JsonObject qa = new JsonObject();
            qa.addProperty("id", str(answers.get(i).getAsJsonObject(), "index"));
            qa.addProperty("value", str(answers.get(i).getAsJsonObject(), "value"));
            list.add(qa);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static void legacyProfiles(StubServer s) {
        State st = s.state;
        s.func("42", false, (req, me) -> {
            State.Account a = findUser(st, req, me);
            JsonObject p = a.profile.deepCopy();
            describe(p);
            String[] n = counts(st, a);
            JsonObject out = new JsonObject();
            out.addProperty("userID", a.id);
            out.addProperty("findUID", a.id);
            out.addProperty("userName", a.name());
            out.addProperty("age", String.valueOf(MeetHandlers.age(a)));
            for (String k : new String[]{"status", "findType", "sexual", "constellation", "province", "city", "sign", "height", "weight",
                    "bloodStyle", "profession", "eduction", "outStatus", "birthday"}) {
                String v = str(p, k);
                out.addProperty(k, v == null || v.isEmpty() ? ("province".equals(k) || "city".equals(k) || "sign".equals(k) ? "" : "0") : v);
            }
            out.addProperty("distanceDesc", "");
            out.addProperty("latestTime", "");
            out.addProperty("followNum", n[0]);
            out.addProperty("beFollowNum", n[1]);
            out.addProperty("focusNum", n[2]);
            out.addProperty("hadFocusToday", "0");
            out.addProperty("hadFollow", me.follows.contains(a.id) ? "1" : "0");
            out.addProperty("hadFriend", me.follows.contains(a.id) && a.follows.contains(me.id) ? "1" : "0");
            out.addProperty("systemNum", "0");
            out.addProperty("commonFlagCount", "0");
            out.addProperty("onLineStatus", 1);
            out.addProperty("version", "1");
            out.add("newTagList", p.get("tagList"));
            out.addProperty("isToBlack", me.blocked.contains(a.id));
            return out;
        });
        s.func("43", false, (req, me) -> {
            String[] n = counts(st, findUser(st, req, me));
            JsonObject out = new JsonObject();
            out.addProperty("followNum", n[0]);
            out.addProperty("beFollowNum", n[1]);
            out.addProperty("focusNum", n[2]);
            return out;
        });
        s.func("35", false, (req, me) -> answers(st, req, me));
        s.func("14", false, (req, me) -> {
            State.Account a = findUser(st, req, me);
            JsonArray list = new JsonArray();
            JsonArray photos = a.profile.has("photoInfoList") ? a.profile.getAsJsonArray("photoInfoList") : new JsonArray();
            boolean friend = a == me || a.follows.contains(me.id) && me.follows.contains(a.id);
            for (int i = 0; i < photos.size(); i++) {
                JsonObject photo = photos.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("picID", str(photo, "_id"));
                o.addProperty("picIDMD5", str(photo, "md5"));
                o.addProperty("authType", String.valueOf(num(photo, "authType", 2)));
                o.addProperty("isCover", num(photo, "isCover", 0));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("isFriend", friend ? 1 : 0);
            return out;
        });
        s.path("user/getHomeBaseInfo", false, (req, me) -> {
            State.Account a = findUser(st, req, me);
            if (a != me && a.blocked.contains(me.id)) throw new StubServer.Reply(1009, "对方已将你拉黑");
            String[] n = counts(st, a);
            JsonObject out = new JsonObject();
            out.addProperty("userId", a.id);
            out.addProperty("findUID", a.id);
            out.addProperty("userName", a.name());
            out.addProperty("headImgMD5", AccountHandlers.pic(a));
            out.addProperty("age", String.valueOf(MeetHandlers.age(a)));
            out.addProperty("sexual", num(a.profile, "sexual", 0));
            out.addProperty("constellation", num(a.profile, "constellation", 0));
            String sign = str(a.profile, "sign");
            out.addProperty("sign", sign == null ? "" : sign);
            out.addProperty("followNum", n[0]);
            out.addProperty("beFollowNum", n[1]);
            out.addProperty("focusNum", n[2]);
            out.addProperty("focusType", (me.follows.contains(a.id) ? 1 : 0) + (me.follows.contains(a.id) && a.follows.contains(me.id) ? 2 : 0));
            out.addProperty("isFoucus", me.follows.contains(a.id) ? 1 : 0);
            out.addProperty("isToBlack", me.blocked.contains(a.id) ? 1 : 0);
            out.addProperty("hadFocusToday", 0);
            out.addProperty("distanceDesc", "");
            out.addProperty("latestTime", "");
            JsonObject member = new JsonObject();
            member.addProperty("isMember", 0);
            member.addProperty("hide", 0);
            member.addProperty("clearVisit", 0);
            out.add("memberInfo", member);
            out.add("findMemberInfo", member.deepCopy());
            return out;
        });
        // the legacy mine page's centre (user/getUserCenterInfo): the counts, the membership (nobody is a member, as
        // member/vipInfo), whether every account is bound (bindAccount's flags), a treasure chest left to open
        // (grade/findCanGetTreasure) and isNetPolice 1: the records rows shown
        s.path("user/getUserCenterInfo", false, (req, me) -> {
            String[] n = counts(st, me);
            JsonObject out = new JsonObject();
            out.addProperty("userID", me.id);
            out.addProperty("userName", me.name());
            out.addProperty("headImgMD5", AccountHandlers.pic(me));
            out.addProperty("followNum", n[0]);
            out.addProperty("beFollowNum", n[1]);
            out.addProperty("focusNum", n[2]);
            boolean all = true;
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : s.funcHandler("20250").handle(new JsonObject(), me).entrySet()) {
                all &= "1".equals(f.getValue().getAsString());
            }
            out.addProperty("hasBindAll", all ? "1" : "0");
            for (String k : new String[]{"superVip1", "superVip2", "isMaxVip", "memberLevel", "userLiveLevel"}) out.addProperty(k, 0);
            out.addProperty("userLevel", num(me.profile, "userLevel", 0));
            out.addProperty("isLive", certified.containsKey(me.id) ? 1 : 0);
            int chest = 0;
            for (com.google.gson.JsonElement t : s.pathHandler("grade/findCanGetTreasure").handle(new JsonObject(), me).getAsJsonArray("treasures")) {
                if (num(t.getAsJsonObject(), "treasureStatus", 1) == 0) chest = 1;
            }
            out.addProperty("isExistTreasure", chest);
            out.addProperty("isNetPolice", 1);
            return out;
        });
        // the nearby lists (getUserX, funcID 17; LocationBaseFragment): the other users who don't block one, newest
        // first (the stand-in knows no places: all are near); onLine 0 only those signed in, newUser 1 only those of the last 7 days,
        // ageRange 1-5 the app's search_setting_age ranges, sexual/herFind/field/constellation as the profile's (-1 any);
        // from offset a page of number, rows as the user lists read them
        s.func("17", false, (req, me) -> {
            int[][] ages = {{18, 22}, {23, 26}, {27, 30}, {31, 35}, {36, 200}};
            int range = num(req, "ageRange", -1);
            java.util.List<State.Account> users = new java.util.ArrayList<>();
            synchronized (st) {
                for (State.Account o : st.accounts.values()) {
                    if (o == me || o.blocked.contains(me.id)) continue;
                    if (num(req, "onLine", -1) == 0 && o.token == null) continue;
                    if (num(req, "newUser", -1) == 1 && o.created < System.currentTimeMillis() - 7 * 24 * 3600_000L) continue;
                    if (range >= 1 && range <= 5 && (MeetHandlers.age(o) < ages[range - 1][0] || MeetHandlers.age(o) > ages[range - 1][1])) continue;
                    boolean match = true;
                    for (String[] f : new String[][]{{"sexual", "sexual"}, {"herFind", "findType"}, {"field", "profession"}, {"constellation", "constellation"}}) {
                        int want = num(req, f[0], -1);
                        if (want != -1 && num(o.profile, f[1], 0) != want) match = false;
                    }
                    if (match) users.add(0, o);
                }
                JsonArray list = new JsonArray(), pics = new JsonArray();
                int offset = num(req, "offset", 0), number = num(req, "number", 20);
                for (int i = Math.max(0, offset); i < users.size() && list.size() < number; i++) {
                    JsonObject row = AccountHandlers.row(st, users.get(i), me);
                    row.addProperty("distanceDesc", "0"); // near: the grid's 很近
                    list.add(row);
                    pics.add(AccountHandlers.pic(users.get(i)));
                }
                JsonObject out = new JsonObject();
                out.add("list", list);
                out.add("listPic", pics);
                return out;
            }
        });
        // the posts near the user (socials/findSocialForNearUser): the nearby feed's (socials/getSocials, queryType 1)
        // with each author's identity
        s.path("socials/findSocialForNearUser", false, (req, me) -> {
            JsonObject ask = req.deepCopy();
            ask.addProperty("queryType", 1);
            JsonObject out = s.pathHandler("socials/getSocials").handle(ask, me);
            for (com.google.gson.JsonElement e : out.getAsJsonArray("socialData")) {
                State.Account author = st.get(str(e.getAsJsonObject(), "uId"));
                e.getAsJsonObject().addProperty("sexual", author == null ? 0 : num(author.profile, "sexual", 0));
            }
            return out;
        });
        // an anchor's months (live/findSettleInfo, 41400), newest first: the gifts received in each, in yuan as the income
        // screens'; the months before this one are settled (settleStatus 1), none paid out (hasPay 0)
        s.path("live/findSettleInfo", false, (req, me) -> {
            java.util.TreeMap<String, Long> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            java.text.SimpleDateFormat ym = new java.text.SimpleDateFormat("yyyy-MM");
            for (long[] gift : LiveHandlers.received(s, me.id)) months.merge(ym.format(new java.util.Date(gift[0])), gift[1], Long::sum);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> m : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("year", m.getKey().substring(0, 4));
                o.addProperty("month", m.getKey().substring(5));
                o.addProperty("hasPay", 0);
                o.addProperty("money", LiveHandlers.yuan(m.getValue(), COIN_PRODUCTS[0]));
                o.addProperty("settleStatus", m.getKey().equals(ym.format(new java.util.Date())) ? 0 : 1);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("settleList", list);
            return out;
        });
        s.path("user/getUserDetailInfo", false, (req, me) -> {
            State.Account a = findUser(st, req, me);
            JsonObject out = new JsonObject();
            out.addProperty("userID", a.id);
            out.addProperty("findUID", a.id);
            out.addProperty("userName", a.name());
            out.addProperty("age", String.valueOf(MeetHandlers.age(a)));
            String sign = str(a.profile, "sign");
            out.addProperty("sign", sign == null ? "" : sign);
            for (String k : new String[]{"height", "weight", "outStatus", "constellation", "profession"}) out.addProperty(k, num(a.profile, k, 0));
            for (String k : new String[]{"province", "city"}) out.addProperty(k, str(a.profile, k) == null ? "" : str(a.profile, k));
            return out;
        });
    }
}
