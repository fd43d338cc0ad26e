package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentFieldUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntConvert2Quadas2Action;
import org.talrilix.revman5.controller.action.review.qualityitem.CntUpdateQualityItemsAction;
import org.talrilix.revman5.controller.action.review.study.CntUpdateCharacteristicsAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.DiaBodyText;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManCheckBox;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;
import org.talrilix.revman5.utility.Formatting;

public class CharacteristicsPropertiesDialog extends PropertiesDialog implements ActionListener, DocumentListener, ListSelectionListener {
	private Characteristics characteristics;
	private QualityItems qualityItems;

	private JPanel mainPanel;
	private JTabbedPane mainPane;
	private JComboBox sortByComboBox;
	private JPanel userDefPanel;
	private JCheckBox userDef1EnabledCheckBox;
	private JCheckBox userDef2EnabledCheckBox;
	private JCheckBox userDef3EnabledCheckBox;
	private JCheckBox userDef4EnabledCheckBox;
	private JCheckBox userDef5EnabledCheckBox;
	private JCheckBox userDef6EnabledCheckBox;
	private JCheckBox userDef7EnabledCheckBox;
	private JCheckBox userDef8EnabledCheckBox;
	private RevManTextField userDef1NameField;
	private RevManTextField userDef2NameField;
	private RevManTextField userDef3NameField;
	private RevManTextField userDef4NameField;
	private RevManTextField userDef5NameField;
	private RevManTextField userDef6NameField;
	private RevManTextField userDef7NameField;
	private RevManTextField userDef8NameField;
	private boolean characteristicsChanges = false;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton addButton;
	private JButton deleteButton;
	private JList qualityItemsList;
	private RevManNonWrapHTMLEditor nameEditor;
	private RevManWrappingHTMLEditor descriptionEditor;
	private JCheckBox activatedCheckBox;
	private JComboBox levelComboBox;
	private RevManTable groupTable;
	private JButton addGroupButton;
	private JButton deleteGroupButton;
	private RevManTable individualTable;
	private JLabel groupRequiredLabel;
	private JLabel nameLabel;
	private JLabel descriptionLabel;
	private boolean isDiagnostic;
	private Vector<CntUpdateQualityItemsAction.Item> items;
	private Vector<CntUpdateQualityItemsAction.Item> deletedItems;
	private QualityItemsListModel listModel;
	private DocumentFieldUpdater nameUpdater;
	private DocumentFieldUpdater descriptionUpdater;
	private boolean qualityItemChanges = false;
	private boolean mayActivateQualityItems = false;
	private JPanel quadas2Panel;
	private JButton quadas2;
	private JSplitPane groupSplitPane;
	private JScrollPane individualTableScrollPane;
	private JScrollPane groupTableSplitPane;
	private JButton addDomain5Button;
	private JScrollPane studyTableScrollPane;
	private RevManTable studyTable;
	private JLabel label4;
	private JLabel label5;
	private JLabel label6;
	private JLabel label7;
	private JLabel label8;
	private RevManCheckBox chkSelectAll;
	private boolean change2QUADAS2 = false;
	private boolean quadas2Mode = false;
	private RevManTextField[] userDefinedJudementFields;

	private void createUIComponents() {

	}

	private class QualityItemsListModel extends AbstractListModel {
		public int getSize() {
			return items.size();
		}

		public Object getElementAt(int index) {
			return items.get(index);
		}

		protected void fireContentsChanged(int index0, int index1) {
			super.fireContentsChanged(this, index0, index1);
		}

		protected void fireIntervalAdded(int index0, int index1) {
			super.fireIntervalAdded(this, index0, index1);
		}

		protected void fireIntervalRemoved(int index0, int index1) {
			super.fireIntervalRemoved(this, index0, index1);
		}
	}

