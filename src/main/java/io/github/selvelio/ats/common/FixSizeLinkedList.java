package io.github.selvelio.ats.common;

import java.util.LinkedList;

/**
 * A LinkedList that holds at most the size it is made with: adding past it drops the oldest.
 */
public class FixSizeLinkedList<T> extends LinkedList<T> {
	private int capacity;

	public FixSizeLinkedList(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public boolean add(T t) {
		super.add(t);
		while (size() > capacity) {
			removeFirst();
		}
		return true;
	}
}
