package com.braberio.bean.home

/**
 * The reply data of the facade call UserServer declares for it (`interactive/respond/flashChat`):
 * the user the flash chat matched; the fields are those its callers use.
 */
class FlashChatPostRes(
    val userId: String? = null,
    val userName: String? = null,
    val headPicMd5: String? = null,
    val age: Int? = null,
    val sexual: Int? = null,
    /** The love status (CommonDataKt.getUserLoveStatus), null when not given. */
    val state: Int? = null,
    val distance: String? = null
)
