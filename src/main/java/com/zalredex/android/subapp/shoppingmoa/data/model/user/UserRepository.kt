/*
 * Keeps the app's user session in one singleton: the current auth from TokenRepository, the
 * account, device and setting LiveData, the old-style user record kept in preferences, and cached
 * order, delivery and claim summaries. The suspend operations call UserApi, AccountApi and the
 * Kakao helper on the IO dispatcher, then publish results on the main thread through the LiveData
 * fields and three PublishSubjects. Login, signup and Kakao signup save a new UserAuth and then
 * run newUser, which reloads the user and then fires onNewUser. Account switching runs in order:
 * sendSmsToSwitchAccount, then switchAccount, which stores authDataForSwitch, then
 * switchAccountFinally. Phone editing runs sendSms before editPhoneNumber.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.like.LikeApi
import time.seconds
import coroutine.CoroutineScopeFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitShortResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.KakaoShippingAddress
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserDevice
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserSetting
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.ClaimStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.DeliveryStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.OrderStatusSummary
import com.zalredex.android.subapp.shoppingmoa.firebase.FCMService
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenUserException
import com.kakao.sdk.user.model.Gender as KakaoGender
import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.net.URL
import kakao.KakaoAccountHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import device.DeviceIdProvider
import util.Logger
import util.PrefStore

/**
 * Mutable state such as oldUser, activityInfo, phoneNumber and authDataForSwitch is mostly read
 * and written inside withContext(Dispatchers.Main) blocks, even though the network work runs on
 * IO.
 */
object UserRepository {
  /**
   * These subjects carry only a Unit signal with no payload. Listeners must read the matching
   * field or LiveData for the new value, through the main-thread observables declared below.
   */
  internal val _onNewUser: PublishSubject<Unit> = PublishSubject.create()
  internal val _onUpdateActivityInfo: PublishSubject<Unit> = PublishSubject.create()
  internal val _onUpdateUser: PublishSubject<Unit> = PublishSubject.create()

  /**
   * updateUser and updateAccount write these with .value on Main. updatePushCode writes
   * _userDevice with postValue because it runs on IO.
   */
  internal val _account = MutableLiveData<Account>()
  internal val _userDevice = MutableLiveData<UserDevice>()
  internal val _userSetting = MutableLiveData<UserSetting>()

  /**
   * Replaced by the init block from preferences, by acceptSwitch, by switchAccountFinally and by
   * injectForTest.
   */
  @JvmStatic
  var oldUser: OldUser = OldUser()
    internal set

  /**
   * Starts as an empty visit response with no liked products. reloadActivityInfo replaces it only
   * when the newly fetched value differs.
   */
  @JvmStatic
  var activityInfo: UserActivityInfo = UserActivityInfo(VisitShortResponse.empty, emptyList())
    internal set

  /**
   * Set by sendSms only after the SMS request succeeds, and read by editPhoneNumber, so sendSms
   * has to come first.
   */
  internal var phoneNumber: String = ""

  @JvmStatic
  val onNewUser: Observable<Unit> = _onNewUser.observeOn(AndroidSchedulers.mainThread())
  @JvmStatic
  val onUpdateUser: Observable<Unit> = _onUpdateUser.observeOn(AndroidSchedulers.mainThread())
  @JvmStatic
  val onUpdateActivityInfo: Observable<Unit> = _onUpdateActivityInfo.observeOn(AndroidSchedulers.mainThread())

  /**
   * Preferences are read only while the app context is not yet marked initialized. Missing keys
   * give id -1 and an empty token.
   */
  init {
    if (!AppContextProvider.isInitialized()) {
      val id = OldUserId(PrefStore.get(PrefKey.USER_ID, -1))
      val token = UserToken(PrefStore.get(PrefKey.USER_TOKEN, ""))
      oldUser = OldUser(id, token)
    }
  }

  /**
   * Written by acceptSwitch, switchAccountFinally and editPhoneNumber. It is separate from the
   * account LiveData.
   */
  @JvmStatic
  var oldAccount: Account? = null
    internal set

