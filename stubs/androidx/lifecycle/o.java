// Stand-in for AndroidX's ViewModelStore (named o in the code): the real
// androidx.lifecycle.ViewModelStore.
package androidx.lifecycle;

public class o extends ViewModelStore {
}
