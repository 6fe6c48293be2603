/*
 * Callback that receives a parsed list of Tag key-value pairs.
 */
package app.callbacks;

import app.model.Tag;

import java.util.ArrayList;

public interface TagsListener {
    void onTags(ArrayList<Tag> tags);
}
