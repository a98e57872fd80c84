package com.easemob.chatuidemo.domain

/** A chat partner as the IM user table keeps it: id, name, avatar MD5 and VIP level. */
class IMUser(val userId: String, val userName: String?, val userHeaderMD5: String?, val vipLevel: String?)
