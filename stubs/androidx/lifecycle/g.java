// Stand-in for AndroidX's LifecycleRegistry (named g in the code): the real
// androidx.lifecycle.LifecycleRegistry, taking the states under the code's name d.b.
package androidx.lifecycle;

public class g extends LifecycleRegistry {

    public g(LifecycleOwner owner) {
        super(owner);
    }

    /** markState / setCurrentState */
    public void m(d.b state) {
        setCurrentState(Lifecycle.State.valueOf(state.name()));
    }
}
