/*
 * Lists Organization entries as contact rows and passes a tapped entry to the hosting
 * FreindsActivity through submitContact. Each bind stores the entry as the row's tag, and one
 * shared ContactClickListener reads it back on click.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Organization;

import com.fennolor.omati.FreindsActivity;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class ContactsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OmatiApp app;
    private ArrayList<Organization> contacts;
    ContactClickListener clickListener;

    FreindsActivity activity;

    public ContactsAdapter(Context context, ArrayList<Organization> contacts) {
        super();
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // appear once the adapter is notified.
        this.contacts = contacts;
        // The context must be a FreindsActivity, or this cast throws ClassCastException.
        activity = (FreindsActivity) context;
        app = (OmatiApp) context.getApplicationContext();
        clickListener = new ContactClickListener();
    }

    public class ContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder identifies which entry was tapped, which lets one
            // listener serve every row.
            Organization contact = (Organization) v.getTag();

            activity.submitContact(contact);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Organization contact = contacts.get(position);
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        // The description field fills the name line, and the founded field fills the phone line.
        contactViewHolder.fullName.setText(contact.getDescription());
        contactViewHolder.phone.setText(contact.getFounded());
        contactViewHolder.root.setTag(contact);
        contactViewHolder.root.setOnClickListener(clickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {

        // Both branches inflate the same layout, so the language setting does not change the row.
        if (app.isArabic()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_item, parent,
                    false);

            return new ContactViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_item, parent,
                    false);

            return new ContactViewHolder(view);

        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView fullName;
        private TextView phone;
        private LinearLayout root;

        public ContactViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.rootcontact);
            fullName = (TextView) view.findViewById(R.id.fullname);
            phone = (TextView) view.findViewById(R.id.phonenum);


        }
    }
}
