/*
 * Resolves Android data binding requests for this app's layouts: given a layout resource id and an
 * inflated root view, it picks and constructs the matching binding class. It also maps root-view
 * tag strings back to layout ids, and binding-variable ids to names. Layout ids pass through two
 * static tables: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local constant from 1 to 21
 * that drives a switch, and InnerLayoutIdLookup holds the reverse path from tag string to R.layout
 * id. All tables are filled once in static initializers and only read afterwards.
 */
package com.dalralix.zombiesrunclient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemCheckboxBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemHeaderBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSelectableBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSwitchBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselMoreItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselStoryItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailDescriptionItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailEntryItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailFragmentBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailPublishedItemBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenFragmentBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemAbelGameTypeBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemBrandBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCarouselBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCollectionBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNewsBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNextMissionBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSubscriptionBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSyncingBindingImpl;
import com.dalralix.zombiesrunclient.databinding.Zr9RecyclerToolbarFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder treats 0 as "layout not handled here", so a constant of 0 could not be told
   * apart from an unknown layout.
   */
  private static final int LAYOUT_ZR9ACTIONABLEITEMCHECKBOX = 1;

  private static final int LAYOUT_ZR9ACTIONABLEITEMHEADER = 2;

  private static final int LAYOUT_ZR9ACTIONABLEITEMSELECTABLE = 3;

  private static final int LAYOUT_ZR9ACTIONABLEITEMSWITCH = 4;

  private static final int LAYOUT_ZR9CAROUSELITEM = 5;

  private static final int LAYOUT_ZR9CAROUSELMOREITEM = 6;

  private static final int LAYOUT_ZR9CAROUSELSTORYITEM = 7;

  private static final int LAYOUT_ZR9COLLECTIONDETAILDESCRIPTIONITEM = 8;

  private static final int LAYOUT_ZR9COLLECTIONDETAILENTRYITEM = 9;

  private static final int LAYOUT_ZR9COLLECTIONDETAILFRAGMENT = 10;

  private static final int LAYOUT_ZR9COLLECTIONDETAILPUBLISHEDITEM = 11;

  private static final int LAYOUT_ZR9NCSSCREENFRAGMENT = 12;

  private static final int LAYOUT_ZR9NCSSCREENITEMABELGAMETYPE = 13;

  private static final int LAYOUT_ZR9NCSSCREENITEMBRAND = 14;

  private static final int LAYOUT_ZR9NCSSCREENITEMCAROUSEL = 15;

  private static final int LAYOUT_ZR9NCSSCREENITEMCOLLECTION = 16;

  private static final int LAYOUT_ZR9NCSSCREENITEMNEWS = 17;

  private static final int LAYOUT_ZR9NCSSCREENITEMNEXTMISSION = 18;

  private static final int LAYOUT_ZR9NCSSCREENITEMSUBSCRIPTION = 19;

  private static final int LAYOUT_ZR9NCSSCREENITEMSYNCING = 20;

  private static final int LAYOUT_ZR9RECYCLERTOOLBARFRAGMENT = 21;

  /**
   * Keyed by R.layout id and valued by the local constants above. The initial capacity of 21
   * equals the number of entries put below, so the array need not grow while the static block
   * runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each of the 21 layouts gets exactly one entry here, and a layout with no entry makes
    // getDataBinder return null for it. To stay consistent, a new layout needs its constant, an
    // entry here, a switch case and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_actionable_item_checkbox, LAYOUT_ZR9ACTIONABLEITEMCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_actionable_item_header, LAYOUT_ZR9ACTIONABLEITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_actionable_item_selectable, LAYOUT_ZR9ACTIONABLEITEMSELECTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_actionable_item_switch, LAYOUT_ZR9ACTIONABLEITEMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_carousel_item, LAYOUT_ZR9CAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_carousel_more_item, LAYOUT_ZR9CAROUSELMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_carousel_story_item, LAYOUT_ZR9CAROUSELSTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_collection_detail_description_item, LAYOUT_ZR9COLLECTIONDETAILDESCRIPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_collection_detail_entry_item, LAYOUT_ZR9COLLECTIONDETAILENTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_collection_detail_fragment, LAYOUT_ZR9COLLECTIONDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_collection_detail_published_item, LAYOUT_ZR9COLLECTIONDETAILPUBLISHEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_fragment, LAYOUT_ZR9NCSSCREENFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_abel_game_type, LAYOUT_ZR9NCSSCREENITEMABELGAMETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_brand, LAYOUT_ZR9NCSSCREENITEMBRAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_carousel, LAYOUT_ZR9NCSSCREENITEMCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_collection, LAYOUT_ZR9NCSSCREENITEMCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_news, LAYOUT_ZR9NCSSCREENITEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_next_mission, LAYOUT_ZR9NCSSCREENITEMNEXTMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_subscription, LAYOUT_ZR9NCSSCREENITEMSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_ncs_screen_item_syncing, LAYOUT_ZR9NCSSCREENITEMSYNCING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zr9_recycler_toolbar_fragment, LAYOUT_ZR9RECYCLERTOOLBARFRAGMENT);
  }

  /**
   * Builds the binding for a single-root layout by checking both the layout id and the root view's
   * tag. Example: R.layout.zr9_carousel_item maps to 5, and case 5 accepts only the tag
   * "layout/zr9_carousel_item_0", which yields a new Zr9CarouselItemBindingImpl on the given
   * component and view. An id missing from the table gives 0 and falls through to null. A known id
   * with a null tag throws RuntimeException, and one with any other tag throws
   * IllegalArgumentException naming the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.zr9_ncs_screen_fragment yields 12, and any id not put in the static block
    // yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Checked before the tag is read, so views of layouts not in the table are never required to
    // carry a tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error rather than a null result, since the tag
      // comparison below would have nothing to match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on a string literal, so the Object tag must be a String with
      // exactly that text. A tag of any other type never matches and goes to the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ZR9ACTIONABLEITEMCHECKBOX: {
          if("layout/zr9_actionable_item_checkbox_0".equals(tag)) {
            return new Zr9ActionableItemCheckboxBindingImpl(component, view);
          }
          // Reached when the layout id was recognised but the tag differs, so the caller gets an
          // exception that includes the received tag instead of a null binding.
          throw new IllegalArgumentException("The tag for zr9_actionable_item_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9ACTIONABLEITEMHEADER: {
          if("layout/zr9_actionable_item_header_0".equals(tag)) {
            return new Zr9ActionableItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_actionable_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9ACTIONABLEITEMSELECTABLE: {
          if("layout/zr9_actionable_item_selectable_0".equals(tag)) {
            return new Zr9ActionableItemSelectableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_actionable_item_selectable is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9ACTIONABLEITEMSWITCH: {
          if("layout/zr9_actionable_item_switch_0".equals(tag)) {
            return new Zr9ActionableItemSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_actionable_item_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9CAROUSELITEM: {
          if("layout/zr9_carousel_item_0".equals(tag)) {
            return new Zr9CarouselItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_carousel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9CAROUSELMOREITEM: {
          if("layout/zr9_carousel_more_item_0".equals(tag)) {
            return new Zr9CarouselMoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_carousel_more_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9CAROUSELSTORYITEM: {
          if("layout/zr9_carousel_story_item_0".equals(tag)) {
            return new Zr9CarouselStoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_carousel_story_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9COLLECTIONDETAILDESCRIPTIONITEM: {
          if("layout/zr9_collection_detail_description_item_0".equals(tag)) {
            return new Zr9CollectionDetailDescriptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_collection_detail_description_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9COLLECTIONDETAILENTRYITEM: {
          if("layout/zr9_collection_detail_entry_item_0".equals(tag)) {
            return new Zr9CollectionDetailEntryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_collection_detail_entry_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9COLLECTIONDETAILFRAGMENT: {
          if("layout/zr9_collection_detail_fragment_0".equals(tag)) {
            return new Zr9CollectionDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_collection_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9COLLECTIONDETAILPUBLISHEDITEM: {
          if("layout/zr9_collection_detail_published_item_0".equals(tag)) {
            return new Zr9CollectionDetailPublishedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_collection_detail_published_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENFRAGMENT: {
          if("layout/zr9_ncs_screen_fragment_0".equals(tag)) {
            return new Zr9NcsScreenFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMABELGAMETYPE: {
          if("layout/zr9_ncs_screen_item_abel_game_type_0".equals(tag)) {
            return new Zr9NcsScreenItemAbelGameTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_abel_game_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMBRAND: {
          if("layout/zr9_ncs_screen_item_brand_0".equals(tag)) {
            return new Zr9NcsScreenItemBrandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_brand is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMCAROUSEL: {
          if("layout/zr9_ncs_screen_item_carousel_0".equals(tag)) {
            return new Zr9NcsScreenItemCarouselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_carousel is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMCOLLECTION: {
          if("layout/zr9_ncs_screen_item_collection_0".equals(tag)) {
            return new Zr9NcsScreenItemCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMNEWS: {
          if("layout/zr9_ncs_screen_item_news_0".equals(tag)) {
            return new Zr9NcsScreenItemNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMNEXTMISSION: {
          if("layout/zr9_ncs_screen_item_next_mission_0".equals(tag)) {
            return new Zr9NcsScreenItemNextMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_next_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMSUBSCRIPTION: {
          if("layout/zr9_ncs_screen_item_subscription_0".equals(tag)) {
            return new Zr9NcsScreenItemSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ZR9NCSSCREENITEMSYNCING: {
          if("layout/zr9_ncs_screen_item_syncing_0".equals(tag)) {
            return new Zr9NcsScreenItemSyncingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_ncs_screen_item_syncing is invalid. Received: " + tag);
        }
        // Last of the 21 cases. Every case either returns a new binding or throws, so no known
        // local id leaves the switch.
        case  LAYOUT_ZR9RECYCLERTOOLBARFRAGMENT: {
          if("layout/zr9_recycler_toolbar_fragment_0".equals(tag)) {
            return new Zr9RecyclerToolbarFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zr9_recycler_toolbar_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case in the
    // switch returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null at once. For a known layout only the
   * first view's tag is checked for null, and every path that does not throw returns null, as
   * there is no switch here to construct a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method, where 0 means the layout is not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected, and the other roots in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned alike for unknown layout ids and for known ones whose first view has a non-null
    // tag.
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout id, returning 0 for a null tag or for any
   * string not in InnerLayoutIdLookup. Example: "layout/zr9_ncs_screen_item_news_0" returns
   * R.layout.zr9_ncs_screen_item_news, while "layout/zr9_ncs_screen_item_news_1" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the map.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that holder's static initializer, so the
    // 21-entry map is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; returning tmpVal directly for an absent key would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a binding-variable id into its name through InnerBrLookup. Ids 0 and 1 give "_all"
   * and "model", and SparseArray.get returns null for any other id, which is passed straight back
   * to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list holding one mapper, a new instance of the library's base adapters
   * DataBinderMapperImpl, created anew on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding-variable names by numeric id. As a nested static class, its table is built
   * on first access to sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is "_all" and id 1 is "model". These are the only two keys, so the capacity of 2 is
      // exact.
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder. Each key is the exact tag string one case accepts,
   * and each value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP sends to that same case, so
   * getLayoutId and getDataBinder agree on all 21 layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/zr9_actionable_item_checkbox_0", R.layout.zr9_actionable_item_checkbox);
      sKeys.put("layout/zr9_actionable_item_header_0", R.layout.zr9_actionable_item_header);
      sKeys.put("layout/zr9_actionable_item_selectable_0", R.layout.zr9_actionable_item_selectable);
      sKeys.put("layout/zr9_actionable_item_switch_0", R.layout.zr9_actionable_item_switch);
      sKeys.put("layout/zr9_carousel_item_0", R.layout.zr9_carousel_item);
      sKeys.put("layout/zr9_carousel_more_item_0", R.layout.zr9_carousel_more_item);
      sKeys.put("layout/zr9_carousel_story_item_0", R.layout.zr9_carousel_story_item);
      sKeys.put("layout/zr9_collection_detail_description_item_0", R.layout.zr9_collection_detail_description_item);
      sKeys.put("layout/zr9_collection_detail_entry_item_0", R.layout.zr9_collection_detail_entry_item);
      sKeys.put("layout/zr9_collection_detail_fragment_0", R.layout.zr9_collection_detail_fragment);
      sKeys.put("layout/zr9_collection_detail_published_item_0", R.layout.zr9_collection_detail_published_item);
      sKeys.put("layout/zr9_ncs_screen_fragment_0", R.layout.zr9_ncs_screen_fragment);
      sKeys.put("layout/zr9_ncs_screen_item_abel_game_type_0", R.layout.zr9_ncs_screen_item_abel_game_type);
      sKeys.put("layout/zr9_ncs_screen_item_brand_0", R.layout.zr9_ncs_screen_item_brand);
      sKeys.put("layout/zr9_ncs_screen_item_carousel_0", R.layout.zr9_ncs_screen_item_carousel);
      sKeys.put("layout/zr9_ncs_screen_item_collection_0", R.layout.zr9_ncs_screen_item_collection);
      sKeys.put("layout/zr9_ncs_screen_item_news_0", R.layout.zr9_ncs_screen_item_news);
      sKeys.put("layout/zr9_ncs_screen_item_next_mission_0", R.layout.zr9_ncs_screen_item_next_mission);
      sKeys.put("layout/zr9_ncs_screen_item_subscription_0", R.layout.zr9_ncs_screen_item_subscription);
      sKeys.put("layout/zr9_ncs_screen_item_syncing_0", R.layout.zr9_ncs_screen_item_syncing);
      sKeys.put("layout/zr9_recycler_toolbar_fragment_0", R.layout.zr9_recycler_toolbar_fragment);
    }
  }
}
