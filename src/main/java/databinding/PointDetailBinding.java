/*
 * Gives typed access to the sixteen views of a point detail panel: status, close button, amount,
 * validity dates, reason and order fields. bind() attaches this binding to a view already inflated
 * from R.layout.point_detail. mapBindings then fills a 17-slot array that the constructor casts
 * field by field. The layout has no variables or observed fields, so invalidateAll,
 * hasPendingBindings and executeBindings only track the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class PointDetailBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sixteen ids map to slots 1 to 16 in the same order as the constructor's assignments. For
    // example, point_detail_reason is slot 10, so bindings[10] becomes pointDetailReason.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.point_detail_status, 1);
    sViewsWithIds.put(R.id.point_detail_close_button, 2);
    sViewsWithIds.put(R.id.point_detail_amount, 3);
    sViewsWithIds.put(R.id.point_detail_status_detail, 4);
    sViewsWithIds.put(R.id.point_detail_date_label, 5);
    sViewsWithIds.put(R.id.point_detail_valid_after, 6);
    sViewsWithIds.put(R.id.point_detail_valid_before_title, 7);
    sViewsWithIds.put(R.id.point_detail_valid_before, 8);
    sViewsWithIds.put(R.id.point_detail_reason_title, 9);
    sViewsWithIds.put(R.id.point_detail_reason, 10);
    sViewsWithIds.put(R.id.point_detail_order_product_name_title, 11);
    sViewsWithIds.put(R.id.point_detail_order_product_name, 12);
    sViewsWithIds.put(R.id.point_detail_order_code_title, 13);
    sViewsWithIds.put(R.id.point_detail_order_code, 14);
    sViewsWithIds.put(R.id.point_detail_order_created_title, 15);
    sViewsWithIds.put(R.id.point_detail_order_created, 16);
  }

  @NonNull
  public final TextView pointDetailStatus;

  @NonNull
  public final ImageView pointDetailCloseButton;

  @NonNull
  public final PriceTextView pointDetailAmount;

  @NonNull
  public final TextView pointDetailStatusDetail;

  @NonNull
  public final TextView pointDetailDateLabel;

  @NonNull
  public final TextView pointDetailValidAfter;

  @NonNull
  public final TextView pointDetailValidBeforeTitle;

  @NonNull
  public final TextView pointDetailValidBefore;

  @NonNull
  public final TextView pointDetailReasonTitle;

  @NonNull
  public final TextView pointDetailReason;

  @NonNull
  public final TextView pointDetailOrderProductNameTitle;

  @NonNull
  public final TextView pointDetailOrderProductName;

  @NonNull
  public final TextView pointDetailOrderCodeTitle;

  @NonNull
  public final TextView pointDetailOrderCode;

  @NonNull
  public final TextView pointDetailOrderCreatedTitle;

  @NonNull
  public final TextView pointDetailOrderCreated;

  private long mDirtyFlags = -1;

  public PointDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the highest slot, 16, plus one. Adding a view means adding an id here, raising this
    // count and adding a matching cast.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  private PointDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed to the superclass is the count of observable fields. That matches onFieldChange
    // never reporting a change.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.pointDetailStatus = (TextView) bindings[1];
    // Slot 2 must be an ImageView and slot 3 a PriceTextView in the layout. A different view type
    // there makes the cast throw.
    this.pointDetailCloseButton = (ImageView) bindings[2];
    this.pointDetailAmount = (PriceTextView) bindings[3];
    this.pointDetailStatusDetail = (TextView) bindings[4];
    this.pointDetailDateLabel = (TextView) bindings[5];
    this.pointDetailValidAfter = (TextView) bindings[6];
    this.pointDetailValidBeforeTitle = (TextView) bindings[7];
    this.pointDetailValidBefore = (TextView) bindings[8];
    this.pointDetailReasonTitle = (TextView) bindings[9];
    this.pointDetailReason = (TextView) bindings[10];
    this.pointDetailOrderProductNameTitle = (TextView) bindings[11];
    this.pointDetailOrderProductName = (TextView) bindings[12];
    this.pointDetailOrderCodeTitle = (TextView) bindings[13];
    this.pointDetailOrderCode = (TextView) bindings[14];
    this.pointDetailOrderCreatedTitle = (TextView) bindings[15];
    this.pointDetailOrderCreated = (TextView) bindings[16];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static PointDetailBinding bind(@NonNull View view) {
    // The cast holds only when the view was inflated from R.layout.point_detail, since the binding
    // found is the one for that layout.
    return (PointDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.point_detail);
  }
}
