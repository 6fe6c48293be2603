package com.fennolor.omati;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.softech.mycandidate.R;

import app.callbacks.ProfileItemListener;
import app.model.Organization;
import app.model.ProfileItem;
import app.tasks.ContactSubmitTask;
import app.tasks.ContactsLoadTask;
import app.tasks.ScreenNameLookupTask;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONObject;

public class AddContactsActivity extends AppCompatActivity implements ProfileItemListener {

    OmatiApp app;
    ImageButton backButton;
    Button continueButton;
    Button addButton;
    Button addressBookButton;
    EditText screenNameEdit;
    RelativeLayout rootView;
    RelativeLayout dialogView;
    Typeface semiBoldTypeface;
    Typeface boldTypeface;
    Typeface arabicSemiBoldTypeface;
    Typeface arabicBoldTypeface;
    Button fbButton;
    Button twButton;
    Button instaButton;
    RelativeLayout fbBgView;
    RelativeLayout twBgView;
    RelativeLayout instaBgView;
    Boolean cancelledPermission;
    /**
     * Starts at "2", the same value the tw button sets. It is sent as Mode in the screen-name
     * lookup.
     */
    String selectedNetwork = "2";
    /**
     * Must be assigned before a lookup succeeds, because onProfileItem adds the result to it
     * directly.
     */
    public static MyListActivity listActivity;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 114 is the request code of every contact-picker launch in this class, so these must stay
        // equal.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            handleContactPicked(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OmatiApp)getApplicationContext();
        setContentView(app.isArabic() ? R.layout.add_contacts_activity_ar : R.layout.add_contacts_activity);
        rootView = (RelativeLayout)findViewById(R.id.rootview);
        dialogView = (RelativeLayout)findViewById(R.id.dailogview);
        // Tapping the overlay hides it. onProfileItem shows it again after each successful lookup.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.setVisibility(View.GONE);
            }
        });
        semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/SFProText-SemiBold.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        arabicSemiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
        arabicBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");
        backButton = (ImageButton)findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        continueButton = (Button)findViewById(R.id.btncontinue);
        continueButton.setTypeface(app.isArabic() ? arabicBoldTypeface : boldTypeface);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        addButton = (Button)findViewById(R.id.btnadd);
        addButton.setTypeface(app.isArabic() ? arabicSemiBoldTypeface : semiBoldTypeface);
        addressBookButton = (Button)findViewById(R.id.btnaddressbook);
        addressBookButton.setTypeface(app.isArabic() ? arabicBoldTypeface : boldTypeface);
        addressBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until contacts are synced, the permission flow runs first. After that, the
                // picker opens directly.
                if (!app.isContactsSynced()) {
                    requestContactsPermission();
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(intent, 114);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        fbBgView  = (RelativeLayout)findViewById(R.id.fbbgview);
        twBgView  = (RelativeLayout)findViewById(R.id.twbgview);
        instaBgView  = (RelativeLayout)findViewById(R.id.instabgview);
        fbButton = (Button)findViewById(R.id.fbbtn);
        twButton = (Button)findViewById(R.id.twbtn);
        instaButton = (Button)findViewById(R.id.instabtn);
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNetwork = "1";
                fbBgView.setBackgroundResource(R.drawable.fb_activebg);
                twBgView.setBackgroundResource(R.drawable.deactivebg);
                instaBgView.setBackgroundResource(R.drawable.deactivebg);
            }
        });
        twButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNetwork = "2";
                fbBgView.setBackgroundResource(R.drawable.deactivebg);
                twBgView.setBackgroundResource(R.drawable.tw_activebg);
                instaBgView.setBackgroundResource(R.drawable.deactivebg);
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNetwork = "3";
                fbBgView.setBackgroundResource(R.drawable.deactivebg);
                twBgView.setBackgroundResource(R.drawable.deactivebg);
                instaBgView.setBackgroundResource(R.drawable.insta_activebg);
            }
        });
        screenNameEdit = (EditText)findViewById(R.id.edit_screenname);
        screenNameEdit.setTypeface(app.isArabic() ? arabicSemiBoldTypeface : semiBoldTypeface);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed text counts, so a field of spaces shows the prompt and no
                // lookup is sent.
                if (screenNameEdit.getText().toString().trim().length() != 0) {
                    searchScreenName(screenNameEdit.getText().toString().trim());
                }
                else {
                    final Snackbar snackbar = Snackbar.make(rootView, app.isArabic() ? "يرجى إدخال اسم الشاشة" : "Please enter Screen Name..", Snackbar.LENGTH_LONG);
                    snackbar.setAction(app.isArabic() ? "حسنا" : "OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Uses the first row of the picked phone entry. Any exception, such as an empty cursor, a
     * missing column or a non-numeric type, is caught and logged, and nothing is submitted.
     */
    private void handleContactPicked(Intent data) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        try {
            Organization contact = new Organization();
            cursor = resolver.query(data.getData(), null, null, null, null);
            cursor.moveToFirst();

            // Organization fields carry contact data here: name holds the row _ID, urn the first
            // name, industry the last name, founded the number and location the type label.
            contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID)));

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            name = name.trim();
            // Splits on single spaces and keeps only two tokens. "Ana Maria Lopez" gives
            // "Ana"/"Maria", and "Ana  Lopez" gives "Ana" with an empty last name.
            String[] nameArr = name.split(" ");
            String firstName = nameArr[0];
            String lastName = "";
            if (nameArr.length > 1) {
                lastName = nameArr[1];
            }
            contact.setUrn(firstName);
            contact.setIndustry(lastName);
            contact.setDescription(firstName + " " + lastName);

            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Removes spaces, parentheses and line breaks only. "(555) 123-4567" becomes
            // "555123-4567", keeping dashes and a leading plus.
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("(", "");
            phoneNumber = phoneNumber.replace(")", "");
            phoneNumber = phoneNumber.replaceAll("\r", "");
            phoneNumber = phoneNumber.replaceAll("\n", "");
            try {
                phoneNumber = new String(phoneNumber.getBytes(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            contact.setFounded(phoneNumber);

            String type = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            // The type column arrives as text. A value phoneTypeLabel does not list gives an empty
            // label.
            int intType = Integer.parseInt(type);
            contact.setLocation(phoneTypeLabel(intType));
            sendContactRequest(contact);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void pickContact() {
        // On API 23 and up, READ_CONTACTS is requested with code 8 and the method returns.
        // onRequestPermissionsResult then opens the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AddContactsActivity.this, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, 8);
                return;
            }
            // The sync task runs in the background, and the picker opens without waiting for it.
            if (!app.isContactsSynced()) {
                new ContactsLoadTask(this).execute();
            }
            Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 114);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else {
            if (!app.isContactsSynced()) {
                new ContactsLoadTask(this).execute();
            }
            Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 114);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * RE-TRY calls pickContact again, which asks for the permission again if it is still missing.
     */
    public void showPermissionDeniedDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Without this permission app is unable to add a person. Are you sure you want to deny this permission?");
        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                app.setUserContactsEnabled(false);
            }
        });
        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pickContact();
            }
        });
        builder.show();
    }

    public void showContactsDeniedDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("You deined Contacts permission app is unable to add a person. Are you sure you want to deny this permission?");
        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                app.setUserContactsEnabled(false);
            }
        });
        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pickContact();
            }
        });
        builder.show();
    }

    public void sendContactRequest(Organization contact) {
        // A fresh random UUID is added before the row id, so resubmitting the same contact sends a
        // new identifier each time.
        String guidInfo = UUID.randomUUID().toString() + contact.getName();
        // Placeholders in order: device id, phone label, number, identifier, given name, last
        // name, app id. Contact values go through jsonEscape so quotes or backslashes keep the
        // body valid JSON.
        String body = String.format("{\n  \"DEVICENO\" : \"%s\",\n  \"contactItem\" : [\n    {\n      \"instantMessageAddresses\" : [\n\n      ],\n      \"birthday\" : \"\",\n      \"nonGregorianBirthday\" : \"\",\n      \"contactRelationArr\" : [\n\n      ],\n      \"nickname\" : \"\",\n      \"organizationName\" : \"\",\n      \"departmentName\" : \"\",\n      \"socialProfiles\" : [\n\n      ],\n      \"phoneNumbers\" : [\n        {\n          \"Label\" : \"%s\",\n          \"Value\" : \"%s\"\n        }\n      ],\n      \"identifier\" : \"%s\",\n      \"urlAddresses\" : [\n\n      ],\n      \"middleName\" : \"\",\n      \"jobTitle\" : \"\",\n      \"note\" : \"\",\n      \"phoneticMiddleName\" : \"\",\n      \"phoneticGivenName\" : \"\",\n      \"emailAddresses\" : [\n\n      ],\n      \"phoneticFamilyName\" : \"\",\n      \"givenName\" : \"%s\",\n      \"lastName\" : \"%s\",\n      \"Addresses\" : [\n\n      ],\n      \"previousFamilyName\" : \"\"\n    }\n  ],\n  \"IP\" : \"10.64.60.54\",\n  \"APPID\" : \"%s\"\n}", app.getDeviceIdentifier(), jsonEscape(contact.getLocation()), jsonEscape(contact.getFounded()), jsonEscape(guidInfo), jsonEscape(contact.getUrn()), jsonEscape(contact.getIndustry()), getResources().getString(R.string.appid));
        new ContactSubmitTask(body, this, this).execute();
    }

    // Escapes a value for embedding inside a JSON string literal.
    private static String jsonEscape(String value) {
        // quote adds surrounding quotes and escapes the content, and substring strips those outer
        // quotes. For example, a"b becomes "a\"b", which becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public void searchScreenName(final String screenName) {
        // With no connection, no request is made and no message is shown.
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject requestBody = new JSONObject();
                // "1", "2" or "3", as set by the fb, tw and insta buttons.
                requestBody.put("Mode", selectedNetwork); // social network
                requestBody.put("APPID", getResources().getString(R.string.appid));
                requestBody.put("DeviceId", app.getDeviceIdentifier());
                requestBody.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                requestBody.put("DEVICETYPE", app.getDeviceModel());
                requestBody.put("Criteria", screenName);

                new ScreenNameLookupTask(this, requestBody.toString(), this).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps Phone.TYPE_* constants to English labels. Any other value, including unlisted types,
     * returns "".
     */
    public String phoneTypeLabel(final int type) {
        String typeLabel = "";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                typeLabel ="Custom";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                typeLabel ="Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                typeLabel ="Work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                typeLabel ="Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                typeLabel ="Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                typeLabel ="Work Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                typeLabel ="Home Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                typeLabel ="Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                typeLabel ="Other";
                break;
        }
        return typeLabel;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 8 is the code pickContact requests with. An empty grantResults, from an interrupted
        // request, is treated as a denial.
        if (requestCode == 8) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                app.setUserContactsEnabled(true);
                if (!app.isContactsSynced()) {
                    new ContactsLoadTask(this).execute();
                }
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 114);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else {
                app.setUserContactsEnabled(false);
            }
        }
    }

    public void requestContactsPermission() {
        // The explanation dialog appears only while isDialogShown is false. Both of its buttons
        // call markDialogShown, so later calls go to the else branch and follow the stored choice.
        if (!app.isDialogShown()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("The app will help you start following any person. Allow the app to access your contact and choose a favorite one");
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // pickContact runs before the flags are saved. If the permission is still
                    // missing, it only starts the request, and the result handler sets the enabled
                    // flag again.
                    pickContact();
                    app.markDialogShown();
                    app.setUserContactsEnabled(true);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    cancelledPermission = true;
                    app.markDialogShown();
                    showPermissionDeniedDialog();
                }
            });
            builder.show();
        }
        else {
            if (app.isUserContactsEnabled()) {
                pickContact();
            }
            else {
                showContactsDeniedDialog();
            }
        }
    }

    @Override
    public void onProfileItem(final ProfileItem profileItem) {
        // Cleared for both outcomes, so a failed lookup also discards what was typed.
        screenNameEdit.setText("");
        // A null item or the literal text "null" as urn both count as a failed lookup.
        if (profileItem == null || profileItem.getUrn().equalsIgnoreCase("null")) {
            String error = app.isArabic() ? "لم تتم معالجة طلبك ، فأدخل اسم شاشة صالحًا" : "Your request has not been processed , enter a valid Screen Name";
            final Snackbar snackbar = Snackbar.make(rootView, error, Snackbar.LENGTH_LONG);
            snackbar.setAction(app.isArabic() ? "حسنا" : "OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
        else {
            dialogView.setVisibility(View.VISIBLE);
            listActivity.addItem(profileItem);
        }
    }
}
