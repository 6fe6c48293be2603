/*
 * Callback that receives a parsed list of ProfileItem experience entries.
 */
package app.callbacks;

import app.model.ProfileItem;

import java.util.ArrayList;

public interface ExperienceListener {
    void onExperiences(ArrayList<ProfileItem> items);
}
