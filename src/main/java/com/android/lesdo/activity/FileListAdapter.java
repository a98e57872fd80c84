/*
 * Adapts two parallel lists, display names and full paths, into one text row per entry for
 * FormFiles. A directory's name gets a "/" unless it is the "back" row at the top.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/** FormFiles' list: one row a name; a directory's name ends with "/". */
class FileListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * names and paths run in the same order. getCount uses names, so paths must be at least as
     * long.
     */
    private final List<String> names;
    private final List<String> paths;

    FileListAdapter(Context context, List<String> names, List<String> paths) {
        this.context = context;
        this.names = names;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The view must be a TextView, which the platform's
        // simple_list_item_1 is.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        String name = names.get(position);
        // Only a "back" row at position 0 is excluded from the slash. A file named "back" further
        // down is checked like any other.
        boolean back = position == 0 && "back".equals(name);
        // This checks the filesystem on every bind. Example: the name "DCIM" with a directory path
        // shows as "DCIM/".
        row.setText(!back && new File(paths.get(position)).isDirectory() ? name + "/" : name);
        return row;
    }
}
