package error

/**
 * A failed request as the views show it: a code (-1 when the client found the fault) and a message.
 */
class RequestError(val code: Int, val msg: String?)
