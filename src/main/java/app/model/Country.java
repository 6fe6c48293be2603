/*
 * Holds a country's English and Arabic names, code and flag as strings, each stored as given and
 * null until set.
 */
package app.model;

public class Country {
    String name;
    String nameAr;
    String code;
    String flag;

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setHint(String hint) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
