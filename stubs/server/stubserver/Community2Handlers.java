package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.str;

/**
 * Community part of the backend stand-in, second half: a user's own card list on the profile
 * (query/dynamicUser with funcID 21200, DynamicMainCreateFragment/DynamicUserCreateFragment) and
 * hiding one's card from the others (posted/hidePostedSet, 20430).
 */
public final class Community2Handlers {
    private final StubServer s;
    private final Set<String> hidden = new HashSet<>();

    private Community2Handlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        Community2Handlers h = new Community2Handlers(s);
        s.func("21200", false, h::userCards);
        s.func("20430", false, h::hide);
    }

    /** The user's cards, newest first, from the posts of CommunityHandlers (21100); a hidden card (isHide 1) only for its author. */
    private synchronized JsonObject userCards(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject out = s.funcHandler("21100").handle(req, me);
        boolean own = me.id.equals(str(req, "dynamicUserId"));
        JsonArray shown = new JsonArray();
        for (JsonElement e : out.getAsJsonArray("dynamicList")) {
            JsonObject card = e.getAsJsonObject();
            boolean isHidden = hidden.contains(str(card, "postedSetId"));
            card.addProperty("isHide", isHidden ? 1 : 0);
            if (own || !isHidden) shown.add(card);
        }
        out.add("dynamicList", shown);
        return out;
    }

    /** Type "0" hides one's own card from the others, "1" shows it again. */
    private synchronized JsonObject hide(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject mine = new JsonObject();
        mine.addProperty("dynamicUserId", me.id);
        mine.addProperty("count", Integer.MAX_VALUE);
        String id = str(req, "postedSetId");
        boolean found = false;
        for (JsonElement e : s.funcHandler("21100").handle(mine, me).getAsJsonArray("dynamicList")) {
            found |= id != null && id.equals(str(e.getAsJsonObject(), "postedSetId"));
        }
        if (!found) throw new StubServer.Reply(1001, "not your card");
        if ("0".equals(str(req, "type"))) hidden.add(id); else hidden.remove(id);
        return new JsonObject();
    }
}
