/*
 * Callback that receives a list of recommended Place entries.
 */
package app.callbacks;

import app.model.Place;

import java.util.ArrayList;

public interface RecommendationsListener {
    void onRecommendations(ArrayList<Place> recommendations);
}
