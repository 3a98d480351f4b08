/*
 * Binds a header layout built on a ConstraintLayout, exposing the root plus a back button, title,
 * beta logo and divider as fields; it has no data variables. mapBindings walks the tree once into
 * a five-slot array, using the static id table to place each child. The constructor copies those
 * slots into the final fields before registering itself on the root. bind lets callers attach this
 * binding to an already inflated header view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView;

public class DefaultHeaderBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.default_header_back_button, 1);
    sViewsWithIds.put(R.id.default_header_title, 2);
    sViewsWithIds.put(R.id.default_header_beta_logo, 3);
    sViewsWithIds.put(R.id.default_header_divider, 4);
  }

  @NonNull
  public final ConstraintLayout defaultHeaderLayout;

  @NonNull
  public final AppCompatImageView defaultHeaderBackButton;

  @NonNull
  public final CustomTextView defaultHeaderTitle;

  @NonNull
  public final AppCompatImageView defaultHeaderBetaLogo;

  @NonNull
  public final View defaultHeaderDivider;

  private long mDirtyFlags = -1;

  public DefaultHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: slot 0 for the root and slots 1 to 4 from the table above. Adding a view to the
    // table means raising this count too, or its slot falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private DefaultHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.defaultHeaderLayout = (ConstraintLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.defaultHeaderBackButton = (AppCompatImageView) bindings[1];
    this.defaultHeaderTitle = (CustomTextView) bindings[2];
    this.defaultHeaderBetaLogo = (AppCompatImageView) bindings[3];
    this.defaultHeaderDivider = (View) bindings[4];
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
  public static DefaultHeaderBinding bind(@NonNull View view) {
    // Delegates to the data binding library with the default component and this header's layout
    // id, then casts the result. The cast holds only while that layout id maps to this class.
    return (DefaultHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.default_header);
  }
}
