/*
 * The factory builds centred, single-line white TextViews for the switcher. setTags joins the
 * names into one line and switches it in, and getShownText reads the view now showing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.android.lesdo.net2x.response.UserTag;

import java.util.List;

/** The legacy profiles' tag line: the user's tags' names, one line, switched in as they arrive. */
public class TagTextSwitcher extends TextSwitcher {

    public TagTextSwitcher(Context context) {
        this(context, null);
    }

    public TagTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setTextColor(0xFFFFFFFF);
            return text;
        });
    }

    /** Shows the tags' names joined by " · "; nothing for no tags. */
    public void setTags(List<UserTag> tags) {
        StringBuilder line = new StringBuilder();
        if (tags != null) {
            for (UserTag tag : tags) {
                // Nameless tags are skipped before the separator is added, so names "a", null, "b"
                // give "a · b".
                if (tag.getTagName() == null) continue;
                if (line.length() > 0) line.append(" · ");
                line.append(tag.getTagName());
            }
        }
        // TextSwitcher puts the text in its hidden child and shows that child, so getShownText
        // returns it at once; null or empty tags show an empty line.
        setText(line);
    }

    public CharSequence getShownText() {
        return ((TextView) getCurrentView()).getText();
    }
}
