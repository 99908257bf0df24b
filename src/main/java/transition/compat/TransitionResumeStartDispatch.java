package transition.compat;

import androidx.transition.Transition;

/**
 * Each method forwards one lifecycle event to the listener.
 */
public abstract class TransitionResumeStartDispatch {
    public static void dispatchTransitionResume(Transition.f_2 listener, Transition transition, boolean moveToExit){
        listener.g(transition);
    }

    public static void dispatchTransitionStart(Transition.f_2 listener, Transition transition, boolean moveToExit) {
        listener.a(transition);
    }
}
