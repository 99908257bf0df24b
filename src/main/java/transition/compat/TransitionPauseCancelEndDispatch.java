/*
 * Static helpers that forward a transition's pause, cancel and end events to a TransitionListener
 * by calling its matching single-argument callback. A null listener throws NullPointerException.
 */
package transition.compat;

import androidx.transition.Transition;

public abstract class TransitionPauseCancelEndDispatch {

    public static void dispatchTransitionPause(Transition.TransitionListener listener, Transition transition, boolean moveToExit){
        listener.onTransitionPause(transition);
    }

    public static void dispatchTransitionCancel(Transition.TransitionListener listener, Transition transition, boolean moveToExit){
        listener.onTransitionCancel(transition);
    }

    public static void dispatchTransitionEnd(Transition.TransitionListener listener, Transition transition, boolean moveToExit){
        listener.onTransitionEnd(transition);
    }

}
