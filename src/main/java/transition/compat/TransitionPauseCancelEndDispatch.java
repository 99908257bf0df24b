package transition.compat;

import androidx.transition.Transition;

/**
 * Forwards pause, cancel and end events for the given transition, one listener call per method.
 */
public abstract class TransitionPauseCancelEndDispatch {

    static {
        // Only reads the shared default, which loads its class
        Transition.g_2 canRemoveViews = Transition.g_2.a;
    }

    public static void dispatchTransitionPause(Transition.f_2 listener, Transition transition, boolean moveToExit){
        listener.b(transition);
    }

    public static void dispatchTransitionCancel(Transition.f_2 listener, Transition transition, boolean moveToExit){
        listener.d(transition);
    }

    public static void dispatchTransitionEnd(Transition.f_2 listener, Transition transition, boolean moveToExit){
        listener.e(transition);
    }

}
