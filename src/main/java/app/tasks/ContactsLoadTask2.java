/*
 * Reads, on a background thread, every device contact that has a phone number from the Android
 * contacts provider and returns them as children of one root Organization, which onPostExecute
 * hands to the listener on the main thread. For each contact row, getContactNameParts supplies the
 * given and family names and a second query walks that contact's phone rows, with phoneTypeLabel
 * turning each type code into text. Organization fields are filled crosswise: name takes the
 * contact id, urn the given name, industry the family name, description both names, location the
 * phone label and founded the phone number.
 */
package app.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import app.callbacks.OrganizationListener;
import app.model.Organization;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ContactsLoadTask2
        extends AsyncTask<Void, Void, Organization> {

    Context context;
    OrganizationListener listener;

    /**
     * The callback comes first and the context second, the reverse of the other tasks in this
     * package.
     */
    public ContactsLoadTask2(OrganizationListener callback, Context _context) {
        listener = callback;
        context = _context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Organization doInBackground(Void... params) {

        // The root is created outside the try, so the listener always gets a non-null
        // Organization; if anything throws before setChildren, it has no children list set.
        Organization organization = new Organization();
        try {

            // The contact query keeps only rows whose HAS_PHONE_NUMBER is not 0 and sorts by the
            // upper-cased display name, so "alice" and "Bob" come out in case-insensitive order.
            ContentResolver cr = context.getContentResolver();
            //Get all contacts
            Cursor pCur, cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " != 0",
                    null,
                    "UPPER(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC");

            ArrayList<Organization> contacts = new ArrayList<>();
            // An empty cursor skips the loop, and the root still receives an empty list.
            if (cur.getCount() > 0) {

                while (cur.moveToNext()) {
                    Organization contact = new Organization();

                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    // The _ID column is read as text and parsed to long; getContactNameParts
                    // always returns a two-element array, so the index reads below cannot go out
                    // of bounds.
                    String[] parts = getContactNameParts(Long.parseLong(id));

                    System.out.print(parts.length);
                    String firstName = parts[0];
                    // Only the family name is defaulted to "" when null; the given name is used as
                    // returned.
                    String lastName = parts[1] != null ? parts[1] : "";

                    contact.setName(id);
                    contact.setUrn(firstName);
                    contact.setIndustry(lastName);
                    contact.setDescription(firstName + " " + lastName);

                    //Get phone numbers locally
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                        // One phone query runs per contact, filtered by CONTACT_ID, so N contacts
                        // cost N+1 provider queries.
                        pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);


                        // Each phone row overwrites location and founded, so only the last row
                        // survives; a contact with Mobile then Work rows ends with location "Work"
                        // and the work number.
                        while (pCur.moveToNext()) {

                            // The TYPE column is read as a string and parsed to int before being
                            // mapped to a label.
                            contact.setLocation(phoneTypeLabel(Integer.parseInt(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))));
                            //Get phone number
                            String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("(", "").replace(")", "");

                            // By this point spaces and parentheses have been removed, so "(02) 12
                            // 34" has become "021234". The bytes are re-decoded as UTF-8, which
                            // leaves the text unchanged when the platform default charset is
                            // UTF-8, as it is on Android.
                            try {
                                phone = new String(phone.getBytes(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            contact.setFounded(phone);
                        }
                        pCur.close();
                    }

                    contacts.add(contact);
                }
            }
            cur.close();
            organization.setChildren(contacts);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return organization;
    }

    /**
     * Returns {given name, family name} from the contact's first structured-name row. Either
     * element may be null. Two empty names are returned when the contact has no such row.
     */
    public String[] getContactNameParts(long contactId)
    {
        // Builds the contact's data sub-directory URI (contacts/<id>/data), which holds all of
        // that contact's data rows.
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                contactId),
                ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        ContentResolver cr = context.getContentResolver();

        // The MIME type filter keeps only structured-name rows, so phone, email and other rows are
        // excluded.
        Cursor c = cr.query(uri,
                null,
                ContactsContract.Data.MIMETYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                null);

        // Only the first name row is read. The cursor is closed on both branches before returning.
        if (c.moveToNext())
        {
            String firstName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));

            String lastName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            c.close();

            return new String[] { firstName, lastName };
        } else
        {
            c.close();
            return new String[] { "", "" };
        }
    }

    @Override
    protected void onPostExecute(Organization organization) {
        super.onPostExecute(organization);

        // Runs on the main thread after doInBackground. The listener is not null-checked.
        listener.onOrganization(context,organization);
    }

    /**
     * Any type code not listed, for example Phone.TYPE_ASSISTANT, returns "". TYPE_CUSTOM returns
     * the fixed text "Custom", not the row's own label.
     */
    public String phoneTypeLabel(int type) {
        String label = "";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                label = "Custom";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = "Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = "Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = "Work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                label = "Work Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                label = "Home Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                label = "Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                label = "Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                label = "Other";
                break;
        }
        return label;
    }
}
