package push

/** A Firebase push token and how the app got it ("saved" from a fetch, "registered" from onNewToken). */
data class PushCode(val token: String?, val data: String?)
