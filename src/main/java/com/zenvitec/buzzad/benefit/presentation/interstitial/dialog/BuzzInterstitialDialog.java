/*
 * Shows the first native ad cached for a unit id as a full-screen, dialog-style activity, and can
 * link onward to a feed hub. onCreate finds every view, reads the unit id from the launching
 * intent, and fetches ads, config and the host's listener from the singleton data manager. If any
 * of these is missing it finishes at once; otherwise it applies the config, binds the ad either as
 * a priced product (CPS) or as a plain ad, wires the click handlers and listens for outside close
 * requests. onResume refreshes the feed reward text, onPause clears the reward manager, and
 * onDestroy unregisters the close listener and tells the host the ad closed.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeImage;
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi;
import com.zenvitec.buzzad.benefit.core.models.Product;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialCloseEventListener;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialEventManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialToFeedLayout;
import com.zenvitec.buzzad.benefit.presentation.interstitial.R;
import com.zenvitec.buzzad.benefit.presentation.interstitial.bi.BuzzInterstitialEventTracker;
import com.zenvitec.buzzad.benefit.presentation.media.BuzzMediaViewInternal;
import com.zenvitec.buzzad.benefit.presentation.media.CtaViewFrame;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewInternal;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.utils.DeviceUtils;
import com.zenvitec.buzzbenefit.BuzzCtaView;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig;
import com.zenvitec.buzzbenefit.interstitial.BuzzInterstitialListener;
import com.zenvitec.lib.BuzzLog;

import java.util.List;
import java.util.Locale;

public class BuzzInterstitialDialog extends AppCompatActivity {
    /**
     * Intent extra key the launcher must set to the unit id; without it onCreate finishes straight
     * away.
     */
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialog.EXTRA_UNIT_ID";

    private NativeAdViewInternal nativeAdView;
    private BuzzMediaViewInternal mediaView;

    private ViewGroup exceptionLayout;
    private ImageView adIconImage;
    private TextView adTitleText;
    private TextView adDescriptionText;
    private View inquiryButtonInExceptionLayout;

    private ViewGroup cpsLayout;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView discountPercentageText;
    private TextView comparePriceButton;
    private View inquiryButtonInCpsLayout;
    /**
     * Starts true so the inquiry buttons show when no config is found; applyConfig overwrites it,
     * and both visibility helpers read it so showing a layout never brings back a disabled button.
     */
    private boolean inquiryButtonEnabled = true;

    private BuzzCtaView ctaView;
    private LinearLayout linkViewContainer;
    private View closeButton;
    private View backgroundView;

    private @Nullable String unitId;
    private @Nullable String feedUnitId;
    /**
     * Null when the config gives no navigator, in which case the feed link is never shown and its
     * click handler does nothing.
     */
    private @Nullable BuzzAdNavigator buzzAdNavigator;
    /**
     * Fetched lazily by bindBaseRewardText and cleared in onPause, so it stays null until the
     * first onResume with a feed unit id.
     */
    private @Nullable BaseRewardManager rewardManager;

    private BuzzInterstitialEventTracker eventTracker;

    @Nullable
    private BuzzInterstitialListener interstitialListener;

    /**
     * Acts only when a navigator was configured: it records the click, tags the entry point as
     * interstitial with this unit id, then opens the hub with a default-built config.
     */
    private View.OnClickListener createFeedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buzzAdNavigator != null) {
                    trackClickEvent();
                    buzzAdNavigator.setEntryPoint(new EntryPoint(EntryPoint.Type.INTERSTITIAL, unitId));
                    BuzzBenefitHubConfig config = new BuzzBenefitHubConfig.Builder().build();
                    buzzAdNavigator.open(BuzzInterstitialDialog.this, config);
                }
            }
        };
    }

    @Nullable
    private String getFeedUnitId() {
        // Returns null when the SDK has no feed config, which makes onResume skip the reward text.
        UnitConfig feedUnitConfig = BuzzAdBenefitBase.getInstance().config.getFeedConfig();
        if (feedUnitConfig != null) {
            return feedUnitConfig.getUnitId();
        } else {
            return null;
        }
    }

    /**
     * Must run after the views are found in onCreate, because each of the five views it touches
     * gets its listener here.
     */
    private void setClickListeners() {
        linkViewContainer.setOnClickListener(createFeedClickListener());
        // A listener that does nothing still makes the background clickable, so taps on it are
        // consumed instead of closing or reaching anything behind.
        backgroundView.setOnClickListener(createEmptyClickListener());
        closeButton.setOnClickListener(createCloseClickListener());
        inquiryButtonInExceptionLayout.setOnClickListener(createInquiryClickListener());
        inquiryButtonInCpsLayout.setOnClickListener(createInquiryClickListener());
    }

    /**
     * Counts a feed-entry impression; applyConfig calls it only after the feed link has been
     * added, so the count matches links actually shown.
     */
    private void trackShowEvent() {
        BuzzInterstitialEventTracker.EventType eventType = BuzzInterstitialEventTracker.EventType.INTERSTITIAL_SHOW;
        BuzzInterstitialEventTracker.EventName eventName = BuzzInterstitialEventTracker.EventName.FEED_ENTRY;
        eventTracker.trackEvent(eventType, eventName);
    }

    private void trackClickEvent() {
        BuzzInterstitialEventTracker.EventType eventType = BuzzInterstitialEventTracker.EventType.INTERSTITIAL_CLICK;
        BuzzInterstitialEventTracker.EventName eventName = BuzzInterstitialEventTracker.EventName.FEED_ENTRY;
        eventTracker.trackEvent(eventType, eventName);
    }

    @Override
    public void finish() {
        // Also runs when onCreate bails out early, so even that exit has no transition animation.
        super.finish();
        // Disable activity transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzz_interstitial_fragment_interstitial_ad);

        backgroundView = findViewById(R.id.background);
        nativeAdView = findViewById(R.id.buzzNativeAdView);
        mediaView = findViewById(R.id.buzzMediaView);

        CtaViewFrame ctaViewFrame = findViewById(R.id.ctaViewFrame);
        ctaView = ctaViewFrame.getCtaView();

        linkViewContainer = findViewById(R.id.linkViewContainer);
        closeButton = findViewById(R.id.closeButton);

        exceptionLayout = findViewById(R.id.excpsLayout);
        adTitleText = findViewById(R.id.adTitleText);
        adIconImage = findViewById(R.id.adIconImage);
        adDescriptionText = findViewById(R.id.adDescriptionText);
        inquiryButtonInExceptionLayout = findViewById(R.id.inquiryButtonInExcpsLayout);

        cpsLayout = findViewById(R.id.cpsLayout);
        priceText = findViewById(R.id.priceText);
        originalPriceText = findViewById(R.id.originalPriceText);
        discountPercentageText = findViewById(R.id.discountPercentageText);
        comparePriceButton = findViewById(R.id.comparePriceButton);
        inquiryButtonInCpsLayout = findViewById(R.id.inquiryButtonInCpsLayout);

        // Load AdData
        unitId = getUnitIdFromIntent();
        BuzzInterstitialDataManager dataManager = BuzzInterstitialDataManager.getInstance();
        // The listener is read before the missing-data check, so onDestroy still reports
        // onAdClosed to the host even when no ad was ever shown.
        interstitialListener = dataManager.getInterstitialAdEventListener();
        List<NativeAd> nativeAds = dataManager.getNativeAds(unitId);

        // An absent unit id, no ad list or an empty list all end the activity before any tracker,
        // config or listener is set up; the later lifecycle methods cope with those fields being
        // null.
        if (unitId == null || nativeAds == null || nativeAds.isEmpty()) {
            finish();
            return;
        }

        // Set members.
        eventTracker = new BuzzInterstitialEventTracker(unitId);
        feedUnitId = getFeedUnitId();

        // Apply Configuration.
        BuzzInterstitialConfig config = loadConfig(unitId);
        // Must come before bindNativeAd, since the visibility helpers it triggers read
        // inquiryButtonEnabled, which is set here.
        applyConfig(config);

        // Load NativeAd.
        bindNativeAd(nativeAds.get(0));

        // Register Click-Listeners.
        setClickListeners();

        // Register interstitial ad close event listener
        registerCloseListener();
        registerCloseListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close listener field is created at construction, so this call never passes null,
        // even if onCreate finished early.
        unregisterCloseListener();

        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardManager !=  null) {
            // Guarded because the manager is only created on the first onResume that has a feed
            // unit id.
            rewardManager.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title view may be absent from some layout variants, hence the null check along with
        // the feed id check.
        TextView navigationTitle = findViewById(R.id.navigationTitleText);
        if (feedUnitId != null && navigationTitle != null) {
            bindBaseRewardText(feedUnitId, navigationTitle);
        }
    }

    @Nullable
    private String getUnitIdFromIntent() {
        return getIntent().getStringExtra(EXTRA_UNIT_ID);
    }

    @Nullable
    private BuzzInterstitialConfig loadConfig(@Nullable String unitId) {
        return BuzzInterstitialDataManager.getInstance().getConfig(unitId);
    }

    private void applyConfig(@Nullable BuzzInterstitialConfig unitConfig) {
        // With no config, the inquiry buttons keep their layout visibility, the navigator stays
        // null so the feed link stays hidden, and the compare-price colour is left as is.
        if (unitConfig == null) {
            return;
        }

        inquiryButtonEnabled = unitConfig.isInquiryButtonEnabled();
        if (unitConfig.isInquiryButtonEnabled()) {
            inquiryButtonInExceptionLayout.setVisibility(View.VISIBLE);
            inquiryButtonInCpsLayout.setVisibility(View.VISIBLE);
        } else {
            inquiryButtonInExceptionLayout.setVisibility(View.GONE);
            inquiryButtonInCpsLayout.setVisibility(View.GONE);
        }

        buzzAdNavigator = unitConfig.getBuzzAdNavigator();
        if (buzzAdNavigator != null) {
            // The feed link view is built in code and added to the container, which is then made
            // visible; the container's starting visibility comes from the layout.
            BuzzInterstitialToFeedLayout interstitialLayout = new BuzzInterstitialToFeedLayout(getBaseContext());
            interstitialLayout.setBuzzAdTheme(unitConfig.getBuzzAdInterstitialTheme());
            linkViewContainer.addView(interstitialLayout);
            trackShowEvent();
            linkViewContainer.setVisibility(View.VISIBLE);
        }

        // The compare-price link takes the theme's primary colour whether or not it is later
        // shown.
        comparePriceButton.setTextColor(unitConfig.getBuzzAdInterstitialTheme().getColorPrimary());
    }

    private View.OnClickListener createCloseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    private void registerCloseListener() {
        BuzzInterstitialEventManager.registerInterstitialCloseEventListener(closeEventListener);
    }

    private void unregisterCloseListener() {
        BuzzInterstitialEventManager.unregisterInterstitialCloseEventListener(closeEventListener);
    }

    /**
     * Lets other code close this screen through the event manager; the request just ends the
     * activity like the close button does.
     */
    private final BuzzInterstitialCloseEventListener closeEventListener = new BuzzInterstitialCloseEventListener () {
        @Override
        public void onAdCloseRequest() {
            finish();
        }
    };

    private View.OnClickListener createInquiryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the interstitial unit id, not the feed id, to the inquiry page.
                InquiryManager.showInquiryPage(BuzzInterstitialDialog.this, unitId);
            }
        };
    }

    private View.OnClickListener createEmptyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    private void bindBaseRewardText(@Nullable String feedUnitId, TextView rewardTextView) {
        if (rewardManager == null) {
            rewardManager = BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().baseRewardManager();
        }
        // The amount comes back through a callback; anything below 1 shows the plain link text,
        // otherwise the amount fills the format string, e.g. 50 gives the "with base reward" text
        // holding 50.
        rewardManager.getAvailableFeedBaseReward(feedUnitId, rewardAmount -> {
            if (rewardAmount < 1) {
                rewardTextView.setText(R.string.buzz_interstitial_link_to_feed);
            } else {
                String rewardDescription = String.format(Locale.ROOT,
                    getString(R.string.buzz_interstitial_link_to_feed_with_base_reward),
                    rewardAmount);

                rewardTextView.setText(rewardDescription);
            }
        });
    }

    /**
     * Toggles the non-product layout; the inquiry button follows along only while enabled and
     * stays GONE otherwise.
     */
    private void setContentVisibility(int visibility) {
        exceptionLayout.setVisibility(visibility);
        adIconImage.setVisibility(visibility);
        adTitleText.setVisibility(visibility);
        adDescriptionText.setVisibility(visibility);
        inquiryButtonInExceptionLayout.setVisibility(inquiryButtonEnabled ? visibility : View.GONE);
    }

    /**
     * A null ad leaves every view as the layout defined it and binds nothing.
     */
    private void bindNativeAd(@Nullable NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        Ad ad = nativeAd.getAd();
        // Runs first so that in landscape the media container is sized for the creative before
        // binding.
        adjustMediaLayout(ad.getCreative());
        NativeAdViewBinder.Builder nativeAdViewBuilder = new NativeAdViewBinder.Builder(nativeAdView, mediaView);
        if (ad.isCps()) {
            setContentVisibility(View.GONE);
            setCpsVisibility(View.VISIBLE);

            Product product = ad.getProduct();
            if (product != null) {
                // A product with no discounted price shows the full price alone and hides the
                // percentage.
                if (product.getDiscountedPrice() != null) {
                    // The strike-through is set on the original price even on the fallback path,
                    // where that text is then blanked.
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int roundedDiscountPercent = 0;
                    // The percentage is computed only when the discount is below the price.
                    // Example: price 10000 and discounted 7500 give (2500 / 10000) * 100 = 25,
                    // shown as "25%". Price 10000 and discounted 9990 give 0.1, which rounds to 0,
                    // so it falls back to showing the full price only.
                    if (product.getPrice() > product.getDiscountedPrice()) {
                        roundedDiscountPercent = Math.round(((product.getPrice() - product.getDiscountedPrice().floatValue()) / (float) product.getPrice()) * 100f);
                    }
                    if (roundedDiscountPercent > 0) {
                        priceText.setText(formatPrice(product.getDiscountedPrice().longValue()));
                        originalPriceText.setText(formatPrice(product.getPrice()));
                        String discountPercentage = String.format(Locale.ROOT, "%d%%", roundedDiscountPercent);
                        discountPercentageText.setText(discountPercentage);
                        discountPercentageText.setVisibility(View.VISIBLE);
                    } else {
                        priceText.setText(formatPrice(product.getPrice()));
                        originalPriceText.setText("");
                        discountPercentageText.setVisibility(View.GONE);
                    }
                } else {
                    priceText.setText(formatPrice(product.getPrice()));
                    originalPriceText.setText("");
                    discountPercentageText.setVisibility(View.GONE);
                }

                // The link shows only for a non-empty price-check URL; an empty one hides it.
                if (!TextUtils.isEmpty(product.getPriceCheckUrl())) {
                    comparePriceButton.setVisibility(View.VISIBLE);
                    comparePriceButton.setPaintFlags(comparePriceButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    comparePriceButton.setOnClickListener(v -> {
                        // Opened in a new task; if no app can handle the URL, the error is logged
                        // and a short browser-error toast is shown instead of crashing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getPriceCheckUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            BuzzLog.e("InterstitialAdDialog", "comparePriceButton.setOnClickListener", exception);
                            Toast.makeText(this, getString(com.zenvitec.buzzad.browser.R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    comparePriceButton.setVisibility(View.GONE);
                }
            }

            // Only the CTA and the price texts are registered as clickable; the compare-price link
            // keeps its own handler.
            nativeAdViewBuilder.ctaView(ctaView)
                    .addClickableView(originalPriceText)
                    .addClickableView(priceText)
                    .addClickableView(discountPercentageText);

            // The product description view takes clicks only in landscape, and only if that layout
            // variant has it.
            if (!DeviceUtils.isScreenOrientationPortrait(getResources())) {
                View cpsDescription = findViewById(R.id.cpsDescription);
                if (cpsDescription != null) {
                    nativeAdViewBuilder.addClickableView(cpsDescription);
                }
            }
        } else {
            setContentVisibility(View.VISIBLE);
            setCpsVisibility(View.GONE);
            // Regular ads bind title, description, icon and CTA through the binder, with the
            // product layout hidden.
            nativeAdViewBuilder.titleTextView(adTitleText)
                    .descriptionTextView(adDescriptionText)
                    .iconImageView(adIconImage)
                    .ctaView(ctaView);
        }

        // Binding happens last, after all clickable views and text views have been added to the
        // builder.
        nativeAdViewBuilder.build().bind(nativeAd);
    }

    private void setCpsVisibility(int visibility) {
        cpsLayout.setVisibility(visibility);
        // Same rule as setContentVisibility: the inquiry button in the product layout only mirrors
        // the layout while enabled.
        inquiryButtonInCpsLayout.setVisibility(inquiryButtonEnabled ? visibility : View.GONE);
    }

    private String formatPrice(long price) {
        // The unit string is formatted with the device locale, unlike the percentage, which uses
        // Locale.ROOT.
        return String.format(Locale.getDefault(), getString(com.zenvitec.buzzad.benefit.presentation.interstitial.R.string.buzz_interstitial_cps_unit), price);
    }

    private void adjustMediaLayout(Creative creative) {
        // Runs in landscape only; portrait keeps the layout's own sizing.
        if (creative == null || nativeAdView == null) {
            return;
        }
        if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
            return;
        }

        ViewGroup layout = nativeAdView.findViewById(R.id.media_view_container_wrapper);
        if (layout == null) {
            return;
        }

        // The cast assumes the wrapper's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        // Image creatives and vertical-template video count as vertical. They wrap their width and
        // stretch their height to the constraints; every other creative stretches its width and
        // wraps its height.
        boolean isVertical = creative instanceof CreativeImage;
        isVertical |= ((creative instanceof CreativeVideoSdkCovi) && CreativeVideoSdkCovi.TemplateType.VERTICAL.equals(((CreativeVideoSdkCovi) creative).getTemplateType()));
        if (isVertical) {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        } else {
            param.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layout.setLayoutParams(param);
    }
}
