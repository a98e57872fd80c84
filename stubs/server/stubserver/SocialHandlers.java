package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Community part of the backend stand-in, second half: social posts (dynamics) with their likes and
 * comments, the hot and followed feeds of the community tab (facade socials/getHot, getBanner) and
 * the socialAPI calls (socials/*.do). Registered by CommunityHandlers.
 */
public final class SocialHandlers {
    static final int PAGE_SIZE = 20;
    private final State st;
    private final Map<String, JsonObject> socials = new LinkedHashMap<>();
    /** A topic's name by its id (CommunityHandlers keeps the topics). */
    private final java.util.function.Function<String, String> topicNames;
    private int nextId = 5000;

    private SocialHandlers(State st, java.util.function.Function<String, String> topicNames) {
        this.st = st;
        this.topicNames = topicNames;
    }

    public static void register(StubServer s, java.util.function.Function<String, String> topicNames) {
        SocialHandlers h = new SocialHandlers(s.state, topicNames);
        s.facade("socials/getHot", false, (body, path, me) -> h.feed(body, me));
        s.facade("socials/getBanner", false, (body, path, me) -> h.banners(body));
        s.path("socials/getSocials", false, h::socialList);
        s.path("socials/createSocial", false, h::create);
        s.path("socials/likeSocial", false, h::like);
        s.path("socials/getSocialDetail", false, h::detail);
        s.path("socials/commentSocial", false, h::comment);
        s.path("socials/getUserSocial", false, h::userSocials);
    }

    private synchronized JsonObject create(JsonObject req, State.Account me) throws StubServer.Reply {
        String content = str(req, "socialContent");
        JsonArray images = req.has("socialImgMD5s") ? req.getAsJsonArray("socialImgMD5s") : new JsonArray();
        if ((content == null || content.trim().isEmpty()) && images.size() == 0) throw new StubServer.Reply(201, "内容不能为空");
        if (content != null && content.length() > 140) throw new StubServer.Reply(201, "动态文字不能超过140个字符");
        JsonObject s = new JsonObject();
        String id = String.valueOf(++nextId);
        s.addProperty("socialId", id);
        s.addProperty("userId", me.id);
        s.addProperty("socialContent", content == null ? "" : content);
        s.add("socialImgMD5s", images);
        s.addProperty("topicId", str(req, "topicId") == null ? "" : str(req, "topicId"));
        s.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        s.add("likes", new JsonArray());
        s.add("comments", new JsonArray());
        socials.put(id, s);
        JsonObject out = new JsonObject();
        out.addProperty("socialId", id);
        out.addProperty("userId", me.id);
        out.addProperty("checkStatus", 0);
        out.addProperty("alertTips", "");
        return out;
    }

    /** Likes once; a second like of the same post is refused. */
    private synchronized JsonObject like(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject s = social(req);
        JsonArray likes = s.getAsJsonArray("likes");
        if (likes.contains(new JsonPrimitive(me.id))) throw new StubServer.Reply(201, "已经赞过了");
        likes.add(me.id);
        st.liked(st.get(str(s, "userId")), me);
        JsonObject out = new JsonObject();
        out.addProperty("userId", me.id);
        out.addProperty("socialId", str(s, "socialId"));
        out.addProperty("likeNum", String.valueOf(likes.size()));
        return out;
    }

    private synchronized JsonObject comment(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject s = social(req);
        String content = str(req, "commentContent");
        if (content == null || content.trim().isEmpty()) throw new StubServer.Reply(201, "评论不能为空");
        State.Account author = st.get(str(s, "userId"));
        if (author != null && author.blocked.contains(me.id)) throw new StubServer.Reply(201, "对方已将你拉黑");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(++nextId));
        c.addProperty("uId", me.id);
        c.addProperty("uName", me.name());
        c.addProperty("uHeadMD5", str(me.profile, "headPicMD5"));
        c.addProperty("socialId", str(s, "socialId"));
        c.addProperty("commentContent", content);
        c.addProperty("timeDesc", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        c.addProperty("commentStatus", 0);
        s.getAsJsonArray("comments").add(c);
        JsonObject out = new JsonObject();
        out.addProperty("userId", me.id);
        return out;
    }

    private synchronized JsonObject detail(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject s = social(req);
        State.Account author = st.get(str(s, "userId"));
        JsonObject out = new JsonObject();
        out.addProperty("socialId", str(s, "socialId"));
        out.addProperty("uId", str(s, "userId"));
        out.addProperty("uName", author == null ? "" : author.name());
        out.addProperty("uHeadPortraitMD5", author == null ? "" : str(author.profile, "headPicMD5"));
        out.addProperty("isFoucus", me.follows.contains(str(s, "userId")) ? 1 : 0);
        out.addProperty("releaseTime", str(s, "createTime"));
        out.addProperty("socialContent", str(s, "socialContent"));
        out.add("socialImgMD5", s.get("socialImgMD5s"));
        out.addProperty("topicId", str(s, "topicId"));
        String topicName = topicNames.apply(str(s, "topicId"));
        if (topicName != null) out.addProperty("topicName", topicName);
        out.addProperty("isLike", s.getAsJsonArray("likes").contains(new JsonPrimitive(me.id)) ? 1 : 0);
        out.addProperty("likeNum", String.valueOf(s.getAsJsonArray("likes").size()));
        JsonArray comments = s.getAsJsonArray("comments");
        out.addProperty("commentNum", String.valueOf(comments.size()));
        int offset = num(req, "offset", 0), count = num(req, "count", PAGE_SIZE);
        out.add("commentList", AccountHandlers.page(comments, offset, count));
        out.addProperty("islastPage", offset + count >= comments.size() ? 1 : 0);
        return out;
    }

    /**
     * The community tab's feeds: type 1 (hot) pages of the posts of everybody, most liked first;
     * type 2 (followed) the posts of the users one follows, newest first, from an item offset.
     * Posts of users who blocked one, or whom one blocked, are left out.
     */
    private synchronized JsonObject feed(JsonObject body, State.Account me) {
        int type = num(body, "socialQueryType", 1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : socials.values()) {
            State.Account author = st.get(str(s, "userId"));
            if (author == null || author.blocked.contains(me.id) || me.blocked.contains(author.id)) continue;
            if (type == 2 && !me.follows.contains(author.id)) continue;
            all.add(s);
        }
        Collections.reverse(all);
        if (type != 2) all.sort((a, b) -> b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size());
        int page = num(body, "page", 0);
        int start = type == 2 ? page : page * PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = start; i < all.size() && data.size() < PAGE_SIZE; i++) data.add(item(all.get(i), me));
        JsonObject out = new JsonObject();
        out.add("socialData", data);
        out.addProperty("page", page);
        out.addProperty("size", data.size());
        out.addProperty("socialQueryType", type);
        out.addProperty("isLastPage", start + data.size() >= all.size() ? 1 : 0);
        return out;
    }

    /** One user's posts (the profile's moments), newest first, from an item offset; none for a user who blocked one or whom one blocked. */
    private synchronized JsonObject userSocials(JsonObject req, State.Account me) throws StubServer.Reply {
        State.Account author = st.get(str(req, "targetId"));
        if (author == null) throw new StubServer.Reply(201, "用户不存在");
        List<JsonObject> all = new ArrayList<>();
        if (!author.blocked.contains(me.id) && !me.blocked.contains(author.id)) {
            for (JsonObject s : socials.values()) {
                if (author.id.equals(str(s, "userId"))) all.add(s);
            }
        }
        Collections.reverse(all);
        int offset = num(req, "offset", 0), count = num(req, "count", PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && data.size() < count; i++) data.add(item(all.get(i), me));
        JsonObject out = new JsonObject();
        out.add("socialData", data);
        out.addProperty("islastPage", offset + data.size() >= all.size() ? 1 : 0);
        return out;
    }

    /** The banners set for the community's slot (type 1, BannerType.COMMUNITY: "bannerType" community). */
    private JsonObject banners(JsonObject body) {
        JsonArray list = new JsonArray();
        synchronized (st) {
            for (JsonObject b : st.banners) {
                if (num(body, "type", 1) == 1 && "community".equals(str(b, "bannerType"))) list.add(b);
            }
        }
        JsonObject out = new JsonObject();
        out.add("bannerList", list);
        return out;
    }

    /**
     * The social lists (socials/getSocials): query type 0 the most liked first, 1 and 2 nearby and 3
     * now (everybody's, newest first: the stand-in knows no places), 4 the users one follows; from
     * an item offset, count a page. Posts of users who blocked one, or whom one blocked, are left out.
     */
    private synchronized JsonObject socialList(JsonObject req, State.Account me) {
        int type = num(req, "queryType", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : socials.values()) {
            State.Account author = st.get(str(s, "userId"));
            if (author == null || author.blocked.contains(me.id) || me.blocked.contains(author.id)) continue;
            if (type == 4 && !me.follows.contains(author.id)) continue;
            all.add(s);
        }
        Collections.reverse(all);
        if (type == 0) all.sort((a, b) -> b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size());
        int offset = num(req, "offset", 0), count = num(req, "count", PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && data.size() < count; i++) {
            JsonObject s = all.get(i);
            State.Account author = st.get(str(s, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("uId", str(s, "userId"));
            o.addProperty("uName", author.name());
            o.addProperty("uHeadPortraitMD5", str(author.profile, "headPicMD5"));
            o.addProperty("isFoucus", me.follows.contains(author.id) ? 1 : 0);
            o.addProperty("distanceDesc", "");
            o.addProperty("releaseTime", str(s, "createTime"));
            o.addProperty("socialId", str(s, "socialId"));
            o.addProperty("socialContent", str(s, "socialContent"));
            o.addProperty("commentNum", String.valueOf(s.getAsJsonArray("comments").size()));
            o.addProperty("likeNum", String.valueOf(s.getAsJsonArray("likes").size()));
            o.addProperty("browseNum", "0");
            o.add("socialImgMD5", s.get("socialImgMD5s"));
            o.addProperty("todayIsEnjoy", s.getAsJsonArray("likes").contains(new JsonPrimitive(me.id)) ? 1 : 0);
            o.addProperty("topicId", str(s, "topicId"));
            String topicName = topicNames.apply(str(s, "topicId"));
            if (topicName != null) o.addProperty("topicName", topicName);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("socialData", data);
        out.addProperty("islastPage", offset + data.size() >= all.size() ? 1 : 0);
        out.addProperty("releaseCopy", "分享你的新鲜事");
        out.addProperty("releaseUheadMD5", str(me.profile, "headPicMD5"));
        return out;
    }

    private JsonObject item(JsonObject s, State.Account me) {
        State.Account author = st.get(str(s, "userId"));
        JsonObject i = new JsonObject();
        for (String k : new String[]{"socialId", "socialContent", "createTime", "topicId"}) i.addProperty(k, str(s, k));
        String topicName = topicNames.apply(str(s, "topicId"));
        if (topicName != null) i.addProperty("topicName", topicName);
        i.addProperty("userId", Integer.parseInt(str(s, "userId")));
        i.addProperty("userName", author == null ? "" : author.name());
        i.addProperty("userHeadPortraitMD5", author == null ? "" : str(author.profile, "headPicMD5"));
        i.add("socialImgMD5s", s.get("socialImgMD5s"));
        i.addProperty("likeNum", s.getAsJsonArray("likes").size());
        i.addProperty("commentNum", s.getAsJsonArray("comments").size());
        i.addProperty("todayIsEnjoy", s.getAsJsonArray("likes").contains(new JsonPrimitive(me.id)) ? 1 : 0);
        i.addProperty("isFoucus", me.follows.contains(str(s, "userId")) ? 1 : 0);
        return i;
    }

    private JsonObject social(JsonObject req) throws StubServer.Reply {
        JsonObject s = socials.get(str(req, "socialId"));
        if (s == null) throw new StubServer.Reply(201, "动态不存在");
        return s;
    }
}
