/*
 * As a data class it compares and prints by code and description; getErrorMessage gives the
 * description.
 */
package model

/** An error with its code and description: the IM SDK's, and a request's as a screen shows it (errors.ErrorInfo). */
data class ErrorInfo(val code: Int, val desc: String?) : errors.ApiException {
    override fun getErrorMessage(): String? = desc
}
