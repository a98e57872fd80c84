/*
 * The root mapper, whose constructor registers the app's generated mapper so that layout lookups
 * go to it.
 */
package androidx.databinding;

/**
 * The app's root binder mapper, which the data-binding compiler writes per app and
 * {@link DataBindingUtil} creates: it joins the app's mapper (its meet layouts).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.android.lesdo.DataBinderMapperImpl());
    }
}
