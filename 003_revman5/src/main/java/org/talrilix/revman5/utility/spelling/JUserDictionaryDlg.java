/*
 * A modal Swing dialog for viewing and editing an editable lexicon. The list shows every word in
 * ascending order, and selecting a word fills the word field, the other-word field and the radio
 * button for that word's stored action. The Add and Delete buttons write to the lexicon, and each
 * handler then calls lexiconChanged to rebuild the list. All handlers share the lexicon field and
 * the list model, and every component is placed with fixed pixel bounds.
 */
package org.talrilix.revman5.utility.spelling;

import com.wintertree.ssce.EditableLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.util.Sort;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JUserDictionaryDlg extends JDialog
{
	public JUserDictionaryDlg(Frame parent, FileTextLexicon lexicon)
	{
		super(parent, true);
		setTitle("Edit user dictionary");
		// With a null layout, each setBounds call below gives absolute pixel coordinates inside
		// the content pane or the action panel.
		getContentPane().setLayout(null);
		// This size is the wanted content area; addNotify later enlarges the window by its insets.
		setSize(486,312);
		setVisible(false);
		wordsLabel.setText("Words:");
		getContentPane().add(wordsLabel);
		wordsLabel.setBounds(8,8,232,16);
		otherWordLabel.setText("Other word:");
		getContentPane().add(otherWordLabel);
		otherWordLabel.setBounds(248,8,217,19);
		getContentPane().add(otherWordTextFld);
		otherWordTextFld.setBounds(248,24,224,24);
		actionPanel.setLayout(null);
		getContentPane().add(actionPanel);
		actionPanel.setBounds(8,120,464,137);
		actionLabel.setText("Action");
		actionPanel.add(actionLabel);
		actionLabel.setBounds(8,8,36,15);
		ignoreRb.setText("Ignore (skip)");
		ignoreRb.setActionCommand("Ignore (skip)");
		actionPanel.add(ignoreRb);
		ignoreRb.setFont(new Font("Dialog",Font.PLAIN,12));
		ignoreRb.setBounds(8,24,440,24);
		autoChangeCheckWordRb.setText("Auto change, using case of checked word");
		autoChangeCheckWordRb.setActionCommand("Auto change, using case of checked word");
		actionPanel.add(autoChangeCheckWordRb);
		autoChangeCheckWordRb.setFont(new Font("Dialog",Font.PLAIN,12));
		autoChangeCheckWordRb.setBounds(8,41,440,24);
		autoChangeOtherWordRb.setText("Auto change, using case of other word");
		autoChangeOtherWordRb.setActionCommand("Auto change, using case of other word");
		actionPanel.add(autoChangeOtherWordRb);
		autoChangeOtherWordRb.setFont(new Font("Dialog",Font.PLAIN,12));
		autoChangeOtherWordRb.setBounds(8,58,440,24);
		condChangeCheckWordRb.setText("Conditionally change, using case of checked word");
		condChangeCheckWordRb.setActionCommand("Conditionally change, using case of checked word");
		actionPanel.add(condChangeCheckWordRb);
		condChangeCheckWordRb.setFont(new Font("Dialog",Font.PLAIN,12));
		condChangeCheckWordRb.setBounds(8,75,440,24);
		condChangeOtherWordRb.setText("Conditionally change, using case of other word");
		condChangeOtherWordRb.setActionCommand("Conditionally change, using case of other word");
		actionPanel.add(condChangeOtherWordRb);
		condChangeOtherWordRb.setFont(new Font("Dialog",Font.PLAIN,12));
		condChangeOtherWordRb.setBounds(8,92,440,24);
		excludeRb.setText("Exclude (treat as misspelled)");
		excludeRb.setActionCommand("Exclude (treat as misspelled)");
		actionPanel.add(excludeRb);
		excludeRb.setFont(new Font("Dialog",Font.PLAIN,12));
		excludeRb.setBounds(8,109,440,24);
		addWordBtn.setText("Add word");
		addWordBtn.setActionCommand("Add word");
		getContentPane().add(addWordBtn);
		addWordBtn.setFont(new Font("Dialog",Font.PLAIN,12));
		addWordBtn.setBounds(248,56,104,32);
		deleteWordBtn.setText("Delete word");
		deleteWordBtn.setActionCommand("Delete word");
		getContentPane().add(deleteWordBtn);
		deleteWordBtn.setFont(new Font("Dialog",Font.PLAIN,12));
		deleteWordBtn.setBounds(368,56,104,32);
		doneBtn.setText("Done");
		doneBtn.setActionCommand("Done");
		getContentPane().add(doneBtn);
		doneBtn.setFont(new Font("Dialog",Font.PLAIN,12));
		doneBtn.setBounds(197,272,91,29);
		getContentPane().add(wordTextFld);
		wordTextFld.setBounds(8,24,228,24);
		wordListScrollPane.setOpaque(true);
		getContentPane().add(wordListScrollPane);
		wordListScrollPane.setBounds(8,48,228,64);
		wordListScrollPane.getViewport().add(wordList);
		wordList.setBounds(0,0,225,61);

		SymAction lSymAction = new SymAction();
		addWordBtn.addActionListener(lSymAction);
		deleteWordBtn.addActionListener(lSymAction);
		doneBtn.addActionListener(lSymAction);
		SymListSelection lSymListSelection = new SymListSelection();
		wordList.addListSelectionListener(lSymListSelection);
		
		wordListModel = new DefaultListModel();
		// Associate the JList with its model object
		wordList.setModel(wordListModel);

		// The lexicon must be assigned before lexiconChanged, which reads it; lexiconChanged may
		// also select the first word, which fires the selection listener registered above.
		this.lexicon=lexicon;
		lexiconChanged();
		// The group makes the six radio buttons mutually exclusive, so each selection made by
		// wordListSelectionChanged clears the previous one.
		ButtonGroup bg=new ButtonGroup();
		bg.add(ignoreRb);
		bg.add(autoChangeCheckWordRb);
		bg.add(autoChangeOtherWordRb);
		bg.add(condChangeCheckWordRb);
		bg.add(condChangeOtherWordRb);
		bg.add(excludeRb);
	}
	
	/**
	 * Each time the dialog is shown it is moved to screen position 50,50; hiding it does not move
	 * it.
	 */
	public void setVisible(boolean b)
	{
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}
	
	/**
	 * The size is read before super.addNotify because insets are only known once the native peer
	 * exists; the flag makes the enlargement happen once. For example, 486x312 with insets of 4 on
	 * each side, 23 at the top and 4 at the bottom becomes 494x339.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		if (frameSizeAdjusted)
		return;
		frameSizeAdjusted = true;
		
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	
	JLabel wordsLabel = new JLabel();
	JLabel otherWordLabel = new JLabel();
	JTextField otherWordTextFld = new JTextField();
	JPanel actionPanel = new JPanel();
	JLabel actionLabel = new JLabel();
	JRadioButton ignoreRb = new JRadioButton();
	JRadioButton autoChangeCheckWordRb = new JRadioButton();
	JRadioButton autoChangeOtherWordRb = new JRadioButton();
	JRadioButton condChangeCheckWordRb = new JRadioButton();
	JRadioButton condChangeOtherWordRb = new JRadioButton();
	JRadioButton excludeRb = new JRadioButton();
	JButton addWordBtn = new JButton();
	JButton deleteWordBtn = new JButton();
	JButton doneBtn = new JButton();
	JTextField wordTextFld = new JTextField();
	JScrollPane wordListScrollPane = new JScrollPane();
	JList wordList = new JList();
	
	DefaultListModel wordListModel;

	/**
	 * The constructor takes a FileTextLexicon, but only EditableLexicon methods are used here:
	 * add, delete, find, size and words.
	 */
	protected EditableLexicon lexicon;

	/**
	 * When true, add and delete errors are also printed to standard output before the message box
	 * is shown.
	 */
	public boolean debug=false;

	/**
	 * One listener instance serves all three buttons and dispatches by comparing the event source
	 * with each button.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == addWordBtn)
				addWordBtn_actionPerformed(event);
			else if (object == deleteWordBtn)
				deleteWordBtn_actionPerformed(event);
			else if (object == doneBtn)
				doneBtn_actionPerformed(event);
		}
	}

	void addWordBtn_actionPerformed(ActionEvent event)
	{
		// Add word to user dictionary
		int action;
		// The codes match the switch in wordListSelectionChanged case for case, so changing one
		// side needs the same change in the other. Ignore, or no selected button, falls through to
		// 105.
		if (autoChangeCheckWordRb.isSelected()) action=65;
		else if (autoChangeOtherWordRb.isSelected()) action=97;
		else if (condChangeCheckWordRb.isSelected()) action=67;
		else if (condChangeOtherWordRb.isSelected()) action=99;
		else if (excludeRb.isSelected()) action=101;
		else action=105;

		try {
			// Possessive endings are stripped from both the word and the other word before adding;
			// delete passes the field text unchanged.
			lexicon.addWord(
				SpellingSession.stripPossessives(wordTextFld.getText()),
				action,
				SpellingSession.stripPossessives(otherWordTextFld.getText()));
		}
		catch (Exception e) {
			if (debug) System.out.println(e);
			com.wintertree.util.MessageBox.createMessageBox("Edit dictionary","Error adding word: "+e);
			// Returning here skips lexiconChanged, so the list keeps its previous contents after a
			// failed add.
			return;
		}

		lexiconChanged();
	}

	void deleteWordBtn_actionPerformed(ActionEvent event)
	{
		// Delete word from the user dictionary
		try
		{
			lexicon.deleteWord(wordTextFld.getText());
		}
		catch (Exception e)
		{
			if (debug) System.out.println(e);
			com.wintertree.util.MessageBox.createMessageBox("Edit dictionary","Error deleting word: "+e);
			return;
		}
		finally
		{
			// The finally block also runs after the return in the catch block, so the list is
			// rebuilt even when the delete fails.
			lexiconChanged();
		}
	}

	void doneBtn_actionPerformed(ActionEvent event)
	{
		// Close this modal dialog
		setVisible(false);
		// Hiding the window ends the modal show call in the caller; dispose then releases the
		// window's native resources.
		dispose();
	}

	/**
	 * Only selection events from wordList are forwarded; events from any other source are ignored.
	 */
	class SymListSelection implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(javax.swing.event.ListSelectionEvent event)
		{
			Object object = event.getSource();
			if (object == wordList)
				wordList_valueChanged(event);
		}
	}

	void wordList_valueChanged(javax.swing.event.ListSelectionEvent event)
	{
		wordListSelectionChanged();
	}
	
	/**
	 * Rebuilds the list from the lexicon while keeping the selected position where possible. For
	 * example, index 5 with 3 words left becomes 2, and no prior selection becomes 0. With an
	 * empty lexicon the index ends at -1, so nothing is selected and the fields are not touched
	 * here.
	 */
	protected void lexiconChanged()
	{
		int curSel=wordList.getSelectedIndex();
		wordListModel.clear();
		// Sort words before displaying in a list
		String[] words=new String[lexicon.size()];
		int i=0;
		for (Enumeration e=lexicon.words(); e.hasMoreElements();) {
			words[i++]=(String)e.nextElement();
		}
		// The array is sorted in place before the model is filled, because the lexicon's
		// enumeration order is not used for display.
		Sort.ascending(words);
		for (i=0; i<words.length; i++) wordListModel.addElement(words[i]);
		if (curSel<0) curSel=0;
		if (curSel>=wordListModel.size()) curSel=wordListModel.size()-1;
		if (curSel>=0) {
			wordList.setSelectedIndex(curSel);
			wordListSelectionChanged();
		}
	}
	
	/**
	 * Shows the selected word's entry; with no selection both text fields are cleared and the
	 * radio buttons keep their current state.
	 */
	protected void wordListSelectionChanged()
	{
		String word=(String)wordList.getSelectedValue();
		if (word!=null) {
			wordTextFld.setText(word);
			StringBuffer otherWord=new StringBuffer();
			// findWord returns the stored action code and appends the word's other word to the
			// buffer; any code without a case selects Ignore.
			int action=lexicon.findWord(word,true,otherWord);
			switch (action) {
			case 65:
				autoChangeCheckWordRb.setSelected(true);
				break;
			case 97:
				autoChangeOtherWordRb.setSelected(true);
				break;
			case 67:
				condChangeCheckWordRb.setSelected(true);
				break;
			case 99:
				condChangeOtherWordRb.setSelected(true);
				break;
			case 101:
				excludeRb.setSelected(true);
				break;
			default:
				ignoreRb.setSelected(true);
				break;
			}
			otherWordTextFld.setText(otherWord.toString());
		} else {
			wordTextFld.setText("");
			otherWordTextFld.setText("");
		}
	}
}
