/*
 * Keeps one quiz section's items in insertion order, with the score field set separately; lookups
 * and removals walk the list.
 */
package udk.android.reader.pdf.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz section: its items and its score field.
 */
public final class QuizGroup {

	private final String name;
	private final List<QuizItem> items = new ArrayList<QuizItem>();
	/**
	 * Null until setScore is called.
	 */
	private QuizScore score;

	public QuizGroup(String name) {
		this.name = name;
	}

	public void addItem(QuizItem item) {
		items.add(item);
	}

	public boolean containsItem(QuizItem item) {
		return items.contains(item);
	}

	/**
	 * Returns the first item whose name equals the argument, else null; an item built with a null
	 * name makes this throw.
	 */
	public QuizItem findItem(String name) {
		for (QuizItem item : items)
			if (item.getName().equals(name))
				return item;
		return null;
	}

	public QuizItem getItem(int index) {
		return items.get(index);
	}

	public int getItemCount() {
		return items.size();
	}

	public QuizScore getScore() {
		return score;
	}

	public void removeItem(QuizItem item) {
		// QuizItem does not override equals, so only this exact instance is removed; an absent
		// item is ignored.
		items.remove(item);
	}

	public void setScore(QuizScore score) {
		this.score = score;
	}
}
