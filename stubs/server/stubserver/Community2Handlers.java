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
 * hiding one's card from the others (posted/hidePostedSet, 20430); the square's banners and the
 * films of the video screens (State.banners slot "square", State.films: each film a film page as
 * VideoItem reads it, with its "filmId"; the legacy film pages name no film and get the first).
 */
public final class Community2Handlers {
    private final StubServer s;
    private final Set<String> hidden = new HashSet<>();
    private final java.util.Map<String, Integer> shares = new java.util.HashMap<>();

    private Community2Handlers(StubServer s) {
        this.s = s;
    }

    public static void register(StubServer s) {
        Community2Handlers h = new Community2Handlers(s);
        s.func("21200", false, h::userCards);
        s.func("20430", false, h::hide);
        s.path("query/squareBanner", false, (req, me) -> h.squareBanners());
        // a film's page (32241; the legacy pages' lesfilm/trailer too) with the cards of its topic, its stills (32341),
        // the legacy pages' cards (lesfilm/cards) and a share of it (lesfilm/share, 32242)
        s.path("lesfilm/getFilmInfo", false, h::film);
        s.path("lesfilm/trailer", false, h::film);
        s.path("lesfilm/getFilmStageInfo", false, (req, me) -> h.stills(req));
        s.path("lesfilm/cards", false, h::filmCards);
        s.path("lesfilm/share", false, (req, me) -> h.shared(req));
    }

    private JsonObject squareBanners() {
        JsonArray list = new JsonArray();
        synchronized (s.state) {
            for (JsonObject b : s.state.banners) {
                if ("square".equals(str(b, "bannerType"))) list.add(b);
            }
        }
        JsonObject out = new JsonObject();
        out.add("bannerList", list);
        return out;
    }

    /** The film by its filmId; without one, the first film. */
    private JsonObject filmOf(JsonObject req) throws StubServer.Reply {
        String id = str(req, "filmId");
        synchronized (s.state) {
            for (JsonObject f : s.state.films) {
                if (id == null || id.equals(str(f, "filmId"))) return f.deepCopy();
            }
        }
        throw new StubServer.Reply(201, "影片不存在");
    }

    /** The cards of the film's topic (query/topic's list, 20230), newest first; none without a topic. */
    private JsonObject topicCards(JsonObject film, State.Account me) {
        JsonObject ask = new JsonObject();
        ask.addProperty("topicId", str(film, "topicId"));
        ask.addProperty("offset", 0);
        ask.addProperty("count", 20);
        try {
            if (str(film, "topicId") != null) return s.funcHandler("20230").handle(ask, me);
        } catch (StubServer.Reply unknownTopic) {
            // a film whose topic was never created has no cards
        }
        JsonObject none = new JsonObject();
        none.add("postedSetList", new JsonArray());
        none.add("userPicIds", new JsonArray());
        return none;
    }

    private synchronized JsonObject film(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject film = filmOf(req);
        JsonArray cards = new JsonArray();
        for (JsonElement e : topicCards(film, me).getAsJsonArray("postedSetList")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("postedSetId", str(c, "postedSetId"));
            card.addProperty("userId", Integer.parseInt(str(c, "userId")));
            card.addProperty("userName", str(c, "userName"));
            card.addProperty("userPicIdMD5", str(c, "headPicIdMD5"));
            card.addProperty("postedTitle", str(c, "postedTitle"));
            card.addProperty("content", str(c, "content"));
            cards.add(card);
        }
        film.add("postedSetInfo", cards);
        film.addProperty("shareNum", shares.getOrDefault(str(film, "filmId"), 0));
        return film;
    }

    private JsonObject stills(JsonObject req) throws StubServer.Reply {
        JsonObject film = filmOf(req);
        JsonArray ids = film.has("stagePicIdsInfo") ? film.getAsJsonArray("stagePicIdsInfo") : new JsonArray();
        JsonArray md5s = film.has("stagePicIdsInfoMD5") ? film.getAsJsonArray("stagePicIdsInfoMD5") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.max(ids.size(), md5s.size()); i++) {
            JsonObject still = new JsonObject();
            still.addProperty("stagePicId", i < ids.size() ? ids.get(i).getAsString() : "");
            still.addProperty("stagePicIdMD5", i < md5s.size() ? md5s.get(i).getAsString() : "");
            list.add(still);
        }
        JsonObject out = new JsonObject();
        out.add("stagePicList", list);
        return out;
    }

    private synchronized JsonObject filmCards(JsonObject req, State.Account me) throws StubServer.Reply {
        return topicCards(filmOf(req), me);
    }

    private synchronized JsonObject shared(JsonObject req) throws StubServer.Reply {
        shares.merge(str(filmOf(req), "filmId"), 1, Integer::sum);
        return new JsonObject();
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
