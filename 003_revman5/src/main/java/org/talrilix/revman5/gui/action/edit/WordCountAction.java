/*
 * Counts words and characters in a text component and shows both in one info message. Selected
 * text takes precedence. Otherwise, an HTML editor with a table selection has its counts summed
 * over each selected cell span. In any other case the whole document is counted. The action is
 * enabled only while a text component has focus.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Text;

public class WordCountAction extends EditAction {

    public WordCountAction(boolean isEnabled) {
        super(Application.getString("ACT_WORD_COUNT"), Images.EMPTY_ICON, isEnabled);
    }
    
    @Override
    public void performAction(JTextComponent editor) {
        // Both counts stay zero if reading the text fails, so the message still appears.
        int wordCount = 0;
        int characterCount = 0;
        String text = editor.getSelectedText();
        if (text != null && text.length() != 0) {
            wordCount = Text.wordCount(text);
            // Line breaks are removed before counting, so "ab\ncd" gives 4 characters.
            characterCount = text.replaceAll("\\n", "").length(); //n isnt counted
        } else if (editor instanceof RevManHTMLEditor && ((RevManHTMLEditor) editor).hasTableSelection()) {
            // Each entry holds a start and an end offset; the length read is end minus start, e.g.
            // [10, 25] reads 15 characters.
            int[][] tableCellCoordinates = ((RevManHTMLEditor) editor).getTableSelectionSpans();
            for (int i = 0; i < tableCellCoordinates.length; i++) {
                // A span that cannot be read is skipped, and the totals from the other spans
                // remain.
                try {
                    int[] coordinates = tableCellCoordinates[i];
                    text = editor.getText(coordinates[0], coordinates[1] - coordinates[0]);
                    wordCount += Text.wordCount(text);
                    characterCount += text.replaceAll("\\n", "").length(); //n isnt counted
                } catch (BadLocationException e) {
                }                
            }
        } else {
            try {
                // Reads the whole document, from offset 0 to its length.
                text = editor.getText(0, editor.getDocument().getLength());
                wordCount = Text.wordCount(text);
                characterCount = text.replaceAll("\\n", "").length(); //n isnt counted
            } catch (BadLocationException  e) {
            }
        }
        windowManager.showInfo(Formatting.formatMessage(
                Application.getString("MSG_WORD_COUNT"), Integer.toString(wordCount)) + "\n" + 
                Formatting.formatMessage(Application.getString("MSG_CHARACTER_COUNT"), 
                        Integer.toString(characterCount)));
    }

    /**
     * Enabled property of action is changed on focus changed, because actions are shared and
     * so we need is just for focused component to control action state.
     */
    public void focusedComponentChanged(JComponent newFocusedComponent) {
        super.focusedComponentChanged(newFocusedComponent);
        // Actions are shared, so the enabled state follows whichever component has focus; non-text
        // components disable it.
        setEnabled(newFocusedComponent instanceof JTextComponent);
    }
	
}
