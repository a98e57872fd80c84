package com.braberio.bean.home

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class ReqHere(val topPercent: Any?, val newType: Any?, val landmarkId: Any?, val adcode: String?, val requestUpdateStartTime: Long?, val requestUpdateEndTime: Long?, val requestVersion: Any?, val requestOrder: String?)
