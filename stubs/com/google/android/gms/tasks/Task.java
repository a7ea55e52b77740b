// Stand-in for Google Play services' com.google.android.gms.tasks.Task: the outcome of an
// asynchronous call, completed by its implementation.
package com.google.android.gms.tasks;

public abstract class Task {

    /** getException: the failure, or null. */
    public abstract Exception d();

    /** getResult */
    public abstract Object e();

    /** isCanceled */
    public abstract boolean f();

    /** isComplete */
    public abstract boolean g();

    /** isSuccessful */
    public abstract boolean h();
}
