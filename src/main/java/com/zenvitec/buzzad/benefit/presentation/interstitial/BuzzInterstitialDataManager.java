/*
 * Holds interstitial ad state in one process-wide instance: a BuzzInterstitialConfig and a
 * NativeAd list per ad unit id, plus one event listener shared by every ad unit. Callers store
 * values with the setters and read them back by the same id.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzbenefit.interstitial.BuzzInterstitialListener;

import java.util.HashMap;
import java.util.List;

public class BuzzInterstitialDataManager {

    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static BuzzInterstitialDataManager sInstance;

    private HashMap<String, BuzzInterstitialConfig> mConfigs = new HashMap<>();
    private BuzzInterstitialListener eventListener;
    private HashMap<String, List<NativeAd>> nativeAds = new HashMap<>();

    private BuzzInterstitialDataManager() {
    }

    public static BuzzInterstitialDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new BuzzInterstitialDataManager();
        }
        return sInstance;
    }

    public BuzzInterstitialConfig getConfig(String adUnitId) {
        // Returns null for an ad unit id that was never set; a later setConfig with the same id
        // replaces the earlier value, and setNativeAds behaves the same way.
        return mConfigs.get(adUnitId);
    }

    public BuzzInterstitialListener getInterstitialAdEventListener() {
        return eventListener;
    }

    public List<NativeAd> getNativeAds(String adUnitId) {
        return nativeAds.get(adUnitId);
    }

    public void setConfig(String adUnitId, BuzzInterstitialConfig config) {
        mConfigs.put(adUnitId, config);
    }

    public void setInterstitialAdEventListener(BuzzInterstitialListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setNativeAds(String adUnitId, List<NativeAd> nativeAds) {
        this.nativeAds.put(adUnitId, nativeAds);
    }
}
