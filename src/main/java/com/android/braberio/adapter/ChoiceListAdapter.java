/*
 * Adds to ChoiceAdapter a way to read back the chosen item as a list, by checking every item
 * against the selected id.
 */
package com.android.braberio.adapter;

import android.content.Context;

import com.android.braberio.domain.Choice;

import java.util.ArrayList;
import java.util.List;

/** The single-choice list of ChoiceAdapter, handing on the choice made (ReportUserReFragment). */
public class ChoiceListAdapter extends ChoiceAdapter {
    public ChoiceListAdapter(Context context, List<Choice> choices) {
        super(context, choices);
    }

    /** The chosen choice, or none. */
    public List<Choice> getChoices() {
        // Empty when no item has the selected id; if two items share that id, both are returned.
        List<Choice> chosen = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Choice choice = (Choice) getItem(i);
            if (choice.getChoicId() == getSelectedId()) chosen.add(choice);
        }
        return chosen;
    }
}
