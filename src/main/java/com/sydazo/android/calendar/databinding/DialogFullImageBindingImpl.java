/*
 * Concrete binding for dialog_full_image with no variables and no observed fields, so its binding
 * work is only dirty-flag bookkeeping. The public constructor lets mapBindings collect three views
 * into an array by slot. The private constructor casts those into the parent's fields, and
 * invalidateAll then schedules a first rebind. executeBindings merely clears the flags.
 */
package com.sydazo.android.calendar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.karumi.dexter.R;

public class DialogFullImageBindingImpl extends DialogFullImageBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps view ids to slots in the bindings array; slot 0 holds the root layout, which the private
    * constructor reads.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final RelativeLayout mboundView0;
   private long mDirtyFlags;

   public DialogFullImageBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   private DialogFullImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (AppCompatImageView)bindings[1], (AppCompatImageView)bindings[2]);
      this.mDirtyFlags = -1L;
      this.mboundView0 = (RelativeLayout)bindings[0];
      // Clears the layout tag that the mapper checked, before setRootTag stores this binding on
      // the root.
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public boolean setVariable(int variableId, Object variable) {
      return true;
   }

   protected void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   static {
      sViewsWithIds.put(R.id.image, 1);
      sViewsWithIds.put(2131230962, 2);
   }
}
