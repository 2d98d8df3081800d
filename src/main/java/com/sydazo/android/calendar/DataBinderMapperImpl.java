/*
 * Maps layout resource ids and view tags to generated binding classes for the single
 * dialog_full_image layout, and hands the base adapters mapper back from collectDependencies. A
 * layout id is first turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP, and a positive
 * index selects the binding, after which the root view's tag must match the expected tag string.
 * getLayoutId runs the reverse lookup from tag to resource id, and convertBrIdToString turns
 * variable ids into names.
 */
package com.sydazo.android.calendar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydazo.android.calendar.databinding.DialogFullImageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final int LAYOUT_DIALOGFULLIMAGE = 1;
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for keys it does not hold, so any layout not registered in
      // the static block falls through to null.
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case 1:
               // The tag must be exactly the one for this layout's root; a matching index with any
               // other tag throws instead of binding the wrong view.
               if("layout/dialog_full_image_0".equals(tag)) {
                  return new DialogFullImageBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for dialog_full_image is invalid. Received: " + tag);
            }
         }
      }

      return null;
   }

   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // For multi-root views only the tag check runs; this mapper builds no binding from a view
      // array and returns null.
      if(null != views && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
      return null;
   }

   public int getLayoutId(String tag) {
      if(tag == null) {
         return 0;
      } else {
         Integer tmpVal = (Integer)InnerLayoutIdLookup.sKeys.get(tag);
         // Tags not in the map give 0, the same "no layout" value the lookup above treats as
         // unknown.
         return tmpVal == null?0:tmpVal.intValue();
      }
   }

   public String convertBrIdToString(int localId) {
      return InnerBrLookup.sKeys.get(localId);
   }

   public List<DataBinderMapper> collectDependencies() {
      ArrayList result = new ArrayList(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }

   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_full_image, 1);
   }

   private static class InnerBrLookup {
      static final SparseArray<String> sKeys;

      static {
         SparseArray result = new SparseArray(1);
         sKeys = result;
         sKeys.put(0, "_all");
      }
   }

   private static class InnerLayoutIdLookup {
      static final HashMap<String, Integer> sKeys;

      static {
         HashMap result = new HashMap(1);
         sKeys = result;
         sKeys.put("layout/dialog_full_image_0", Integer.valueOf(R.layout.dialog_full_image));
      }
   }
}
