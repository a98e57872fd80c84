/*
 * Handles a tap in FormFiles' list. A directory path reloads the list with that directory, and any
 * other path is stored as the selected path and returned.
 */
package com.android.lesdo.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** FormFiles' rows: a directory (or "back") opens in the list, a file is the picked path. */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    private final FormFiles owner;

    FileItemClickListener(FormFiles owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes pathList, which must be in the same order as the adapter's
        // rows.
        String path = owner.pathList.get(position);
        // This checks the filesystem at tap time, so a path that no longer exists is treated as a
        // file and returned.
        if (new File(path).isDirectory()) {
            owner.loadDirectory(path);
        } else {
            // selectedPath is set first because returnSelectedPath is what hands it back.
            owner.selectedPath = path;
            owner.returnSelectedPath();
        }
    }
}
