/*
 * Callback that receives a finished list of ProfileItem entries.
 */
package app.callbacks;

import app.model.ProfileItem;

import java.util.ArrayList;

public interface ItemsListener {
    void onItems(ArrayList<ProfileItem> items);
}
