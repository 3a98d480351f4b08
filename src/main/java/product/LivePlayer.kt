/*
 * Wraps one VideoView of the live page. [play] binds the view and binding and loads the stream,
 * [setPlaying] and [setPaused] toggle playback along with the button icon and the cover picture,
 * and [release] stops it. The released flag and the stored url decide when the VideoView must be
 * given the stream address again, so binding the same stream again keeps the loaded player.
 */
package product

import android.net.Uri
import android.widget.VideoView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.LiveProductDetailVideoLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import coroutine.CoroutineScopeFactory
import databinding.LiveProductDetailVideoBinding
import extension.hide
import extension.show
import image.ImageLoader
import kotlinx.coroutines.launch
import util.StatSender

/**
 * Plays a live channel's stream in the video layout's VideoView, with its play/pause button and,
 * while the stream does not play, the product's wide picture in its place.
 */
class LivePlayer(private val activity: LiveProductDetailActivity) {
    private var videoView: VideoView? = null
    private var binding: LiveProductDetailVideoBinding? = null
    private var url: String? = null
    /**
     * Starts true so the first [play] always sets the stream address.
     */
    private var released = true

    /**
     * Loads [url] into [videoView] (again only after [release] or for another stream) and starts
     * it when [autoPlay] and autoplay is on; the playing stat of [layout] runs once it is ready.
     */
    fun play(activity: LiveProductDetailActivity?, layout: LiveProductDetailVideoLayout, videoView: VideoView, url: String, autoPlay: Boolean, binding: LiveProductDetailVideoBinding?) {
        this.videoView = videoView
        this.binding = binding
        // Only a new address or a released player is loaded again. For example, calling play with
        // the same url after setPaused keeps the prepared stream instead of restarting it.
        if (released || url != this.url) {
            this.url = url
            videoView.setVideoURI(Uri.parse(url))
            released = false
        }
        // Listeners are set on every call and replace those of an earlier call, so they always use
        // the latest layout and url.
        videoView.setOnPreparedListener { layout.checkPlayingStat() }
        videoView.setOnErrorListener { _, what, extra ->
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.errorLiveLoad, mapOf("url" to url, "what" to what, "extra" to extra)) }
            setPaused(false)
            // Returning true marks the error as handled for the VideoView.
            true
        }
        // Playback starts only when both the caller and the screen-wide autoplay flag allow it;
        // otherwise the paused state shows the cover picture.
        if (autoPlay && LiveProductDetailActivity.autoPlayEnabled) setPlaying(true) else setPaused(false)
    }

    fun isPlaying(): Boolean = videoView?.isPlaying == true

    /** Pauses; [byUser] keeps the paused frame, otherwise the wide picture covers it. */
    fun setPaused(byUser: Boolean) {
        videoView?.pause()
        binding?.playPauseButton?.setImageResource(R.drawable.ic_play)
        binding?.liveProductDetailVideoImage?.show(!byUser)
    }

    /** Plays, loading the stream again after [release]. */
    fun setPlaying(byUser: Boolean) {
        // Does nothing until [play] has given it a view.
        val view = videoView ?: return
        if (released) url?.let { view.setVideoURI(Uri.parse(it)) }
        released = false
        view.start()
        binding?.playPauseButton?.setImageResource(R.drawable.live_pause_icon)
        binding?.liveProductDetailVideoImage?.hide()
    }

    fun setWideImageUrl(url: String) {
        binding?.liveProductDetailVideoImage?.let { ImageLoader.load(url, it) }
    }

    /** Stops the stream and frees the player. */
    fun release() {
        videoView?.stopPlayback()
        released = true
        binding?.liveProductDetailVideoImage?.show()
    }
}
