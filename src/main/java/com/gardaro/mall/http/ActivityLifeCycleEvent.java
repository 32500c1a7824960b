/*
 * Names the lifecycle stages, CREATE through DESTROY, as enum constants.
 */
package com.gardaro.mall.http;

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
