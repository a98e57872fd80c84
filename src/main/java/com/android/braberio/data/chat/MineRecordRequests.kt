package com.android.braberio.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/** A page of the gifts a user sent (MineConsumeActivity): from item [offset], [count] items. */
class MineConsumeRequest(val offset: Int, val count: Int, val searchUserId: String) : BaseRequest()

/** A page of a user's purchase orders (MinePurchaseActivity); [queryType] 1 爱贝, 2 App Store. */
class MinePurchaseRequest(val offset: Int, val count: Int, val searchUserId: String, val queryType: Int) : BaseRequest()
