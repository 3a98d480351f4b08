/*
 * Binds a refund-info section: a tooltip button, a RecyclerView of refund entries, an add-account
 * text, an included error text layout and a bottom space view. Here the include is attached to the
 * root itself, so mapBindings puts the error binding in slot 4 of six, while the other views are
 * found by id. The error binding is contained, and invalidation, pending checks and execution are
 * passed on to it.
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

public class RefundInfoLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // The include host is index 0, which is the root itself. The error binding lands in slot 4,
    // between the id-mapped slots 3 and 5.
    sIncludes.setIncludes(0,
        new String[] {"default_error_text_view"},
        new int[] {4},
        new int[] {R.layout.default_error_text_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refund_info_tool_tip_btn, 1);
    sViewsWithIds.put(R.id.refund_infos, 2);
    sViewsWithIds.put(R.id.refund_info_add_account, 3);
    sViewsWithIds.put(R.id.refund_info_bottom_space, 5);
  }

  @NonNull
  public final ImageView refundInfoToolTipBtn;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView refundInfos;

  @NonNull
  public final TextView refundInfoAddAccount;

  @NonNull
  public final DefaultErrorTextViewBinding refundInfoAccountError;

  @NonNull
  public final View refundInfoBottomSpace;

  private long mDirtyFlags = -1;

  public RefundInfoLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RefundInfoLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.refundInfoToolTipBtn = (ImageView) bindings[1];
    this.refundInfos = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.refundInfoAddAccount = (TextView) bindings[3];
    this.refundInfoAccountError = (DefaultErrorTextViewBinding) bindings[4];
    // Containment lets rebinds requested by the error layout pass up through this binding.
    setContainedBinding(this.refundInfoAccountError);
    this.refundInfoBottomSpace = (View) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The error layout is invalidated along with this binding, so one rebind request covers both.
    refundInfoAccountError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (refundInfoAccountError.hasPendingBindings()) {
      return true;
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
    // The single included binding is executed after the flag reset, which keeps its view in step
    // with every rebind of this layout.
    executeBindingsOn(refundInfoAccountError);
  }
}
