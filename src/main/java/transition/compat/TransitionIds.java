package transition.compat;

/**
 * View-tag ids of the transition code: androidx.transition's own ids.
 */
public final class TransitionIds {

    public static final int transition_current_scene = androidx.transition.R.id.transition_current_scene;

    private TransitionIds() {
    }
}
