package com.braberio.mine.pro

import android.app.Activity
import com.braberio.community.pro.CommunityPostActions

/** What the profile's latest-post card does when tapped: what a feed's card does (CommunityPostActions). */
class PostedItemPresenter(activity: Activity?) : CommunityPostActions(activity), ProfilePostedItemProvider.PostedClickListener
