/*
 * Holds theme settings for the ad views through fluent setters that return the caller's subtype T,
 * so chained calls keep that type. Primary color and reward icon are static, so every instance
 * shares them. The participated icon, CTA view class, filter flag and toolbar height belong to
 * each instance. apply copies those per-instance settings from another theme.
 */
package com.zenvitec.buzzad.benefit.presentation.theme;

import android.content.Context;
import android.content.res.TypedArray;

import com.zenvitec.buzzbenefit.BuzzCtaView;
import com.zenvitec.buzzresource.R;

import java.io.Serializable;

public class ZenvitecThemeInternal<T extends ZenvitecThemeInternal<?>> implements Serializable {
  private static final int COLOR_PRIMARY_INT = 0xFF2563EB;
  /**
   * Static and mutable, so a value set through colorPrimary(int) on any instance is what every
   * instance reads back, including through getColorPrimary.
   */
  public static int colorPrimary = COLOR_PRIMARY_INT;
  public static int rewardIcon = R.drawable.zenvitec_ic_reward;
  // Default CTA
  private int participatedIcon = com.zenvitec.buzzad.benefit.base.R.drawable.buzz_base_ic_default_cta_participated;
  private Class<? extends BuzzCtaView> ctaViewClass;

  @Deprecated
  private final int tabDefaultIndicatorSelector = com.zenvitec.buzzad.benefit.base.R.drawable.buzz_base_tab_indicator;
  @Deprecated
  private int toolbarHeight = -1;

  private boolean usePrimaryColorInFilter = false;

  /**
   * Copies the participated icon, CTA view class, filter flag and toolbar height from the given
   * theme into this one. The tab indicator selector is final and keeps this instance's value.
   */
  public void apply(ZenvitecThemeInternal themeInternal) {
    ZenvitecThemeInternal.colorPrimary = ZenvitecThemeInternal.colorPrimary;
    ZenvitecThemeInternal.rewardIcon = ZenvitecThemeInternal.rewardIcon;
    this.participatedIcon = themeInternal.participatedIcon;
    this.ctaViewClass = themeInternal.ctaViewClass;
    this.usePrimaryColorInFilter = themeInternal.usePrimaryColorInFilter;
    this.toolbarHeight = themeInternal.toolbarHeight;
  }

  public int colorPrimary() {
    return ZenvitecThemeInternal.colorPrimary;
  }

  public T colorPrimary(int colorPrimary) {
    ZenvitecThemeInternal.colorPrimary = colorPrimary;
    return (T) this;
  }

  public T ctaViewClass(Class<? extends BuzzCtaView> ctaViewClass) {
    this.ctaViewClass = ctaViewClass;
    return (T) this;
  }

  public int getColorPrimary() {
    return ZenvitecThemeInternal.colorPrimary;
  }

  public int getParticipatedIcon() {
    return participatedIcon;
  }

  @Deprecated
  public int getTabDefaultIndicatorSelector() {
    return tabDefaultIndicatorSelector;
  }

  /**
   * A positive toolbarHeight is treated as a dimension resource id and resolved to pixels.
   * Otherwise, including the default -1, the height comes from the theme's actionBarSize
   * attribute, with the default toolbar dimension used when that attribute is unset.
   */
  @Deprecated
  public int getToolbarHeight(Context context) {
    if (this.toolbarHeight > 0) {
      return context.getResources().getDimensionPixelSize(toolbarHeight);
    }
    TypedArray a = context.obtainStyledAttributes(
        new int[] { com.google.android.material.R.attr.actionBarSize }
    );
    int toolbarHeight = a.getDimensionPixelSize(
        0,
        context.getResources().getDimensionPixelSize(com.zenvitec.buzzad.benefit.base.R.dimen.buzz_base_default_toolbar_size)
    );
    // The TypedArray is recycled only after its value has been read, so the styled-attribute
    // storage can be reused.
    a.recycle();
    return toolbarHeight;
  }

  @Deprecated
  public T toolbarHeight(int toolbarHeight) {
    this.toolbarHeight = toolbarHeight;
    return (T) this;
  }

  public int getRewardIcon() {
    return rewardIcon;
  }

  public Class<? extends BuzzCtaView> getCtaViewClass() {
    return ctaViewClass;
  }

  public boolean getUsePrimaryColorInFilter() {
    return usePrimaryColorInFilter;
  }

  public T usePrimaryColorInFilter(boolean use) {
    this.usePrimaryColorInFilter = use;
    return (T) this;
  }

}
