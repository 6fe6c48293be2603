/*
 * Callback that receives a parsed Organization together with the caller's Context.
 */
package app.callbacks;

import android.content.Context;

import app.model.Organization;

public interface OrganizationListener {
    void onOrganization(Context context, Organization organization);
}
