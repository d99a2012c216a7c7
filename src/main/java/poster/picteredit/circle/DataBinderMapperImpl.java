/*
 * Data binding mapper for a module that declares no binding layouts of its own. Its layout lookup
 * tables are empty, so getDataBinder always returns null and getLayoutId always returns 0. Actual
 * binding is left to the two dependency mappers returned by collectDependencies. The BR table
 * holds only id 0, mapped to "_all".
 */
package poster.picteredit.circle;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This table is empty, so get returns the default 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;
  static {
     final SparseIntArray tempDataBindingTrackingTagSparseIntArray = new SparseIntArray(0);
     INTERNAL_LAYOUT_ID_LOOKUP = tempDataBindingTrackingTagSparseIntArray;
  }

  public DataBinderMapperImpl() {
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
   // The capacity of 2 matches the two mappers added, so their layouts can be resolved as well as
   // this module's.
   final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
   return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // With the empty table this is never positive, so the tag check is skipped and null is
    // returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
   // A null or empty array returns null before view[0] would be read.
   if(view == null || view.length == 0) {
       return null;
   }
   int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
   if(localizedLayoutId > 0) {
    final Object tag = view[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
   }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
   Integer tmpVal = tag == null ? null :
     InnerLayoutIdLookup.sKeys.get(tag);
   // An unknown or null tag yields null here, which becomes 0.
   return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int localId) {
   // Only id 0 maps to "_all"; any other id returns null.
   String tmpVal = InnerBrLookup.sKeys.get(localId);
   return tmpVal;
  }
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys;
    static {
      final SparseArray<String> tempDataBindingTrackingSparseArrayOfString = new SparseArray<String>(1);
      tempDataBindingTrackingSparseArrayOfString.put(0, "_all");
      sKeys = tempDataBindingTrackingSparseArrayOfString;
    }
  }
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys;
    static {
      final java.util.HashMap<String, Integer> tempDataBindingTrackingKeyValHashMap = new HashMap<String, Integer>(0);
      sKeys = tempDataBindingTrackingKeyValHashMap;
    }
  }
}
