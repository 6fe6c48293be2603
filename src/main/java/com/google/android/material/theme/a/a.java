package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
   private static final int[] a;
   private static final int[] b;

   /**
    * Index 0 of the result comes from the first entry of `a` and index 1 from `R.attr.theme`; a value of
    * 0 means the attribute is absent.
    */
   private static int a(Context context, AttributeSet set) {
      TypedArray array = context.obtainStyledAttributes(set, a);
      int themeId = array.getResourceId(0, 0);
      int fallbackThemeId = array.getResourceId(1, 0);
      array.recycle();
      // The second attribute is used only when the first is absent.
      if(themeId == 0) {
         themeId = fallbackThemeId;
      }

      return themeId;
   }

   private static int b(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      // The lookup also honours `defStyleAttr` and `defStyleRes`, so the value can come from a
      // default style instead of `set`. 0 means no overlay.
      TypedArray array = context.obtainStyledAttributes(set, b, defStyleAttr, defStyleRes);
      defStyleAttr = array.getResourceId(0, 0);
      array.recycle();
      return defStyleAttr;
   }

   public static Context c(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      int overlayId = b(context, set, defStyleAttr, defStyleRes);
      // skip wrapping when the context already carries this overlay
      boolean alreadyWrapped;
      if(context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayId) {
         alreadyWrapped = true;
      } else {
         alreadyWrapped = false;
      }

      // With no overlay (0) or one already applied, the caller gets back its own context.
      if(overlayId != 0 && !alreadyWrapped) {
         ContextThemeWrapper wrapped = new ContextThemeWrapper(context, overlayId);
         int themeId = a(context, set);
         // This is applied with force=true, so the theme from `set` overrides values from the
         // overlay.
         if(themeId != 0) {
            wrapped.getTheme().applyStyle(themeId, true);
         }

         return wrapped;
      } else {
         return context;
      }
   }

   static {
      int[] attrs = new int[]{16842752, R.attr.theme};
      a = attrs;
      attrs = new int[]{R.attr.materialThemeOverlay};
      b = attrs;
   }
}
