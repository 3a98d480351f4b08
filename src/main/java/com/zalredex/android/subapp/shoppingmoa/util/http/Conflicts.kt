package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

/** The server answered 409: what the request acted on changed meanwhile (a cart item, an order). */
fun Throwable.isConflict(): Boolean = this is ConflictException
