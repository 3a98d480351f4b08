/*
 * Wraps initialization, login and logout of the benefit SDK and, while enabled, keeps the booster
 * SDK in step with it. initialize must run first, because it sets currentApplication, which
 * isInitialized reads; a login or logout before that fails with NOT_INITIALIZED. login and logout
 * both go through setUserProfile. setUserProfile builds a UserProfileInternal, asks
 * BuzzBenefitInternal to update the profile and session, and then sets or clears the booster user.
 * loggedIn is changed from the session callbacks, not when the call returns.
 */
package com.zenvitec.sdk

import android.app.Application
import com.zenvitec.booster.external.BuzzBooster
import com.zenvitec.booster.external.BuzzBoosterConfig
import com.zenvitec.booster.external.BuzzBoosterUser
import com.zenvitec.booster.external.UserEvent
import com.zenvitec.booster.external.UserEventListener
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListenerInternal
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzbenefit.BuzzBenefitConfig
import com.zenvitec.lib.BuzzLog
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ZenvitecSdk {

    /**
     * Set true by initialize when a stored profile has a non-empty user id, or by a session
     * success callback; set false on logout, on a call made before initialize, or by the loggedOut
     * callback.
     */
    private var loggedIn: Boolean = false
    
    private var currentApplication: Application? = null
    /**
     * Holds the id from the latest non-empty login, and is cleared by logout or by an empty id.
     */
    private var lastUserId: String = ""
    /**
     * Starts true, and nothing here sets it back once disableBuzzBooster clears it, so every
     * booster call guarded by it is skipped from then on.
     */
    private var buzzBoosterEnabled: Boolean = true

    /**
     * Returns null while the booster is disabled, so the apply block in initBuzzBooster only runs
     * while it is enabled.
     */
    private fun getBuzzBooster(): BuzzBooster? {
        return if (buzzBoosterEnabled) BuzzBooster.getInstance() else null
    }

    private fun invokeRxErrorHandler(rxErrorHandler: (Throwable) -> Unit, throwable: Throwable) {
        rxErrorHandler.invoke(throwable)
    }

    @JvmStatic
    val isInitialized: Boolean
        get() = currentApplication != null

    fun getVersionName(): String {
        return "6.0.0"
    }
    
    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    /**
     * The benefit SDK is initialized before its stored profile is read. currentApplication is set
     * only after the booster step, so isInitialized stays false until setup is done. onCompleted
     * runs synchronously on the caller's thread.
     */
    @JvmStatic
    fun initialize(application: Application,
                   buzzBenefitConfig: BuzzBenefitConfig,
                   onCompleted: () -> Unit = {}
    ) {
        BuzzBenefitInternal.init(application, buzzBenefitConfig)
        val userProfile = BuzzBenefitInternal.getUserProfile()
        // A null profile, or a null or empty user id, leaves loggedIn unchanged; a stored id such
        // as u1 marks the user as logged in before any login call.
        if (!userProfile?.userId.isNullOrEmpty()) {
            loggedIn = true
        }
        
        if (buzzBoosterEnabled) {
            initBuzzBooster(buzzBenefitConfig.appId, application)
        } else {
            // Repeats the disable after BuzzBenefitInternal.init has run when the booster was
            // turned off before initialize.
            disableBuzzBooster()
        }
        
        currentApplication = application
        
        onCompleted()
    }
    
    /**
     * Initializes the booster with the app id, then, if the benefit SDK already holds a non-empty
     * user id, sets that id as the booster user so a restored session carries over.
     */
    private fun initBuzzBooster(appId: String, application: Application) {
        val config = BuzzBoosterConfig(appId, null)
        BuzzBooster.init(application, config)
        getBuzzBooster()?.apply {
            addUserEventListener(object : UserEventListener {
                override fun onUserEvent(userEvent: UserEvent) {
                }
            })
        }
        BuzzBenefitInternal.getUserProfile()?.userId?.takeIf { it.isNotEmpty() }?.also {
            BuzzBooster.setUser(BuzzBoosterUser(it))
        }
    }
    
    /**
     * Works before or after initialize: it clears the flag and passes false to BuzzAdBenefitBase,
     * ignoring any exception that call throws.
     */
    @JvmStatic
    fun disableBuzzBooster(){
        buzzBoosterEnabled = false
        try {
            BuzzAdBenefitBase.getInstance().setBuzzBoosterEnabled(false)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun login(zenvitecSdkUser: ZenvitecSdkUser, listener: ZenvitecSdkLoginListener? = null) {
        setUserProfile(
            userId = zenvitecSdkUser.userId,
            gender = zenvitecSdkUser.gender,
            birthYear = zenvitecSdkUser.birthYear,
            setOptInMarketing = zenvitecSdkUser.setOptInMarketing,
            properties = zenvitecSdkUser.properties,
            listener = listener
        )
    }

    @JvmStatic
    fun logout() {
        setUserProfile(userId = null)
    }

    /**
     * Picks one of three paths by userId. A null id logs out without telling any listener. An
     * empty id logs out and reports INVALID_USER_ID. Any other id logs in, and on success passes
     * the auth token to the booster. Each path calls updateUserProfileAndSession, whose callbacks
     * set loggedIn, and then updates the booster user if the booster is enabled.
     */
    @JvmStatic
    private fun setUserProfile(userId: String?,
                               gender: ZenvitecSdkUser.Gender = ZenvitecSdkUser.Gender.UNKNOWN,
                               birthYear: Int? = null,
                               setOptInMarketing: Boolean? = null,
                               properties: List<Pair<String, String>>? = null,
                               listener: ZenvitecSdkLoginListener? = null
    ) {
        if (!isInitialized) {
            BuzzLog.e("ZenvitecSdk", "ZenvitecSdk is not initialized. Please call init() first.")
            loggedIn = false
            listener?.onFailure(ZenvitecSdkLoginListener.ErrorType.NOT_INITIALIZED)
            return
        }

        // UNKNOWN maps to null, so the built profile carries no gender.
        val genderInternal = gender.let {
            when (gender) {
                ZenvitecSdkUser.Gender.MALE -> UserProfileInternal.Gender.MALE
                ZenvitecSdkUser.Gender.FEMALE -> UserProfileInternal.Gender.FEMALE
                ZenvitecSdkUser.Gender.UNKNOWN -> null
            }
        }

        val userProfile = UserProfileInternal.Builder()
            .userId(userId)
            .gender(genderInternal)
            .birthYear(birthYear)
            .build()

        if (userId == null) {
            BuzzLog.d("ZenvitecSdk", "setUserProfile userId is null. logging out.")

            lastUserId = ""

            BuzzBenefitInternal.updateUserProfileAndSession(
                userProfile,
                object : SessionReadyListenerInternal {
                    override fun onSuccess(authToken: String) {
                        BuzzLog.e("ZenvitecSdk", "setUserProfile userId is null. onSuccess is not expected.")
                        loggedIn = true
                    }

                    override fun onFailure(throwable: Throwable) {
                        BuzzLog.e("ZenvitecSdk", "setUserProfile userId is null. onFailure is not expected. throwable: $throwable")
                        loggedIn = false
                    }

                    override fun loggedOut() {
                        BuzzLog.d("ZenvitecSdk", "setUserProfile userId is null. loggedOut")
                        loggedIn = false
                    }
                }
            )
            if (buzzBoosterEnabled) {
                BuzzBooster.setUser(null)
            }
            return
        } else if (userId.isEmpty()) {
            BuzzLog.e("ZenvitecSdk", "setUserProfile userId is empty. logging out.")

            lastUserId = ""

            BuzzBenefitInternal.updateUserProfileAndSession(
                userProfile,
                object : SessionReadyListenerInternal {
                    override fun onSuccess(authToken: String) {
                        BuzzLog.e("ZenvitecSdk", "setUserProfile userId is empty. onSuccess is not expected.")
                        loggedIn = true
                    }

                    override fun onFailure(throwable: Throwable) {
                        BuzzLog.d("ZenvitecSdk", "setUserProfile userId is empty. onFailure: $throwable")
                        loggedIn = false
                    }

                    override fun loggedOut() {
                        BuzzLog.e("ZenvitecSdk", "setUserProfile userId is empty. loggedOut is not expected.")
                        loggedIn = false
                    }
                }
            )

            if (buzzBoosterEnabled) {
                BuzzBooster.setUser(null)
            }
            // Reported at once on the calling thread, unlike the main-thread delivery used for a
            // non-empty id.
            listener?.onFailure(ZenvitecSdkLoginListener.ErrorType.INVALID_USER_ID)
            return
        }

        lastUserId = userId

        BuzzBenefitInternal.updateUserProfileAndSession(
            userProfile,
            object : SessionReadyListenerInternal {
                override fun onSuccess(authToken: String) {
                    BuzzLog.d("ZenvitecSdk", "updateUserProfileAndSession onSuccess")

                    if (buzzBoosterEnabled) {
                        BuzzBooster.setAuthorizationToken(authToken)
                    }

                    // Posts the listener call to the main dispatcher, whatever thread this
                    // callback runs on. loggedIn is set right after posting, so it can already be
                    // true before the listener runs.
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onSuccess()
                    }

                    loggedIn = true
                }

                override fun onFailure(throwable: Throwable) {
                    BuzzLog.e("ZenvitecSdk", "updateUserProfileAndSession onFailure: $throwable")

                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onFailure(ZenvitecSdkLoginListener.ErrorType.UNKNOWN)
                    }
                }

                override fun loggedOut() {
                    BuzzLog.e("ZenvitecSdk", "updateUserProfileAndSession loggedOut is not expected.")
                    loggedIn = false
                }
            }
        )
        // Sent right after requesting the session update, without waiting for its result. Opt-in
        // is set only when given, and property pairs are added in list order, so properties a to
        // 1, b to 2 reach the builder as a then b.
        if (buzzBoosterEnabled) {
            BuzzBooster.setUser(
                BuzzBoosterUser.Builder()
                    .setUserId(userId)
                    .also { buzzBoosterUserBuilder ->
                        setOptInMarketing?.also { buzzBoosterUserBuilder.setOptInMarketing(it) }
                        properties?.onEach { it.also { buzzBoosterUserBuilder.addProperty(it.first, it.second) } }
                    }
                    .build()
            )
        }
    }

    /**
     * Replaces RxJava's global error handler, so errors it would otherwise rethrow through its
     * default path are only logged; calling it again installs an equivalent handler.
     */
    @JvmStatic
    fun delegateRxErrorHandler() {
        val rxErrorHandler: (Throwable) -> Unit = { throwable ->
            BuzzLog.e("ZenvitecSdk", "Rx error: $throwable")
        }
        RxJavaPlugins.setErrorHandler { throwable -> invokeRxErrorHandler(rxErrorHandler, throwable) }
    }
}
