/*
 * Resolves data binding requests for three layouts of this module. A static table turns each
 * layout resource id into a local constant (1 to 3). getDataBinder then checks that the root
 * view's tag equals the expected "layout/<name>_0" string before building the matching binding
 * class. getLayoutId does the reverse lookup from tag to resource id, and convertBrIdToString
 * names binding variable ids. collectDependencies adds the base adapters mapper to the result it
 * returns, next to this one.
 */
package com.android.lesdo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.braberio.databinding.MeetItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is the
   * "unknown layout" signal below.
   */
  private static final int LAYOUT_MEET_ITEM = 1;

  private static final int LAYOUT_MEET_MAIN_ACTIVITY = 2;

  private static final int LAYOUT_MEET_SELECT_ACTIVITY = 3;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    LAYOUT_IDS.put(com.android.lesdo.R.layout.meet_item, LAYOUT_MEET_ITEM);
    LAYOUT_IDS.put(com.android.lesdo.R.layout.meet_main_activity, LAYOUT_MEET_MAIN_ACTIVITY);
    LAYOUT_IDS.put(com.android.lesdo.R.layout.meet_select_activity, LAYOUT_MEET_SELECT_ACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.BR_ID_MAP.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unregistered layoutId comes back as 0, so this mapper returns null for it.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MEET_ITEM: {
          // The tag must match exactly. A view tagged "layout/meet_item_0" yields
          // MeetItemBindingImpl, and any other tag on this layout throws rather than falling
          // through.
          if ("layout/meet_item_0".equals(tag)) {
            return new MeetItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for meet_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEET_MAIN_ACTIVITY: {
          if ("layout/meet_main_activity_0".equals(tag)) {
            return new com.android.lesdo.databinding.MeetMainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for meet_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MEET_SELECT_ACTIVITY: {
          if ("layout/meet_select_activity_0".equals(tag)) {
            return new com.android.braberio.databinding.MeetSelectActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for meet_select_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is checked before unboxing so that an unknown tag gives 0 instead of a
    // NullPointerException.
    Integer tmpVal = LayoutIdLookup.LAYOUT_ID_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Only the first view's tag is read. With no cases in the switch, a known layout still reaches
    // the null return.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The nested holder class is loaded on first access, so the map is filled only when
   * convertBrIdToString is first called.
   */
  private static class BrIdLookup {
    static final SparseArray<String> BR_ID_MAP = new SparseArray<String>(2);


    static {
      // These keys match the BrIds constants ALL (0) and ITEM (1).
      BR_ID_MAP.put(0, "_all");
      BR_ID_MAP.put(1, "item");
    }

  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(1);

    static {
      LAYOUT_ID_MAP.put("layout/meet_item_0", com.android.lesdo.R.layout.meet_item);
      LAYOUT_ID_MAP.put("layout/meet_main_activity_0", com.android.lesdo.R.layout.meet_main_activity);
      LAYOUT_ID_MAP.put("layout/meet_select_activity_0", com.android.lesdo.R.layout.meet_select_activity);
    }
  }
}