  /**
   * switchAccountFinally throws IllegalStateException when this is still null, so switchAccount
   * must succeed before it is called.
   */
  internal var authDataForSwitch: AuthDataForSwitch? = null

  var logoutJob: Job? = null
  /**
   * A null job counts as inactive, so logout starts a new job when there is none or the last one
   * has finished.
   */
  private val isLogoutJobActive: Boolean get() = logoutJob?.isActive ?: false

  /**
   * These caches are overwritten only when a reload runs with a non-empty access token. Otherwise
   * the earlier value stays.
   */
  var claimStatusSummary: ClaimStatusSummary? = null
  var deliveryStatusSummary: DeliveryStatusSummary? = null
  var orderStatusSummary: OrderStatusSummary? = null

  val account: LiveData<Account> get() = _account
  val userDevice: LiveData<UserDevice> get() = _userDevice
  val userSetting: LiveData<UserSetting> get() = _userSetting

  /**
   * Prefers the loaded setting's group. Before settings load, falls back to the saved preference,
   * defaulting to "0".
   */
  val abtest: String
    get() = if (userSetting.value == null) {
      PrefStore.get(PrefKey.ABTEST_GROUP, "0")
    } else {
      userSetting.value!!.abtestGroup
    }

  /**
   * A getter, so TokenRepository is asked again on every access. Methods that need one consistent
   * snapshot copy it into a local first, as reloadUser does.
   */
  val userAuth: UserAuth get() = TokenRepository.loadUserAuth()

  /**
   * Every read reports and logs, and never exposes the token itself. A non-empty token is masked
   * as "****"; an empty one is shown as a pair of quotes.
   */
  val userToken: UserToken
    get() {
      return if (userAuth.userToken == UserToken.Empty) {
        try {
          val log = "Old userToken : " + if (oldUser.token.asString.isEmpty()) "\"\"" else "****"
          // An empty old token is reported as a Throwable, while a present one is reported only as
          // a message string.
          if (oldUser.token == UserToken.Empty) {
            ErrorReporter.report(Throwable(log))
          } else {
            ErrorReporter.report(log)
          }
          Logger.log(log)
          oldUser.token
        } catch (e: Throwable) {
          ErrorReporter.report(Throwable("NoExist userToken  : \"\""))
          Logger.log("NoExist userToken  : \"\"")
          UserToken.Empty
        }
      } else {
        // When the new auth has a token, that token is returned, and this read is still reported
        // and logged.
        val log = "New userToken : " + if (userAuth.userToken.asString.isEmpty()) "\"\"" else "****"
        ErrorReporter.report(log)
        Logger.log(log)
        userAuth.userToken
      }
    }

  val deviceId: String get() = DeviceIdProvider.id()

  /**
   * Does nothing when FCMService has no push code. Otherwise it logs the device and then edits it,
   * each step in its own loop of up to three tries, one second apart. For example, if logDevice
   * fails twice and then succeeds, editDevice starts after about two seconds. A third failure of
   * logDevice rethrows, and editDevice is never tried.
   */
  @JvmStatic
  suspend fun updatePushCode() {
    withContext(Dispatchers.IO) {
      val currentUser = withContext(Dispatchers.Main) { oldUser }
      val auth = userAuth
      val pushCode = FCMService.currentPushCode() ?: return@withContext

      // 실패하면 1초 뒤 다시 시도하고, 세 번째 실패는 그대로 던진다.
      var logRetry = 0
      while (true) {
        try {
          // A push code without a token is sent as an empty string.
          UserApi.logDevice(userToken, deviceId, pushCode.token ?: "")
          break
        } catch (e: Throwable) {
          if (++logRetry == 3) throw e
          delay(seconds(1).millis)
        }
      }

      var editRetry = 0
      while (true) {
        try {
          // Uses the access token captured before the loops, so a token changed meanwhile is not
          // used here.
          val newDevice = UserApi.editDevice(auth.accessToken) {
            setPushCode(pushCode)
          }
          _userDevice.postValue(newDevice)
          return@withContext
        } catch (e: Throwable) {
          if (++editRetry == 3) throw e
          delay(seconds(1).millis)
        }
      }
    }
  }

