package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Community part of the backend stand-in, second half: a user's own card list on the profile
 * (query/dynamicUser with funcID 21200, DynamicMainCreateFragment/DynamicUserCreateFragment).
 */
public final class Community2Handlers {

    private Community2Handlers() {
    }

    public static void register(StubServer s) {
        // the user's posts, newest first, as the posts of CommunityHandlers (21100) hold them; the
        // card list reads each card's hidden flag (isHide, 0: shown to others)
        s.func("21200", false, (req, me) -> {
            JsonObject out = s.funcHandler("21100").handle(req, me);
            for (JsonElement e : out.getAsJsonArray("dynamicList")) {
                JsonObject card = e.getAsJsonObject();
                if (!card.has("isHide")) card.addProperty("isHide", 0);
            }
            return out;
        });
    }
}
