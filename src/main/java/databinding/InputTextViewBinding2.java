/*
 * Binds the input_text_view layout's title, edit text, inner text, clear button, underline, error
 * text and help text views to typed fields. A static bind wraps a view that is already inflated.
 * mapBindings places each id-tagged view at the index sViewsWithIds gives it, and the constructor
 * casts indices 1 to 7 into the fields. No variables exist, so the only state is mDirtyFlags under
 * the instance lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomEditText;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView;

public class InputTextViewBinding2 extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Indices 1 to 7 match the casts in the constructor, and slot 0 stays for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.input_title, 1);
    sViewsWithIds.put(R.id.input_edittext, 2);
    sViewsWithIds.put(R.id.inner_text_view, 3);
    sViewsWithIds.put(R.id.input_clear_button, 4);
    sViewsWithIds.put(R.id.input_edittext_underline, 5);
    sViewsWithIds.put(R.id.input_error_text_view, 6);
    sViewsWithIds.put(R.id.input_help_text_view, 7);
  }

  @NonNull
  public final CustomTextView inputTitle;

  @NonNull
  public final CustomEditText inputEdittext;

  @NonNull
  public final CustomTextView innerTextView;

  @NonNull
  public final AppCompatImageView inputClearButton;

  @NonNull
  public final View inputEdittextUnderline;

  @NonNull
  public final CustomTextView inputErrorTextView;

  @NonNull
  public final CustomTextView inputHelpTextView;

  private long mDirtyFlags = -1;

  public InputTextViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 slots are the root plus seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private InputTextViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.inputTitle = (CustomTextView) bindings[1];
    this.inputEdittext = (CustomEditText) bindings[2];
    this.innerTextView = (CustomTextView) bindings[3];
    this.inputClearButton = (AppCompatImageView) bindings[4];
    // The underline is kept as a plain View, so only View methods are reachable through it.
    this.inputEdittextUnderline = (View) bindings[5];
    this.inputErrorTextView = (CustomTextView) bindings[6];
    this.inputHelpTextView = (CustomTextView) bindings[7];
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
    // Always returns false because no variables are declared.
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

  /**
   * Wraps a view already inflated from R.layout.input_text_view, using the default component. The
   * result of the base bind is cast to this class, so the view must come from that layout.
   */
  @NonNull
  public static InputTextViewBinding2 bind(@NonNull View view) {
    return (InputTextViewBinding2) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.input_text_view);
  }
}
