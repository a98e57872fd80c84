/*
 * Plain mutable reply fields: result starts at 0 and the strings stay null until filled.
 */
package com.android.lesdo.login

/** Reply of the calls that sign a user in or bind an account: result 0 with the session, else the reason. */
class LoginResponse {
    var result: Int = 0
    var reason: String? = null
    var userID: String? = null
    var token: String? = null
}
