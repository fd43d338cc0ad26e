package org.talrilix.revman5.utility.spelling;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import com.wintertree.ssce.WordParser;

/**
 * Steps through the words of a text component for the spelling checker. The
 * positions of the words are offsets in the component's document, so a word
 * can be highlighted, replaced or deleted in place.
 * <p>
 * A word is a run of characters between white space (and the separators
 * slash, brackets, quotes and dashes), with leading and trailing punctuation
 * left out; runs without a letter or digit are skipped.
 */
public class JTextComponentWordParser implements WordParser {

	/** Characters that separate words besides white space. */
	private static final String SEPARATORS = "/\\()[]{}<>\"\u201c\u201d\u201e\u2013\u2014\u2026\ufffc";

	private JTextComponent textComponent;
	private boolean selectionOnly;
	private String text;

	/** The end of the text that is checked. */
	private int limit;

	/** Start of the current word; -1 when there are no more words. */
	private int wordStart = -1;

	/** End (exclusive) of the current word. */
	private int wordEnd;

	/** Start and end of the word before the current one; -1 if none. */
	private int previousStart = -1;
	private int previousEnd = -1;

	/**
	 * Creates a parser whose current word is the first word at or after a
	 * position.
	 * 
	 * @param textComponent the text component
	 * @param selectionOnly true to check the selected text only, from position on
	 * @param position the offset in the document to start at
	 */
	public JTextComponentWordParser(JTextComponent textComponent, boolean selectionOnly, int position) {
		this.textComponent = textComponent;
		this.selectionOnly = selectionOnly;
		readText();
		// A negative position starts the search at the beginning of the text.
		findWord(Math.max(0, position));
	}

	/**
	 * Reads the text of the component again after it was changed by other
	 * means than this parser. The current word becomes the word at the start of
	 * the component's selection.
	 */
	public void updateText() {
		readText();
		// The selection start is clamped to the text that was read, so the loop below never reads
		// past its end.
		int position = Math.min(textComponent.getSelectionStart(), text.length());
		// back to the start of the word the selection is in
		while (position > 0 && !isSeparator(text.charAt(position - 1))) {
			position--;
		}
		// Offsets of the previous word may no longer fit the changed text, so getPreviousWord
		// gives null until the next call of nextWord.
		previousStart = -1;
		previousEnd = -1;
		findWord(position);
	}

	/** @return the current word, or null if there are no more words */
	public String getWord() {
		return (wordStart >= 0) ? text.substring(wordStart, wordEnd) : null;
	}

	/**
	 * @return the word before the current one if only white space lies between
	 *         them, else null
	 */
	public String getPreviousWord() {
		if (wordStart < 0 || previousStart < 0) {
			return null;
		}
		// Any other character in the gap, such as a slash or a quote, means the two words do not
		// count as neighbours.
		for (int i = previousEnd; i < wordStart; i++) {
			if (!Character.isWhitespace(text.charAt(i)) && !Character.isSpaceChar(text.charAt(i))) {
				return null;
			}
		}
		return text.substring(previousStart, previousEnd);
	}

	/** Moves to the next word. */
	public void nextWord() {
		if (wordStart >= 0) {
			previousStart = wordStart;
			previousEnd = wordEnd;
			// The search goes on from the end of the word, so the trailing punctuation left out of
			// the word is skipped as a separator would be.
			findWord(wordEnd);
		}
	}

	/** @return the offset of the current word in the document, or -1 if there are no more words */
	public int getWordStart() {
		return wordStart;
	}

	/** @return the offset just after the current word */
	public int getWordEnd() {
		return wordEnd;
	}

	/** Selects the current word in the component, which scrolls it into view. */
	public void highlightWord() {
		if (wordStart >= 0) {
			textComponent.select(wordStart, wordEnd);
		}
	}

	/**
	 * Replaces the current word by another text, keeping the character
	 * attributes of the word. The current word then covers the new text.
	 * 
	 * @param newWord the new text
	 */
	public void replaceWord(String newWord) {
		if (wordStart >= 0) {
			int start = wordStart;
			// The word goes through the selection rather than the document, which is what keeps
			// its character attributes.
			textComponent.select(wordStart, wordEnd);
			textComponent.replaceSelection(newWord);
			readText();
			wordStart = start;
			// The end is clamped so that getWord's substring stays within the text read again.
			wordEnd = Math.min(start + newWord.length(), text.length());
		}
	}

	/**
	 * Deletes the current word together with the white space before it (or
	 * after it, at the start of the text). The current word becomes the word
	 * after the deleted one.
	 */
	public void deleteWord() {
		if (wordStart >= 0) {
			int start = wordStart;
			int end = wordEnd;
			// This walks back over the white space before the word so that it is removed with it.
			while (start > 0 && Character.isWhitespace(text.charAt(start - 1))) {
				start--;
			}
			// If the word begins the text or has no white space before it, the white space after
			// it goes instead. Deleting "bar" in "foo bar baz" removes " bar", while deleting
			// "foo" removes "foo ".
			if (start == 0 || start == wordStart) {
				start = wordStart;
				while (end < text.length() && Character.isWhitespace(text.charAt(end))) {
					end++;
				}
			}
			try {
				textComponent.getDocument().remove(start, end - start);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			readText();
			// The next word now starts at or after the start of the removed range.
			findWord(start);
		}
	}

	/** Reads the text of the component's document. */
	private void readText() {
		try {
			text = textComponent.getDocument().getText(0, textComponent.getDocument().getLength());
		} catch (BadLocationException e) {
			text = "";
		}
		// In selection-only mode the check stops at the end of the selection.
		limit = selectionOnly ? Math.min(textComponent.getSelectionEnd(), text.length()) : text.length();
	}

	/** Makes the first word at or after a position the current word. */
	private void findWord(int position) {
		int i = position;
		while (i < limit) {
			while (i < limit && isSeparator(text.charAt(i))) {
				i++;
			}
			int start = i;
			while (i < limit && !isSeparator(text.charAt(i))) {
				i++;
			}
			int end = i;
			// leave out leading and trailing punctuation
			while (start < end && !Character.isLetterOrDigit(text.charAt(start))) {
				start++;
			}
			while (end > start && !Character.isLetterOrDigit(text.charAt(end - 1))) {
				end--;
			}
			// A run of punctuation only, such as "--" or "...", is left empty here and is skipped,
			// and the search goes on.
			if (start < end) {
				wordStart = start;
				wordEnd = end;
				return;
			}
		}
		wordStart = -1;
		// With no word left, the end is parked at the limit.
		wordEnd = limit;
	}

	private static boolean isSeparator(char c) {
		// isSpaceChar adds no-break spaces, which isWhitespace does not count.
		return Character.isWhitespace(c) || Character.isSpaceChar(c) || SEPARATORS.indexOf(c) >= 0;
	}
}
