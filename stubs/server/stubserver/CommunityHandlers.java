package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Community part of the backend stand-in (legacy funcIDs of ApiRequestHelper): posts with their
 * comments and likes, topics, the notices a comment or like leaves for the post's author, and search.
 */
public final class CommunityHandlers {
    /**
     * The shared State: its accounts decide blocking, names and pictures, its banners and films
     * feed the pages, and like() reports to it through liked().
     */
    private final State st;
    /**
     * Keyed by postedSetId in creation order; each value keeps the liker ids in "likes" and the
     * full comments in "comments", neither of which leaves the server as is.
     */
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    /**
     * Keyed by topicId; the only entries come from topic(), which is only reached when a topic
     * search matches no title, and none is ever removed.
     */
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /**
     * Per recipient account id, in arrival order; an entry gains a "delivered" flag once
     * noticeList has handed it out.
     */
    private final Map<String, List<JsonObject>> notices = new LinkedHashMap<>();
    /** How often each keyword was searched. */
    private final Map<String, Integer> searched = new LinkedHashMap<>();
    /**
     * Pre-incremented before each use, so the first id handed out is 1001; ids are unique across
     * posts, comments, continuations, topics and photos.
     */
    private int nextId = 1000;

    private CommunityHandlers(State st) {
        this.st = st;
    }

    /**
     * The same instance serves every route, so all the synchronized handlers below share one lock
     * and one set of maps; Community2Handlers reaches the 21100 and 20230 handlers through
     * funcHandler and relies on their replies.
     */
    public static void register(StubServer s) {
        CommunityHandlers h = new CommunityHandlers(s.state);
        s.func("20100", false, h::create);
        s.func("20420", false, h::list);
        s.func("21500", false, h::detail);
        s.func("20200", false, h::continuePost);
        s.func("20300", false, h::comment);
        s.func("20101", false, h::deleteComment);
        // Same handler as 20101: deleteComment tells a comment deletion from a card or
        // continuation deletion by whether commentId is present.
        s.func("20400", false, h::deleteComment);
        s.func("20500", false, h::like);
        s.func("20130", false, h::topics);
        s.func("20230", false, h::topicPosts);
        s.func("21800", false, h::poll);
        s.func("21400", false, h::noticeList);
        s.func("21900", false, h::likers);
        s.func("20170", false, h::search);
        s.path("community/moments", false, h::moments);
        // one user's posts, newest first (query/dynamicUser, the profile's latest post)
        s.func("21100", false, (req, me) -> h.userPosts(req, me));
        // the community pages: the newest or featured cards (recommendFuncId), a type's cards, the community page, the cinema
        s.func("21000", false, h::recommendList);
        s.path("query/postedSetForType", false, h::postedForType);
        s.path("community/queryCommunity", false, h::community);
        s.path("community/queryCinema", false, h::cinema);
        s.path("live/getTopicBanner", false, (req, me) -> h.topicBanners());
        // the cards a user joined (commented on, query/dynamicActor) and the searched keywords
        s.func("21300", false, h::joinedPosts);
        s.func("32450", false, (req, me) -> h.searchKeys());
        s.facade("basic/information/uploadPhoto", false, (body, path, me) -> h.uploadPhoto(body, me));
        // an album photo of one's own: who sees it (18, updatePhoto: imageAuthType 2 all, 3 friends) and its deletion (19, deletePhotoById)
        s.func("18", false, (req, me) -> h.photo(req, me, false));
        s.func("19", false, (req, me) -> h.photo(req, me, true));
        // SocialHandlers receives a lookup from topic id to topic title; the bound method takes
        // this instance's lock.
        SocialHandlers.register(s, h::topicName);
    }

    /**
     * A picture already in the image store becomes the user's: picType 1 the avatar, 2 one more album
     * photo, 4 the profile cover; other types (the live cover, 5) are only checked.
     */
    private synchronized JsonObject uploadPhoto(JsonObject body, State.Account me) throws StubServer.Reply {
        String md5 = str(body, "imgMd5");
        // The image-store key is "/", the first three characters of the hash, "/", and the whole
        // hash, so "abcdef…" is looked up as "/abc/abcdef…"; hashes shorter than three characters
        // are refused first, so substring cannot fail.
        if (md5 == null || md5.length() < 3 || !CoreHandlers.images.containsKey("/" + md5.substring(0, 3) + "/" + md5)) {
            throw new StubServer.Reply("10001", "图片不存在");
        }
        // Any other picType, such as 5, passes the existence check above but changes nothing.
        String type = str(body, "picType");
        if ("1".equals(type)) {
            me.profile.addProperty("headPicMD5", md5);
        } else if ("2".equals(type)) {
            if (!me.profile.has("photoInfoList")) me.profile.add("photoInfoList", new JsonArray());
            JsonObject photo = new JsonObject();
            // The photo id comes from the shared counter as a string; photo() matches picID
            // against it. A new photo is visible to all (authType 2) and is not the cover.
            photo.addProperty("_id", String.valueOf(++nextId));
            photo.addProperty("authType", 2);
            photo.addProperty("md5", md5);
            photo.addProperty("isCover", 0);
            me.profile.getAsJsonArray("photoInfoList").add(photo);
        } else if ("4".equals(type)) {
            me.profile.addProperty("coverMD5", md5);
            me.profile.addProperty("coverContainsFaces", 1);
        }
        return null;
    }

