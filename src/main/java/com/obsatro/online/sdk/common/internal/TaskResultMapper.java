package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

/** Converts the result of a task to an object of another type. */
public interface TaskResultMapper {
	Object getResult(Task task);
}
