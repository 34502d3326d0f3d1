/*
 * Maps fifteen layout resources, and the tag strings on their root views, to matching binding
 * classes. getDataBinder turns an R.layout id into a local constant from 1 to 15 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one string expected for that
 * layout, and then constructs the matching *BindingImpl; a layout id outside the table gives null.
 * getLayoutId goes the other way, from tag string to R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString turns the BR integers into property names through InnerBrLookup. All three
 * tables are static and filled once, and the tag strings in InnerLayoutIdLookup must equal the
 * ones tested in getDataBinder for the two directions to agree. collectDependencies contributes
 * the library's base adapters mapper.
 */
package com.cyrevex.delivery;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.databinding.ActivityAddHealthProfileBindingImpl;
import com.cyrevex.delivery.databinding.ActivityChattingBindingImpl;
import com.cyrevex.delivery.databinding.ActivityCustomizeBindingImpl;
import com.cyrevex.delivery.databinding.ActivityHealthProfileListBindingImpl;
import com.cyrevex.delivery.databinding.ActivityMessageBindingImpl;
import com.cyrevex.delivery.databinding.ActivityOrderRequestDetailsBindingImpl;
import com.cyrevex.delivery.databinding.ChatLayoutRowBindingImpl;
import com.cyrevex.delivery.databinding.ConversationLayoutRowBindingImpl;
import com.cyrevex.delivery.databinding.FragmentHealthRecordBindingImpl;
import com.cyrevex.delivery.databinding.FragmentOrderRequestPagerBindingImpl;
import com.cyrevex.delivery.databinding.FragmentOrderRequestsBindingImpl;
import com.cyrevex.delivery.databinding.HealthRecordRowBindingImpl;
import com.cyrevex.delivery.databinding.ItemviewNotificationBindingImpl;
import com.cyrevex.delivery.databinding.ItemviewOrderRequestBindingImpl;
import com.cyrevex.delivery.databinding.PrescriptionRowLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every method answers only from the static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing key, so
   * in getDataBinder a 0 can only mean the layout is not one of these fifteen.
   */
  private static final int LAYOUT_ACTIVITYADDHEALTHPROFILE = 1;

  private static final int LAYOUT_ACTIVITYCHATTING = 2;

  private static final int LAYOUT_ACTIVITYCUSTOMIZE = 3;

  private static final int LAYOUT_ACTIVITYHEALTHPROFILELIST = 4;

  private static final int LAYOUT_ACTIVITYMESSAGE = 5;

  private static final int LAYOUT_ACTIVITYORDERREQUESTDETAILS = 6;

  private static final int LAYOUT_CHATLAYOUTROW = 7;

  private static final int LAYOUT_CONVERSATIONLAYOUTROW = 8;

  private static final int LAYOUT_FRAGMENTHEALTHRECORD = 9;

  private static final int LAYOUT_FRAGMENTORDERREQUESTPAGER = 10;

  private static final int LAYOUT_FRAGMENTORDERREQUESTS = 11;

  private static final int LAYOUT_HEALTHRECORDROW = 12;

  private static final int LAYOUT_ITEMVIEWNOTIFICATION = 13;

  private static final int LAYOUT_ITEMVIEWORDERREQUEST = 14;

  private static final int LAYOUT_PRESCRIPTIONROWLAYOUT = 15;

  /**
   * Keyed by the app's R.layout resource id and valued by the local constants above; the initial
   * capacity of 15 matches the fifteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Runs once, when the class is initialized, so the table is complete before any getDataBinder
    // call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_add_health_profile, LAYOUT_ACTIVITYADDHEALTHPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_chatting, LAYOUT_ACTIVITYCHATTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_customize, LAYOUT_ACTIVITYCUSTOMIZE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_health_profile_list, LAYOUT_ACTIVITYHEALTHPROFILELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.activity_order_request_details, LAYOUT_ACTIVITYORDERREQUESTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.chat_layout_row, LAYOUT_CHATLAYOUTROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.conversation_layout_row, LAYOUT_CONVERSATIONLAYOUTROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.fragment_health_record, LAYOUT_FRAGMENTHEALTHRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.fragment_order_request_pager, LAYOUT_FRAGMENTORDERREQUESTPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.fragment_order_requests, LAYOUT_FRAGMENTORDERREQUESTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.health_record_row, LAYOUT_HEALTHRECORDROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.itemview_notification, LAYOUT_ITEMVIEWNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.itemview_order_request, LAYOUT_ITEMVIEWORDERREQUEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrevex.delivery.R.layout.prescription_row_layout, LAYOUT_PRESCRIPTIONROWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an R.layout id that was never put in the table yields 0, which skips the tag check
    // and the switch and falls through to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of the fifteen, so views of
      // unknown layouts never hit the missing-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name between "layout/" and "_0"; the
      // literal's equals is called, so a tag that is not an equal String counts as a mismatch and
      // throws instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDHEALTHPROFILE: {
          if ("layout/activity_add_health_profile_0".equals(tag)) {
            // The binding is built on the given view and component; a new instance is created on
            // every call.
            return new ActivityAddHealthProfileBindingImpl(component, view);
          }
          // Includes the received tag in the message so a wrong root tag for a known layout can be
          // told apart from an unknown layout, which returns null instead.
          throw new IllegalArgumentException("The tag for activity_add_health_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATTING: {
          if ("layout/activity_chatting_0".equals(tag)) {
            return new ActivityChattingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chatting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMIZE: {
          if ("layout/activity_customize_0".equals(tag)) {
            return new ActivityCustomizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customize is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHPROFILELIST: {
          if ("layout/activity_health_profile_list_0".equals(tag)) {
            return new ActivityHealthProfileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_profile_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERREQUESTDETAILS: {
          if ("layout/activity_order_request_details_0".equals(tag)) {
            return new ActivityOrderRequestDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_request_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLAYOUTROW: {
          if ("layout/chat_layout_row_0".equals(tag)) {
            return new ChatLayoutRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_layout_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CONVERSATIONLAYOUTROW: {
          if ("layout/conversation_layout_row_0".equals(tag)) {
            return new ConversationLayoutRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_layout_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEALTHRECORD: {
          if ("layout/fragment_health_record_0".equals(tag)) {
            return new FragmentHealthRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_health_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERREQUESTPAGER: {
          if ("layout/fragment_order_request_pager_0".equals(tag)) {
            return new FragmentOrderRequestPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_request_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERREQUESTS: {
          if ("layout/fragment_order_requests_0".equals(tag)) {
            return new FragmentOrderRequestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_requests is invalid. Received: " + tag);
        }
        case  LAYOUT_HEALTHRECORDROW: {
          if ("layout/health_record_row_0".equals(tag)) {
            return new HealthRecordRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for health_record_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWNOTIFICATION: {
          if ("layout/itemview_notification_0".equals(tag)) {
            return new ItemviewNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for itemview_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWORDERREQUEST: {
          if ("layout/itemview_order_request_0".equals(tag)) {
            return new ItemviewOrderRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for itemview_order_request is invalid. Received: " + tag);
        }
        case  LAYOUT_PRESCRIPTIONROWLAYOUT: {
          if ("layout/prescription_row_layout_0".equals(tag)) {
            return new PrescriptionRowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prescription_row_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id maps to 0 in the table, so null here always means this mapper
    // does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the tags of the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table, so callers see 0 as
    // the single answer for "no layout".
    if (tag == null) {
      return 0;
    }
    // Lookup is by exact string: "layout/chat_layout_row_0" returns R.layout.chat_layout_row,
    // while "layout/chat_layout_row" without the suffix gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, since unboxing a missing Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so only 0 to 4 give names; for
    // example 2 gives "orderRequestDetails" and 5 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base adapters mapper is the only mapper returned, so any other lookups are
    // left to the library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder: its static block runs when sKeys is first read in convertBrIdToString, not when
   * the outer class loads, so the names are only built if that method is called.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the same integers as the constants in BR, each paired with the constant's own name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "notificationModel");
      sKeys.put(2, "orderRequestDetails");
      sKeys.put(3, "orderRequestItem");
      sKeys.put(4, "prescriptionRequestItem");
    }
  }

  /**
   * Also filled lazily, on the first getLayoutId call with a non-null tag; every key here must
   * match the tag tested in the corresponding getDataBinder case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity of 15 up to 16 with a 0.75 load factor, a threshold of 12, so
     * the fifteen puts below resize the table once.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_add_health_profile_0", com.cyrevex.delivery.R.layout.activity_add_health_profile);
      sKeys.put("layout/activity_chatting_0", com.cyrevex.delivery.R.layout.activity_chatting);
      sKeys.put("layout/activity_customize_0", com.cyrevex.delivery.R.layout.activity_customize);
      sKeys.put("layout/activity_health_profile_list_0", com.cyrevex.delivery.R.layout.activity_health_profile_list);
      sKeys.put("layout/activity_message_0", com.cyrevex.delivery.R.layout.activity_message);
      sKeys.put("layout/activity_order_request_details_0", com.cyrevex.delivery.R.layout.activity_order_request_details);
      sKeys.put("layout/chat_layout_row_0", com.cyrevex.delivery.R.layout.chat_layout_row);
      sKeys.put("layout/conversation_layout_row_0", com.cyrevex.delivery.R.layout.conversation_layout_row);
      sKeys.put("layout/fragment_health_record_0", com.cyrevex.delivery.R.layout.fragment_health_record);
      sKeys.put("layout/fragment_order_request_pager_0", com.cyrevex.delivery.R.layout.fragment_order_request_pager);
      sKeys.put("layout/fragment_order_requests_0", com.cyrevex.delivery.R.layout.fragment_order_requests);
      sKeys.put("layout/health_record_row_0", com.cyrevex.delivery.R.layout.health_record_row);
      sKeys.put("layout/itemview_notification_0", com.cyrevex.delivery.R.layout.itemview_notification);
      sKeys.put("layout/itemview_order_request_0", com.cyrevex.delivery.R.layout.itemview_order_request);
      sKeys.put("layout/prescription_row_layout_0", com.cyrevex.delivery.R.layout.prescription_row_layout);
    }
  }
}
