/*
 * Opens the create-card photo viewer, either through an Intent that createIntent fills with the
 * photo ids and the position of one chosen id, or through showPhotoFragment placing a
 * PhotoCreateCardFragment in the contenter container.
 */
package com.android.braberio.activity.photo;

import android.content.Context;
import android.content.Intent;

import com.android.braberio.R;

import java.util.ArrayList;

public class CreateCardPhotoShowActivity extends PhotoActivity {


    public static Intent createIntent(Context context, ArrayList<String> pids, String pid) {

        Intent intent = new Intent(context, CreateCardPhotoShowActivity.class);

        // indexOf gives the first match, so with ["a","b","a"] and pid "a" the index is 0; if pid
        // is not in the list it gives -1, and pids.get(-1) on the currentpid line throws
        // IndexOutOfBoundsException.
        int index = pids.indexOf(pid);
        intent.putExtra("index", index);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid", pids.get(index));
        intent.putExtra("isMain", false);
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void showPhotoFragment(ArrayList<String> pids, int index, int size) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, PhotoCreateCardFragment.newInstance(pids, index, size)).commit();
    }


}
