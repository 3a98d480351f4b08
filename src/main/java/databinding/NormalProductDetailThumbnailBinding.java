/*
 * Binds the product thumbnail layout and exposes its typed root plus four views found by id: a
 * ViewPager, two image views and a text view. No variables or observable fields exist, so the
 * binding cycle only toggles a dirty flag. Filling the pager, images and counter is left to
 * whoever holds these fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailThumbnailLayout;

public class NormalProductDetailThumbnailBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 follow the ids in order. The constructor casts each slot to a fixed type, so a
    // view whose type changes in the layout without a matching cast here fails at construction.
    sViewsWithIds.put(R.id.thumbnail_pager, 1);
    sViewsWithIds.put(R.id.single_image, 2);
    sViewsWithIds.put(R.id.ribbon_image, 3);
    sViewsWithIds.put(R.id.page_counter, 4);
  }

  @NonNull
  public final NormalProductDetailThumbnailLayout thumbnailLayout;

  @NonNull
  public final ViewPager thumbnailPager;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final ImageView ribbonImage;

  @NonNull
  public final TextView pageCounter;

  private long mDirtyFlags = -1;

  public NormalProductDetailThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private NormalProductDetailThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root, typed as its layout class and untagged on the next line.
    this.thumbnailLayout = (NormalProductDetailThumbnailLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.thumbnailPager = (ViewPager) bindings[1];
    this.singleImage = (ImageView) bindings[2];
    this.ribbonImage = (ImageView) bindings[3];
    this.pageCounter = (TextView) bindings[4];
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
      // Stays true from construction until the first executeBindings, because the flag starts at
      // -1 and invalidateAll then sets it to 1, and both values are nonzero.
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
}
