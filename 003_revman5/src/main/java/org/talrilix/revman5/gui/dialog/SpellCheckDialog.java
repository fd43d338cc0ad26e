package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.ParameterException;
import com.wintertree.ssce.SuggestionSet;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.spelling.JTextComponentWordParser;
import org.talrilix.revman5.utility.spelling.RevManSpellingSession;

public class SpellCheckDialog extends Dialog implements MouseListener, DocumentListener, FocusListener {
    private JPanel mainPanel;
    private JLabel errorLabel;
    private JList suggestionsList;
    private JButton ignoreButton;
    private JButton ignoreAllButton;
    private JButton addButton;
    private JButton changeButton;
    private JButton changeAllButton;
    private JButton deleteButton;
    private RevManSpellingSession spellingSession;
    private JTextComponent textComponent;
    private JTextComponentWordParser wordParser;
    private DefaultListModel suggestionsListModel;
    private String misspelledWord;
    private boolean ignoreProtectedText;
    private boolean allowDocumentModifications;
    private RevManTextField wordField;
    private boolean suspended;
    private boolean hasCheckedFromBeginning;
    private Document document;

    public SpellCheckDialog(JTextComponent textComponent) {
        super("spellcheck", Application.getString("ACT_SPELL_CHECK"), Images.SPELLING_ICON);
        $$$setupUI$$$();

        ignoreProtectedText = Settings.Setting.SPELLING_IGNORE_PROTECTED.getBooleanValue();

        this.textComponent = textComponent;
        setSize(600, 240);
        setAlwaysOnTop(true);
        hideCancelButton();

        try {
            // Extend current selection backwards to start of word
            int pos = textComponent.getSelectionStart();
            while (pos > 0 && !" ".equals(textComponent.getText(pos - 1, 1)))
                --pos;
            textComponent.setSelectionStart(pos);
        } catch (BadLocationException e) {
            e.printStackTrace();  // cannot happen
        }
        hasCheckedFromBeginning = textComponent.getSelectionStart() <= 1;
        spellingSession = Settings.getSpellingSession();
        wordParser = new JTextComponentWordParser(
            textComponent, false, Math.min(textComponent.getSelectionStart(), textComponent.getDocument().getLength() - 1));

        ignoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ignore();
            }
        });
        ignoreAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ignoreAll();
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });
        changeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                change();
            }
        });
        changeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeAll();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        suggestionsListModel = new DefaultListModel();
        suggestionsList.setModel(suggestionsListModel);
        suggestionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        suggestionsList.addMouseListener(this);
        textComponent.getDocument().addDocumentListener(this);
        document = windowManager.getActiveDocument();
        ignoreButton.addFocusListener(this);
        ignoreAllButton.addFocusListener(this);
        addButton.addFocusListener(this);
        changeButton.addFocusListener(this);
        changeAllButton.addFocusListener(this);
        deleteButton.addFocusListener(this);
    }

    public void init() {
        super.init();
        check();
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    private void ignore() {
        if (suspended) {
            ignoreButton.setText(Application.getString("BTN_IGNORE"));
            ignoreAllButton.setEnabled(true);
            addButton.setEnabled(true);
            changeButton.setEnabled(true);
            changeAllButton.setEnabled(true);
            deleteButton.setEnabled(true);
            wordParser.updateText();
            suspended = false;
        }
        wordParser.nextWord();
        check();
    }

    private void ignoreAll() {
        try {
            spellingSession.getTempLexicon().addWord(wordField.getText(), 105);
        } catch (LexiconUpdateException e) {
            windowManager.showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
        } catch (ParameterException e) {
            windowManager.showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
        }
        wordParser.nextWord();
        check();
    }

    private void add() {
        // open user dictionary and add word to it
        FileTextLexicon[] userLexicons = spellingSession.getUserLexicons();
        if (userLexicons != null && userLexicons.length > 0) {
            try {
                userLexicons[0].addWord(wordField.getText());
            } catch (LexiconUpdateException e) {
                windowManager.showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
            }
        } else {
            windowManager.showError(Application.getString("ERR_COULD_NOT_FIND_USER_LEXICON"));
        }
        wordParser.nextWord();
        check();
    }

    private void change() {
        String newWord = getNewWord();
        if (newWord != null) {
            allowDocumentModifications = true;
            wordParser.replaceWord(newWord);
            allowDocumentModifications = false;
        }
        wordParser.nextWord();
        check();
    }

    // Replaces the word and records the replacement in the user dictionary
    // so later occurrences are changed as well.
    private void changeAll() {
        String newWord = getNewWord();
        if (newWord != null) {
            allowDocumentModifications = true;
            wordParser.replaceWord(newWord);
            allowDocumentModifications = false;
            // Open user dictionary and add word to it
            FileTextLexicon[] userLexicons = spellingSession.getUserLexicons();
            if (userLexicons != null && userLexicons.length > 0) {
                try {
                    userLexicons[0].addWord(misspelledWord, 97, newWord);
                } catch (LexiconUpdateException e) {
                    windowManager.showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
                } catch (ParameterException e) {
                    windowManager.showError(Application.getString("ERR_COULD_NOT_ADD_WORD"));
                }
            } else {
                windowManager.showError(Application.getString("ERR_COULD_NOT_FIND_USER_LEXICON"));
            }
        }
        wordParser.nextWord();
        check();
    }

    private void delete() {
        allowDocumentModifications = true;
        wordParser.deleteWord();
        allowDocumentModifications = false;
        check();
    }

    private void check() {
        boolean loop;
        do {
            loop = false;
            StringBuffer otherWord = new StringBuffer();
            int result = spellingSession.check(wordParser, otherWord);

            if (result == 0 || result == 8) {
                // If we have already checked from the beginning, we are done now!
                if (hasCheckedFromBeginning) {
                    windowManager.showInfo(Application.getString("MSG_SPELL_CHECK_COMPLETED"));
                    onOK();
                } else if (windowManager.showConfimDialog(
                        Application.getString("MSG_SPELL_CHECK_COMPLETED") + " "
                        + Application.getString("QST_CHECK_FROM_BEGINNING"),
                        Application.getString("WND_CONTINUE_SPELL_CHECKING"),
                        false) == JOptionPane.YES_OPTION) {
                    textComponent.setCaretPosition(0);
                    wordParser = new JTextComponentWordParser(textComponent, false, textComponent.getCaretPosition());
                    hasCheckedFromBeginning = true;
                    loop = true;
                } else
                    onOK();
            } else {
                misspelledWord = spellingSession.getMisspelledWord();

                if ((result & 1) != 0) {
                    // automatic correction
                    wordParser.highlightWord();
                    allowDocumentModifications = true;
                    wordParser.replaceWord(otherWord.toString());
                    allowDocumentModifications = false;
                    loop = true;
                } else if ((result & 2) != 0) {
                    // word with a suggested replacement
                    errorLabel.setText(Application.getString("LBL_CONSIDER_CHANGING"));
                    wordField.setText(misspelledWord);
                    wordParser.highlightWord();
                    if (ignoreProtectedText && isProtected())
                        loop = true;
                    else {
                        suggestionsListModel.clear();
                        suggestionsListModel.addElement(otherWord.toString());
                        suggestionsList.setSelectedIndex(0);
                    }
                } else if ((result & 4) != 0) {
                    // doubled word
                    errorLabel.setText(Application.getString("LBL_DOUBLED_WORD"));
                    wordField.setText(misspelledWord);
                    wordParser.highlightWord();
                    if (ignoreProtectedText && isProtected())
                        loop = true;
                    else {
                        suggestionsListModel.clear();
                    }
                } else if ((result & 0x70) != 0) {
                    // word not found in the dictionaries
                    errorLabel.setText(Application.getString("LBL_NOT_IN_DICTIONARIES"));
                    wordField.setText(misspelledWord);
                    wordParser.highlightWord();
                    if (ignoreProtectedText && isProtected())
                        loop = true;
                    else {
                        SuggestionSet suggestions = new SuggestionSet(spellingSession.getMaxSuggestions());
                        spellingSession.suggest(misspelledWord, spellingSession.getMinSuggestDepth(),
                                spellingSession.getComparator(), suggestions);
                        suggestionsListModel.clear();
                        for (int i = 0; i < suggestions.size(); i++)
                            suggestionsListModel.addElement(suggestions.wordAt(i));
                        suggestionsList.setSelectedIndex(0);
                    }
                }
            }
            
            boolean protectedText = isProtected();
            changeButton.setEnabled(!protectedText);
            changeAllButton.setEnabled(!protectedText);
            deleteButton.setEnabled(!protectedText);
            if (loop)
                wordParser.nextWord();
        } while (loop);
    }

    private String getNewWord() {
        if (misspelledWord != null && misspelledWord.equals(wordField.getText())) {
            String selection = (String) suggestionsList.getSelectedValue();
            if (selection != null)
                return selection;
            else
                return null;
        } else
            return wordField.getText();
    }
    
    private boolean isProtected() {
        return !textComponent.isEditable() || textComponent instanceof RevManHTMLEditor && 
                ((RevManHTMLEditor) textComponent).isReadonlyOrProtected();
    }

    // allow change on double-click
    public void mouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() == 2) {
            int index = suggestionsList.locationToIndex(mouseEvent.getPoint());
            if (index != -1 && changeButton.isEnabled())
                change();
        }
    }

    public void mousePressed(MouseEvent mouseEvent) {}

    public void mouseReleased(MouseEvent mouseEvent) {}

    public void mouseEntered(MouseEvent mouseEvent) {}

    public void mouseExited(MouseEvent mouseEvent) {}

    protected void onClose() {
        super.onClose();
        textComponent.getDocument().removeDocumentListener(this);
    }

    public void insertUpdate(DocumentEvent e) {
        handleDocumentEvent(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleDocumentEvent(e);
    }

    public void changedUpdate(DocumentEvent e) {
        handleDocumentEvent(e);
    }

    private void handleDocumentEvent(DocumentEvent e) {
        if (!allowDocumentModifications) {
            if (e.getOffset() <= textComponent.getCaretPosition())
                suspend();
        }
    }

    private void suspend() {
        if (!suspended) {
            ignoreButton.setText(Application.getString("BTN_RESUME"));
            ignoreAllButton.setEnabled(false);
            addButton.setEnabled(false);
            changeButton.setEnabled(false);
            changeAllButton.setEnabled(false);
            deleteButton.setEnabled(false);
            suspended = true;
        }
    }

    public void focusGained(FocusEvent event) {
        textComponent.getCaret().setSelectionVisible(true);
    }

    public void focusLost(FocusEvent event) {
    }

    public Document getDocument() {
        return document;
    }

    protected String getHelpId() {
        return Help.SPELL_CHECK_DIALOG_HELP_ID != null ? Help.SPELL_CHECK_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpId() {
        return Help.HB_SPELL_CHECK_DIALOG_HELP_ID != null ? Help.HB_SPELL_CHECK_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

    /** Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        errorLabel = new JLabel();
        this.$$$loadLabelText$$$(errorLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_NOT_IN_DICTIONARIES"));
        mainPanel.add(errorLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SUGGESTIONS"));
        mainPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        suggestionsList = new JList();
        scrollPane1.setViewportView(suggestionsList);
        wordField = new RevManTextField();
        mainPanel.add(wordField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(0, 1, 4, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        ignoreButton = new JButton();
        ignoreButton.setEnabled(true);
        this.$$$loadButtonText$$$(ignoreButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_IGNORE"));
        panel1.add(ignoreButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        ignoreAllButton = new JButton();
        ignoreAllButton.setEnabled(true);
        this.$$$loadButtonText$$$(ignoreAllButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_IGNORE_ALL"));
        panel1.add(ignoreAllButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        changeButton = new JButton();
        changeButton.setEnabled(true);
        this.$$$loadButtonText$$$(changeButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CHANGE"));
        panel1.add(changeButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        changeAllButton = new JButton();
        changeAllButton.setEnabled(true);
        this.$$$loadButtonText$$$(changeAllButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CHANGE_ALL"));
        panel1.add(changeAllButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        addButton = new JButton();
        addButton.setEnabled(true);
        this.$$$loadButtonText$$$(addButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_ADD"));
        panel1.add(addButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        deleteButton = new JButton();
        deleteButton.setEnabled(true);
        this.$$$loadButtonText$$$(deleteButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_DELETE"));
        panel1.add(deleteButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        errorLabel.setLabelFor(wordField);
        label1.setLabelFor(scrollPane1);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
