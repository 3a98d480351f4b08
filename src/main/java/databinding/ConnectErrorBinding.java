/*
 * Binds an error panel with an image, two texts and a retry TextView, found by id in one pass. It
 * also offers an inflate helper that can attach the panel to a given parent. With no variables
 * declared, the rebind cycle only toggles mDirtyFlags, and callers wire the retry action and texts
 * themselves.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ConnectErrorBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four ids map to slots 1 to 4, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.connect_error_image, 1);
    sViewsWithIds.put(R.id.connect_error_text1, 2);
    sViewsWithIds.put(R.id.connect_error_text2, 3);
    sViewsWithIds.put(R.id.connect_error_retry_button, 4);
  }

  @NonNull
  public final ImageView connectErrorImage;

  @NonNull
  public final TextView connectErrorText1;

  @NonNull
  public final TextView connectErrorText2;

  @NonNull
  public final TextView connectErrorRetryButton;

  private long mDirtyFlags = -1;

  public ConnectErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the root plus the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ConnectErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The root's tag was cleared above. Each slot is cast to the widget type the layout puts at
    // that id.
    this.connectErrorImage = (ImageView) bindings[1];
    this.connectErrorText1 = (TextView) bindings[2];
    this.connectErrorText2 = (TextView) bindings[3];
    this.connectErrorRetryButton = (TextView) bindings[4];
    setRootTag(root);
    // Schedules a first pass so pending state clears before drawing.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the lock that executeBindings also takes, so the mark cannot be lost to a pass
      // running at the same time.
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
    // No variables, so any id is refused.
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
  public static ConnectErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Unlike the other helpers, this one takes a parent. With attachToRoot false the parent
    // supplies only layout params. With true the view is added to it at once.
    return inflateInternal(inflater, R.layout.connect_error, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
