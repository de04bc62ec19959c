/*
 * Picks the data binding class for an inflated layout in this package and translates between
 * layout tags and layout resource ids. A static table maps each of the twelve R.layout ids to a
 * small local id from 1 to 12. getDataBinder turns the incoming layout id into that local id,
 * checks the root view's tag against the expected "layout/<name>_0" string, and only then builds
 * the matching binding implementation. getLayoutId goes the other way, from a tag string to an
 * R.layout id, through the InnerLayoutIdLookup table. collectDependencies returns two more
 * mappers, from the base adapters library and the xbqcore package, alongside this one.
 */
package com.solneto.phonerecording;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solneto.phonerecording.databinding.ActivityAboutBindingImpl;
import com.solneto.phonerecording.databinding.ActivityMainBindingImpl;
import com.solneto.phonerecording.databinding.ActivityStartBindingImpl;
import com.solneto.phonerecording.databinding.DlgEditTitleBindingImpl;
import com.solneto.phonerecording.databinding.FragmentCommonRecordBindingImpl;
import com.solneto.phonerecording.databinding.FragmentMeBindingImpl;
import com.solneto.phonerecording.databinding.FragmentStartRecordBindingImpl;
import com.solneto.phonerecording.databinding.ItemAudioChannelBindingImpl;
import com.solneto.phonerecording.databinding.ItemSampleRateBindingImpl;
import com.solneto.phonerecording.databinding.RvCallRecordBindingImpl;
import com.solneto.phonerecording.databinding.RvCommonRecordBindingImpl;
import com.solneto.phonerecording.databinding.RvContactBookBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. That lets 0 mean
   * "not a layout of this package" in the checks below.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSTART = 3;

  private static final int LAYOUT_DLGEDITTITLE = 4;

  private static final int LAYOUT_FRAGMENTCOMMONRECORD = 5;

  private static final int LAYOUT_FRAGMENTME = 6;

  private static final int LAYOUT_FRAGMENTSTARTRECORD = 7;

  private static final int LAYOUT_ITEMAUDIOCHANNEL = 8;

  private static final int LAYOUT_ITEMSAMPLERATE = 9;

  private static final int LAYOUT_RVCALLRECORD = 10;

  private static final int LAYOUT_RVCOMMONRECORD = 11;

  private static final int LAYOUT_RVCONTACTBOOK = 12;

  /**
   * The capacity of 12 matches the twelve entries added in the static block. The values are the
   * LAYOUT_ constants, and these are the keys the switch statements test.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dlg_edit_title, LAYOUT_DLGEDITTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_record, LAYOUT_FRAGMENTCOMMONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_record, LAYOUT_FRAGMENTSTARTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audio_channel, LAYOUT_ITEMAUDIOCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sample_rate, LAYOUT_ITEMSAMPLERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_call_record, LAYOUT_RVCALLRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_common_record, LAYOUT_RVCOMMONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_contact_book, LAYOUT_RVCONTACTBOOK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main gives 2, which selects the activity_main case. A layout
    // id that was never put in the table gives 0, so the whole block is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout with an untagged root fails with a
      // RuntimeException. A tag that is present but wrong reaches the IllegalArgumentException of
      // its own case, which names the layout and the tag it received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Calling equals on the literal means a non-String tag simply fails the match and ends
          // in the IllegalArgumentException below, not a ClassCastException.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  LAYOUT_DLGEDITTITLE: {
          if ("layout/dlg_edit_title_0".equals(tag)) {
            return new DlgEditTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dlg_edit_title is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONRECORD: {
          if ("layout/fragment_common_record_0".equals(tag)) {
            return new FragmentCommonRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTRECORD: {
          if ("layout/fragment_start_record_0".equals(tag)) {
            return new FragmentStartRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOCHANNEL: {
          if ("layout/item_audio_channel_0".equals(tag)) {
            return new ItemAudioChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSAMPLERATE: {
          if ("layout/item_sample_rate_0".equals(tag)) {
            return new ItemSampleRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sample_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCALLRECORD: {
          if ("layout/rv_call_record_0".equals(tag)) {
            return new RvCallRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_call_record is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCOMMONRECORD: {
          if ("layout/rv_common_record_0".equals(tag)) {
            return new RvCommonRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_common_record is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCONTACTBOOK: {
          if ("layout/rv_contact_book_0".equals(tag)) {
            return new RvContactBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_contact_book is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is not in the table, because every case above either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant returns null for a null or empty array before any lookup, so views[0]
    // below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so every path through this method ends at the null below, even for a
      // known layout with a tagged first view.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the auto-unboxing: an unknown tag would otherwise throw a
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped (to "_all"). Any other id finds no entry and returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The order is the base adapters mapper first, then the xbqcore mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.solneto.xbqcore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested holder class so its table is built only on first use, under Java's class
   * initialization rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against. Adding a layout means
   * adding entries here, in INTERNAL_LAYOUT_ID_LOOKUP and in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_start_0", R.layout.activity_start);
      sKeys.put("layout/dlg_edit_title_0", R.layout.dlg_edit_title);
      sKeys.put("layout/fragment_common_record_0", R.layout.fragment_common_record);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_start_record_0", R.layout.fragment_start_record);
      sKeys.put("layout/item_audio_channel_0", R.layout.item_audio_channel);
      sKeys.put("layout/item_sample_rate_0", R.layout.item_sample_rate);
      sKeys.put("layout/rv_call_record_0", R.layout.rv_call_record);
      sKeys.put("layout/rv_common_record_0", R.layout.rv_common_record);
      sKeys.put("layout/rv_contact_book_0", R.layout.rv_contact_book);
    }
  }
}
