package errors

/** An overlay route that the screen builder does not know. */
class UnknownItemException : IllegalStateException("unknown overlay route")
