package model

/** Who sent an IM message: user id, nickname and avatar URL. */
data class SenderInfo(val uid: String?, val nickName: String?, val faceUrl: String?)
