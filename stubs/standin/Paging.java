/*
 * Part of the stand-in server (see StandInServer): newest-first paging by id, the way the app's
 * lists ask for pages (a cursor such as maxID or maxMsgID, and a count).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class Paging<T> {

	interface Id<T> {
		long of(T item);
	}

	final List<T> page = new ArrayList<T>();
	boolean isEnd = true;
	/** the smallest id on the page (the next cursor), 0 when the page is empty */
	long minID;

	/**
	 * items newest first; keeps those below cursor (all when cursor <= 0), at most count of them.
	 */
	Paging(List<T> items, Id<T> id, long cursor, int count) {
		List<T> sorted = new ArrayList<T>(items);
		sorted.sort((a, b) -> Long.compare(id.of(b), id.of(a)));
		for (T item : sorted) {
			long itemId = id.of(item);
			if (cursor > 0 && itemId >= cursor) {
				continue;
			}
			if (page.size() == count) {
				isEnd = false;
				break;
			}
			page.add(item);
			minID = itemId;
		}
	}
}
