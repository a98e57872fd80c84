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
            State.Account a = st.byEmail(str(req, "userEmail"));
            if (a == null || !a.password.equals(str(req, "userPwd"))) throw new StubServer.Reply(201, "邮箱或密码错误");
            st.signIn(a, str(req, "deviceID"));
            return session(a, 2);
        });
        // third-party sign-in (registerOAuth, funcID 20150): one account per platform and uid
        s.func("20150", true, (req, me) -> {
            String key = str(req, "authPlatForm") + ":" + str(req, "thirdPartyUID");
            synchronized (st) {
                State.Account a = st.byEmail(key);
                int type = a == null ? 1 : 2;
                if (a == null) a = st.create(key, "", null);
                st.signIn(a, null);
                JsonObject out = session(a, type);
                out.addProperty("bindPhoneAlert", 0);
                return out;
            }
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
                case 1: me.follows.add(other.id); break;
                case 2: me.follows.remove(other.id); break;
                case 4: me.blocked.add(other.id); me.follows.remove(other.id); break;
                case 5: me.blocked.remove(other.id); break;
                default: break;
            }
            return null;
        };
        s.func("27", false, relation);
        s.path("createRS", false, relation);
        // follow lists and the blacklist (funcID 12): listType 1 following, 2 followers, 3 blacklist
        s.func("12", false, (req, me) -> {
            State.Account a = st.get(str(req, "findUID"));
            if (a == null) a = me;
            JsonArray list = new JsonArray();
            int type = num(req, "listType", 1);
            synchronized (st) {
                for (State.Account o : st.accounts.values()) {
                    boolean in = type == 1 ? a.follows.contains(o.id) : type == 2 ? o.follows.contains(a.id) : a.blocked.contains(o.id);
                    if (in) list.add(card(o));
                }
            }
            JsonObject out = new JsonObject();
            out.add("userList", page(list, num(req, "offset", 0), num(req, "number", 20)));
            return out;
        });
        // user search by id or name (findTH, funcID 40)
        s.func("40", false, (req, me) -> {
            String id = str(req, "findUserID");
            String name = str(req, "findUserName");
            JsonArray list = new JsonArray();
            synchronized (st) {
                for (State.Account o : st.accounts.values()) {
                    if (id != null ? o.id.equals(id) : name != null && !name.isEmpty() && o.name().contains(name)) list.add(card(o));
                }
            }
            JsonObject out = new JsonObject();
            out.add("userList", page(list, num(req, "offset", 0), num(req, "number", 20)));
            return out;
        });
        // facade: the signed-in user's or another user's base profile, and its edits
        s.facade("basic/information", false, (body, path, me) -> {
            State.Account a = st.get(str(body, "userId"));
            if (a == null) a = me;
            JsonObject out = a.profile.deepCopy();
            out.addProperty("userId", a.id);
            return out;
        });
        String[][] edits = {{"birthday", "birthday"}, {"sexual", "sexual"}, {"name", "userName"}, {"attribute", "findType"},
                {"friend", "friendType"}, {"state", "status"}, {"out_status", "outStatus"}, {"area", "area"}, {"height", "height"},
                {"weight", "weight"}, {"blood", "bloodStyle"}, {"profession", "profession"}, {"tags", "tags"}};
        for (String[] e : edits) {
            s.facade("basic/information/" + e[0] + "/update", false, (body, path, me) -> {
                if (e[0].equals("area")) {
                    for (String k : new String[]{"country", "province", "city"}) {
                        if (body.has(k)) me.profile.add(k, body.get(k));
                    }
                } else if (body.size() > 0) {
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
