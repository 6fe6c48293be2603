/*
 * Shows one scrolling list with a favorites section and a contacts section, each led by a header
 * row. Each ProfileItem's status string picks its row type and layout. getItemViewType maps the
 * status to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it and attaches click listeners. The four listeners are shared by all rows and find their
 * ProfileItem through the view tag. The delete listeners edit the members list in place, fix up
 * the "last item" status of the row before, and notify the adapter with matching positions.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ProfileItem;
import app.tasks.DeleteRequestTask;
import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.HomeActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizMemberNewsActivity;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for the favorites and contacts list with section headers.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OmatiApp app;
    /**
     * The list is the caller's own reference, not a copy, so removals made by the delete listeners
     * also change the caller's list. Header rows are entries here too, so positions count headers.
     */
    private ArrayList<ProfileItem> members;
    private android.app.Activity activity;

    /**
     * One listener of each kind serves every row; it never holds a row itself and reads the bound
     * ProfileItem from the clicked view's tag.
     */
    MemberNewsClickListener memberNewsListener;
    FavoriteDeleteListener favoriteDeleteListener;
    ContactDeleteListener contactDeleteListener;
    HomeClickListener homeClickListener;

    /**
     * Holder for view type 1, the section header row.
     */
    public class SectionHolder extends RecyclerView.ViewHolder {
        private TextView sectionText;

        public SectionHolder(View itemView) {
            super(itemView);
            sectionText = (TextView) itemView.findViewById(R.id.section_text);
        }
    }

    /**
     * Holder for view type 2, a favorite row that is not the last in its section; the delete
     * control is a TextView.
     */
    public class FavoriteItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView deleteButton;
        private ImageView favImage;

        public FavoriteItemHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            favImage = (ImageView) itemView.findViewById(R.id.fav_img);
        }

    }

    /**
     * Holder for view type 4, a contact row that is not the last; unlike the favorite holders it
     * also has a status icon and status text.
     */
    public class ContactItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView statusInfo;
        private TextView deleteButton;
        private ImageView favImage;
        private ImageView statusIcon;

        public ContactItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            statusInfo = (TextView) itemView.findViewById(R.id.status_info);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            favImage = (ImageView) itemView.findViewById(R.id.fav_img);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusicon);
        }

    }

    /**
     * Holder for view type 3; it has the same views as FavoriteItemHolder but is built from the
     * bottom-list layout of the last favorite.
     */
    public class FavoriteFooterHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView deleteButton;
        private ImageView favImage;

        public FavoriteFooterHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            favImage = (ImageView) itemView.findViewById(R.id.fav_img);
        }

    }

    /**
     * Holder for view type 5; it has the same views as ContactItemHolder but is built from the
     * bottom-list layout of the last contact.
     */
    public class ContactFooterHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView statusInfo;
        private TextView deleteButton;
        private ImageView favImage;
        private ImageView statusIcon;

        public ContactFooterHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            statusInfo = (TextView) itemView.findViewById(R.id.status_info);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            favImage = (ImageView) itemView.findViewById(R.id.fav_img);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusicon);
        }

    }

    public MemberListAdapter(ArrayList<ProfileItem> members, Context context) {
        this.members = members;
        this.context = context;
        // context must be an Activity (HomeActivity or MyListActivity) whose application is an OmatiApp, otherwise these casts
        // throw ClassCastException.
        this.activity = (android.app.Activity)context;
        this.app = (OmatiApp) context.getApplicationContext();

        // The listeners are built once here and reused on every bind, so binding allocates no new
        // listeners.
        memberNewsListener = new MemberNewsClickListener();
        favoriteDeleteListener = new FavoriteDeleteListener();
        contactDeleteListener = new ContactDeleteListener();
        homeClickListener = new HomeClickListener();
    }

    @Override
    public int getItemCount() {
        // Headers count as rows, so two favorites and one contact under their two headers give 5.
        return members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with status "3" returns 4, so onCreateViewHolder builds a
        // ContactItemHolder for it.
        ProfileItem item = members.get(position);

        int viewType = 0;

        switch (item.getStatus()) {
            case "0": //section header
                viewType = 1;
                break;
            case "1":
                viewType = 2; //favorite list item
                break;
            case "2":
                viewType = 3; //favorite list last item
                break;
            case "3":
                viewType = 4; //contact list item
                break;
            case "4":
                viewType = 5; //contact list last item
                break;
            // Any other status gives 0, which has no case in onBindViewHolder or onCreateViewHolder.
            default:
                viewType = 0;
                break;
        }

        return viewType;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProfileItem item;
        // The type is read from the holder rather than recomputed, so each cast below matches the
        // class onCreateViewHolder built for this holder.
        int viewType = holder.getItemViewType();
        RequestCreator builder;
        switch (viewType) {
            case 1: //section header layout
                // The header text is whatever getTimelineId returns for the header item.
                item = members.get(position);
                ((SectionHolder) holder).sectionText.setText(item.getTimelineId());
                break;
            case 2: //favorite list item
                // For Arabic the name is getTCompanyName plus getFullName; otherwise it is
                // getFirstOrgName plus getAmount, joined by one space.
                item = members.get(position);
                ((FavoriteItemHolder) holder).nameText.setText(
                        app.isArabic() ? item.getTCompanyName() + " " + item.getFullName() :
                                item.getFirstOrgName() + " " + item.getAmount());

                // A non-empty getMiddleName is loaded as an image URL, showing
                // ic_member_placeholder while it loads and applying ImageTransform.
                if (!item.getMiddleName().isEmpty()) {
                    builder = Picasso.with(context).load(item.getMiddleName());
                    builder.placeholder(R.drawable.ic_member_placeholder);
                    builder.transform(new ImageTransform());
                    builder.into(((FavoriteItemHolder) holder).favImage);
                } else {
                    // Holders are recycled, so a pending Picasso load from an earlier row must be
                    // cancelled; otherwise it could land on this row after the fixed placeholder
                    // is set.
                    Picasso.with(context).cancelRequest(((FavoriteItemHolder) holder).favImage);
                    ((FavoriteItemHolder) holder).favImage.setImageResource(R.drawable.family_placeholder);
                }


                ((FavoriteItemHolder) holder).itemView.setTag(item);
                ((FavoriteItemHolder) holder).itemView.setOnClickListener(memberNewsListener);

                ((FavoriteItemHolder) holder).deleteButton.setTag(item);
                ((FavoriteItemHolder) holder).deleteButton.setOnClickListener(favoriteDeleteListener);
                break;
            case 3: //favorite list last item
                // Same binding as case 2, on the footer holder of the last favorite.
                item = members.get(position);
                ((FavoriteFooterHolder) holder).nameText.setText(
                        app.isArabic() ? item.getTCompanyName() + " " + item.getFullName() :
                                item.getFirstOrgName() + " " + item.getAmount());

                if (!item.getMiddleName().isEmpty()) {
                    builder = Picasso.with(context).load(item.getMiddleName());
                    builder.placeholder(R.drawable.ic_member_placeholder);
                    builder.transform(new ImageTransform());
                    builder.into(((FavoriteFooterHolder) holder).favImage);
                } else {
                    Picasso.with(context).cancelRequest(((FavoriteFooterHolder) holder).favImage);
                    ((FavoriteFooterHolder) holder).favImage.setImageResource(R.drawable.family_placeholder);
                }


                ((FavoriteFooterHolder) holder).itemView.setTag(item);
                ((FavoriteFooterHolder) holder).itemView.setOnClickListener(memberNewsListener);

                ((FavoriteFooterHolder) holder).deleteButton.setTag(item);
                ((FavoriteFooterHolder) holder).deleteButton.setOnClickListener(favoriteDeleteListener);
                break;
            case 4: //contact list item
                // Contact rows set no loading placeholder. A getToDate of "0" marks a pending
                // contact: it gets the pending icon and the home listener, and its row gets no
                // tag. Any other value counts as verified and opens member news.
                item = members.get(position);
                ((ContactItemHolder) holder).nameText.setText(
                        app.isArabic() ? item.getTCompanyName() + " " + item.getFullName() :
                                item.getFirstOrgName() + " " + item.getAmount());

                if (!item.getMiddleName().isEmpty()) {
                    builder = Picasso.with(context).load(item.getMiddleName());
                    builder.transform(new ImageTransform());
                    builder.into(((ContactItemHolder) holder).favImage);
                } else {
                    Picasso.with(context).cancelRequest(((ContactItemHolder) holder).favImage);
                    ((ContactItemHolder) holder).favImage.setImageResource(R.drawable.family_placeholder);
                }


                ((ContactItemHolder) holder).statusIcon.setBackgroundResource(item.getToDate().equals("0") ?
                        R.drawable.pendingstatusicon : R.drawable.verifiedstatusicon);
                ((ContactItemHolder) holder).statusInfo.setText(item.getDescription());

                //verified contacts open the member news, pending ones show the pending dialog
                if (!item.getToDate().equalsIgnoreCase("0")) {
                    ((ContactItemHolder) holder).itemView.setTag(item);
                    ((ContactItemHolder) holder).itemView.setOnClickListener(memberNewsListener);
                } else {
                    ((ContactItemHolder) holder).itemView.setOnClickListener(homeClickListener);
                }

                ((ContactItemHolder) holder).deleteButton.setTag(item);
                ((ContactItemHolder) holder).deleteButton.setOnClickListener(contactDeleteListener);
                break;
            case 5: //contact list last item
                // Same binding as case 4, on the footer holder of the last contact.
                item = members.get(position);
                ((ContactFooterHolder) holder).nameText.setText(
                        app.isArabic() ? item.getTCompanyName() + " " + item.getFullName() :
                                item.getFirstOrgName() + " " + item.getAmount());


                if (!item.getMiddleName().isEmpty()) {
                    builder = Picasso.with(context).load(item.getMiddleName());
                    builder.transform(new ImageTransform());
                    builder.into(((ContactFooterHolder) holder).favImage);
                } else {
                    Picasso.with(context).cancelRequest(((ContactFooterHolder) holder).favImage);
                    ((ContactFooterHolder) holder).favImage.setImageResource(R.drawable.family_placeholder);
                }


                ((ContactFooterHolder) holder).statusIcon.setBackgroundResource(item.getToDate().equals("0") ?
                        R.drawable.pendingstatusicon : R.drawable.verifiedstatusicon);
                ((ContactFooterHolder) holder).statusInfo.setText(item.getDescription());

                // The verified or pending split here must match the icon choice above, since both
                // test getToDate against "0".
                if (!item.getToDate().equalsIgnoreCase("0")) {
                    ((ContactFooterHolder) holder).itemView.setTag(item);
                    ((ContactFooterHolder) holder).itemView.setOnClickListener(memberNewsListener);
                } else {
                    ((ContactFooterHolder) holder).itemView.setOnClickListener(homeClickListener);
                }
                ((ContactFooterHolder) holder).deleteButton.setTag(item);
                ((ContactFooterHolder) holder).deleteButton.setOnClickListener(contactDeleteListener);
                break;
            default:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For view type 0 no case matches and this null is returned.
        RecyclerView.ViewHolder holder = null;

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each type picks an Arabic or default layout from app.isArabic(). The holder class
        // created here must match the cast onBindViewHolder uses for the same type.
        switch (viewType) {
            case 1:
                view = inflater.inflate(app.isArabic() ? R.layout.favorites_section_layout_ar :
                        R.layout.favorites_section_layout, parent, false);
                holder = new SectionHolder(view);
                break;
            case 2:
                view = inflater.inflate(app.isArabic() ? R.layout.swipefavorites_listitem_ar :
                        R.layout.swipefavorites_listitem, parent, false);
                holder = new FavoriteItemHolder(view);
                break;
            case 3:
                view = inflater.inflate(app.isArabic() ? R.layout.swipefavorites_bottomlist_ar :
                        R.layout.swipefavorites_bottomlist, parent, false);
                holder = new FavoriteFooterHolder(view);
                break;
            case 4:
                view = inflater.inflate(app.isArabic() ? R.layout.swipecontacts_listitem_ar :
                        R.layout.swipecontacts_listitem, parent, false);
                holder = new ContactItemHolder(view);
                break;
            case 5:
                view = inflater.inflate(app.isArabic() ? R.layout.swipecontacts_bottomlist_ar :
                        R.layout.swipecontacts_bottomlist, parent, false);
                holder = new ContactFooterHolder(view);
                break;
            default:
                break;
        }

        return holder;

    }

    /**
     * Opens the member news screen for the tapped favorite or verified contact.
     */
    public class MemberNewsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no network the tap is ignored and nothing is stored or started.
            if (app.getServiceClient().isNetworkAvailable(context)) {
                ProfileItem item = (ProfileItem) v.getTag();

                // These five values go into app-wide state on OmatiApp before the next screen
                // starts, so later readers of the app object see this member's values.
                app.setLanguageCode(item.getStartDate());
                app.setModuleName(item.getEndDate());
                app.setTypeId(item.getTitle());
                app.setGroupId(item.getLastName());
                app.setSearchText(item.getSubtitle());

                Intent modulesIntent = new Intent(context, WizMemberNewsActivity.class);
                modulesIntent.putExtra("dataobj", item);
                // The item goes as "dataobj" and its URN as "memberid".
                modulesIntent.putExtra("memberid", item.getUrn());
                context.startActivity(modulesIntent);
                // overridePendingTransition is called right after startActivity so the slide
                // animation applies to this transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Handles taps on pending contacts.
     */
    public class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog is shown only when the host is a HomeActivity; in any other activity the
            // tap does nothing.
            if (activity instanceof HomeActivity) ((HomeActivity) activity).showPendingVerificationDialog();
        }
    }

    public class FavoriteDeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tapped item must still be in members at index 1 or above. It is found by
            // identity, since equals matches any row with the same URN.
            ProfileItem item = (ProfileItem) v.getTag();
            // The URN is read before the row is removed; it is used for the local delete at the
            // end.
            String id = item.getUrn();

            int memberIndex = 0;
            while (members.get(memberIndex) != item) memberIndex++;
            // previousIndex is the header or the favorite just above the tapped one.
            int previousIndex = memberIndex - 1;
            ProfileItem previousItem = members.get(previousIndex);

            // Example: [header "0", B "2"] with B deleted leaves an empty section, so both rows go
            // and the list shrinks by 2. The item at the higher index is removed first so
            // previousIndex still points at the header.
            if (item.getStatus().equalsIgnoreCase("2") && previousItem.getStatus().equalsIgnoreCase("0")) {
                //if item is last favorite item and
                //component before is the favorite header section, then delete
                //the item from both datasource and listview
                members.remove(memberIndex);
                //the header before is removed too because its section is empty now
                members.remove(previousIndex);
                //delete both items from listview
                notifyItemRangeRemoved(previousIndex, 2);

            } else {
                //if item is last favorite item and
                //component before is a favorite item then delete the item
                //from both datasource and listview and update status of last favorite
                if (item.getStatus().equalsIgnoreCase("2")) {
                    // Example: [header "0", A "1", B "2"] with B deleted sets A to "2" and
                    // refreshes position 1. B at 2 is then removed, so A is rebound with the
                    // footer layout.
                    previousItem.setStatus("2"); //set item before as last favorite item
                    notifyItemChanged(previousIndex); //notify status change of the item before
                }
                //remove item from datasource and listview
                members.remove(memberIndex);
                notifyItemRemoved(memberIndex);
            }

            // The local record is deleted after the list is updated, with no network check.
            app.getDataHelper().deleteLeadFavMember(id);

        }
    }

    /**
     * Removes a contact row at once, then asks the server to delete it when online. The criteria
     * id comes from getBackType, not the URN.
     */
    public class ContactDeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ProfileItem item = (ProfileItem) v.getTag();
            String id = item.getBackType();


            // The row is found by identity; if it is no longer in the list, get throws once the
            // index passes the end. The row must be at index 1 or above, since previousIndex must
            // be valid.
            int memberIndex = 0;
            while (members.get(memberIndex) != item) memberIndex++;
            int previousIndex = memberIndex - 1;
            ProfileItem previousItem = members.get(previousIndex);

            // Example: [header "0", C "3", D "4"] with D deleted sets C to "4" and removes D. With
            // only [header "0", D "4"], both rows go and positions shift back by 2.
            if (item.getStatus().equalsIgnoreCase("4") && previousItem.getStatus().equalsIgnoreCase("0")) {
                //if item is last contact item and
                //component before is the contact header section, then delete
                //the item from both datasource and listview
                members.remove(memberIndex);
                //the header before is removed too because its section is empty now
                members.remove(previousIndex);
                //delete both items from listview
                notifyItemRangeRemoved(previousIndex, 2);

            } else {
                //if item is last contact item and
                //component before is a contact item then delete the item
                //from both datasource and listview and update the before item with new status 4 (last contact item)
                if (item.getStatus().equalsIgnoreCase("4")) {
                    previousItem.setStatus("4"); //set item before as last contact item
                    notifyItemChanged(previousIndex); //notify status change of the item before
                }
                //remove item from datasource and listview
                members.remove(memberIndex);
                notifyItemRemoved(memberIndex);
            }

            // Offline, the row is still removed from the list, but no delete request is sent.
            if (app.getServiceClient().isNetworkAvailable(context)) {
                // call delete service
                try {
                    // The request body carries the app id string, the device identifier and the
                    // contact id as Criteria.
                    JSONObject json = new JSONObject();
                    json.put("APPID", context.getResources().getString(R.string.appid));
                    json.put("DeviceId", app.getDeviceIdentifier());
                    json.put("Criteria", id);

                    DeleteRequestTask deleteTask = new DeleteRequestTask(context, json.toString());
                    // Any exception while building or starting the request is printed and ignored;
                    // the row is already gone from the list by then.
                    deleteTask.execute();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
