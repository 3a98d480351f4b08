/*
 * Shows the signed-in user's profile and lets the user replace the profile photo or open the
 * password change, phone verification and account deletion screens. Account data moves one way:
 * updateAccountDetail fetches the detail on the IO dispatcher into accountLiveData, and the
 * observer registered in onCreate renders each new value with bindAccount or closes the screen
 * when the value is null. The capture, album and default photo paths each edit the account through
 * UserRepository and then call updateAccountDetail, so the screen re-renders from fresh data.
 * Results from child screens come back through onActivityResult and are dispatched by result code.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.GlideApp
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.account.SignoutActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.image.ImageApi
import com.zalredex.android.subapp.shoppingmoa.data.model.image.ImageRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account
import com.zalredex.android.subapp.shoppingmoa.data.model.user.AccountApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Gender
import com.zalredex.android.subapp.shoppingmoa.data.model.user.HsmoaAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.user.KakaoAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.getInfoV2Detail
import coroutine.CoroutineScopeFactory
import databinding.ProfileActivityBinding
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import dialog.AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ProductToastNotifier
import text.HtmlFormatter
import logging.ActivityLogger
import ui.BottomSheetHelper
import util.ImagePicker
import util.Logger
import util.StatSender
import extension.show
import com.jakewharton.rxbinding3.view.clicks

class ProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate by setContentView; bindAccount, setUserName and the click wiring all
     * read it, so none of them may run before that assignment.
     */
    lateinit var binding: ProfileActivityBinding
    /**
     * Holds the account currently rendered; the photo edit paths also read its nameFromServer so
     * that editing the image resends the server-side name.
     */
    private val accountLiveData = MutableLiveData<Account>()

    /**
     * Logs under this class's canonical name, or an empty tag when there is none, and always ends
     * with the generic API error toast. Only the album logic name also clears ImageRepository's
     * gallery data, so a failed album flow does not leave its picked data behind for the next
     * attempt.
     */
    private val apiErrorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        Logger.e(this::class.java.canonicalName ?: "", throwable)
        if (logicName == "PROFILE_CLICK_IMAGE_FROM_ALBUM") {
            ImageRepository.deleteGalleryDataAndUri()
        }
        ProductToastNotifier.show(this, R.string.api_error)
    }

    /**
     * Runs during construction, so activityType is already set before BaseActivity's onCreate
     * runs.
     */
    init {
        activityType = ActivityType.BOTTOM
    }

    /**
     * Returns silently when the camera permission is refused. Inside the loop, break ends the flow
     * on a cancelled capture or a missing crop target, continue restarts with a new capture after
     * a failed crop, and a successful crop runs the upload once and then breaks.
     */
    private fun getImageFromCapture() {
        activityScope.launch(exceptionHandler("PROFILE_CLICK_IMAGE_FROM_CAPTURE")) {
            val cameraPermission = requestPermission(
                61,
                arrayOf("android.permission.CAMERA")
            )
            if (!cameraPermission.isGranted()) {
                return@launch
            }
            while (true) {
                ImagePicker.captureImage(this@ProfileActivity)
                    ?: break
                val cropImage = ImageRepository.getCropImage(null)
                    ?: break
                // A failed crop starts over with a new capture
                if (ImagePicker.cropImage(this@ProfileActivity, cropImage) == null) continue
                ActivityLogger.start(this@ProfileActivity)
                // The upload reads the fixed DB.UPLOAD_TEMP_FILE_FILE_URI rather than the value
                // cropImage returned, which is ignored here; the album path uses its croppedUri
                // instead.
                val uploadBitmap = ImageRepository.getUploadImage(DB.UPLOAD_TEMP_FILE_FILE_URI, null)
                val imageUpload = ImageApi.upload(uploadBitmap)
                imageUpload?.let {
                    ImageRepository.deleteUploadedImageFile()
                    // The builder sets the name only when the current account has a
                    // nameFromServer, and always sets the uploaded image URL; a Throwable tagged
                    // with the same logic name is passed alongside it.
                    UserRepository.editAccount({
                        accountLiveData.value?.nameFromServer?.let { nameFromServer -> setName(nameFromServer) }
                        setProfileImageUrl(it)
                    }, Throwable("PROFILE_CLICK_IMAGE_FROM_CAPTURE"))
                    // updateAccountDetail launches its own coroutine, so ActivityLogger.stop below
                    // runs without waiting for the refreshed account.
                    updateAccountDetail()
                } ?: run {
                    ImageRepository.deleteUploadedImageFile()
                    ProductToastNotifier.show(this@ProfileActivity, getString(R.string.update_img_up_fail))
                }
                ActivityLogger.stop()
                break
            }
        }
    }

    /**
     * Passing null as the profile image URL resets the photo; after the refresh, bindAccount falls
     * back to the default icon through Glide's error drawable if the load fails.
     */
    private fun getImageFromDefault() {
        activityScope.launch(exceptionHandler("PROFILE_CLICK_IMAGE_FROM_DEFAULT")) {
            ActivityLogger.start(this@ProfileActivity)
            UserRepository.editAccount({
                accountLiveData.value?.nameFromServer?.let { nameFromServer -> setName(nameFromServer) }
                setProfileImageUrl(null)
            }, Throwable("PROFILE_CLICK_IMAGE_FROM_DEFAULT"))
            updateAccountDetail()
            ActivityLogger.stop()
        }
    }

    /**
     * Fills the profile_user_name_text resource with the name, turns its HTML into a spannable and
     * colours it gray800.
     */
    private fun setUserName(name: String) {
        binding.nameText.text = HtmlFormatter.colorize(
            HtmlFormatter.toSpannable(getString(R.string.profile_user_name_text, name)),
            R.color.gray800
        )
    }

    /**
     * BottomSheetHelper returns the index chosen from profile_image_text_array: 0 is capture, 1 is
     * album and 2 is default. Any other result matches no branch and does nothing. Each branch
     * launches its own coroutine, so this one ends as soon as the branch is dispatched.
     */
    private fun showProfileImageBottomSheet() {
        activityScope.launch {
            when (BottomSheetHelper.show(
                    this@ProfileActivity,
                    binding.root as ViewGroup,
                    resources.getStringArray(R.array.profile_image_text_array),
                    cancelable = false,
                    titleResId = R.string.profile_image_title
            )) {
                0 -> {
                    getImageFromCapture()
                }
                1 -> {
                    getImageFromAlbum()
                }
                2 -> {
                    getImageFromDefault()
                }
            }
        }
    }

    /**
     * The fetch runs on the IO dispatcher and the assignment runs after withContext returns to
     * activityScope's context; LiveData's value setter must run on the main thread, so that
     * context has to be the main one.
     */
    private fun updateAccountDetail() {
        Logger.log("updateAccountDetail")
        activityScope.launch(exceptionHandler(logicName = "PROFILE_UPDATE_ACCOUNT")) {
            accountLiveData.value = withContext(Dispatchers.IO) {
                AccountApi.getInfoV2Detail(UserRepository.userAuth.accessToken)
            }
        }
    }

    /**
     * Renders every field from the account. Each text field uses gray200 with an empty-info string
     * when it has no value and gray800 with the value when it has one.
     */
    private fun bindAccount(account: Account) {
        GlideApp.with(AppContextProvider.context)
                .asDrawable()
                .load(account.profileImageUrl.toString())
                .dontAnimate()
                .apply {
                    // Reusing the drawable already shown as the placeholder keeps the old photo
                    // visible while a refreshed URL loads, rather than showing the default icon;
                    // the first load has no drawable yet and uses the default icon.
                    if (binding.profileActivityImg.drawable != null) {
                        placeholder(binding.profileActivityImg.drawable)
                    } else {
                        placeholder(R.drawable.myprofile_icon_user)
                    }
                }.error(R.drawable.myprofile_icon_user)
                .into(binding.profileActivityImg)

        // The account subtype decides the email and which extra view is revealed: HsmoaAccount
        // reveals the change-password button and KakaoAccount reveals the Kakao layout. Any other
        // type gets an empty email, and this method reveals neither view.
        val email = when (account) {
            is HsmoaAccount -> {
                binding.profileActivityChangePwBtn.show()
                account.email
            }
            is KakaoAccount -> {
                binding.profileActivityKakaoAccountLayout.show()
                account.email
            }
            else -> ""
        }
        binding.emailText.text = email

        // A null or empty name shows the empty-info text; otherwise the `!!` cannot fail, because
        // isNullOrEmpty returned false.
        if (account.name.isNullOrEmpty()) {
            binding.nameValueText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.nameValueText.text = getString(R.string.profile_user_info_empty)
            setUserName(getString(R.string.profile_user_name_empty))
        } else {
            binding.nameValueText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            binding.nameValueText.text = account.name
            setUserName(account.name!!)
        }

        // Only null counts as missing here, so an empty phone string is still passed to
        // formatPhoneNumber and drawn in gray800.
        if (account.phoneNumber == null) {
            binding.phoneText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.phoneText.text = getString(R.string.profile_user_info_empty)
        } else {
            binding.phoneText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            binding.phoneText.text = HtmlFormatter.formatPhoneNumber(account.phoneNumber)
        }

        // The birthday is first formatted with the date_format_yyyy_mm_dd resource and then parsed
        // back with the pattern "yyyy-MM-dd", so that resource must produce exactly that shape.
        // For example, a birthday formatted as "1990-03-07" is parsed and then reformatted with
        // the display pattern on the line below. A null birthday gives "", which takes the empty
        // branch.
        val birth = account.birthday?.format(R.string.date_format_yyyy_mm_dd) ?: ""
        if (birth.isEmpty()) {
            binding.birthText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.birthText.text = getString(R.string.profile_user_info_empty)
        } else {
            binding.birthText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            binding.birthText.text = BirthDay.parse(birth, "yyyy-MM-dd").format("yyyy\ub144 MM\uc6d4 dd\uc77c")
        }

        val gender = account.gender
        if (gender == null) {
            binding.genderText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.genderText.text = getString(R.string.profile_user_info_empty)
        } else {
            binding.genderText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            // This when expression has no else branch, so it compiles only while MALE and FEMALE
            // cover every Gender value; adding a value requires a new branch here.
            binding.genderText.text = when (gender) {
                Gender.MALE -> {
                    getString(R.string.profile_gender_male)
                }
                Gender.FEMALE -> {
                    getString(R.string.profile_gender_female)
                }
            }
        }

        if ("".isEmpty()) {
            binding.shippingText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.shippingText.text = getString(R.string.profile_shipping_info_empty)
        } else {
            binding.shippingText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            binding.shippingText.text = ""
        }

        if ("".isEmpty()) {
            binding.refundText.setTextColor(ContextCompat.getColor(this, R.color.gray200))
            binding.refundText.text = getString(R.string.profile_refund_info_empty)
        } else {
            binding.refundText.setTextColor(ContextCompat.getColor(this, R.color.gray800))
            binding.refundText.text = ""
        }
    }

    /**
     * Returns silently when storage permission is refused. Old gallery data is cleared before the
     * first pick and before each re-pick after a failed crop, so every attempt starts without
     * leftovers. A null pick or a missing crop target ends the loop; success uploads the URI
     * returned by the crop, then breaks.
     */
    private fun getImageFromAlbum() {
        activityScope.launch(exceptionHandler("PROFILE_CLICK_IMAGE_FROM_ALBUM")) {
            val storagePermission = requestPermission(
                    61,
                    arrayOf(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
            )
            if (!storagePermission.isGranted()) {
                return@launch
            }
            ImageRepository.deleteGalleryDataAndUri()
            var imageData = ImagePicker.pickImage(this@ProfileActivity)
            while (true) {
                val pickedData = imageData ?: break
                val cropImage = ImageRepository.getCropImage(pickedData.data) ?: break
                val croppedUri = ImagePicker.cropImage(this@ProfileActivity, cropImage)
                // A failed crop starts over with a new pick
                if (croppedUri == null) {
                    ImageRepository.deleteGalleryDataAndUri()
                    imageData = ImagePicker.pickImage(this@ProfileActivity)
                    continue
                }
                ActivityLogger.start(this@ProfileActivity)
                val uploadBitmap = ImageRepository.getUploadImage(croppedUri, null)
                val imageUpload = ImageApi.upload(uploadBitmap)

                imageUpload?.let {
                    ImageRepository.deleteGalleryDataAndUri()
                    UserRepository.editAccount({
                        accountLiveData.value?.nameFromServer?.let { nameFromServer -> setName(nameFromServer) }
                        setProfileImageUrl(it)
                    }, Throwable("PROFILE_CLICK_IMAGE_FROM_ALBUM"))
                    updateAccountDetail()
                } ?: run {
                    ImageRepository.deleteGalleryDataAndUri()
                    ProductToastNotifier.show(this@ProfileActivity, getString(R.string.update_img_up_fail))
                }
                ActivityLogger.stop()
                break
            }
        }
    }

    /**
     * Supplies apiErrorHandler, whose logic-name checks match the names this class passes to
     * exceptionHandler.
     */
    override val errorHandler: (String, Throwable) -> Unit get() {
        return apiErrorHandler
    }

    /**
     * Dispatch uses only resultCode; requestCode is not read, so the same result code from any
     * child screen is handled the same way. LEAVE_SUCCESS passes the code on to this screen's
     * caller and closes it; the two verify results and the password result keep the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            ResultCode.LEAVE_SUCCESS -> {
                setResult(resultCode)
                finish()
            }
            ResultCode.SELF_VERIFY_SUCCESS -> {
                ProductToastNotifier.show(this, R.string.verify_self_success)
                updateAccountDetail()
            }
            ResultCode.SELF_VERIFY_ALREADY -> {
                // A missing or unrecognised linked-with extra falls to the else text. For "hsmoa",
                // a missing email extra becomes the text "null", because concatenating a null
                // String? in Kotlin yields "null".
                val linkedWith = data?.getStringExtra("already_verified_linked_with")
                val linkedInfo = when (linkedWith) {
                    "kakao" -> "카카오 계정으로\n"
                    "hsmoa" -> data?.getStringExtra("already_verified_email") + "\n아이디로 "
                    "apple" -> "애플 아이디 계정으로\n"
                    else -> "알 수 없는 계정으로\n"
                }
                AlertDialogBuilder(this)
                    .setMessage(getString(R.string.verify_self_already, linkedInfo))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            ResultCode.CHANGE_PASSWORD_SUCCESS -> {
                ProductToastNotifier.show(this, R.string.profile_change_pw_success)
            }
        }
    }

    /**
     * Statistics are sent on scopes from CoroutineScopeFactory rather than activityScope. Because
     * launch does not block, handlers such as the close button call finish() without waiting for
     * the send.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before the click wiring and before the observer below, since both read
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.profile_activity)

        val statParams = mapOf(
            "from" to from,
            "from_compo" to fromCompo
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.profileView, statParams)
        }

        binding.profileActivityCloseBtn.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.profileCloseClick)
            }
            finish()
        }

        binding.profileActivityImg.clicks().subscribe {
            showProfileImageBottomSheet()
        }

        // The password screen is awaited on activityScope. A CHANGE_PASSWORD_SUCCESS result code
        // reaching onActivityResult shows the success toast.
        binding.profileActivityChangePwBtn.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.profileResetPasswordClick)
            }
            activityScope.launch {
                val intent = Intent(this@ProfileActivity, ProfileChangePwActivity::class.java)
                intent.putExtra("from", "profile")
                intent.putExtra("from_compo", "reset_password")
                awaitActivityResult(intent, RequestCode.GO_TO_CHANGE_PW)
            }
        }
        //비밀번호 변경 모션 없애기
        binding.profileActivityChangePwBtn.stateListAnimator = null
        binding.profileActivityPhoneNumberAuthBtn.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.profileAuthIdClick)
            }
            activityScope.launch {
                val intent = Intent(this@ProfileActivity, VerifySelfActivity::class.java)
                intent.putExtra("from", "profile")
                awaitActivityResult(intent, RequestCode.GO_TO_VERIFY_SELF)
            }
        }

        binding.profileActivityShippingInfoBtn.clicks().subscribe {
            ProductToastNotifier.show(this, "배송지 관리 클릭")
        }

        binding.profileActivityRefundInfoBtn.clicks().subscribe {
            ProductToastNotifier.show(this, "환불 계좌 관리 클릭")
        }

        // Unlike the password and verification buttons, this one starts SignoutActivity directly
        // with MANAGE_ACCOUNT. Its LEAVE_SUCCESS result is handled in onActivityResult, which then
        // closes this screen as well.
        binding.profileActivityDeleteAccountBtn.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.profileDeleteAccountClick)
            }
            val intent = Intent(this, SignoutActivity::class.java)
            intent.putExtra("from", "profile")
            intent.putExtra("from_compo", "delete_account")
            startActivityForResult(intent, RequestCode.MANAGE_ACCOUNT)
        }

        // The observer is bound to this activity's lifecycle, so values only render while it is at
        // least started. A null account closes the screen instead of rendering.
        accountLiveData.observe(this, Observer<Account> {
            Logger.log(it.toString())
            if (null == it) {
                finish()
            } else {
                bindAccount(it)
            }
        })

        // The first fetch runs only after the observer is registered. Until it finishes, the views
        // keep their layout defaults.
        updateAccountDetail()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a child screen records the screen view again.
        trackScreen("내 정보관리")
    }

}
