package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.utility.Html;

public class OutcomesPanel implements DocumentListener {


	private class OutcomesListItem {
		Comparison comparison;
		Outcome outcome;
		Subgroup subgroup;

		private OutcomesListItem(Comparison comparison, Outcome outcome, Subgroup subgroup) {
			this.comparison = comparison;
			this.outcome = outcome;
			this.subgroup = subgroup;
		}

		Comparison getComparison() {
			return comparison;
		}

		void editComparison() {
			EditPropertiesAction editPropertiesAction = comparison.getEditPropertiesAction();
			editPropertiesAction.actionPerformed(new ActionEvent(this, (int) System.currentTimeMillis(), ""));
		}

		Outcome getOutcome() {
			return outcome;
		}

		void editOutcome() {
			EditDocumentSectionAction editDocumentSectionAction = outcome.getEditAction();
			editDocumentSectionAction.performAction();
		}


		Subgroup getSubgroup() {
			return subgroup;
		}

		void editSubgroup() {
			EditDocumentSectionAction editDocumentSectionAction = subgroup.getEditAction();
			editDocumentSectionAction.actionPerformed(new ActionEvent(this, (int) System.currentTimeMillis(), ""));
		}
	}

	private class ComparisonTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Comparison) {
				value = Html.htmlEnclose(Integer.toString(((Comparison) value).getId()) + " " + ((Comparison) value).getName().getText());
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	}

	private class OutcomeTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Outcome) {
				value = Html.htmlEnclose(Integer.toString(((Outcome) value).getId()) + " " + ((Outcome) value).getName().getText());
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	}

	private class SubgroupTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Subgroup) {
				value = Html.htmlEnclose(Integer.toString(((Subgroup) value).getId()) + " " + ((Subgroup) value).getName().getText());
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	}


	private class OutcomesTableModel extends RevManTable.RevManTableModel {
		private Vector<OutcomesListItem> outcomesList = new Vector<OutcomesListItem>();

		public OutcomesTableModel() {
		}

		public int getRowCount() {
			return outcomesList.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex < outcomesList.size()) {
				OutcomesListItem outcomesListItem = outcomesList.get(rowIndex);
				switch (columnIndex) {
					case 0:
						return outcomesListItem.getComparison();
					case 1:
						return outcomesListItem.getOutcome();
					case 2:
						if (outcomesListItem.getOutcome().hasSubgroups()) {
							return outcomesListItem.getSubgroup();
						} else {
							return (Subgroup)null;
						}
				}
			}
			return null;
		}

		public String getColumnName(int column) {
			switch (column) {
				case 0:
					return Application.getString("ANL_COMPARISON");
				case 1:
					return Application.getString("ANL_OUTCOME");
				case 2:
					return Application.getString("ANL_SUBGROUP");
			}
			return super.getColumnName(column);
		}

		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case 0:
					return Comparison.class;
				case 1:
					return Outcome.class;
				case 2:
					return Subgroup.class;
			}
			return String.class;
		}

		public void updateTable(String studyId, IntMetReview intMetReview) {
			outcomesList.clear();
			if (studyId != null && intMetReview != null) {
				OutcomesPanel.this.studyId = studyId.toLowerCase();
				IntMetAnalysesAndData intMetAnalysesAndData = intMetReview.getAnalysesAndData();
				if (intMetAnalysesAndData != null) {
					Vector<Comparison> comparisons = intMetAnalysesAndData.getComparisons();
					if (comparisons != null) {
						for (Comparison comparison : comparisons) {
							Vector<Outcome> outcomes = comparison.getOutcomes();
							if (outcomes != null) {
								for (Outcome outcome : outcomes) {
									Vector<Subgroup> subgroups = outcome.getSubgroups();
									if (subgroups != null) {
										for (Subgroup subgroup : subgroups) {
											Vector<StudyData> studyDatas = subgroup.getStudyData();
											if (studyDatas != null) {
												for (StudyData studyData : studyDatas) {
													if (OutcomesPanel.this.studyId.equals(studyData.getStudy().getId().toLowerCase())) {
														outcomesList.add(new OutcomesListItem(comparison, outcome, subgroup));
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		public void clicked(int row, int col) {
			OutcomesListItem outcomeListItem = outcomesList.get(row);
			switch (col) {
				case 0:
					outcomeListItem.editComparison();
					break;
				case 1:
					outcomeListItem.editOutcome();
					break;
				case 2:
					outcomeListItem.editSubgroup();
					break;
			}
		}

	}

	private JPanel mainPanel;
	private RevManTable outcomesTable;
	private OutcomesTableModel tableModel;
	private String studyId;
	private IntMetReview intMetReview;

	public OutcomesPanel() {
		$$$setupUI$$$();
	}

	public void updateStudyId(String studyId) {
		if (tableModel != null) {
			tableModel.updateTable(studyId, intMetReview);
			tableModel.fireTableDataChanged();
		}
	}


	public void init(String studyId, IntMetReview intMetReview) {
		this.studyId = studyId;
		this.intMetReview = intMetReview;
		tableModel = new OutcomesTableModel();
		outcomesTable.setModel(tableModel);
		outcomesTable.setRowHeight(24);
		outcomesTable.setRowSelectionAllowed(false);
		outcomesTable.setColumnSelectionAllowed(false);
		outcomesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final RevManTable.TableSorter outcomesTableSorter = outcomesTable.setSortable(0);
		outcomesTable.setTypeComparator(Comparison.class, new Comparison.ComparisonComparator());
		outcomesTable.setTypeComparator(Outcome.class, new Outcome.OutcomeComparator());
		outcomesTable.setTypeComparator(Subgroup.class, new Subgroup.SubgroupComparator());
		outcomesTable.getColumnModel().getColumn(0).setCellRenderer(new ComparisonTableCellRenderer());
		outcomesTable.getColumnModel().getColumn(1).setCellRenderer(new OutcomeTableCellRenderer());
		outcomesTable.getColumnModel().getColumn(2).setCellRenderer(new SubgroupTableCellRenderer());
		outcomesTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvent) {
				if (mouseEvent.getClickCount() == 2 && mouseEvent.getButton() == MouseEvent.BUTTON1) {
					int row = outcomesTable.rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
					int col = outcomesTable.columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
					row = outcomesTableSorter.modelIndex(row);
					tableModel.clicked(row, col);
				}
			}
		});
		outcomesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tableModel.updateTable(studyId, intMetReview);

		if (intMetReview != null) {
			intMetReview.addDocumentListener(this);
		}

	}

	public void tidyUp() {
		if (mainPanel.isVisible() && intMetReview != null) {
			intMetReview.removeDocumentListener(this);
		}
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public void setVisible(boolean visible) {
		mainPanel.setVisible(visible);
	}

	public void documentModified(DocumentEvent e) {
		if (e.getObject() instanceof DocumentSection) {
			DocumentSection documentSection = (DocumentSection) e.getObject();
			if (documentSection.isDescendantOf(intMetReview.getAnalysesAndData())) {
				tableModel.updateTable(studyId, intMetReview);
				tableModel.fireTableDataChanged();
			} else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
				documentSection = (DocumentSection) e.getParent();
				if (documentSection instanceof DocumentSection) {
					if (documentSection.isDescendantOf(intMetReview.getAnalysesAndData())) {
						tableModel.updateTable(studyId, intMetReview);
						tableModel.fireTableDataChanged();
					}
				}

			}

		}
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 2, 2, 2), -1, -1));
		mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Outcomes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JScrollPane scrollPane1 = new JScrollPane();
		mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		outcomesTable = new RevManTable();
		scrollPane1.setViewportView(outcomesTable);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}
}
