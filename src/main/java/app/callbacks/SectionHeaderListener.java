/*
 * Callback that receives header text and a list of Voting section headers.
 */
package app.callbacks;

import app.model.Voting;

import java.util.ArrayList;

public interface SectionHeaderListener {
    void onHeaderText(String headerText);
    void onSectionHeaders(ArrayList<Voting> sections);
}
