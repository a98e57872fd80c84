package com.braberio.base.mvp2

/** Base of the contracts' view interfaces. */
interface BaseView : MvpView
