/*
 * Gives DataBindingUtil a MergedDataBinderMapper whose only directly added mapper is the app's
 * own. Any other mapper arrives through that mapper's dependencies.
 */
package androidx.databinding;

/**
 * The class DataBindingUtil instantiates in its static initialiser
 * (new androidx.databinding.DataBinderMapperImpl(), package-private no-arg constructor).
 * The Android Gradle plugin generates it per app; without it, it is written by hand and adds the
 * app's mapper, whose collectDependencies() brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalredex.android.subapp.shoppingmoa.DataBinderMapperImpl());
  }
}
