// Stand-in for Google Play services' com.google.android.gms.common.api.internal.LifecycleFragment
// (named c in the code): the host a lifecycle callback belongs to. The code uses it as a type only.
package com.google.android.gms.common.api.internal;

public interface c {
}
