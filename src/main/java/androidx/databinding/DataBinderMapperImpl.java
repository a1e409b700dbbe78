package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, which the data-binding compiler generates for an app: the
 * app's own mapper (the classic screens' bindings), which brings in the library adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalralix.zombiesrunclient.DataBinderMapperImpl());
  }
}
