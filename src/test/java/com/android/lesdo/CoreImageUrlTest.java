/*
 * Checks how ImageUrlUtil and CommonUtils turn picture ids into image server URLs, recomputing the
 * expected token from ServerConfig.appKey with Md5Util, and how a parsed topic keeps its two
 * picture ids apart.
 */
package com.android.lesdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Picture URLs built from the server's "md5_w_h,picId" ids, as lists and avatars load them. */
@RunWith(RobolectricTestRunner.class)
public class CoreImageUrlTest {
    /**
     * Its first three characters, 012, are the directory that appears in every expected path
     * below.
     */
    private static final String MD5 = "0123456789abcdef0123456789abcdef";

    @Test
    public void thumbnailIsASignedSquareOfThePictureOnTheImageServer() {
        String url = ImageUrlUtil.thumbnail(MD5 + "_100_300,42");
        String path = "/012/" + MD5 + "_100_300!/sq/100/quality/75/unsharp/true";
        assertTrue(url, url.startsWith(ServerConfig.picCdnUrl + path + "?_upt="));
        // the token: 8 hex digits of md5(appKey&expiry&path), then the expiry in epoch seconds
        Matcher m = Pattern.compile("\\?_upt=([0-9a-f]{8})(\\d+)$").matcher(url);
        assertTrue(url, m.find());
        long expiry = Long.parseLong(m.group(2));
        long now = System.currentTimeMillis() / 1000;
        // The expiry must lie in the future and no more than 600 seconds from now.
        assertTrue(expiry > now && expiry <= now + 600);
        // substring(12, 20) takes the eight hex digits the regex expects from the 32-character
        // digest of appKey, expiry and path joined by "&".
        assertEquals(Md5Util.md5(ServerConfig.appKey + "&" + expiry + "&" + path).substring(12, 20), m.group(1));
        // The avatar URL must match the thumbnail up to the token; the tokens themselves may
        // differ if the two calls fall in different seconds.
        assertEquals(url.substring(0, url.indexOf("?_upt=")), CommonUtils.getAvatarUrl(MD5 + "_100_300,42")
                .substring(0, url.indexOf("?_upt=")));
    }

    @Test
    public void placeholderAndUnknownIdsGiveNoPicture() {
        // The all-zero id gives null from thumbnail, while an id whose hash part is not hex gives
        // an empty string from original.
        assertNull(ImageUrlUtil.thumbnail("0_0_0"));
        assertEquals("", ImageUrlUtil.original("not-an-md5,7"));
        assertTrue(CommonUtils.isPlaceholder("0_0_0", "0_0_0"));
    }

    @Test
    public void topicKeepsItsPictureAndIconFromTheirOwnFields() throws Exception {
        // A null context is passed to getInstance. Each resulting id is the MD5 field joined to
        // its picId with a comma, so picIdMD5 "…_1_1" with picId "1" gives "…_1_1,1".
        Topic topic = ApiRequestHelper.getInstance(null).parseTopicSimple(new JSONObject()
                .put("topicId", 5).put("title", "t").put("intro", "i").put("userCount", 0).put("postedCount", 0).put("browseCount", 0)
                .put("picId", "1").put("picIdMD5", MD5 + "_1_1").put("showPicId", "2").put("showPicIdMD5", MD5 + "_2_2"));
        assertEquals(MD5 + "_1_1,1", topic.getPicId());
        assertEquals(MD5 + "_2_2,2", topic.getTopicIconId());
    }

    @Test
    public void originalKeepsTheFullPictureAsWebp() {
        String url = ImageUrlUtil.original(MD5 + ",9");
        // An id with no size suffix is requested as "_0_0" and converted to webp.
        assertTrue(url, url.startsWith(ServerConfig.picCdnUrl + "/012/" + MD5 + "_0_0!/format/webp?_upt="));
    }
}
