package app.callbacks;

import android.content.Context;

import app.model.Award;
import app.model.Category;
import app.model.FamilyResult;
import app.model.Group;
import app.model.Opinion;
import app.model.Position;
import app.model.Profile;

import java.util.ArrayList;

/**
 * One method per profile part. Each call passes the caller's Context together with the parsed
 * model object for that part. The default methods are left empty for implementers that never
 * start the task behind them; onTimeline is TimelineTask's result.
 */
public interface ProfileDataListener {
    void onProfile(Context context, Profile profile);
    void onPosition(Context context, Position position);
    default void onGroup(Context context, Group group) {}
    void onGroupUpdated(Context context, Group group);
    default void onParties(Context context, Category parties) {}
    void onFamily(Context context, FamilyResult family);
    void onAwards(Context context, ArrayList<Award> awards);
    default void onTimeline(Context context, Group group) {}
    default void onOpinion(Context context, Opinion opinion) {}
}
