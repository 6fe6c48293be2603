/*
 * Callback with one method per profile section, each taking that section's raw JSONArray. An
 * implementer can then handle skills, courses, education, languages, honors and the other sections
 * one at a time, and parse each array in its own way.
 */
package app.callbacks;

import org.json.JSONArray;

public interface JsonArrayListener {
    void onSkillsJson(JSONArray jsonArray);
    void onCoursesJson(JSONArray jsonArray);
    void onEducationJson(JSONArray jsonArray);
    void onLanguagesJson(JSONArray jsonArray);
    void onHonorsJson(JSONArray jsonArray);
    void onVolunteerJson(JSONArray jsonArray);
    void onPublicationsJson(JSONArray jsonArray);
    void onProjectsJson(JSONArray jsonArray);
    void onPatentsJson(JSONArray jsonArray);
    void onOrganizationsJson(JSONArray jsonArray);
    void onInterestsJson(JSONArray jsonArray);
    void onRecommendationsJson(JSONArray jsonArray);
    void onAwardsJson(JSONArray jsonArray);
}
