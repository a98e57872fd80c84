package callback

import android.app.Activity
import com.braberio.community.pro.CommunityPostActions

/** The actions of a card (PostItem) row in the social feeds. */
class PostPresenter(activity: Activity?) : CommunityPostActions(activity)