    /** The user's album photo picID: deleted, or given the imageAuthType. */
    private synchronized JsonObject photo(JsonObject req, State.Account me, boolean delete) throws StubServer.Reply {
        // With no album yet, an empty array stands in, so any picID falls through to the 201
        // reply.
        JsonArray photos = me.profile.has("photoInfoList") ? me.profile.getAsJsonArray("photoInfoList") : new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            JsonObject photo = photos.get(i).getAsJsonObject();
            // Every stored photo has an "_id" set by uploadPhoto; a missing picID matches nothing.
            if (!str(photo, "_id").equals(str(req, "picID"))) continue;
            // Returning right after the removal means the index shift it causes is never seen; an
            // absent imageAuthType sets 2.
            if (delete) photos.remove(i); else photo.addProperty("authType", num(req, "imageAuthType", 2));
            return null;
        }
        throw new StubServer.Reply(201, "照片不存在");
    }

    private synchronized JsonObject create(JsonObject req, State.Account me) throws StubServer.Reply {
        String content = str(req, "content");
        // A card needs non-blank text or a picIds key; the key alone is enough, even with an empty
        // array.
        if ((content == null || content.trim().isEmpty()) && !req.has("picIds")) throw new StubServer.Reply(201, "内容不能为空");
        JsonObject p = new JsonObject();
        String id = String.valueOf(++nextId);
        p.addProperty("postedSetId", id);
        p.addProperty("userId", me.id);
        p.addProperty("channelId", str(req, "channelId") == null ? "" : str(req, "channelId"));
        p.addProperty("channelName", "");
        p.addProperty("distance", "");
        // Milliseconds as a string: poll parses it as a number, and shown() turns it into display
        // text on the way out.
        p.addProperty("postedTime", String.valueOf(System.currentTimeMillis()));
        p.addProperty("postedTitle", str(req, "title") == null ? "" : str(req, "title"));
        p.addProperty("content", content == null ? "" : content);
        p.add("picIds", req.has("picIds") ? req.get("picIds") : new JsonArray());
        // a post names topics that exist (created by a search, query/topic); other ids are dropped
        JsonArray topicIds = new JsonArray();
        JsonArray names = new JsonArray();
        // Only ids already in the topics map are kept. An id given twice is counted and listed
        // twice.
        for (JsonElement t : req.has("topicIds") ? req.getAsJsonArray("topicIds") : new JsonArray()) {
            JsonObject topic = topics.get(t.getAsString());
            if (topic == null) continue;
            topicIds.add(t.getAsString());
            // postedNum rises by one and postedCount mirrors it, so a topic at 2 goes to 3 in
            // both; community() ranks topics by postedNum.
            topic.addProperty("postedNum", num(topic, "postedNum", 0) + 1);
            topic.addProperty("postedCount", num(topic, "postedNum", 0));
            // The topic remembers the title and author name of its latest card.
            topic.addProperty("postedTitle", str(p, "postedTitle"));
            topic.addProperty("userName", me.name());
            names.add(str(topic, "title"));
        }
        p.add("topicIds", topicIds);
        p.add("topicNames", names);
        // Counters start at zero: like() keeps enjoyNum equal to the likes array size, and
        // comment() and deleteComment() do the same for commentNum.
        p.addProperty("enjoyNum", 0);
        p.addProperty("commentNum", 0);
        p.addProperty("browseNum", 0);
        p.addProperty("type", 1);
        p.add("likes", new JsonArray());
        p.add("comments", new JsonArray());
        posts.put(id, p);
        JsonObject out = new JsonObject();
        out.addProperty("postedSetId", id);
        return out;
    }

    /** Newest first (type "1"), or most liked first (type "8"); hidden from a user its author blocked or who blocked it. */
    private synchronized JsonObject list(JsonObject req, State.Account me) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            State.Account author = st.get(str(p, "userId"));
            // A card is dropped when its author is unknown or when either user has blocked the
            // other.
            if (author != null && !author.blocked.contains(me.id) && !me.blocked.contains(author.id)) all.add(p);
        }
        java.util.Collections.reverse(all);
        // List.sort is stable, so cards with equal likes stay newest first: newest-first A(3
        // likes), B(5), C(3) becomes B, A, C.
        if ("8".equals(str(req, "type"))) all.sort((a, b) -> num(b, "enjoyNum", 0) - num(a, "enjoyNum", 0));
        JsonArray list = new JsonArray();
        JsonArray pics = new JsonArray();
        // The offset counts cards from the top of the filtered, sorted list; the page ends after
        // count cards or at the end of the list.
        int offset = num(req, "offset", 0), count = num(req, "count", 20);
        for (int i = offset; i < all.size() && list.size() < count; i++) {
            list.add(card(all.get(i), me));
            // userPicIds runs parallel to postedSetList, entry i being the author picture of card
            // i; the author lookup cannot fail because the filter above kept only known authors.
            pics.add(str(st.get(str(all.get(i), "userId")).profile, "headPicMD5"));
        }
        JsonObject out = new JsonObject();
        out.add("postedSetList", list);
        out.add("userPicIds", pics);
        return out;
    }

    private synchronized JsonObject userPosts(JsonObject req, State.Account me) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            // Every post has a userId; a missing dynamicUserId matches none.
            if (str(p, "userId").equals(str(req, "dynamicUserId"))) all.add(p);
        }
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        State.Account author = st.get(str(req, "dynamicUserId"));
        // An unknown author or a block in either direction gives an empty list rather than an
        // error.
        boolean hidden = author == null || author.blocked.contains(me.id) || me.blocked.contains(author.id);
        int offset = num(req, "offset", 0), count = num(req, "count", 20);
        for (int i = offset; !hidden && i < all.size() && list.size() < count; i++) list.add(card(all.get(i), me));
        JsonObject out = new JsonObject();
        out.add("dynamicList", list);
        return out;
    }

    private synchronized JsonObject detail(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject p = post(req);
        // Each detail view adds one browse, before the card is built, so the reply already shows
        // the new count.
        p.addProperty("browseNum", num(p, "browseNum", 0) + 1);
        JsonObject out = card(p, me);
        // Comments are stored oldest first and paged by offset and count; the floor numbers below
        // continue from the offset.
        JsonArray comments = AccountHandlers.page(p.getAsJsonArray("comments"), num(req, "offset", 0), num(req, "count", 20));
        // the card detail's fields (CardInfoSupportEmojiActivity): its author, its text as the main
        // posted item, each comment with its writer, who liked it, its topics
        State.Account author = st.get(str(p, "userId"));
        out.addProperty("puserId", str(p, "userId"));
        out.addProperty("puserName", author == null ? "" : author.name());
        out.addProperty("puserAttribute", "");
        out.addProperty("puserPicId", author == null ? "" : str(author.profile, "headPicMD5"));
        out.addProperty("isVip", 0);
        out.addProperty("userStatus", 0);
        // One for the main item plus every comment, not just the page: four comments give 5.
        out.addProperty("total", 1 + p.getAsJsonArray("comments").size());
        out.addProperty("shareURL", "");
        out.addProperty("shareAuth", "1");
        out.addProperty("shareContent", str(p, "content"));
        out.addProperty("sharePicURL", "");
        out.addProperty("isPostedSetFocus", "0");
        JsonArray posted = new JsonArray();
        JsonObject main = new JsonObject();
        main.addProperty("isMain", "1");
        main.addProperty("postedId", str(p, "postedSetId"));
        main.addProperty("distance", "");
        main.addProperty("postedTime", shown(str(p, "postedTime")));
        main.addProperty("content", str(p, "content"));
        main.add("picIdList", p.getAsJsonArray("picIds"));
        posted.add(main);
        // Continuations are deep-copied so that formatting their time leaves the stored
        // milliseconds intact.
        if (p.has("continued")) {
            for (JsonElement e : p.getAsJsonArray("continued")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("postedTime", shown(str(item, "postedTime")));
                posted.add(item);
            }
        }
        out.add("postedList", posted);
        JsonArray list = new JsonArray();
        JsonArray commentPics = new JsonArray();
        // Floors are numbered from the offset, so with offset 20 the first comment on the page is
        // floor 21.
        int floor = num(req, "offset", 0);
        for (JsonElement e : comments) {
            // Copied, so the display fields added below stay out of the stored comment.
            JsonObject c = e.getAsJsonObject().deepCopy();
            State.Account writer = st.get(str(c, "userId"));
            c.addProperty("commentUserId", str(c, "userId"));
            c.addProperty("commentTime", shown(str(c, "commentTime")));
            c.addProperty("commentUserName", str(c, "userName"));
            c.addProperty("commentUserAttribute", "");
            c.addProperty("commentUserIsVip", 0);
            c.addProperty("commentUserIsMaxVip", 0);
            c.addProperty("commentUserMemberLevel", 0);
            c.addProperty("distance", "");
            c.addProperty("replyUserId", "");
            c.addProperty("replyUserName", "");
            c.addProperty("replyContent", "");
            c.addProperty("replyIsAnonymous", 0);
            c.addProperty("floor", ++floor);
            // Marks comments written by the card's own author.
            c.addProperty("isPostedOwner", str(c, "userId").equals(str(p, "userId")) ? "1" : "0");
            // The stored replyCommentId (the commentId sent with the comment) goes out under the
            // key replayCommentId, empty when absent.
            c.addProperty("replayCommentId", str(c, "replyCommentId") == null ? "" : str(c, "replyCommentId"));
            c.add("picIdList", new JsonArray());
            list.add(c);
            commentPics.add(writer == null ? "" : str(writer.profile, "headPicMD5"));
        }
        out.add("commentList", list);
        out.add("commentPicUserList", commentPics);
        JsonArray enjoyers = new JsonArray();
        JsonArray enjoyerPics = new JsonArray();
        // Likers in the order they liked, each with their picture, or empty text when the account
        // is unknown.
        for (JsonElement id : p.getAsJsonArray("likes")) {
            JsonObject u = new JsonObject();
            u.addProperty("userId", id.getAsString());
            enjoyers.add(u);
            State.Account liker = st.get(id.getAsString());
            enjoyerPics.add(liker == null ? "" : str(liker.profile, "headPicMD5"));
        }
        out.add("enjoyerList", enjoyers);
        out.add("enjoyPicUserIds", enjoyerPics);
        JsonArray topicList = new JsonArray();
        // Each id in topicIds was checked against the map when the card was created, and topics
        // are never removed, so each lookup finds its topic.
        for (JsonElement t : p.getAsJsonArray("topicIds")) topicList.add(topics.get(t.getAsString()));
        out.add("topicList", topicList);
        return out;
    }

    /** A continuation of one's own card (posted/add): more text and pictures under the same card. */
    private synchronized JsonObject continuePost(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject p = post(req);
        // Only the card's author may continue it; anyone else gets 201.
        if (!me.id.equals(str(p, "userId"))) throw new StubServer.Reply(201, "只能续写自己的帖子");
        String content = str(req, "content");
        JsonArray pics = req.has("picIds") ? req.getAsJsonArray("picIds") : new JsonArray();
        // Unlike create(), an empty picIds array counts as no pictures, so blank text with an
        // empty array is refused.
        if ((content == null || content.trim().isEmpty()) && pics.size() == 0) throw new StubServer.Reply(201, "内容不能为空");
        JsonObject item = new JsonObject();
        item.addProperty("isMain", "0");
        // The continuation gets its own counter id, which deleteComment matches against postedId
        // to remove it.
        item.addProperty("postedId", String.valueOf(++nextId));
        item.addProperty("distance", "");
        item.addProperty("postedTime", String.valueOf(System.currentTimeMillis()));
        item.addProperty("content", content == null ? "" : content);
        item.add("picIdList", pics);
        // The "continued" array is created on first use; detail() and deleteComment() both read it
        // only when it exists.
        if (!p.has("continued")) p.add("continued", new JsonArray());
        p.getAsJsonArray("continued").add(item);
        return new JsonObject();
    }

    private synchronized JsonObject comment(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject p = post(req);
        String content = str(req, "content");
        // Blank comments are refused before anything is stored.
        if (content == null || content.trim().isEmpty()) throw new StubServer.Reply(201, "评论不能为空");
        State.Account author = st.get(str(p, "userId"));
        // The card author's blacklist is checked; a blocked commenter gets 201.
        if (author != null && author.blocked.contains(me.id)) throw new StubServer.Reply(201, "对方已将你拉黑");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(++nextId));
        c.addProperty("userId", me.id);
        c.addProperty("userName", me.name());
        // The request's commentId names the comment being replied to; detail() sends it back as
        // replayCommentId.
        c.addProperty("replyCommentId", str(req, "commentId"));
        c.addProperty("content", content);
        c.addProperty("isAnonymous", num(req, "isAnonymous", 0));
        c.addProperty("commentTime", String.valueOf(System.currentTimeMillis()));
        p.getAsJsonArray("comments").add(c);
        // commentNum is kept equal to the comments array size.
        p.addProperty("commentNum", p.getAsJsonArray("comments").size());
        // notify gives null for one's own card or an unknown author; otherwise the notice gets the
        // commentId, so deleting the comment can also delete the notice.
        JsonObject n = notify(author, me, p, "comment", content);
        if (n != null) n.addProperty("commentId", str(c, "commentId"));
        JsonObject out = new JsonObject();
        out.addProperty("total", p.getAsJsonArray("comments").size());
        out.addProperty("commentId", str(c, "commentId"));
        return out;
    }

    /** A comment (commentId, in the post postedSetId or any post) goes, by its writer or the post's author. */
    private synchronized JsonObject deleteComment(JsonObject req, State.Account me) throws StubServer.Reply {
        String commentId = str(req, "commentId");
        // Without a commentId, the call deletes a card or one of its continuations, and only its
        // author may do so.
        if (commentId == null) {
            // no comment named: the author deletes the card (buildPostedSetRequest) or one continuation of it (buildDeleteRequest)
            JsonObject p = post(req);
            if (!me.id.equals(str(p, "userId"))) throw new StubServer.Reply(201, "无权删除");
            String postedId = str(req, "postedId");
            // No postedId, or the card's own id, removes the whole card together with every notice
            // pointing at it, across all recipients.
            if (postedId == null || postedId.equals(str(p, "postedSetId"))) {
                posts.remove(str(p, "postedSetId"));
                for (List<JsonObject> list : notices.values()) list.removeIf(n -> str(p, "postedSetId").equals(str(n, "postedSetId")));
            } else if (p.has("continued")) {
                JsonArray continued = p.getAsJsonArray("continued");
                for (int i = 0; i < continued.size(); i++) {
                    // remove(i--) keeps the index on the element that slid into place, so every
                    // continuation with that id goes.
                    if (postedId.equals(str(continued.get(i).getAsJsonObject(), "postedId"))) continued.remove(i--);
                }
            }
            return null;
        }
        for (JsonObject p : posts.values()) {
            // With a postedSetId, only that card is searched; without one, every card is searched.
            if (req.has("postedSetId") && !str(p, "postedSetId").equals(str(req, "postedSetId"))) continue;
            JsonArray comments = p.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (str(c, "commentId").equals(commentId)) {
                    // Only the comment's writer or the card's author may delete it.
                    if (!me.id.equals(str(c, "userId")) && !me.id.equals(str(p, "userId"))) throw new StubServer.Reply(201, "无权删除");
                    comments.remove(i);
                    p.addProperty("commentNum", comments.size());
                    // its notice goes with it
                    for (List<JsonObject> list : notices.values()) list.removeIf(n -> commentId.equals(str(n, "commentId")));
                    return null;
                }
            }
        }
        // Reached when no searched card holds the comment.
        throw new StubServer.Reply(201, "评论不存在");
    }

    /** Like, or take the like back. */
    private synchronized JsonObject like(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject p = post(req);
        JsonArray likes = p.getAsJsonArray("likes");
        // JsonArray.remove returns whether an equal element was present, and JsonPrimitive
        // compares by value, so each call toggles: liker "7" in ["7","9"] is removed, giving
        // enjoyNum 1 and isEnjoy 0.
        boolean had = likes.remove(new com.google.gson.JsonPrimitive(me.id));
        if (!had) {
            likes.add(me.id);
            // Only a new like is passed to State and leaves a notice; taking the like back removes
            // neither the earlier notice nor anything in State.
            st.liked(st.get(str(p, "userId")), me);
            notify(st.get(str(p, "userId")), me, p, "like", null);
        }
        // enjoyNum follows the array size, and list() and visiblePosts() rank by it.
        p.addProperty("enjoyNum", likes.size());
        JsonObject out = new JsonObject();
        out.addProperty("enjoyNum", likes.size());
        out.addProperty("isEnjoy", had ? 0 : 1);
        return out;
    }

    private synchronized JsonObject topics(JsonObject req, State.Account me) {
        String q = str(req, "searchStr");
        JsonArray list = new JsonArray();
        for (JsonObject t : topics.values()) {
            // An absent or empty searchStr lists every topic in creation order; otherwise titles
            // are matched by substring.
            if (q == null || q.isEmpty() || str(t, "title").contains(q)) list.add(t);
        }
        // A search that matches no title creates a topic with exactly that title and a fresh id,
        // so the next search finds it; this is the only place topics are made.
        if (q != null && !q.isEmpty() && list.size() == 0) list.add(topic(null, q));
        JsonObject out = new JsonObject();
        out.add("topicList", AccountHandlers.page(list, num(req, "offset", 0), num(req, "count", 20)));
        return out;
    }

    /**
     * A topic's posts (query/postedForTopic): the topic (topicId, title, intro and its counts) with the
     * posts that carry it, newest first, paged by offset and count.
     */
    private synchronized JsonObject topicPosts(JsonObject req, State.Account me) throws StubServer.Reply {
        String topicId = str(req, "topicId");
        JsonObject t = topicId == null ? null : topics.get(topicId);
        // An unknown or missing topicId gives 201; Community2Handlers.topicCards catches this and
        // shows no cards.
        if (t == null) throw new StubServer.Reply(201, "话题不存在");
        List<JsonObject> all = new ArrayList<>();
        java.util.Set<String> users = new java.util.HashSet<>();
        int browse = 0;
        for (JsonObject p : posts.values()) {
            // topicIds holds string primitives, and contains compares by value, so the request's
            // topicId must match as a string.
            if (!p.getAsJsonArray("topicIds").contains(new com.google.gson.JsonPrimitive(topicId))) continue;
            // The user count and the summed browses cover every card of the topic, including those
            // hidden from this viewer; only the list below is filtered by blocking.
            users.add(str(p, "userId"));
            browse += num(p, "browseNum", 0);
            State.Account author = st.get(str(p, "userId"));
            if (author != null && !author.blocked.contains(me.id) && !me.blocked.contains(author.id)) all.add(p);
        }
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        JsonArray pics = new JsonArray();
        int offset = num(req, "offset", 0), count = num(req, "count", 20);
        for (int i = offset; i < all.size() && list.size() < count; i++) {
            list.add(card(all.get(i), me));
            // userPicIds stays parallel to postedSetList; the author is known because the filter
            // required it.
            pics.add(str(st.get(str(all.get(i), "userId")).profile, "headPicMD5"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("topicId", str(t, "topicId"));
        out.addProperty("title", str(t, "title"));
        out.addProperty("intro", str(t, "intro"));
        out.addProperty("userCount", users.size());
        // postedNum only rises: deleting a card does not lower it, so postedCount counts cards
        // ever tagged.
        out.addProperty("postedCount", num(t, "postedNum", 0));
        out.addProperty("browseCount", browse);
        out.add("postedSetList", list);
        out.add("userPicIds", pics);
        return out;
    }

    /**
     * The notice list (query/remind, see ApiRequestHelper.buildNoticeListRequest): the comments (type 2)
     * and likes (type 3) left on the user's posts that were not handed out yet, newest first, count
     * of them, with the senders' pictures in userPicIdsMD5. Each is handed out once: the app keeps
     * the notices it got (CardNoticeManager) and puts new ones before them. A notice whose comment
     * or card was deleted before that is gone.
     */
    private synchronized JsonObject noticeList(JsonObject req, State.Account me) {
        List<JsonObject> all = new ArrayList<>();
        // Only notices not yet handed out are listed; a user with none gets an empty list.
        for (JsonObject n : notices.getOrDefault(me.id, new ArrayList<>())) if (!n.has("delivered")) all.add(n);
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        JsonArray pics = new JsonArray();
        // Up to 50 by default. The rest stay undelivered for the next call: with 60 waiting and
        // count 50, the newest 50 go now and the oldest 10 next time.
        int count = num(req, "count", 50);
        for (int i = 0; i < all.size() && list.size() < count; i++) {
            JsonObject n = all.get(i);
            // The flag is set as the notice is handed out, so no later noticeList call returns it;
            // poll ignores the flag.
            n.addProperty("delivered", true);
            // If the card is not found, its time, title and pictures go out empty.
            JsonObject p = posts.get(str(n, "postedSetId"));
            State.Account from = st.get(str(n, "userId"));
            JsonObject r = new JsonObject();
            // A "comment" notice becomes type 2; anything else, meaning a like, becomes type 3.
            r.addProperty("type", "comment".equals(str(n, "type")) ? 2 : 3);
            r.addProperty("postedSetId", str(n, "postedSetId"));
            r.addProperty("userId", str(n, "userId"));
            r.addProperty("userName", str(n, "userName"));
            r.addProperty("userAttribute", "");
            r.addProperty("distance", "");
            r.addProperty("postedTime", p == null ? "" : shown(str(p, "postedTime")));
            r.addProperty("postedTitle", p == null ? "" : str(p, "postedTitle"));
            r.addProperty("content", str(n, "content") == null ? "" : str(n, "content"));
            // notify stores the time as a millisecond string, which is parsed here into a number.
            r.addProperty("remindTime", Long.parseLong(str(n, "time")));
            r.addProperty("position", 0);
            r.addProperty("commentId", str(n, "commentId") == null ? "" : str(n, "commentId"));
            r.addProperty("replySomeoneUid", "");
            r.addProperty("replySomeoneUname", "");
            r.addProperty("socialId", "");
            r.addProperty("socialImgMD5", "");
            // Both the picture list and its MD5 list are filled from the card's picIds.
            r.add("picIds", p == null ? new JsonArray() : p.getAsJsonArray("picIds"));
            r.add("picIdsMD5", p == null ? new JsonArray() : p.getAsJsonArray("picIds"));
            list.add(r);
            pics.add(from == null ? "" : str(from.profile, "headPicMD5"));
        }
        JsonObject out = new JsonObject();
        out.add("remindList", list);
        out.add("userPicIdsMD5", pics);
        return out;
    }

    /** Who liked a post (query/enjoyUser): the users with the profile fields the list reads, paged by offset and count. */
    private synchronized JsonObject likers(JsonObject req, State.Account me) throws StubServer.Reply {
        JsonObject p = post(req);
        JsonArray list = new JsonArray();
        JsonArray pics = new JsonArray();
        JsonArray likes = p.getAsJsonArray("likes");
        // Up to 30 by default. The offset indexes the raw likes array, and unknown accounts are
        // skipped without using up the count.
        int offset = num(req, "offset", 0), count = num(req, "count", 30);
        for (int i = offset; i < likes.size() && list.size() < count; i++) {
            State.Account u = st.get(likes.get(i).getAsString());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userID", u.id);
            o.addProperty("userName", u.name());
            // Profile fields are copied as text, each missing one as "".
            for (String k : new String[]{"status", "sexual", "age", "constellation", "sign", "distanceDesc", "latestTime", "focusNum", "commonFlagCount"}) {
                String v = str(u.profile, k);
                o.addProperty(k, v == null ? "" : v);
            }
            o.addProperty("followNum", 0);
            list.add(o);
            String pic = str(u.profile, "headPicMD5");
            // "0_0_0" marks a user with no picture, as AccountHandlers.pic does for the other
            // lists.
            pics.add(pic == null || pic.isEmpty() ? "0_0_0" : pic);
        }
        JsonObject out = new JsonObject();
        // The size of this page, as a string.
        out.addProperty("length", String.valueOf(list.size()));
        out.add("list", list);
        out.add("listPic", pics);
        return out;
    }

    /** The notices since the last poll: hasDynamic (new posts of followed users), remindNum (comments and likes). */
    private synchronized JsonObject poll(JsonObject req, State.Account me) {
        long since = 0;
        try {
            // A missing or non-numeric lastTime (parseLong throws on null) leaves since at 0, so
            // the first poll counts every followed card and every notice.
            since = Long.parseLong(str(req, "lastTime"));
        } catch (Exception e) {
            // first poll
        }
        int dynamic = 0;
        for (JsonObject p : posts.values()) {
            // Only cards posted strictly after lastTime by followed users count.
            if (me.follows.contains(str(p, "userId")) && Long.parseLong(str(p, "postedTime")) > since) dynamic++;
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : notices.getOrDefault(me.id, new ArrayList<>())) {
            // Notices count by time whether or not noticeList has already delivered them, and poll
            // marks nothing.
            if (Long.parseLong(str(n, "time")) > since) list.add(n);
        }
        JsonObject out = new JsonObject();
        // A count of cards, not a 0/1 flag.
        out.addProperty("hasDynamic", dynamic);
        out.addProperty("remindNum", list.size());
        out.add("remindList", list);
        return out;
    }

    /** The posts of the users one follows as moments (type 1, a card), newest first, 20 from the item offset. */
    private synchronized JsonObject moments(JsonObject req, State.Account me) {
        List<JsonObject> followed = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            // Only follows decide here; unlike visiblePosts, no block check is made.
            if (me.follows.contains(str(p, "userId"))) followed.add(p);
        }
        java.util.Collections.reverse(followed);
        JsonArray list = new JsonArray();
        int offset = num(req, "offset", 0);
        // The page size is fixed at 20 whatever the request asks for.
        for (int i = offset; i < followed.size() && list.size() < 20; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("type", 1);
            m.add("data", card(followed.get(i), me));
            list.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("momentsList", list);
        out.add("recommendUser", new JsonArray());
        out.addProperty("isShowStartMoments", 0);
        return out;
    }

    /** Posts whose title or content, and users whose name, hold the keyword. */
    private synchronized JsonObject search(JsonObject req, State.Account me) {
        // A missing keyword becomes "", which finds nothing and is not counted for searchKeys.
        String k = str(req, "keyword") == null ? "" : str(req, "keyword");
        JsonArray found = new JsonArray();
        JsonArray pics = new JsonArray();
        JsonArray users = new JsonArray();
        if (!k.isEmpty()) {
            // Every non-empty keyword searched raises its count, which searchKeys ranks.
            searched.merge(k, 1, Integer::sum);
            for (JsonObject p : posts.values()) {
                // content and postedTitle are never null, because create() stores "" for them, so
                // contains is safe. Cards from every author are matched.
                if (str(p, "content").contains(k) || str(p, "postedTitle").contains(k)) {
                    found.add(card(p, me));
                    // pics stays parallel to found, one author picture per card.
                    pics.add(str(st.get(str(p, "userId")).profile, "headPicMD5"));
                }
            }
            for (State.Account a : st.accounts.values()) {
                // Names are matched across every account, accounts without a name are skipped, and
                // userList is not paged.
                if (a.name() != null && a.name().contains(k)) users.add(AccountHandlers.card(a));
            }
        }
        JsonObject out = new JsonObject();
        // The same offset and count are applied to both parallel arrays, so they stay aligned.
        out.add("postedSetList", AccountHandlers.page(found, num(req, "offset", 0), num(req, "count", 20)));
        out.add("userPicIds", AccountHandlers.page(pics, num(req, "offset", 0), num(req, "count", 20)));
        out.add("userList", users);
        return out;
    }

    /** The keywords searched most, ten at most (query/globalSearchKeyWord). */
    private synchronized JsonObject searchKeys() {
        List<Map.Entry<String, Integer>> keys = new ArrayList<>(searched.entrySet());
        // Highest count first. The sort is stable over the insertion-ordered map, so ties keep
        // first-searched order: {a:2, b:5, c:2} gives b, a, c.
        keys.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (int i = 0; i < keys.size() && i < 10; i++) list.add(keys.get(i).getKey());
        JsonObject out = new JsonObject();
        out.add("keyWordList", list);
        return out;
    }

    /** The cards a user commented on, newest first (query/dynamicActor), as dynamicList. */
    private synchronized JsonObject joinedPosts(JsonObject req, State.Account me) {
        // Without a dynamicUserId, the caller's own joined cards are listed.
        String userId = str(req, "dynamicUserId") == null ? me.id : str(req, "dynamicUserId");
        List<JsonObject> joined = new ArrayList<>();
        for (JsonObject p : visiblePosts(me, false)) {
            for (JsonElement c : p.getAsJsonArray("comments")) {
                if (userId.equals(str(c.getAsJsonObject(), "userId"))) {
                    joined.add(p);
                    // Stopping at the first matching comment keeps a card with several of the
                    // user's comments to one entry.
                    break;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("dynamicList", cards(joined, num(req, "offset", 0), num(req, "count", 20), me, null));
        return out;
    }

    /** The posts shown to this user (neither blocked the other), newest first, or most liked first. */
    private List<JsonObject> visiblePosts(State.Account me, boolean mostLiked) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            State.Account author = st.get(str(p, "userId"));
            if (author != null && !author.blocked.contains(me.id) && !me.blocked.contains(author.id)) all.add(p);
        }
        java.util.Collections.reverse(all);
        // Stable, so cards with equal likes stay newest first.
        if (mostLiked) all.sort((a, b) -> num(b, "enjoyNum", 0) - num(a, "enjoyNum", 0));
        return all;
    }

    private JsonArray cards(List<JsonObject> all, int offset, int count, State.Account me, JsonArray pics) {
        JsonArray list = new JsonArray();
        // Negative offsets are clamped to 0 here. When pics is given, it gets one author picture
        // per card, in step.
        for (int i = Math.max(0, offset); i < all.size() && list.size() < count; i++) {
            list.add(card(all.get(i), me));
            if (pics != null) pics.add(str(st.get(str(all.get(i), "userId")).profile, "headPicMD5"));
        }
        return list;
    }

    /** The newest cards (type 1) or the featured ones (other types: most liked first), one page. */
    private synchronized JsonObject recommendList(JsonObject req, State.Account me) {
        JsonArray pics = new JsonArray();
        JsonObject out = new JsonObject();
        // Both recommend arrays always go out empty; the cards are in postedList.
        out.add("recommendList", new JsonArray());
        out.add("recommendPicIds", new JsonArray());
        // Only type "1" gives the newest; any other type, or none at all, gives most liked first.
        out.add("postedList", cards(visiblePosts(me, !"1".equals(str(req, "type"))), num(req, "offset", 0), num(req, "count", 20), me, pics));
        out.add("userPicIds", pics);
        return out;
    }

    /** A page of cards of a type: "1" the newest, "8" the hot (most liked first). */
    private synchronized JsonObject postedForType(JsonObject req, State.Account me) {
        JsonObject out = new JsonObject();
        // Here only "8" gives most liked; any other type, or none, gives the newest.
        out.add("postedList", cards(visiblePosts(me, "8".equals(str(req, "type"))), num(req, "offset", 0), num(req, "count", 20), me, null));
        return out;
    }

    /**
     * The community page: the three most liked cards, the topic with the most posts and its newest
     * cards, and the other topics by their posts.
     */
    private synchronized JsonObject community(JsonObject req, State.Account me) {
        JsonObject out = new JsonObject();
        // The three most liked cards this viewer may see.
        out.add("recommendList", cards(visiblePosts(me, true), 0, 3, me, null));
        List<JsonObject> byPosts = new ArrayList<>(topics.values());
        // Topics by postedNum, highest first; the stable sort keeps creation order among ties.
        byPosts.sort((a, b) -> num(b, "postedNum", 0) - num(a, "postedNum", 0));
        JsonObject recommend = new JsonObject();
        JsonArray topicPosts = new JsonArray();
        // With no topics, recommendTopic carries only an empty topicPostedList, with no id or
        // name.
        if (!byPosts.isEmpty()) {
            JsonObject t = byPosts.get(0);
            recommend.addProperty("topicId", str(t, "topicId"));
            recommend.addProperty("topicName", str(t, "title"));
            List<JsonObject> inTopic = new ArrayList<>();
            for (JsonObject p : visiblePosts(me, false)) {
                // Up to three of the newest visible cards tagged with the leading topic.
                if (p.getAsJsonArray("topicIds").contains(new com.google.gson.JsonPrimitive(str(t, "topicId")))) inTopic.add(p);
            }
            topicPosts = cards(inTopic, 0, 3, me, null);
        }
        recommend.add("topicPostedList", topicPosts);
        out.add("recommendTopic", recommend);
        JsonArray more = new JsonArray();
        // Starts at 1 to skip the leading topic shown above, and adds at most 8 more.
        for (int i = 1; i < byPosts.size() && more.size() < 8; i++) {
            JsonObject t = byPosts.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("topicId", str(t, "topicId"));
            item.addProperty("topicName", str(t, "title"));
            item.addProperty("topicCount", String.valueOf(num(t, "postedNum", 0)));
            item.addProperty("topicIconMD5", "");
            item.addProperty("isCollection", 0);
            more.add(item);
        }
        out.add("moreHotTopics", more);
        return out;
    }

    /** The cinema page: the cinema's banners and the films, a page of them. */
    private synchronized JsonObject cinema(JsonObject req, State.Account me) {
        JsonObject out = new JsonObject();
        out.add("bannerList", banners("cinema"));
        JsonArray films = new JsonArray();
        int offset = num(req, "offset", 0), count = num(req, "count", 20);
        // Films in State order, paged by offset and count.
        for (int i = offset; i < st.films.size() && films.size() < count; i++) films.add(st.films.get(i));
        out.add("movieList", films);
        return out;
    }

    /** The banners over the community's topics. */
    private JsonObject topicBanners() {
        JsonObject out = new JsonObject();
        out.add("data", banners("topic"));
        return out;
    }

    /** The banners set for this slot (their "bannerType"). */
    JsonArray banners(String slot) {
        JsonArray list = new JsonArray();
        // banners is State's list, so State is locked while it is read, as
        // Community2Handlers.squareBanners does.
        synchronized (st) {
            for (JsonObject b : st.banners) {
                if (slot.equals(str(b, "bannerType"))) list.add(b);
            }
        }
        return list;
    }

    /** A topic's name as it was created, null for an unknown topic. */
    private synchronized String topicName(String topicId) {
        // Unknown or missing ids give null rather than an error.
        JsonObject t = topicId == null ? null : topics.get(topicId);
        return t == null ? null : str(t, "title");
    }

    private JsonObject post(JsonObject req) throws StubServer.Reply {
        // Not synchronized; each caller (detail, continuePost, comment, deleteComment, like,
        // likers) holds this instance's lock. A missing or unknown postedSetId gives 201.
        JsonObject p = posts.get(str(req, "postedSetId"));
        if (p == null) throw new StubServer.Reply(201, "帖子不存在");
        return p;
    }

    private JsonObject topic(String id, String title) {
        // An existing id returns the stored topic unchanged; otherwise a new topic with zeroed
        // counters is stored under its id.
        JsonObject t = id == null ? null : topics.get(id);
        if (t == null) {
            t = new JsonObject();
            // A null or non-numeric id takes the next counter value.
            t.addProperty("topicId", id != null && id.matches("\\d+") ? id : String.valueOf(++nextId));
            t.addProperty("title", title);
            t.addProperty("intro", "");
            t.addProperty("postedNum", 0);
            t.addProperty("postedCount", 0);
            t.addProperty("userCount", 0);
            t.addProperty("browseCount", 0);
            t.addProperty("postedTitle", "");
            t.addProperty("userName", "");
            topics.put(str(t, "topicId"), t);
        }
        return t;
    }

    private JsonObject card(JsonObject p, State.Account me) {
        // Deep copy, so the removals and additions below leave the stored post intact.
        JsonObject c = p.deepCopy();
        c.addProperty("postedTime", shown(str(p, "postedTime")));
        c.remove("likes");
        c.remove("comments");
        State.Account author = st.get(str(p, "userId"));
        c.addProperty("userName", author == null ? "" : author.name());
        // 1 when the viewer's id is among the likes; JsonPrimitive compares by value.
        c.addProperty("isEnjoy", p.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(me.id)) ? 1 : 0);
        // 1 when the viewer follows the card's author.
        c.addProperty("isMember", me.follows.contains(str(p, "userId")) ? 1 : 0);
        // the fields of the community pages' cards (CardBean)
        c.addProperty("headPicIdMD5", author == null ? "" : str(author.profile, "headPicMD5"));
        // picIdsMD5 repeats picIds.
        c.add("picIdsMD5", p.getAsJsonArray("picIds"));
        return c;
    }

    /** The notice left for the post's author (none for one's own post); null when none. */
    private JsonObject notify(State.Account to, State.Account from, JsonObject p, String type, String text) {
        // No notice for one's own card or for an unknown author.
        if (to == null || to.id.equals(from.id)) return null;
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("postedSetId", str(p, "postedSetId"));
        n.addProperty("userId", from.id);
        n.addProperty("userName", from.name());
        if (text != null) n.addProperty("content", text);
        // The time is stored as a millisecond string; poll and noticeList parse it back.
        n.addProperty("time", String.valueOf(System.currentTimeMillis()));
        // The recipient's list is created on the first notice.
        notices.computeIfAbsent(to.id, k -> new ArrayList<>()).add(n);
        return n;
    }

    /**
     * A time kept in milliseconds as the legacy screens show it (they print the server's text):
     * 刚刚, N分钟前, N小时前, then MM-dd HH:mm within the year, else yyyy-MM-dd.
     */
    static String shown(String millis) {
        long t;
        try {
            // Text that is not a number comes back as is, and null comes back as "".
            t = Long.parseLong(millis);
        } catch (RuntimeException e) {
            return millis == null ? "" : millis;
        }
        // Seconds ago, rounded down; a time in the future gives a negative number and so "刚刚".
        long ago = (System.currentTimeMillis() - t) / 1000;
        if (ago < 60) return "刚刚";
        // 150 seconds gives 150 / 60 = "2分钟前"; 7500 seconds gives 7500 / 3600 = "2小时前".
        if (ago < 3600) return (ago / 60) + "分钟前";
        if (ago < 86400) return (ago / 3600) + "小时前";
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(t);
        // Beyond a day, the calendar year (default time zone) chooses between month-day with time
        // and the full date without time.
        boolean thisYear = then.get(java.util.Calendar.YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        return new java.text.SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd").format(new java.util.Date(t));
    }
}
