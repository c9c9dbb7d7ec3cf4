package com.briretec.cloud.sdk.callback;

import com.briretec.cloud.sdk.exception.SearchException;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.FullviewItem;

/**
 * Callback for search results; exactly one of the two methods is expected per request.
 */
public interface SearchCallback {

    /**
     * Handler for returning search results on success
     *
     * @param results returned list of files based on the search query
     * @param hasMore has more items to the result
     */
    void onSuccess(ItemList<FullviewItem> results, boolean hasMore);

    /**
     * Handler for returning errors in the search operation
     *
     * @param error Returns an exception if error occurs during the search operation
     */
    void onError(SearchException error);
}
