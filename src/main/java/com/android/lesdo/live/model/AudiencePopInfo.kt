package com.android.lesdo.live.model

/**
 * What the mic-link popup of a room shows: the other party (user id, name, levels, head picture),
 * whether a link is on ([isConnect]), the popup's type (AudiencePopWindow's LIAN_MAI_*), whether it
 * is a PK ([isPk] 1) and the anchor's head picture; [inviteAnchor] when an anchor invites an anchor.
 */
class AudiencePopInfo(
    var userId: String?,
    var userName: String?,
    var userLevel: Int,
    var userHead: String?,
    var connULevel: Int,
    var connULiveLevel: Int,
    var isConnect: Int,
    var showLevel: Boolean,
    var popType: Int,
    var isPk: Int,
    var anchorHead: String?,
    var inviteAnchor: Boolean
)
