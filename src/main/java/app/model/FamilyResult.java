package app.model;

import java.util.ArrayList;

/**
 * FamilyTask's reply and its members share this class: the reply carries the result, the error
 * text and the member list, and each member carries its own person fields.
 */
public class FamilyResult {
    boolean result;
    String errorDesc;
    ArrayList<FamilyResult> members;
    int color;
    String firstName;
    String lastName;
    String gender;
    String id;
    String image;
    String inc;

    public FamilyResult() {
    }

    public ArrayList<FamilyResult> getMembers() {
        return members;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInc() {
        return inc;
    }

    public void setMembers(ArrayList<FamilyResult> members) {
        this.members = members;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInc(String inc) {
        this.inc = inc;
    }
}
