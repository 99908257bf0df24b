/*
 * Defines the contract for propagation: record per-view values in captureValues, name those keys
 * in getTransitionProperties, and derive each view's start delay from its start and end values.
 */
package transition.compat;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public abstract class TransitionPropagation {

    public abstract void captureValues(TransitionValues transitionValues);

    public abstract long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues transitionValues,TransitionValues transitionValues2);

    public abstract String[] getTransitionProperties();
}
