/*
 * Shows the interstitial ads of one unit as a bottom-sheet activity, with the ads in a
 * horizontally paging list. onCreate reads the unit id from the intent, then gets the ads, config
 * and listener from the BuzzInterstitialDataManager singleton and builds the pager. In portrait,
 * each page binds its whole ad, including prices, the inquiry button and the feed link. In
 * landscape, a page binds only its media, and the shared sheet below is rebound to whichever page
 * the snap lands on. Closing goes through finish(), whether from a background tap or a close
 * request from BuzzInterstitialEventManager, and onDestroy tells the ad listener the ad was
 * closed.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.sheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Product;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialCloseEventListener;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialEventManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialToFeedLayout;
import com.zenvitec.buzzad.benefit.presentation.interstitial.R;
import com.zenvitec.buzzad.benefit.presentation.interstitial.ScaleLinearLayoutManager;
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

public class BuzzInterstitialBottomSheet extends AppCompatActivity {
    /**
     * Intent extra key for the unit id. onCreate finishes the activity at once when this extra is
     * missing, so callers must always set it.
     */
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.InterstitialAdBottomSheet.EXTRA_UNIT_ID";

    /**
     * Kept in a field so that the same instance is both registered in onCreate and unregistered in
     * onDestroy. A close request from elsewhere ends this activity.
     */
    private final BuzzInterstitialCloseEventListener closeEventListener = new BuzzInterstitialCloseEventListener() {

        @Override
        public void onAdCloseRequest() {
            finish();
        }
    };

    private ViewGroup backgroundLayout;
    private ViewGroup sheetLayout;
    private RecyclerView recyclerView;
    private String unitId;
    private String feedUnitId;
    private BuzzInterstitialEventTracker eventTracker;
    private BuzzInterstitialConfig config;
    private BuzzInterstitialListener adEventListener;
    /**
     * Last page the snap settled on in landscape. It starts at NO_POSITION (-1), so the first
     * snap, at page 0, always differs from it and binds the sheet.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * Fetched lazily by updateLinkText. It stays null while no feed link text has been requested,
     * in which case onPause has nothing to clear.
     */
    private BaseRewardManager rewardManager;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish() removes the exit animation. Every close path in this
        // class calls finish(), so none of them animates.
        overridePendingTransition(0, 0);
    }


    private String readUnitIdExtra() {
        return getIntent().getStringExtra(EXTRA_UNIT_ID);
    }

    private void setBackgroundClickListener() {
        backgroundLayout.setOnClickListener(createBackgroundClickListener());
    }

    private void setUpAdPager() {
        List<NativeAd> nativeAds = BuzzInterstitialDataManager.getInstance().getNativeAds(unitId);

        // Only a null list ends the activity here. An empty list still builds an empty pager.
        if (nativeAds == null) {
            finish();
            return;
        }

        ListAdapter<NativeAd, RecyclerView.ViewHolder> adapter = createPagerAdapter();
        recyclerView.setAdapter(adapter);
        // The snap helper makes each fling stop on exactly one page, and landscape also uses it to
        // find the current page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter.submitList(nativeAds);

        if (DeviceUtils.isScreenOrientationPortrait(getResources())) { //세로 모드일 때 설정
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL,false);
            recyclerView.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), RecyclerView.HORIZONTAL) {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Leaves no divider gap after the last page. With 3 ads, pages 0 and 1 get the
                    // divider width as their offset and page 2 gets an empty rect.
                    int adapterPosition = parent.getChildAdapterPosition(view);
                    int itemCount = state.getItemCount();

                    if (adapterPosition == itemCount - 1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };

            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.buzz_interstitial_view_bottom_sheet_divider));

            recyclerView.addItemDecoration(dividerItemDecoration);
        } else { //가로모드 설정
            // Landscape uses the scale layout manager with no divider. Each change of scroll state
            // checks whether the snapped page has changed.
            LinearLayoutManager layoutManager = new ScaleLinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                    super.onScrollStateChanged(recyclerView, newState);
                    onSnapPositionChanged(snapHelper, layoutManager, adapter);
                }
            });

            // This one-pixel scroll starts a scroll-state change, so the listener runs once and
            // binds the first snapped page into the sheet before the user swipes.
            recyclerView.smoothScrollBy(1, 0);

        }

    }

    private String formatPrice(long price) {
        // The price goes into the unit format resource as a long, formatted in the default locale.
        return String.format(Locale.getDefault(), getString(R.string.buzz_interstitial_cps_unit), price);
    }

    private void setupInquiryButton(View sheetInquiryButton, String unitId) {
        // The button is shown and wired only when the config enables it. A tap opens the inquiry
        // page for the given unit id.
        if (config.isInquiryButtonEnabled()) {
            sheetInquiryButton.setOnClickListener(v -> {
                InquiryManager.showInquiryPage(sheetInquiryButton.getContext(), unitId);
            });
            sheetInquiryButton.setVisibility(View.VISIBLE);
        } else sheetInquiryButton.setVisibility(View.GONE);
    }

    private void setupFeedLink(ViewGroup linkViewContainer, final NativeAd nativeAd) {
        BuzzAdNavigator buzzAdNavigator = config.getBuzzAdNavigator();

        // Without a navigator the link area is hidden. With one, the container's old content is
        // replaced by a fresh to-feed layout on every bind, and a show event is logged each time:
        // once per page bind in portrait, once per new snap in landscape.
        if (buzzAdNavigator != null) {
            BuzzInterstitialToFeedLayout toFeedLayout = new BuzzInterstitialToFeedLayout(linkViewContainer.getContext());
            toFeedLayout.setBuzzAdTheme(config.getBuzzAdInterstitialTheme());
            linkViewContainer.removeAllViews();
            linkViewContainer.addView(toFeedLayout);
            trackShowEvent();
            linkViewContainer.setOnClickListener(createFeedLinkClickListener(buzzAdNavigator, nativeAd));
            linkViewContainer.setVisibility(View.VISIBLE);
            TextView navigationTitleText = toFeedLayout.findViewById(R.id.navigationTitleText);
            // The title is filled in asynchronously from the available feed reward.
            updateLinkText(navigationTitleText);
        } else {
            linkViewContainer.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createFeedLinkClickListener(BuzzAdNavigator buzzAdNavigator, NativeAd nativeAd) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click, marks the ad's unit as the interstitial entry point, and then
                // opens the navigator with a default hub config.
                if (buzzAdNavigator != null) {
                    trackClickEvent();

                    buzzAdNavigator.setEntryPoint(new EntryPoint(EntryPoint.Type.INTERSTITIAL, nativeAd.getUnitId()));
                    BuzzBenefitHubConfig config = new BuzzBenefitHubConfig.Builder().build();

                    buzzAdNavigator.open(v.getContext(), config);
                }
            }
        };
    }

    private void updateLinkText(TextView navigationTitleText) {
        // Nothing is updated when no feed unit is configured, or when the title view isn't in the
        // hierarchy.
        if (feedUnitId == null){ return;}
        if (navigationTitleText == null) {
            return;
        }
        if (rewardManager == null) {
            rewardManager = BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().baseRewardManager();
        }
        // A reward below 1 shows the plain link text. A reward of 50, for example, fills 50 into
        // the with-reward format, formatted with Locale.ROOT so the digits don't depend on the
        // device locale.
        rewardManager.getAvailableFeedBaseReward(feedUnitId, baseReward -> {
            if (baseReward < 1) {
                navigationTitleText.setText(R.string.buzz_interstitial_link_to_feed);
            } else {
                navigationTitleText.setText(String.format(Locale.ROOT, getString(R.string.buzz_interstitial_link_to_feed_with_base_reward), baseReward));
            }
        });
    }

    /**
     * Landscape sheet binding. The media view comes from the snapped page, while the text, CTA,
     * price and link views are looked up in the shared sheet or through the activity, so each new
     * snap overwrites them.
     */
    private void bindSheetAd(NativeAd nativeAd, NativeAdViewInternal itemView) {
        itemView.getContext();

        //View 가져오기
        BuzzMediaViewInternal mediaView = itemView.findViewById(R.id.ad_media_view);
        TextView descriptionLabel = sheetLayout.findViewById(R.id.ad_description_text);
        TextView titleLabel = sheetLayout.findViewById(R.id.ad_title_text);
        ImageView iconImage = sheetLayout.findViewById(R.id.ad_icon_image);
        View sheetInquiryButton = sheetLayout.findViewById(R.id.interstitial_ad_inquiry_button);
        ViewGroup linkViewContainer = sheetLayout.findViewById(R.id.linkViewContainer);
        CtaViewFrame ctaViewFrame = sheetLayout.findViewById(R.id.ctaViewFrame);
        BuzzCtaView concreteCtaView = ctaViewFrame.getCtaView();
        ViewGroup cpsLayout = findViewById(R.id.cpsLayout);
        TextView discountedPriceLabel = findViewById(R.id.discountedPriceText);
        TextView originalPriceLabel = findViewById(R.id.originalPriceText);
        TextView discountPercentageLabel = findViewById(R.id.discountPercentageText);
        TextView comparePriceLabel = findViewById(R.id.comparePriceButton);
        TextView cpsDescription = findViewById(R.id.cpsDescription);

        //NativeAdViewBinder 설정
        NativeAdViewBinder.Builder binder = new NativeAdViewBinder.Builder(itemView, mediaView)
                .ctaView(concreteCtaView);
        Ad ad = nativeAd.getAd();

        //cps or non-cps 분류
        if (ad.isCps()) {
            titleLabel.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            descriptionLabel.setVisibility(View.GONE);
            cpsLayout.setVisibility(View.VISIBLE);

            bindPriceViews(ad, originalPriceLabel, discountedPriceLabel, discountPercentageLabel, comparePriceLabel);

            binder
                    .addClickableView(originalPriceLabel)
                    .addClickableView(discountedPriceLabel)
                    .addClickableView(discountPercentageLabel)
                    .addClickableView(cpsDescription);
        } else {
            titleLabel.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            descriptionLabel.setVisibility(View.VISIBLE);
            cpsLayout.setVisibility(View.GONE);

            binder
                    .descriptionTextView(descriptionLabel)
                    .titleTextView(titleLabel)
                    .iconImageView(iconImage);
        }

        //NativeAd 바인딩
        binder.build().bind(nativeAd);

        setupInquiryButton(sheetInquiryButton, nativeAd.getUnitId());
        setupFeedLink(linkViewContainer, nativeAd);

        // Redraws the shared sheet, which the binding above changed in place.
        sheetLayout.invalidate();
    }

    /**
     * Leaves all the price views as they are when the ad has no product.
     */
    private void bindPriceViews(Ad ad, TextView originalPriceLabel, TextView discountedPriceLabel, TextView discountPercentageLabel, TextView comparePriceLabel) {

        Product cpsProduct = ad.getProduct();
        boolean isDiscount = false;
        int percentage = 0;
        String priceCheckUrl = null;
        if (cpsProduct != null) {
            if (cpsProduct.getDiscountedPrice() != null) {
                // The strike-through is added as soon as a discounted price exists. When there is
                // no real discount, the original label is later emptied, so nothing struck out
                // shows.
                originalPriceLabel.setPaintFlags(originalPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                if (cpsProduct.getPrice() > cpsProduct.getDiscountedPrice()) {
                    isDiscount = true;
                    // For example, a price of 20000 discounted to 15000 gives (20000 - 15000) /
                    // 20000 * 100 = 25, shown as "25%". A price of 10000 discounted to 9990 rounds
                    // to 0, so it takes the no-discount branch and shows only 10000.
                    percentage = Math.round((cpsProduct.getPrice() - cpsProduct.getDiscountedPrice().floatValue()) / cpsProduct.getPrice() * 100.0F);
                }
            }

            if (isDiscount && percentage > 0) {
                discountedPriceLabel.setText(formatPrice(cpsProduct.getDiscountedPrice().longValue()));
                originalPriceLabel.setText(formatPrice((long) cpsProduct.getPrice()));
                discountPercentageLabel.setText(String.format(Locale.ROOT, "%d%%", percentage));
                discountPercentageLabel.setVisibility(View.VISIBLE);
            } else {
                discountedPriceLabel.setText(formatPrice((long) cpsProduct.getPrice()));
                originalPriceLabel.setText("");
                discountPercentageLabel.setVisibility(View.GONE);
            }


            priceCheckUrl = cpsProduct.getPriceCheckUrl();
            // A non-empty URL shows an underlined compare link in the theme's primary color.
            // Otherwise the link is hidden.
            if (!TextUtils.isEmpty(priceCheckUrl)) {
                comparePriceLabel.setVisibility(View.VISIBLE);
                comparePriceLabel.setTextColor(config.getBuzzAdInterstitialTheme().getColorPrimary());
                comparePriceLabel.setPaintFlags(comparePriceLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Copied because priceCheckUrl is reassigned, and the lambda can only capture an
                // effectively final variable.
                String finalPriceCheckUrl = priceCheckUrl;
                comparePriceLabel.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalPriceCheckUrl));
                    // NEW_TASK is added to the view intent. When no app can handle it, the failure
                    // is logged and a browser-error toast is shown instead of a crash.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        BuzzLog.e("InterstitialAdBottomSheet", "updateCpsLayout", e);
                        Toast.makeText(this, getString(com.zenvitec.buzzad.browser.R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                comparePriceLabel.setVisibility(View.GONE);
            }
        }
    }


    private void trackShowEvent() {
        // Both feed-entry events are logged under the interstitial unit id that the tracker was
        // created with in onCreate.
        eventTracker.trackEvent(BuzzInterstitialEventTracker.EventType.INTERSTITIAL_SHOW, BuzzInterstitialEventTracker.EventName.FEED_ENTRY);
    }

    private void trackClickEvent() {
        eventTracker.trackEvent(BuzzInterstitialEventTracker.EventType.INTERSTITIAL_CLICK, BuzzInterstitialEventTracker.EventName.FEED_ENTRY);
    }

    private void registerCloseListener() {
        BuzzInterstitialEventManager.registerInterstitialCloseEventListener(closeEventListener);
    }

    private void unregisterCloseListener() {
        BuzzInterstitialEventManager.unregisterInterstitialCloseEventListener(closeEventListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.buzz_interstitial_view_pager_ads);

        this.unitId = readUnitIdExtra();
        // Checked before any setup, so a missing extra ends the activity without registering the
        // close listener or building the pager.
        if (this.unitId == null) {
            finish();
            return;
        }

        backgroundLayout = findViewById(R.id.bottom_sheet_background_layout);
        sheetLayout = findViewById(R.id.bottom_sheet_layout);
        recyclerView = findViewById(R.id.recyclerView);
        adEventListener = BuzzInterstitialDataManager.getInstance().getInterstitialAdEventListener();
        eventTracker = new BuzzInterstitialEventTracker(unitId);
        feedUnitId = getFeedUnitId();
        // The tracker and config are set before setUpAdPager because page and sheet binding read
        // both of them.
        config = BuzzInterstitialDataManager.getInstance().getConfig(unitId);

        setBackgroundClickListener();
        setUpAdPager();

        // Registered last, after setUpAdPager. If the pager finished the activity for lack of ads,
        // onDestroy still unregisters the listener.
        registerCloseListener();
    }

    @Nullable
    private String getFeedUnitId() {
        // Returns null when there is no feed config, and then updateLinkText never changes the
        // link title.
        UnitConfig feedConfig = BuzzAdBenefitBase.getInstance().config.getFeedConfig();
        if (feedConfig != null) {
            return feedConfig.getUnitId();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs whatever way the activity ended, so the listener gets one onAdClosed for each
        // destroyed instance.
        unregisterCloseListener();
        if (adEventListener != null) {
            adEventListener.onAdClosed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which requests the reward text again through updateLinkText.
        if (rewardManager != null) {
            rewardManager.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the link title when the user returns, for example from the feed. Looking it up
        // through the activity finds the first navigationTitleText in the view hierarchy.
        updateLinkText(findViewById(R.id.navigationTitleText));
    }

    private View.OnClickListener createBackgroundClickListener() {
        // A tap on the dimmed background closes the sheet.
        View.OnClickListener backgroundClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        return backgroundClickListener;
    }

    private ListAdapter<NativeAd, RecyclerView.ViewHolder> createPagerAdapter() {
        // Items are the same only when they are the same NativeAd instance. Contents are equal
        // when their ads have the same id.
        return new ListAdapter<NativeAd, RecyclerView.ViewHolder>(new DiffUtil.ItemCallback<NativeAd>() {

            public boolean areContentsTheSame(NativeAd nativeAd, NativeAd nativeAd1) {
                return nativeAd.getAd().getId() == nativeAd1.getAd().getId();
            }

            public boolean areItemsTheSame(NativeAd nativeAd, NativeAd nativeAd1) {
                return nativeAd == nativeAd1;
            }
        }) {

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final NativeAd nativeAd = getItem(position);
                NativeAdViewInternal adView = (NativeAdViewInternal) holder.itemView;
                // The layout is chosen by the orientation at bind time, matching the branch that
                // setUpAdPager took.
                if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
                    bindPortraitAd(nativeAd, adView);
                } else {
                    bindLandscapeAd(nativeAd, adView);
                }
                adView.invalidate();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.buzz_interstitial_view_interstitial_ad_pager_item, parent, false);
                // ViewHolder is abstract, hence the empty anonymous subclass. onBindViewHolder
                // casts the item root, so the item layout's root must be a NativeAdViewInternal.
                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
                };
                return viewHolder;
            }
        };
    }

    /**
     * In landscape a page shows only its media. Title, price, CTA and links go into the sheet
     * through bindSheetAd.
     */
    private void bindLandscapeAd(NativeAd nativeAd, NativeAdViewInternal adView) {
        BuzzMediaViewInternal mediaView = adView.findViewById(R.id.ad_media_view);

        NativeAdViewBinder.Builder binderBuilder = new NativeAdViewBinder.Builder(adView, mediaView);

        binderBuilder.build().bind(nativeAd);
    }

    private void onSnapPositionChanged(PagerSnapHelper pagerSnapHelper, RecyclerView.LayoutManager layoutManager, ListAdapter<NativeAd, RecyclerView.ViewHolder> adapter) {
        // findSnapView returns null when there is no child to snap to, for example while the list
        // is empty.
        View snapView = pagerSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }

        int position = layoutManager.getPosition(snapView);
        // Comparing with the last position keeps repeated state changes on the same page from
        // rebinding the sheet. A swipe from page 0 to page 1 moves currentPosition from 0 to 1 and
        // binds ad 1 once.
        if (currentPosition != position) {
            currentPosition = position;
            NativeAd nativeAd = adapter.getCurrentList().get(position);
            bindSheetAd(nativeAd, (NativeAdViewInternal) snapView);
        }
    }

    /**
     * Portrait binding. All views are looked up inside the page itself, so each page carries its
     * own text, prices, inquiry button and feed link.
     */
    private void bindPortraitAd(NativeAd nativeAd, NativeAdViewInternal adView) {
        adView.getContext();

        //View 가져오기
        BuzzMediaViewInternal mediaView = adView.findViewById(R.id.ad_media_view);
        TextView descriptionLabel = adView.findViewById(R.id.ad_description_text);
        CtaViewFrame ctaViewFrame = adView.findViewById(R.id.ctaViewFrame);
        BuzzCtaView concreteCtaView = ctaViewFrame.getCtaView();
        View sheetInquiryButton = adView.findViewById(R.id.interstitial_ad_inquiry_button);
        ViewGroup linkViewContainer = adView.findViewById(R.id.linkViewContainer);
        TextView titleLabel = adView.findViewById(R.id.ad_title_text);
        ImageView iconImage = adView.findViewById(R.id.ad_icon_image);
        ViewGroup cpsLayout = adView.findViewById(R.id.cpsLayout);
        TextView discountedPriceLabel = adView.findViewById(R.id.discountedPriceText);
        TextView originalPriceLabel = adView.findViewById(R.id.originalPriceText);
        TextView discountPercentageLabel = adView.findViewById(R.id.discountPercentageText);
        TextView comparePriceLabel = adView.findViewById(R.id.comparePriceButton);

        //NativeAdViewBinder 설정
        NativeAdViewBinder.Builder binder = new NativeAdViewBinder.Builder(adView, mediaView);
        Ad ad = nativeAd.getAd();

        //cps or non-cps 분류
        if (ad.isCps()) {
            iconImage.setVisibility(View.GONE);
            titleLabel.setVisibility(View.GONE);
            descriptionLabel.setVisibility(View.GONE);

            cpsLayout.setVisibility(View.VISIBLE);
            bindPriceViews(ad, originalPriceLabel, discountedPriceLabel, discountPercentageLabel, comparePriceLabel);

            binder
                    .ctaView(concreteCtaView)
                    .addClickableView(originalPriceLabel)
                    .addClickableView(discountedPriceLabel)
                    .addClickableView(discountPercentageLabel);
        } else {
            iconImage.setVisibility(View.VISIBLE);
            titleLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setVisibility(View.VISIBLE);

            cpsLayout.setVisibility(View.GONE);

            binder
                    .ctaView(concreteCtaView)
                    .titleTextView(titleLabel)
                    .descriptionTextView(descriptionLabel)
                    .iconImageView(iconImage);
        }

        //NativeAd 바인딩
        binder.build().bind(nativeAd);

        setupInquiryButton(sheetInquiryButton, nativeAd.getUnitId());
        setupFeedLink(linkViewContainer, nativeAd);
    }
}
