/*
 * Holds the current list of ads and refreshes it from MoaAdApi by ad type. reload fetches the
 * requested types, merges them into ads, then pushes the new list to onUpdate subscribers on the
 * main thread. On failure the old list stays and an error stat is sent. clear only empties the
 * list and emits nothing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter
import util.StatSender
object MoaAdRepository{

    /**
     * A PublishSubject does not replay, so a late subscriber should read ads to get the current
     * list.
     */
    private val _onUpdate = PublishSubject.create<List<MoaAd>>()
    @JvmStatic
    val onUpdate: Observable<List<MoaAd>> = _onUpdate.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    var ads:List<MoaAd> = listOf()
        private set

    @JvmStatic
    suspend fun reloadForJava(error:Throwable?){ reload(error) }

    fun clear(){
        ads = listOf()
    }

    suspend fun reload(error:Throwable?, types:Array<out KClass<out MoaAd>> = arrayOf(RollingBannerAd::class,
                                                                                      FloatingBannerAd::class,
                                                                                      MidPopupAd::class,
                                                                                      FinishPopupAd::class)) {
        withContext(Dispatchers.IO) {
            val keyValueList = error?.message
            try {
                ErrorReporter.begin(error)
                // Ads whose exact class is in types are replaced, and the others are kept and come
                // first. For example, [RollingBanner A, MidPopup B] reloaded with types
                // [MidPopupAd::class] and a result of [C] gives [A, C].
                ads = MoaAdApi.getList(null, adTypes = *types)
                              .let { newAds ->
                                  ads.toMutableList().apply{
                                      // 요청한 타입의 광고만 새로 받은 광고로 교체
                                      removeAll{ it::class in types }
                                      addAll(newAds)
                                  }
                              }
                _onUpdate.onNext(ads)
            } catch (t: Throwable) {
                // Reporting and the matching ErrorReporter.end call happen only when the passed
                // error had a message, but the stat is sent on every failure.
                if(keyValueList != null){
                    ErrorReporter.report(ErrorReporter.buildReport(keyValueList, t))
                }
                StatSender.send(StatUrls.errorAdLoad)
            } finally {
                if(keyValueList != null){
                    ErrorReporter.end(keyValueList)
                }
            }
        }
    }
}
