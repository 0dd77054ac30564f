// Stand-in for the host framework: moves and removes list entries, returning their new indices.
package com.obvezo.ui.common.structure;

import com.obvezo.copyright.Copyright;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves and removes list entries. A move returns the entries' new indices: -1 (or an empty array)
 * when nothing moved.
 */
@Copyright
public final class ListUtil {

	private ListUtil() {
	}

	/**
	 * Moves an entry up by one; returns its new index, or -1.
	 */
	public static <T> int moveUp(List<T> list, int row) {
		int[] moved = moveUp(list, new int[] { row });
		return (moved.length == 0) ? -1 : moved[0];
	}

	/**
	 * Moves entries up by one, those at the top staying; returns their new indices (ascending), or
	 * an empty array.
	 */
	public static <T> int[] moveUp(List<T> list, int[] rows) {
		int[] sorted = sorted(rows);
		int[] result = new int[sorted.length];
		int limit = 0;
		boolean moved = false;
		for (int i = 0; i < sorted.length; i++) {
			int row = sorted[i];
			if (row > limit && row < list.size()) {
				list.add(row - 1, list.remove(row));
				result[i] = row - 1;
				limit = row;
				moved = true;
			}
			else {
				result[i] = row;
				limit = row + 1;
			}
		}
		return moved ? result : new int[0];
	}

	/**
	 * Moves an entry down by one; returns its new index, or -1.
	 */
	public static <T> int moveDown(List<T> list, int row) {
		int[] moved = moveDown(list, new int[] { row });
		return (moved.length == 0) ? -1 : moved[0];
	}

	/**
	 * Moves entries down by one, those at the bottom staying; returns their new indices
	 * (ascending), or an empty array.
	 */
	public static <T> int[] moveDown(List<T> list, int[] rows) {
		int[] sorted = sorted(rows);
		int[] result = new int[sorted.length];
		int limit = list.size() - 1;
		boolean moved = false;
		for (int i = sorted.length - 1; i >= 0; i--) {
			int row = sorted[i];
			if (row >= 0 && row < limit) {
				list.add(row + 1, list.remove(row));
				result[i] = row + 1;
				limit = row;
				moved = true;
			}
			else {
				result[i] = row;
				limit = row - 1;
			}
		}
		return moved ? result : new int[0];
	}

	/**
	 * Moves an entry to the top; returns its new index, or -1.
	 */
	public static <T> int moveToTop(List<T> list, int row) {
		int[] moved = moveToTop(list, new int[] { row });
		return (moved.length == 0) ? -1 : moved[0];
	}

	/**
	 * Moves entries to the top, keeping their order; returns their new indices, or an empty array.
	 */
	public static <T> int[] moveToTop(List<T> list, int[] rows) {
		return moveToEnd(list, rows, true);
	}

	/**
	 * Moves an entry to the bottom; returns its new index, or -1.
	 */
	public static <T> int moveToBottom(List<T> list, int row) {
		int[] moved = moveToBottom(list, new int[] { row });
		return (moved.length == 0) ? -1 : moved[0];
	}

	/**
	 * Moves entries to the bottom, keeping their order; returns their new indices, or an empty
	 * array.
	 */
	public static <T> int[] moveToBottom(List<T> list, int[] rows) {
		return moveToEnd(list, rows, false);
	}

	/**
	 * Removes the entries at the given indices.
	 */
	public static <T> void remove(List<T> list, int[] rows) {
		take(list, sorted(rows));
	}

	/**
	 * Moves entries to the top (or the bottom), keeping their order; returns their new indices, or
	 * an empty array when none moved.
	 */
	private static <T> int[] moveToEnd(List<T> list, int[] rows, boolean top) {
		int[] sorted = sorted(rows);
		List<T> entries = take(list, sorted);
		int first = top ? 0 : list.size();
		list.addAll(first, entries);
		int[] result = new int[sorted.length];
		boolean moved = false;
		for (int i = 0; i < sorted.length; i++) {
			result[i] = first + i;
			moved |= sorted[i] != first + i;
		}
		return moved ? result : new int[0];
	}

	/** A sorted copy of the indices. */
	private static int[] sorted(int[] rows) {
		int[] sorted = rows.clone();
		Arrays.sort(sorted);
		return sorted;
	}

	/** Removes the entries at the ascending indices and returns them in order. */
	private static <T> List<T> take(List<T> list, int[] sorted) {
		List<T> entries = new ArrayList<T>();
		for (int i = sorted.length - 1; i >= 0; i--) {
			entries.add(0, list.remove(sorted[i]));
		}
		return entries;
	}
}
