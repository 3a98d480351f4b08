/*
 * A LinearLayout media view that hosts a video player loaded through BuzzCovi and runs the reward
 * flow for a native ad. The host passes the creative through updateCreative, which only clears the
 * view, and then the ad through updateNativeAd, which resets subscriptions and reward status and
 * loads the player. When playback starts for the first time, a click request fetches reward info
 * into a BehaviorSubject. When the video ends, a subscriber on that subject either fetches the
 * info again or sends the reward postback, and a successful postback marks the status completed.
 * Player events go to the VideoEventListener, and a VisibilityTracker forwards visibility changes
 * to the controller.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.media.VideoMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase
import com.zenvitec.buzzbenefit.buzznative.BuzzRewardResult
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviVideoAdEventListener
import com.zenvitec.lib.covi.BuzzCoviVideoController
import com.zenvitec.lib.covi.BuzzCoviVideoViewError

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate

class VideoSdkCoviMediaViewComponent(
    context: Context,
    creativeVideo: CreativeVideoSdkCovi,
    private val requestClickAndFetchVideoSdkItemUseCase: RequestClickAndFetchVideoSdkRewardInfoUseCase,
    private val requestRewardPostbackUseCase: RequestRewardPostbackUseCase,
    internal val videoEventListener: VideoEventListener
) : LinearLayout(context), MediaViewComponent, VideoMediaViewComponent {

    /**
     * Replaced by updateCreative; loadVideoView reads its ad key and autoplay, and the click use
     * case receives it on every request.
     */
    private var creativeVideo = creativeVideo

    /**
     * Set only by updateNativeAd; while it is null, loadVideoView logs and returns without
     * building a player.
     */
    private var nativeAd: NativeAd? = null
    private var campaignInteractor: CampaignInteractor? = null
    private var rewardEventListener: RewardEventListener? = null

    /**
     * Null until the player reports onLoaded, and cleared again by updateCreative; until then
     * play, touch interception and visibility forwarding skip the controller.
     */
    private var videoController: BuzzCoviVideoController? = null
    /**
     * A BehaviorSubject, so a subscriber added when the video ends gets the latest status at once.
     * updateNativeAd replaces it, so each new ad starts from VideoRewardStatusInit.
     */
    private var rewardStatusSubject: BehaviorSubject<VideoRewardStatus> = BehaviorSubject.createDefault(
        VideoRewardStatusInit
    )

    private val buzzCovi = BuzzCovi()

    /**
     * Default ratio applied by onMeasure().
     */
    private var aspectRatio = 0.5224999785423279
    private var aspectRatioType = MediaViewComponent.AspectRatioType.WIDTH_FIXED

    private var scaleX = 1F
    private var scaleY = 1F
    /**
     * Holds every reward-related subscription. updateNativeAd disposes it and creates a new one,
     * so callbacks from the previous ad stop running.
     */
    private var disposables = CompositeDisposable()

    private val visibilityTracker: VisibilityTracker

    init {
        BuzzLog.d(TAG, "init()")
        // Built in init because the val has no initializer; the tracker's listener reads
        // videoController only when visibility changes, so it works once a controller is assigned
        // later.
        visibilityTracker = createVisibilityTracker()
    }

    // =============================================================================================
    // Video Player APIs
    // =============================================================================================

    @Suppress("NestedBlockDepth")
    private fun loadVideoView() {
        // Without an ad key no player is loaded, and the view keeps whatever children it already
        // had.
        val videoSdkCoviAdKey = creativeVideo.videoAdKey
        if (videoSdkCoviAdKey == null) {
            BuzzLog.e(
                TAG,
                "Creative doesn't have VideoAdKey. Video Player cannot be initialized."
            )
            return
        }

        // This local copy is captured by both listeners, so their callbacks keep using the ad
        // present at load time even if the field changes afterwards.
        val nativeAd = nativeAd ?: run {
            BuzzLog.e(TAG, "NativeAd is null. Video Player cannot be initialized.")
            return
        }

        val appContext = context.applicationContext
        // Converts the creative's autoplay string by enum constant name; a string that matches no
        // constant makes valueOf throw.
        val autoplay = AutoplayType.valueOf(creativeVideo.autoplay)
        buzzCovi.loadView(
            context,
            videoSdkCoviAdKey,
            toBuzzCoviAutoPlay(autoplay),
            object : BuzzCovi.BuzzCoviViewLoadListener {
                // Load errors are only logged; no controller is stored and the VideoEventListener
                // is not told.
                override fun onError(videoAdError: BuzzCoviVideoViewError) {
                    BuzzLog.e(TAG, "Error is occurred while preparing video player: ${videoAdError.message}")
                }

                override fun onLoaded(videoView: View, videoController: BuzzCoviVideoController) {
                    // Drops any earlier player view so that only the new one fills the layout.
                    removeAllViews()
                    addView(
                        videoView,
                        LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                    )

                    // applyPersistentVideoStatus runs only for an ad that is already participated;
                    // other ads start from the player's own state.
                    if (nativeAd.isParticipated) {
                        videoController.applyPersistentVideoStatus()
                    }

                    // Assigned after the view is attached; from here on clicks, touch interception
                    // and visibility changes reach this controller.
                    this@VideoSdkCoviMediaViewComponent.videoController = videoController
                }
            },
            object : BuzzCoviVideoAdEventListener {
                // Every playback error reaches the listener as PLAY_ERROR_UNKNOWN with a fixed
                // message.
                override fun onError() {
                    videoEventListener.onError(
                        VideoErrorStatus.PLAY_ERROR_UNKNOWN,
                        "Error occurred while playing video"
                    )
                }

                override fun onLanding() {
                    videoEventListener.onLanding()
                }

                override fun onPause() {
                    videoEventListener.onPause()
                }

                override fun onReplay() {
                    videoEventListener.onReplay()
                }

                override fun onResume() {
                    videoEventListener.onResume()
                }

                override fun onVideoEnded() {
                    // takeUntil(Predicate) passes items on until a Completed status arrives, emits
                    // that one and ends. The subscriber therefore follows the whole chain: Init
                    // triggers a click fetch, the fetched info arrives as InfoReceived and
                    // triggers the postback, and Completed ends it. A later onVideoEnded after a
                    // replay adds a new subscriber, which ends at once if the status is already
                    // Completed.
                    disposables.add(
                        rewardStatusSubject.takeUntil(Predicate { it is VideoRewardStatusCompleted })
                            .subscribe({ videoRewardStatus ->
                                if (videoRewardStatus is VideoRewardStatusInit) {
                                    BuzzLog.d(
                                        TAG,
                                        "Video is ended but VideoRewardInfo is not found." +
                                            " Try to request click to get it."
                                    )
                                    requestClickAndFetchVideoRewardInfo(nativeAd)
                                } else if (videoRewardStatus is VideoRewardStatusInfoReceived) {
                                    // After a new fetch succeeds, the subject emits another
                                    // InfoReceived to this same subscriber, which checks it again.
                                    if (!videoRewardStatus.videoRewardInfo.isValid()) {
                                        BuzzLog.e(
                                            TAG,
                                            "The VideoRewardInfo is invalid. Try to request click to get new one."
                                        )
                                        requestClickAndFetchVideoRewardInfo(nativeAd)
                                        return@subscribe
                                    }
                                    requestRewardPostback(
                                        nativeAd,
                                        videoRewardStatus.videoRewardInfo
                                    )
                                }
                            }, { error ->
                                BuzzLog.e(TAG, "onVideoEnded() - onError()", error)
                            })
                    )
                    // The listener hears of the end right after the subscription is added, before
                    // any network result comes back.
                    videoEventListener.onVideoEnded()
                }

                // When wasVideoEnded is false, reward info is fetched as soon as playback starts
                // so it is often ready by the end; a replay after the end skips the fetch.
                override fun onVideoStarted(wasVideoEnded: Boolean) {
                    if (!wasVideoEnded) {
                        // Not a restart after the video has ended.
                        requestClickAndFetchVideoRewardInfo(nativeAd)
                    }
                    videoEventListener.onVideoStarted()
                }
            },
            { appContext }
        )
    }

    /**
     * onClicked is sent even when no player is loaded; play is requested only when landing is
     * required and a controller exists.
     */
    fun click(landingRequired: Boolean) {
        rewardEventListener?.onClicked()

        if (landingRequired) {
            videoController?.play()
        }
    }

    override fun onClicked(landingRequired: Boolean) {
        click(landingRequired)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no controller, the LinearLayout default applies. Otherwise touches are intercepted
        // from the player's children while the controller reports not visible, and passed through
        // while it is visible.
        val isVisible = videoController?.isVisible() ?: return super.onInterceptTouchEvent(ev)
        return !isVisible
    }

    // =============================================================================================
    // View APIs
    // =============================================================================================

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of zero or below leaves the parent's measure specs untouched.
        if (aspectRatio > 0) {
            var newWidthMeasureSpec = widthMeasureSpec
            var newHeightMeasureSpec = heightMeasureSpec

            var width = MeasureSpec.getSize(widthMeasureSpec)
            var height = MeasureSpec.getSize(heightMeasureSpec)

            // WIDTH_FIXED derives height as width × ratio, e.g. 1000 × 0.5225 gives 522.
            // HEIGHT_FIXED derives width as height ÷ ratio, e.g. 400 gives 765. Both sizes are
            // then forced with EXACTLY, ignoring the parent's mode.
            if (MediaViewComponent.AspectRatioType.WIDTH_FIXED == aspectRatioType) {
                height = (width * aspectRatio).toInt()
            } else if (MediaViewComponent.AspectRatioType.HEIGHT_FIXED == aspectRatioType) {
                width = (height / aspectRatio).toInt()
            }

            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                width,
                MeasureSpec.EXACTLY
            )
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            )
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // =============================================================================================
    // MediaViewComponent APIs
    // =============================================================================================

    override fun setAspectRatio(aspectRatio: Double) {
        // requestLayout makes the new ratio apply at once, whereas setAspectRatioType below only
        // takes effect at the next measure pass.
        this.aspectRatio = aspectRatio

        requestLayout()
    }

    override fun setAspectRatioType(aspectRatioType: MediaViewComponent.AspectRatioType) {
        this.aspectRatioType = aspectRatioType
    }

    override fun setScaleValue(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
        // The tracker receives the new scale; the stored fields are not read elsewhere in this
        // class.
        visibilityTracker.updateScale(scaleX, scaleY)
    }

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {
        // Stored only; nothing in this class reads the interactor.
        this.campaignInteractor = campaignInteractor
    }

    override fun loadMediaImage(imageUrl: String?) {
    }

    /**
     * No-op here; autoplay is taken from the creative's autoplay field in loadVideoView.
     */
    override fun setAutoPlayEnabled(enabled: Boolean) {
    }

    override fun setCreativeType(creativeType: Creative.Type?) {
    }

    // =============================================================================================
    // VideoMediaViewComponent APIs
    // =============================================================================================

    override fun updateCreative(creative: CreativeVideoSdkCovi) {
        // An equal creative keeps the current player and controller.
        if (creativeVideo == creative) {
            return
        }

        creativeVideo = creative
        // Clearing the controller and the views keeps a stale player from receiving play or
        // visibility calls before the reload.
        videoController = null
        removeAllViews()

        // No need to load Video Player here. It is done when updateNativeAd() is called.
    }

    override fun updateNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
        // Old subscriptions are disposed before the subject is replaced, so no old subscriber can
        // push into or react to the new ad's status.
        disposables.dispose()
        disposables = CompositeDisposable()
        rewardStatusSubject = BehaviorSubject.createDefault(VideoRewardStatusInit)

        // When nativeAd is null, this only logs an error and leaves the view empty.
        loadVideoView()
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    override fun updateVideoUiConfig(videoUIConfig: VideoUIConfig) {
    }

    // =============================================================================================
    // Private interfaces
    // =============================================================================================
    private fun createVisibilityTracker(): VisibilityTracker {
        // Uses the view's own scale, not the stored scale values.
        val tracker = VisibilityTracker(
            this,
            1f,
            super.getScaleX(),
            super.getScaleY()
        )
        // Visibility changes are ignored while no controller is loaded.
        tracker.addOnVisibilityChangeListener { isVisible ->
            videoController?.onVisibilityChanged(isVisible)
        }

        return tracker
    }

    /**
     * Maps one to one; the when has no else, so adding an AutoplayType constant requires a new
     * branch here.
     */
    private fun toBuzzCoviAutoPlay(autoPlayType: AutoplayType): BuzzCoviConfig.AutoPlay {
        return when (autoPlayType) {
            AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
            AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
            AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
        }
    }

    private fun requestClickAndFetchVideoRewardInfo(nativeAd: NativeAd) {
        BuzzLog.d(TAG, "requestClickAndFetchVideoRewardInfo()")
        // For an ad already participated nothing is requested, so the status stays where it is and
        // the end-of-video subscriber issues no postback.
        if (nativeAd.isParticipated) {
            BuzzLog.d(TAG, "Already participated. The request to Click API is aborted.")
            return
        }

        // Errors are only logged and the status stays unchanged, so a pending end-of-video
        // subscriber keeps waiting until another fetch succeeds.
        disposables.add(
            requestClickAndFetchVideoSdkItemUseCase.execute(nativeAd, creativeVideo)
                .subscribe({ videoRewardInfo ->
                    BuzzLog.d(TAG, "requestClickAndFetchVideoRewardInfo() - onSuccess(VideoRewardInfo)")
                    rewardStatusSubject.onNext(VideoRewardStatusInfoReceived(videoRewardInfo))
                }, { error ->
                    BuzzLog.e(TAG, "requestClickAndFetchVideoRewardInfo() - onError()", error)
                })
        )
    }

    private fun requestRewardPostback(nativeAd: NativeAd, videoRewardInfo: VideoSdkCoviRewardInfo) {
        BuzzLog.d(TAG, "requestRewardPostback()")
        if (nativeAd.isParticipated) {
            BuzzLog.d(TAG, "Already participated. The request to Reward API is aborted.")
            return
        }
        // A reward of 0 or less, for example 0, stops the postback before any request is made.
        if (nativeAd.reward <= 0) {
            BuzzLog.d(
                TAG,
                "Reward must be bigger than 0: but ${nativeAd.reward}." +
                    " The request to Reward API is aborted."
            )
            return
        }

        disposables.add(
            requestRewardPostbackUseCase.requestRewardPostback(
                videoRewardInfo.postbackUrl!!,
                videoRewardInfo.sessionId!!
            ).subscribe({
                BuzzLog.d(TAG, "requestRewardPostback() - onSuccess()")
                // Completed ends the end-of-video subscriber, so later emissions trigger no
                // further postback.
                rewardStatusSubject.onNext(VideoRewardStatusCompleted)
                rewardEventListener?.onSuccess()
            }, {
                BuzzLog.e(TAG, "requestRewardPostback() - onError()", it)
                // A RewardError is converted by BuzzRewardResult; any other error is reported as
                // UNKNOWN.
                if (it is RewardError) {
                    rewardEventListener?.onFailure(
                        BuzzRewardResult.getNativeAdRewardResultFromException(it)
                    )
                } else {
                    rewardEventListener?.onFailure(BuzzRewardResult.UNKNOWN)
                }
            })
        )

        // Reached only when the postback was actually issued, not on the early returns above.
        rewardEventListener?.onRequested()
    }

    companion object {
        private const val TAG = "VideoSdkMediaViewComponent"
    }

    /**
     * Reward states move from Init to InfoReceived, possibly more than once when info is fetched
     * again, and then to Completed.
     */
    interface VideoRewardStatus
    object VideoRewardStatusInit : VideoRewardStatus
    object VideoRewardStatusCompleted : VideoRewardStatus
    class VideoRewardStatusInfoReceived(
        val videoRewardInfo: VideoSdkCoviRewardInfo
    ) : VideoRewardStatus
}
