package unnamed

/** A failed backend request: its message and the request's code. */
class RequestError(val errorMsg: String?, val code: Int)
