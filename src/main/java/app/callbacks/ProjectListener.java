/*
 * Callback that receives either a list of Projects or a single Project.
 */
package app.callbacks;

import app.model.Project;

import java.util.ArrayList;

public interface ProjectListener {
    void onProjects(ArrayList<Project> projects);
    void onProject(Project project);
}
