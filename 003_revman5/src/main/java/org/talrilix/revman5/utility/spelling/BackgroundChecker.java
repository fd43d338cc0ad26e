package org.talrilix.revman5.utility.spelling;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.utility.Colors;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.SuggestionSet;

/**
 * Checks the spelling of a text component as the user types, and underlines
 * the words that are not spelled correctly (and doubled words) with a red wavy
 * line. A short while after each change the whole text is checked again. The
 * context menu of an underlined word offers suggestions, "ignore all" and "add
 * to the user dictionary".
 */
public class BackgroundChecker implements DocumentListener, PropertyChangeListener, ActionListener {

	/** Time after the last change before the text is checked again, in milliseconds. */
	private static final int DELAY = 400;

	/**
	 * One painter serves every checker, since it keeps no state.
	 */
	private static final Highlighter.HighlightPainter PAINTER = new SquigglePainter();

	private JTextComponent textComponent;
	private RevManSpellingSession spellingSession;
	private Document document;
	private Timer timer;

	/** The words found, in the order of the text. */
	private ArrayList<Misspelling> misspellings = new ArrayList<Misspelling>();

	/** A word that was found, with its highlight. */
	private static class Misspelling {
		Position start;
		Position end;
		String word;
		String otherWord;
		boolean doubled;
		Object tag;
	}

	/**
	 * Creates a checker and starts listening to the component's document.
	 * 
	 * @param textComponent the text component
	 * @param spellingSession the spelling session that checks the words
	 */
	public BackgroundChecker(JTextComponent textComponent, RevManSpellingSession spellingSession) {
		this.textComponent = textComponent;
		this.spellingSession = spellingSession;
		// The timer does not repeat. Each document change restarts it, so a check runs once, DELAY
		// ms after the last change of a burst.
		timer = new Timer(DELAY, this);
		timer.setRepeats(false);
		document = textComponent.getDocument();
		document.addDocumentListener(this);
		// Listening to "document" follows the component when its document is replaced.
		textComponent.addPropertyChangeListener("document", this);
	}

	/**
	 * Stops checking and removes the underlines.
	 */
	public void stop() {
		// The timer is stopped first so that a pending check cannot underline again after the
		// clear.
		timer.stop();
		document.removeDocumentListener(this);
		textComponent.removePropertyChangeListener("document", this);
		clear();
	}

