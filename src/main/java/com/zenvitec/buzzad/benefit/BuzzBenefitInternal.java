/*
 * Entry point of the benefit SDK, held as a process-wide singleton. init() runs once under a lock
 * and does the following in order: adjusts the config for the pop module, toggles the pop restart
 * receiver, builds the DI component and publishes its provider, creates and injects the singleton,
 * initializes BI and the base SDK, attaches the banner age verifier and registers a one-shot
 * session-ready receiver. When that receiver fires, the remote configs, web theme settings and
 * banner keys are fetched in the background. The static accessors log an error and return null
 * until init() has run.
 */
package com.zenvitec.buzzad.benefit;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.AppResumeBiEventCallbacks;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.GeneralEventTracker;
import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerFamiliesAgeVerifier;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListenerInternal;
import com.zenvitec.buzzad.benefit.core.models.UserPreferencesInternal;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.buzzad.benefit.interactor.PopInteractor;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;
import com.zenvitec.buzzad.benefit.pop.restart.RestartReceiver;
import com.zenvitec.buzzad.benefit.presentation.LauncherInternal;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzbenefit.PrivacyPolicyManager;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.lib.BuzzLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import javax.inject.Inject;

public class BuzzBenefitInternal {
    private static final String TAG = "BuzzBenefit";

    @NonNull
    public final BuzzAdBenefitProvider buzzAdBenefitProvider;

    /**
     * The config after withPopConfig has adjusted it, not necessarily the object the caller passed
     * to init().
     */
    private final BuzzBenefitConfig config;

    @Inject
    PrivacyPolicyManager privacyPolicyManager;

    @Inject
    BuzzAdBenefitRemoteConfigService remoteConfigService;

    /**
     * Not injected; init() assigns it from the component after injection.
     */
    IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    /**
     * Volatile, so isInitialized() and getInstance(), which read it without the lock, see the
     * value written inside synchronized init().
     */
    volatile static BuzzBenefitInternal instance;

    /**
     * Returns the current SDK version.
     *
     * @return The current SDK version, represented by a string.
     */
    public static String getSdkVersion() {
        return "6.0.0";
    }