	private class LevelComboBoxRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			QualityItem.Level level = (QualityItem.Level)value;
			setText(level.getLabel(isDiagnostic));
			return this;
		}
	}

	private class QualityItemsListRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)value;
			setIcon(item.isActivated() ? Images.CHECKMARK_ICON : Images.EMPTY_ICON);
			return this;
		}
	}

	private class GroupTableModel extends AbstractTableModel {
		private Vector<QualityItemDataEntryGroup> dataEntryGroups;
		private boolean enabled;

		public GroupTableModel(CntUpdateQualityItemsAction.Item item, boolean enabled) {
			this.enabled = enabled;
			dataEntryGroups = item.getDataEntryGroups();
		}

		public int getRowCount() {
			return dataEntryGroups.size();
		}

		public int getColumnCount() {
			return 1;
		}

		public String getColumnName(int column) {
			return (!isDiagnostic ? Application.getString("ANL_OUTCOME") : Application.getString("DIA_TEST")) + " " + Application.getString("TIT_GROUP");
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex <= getRowCount()) {
				return dataEntryGroups.get(rowIndex).getName();
			}
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return enabled;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex <= getRowCount()) {
				if (quadas2Mode) {
					String groupName = getGroupName();
					//we have to change the name in all domain 2 items
					for (CntUpdateQualityItemsAction.Item item : items) {
						if (item.getDomainNr() == 2) {
							Vector<QualityItemDataEntryGroup> dataEntryGroups = item.getDataEntryGroups();
							//an item may have fewer groups than the others
							if (rowIndex < dataEntryGroups.size()) {
								if (((String)aValue).trim().length() == 0) {//an empty name is not allowed, so write default
									dataEntryGroups.get(rowIndex).setName(groupName);
								} else {//set name
									dataEntryGroups.get(rowIndex).setName((String)aValue);
								}
							}
						}
					}
				} else {
					dataEntryGroups.get(rowIndex).setName((String)aValue);
					disableQuadas2Button();
				}
				qualityItemChanges = true;
			}
		}

		public QualityItemDataEntryGroup getDataEntryGroup(int rowIndex) {
			if (rowIndex <= getRowCount()) {
				return dataEntryGroups.get(rowIndex);
			}
			return null;
		}
	}

	private class SignallingQuestions extends JPanel {
		private RevManTable table;
		private SignallingQuestionTableModel tableModel;
		private JButton addButton;
		private JButton deleteButton;
		private int domainNr;
		private QualityItem.Section section;

		SignallingQuestions(Vector<CntUpdateQualityItemsAction.Item> signallingQuestions, int domainNr, QualityItem.Section section) {
			this.domainNr = domainNr;
			this.section = section;
			setBorder(new CompoundBorder(new TitledBorder(Application.getString("TIT_SIGNALLING_QUESTION")), new EtchedBorder(EtchedBorder.LOWERED)));
			setLayout(new GridBagLayout());
			GridBagConstraints g = new GridBagConstraints();

			tableModel = new SignallingQuestionTableModel(signallingQuestions);
			table = new RevManTable();
			table.setOpaque(true);
			table.setShowHorizontalLines(true);
			table.setShowVerticalLines(true);
			table.setModel(tableModel);
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					deleteButton.setEnabled(tableModel.getRowCount() > 0 && table.getSelectedRow() != -1);
				}
			});

			g.gridheight = 3;
			g.weightx = 1;
			g.weighty = 1;
			g.fill = GridBagConstraints.BOTH;
			JScrollPane tableScrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			add(tableScrollPane, g);

			addButton = new JButton(Application.getString("BTN_ADD"));
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CntUpdateQualityItemsAction.Item item = addSignallingItem(domainNr, section);
					tableModel.addItem(item);
					items.add(item);
					qualityItemChanges = true;
				}
			});
			g.gridheight = 1;
			g.gridx = 1;
			g.weightx = 0;
			g.weighty = 0;
			g.fill = GridBagConstraints.HORIZONTAL;
			add(addButton, g);

			deleteButton = new JButton(Application.getString("BTN_DELETE"));
			deleteButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int[] rows = table.getSelectedRows();
					for (int i = rows.length - 1; i >= 0; i--) {
						if (rows[i] != -1) {
							CntUpdateQualityItemsAction.Item item = tableModel.removeItem(rows[i]);
							if (item != null) {
								items.removeElement(item);
								deletedItems.add(item);
								qualityItemChanges = true;
							}
						}
					}
				}
			});
			deleteButton.setEnabled(tableModel.getRowCount() > 0 && table.getSelectedRow() != -1);
			g.gridx = 1;
			g.gridy = 1;
			add(deleteButton, g);

			g.fill = GridBagConstraints.VERTICAL;
			g.gridy = 2;
			/* spring */add(new JPanel(), g);
		}

		public Dimension getMinimumSize() {
			return new Dimension(120, 120);
		}

		public Dimension getPreferredSize() {
			return new Dimension(120, 120);
		}
	}

	private class SignallingQuestionTableModel extends AbstractTableModel {
		private Vector<CntUpdateQualityItemsAction.Item> signallingQuestions;

		public SignallingQuestionTableModel(Vector<CntUpdateQualityItemsAction.Item> signallingQuestions) {
			this.signallingQuestions = signallingQuestions;
		}

		public int getRowCount() {
			return signallingQuestions.size();
		}

		public int getColumnCount() {
			return 1;
		}

		public String getColumnName(int column) {
			return Application.getString("TIT_SIGNALLING_QUESTION");
		}

		public void addItem(CntUpdateQualityItemsAction.Item item) {
			signallingQuestions.add(item);
			int row = signallingQuestions.size() - 1;
			fireTableRowsInserted(row, row);
		}

		public CntUpdateQualityItemsAction.Item removeItem(int rowIndex) {
			CntUpdateQualityItemsAction.Item item = signallingQuestions.remove(rowIndex);
			if (item != null) {
				fireTableRowsDeleted(rowIndex, rowIndex);
				return item;
			}
			return null;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex <= getRowCount()) {
				return signallingQuestions.get(rowIndex).getName();
			}
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		/**
		 * Writes the new value in the coresponding object
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex <= signallingQuestions.size()) {
				if (((String)aValue).trim().length() == 0) {
					signallingQuestions.get(rowIndex).setName(Application.getString("NEW_PREFIX") + " " + Application.getString("DIA_QUALITY_ITEM"));
				} else {
					signallingQuestions.get(rowIndex).setName((String)aValue);
				}
				qualityItemChanges = true;
			}
		}
	}

	/**
	 * The study table model
	 */
	public class StudyTableModel extends AbstractTableModel {
		private String groupId;
		private Vector<Row> rows;

		/**
		 * A row in the table
		 */
		public class Row {
			/**
			 * Is the study selected
			 */
			Boolean selected;
			/**
			 * The correspondng study
			 */
			Study study;

			/**
			 * Creates a new row
			 */
			public Row(Boolean selected, Study study) {
				this.selected = selected;
				this.study = study;
			}
		}

		/**
		 * Creates a new StudyTableModel. The groupId defines which group to use.
		 */
		public StudyTableModel(String groupId, Review review) {
			this.groupId = groupId;
			if (groupId != null) {
				for (CntUpdateQualityItemsAction.Item item : items) {
					if (item.getDomainNr() == 2 && item.getType() == QualityItem.Type.JUDGE) {
						Vector<String> studyList = item.getStudiesToInclude(groupId);
						if (studyList == null) studyList = new Vector<String>();
						rows = new Vector<Row>();
						for (Study study : review.getIncludedStudies().getAllSortedById()) {
							rows.add(new Row(studyList.contains(study.toString()), study));
						}
						return;
					}
				}
			} else {
				rows = new Vector<Row>();
			}
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			if (column == 0) {
				return " ";
			} else if (column == 1) {
				return Application.getString("STUDY");
			}
			return null;
		}

		public Class<?> getColumnClass(int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			} else if (columnIndex == 1) {
				return Study.class;
			}
			return null;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Row row = rows.get(rowIndex);
			if (columnIndex == 0) {
				return row.selected != null ? row.selected: null;
			}
			if (columnIndex == 1) {
				return row.study;
			}
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0 && rows.get(rowIndex).selected != null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 0 && aValue != null) {
				Row row = rows.get(rowIndex);
				row.selected = (Boolean)aValue;
				// update the study inclusion in all domain 2 items
				for (CntUpdateQualityItemsAction.Item item : items) {
					if (item.getDomainNr() == 2) {
						if (row.selected) {
							item.addStudyToInclude(groupId, row.study.toString());
						} else {
							item.removeStudyToInclude(groupId, row.study.toString());
						}
					}
				}
				qualityItemChanges = true;
				disableQuadas2Button();
			}
		}
	}

	private class IndividualTableModel extends AbstractTableModel {
		private QualityItemDataEntryGroup dataEntryGroup;
		private Vector<Row> rows;

		private class Row {
			Boolean selected;
			DocumentSection documentSection;

			public Row(Boolean selected, DocumentSection documentSection) {
				this.selected = selected;
				this.documentSection = documentSection;
			}
		}

		public IndividualTableModel(QualityItemDataEntryGroup dataEntryGroup, Review review, boolean enabled) {
			this.dataEntryGroup = dataEntryGroup;
			rows = new Vector<Row>();
			if (enabled) {
				if (!isDiagnostic) {
					IntMetReview intMetReview = (IntMetReview)review;
					for (Comparison comparison : intMetReview.getAnalysesAndData().getComparisonsSorted()) {
						rows.add(new Row(null, comparison));
						for (Outcome outcome : comparison.getOutcomesSorted()) {
							rows.add(new Row(dataEntryGroup != null && dataEntryGroup.containsOutcome(outcome), outcome));
						}
					}
				} else {
					DiagnosticReview diagnosticReview = (DiagnosticReview)review;
					for (Test test : diagnosticReview.getAnalysesAndData().getTests().getAllSorted()) {
						rows.add(new Row(dataEntryGroup != null && dataEntryGroup.containsTest(test), test));
					}
				}
			}
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			if (column == 0) {
				return " ";
			} else if (column == 1) {
				return isDiagnostic ? Application.getString("DIA_TEST") : Application.getString("ANL_OUTCOME");
			}
			return null;
		}

		public Class<?> getColumnClass(int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			} else if (columnIndex == 1) {
				return DocumentSection.class;
			}
			return null;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Row row = rows.get(rowIndex);
			if (columnIndex == 0) {
				return row.selected != null ? row.selected : null;
			}
			if (columnIndex == 1) {
				return row.documentSection;
			}
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0 && rows.get(rowIndex).selected != null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 0 && aValue != null) {
				boolean selected = (Boolean)aValue;
				Row row = rows.get(rowIndex);
				row.selected = selected;
				if (!isDiagnostic) {
					Outcome outcome = (Outcome)row.documentSection;
					if (selected) {
						dataEntryGroup.addOutcome(outcome);
					} else {
						dataEntryGroup.removeOutcome(outcome);
					}
				} else {
					Test test = (Test)row.documentSection;
					if (selected) {
						dataEntryGroup.addTest(test);
					} else {
						dataEntryGroup.removeTest(test);
					}
				}
				qualityItemChanges = true;
				disableQuadas2Button();
			}
		}
	}

	public CharacteristicsPropertiesDialog(Characteristics characteristics, QualityItems qualityItems, boolean openOnQualityItems, int openOnDomain) {
		super(characteristics);
		this.characteristics = characteristics;
		this.qualityItems = qualityItems;
		$$$setupUI$$$();
		for (Characteristics.SortBy sortBy : Characteristics.SortBy.values()) {
			sortByComboBox.addItem(sortBy);
		}
		sortByComboBox.setSelectedItem(characteristics.getSortBy());
		sortByComboBox.addActionListener(this);
		if (characteristics.getSection() != Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES) {
			userDef1EnabledCheckBox.setSelected(characteristics.isUserDef1Enabled());
			userDef2EnabledCheckBox.setSelected(characteristics.isUserDef2Enabled());
			userDef3EnabledCheckBox.setSelected(characteristics.isUserDef3Enabled());
			userDef1EnabledCheckBox.addActionListener(this);
			userDef2EnabledCheckBox.addActionListener(this);
			userDef3EnabledCheckBox.addActionListener(this);
			userDef1NameField.setDocumentField(characteristics.getUserDef1Name());
			userDef2NameField.setDocumentField(characteristics.getUserDef2Name());
			userDef3NameField.setDocumentField(characteristics.getUserDef3Name());
			userDef1NameField.setEnabled(characteristics.isUserDef1Enabled());
			userDef2NameField.setEnabled(characteristics.isUserDef2Enabled());
			userDef3NameField.setEnabled(characteristics.isUserDef3Enabled());
			userDef1NameField.addUndoableEditListener(undoManager);
			userDef2NameField.addUndoableEditListener(undoManager);
			userDef3NameField.addUndoableEditListener(undoManager);
			userDef1NameField.addDocumentListener(this);
			userDef2NameField.addDocumentListener(this);
			userDef3NameField.addDocumentListener(this);
			if (getDocument() instanceof FlexibleReview) {
				userDef4EnabledCheckBox.setSelected(characteristics.isUserDef4Enabled());
				userDef5EnabledCheckBox.setSelected(characteristics.isUserDef5Enabled());
				userDef6EnabledCheckBox.setSelected(characteristics.isUserDef6Enabled());
				userDef7EnabledCheckBox.setSelected(characteristics.isUserDef7Enabled());
				userDef8EnabledCheckBox.setSelected(characteristics.isUserDef8Enabled());
				userDef4EnabledCheckBox.addActionListener(this);
				userDef5EnabledCheckBox.addActionListener(this);
				userDef6EnabledCheckBox.addActionListener(this);
				userDef7EnabledCheckBox.addActionListener(this);
				userDef8EnabledCheckBox.addActionListener(this);
				userDef4NameField.setDocumentField(characteristics.getUserDef4Name());
				userDef5NameField.setDocumentField(characteristics.getUserDef5Name());
				userDef6NameField.setDocumentField(characteristics.getUserDef6Name());
				userDef7NameField.setDocumentField(characteristics.getUserDef7Name());
				userDef8NameField.setDocumentField(characteristics.getUserDef8Name());
				userDef4NameField.setEnabled(characteristics.isUserDef4Enabled());
				userDef5NameField.setEnabled(characteristics.isUserDef5Enabled());
				userDef6NameField.setEnabled(characteristics.isUserDef6Enabled());
				userDef7NameField.setEnabled(characteristics.isUserDef7Enabled());
				userDef8NameField.setEnabled(characteristics.isUserDef8Enabled());
				userDef4NameField.addUndoableEditListener(undoManager);
				userDef5NameField.addUndoableEditListener(undoManager);
				userDef6NameField.addUndoableEditListener(undoManager);
				userDef7NameField.addUndoableEditListener(undoManager);
				userDef8NameField.addUndoableEditListener(undoManager);
				userDef4NameField.addDocumentListener(this);
				userDef5NameField.addDocumentListener(this);
				userDef6NameField.addDocumentListener(this);
				userDef7NameField.addDocumentListener(this);
				userDef8NameField.addDocumentListener(this);
			} else {
				userDef4EnabledCheckBox.setSelected(false);
				userDef5EnabledCheckBox.setSelected(false);
				userDef6EnabledCheckBox.setSelected(false);
				userDef7EnabledCheckBox.setSelected(false);
				userDef8EnabledCheckBox.setSelected(false);
				userDef4EnabledCheckBox.setVisible(false);
				userDef5EnabledCheckBox.setVisible(false);
				userDef6EnabledCheckBox.setVisible(false);
				userDef7EnabledCheckBox.setVisible(false);
				userDef8EnabledCheckBox.setVisible(false);
				userDef4NameField.setVisible(false);
				userDef5NameField.setVisible(false);
				userDef6NameField.setVisible(false);
				userDef7NameField.setVisible(false);
				userDef8NameField.setVisible(false);
				label4.setVisible(false);
				label5.setVisible(false);
				label6.setVisible(false);
				label7.setVisible(false);
				label8.setVisible(false);
			}
		} else {
			userDefPanel.setVisible(false);
		}

		Review review = characteristics.getReview();
		// the QUADAS-2 conversion button is only visible for diagnostic reviews not yet using QUADAS-2
		quadas2Mode = review instanceof DiagnosticReview && ((DiagnosticReview) review).isQuadas2();
		quadas2.setVisible(review instanceof DiagnosticReview && !((DiagnosticReview)review).isQuadas2());
		addDomain5Button.setVisible(!quadas2.isVisible());
		if (qualityItems != null) {
			if (quadas2Mode) {
				setupQuadas2Mode(openOnDomain);
			} else {
				mayActivateQualityItems = qualityItems.getReview().getIncludedStudies().getStudyCount() > 0;

				mainPane.setTitleAt(1, qualityItems.getSectionName());
				nameLabel.setText(getDocument() instanceof InterventionReview ? Application.getString("LBL_BIAS") : Application.getString("LBL_ITEM"));
				descriptionLabel.setText(getDocument() instanceof InterventionReview ? Application.getString("LBL_EXPLANATION") : Application.getString("LBL_FULL_QUESTION"));
				isDiagnostic = qualityItems.getReview() instanceof DiagnosticReview;
				items = new Vector<CntUpdateQualityItemsAction.Item>();
				deletedItems = new Vector<CntUpdateQualityItemsAction.Item>();
				for (QualityItem qualityItem : qualityItems.getAllQualityItemsSorted()) {
					CntUpdateQualityItemsAction.Item item = new CntUpdateQualityItemsAction.Item(qualityItem);
					if (!mayActivateQualityItems && qualityItem.isMandatory()) {
						//forced activation
						item.setActivated(true);
					}
					items.add(item);
				}
				listModel = new QualityItemsListModel();
				qualityItemsList.setModel(listModel);
				qualityItemsList.setCellRenderer(new QualityItemsListRenderer());
				qualityItemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				qualityItemsList.addListSelectionListener(this);

				nameEditor.addUndoableEditListener(undoManager);
				descriptionEditor.addUndoableEditListener(undoManager);
				for (QualityItem.Level level : QualityItem.Level.values()) {
					if (level != QualityItem.Level.BOTH) {
						levelComboBox.addItem(level);
					}
				}
				levelComboBox.setRenderer(new LevelComboBoxRenderer());

				if (items.size() > 0) {
					qualityItemsList.setSelectedIndex(0);
				} else {
					valueChanged(new ListSelectionEvent(qualityItemsList, -1, -1, false));
				}
				activatedCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onActivatedChange();
					}
				});

				nameEditor.addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						onNameChange();
					}

					public void removeUpdate(DocumentEvent e) {
						onNameChange();
					}

					public void changedUpdate(DocumentEvent e) {
						onNameChange();
					}
				});

				descriptionEditor.addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						qualityItemChanges = true;
						disableQuadas2Button();
					}

					public void removeUpdate(DocumentEvent e) {
						qualityItemChanges = true;
						disableQuadas2Button();
					}

					public void changedUpdate(DocumentEvent e) {
						qualityItemChanges = true;
						disableQuadas2Button();
					}
				});

				levelComboBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onLevelChange();
					}
				});

				moveUpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						moveItemUp();
					}
				});
				moveDownButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						moveItemDown();
					}
				});
				addButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addItem();
					}
				});
				deleteButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						deleteItem();
					}
				});
				addGroupButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addGroup();
					}
				});
				deleteGroupButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						deleteGroup();
					}
				});
				groupRequiredLabel.setVisible(false);
				if (openOnQualityItems) {
					mainPane.setSelectedIndex(1);
				}
				chkSelectAll.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						selectAllInGroup();
					}
				});
				quadas2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean sectionsUpdated = ((DiaBodyText) review.getBodyText()).sectionsUpdated();
						int result = windowManager.showConfimDialog(Application.getString(sectionsUpdated ? "MSG_VERIFY_QUADAS2_CHANGE" : "MSG_VERIFY_QUADAS2_AND_SECTION_CHANGE"),
								Application.getString("TIT_SWITCH_TO_QUADAS2"), false);
						if (result == JOptionPane.OK_OPTION) {
							change2QUADAS2 = true;
							onOK();
						}
					}
				});

				addDomain5Button.setVisible(false);
			}
		} else {
			addDomain5Button.setVisible(false);
			mainPane.remove(1);
		}
	}

	private Collection<CntUpdateQualityItemsAction.Item> getQualityItemsForDomain(Collection<CntUpdateQualityItemsAction.Item> allQualityItems, Collection<CntUpdateQualityItemsAction.Item> qualityItemList, int domainNr) {
		qualityItemList.clear();

		Collection<CntUpdateQualityItemsAction.Item> restQualityItems = new Vector<CntUpdateQualityItemsAction.Item>();
		for (CntUpdateQualityItemsAction.Item item : allQualityItems) {
			if (item.getDomainNr() == domainNr) {
				qualityItemList.add(item);
			} else {
				restQualityItems.add(item);
			}
		}
		return restQualityItems;
	}

	private void setupQuadas2Mode(int openOnDomain) {
		items = new Vector<CntUpdateQualityItemsAction.Item>();
		deletedItems = new Vector<CntUpdateQualityItemsAction.Item>();

		//hide the select-all checkbox, it is not needed here
		chkSelectAll.setVisible(false);

		// collect the domain 2 judgement and core signalling questions
		Vector<CntUpdateQualityItemsAction.Item> domain2SignallingQuestion = new Vector<CntUpdateQualityItemsAction.Item>();
		Vector<CntUpdateQualityItemsAction.Item> domain2JudgementQuestion = new Vector<CntUpdateQualityItemsAction.Item>();

		for (QualityItem qualityItem : qualityItems.getAllQualityItemsSorted()) {
			CntUpdateQualityItemsAction.Item item = new CntUpdateQualityItemsAction.Item(qualityItem);
			if (item.getDomainNr() == 2) {//Domain 2
				for (Study study : qualityItem.getReview().getIncludedStudies().getAllSortedById()) {
					for (QualityItemDataEntryGroup group : item.getDataEntryGroups()) {
						//check wheather there is a value, if so then the corresponding study should be selected
						if (qualityItem.getDataEntry(study, group) != null) {
							item.addStudyToInclude("" + group.getId(), study.toString());
						}
						if (item.getType() == QualityItem.Type.JUDGE) {
							if (!domain2JudgementQuestion.contains(item)) {
								domain2JudgementQuestion.add(item);
							}
						} else if (item.getType() == QualityItem.Type.SIG && item.isCoreItem()) {
							if (!domain2SignallingQuestion.contains(item)) {
								domain2SignallingQuestion.add(item);
							}
						}
					}
				}


			}
			items.add(item);
		}
		//copy the studies to include of the signalling questions into the judgement
		for (CntUpdateQualityItemsAction.Item item : domain2JudgementQuestion) {
			for (CntUpdateQualityItemsAction.Item item2 : domain2SignallingQuestion) {
				item.copyStudiesToInclude(item2);
			}
			break;//only for the fist
		}
		addGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addGroupQuadas2();
			}
		});
		deleteGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteGroupQuadas2();
			}
		});
		addDomain5Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isAddButton()){
					//Add robjudgement
					CntUpdateQualityItemsAction.Item item = new CntUpdateQualityItemsAction.Item(QualityItem.Level.STUDY, items.get(items.size()-1).getOrder()+1);
					item.setDomainName(Application.getString("TIT_DOMAIN5"));
					item.setDomainNr(5);
					item.setType(QualityItem.Type.JUDGE);
					item.setSection(QualityItem.Section.A);
					item.setCharacteristic(DiaInclCharacteristic.Structure.CHAR_COMPARATIVE.name());
					item.setActivated(true);
					items.add(item);
					CntUpdateQualityItemsAction.Item itemB = new CntUpdateQualityItemsAction.Item(QualityItem.Level.STUDY, items.get(items.size()-1).getOrder()+1);
					itemB.setDomainName(Application.getString("TIT_DOMAIN5"));
					itemB.setDomainNr(5);
					itemB.setType(QualityItem.Type.JUDGE);
					itemB.setSection(QualityItem.Section.B);
					itemB.setActivated(true);
					items.add(itemB);
					qualityItemChanges = true;
					Collection<CntUpdateQualityItemsAction.Item> qualityItemList = new Vector<CntUpdateQualityItemsAction.Item>();
					qualityItemList.add(item);
					qualityItemList.add(itemB);
					addTab(qualityItemList, false, true);
					setAddDomainButtonText(false);
					mainPane.setSelectedIndex(5);
				}else{
					Vector<CntUpdateQualityItemsAction.Item> temp=new Vector<CntUpdateQualityItemsAction.Item>();;
					for(CntUpdateQualityItemsAction.Item item:items){
						if(item.getDomainNr()==5){
							temp.add(item);
							deletedItems.add(item);
							qualityItemChanges = true;
						}
					}
					items.removeAll(temp);
					mainPane.removeTabAt(5);
					setAddDomainButtonText(true);
				}
			}
		});

		isDiagnostic = qualityItems.getReview() instanceof DiagnosticReview;
		mainPane.remove(1);
		quadas2.setVisible(false);
		int counter = 1;
		Collection<CntUpdateQualityItemsAction.Item> allQualityItems = new Vector<CntUpdateQualityItemsAction.Item>(items);
		Collection<CntUpdateQualityItemsAction.Item> qualityItemList = new Vector<CntUpdateQualityItemsAction.Item>();
		while (allQualityItems.size() > 0) {
			if (counter >= 20) {
				break;
			}
			allQualityItems = getQualityItemsForDomain(allQualityItems, qualityItemList, counter);
			addTab(qualityItemList, counter == 2, counter >= 5);
			counter++;
		}
		setAddDomainButtonText(counter <= 5);

		if (openOnDomain != -1) {
			mainPane.setSelectedIndex(openOnDomain);
		}
	}

	private boolean isAddButton(){
		return addDomain5Button.getText().equals(Application.getString("BTN_ADD_DOMAIN5"));
	}

	private void setAddDomainButtonText(boolean add){
		if(add){
			addDomain5Button.setText(Application.getString("BTN_ADD_DOMAIN5"));
		}else{
			addDomain5Button.setText(Application.getString("BTN_REMOVE_DOMAIN5"));
		}
	}

	private JPanel getSectionPanel(Vector<CntUpdateQualityItemsAction.Item> qualityItemList, boolean optionalDomain) {
		GridBagConstraints g = new GridBagConstraints();
		g.fill = GridBagConstraints.HORIZONTAL;
		g.gridx = 0;
		g.gridy = 0;
		g.gridwidth = 2;
		g.gridheight = 1;
		g.anchor = GridBagConstraints.WEST;
		g.weightx = 1;

		CntUpdateQualityItemsAction.Item judgement = null;
		Vector<CntUpdateQualityItemsAction.Item> signallingQuestions = new Vector<CntUpdateQualityItemsAction.Item>();
		Vector<CntUpdateQualityItemsAction.Item> userDefinedSignallingQuestions = new Vector<CntUpdateQualityItemsAction.Item>();
		for (CntUpdateQualityItemsAction.Item item : qualityItemList) {
			if (item.getType() == QualityItem.Type.SIG) {
				if (item.isCoreItem()) {
					signallingQuestions.add(item);
				} else {
					userDefinedSignallingQuestions.add(item);
				}
			} else if (item.getType() == QualityItem.Type.JUDGE) {
				judgement = item;
			}
		}
		if (judgement != null) {
			JPanel sectionPanel = new JPanel(new GridBagLayout());
			sectionPanel.setBorder(new TitledBorder(new EtchedBorder(), judgement.getSection().getLabel()));
			final boolean noStudies = characteristics.getStudies().getAll().isEmpty();
			for (int counter = 0; counter < signallingQuestions.size(); counter++) {
				final CntUpdateQualityItemsAction.Item item = signallingQuestions.get(counter);
				JCheckBox checkBox = new JCheckBox(item.toString());
				checkBox.setName(item.getDomainNr() + "_" + item.getSection().name() + "_" + (counter+1));
				checkBox.setSelected(item.isActivated()||noStudies);
				checkBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean selected = ((JCheckBox)e.getSource()).isSelected();
						if(selected && item.getDomainNr() == 2 && !item.hasStudyToInclude()){
							Application.getWindowManager().showInfo(Application.getString("WRN_INDEX_TEST_NO_STUDIES_SELECTED"));
						}
						item.setActivated(selected);
						qualityItemChanges = true;
					}
				});
				sectionPanel.add(checkBox, g);
				g.gridy++;
			}
			SignallingQuestions sqPanel = new SignallingQuestions(userDefinedSignallingQuestions, judgement.getDomainNr(), judgement.getSection());
			sqPanel.setName(judgement.getDomainNr() + "_" + judgement.getSection().name());
			g.gridy++;
			sectionPanel.add(sqPanel, g);
			if (optionalDomain) {
				JLabel judgementLabel = new JLabel(Application.getString("LBL_JUDGEMENT_QUESTION"));
				judgementLabel.setForeground(new JCheckBox("xx").getForeground());
				judgementLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
				g.gridwidth = 1;
				g.weightx = 0;
				g.gridy++;
				sectionPanel.add(judgementLabel, g);
				final CntUpdateQualityItemsAction.Item tempJudgement = judgement;
				final RevManTextField judgementTextField = new RevManTextField();
				judgementTextField.setDocumentField(judgement.getName());
				judgementTextField.addUndoableEditListener(undoManager);
				judgementTextField.addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						tempJudgement.setName(judgementTextField.getText());
						qualityItemChanges = true;
					}

					public void removeUpdate(DocumentEvent e) {
						tempJudgement.setName(judgementTextField.getText());
						qualityItemChanges = true;
					}

					public void changedUpdate(DocumentEvent e) {
						tempJudgement.setName(judgementTextField.getText());
						qualityItemChanges = true;
					}
				});
				g.gridx = 1;
				g.weightx = 1;
				sectionPanel.add(judgementTextField, g);
			}
			return sectionPanel;
		} else {
			return null;
		}
	}

	private void addTab(Collection<CntUpdateQualityItemsAction.Item> qualityItemList, boolean createGroupTable, boolean optionalDomain) {
		// Add a new tab for the domain
		GridBagConstraints g = new GridBagConstraints();
		g.weightx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.NORTH;
		g.gridx = 0;
		g.gridy = 0;
		g.gridwidth = 1;
		g.gridheight = 1;

		JPanel rootPanel = new JPanel(new GridBagLayout());
		String tabTitle = null;

		Vector<CntUpdateQualityItemsAction.Item> robQualityItems = new Vector<CntUpdateQualityItemsAction.Item>();
				Vector<CntUpdateQualityItemsAction.Item> applicabilityQualityItems = new Vector<CntUpdateQualityItemsAction.Item>();
				for (CntUpdateQualityItemsAction.Item item : qualityItemList) {
					if (tabTitle == null) tabTitle = item.getDomainName();
					if (item.getSection() == QualityItem.Section.A) {
						robQualityItems.add(item);
					} else if (item.getSection() == QualityItem.Section.B) {
						applicabilityQualityItems.add(item);
					}
				}
				if (robQualityItems.size() > 0 || optionalDomain) {
					JPanel robPanel = getSectionPanel(robQualityItems, optionalDomain);
					if (robPanel != null) rootPanel.add(robPanel, g);
				}

				if (applicabilityQualityItems.size() > 0 || optionalDomain) {
					JPanel applicabilityPanel = getSectionPanel(applicabilityQualityItems, optionalDomain);
					if (applicabilityPanel != null) {
						g.gridy++;
						rootPanel.add(applicabilityPanel, g);
					}
				}

		// Add a filter box for optional domains, to select the included studies on which the domain should be applied.
		if (optionalDomain) {
			final JPanel studyFilterPanel = new JPanel();
			studyFilterPanel.setBorder(new TitledBorder(new EtchedBorder(), Application.getString("TIT_DOMAIN5_STUDY_FILTER")));
			studyFilterPanel.setLayout(new GridBagLayout());
			JScrollPane scrollPane = new JScrollPane(studyFilterPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			g.weighty = 1;
			g.fill = GridBagConstraints.BOTH;
			g.gridy++;
			rootPanel.add(scrollPane, g);

			GridBagConstraints gridBag = new GridBagConstraints();
			gridBag.weightx = 1;
			gridBag.fill = GridBagConstraints.HORIZONTAL;
			gridBag.anchor = GridBagConstraints.NORTH;
			gridBag.gridx = 0;
			gridBag.gridy = -1;
			gridBag.gridwidth = 1;
			gridBag.gridheight = 1;
			Vector<Study> allStudies = qualityItems.getReview().getIncludedStudies().getAllSortedById();
			Collection<QualityItem> qualityItemsForDomain5 = qualityItems.getQualityItemsForDomain(5);
			QualityItem qualityItemForDomain5 = qualityItemsForDomain5.isEmpty() ? null: qualityItemsForDomain5.iterator().next();
			boolean flag = true;
			for (final Study study : allStudies) {
				boolean selected = qualityItemForDomain5 == null ? flag: qualityItemForDomain5.getAllDataEntries(study).size() > 0;
				if (selected) {
					for (CntUpdateQualityItemsAction.Item item : items) {
						if (item.getDomainNr() == 5) {
							item.addStudyToInclude(null, study.toString());
						}
					}
					flag = false;
				}

				JCheckBox checkBox = new JCheckBox(study.toString(), selected);
				checkBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (!((JCheckBox)e.getSource()).isSelected()) {
							// at least one other study has to stay selected
							boolean otherSelected = false;
							for (int i = 0; i < studyFilterPanel.getComponentCount(); i++) {
								if (studyFilterPanel.getComponent(i) instanceof JCheckBox) {
									JCheckBox c = (JCheckBox) studyFilterPanel.getComponent(i);
									if (c.isSelected() && !c.equals(e.getSource())) {
										otherSelected = true;
										break;
									}
								}
							}
							if (!otherSelected) {
								System.out.println("At least one has to be selected...");
								((JCheckBox) e.getSource()).setSelected(true);
								Application.getWindowManager().showError(Application.getString("ERR_AT_LEAST_ONE_STUDY_HAS_TO_BE_SELECTED"));
								return;
							}
						}
						for (CntUpdateQualityItemsAction.Item item : items) {
							if (item.getDomainNr() == 5 && e.getSource() instanceof JCheckBox) {
								JCheckBox cb = (JCheckBox) e.getSource();
								if (cb.isSelected()) {
									item.addStudyToInclude(null, cb.getText());
								} else {
									item.removeStudyToInclude(null, cb.getText());
								}
								qualityItemChanges = true;
							}
						}
					}
				});
				gridBag.gridy++;
				studyFilterPanel.add(checkBox, gridBag);
			}
			JPanel spring = new JPanel();
			gridBag.weighty = 1;
			gridBag.fill = GridBagConstraints.BOTH;
			gridBag.gridy++;
			studyFilterPanel.add(spring, gridBag);
		} else {
			// Add table for index test results for each index test, domain 2
			// and select incoming studies in which the index test was used
			if (createGroupTable) {
				Container parent = groupSplitPane.getParent();
				parent.remove(groupSplitPane);
				g.weighty = 1;
				g.fill = GridBagConstraints.BOTH;
				g.gridy++;
				rootPanel.add(groupSplitPane, g);
				updateGroupTable(robQualityItems.firstElement());
			} else {
				JPanel spring = new JPanel();
				g.weighty = 1;
				g.fill = GridBagConstraints.BOTH;
				g.gridy++;
				rootPanel.add(spring, g);
			}
		}
		if (tabTitle != null) {
			mainPane.addTab(tabTitle, rootPanel);
		} else {
			mainPane.addTab("Missing panel name", rootPanel);
		}
	}

	private CntUpdateQualityItemsAction.Item addSignallingItem(int domainNr, QualityItem.Section section) {
		CntUpdateQualityItemsAction.Item newItem = new CntUpdateQualityItemsAction.Item(isDiagnostic && domainNr == 2 ? QualityItem.Level.GROUP : QualityItem.Level.STUDY, items.get(items.size() - 1).getOrder() + 1);
		newItem.setDomainNr(domainNr);
		if (!qualityItems.getAllStudyQualityItems().isEmpty()) {
			boolean flag = true;
			for (StudyQualityItems studyQualityItems: qualityItems.getAllStudyQualityItems()) {
				Quadas2Domain quadas2Domain = studyQualityItems.getDomain(domainNr);
				if (quadas2Domain != null) {
					flag = false;
					newItem.setDomainName(quadas2Domain.getDomainName());
					newItem.setSection(section);
					newItem.setType(QualityItem.Type.SIG);
					newItem.setCharacteristic(quadas2Domain.getCharacteristicFieldName());
					if (newItem.getLevel() == QualityItem.Level.GROUP) {
						Vector<QualityItemDataEntryGroup> dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
						Vector<Quadas2DomainGroup> domainGroups = quadas2Domain.getGroups();
						if (domainGroups != null) {
							for (Quadas2DomainGroup domainGroup: domainGroups) {
								QualityItemDataEntryGroup dataEntryGroup = domainGroup.getGroup();
								if (dataEntryGroup != null) {
									QualityItemDataEntryGroup dataEntryGroupCopy = new QualityItemDataEntryGroup(null, dataEntryGroup.getId());
									dataEntryGroupCopy.setName(dataEntryGroup.getName().getText());
									dataEntryGroupCopy.setOutcomes(dataEntryGroup.getOutcomes());
									dataEntryGroupCopy.setTests(dataEntryGroup.getTests());
									dataEntryGroups.add(dataEntryGroupCopy);
								}
								newItem.addStudyToInclude("" + dataEntryGroup.getId(), studyQualityItems.getStudy().toString());
							}
							newItem.addDataEntryGroups(dataEntryGroups);
						}
					} else {
						newItem.addStudyToInclude(null, studyQualityItems.getStudy().toString());
					}
				}
			}

			if (flag) {
				newItem.setDomainName(Application.getString("TIT_DOMAIN" + domainNr));
				newItem.setSection(section);
				newItem.setType(QualityItem.Type.SIG);
				newItem.setCharacteristic(null);
			}
		} else {
			QualityItem qualityItem = qualityItems.getQualityItemsForDomain(domainNr).iterator().next();
			newItem.setDomainName(qualityItem.getDomainName());
			newItem.setSection(section);
			newItem.setType(QualityItem.Type.SIG);
			newItem.setCharacteristic(qualityItem.getCharacteristic());
			if (newItem.getLevel() == QualityItem.Level.GROUP) {
				Vector<QualityItemDataEntryGroup> dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
				for (QualityItemDataEntryGroup dataEntryGroup: qualityItem.getDataEntryGroups()) {
					QualityItemDataEntryGroup dataEntryGroupCopy = new QualityItemDataEntryGroup(null, dataEntryGroup.getId());
					dataEntryGroupCopy.setName(dataEntryGroup.getName().getText());
					dataEntryGroupCopy.setOutcomes(dataEntryGroup.getOutcomes());
					dataEntryGroupCopy.setTests(dataEntryGroup.getTests());
					dataEntryGroups.add(dataEntryGroupCopy);
				}
				newItem.addDataEntryGroups(dataEntryGroups);
			}
		}
		newItem.setActivated(true);
		return newItem;
	}

	protected JComponent getMainComponent() {
		return mainPanel;
	}

	public void actionPerformed(ActionEvent e) {
		userDef1NameField.setEnabled(userDef1EnabledCheckBox.isSelected());
		userDef2NameField.setEnabled(userDef2EnabledCheckBox.isSelected());
		userDef3NameField.setEnabled(userDef3EnabledCheckBox.isSelected());
		if (getDocument() instanceof FlexibleReview) {
			userDef4NameField.setEnabled(userDef4EnabledCheckBox.isSelected());
			userDef5NameField.setEnabled(userDef5EnabledCheckBox.isSelected());
			userDef6NameField.setEnabled(userDef6EnabledCheckBox.isSelected());
			userDef7NameField.setEnabled(userDef7EnabledCheckBox.isSelected());
			userDef8NameField.setEnabled(userDef8EnabledCheckBox.isSelected());
		}
		characteristicsChanges = true;
		disableQuadas2Button();
	}

	public void insertUpdate(DocumentEvent e) {
		characteristicsChanges = true;
		disableQuadas2Button();
	}

	public void removeUpdate(DocumentEvent e) {
		characteristicsChanges = true;
		disableQuadas2Button();
	}

	public void changedUpdate(DocumentEvent e) {
		characteristicsChanges = true;
		disableQuadas2Button();
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == qualityItemsList) {
			CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)qualityItemsList.getSelectedValue();
			if (item != null) {
				activatedCheckBox.setSelected(item.isActivated());
				if (nameUpdater != null) nameEditor.removeDocumentListener(nameUpdater);
				if (descriptionUpdater != null) descriptionEditor.removeDocumentListener(descriptionUpdater);
				nameEditor.setEditable(!item.isCoreItem());
				nameEditor.setDocumentField(item.getName());
				descriptionEditor.setEditable(!item.isCoreItem());
				descriptionEditor.setDocumentField(item.getDescription());
				nameUpdater = new DocumentFieldUpdater(item.getName());
				nameEditor.addDocumentListener(nameUpdater);
				descriptionUpdater = new DocumentFieldUpdater(item.getDescription());
				descriptionEditor.addDocumentListener(descriptionUpdater);
				undoManager.discardUndoableEdits(getDocument(), nameEditor.getDocument());
				undoManager.discardUndoableEdits(getDocument(), descriptionEditor.getDocument());
				levelComboBox.setEnabled(!item.isCoreItem());
				levelComboBox.setSelectedItem(item.getLevel());
				updateGroupTable(item);
				setActivatedEnabledOrDisabled();
			} else {
				activatedCheckBox.setEnabled(false);
				nameEditor.setEditable(false);
				descriptionEditor.setEditable(false);
				levelComboBox.setEnabled(false);
				addGroupButton.setEnabled(false);
				deleteGroupButton.setEnabled(false);
			}
			moveUpButton.setEnabled(item != null && qualityItemsList.getSelectedIndex() > 0);
			moveDownButton.setEnabled(item != null && qualityItemsList.getSelectedIndex() < items.size() - 1);
			deleteButton.setEnabled(item != null && !item.isCoreItem());
		} else if (e.getSource() == groupTable.getSelectionModel()) {
			boolean groupSelected = groupTable.isEnabled() && groupTable.getSelectedRow() != -1;
			deleteGroupButton.setEnabled(groupSelected);
			updatesIndividualTable(groupSelected);
			updatesStudyTable();
		}
	}

	private void setActivatedEnabledOrDisabled() {
		CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)qualityItemsList.getSelectedValue();
		// You can enable a quality item only if it has a non-empty group (if level is group)...
		activatedCheckBox.setEnabled(mayActivateQualityItems && (item.getLevel() == QualityItem.Level.STUDY || item.getDataEntryGroups().size() > 0));
		if (mayActivateQualityItems && !activatedCheckBox.isEnabled() && activatedCheckBox.isSelected()) {
			activatedCheckBox.setSelected(false);
			onActivatedChange();
		}
		groupRequiredLabel.setVisible(mayActivateQualityItems && item.getLevel() == QualityItem.Level.GROUP && item.getDataEntryGroups().size() == 0);
	}

	private void updateGroupTable(CntUpdateQualityItemsAction.Item item) {
		boolean enabled = item.getLevel() != QualityItem.Level.STUDY;
		addGroupButton.setEnabled(enabled);
		deleteGroupButton.setEnabled(enabled && groupTable.getSelectedRow() != -1);
		groupTable.setEnabled(enabled);
		groupTable.setModel(new GroupTableModel(item, enabled));
		groupTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.DocumentFieldTableCellRenderer());
		groupTable.getColumnModel().getColumn(0).setCellEditor(new RevManTable.DocumentFieldTableCellEditor());
		groupTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		groupTable.getSelectionModel().addListSelectionListener(this);
		if (groupTable.getModel().getRowCount() > 0) {
			groupTable.getSelectionModel().setSelectionInterval(0, 0);
		}
		updatesIndividualTable(enabled && groupTable.getSelectedRow() != -1);
		updatesStudyTable();
	}

	private void updatesIndividualTable(boolean groupSelected) {
		QualityItemDataEntryGroup selectedDataEntryGroup = groupTable.getSelectedRow() != -1 ? ((GroupTableModel)groupTable.getModel()).getDataEntryGroup(groupTable.getSelectedRow()) : null;
		individualTable.setEnabled(groupSelected);
		chkSelectAll.setEnabled(groupSelected);
		individualTable.setModel(new IndividualTableModel(selectedDataEntryGroup, qualityItems.getReview(), groupSelected));
		individualTable.getColumnModel().getColumn(0).setMaxWidth(18);
		individualTable.getColumnModel().getColumn(0).setResizable(false);
		individualTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());
		individualTable.getColumnModel().getColumn(1).setCellRenderer(new RevManTable.IconCellRenderer());
		setupChkSelectAll();
	}

	/**
	 * Updates the study table. For each selection of a different group update the study table
	 */
	private void updatesStudyTable() {
		if (characteristics.getReview() instanceof DiagnosticReview && ((DiagnosticReview) characteristics.getReview()).isQuadas2()) {
			studyTableScrollPane.setVisible(true);
			QualityItemDataEntryGroup selectedDataEntryGroup =  groupTable.getSelectedRow() != -1 ? ((GroupTableModel)groupTable.getModel()).getDataEntryGroup(groupTable.getSelectedRow()) : null;
			studyTable.setModel(new StudyTableModel(selectedDataEntryGroup != null ? "" + selectedDataEntryGroup.getId() : null, characteristics.getReview()));
			studyTable.getColumnModel().getColumn(0).setMaxWidth(18);
			studyTable.getColumnModel().getColumn(0).setResizable(false);
			studyTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());
		}
	}

	private void onActivatedChange() {
		int row = qualityItemsList.getSelectedIndex();
		if (row != -1) {
			items.get(row).setActivated(activatedCheckBox.isSelected());
			listModel.fireContentsChanged(row, row);
			qualityItemChanges = true;
			disableQuadas2Button();
		}
	}

	private void disableQuadas2Button() {
		quadas2.setEnabled(false);
		quadas2.setToolTipText(Application.getString("MSG_QUADAS2_COVERTION_BUTTON_DISABLED"));
	}

	private void onNameChange() {
		int row = qualityItemsList.getSelectedIndex();
		if (row != -1) {
			listModel.fireContentsChanged(row, row);
			qualityItemChanges = true;
			disableQuadas2Button();
		}
	}

	private void onLevelChange() {
		CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)qualityItemsList.getSelectedValue();
		if (item != null) {
			QualityItem.Level level = (QualityItem.Level)levelComboBox.getSelectedItem();
			item.setLevel(level);
			individualTable.setEnabled(level != QualityItem.Level.STUDY);
			chkSelectAll.setEnabled(level != QualityItem.Level.STUDY);
			updateGroupTable(item);
			setActivatedEnabledOrDisabled();
			qualityItemChanges = true;
			disableQuadas2Button();
			setupChkSelectAll();
		}
	}

	private void moveItemUp() {
		int row = qualityItemsList.getSelectedIndex();
		if (row > 0) {
			CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)listModel.getElementAt(row);
			int order = item.getOrder();
			CntUpdateQualityItemsAction.Item otherItem = (CntUpdateQualityItemsAction.Item)listModel.getElementAt(row - 1);
			item.setOrder(otherItem.getOrder());
			otherItem.setOrder(order);
			items.setElementAt(otherItem, row);
			items.setElementAt(item, row - 1);
			listModel.fireContentsChanged(row - 1, row);
			qualityItemsList.setSelectedIndex(row - 1);
			qualityItemChanges = true;
			disableQuadas2Button();
		}
	}

	private void moveItemDown() {
		int row = qualityItemsList.getSelectedIndex();
		if (row >= 0 && row < listModel.getSize() - 1) {
			CntUpdateQualityItemsAction.Item item = (CntUpdateQualityItemsAction.Item)listModel.getElementAt(row);
			int order = item.getOrder();
			CntUpdateQualityItemsAction.Item otherItem = (CntUpdateQualityItemsAction.Item)listModel.getElementAt(row + 1);
			item.setOrder(otherItem.getOrder());
			otherItem.setOrder(order);
			items.setElementAt(otherItem, row);
			items.setElementAt(item, row + 1);
			listModel.fireContentsChanged(row, row + 1);
			qualityItemsList.setSelectedIndex(row + 1);
			qualityItemChanges = true;
			disableQuadas2Button();
		}
	}

	private void addItem() {
		int order = items.size() > 0 ? items.get(items.size() - 1).getOrder() + 1 : 1;
		items.add(new CntUpdateQualityItemsAction.Item(isDiagnostic ? QualityItem.Level.GROUP : QualityItem.Level.STUDY, order));
		int row = items.size() - 1;
		listModel.fireIntervalAdded(row, row);
		qualityItemsList.setSelectedIndex(row);
		qualityItemChanges = true;
		disableQuadas2Button();
		if (isDiagnostic) {
			addGroup();
		}
		activatedCheckBox.doClick();
		nameEditor.requestFocusInWindow();
		nameEditor.moveCaretToEnd();
	}

	private void deleteItem() {
		int row = qualityItemsList.getSelectedIndex();
		if (row != -1) {
			CntUpdateQualityItemsAction.Item item = items.get(row);
			items.removeElementAt(row);
			listModel.fireIntervalRemoved(row, row);
			if (item.getId() > 0 && !item.isCoreItem()) {// you can not persist new and core elements
				deletedItems.add(item);
			}
			qualityItemChanges = true;
			disableQuadas2Button();
		}
	}

	/**
	 * Returns the group name according to the TEXT.properties, the number is not important in this case.
	 */
	private String getGroupName() {
		if (isDiagnostic) {
			if (quadas2Mode) {
				for (char letter = 'A'; letter <= 'Z'; letter++) {
					//check for unused name. Check all domains 2
					boolean unused = true;
					for (CntUpdateQualityItemsAction.Item item : items) {
						if (item.getDomainNr() == 2) {
							Vector<QualityItemDataEntryGroup> dataEntryGroups = item.getDataEntryGroups();
							for (QualityItemDataEntryGroup qualityItemDataEntryGroup : dataEntryGroups) {
								String name = qualityItemDataEntryGroup.getName().getText();
								if (name.length() > 0 && name.charAt(name.length() - 1) == letter) {//letter already used
									unused = false;
									break;
								}
							}
						}
						if (!unused) {
							break;
						}
					}
					if (unused) {
						return Formatting.formatMessage(Application.getString("QLT_GROUP_DEFAULT_QUADAS2_DIA"), String.valueOf(letter));
					}
				}
				return Formatting.formatMessage(Application.getString("QLT_GROUP_DEFAULT_QUADAS2_DIA"), "A");
			} else {
				return Application.getString("QLT_GROUP_DEFAULT_DIA");
			}
		} else {
			return Application.getString("QLT_GROUP_DEFAULT_INT");
		}
	}

	private void addGroupQuadas2() {
		// add a group to all available domain two signalling questions
		boolean firstTime = true;
		String groupName = getGroupName();
		for (CntUpdateQualityItemsAction.Item item : items) {
			if (item.getDomainNr() == 2) {
				Vector<QualityItemDataEntryGroup> dataEntryGroups = item.getDataEntryGroups();
				Integer id = getUnusedId(dataEntryGroups);
				if (id != null) {
					QualityItemDataEntryGroup dataEntryGroup = new QualityItemDataEntryGroup(null, id);
					dataEntryGroup.setName(groupName);
					dataEntryGroups.add(dataEntryGroup);
					if (firstTime) {
						firstTime = false;
						int row = dataEntryGroups.size() - 1;
						((GroupTableModel) groupTable.getModel()).fireTableRowsInserted(row, row);
						groupTable.getSelectionModel().setSelectionInterval(row, row);
						qualityItemChanges = true;
						groupTable.scrollRectToVisible(groupTable.getCellRect(row, 0, true));
						groupTable.editCellAt(row, 0);
						groupTable.getEditorComponent().requestFocusInWindow();
						((RevManNonWrapHTMLEditor) groupTable.getEditorComponent()).moveCaretToEnd();
					}
				}
			}
		}
	}

	private void addGroup() {
		CntUpdateQualityItemsAction.Item item = items.get(qualityItemsList.getSelectedIndex());
		Vector<QualityItemDataEntryGroup> dataEntryGroups = item.getDataEntryGroups();
		Integer id = getUnusedId(dataEntryGroups);
		if (id != null) {
			QualityItemDataEntryGroup dataEntryGroup = new QualityItemDataEntryGroup(null, id);
			dataEntryGroup.setName(isDiagnostic ? Application.getString("QLT_GROUP_DEFAULT_DIA") : Application.getString("QLT_GROUP_DEFAULT_INT"));
			dataEntryGroups.add(dataEntryGroup);
			int row = dataEntryGroups.size() - 1;
			((GroupTableModel)groupTable.getModel()).fireTableRowsInserted(row, row);
			groupTable.getSelectionModel().setSelectionInterval(row, row);
			setActivatedEnabledOrDisabled();
			qualityItemChanges = true;
			disableQuadas2Button();
			groupTable.scrollRectToVisible(groupTable.getCellRect(row, 0, true));
			groupTable.editCellAt(row, 0);
			groupTable.getEditorComponent().requestFocusInWindow();
			((RevManNonWrapHTMLEditor)groupTable.getEditorComponent()).moveCaretToEnd();
		}
	}

	/**
	 * Returns the lowest group id below 100 that is not used yet, or null
	 */
	public Integer getUnusedId(Vector<QualityItemDataEntryGroup> dataEntryGroups) {
		for (int i = 1; i < 100; i++) {
			if (!containsDataEntryGroup(dataEntryGroups, i)) return i;
		}
		return null;
	}

	/**
	 *  Checks wheater a group is contained by the list
	 */
	public boolean containsDataEntryGroup(Vector<QualityItemDataEntryGroup> dataEntryGroups, int id) {
		for (QualityItemDataEntryGroup dataEntryGroup: dataEntryGroups) {
			if (dataEntryGroup.getId() == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delets a group in all domain 2 question. The group is identified by its row
	 */
	private void deleteGroupQuadas2() {
		int row = groupTable.getSelectedRow();
		if (row != -1) {
			boolean firstTime = true;
			for (CntUpdateQualityItemsAction.Item item : items) {
				if (item.getDomainNr() == 2) {
					if (row < item.getDataEntryGroups().size()) {//check for robustness: Maybe a domain has two groups and another has no group
						item.getDataEntryGroups().remove(row);
						if (firstTime) {
							firstTime = false;
							((GroupTableModel) groupTable.getModel()).fireTableRowsDeleted(row, row);
							qualityItemChanges = true;
						}
					}
				}
			}
		}
	}

	private void deleteGroup() {
		int row = groupTable.getSelectedRow();
		if (row != -1) {
			CntUpdateQualityItemsAction.Item item = items.get(qualityItemsList.getSelectedIndex());
			QualityItemDataEntryGroup dataEntryGroup = ((GroupTableModel)groupTable.getModel()).getDataEntryGroup(row);
			if (dataEntryGroup != null) {
				item.getDataEntryGroups().remove(dataEntryGroup);
				((GroupTableModel)groupTable.getModel()).fireTableRowsDeleted(row, row);
				setActivatedEnabledOrDisabled();
				qualityItemChanges = true;
				disableQuadas2Button();
			}
		}
	}

	private void selectAllInGroup() {
		if (individualTable.isEnabled()) {
			IndividualTableModel individualTableModel = (IndividualTableModel)individualTable.getModel();
			for (int i = 0; i < individualTableModel.getRowCount(); i++) {
				DocumentSection documentSection = (DocumentSection)individualTableModel.getValueAt(i, 1);
				if (documentSection instanceof Outcome) {
					individualTableModel.setValueAt(chkSelectAll.isSelected(), i, 0);
				}
			}
			individualTableModel.fireTableDataChanged();
		}
	}

	private void setupChkSelectAll() {
		if (chkSelectAll.isEnabled() && individualTable.isEnabled()) {
			IndividualTableModel individualTableModel = (IndividualTableModel)individualTable.getModel();
			int counter = 0;
			for (int i = 0; i < individualTableModel.getRowCount(); i++) {
				DocumentSection documentSection = (DocumentSection)individualTableModel.getValueAt(i, 1);
				if (documentSection instanceof Outcome) {
					counter++;
					if (!(Boolean)individualTableModel.getValueAt(i, 0)) {
						chkSelectAll.setSelected(false);
						return;
					}
				}
			}
			chkSelectAll.setSelected(counter > 0);
		} else {
			chkSelectAll.setSelected(false);
		}
	}

	protected void onOK() {
		try {
			if (change2QUADAS2) {// conversion to QUADAS-2
				setWaitCursor();
				actionManager.performAction(new CntConvert2Quadas2Action(characteristics));
				setDefaultCursor();
			} else {
				if (characteristicsChanges) {
					actionManager.performAction(new CntUpdateCharacteristicsAction(characteristics,
							(Characteristics.SortBy)sortByComboBox.getSelectedItem(),
							userDef1EnabledCheckBox.isSelected(),
							userDef2EnabledCheckBox.isSelected(),
							userDef3EnabledCheckBox.isSelected(),
							userDef4EnabledCheckBox.isSelected(),
							userDef5EnabledCheckBox.isSelected(),
							userDef6EnabledCheckBox.isSelected(),
							userDef7EnabledCheckBox.isSelected(),
							userDef8EnabledCheckBox.isSelected(),
							userDef1NameField.getText(),
							userDef2NameField.getText(),
							userDef3NameField.getText(),
							userDef4NameField.getText(),
							userDef5NameField.getText(),
							userDef6NameField.getText(),
							userDef7NameField.getText(),
							userDef8NameField.getText()));
				}
				if (qualityItems != null) {
					if (qualityItemChanges) {
						// verify that no group is without any study
						for (CntUpdateQualityItemsAction.Item item : items) {
							if (item.getDomainNr() == 2) {
								for (QualityItemDataEntryGroup group : item.getDataEntryGroups()) {
									Vector<String> studies = item.getStudiesToInclude("" + group.getId());
									if (studies == null || studies.size() == 0) {
										windowManager.showError(Formatting.formatMessage(Application.getString("ERR_GROUPS_WITHOUT_STUDY"), group.getName().getText()));
										if (mainPane.getSelectedIndex() != 2) {
											mainPane.setSelectedIndex(2);
										}
										return;
									}
								}
							}
						}
						actionManager.performAction(new CntUpdateQualityItemsAction(qualityItems, items, deletedItems));
					}
				}
			}
		} catch (ActionException e) {
			windowManager.showError(e.getMessage());
		}
		super.onOK();
	}

	protected void onClose() {
		if (characteristics.getSection() != Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES) {
			undoManager.discardUndoableEdits(getDocument(), userDef1NameField.getDocument());
			undoManager.discardUndoableEdits(getDocument(), userDef2NameField.getDocument());
			undoManager.discardUndoableEdits(getDocument(), userDef3NameField.getDocument());
			if (getDocument() instanceof FlexibleReview) {
				undoManager.discardUndoableEdits(getDocument(), userDef4NameField.getDocument());
				undoManager.discardUndoableEdits(getDocument(), userDef5NameField.getDocument());
				undoManager.discardUndoableEdits(getDocument(), userDef6NameField.getDocument());
				undoManager.discardUndoableEdits(getDocument(), userDef7NameField.getDocument());
				undoManager.discardUndoableEdits(getDocument(), userDef8NameField.getDocument());
			}

			if (userDefinedJudementFields != null) {
				for (RevManTextField textField: userDefinedJudementFields) {
					undoManager.discardUndoableEdits(getDocument(), textField.getDocument());
				}
			}

		}
		super.onClose();
	}

	protected String getHelpId() {
		return Help.CHARACTERISTICS_PROPERTIES_DIALOG_HELP_ID != null ? Help.CHARACTERISTICS_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
	}
	public String[] getHandbookHelpIds() {
		return Help.HB_CHARACTERISTICS_PROPERTIES_DIALOG_HELP_ID;
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		ResourceBundle bundle = ResourceBundle.getBundle("org/talrilix/revman5/resource/text");
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
		mainPane = new JTabbedPane();
		mainPanel.add(mainPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));

		// general tab
		JPanel generalPanel = new JPanel();
		generalPanel.setLayout(new GridLayoutManager(4, 2, new Insets(6, 6, 6, 6), -1, -1));
		mainPane.addTab(bundle.getString("TIT_GENERAL"), null, generalPanel, null);
		sortByComboBox = new JComboBox();
		generalPanel.add(sortByComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(270, 22), null));
		JLabel sortByLabel = new JLabel();
		$$$loadLabelText$$$(sortByLabel, bundle.getString("LBL_SORT_BY"));
		generalPanel.add(sortByLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDefPanel = new JPanel();
		userDefPanel.setLayout(new GridLayoutManager(8, 3, new Insets(0, 0, 0, 0), -1, -1));
		generalPanel.add(userDefPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		userDefPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bundle.getString("CHAR_USER_DEF_CHARS"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		userDef2EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef2EnabledCheckBox, bundle.getString("CHAR_USER_DEF_2"));
		userDefPanel.add(userDef2EnabledCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef1EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef1EnabledCheckBox, bundle.getString("CHAR_USER_DEF_1"));
		userDefPanel.add(userDef1EnabledCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef3EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef3EnabledCheckBox, bundle.getString("CHAR_USER_DEF_3"));
		userDefPanel.add(userDef3EnabledCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef1NameField = new RevManTextField();
		userDefPanel.add(userDef1NameField, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef2NameField = new RevManTextField();
		userDefPanel.add(userDef2NameField, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef3NameField = new RevManTextField();
		userDefPanel.add(userDef3NameField, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel heading1Label = new JLabel();
		$$$loadLabelText$$$(heading1Label, bundle.getString("LBL_HEADING"));
		userDefPanel.add(heading1Label, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel heading2Label = new JLabel();
		$$$loadLabelText$$$(heading2Label, bundle.getString("LBL_HEADING"));
		userDefPanel.add(heading2Label, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel heading3Label = new JLabel();
		$$$loadLabelText$$$(heading3Label, bundle.getString("LBL_HEADING"));
		userDefPanel.add(heading3Label, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef4EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef4EnabledCheckBox, bundle.getString("CHAR_USER_DEF_4"));
		userDefPanel.add(userDef4EnabledCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef5EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef5EnabledCheckBox, bundle.getString("CHAR_USER_DEF_5"));
		userDefPanel.add(userDef5EnabledCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef6EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef6EnabledCheckBox, bundle.getString("CHAR_USER_DEF_6"));
		userDefPanel.add(userDef6EnabledCheckBox, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef7EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef7EnabledCheckBox, bundle.getString("CHAR_USER_DEF_7"));
		userDefPanel.add(userDef7EnabledCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef8EnabledCheckBox = new JCheckBox();
		$$$loadButtonText$$$(userDef8EnabledCheckBox, bundle.getString("CHAR_USER_DEF_8"));
		userDefPanel.add(userDef8EnabledCheckBox, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label4 = new JLabel();
		$$$loadLabelText$$$(label4, bundle.getString("LBL_HEADING"));
		userDefPanel.add(label4, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label5 = new JLabel();
		$$$loadLabelText$$$(label5, bundle.getString("LBL_HEADING"));
		userDefPanel.add(label5, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label6 = new JLabel();
		$$$loadLabelText$$$(label6, bundle.getString("LBL_HEADING"));
		userDefPanel.add(label6, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label7 = new JLabel();
		$$$loadLabelText$$$(label7, bundle.getString("LBL_HEADING"));
		userDefPanel.add(label7, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label8 = new JLabel();
		$$$loadLabelText$$$(label8, bundle.getString("LBL_HEADING"));
		userDefPanel.add(label8, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef4NameField = new RevManTextField();
		userDefPanel.add(userDef4NameField, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef5NameField = new RevManTextField();
		userDefPanel.add(userDef5NameField, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef6NameField = new RevManTextField();
		userDefPanel.add(userDef6NameField, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef7NameField = new RevManTextField();
		userDefPanel.add(userDef7NameField, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		userDef8NameField = new RevManTextField();
		userDefPanel.add(userDef8NameField, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		generalPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		quadas2Panel = new JPanel();
		quadas2Panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
		generalPanel.add(quadas2Panel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		quadas2 = new JButton();
		$$$loadButtonText$$$(quadas2, bundle.getString("BTN_QUADAS2"));
		quadas2Panel.add(quadas2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		addDomain5Button = new JButton();
		$$$loadButtonText$$$(addDomain5Button, bundle.getString("BTN_ADD_DOMAIN5"));
		quadas2Panel.add(addDomain5Button, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		// quality items tab
		JSplitPane qualityItemsSplitPane = new JSplitPane();
		qualityItemsSplitPane.setDividerLocation(200);
		mainPane.addTab(bundle.getString("INT_QUALITY_ITEMS"), null, qualityItemsSplitPane, null);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
		qualityItemsSplitPane.setLeftComponent(listPanel);
		JPanel listButtonPanel = new JPanel();
		listButtonPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 6, 6, 6), -1, -1));
		listPanel.add(listButtonPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		addButton = new JButton();
		$$$loadButtonText$$$(addButton, bundle.getString("BTN_ADD"));
		listButtonPanel.add(addButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		deleteButton = new JButton();
		$$$loadButtonText$$$(deleteButton, bundle.getString("BTN_DELETE"));
		listButtonPanel.add(deleteButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		moveUpButton = new JButton();
		$$$loadButtonText$$$(moveUpButton, bundle.getString("BTN_MOVE_UP"));
		listButtonPanel.add(moveUpButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		moveDownButton = new JButton();
		$$$loadButtonText$$$(moveDownButton, bundle.getString("BTN_MOVE_DOWN"));
		listButtonPanel.add(moveDownButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JScrollPane listScrollPane = new JScrollPane();
		listPanel.add(listScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		qualityItemsList = new JList();
		listScrollPane.setViewportView(qualityItemsList);
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new GridLayoutManager(5, 2, new Insets(6, 6, 6, 6), -1, -1));
		qualityItemsSplitPane.setRightComponent(detailPanel);
		nameEditor = new RevManNonWrapHTMLEditor();
		detailPanel.add(nameEditor, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		descriptionEditor = new RevManWrappingHTMLEditor();
		detailPanel.add(descriptionEditor, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		descriptionLabel = new JLabel();
		$$$loadLabelText$$$(descriptionLabel, bundle.getString("LBL_FULL_QUESTION"));
		detailPanel.add(descriptionLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		activatedCheckBox = new JCheckBox();
		$$$loadButtonText$$$(activatedCheckBox, bundle.getString("OPT_ACTIVATED"));
		detailPanel.add(activatedCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		nameLabel = new JLabel();
		$$$loadLabelText$$$(nameLabel, bundle.getString("LBL_ITEM"));
		detailPanel.add(nameLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel levelLabel = new JLabel();
		$$$loadLabelText$$$(levelLabel, bundle.getString("LBL_LEVEL"));
		detailPanel.add(levelLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		levelComboBox = new JComboBox();
		detailPanel.add(levelComboBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		groupSplitPane = new JSplitPane();
		groupSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		groupSplitPane.setResizeWeight(0.75);
		detailPanel.add(groupSplitPane, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, new Dimension(200, 200), null));
		groupSplitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), bundle.getString("TIT_GROUPS"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 4, 4), -1, -1));
		groupSplitPane.setLeftComponent(groupPanel);
		groupTableSplitPane = new JScrollPane();
		groupPanel.add(groupTableSplitPane, new GridConstraints(0, 0, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		groupTable = new RevManTable();
		groupTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		groupTableSplitPane.setViewportView(groupTable);
		addGroupButton = new JButton();
		$$$loadButtonText$$$(addGroupButton, bundle.getString("BTN_ADD"));
		groupPanel.add(addGroupButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		deleteGroupButton = new JButton();
		$$$loadButtonText$$$(deleteGroupButton, bundle.getString("BTN_DELETE"));
		groupPanel.add(deleteGroupButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		groupPanel.add(new Spacer(), new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		JPanel individualPanel = new JPanel();
		individualPanel.setLayout(new GridLayoutManager(2, 2, new Insets(4, 0, 0, 0), -1, -1));
		groupSplitPane.setRightComponent(individualPanel);
		individualTableScrollPane = new JScrollPane();
		individualPanel.add(individualTableScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		individualTable = new RevManTable();
		individualTable.setPreferredScrollableViewportSize(new Dimension(450, 400));
		individualTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		individualTableScrollPane.setViewportView(individualTable);
		studyTableScrollPane = new JScrollPane();
		studyTableScrollPane.setVisible(false);
		individualPanel.add(studyTableScrollPane, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		studyTable = new RevManTable();
		studyTableScrollPane.setViewportView(studyTable);
		chkSelectAll = new RevManCheckBox();
		$$$loadButtonText$$$(chkSelectAll, bundle.getString("OPT_SELECT_ALL"));
		individualPanel.add(chkSelectAll, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		groupRequiredLabel = new JLabel();
		$$$loadLabelText$$$(groupRequiredLabel, bundle.getString("MSG_QUALITY_GROUP_REQUIRED"));
		detailPanel.add(groupRequiredLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		sortByLabel.setLabelFor(sortByComboBox);
		heading1Label.setLabelFor(userDef1NameField);
		heading2Label.setLabelFor(userDef2NameField);
		heading3Label.setLabelFor(userDef3NameField);
		label4.setLabelFor(userDef1NameField);
		label5.setLabelFor(userDef1NameField);
		label6.setLabelFor(userDef1NameField);
		label7.setLabelFor(userDef1NameField);
		label8.setLabelFor(userDef1NameField);
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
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
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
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
