/*
 * Helpers and listeners for AlbumRecActivity's picture picker, all working on the activity's
 * shared fields: the folder list, the grid's photo list, the selected paths and the views.
 * LoadPhotosTask reads the gallery in the background, then builds the folder list with the
 * all-pictures pseudo-folder at index 0 and shows it through showFolder. The folder listeners
 * later call showFolder again to swap the grid's contents. The preview and finish calls go back to
 * the activity itself.
 */
package com.android.lesdo.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.android.lesdo.domain.FloderItem;

import java.util.ArrayList;

/** AlbumRecActivity's listeners and its load of the device's pictures. */
final class AlbumRecHelpers {
    /** The pseudo-folder of all pictures (previewImage sends no "dir" for it). */
    static final String ALL_PHOTOS = "所有图片";

    private AlbumRecHelpers() {
    }

    /** Shows a folder's pictures in the grid and closes the folder list. */
    static void showFolder(AlbumRecActivity activity, FloderItem folder) {
        activity.currentFolder = folder;
        // The grid's list is cleared and refilled in place rather than replaced, because
        // photoAdapter is notified of changes to this same list object.
        activity.allPhotos.clear();
        activity.allPhotos.addAll(folder.getPhotos());
        activity.photoAdapter.notifyDataSetChanged();
        activity.dirButton.setText(folder.getName());
        // Picking a folder always closes the folder list as well.
        activity.folderLayout.setVisibility(View.GONE);
    }
}

/** Back: the selection so far goes back, as on the system back. */
class BackClickListener implements View.OnClickListener {
    private final AlbumRecActivity activity;

    BackClickListener(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/** Done: the chosen pictures go back. */
class OkClickListener implements View.OnClickListener {
    private final AlbumRecActivity activity;

    OkClickListener(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends back selectedPaths as it is now, which may be empty.
        activity.finishWithPaths(activity.selectedPaths);
    }
}

/** The folder bar opens (or closes) the folder list. */
class DirClickListener implements View.OnClickListener {
    private final AlbumRecActivity activity;

    DirClickListener(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This toggles the list: visible becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        boolean shown = activity.folderLayout.getVisibility() == View.VISIBLE;
        activity.folderLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}

/** A tap beside the folder list closes it. */
class FolderLayoutClickListener implements View.OnClickListener {
    private final AlbumRecActivity activity;

    FolderLayoutClickListener(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.folderLayout.setVisibility(View.GONE);
    }
}

/** A folder of the list: its pictures fill the grid. */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final AlbumRecActivity activity;

    FolderItemClickListener(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the folder list as it is built in onPostExecute, where position 0
        // is the all-pictures pseudo-folder.
        AlbumRecHelpers.showFolder(activity, activity.folders.get(position));
    }
}

/** A chosen picture's thumbnail opens it in the preview. */
class SelectedImageClickListener implements View.OnClickListener {
    private final AlbumRecActivity activity;
    private final String path;

    SelectedImageClickListener(AlbumRecActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // The index is looked up in the folder shown now. A chosen picture that is not in that
        // folder opens nothing.
        int index = activity.allPhotos.indexOf(path);
        if (index >= 0) activity.previewImage(index);
    }
}

/** Reads the device's pictures off the main thread; all of them first, then each folder. */
class LoadPhotosTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private final AlbumRecActivity activity;

    LoadPhotosTask(AlbumRecActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        // This runs off the main thread. onPostExecute reads folderMap afterwards, so whatever
        // fills that map must have done so by the time this returns.
        return activity.queryGalleryPaths();
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // This skips touching the views when the screen is already closing.
        if (activity.isFinishing()) return;
        activity.progressBar.setVisibility(View.GONE);
        activity.folders.clear();
        // The pseudo-folder goes first, so index 0 of the folder list is always all pictures, and
        // the grid opens on it.
        activity.folders.add(new FloderItem(AlbumRecHelpers.ALL_PHOTOS, result.size(), result));
        activity.folders.addAll(activity.folderMap.values());
        activity.folderAdapter.notifyDataSetChanged();
        AlbumRecHelpers.showFolder(activity, activity.folders.get(0));
    }
}
