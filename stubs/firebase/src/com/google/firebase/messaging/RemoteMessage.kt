/*
 * Stand-in for Firebase Cloud Messaging (see FirebaseMessaging): a received push, its data payload
 * and sender, and the notification part when it has one.
 */
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val from: String? = null, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
