package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/** Stand-in endpoints for accounts, sessions, profiles, follows and the blacklist (part of the backend stand-in). */
public final class AccountHandlers {

    public static void register(StubServer s) {
        State st = s.state;
        // register by email (funcID 1)
        s.func("1", true, (req, me) -> {
            String email = str(req, "userEmail");
            String pwd = str(req, "userPwd");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Reply(10002, "邮箱格式错误");
            if (pwd == null || pwd.length() < 4) throw new StubServer.Reply(201, "密码不得少于4位");
            synchronized (st) {
                if (st.byEmail(email) != null) throw new StubServer.Reply(11, "该邮箱已注册");
                State.Account a = st.create(email, pwd, str(req, "userName"));
                st.signIn(a, null);
                return session(a, 1);
            }
        });
        // sign in by email (funcID 5)
        s.func("5", true, (req, me) -> {
            // the client's codes (BindLDActivity): 9 no such email, 7 wrong password; 201 is a banned device
            State.Account a = st.byEmail(str(req, "userEmail"));
            if (a == null) throw new StubServer.Reply(9, "邮箱不存在");
            if (!a.password.equals(str(req, "userPwd"))) throw new StubServer.Reply(7, "密码错误");
            st.signIn(a, str(req, "deviceID"));
            return session(a, 2);
        });
        // third-party sign-in (registerOAuth, funcID 20150): one account per platform and uid
        s.func("20150", true, (req, me) -> {
            String key = str(req, "authPlatForm") + ":" + str(req, "thirdPartyUID");
            synchronized (st) {
                State.Account a = st.byThirdParty(num(req, "authPlatForm", 0), str(req, "thirdPartyUID"));
                int type = a == null ? 1 : 2;
                if (a == null) a = st.create(key, "", null);
                st.signIn(a, null);
                JsonObject out = session(a, type);
                out.addProperty("bindPhoneAlert", 0);
                return out;
            }
        });
        // an SMS code to a phone number (ThirdVerificationActivity): made here, kept in the state and logged, as
        // no SMS can be sent; the phone bind checks it
        s.path("user/getSecurityCode", true, (req, me) -> {
            String phone = str(req, "phoneNum");
            if (phone == null || !phone.matches("\\d{5,15}")) throw new StubServer.Reply(10002, "手机号格式错误");
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            st.securityCodes.put(phone, code);
            System.out.println("stub server: security code for " + str(req, "countryCode") + " " + phone + ": " + code);
            return null;
        });
        // whether a user has bound a phone and set a birthday (facade phone/validation/{userId})
        s.facade("phone/validation/", false, (body, path, me) -> {
            State.Account a = st.get(path.substring(path.lastIndexOf('/') + 1));
            if (a == null) throw new StubServer.Reply("10002", "no such user");
            String phone = str(a.profile, "phoneNum");
            JsonObject out = new JsonObject();
            out.addProperty("isBind", phone == null || phone.isEmpty() ? 0 : 1);
            String birthday = str(a.profile, "birthday");
            out.addProperty("isBirthday", birthday == null || birthday.isEmpty() || birthday.equals("0") ? 0 : 1);
            return out;
        });
        // sign out (funcID 7)
        s.func("7", false, (req, me) -> {
            me.token = null;
            return null;
        });
        // password change (funcID 11)
        s.func("11", false, (req, me) -> {
            String pwd = str(req, "newUserPwd");
            if (pwd == null || pwd.length() < 4) throw new StubServer.Reply(201, "密码不得少于4位");
            me.password = pwd;
            JsonObject out = new JsonObject();
            out.addProperty("userPwdCipher", str(req, "newUserPwdCipher"));
            return out;
        });
        // a user's profile (funcID 9)
        s.func("9", false, (req, me) -> {
            State.Account a = st.get(str(req, "findUID"));
            if (a == null) throw new StubServer.Reply(201, "用户不存在");
            JsonObject out = a.profile.deepCopy();
            out.addProperty("findUID", a.id);
            out.addProperty("isVip", "0");
            out.addProperty("vipUserTypeName", "");
            out.addProperty("vipTypePicId", "");
            out.addProperty("vipTypePicIdMD5", "");
            out.addProperty("isMember", me.follows.contains(a.id) ? "1" : "0");
            return out;
        });
        // follow / block and their undo (createRS, funcID 27): 1 follow, 2 unfollow, 4 block, 5 unblock, 6 report
        StubServer.Legacy relation = (req, me) -> {
            State.Account other = st.get(str(req, "actUserID"));
            if (other == null) throw new StubServer.Reply(201, "用户不存在");
            switch (num(req, "interActType", 0)) {
                case 1: me.follows.add(other.id); State.touch(other.fans, me.id); break;
                case 2: me.follows.remove(other.id); other.fans.remove(me.id); break;
                case 4: me.blocked.add(other.id); me.follows.remove(other.id); other.fans.remove(me.id); break;
                case 5: me.blocked.remove(other.id); break;
                case 6: MineHandlers.report(me, other, req); break;
                default: break;
            }
            return null;
        };
        s.func("27", false, relation);
        s.path("createRS", false, relation);
        // a user's lists (getContactPerson, funcID 12), numbered as the app's callers ask for them: 2 fans,
        // 3 follows, 4 who liked the user's posts, 5 one's own blacklist (id and name only), 6 visitors;
        // "list" with "listPic" (one picture a user), the users who block one left out
        s.func("12", false, (req, me) -> {
            State.Account a = st.get(str(req, "findUID"));
            if (a == null) a = me;
            int type = num(req, "listType", 2);
            JsonArray list = new JsonArray();
            JsonArray pics = new JsonArray();
            synchronized (st) {
                java.util.List<String> ids = new java.util.ArrayList<>();
                java.util.Map<String, Long> times = type == 4 ? a.likers : type == 6 ? a.visitors : null;
                if (times != null) {
                    ids.addAll(times.keySet());
                    java.util.Collections.reverse(ids);
                } else if (type == 5) {
                    ids.addAll(me.blocked);
                } else {
                    for (State.Account o : st.accounts.values()) {
                        if (type == 2 ? o.follows.contains(a.id) : type == 3 && a.follows.contains(o.id)) ids.add(o.id);
                    }
                    State.Account of = a;
                    if (type == 2) ids.sort((x, y) -> Long.compare(of.fans.getOrDefault(y, 0L), of.fans.getOrDefault(x, 0L)));
                }
                if (a == me && type == 2) me.fansSeen = System.currentTimeMillis();
                if (a == me && type == 4) me.likersSeen = System.currentTimeMillis();
                if (a == me && type == 6) me.visitorsSeen = System.currentTimeMillis();
                int offset = num(req, "offset", 0), count = num(req, "number", 20);
                for (String id : ids) {
                    State.Account o = st.get(id);
                    if (o == null || type != 5 && o.blocked.contains(me.id)) continue;
                    if (offset-- > 0) continue;
                    if (list.size() == count) break;
                    JsonObject row;
                    if (type == 5) {
                        row = new JsonObject();
                        row.addProperty("userID", o.id);
                        row.addProperty("userName", o.name());
                    } else {
                        row = row(st, o, me);
                        if (times != null) row.addProperty("latestTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(times.get(id))));
                    }
                    list.add(row);
                    pics.add(pic(o));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("listType", String.valueOf(type));
            out.add("list", list);
            out.add("listPic", pics);
            return out;
        });
        // user search by id or by name (findTH, funcID 40): rows as the lists above
        s.func("40", false, (req, me) -> {
            String id = str(req, "findUserID");
            String name = str(req, "findUserName");
            JsonArray list = new JsonArray();
            JsonArray pics = new JsonArray();
            synchronized (st) {
                for (State.Account o : st.accounts.values()) {
                    boolean hit = id != null && !id.isEmpty() ? o.id.equals(id) : name != null && !name.isEmpty() && o.name().contains(name);
                    if (hit && !o.blocked.contains(me.id)) {
                        list.add(row(st, o, me));
                        pics.add(pic(o));
                    }
                }
            }
            int offset = num(req, "offset", 0), count = num(req, "number", 20);
            JsonObject out = new JsonObject();
            out.add("list", page(list, offset, count));
            out.add("listPic", page(pics, offset, count));
            return out;
        });
        // the red dots of the mine tab: how many fans and likers came since one last saw those lists
        s.facade("relation/red-dot/select", false, (body, path, me) -> {
            JsonObject out = new JsonObject();
            synchronized (st) {
                out.addProperty("focusRedDotFlag", me.fans.values().stream().filter(t -> t > me.fansSeen).count());
                out.addProperty("enjoyRedDotFlag", me.likers.values().stream().filter(t -> t > me.likersSeen).count());
            }
            return out;
        });
        // membership (member/vipInfo, 31340): billing here stays unpaid, so nobody is a member and no member right is on
        s.path("member/vipInfo", false, (req, me) -> {
            JsonObject rights = new JsonObject();
            for (String k : new String[]{"hide", "anonymousComment", "topPosted", "clearVist"}) rights.addProperty(k, 0);
            JsonObject out = new JsonObject();
            for (String k : new String[]{"userLevel", "isVip", "memberLevel", "vipDays", "superVip1", "superVip2", "isMaxVip", "type"}) out.addProperty(k, 0);
            out.addProperty("memberName", "");
            out.add("vipInfoList", rights);
            out.addProperty("userID", me.id);
            return out;
        });
        // the third-party accounts bound to one's own (bindAccount, funcID 20250): platform 0 asks which are bound,
        // 1 WeChat, 2 Weibo, 3 QQ, 4 Facebook binds that platform's uid (refused when it signs in to another account)
        s.func("20250", false, (req, me) -> {
            int platform = num(req, "authPlatForm", 0);
            String uid = str(req, "thirdPartyUID");
            synchronized (st) {
                if (platform > 0) {
                    if (uid == null || uid.isEmpty()) throw new StubServer.Reply(201, "授权失败");
                    State.Account owner = st.byThirdParty(platform, uid);
                    if (owner != null && owner != me) throw new StubServer.Reply(201, "该账号已绑定其他用户");
                    me.thirdParty.put(platform, uid);
                }
                JsonObject out = new JsonObject();
                String[] flags = {"bindWeChat", "bindWeibo", "bindQQ", "bindFacebook"};
                for (int i = 0; i < flags.length; i++) {
                    boolean bound = me.thirdParty.containsKey(i + 1) || me.email != null && me.email.startsWith((i + 1) + ":");
                    out.addProperty(flags[i], bound ? "1" : "0");
                }
                String phone = str(me.profile, "phoneNum");
                out.addProperty("bindPhone", phone == null || phone.isEmpty() ? "0" : "1");
                return out;
            }
        });
        // the push token the main tabs register at start (setUmengToken, funcID 20620)
        s.func("20620", false, (req, me) -> {
            me.umengToken = str(req, "umengToken");
            return null;
        });
        // facade: the signed-in user's or another user's base profile, and its edits
        s.facade("basic/information", false, (body, path, me) -> {
            State.Account a = st.get(str(body, "userId"));
            if (a == null) a = me;
            if (a != me && num(body, "isNeedAddVisit", 0) == 1) {
                synchronized (st) {
                    State.touch(a.visitors, me.id);
                }
            }
            JsonObject out = a.profile.deepCopy();
            out.addProperty("userId", a.id);
            synchronized (st) {
                int fans = 0;
                for (State.Account o : st.accounts.values()) if (o.follows.contains(a.id)) fans++;
                out.addProperty("followNum", String.valueOf(a.follows.size()));
                out.addProperty("beFollowNum", String.valueOf(fans));
                out.addProperty("focusNum", String.valueOf(a.likers.size()));
                out.addProperty("beFollowGuestId", me.follows.contains(a.id) ? 1 : 0);
                out.addProperty("followGuestId", a.follows.contains(me.id) ? 1 : 0);
            }
            if (!out.has("age")) out.addProperty("age", MeetHandlers.age(a));
            MineHandlers.describe(out);
            return out;
        });
        // each update keeps all its fields (the birthday's constellation and age too), the first also under the profile's name
        String[][] edits = {{"birthday", "birthday"}, {"sexual", "sexual"}, {"name", "userName"}, {"attribute", "findAttribute"},
                {"friend", "friendUse"}, {"state", "status"}, {"out_status", "outStatus"}, {"area", "area"}, {"height", "height"},
                {"weight", "weight"}, {"blood", "bloodStyle"}, {"profession", "profession"}, {"tags", "tags"}};
        for (String[] e : edits) {
            s.facade("basic/information/" + e[0] + "/update", false, (body, path, me) -> {
                if (e[0].equals("area")) {
                    for (String k : new String[]{"country", "province", "city"}) {
                        if (body.has(k)) me.profile.add(k, body.get(k));
                    }
                } else if (body.size() > 0) {
                    for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : body.entrySet()) me.profile.add(f.getKey(), f.getValue());
                    me.profile.add(e[1], body.entrySet().iterator().next().getValue());
                }
                return me.profile.deepCopy();
            });
        }
    }

    static JsonObject session(State.Account a, int returnType) {
        JsonObject out = new JsonObject();
        out.addProperty("userID", a.id);
        out.addProperty("deviceID", a.deviceId);
        out.addProperty("token", a.token);
        out.addProperty("userPwdCipher", StubServer.encrypt(a.password));
        out.addProperty("userName", a.name());
        out.addProperty("returnType", returnType);
        return out;
    }

    /** A user as the user lists read one (parseUserList), seen by {@code me}: focusType 1 me following, 2 followed by, 3 both. */
    static JsonObject row(State st, State.Account u, State.Account me) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.id);
        o.addProperty("userName", u.name());
        for (String k : new String[]{"status", "sexual", "birthday", "constellation", "sign"}) {
            String v = str(u.profile, k);
            o.addProperty(k, v == null ? "" : v);
        }
        o.addProperty("age", String.valueOf(MeetHandlers.age(u)));
        o.addProperty("focusType", (me.follows.contains(u.id) ? 1 : 0) + (u.follows.contains(me.id) ? 2 : 0));
        o.addProperty("distanceDesc", "");
        o.addProperty("latestTime", "");
        int fans = 0;
        for (State.Account x : st.accounts.values()) if (x.follows.contains(u.id)) fans++;
        o.addProperty("focusNum", String.valueOf(fans));
        o.addProperty("commonFlagCount", "0");
        o.addProperty("followNum", u.follows.size());
        o.addProperty("isVip", "0");
        o.addProperty("isMember", 0);
        return o;
    }

    /** A user's picture in the lists' listPic: "0_0_0" marks none there (the profile itself sends its picture as kept, empty for none). */
    static String pic(State.Account u) {
        String pic = str(u.profile, "headPicMD5");
        return pic == null || pic.isEmpty() ? "0_0_0" : pic;
    }

    /** A user as lists show one: id, name, picture, sign. */
    public static JsonObject card(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", a.id);
        o.addProperty("userName", a.name());
        o.addProperty("userPicId", str(a.profile, "headPicMD5"));
        o.addProperty("sign", str(a.profile, "sign"));
        return o;
    }

    public static JsonArray page(JsonArray all, int offset, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && out.size() < count; i++) out.add(all.get(i));
        return out;
    }
}
