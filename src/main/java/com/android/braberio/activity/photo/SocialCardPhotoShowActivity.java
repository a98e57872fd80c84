/*
 * Opens the social card photo viewer. launch copies the ids into an ArrayList and starts this
 * activity with the id list, its count and the chosen id. The private transition helpers start the
 * activity with a shared-element animation keyed by an id; their Intent carries no extras.
 * showPhotoFragment places a PhotoSocialCardFragment in the contenter container.
 */
package com.android.braberio.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.android.braberio.R;
import com.android.lesdo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SocialCardPhotoShowActivity extends PhotoActivity {


    /**
     * Builds scene-transition options that pair view v with the transition name pid, so the target
     * screen needs a view with that same name for the animation.
     */
    private static Bundle makeTransitionBundle(Activity context, View v, String pid) {

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context, v, pid);

        return optionsCompat.toBundle();
    }

    private static void startWithTransition(Activity context, View v, String pid) {
        // Scene transitions exist from Lollipop on. Older devices get a plain start with no
        // options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent launchIntent = new Intent(context, SocialCardPhotoShowActivity.class);

            Bundle transitionBundle = makeTransitionBundle(context, v, pid);

            context.startActivity(launchIntent, transitionBundle);
        } else {
            context.startActivity(new Intent(context, SocialCardPhotoShowActivity.class));
        }
    }


    /**
     * Writes no "index" extra, only "currentpid", so the start position has to be worked out from
     * the chosen id.
     */
    public static void launch(Context context, List<String> pids, String pid) {
        for (String s : pids) {
            DebugLog.logMile("SocialCardPhotoShowActivity item = " + s);
        }

        // putStringArrayListExtra needs an ArrayList, so any List, such as an immutable one, is
        // copied first.
        ArrayList<String> socialArrayPids = new ArrayList<>(pids);


        Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        // The count is taken from the original list, and the copy always has the same size.
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", socialArrayPids);
        intent.putExtra("currentpid", pid);
        context.startActivity(intent);

    }

    @Override
    protected void showPhotoFragment(ArrayList<String> pids, int index, int size) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, PhotoSocialCardFragment.newInstance(pids, index, size)).commit();
    }


}
