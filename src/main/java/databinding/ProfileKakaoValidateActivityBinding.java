/*
 * Binds an account-validation screen made of a header toolbar and one button, found by id into
 * slots 1 and 2, with the root at 0. There are no variables or includes, so invalidation, pending
 * checks and execution only touch a single dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ProfileKakaoValidateActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_kakao_validate_activity_toolbar, 1);
    sViewsWithIds.put(R.id.profile_kakao_validate_activity_kakao_btn, 2);
  }

  @NonNull
  public final DefaultHeader profileKakaoValidateActivityToolbar;

  @NonNull
  public final TextView profileKakaoValidateActivityKakaoBtn;

  private long mDirtyFlags = -1;

  public ProfileKakaoValidateActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, the toolbar and the button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProfileKakaoValidateActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.profileKakaoValidateActivityToolbar = (DefaultHeader) bindings[1];
    this.profileKakaoValidateActivityKakaoBtn = (TextView) bindings[2];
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
    // Returns false for every variable id, since the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The lock matches the one used by invalidateAll and hasPendingBindings, so the flag is read
    // and written consistently across threads.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
