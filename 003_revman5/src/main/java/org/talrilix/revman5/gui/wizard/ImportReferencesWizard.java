/*
 * Runs a five-page wizard that imports bibliographic references from a text file into a review.
 * The pages are welcome, file, format, destination and adjustments, indexed 0 to 4 in tab order.
 * The loaded text, the split line groups, the parsed references and the table model are kept in
 * fields and carried between pages. beforePageChange fills them on the forward moves from page 1
 * to 2 and from page 3 to 4, and mayProceed blocks each move until the needed data exists. On
 * finish, the ticked rows are handed to an asynchronous import action, whose outcome comes back
 * through actionCompleted or actionFailed.
 */
package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.reference.CntImportReferencesAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManListCellRenderer;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.referenceformat.ReferenceFormat;

/**
 * Listens to its own open button and format combo box, and receives the result of the background
 * import it starts in onFinish.
 */
public class ImportReferencesWizard extends DocumentWizard implements ActionListener, ActionManager.AsyncActionListener {
	
	/**
	 * The tab order of this pane defines the page numbers tested in mayProceed, beforePageChange,
	 * onPageChange and mayFinish.
	 */
	private JTabbedPane mainPane;
	private RevManTextField fileNameField;
	private JButton openButton;
	private RevManTextArea fileTextArea;
	/**
	 * Holds ReferenceFormat instances, and its selection decides how the loaded text is split,
	 * validated and parsed.
	 */
	private JComboBox formatComboBox;
	private RevManHTMLEditor previewEditor;
	private JRadioButton includedStudiesRadioButton;
	private JRadioButton excludedStudiesRadioButton;
	private JRadioButton awaitingStudiesRadioButton;
	private JRadioButton ongoingStudiesRadioButton;
	private JRadioButton includedReviewsRadioButton;
	private JRadioButton excludedReviewsRadioButton;
	private JRadioButton additionalReferencesRadioButton;
	private JRadioButton otherVersionsReferencesRadioButton;
	private JRadioButton pendingReferencesRadioButton;
	private JRadioButton studyRadioButton;
	/**
	 * Lists the review's studies sorted by id. It is hidden together with its radio button when
	 * the review has no studies.
	 */
	private JComboBox studyComboBox;
	/**
	 * Shows one row per parsed reference with a tick box, citation and destination; the model is
	 * replaced on each move from page 3 to page 4.
	 */
	private RevManTable referenceTable;
	private JCheckBox importNotesCheckBox;
	private JLabel lblFound;
	private JLabel lblIgnored;
	private JLabel lblSpace;
	
	/**
	 * The review that supplies the destination sections and receives the imported references.
	 */
	private Review review;
	/**
	 * Full contents of the chosen file. It is null until a file loads and is reset to null when
	 * loading fails, which blocks leaving page 1.
	 */
	private String text;
	/**
	 * One String array per candidate reference, holding its raw lines as produced by the selected
	 * format's split.
	 */
	private Collection<String[]> referenceLines;
	/**
	 * References parsed from referenceLines when moving from page 3 to page 4, using the notes
	 * option chosen on page 1.
	 */
	private Collection<Reference> references;
	/**
	 * Every section offered in the table's destination column, in the order built by the
	 * constructor.
	 */
	private DocumentSection[] destinations;

	/**
	 * Created in beforePageChange and read by onFinish, so finishing relies on page 4 having been
	 * reached, which mayFinish requires.
	 */
	private ReferencesTableModel referencesTableModel;
	
	/**
	 * Makes the file chooser open automatically only the first time page 1 is shown, not on later
	 * returns to it.
	 */
	private boolean first = true;
	
