package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentFieldUpdater;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntIncludeOrExcludeStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntIncludeOrExcludeSubgroupAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericOutcomeAnalysisMethodAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericOutcomeEffectMeasureAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome.EffectMeasure;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.component.ColumnGroup;
import org.talrilix.revman5.gui.component.GroupableTableColumnModel;
import org.talrilix.revman5.gui.component.GroupableTableHeader;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.dialog.ContinuousDataCalculatorDialog;
import org.talrilix.revman5.gui.dialog.DichotomousDataCalculatorDialog;
import org.talrilix.revman5.gui.dialog.GenericInverseVarianceCalculatorDialog;
import org.talrilix.revman5.gui.dialog.PlotDialog;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.gui.toolbar.ToolBarToggleButton;
import org.talrilix.revman5.renderer.graphics.ForestPlot;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * UI form to edit a Numeric Outcome. The form consists of an Outcome table and a Forest Plot.
 */
public class NumericOutcomeForm extends ReviewEditorForm implements ChangeListener, RevManTable.TableSortListener, ListSelectionListener, ComponentListener
{

	/**
	 * Enumaration for the different analysis sort column types.  Default is NONE - sorted
	 * by Study name.
	 */
	public enum SortByColumn { NONE, QUALITY, YEAR }

	/**
	 * Class used in the outcome table model to select columns for column grouping in different situations.
	 */
	public static class OutcomeTableModelColumnGroup
	{
		private String name;

		private int[] columns;

		public OutcomeTableModelColumnGroup(String string)
		{
			name = string;
		}


		public String getName()
		{
			return name;
		}


		public void setColumns(int[] treatmentColumns)
		{
			columns = treatmentColumns;
		}


		public int[] getColumns()
		{
			return columns;
		}
	}

	public enum RowType
	{
		STUDY_DATA, SUBGROUP_HEADING, SUBGROUP_TOTAL, SUBGROUP_EVENTS, SUBGROUP_CHI2, SUBGROUP_Z, OUTCOME_TOTAL, OUTCOME_EVENTS, OUTCOME_CHI2, OUTCOME_Z, OUTCOME_Q, SEPARATOR
	}

	public static class RobQualityItem
	{

		String toolTip;

		ImageIcon imageIcon;

		public RobQualityItem(String toolTip, ImageIcon imageIcon)
		{
			this.toolTip = toolTip;
			this.imageIcon = imageIcon;
		}

	}

	public static class Row
	{

		private RowType type;

		private DocumentSection documentSection;

		private int footnote;

		public Row(RowType type, DocumentSection documentSection)
		{
			this.type = type;
			this.documentSection = documentSection;
			footnote = 0;
		}

		public RowType getType()
		{
			return type;
		}

		public DocumentSection getDocumentSection()
		{
			return documentSection;
		}

		public int getFootnote()
		{
			return footnote;
		}

		public void setFootnote(int footnote)
		{
			this.footnote = footnote;
		}
	}

	/**
	 * Custom model which represents the Outcome table (on the left of the form).
	 */
	public static class OutcomeTableModel extends RevManTable.RevManTableModel
	{

		/**
		 * The Outcome associated with this model
		 */
		private NumericOutcome outcome;

		private int effectSizeDecimals;

		/**
		 * The colum grouping definitions for this table, dependent on the outcome type
		 */
		private Vector<OutcomeTableModelColumnGroup> columnGroups;

		private OutcomeTableModelColumnGroup robGroup;

		/**
		 * Each row relates to an element of a comparison. A row can either be a study data, a subgroup heading or total, or
		 * the comparison total or heterogenity test row.
		 */
		private Vector<Row> rows;

		/**
		 * Kind of sort column that was last cliecked to sort the outcome.
		 */
		private SortByColumn sortByColumn;

		/**
		 * If sortByColumn is Quality then this holds a reference to the quality item that the analysis
		 * is being sorted by.
		 */
		private QualityItem sortByQualityItem;

		/**
		 * If sortByColumn is Quality and sortByQualityItem is Group then this field holds a reference to
		 * the actual Quality Item Data Entry Group that is the group within the Quality Item.
		 */
		private QualityItemDataEntryGroup dataEntryGroup;

		/**
		 * List of rob items in document.
		 */
		private Vector<QualityItem> qualityItems;

		/**
		 * List of display text for rob column names
		 */
		private Vector<String> robColumnNames = new Vector<String>();

		/**
		 * Is the RoB Table Column active
		 */
		private boolean includeRob = false;


		/**
		 * Creates a new Outcome table model. This is done by setting the outcome, and populating the field
		 * columnGroups and various other fields based on the type of the Outcome.
		 *
		 * @param outcome which is associated with this table model
		 */
		public OutcomeTableModel(NumericOutcome outcome, int effectSizeDecimals, boolean includeRob)
		{
			this.outcome = outcome;
			this.effectSizeDecimals = effectSizeDecimals;
			this.includeRob = includeRob;
			this.sortByColumn = (outcome.getSortBy() == Outcome.SortBy.QUALITY ? SortByColumn.QUALITY : (outcome.getSortBy() == Outcome.SortBy.YEAR ? SortByColumn.YEAR : SortByColumn.NONE));
			refresh();
		}