  /**
   * Returns true when a guest auth was just created or an inactive user was logged out, and false
   * after a normal reload. The load-done preference flag is reset only in the true case.
   */
  @JvmStatic
  suspend fun load(
      throwable: Throwable? = null,
  ): Boolean = withTracedContext(Dispatchers.IO, throwable) {
    val message = throwable?.message.orEmpty()
    val savedToken = PrefStore.get(PrefKey.USER_TOKEN, "")
    val hasLoaded: Boolean

    // No token in the stored auth means this is a first start, or an old-version user whose token
    // lives only in preferences.
    if (userAuth.userToken == UserToken.Empty) {
      if (savedToken.isEmpty()) {
        val auth = UserApi.guestLogin(UserToken.Empty)
        TokenRepository.saveUserAuth(auth)
        checkOldVersionUser(auth.userToken)
        reloadUser(editDeviceRequire = true)
      } else {
        // Tries to keep the saved old token as the guest identity. If that request fails, it falls
        // back to a brand-new guest.
        val auth = try {
          UserApi.guestLogin(UserToken(savedToken))
        } catch (e: Throwable) {
          UserApi.guestLogin(UserToken.Empty)
        }
        TokenRepository.saveUserAuth(auth)
        checkOldVersionUser(UserToken(savedToken))
        reloadUser(editDeviceRequire = true)
      }
      hasLoaded = true
    } else {
      // An existing session first syncs the token into preferences and checks token expiry, then
      // reloads strictly, so an invalid account raises ForbiddenUserException.
      checkOldVersionUser(userAuth.userToken)
      TokenRepository.checkAccessTokenExpired()
      hasLoaded = try {
        reloadUser(accountValidStrict = true)
        false
      } catch (e: Throwable) {
        // 비활성 회원은 로그아웃 후 익명회원으로 진행한다.
        if (e !is ForbiddenUserException) throw e
        logout(true, LogoutType.UnActivatedUser, null)
        true
      }
    }

    ErrorReporter.setUserId(userToken.asString)
    // The remind timestamp is set to 0 for a fresh or logged-out user.
    if (hasLoaded) {
      PrefStore.put(PrefKey.REMIND_NOT_SHOW_TIME, 0L)
    }
    // The push token is fetched again for the loaded user; FCMService registers it when it comes.
    loadFcmService()
    // The push code update is launched in its own scope, so load returns without waiting for it.
    CoroutineScopeFactory.create(message).launch { updatePushCode() }
    // The initialized flag is set only once every step above has finished without throwing.
    hasLoaded.also { AppContextProvider.setInitialized(true) }
  }

