package app.callbacks;

import org.json.JSONArray;

/**
 * One method per profile section. Each receives that section's raw JSONArray, so the implementer
 * does all parsing of entries.
 */
public interface JsonArrayListener {
    void onSkillsJson(JSONArray jObject);
    void onCoursesJson(JSONArray jObject);
    void onEducationJson(JSONArray jObject);
    void onLanguagesJson(JSONArray jObject);
    void onHonorsJson(JSONArray jObject);
    void onVolunteerJson(JSONArray jObject);
    void onPublicationsJson(JSONArray jObject);
    void onProjectsJson(JSONArray jObject);
    void onPatentsJson(JSONArray jObject);
    void onOrganizationsJson(JSONArray jObject);
    void onInterestsJson(JSONArray jObject);
    void onRecommendationsJson(JSONArray jObject);
    void onAwardsJson(JSONArray jObject);
}