		private void refresh()
		{
			if (sortByColumn == SortByColumn.QUALITY)
			{
				sortByQualityItem = outcome.getSortByQualityItem();
				if (sortByQualityItem != null && sortByQualityItem.getLevel() == QualityItem.Level.GROUP)
				{
					// without a data entry group for this outcome, the Quality Item is not used for sorting
					dataEntryGroup = sortByQualityItem.getDataEntryGroup(outcome);
					if (dataEntryGroup == null)
					{
						sortByQualityItem = null;
					}
				}
			}

			rows = new Vector<Row>();
			if (outcome.hasSubgroups())
			{
				// add all subgroups and their study data
				Vector<Subgroup> subgroups = outcome.getSubgroupsSorted();
				for (Subgroup subgroup : subgroups)
				{
					rows.add(new Row(RowType.SUBGROUP_HEADING, subgroup));
					Vector<StudyData> studyData = subgroup.getStudyDataSorted();
					for (StudyData data : studyData)
					{
						rows.add(new Row(RowType.STUDY_DATA, data));
					}
					if (outcome.getTotals() != NumericOutcome.Totals.NO)
					{
						rows.add(new Row(RowType.SUBGROUP_TOTAL, subgroup));
						if (outcome.getType() == Outcome.Type.DICHOTOMOUS || outcome.getType() == Outcome.Type.IPD)
						{
							rows.add(new Row(RowType.SUBGROUP_EVENTS, subgroup));
						}
						rows.add(new Row(RowType.SUBGROUP_CHI2, subgroup));
						rows.add(new Row(RowType.SUBGROUP_Z, subgroup));
					}
					rows.add(new Row(RowType.SEPARATOR, subgroup));
				}
			}
			else
			{
				// add all study data
				Vector<StudyData> studyData = outcome.getStudyDataSorted();
				for (StudyData data : studyData)
				{
					rows.add(new Row(RowType.STUDY_DATA, data));
				}
			}

			if (outcome.getTotals() == NumericOutcome.Totals.YES)
			{
				if (!outcome.hasSubgroups())
				{
					rows.add(new Row(RowType.SEPARATOR, outcome));
				}
				rows.add(new Row(RowType.OUTCOME_TOTAL, outcome));
				if (outcome.getType() == Outcome.Type.DICHOTOMOUS || outcome.getType() == Outcome.Type.IPD)
				{
					rows.add(new Row(RowType.OUTCOME_EVENTS, outcome));
				}
				rows.add(new Row(RowType.OUTCOME_CHI2, outcome));
				rows.add(new Row(RowType.OUTCOME_Z, outcome));
			}
			else
			{
				// empty rows in place of the totals
				rows.add(new Row(RowType.SEPARATOR, outcome));
				rows.add(new Row(RowType.SEPARATOR, outcome));
			}
			if (outcome.hasSubgroups() && outcome.getSubgroupTest())
			{
				rows.add(new Row(RowType.OUTCOME_Q, outcome));
			}
			else
			{
				// empty row in place of the subgroup test
				rows.add(new Row(RowType.SEPARATOR, outcome));
			}

			columnGroups = new Vector<OutcomeTableModelColumnGroup>(3);
			OutcomeTableModelColumnGroup group1 = new OutcomeTableModelColumnGroup(outcome.getGroupLabel1().toHtmlString());
			OutcomeTableModelColumnGroup group2 = new OutcomeTableModelColumnGroup(outcome.getGroupLabel2().toHtmlString());
			OutcomeTableModelColumnGroup group3 = new OutcomeTableModelColumnGroup(Html.htmlEnclose(outcome.getEffectMeasureString()));
			int nextColumn = -1;
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					group1.setColumns(new int[] {2, 3});
					group2.setColumns(new int[] {4, 5});
					group3.setColumns(new int[] {7});
					nextColumn = 9;
					break;
				case CONTINUOUS:
					group1.setColumns(new int[] {2, 3, 4});
					group2.setColumns(new int[] {5, 6, 7});
					group3.setColumns(new int[] {9});
					nextColumn = 11;
					break;
				case IPD:
					group1.setColumns(new int[] {2, 3});
					group2.setColumns(new int[] {4, 5});
					group3.setColumns(new int[] {9});
					nextColumn = 11;
					break;
				case INVERSE_VARIANCE:
					group1.setColumns(new int[] {4});
					group2.setColumns(new int[] {5});
					group3.setColumns(new int[] {7});
					nextColumn = 9;
					break;
			}
			columnGroups.add(group1);
			columnGroups.add(group2);
			columnGroups.add(group3);
			if (includeRob && nextColumn != -1)
			{
				qualityItems = outcome.getReview().getQualityItems().getAllActivatedQualityItemsSorted();
				robColumnNames.clear();
				if (qualityItems.size() > 0)
				{
					robGroup = new OutcomeTableModelColumnGroup(Application.getString("FIG_FOREST_PLOT_ROB"));
					for (QualityItem qualityItem : qualityItems)
					{
						Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
						if (dataEntryGroups.size() > 1)
						{
							//we have more than one rob column for the quality item, create column heading
							boolean columnGroup = false;
							for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
							{
								if (qualityItem.containsDataEntryGroup(dataEntryGroup.getId()) && dataEntryGroup.containsOutcome(outcome))
								{
									robColumnNames.add(Html.htmlToPlain(qualityItem.getName().getText()) + ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()));
									columnGroup = true;
								}
							}
							if (!columnGroup)
							{
								//they have selected no groups for outcome so warn this way
								robColumnNames.add(Html.htmlToPlain(qualityItem.getName().getText()));
							}
						}
						else
						{
							//case of only one column or zero columns
							robColumnNames.add(Html.htmlToPlain(qualityItem.getName().getText()));
						}
					}
					int[] robColumns = new int[getRobColumnCount()];
					for (int i = 0; i < robColumns.length; i++)
					{
						robColumns[i] = nextColumn + i;
					}
					robGroup.setColumns(robColumns);
				}
				else
				{
					qualityItems = null;
					robGroup = null;
				}
			}
			else
			{
				qualityItems = null;
				robGroup = null;
				robColumnNames.clear();
			}
		}


		/**
		 * Returns the column grouping definitions for this table.
		 *
		 * @return a vector of column grouping definitions used for this table.
		 */
		public Vector<OutcomeTableModelColumnGroup> getColumnGroups()
		{
			return columnGroups;
		}


		/**
		 * Returns if this column is part of the supplied column group.
		 *
		 * @param columnGroup a column group definition
		 * @param columnIndex a column
		 * @return if this column is part of the supplied column group
		 */
		private boolean isColumnInGroup(OutcomeTableModelColumnGroup columnGroup, int columnIndex)
		{
			if (columnGroup != null)
			{
				int[] columns = columnGroup.getColumns();
				for (int col : columns)
				{
					if (col == columnIndex)
					{
						return true;
					}
				}
			}
			return false;
		}


		/**
		 * Returns the column grouping definition this column is part of, or null if there is no
		 * definition. The result of this method depends on the type of Outcome, based on the specific
		 * column grouping definitions for each type.
		 *
		 * @param columnIndex a column
		 * @return the column grouping definition this column is part of, or null
		 */
		public OutcomeTableModelColumnGroup getColumnGroupForColumn(int columnIndex)
		{
			for (OutcomeTableModelColumnGroup columnGroup : columnGroups)
			{
				if (isColumnInGroup(columnGroup, columnIndex))
				{
					return columnGroup;
				}
			}
			if (isColumnInGroup(robGroup, columnIndex))
			{
				return robGroup;
			}
			return null;
		}


		/**
		 * Returns  the kind of sort column that was last clicked on in the table.
		 *
		 * @return kind of column sorted on in table
		 */
		public SortByColumn getSortByColumn()
		{
			return sortByColumn;
		}


		/**
		 * Sets the kind of sort column that was last clicked on in the table.
		 *
		 * @param sortByColumn the kind of sort column that was last clicked on in the table.
		 */
		public void setSortByColumn(SortByColumn sortByColumn)
		{
			this.sortByColumn = sortByColumn;
		}


		/**
		 * Gets the next footnote number for this row.
		 *
		 * @param rowIndex the row number
		 * @return the next footnote number for the row before it
		 */
		public int getFootnote(int rowIndex)
		{
			Row theRow = rows.get(rowIndex);

			// find the largest footnote number already assigned before this row
			int maxFootnote = 0;
			for (int i = 0; i < rowIndex; i++)
			{
				Row row = rows.get(i);
				if (row.getFootnote() > maxFootnote)
				{
					maxFootnote = row.getFootnote();
				}
			}

			// create the new footnote number following the highest existing number
			int newFootnote = maxFootnote + 1;

			// change the footnote number if necessary
			if (newFootnote != theRow.getFootnote())
			{
				theRow.setFootnote(newFootnote);
				fireTableRowsUpdated(rowIndex, rowIndex);
			}

			// update footnotes of all following rows
			for (int i = rowIndex + 1; i < rows.size(); i++)
			{
				Row row = rows.get(i);
				if (row.getFootnote() > 0)
				{
					row.setFootnote(row.getFootnote() + 1);
					fireTableRowsUpdated(i, i);
				}
			}

			return newFootnote;
		}


		/**
		 * Returns the row for this rowIndex.
		 *
		 * @param rowIndex the row index
		 * @return a data object for this row index
		 */
		public Row getRow(int rowIndex)
		{
			return rows.get(rowIndex);
		}


		/**
		 * Returns the row index where the document section is located or -1 if no row found.
		 *
		 * @param documentSection a document section
		 * @return the row index where the document section is located or -1
		 */
		public int getRowIndex(DocumentSection documentSection, RowType rowType)
		{
			for (int i = 0; i < rows.size(); i++)
			{
				Row row = rows.get(i);
				if (row.getDocumentSection() == documentSection && row.getType() == rowType)
				{
					return i;
				}
			}
			return -1;
		}


		/**
		 * Returns the row index where the document section is located or -1 if no row found.
		 *
		 * @param sysId   id of section
		 * @param rowType type of row
		 * @return the row index where the document section is located or -1
		 */
		public int getRowIndex(String sysId, RowType rowType)
		{
			for (int i = 0; i < rows.size(); i++)
			{
				Row row = rows.get(i);
				if (row.getDocumentSection().getSysId() == sysId && row.getType() == rowType)
				{
					return i;
				}
			}
			return -1;
		}


		/**
		 * Returns the number of rows for this table model.
		 *
		 * @return the number of rows for this table model
		 */
		public int getRowCount()
		{
			return rows.size();
		}


		/**
		 * Returns the total number of columns in the table model. The number of columns is dependent on the
		 * outcome type.
		 *
		 * @param inclRobColumns whether to include rob columns in result
		 * @return the number of columns in the table model
		 */
		public int getColumnCount(boolean inclRobColumns)
		{
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					return 9 + (inclRobColumns ? getRobColumnCount() : 0);

				case CONTINUOUS:
					return 11 + (inclRobColumns ? getRobColumnCount() : 0);

				case IPD:
					return 11 + (inclRobColumns ? getRobColumnCount() : 0);

				case INVERSE_VARIANCE:
					return 9 + (inclRobColumns ? getRobColumnCount() : 0);

				default:
					return 0;
			}
		}


		/**
		 * Returns the total number of columns in the table model. The number of columns is dependent on the
		 * outcome type.
		 *
		 * @return the number of columns in the table model
		 */
		public int getColumnCount()
		{
			return getColumnCount(true);
		}


		/**
		 * Returns the number of columns in the rob section.
		 *
		 * @return number of rob columns
		 */
		public int getRobColumnCount()
		{
			return robColumnNames.size();
		}


		/**
		 * Returns if a certain column is visible. Columns may be invisible when certain types of data are
		 * not available.
		 *
		 * @param column Column index within model, not necessarily scrolled to view
		 * @return if a certain column is visible
		 */
		public boolean isColumnVisible(int column)
		{
			int columnCount = getColumnCount();
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					if (outcome.getTotals() == NumericOutcome.Totals.NO && column == 6)
					{
						// weight column is invisible when there are no totals
						return false;
					}
					if (sortByColumn == SortByColumn.NONE && column == columnCount - 1 - getRobColumnCount())
					{
						// quality or year column is invisible when analysis is not sorted by quality or year
						return false;
					}
					break;
				case CONTINUOUS:
					if (outcome.getTotals() == NumericOutcome.Totals.NO && column == 8)
					{
						// weight column is invisible when there are no totals
						return false;
					}
					if (sortByColumn == SortByColumn.NONE && column == columnCount - 1 - getRobColumnCount())
					{
						// quality or year column is invisible when analysis is not sorted by quality or year
						return false;
					}
					break;
				case IPD:
					if (outcome.getTotals() == NumericOutcome.Totals.NO && column == 8)
					{
						// weight column is invisible when there are no totals
						return false;
					}
					if (sortByColumn == SortByColumn.NONE && column == columnCount - 1 - getRobColumnCount())
					{
						// quality or year column is invisible when analysis is not sorted by quality or year
						return false;
					}
					break;
				case INVERSE_VARIANCE:
					IVOutcome ivOutcome = (IVOutcome) outcome;
					if (!ivOutcome.showParticipants() && (column == 4 || column == 5))
					{
						return false;
					}
					if (outcome.getTotals() == NumericOutcome.Totals.NO && column == 6)
					{
						// weight column is invisible when there are no totals
						return false;
					}
					if (sortByColumn == SortByColumn.NONE && column == columnCount - 1 - getRobColumnCount())
					{
						// quality or year column is invisible when analysis is not sorted by quality or year
						return false;
					}
					break;
			}
			return column < columnCount;
		}


		/**
		 * Returns the name of the column for the column index. The result depends on the type of outcome
		 * and may be null if the column is not used.
		 *
		 * @param column the column index
		 * @return the name of the column
		 */
		public String getColumnName(int column)
		{
			if (column == 0)
			{
				return "";
			}
			if (column == 1)
			{
				return Application.getString("ANL_STUDY_OR_SUBGROUP");
			}
			int robStartColumn = -1;
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					if (column == 2)
					{
						return Application.getString("ANL_EVENTS");
					}
					if (column == 3)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 4)
					{
						return Application.getString("ANL_EVENTS");
					}
					if (column == 5)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 6)
					{
						return Application.getString("ANL_WEIGHT");
					}
					if (column == 7)
					{
						return outcome.getMethodDetailsString(false);
					}
					if (column == 8)
					{
						if (sortByColumn == SortByColumn.QUALITY)
						{
							return (sortByQualityItem != null ? sortByQualityItem.getName().toHtmlString() : null);
						}
						if (sortByColumn == SortByColumn.YEAR)
						{
							return Application.getString("TIT_YEAR");
						}
					}
					else
					{
						robStartColumn = 9;
					}
					break;
				case CONTINUOUS:
					ContOutcome contOutcome = (ContOutcome) outcome;
					if (column == 2)
					{
						return Application.getString("ANL_MEAN") + contOutcome.getUnitsString();
					}
					if (column == 3)
					{
						return Application.getString("ANL_SD") + contOutcome.getUnitsString();
					}
					if (column == 4)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 5)
					{
						return Application.getString("ANL_MEAN") + contOutcome.getUnitsString();
					}
					if (column == 6)
					{
						return Application.getString("ANL_SD") + contOutcome.getUnitsString();
					}
					if (column == 7)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 8)
					{
						return Application.getString("ANL_WEIGHT");
					}
					if (column == 9)
					{
						return outcome.getMethodDetailsString(false);
					}
					if (column == 10)
					{
						if (sortByColumn == SortByColumn.QUALITY)
						{
							return (sortByQualityItem != null ? sortByQualityItem.getName().toHtmlString() : null);
						}
						if (sortByColumn == SortByColumn.YEAR)
						{
							return Application.getString("TIT_YEAR");
						}
					}
					else
					{
						robStartColumn = 11;
					}
					break;
				case IPD:
					if (column == 2)
					{
						return Application.getString("ANL_EVENTS");
					}
					if (column == 3)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 4)
					{
						return Application.getString("ANL_EVENTS");
					}
					if (column == 5)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 6)
					{
						return Application.getString("ANL_O-E");
					}
					if (column == 7)
					{
						return Application.getString("ANL_VARIANCE");
					}
					if (column == 8)
					{
						return Application.getString("ANL_WEIGHT");
					}
					if (column == 9)
					{
						return outcome.getMethodDetailsString(false);
					}
					if (column == 10)
					{
						if (sortByColumn == SortByColumn.QUALITY)
						{
							return (sortByQualityItem != null ? sortByQualityItem.getName().toHtmlString() : null);
						}
						if (sortByColumn == SortByColumn.YEAR)
						{
							return Application.getString("TIT_YEAR");
						}
					}
					else
					{
						robStartColumn = 11;
					}
					break;
				case INVERSE_VARIANCE:
					IVOutcome ivOutcome = (IVOutcome) outcome;
					if (column == 2)
					{
						return Html.htmlEnclose(ivOutcome.getEffectMeasureLogString());
					}
					if (column == 3)
					{
						return Application.getString("ANL_SE");
					}
					if (column == 4)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 5)
					{
						return Application.getString("ANL_TOTAL");
					}
					if (column == 6)
					{
						return Application.getString("ANL_WEIGHT");
					}
					if (column == 7)
					{
						return outcome.getMethodDetailsString(false);
					}
					if (column == 8)
					{
						if (sortByColumn == SortByColumn.QUALITY)
						{
							return (sortByQualityItem != null ? sortByQualityItem.getName().toHtmlString() : null);
						}
						if (sortByColumn == SortByColumn.YEAR)
						{
							return Application.getString("TIT_YEAR");
						}
					}
					else
					{
						robStartColumn = 9;
					}
					break;
			}
			if (includeRob && robStartColumn != -1 && qualityItems != null)
			{
				return robColumnNames.get(column - robStartColumn);
			}

			return null;
		}


		/**
		 * Returns the preferred column width for this column.
		 *
		 * @param column the column index
		 * @return the preferred column width for this column
		 */
		public int getPreferredColumnWidth(int column)
		{
			if (column == 0)
			{
				return 18;
			}
			if (column == 1)
			{
				return 120;
			}
			int robStartColumn = -1;
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					if (column == 2)
					{
						return 50;
					}
					if (column == 3)
					{
						return 50;
					}
					if (column == 4)
					{
						return 50;
					}
					if (column == 5)
					{
						return 50;
					}
					if (column == 6)
					{
						return 70;
					}
					if (column == 7)
					{
						return 130;
					}
					if (column == 8)
					{
						return 100;
					}
					else
					{
						robStartColumn = 9;
					}
					break;
				case CONTINUOUS:
					if (column == 2)
					{
						return 50;
					}
					if (column == 3)
					{
						return 50;
					}
					if (column == 4)
					{
						return 50;
					}
					if (column == 5)
					{
						return 50;
					}
					if (column == 6)
					{
						return 50;
					}
					if (column == 7)
					{
						return 50;
					}
					if (column == 8)
					{
						return 70;
					}
					if (column == 9)
					{
						return 130;
					}
					if (column == 10)
					{
						return 100;
					}
					else
					{
						robStartColumn = 11;
					}
					break;
				case IPD:
					if (column == 2)
					{
						return 50;
					}
					if (column == 3)
					{
						return 50;
					}
					if (column == 4)
					{
						return 50;
					}
					if (column == 5)
					{
						return 50;
					}
					if (column == 6)
					{
						return 50;
					}
					if (column == 7)
					{
						return 50;
					}
					if (column == 8)
					{
						return 70;
					}
					if (column == 9)
					{
						return 130;
					}
					if (column == 10)
					{
						return 100;
					}
					else
					{
						robStartColumn = 11;
					}
					break;
				case INVERSE_VARIANCE:
					if (column == 2)
					{
						return 50;
					}
					if (column == 3)
					{
						return 50;
					}
					if (column == 4)
					{
						return 50;
					}
					if (column == 5)
					{
						return 50;
					}
					if (column == 6)
					{
						return 70;
					}
					if (column == 7)
					{
						return 130;
					}
					if (column == 8)
					{
						return 100;
					}
					else
					{
						robStartColumn = 9;
					}
					break;
			}
			if (includeRob && robStartColumn != -1 && column >= robStartColumn)
			{
				if (getRobColumnCount() > 2)
				{
					return ForestPlot.circleSize + 10;
				}
				else if (getRobColumnCount() != 0)
				{
					// customise width of columns
					return ((ForestPlot.circleSize + 10) * 3) / getRobColumnCount();
				}
			}
			return 0;
		}


		/**
		 * Returns the horizontal offset of a column, expressed in pixels.
		 *
		 * @param column the column index
		 * @return horizontal offset
		 */
		public int getPreferredColumnStart(int column)
		{
			int start = 0;
			for (int i = 0; i < column; i++)
			{
				start += getPreferredColumnWidth(i);
			}
			return start;
		}


		/**
		 * Returns if the column is one which a user can enter raw data.
		 *
		 * @param column the column index
		 * @return if the column is one which a user can enter raw data
		 */
		public boolean isRawDataColumn(int column)
		{
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					return column >= 2 && column <= 5;
				case CONTINUOUS:
					return column >= 2 && column <= 7;
				case IPD:
					return column >= 2 && column <= 7;
				case INVERSE_VARIANCE:
					return column >= 2 && column <= 5;
				case OTHER:
					return false;
			}
			return false;
		}


		/**
		 * Returns if the column is one that contains the study weight, or an edit of the study weight entered by the user.
		 *
		 * @param column the column index
		 * @return if the column is one that contains the study weight, or an edit of the study weight entered by the user
		 */
		public boolean isWeightColumn(int column)
		{
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					return column == 6;
				case CONTINUOUS:
					return column == 8;
				case IPD:
					return column == 8;
				case INVERSE_VARIANCE:
					return column == 6;
				case OTHER:
					return false;
			}
			return false;
		}


		/**
		 * Returns if the column is one that contains the effect size, or an estimate entered by the user.
		 *
		 * @param column the column index
		 * @return if the column is one that contains the effect size, or an estimate entered by the user
		 */
		public boolean isEffectSizeColumn(int column)
		{
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					return column == 7;
				case CONTINUOUS:
					return column == 9;
				case IPD:
					return column == 9;
				case INVERSE_VARIANCE:
					return column == 7;
				case OTHER:
					return false;
			}
			return false;
		}


		/**
		 * Returns the value for the row index and column index
		 *
		 * @param rowIndex    the row index
		 * @param columnIndex the column index
		 * @return the value for the row index and column index
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Row row = rows.get(rowIndex);
			if (row.getType() == RowType.SUBGROUP_HEADING)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				if (columnIndex == 0)
				{
					return subgroup.isIncluded();
				}
				if (columnIndex == 1)
				{
					return Html.htmlEnclose(subgroup.toString());
				}
			}
			else if (row.getType() == RowType.STUDY_DATA)
			{
				final NumericStudyData studyData = (NumericStudyData) row.getDocumentSection();
				if (columnIndex == 0)
				{
					return studyData.isIncluded();
				}
				if (columnIndex == 1)
				{
					if (studyData.getFootnote().isEmpty())
					{
						return studyData.getStudy().getId();
					}
					else
					{
						return studyData.getStudy().getId() + " (" + getFootnote(rowIndex) + ")";
					}
				}
				int robStartColumn = -1;
				switch (this.outcome.getType())
				{
					case DICHOTOMOUS:
						if (columnIndex == 2)
						{
							return studyData.getEvents1();
						}
						if (columnIndex == 3)
						{
							return studyData.getTotal1();
						}
						if (columnIndex == 4)
						{
							return studyData.getEvents2();
						}
						if (columnIndex == 5)
						{
							return studyData.getTotal2();
						}
						if (columnIndex == 6)
						{
							return (studyData.getWeightString());
						}
						if (columnIndex == 7)
						{
							return studyData.getEffectSizeAndCIString(effectSizeDecimals);
						}
						if (columnIndex == 8)
						{
							if (sortByColumn == SortByColumn.QUALITY)
							{
								if (sortByQualityItem != null)
								{
									QualityItemDataEntry dataEntry = sortByQualityItem.getDataEntry(studyData.getStudy(), dataEntryGroup);
									if (dataEntry != null)
									{
										return dataEntry.getResult().toString();
									}
								}
								return "";
							}
							if (sortByColumn == SortByColumn.YEAR)
							{
								return studyData.getStudy().getYear().getText();
							}
						}
						else
						{
							robStartColumn = 9;
						}
						break;
					case CONTINUOUS:
						if (columnIndex == 2)
						{
							return studyData.getMean1();
						}
						if (columnIndex == 3)
						{
							return studyData.getSd1();
						}
						if (columnIndex == 4)
						{
							return studyData.getTotal1();
						}
						if (columnIndex == 5)
						{
							return studyData.getMean2();
						}
						if (columnIndex == 6)
						{
							return studyData.getSd2();
						}
						if (columnIndex == 7)
						{
							return studyData.getTotal2();
						}
						if (columnIndex == 8)
						{
							return (studyData.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (studyData.getEffectSizeAndCIString(effectSizeDecimals));
						}
						if (columnIndex == 10)
						{
							if (sortByColumn == SortByColumn.QUALITY)
							{
								if (sortByQualityItem != null)
								{
									QualityItemDataEntry dataEntry = sortByQualityItem.getDataEntry(studyData.getStudy(), dataEntryGroup);
									if (dataEntry != null)
									{
										return dataEntry.getResult().toString();
									}
								}
								return "";
							}
							if (sortByColumn == SortByColumn.YEAR)
							{
								return studyData.getStudy().getYear().getText();
							}
						}
						else
						{
							robStartColumn = 11;
						}
						break;
					case IPD:
						if (columnIndex == 2)
						{
							return studyData.getEvents1();
						}
						if (columnIndex == 3)
						{
							return studyData.getTotal1();
						}
						if (columnIndex == 4)
						{
							return studyData.getEvents2();
						}
						if (columnIndex == 5)
						{
							return studyData.getTotal2();
						}
						if (columnIndex == 6)
						{
							return studyData.getO_e();
						}
						if (columnIndex == 7)
						{
							return studyData.getV();
						}
						if (columnIndex == 8)
						{
							return (studyData.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (studyData.getEffectSizeAndCIString(effectSizeDecimals));
						}
						if (columnIndex == 10)
						{
							if (sortByColumn == SortByColumn.QUALITY)
							{
								if (sortByQualityItem != null)
								{
									QualityItemDataEntry dataEntry = sortByQualityItem.getDataEntry(studyData.getStudy(), dataEntryGroup);
									if (dataEntry != null)
									{
										return dataEntry.getResult().toString();
									}
								}
								return "";
							}
							if (sortByColumn == SortByColumn.YEAR)
							{
								return studyData.getStudy().getYear().getText();
							}
						}
						else
						{
							robStartColumn = 11;
						}
						break;
					case INVERSE_VARIANCE:
						if (columnIndex == 2)
						{
							return (this.outcome.isLogScale() ? studyData.getLnEffectSize() : studyData.getEffectSize());
						}
						if (columnIndex == 3)
						{
							return studyData.getSe();
						}
						if (columnIndex == 4)
						{
							return (((IVOutcome) this.outcome).showParticipants() ? studyData.getTotal1() : "");
						}
						if (columnIndex == 5)
						{
							return (((IVOutcome) this.outcome).showParticipants() ? studyData.getTotal2() : "");
						}
						if (columnIndex == 6)
						{
							return studyData.getWeightString();
						}
						if (columnIndex == 7)
						{
							return studyData.getEffectSizeAndCIString(effectSizeDecimals);
						}
						if (columnIndex == 8)
						{
							if (sortByColumn == SortByColumn.QUALITY)
							{
								if (sortByQualityItem != null)
								{
									QualityItemDataEntry dataEntry = sortByQualityItem.getDataEntry(studyData.getStudy(), dataEntryGroup);
									if (dataEntry != null)
									{
										return dataEntry.getResult().toString();
									}
								}
								return "";
							}
							if (sortByColumn == SortByColumn.YEAR)
							{
								return studyData.getStudy().getYear().getText();
							}
						}
						else
						{
							robStartColumn = 9;
						}
						break;
				}
				if (includeRob && robStartColumn != -1 && columnIndex >= robStartColumn && qualityItems != null)
				{
					int counter = robStartColumn;
					for (QualityItem qualityItem : qualityItems)
					{
						Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
						switch (dataEntryGroups.size())
						{
							case 0:
								if (counter == columnIndex)
								{
									QualityItemDataEntry qualityItemDataEntry = qualityItem.getStudyDataEntry(studyData.getStudy());
									return new RobQualityItem(robColumnNames.get(counter - robStartColumn), ForestPlot.getResultIcon(qualityItemDataEntry));
								}
								else
								{
									counter++;
								}
								break;
							case 1:
								if (counter == columnIndex)
								{
									QualityItemDataEntry qualityItemDataEntry = qualityItem.getDataEntry(studyData.getStudy(), dataEntryGroups.get(0));
									return new RobQualityItem(robColumnNames.get(counter - robStartColumn), ForestPlot.getResultIcon(qualityItemDataEntry));

								}
								else
								{
									counter++;
								}
								break;
							default:
								boolean columnAdded = false;
								for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
								{
									if (qualityItem.containsDataEntryGroup(dataEntryGroup.getId()) && dataEntryGroup.containsOutcome(this.outcome))
									{
										//then you can display info
										if (counter == columnIndex)
										{
											QualityItemDataEntry qualityItemDataEntry = qualityItem.getDataEntry(studyData.getStudy(), dataEntryGroup);
											return new RobQualityItem(robColumnNames.get(counter - robStartColumn), ForestPlot.getResultIcon(qualityItemDataEntry));

										}
										else
										{
											counter++;
											columnAdded = true;
										}
									}
								}
								if (!columnAdded)
								{
									if (counter == columnIndex)
									{
										return new RobQualityItem(Application.getString("MSG_ROB_GROUP_OUTCOME"), Images.WARNING_ICON);

									}
									else
									{
										counter++;
									}
								}
								break;
						}
					}
				}
			}
			else if (row.getType() == RowType.SUBGROUP_TOTAL)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return subgroup.getSubtotalString();
				}
				switch (this.outcome.getType())
				{
					case DICHOTOMOUS:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return subgroup.getTotal1();
						}
						if (columnIndex == 4)
						{
							return null;
						}
						if (columnIndex == 5)
						{
							return subgroup.getTotal2();
						}
						if (columnIndex == 6)
						{
							return (subgroup.getWeightString());
						}
						if (columnIndex == 7)
						{
							return (subgroup.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case CONTINUOUS:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return subgroup.getTotal1();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return subgroup.getTotal2();
						}
						if (columnIndex == 8)
						{
							return (subgroup.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (subgroup.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case IPD:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return subgroup.getTotal1();
						}
						if (columnIndex == 4)
						{
							return null;
						}
						if (columnIndex == 5)
						{
							return subgroup.getTotal2();
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						if (columnIndex == 8)
						{
							return (subgroup.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (subgroup.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case INVERSE_VARIANCE:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return (((IVOutcome) this.outcome).showParticipants() ? subgroup.getTotal1() : "");
						}
						if (columnIndex == 5)
						{
							return (((IVOutcome) this.outcome).showParticipants() ? subgroup.getTotal2() : "");
						}
						if (columnIndex == 6)
						{
							return subgroup.getWeightString();
						}
						if (columnIndex == 7)
						{
							return subgroup.getEffectSizeAndCIString(effectSizeDecimals);
						}
						break;
				}
			}
			else if (row.getType() == RowType.SUBGROUP_EVENTS)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return subgroup.getEventsString();
				}
				switch (this.outcome.getType())
				{
					case DICHOTOMOUS:
						if (columnIndex == 2)
						{
							return subgroup.getEvents1();
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return subgroup.getEvents2();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						break;
					case CONTINUOUS:
						// there never are events
						return null;
					case IPD:
						if (columnIndex == 2)
						{
							return subgroup.getEvents1();
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return subgroup.getEvents2();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						if (columnIndex == 8)
						{
							return null;
						}
						if (columnIndex == 9)
						{
							return null;
						}
						break;
					case INVERSE_VARIANCE:
						// there never are events
						return null;
				}
			}
			else if (row.getType() == RowType.SUBGROUP_CHI2)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return subgroup.getHeterogeneityTestString();
				}
			}
			else if (row.getType() == RowType.SUBGROUP_Z)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return subgroup.getOverallEffectTestString();
				}
			}
			else if (row.getType() == RowType.OUTCOME_TOTAL)
			{
				final NumericOutcome outcome = (NumericOutcome) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return outcome.getTotalString();
				}
				switch (outcome.getType())
				{
					case DICHOTOMOUS:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return outcome.getTotal1();
						}
						if (columnIndex == 4)
						{
							return null;
						}
						if (columnIndex == 5)
						{
							return outcome.getTotal2();
						}
						if (columnIndex == 6)
						{
							return (outcome.getWeightString());
						}
						if (columnIndex == 7)
						{
							return (outcome.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case CONTINUOUS:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return outcome.getTotal1();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return outcome.getTotal2();
						}
						if (columnIndex == 8)
						{
							return (outcome.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (outcome.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case IPD:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return outcome.getTotal1();
						}
						if (columnIndex == 4)
						{
							return null;
						}
						if (columnIndex == 5)
						{
							return outcome.getTotal2();
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						if (columnIndex == 8)
						{
							return (outcome.getWeightString());
						}
						if (columnIndex == 9)
						{
							return (outcome.getEffectSizeAndCIString(effectSizeDecimals));
						}
						break;
					case INVERSE_VARIANCE:
						if (columnIndex == 2)
						{
							return null;
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return (((IVOutcome) outcome).showParticipants() ? outcome.getTotal1() : "");
						}
						if (columnIndex == 5)
						{
							return (((IVOutcome) outcome).showParticipants() ? outcome.getTotal2() : "");
						}
						if (columnIndex == 6)
						{
							return outcome.getWeightString();
						}
						if (columnIndex == 7)
						{
							return outcome.getEffectSizeAndCIString(effectSizeDecimals);
						}
						break;
				}
			}
			else if (row.getType() == RowType.OUTCOME_EVENTS)
			{
				final NumericOutcome outcome = (NumericOutcome) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return outcome.getEventsString();
				}
				switch (outcome.getType())
				{
					case DICHOTOMOUS:
						if (columnIndex == 2)
						{
							return outcome.getEvents1();
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return outcome.getEvents2();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						break;
					case CONTINUOUS:
						// there never are events
						return null;
					case IPD:
						if (columnIndex == 2)
						{
							return outcome.getEvents1();
						}
						if (columnIndex == 3)
						{
							return null;
						}
						if (columnIndex == 4)
						{
							return outcome.getEvents2();
						}
						if (columnIndex == 5)
						{
							return null;
						}
						if (columnIndex == 6)
						{
							return null;
						}
						if (columnIndex == 7)
						{
							return null;
						}
						if (columnIndex == 8)
						{
							return null;
						}
						if (columnIndex == 9)
						{
							return null;
						}
						break;
					case INVERSE_VARIANCE:
						// there never are events
						return null;
				}
			}
			else if (row.getType() == RowType.OUTCOME_CHI2)
			{
				final NumericOutcome outcome = (NumericOutcome) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return outcome.getHeterogeneityTestString();
				}
			}
			else if (row.getType() == RowType.OUTCOME_Z)
			{
				final NumericOutcome outcome = (NumericOutcome) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return outcome.getOverallEffectTestString();
				}
			}
			else if (row.getType() == RowType.OUTCOME_Q)
			{
				final NumericOutcome outcome = (NumericOutcome) row.getDocumentSection();
				if (columnIndex == 1)
				{
					return outcome.getSubgroupTestString();
				}
			}
			return null;
		}


		/**
		 * Returns the class for this column. Mainly used to customise cell rendering, cell editing
		 * and column sorting.
		 *
		 * @param columnIndex the column index
		 * @return the class for this column
		 */
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
			{
				return Boolean.class;
			}
			switch (outcome.getType())
			{
				case DICHOTOMOUS:
					if (columnIndex >= 2 && columnIndex <= 5)
					{
						return Integer.class;
					}
					if (columnIndex >= 9)
					{
						return RobQualityItem.class;
					}
					break;
				case CONTINUOUS:
					if (columnIndex == 2 || columnIndex == 3 || columnIndex == 5 || columnIndex == 6)
					{
						return Double.class;
					}
					if (columnIndex == 4 || columnIndex == 7)
					{
						return Integer.class;
					}
					if (columnIndex >= 11)
					{
						return RobQualityItem.class;
					}
					break;
				case IPD:
					if (columnIndex >= 2 && columnIndex <= 5)
					{
						return Integer.class;
					}
					if (columnIndex == 6 || columnIndex == 7)
					{
						return Double.class;
					}
					if (columnIndex >= 11)
					{
						return RobQualityItem.class;
					}
					break;
				case INVERSE_VARIANCE:
					if (columnIndex == 2 || columnIndex == 3)
					{
						return Double.class;
					}
					if (columnIndex == 4 || columnIndex == 5)
					{
						return Integer.class;
					}
					if (columnIndex >= 9)
					{
						return RobQualityItem.class;
					}
					break;
			}
			return String.class;
		}


		/**
		 * Returns if a cell is editable.
		 *
		 * @param rowIndex    the row index
		 * @param columnIndex the column index
		 * @return if a cell is editable
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if (rowIndex < 0 || rowIndex >= rows.size())
			{
				return false;
			}
			else
			{
				Row row = rows.get(rowIndex);
				if (columnIndex == 0)
				{
					return (row.getType() == RowType.STUDY_DATA) || (row.getType() == RowType.SUBGROUP_HEADING);
				}
				else if (row.getType() == RowType.STUDY_DATA)
				{
					switch (outcome.getType())
					{
						case DICHOTOMOUS:
							return columnIndex >= 2 && columnIndex <= 5;
						case CONTINUOUS:
							return columnIndex >= 2 && columnIndex <= 7;
						case IPD:
							return columnIndex >= 2 && columnIndex <= 7;
						case INVERSE_VARIANCE:
							IVOutcome ivOutcome = (IVOutcome) outcome;
							return columnIndex >= 2 && columnIndex <= (ivOutcome.showParticipants() ? 5 : 3);
						default:
							return false;
					}
				}
				else
				{
					return false;
				}
			}
		}


		/**
		 * Used to intercept edits of editable cells in the table.
		 * It will perform an appropriate action depending on the outcome type, the row type and the column type.
		 *
		 * @param aValue      the new vaue
		 * @param rowIndex    the row index
		 * @param columnIndex the column index
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			Row row = rows.get(rowIndex);
			if (row.getType() == RowType.STUDY_DATA)
			{
				final NumericStudyData studyData = (NumericStudyData) row.getDocumentSection();
				if (columnIndex == 0)
				{
					try
					{
						actionManager.performAction(new CntIncludeOrExcludeStudyDataAction(studyData, (Boolean) aValue));
					}
					catch (ActionException e)
					{
						windowManager.showError(e.getMessage());
					}
				}
				switch (outcome.getType())
				{
					case DICHOTOMOUS:
						// event columns, total columns
						if (columnIndex == 2)
						{
							studyData.setEvents1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 3)
						{
							studyData.setTotal1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 4)
						{
							studyData.setEvents2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 5)
						{
							studyData.setTotal2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						break;
					case CONTINUOUS:
						// mean, sd, total columns
						if (columnIndex == 2)
						{
							studyData.setMean1(((Double) aValue).doubleValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 3)
						{
							studyData.setSd1(Math.abs(((Double) aValue).doubleValue()), this, isUndoingOrRedoing());
						}
						if (columnIndex == 4)
						{
							studyData.setTotal1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 5)
						{
							studyData.setMean2(((Double) aValue).doubleValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 6)
						{
							studyData.setSd2(Math.abs(((Double) aValue).doubleValue()), this, isUndoingOrRedoing());
						}
						if (columnIndex == 7)
						{
							studyData.setTotal2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						break;

					case IPD:
						// event columns, total columns , o-e and variance columns
						if (columnIndex == 2)
						{
							studyData.setEvents1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 3)
						{
							studyData.setTotal1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 4)
						{
							studyData.setEvents2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 5)
						{
							studyData.setTotal2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 6)
						{
							studyData.setO_e(((Double) aValue).doubleValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 7)
						{
							studyData.setV(Math.abs(((Double) aValue).doubleValue()), this, isUndoingOrRedoing());
						}
						break;

					case INVERSE_VARIANCE:
						// effect size, se columns, total columns
						if (columnIndex == 2)
						{
							if (outcome.isLogScale())
							{
								studyData.setLnEffectSize(((Double) aValue).doubleValue(), this, isUndoingOrRedoing());
							}
							else
							{
								studyData.setEffectSize(((Double) aValue).doubleValue(), this, isUndoingOrRedoing());
							}
						}
						if (columnIndex == 3)
						{
							studyData.setSe(Math.abs(((Double) aValue).doubleValue()), this, isUndoingOrRedoing());
						}
						if (columnIndex == 4)
						{
							studyData.setTotal1(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						if (columnIndex == 5)
						{
							studyData.setTotal2(((Integer) aValue).intValue(), this, isUndoingOrRedoing());
						}
						break;
				}
				fireTableDataChanged();
			}
			else if (row.getType() == RowType.SUBGROUP_HEADING)
			{
				final NumericSubgroup subgroup = (NumericSubgroup) row.getDocumentSection();
				try
				{
					actionManager.performAction(new CntIncludeOrExcludeSubgroupAction(subgroup, (Boolean) aValue));
				}
				catch (ActionException e)
				{
					windowManager.showError(e.getMessage());
				}
			}
		}


		public QualityItem getSortByQualityItem()
		{
			return sortByQualityItem;
		}

		public void fireTableDataChanged(boolean refresh)
		{
			if (refresh)
			{
				refresh();
			}
			super.fireTableDataChanged();
		}
	}

	/**
	 * Custom cell renderer. It renders a single cell of the table.
	 * It will determine text, foreground, background and alignment.
	 */
	private class OutcomeTableCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Returns the table cell renderer component.
		 *
		 * @param table      the table
		 * @param value      the cell value
		 * @param isSelected if the cell is selected
		 * @param hasFocus   if the cell has the focus
		 * @param rowIndex   the row index
		 * @param columnIndex  the column index
		 * @return the table cell renderer component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
		{
			OutcomeTableModel tableModel = (OutcomeTableModel) table.getModel();
			Row row = tableModel.getRow(rowIndex);

			// foreground
			if (row.getType() == RowType.SUBGROUP_HEADING || row.getType() == RowType.SUBGROUP_TOTAL || row.getType() == RowType.OUTCOME_TOTAL)
			{
				setForeground(totalColor);
			}
			else
			{
				setForeground(table.getForeground());
			}

			// background
			if (!tableModel.isCellEditable(rowIndex, columnIndex))
			{
				setBackground(RevManTable.DISABLED_CELL_COLOR);
			}
			else
			{
				setBackground(table.getBackground());
			}

			// tool tips
			if ((columnIndex == 1) && (row.getType() != RowType.SEPARATOR))
			{
				setToolTipText((String) value);
			}
			else
			{
				setToolTipText(null);
			}

			// alignment
			if (columnIndex == 1)
			{
				setHorizontalAlignment(JLabel.LEFT);
			}
			else
			{
				setHorizontalAlignment(JLabel.RIGHT);
			}

			// super.getTableCellRendererComponent is called after the settings above
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);

			// super.getTableCellRendererComponent will set the text as well, but uses the default format for Doubles
			// which is not correct, so the text is reset here
			if (value instanceof Double)
			{
				setText(Formatting.doubleFormat((Double) value));
			}
			return this;
		}
	}


	private class ImageCellRenderer extends RevManTable.RevManDefaultTableCellRenderer
	{

		/**
		 * Returns the table cell renderer component.
		 *
		 * @param table      the table
		 * @param value      the cell value
		 * @param isSelected if the cell is selected
		 * @param hasFocus   if the cell has the focus
		 * @param rowIndex   the row index
		 * @param columnIndex  the column index
		 * @return the table cell renderer component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
			setText(null);
			RobQualityItem robQualityItem = (RobQualityItem) value;
			if (robQualityItem != null)
			{
				setIcon(robQualityItem.imageIcon);
				setToolTipText(robQualityItem.toolTip);
			}
			else
			{
				setIcon(null);
				setToolTipText(null);
			}
			if (!isSelected && !hasFocus)
			{
				setBackground(RevManTable.DISABLED_CELL_COLOR);
			}
			setHorizontalAlignment(JLabel.CENTER);
			setVerticalAlignment(JLabel.CENTER);
			return this;
		}
	}

	private class ToolTipCellHeaderRenderer extends DefaultTableCellHeaderRenderer
	{

		private StringBuffer sb = new StringBuffer();

		private String getShortPresentation(String name)
		{
			sb.setLength(0);
			String[] words = name.split("[\\p{Punct}\\p{Blank}\\p{Space}]");
			for (String word : words)
			{
				if (word.length() > 0 && !word.equals("of") && !word.equals("and"))
				{
					sb.append(word.charAt(0));
					if (sb.length() == 3)
					{
						return sb.toString();
					}
				}
			}
			return sb.toString();
		}


		/**
		 * Returns the table cell renderer component.
		 *
		 * @param table      the table
		 * @param value      the cell value
		 * @param isSelected if the cell is selected
		 * @param hasFocus   if the cell has the focus
		 * @param rowIndex   the row index
		 * @param columnIndex  the column index
		 * @return the table cell renderer component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
		{
			String shortHeader = getShortPresentation((String) value);
			super.getTableCellRendererComponent(table, shortHeader, isSelected, hasFocus, rowIndex, columnIndex);
			setToolTipText((String) value);
			return this;
		}
	}

	/**
	 * Custom table model for the Forest Plot Graph showing effect size and line at the far right hand side of
	 * the Forest Plot table.
	 */
	private class OutcomeGraphTableModel extends AbstractTableModel
	{
		NumericOutcome outcome;

		public OutcomeGraphTableModel(NumericOutcome outcome)
		{
			this.outcome = outcome;
		}


		public int getRowCount()
		{
			return 1;
		}


		public int getColumnCount()
		{
			return 1;
		}


		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return outcome;
		}


		public String getColumnName(int column)
		{
			return outcome.getMethodDetailsString(false);
		}
	}

	/**
	 * Custom renderer for the ForestPlot graph. It renders a Forest Plot for a given numeric outcome.
	 */
	private class OutcomeGraphTableCellRenderer extends ForestPlot implements TableCellRenderer
	{
		public OutcomeGraphTableCellRenderer(NumericOutcome outcome)
		{
			super(outcome, NumericOutcomeForm.this.table.getRowHeight(), false, false, false, false, false, false, false);
		}


		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// graph component must be resized if the total table height changes (based on changes
			// in heterogeneity title or formatting options)
			int preferredRowHeight = getPreferredSize().height;
			if (preferredRowHeight != table.getRowHeight())
			{
				table.setRowHeight(preferredRowHeight);
			}
			return this;
		}
	}


	private class AddAction extends AbstractAction implements ListSelectionListener
	{
		private Subgroup subgroup;


		public AddAction()
		{
			super(Application.getString("ACT_ADD") + " " + Application.getString("ANL_STUDY_DATA"), Images.ADD_ICON);
			table.getSelectionModel().addListSelectionListener(this);
			setEnabled(!outcome.hasSubgroups());
		}


		public void actionPerformed(ActionEvent e)
		{
			Action action;
			if (subgroup != null)
			{
				action = new AddStudyDataAction(subgroup);
			}
			else
			{
				action = new AddStudyDataAction(outcome);
			}
			action.actionPerformed(null);
		}


		public void valueChanged(ListSelectionEvent e)
		{
			subgroup = null;
			if (table.getSelectedRowCount() == 1)
			{
				Row row = outcomeTableModel.getRow(table.getSelectedRow());
				DocumentSection documentSection = row.getDocumentSection();
				if (documentSection instanceof Subgroup)
				{
					subgroup = (Subgroup) documentSection;
				}
				else if (documentSection instanceof StudyData && outcome.hasSubgroups())
				{
					subgroup = (Subgroup) documentSection.getParent();
				}
			}
			setEnabled(subgroup != null || !outcome.hasSubgroups());
		}
	}


	private class PlotAction extends AbstractAction
	{
		private Figure.Type type;


		public PlotAction(Figure.Type type)
		{
			super(type.toString(), type.getIcon());
			this.type = type;
		}


		public void actionPerformed(ActionEvent e)
		{
			Application.getWindowManager().openDialog(new PlotDialog(type, outcome, robButton.isSelected() && outcomeTableModel.getRobColumnCount() > 0));
		}
	}


	/**
	 * Show a Data Calculator, either for Dichotomous , Continous or Inverse Data, depending on the Outcome type.
	 */
	private class CalculatorAction extends AbstractAction
	{
		public CalculatorAction()
		{
			super(Formatting.formatMessage(Application.getString("ACT_CALCULATOR"),
					(studyData != null && studyData.getStudy() != null ? studyData.getStudy().getId() + " " : "") +
							(outcome != null ? "[" + outcome.getName().getText() + "]" : "")), Images.CALCULATOR_ICON);
		}


		public void actionPerformed(ActionEvent e)
		{
			// the selected numeric study data or null
			NumericStudyData numericStudyData = null;
			int selectedRow = table.getSelectedRow();
			if (selectedRow != -1)
			{
				Row row = outcomeTableModel.getRow(selectedRow);
				if (row.getType() == RowType.STUDY_DATA)
				{
					numericStudyData = (NumericStudyData) row.getDocumentSection();
				}
			}
			if (outcome.getType() == Outcome.Type.DICHOTOMOUS)
			{
				Application.getWindowManager().openDialog(new DichotomousDataCalculatorDialog(numericStudyData, outcome));
			}
			else if (outcome.getType() == Outcome.Type.CONTINUOUS)
			{
				Application.getWindowManager().openDialog(new ContinuousDataCalculatorDialog(numericStudyData, outcome));
			}
			else if (outcome.getType() == Outcome.Type.INVERSE_VARIANCE)
			{
				if (outcome.getEffectMeasure() == EffectMeasure.OR ||
						outcome.getEffectMeasure() == EffectMeasure.RR ||
						outcome.getEffectMeasure() == EffectMeasure.RD)
				{
					Application.getWindowManager().openDialog(new DichotomousDataCalculatorDialog(numericStudyData, outcome));

				}
				else if (outcome.getEffectMeasure() == EffectMeasure.SMD || outcome.getEffectMeasure() == EffectMeasure.MD)
				{
					Application.getWindowManager().openDialog(new ContinuousDataCalculatorDialog(numericStudyData, outcome));
				}
				else
				{
					Application.getWindowManager().openDialog(new GenericInverseVarianceCalculatorDialog(numericStudyData, outcome));
				}
			}
		}
	}


	private class ToggleRobAction extends AbstractAction
	{
		boolean selected = true;


		public ToggleRobAction(boolean selected)
		{
			super(Application.getString("ACT_TOGGLE_ROB_SETTING_IN_FOREST_PLOTS"), Images.ROB_ICON);
			this.selected = selected;
			robButton.setSelected(selected);
		}


		public void actionPerformed(ActionEvent e)
		{
			selected = !selected;
			// update the UI
			robButton.setSelected(selected);
			recreateTable();
		}
	}


	private class ScaleRange
	{
		double minScale;
		double maxScale;
		int scaleValue;
		double scale;
	}

	private static Color totalColor = Colors.BLUE;

	/**
	 * The scale minimum value.
	 */
	private static double minScale;

	/**
	 * The scale maximum value.
	 */
	private static double maxScale;

	/**
	 * The scale slider maximum value.
	 */
	private static double maxValue;

	/**
	 * The outcome associated with this editor form
	 */
	NumericOutcome outcome;

	/**
	 * The selected subgroup, if selected from the document tree
	 */
	private NumericSubgroup subgroup;

	/**
	 * The selected study data, if available.
	 */
	private NumericStudyData studyData;

	/**
	 * Splitpane divding the main vertical editing area left and right.
	 */
	private JSplitPane splitPane;

	/**
	 * Scroll pane for the Outcome Table, on left.
	 */
	private JScrollPane leftScrollPane;

	/**
	 * Scroll pane for the Forest Plot graph box, on right.
	 */
	private JScrollPane rightScrollPane;

	/**
	 * The Outcome table.
	 */
	private RevManTable table;

	/**
	 * the outcome table model.
	 */
	private OutcomeTableModel outcomeTableModel;

	/**
	 * The table encapsulating a Forest plot for the Outcome.
	 */
	private RevManTable graph;

	/**
	 * Table Model controlling the ForestPlot display.
	 */
	private OutcomeGraphTableModel outcomeGraphTableModel;

	/**
	 * Slider to set the graph scale.
	 */
	JSlider scaleSlider;

	/**
	 * Component used to enter a footnote below the Outcome table.
	 */
	private RevManNonWrapHTMLEditor footnoteEditor;

	/**
	 * Model indexes of the sortable columns.
	 */
	private int[] sortableColumns;

	/**
	 * Updates the footnote of the selected study data from the footnote editor.
	 */
	private DocumentFieldUpdater footnotesUpdater;

	/**
	 * The action associated with toggling the current effect measure.
	 */
	private ToggleEffectMeasureAction toggleEffectMeasureAction;

	/**
	 * The action associated with toggling the current analysis method.
	 */
	private ToggleAnalysisMethodAction toggleAnalysisMethodAction;

	/**
	 * The action associated with adding study data.
	 */
	private AddAction addAction;

	/**
	 * Button to set visibility of RoB data in the Forest Plots.
	 */
	private ToolBarToggleButton robButton;

	/**
	 * Remember scale settings per effect measure to restore them when changing an effect measure
	 * back and forth.
	 */
	private ScaleRange[] scaleRanges;


	/**
	 * Create a new editing form for Numeric Outcome, from a Numeric Document Entry.
	 *
	 * @param studyData study data on which the outcome is based
	 */
	public NumericOutcomeForm(NumericStudyData studyData)
	{
		this((NumericOutcome) studyData.getOutcome());
		this.studyData = studyData;
	}


	/**
	 * Create a new editing form for Numeric Outcome, from a Numeric Document Entry.
	 *
	 * @param subgroup subgroup of the Numeric Outcome
	 */
	public NumericOutcomeForm(NumericSubgroup subgroup)
	{
		this(subgroup.getOutcome());
		this.subgroup = subgroup;
	}


	/**
	 * Create a new editing form for a Numeric Outcome.
	 *
	 * @param outcome the numeric outcome to edit
	 */
	public NumericOutcomeForm(NumericOutcome outcome)
	{
		super(outcome);
		$$$setupUI$$$();
		this.robButton = new ToolBarToggleButton();
		this.scaleRanges = new ScaleRange[EffectMeasure.values().length];

		this.outcome = outcome;
		robButton.setAction(new ToggleRobAction(Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue()));
		splitPane.setDividerLocation(Settings.Setting.OUTCOME_FORM_SPLIT_PANE_POSITION.getIntValue());
		leftScrollPane.addComponentListener(this);
		// this is to synchronise the vertical scroll bars of the two views (table and graph) side by side
		rightScrollPane.getVerticalScrollBar().setModel(leftScrollPane.getVerticalScrollBar().getModel());
		rightScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		buildTableModel();

		table.addUndoableEditListener(undoManager);
		table.addComponentListener(this);

		// configure the graph scale
		setScales();
		maxValue = 1000;
		scaleSlider.setValue((int) Math.round(scaleToValue(outcome.getScale())));
		scaleSlider.addChangeListener(this);

		scaleSlider.addMouseListener(new NumericOutcomeFormClosure(this));
	}


	/**
	 * To make sure both graph and table resize when the resizable column is resized
	 * we have to listen out for a resize and then set either the dimensions of its
	 * parent element to fit the width of the table or table to fill its parent.
	 *
	 * @param e component event
	 */
	public void componentResized(ComponentEvent e)
	{
		if (e.getSource() == leftScrollPane)
		{
			int viewportWidth = leftScrollPane.getViewport().getWidth();
			int tableWidth = table.getWidth();
			if (viewportWidth > tableWidth)
			{
				int columnWidth = table.getColumnModel().getColumn(1).getWidth();
				table.getColumnModel().getColumn(1).setPreferredWidth(columnWidth + (viewportWidth - tableWidth));
			}
		}
		if (leftScrollPane.getHorizontalScrollBar().isVisible())
		{
			rightScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
		else
		{
			rightScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
	}


	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	public JComponent getEditorComponent()
	{
		return splitPane;
	}


	/**
	 * Enumeration of the AnalysisMethods used in toggleAnalysisMethodAction.
	 */
	public enum AnalysisMethod
	{
		RANDOM(Application.getString("ANL_RANDOM_EFFECTS"), Images.RANDOM_ICON),
		FIXED(Application.getString("ANL_FIXED_EFFECT"), Images.FIXED_ICON);

		private String label;
		private ImageIcon icon;


		AnalysisMethod(String label, ImageIcon icon)
		{
			this.label = label;
			this.icon = icon;
		}


		public String toString()
		{
			return label;
		}


		public ImageIcon getIcon()
		{
			return icon;
		}
	}

	private class ToggleAnalysisMethodAction extends AbstractAction
	{
		AnalysisMethod analysisMethod;


		public ToggleAnalysisMethodAction(AnalysisMethod analysisMethod)
		{
			super("", analysisMethod.getIcon());
			this.analysisMethod = analysisMethod;
			update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(analysisMethod)));
			enable();
		}


		public void actionPerformed(ActionEvent e)
		{
			boolean random;
			if (analysisMethod == AnalysisMethod.RANDOM)
			{
				analysisMethod = AnalysisMethod.FIXED;
				random = false;
			}
			else
			{
				analysisMethod = AnalysisMethod.RANDOM;
				random = true;
			}
			try
			{
				actionManager.performAction(new CntUpdateNumericOutcomeAnalysisMethodAction(outcome, random));
			}
			catch (ActionException actionException)
			{
				windowManager.showError(actionException.getMessage());
			}
			update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(analysisMethod)));
		}


		private String getToolTip(AnalysisMethod analysisMethod)
		{
			if (analysisMethod == AnalysisMethod.RANDOM)
			{
				return AnalysisMethod.FIXED.toString();
			}
			return AnalysisMethod.RANDOM.toString();
		}


		private void update(String toolTip)
		{
			putValue(Action.SMALL_ICON, analysisMethod.getIcon());
			putValue(Action.NAME, toolTip);
		}


		public void enable()
		{
			setEnabled(outcome.getEffectMeasure() != EffectMeasure.PETO_OR && !(outcome.getMethod() == NumericOutcome.Method.EXP_O_E_VAR && outcome.getEffectMeasure() == EffectMeasure.OTHER));
			if (analysisMethod != (outcome.isRandom() ? AnalysisMethod.RANDOM : AnalysisMethod.FIXED))
			{
				analysisMethod = (outcome.isRandom() ? AnalysisMethod.RANDOM : AnalysisMethod.FIXED);
				if (isEnabled())
				{
					update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(analysisMethod)));
				}
				else
				{
					update("");
				}
			}
		}
	}


	/**
	 * Sets the default maximum and minimum scale values for the scale slider.
	 */
	private void setScales()
	{
		if (outcome.isLogScale())
		{
			minScale = 1.2;
			maxScale = 1000;
		}
		else
		{
			if (outcome.getEffectMeasure() == EffectMeasure.RD)
			{
				minScale = 0.01;
				maxScale = 1;
			}
			else
			{
				minScale = 0.01;
				maxScale = 1000;
			}
		}
	}


	/**
	 * Custom action to switch from one effectmeasure to another (as permitted in the UI), based on the outcome type.
	 */
	private class ToggleEffectMeasureAction extends AbstractAction
	{
		EffectMeasure effectMeasure;


		public ToggleEffectMeasureAction(EffectMeasure effectMeasure)
		{
			super("", effectMeasure.getIcon());
			this.effectMeasure = effectMeasure;
			update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(effectMeasure)));
			enable();
		}


		public void actionPerformed(ActionEvent e)
		{
			if (effectMeasure == EffectMeasure.PETO_OR)
			{
				effectMeasure = EffectMeasure.OTHER;
			}
			else if (effectMeasure == EffectMeasure.OR)
			{
				effectMeasure = EffectMeasure.RR;
			}
			else if (effectMeasure == EffectMeasure.RR)
			{
				effectMeasure = EffectMeasure.RD;
			}
			else if (effectMeasure == EffectMeasure.RD)
			{
				if (outcome instanceof DichOutcome)
				{
					effectMeasure = EffectMeasure.OR;
				}
				else
				{
					effectMeasure = EffectMeasure.MD;
				}
			}
			else if (effectMeasure == EffectMeasure.MD)
			{
				effectMeasure = EffectMeasure.SMD;
			}
			else if (effectMeasure == EffectMeasure.SMD)
			{
				if (outcome instanceof ContOutcome)
				{
					effectMeasure = EffectMeasure.MD;
				}
				else
				{
					effectMeasure = EffectMeasure.OTHER;
				}
			}
			else if (effectMeasure == EffectMeasure.HR)
			{
				effectMeasure = EffectMeasure.OTHER;
			}
			else if (effectMeasure == EffectMeasure.OTHER)
			{
				if (outcome instanceof IVOutcome)
				{
					effectMeasure = EffectMeasure.OR;
				}
				else
				{
					effectMeasure = EffectMeasure.PETO_OR;
				}
			}

			// remember current scale parameters for this effect measure
			ScaleRange scaleRange = scaleRanges[outcome.getEffectMeasure().getNumber()];
			if (scaleRange == null)
			{
				scaleRange = new ScaleRange();
				scaleRanges[outcome.getEffectMeasure().getNumber()] = scaleRange;
			}
			scaleRange.minScale = minScale;
			scaleRange.maxScale = maxScale;
			scaleRange.scaleValue = scaleSlider.getValue();
			scaleRange.scale = outcome.getScale();

			// now actually change the outcome effect measure
			try
			{
				actionManager.performAction(new CntUpdateNumericOutcomeEffectMeasureAction(outcome, effectMeasure));
			}
			catch (ActionException actionException)
			{
				windowManager.showError(actionException.getMessage());
			}

			// retrieve the scale settings we have used previously for this effect measure
			scaleRange = scaleRanges[effectMeasure.getNumber()];
			scaleSlider.removeChangeListener(NumericOutcomeForm.this);

			if (scaleRange != null)
			{
				minScale = scaleRange.minScale;
				maxScale = scaleRange.maxScale;

				// set the outcome and scale to old, previous settings
				if (outcome.getScale() != scaleRange.scale)
				{
					outcome.setScale(scaleRange.scale);
				}
				if (scaleSlider.getValue() != scaleRange.scaleValue)
				{
					scaleSlider.setValue(scaleRange.scaleValue);
				}
			}
			else
			{
				// set new scale settings
				setScales();
				if (effectMeasure == EffectMeasure.RD)
				{
					outcome.setScale(1);
				}
				else
				{
					outcome.setScale(100);
				}
				scaleSlider.setValue((int) scaleToValue(outcome.getScale()));
			}

			scaleSlider.addChangeListener(NumericOutcomeForm.this);

			// update tooltip
			update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(effectMeasure)));
		}


		private String getToolTip(EffectMeasure effectMeasure)
		{
			if (effectMeasure == EffectMeasure.PETO_OR)
			{
				return EffectMeasure.OTHER.toString();
			}
			if (effectMeasure == EffectMeasure.OR)
			{
				return EffectMeasure.RR.toString();
			}
			if (effectMeasure == EffectMeasure.RR)
			{
				return EffectMeasure.RD.toString();
			}
			if (effectMeasure == EffectMeasure.RD)
			{
				if (outcome instanceof DichOutcome)
				{
					return EffectMeasure.OR.toString();
				}
				else
				{
					return EffectMeasure.MD.toString();
				}
			}
			if (effectMeasure == EffectMeasure.MD)
			{
				return EffectMeasure.SMD.toString();
			}
			if (effectMeasure == EffectMeasure.SMD)
			{
				if (outcome instanceof ContOutcome)
				{
					return EffectMeasure.MD.toString();
				}
				else
				{
					return EffectMeasure.OTHER.toString();
				}
			}
			if (effectMeasure == EffectMeasure.HR)
			{
				return EffectMeasure.OTHER.toString();
			}
			if (effectMeasure == EffectMeasure.OTHER)
			{
				if (outcome instanceof IVOutcome)
				{
					return EffectMeasure.OR.toString();
				}
				else
				{
					return EffectMeasure.PETO_OR.toString();
				}
			}
			return "";
		}


		private void update(String toolTip)
		{
			putValue(Action.SMALL_ICON, effectMeasure.getIcon());
			putValue(Action.NAME, toolTip);
		}


		public void enable()
		{
			setEnabled(!(outcome instanceof DichOutcome) || outcome.getMethod() != NumericOutcome.Method.PETO);
			if (effectMeasure != outcome.getEffectMeasure())
			{
				effectMeasure = outcome.getEffectMeasure();
				if (isEnabled())
				{
					update(Formatting.formatMessage(Application.getString("LBL_CHANGE_TO"), getToolTip(effectMeasure)));
				}
				else
				{
					update("");
				}
			}
		}
	}


	public void init(DocumentUpdater editPanel)
	{
		super.init(editPanel);

		setInfo();
		addAction = new AddAction();
		addTopComponent(new ToolBarButton(addAction));
		if (outcome instanceof DichOutcome || outcome instanceof ContOutcome)
		{
			toggleEffectMeasureAction = new ToggleEffectMeasureAction(outcome.getEffectMeasure());
			addTopComponent(new ToolBarButton(toggleEffectMeasureAction));
		}
		toggleAnalysisMethodAction = new ToggleAnalysisMethodAction(outcome.isRandom() ? AnalysisMethod.RANDOM : AnalysisMethod.FIXED);
		addTopComponent(new ToolBarButton(toggleAnalysisMethodAction));
		addTopComponent(new ToolBarButton(new PlotAction(Figure.Type.INT_FOREST_PLOT)));
		addTopComponent(new ToolBarButton(new PlotAction(Figure.Type.FUNNEL_PLOT)));
		if (outcome.getType() == Outcome.Type.DICHOTOMOUS || outcome.getType() == Outcome.Type.CONTINUOUS || outcome.getType() == Outcome.Type.INVERSE_VARIANCE)
		{
			addTopComponent(new ToolBarButton(new CalculatorAction()));
			addTopComponent(robButton);
		}

		Settings.readTableSettings(outcome.getType().name(), table);

		if (subgroup != null)
		{
			focus(subgroup);
		}
		else if (studyData != null)
		{
			focus(studyData);
		}
	}


	public void focus(DocumentEditorForm documentEditorForm)
	{
		if (documentEditorForm != null)
		{
			if (documentEditorForm instanceof NumericOutcomeForm)
			{
				if (((NumericOutcomeForm) documentEditorForm).subgroup != null)
				{
					focus(((NumericOutcomeForm) documentEditorForm).subgroup);
				}
				else if (((NumericOutcomeForm) documentEditorForm).studyData != null)
				{
					focus(((NumericOutcomeForm) documentEditorForm).studyData);
				}
			}
		}
	}


	public void focus(DocumentSection documentSection)
	{
		if (documentSection != null)
		{
			int row = -1;
			if (documentSection instanceof Subgroup)
			{
				row = outcomeTableModel.getRowIndex(documentSection, RowType.SUBGROUP_HEADING);
			}
			else if (documentSection instanceof StudyData)
			{
				row = outcomeTableModel.getRowIndex(documentSection, RowType.STUDY_DATA);
			}
			focusRow(row);
		}
	}


	private void focusRow(int row)
	{
		if (row != -1)     // select the row in the table
		{
			final Rectangle rect = table.getCellRect(row, 0, true);
			final int selRow = row;

			// after all table cells are set up, the selected row is visible
			// we need this trick to scroll and select after the table rows were set up correctly

			Timer timer = new Timer(100,
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// scroll to the selected cell
							table.scrollRectToVisible(rect);
							// select this cell
							table.getSelectedColumn();
							table.getSelectionModel().setSelectionInterval(selRow, selRow);
							table.getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
						}
					});
			timer.setRepeats(false);
			timer.start();
		}
	}

	/**
	 * Sets the info text that appears at the top of the editor form.
	 */
	public void setInfo()
	{
		setInfo(Html.htmlEnclose(Application.getString("LBL_COMPARISON") + " " + outcome.getParent().toString() + ", " + Application.getString("LBL_OUTCOME") + " " + outcome.toString()));
	}


	public void focus()
	{
		table.requestFocusInWindow();
	}


	public void tidyUp()
	{
		super.tidyUp();
		Settings.Setting.OUTCOME_FORM_SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());
		Settings.writeTableSettings(outcome.getType().name(), table);
	}


	private void buildTableModel()
	{
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		GroupableTableColumnModel columnModel;
		sortableColumns = new int[] {};
		int sortColumn = -1;
		switch (outcome.getType())
		{
			case DICHOTOMOUS:
				// outcome: sort by quality item in last column
				sortableColumns = new int[] {1, 6, 7, 8};
				break;
			case CONTINUOUS:
				// outcome: sort by quality item in last column
				sortableColumns = new int[] {1, 8, 9, 10};
				break;
			case IPD:
				// outcome: sort by quality item in last column
				sortableColumns = new int[] {1, 8, 9, 10};
				break;
			case INVERSE_VARIANCE:
				// outcome: sort by quality item in last column
				sortableColumns = new int[] {1, 6, 7, 8};
				break;
		}

		Outcome.SortBy sortBy = outcome.getSortBy();
		if (sortBy == Outcome.SortBy.STUDY)
		{
			sortColumn = sortableColumns[0];
		}
		else if (sortBy == Outcome.SortBy.WEIGHT)
		{
			sortColumn = sortableColumns[1];
		}
		else if (sortBy == Outcome.SortBy.EFFECT_SIZE)
		{
			sortColumn = sortableColumns[2];
		}
		else if (sortBy == Outcome.SortBy.QUALITY || sortBy == Outcome.SortBy.YEAR)
		{
			sortColumn = sortableColumns[3];
		}
		// sort order: 1 ascending, -1 descending
		columnModel = table.setGroupableAndSortable(true, true, sortableColumns, sortColumn, (outcome.getSortAscending() ? 1 : -1), this);

		//Create new table model: must parse all the quality items for the outcome at the start and every
		//time there is an update.
		robButton.setEnabled(getReview().getQualityItems().getAllActivatedQualityItemsSorted().size() > 0);
		outcomeTableModel = new OutcomeTableModel(outcome, 2, robButton.isSelected() && robButton.isEnabled());
		table.setModel(outcomeTableModel);

		// add column groups and set column group names based on the outcome type
		for (OutcomeTableModelColumnGroup modelColumnGroup : outcomeTableModel.getColumnGroups())
		{
			ColumnGroup columnGroup = new ColumnGroup(modelColumnGroup.getName());
			for (int col : modelColumnGroup.getColumns())
			{
				columnGroup.add(columnModel.getColumn(col));
			}
			columnModel.addColumnGroup(columnGroup);
		}

		if (outcomeTableModel.robGroup != null)
		{
			ColumnGroup columnGroup = new ColumnGroup(outcomeTableModel.robGroup.getName());
			for (int col : outcomeTableModel.robGroup.getColumns())
			{
				columnGroup.add(columnModel.getColumn(col));
			}
			columnModel.addColumnGroup(columnGroup);
		}

		// configure table columns
		columnModel.getColumn(0).setResizable(false);
		columnModel.getColumn(0).setPreferredWidth(18);
		columnModel.getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());
		OutcomeTableCellRenderer renderer = new OutcomeTableCellRenderer();
		ToolTipCellHeaderRenderer toolTipCellHeaderRenderer = new ToolTipCellHeaderRenderer();
		ImageCellRenderer imageCellRenderer = new ImageCellRenderer();
		RevManTable.IntegerCellEditor integerCellEditor = new RevManTable.IntegerCellEditor();
		RevManTable.DoubleCellEditor doubleCellEditor = new RevManTable.DoubleCellEditor();

		for (int i = 1; i < columnModel.getColumnCount(); i++)
		{
			TableColumn tableColumn = columnModel.getColumn(i);
			tableColumn.setPreferredWidth(outcomeTableModel.getPreferredColumnWidth(i));
			if (outcomeTableModel.getColumnClass(i) == RobQualityItem.class)
			{
				tableColumn.setResizable(false);
				tableColumn.setCellRenderer(imageCellRenderer);
				tableColumn.setHeaderRenderer(toolTipCellHeaderRenderer);
			}
			else
			{
				tableColumn.setCellRenderer(renderer);
				// int column editor to edit ints, double column editor to edit doubles
				if (outcomeTableModel.getColumnClass(i) == Integer.class)
				{
					tableColumn.setCellEditor(integerCellEditor);
				}
				else if (outcomeTableModel.getColumnClass(i) == Double.class)
				{
					tableColumn.setCellEditor(doubleCellEditor);
				}
			}
		}

		// this is done after the column model was filled with content
		for (int i = 1; i < columnModel.getColumnCount(false); i++)
		{
			TableColumn tableColumn = columnModel.getColumnByModelIndex(i);
			columnModel.setColumnVisible(tableColumn, outcomeTableModel.isColumnVisible(i));
		}

		// update UI when there is a change in selection
		table.getSelectionModel().addListSelectionListener(this);
		valueChanged(null);


		// now set up the graph
		GroupableTableColumnModel graphColumnModel = graph.setGroupable();
		outcomeGraphTableModel = new OutcomeGraphTableModel(outcome);
		graph.setModel(outcomeGraphTableModel);
		ColumnGroup graphColumnGroup = new ColumnGroup(Html.htmlEnclose(outcome.getEffectMeasureString()));
		graphColumnGroup.add(graphColumnModel.getColumn(0));
		graphColumnModel.addColumnGroup(graphColumnGroup);

		// configure graph column
		OutcomeGraphTableCellRenderer graphRenderer = new OutcomeGraphTableCellRenderer(outcome);
		graphColumnModel.getColumn(0).setCellRenderer(graphRenderer);
	}


	/**
	 * Recreate the table and graph.
	 */
	private void recreateTable()
	{
		table.removeComponentListener(this);
		table.removeUndoableEditListener(undoManager);
		table.getSelectionModel().removeListSelectionListener(this);
		if (addAction != null)
		{
			table.getSelectionModel().removeListSelectionListener(addAction);
		}
		table = new RevManTable();

		buildTableModel();
		if (addAction != null)
		{
			table.getSelectionModel().addListSelectionListener(addAction);
			addAction.valueChanged(null);
		}
		leftScrollPane.setViewportView(table);
		table.addUndoableEditListener(undoManager);
		table.addComponentListener(this);
	}

	public void documentModified(DocumentEvent e)
	{
		super.documentModified(e);

		if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED || e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED)
		{
			DocumentSection documentSection = (DocumentSection) e.getParent();
			if (documentSection.isDescendantOf(outcome))
			{
				// something is added to or removed from the outcome
				outcomeTableModel.fireTableDataChanged(true); // rebuild table
				outcomeGraphTableModel.fireTableDataChanged();
			}
		}
		else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED)
		{
			DocumentSection documentSection = (DocumentSection) e.getObject();
			if (documentSection instanceof Comparison && documentSection == outcome.getParent())
			{
				// name of a comparison may have changed
				setInfo();
			}
			else if (documentSection instanceof QualityItems)
			{
				recreateTable();
			}
			else if (documentSection == outcome)
			{
				// update column headers
				if (toggleEffectMeasureAction != null)
				{
					// current effect measure may have changed
					toggleEffectMeasureAction.enable();
				}
				if (toggleAnalysisMethodAction != null)
				{
					// current analysis method may have changed
					toggleAnalysisMethodAction.enable();
				}

				Outcome.SortBy sortBy = outcome.getSortBy();
				if (sortBy == Outcome.SortBy.QUALITY)
				{
					outcomeTableModel.setSortByColumn(SortByColumn.QUALITY);
				}
				if (sortBy == Outcome.SortBy.YEAR)
				{
					outcomeTableModel.setSortByColumn(SortByColumn.YEAR);
				}
				// there may have been some updates, refresh the model
				outcomeTableModel.refresh();

				// set column names
				GroupableTableColumnModel columnModel = (GroupableTableColumnModel) table.getColumnModel();
				for (int i = 0; i < columnModel.getColumnCount(false); i++)
				{
					columnModel.getColumnByModelIndex(i).setHeaderValue(outcomeTableModel.getColumnName(i));
				}

				// set column visibility
				for (int i = 1; i < columnModel.getColumnCount(false); i++)
				{
					TableColumn tableColumn = columnModel.getColumnByModelIndex(i);
					columnModel.setColumnVisible(tableColumn, outcomeTableModel.isColumnVisible(i));
				}

				// set column group names
				Vector<OutcomeTableModelColumnGroup> modelColumnGroups = outcomeTableModel.getColumnGroups();
				for (int i = 0; i < modelColumnGroups.size(); i++)
				{
					columnModel.getColumnGroup(i).setHeaderValue(modelColumnGroups.get(i).getName());
				}

				// update the sort arrows
				GroupableTableHeader tableHeader = (GroupableTableHeader) table.getTableHeader();
				int sortOrder = (outcome.getSortAscending() ? 1 : -1);
				if (sortBy == Outcome.SortBy.STUDY)
				{
					tableHeader.setSortColumn(columnModel.getVisibleColumnIndex(sortableColumns[0]));
					tableHeader.setSortOrder(sortOrder);
				}
				else if (sortBy == Outcome.SortBy.WEIGHT)
				{
					tableHeader.setSortColumn(columnModel.getVisibleColumnIndex(sortableColumns[1]));
					tableHeader.setSortOrder(sortOrder);
				}
				else if (sortBy == Outcome.SortBy.EFFECT_SIZE)
				{
					tableHeader.setSortColumn(columnModel.getVisibleColumnIndex(sortableColumns[2]));
					tableHeader.setSortOrder(sortOrder);
				}
				else if (sortBy == Outcome.SortBy.QUALITY || sortBy == Outcome.SortBy.YEAR)
				{
					tableHeader.setSortColumn(columnModel.getVisibleColumnIndex(sortableColumns[3]));
					tableHeader.setSortOrder(sortOrder);
				}
				else
				{
					tableHeader.setSortColumn(-1);
					tableHeader.setSortOrder(0);
				}

				setScales();

				// set the slider to the value matching the current scale
				int value = (int) Math.round(scaleToValue(outcome.getScale()));
				if (value != scaleSlider.getValue())
				{
					// avoid triggering stateChanged while setting the value
					scaleSlider.removeChangeListener(this);
					scaleSlider.setValue(value);
					scaleSlider.addChangeListener(this);
				}

				outcomeTableModel.fireTableDataChanged(false);

				// update the graph
				GroupableTableColumnModel graphColumnModel = (GroupableTableColumnModel) graph.getColumnModel();
				graphColumnModel.getColumnGroup(0).setHeaderValue(Html.htmlEnclose(outcome.getEffectMeasureString()));
				graphColumnModel.getColumn(0).setHeaderValue(outcomeGraphTableModel.getColumnName(0));
				GroupableTableHeader groupableTableHeader = (GroupableTableHeader) graph.getTableHeader();

				// repaint header because ComponentEvents only are sent when the component size changes
				groupableTableHeader.repaint();

				outcomeGraphTableModel.fireTableDataChanged();

				setInfo();
			}
			else if (documentSection instanceof Subgroup)
			{
				if (documentSection.isDescendantOf(outcome))
				{
					// heading and/or subtotal of subgroup has changed
					outcomeTableModel.fireTableDataChanged(false);
					outcomeGraphTableModel.fireTableDataChanged();
				}
			}
			else if (documentSection instanceof StudyData)
			{
				if (documentSection.isDescendantOf(outcome))
				{
					if (e.getSource() == footnoteEditor.getDocument())
					{
						// footnote of the selected study data has changed, just update its row
						outcomeTableModel.fireTableRowsUpdated(table.getSelectedRow(), table.getSelectedRow());
					}
					else if (e.getSource() != outcomeTableModel)
					{
						// something changed in the study data, redraw table
						outcomeTableModel.fireTableDataChanged(false);
					}
					outcomeGraphTableModel.fireTableDataChanged();
				}
			}
		}
		else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REORDERED)
		{
			DocumentSection documentSection = (DocumentSection) e.getObject();
			if (documentSection instanceof StudyData)
			{
				if (documentSection.isDescendantOf(outcome))
				{
					// order has changed, redraw table
					outcomeTableModel.fireTableDataChanged(true); // rebuild table
				}
			}
		}
	}


	public void tableSorted(int column, int direction)
	{
		// direction: 0 unsorted, 1 ascending, -1 descending
		if (direction != 0)
		{
			if (column == sortableColumns[0])//study
			{
				outcome.setSortBy(Outcome.SortBy.STUDY);
			}
			else if (column == sortableColumns[1])//weight
			{
				outcome.setSortBy(Outcome.SortBy.WEIGHT);
			}
			else if (column == sortableColumns[2])//effect size
			{
				outcome.setSortBy(Outcome.SortBy.EFFECT_SIZE);
			}
			else if (column == sortableColumns[3])//quality/year
			{
				if (outcomeTableModel.getSortByColumn() == SortByColumn.QUALITY)
				{
					outcome.setSortBy(Outcome.SortBy.QUALITY);
				}
				else if (outcomeTableModel.getSortByColumn() == SortByColumn.YEAR)
				{
					outcome.setSortBy(Outcome.SortBy.YEAR);
				}
			}
			if (direction == 1)
			{
				outcome.setSortAscending(true);
			}
			else if (direction == -1)
			{
				outcome.setSortAscending(false);
			}
		}
		else
		{
			outcome.setSortBy(Outcome.SortBy.STUDY);
			outcome.setSortAscending(true);
		}
	}

	/**
	 * Updates the graph when the user changes the scale slider.
	 *
	 * @param e change event to observe
	 */
	public void stateChanged(ChangeEvent e)
	{
		outcome.setDynamicScale(valueToScale(scaleSlider.getValue()));
		outcomeGraphTableModel.fireTableDataChanged();
	}


	final double valueToScale(double value)
	{
		// special cases: if our maximum/minimum values are reached return our maximum/minimum-value
		if (value == 0)
		{
			return minScale;
		}
		else if (value == maxValue)
		{
			return maxScale;
		}
		// otherwise calculate appropriate value
		else
		{
			return (minScale + (Math.pow(maxScale, value / maxValue) * value * (maxScale - minScale)) / (maxScale * maxValue));
		}
	}


	/**
	 * Transforms from desired scale to the value we need to set on the scale slider.
	 */
	private double scaleToValue(double scale)
	{
		// special cases: if our maximum/minimum values are reached return our maximum/minimum-value
		if (scale <= minScale)
		{
			return 0;
		}
		else if (scale >= maxScale)
		{
			return maxValue;
		}
		// otherwise search the value by bisection
		else
		{
			double value = maxValue / 2;
			double interval = maxValue / 4;
			double eps = scale - valueToScale(value);
			int maxiterations = 100;
			while (Math.abs(eps) > 0.0001 && maxiterations > 0)
			{
				if (eps > 0)
				{
					value += interval;
				}
				else
				{
					value -= interval;
				}
				eps = scale - valueToScale(value);
				interval /= 2;
				maxiterations--;
			}
			return value;
		}
	}

	/**
	 * Called when a row is selected in the main table, used to display the footnote for the selected row when appropriate.
	 *
	 * @param e list selection event to observe
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// there may still be an undo editor listening which was responsible for the previous selected cell
		if (footnotesUpdater != null)
		{
			footnoteEditor.removeDocumentListener(footnotesUpdater);
		}
		footnoteEditor.removeUndoableEditListener(undoManager);
		undoManager.discardUndoableEdits(getDocument(), footnoteEditor.getDocument());

		if (table.getSelectedRowCount() == 1)
		{
			Row row = outcomeTableModel.getRow(table.getSelectedRow());
			if (row.getDocumentSection() instanceof NumericStudyData)
			{
				NumericStudyData studyData = (NumericStudyData) row.getDocumentSection();
				// set the cell text to display data from its model
				footnoteEditor.setDocumentField(studyData.getFootnote());
				footnotesUpdater = new DocumentFieldUpdater(studyData.getFootnote());
				footnoteEditor.addDocumentListener(footnotesUpdater);
				footnoteEditor.addUndoableEditListener(undoManager);
				footnoteEditor.setEditable(true);
				return;
			}
		}

		footnoteEditor.setEditable(false);
		footnoteEditor.getEditor().setBodyHtml("");
	}

	@Override
	protected PrintDialog.PrintMode getPrintMode()
	{
		return PrintDialog.PrintMode.DATA_TABLES;
	}

	@Override
	protected String getHelpId()
	{
		String helpId = Help.NUMERIC_OUTCOME_FORM_HELP_ID;
		return helpId != null ? helpId : super.getHelpId();
	}

	public String[] getHandbookHelpIds()
	{
		return Help.HB_NUMERIC_OUTCOME_FORM_HELP_ID;
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$()
	{
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		splitPane = new JSplitPane();
		splitPane.setDividerLocation(417);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0.8);
		panel1.add(splitPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
		splitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		splitPane.setRightComponent(panel2);
		rightScrollPane = new JScrollPane();
		panel2.add(rightScrollPane, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 7, null, null, null));
		graph = new RevManTable();
		graph.setPreferredScrollableViewportSize(new Dimension(-1, -1));
		rightScrollPane.setViewportView(graph);
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel2.add(panel3, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, new Dimension(-1, 28), new Dimension(-1, 28), new Dimension(-1, 28)));
		panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
		scaleSlider = new JSlider();
		scaleSlider.setMaximum(1000);
		scaleSlider.setMinimum(0);
		scaleSlider.setMinorTickSpacing(0);
		scaleSlider.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_SCALE"));
		panel3.add(scaleSlider, new GridConstraints(0, 0, 1, 1, 8, 1, 3, 0, null, null, null));
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		splitPane.setLeftComponent(panel4);
		leftScrollPane = new JScrollPane();
		panel4.add(leftScrollPane, new GridConstraints(0, 0, 1, 2, 0, 3, 7, 7, null, null, null));
		table = new RevManTable();
		table.setPreferredScrollableViewportSize(new Dimension(-1, -1));
		leftScrollPane.setViewportView(table);
		footnoteEditor = new RevManNonWrapHTMLEditor();
		panel4.add(footnoteEditor, new GridConstraints(1, 1, 1, 1, 0, 1, 7, 0, new Dimension(-1, 28), new Dimension(-1, 28), new Dimension(-1, 28)));
		final JLabel label1 = new JLabel();
		loadLabelText(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FOOTNOTE"));
		panel4.add(label1, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
		label1.setLabelFor(footnoteEditor);
	}

	private void loadLabelText(JLabel label, String text)
	{
		StringBuffer buffer = new StringBuffer();
		boolean mnemonicSet = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int index = 0; index < text.length(); index++)
		{
			if (text.charAt(index) == '&')
			{
				index++;
				if (index == text.length())
				{
					break;
				}
				if (!mnemonicSet && text.charAt(index) != '&')
				{
					mnemonicSet = true;
					mnemonic = text.charAt(index);
					mnemonicIndex = buffer.length();
				}
			}
			buffer.append(text.charAt(index));
		}
		label.setText(buffer.toString());
		if (mnemonicSet)
		{
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