  @JvmStatic
  suspend fun login(email: String, password: String, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable?.message.orEmpty()

      // The current user token is sent along with the credentials. The auth returned by the server
      // replaces it.
      val userToken = userAuth.userToken
      val auth = AccountApi.login(email, password, userToken)
      TokenRepository.saveUserAuth(auth)
      newUser(Throwable(message))
    }
  }

  @JvmStatic
  suspend fun loginWithKakao(throwable: Throwable): Boolean = withTracedContext(Dispatchers.IO, throwable) {
    val message = throwable.message.orEmpty()
    val me = KakaoAccountHelper.getMe()!!

    KakaoAccountHelper.ensureLoggedIn()
    val email = me.kakaoAccount?.email!!

    val socialAuth = AccountApi.loginWithThirdParty(
        email = email,
        kakaoId = me.id.toString(),
        code = KakaoAccountHelper.deviceIdentifier(),
        fromToken = userAuth.userToken.toString()
    )
    TokenRepository.saveUserAuth(socialAuth.userAuth)
    newUser(Throwable(message))
    false
  }

  /**
   * Runs the no-argument validation on IO inside a traced context.
   */
  suspend fun validateKakao(throwable: Throwable?): Boolean = withTracedContext(Dispatchers.IO, throwable) {
    validateKakao()
  }

  /**
   * Runs the single-argument password validation on IO inside a traced context.
   */
  suspend fun validatePassword(password: String, throwable: Throwable?): Boolean =
      withTracedContext(Dispatchers.IO, throwable) {
        validatePassword(password)
      }

  @JvmStatic
  suspend fun signup(
      email: String,
      password: String,
      isEventPushAllowed: Boolean,
      serviceTermsAgreement: Boolean,
      personalTermsAgreement: Boolean,
      throwable: Throwable?
  ) {
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable?.message.orEmpty()

      // Signup is sent with the current access token, usually a guest's, and with no referrer.
      val auth = AccountApi.signup(
          userAuth.accessToken, email, password,
          isEventPushAllowed = isEventPushAllowed,
          serviceTermsAgreement = serviceTermsAgreement,
          personalTermsAgreement = personalTermsAgreement,
          referrer = null
      )
      TokenRepository.saveUserAuth(auth)
      newUser(Throwable(message))
    }
  }

  @JvmStatic
  suspend fun updateKakaoInfo(isSignUp: Boolean, throwable: Throwable) {
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable.message.orEmpty()
      // Returns quietly when the Kakao profile can't be fetched. A missing name, however, throws
      // at the !! below.
      val me = KakaoAccountHelper.getMe(force = true) ?: return@withTracedContext
      val shippingAddress = KakaoAccountHelper.getShippingAddress()
      val serviceTerms = KakaoAccountHelper.getServiceTerms(true, null)
      val name = me.kakaoAccount?.name!!
      val email = me.kakaoAccount?.email
      val gender = when (me.kakaoAccount?.gender) {
        KakaoGender.MALE -> Gender.MALE
        KakaoGender.FEMALE -> Gender.FEMALE
        else -> null
      }
      // Both year and birthday must be present. For birthyear "1990" and birthday "0315",
      // substring(0..1) gives "03", which is 3, and substring(2..3) gives "15", so the result is
      // BirthDay(1990, 3, 15).
      val birthDay = if (me.kakaoAccount?.birthyear != null && me.kakaoAccount?.birthday != null) {
        BirthDay(
            me.kakaoAccount!!.birthyear!!.toInt(),
            me.kakaoAccount!!.birthday!!.substring(0..1).toInt(),
            me.kakaoAccount!!.birthday!!.substring(2..3).toInt()
        )
      } else {
        null
      }
      // A null or malformed image URL throws inside runCatching and becomes null.
      val profileImage = runCatching { URL(me.kakaoAccount?.profile?.profileImageUrl) }.getOrNull()

      val phoneNumber = convertPhoneNumber(me.kakaoAccount?.phoneNumber)
      // No shipping address from Kakao means no address is sent. Both receiver phone numbers are
      // normalized with convertPhoneNumber.
      val kakaoAddress = shippingAddress?.run {
        KakaoShippingAddress(
            name, isDefault, baseAddress, detailAddress, null, receiverName,
            convertPhoneNumber(receiverPhoneNumber1), convertPhoneNumber(receiverPhoneNumber2), zoneNumber
        ).asJsonObject
      }

      // Signup creates the Kakao info with POST. Later updates replace it with PUT.
      val method = when (isSignUp) {
        true -> HttpMethod.POST
        false -> HttpMethod.PUT
      }

      val newAuth = AccountApi.updateKakaoInfo(
          method, userAuth.accessToken, name, me.id.toString(),
          KakaoAccountHelper.deviceIdentifier(),
          email = email,
          gender = gender, birthday = birthDay,
          isEventPushAllowed = serviceTerms.any { it.tag == "marketing_20190101" },
          personalTermsAgreement = true,
          serviceTermsAgreement = true,
          overFourteenAgreement = serviceTerms.any { it.tag == "age" },
          phone = phoneNumber,
          shippingAddress = kakaoAddress,
          profileImageUrl = profileImage,
          referrer = null
      )

      // On signup the new auth becomes current and the whole user is reloaded. On update only the
      // account is reloaded, and onUpdateUser is fired.
      when (isSignUp) {
        true -> {
          TokenRepository.saveUserAuth(newAuth.userAuth)
          newUser(Throwable(message))
        }
        false -> {
          reloadAccountSafety(null)
          withTracedContext(Dispatchers.IO, null) { _onUpdateUser.onNext(Unit) }
        }
      }
    }
  }

  @JvmStatic
  suspend fun editUser(
      setup: (UserApi.UserBuilder.() -> Unit),
      throwable: Throwable?
  ) {
    withTracedContext(Dispatchers.IO, throwable) {
      // The account is read before the edit, so updateUser republishes it together with the new
      // setting.
      val currAccount = withContext(Dispatchers.Main) { UserRepository.account.value }

      val setting = UserApi.editInfo(userAuth.accessToken, setup)
      // Mirrors two settings into preferences so they can be read without the LiveData.
      PrefStore.put(PrefKey.EVENT_PUSH, setting.isEventPushAllowed)
      PrefStore.put(PrefKey.ALARM_SOUND, setting.alarmSound.rawName)

      val message = throwable?.message.orEmpty()
      updateUser(setting = setting, account = currAccount, throwable = Throwable(message))
    }
  }

  @JvmStatic
  suspend fun reloadAccount(throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      // Unsigned users cannot reach account info, so this throws instead of calling the server.
      if (userAuth.authLevel == UserGrade.UNSIGNED) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }

      // With handleException false, a null account would be ignored by updateAccount.
      val currAccount = AccountApi.getInfoV2(userAuth.accessToken)
      val message = throwable?.message.orEmpty()
      updateAccount(false, currAccount, Throwable(message))
    }
  }

  @JvmStatic
  suspend fun reloadAccountSafety(throwable: Throwable?): Account? = withTracedContext(Dispatchers.IO, throwable) {
    val currAccount = if (userAuth.authLevel == UserGrade.UNSIGNED) {
      null
    } else {
      AccountApi.getInfoV2(userAuth.accessToken)
    }
    val message = throwable?.message.orEmpty()
    updateAccount(true, currAccount, Throwable(message))
    currAccount
  }

  @JvmStatic
  suspend fun reloadUser(
      accountValidStrict: Boolean = false,
      editDeviceRequire: Boolean = false,
      throwable: Throwable? = null,
  ) {
    // Settings, the error-report user id and the push code or log line are launched without
    // waiting. Only the account reload is awaited, so the strict check below sees a fresh account.
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable?.message.orEmpty()

      val auth = userAuth
      CoroutineScopeFactory.create(message).launch { ErrorReporter.setUserId(auth.userToken.asString) }
      CoroutineScopeFactory.create(message).launch { reloadUserSettings(auth) }
      if (editDeviceRequire) {
        CoroutineScopeFactory.create(message).launch {
          // The push code is updated only when there is an access token to call editDevice with.
          if (auth.accessToken != ZalredexAccessToken.Empty) updatePushCode()
        }
      } else {
        CoroutineScopeFactory.create(message).launch { Logger.log("reloadUser authLevel : ${auth.authLevel}") }
      }
      val currAccount = reloadAccountSafety(null)

      // The order summary is fetched only for commerce-verified users.
      if (auth.authLevel == UserGrade.COMMERCE_VERIFIED) {
        CoroutineScopeFactory.create(message).launch { reloadStatusSummaryOrder() }
      }

      // The isInvalid check gets checkEmailForHsmoa set only for commerce-verified users. The
      // ForbiddenUserException thrown here is what load catches to log out an inactive user.
      if (accountValidStrict &&
          currAccount.isInvalid(checkEmailForHsmoa = auth.authLevel == UserGrade.COMMERCE_VERIFIED)) {
        throw ForbiddenUserException()
      }
    }
  }

  @JvmStatic
  suspend fun reloadStatusSummaryOrder(throwable: Throwable? = null) {
    withTracedContext(Dispatchers.IO, throwable) {
      // With no access token, the request is skipped and the earlier summary stays.
      if (userAuth.accessToken != ZalredexAccessToken.Empty) {
        val summary = UserApi.getStatusSummaryOrder(userAuth.accessToken, null)
        orderStatusSummary = summary
      }
    }
  }

  @JvmStatic
  suspend fun reloadStatusSummaryDelivery(lastId: Int? = null, lastToken: String? = null, throwable: Throwable? = null) {
    withTracedContext(Dispatchers.IO, throwable) {
      if (userAuth.accessToken != ZalredexAccessToken.Empty) {
        val summary = UserApi.getStatusSummaryDelivery(userAuth.accessToken, lastId, lastToken, null)
        deliveryStatusSummary = summary
      }
    }
  }

  @JvmStatic
  suspend fun reloadStatusSummaryClaim(lastId: Int? = null, lastToken: String? = null, throwable: Throwable? = null) {
    withTracedContext(Dispatchers.IO, throwable) {
      if (userAuth.accessToken != ZalredexAccessToken.Empty) {
        val summary = UserApi.getStatusSummaryClaim(userAuth.accessToken, lastId, lastToken, null)
        claimStatusSummary = summary
      }
    }
  }

  @JvmStatic
  suspend fun reloadActivityInfo(count: Int, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable?.message.orEmpty()

      val prevActivityInfo = withContext(Dispatchers.Main) { activityInfo }

      // 한쪽 작업이 실패해도 다른 작업과 호출부에 영향을 주지 않도록 예외를 여기서 처리한다.
      val handleException = CoroutineExceptionHandler { _, exception ->
        Logger.log("reloadActivityInfo $message : ${exception.message}")
      }

      // A failed job leaves its default here. For example, if the visit call fails, the result
      // holds VisitShortResponse.empty plus whatever likes were fetched.
      var visitInfoResult = VisitShortResponse.empty
      var tvshopProductResult: List<TvshopProduct> = emptyList()
      val visitJob = CoroutineScopeFactory.create(message).launch(handleException) {
        visitInfoResult = VisitApi.getVisitedProducts(userAuth.accessToken, count, Throwable(message))
      }
      val tvshopJob = CoroutineScopeFactory.create(message).launch(handleException) {
        tvshopProductResult = LikeApi.getList(count, Throwable(message)).map { it.item }
      }
      // Both jobs must finish before their results are read, because they write these variables
      // from other coroutines.
      joinAll(visitJob, tvshopJob)

      val newActivityInfo = UserActivityInfo(
          visitInfoResult,
          tvshopProductResult.withIndex().map { it.value }.take(count))
      // An unchanged result ends the call without touching state or emitting onUpdateActivityInfo.
      if (prevActivityInfo == newActivityInfo) return@withTracedContext

      withContext(Dispatchers.Main) {
        activityInfo = newActivityInfo
        _onUpdateActivityInfo.onNext(Unit)
      }
    }
  }

  @JvmStatic
  suspend fun acceptSwitch(throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val currentUser = withContext(Dispatchers.Main) { oldUser }
      if (currentUser.oldAccount == null) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }

      val currUser = AccountApi.makeUserTypeSigned(currentUser.oldAccount.id, currentUser.token)
      // The !! throws if the user returned by the server has no account.
      val currAccount = AccountApi.getInfo(currUser.oldAccount!!.id, currUser.token)

      PrefStore.put(PrefKey.USER_ID, currUser.id.asInt)
      PrefStore.put(PrefKey.USER_TOKEN, currUser.token.asString)

      oldUser = currUser
      oldAccount = currAccount
    }
  }

  @JvmStatic
  suspend fun editPassword(currentPassword: String, newPassword: String, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      if (userAuth.authLevel == UserGrade.UNSIGNED) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }
      AccountApi.editPassword(userAuth.accessToken, currentPassword, newPassword)
    }
  }

  @JvmStatic
  suspend fun switchAccount(code: Int, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val currentUser = withContext(Dispatchers.Main) { oldUser }
      authDataForSwitch = verifySmsForSwitchAccount(currentUser, code)
    }
  }

  @JvmStatic
  suspend fun switchAccountFinally(email: String, throwable: Throwable) {
    withTracedContext(Dispatchers.IO, throwable) {
      val message = throwable.message.orEmpty()

      val currentAuthData = withContext(Dispatchers.Main) { authDataForSwitch }
          ?: throw IllegalStateException("UserRepository.switchAccount() 를 먼저 호출해야 합니다.")
      val user = AccountApi.verifyEmailCodeForSwitch(currentAuthData, email)
      val currAccount = AccountApi.getInfo(user.oldAccount!!.id, user.token)

      PrefStore.put(PrefKey.USER_ID, user.id.asInt)
      PrefStore.put(PrefKey.USER_TOKEN, user.token.asString)

      oldUser = user
      oldAccount = currAccount

      if (user.token != userAuth.userToken) {
        val auth = UserApi.guestLogin(UserToken(user.token.asString))
        TokenRepository.saveUserAuth(auth)
        newUser(Throwable(message))
      }
    }
  }

  @JvmStatic
  suspend fun findEmail(phoneNumber: String, code: Int, throwable: Throwable?): String {
    return withTracedContext(Dispatchers.IO, throwable) {
      // The userToken getter falls back to the old token and reports or logs on every read.
      AccountApi.findEmail(phoneNumber, code, userToken)
    }
  }

  @JvmStatic
  suspend fun sendSms(phoneNumber: String, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val currentUser = withContext(Dispatchers.Main) { oldUser }
      if (currentUser.oldAccount == null) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }

      AccountApi.sendSms(currentUser.oldAccount.id, currentUser.token, phoneNumber)
      // The number is kept only after the SMS request succeeds. editPhoneNumber compares against
      // it later.
      withContext(Dispatchers.Main) { UserRepository.phoneNumber = phoneNumber }
    }
  }

  @JvmStatic
  suspend fun sendSmsToForgotEmail(phoneNumber: String, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      AccountApi.sendSmsForFindEmail(phoneNumber)
    }
  }

  @JvmStatic
  suspend fun sendSmsToSwitchAccount(phoneNumber: String, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      val currentUser = withContext(Dispatchers.Main) { oldUser }

      // Unlike sendSms, there is no account check here. Only the old user id is sent.
      AccountApi.sendSmsForSwitch(currentUser.id, phoneNumber)
    }
  }

  @JvmStatic
  suspend fun editPhoneNumber(code: Int, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      // Both values are read together on Main, so they form one consistent pair.
      val (user, phoneNumber) = withContext(Dispatchers.Main) { oldUser to UserRepository.phoneNumber }

      if (user.oldAccount == null) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }

      AccountApi.editPhoneNumber(user.oldAccount.id, user.token, code)
      // If the account already has this number, the code is still sent but the stored account is
      // not rebuilt.
      if (user.oldAccount.phoneNumber == phoneNumber) return@withTracedContext

      // In the map sum the right-hand side wins, so the new "phone" value replaces any existing
      // one while other keys stay. The !! throws if parsing fails.
      oldAccount = Account.oldParse(
          JsonObject(user.oldAccount.asJson + ParamBuilder().put("phone", phoneNumber).build())
      )!!
    }
  }

  @JvmStatic
  suspend fun editAccount(
      setup: (AccountApi.AccountBuilder.() -> Unit),
      throwable: Throwable?
  ) {
    withTracedContext(Dispatchers.IO, throwable) {
      // Unsigned users are rejected before any server call.
      if (userAuth.authLevel == UserGrade.UNSIGNED) {
        throw IllegalStateException("회원이어야 계정 정보에 접근할 수 있습니다.")
      }
      val currAccount = AccountApi.editInfo(userAuth.accessToken, setup)
      val message = throwable?.message.orEmpty()
      updateAccount(false, currAccount, Throwable(message))
    }
  }

  @JvmStatic
  suspend fun deleteAccount(reason: String?, throwable: Throwable?) {
    withTracedContext(Dispatchers.IO, throwable) {
      userAuth.authLevel
      val oldAuth = userAuth
      val currAccount = withContext(Dispatchers.Main) { UserRepository.account.value!! }

      AccountApi.delete(userAuth.accessToken, reason)

      // 카카오 회원일 경우, 해당 카카오 회원과 연동인 '해제'를 한다.
      if (currAccount is KakaoAccount) {
        try {
          KakaoAccountHelper.unlink()
        } catch (e: Throwable) {
          ErrorReporter.report(e)
        }
      }

      val newAuth = UserApi.guestLogin(UserToken.Empty)
      TokenRepository.saveUserAuth(newAuth)

      // The map holds both tokens and the type, but only the type is written to the log.
      val params = mapOf(
          "before_xid" to oldAuth.userToken.toString(),
          "xid" to newAuth.userToken.toString(),
          "type" to LogoutType.DeleteAccount.name
      )
      CoroutineScopeFactory.create().launch { Logger.log("deleteAccount type : ${params["type"]}") }

      // The saved previous account type is removed only when the deleted account had a type.
      if (currAccount.type != null) {
        PrefStore.remove(PrefKey.USER_PREV_ACCOUNT_TYPE)
      }
      newUser(Throwable(throwable?.message.orEmpty()))
    }
  }

  @JvmStatic
  suspend fun logout(
      appInitializing: Boolean = false,
      logoutType: LogoutType,
      throwable: Throwable?
  ) {
    withTracedContext(Dispatchers.IO, throwable) {
      Logger.log("logout called logoutJob : $logoutJob")
      if (logoutJob == null || !isLogoutJobActive) {
        logoutJob = launch { logoutJob(throwable, logoutType, appInitializing) }
      }
    }
  }

  /**
   * Writes the token into preferences only when it is non-empty and differs from the saved one.
   */
  private suspend fun checkOldVersionUser(token: UserToken) = withContext(Dispatchers.IO) {
    if (token != UserToken.Empty && PrefStore.get(PrefKey.USER_TOKEN, "") != token.asString) {
      PrefStore.put(PrefKey.USER_TOKEN, token.asString)
    }
  }

  /**
   * Runs on Main. Because reloadUser awaits the account reload, the account LiveData is updated
   * before onNewUser fires.
   */
  internal suspend fun newUser(throwable: Throwable) {
    withTracedContext(Dispatchers.Main, throwable) {
      reloadUser(editDeviceRequire = true, throwable = throwable)
      _onNewUser.onNext(Unit)
    }
  }

  /**
   * Only the non-null arguments replace their LiveData. onUpdateUser fires even when all three are
   * null.
   */
  private suspend fun updateUser(
      setting: UserSetting? = null,
      device: UserDevice? = null,
      account: Account? = null,
      throwable: Throwable?,
  ) {
    withTracedContext(Dispatchers.Main, throwable) {
      setting?.let { _userSetting.value = it }
      device?.let { _userDevice.value = it }
      account?.let { _account.value = it }
      _onUpdateUser.onNext(Unit)
    }
  }

  /**
   * A null account is skipped when handleException is false. When it is true, the null clears the
   * account LiveData. Either path that writes also fires onUpdateUser.
   */
  suspend fun updateAccount(
      handleException: Boolean,
      account: Account?,
      throwable: Throwable?
  ) {
    withTracedContext(Dispatchers.Main, throwable) {
      if (account == null && !handleException) return@withTracedContext
      _account.value = account
      _onUpdateUser.onNext(Unit)
    }
  }

  /**
   * Replaces oldUser directly, with no preference write and no event.
   */
  fun injectForTest(oldUser: OldUser) {
    UserRepository.oldUser = oldUser
  }

  /**
   * "+82 10-1234-5678" first becomes "010-1234-5678", then "01012345678". A null input gives null.
   */
  fun convertPhoneNumber(phoneNumber: String?): String? = phoneNumber?.replace("+82 ", "0")?.replace("-", "")

}
