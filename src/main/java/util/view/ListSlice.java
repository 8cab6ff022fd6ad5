/*
 * Presents the index range fromIndex..toIndex of a c_2 source as its own list without copying;
 * each index is shifted by offset before reading source.
 */
package util.view;

import app.cache.ui2.CacheUi;

import T.c_2;

import X2.f_2;

import java.util.List;

public final class ListSlice extends f_2 {
	public final int offset;
	public final int size;
	public final c_2 source;

	public ListSlice(c_2 source, int fromIndex, int toIndex) {
		this.source = source;
		this.offset = fromIndex;
		CacheUi.checkRange(fromIndex, toIndex, source.a());
		this.size = toIndex - fromIndex;
	}

	@Override
    public final int a() {
		return this.size;
	}

	@Override
    public final Object get(int index) {
		CacheUi.checkElementIndex(index, this.size);
		return this.source.get(this.offset + index);
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		CacheUi.checkRange(fromIndex, toIndex, this.size);
		c_2 source = this.source;
		int offset = this.offset;
		// Nested slices point at the original source with offsets added: a slice from 2 given
		// subList(1, 3) reads source indices 3 and 4.
		return new ListSlice(source, fromIndex + offset, offset + toIndex);
	}
}
