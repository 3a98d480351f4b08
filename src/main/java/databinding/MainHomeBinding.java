/*
 * Binds the home layout: a logo, a search text view, search and alarm buttons, a tab strip, two
 * date bar backgrounds and a top-tab pager. Eight ids map to slots 1–8 of a nine-slot array, and
 * the constructor casts each into a final field of its custom or platform type. The layout binds
 * no variables, so the only state is the dirty flag. When the main screen binding contains it,
 * that parent runs its passes.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.layout.MainSearchTextView;
import com.zalredex.android.subapp.shoppingmoa.activity.main.topTab.MainTopTabViewPager;

public class MainHomeBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1–8 follow declaration order, and 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo_btn, 1);
    sViewsWithIds.put(R.id.search_btn, 2);
    sViewsWithIds.put(R.id.main_search_btn, 3);
    sViewsWithIds.put(R.id.alarm_btn, 4);
    sViewsWithIds.put(R.id.home_layout_tab, 5);
    sViewsWithIds.put(R.id.timeline_datebar_left_bg, 6);
    sViewsWithIds.put(R.id.timeline_datebar_right_bg, 7);
    sViewsWithIds.put(R.id.pager, 8);
  }

  @NonNull
  public final ImageView logoBtn;

  @NonNull
  public final MainSearchTextView searchBtn;

  @NonNull
  public final ImageView mainSearchBtn;

  @NonNull
  public final ImageView alarmBtn;

  @NonNull
  public final TabLayout homeLayoutTab;

  @NonNull
  public final View timelineDatebarLeftBg;

  @NonNull
  public final View timelineDatebarRightBg;

  @NonNull
  public final MainTopTabViewPager pager;

  private long mDirtyFlags = -1;

  public MainHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root plus eight ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private MainHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.logoBtn = (ImageView) bindings[1];
    // searchBtn is a MainSearchTextView while mainSearchBtn is a plain ImageView; they are
    // separate views.
    this.searchBtn = (MainSearchTextView) bindings[2];
    this.mainSearchBtn = (ImageView) bindings[3];
    this.alarmBtn = (ImageView) bindings[4];
    this.homeLayoutTab = (TabLayout) bindings[5];
    this.timelineDatebarLeftBg = (View) bindings[6];
    this.timelineDatebarRightBg = (View) bindings[7];
    // Cast to MainTopTabViewPager, so the view at R.id.pager must be that class.
    this.pager = (MainTopTabViewPager) bindings[8];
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
    // There are no included layouts, so only this binding's own flag matters.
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
      // Only resets the flag. As a contained binding it is reached through executeBindingsOn in
      // MainActivityBinding.
      mDirtyFlags = 0;
    }
  }
}
