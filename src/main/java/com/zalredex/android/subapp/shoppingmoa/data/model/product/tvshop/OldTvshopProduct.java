/*
 * Adapts a flat TV-shopping broadcast record to the TvshopProduct interface. The record is filled
 * either by Gson from JSON (parseJson) or, for a subset of fields, from a web payload
 * (parseWebData). Getters turn the raw string and int fields into URLs, categories, shops, times
 * and promotion or live objects on first access, and keep the results in transient caches.
 * Broadcast countdowns and live status are all derived from getStartTime and getEndTime. Interface
 * members this record has no data for return fixed defaults such as null, zero, false or an empty
 * string.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop;

import static time.AlarmTimeKt.days;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdId;
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmActionId;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.CardDiscount;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SimpleReviewInfo;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop;

import text.HtmlFormatter;

import function.Mapper;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider;

import time.AlarmTime;
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay;

import org.json.JSONObject;

import report.ErrorReporter;

import collection.ListUtils;

public class OldTvshopProduct implements TvshopProduct, Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Both countdown methods return this once their target time has been reached or passed.
	 */
	private static final String TIMER_ZERO = "00:00:00";
	
	/**
	 * The store code is ignored, so this returns the same cached URL as getUrl().
	 */
	@Override
	public URL getUrl(String storeCode) {
		return getUrl();
	}
	
	@Override
	public String getHtmlContent() {
		return "";
	}
	
	@Override
	public String getNewCategory1() {
		return null;
	}
	
	@Override
	public String getNewCategory2() {
		return null;
	}
	
	@Override
	public String getNewCategory3() {
		return null;
	}
	
	@Override
	public boolean isLiked() {
		return false;
	}
	
	@Override
	public void setLiked(boolean liked) {
	}
	
	@Override
	public float getReviewAvgSatisfaction() {
		return 0;
	}
	
	@Override
	public SimpleReviewInfo getReviewInfo() {
		return null;
	}
	
	@Override
	public int getReviewTotalCount() {
		return 0;
	}
	
	@Override
	public String getChartRankInfo() {
		return null;
	}
	
	@Override
	public boolean isMain() {
		return true;
	}
	
	/**
	 * These caches are transient, so they are not serialized and Gson skips them by default. After
	 * parsing or Java deserialization they start null and are rebuilt from the raw fields on first
	 * use.
	 */
	private transient URL _url;
	private transient TvshopProductId _id;
	private transient Category _category;
	private transient Tvshop _tvshop;
	private transient URL _imageUrl;
	private transient List<CardDiscount> _cardDiscounts;	
	private transient PromotionInfo _promotionInfo;
	private transient URI _videoUri;
	private transient URL _wideImageUrl;
	private transient URL _ribbonImageUrl;
	private transient BirthDay _startTime;
	private transient BirthDay _endTime;
	private transient AlarmActionId _alarmActionId;
	private transient List<SameTimeProduct> _sameTimeProducts;
	private transient LiveInfo _liveInfo;
	
	/**
	 * These are set only through their setters; neither parse method fills them, and they are lost
	 * on serialization.
	 */
	private transient String _pdidPushId;
	private transient String _pdidPushLayoutAbtest;
	
	/**
	 * A null or malformed ribbonImg leaves the cache null, so null is returned and the parse is
	 * retried on the next call.
	 */
	private URL getRibbonImageUrl(){
		try {
			if(_ribbonImageUrl == null){
				 _ribbonImageUrl = new URL(ribbonImg);
			}
		} catch (Throwable e) {
		}
		return _ribbonImageUrl;
	}
	
	/**
	 * If androidVideo cannot be parsed (a null value throws), this falls back to the shop's video
	 * URI, and stays null when the shop is unknown.
	 */
	private URI getVideoUri(){
		try {
			if(_videoUri == null){
				 _videoUri = new URI(androidVideo);
			}
		} catch (Throwable e) {
			Tvshop tvshop = getShop();
			if(tvshop != null) 
				_videoUri = tvshop.getVideoUri();
		}
		return _videoUri;
	}
	
	/**
	 * Gson fills the private fields by matching their names to JSON keys, so renaming a field
	 * breaks parsing of that key.
	 */
	public static TvshopProduct parseJson(String jsonString) {
		return AppContextProvider.gson.fromJson(jsonString, OldTvshopProduct.class);
	}
	
	/**
	 * Fields not read here keep Java defaults (0, false, null). Any failure, including invalid
	 * JSON, is reported and yields an empty product instead of null.
	 */
	public static TvshopProduct parseWebData(String webData) {
		try {
			JSONObject jsonObject = new JSONObject(webData);
			OldTvshopProduct tvshopProduct = new OldTvshopProduct();

			// A missing entity_id gives -1, and a missing product_id gives 0.
			tvshopProduct.id = jsonObject.optInt("entity_id", -1);
			tvshopProduct.shopProductId = jsonObject.optLong("product_id");
			// HTML entities in the name are unescaped before storage.
			tvshopProduct.name = HtmlFormatter.unescape(jsonObject.optString("name"));
			tvshopProduct.price = jsonObject.optInt("price", 0);
			tvshopProduct.genre2 = jsonObject.optString("genre2");
			tvshopProduct.img = jsonObject.optString("img");
			tvshopProduct.cate1 = jsonObject.optString("cate1");
			tvshopProduct.startTime = jsonObject.optString("start_time");
			tvshopProduct.endTime = jsonObject.optString("end_time");
			tvshopProduct.isCommerceProduct = jsonObject.optInt("is_commerce_product");
			return tvshopProduct;
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorReporter.report(e);
			return new OldTvshopProduct();
		} 
	}

	@Override
	public String getName() {
		return name == null? "":name;
	}
	
	@Override
	public URL getUrl() {
		try {
			if(_url == null){
				 _url = new URL(url);
			}
		} catch (Throwable e) {} 
		return _url;
	}
	
	@Override
	public TvshopProductId getId() {
		// The id wrapper is built from the int id; equals and hashCode rely on it.
		if(_id == null){
			_id = new TvshopProductId(this.id);
		}
		return _id;
	}
	
	@Override
	public ExposureStatus getExposureStatus() {
		return ExposureStatus.ON;
	}
	
	@Override
	public int getOriginalPrice() {
		return orgPrice;
	}
	
	@Override
	public int getPrice() {
		return price;
	}

	/**
	 * Lookup errors are reported and give null. A lookup that returns null is not cached, so it is
	 * repeated on each call.
	 */
	@Override
	public Category getCategory() {
		try {
			if(_category == null){
				_category = Category.getByNameKorean(cate1);
			}
			return _category;
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}
		return null;
	}
	
	@Override
	@Deprecated
	public String getRawCategory() {
		return cate1 == null? "":cate1;
	}
	
	@Override
	public Tvshop getShop() {
		try {
			if(_tvshop == null){
				_tvshop = Tvshop.get(genre2);
			}
			return _tvshop;
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}
		return null;
	}
	
	@Override
	@Deprecated
	public String getRawShop() {
		return genre2 == null? "":genre2;
	}
	
	@Override
	public URL getImageUrl() {
		try {
			if(_imageUrl == null){
				_imageUrl = new URL(img);
			}
		} catch (Throwable e) {}
		return _imageUrl;
	}
	
	/**
	 * Each call returns a new list holding zero or one URL.
	 */
	@Override
	public List<URL> getImageUrls() {
		List<URL> urls = new ArrayList<URL>();
		URL url = getImageUrl();
		if(url != null) urls.add(url);
		return urls;
	}
	
	@Override
	public long getShopProductId() {
		return shopProductId;
	}
	
	@Override
	public List<CardDiscount> getCardDiscounts() {
		// A discount of zero returns a shared immutable empty list. Otherwise the list holds one
		// CardDiscount built from price and cardDiscount when first requested.
		if(cardDiscount == 0) return Collections.emptyList();
		
		if(_cardDiscounts == null){
			_cardDiscounts = new ArrayList<CardDiscount>();
			_cardDiscounts.add(new CardDiscount("", price, cardDiscount));
		}
		return _cardDiscounts;
	}

	@Override
	public int isCommerceProduct() {
		return isCommerceProduct;
	}
	
	@Override
	public int getInterestNum() {
		return interestNum;
	}
	
	@Override
	public String getProgramName() {
		return programName == null?"":programName;
	}
	
	@Override
	public PromotionInfo getPromotionInfo() {
		// Promotion info exists only when isMileage equals 2; any other value gives null.
		if(isMileage == 2){
			// A null word is normalized in the field itself, so PromotionInfo never receives null
			// for it.
			if(promotionPriceWord == null) promotionPriceWord = "";
			if(_promotionInfo == null){
				_promotionInfo = new PromotionInfo(promotionPrice, null, promotionPriceWord, getRibbonImageUrl(), null);
			}
			return _promotionInfo;
		}
		return null;
	}
	
	@Override
	public LiveInfo getLiveInfo() {
		// The three fields are normalized to empty strings in place. Null is returned only when
		// all three are empty, and once built the LiveInfo is not refreshed if the fields change.
		if(androidVideo == null) androidVideo = "";
		if(call == null) call = "";
		if(ars == null) ars = "";
		
		if(androidVideo.isEmpty() && call.isEmpty() && ars.isEmpty()) return null;
		if(_liveInfo == null){
			_liveInfo = new LiveInfo(getVideoUri(), call, ars);
		}
		return _liveInfo;
	}
	
	@Override
	public boolean isFreeShipping() {
		return isFreeShipping;
	}
	
	@Override
	public URL getWideImageUrl() {
		try {
			if(_wideImageUrl == null){
				_wideImageUrl = new URL(imgWide);
			}
		} catch (Throwable e) {}
		return _wideImageUrl;
	}
	
	@Override
	public List<URL> getWideImageUrls() {
		List<URL> urls = new ArrayList<URL>();
		URL url = getWideImageUrl();
		if(url != null) urls.add(url);
		return urls;
	}
	
	@Override
	public MoaAdId getAdId() {
		return MoaAdId.Empty;
	}
	
	@Override
	public String calculateRemainingTimeUntilEnd(){
		// Example: end at 14:30:00 and now at 13:15:20 gives a difference of 1:14:40, formatted
		// with the hh_mm_ss string resource.
		if(BirthDay.now().compareTo(getEndTime()) >= 0){
			return TIMER_ZERO;
		} else {
			AlarmTime between = getEndTime().minus(BirthDay.now());
			String betweenTime = between.format(R.string.date_format_hh_mm_ss);
			return betweenTime;
		}
	}
	
	@Override
	public BirthDay getStartTime(){
		try {
			// A missing date is replaced by the fixed default written back into the field. The
			// date is then concatenated with startTime without colons, so "13:00:00" contributes
			// "130000".
			if(date == null || date.isEmpty()) date = "19700101";
			if(_startTime == null)
				_startTime = BirthDay.parse(date + startTime.replace(":", ""));
		} catch (Throwable e) {
			// Any parse failure, such as a null startTime, caches the fixed fallback time.
			_startTime = new BirthDay(1970,1,1,0, 0, 0);
		}
		return _startTime;
	}
	
	@Override
	public BirthDay getEndTime() {
		try {
			if(date == null || date.isEmpty()) date = "19700101";
			if(_endTime == null) {
				// Example: start 23:00:00 and end 01:00:00 on the same date gives an end earlier
				// than the start. The end is moved forward one day, making a two-hour broadcast.
				_endTime = BirthDay.parse(date + endTime.replace(":", ""));
				// an end time before the start time belongs to the following day
				if(getStartTime().compareTo(_endTime) > 0){
					_endTime = _endTime.plus(days(1));
				}
			}
		} catch (Throwable e) {
			// On failure the end takes the same fixed fallback as the start.
			_endTime = new BirthDay(1970,1,1,0, 0, 0);
		}
		return _endTime;
	}
	
	@Override
	public String calculateRemainingTimeUntilStart(){
		String betweenTime = "";
		if(BirthDay.now().compareTo(getStartTime()) >= 0){
			betweenTime = TIMER_ZERO;
		} else {
			AlarmTime between = getStartTime().minus(BirthDay.now());
			// Unlike the end countdown, a wait of a day or more switches to the day-inclusive
			// format.
			if(between.getDays() >= 1){
				betweenTime = between.format(R.string.date_format_day_hh_mm_ss); 
			} else {
				betweenTime = between.format(R.string.date_format_hh_mm_ss);
			}
		}
		return betweenTime;
	}
	
	@Override
	public LiveStatus liveStatusByNow() {
		BirthDay now = BirthDay.now();
		// Both boundaries count as LIVE, because PAST needs now to be strictly after the end.
		if(now.compareTo(getStartTime()) < 0){
			return LiveStatus.FUTURE;
		} else if(now.compareTo(getEndTime()) > 0){
			return LiveStatus.PAST;
		}
		return LiveStatus.LIVE;
	}
	
	@Override
	public boolean pastSixMonthByNow() {
		// Example: 181 days after the end gives true, while exactly 180 gives false.
		return BirthDay.now().dayNumber() - getEndTime().dayNumber() > 180;
	}
	
	@Override
	public AlarmActionId getAlarmActionId() {
		// The raw value 0 means no alarm and yields null.
		if(alarmActionId == 0) return null;
		
		if(_alarmActionId == null){
			_alarmActionId = new AlarmActionId(alarmActionId);
		}
		return _alarmActionId;
	}
	
	@Override
	public void setAlarmActionId(AlarmActionId alarmActionId) {
		if(alarmActionId == null){
			this.alarmActionId = 0;
			this._alarmActionId = null;
		} else {
			this.alarmActionId = alarmActionId.getAsInt();
			this._alarmActionId = alarmActionId;
		}
	}
	
	@Override
	public boolean getShouldOpenInapp() {
		return isOpenInapp;
	}
	
	@Override
	public SaleStatus getSaleStatus() {
		// isSoldout is used as an ordinal into SaleStatus. Values outside the enum's range, such
		// as -1, fall back to the first constant.
		int saleStatusWord = isSoldout;
		if(saleStatusWord < 0 || saleStatusWord >= SaleStatus.values().length){
			saleStatusWord = 0;
		}
		return SaleStatus.values()[saleStatusWord];
	}

	@Override
	public SaleStatus saleStatusByNow() {
		return getSaleStatus();
	}
	
	@Override
	public String getPdidPushId() {
		return _pdidPushId;
	}
	
	@Override
	public void setPdidPushId(String pdidPushId) {
		this._pdidPushId = pdidPushId;
	}
	
	@Override
	public void setPdidPushLayoutAbtest(String layoutAbtest) {
		_pdidPushLayoutAbtest = layoutAbtest;
	}
	
	@Override
	public String getPdidPushLayoutAbtest() {
		return _pdidPushLayoutAbtest;
	}
	
	@Override
	public boolean pdidLayoutIsVisible() {
		// Only an exact, case-sensitive "a" makes the layout visible; null gives false.
		return "a".equals(_pdidPushLayoutAbtest);
	}
	
	@Override
	public List<SameTimeProduct> getSameTimeProducts(){
		// A null nested list is replaced in the field by an empty list, so mapping always gets a
		// list.
		if(sameTimeItem == null) sameTimeItem = new ArrayList<OldTvshopProduct>();
		
		if(_sameTimeProducts == null){
			_sameTimeProducts = ListUtils.map(sameTimeItem, new Mapper<OldTvshopProduct, SameTimeProduct>() {
				@Override
				public SameTimeProduct map(OldTvshopProduct from) {
					int originalPrice = from.getPrice();
					// Example: price 30000 with a promotion price of 25000 maps to 25000; without
					// promotion info it stays 30000.
					int promotionPrice = from.getPromotionInfo() != null ? from.getPromotionInfo().getPromotionPrice() : originalPrice;
					// The wide image is preferred, and the regular image is used only when the
					// wide URL is null.
					URL imageUrl = from.getWideImageUrl();
					if(imageUrl == null) 
						imageUrl = from.getImageUrl();
					SameTimeProduct sameTimeProduct = new SameTimeProduct(from.getId(), from.getName(), promotionPrice, from.saleStatusByNow(), imageUrl, from.isCommerceProduct(), from.getPromotionInfo());
					return sameTimeProduct;
				}
			});
		}
		return _sameTimeProducts;
	}
	
	@Override
	public String toString() {
		// The id is right-aligned in 8 columns and genre2 left-aligned in 13, and each line ends
		// with a newline.
		return String.format(Locale.KOREAN, "%8d | %-13s | %s\n", id, genre2, name);
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality compares ids against any TvshopProduct implementation, matching hashCode, which
		// also uses getId().
		return o instanceof TvshopProduct && ((TvshopProduct)o).getId().equals(getId());
	}
	
	@Override
	public int hashCode() {
		return getId().hashCode();
	}
	
	/**
	 * These raw fields are what Gson fills and what Java serialization keeps; the transient caches
	 * above are derived from them.
	 */
	private long shopProductId;
	private boolean isFreeShipping;
	private int orgPrice;
	private int cardDiscount;
	private int isMileage;
	private int promotionPrice;
	private int isCommerceProduct;
	private String promotionPriceWord;
	private int price;
	private String genre2;
	private String img;
	private String imgWide;
	private String cate1;
	private String startTime;
	private String endTime;
	private String date;
	private int id;
	private String name;
	private int isSoldout;
	private int alarmActionId;
	private boolean isOpenInapp;
	private int interestNum;
	private int liveStatus;
	private String androidVideo;
	private String call;
	private String ars;
	private String url;
	private String programName;
	private String ribbonImg;
	/**
	 * The nested items are of this same class, so Gson parses them recursively with the same field
	 * rules.
	 */
	private List<OldTvshopProduct> sameTimeItem;
}
