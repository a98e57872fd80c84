/*
 * model.ErrorInfo implements it by returning its description.
 */
package errors

/** An error a request reports to its screen: the message to show (null: none given). */
interface ApiException {
    fun getErrorMessage(): String?
}
