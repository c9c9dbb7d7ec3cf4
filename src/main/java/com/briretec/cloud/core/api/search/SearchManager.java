package com.briretec.cloud.core.api.search;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.briretec.cloud.core.api.FullViewLoader;
import com.briretec.cloud.core.api.search.query.SearchQuery;
import com.briretec.cloud.sdk.callback.SearchCallback;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.exception.SearchException;
import com.briretec.cloud.sdk.list.ItemList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class SearchManager offers the possibility to run Search tasks backed by
 * a {@link FullviewCache} object.
 */
public class SearchManager {

	/** The context. */
	protected Context context;

	/** Map to organize the differents active task. */
	protected Map<String, SearchThread> tasks;

	public SearchManager(Context context) {

		this.context = context;
		// The map wrapper synchronizes single calls, and registerTask and removeTask also lock on
		// this same map object for their multi-step changes.
		tasks = Collections.synchronizedMap(new HashMap<String, SearchThread>());
	}

	/**
	 * Runs on the calling thread. With a network, the full view is reloaded and its result closed
	 * first; offline, the cached data is queried as it is.
	 */
	public Cursor queryCursor(SearchQuery query, String sort) {
		if (isNetworkAvailable()) {
			new FullViewLoader(context, true).load().close();
		}
		FullviewCache fullviewCache = new FullviewCache(context);
		return fullviewCache.queryWithSort(query, sort);
	}

	/**
	 * Search query of different ways like Lucene search query and SQL query.
	 * 
	 * @param query
	 *            the query.
	 * @param callback
	 *            the callback object.
	 * 
	 * @return the string operation id.
	 */
	public String search(final SearchQuery query, final SearchCallback callback) {
		// Returns the operation id right away while the search runs on its own thread. Results
		// reach the caller only through the callback, which may be null.
		return startTask(SearchType.SEARCH, new SearchTask() {
			@Override
			public void run() {
				try {
					// True only when offline, telling the callback the list was read from the
					// cache with no reload.
					boolean cache = false;
					if (!isNetworkAvailable()) {
						cache = true;
					} else {
						new FullViewLoader(context, true).load().close();
					}

					ItemList list = null;
					// Any code other than 101 or 102 is reported to the callback as an invalid
					// query type.
					switch (query.getType()) {
						case 101: // Lucene query
							FullviewCache fullviewCache = new FullviewCache(context);
							list = fullviewCache.searchWithFilters(query);
							break;
						case 102: // SQL query
							fullviewCache = new FullviewCache(context);
							list = fullviewCache.searchRaw(query);
							break;
						default:
							throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_QUERY_TYPE,
									"Invalid search query type");
					}
					if (list == null) {
						throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY,
								"Invalid search query");
					}

					if (callback != null) {
						callback.onSuccess(list, cache);
					}
				} catch (Exception e) {
					// Every failure, including the two SearchExceptions thrown above, reaches the
					// callback wrapped once more in a new SearchException.
					if (callback != null) {
						callback.onError(new SearchException(e));
					}
				} finally {
					// Runs after both success and error, so a finished task leaves the map unless
					// its state is one that removeTask keeps.
					removeTask(getOperationId());
				}
			}
		});
	}

	/**
	 * Start the task for the given type with the given {@link SearchTask}.
	 * 
	 * @param type
	 *            the operation's type.
	 * @param task
	 *            the task object.
	 * @return the string operation id.
	 */
	protected String startTask(SearchType type, SearchTask task) {
		// The id is copied to the task before the thread starts, so run() can remove its own
		// entry. Registering before start() means even a very fast task is already in the map when
		// it tries to remove itself.
		SearchThread t = new SearchThread(type, task);
		task.setOperationId(t.getOperationId());

		registerTask(t.getOperationId(), t);
		t.start();

		return t.getOperationId();
	}

	/**
	 * Register a task in {@link #tasks} list.
	 * 
	 * @param operationId
	 *            the operation id.
	 * @param t
	 *            the {@link SearchThread} object.
	 */
	protected void registerTask(String operationId, SearchThread t) {
		// A null thread or an id already present is ignored, and the existing entry keeps its
		// state.
		if (t == null || tasks.containsKey(operationId)) {
			return;
		}

		t.setSearchState(SearchState.ONGOING);
		synchronized (tasks) {
			tasks.put(operationId, t);
		}
	}

	/**
	 * Remove a task from {@link #tasks} list.
	 * 
	 * @param operationId
	 *            the operation id.
	 */
	protected void removeTask(String operationId) {
		if (!tasks.containsKey(operationId)) {
			return;
		}

		SearchThread t = null;
		synchronized (tasks) {
			t = tasks.get(operationId);

			if (t == null) {
				Log.e("BrireTecSearch", "removeTask() idOperation " + operationId + " not found!");
			} else {
				SearchState state = t.getSearchState();

				// Tasks in a pause, cancel or resume state stay registered even after their run
				// has ended.
				if (state == SearchState.PAUSING ||
						state == SearchState.PAUSED ||
                        state == SearchState.CANCELING ||
                        state == SearchState.RESUMED) {
                    // nothing to do
                } else {
					tasks.remove(operationId);
				}
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as available. No active network gives
		// false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * The Class SearchTask.
	 */
	protected static abstract class SearchTask implements Serializable, Runnable {

		/**
		 * Default serial ID.
		 */
		private static final long serialVersionUID = 1L;

		/** The operation id. */
		private String operationId;

		public String getOperationId() {
			return operationId;
		}

		public void setOperationId(String operationId) {
			this.operationId = operationId;
		}

	}

	/**
	 * The Class SearchThread allowing the execution of different tasks.
	 */
	public static class SearchThread extends Thread implements Serializable {

		/** The search type. */
		protected SearchType type;

		/** The task state. */
		protected SearchState state;

		/** The operation id. */
		private String operationId;

		/**
		 * Instantiates a new Task Thread.
		 */
		public SearchThread(SearchType type, SearchTask task) {
			super(task);
			this.type = type;
		}

		@Override
		public String toString() {
			return String.format("opid=%s type=%s state=%s", getOperationId(), type, state);
		}

		/**
		 * Only the id, type and state are written, not the task. The field is written directly, so
		 * an id that was never requested is stored as null.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(operationId);
			out.writeObject(type);
			out.writeObject(state);
		}

		private void readObject(ObjectInputStream in) throws IOException,
				ClassNotFoundException {
			operationId = (String) in.readObject();
			type = (SearchType) in.readObject();
			state = (SearchState) in.readObject();
		}

		/** Returns the operation id, defaulting to the thread id. */
		public String getOperationId() {
			// The id is fixed on the first call, so later calls return the same value even if it
			// came from the thread id.
			if (null == operationId) operationId = String.valueOf(getId());
			return operationId;
		}

		public SearchState getSearchState() {
			return state;
		}

		public void setSearchState(SearchState state) {
			this.state = state;
		}

	}
}
