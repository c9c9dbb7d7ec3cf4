/*
 * Lifecycle states of a search thread, from not started through finished.
 */
package com.briretec.cloud.core.api.search;

public enum SearchState {
    NOT_STARTED,
    ONGOING,
    PAUSED,
    RESUMED,
    CANCELED,
    TERMINATED,
    PAUSING,
    CANCELING
}
