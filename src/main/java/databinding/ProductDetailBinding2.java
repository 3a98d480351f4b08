/*
 * Binds the product detail screen. One call to mapBindings walks the inflated view tree and fills
 * a 25-slot array, and the private constructor copies each slot into a public final field. A slot
 * holds either a plain view or the binding object of an included layout. The binding declares no
 * variables and observes nothing, so its only state is one dirty flag. invalidateAll,
 * hasPendingBindings and executeBindings each handle that flag first, then pass the same call to
 * all seventeen included bindings in one fixed order, so rebinding this screen also rebinds every
 * included section.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailLayout;
import com.zalredex.android.subapp.shoppingmoa.customView.ConnectErrorLayout;

public class ProductDetailBinding2 extends ViewDataBinding {
  /**
   * Records which layouts are included inside which tagged view. It is sized 25 so that the parent
   * slots used below, 0, 23 and 24, fit as indices.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    // Slot 0 is the root view; its one included layout fills slot 22, which becomes errorLayout.
    sIncludes.setIncludes(0,
        new String[] {"default_error_text_view"},
        new int[] {22},
        new int[] {R.layout.default_error_text_view});
    // Slot 23 is a tagged container with no field of its own; its includes fill slot 1
    // (tabBinding) and slot 19 (orderBinding).
    sIncludes.setIncludes(23,
        new String[] {"product_detail_tab", "product_detail_order"},
        new int[] {1, 19},
        new int[] {R.layout.product_detail_tab, R.layout.product_detail_order});
    // Slot 24 is the container of the scrolling sections. Name, slot and layout line up by
    // position across the three arrays, so adding or removing a section means editing all three
    // together. The ad banner layout is listed twice, at slots 9 and 12, which gives two separate
    // binding instances: adBannerBinding and secondAdBannerBinding.
    sIncludes.setIncludes(24,
        new String[] {"normal_product_detail_thumbnail", "normal_product_detail_alarm_event", "product_detail_keyword", "product_detail_info", "product_detail_same_products", "product_detail_event_banner", "product_detail_ad_banner", "product_detail_webview", "product_detail_ad_banner", "product_detail_reco_keyword", "product_detail_reco_products", "product_detail_brand_products", "default_logo_footer", "product_detail_ready"},
        new int[] {3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 15, 16, 17, 18},
        new int[] {R.layout.normal_product_detail_thumbnail, R.layout.normal_product_detail_alarm_event, R.layout.product_detail_keyword, R.layout.product_detail_info, R.layout.product_detail_same_products, R.layout.product_detail_event_banner, R.layout.product_detail_ad_banner, R.layout.product_detail_webview, R.layout.product_detail_ad_banner, R.layout.product_detail_reco_keyword, R.layout.product_detail_reco_products, R.layout.product_detail_brand_products, R.layout.default_logo_footer, R.layout.product_detail_ready});
    // Views found by id fill slots 2, 11, 13, 20 and 21. Together with the parent slots 0, 23 and
    // 24 and the include targets above, this claims every index from 0 to 24 exactly once.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_scroll_view, 2);
    sViewsWithIds.put(R.id.product_detail_review_divider, 11);
    sViewsWithIds.put(R.id.product_detail_recommend_divider, 13);
    sViewsWithIds.put(R.id.product_detail_top_button, 20);
    sViewsWithIds.put(R.id.connect_error_layout, 21);
  }

  @NonNull
  public final ProductDetailLayout productDetailView;

  @NonNull
  public final ProductDetailTabBinding2 tabBinding;

  @NonNull
  public final ScrollView productDetailScrollView;

  @NonNull
  public final NormalProductDetailThumbnailBinding thumbnailBinding;

  @NonNull
  public final NormalProductDetailAlarmEventBinding alarmEventBinding;

  @NonNull
  public final ProductDetailKeywordBinding keywordBinding;

  @NonNull
  public final ProductDetailInfoBinding infoBinding;

  @NonNull
  public final ProductDetailSameProductsBinding sameProductsBinding;

  @NonNull
  public final ProductDetailEventBannerBinding eventBannerBinding;

  @NonNull
  public final ProductDetailAdBannerBinding adBannerBinding;

  @NonNull
  public final ProductDetailWebviewBinding webviewBinding;

  @NonNull
  public final View productDetailReviewDivider;

  @NonNull
  public final ProductDetailAdBannerBinding secondAdBannerBinding;

  @NonNull
  public final View productDetailRecommendDivider;

  @NonNull
  public final ProductDetailRecoKeywordBinding recoKeywordsBinding;

  @NonNull
  public final ProductDetailRecoProductsBinding2 productDetailRecoProductsLayout;

  @NonNull
  public final ProductDetailBrandProductsBinding productDetailBrandProductsLayout;

  @NonNull
  public final DefaultLogoFooterBinding shopBinding;

  @NonNull
  public final ProductDetailReadyBinding noDataBinding;

  @NonNull
  public final ProductDetailOrderBinding orderBinding;

  @NonNull
  public final ImageView productDetailTopButton;

  @NonNull
  public final ConnectErrorLayout connectErrorLayout;

  @NonNull
  public final DefaultErrorTextViewBinding errorLayout;

  /**
   * Starts at -1, which is non-zero, so work counts as pending even before the constructor calls
   * invalidateAll; only zero versus non-zero is ever tested.
   */
  private long mDirtyFlags = -1;

  /**
   * mapBindings must fill the array before any final field can be assigned, which is why the work
   * is handed to the private constructor through this().
   */
  public ProductDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  /**
   * Each cast must match what mapBindings put in that slot; if the layout and these casts
   * disagree, a ClassCastException is thrown here during construction.
   */
  private ProductDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Once mapping is done, the binding tags on the root (slot 0) and on the two containers are
    // cleared; slot 23 is cleared just below and slot 24 a few lines later.
    this.productDetailView = (ProductDetailLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    ((View) bindings[23]).setTag(null);
    this.tabBinding = (ProductDetailTabBinding2) bindings[1];
    // setContainedBinding records this binding as the child's containing binding. Every included
    // binding gets this call; plain views such as the dividers and the top button do not.
    setContainedBinding(this.tabBinding);
    this.productDetailScrollView = (ScrollView) bindings[2];
    ((View) bindings[24]).setTag(null);
    this.thumbnailBinding = (NormalProductDetailThumbnailBinding) bindings[3];
    setContainedBinding(this.thumbnailBinding);
    this.alarmEventBinding = (NormalProductDetailAlarmEventBinding) bindings[4];
    setContainedBinding(this.alarmEventBinding);
    this.keywordBinding = (ProductDetailKeywordBinding) bindings[5];
    setContainedBinding(this.keywordBinding);
    this.infoBinding = (ProductDetailInfoBinding) bindings[6];
    setContainedBinding(this.infoBinding);
    this.sameProductsBinding = (ProductDetailSameProductsBinding) bindings[7];
    setContainedBinding(this.sameProductsBinding);
    this.eventBannerBinding = (ProductDetailEventBannerBinding) bindings[8];
    setContainedBinding(this.eventBannerBinding);
    this.adBannerBinding = (ProductDetailAdBannerBinding) bindings[9];
    setContainedBinding(this.adBannerBinding);
    this.webviewBinding = (ProductDetailWebviewBinding) bindings[10];
    setContainedBinding(this.webviewBinding);
    this.productDetailReviewDivider = (View) bindings[11];
    this.secondAdBannerBinding = (ProductDetailAdBannerBinding) bindings[12];
    setContainedBinding(this.secondAdBannerBinding);
    this.productDetailRecommendDivider = (View) bindings[13];
    this.recoKeywordsBinding = (ProductDetailRecoKeywordBinding) bindings[14];
    setContainedBinding(this.recoKeywordsBinding);
    this.productDetailRecoProductsLayout = (ProductDetailRecoProductsBinding2) bindings[15];
    setContainedBinding(this.productDetailRecoProductsLayout);
    this.productDetailBrandProductsLayout = (ProductDetailBrandProductsBinding) bindings[16];
    setContainedBinding(this.productDetailBrandProductsLayout);
    this.shopBinding = (DefaultLogoFooterBinding) bindings[17];
    setContainedBinding(this.shopBinding);
    this.noDataBinding = (ProductDetailReadyBinding) bindings[18];
    setContainedBinding(this.noDataBinding);
    this.orderBinding = (ProductDetailOrderBinding) bindings[19];
    setContainedBinding(this.orderBinding);
    this.productDetailTopButton = (ImageView) bindings[20];
    this.connectErrorLayout = (ConnectErrorLayout) bindings[21];
    // errorLayout comes from the include on the root view, not from the scrolling container, so it
    // sits outside the ScrollView's content.
    this.errorLayout = (DefaultErrorTextViewBinding) bindings[22];
    setContainedBinding(this.errorLayout);
    // Stores this binding on the root view so the view can later be mapped back to it.
    setRootTag(root);
    // Marks this binding and, through the override below, every child as dirty, then schedules the
    // first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is set under the instance lock, the same lock that hasPendingBindings and
    // executeBindings use to read and reset it.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Children are invalidated after this flag is set and before requestRebind, so the scheduled
    // pass finds all of them dirty. A child missing from this list would keep stale values after a
    // full invalidate.
    tabBinding.invalidateAll();
    thumbnailBinding.invalidateAll();
    alarmEventBinding.invalidateAll();
    keywordBinding.invalidateAll();
    infoBinding.invalidateAll();
    sameProductsBinding.invalidateAll();
    eventBannerBinding.invalidateAll();
    adBannerBinding.invalidateAll();
    webviewBinding.invalidateAll();
    secondAdBannerBinding.invalidateAll();
    recoKeywordsBinding.invalidateAll();
    productDetailRecoProductsLayout.invalidateAll();
    productDetailBrandProductsLayout.invalidateAll();
    shopBinding.invalidateAll();
    noDataBinding.invalidateAll();
    orderBinding.invalidateAll();
    errorLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // This binding's flag is checked first, then each child in turn, returning true at the first
    // one with work. The result is false only when all eighteen flags are clear.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (tabBinding.hasPendingBindings()) {
      return true;
    }
    if (thumbnailBinding.hasPendingBindings()) {
      return true;
    }
    if (alarmEventBinding.hasPendingBindings()) {
      return true;
    }
    if (keywordBinding.hasPendingBindings()) {
      return true;
    }
    if (infoBinding.hasPendingBindings()) {
      return true;
    }
    if (sameProductsBinding.hasPendingBindings()) {
      return true;
    }
    if (eventBannerBinding.hasPendingBindings()) {
      return true;
    }
    if (adBannerBinding.hasPendingBindings()) {
      return true;
    }
    if (webviewBinding.hasPendingBindings()) {
      return true;
    }
    if (secondAdBannerBinding.hasPendingBindings()) {
      return true;
    }
    if (recoKeywordsBinding.hasPendingBindings()) {
      return true;
    }
    if (productDetailRecoProductsLayout.hasPendingBindings()) {
      return true;
    }
    if (productDetailBrandProductsLayout.hasPendingBindings()) {
      return true;
    }
    if (shopBinding.hasPendingBindings()) {
      return true;
    }
    if (noDataBinding.hasPendingBindings()) {
      return true;
    }
    if (orderBinding.hasPendingBindings()) {
      return true;
    }
    if (errorLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * No variables are declared, so every variableId is reported as not handled.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * Nothing observable is bound, so a field change never asks for a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before the children run, so an invalidateAll that arrives during the
    // children's pass leaves it set for a later pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Each executeBindingsOn runs that child's pending bindings inside this pass, in the same
    // order used by invalidateAll and hasPendingBindings.
    executeBindingsOn(tabBinding);
    executeBindingsOn(thumbnailBinding);
    executeBindingsOn(alarmEventBinding);
    executeBindingsOn(keywordBinding);
    executeBindingsOn(infoBinding);
    executeBindingsOn(sameProductsBinding);
    executeBindingsOn(eventBannerBinding);
    executeBindingsOn(adBannerBinding);
    executeBindingsOn(webviewBinding);
    executeBindingsOn(secondAdBannerBinding);
    executeBindingsOn(recoKeywordsBinding);
    executeBindingsOn(productDetailRecoProductsLayout);
    executeBindingsOn(productDetailBrandProductsLayout);
    executeBindingsOn(shopBinding);
    executeBindingsOn(noDataBinding);
    executeBindingsOn(orderBinding);
    executeBindingsOn(errorLayout);
  }
}
