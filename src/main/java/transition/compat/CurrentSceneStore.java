/*
 * Stores and retrieves a CurrentSceneStore object on a ViewGroup as the tag keyed by
 * transition_current_scene. getCurrentScene returns null if none was set.
 */
package transition.compat;

import android.view.ViewGroup;

public abstract class CurrentSceneStore {
    public static CurrentSceneStore getCurrentScene(ViewGroup viewGroup){
        return (CurrentSceneStore) viewGroup.getTag(TransitionIds.transition_current_scene);
    }
    public static void setCurrentScene(ViewGroup viewGroup, CurrentSceneStore scene) {
        viewGroup.setTag(TransitionIds.transition_current_scene, scene);
    }
}
