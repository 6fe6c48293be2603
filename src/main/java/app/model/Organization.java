package app.model;

import java.util.ArrayList;

/**
 * Organizations can nest: children holds sub-organizations of the same type, so one instance can
 * be the root of a tree.
 */
public class Organization {
    String name;
    String urn;
    String description;
    String industry;
    ArrayList<Organization> children;
    String founded;
    String location;

    public Organization() {
    }

    public String getName() {
        return name;
    }

    public String getUrn() {
        return urn;
    }

    public String getDescription() {
        return description;
    }

    public String getIndustry() {
        return industry;
    }

    public ArrayList<Organization> getChildren() {
        return children;
    }

    public String getFounded() {
        return founded;
    }

    public String getLocation() {
        return location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Stores the caller's list reference, so later changes by the caller show through getChildren.
     * Null means no children were set.
     */
    public void setChildren(ArrayList<Organization> children) {
        this.children = children;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
