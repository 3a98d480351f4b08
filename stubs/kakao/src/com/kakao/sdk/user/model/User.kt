// Stand-in for the Kakao SDK (com.kakao.sdk:v2-user is not served by Maven Central): the user
// model the app reads, with the fields it reads and the SDK's names.
package com.kakao.sdk.user.model

data class User(val id: Long?, val kakaoAccount: Account?)

/**
 * Lacks the consent flags, such as profileNeedsAgreement, that the real Account has beside its
 * fields.
 */
data class Account(
    val profile: Profile?,
    val name: String?,
    val email: String?,
    val birthyear: String?,
    /** "MMdd" */
    val birthday: String?,
    val gender: Gender?,
    /** "+82 10-1234-5678" */
    val phoneNumber: String?,
)

data class Profile(val nickname: String?, val profileImageUrl: String?)

enum class Gender { MALE, FEMALE }

data class ShippingAddress(
    val id: Long?,
    val name: String?,
    val isDefault: Boolean,
    val baseAddress: String?,
    val detailAddress: String?,
    val receiverName: String?,
    val receiverPhoneNumber1: String?,
    val receiverPhoneNumber2: String?,
    val zoneNumber: String?,
)

data class UserShippingAddresses(val userId: Long?, val shippingAddresses: List<ShippingAddress>?)

/** A third-party service term the user agreed to, by its tag. */
data class ServiceTerms(val tag: String, val agreed: Boolean)

data class UserServiceTerms(val userId: Long?, val allowedServiceTerms: List<ServiceTerms>?)
