/*
 * Adapts Transition and TransitionSet objects to the fragment framework's Object-typed transition
 * API, casting each Object argument before use. Target edits walk a TransitionSet recursively and
 * change only leaf transitions that have no target ids, names or types. Views are added only where
 * a leaf has no view targets, and swapped only where its view targets equal the given list. The
 * scheduling methods attach listeners that act when a transition starts or ends: hiding the
 * exiting view, clearing temporary targets, or running a completion runnable that a cancellation
 * signal can also trigger.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransitionHelper extends androidx.fragment.app.FragmentTransitionImpl {

    /**
     * Returns true when any of the target id, name or type lists is non-empty; addTargets and
     * replaceTargets leave such leaves alone.
     */
    private static boolean hasEmptyTargets(Transition transition) {
        return !androidx.fragment.app.FragmentTransitionImpl.isNullOrEmpty(transition.getTargetIds())
                || !androidx.fragment.app.FragmentTransitionImpl.isNullOrEmpty(transition.getTargetNames())
                || !androidx.fragment.app.FragmentTransitionImpl.isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public void addTarget(Object object, View view) {
        // A null transition is ignored rather than cast.
        if (object != null) {
            ((Transition) object).addTarget(view);
        }
    }

    @Override
    public void addTargets(Object transition, ArrayList views) {
        int i = 0;
        if (transition == null) {
            return;
        }
        Transition transitionObj = (Transition) transition;
        // Sets are descended into, so the views reach every nested leaf; a leaf that already holds
        // view targets keeps them and gets none of the given views.
        if (transitionObj instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transitionObj;
            int count = transitionSet.getTransitionCount();
            while (i < count) {
                Transition child = transitionSet.getTransitionAt(i);
                addTargets(child, views);
                i++;
            }
        } else if (!hasEmptyTargets(transitionObj)) {
            List targets = transitionObj.getTargets();
            // Example: a leaf with no targets at all receives every view in list order; a leaf
            // that already targets view a is left as it is.
            if (androidx.fragment.app.FragmentTransitionImpl.isNullOrEmpty(targets)) {
                int viewCount = views.size();
                while (i < viewCount) {
                    View view = (View) views.get(i);
                    transitionObj.addTarget(view);
                    i++;
                }
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object object) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) object);
    }

    @Override
    public boolean canHandle(Object object) {
        return object instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object object) {
        if (object != null) {
            return ((Transition) object).clone();
        }
        return null;
    }

    @Override
    public Object mergeTransitionsInSequence(Object enterTransitionObj, Object sharedElementTransitionObj, Object exitTransitionObj) {
        Transition enterTransition = (Transition) enterTransitionObj;
        Transition sharedElementTransition = (Transition) sharedElementTransitionObj;
        Transition exitTransition = (Transition) exitTransitionObj;

        Object result = null;

        if (enterTransition != null && sharedElementTransition != null) {
            // Enter and shared-element transitions are combined in one set with ordering 1; when
            // only one of them exists, it is used directly without a wrapper.
            result = new TransitionSet()
                    .addTransition(enterTransition)
                    .addTransition(sharedElementTransition)
                    .setOrdering(1);
        } else if (enterTransition != null) {
            result = enterTransition;
        } else if (sharedElementTransition != null) {
            result = sharedElementTransition;
        }

        // The exit transition goes into a new set after whatever was built so far. With only exit
        // non-null, the result is a set holding just exit; with all three null, the method returns
        // null.
        if (exitTransition != null) {
            TransitionSet transitions = new TransitionSet();
            if (result != null) {
                transitions.addTransition((Transition) result);
            }
            transitions.addTransition(exitTransition);
            result = transitions;
        }

        return result;
    }

    @Override
    public Object mergeTransitionsTogether(Object enterTransition, Object sharedElementTransition, Object exitTransition) {
        // Unlike the sequential merge, this always returns a new set, which is empty when all
        // three inputs are null.
        TransitionSet sharedClone = new TransitionSet();
        if (enterTransition != null) {
            sharedClone.addTransition((Transition) enterTransition);
        }
        if (sharedElementTransition != null) {
            sharedClone.addTransition((Transition) sharedElementTransition);
        }
        if (exitTransition != null) {
            sharedClone.addTransition((Transition) exitTransition);
        }
        return sharedClone;
    }

    @Override
    public void scheduleHideFragmentView(Object transitionObj, final View exitingView, final ArrayList views) {
        Transition transition = (Transition) transitionObj;
        transition.addListener(new Transition.TransitionListener() {

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionStart(Transition transition) {
                // Removing and then re-adding itself leaves the listener registered, so
                // onTransitionEnd still reaches it.
                transition.removeListener(this);
                transition.addListener(this);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Detaches first so the visibility change runs once for this registration; the
                // exiting view becomes GONE and each listed view becomes VISIBLE.
                transition.removeListener(this);
                exitingView.setVisibility(View.GONE);
                int viewCount = views.size();
                for (int i = 0; i < viewCount; i++) {
                    View view = (View) views.get(i);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void scheduleRemoveTargets(Object transitionObj, final Object inTarget, final ArrayList inViews, final Object outTarget, final ArrayList outViews, final Object sharedTarget, final ArrayList sharedViews) {
        Transition transition = (Transition) transitionObj;
        transition.addListener(new CallbackAdapter2() {

            @Override
            public void onTransitionStart(Transition transition) {
                // At start, each non-null target loses its listed views through replaceTargets
                // with no replacements, but only in leaves whose view targets match that list
                // exactly.
                if (inTarget != null) {
                    replaceTargets(inTarget, inViews, null);
                }

                if (outTarget != null) {
                    replaceTargets(outTarget, outViews, null);
                }

                if (sharedTarget != null) {
                    replaceTargets(sharedTarget, sharedViews, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Only removes the listener; the removed targets are not restored.
                transition.removeListener(this);
            }
        });
    }

    @Override
    public void setEpicenter(Object transitionObj, Rect rect) {
        if (transitionObj != null) {
            ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {

            });
        }
    }

    @Override
    public void setEpicenter(Object transitionObj, View view) {
        if (view != null) {
            final Transition transition = (Transition) transitionObj;
            final Rect epicenter = new Rect();
            getBoundsOnScreen(view, epicenter);
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {

            });
        }
    }

    @Override
    public void setListenerForTransitionEnd(Fragment inFragment, Object transitionObj, final CancellationSignal2 cancellationSignal, final Runnable transitionCompleteRunnable) {
        // A null cancel runnable means that cancelling the signal cancels the transition and runs
        // the completion runnable at once.
        scheduleTransition(inFragment, transitionObj, cancellationSignal, null, transitionCompleteRunnable);
    }

    @Override
    public void setSharedElementTargets(Object transition, View nonExistentView, ArrayList exitingViews) {
        // The argument must be a TransitionSet. The set's own target list is rebuilt from each
        // exiting view and all of its descendants through bfsAddViewChildren, followed by
        // nonExistentView.
        TransitionSet transitionSet = (TransitionSet) transition;
        List exitingTargets = transitionSet.getTargets();
        exitingTargets.clear();
        int viewCount = exitingViews.size();
        for (int i = 0; i < viewCount; i++) {
            View view = (View) exitingViews.get(i);
            androidx.fragment.app.FragmentTransitionImpl.bfsAddViewChildren(exitingTargets, view);
        }

        exitingTargets.add(nonExistentView);
        // nonExistentView is also appended to the caller's exitingViews list. That list then feeds
        // addTargets, so child leaves without view targets get the original views plus
        // nonExistentView, not the descendants.
        exitingViews.add(nonExistentView);
        addTargets(transitionSet, exitingViews);
    }

    @Override
    public void swapSharedElementTargets(Object transition, ArrayList exitingViews, ArrayList enteringViews) {
        TransitionSet transitionSet = (TransitionSet) transition;
        // Null is ignored. The set's own targets become exactly the entering views, and any nested
        // leaf whose targets match exitingViews is switched to enteringViews.
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(enteringViews);
            replaceTargets(transitionSet, exitingViews, enteringViews);
        }
    }

    @Override
    public Object wrapTransitionInSet(Object transitionObj) {
        // Null stays null; otherwise the transition becomes the only child of a new set.
        if (transitionObj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transitionObj);
        return transitionSet;
    }

    /**
     * Swaps oldViews for newViews in every leaf reachable from the transition. It acts only on a
     * leaf with no id, name or type targets whose view targets are exactly oldViews (same size,
     * all contained). Example: targets [a, b] with oldViews [b, a] match; targets [a, b, c] with
     * oldViews [a, b] do not, and that leaf is untouched.
     */
    public void replaceTargets(Object transitionObj, ArrayList oldViews, ArrayList newViews) {
        Transition transition = (Transition) transitionObj;
        int i = 0;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int count = transitionSet.getTransitionCount();
            while (i < count) {
                Transition child = transitionSet.getTransitionAt(i);
                replaceTargets(child, oldViews, newViews);
                i++;
            }
        } else if (!hasEmptyTargets(transition)) {
            List targets = transition.getTargets();
            if (targets.size() != oldViews.size() || !targets.containsAll(oldViews)) {
                return;
            }
            // A null newViews list means removal only, which is how scheduleRemoveTargets uses it.
            int newTargetsSize = newViews == null ? 0 : newViews.size();

            // New targets are added before the old ones are removed, so a leaf with replacements
            // is never left with an empty target list between the two loops.
            for (i = 0; i < newTargetsSize; i++) {
                transition.addTarget((View) newViews.get(i));
            }

            for (i = oldViews.size() - 1; i >= 0; i--) {
                transition.removeTarget((View) oldViews.get(i));
            }
        }
    }

    /**
     * Runs {@code transitionCompleteRunnable} when the transition ends. On cancellation runs
     * {@code runnable}, or, if it is null, cancels the transition and runs {@code transitionCompleteRunnable}.
     */
    public void scheduleTransition(
            final Fragment inFragment,
            Object transitionObj,
            CancellationSignal2 cancellationSignal,
            Runnable runnable,
            final Runnable transitionCompleteRunnable) {
        final Transition transition = (Transition) transitionObj;
        // The cancel listener is set before the end listener is attached; runOrCancel chooses
        // between the caller's runnable and cancelling the transition.
        cancellationSignal.setOnCancelListener(() -> runOrCancel(runnable, transition, transitionCompleteRunnable));

        transition.addListener(
                new Transition.TransitionListener() {

                    @Override
                    public void onTransitionCancel(Transition transition) {
                    }

                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // This listener never removes itself, so the completion runnable runs each
                        // time this transition object reports an end.
                        transitionCompleteRunnable.run();
                    }
                });
    }

    /**
     * Reached only from the cancel listener set in scheduleTransition.
     */
    private static void runOrCancel(Runnable runnable, Transition transition,
                                    Runnable transitionCompleteRunnable) {
        if (runnable == null) {
            transition.cancel();
            transitionCompleteRunnable.run();
        } else {
            runnable.run();
        }
    }
}
