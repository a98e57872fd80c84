package com.android.lesdo.login

/** A country of the calling-code list (one line of the asset "country"): its Chinese and English names and its code. */
class CountryPhoneCode(val name: String, val ename: String, val code: Int)

/** A letter (or "常用地区") heading the countries below it. */
class CountryIndexTitle(val title: String)

/** The search field at the top of the list. */
class CountrySearch
