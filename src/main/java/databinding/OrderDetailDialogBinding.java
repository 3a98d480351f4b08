/*
 * Holds the views of the order detail dialog layout: the root container, a title, a close button
 * image and an embedded web view. The constructor fills a four-slot array from the inflated tree,
 * keeps each slot in a field, links itself to the root and requests a first bind. Binding does no
 * view work; it only turns the pending flag on and off under the object's lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderDetailDialogBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1–3 for the title, close button and web view; slot 0 is the root and needs no entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_dialog_title, 1);
    sViewsWithIds.put(R.id.order_detail_dialog_close_button, 2);
    sViewsWithIds.put(R.id.order_detail_dialog_web_view, 3);
  }

  /**
   * Taken from slot 0, so it is the dialog's root view itself.
   */
  @NonNull
  public final LinearLayout orderDetailDialogContainer;

  @NonNull
  public final TextView orderDetailDialogTitle;

  @NonNull
  public final ImageView orderDetailDialogCloseButton;

  /**
   * Declared by its full class name rather than an import; the slot 3 cast requires the view at
   * that id to be of this class.
   */
  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView orderDetailDialogWebView;

  private long mDirtyFlags = -1;

  public OrderDetailDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root and the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OrderDetailDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.orderDetailDialogContainer = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderDetailDialogTitle = (TextView) bindings[1];
    this.orderDetailDialogCloseButton = (ImageView) bindings[2];
    this.orderDetailDialogWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[3];
    setRootTag(root);
    // Sets the dirty flag to 1 and schedules the first execution.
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
      // Any non-zero value counts as pending, so the initial -1 would also read as pending.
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
    // False because no observable fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
