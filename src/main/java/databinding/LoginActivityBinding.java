/*
 * Gives the login screen typed access to its close button, image, Lottie animation, button
 * container, email migration button and dimming overlay. mapBindings finds the six views by id
 * into a seven-slot array, and the private constructor casts each into a final field. No variables
 * are bound, so the only state is the dirty flag that invalidateAll sets and executeBindings
 * clears.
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
import com.airbnb.lottie.LottieAnimationView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class LoginActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1–6 follow the order in which the fields are assigned, and 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.login_close_button, 1);
    sViewsWithIds.put(R.id.login_image, 2);
    sViewsWithIds.put(R.id.login_animation, 3);
    sViewsWithIds.put(R.id.login_button_container, 4);
    sViewsWithIds.put(R.id.email_login_migration_button, 5);
    sViewsWithIds.put(R.id.login_dimming, 6);
  }

  @NonNull
  public final ImageView loginCloseButton;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final LottieAnimationView loginAnimation;

  @NonNull
  public final LinearLayout loginButtonContainer;

  @NonNull
  public final TextView emailLoginMigrationButton;

  @NonNull
  public final View loginDimming;

  private long mDirtyFlags = -1;

  public LoginActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, the root plus six ids. The count must exceed the largest slot in sViewsWithIds
    // or the array would be too small.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private LoginActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.loginCloseButton = (ImageView) bindings[1];
    this.loginImage = (ImageView) bindings[2];
    // Typed as LottieAnimationView, so the cast fails if the view at login_animation is of any
    // other class.
    this.loginAnimation = (LottieAnimationView) bindings[3];
    this.loginButtonContainer = (LinearLayout) bindings[4];
    this.emailLoginMigrationButton = (TextView) bindings[5];
    this.loginDimming = (View) bindings[6];
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings stays true until it runs.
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
    // Always false because the layout declares no variables.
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
}
