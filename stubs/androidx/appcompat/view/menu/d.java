// Stand-in for AndroidX AppCompat's MenuBuilder (named d in the code), which is not on the class
// path; the code uses it as a type only.
package androidx.appcompat.view.menu;

public class d {
}
