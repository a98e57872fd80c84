package com.braberio.bean.chat

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
class ReqClear
