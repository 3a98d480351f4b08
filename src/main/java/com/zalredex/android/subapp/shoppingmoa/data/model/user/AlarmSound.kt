/*
 * Lists the alarm sounds a user can pick, each with a Korean display label and a raw sound
 * resource id. The enum is serialized as its lowercase name through AlarmSoundSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.R
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AlarmSound.Companion::class)
enum class AlarmSound(val nameKorean: String, val soundResId: Int) {
    FOUND_ITEM("기본음", R.raw.found_item),
    /**
     * OFF and VIBE use 0 as their resource id because they have no sound file to play.
     */
    OFF("무음", 0),
    VIBE("진동", 0),
    HSMOA1("홈쇼핑모아", R.raw.hsmoa1),
    FANFARE1("팡파르1", R.raw.fanfare1),
    FANFARE2("팡파르2", R.raw.fanfare2),
    HAPPY_CHORD("해피데이", R.raw.happy_chord),
    WIN1("윈도우1", R.raw.win1),
    WIN2("윈도우2", R.raw.win2),
    WIN3("윈도우3", R.raw.win3);

    /**
     * Same lowercase form that the serializer writes, e.g. HAPPY_CHORD becomes "happy_chord".
     */
    val rawName = name.lowercase()

    /**
     * The fallback is the first declared constant, FOUND_ITEM, so reordering the entries changes
     * what unknown values decode to.
     */
    companion object : KSerializer<AlarmSound> by AlarmSoundSerializer(values().first())
}
