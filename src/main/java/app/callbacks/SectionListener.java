/*
 * Callback that receives one ProfileSection together with the caller's Context.
 */
package app.callbacks;

import android.content.Context;

import app.model.ProfileSection;

public interface SectionListener {
    void onSection(Context context, ProfileSection profileSection);
}
