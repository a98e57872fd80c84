/*
 * Shows a list of strings as a grid, using TagGridAdapter with the tag_grid_item layout. init()
 * must be called before notifyDataSetChanged, because it creates the adapter. The XML constructor
 * leaves the list unset.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.TagGridAdapter;

import java.util.ArrayList;

public class TagsGridView extends GridView {
    private TagGridAdapter gridAdapter;
    private ArrayList<String> list;
    private Context context;

    /**
     * Stores the tag list; the grid stays empty until init() binds it.
     */
    public TagsGridView(Context context, ArrayList<String> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    public TagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each call creates a fresh adapter over the current list and attaches it to the grid.
     */
    public void init() {
        gridAdapter = new TagGridAdapter(context, R.layout.tag_grid_item, list);
        setAdapter(gridAdapter);
    }

    /**
     * Calling this before init() leaves gridAdapter null.
     */
    public void notifyDataSetChanged() {
        gridAdapter.notifyDataSetChanged();
    }
}
