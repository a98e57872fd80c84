/*
 * Checks the film page three ways: reached from a square banner, opened for a film id the server
 * state never got, and with its buttons pressed before any details load. film and squareBanner
 * build the JSON records that the first case adds to the state's films and banners. The values
 * they carry (play counts, actor name, two stills) are the ones the assertions read back on
 * screen.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.createTopic;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.braberio.R;
import com.android.braberio.activity.ComVideoActivity;
import com.android.braberio.activity.ComVideoStagePicsActivity;
import com.android.braberio.square.SliderLayout;
import com.android.braberio.square.SquareFragment;
import com.android.lesdo.testsupport.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The film page: a film's banner on the square opens its page, with the film and its topic's cards from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityVideoTest {

    /** A film as the operators publish it: free, in this topic, with two stills. */
    private static JsonObject film(String filmId, String topicId) {
        // The record is built by string concatenation: topicId is spliced in unquoted, so it is
        // read as a JSON number and must be numeric text for parseString to succeed, while filmId
        // is quoted.
        return JsonParser.parseString("{\"filmId\":\"" + filmId + "\",\"title\":\"念念不忘\",\"topicId\":" + topicId
                + ",\"topicDesc\":\"#微电影#\",\"isFree\":1,\"playNum\":1234,\"onPlaynum\":56,"
                + "\"mainVideo\":{\"videoUrl\":\"http://video.example/" + filmId + ".mp4\"},"
                + "\"stagePicIdsInfoMD5\":[\"md5still1\",\"md5still2\"],"
                + "\"layoutInfo\":{\"stagePicIdsInfo\":\"剧照\",\"actorsInfo\":\"演员\",\"featureList\":\"看点\",\"interviewList\":\"专访\",\"postedSetInfo\":\"大家在聊\"},"
                + "\"actorsInfo\":[{\"id\":\"a1\",\"name\":\"夏雪\",\"job\":\"主演\",\"picIdMD5\":\"md5actor\",\"focusButtonColor\":\"#FF6A8B\"}]}").getAsJsonObject();
    }

    private static JsonObject squareBanner(String filmId) {
        JsonObject banner = new JsonObject();
        banner.addProperty("bannerType", "square");
        banner.addProperty("type", 7);
        banner.addProperty("filmId", filmId);
        banner.addProperty("title", "微电影");
        banner.addProperty("coverPicIdMD5", "md5cover");
        return banner;
    }

    @Test
    public void aFilmBannerOnTheSquareOpensItsPage() throws Exception {
        signIn();
        String topicId = createTopic("微电影话题" + System.nanoTime());
        postCard("看完哭了", topicId);
        String filmId = "film" + System.nanoTime();
        // Both records are added while holding the state's monitor; the banner goes in at index 0
        // so it becomes the first slide clicked below.
        synchronized (TestServer.start().state) {
            TestServer.start().state.films.add(film(filmId, topicId));
            TestServer.start().state.banners.add(0, squareBanner(filmId));
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches SquareFragment at once, so R.id.slider can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareFragment()).commitNow();
        SliderLayout slider = host.findViewById(R.id.slider);
        await(() -> slider.getSlidesCount() > 0);
        slider.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ComVideoActivity.class.getName(), opened.getComponent().getClassName());

        ComVideoActivity page = Robolectric.buildActivity(ComVideoActivity.class, opened).setup().get();
        ListView cards = page.findViewById(R.id.lv_video_card);
        // A page with no film data keeps one adapter item (see anUnknownFilmIsSaidSo), so more
        // than one means the topic's cards have arrived.
        await(() -> cards.getAdapter().getCount() > 1);
        View content = page.findViewById(R.id.single_pager);
        // The texts checked here come from film(): playNum 1234, onPlaynum 56, topicDesc, the
        // actor's name, and the card posted to the topic.
        assertTrue(hasText(content, "已播放 1234 次"));
        assertTrue(hasText(content, "正有 56 人正在观看"));
        assertTrue(hasText(content, "#微电影#"));
        assertTrue(hasText(content, "夏雪"));
        assertTrue(hasText(content, "看完哭了"));
        // The film was published with isFree 1, and the member description row is expected to stay
        // GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ll_member_des).getVisibility());

        // the stills' "more" opens the film's stills
        page.findViewById(R.id.vv_images).findViewById(R.id.tv_more_stage).performClick();
        Intent stills = shadowOf(page).getNextStartedActivity();
        ComVideoStagePicsActivity stillsPage = Robolectric.buildActivity(ComVideoStagePicsActivity.class, stills).setup().get();
        GridView grid = stillsPage.findViewById(R.id.myGrid);
        // film() lists two still ids, hence a count of 2; each grid item is expected as the id
        // followed by a comma.
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("md5still1,", grid.getAdapter().getItem(0));
    }

    /** A film the operators never published: the page says so and lists nothing. */
    @Test
    public void anUnknownFilmIsSaidSo() throws Exception {
        signIn();
        ComVideoActivity page = Robolectric.buildActivity(ComVideoActivity.class,
                ComVideoActivity.startComVideoActivity(Application.getInstance(), "nofilm" + System.nanoTime())).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("影片不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_video_card)).getAdapter().getCount());
    }

    /** Before a film's details are there (here: never), its topic, share and play buttons wait instead of failing. */
    @Test
    public void aFilmsButtonsWaitForItsDetails() throws Exception {
        signIn();
        ComVideoActivity page = Robolectric.buildActivity(ComVideoActivity.class,
                ComVideoActivity.startComVideoActivity(Application.getInstance(), "nofilm" + System.nanoTime())).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        // These clicks all come before any details exist; none may start an activity, and the play
        // button stays shown.
        page.findViewById(R.id.tv_topic1).performClick();
        page.findViewById(R.id.tv_card_share_button).performClick();
        page.findViewById(R.id.iv_play).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play).getVisibility());
    }
}
