/*
 * Drives the community screens under Robolectric with native graphics, signing in through
 * CommunityTestSupport first and then building each screen from the intent the previous screen
 * started, so each hand-over is checked along with the screen itself. The first test goes from the
 * tab's publish button into PublishSocialActivity, gives it text and a PNG written to disk, and
 * waits for publishing to finish with RESULT_OK. The second discards a legacy editor's draft and
 * checks that the next editor shows no topic. The third checks that the channel picked in
 * PreCreateCardActivity reaches the editor's intent.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.CreateCardActivity;
import com.android.braberio.activity.PreCreateCardActivity;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.domain.label.Topic;
import com.braberio.community.view.PublishSocialImagePanel;
import com.xabber.android.data.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

/** For src/test/java/com/braberio/community/: the tab's publish button opens the composer, which takes text and a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityPublishTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the picture
     * file never outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePublishButtonOpensTheComposerWhichTakesTextAndAPicture() throws Exception {
        // Sign-in happens before the tab is built, so the tab's setup() runs against the signed-in
        // session.
        signInWithPost("先有一条");
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        // The publish button belongs to the fragment hosted in fl_community_tab, so it is found
        // through that fragment's view.
        Fragment host = tab.getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        host.getView().findViewById(R.id.iv_publish).performClick();
        // Robolectric records started activities instead of launching them; this pops the intent
        // the click produced, and the composer is built from it so its extras reach the composer.
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(PublishSocialActivity.class.getName(), opened.getComponent().getClassName());

        PublishSocialActivity composer = Robolectric.buildActivity(PublishSocialActivity.class, opened).setup().get();
        ((EditText) composer.findViewById(R.id.etSocialContent)).setText("带图的动态");
        // A real 8 by 8 RGB PNG is written, so the picked path points at an image file that can be
        // decoded.
        File picture = folder.newFile("picture.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // Delivers the picker's answer directly through onActivityResult, using the panel's
        // request code and a "dataList" string list of paths, instead of launching the image
        // picker.
        composer.onActivityResult(PublishSocialImagePanel.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("dataList", picked));
        RecyclerView images = composer.findViewById(R.id.rvImages);
        // This is only a lower bound: it requires that the picked image made the image list
        // non-empty.
        assertTrue(images.getAdapter().getItemCount() >= 1);
        assertTrue(composer.findViewById(R.id.btn_publish).isEnabled());

        composer.findViewById(R.id.btn_publish).performClick();
        // Publishing finishes asynchronously, so the test polls until the composer is finishing
        // rather than asserting straight after the click.
        await(composer::isFinishing);
        assertTrue(composer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
    }

    /** "Don't save" on leaving the legacy editor empties its draft: the next editor opens without the topic. */
    @Test
    public void aDiscardedDraftKeepsNoTopic() throws Exception {
        signInWithPost("先有一条");
        // The nanoTime suffix makes the topic name unique, so topics(name, 20).get(0) finds the
        // topic from this run and not one left by an earlier run.
        String name = "草稿话题" + System.nanoTime();
        CommunityTestSupport.createTopic(name);
        Topic topic = CommunityTestSupport.topics(name, 20).get(0);
        // The editor is opened through createIntent with the topic, and tv_topic shows the topic
        // name wrapped in '#', for example "#name#".
        CreateCardActivity editor = Robolectric.buildActivity(CreateCardActivity.class,
                CreateCardActivity.createIntent(Application.getInstance(), topic, 10)).setup().get();
        assertEquals("#" + name + "#", ((TextView) editor.findViewById(R.id.tv_topic)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_create_card_content)).setText("不要了");
        // Leaving with unsaved text raises an alert dialog, and its negative button is the "don't
        // save" choice.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the dialog click posted, so the editor is finishing
        // by the time it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        // The second editor gets a plain intent with no topic, so any topic it showed could only
        // come from a kept draft. Instead it must show the choose-a-topic prompt.
        CreateCardActivity next = Robolectric.buildActivity(CreateCardActivity.class,
                new Intent(Application.getInstance(), CreateCardActivity.class)).setup().get();
        assertEquals(next.getString(R.string.braberio_record_choose_a_topic),
                ((TextView) next.findViewById(R.id.tv_topic)).getText().toString());
    }

    /** The channel picked before a post goes on to the editor. */
    @Test
    public void thePickedChannelGoesToTheEditor() {
        // LinkedHashMap keeps insertion order, so channel "7" is the only entry and fills grid
        // position 0.
        LinkedHashMap<String, ChannelInfo> channels = new LinkedHashMap<>();
        channels.put("7", new ChannelInfo("7", "电影", "", "", 0, 0));
        // The channels are put on the Application before the picker is built, so they are already
        // there during its setup.
        Application.getInstance().setChannelInfos(channels);
        PreCreateCardActivity pick = Robolectric.buildActivity(PreCreateCardActivity.class).setup().get();
        GridView grid = pick.findViewById(R.id.gv_create_channels);
        // performItemClick with a null view selects position 0 without a laid-out child.
        grid.performItemClick(null, 0, 0);
        pick.findViewById(R.id.share_friend_title_btn_more).performClick();
        // The next step's intent carries the chosen channel as a Serializable extra under
        // "channelInfo".
        ChannelInfo sent = (ChannelInfo) shadowOf(pick).getNextStartedActivity().getSerializableExtra("channelInfo");
        assertEquals("7", sent.get_id());
    }
}
