/*
 * Robolectric tests of card search. Each test signs in and posts a card containing a keyword made
 * unique with nanoTime. It then searches for that keyword, either with the search button or with
 * the keyboard's done action, and waits for the results list. The first test also opens a second
 * search screen to find the keyword among the hot keywords.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.activity.SearchCardActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching the cards (SearchCardActivity): a keyword finds the card that holds it, and becomes a hot keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunitySearchTest {

    @Test
    public void aKeywordFindsTheCardAndBecomesHot() throws Exception {
        signInWithPost("搜索的动态");
        // The nanoTime suffix keeps the keyword unique on the shared server, so only this test's
        // card can match.
        String keyword = "搜" + System.nanoTime();
        postCard("帖子里有" + keyword + "这个词", null);

        SearchCardActivity search = Robolectric.buildActivity(SearchCardActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_text);
        input.requestFocus();
        input.setText(keyword);
        search.findViewById(R.id.btn_search_action).performClick();
        RecyclerView results = search.findViewById(R.id.lv_search_list);
        // Waits on a fixed part of the card text, then checks the part that holds the keyword.
        await(() -> hasText(results, "这个词"));
        assertTrue(hasText(results, "帖子里有" + keyword));

        // A fresh screen loads its keyword list anew, so the keyword can appear there only if the
        // search above recorded it.
        SearchCardActivity again = Robolectric.buildActivity(SearchCardActivity.class).setup().get();
        await(() -> hasText(again.findViewById(R.id.lv_search_keys), keyword));
        assertTrue(hasText(again.findViewById(R.id.lv_search_keys), keyword));
    }

    /** The keyboard's done key searches a keyword of several characters, as the button does. */
    @Test
    public void theKeyboardSearchesAKeywordOfSeveralCharacters() throws Exception {
        signInWithPost("键盘搜索的动态");
        String keyword = "键" + System.nanoTime();
        postCard("键盘找到" + keyword + "这个帖子", null);

        SearchCardActivity search = Robolectric.buildActivity(SearchCardActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_text);
        input.requestFocus();
        input.setText(keyword);
        // onEditorAction with IME_ACTION_DONE runs the same listener path as pressing done on the
        // keyboard, with a keyword far longer than one character.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = search.findViewById(R.id.lv_search_list);
        await(() -> hasText(results, "这个帖子"));
        assertTrue(hasText(results, "键盘找到" + keyword));
    }
}
