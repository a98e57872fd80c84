package com.android.braberio.customerservice

import android.content.Context

/** Opens the customer-service chat. */
fun openCustomerService(context: Context) = SobotManager.openChat(context)