	public ImportReferencesWizard(Review review) {
		super(review, "imprefs", Application.getString("WIZ_IMPORT_REFERENCES"), Images.REFERENCE_ICON);
		// The wizard is 600 pixels wide plus the application-wide extra width, and 420 pixels
		// high.
		int width = 600 + Application.EXTRA_WIDTH;
		// setupUI creates every component field, so it must run before any line below touches
		// them.
		setupUI();
		setSize(width, 420);
		
		this.review = review;
		
		openButton.setIcon(Images.OPEN_ICON);
		openButton.addActionListener(this);
		
		// The listener is registered after the items are added, so the combo box picking its first
		// item does not trigger a split before any text exists.
		for (ReferenceFormat referenceFormat : ReferenceFormat.getImportFormats()) {
			formatComboBox.addItem(referenceFormat);
		}
		formatComboBox.addActionListener(this);
		
		// One sorted list fills both the study combo box and the tail of the destinations array,
		// so the two show the same studies in the same order.
		Collection<Study> studies = review.getStudiesSection().getAllStudiesSortedById();
		for (Study study : studies) {
			studyComboBox.addItem(study);
		}
		// Without studies there is nothing to choose in the combo box, so the "study" option is
		// hidden.
		if (studyComboBox.getItemCount() == 0) {
			studyRadioButton.setVisible(false);
			studyComboBox.setVisible(false);
		}
		studyComboBox.setRenderer(new RevManListCellRenderer());
		
		// Builds the destination choices. An umbrella review gets included and excluded reviews,
		// and any other review gets its four study categories. Both then get the additional,
		// other-version and pending reference sections, then each study. For example, a standard
		// review with three studies yields 4 + 3 + 3 = 10 entries. The radio buttons for the type
		// not in use are hidden, so they cannot be chosen.
		ArrayList<DocumentSection> destinationList = new ArrayList<DocumentSection>();
		if (review instanceof UmbrellaReview) {
			destinationList.add(((UmbrellaReview)review).getIncludedReviews());
			destinationList.add(((UmbrellaReview)review).getExcludedReviews());
			includedStudiesRadioButton.setVisible(false);
			excludedStudiesRadioButton.setVisible(false);
			awaitingStudiesRadioButton.setVisible(false);
			ongoingStudiesRadioButton.setVisible(false);
		} else {
			destinationList.add(review.getIncludedStudies());
			destinationList.add(review.getExcludedStudies());
			destinationList.add(review.getAwaitingStudies());
			destinationList.add(review.getOngoingStudies());
			includedReviewsRadioButton.setVisible(false);
			excludedReviewsRadioButton.setVisible(false);
		}
		destinationList.add(review.getAdditionalReferences());
		destinationList.add(review.getOtherVersionsReferences());
		destinationList.add(review.getPendingReferences());
		destinationList.addAll(studies);
		destinations = destinationList.toArray(new DocumentSection[0]);
		
		// Edits in the reference table go to the wizard's undo manager; onClose discards them
		// again.
		referenceTable.addUndoableEditListener(undoManager);
		
		// Sets the count labels on the format page to zero until a preview is built.
		setReferencesFound(0);
		setLinesIgnored(0);
	}
	
	/**
	 * Writes the number of valid references into the localized "found" message on the format page.
	 */
	private void setReferencesFound(int found) {
		lblFound.setText(Formatting.formatMessage(Application.getString("LBL_REFERENCES_FOUND"), "" + found));
	}
	
	/**
	 * Writes the number of lines in invalid groups into the localized "ignored" message on the
	 * format page.
	 */
	private void setLinesIgnored(int ignored) {
		lblIgnored.setText(Formatting.formatMessage(Application.getString("LBL_LINES_IGNORED"), "" + ignored));
	}

	/**
	 * Gives the base wizard the tabbed pane whose tabs it steps through as pages.
	 */
	@Override
	protected JTabbedPane getMainPane() {
		return mainPane;
	}
	
	/**
	 * Page 1 needs loaded text, page 2 needs at least one split group and page 4 needs at least
	 * one parsed reference. Pages 0 and 3 defer to the base class, so the destination page itself
	 * imposes no check here.
	 */
	@Override
	protected boolean mayProceed(int page) {
		if (page == 1) {
			return text != null;
		} else if (page == 2) {
			return referenceLines != null && referenceLines.size() > 0;
		} else if (page == 4) {
			return references != null && references.size() > 0;
		} else {
			return super.mayProceed(page);
		}
	}
	
	/**
	 * Only the forward moves from page 1 to 2 and from page 3 to 4 compute anything. Going back
	 * leaves the computed fields as they are, and they are rebuilt on the next forward move.
	 */
	@Override
	protected boolean beforePageChange(int oldPage, int newPage) {
		if (oldPage == 1 && newPage == 2) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// When a format is suggested, it is selected and used to split the text. When none is
			// suggested, the selection and any earlier referenceLines stay, and page 2 can be left
			// only once a split yields groups.
			ReferenceFormat suggestedReferenceFormat = ReferenceFormat.suggestReferenceFormat(text);
			if (suggestedReferenceFormat != null) {
				// Selecting the item can also reach actionPerformed through the combo box
				// listener; the calls below still set referenceLines from the suggested format
				// directly.
				formatComboBox.setSelectedItem(suggestedReferenceFormat);
				referenceLines = suggestedReferenceFormat.split(text);
				updatePreview();
			}
			setCursor(Cursor.getDefaultCursor());
		} else if (oldPage == 3 && newPage == 4) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Parsing uses the format selected on page 2 and the notes check box from page 1.
			references = getReferenceFormat().importReferences(referenceLines, importNotesCheckBox.isSelected());
			
			// Maps the selected radio button to the default destination section for every row.
			// Pending references is selected by default in setupUI, and the buttons share one
			// group, so exactly one branch normally applies.
			DocumentSection destination = null;
			