	/**
	 * Checks the whole text now and underlines the words found.
	 */
	public void recheckAll() {
		// Stopping the timer keeps a pending check from running a second time. Clearing first
		// keeps old underlines from staying beside the new ones.
		timer.stop();
		clear();
		JTextComponentWordParser parser = new JTextComponentWordParser(textComponent, false, 0);
		StringBuffer otherWord = new StringBuffer();
		int result = spellingSession.check(parser, otherWord);
		// The flags in result end the loop at the end of the text, and OK_RSLT also ends it.
		while ((result & SpellingSession.END_OF_TEXT_RSLT) == 0 && result != SpellingSession.OK_RSLT) {
			try {
				Misspelling misspelling = new Misspelling();
				// Positions move with later edits, so the stored words keep their places until the
				// next check replaces them.
				misspelling.start = document.createPosition(parser.getWordStart());
				misspelling.end = document.createPosition(parser.getWordEnd());
				misspelling.word = parser.getWord();
				// otherWord is reused for every check and holds a replacement only when one of the
				// change flags is set.
				misspelling.otherWord = (result & (SpellingSession.AUTO_CHANGE_WORD_RSLT | SpellingSession.CONDITIONALLY_CHANGE_WORD_RSLT)) != 0
						? otherWord.toString() : null;
				misspelling.doubled = (result & SpellingSession.DOUBLED_WORD_RSLT) != 0;
				misspelling.tag = textComponent.getHighlighter().addHighlight(parser.getWordStart(), parser.getWordEnd(), PAINTER);
				misspellings.add(misspelling);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			// The parser moves on before the next check.
			parser.nextWord();
			result = spellingSession.check(parser, otherWord);
		}
	}

	/**
	 * Tells whether a point of the component lies in an underlined word.
	 * 
	 * @param p the point, in the component's coordinates
	 * @return true if the point is in an underlined word
	 */
	public boolean isInMisspelledWord(Point p) {
		return getMisspelling(p) != null;
	}

	/**
	 * Creates the context menu of the underlined word at a point: its
	 * suggestions, then "ignore all" and "add to dictionary".
	 * 
	 * @param x the x coordinate of the point
	 * @param y the y coordinate of the point
	 * @param ignoreAllLabel the text of the "ignore all" item
	 * @param addLabel the text of the "add" item
	 * @param noSuggestionsLabel the text shown when there are no suggestions
	 * @return the menu
	 */
	public JPopupMenu createPopupMenu(int x, int y, String ignoreAllLabel, String addLabel, String noSuggestionsLabel) {
		JPopupMenu menu = new JPopupMenu();
		// Coordinates are relative to the component. A point outside every underlined word gives
		// an empty menu.
		final Misspelling misspelling = getMisspelling(new Point(x, y));
		if (misspelling == null) {
			return menu;
		}

		ArrayList<String> suggestions = new ArrayList<String>();
		if (misspelling.otherWord != null) {
			suggestions.add(misspelling.otherWord);
		} else if (misspelling.doubled) {
			// the doubled word is removed together with the space before it
			suggestions.add("");
		} else {
			SuggestionSet suggestionSet = new SuggestionSet(spellingSession.getMaxSuggestions());
			spellingSession.suggest(misspelling.word, spellingSession.getMinSuggestDepth(), spellingSession.getComparator(), suggestionSet);
			for (int i = 0; i < suggestionSet.size(); i++) {
				suggestions.add(suggestionSet.wordAt(i));
			}
		}

		if (suggestions.isEmpty()) {
			JMenuItem item = new JMenuItem(noSuggestionsLabel);
			item.setEnabled(false);
			menu.add(item);
		}
		for (final String suggestion : suggestions) {
			JMenuItem item = new JMenuItem(suggestion.length() > 0 ? suggestion : "\u2013 " + misspelling.word);
			// In a read-only component the replacements are shown but disabled.
			item.setEnabled(textComponent.isEditable());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					replace(misspelling, suggestion);
				}
			});
			menu.add(item);
		}

		menu.addSeparator();

		JMenuItem ignoreAllItem = new JMenuItem(ignoreAllLabel);
		ignoreAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The temporary lexicon makes the word ignored everywhere from now on, and the
					// recheck removes its underlines at once.
					spellingSession.getTempLexicon().addWord(misspelling.word, Lexicon.IGNORE_ACTION);
				} catch (Exception ex) {
					Application.getWindowManager().showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
				}
				recheckAll();
			}
		});
		menu.add(ignoreAllItem);

		JMenuItem addItem = new JMenuItem(addLabel);
		// A doubled word is spelled correctly, so adding it to a dictionary would change nothing.
		addItem.setEnabled(!misspelling.doubled);
		addItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileTextLexicon[] userLexicons = spellingSession.getUserLexicons();
				if (userLexicons != null && userLexicons.length > 0) {
					try {
						// Only the first user lexicon receives the word.
						userLexicons[0].addWord(misspelling.word);
					} catch (Exception ex) {
						Application.getWindowManager().showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
					}
				} else {
					Application.getWindowManager().showError(Application.getString("ERR_COULD_NOT_FIND_USER_LEXICON"));
				}
				recheckAll();
			}
		});
		menu.add(addItem);

		return menu;
	}

	/** Replaces an underlined word; an empty replacement deletes it with the space before it. */
	private void replace(Misspelling misspelling, String replacement) {
		int start = misspelling.start.getOffset();
		int end = misspelling.end.getOffset();
		if (replacement.length() == 0) {
			try {
				// Walks back over all the white space before the word, not only one space, so no
				// gap is left.
				while (start > 0 && Character.isWhitespace(document.getText(start - 1, 1).charAt(0))) {
					start--;
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		// The edit's document events restart the timer, and the recheck that follows stops it
		// again.
		textComponent.select(start, end);
		textComponent.replaceSelection(replacement);
		recheckAll();
	}

	/** @return the underlined word at a point, or null */
	private Misspelling getMisspelling(Point p) {
		// Gives the document offset nearest to the point.
		@SuppressWarnings("deprecation")
		int offset = textComponent.viewToModel(p);
		for (Misspelling misspelling : misspellings) {
			// Both ends are inclusive, so a point just after the last letter still counts. A
			// deleted word, whose start equals its end, never matches.
			if (offset >= misspelling.start.getOffset() && offset <= misspelling.end.getOffset()
					&& misspelling.start.getOffset() < misspelling.end.getOffset()) {
				return misspelling;
			}
		}
		return null;
	}

	/** Removes the underlines. */
	private void clear() {
		for (Misspelling misspelling : misspellings) {
			// Highlights can only be removed through their tags, so this must happen before the
			// list is cleared.
			textComponent.getHighlighter().removeHighlight(misspelling.tag);
		}
		misspellings.clear();
	}

	/** The timer ran out after the last change: check again. */
	public void actionPerformed(ActionEvent e) {
		recheckAll();
	}

	public void insertUpdate(DocumentEvent e) {
		timer.restart();
	}

	public void removeUpdate(DocumentEvent e) {
		timer.restart();
	}

	public void changedUpdate(DocumentEvent e) {
		// attribute changes do not change words
	}

	/** The component got another document: listen to that one. */
	public void propertyChange(PropertyChangeEvent event) {
		// The old document is left first so that its edits no longer restart the timer. The new
		// text is checked after the delay.
		document.removeDocumentListener(this);
		misspellings.clear();
		document = textComponent.getDocument();
		document.addDocumentListener(this);
		timer.restart();
	}

	/**
	 * Paints a red wavy line under the highlighted text.
	 */
	private static class SquigglePainter extends LayeredHighlighter.LayerPainter {

		/**
		 * A LayerPainter is painted through paintLayer, once per view, so this method draws
		 * nothing.
		 */
		public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
			// painted per view in paintLayer
		}

		public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
			Rectangle r;
			try {
				Shape shape = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
				r = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
			} catch (BadLocationException e) {
				return null;
			}
			g.setColor(Colors.RED);
			int y = r.y + r.height - 2;
			for (int x = r.x; x < r.x + r.width; x += 4) {
				g.drawLine(x, y + 1, x + 2, y - 1);
				g.drawLine(x + 2, y - 1, x + 4, y + 1);
			}
			// The returned rectangle is the area that was painted.
			return r;
		}
	}
}
