/*
 * Exposes an Expo native module to JavaScript that wraps the SDK: set it up with an app id, log a
 * user in or out, read the login state, and open BuzzBenefitHub over the current activity. The
 * async calls resolve their Promise with a JSON string holding success and message, or reject with
 * a code such as NO_CONTEXT, INIT_ERROR, LOGIN_ERROR or SHOW_ERROR. logout and isLoggedIn are
 * synchronous and return false instead of throwing.
 */
package expo.modules.buzzvilmodule

import android.app.Application
import android.util.Log
import com.zenvitec.buzzbenefit.BuzzBenefitConfig
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHub
import com.zenvitec.sdk.ZenvitecSdk
import com.zenvitec.sdk.ZenvitecSdkLoginListener
import com.zenvitec.sdk.ZenvitecSdkUser
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData
import org.json.JSONObject

/**
 * Holds no state of its own; every call goes through static SDK entry points, so state set by
 * initialize and login is shared across calls.
 */
class ZenvitecModule : Module() {

  override fun definition(): ModuleDefinitionData = ModuleDefinition {
    Name("ZenvitecModule")
    
    // Initialize Zenvitec SDK with appId
    AsyncFunction("initialize") { appId: String, promise: Promise ->
      val context = appContext.reactContext
      // reactContext can be null, so this rejects with NO_CONTEXT and returns before the SDK is
      // ever handed a context.
      if (context == null) {
        promise.reject("NO_CONTEXT", "리액트 컨텍스트를 찾을 수 없습니다", null)
        return@AsyncFunction
      }
      
      try {
        val buzzBenefitConfig = BuzzBenefitConfig.Builder(appId).build()
        // The cast requires applicationContext to be an Application; a ClassCastException would be
        // caught below and reported as INIT_ERROR.
        ZenvitecSdk.initialize(context.applicationContext as Application, buzzBenefitConfig)
        Log.d(TAG, "Zenvitec SDK 초기화 성공")
        
        // Create JSON response
        val response = JSONObject().apply {
          put("success", true)
          put("message", "초기화 성공")
        }
        // The result is a JSON string, not a map, so JavaScript must parse it, e.g.
        // {"success":true,"message":"초기화 성공"}.
        promise.resolve(response.toString())
      } catch (e: Exception) {
        Log.e(TAG, "Zenvitec SDK 초기화 실패: ${e.message}")
        promise.reject("INIT_ERROR", "초기화 실패: ${e.message}", e)
      }
    }

    // Log in to Zenvitec with user information
    AsyncFunction("login") { userId: String, genderName: String?, birthYear: Int?, promise: Promise ->
      val context = appContext.reactContext
      if (context == null) {
        promise.reject("NO_CONTEXT", "리액트 컨텍스트를 찾을 수 없습니다", null)
        return@AsyncFunction
      }
      
      try {
        // valueOf needs the exact, case-sensitive enum constant name; any other name throws
        // IllegalArgumentException, which the catch below turns into LOGIN_ERROR before login
        // runs. A null name maps to UNKNOWN.
        val gender = if (genderName != null) {
          ZenvitecSdkUser.Gender.valueOf(genderName)
        } else {
          ZenvitecSdkUser.Gender.UNKNOWN
        }
        
        val user = ZenvitecSdkUser(userId, gender, birthYear)
        // The promise stays pending after this lambda returns and is settled only when the
        // listener's onSuccess or onFailure runs.
        ZenvitecSdk.login(user, object : ZenvitecSdkLoginListener {
          override fun onSuccess() {
            Log.d(TAG, "로그인 성공: $userId")
            
            // Create JSON response
            val response = JSONObject().apply {
              put("success", true)
              put("message", "로그인 성공")
            }
            promise.resolve(response.toString())
          }

          override fun onFailure(errorType: ZenvitecSdkLoginListener.ErrorType) {
            Log.e(TAG, "로그인 실패: $errorType")
            // Rejects with the error type's string form in the message and no exception cause.
            promise.reject("LOGIN_ERROR", "로그인 실패: $errorType", null)
          }
        })
      } catch (e: Exception) {
        Log.e(TAG, "로그인 오류: ${e.message}")
        promise.reject("LOGIN_ERROR", "로그인 오류: ${e.message}", e)
      }
    }

    // Log out from Zenvitec
    Function("logout") {
      // Returns a plain boolean to JavaScript rather than rejecting, so a failed logout shows up
      // only as false.
      try {
        ZenvitecSdk.logout()
        Log.d(TAG, "로그아웃 성공")
        true
      } catch (e: Exception) {
        Log.e(TAG, "로그아웃 오류: ${e.message}")
        false
      }
    }

    // Check if user is logged in
    Function("isLoggedIn") {
      try {
        // Any exception also yields false, so callers cannot tell a lookup error from a logged-out
        // user.
        val isLoggedIn = ZenvitecSdk.isLoggedIn()
        Log.d(TAG, "로그인 상태: $isLoggedIn")
        isLoggedIn
      } catch (e: Exception) {
        Log.e(TAG, "로그인 상태 확인 오류: ${e.message}")
        false
      }
    }
    
    // Show BuzzBenefitHub
    AsyncFunction("show") { promise: Promise ->
      try {
        // Either the provider or its activity may be null; both lead to the NO_ACTIVITY rejection
        // below.
        val currentActivity = appContext.activityProvider?.currentActivity
        
        if (currentActivity != null) {
          // The hub is shown on the UI thread, so the promise is settled inside this runnable;
          // errors there reach only the inner catch.
          currentActivity.runOnUiThread {
            try {
              // 액티비티가 종료 중인지 확인
              var activityToUse = currentActivity
              
              // When the activity is finishing, the provider is read again and its activity used
              // instead; a null result rejects with NO_VALID_ACTIVITY.
              if (activityToUse.isFinishing) {
                Log.d(TAG, "현재 액티비티가 종료 중입니다. 유효한 액티비티를 찾는 중...")
                // 다른 액티비티를 찾는 시도
                val otherActivity = appContext.activityProvider?.currentActivity
                if (otherActivity != null) {
                  activityToUse = otherActivity
                } else {
                  promise.reject("NO_VALID_ACTIVITY", "유효한 액티비티를 찾을 수 없습니다", null)
                  return@runOnUiThread
                }
              }
              
              // BuzzBenefitHub 표시 전 액티비티 상태 재확인
              if (activityToUse.isFinishing || activityToUse.isDestroyed) {
                // Reached when the chosen activity is still finishing or already destroyed, so the
                // hub is not shown.
                promise.reject("INVALID_ACTIVITY_STATE", "액티비티가 유효한 상태가 아닙니다", null)
                return@runOnUiThread
              }
              
              // BuzzBenefitHub 표시
              BuzzBenefitHub.show(activityToUse)
              Log.d(TAG, "베네핏허브가 성공적으로 표시되었습니다")
              
              // 성공 응답 생성 
              val response = JSONObject().apply {
                put("success", true)
                put("message", "베네핏허브 표시 성공")
              }
              
              promise.resolve(response.toString())
            } catch (e: Exception) {
              Log.e(TAG, "UI 스레드에서 베네핏허브 표시 중 오류 발생: ${e.message}")
              promise.reject("SHOW_ERROR", "베네핏허브 표시 중 오류 발생: ${e.message}", e)
            }
          }
        } else {
          promise.reject("NO_ACTIVITY", "액티비티를 찾을 수 없습니다", null)
        }
      } catch (e: Exception) {
        // Catches only failures before the runnable is posted, such as in the activity lookup.
        Log.e(TAG, "베네핏허브 표시 중 오류 발생: ${e.message}")
        promise.reject("SHOW_ERROR", "베네핏허브 표시 중 오류 발생: ${e.message}", e)
      }
    }
  }
  
  companion object {
    private const val TAG = "ZenvitecModule"
  }
}
