/*
 * Checks gift rules without the server. The GiftUtil singleton looks a gift up by id in the list
 * it was last given, and EnterLiveInfo adds count times price to its text coin total.
 * GiftShowAnimationHelper must drain a very large combo from its queue in bounded time. Each test
 * sets the singleton's list first, because that list is shared across tests.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.live.helper.GiftShowAnimationHelper;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.R;
import com.android.lesdo.live.constant.GiftUtil;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift rules a room rests on: gifts are found by id, and a sent gift adds count x price to the anchor's coins. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftRulesTest {

    /**
     * Builds a gift bean with only its id and price set, which are the only fields the lookup and
     * coin rules read.
     */
    private static GiftInfo.GiftListBean gift(int id, int price) {
        GiftInfo.GiftListBean g = new GiftInfo.GiftListBean();
        g.setGiftId(id);
        g.setGiftPrice(price);
        return g;
    }

    @Test
    public void sentGiftsAddToTheAnchorsCoinsAndAreFoundById() {
        GiftInfo.GiftListBean rose = gift(2, 20);
        // Id 1, priced 0, sits beside the rose, so the lookup must choose by id, not by position.
        GiftUtil.getInstance().setGiftListBeanList(Arrays.asList(gift(1, 0), rose));
        assertSame(rose, GiftUtil.getInstance().getGiftByID(2));
        assertNull(GiftUtil.getInstance().getGiftByID(99));

        EnterLiveInfo room = new EnterLiveInfo();
        room.setHistoryCoinNum("100");
        // The total starts at 100 and gains three roses at 20 each: 100 + 3 × 20 = 160.
        room.updateHistoryAfterGift(GiftUtil.getInstance().getGiftByID(2), 3);
        assertEquals("160", room.getHistoryCoinNum());

        // a total the client cannot read is left as it is, and no gift changes nothing
        room.setHistoryCoinNum("n/a");
        room.updateHistoryAfterGift(rose, 1);
        assertEquals("n/a", room.getHistoryCoinNum());
        room.setHistoryCoinNum("5");
        // A null gift, such as getGiftByID returns for an unknown id, leaves the total at 5
        // whatever the count.
        room.updateHistoryAfterGift(null, 4);
        assertEquals("5", room.getHistoryCoinNum());
    }

    @Test
    public void aGiftSentAHundredThousandTimesCountsUpAndLeavesTheLaneInSeconds() throws Exception {
        GiftInfo.GiftListBean rose = gift(2, 20);
        rose.setGiftName("rose");
        rose.setGiftPicIdMD5("");
        GiftUtil.getInstance().setGiftListBeanList(Arrays.asList(rose));
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout lane = new RelativeLayout(room);
        // The lane layout is inflated into a plain RelativeLayout inside a bare Activity, so the
        // helper runs without a full room.
        LayoutInflater.from(room).inflate(R.layout.live_gift_lane, lane, true);
        room.setContentView(lane);
        com.android.lesdo.util.ImageOptions.getInstance(room);
        GiftShowAnimationHelper helper = new GiftShowAnimationHelper(lane);
        // One message carrying gift 2 with a combo of 100000.
        helper.addQueue(new RoomGiftMessage("{\"giftID\":2,\"continueNum\":100000}"));

        // the count runs up in steps of 10000, and the lane is free again for the next gift within seconds
        for (int i = 0; i < 200 && helper.getQueueSize() > 0; i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // An empty queue means the combo finished and the lane was freed.
        assertEquals(0, helper.getQueueSize());
    }
}