			if (includedStudiesRadioButton.isSelected()) {
				destination = review.getIncludedStudies();
			} else if (excludedStudiesRadioButton.isSelected()) {
				destination = review.getExcludedStudies();
			} else if (awaitingStudiesRadioButton.isSelected()) {
				destination = review.getAwaitingStudies();
			} else if (ongoingStudiesRadioButton.isSelected()) {
				destination = review.getOngoingStudies();
			} else if (includedReviewsRadioButton.isSelected()) {
				// The review-list buttons are hidden unless the review is an UmbrellaReview, so
				// the cast applies only when the user could have selected them.
				destination = ((UmbrellaReview)review).getIncludedReviews();
			} else if (excludedReviewsRadioButton.isSelected()) {
				destination = ((UmbrellaReview)review).getExcludedReviews();
			} else if (additionalReferencesRadioButton.isSelected()) {
				destination = review.getAdditionalReferences();
			} else if (otherVersionsReferencesRadioButton.isSelected()) {
				destination = review.getOtherVersionsReferences();
			} else if (pendingReferencesRadioButton.isSelected()) {
				destination = review.getPendingReferences();
			} else if (studyRadioButton.isSelected()) {
				// The default destination is the study currently chosen in the combo box, which is
				// visible only when studies exist.
				destination = (Study)studyComboBox.getSelectedItem();
			}
			
