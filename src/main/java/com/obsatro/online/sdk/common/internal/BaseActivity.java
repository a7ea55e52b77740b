/*
 * Abstract base for activities, built on the AndroidX ComponentActivity.
 */
package com.obsatro.online.sdk.common.internal;

import androidx.activity.ComponentActivity;

public abstract class BaseActivity extends ComponentActivity {}
