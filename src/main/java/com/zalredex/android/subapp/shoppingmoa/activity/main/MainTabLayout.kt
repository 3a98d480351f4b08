package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class MainTabLayout(
    open val view: View
) : LifecycleObserver {

    /**
     * Subclasses check this to skip lifecycle work for a tab that is not the one currently shown.
     */
    @JvmField var isSelected : Boolean = false


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {}

    open fun onTabSelected() {}
}

/** The tab's view, as the tabs that call it a getter read it. */
fun MainTabLayout.getView(): View = view
