/*
 * Callback that receives a list of Voting section headers.
 */
package app.callbacks;

import app.model.Voting;

import java.util.ArrayList;

public interface SectionsListener {
    void onSectionHeaders(ArrayList<Voting> sections);
}
