/*
 * Callback that receives an ItemGroup together with the caller's Context.
 */
package app.callbacks;

import android.content.Context;

import app.model.ItemGroup;

public interface ItemGroupListener {
    void onItemGroup(Context context, ItemGroup itemGroup);
}
