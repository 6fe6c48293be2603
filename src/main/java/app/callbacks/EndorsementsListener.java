/*
 * Callback that receives a finished list of Tag2 endorsements.
 */
package app.callbacks;

import app.model.Tag2;

import java.util.ArrayList;

public interface EndorsementsListener {
    void onEndorsements(ArrayList<Tag2> endorsements);
}
