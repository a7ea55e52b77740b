// Stand-in for AndroidX's Lifecycle (named d in the code); the code uses only its nested state
// enum b (Lifecycle.State), whose constants match androidx.lifecycle.Lifecycle.State by name.
package androidx.lifecycle;

public abstract class d {

    public enum b {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED
    }
}