			// A fresh model replaces the old one, so returning to page 3 and moving forward again
			// discards earlier ticks and destination changes.
			referencesTableModel = new ReferencesTableModel(references, destination);
			referenceTable.setModel(referencesTableModel);
			referenceTable.setRowHeight(24);
			referenceTable.setSortable(0);
			TableColumnModel columnModel = referenceTable.getColumnModel();
			// Column 0 is the 18-pixel tick box. Column 1 shows the citation with a tooltip.
			// Column 2 both renders and edits its value as one of the entries in destinations.
			columnModel.getColumn(0).setMaxWidth(18);
			columnModel.getColumn(0).setResizable(false);
			columnModel.getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());
			columnModel.getColumn(1).setCellRenderer(new RevManTable.ToolTipCellRenderer());
			columnModel.getColumn(2).setCellRenderer(new RevManTable.EnumTableCellRenderer(destinations));
			columnModel.getColumn(2).setCellEditor(new RevManTable.EnumTableCellEditor(destinations));
			setCursor(Cursor.getDefaultCursor());
		}
		// Whatever was computed above, the base class still decides whether the page actually
		// changes.
		return super.beforePageChange(oldPage, newPage);
	}
	
	/**
	 * The first visit to page 1 clicks the open button for the user. Page 4 moves keyboard focus
	 * to the table so rows can be edited at once.
	 */
	@Override
	protected void onPageChange(int page) {
		super.onPageChange(page);
		if (page == 1 && first) {
			openButton.doClick();
			first = false;
		} else if (page == 4) {
			referenceTable.requestFocusInWindow();
		}
	}

	/**
	 * Finishing is possible only from the adjustments page, which guarantees that
	 * referencesTableModel has been built.
	 */
	@Override
	protected boolean mayFinish(int page) {
		return page == 4;
	}
	
	/**
	 * The open button loads a file and the format combo box re-splits the text; any other event
	 * source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openButton) {
			JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.TextFileFilter());
			// On cancel, text keeps its previous value, and the text area below is simply
			// refreshed with it.
			if (fileChooser.showOpenDialog(Application.getWindowManager().getMainForm()) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				try {
					text = DocumentManager.loadTextFile(file);
					fileNameField.setText(file.getPath());
					fileNameField.setCaretPosition(0);
				} catch (IOException ioException) {
					text = null;
				}
			}
			fileTextArea.setText(text);
			fileTextArea.setCaretPosition(0);
			// Called after text may have changed, so the wizard's navigation state can follow
			// mayProceed(1).
			setButtonState();
		} else if (e.getSource() == formatComboBox) {
			// Choosing another format re-splits the same text and rebuilds the preview and the
			// counts.
			referenceLines = getReferenceFormat().split(text);
			updatePreview();
		}
	}

	/**
	 * Builds the preview from referenceLines. Each group the format accepts becomes a bordered
	 * table headed "Reference N", where N counts only valid groups, and its lines are joined by
	 * line breaks. Each rejected group becomes a plain paragraph, and every one of its lines adds
	 * one to the ignored count. For example, groups of 5 valid, 2 invalid and 3 valid lines show
	 * References 1 and 2, with found = 2 and ignored = 2.
	 */
	private void updatePreview() {
		int referencesFound = 0;
		int linesIgnored = 0;
		// With no groups, the editor keeps its old content, but the counts below are still reset
		// to zero.
		if (referenceLines != null && referenceLines.size() > 0) {
			ReferenceFormat referenceFormat = getReferenceFormat();
			int referenceNumber = 1;
			StringBuffer html = new StringBuffer();
			for (String[] lines : referenceLines) {
				boolean valid = referenceFormat.isValidReference(lines); 
				if (valid) {
					referencesFound++;
					html.append(Html.tag(HTML.Tag.TABLE, HTML.Attribute.BORDER + "=\"1\" " + HTML.Attribute.WIDTH + "=\"100%\""));
					html.append(Html.tag(HTML.Tag.TR));
					html.append(Html.tag(HTML.Tag.TH, HTML.Attribute.CLASS + "=\"fixedcell\""));
					html.append(Application.getString("REFERENCE")).append(" ").append(referenceNumber++);
					html.append(Html.endTag(HTML.Tag.TH));
					html.append(Html.endTag(HTML.Tag.TR));
					html.append(Html.tag(HTML.Tag.TR));
					html.append(Html.tag(HTML.Tag.TD));
					for (String line : lines) {
						// Each raw line is converted from plain text to HTML before it is inserted
						// into the markup.
						html.append(Html.plainToHtml(line)).append(Html.emptyTag(HTML.Tag.BR));
					}
					html.append(Html.endTag(HTML.Tag.TD));
					html.append(Html.endTag(HTML.Tag.TR));
					html.append(Html.endTag(HTML.Tag.TABLE));
				} else {
					html.append(Html.tag(HTML.Tag.P));
					for (String line : lines) {
						linesIgnored++;
						html.append(Html.plainToHtml(line)).append(Html.emptyTag(HTML.Tag.BR));
					}
					html.append(Html.endTag(HTML.Tag.P));
				}
			}
			// The caret is moved to the top so the preview opens at its first reference.
			previewEditor.setBodyHtml(html.toString());
			previewEditor.setCaretPosition(0);
		}
		setReferencesFound(referencesFound);
		setLinesIgnored(linesIgnored);
	}
	
	/**
	 * Casts the combo box selection; every item added by the constructor is a ReferenceFormat.
	 */
	private ReferenceFormat getReferenceFormat() {
		return (ReferenceFormat) formatComboBox.getSelectedItem();
	}
	
	/**
	 * Collects the ticked rows into two parallel vectors, where sources[i] is imported into
	 * destinations[i]. It then starts the import in the background with this wizard as the
	 * listener, before the base class closes the wizard.
	 */
	@Override
	protected void onFinish() {
		Application.setMessage(Formatting.formatMessage(Application.getString("MSG_IMPORTING_X"), Application.getString("REFERENCES")));
		// Sets the application's progress to -1 while the import runs; the two result callbacks
		// set it back to 0.
		Application.setProgress(-1);
		Vector<ReferencesTableModel.Row> rows = referencesTableModel.getRows();
		Vector<Reference> sources = new Vector<Reference>();
		// This local vector hides the field of the same name; it holds one chosen destination per
		// ticked row.
		Vector<DocumentSection> destinations = new Vector<DocumentSection>();
		for (ReferencesTableModel.Row row : rows) {
			if (row.isSelected()) {
				Reference reference = row.getReference();
				// Each reference gets its study name as its id, or its preferred id when there is
				// none. The table model clears the study name when it matched an existing study,
				// so those references get their preferred id.
				reference.setId(reference.getStudyName() != null ? reference.getStudyName() : reference.getPreferredId());
				sources.add(reference);
				destinations.add(row.getDestination());
			}
		}
		actionManager.performActionAsync(new CntImportReferencesAction(review, sources, destinations), this, true);
		super.onFinish();
	}
	
	@Override
	protected void onClose() {
		// Removes the table's edits from the shared undo manager before the base class closes the
		// wizard.
		undoManager.discardUndoableEdits(review, referenceTable);
		super.onClose();
	}

	/**
	 * The import action returns the number of imported references as an Integer, which is shown
	 * with the localized "references" word.
	 */
	public void actionCompleted(Object result) {
		Application.setMessage(null);
		Application.setProgress(0);
		// Clears the status message and progress first, then reports the count in an information
		// dialog.
		windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_X_Y_IMPORTED"), new Object[] { (Integer) result, Application.getString("REFERENCES") }));
	}

	/**
	 * Clears the same status as a success would, then shows the action's error message.
	 */
	public void actionFailed(ActionException ae) {
		Application.setMessage(null);
		Application.setProgress(0);
		windowManager.showError(ae.getMessage());
	}
	
	/**
	 * Backs the adjustments table with one editable Row per parsed reference, in parse order;
	 * every row starts ticked.
	 */
	private class ReferencesTableModel extends AbstractTableModel {
		
		/**
		 * One reference together with its tick state and its destination section. The table reads
		 * and writes through these fields, and onFinish reads them back.
		 */
		public class Row {
			private boolean selected;
			private Reference reference;
			private DocumentSection destination;
			
			public Row(boolean selected, Reference reference, DocumentSection destination) {
				this.selected = selected;
				this.reference = reference;
				this.destination = destination;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}

			public Reference getReference() {
				return reference;
			}

			public void setReference(Reference reference) {
				this.reference = reference;
			}

			public DocumentSection getDestination() {
				return destination;
			}

			public void setDestination(DocumentSection destination) {
				this.destination = destination;
			}
		}
		
		private Vector<Row> rows;
		
		/**
		 * Gives each reference the default destination, with one exception. When the default is a
		 * Studies section and the reference names a study that already exists there, the row
		 * points at that study and the reference's study name is cleared. For example, with
		 * Included studies as default, a reference whose study name matches an existing study goes
		 * to that study instead of creating a new entry.
		 */
		public ReferencesTableModel(Collection<Reference> references, DocumentSection destination) {
			// The capacity is preset to the number of references, one row each.
			rows = new Vector<Row>(references.size());
			for (Reference reference : references) {
				DocumentSection newDestination = destination;
				if (destination instanceof Studies && reference.getStudyName() != null) {
					Study study = ((Studies)destination).getStudy(reference.getStudyName());
					if (study != null) {
						newDestination = study;
						reference.setStudyName(null);
					}
				}
				rows.add(new Row(true, reference, newDestination));
			}
		}
		
		/**
		 * Returns the model's own vector, so onFinish sees every tick and destination edit made in
		 * the table.
		 */
		public Vector<Row> getRows() {
			return rows;
		}
		
		public int getRowCount() {
			return rows.size();
		}
		
		/**
		 * The three columns are the tick box, the citation and the destination.
		 */
		public int getColumnCount() {
			return 3;
		}
		
		/**
		 * Column 0 gets a single space as its header, so the narrow tick-box column shows no
		 * title.
		 */
		public String getColumnName(int column) {
			if (column == 0) {
				return " ";
			} else if (column == 1) {
				return Application.getString("REFERENCE");
			} else if (column == 2) {
				return Application.getString("TIT_DESTINATION");
			} else {
				return super.getColumnName(column);
			}
		}
		
		/**
		 * The citation is stored as HTML and shown as plain text. Indexes outside 0 to 2 return
		 * null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Row row = rows.get(rowIndex);
			if (columnIndex == 0) {
				return row.isSelected();
			} else if (columnIndex == 1) {
				return Html.htmlToPlain(row.getReference().getCitation());
			} else if (columnIndex == 2) {
				return row.getDestination();
			}
			return null;
		}
		
		/**
		 * Boolean for column 0 makes the table treat it as a tick box, and DocumentSection for
		 * column 2 matches the destination renderer and editor.
		 */
		@SuppressWarnings("unchecked")
		public Class getColumnClass(int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			} else if (columnIndex == 1) {
				return String.class;
			} else if (columnIndex == 2) {
				return DocumentSection.class;
			} else {
				return super.getColumnClass(columnIndex);
			}
		}
		
		/**
		 * The citation is read-only; only the tick and the destination can change.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0 || columnIndex == 2;
		}
		
		/**
		 * Values arrive from the table's editors: a Boolean for column 0 and a DocumentSection
		 * chosen from destinations for column 2.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			Row row = rows.get(rowIndex);
			if (columnIndex == 0) {
				row.setSelected((Boolean)aValue);
			}
			if (columnIndex == 2) {
				row.setDestination((DocumentSection)aValue);
			}
		}
	}
	
	@Override
	protected String getHelpId() {
    	// Uses the wizard's own help id when the constant is set, otherwise the base class id.
    	return Help.IMPORT_REFERENCES_WIZARD_HELP_ID != null ? Help.IMPORT_REFERENCES_WIZARD_HELP_ID : super.getHelpId();
    }

	@Override
    public String[] getHandbookHelpIds() {
    	// Returns the fixed list of handbook help ids for this wizard.
    	return Help.HB_IMPORT_REFERENCES_WIZARD_HELP_ID;
    }
	/** Method generated by IntelliJ IDEA GUI Designer
	 *
	 * @noinspection ALL
	 */
	private void setupUI() {
		final JPanel rootPanel;
		rootPanel = new JPanel();
		// A one-cell grid whose only child, the tabbed pane, fills all of it.
		rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		final JTabbedPane tabbedPane;
		tabbedPane = new JTabbedPane();
		this.mainPane = tabbedPane;
		rootPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
		final JPanel welcomePanel;
		welcomePanel = new JPanel();
		welcomePanel.setLayout(new GridLayoutManager(10, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// Page 0 is the welcome page, a single column of a heading, three info lines and a
		// "continue" hint, separated by 18-pixel spacers.
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_WELCOME"), null, welcomePanel, null);
		final Spacer welcomeSpacer1;
		welcomeSpacer1 = new Spacer();
		welcomePanel.add(welcomeSpacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		final Spacer welcomeSpacer2;
		welcomeSpacer2 = new Spacer();
		welcomePanel.add(welcomeSpacer2, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JLabel welcomeLabel;
		welcomeLabel = new JLabel();
		// A null font name and a negative style keep the label's current font and style, changing
		// only the size to 22.
		Font welcomeLabelFont = getFont(null, -1, 22, welcomeLabel.getFont());
		if (welcomeLabelFont != null) welcomeLabel.setFont(welcomeLabelFont);
		// loadLabelText strips the ampersand mnemonic marker out of the resource text and applies
		// it to the label.
		loadLabelText(welcomeLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_WELCOME"));
		welcomePanel.add(welcomeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final Spacer welcomeSpacer3;
		welcomeSpacer3 = new Spacer();
		welcomePanel.add(welcomeSpacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		final JLabel welcomeInfo1Label;
		welcomeInfo1Label = new JLabel();
		Font welcomeInfo1Font = getFont(null, Font.PLAIN, -1, welcomeInfo1Label.getFont());
		if (welcomeInfo1Font != null) welcomeInfo1Label.setFont(welcomeInfo1Font);
		loadLabelText(welcomeInfo1Label, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_WELCOME_INFO_1"));
		welcomePanel.add(welcomeInfo1Label, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final Spacer welcomeSpacer4;
		welcomeSpacer4 = new Spacer();
		welcomePanel.add(welcomeSpacer4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		final JLabel welcomeInfo2Label;
		welcomeInfo2Label = new JLabel();
		Font welcomeInfo2Font = getFont(null, Font.PLAIN, -1, welcomeInfo2Label.getFont());
		if (welcomeInfo2Font != null) welcomeInfo2Label.setFont(welcomeInfo2Font);
		loadLabelText(welcomeInfo2Label, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_WELCOME_INFO_2"));
		welcomePanel.add(welcomeInfo2Label, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final JLabel welcomeInfo3Label;
		welcomeInfo3Label = new JLabel();
		loadLabelText(welcomeInfo3Label, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_WELCOME_INFO_3"));
		welcomePanel.add(welcomeInfo3Label, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final JLabel continueLabel;
		continueLabel = new JLabel();
		loadLabelText(continueLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CONTINUE"));
		welcomePanel.add(continueLabel, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final Spacer welcomeSpacer5;
		welcomeSpacer5 = new Spacer();
		welcomePanel.add(welcomeSpacer5, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		final JPanel filePanel;
		filePanel = new JPanel();
		filePanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// Page 1 is the file page: a file name row, a scrolling view of the loaded text and the
		// notes check box.
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_FILE"), null, filePanel, null);
		final JPanel fileNamePanel;
		fileNamePanel = new JPanel();
		fileNamePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		filePanel.add(fileNamePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		fileNamePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel fileNameLabel;
		fileNameLabel = new JLabel();
		loadLabelText(fileNameLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FILE_NAME"));
		fileNamePanel.add(fileNameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField fileNameTextField;
		fileNameTextField = new RevManTextField();
		this.fileNameField = fileNameTextField;
		// The path is shown read-only; it changes only through the open button's file chooser.
		fileNameTextField.setEditable(false);
		fileNameTextField.setEnabled(true);
		fileNamePanel.add(fileNameTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton openFileButton;
		openFileButton = new JButton();
		this.openButton = openFileButton;
		openFileButton.setText("");
		openFileButton.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
		// The open button has no text, shows the icon set by the constructor, and is fixed at 22
		// by 22 pixels.
		fileNamePanel.add(openFileButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
		final JScrollPane fileScrollPane;
		fileScrollPane = new JScrollPane();
		filePanel.add(fileScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final RevManTextArea fileArea;
		fileArea = new RevManTextArea();
		this.fileTextArea = fileArea;
		// The loaded text is shown for inspection only, because the wizard splits the text field,
		// not this area.
		fileArea.setEditable(false);
		fileScrollPane.setViewportView(fileArea);
		final JCheckBox notesCheckBox;
		notesCheckBox = new JCheckBox();
		this.importNotesCheckBox = notesCheckBox;
		// Notes are imported unless the user clears this box; it is read when moving from page 3
		// to page 4.
		notesCheckBox.setSelected(true);
		loadButtonText(notesCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_IMPORT_NOTES"));
		filePanel.add(notesCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel formatPanel;
		formatPanel = new JPanel();
		formatPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// Page 2 is the format page: the format selector, the preview and the counts.
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_FORMAT"), null, formatPanel, null);
		final JScrollPane previewScrollPane;
		previewScrollPane = new JScrollPane();
		formatPanel.add(previewScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final RevManHTMLEditor htmlEditor;
		htmlEditor = new RevManHTMLEditor();
		this.previewEditor = htmlEditor;
		// The preview is read-only and is rewritten whole by updatePreview.
		htmlEditor.setEditable(false);
		previewScrollPane.setViewportView(htmlEditor);
		final JPanel formatSelectionPanel;
		formatSelectionPanel = new JPanel();
		formatSelectionPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		formatPanel.add(formatSelectionPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		formatSelectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel formatLabel;
		formatLabel = new JLabel();
		loadLabelText(formatLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FORMAT"));
		formatSelectionPanel.add(formatLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox formatBox;
		formatBox = new JComboBox();
		this.formatComboBox = formatBox;
		formatSelectionPanel.add(formatBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel countPanel;
		countPanel = new JPanel();
		// Four columns hold the found label, a fixed 20-pixel gap label, the ignored label and a
		// spacer that takes the rest of the width.
		countPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		formatPanel.add(countPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final JLabel foundLabel;
		foundLabel = new JLabel();
		this.lblFound = foundLabel;
		foundLabel.setText("Label");
		countPanel.add(foundLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer countSpacer;
		countSpacer = new Spacer();
		countPanel.add(countSpacer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		final JLabel ignoredLabel;
		ignoredLabel = new JLabel();
		this.lblIgnored = ignoredLabel;
		ignoredLabel.setText("Label");
		countPanel.add(ignoredLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel spaceLabel;
		spaceLabel = new JLabel();
		this.lblSpace = spaceLabel;
		spaceLabel.setText("");
		countPanel.add(spaceLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(20, -1), new Dimension(20, -1), new Dimension(20, -1)));
		final JPanel destinationPanel;
		destinationPanel = new JPanel();
		destinationPanel.setLayout(new GridLayoutManager(12, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// Page 3 chooses the default destination. Its 12 rows hold the heading, four study
		// categories, two review lists, three reference sections, the study choice and a filler
		// spacer.
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_DESTINATION"), null, destinationPanel, null);
		final JLabel defaultDestinationLabel;
		defaultDestinationLabel = new JLabel();
		loadLabelText(defaultDestinationLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DEFAULT_DESTINATION"));
		destinationPanel.add(defaultDestinationLabel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer destinationSpacer;
		destinationSpacer = new Spacer();
		destinationPanel.add(destinationSpacer, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JRadioButton additionalButton;
		additionalButton = new JRadioButton();
		this.additionalReferencesRadioButton = additionalButton;
		loadButtonText(additionalButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ADDITIONAL_REFERENCES"));
		destinationPanel.add(additionalButton, new GridConstraints(7, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton otherVersionsButton;
		otherVersionsButton = new JRadioButton();
		this.otherVersionsReferencesRadioButton = otherVersionsButton;
		loadButtonText(otherVersionsButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OTHER_VERSIONS_REFERENCES"));
		destinationPanel.add(otherVersionsButton, new GridConstraints(8, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton pendingButton;
		pendingButton = new JRadioButton();
		this.pendingReferencesRadioButton = pendingButton;
		// Pending references starts selected, so some destination is chosen even if the user
		// changes nothing.
		pendingButton.setSelected(true);
		loadButtonText(pendingButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PENDING_REFERENCES"));
		destinationPanel.add(pendingButton, new GridConstraints(9, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton studyButton;
		studyButton = new JRadioButton();
		this.studyRadioButton = studyButton;
		loadButtonText(studyButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STUDY"));
		destinationPanel.add(studyButton, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox studyBox;
		studyBox = new JComboBox();
		this.studyComboBox = studyBox;
		// The combo box sits in the same row as the "study" radio button and supplies its section
		// when that button is selected.
		destinationPanel.add(studyBox, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer studySpacer;
		studySpacer = new Spacer();
		destinationPanel.add(studySpacer, new GridConstraints(10, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		final JRadioButton includedReviewsButton;
		includedReviewsButton = new JRadioButton();
		this.includedReviewsRadioButton = includedReviewsButton;
		loadButtonText(includedReviewsButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("INCLUDED_REVIEWS"));
		destinationPanel.add(includedReviewsButton, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton excludedReviewsButton;
		excludedReviewsButton = new JRadioButton();
		this.excludedReviewsRadioButton = excludedReviewsButton;
		loadButtonText(excludedReviewsButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("EXCLUDED_REVIEWS"));
		destinationPanel.add(excludedReviewsButton, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton includedStudiesButton;
		includedStudiesButton = new JRadioButton();
		this.includedStudiesRadioButton = includedStudiesButton;
		loadButtonText(includedStudiesButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("INCLUDED_STUDIES"));
		destinationPanel.add(includedStudiesButton, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton excludedStudiesButton;
		excludedStudiesButton = new JRadioButton();
		this.excludedStudiesRadioButton = excludedStudiesButton;
		loadButtonText(excludedStudiesButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("EXCLUDED_STUDIES"));
		destinationPanel.add(excludedStudiesButton, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton awaitingButton;
		awaitingButton = new JRadioButton();
		this.awaitingStudiesRadioButton = awaitingButton;
		loadButtonText(awaitingButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("AWAITING_STUDIES"));
		destinationPanel.add(awaitingButton, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton ongoingButton;
		ongoingButton = new JRadioButton();
		this.ongoingStudiesRadioButton = ongoingButton;
		loadButtonText(ongoingButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ONGOING_STUDIES"));
		destinationPanel.add(ongoingButton, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel adjustmentsPanel;
		adjustmentsPanel = new JPanel();
		adjustmentsPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// Page 4 is the adjustments page, with the reference table and an import hint.
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_ADJUSTMENTS"), null, adjustmentsPanel, null);
		final JScrollPane tableScrollPane;
		tableScrollPane = new JScrollPane();
		adjustmentsPanel.add(tableScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final RevManTable table;
		table = new RevManTable();
		this.referenceTable = table;
		// Ends any cell edit in progress when the table loses focus, so a tick or destination
		// change is not left open in the editor when another control is used.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tableScrollPane.setViewportView(table);
		final Spacer adjustmentsSpacer1;
		adjustmentsSpacer1 = new Spacer();
		adjustmentsPanel.add(adjustmentsSpacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		final JLabel importLabel;
		importLabel = new JLabel();
		loadLabelText(importLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_REFERENCES_IMPORT"));
		adjustmentsPanel.add(importLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
		final Spacer adjustmentsSpacer2;
		adjustmentsSpacer2 = new Spacer();
		adjustmentsPanel.add(adjustmentsSpacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
		// Links the label to the file name field for accessibility and mnemonic focus.
		fileNameLabel.setLabelFor(fileNameTextField);
		// All ten destination radio buttons are placed in this group, so selecting one clears the
		// others and beforePageChange sees a single selection.
		final ButtonGroup destinationGroup;
		destinationGroup = new ButtonGroup();
		destinationGroup.add(additionalButton);
		destinationGroup.add(otherVersionsButton);
		destinationGroup.add(pendingButton);
		destinationGroup.add(studyButton);
		destinationGroup.add(excludedReviewsButton);
		destinationGroup.add(includedReviewsButton);
		destinationGroup.add(studyButton);
		destinationGroup.add(pendingButton);
		destinationGroup.add(otherVersionsButton);
		destinationGroup.add(additionalButton);
		destinationGroup.add(includedStudiesButton);
		destinationGroup.add(excludedReviewsButton);
		destinationGroup.add(includedReviewsButton);
		destinationGroup.add(studyButton);
		destinationGroup.add(pendingButton);
		destinationGroup.add(otherVersionsButton);
		destinationGroup.add(additionalButton);
		destinationGroup.add(ongoingButton);
		destinationGroup.add(awaitingButton);
		destinationGroup.add(excludedStudiesButton);
		destinationGroup.add(includedStudiesButton);
		destinationGroup.add(excludedReviewsButton);
		destinationGroup.add(includedReviewsButton);
		destinationGroup.add(studyButton);
		destinationGroup.add(pendingButton);
		destinationGroup.add(otherVersionsButton);
		destinationGroup.add(additionalButton);
	}

	/** @noinspection ALL */
	private Font getFont(String fontName, int style, int size, Font currentFont) {
		// Without a current font there is nothing to derive from, so null is returned and callers
		// leave the component's font unchanged.
		if (currentFont==null) return null;
		String resultName;
		// A null name keeps the current family. A requested family is used only if it can display
		// both 'a' and '1', and otherwise the current family is kept.
		if (fontName==null) {
			resultName=currentFont.getName();
		} else {
			Font testFont=new Font(fontName, Font.PLAIN, 10);
			if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
				resultName=fontName;
			} else {
				resultName=currentFont.getName();
			}
		}
		// A negative style or size keeps the current value; for example, (null, -1, 22, f) gives
		// f's family and style at size 22.
		return new Font(resultName, style>=0 ? style : currentFont.getStyle(), size>=0 ? size : currentFont.getSize());
	}

	/** @noinspection ALL */
	private void loadLabelText(JLabel component, String text) {
		// Copies the text while treating '&' as a marker. "&&" yields one literal '&', the first
		// single '&' marks the next character as the mnemonic, and a trailing '&' is dropped. For
		// example, "Save && &Close" becomes "Save & Close" with mnemonic 'C' at index 7.
		StringBuffer result=new StringBuffer();
		boolean haveMnemonic=false;
		char mnemonic='\0';
		int mnemonicIndex=-1;
		for(int i=0; i<text.length(); i++) {
			if (text.charAt(i)=='&') {
				i++;
				if (i==text.length()) break;
				if (!haveMnemonic && text.charAt(i)!='&') {
					haveMnemonic=true;
					mnemonic=text.charAt(i);
					// The index counts characters already kept in the result, not characters of
					// the raw text, so removed markers do not shift it.
					mnemonicIndex=result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		// Without a marker, no mnemonic is set and the label keeps its previous one.
		if (haveMnemonic) {
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/** @noinspection ALL */
	private void loadButtonText(AbstractButton component, String text) {
		// Does the same ampersand parsing as loadLabelText, but sets the button's own mnemonic so
		// the key activates the button.
		StringBuffer result=new StringBuffer();
		boolean haveMnemonic=false;
		char mnemonic='\0';
		int mnemonicIndex=-1;
		for(int i=0; i<text.length(); i++) {
			if (text.charAt(i)=='&') {
				i++;
				if (i==text.length()) break;
				if (!haveMnemonic && text.charAt(i)!='&') {
					haveMnemonic=true;
					mnemonic=text.charAt(i);
					mnemonicIndex=result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			// setMnemonic binds the key to the button, and setDisplayedMnemonicIndex underlines
			// that exact position when the character occurs more than once.
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

}
