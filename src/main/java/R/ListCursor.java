/*
 * Walks a List as a ListIterator: cursor sits between elements, and lastReturned holds the index
 * last given by next() or previous() for remove() and set() to act on; every change is made
 * directly on the list.
 */
package R;

import java.util.List;
import java.util.ListIterator;

public final class ListCursor implements ListIterator {
	public int cursor;
	public final Object list;
	private int lastReturned = -1;

	public ListCursor(int index, List list) {
		this.list = list;
		this.cursor = index;
	}

	@Override
    public final void add(Object element) {
		((List)this.list).add(this.cursor, element);
		++this.cursor;
	}

	@Override
	public final boolean hasNext() {
		return this.cursor < ((List)this.list).size();
	}

	@Override
	public final boolean hasPrevious() {
		return this.cursor > 0;
	}

	@Override
	public final Object next() {
		int index = this.cursor;
		this.cursor = index + 1;
		this.lastReturned = index;
        return ((List)this.list).get(index);
	}


	@Override
	public final int nextIndex() {
		return this.cursor;
	}

	@Override
	public final Object previous() {
		int index = this.cursor - 1;
		this.cursor = index;
		this.lastReturned = index;
		return ((List)this.list).get(index);
	}

	@Override
	public final int previousIndex() {
		return this.cursor - 1;
	}

	@Override
	public final void remove() {
		int index = this.lastReturned;
		// After next(), lastReturned is cursor - 1, so removing that element pulls cursor back one
		// (cursor 3, lastReturned 2 gives cursor 2); after previous() the two are equal and cursor
		// stays.
		if (index < this.cursor) {
			this.cursor = index;
		}
		((List)this.list).remove(index);
	}

	@Override
	public final void set(Object element) {
		((List)this.list).set(this.lastReturned, element);
	}
}
