/*
 * Integer ids for the layouts' binding variables; _all, which is 0, stands for all of them at
 * once.
 */
package com.zalredex.android.subapp.shoppingmoa;

/**
 * The data-binding variable ids (the build generates this class from the layouts' variables).
 * The adapters and DevServerListActivity pass 1, 4 and 5 as literals.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int activity = 2;

  public static final int viewModel = 3;

  public static final int ad = 4;

  public static final int serverItem = 5;
}
