package app.model;

import java.util.ArrayList;

/**
 * Pairs one Voting header with its list of ProfileItems. Both stay null until set.
 */
public class ProfileSection {
    ArrayList<ProfileItem> items;
    Voting header;

    public ProfileSection() {
    }

    public ArrayList<ProfileItem> getItems() {
        return items;
    }

    public Voting getHeader() {
        return header;
    }

    public void setItems(ArrayList<ProfileItem> items) {
        this.items = items;
    }

    public void setHeader(Voting header) {
        this.header = header;
    }

    /**
     * MembersListTask adds its group record here; it becomes the header, and a later record
     * replaces an earlier one.
     */
    public void addItem(Voting item) {
        this.header = item;
    }

}
