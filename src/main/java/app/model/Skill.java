/*
 * Holds one skill: name, id, category, subcategory, a verified flag, endorsement text, proficiency
 * and description, each stored unchanged by its setter.
 */
package app.model;

public class Skill {
    String name;
    String id;
    String category;
    String subcategory;
    /**
     * A boxed Boolean that is null when unset, so unboxing getVerified() into a boolean throws
     * NullPointerException.
     */
    Boolean verified;
    /**
     * Held as text, not a count; nothing here parses it.
     */
    String endorsements;
    /**
     * Only setProficiency fills this field; setLevel drops its value, so a level passed there
     * cannot be read back.
     */
    String proficiency;
    String description;

    public Skill() {
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getEndorsements() {
        return endorsements;
    }

    public String getProficiency() {
        return proficiency;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    // Accepted but not stored.
    public void setUrn(String urn) {}

    public void setLevel(String level) {}

    public void setEndorsements(String endorsements) {
        this.endorsements = endorsements;
    }

    public void setProficiency(String proficiency) {
        this.proficiency = proficiency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Keeps nothing, so a skill's source cannot be read back.
     */
    public void setSource(String source) {}
}
