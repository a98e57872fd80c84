package com.braberio.bean.profile

import com.android.braberio.domain.AblumImage
import com.android.lesdo.net2x.response.UserBaseInfo
import com.braberio.bean.community.PostItem
import com.braberio.bean.user.UserCoverRes

/** Which profile a page shows: the mine tab's own, the own one opened elsewhere, or another user's. */
enum class ProfileType { MIME_TAB, MINE, GUEST }

/** Row 0 of a profile: the user's header. */
class ProfileInfoItem(var profile: UserBaseInfo?) : IProfileItem

/** Row 1: the album and the cover picture. */
class ProfileAlbumItem(var images: MutableList<AblumImage>? = null, var cover: UserCoverRes? = null) : IProfileItem

/** Row 2: the latest post of the user (item null when there is none). */
class ProfilePostedItem(var item: PostItem? = null, var userId: String? = null) : IProfileItem

/** Shown instead of the moments when the user has none. */
class ProfileEmptyItem : IProfileItem

/** The end of the moments list. */
class ProfileBottomItem : IProfileItem

/** Reply of the user's posts query (queryDynamicUser). */
class UserPostedRes(val dynamicList: List<PostItem>?)
