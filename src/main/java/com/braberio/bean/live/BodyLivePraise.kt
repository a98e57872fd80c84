package com.braberio.bean.live

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
class BodyLivePraise
