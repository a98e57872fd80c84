/*
 * Reuses AlbumAdapter as it is and changes only how it is built: there is no VIP type name, the
 * viewed user's id is stored at once, and there is a second name for setting the photo tap
 * listener.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;

import com.android.braberio.domain.AblumImage;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.List;

/** The guest legacy profile's page (ProfileMaterialGuestRVFragment): the album adapter of another user, a photo's tap to the photo listener. */
public class AlbumPhotoAdapter extends AlbumAdapter {

    public AlbumPhotoAdapter(Context context, ArrayList<AblumImage> pics, List<QAInfo> answers, String userId) {
        super(context, pics, answers, null);
        this.userId = userId;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        setItemListener(listener);
    }
}
