/*
 * Static helpers that forward resume and start events to a TransitionListener through its
 * onTransitionResume and onTransitionStart callbacks.
 */
package transition.compat;

import androidx.transition.Transition;

public abstract class TransitionResumeStartDispatch {
    public static void dispatchTransitionResume(Transition.TransitionListener listener, Transition transition, boolean moveToExit){
        listener.onTransitionResume(transition);
    }

    public static void dispatchTransitionStart(Transition.TransitionListener listener, Transition transition, boolean moveToExit) {
        listener.onTransitionStart(transition);
    }
}
