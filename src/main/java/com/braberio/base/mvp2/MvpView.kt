package com.braberio.base.mvp2

/** A view a presenter reports to (a Fragment or an AppCompatActivity, whose lifecycle it follows). */
interface MvpView
