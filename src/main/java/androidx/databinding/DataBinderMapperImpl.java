package androidx.databinding;

/**
 * DataBindingUtil loads this class by name; it joins the app's mapper, which chains the base
 * adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new id.quabeno.ppdbjabar2019.DataBinderMapperImpl());
  }
}
