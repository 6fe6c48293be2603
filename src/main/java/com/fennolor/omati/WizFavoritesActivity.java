/*
 * Shows the user's lead favourite members from app.getDataHelper() in a vertical RecyclerView and
 * handles the READ_CONTACTS permission steps. checkContactsPermission asks the system for the
 * permission when it is missing. The answer arrives in onRequestPermissionsResult under request
 * code 8: a grant enables contacts in the app and shows the rationale dialog, and a denial shows
 * the denied dialog. Allow in the rationale dialog starts a ContactsLoadTask through loadFavorites
 * and opens MemberNewsActivity for selectedMember. The denied dialog either opens that same screen
 * or runs the check again. broadcastFavoriteStatus sends "com.updatefav.members" with fav_status
 * and memberid.
 */
package com.fennolor.omati;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import app.adapters.StatesCandidateAdapter;
import app.model.ProfileItem;
import app.tasks.ContactsLoadTask;

import java.util.ArrayList;
import java.util.List;

public class WizFavoritesActivity extends AppCompatActivity  {

    RecyclerView recyclerView;
    ImageButton backButton;
    ArrayList<ProfileItem> members;
    StatesCandidateAdapter favoritesAdapter;
    OmatiApp app;
    /**
     * Both dialogs read this member when they build the MemberNewsActivity intent, so
     * setSelectedMember must have stored one before either confirm button is pressed.
     */
    ProfileItem selectedMember;

    /**
     * Set to TRUE when the user cancels the rationale dialog.
     */
    Boolean contactsDeclined;

    /**
     * On M and later, a missing READ_CONTACTS grant starts the system request with code 8, which
     * onRequestPermissionsResult answers. When the permission is already held, or on older
     * versions where it is granted at install, the rationale dialog appears only if the app
     * already has contacts enabled; otherwise nothing happens.
     */
    public void checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
            } else if (app.isUserContactsEnabled()) {
                showPermissionRationaleDialog();
            }
        } else if (app.isUserContactsEnabled()) {
            showPermissionRationaleDialog();
        }
    }

    /**
     * Shown after the system request is denied.
     */
    public void showPermissionDeniedDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);

        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog
                .setMessage("Without this permission app is unable to make ur contact as Favourites. Are you sure you want to deny this permission?");
        alertDialog
                .setPositiveButton("I'M SURE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // I'M SURE closes the dialog and records that it was shown. It
                                // then still opens MemberNewsActivity for the selected member,
                                // with the slide-in transition.
                                dialog.cancel();
                                app.markDialogShown();
                                ProfileItem member = getSelectedMember();
                                Intent detailIntent = new Intent(WizFavoritesActivity.this, MemberNewsActivity.class);
                                detailIntent.putExtra("dataobj", member);
                                detailIntent.putExtra("memberid", member.getUrn());
                                startActivity(detailIntent);
                                overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            }
                        });

        // Setting Negative Button
        alertDialog.setNegativeButton("RE-TRY",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // RE-TRY runs the check again, which asks the system once more while the
                        // permission is still missing.
                        checkContactsPermission();

                    }
                });

        // Back presses and outside touches are ignored, so the user has to choose one of the two
        // buttons.
        alertDialog.setCancelable(false);

        // Showing Alert Message
        alertDialog.show();
    }

    public ProfileItem getSelectedMember() {
        return selectedMember;
    }

    public void setSelectedMember(ProfileItem selectedMember) {
        this.selectedMember = selectedMember;
    }

    /**
     * Reached from checkContactsPermission when the permission is held and contacts are enabled,
     * and after a granted request.
     */
    public void showPermissionRationaleDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);

        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog
                .setMessage("Murasha7i app collect and process information about your Contacts, for the sole use of the Application and with no disclosure to third-parties. in order help you add your Favorites contact from the app.");
        alertDialog
                .setPositiveButton("Allow",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                app.markDialogShown();
                                // The contact load runs in the background and nobody waits for it,
                                // so the member screen opens at once; the load starts only if the
                                // app has contacts enabled.
                                loadFavorites();
                                ProfileItem member = getSelectedMember();
                                Intent detailIntent = new Intent(WizFavoritesActivity.this, MemberNewsActivity.class);
                                detailIntent.putExtra("dataobj", member);
                                detailIntent.putExtra("memberid", member.getUrn());
                                startActivity(detailIntent);
                                overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);

                            }
                        });

        // Setting Negative Button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel records the refusal and marks the dialog as shown, and the user
                        // stays on this list.
                        dialog.cancel();
                        contactsDeclined = Boolean.TRUE;
                        app.markDialogShown();

                    }
                });

        alertDialog.setCancelable(false);

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * The task runs on the shared thread pool instead of the default serial executor, so it does
     * not wait behind other AsyncTasks. Nothing loads unless the app has contacts enabled.
     */
    public void loadFavorites() {

        if (app.isUserContactsEnabled()) {
            ContactsLoadTask task = new ContactsLoadTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uses the same action as VoteToMemberActivity's broadcast, but sends a fav_status extra
     * instead of voted.
     */
    public void broadcastFavoriteStatus(boolean status, String memberid) {
        Intent intent = new Intent("com.updatefav.members");
        intent.putExtra("fav_status", status);
        intent.putExtra("memberid", memberid);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // app is fetched and night mode forced off before super.onCreate, so the activity is
        // created in light mode.
        app = (OmatiApp) getApplicationContext();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);





        setContentView(R.layout.activity_wiz_favorites);
        TextView title = (TextView) findViewById(R.id.title_text);
        backButton = (ImageButton) findViewById(R.id.btnback);
        // The back arrow is tinted white. Pressing it finishes with the slide that reverses the
        // one used when the member screen opens.
        app.tintBackground(backButton, Color.WHITE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });


        members = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.wizfav_recyclerveiw);
        LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(llm);
        // The adapter holds this same members list, so rows added to it later appear after
        // notifyDataSetChanged without a new adapter.
        favoritesAdapter = new StatesCandidateAdapter(members,this);
        recyclerView.setAdapter(favoritesAdapter);

        // members is filled after the adapter is attached, and notifyDataSetChanged() is called afterwards. A
        // null or empty result leaves the list empty.
        List<ProfileItem> items = app.getDataHelper().getLeadFavMembers();
        if (items != null && !items.isEmpty()) {
            members.addAll(items);
            favoritesAdapter.notifyDataSetChanged();
        }




    }


    /**
     * Only request code 8, the one sent by checkContactsPermission, is handled. An empty
     * grantResults, which the platform returns when a request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case 8: {

                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Contacts are enabled before the rationale dialog appears, so Allow gets past
                    // loadFavorites's check.
                    app.setUserContactsEnabled(Boolean.TRUE);
                    showPermissionRationaleDialog();
                } else {
                    showPermissionDeniedDialog();
                }

            }
            break;

        }

    }
}