    /**
     * Initializes the SDK with the provided application context and SDK configuration.
     * This method must be called before using any other SDK methods.
     *
     * @param context    The application context.
     * @param sdkConfig  The SDK configuration data object.
     * @return The initialized {@link BuzzBenefitInternal} instance.
     */
    public synchronized static BuzzBenefitInternal init(Context context, BuzzBenefitConfig sdkConfig) {
        // Later calls skip all setup and return the first instance; the context and config they
        // pass are ignored.
        if (instance == null) {
            BuzzLog.setEnabled(false);
            BuzzLog.d("BuzzBenefit", "BuzzBenefit:init()");

            // The config is rewritten before anything reads it, so the receiver toggle, the
            // component and the stored config all see the same pop settings.
            sdkConfig = withPopConfig(context, sdkConfig);
            updatePopRestartReceiver(context.getApplicationContext(), sdkConfig);

            BuzzAdBenefitProvider buzzAdBenefitProvider = new BuzzAdBenefitProvider();
            BuzzAdBenefitComponent benefitComponent = buzzAdBenefitProvider.createBuzzAdBenefitComponent(context.getApplicationContext(), sdkConfig);
            // Publishes the provider in the shared Injection map under this key.
            Injection.INSTANCE.getProviderMap().put("BuzzAdBenefit", buzzAdBenefitProvider);
            PopInteractor.initPopProvider(buzzAdBenefitProvider);

            // The instance must exist before inject() fills its privacyPolicyManager and
            // remoteConfigService fields; the session-ready fetches later depend on
            // remoteConfigService.
            BuzzBenefitInternal.instance = new BuzzBenefitInternal(context.getApplicationContext(), sdkConfig, buzzAdBenefitProvider);
            benefitComponent.inject(BuzzBenefitInternal.instance);

            // BI and the base SDK are both initialized from one base component, so they share its
            // bindings.
            BuzzAdBenefitBaseComponent buzzAdBenefitBaseComponent = benefitComponent.getBuzzAdBenefitBaseComponent();
            BenefitBI.init(context, sdkConfig.getAppId(), buzzAdBenefitBaseComponent);
            BuzzAdBenefitBase.init(buzzAdBenefitBaseComponent);
            sdkConfig.invokeOnInitialized(context);

            instance.isRestrictedByFamiliesPolicyUseCase = benefitComponent.getIsRestrictedByFamiliesPolicyUseCase();

            if (BuzzAdBenefitBase.getInstance().getBuzzBanner().isIntegrated()) {
                // The verifier reuses the families-policy use case assigned just above, so this
                // step must stay after that assignment.
                BuzzAdBenefitBase.getInstance().getBuzzBanner().setBuzzBannerAgeVerifier(new BuzzBannerFamiliesAgeVerifier(instance.isRestrictedByFamiliesPolicyUseCase));
            }

            // Needs the injected component for getContext(), so it runs after injection and base
            // init.
            instance.registerInitialSessionReceiver();
            GeneralEventTracker.INSTANCE.trackEventTypeInitSdkNameAppOpen();

            // The cast assumes the application context is the Application object; the callbacks
            // then stay registered for the life of the process.
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new AppResumeBiEventCallbacks());
        }
        return BuzzBenefitInternal.instance;
    }

    /**
     * @return true if the initialize method of the buzz benefit sdk was called before.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Returns the BuzzBenefit instance.
     *
     * @return The BuzzBenefit instance.
     */
    @Nullable
    public static BuzzBenefitInternal getInstance() {
        return instance;
    }

    /**
     * Returns the UserPreferences instance.
     *
     * @return The UserPreferences instance.
     */
    public static UserPreferencesInternal getUserPreferences() {
        // Logs and returns null before init(); afterwards it reads the preferences from the core
        // held by BuzzAdBenefitBase.
        if (BuzzBenefitInternal.getInstance() == null) {
            BuzzLog.e(TAG, "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        BuzzAdBenefitCore core = BuzzBenefitInternal.getInstance().getCore();
        return core.getUserPreferences();
    }

    /**
     * Returns the UserProfile instance.
     *
     * @return The UserProfile instance.
     */
    public static UserProfileInternal getUserProfile() {
        if (BuzzBenefitInternal.getInstance() == null) {
            BuzzLog.e(TAG, "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        BuzzAdBenefitCore core = BuzzBenefitInternal.getInstance().getCore();
        return core.getUserProfile();
    }

    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        if (BuzzBenefitInternal.getInstance() == null) {
            BuzzLog.e(TAG, "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        return BuzzBenefitInternal.getInstance().privacyPolicyManager;
    }

    /**
     * Update the user profile and session.
     *
     * @param userProfile A model object containing user profile data.
     * @param listener    A listener for updating the session result.
     */
    public static void updateUserProfileAndSession(UserProfileInternal userProfile, final SessionReadyListenerInternal listener) {
        // Unlike the accessors around it, this does not check instance; it goes straight to
        // BuzzAdBenefitBase.
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        core.updateUserProfileAndSession(userProfile, listener);
    }

    public static BaseRewardManager getBaseRewardManager() {
        if (BuzzBenefitInternal.getInstance() == null) {
            BuzzLog.e(TAG, "BuzzBenefit is not initialized. Check `BuzzBenefit.init` method.");
            return null;
        }
        // Reads the reward manager from the component that init() created through the provider.
        return BuzzBenefitInternal.getInstance().buzzAdBenefitProvider.buzzAdBenefitComponent.getBaseRewardManager();
    }

    private static void updatePopRestartReceiver(Context context, BuzzBenefitConfig sdkConfig) {
        // Does nothing when the pop module is absent. Otherwise the receiver's enabled state
        // follows whether the config carries a pop config.
        if (PopInteractor.isPopIntegrated()) {
            if (PopInteractor.hasPopConfig(sdkConfig)) {
                enableComponent(context, RestartReceiver.class);
            } else {
                disableComponent(context, RestartReceiver.class);
            }
        }
    }

    private static void enableComponent(Context context, Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        // The component state set through PackageManager persists across app restarts.
        // DONT_KILL_APP keeps the running process alive while the change is applied.
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private static void disableComponent(Context context, Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    BuzzBenefitInternal(Context context, BuzzBenefitConfig config,
                        BuzzAdBenefitProvider buzzAdBenefitProvider) {
        this.buzzAdBenefitProvider = buzzAdBenefitProvider;
        this.config = config;
    }

    private void registerInitialSessionReceiver() {
        // One-shot: the first session-ready broadcast triggers onSessionReady and then removes
        // this receiver, so later broadcasts do not repeat the fetches.
        BroadcastReceiver initialSessionReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSessionReady(context);
                unregisterSessionReadyBroadcastReceiver(this);
            }
        };

        registerSessionReadyBroadcastReceiver(getContext(), initialSessionReadyReceiver);
    }

    public static void registerSessionChangedBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        SessionEventBroadcastManager.registerSessionChangedBroadcastReceiver(context, broadcastReceiver);
    }

    public static void registerSessionReadyBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        // Passes the current user profile along with the receiver. Before init() that profile is
        // null, as getUserProfile() shows.
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, broadcastReceiver, BuzzBenefitInternal.getUserProfile());
    }

    public static void unregisterSessionChangedBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        SessionEventBroadcastManager.unregisterSessionChangedBroadcastReceiver(broadcastReceiver);
    }

    @Deprecated
    public static void unregisterSessionReadyBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        // The context argument is ignored; this simply forwards to the single-argument overload.
        unregisterSessionReadyBroadcastReceiver(broadcastReceiver);
    }

    public static void unregisterSessionReadyBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(broadcastReceiver);
    }

    private Context getContext() {
        return buzzAdBenefitProvider.buzzAdBenefitComponent.getContext();
    }

    public BuzzBenefitConfig getConfig() {
        return config;
    }

    public BuzzAdBenefitCore getCore() {
        return BuzzAdBenefitBase.getInstance().core;
    }

    public LauncherInternal getLauncher() {
        return BuzzAdBenefitBase.getInstance().getLauncher();
    }

    public void showInquiryPage(@NonNull Context context, @NonNull String unitId) {
        InquiryManager.showInquiryPage(context, unitId);
    }

    private static BuzzBenefitConfig withPopConfig(Context context, BuzzBenefitConfig buzzBenefitConfig) {
        // A fresh config is always built from a copy of the input, even when nothing changes.
        BuzzBenefitConfig.Builder builder = new BuzzBenefitConfig.Builder(buzzBenefitConfig);
        if (PopInteractor.isPopIntegrated()) {
            PopConfigInternal popConfig = buzzBenefitConfig.getUnitConfig(PopConfigInternal.class);
            if (popConfig != null) {
                // The pop config is replaced only when its unit id is empty. For example, a pop
                // config with unit id "" is swapped for copyOf(popConfig, context), while one with
                // a non-empty id is kept as is.
                if (popConfig.getUnitId().isEmpty()) {
                    PopConfigInternal newPopConfig = PopConfigInternal.Companion.copyOf(popConfig, context);
                    builder.setPopConfig(newPopConfig);
                }
            }
        }
        return builder.build();
    }

    /***
     * Session ready 이후 호출되어야 하는 메소드들을 호출합니다.
     */
    private void onSessionReady(Context context) {
        // Each call subscribes its own background chain, so the four requests run independently;
        // one failing does not stop the others.
        fetchRemoteConfigs();
        fetchWebThemeMode();
        fetchWebThemeColor();
        initBannerFromAppKeys(context);
    }

    /**
     * 버즈베네핏 서버에서 원격 컨피그를 가져옵니다.
     */
    @SuppressLint("CheckResult")
    private void fetchRemoteConfigs() {
        final String LOG_ID = "BuzzBenefit";
        // Runs on the io scheduler and reports on the main thread. The returned disposable is
        // discarded, which is why CheckResult is suppressed, and the outcome is only logged.
        remoteConfigService.fetchRemoteConfigs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            BuzzLog.d(LOG_ID, "fetchRemoteConfigs onSuccess");
                        },
                        e -> {
                            BuzzLog.e(LOG_ID, "fetchRemoteConfigs onError: " + Objects.requireNonNull(e.getMessage()));
                        }
                );
    }

    @SuppressLint("CheckResult")
    private void fetchWebThemeMode() {
        final String LOG_ID = "BuzzBenefit";
        remoteConfigService.fetchBuzzBenefitWebThemeMode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            BuzzLog.d(LOG_ID, "fetchBuzzBenefitWebThemeMode onSuccess");
                        },
                        e -> {
                            BuzzLog.e(LOG_ID, "fetchBuzzBenefitWebThemeMode onError: " + Objects.requireNonNull(e.getMessage()));
                        }
                );
    }

    @SuppressLint("CheckResult")
    private void fetchWebThemeColor() {
        final String LOG_ID = "BuzzBenefit";
        remoteConfigService.fetchBuzzBenefitWebThemeColor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            BuzzLog.d(LOG_ID, "fetchBuzzBenefitWebThemeColor onSuccess");
                        },
                        e -> {
                            BuzzLog.e(LOG_ID, "fetchBuzzBenefitWebThemeColor onError: " + Objects.requireNonNull(e.getMessage()));
                        }
                );
    }

    @SuppressLint("CheckResult")
    private void initBannerFromAppKeys(Context context) {
        // Emits a pair holding the app key and the secret key; the results are delivered on the
        // main thread.
        remoteConfigService.getBannerAppKeyToSecret()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appKeyToSecretKey -> {
                    String appKey = appKeyToSecretKey.getFirst();
                    String secretKey = appKeyToSecretKey.getSecond();
                    // The banner is initialized only when both keys are non-empty. For example,
                    // ("", "s") or ("a", "") skip init, while ("a", "s") calls it.
                    if (!appKey.isEmpty() && !secretKey.isEmpty()) {
                        BuzzAdBenefitBase.getInstance().getBuzzBanner()
                                .init(appKey, secretKey, context);
                    }
                }, e -> BuzzLog.e(TAG, Objects.requireNonNull(e.getMessage())));
    }
}
