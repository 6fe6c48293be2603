/*
 * Callback that receives one parsed ProfileItem.
 */
package app.callbacks;

import app.model.ProfileItem;

public interface ProfileItemListener {
    void onProfileItem(ProfileItem profileItem);
}
