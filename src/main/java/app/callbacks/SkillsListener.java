/*
 * Callback that receives a parsed list of Skill entries.
 */
package app.callbacks;

import app.model.Skill;

import java.util.ArrayList;

public interface SkillsListener {
    void onSkills(ArrayList<Skill> skills);
}
