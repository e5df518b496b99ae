package com.dorridex.me.utils.helper;

import com.dorridex.me.utils.BaseLifecycleCallbacks;

/**
 * Activity lifecycle listener with empty defaults; the same contract as BaseLifecycleCallbacks.
 */
public abstract class ActivityStateListener extends BaseLifecycleCallbacks {
}
