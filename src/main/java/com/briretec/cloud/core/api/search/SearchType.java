/*
 * Kinds of operation a search thread can be started for.
 */
package com.briretec.cloud.core.api.search;

public enum SearchType {
    FULLVIEW,
    DELTA,
    SEARCH
}
