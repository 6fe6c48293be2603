package app.model;

import java.util.ArrayList;

/**
 * Holds items and string tags as two independent lists. Nothing here ties their lengths or
 * positions to each other.
 */
public class ItemGroup  {
    ArrayList<ProfileItem> items;
    ArrayList<String> tags;

    public ItemGroup() {

    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<ProfileItem> getItems() {
        return items;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setItems(ArrayList<ProfileItem> items) {
        this.items = items;
    }

}
