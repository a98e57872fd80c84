/*
 * Shows a list of choices in which the one whose id matches selectedId gets a checked icon and all
 * others get an unchecked icon. Rows are recycled through a ChoiceViewHolder stored in each row's
 * tag, so the views are looked up once per inflated row.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.domain.Choice;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
    private Context context;
    private final List<Choice> choices;
    /**
     * Compared against Choice.getChoicId() in getView. It starts at 0, so a choice with id 0 shows
     * as checked until another id is set.
     */
    private int selectedId;

    static class ChoiceViewHolder {
        final TextView title;
        final ImageView checkIcon;

        public ChoiceViewHolder(View root) {
            title = (TextView) root.findViewById(R.id.tv_choice_title);
            checkIcon = (ImageView) root.findViewById(R.id.iv_check);
        }
    }

    public ChoiceAdapter(Context context, List<Choice> choices) {
        this.context = context;
        this.choices = choices;
        this.selectedId = 0;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Only stores the id. Rows already on screen keep their old icon until the list is redrawn,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell choices apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        ChoiceViewHolder holder;

        // A fresh row gets a holder saved in its tag. A recycled row must have been made here,
        // because its tag is cast back to ChoiceViewHolder.
        if (convertView == null) {
            root = View.inflate(context, R.layout.choice_item, null);
            holder = new ChoiceViewHolder(root);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ChoiceViewHolder) root.getTag();
        }

        Choice choice = choices.get(position);
        holder.title.setText(choice.getChoicTitle());
        if (choice.getChoicId() == selectedId) {
            holder.checkIcon.setImageResource(R.drawable.report_check);
        } else {
            holder.checkIcon.setImageResource(R.drawable.report_uncheck);
        }

        return root;
    }
}
