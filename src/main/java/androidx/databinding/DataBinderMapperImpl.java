/*
 * Registers the app module's generated mapper as its one direct child, so DataBindingUtil lookups
 * resolve through MergedDataBinderMapper.
 */
package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; databinding-runtime does not ship it. It merges
 * the app's mapper, which adds the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ellano.gt.DataBinderMapperImpl());
    }
}
