package util

import java.net.URL

/** Sends this StatUrls address as a stat ([StatSender.send]). */
suspend fun URL.send() = StatSender.send(this)
