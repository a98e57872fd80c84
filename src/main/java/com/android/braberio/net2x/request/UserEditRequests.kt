package com.android.braberio.net2x.request

/** Bodies of the profile calls of UserServer (getUserInfo and the update/ask calls UserRequests makes). */
data class GetUserInfoDataReq(val userId: String, val isAddVisit: Int)

data class UpdateBirthdayRequest(val birthday: Long, val constellation: Int, val age: Int)

data class UpdateBloodStyleReq(val bloodStyle: Int)

data class UpdateFindAttributeReq(val findAttribute: ArrayList<Int>)

data class UpdateFriendsTypeReq(val friendsUse: ArrayList<Int>)

data class UpdateOutStateReq(val outState: Int)

data class UpdateProfessionReq(val profession: Int)

data class UpdateSexualRequest(val sexual: Int)

data class UpdateStateReq(val state: Int)

data class UpdateAreaReq(val country: String?, val province: String, val city: String)

data class AddAskReq(val crushIceQuestion: String)

data class UpdateAskReq(val crushIceQuestionId: Long)

data class UpdateHeightReq(val height: Int)

data class UpdateWeightReq(val weight: Int)

data class UpdateNameRequest(val userName: String)

data class UpdateTagReq(val tagList: List<Int>)
