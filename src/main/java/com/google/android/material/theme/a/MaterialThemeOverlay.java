/*
 * Builds a themed context for a view from its attributes. wrap first looks up
 * materialThemeOverlay, which may come from the XML attributes, the default style attribute or the
 * default style resource. If one is found, it wraps the context with that overlay, then layers any
 * android:theme or theme value from the XML attributes on top. With no overlay, or when the
 * context is already a ContextThemeWrapper with that exact theme, the input context is returned
 * unchanged.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {
   private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
   private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[]{R.attr.materialThemeOverlay};

   /**
    * Index 0 of the result comes from `android.R.attr.theme` and index 1 from `R.attr.theme`; a value
    * of 0 means the attribute is absent.
    */
   private static int obtainAndroidThemeOverlayId(Context context, AttributeSet set) {
      TypedArray array = context.obtainStyledAttributes(set, ANDROID_THEME_OVERLAY_ATTRS);
      int themeId = array.getResourceId(0, 0);
      int fallbackThemeId = array.getResourceId(1, 0);
      array.recycle();
      // android:theme wins when both are set. theme is used only when android:theme is missing.
      if(themeId == 0) {
         themeId = fallbackThemeId;
      }

      return themeId;
   }

   /**
    * Unlike the android:theme lookup, this read includes the default style attribute and resource.
    */
   private static int obtainMaterialThemeOverlayId(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      TypedArray array = context.obtainStyledAttributes(set, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
      int overlayId = array.getResourceId(0, 0);
      array.recycle();
      return overlayId;
   }

   public static Context wrap(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      int overlayId = obtainMaterialThemeOverlayId(context, set, defStyleAttr, defStyleRes);
      // skip wrapping when the context already carries this overlay
      boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayId;

      if(overlayId != 0 && !alreadyWrapped) {
         ContextThemeWrapper wrapped = new ContextThemeWrapper(context, overlayId);
         // The view's own theme attribute is read from the original context, not from the wrapped
         // one.
         int themeId = obtainAndroidThemeOverlayId(context, set);
         if(themeId != 0) {
            // Passing force as true lets the view's theme override values already set by the
            // overlay.
            wrapped.getTheme().applyStyle(themeId, true);
         }

         return wrapped;
      } else {
         return context;
      }
   }
}
