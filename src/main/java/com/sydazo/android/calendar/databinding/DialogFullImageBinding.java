/*
 * Declares the typed binding for the dialog_full_image layout, exposing its two image views as
 * final fields that the constructor sets once. Every static inflate and bind factory funnels into
 * ViewDataBinding's inflateInternal or bind with that layout id. The overloads without a component
 * pass DataBindingUtil's default component. The concrete subclass is picked by the mapper from the
 * root view's tag.
 */
package com.sydazo.android.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sydazo.android.calendar.R;

public abstract class DialogFullImageBinding extends ViewDataBinding {
   public final AppCompatImageView image;
   public final AppCompatImageView imgClose;

   protected DialogFullImageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView image, AppCompatImageView imgClose) {
      super(_bindingComponent, _root, _localFieldCount);
      this.image = image;
      this.imgClose = imgClose;
   }

   public static DialogFullImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Falls back to the default component, so callers need not supply one.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DialogFullImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (DialogFullImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_full_image, root, attachToRoot, component);
   }

   public static DialogFullImageBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DialogFullImageBinding inflate(LayoutInflater inflater, Object component) {
      // Inflates with no parent and without attaching, so the caller must add the returned root
      // view itself.
      return (DialogFullImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_full_image, null, false, component);
   }

   public static DialogFullImageBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DialogFullImageBinding bind(View view, Object component) {
      // The generic bind checks the view's tag through the mapper and throws if the view does not
      // belong to this layout.
      return (DialogFullImageBinding)bind(component, view, R.layout.dialog_full_image);
   }
}
