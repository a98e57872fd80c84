package com.braberio.bean.live

/**
 * The request body of the facade call UserServer declares for it (live/livePraise, a like in a room): the room's chat
 * room id, which the like button has.
 */
class BodyLivePraise(val chatRoomId: String?)
