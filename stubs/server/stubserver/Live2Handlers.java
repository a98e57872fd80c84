package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.num;

/**
 * Stand-in endpoints of the live part's lists, rankings and levels (part of the backend stand-in):
 * the wealth levels and the privileges each gives (`grade/userLevelInfo`).
 */
public final class Live2Handlers {

    /** The wealth levels that give privileges: level, title, privileges (name, picture MD5). */
    private static final Object[][] LEVELS = {
            {1, "Lv.1", new String[][]{{"等级勋章", ""}, {"专属弹幕", ""}}},
            {5, "Lv.5", new String[][]{{"进场提示", ""}, {"彩色昵称", ""}, {"专属礼物", ""}}},
            {10, "Lv.10", new String[][]{{"座驾", ""}, {"热门卡", ""}}},
            {20, "Lv.20", new String[][]{{"防踢", ""}, {"神秘人", ""}}}};

    public static void register(StubServer s) {
        // the user's wealth level is the profile's userLevel (0 until it is set); a privilege of a
        // level above it shows as a mystery (isSpecial 1)
        s.path("grade/userLevelInfo", false, (req, me) -> {
            int level = num(me.profile, "userLevel", 0);
            JsonArray data = new JsonArray();
            for (Object[] l : LEVELS) {
                JsonObject d = new JsonObject();
                d.addProperty("level", (Integer) l[0]);
                d.addProperty("title", (String) l[1]);
                JsonArray privileges = new JsonArray();
                for (String[] p : (String[][]) l[2]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("text", p[0]);
                    o.addProperty("md5", p[1]);
                    o.addProperty("isSpecial", (Integer) l[0] > level ? 1 : 0);
                    privileges.add(o);
                }
                d.add("levelPrivilegeData", privileges);
                data.add(d);
            }
            JsonObject out = new JsonObject();
            out.addProperty("uId", me.id);
            out.addProperty("uLevel", level);
            out.addProperty("uHeadPortraitMD5", StubServer.str(me.profile, "headPicMD5"));
            out.add("data", data);
            return out;
        });
    }
}
