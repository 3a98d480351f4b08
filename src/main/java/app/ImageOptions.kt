/*
 * Holds the shared Glide request setup. Each call returns a new RequestOptions.
 */
package app

import com.bumptech.glide.request.RequestOptions

object ImageOptions {

    /**
     * The options every image of the app is loaded with: shown at once, without a fade.
     */
    @JvmStatic
    fun create(): RequestOptions = RequestOptions().dontAnimate()
}
