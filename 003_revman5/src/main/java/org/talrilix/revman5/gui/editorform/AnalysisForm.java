/*
 * Editor form for one diagnostic analysis. The top of the form holds a forest plot and an SROC
 * plot, and below them a panel edits the model parameters, region parameters and display options
 * of one AnalysisData record. The test and subgroup combo boxes pick that record through
 * getAnalysisData, which looks it up or creates it and registers it with the analysis.
 * updateAnalysisData copies the record into the controls, and updateControlState enables controls
 * to match it. User actions reach actionPerformed, which writes to the record with this form as
 * source; documentModified then redraws the plots and reloads controls for changes from other
 * sources. The constructor builds the components before it attaches any listener, and init adds
 * undo support afterwards.
 */
package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.AnalysisData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManCheckBox;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManListCellRenderer;
import org.talrilix.revman5.gui.component.RevManRadioButton;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.PlotDialog;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.renderer.graphics.DiaForestPlot;
import org.talrilix.revman5.renderer.graphics.SROCPlot;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * Acts as the action listener for its own combo boxes, radio buttons, check boxes and range text
 * fields, so one method, actionPerformed, tells events apart by their source component.
 */
public class AnalysisForm
	extends ReviewEditorForm
	implements ActionListener
{
	/**
	 * The analysis being edited; every AnalysisData record this form shows or creates is looked up
	 * in, or added to, this object.
	 */
	private Analysis analysis;
	private JPanel mainPanel;
	private JSplitPane splitPane1;
	private JSplitPane splitPane2;
	private JPanel forestPlotPanel;
	private JPanel srocPlotPanel;
	private JLabel testLabel;
	private RevManComboBox testComboBox;
	private JLabel subgroupLabel;
	private RevManComboBox subgroupComboBox;
	private RevManRadioButton bivariateModelRadioButton;
	private RevManTable bivariateTable;
	private RevManRadioButton hsrocModelRadioButton;
	private RevManTable hsrocTable;
	private RevManTable regionTable;
	private RevManCheckBox summaryPointCheckBox;
	private RevManCheckBox confidenceRegionCheckBox;
	private RevManCheckBox predictionRegionCheckBox;
	private RevManCheckBox summaryCurveCheckBox;
	/**
	 * Grid of three rows for colour, marker type and SROC curve range; each row has a default
	 * radio button, a picker radio button and the widget the picker enables.
	 */
	private JPanel costumizePanel;
	private RevManRadioButton rdbDefaultColor;
	private RevManRadioButton rdbColorPicker;
	private JLabel lblColorPicker;
	private JPanel typePanel;
	private RevManRadioButton rdbDefaultType;
	private RevManRadioButton rdbTypePicker;
	private RevManComboBox cmbTypePicker;
	private JPanel srocCurveRangePanel;
	private RevManTextField lowTextField;
	private RevManTextField highTextField;
	private RevManRadioButton rdbRangePicker;
	private RevManRadioButton rdbDefaultRange;
	private JPanel colorPanel;
	/**
	 * Built on the first click on the colour swatch and reused by every later chooser dialog.
	 */
	private JColorChooser chooserPane;

	/**
	 * Shared base for the three parameter tables. Column 0 holds a label pair and column 1 holds
	 * the Double estimate, which is read from and written to the wrapped record.
	 */
	private abstract class ParameterTableModel
		extends RevManTable.RevManTableModel
	{
		/**
		 * The record whose getters and setters back column 1; a new model is built whenever
		 * updateAnalysisData reloads, so this never changes after construction.
		 */
		protected AnalysisData analysisData;

		public ParameterTableModel(AnalysisData analysisData)
		{
			this.analysisData = analysisData;
		}

		public int getColumnCount()
		{
			return 2;
		}

		/**
		 * Any column index beyond the two shown gets a null header.
		 */
		public String getColumnName(int column)
		{
			if (column == 0)
				return Application.getString("DIA_PARAMETER");
			else if (column == 1)
				return Application.getString("DIA_ESTIMATE");
			else
				return null;
		}

		/**
		 * The label cell's value is a two-element String array of short and long text, which is
		 * what the ToolTipCellRenderer set in updateAnalysisData receives. Column 1 reports Double
		 * to match the Double renderer and editor set there.
		 */
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
				return String[].class;
			else if (columnIndex == 1)
				return Double.class;
			else
				return super.getColumnClass(columnIndex);
		}

		/**
		 * Only the estimate column can be edited; BivariateTableModel narrows this further for two
		 * of its rows.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex == 1);
		}
	}

	/**
	 * Five fixed rows: lambda, theta, beta and the two sigma-squared values, in the same order in
	 * getValueAt and setValueAt.
	 */
	private class HSROCTableModel
		extends ParameterTableModel
	{
		public HSROCTableModel(AnalysisData analysisData)
		{
			super(analysisData);
		}

		public int getRowCount()
		{
			return 5;
		}

		/**
		 * An unknown row or column falls through to null, so an extra row added to getRowCount
		 * without a matching branch shows blank cells.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				if (rowIndex == 0)
					return new String[] { Application.getString("DIA_LAMBDA_SHORT"), Application.getString("DIA_LAMBDA") };
				else if (rowIndex == 1)
					return new String[] { Application.getString("DIA_THETA_SHORT"), Application.getString("DIA_THETA") };
				else if (rowIndex == 2)
					return new String[] { Application.getString("DIA_BETA_SHORT"), Application.getString("DIA_BETA") };
				else if (rowIndex == 3)
					return new String[] { Application.getString("DIA_SIGMA_ALPHA_SQR_SHORT"), Application.getString("DIA_SIGMA_ALPHA_SQR") };
				else if (rowIndex == 4)
					return new String[] { Application.getString("DIA_SIGMA_THETA_SQR_SHORT"), Application.getString("DIA_SIGMA_THETA_SQR") };
			}

			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					return analysisData.getLambda();
				else if (rowIndex == 1)
					return analysisData.getTheta();
				else if (rowIndex == 2)
					return analysisData.getBeta();
				else if (rowIndex == 3)
					return analysisData.getSigmaAlphaSqr();
				else if (rowIndex == 4)
					return analysisData.getSigmaThetaSqr();
			}

			return null;
		}

		/**
		 * The edited value is cast to Double, so the column editor has to hand back a Double or
		 * null. Each setter gets this model as the change source, and documentModified compares
		 * against that source to skip reloading the tables mid-edit.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					analysisData.setLambda((Double)aValue, this, isUndoingOrRedoing());
				else if (rowIndex == 1)
					analysisData.setTheta((Double)aValue, this, isUndoingOrRedoing());
				else if (rowIndex == 2)
					analysisData.setBeta((Double)aValue, this, isUndoingOrRedoing());
				else if (rowIndex == 3)
					analysisData.setSigmaAlphaSqr((Double)aValue, this, isUndoingOrRedoing());
				else if (rowIndex == 4)
					analysisData.setSigmaThetaSqr((Double)aValue, this, isUndoingOrRedoing());
			}
		}
	}

	/**
	 * Six fixed rows: the two means, the two variances, then the covariance and the correlation.
	 * Rows 4 and 5 are coupled, as isCellEditable and setValueAt show.
	 */
	private class BivariateTableModel
		extends ParameterTableModel
	{
		public BivariateTableModel(AnalysisData analysisData)
		{
			super(analysisData);
		}

		public int getRowCount()
		{
			return 6;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				if (rowIndex == 0)
					return new String[] { Application.getString("DIA_MU_A_SHORT"), Application.getString("DIA_MU_A") };
				else if (rowIndex == 1)
					return new String[] { Application.getString("DIA_MU_B_SHORT"), Application.getString("DIA_MU_B") };
				else if (rowIndex == 2)
					return new String[] { Application.getString("DIA_SIGMA_A_SQR_SHORT"), Application.getString("DIA_SIGMA_A_SQR") };
				else if (rowIndex == 3)
					return new String[] { Application.getString("DIA_SIGMA_B_SQR_SHORT"), Application.getString("DIA_SIGMA_B_SQR") };
				else if (rowIndex == 4)
					return new String[] { Application.getString("DIA_SIGMA_AB_SHORT"), Application.getString("DIA_SIGMA_AB") };
				else if (rowIndex == 5)
					return new String[] { Application.getString("DIA_RHO_AB_SHORT"), Application.getString("DIA_RHO_AB") };
			}

			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					return analysisData.getMuA();
				else if (rowIndex == 1)
					return analysisData.getMuB();
				else if (rowIndex == 2)
					return analysisData.getSigmaASqr();
				else if (rowIndex == 3)
					return analysisData.getSigmaBSqr();
				else if (rowIndex == 4)
					return analysisData.getSigmaAB(false);
				else if (rowIndex == 5)
					return analysisData.getRhoAB(false);
			}

			return null;
		}

		/**
		 * Rows 4 and 5 lock each other. Row 4 (sigma AB) is read-only when rho is set and sigma is
		 * not; row 5 (rho) is read-only when sigma is set and rho is not. Both are editable when
		 * both are empty or both are set. For example, after the user types only a sigma AB, the
		 * rho cell stops taking edits.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return super.isCellEditable(rowIndex, columnIndex) &&
					(rowIndex != 4 || analysisData.getRhoAB(false) == null || analysisData.getRhoAB(false) != null && analysisData.getSigmaAB(false) != null) &&
					(rowIndex != 5 || analysisData.getSigmaAB(false) == null || analysisData.getRhoAB(false) != null && analysisData.getSigmaAB(false) != null);
		}

		/**
		 * The branches are separate ifs rather than else-ifs, but only one can match because
		 * rowIndex is a single value.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					analysisData.setMuA((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 1)
					analysisData.setMuB((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 2)
					analysisData.setSigmaASqr((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 3)
					analysisData.setSigmaBSqr((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 4)
				{
					analysisData.setSigmaAB((Double)aValue, this, isUndoingOrRedoing());
					// Row 5 is redrawn because its editability and shown value are read through
					// getRhoAB, and the rule in isCellEditable depends on whether sigma AB is now
					// set.
					fireTableCellUpdated(5, 1);
				}
				if (rowIndex == 5)
				{
					analysisData.setRhoAB((Double)aValue, this, isUndoingOrRedoing());
					// Likewise, row 4 is redrawn after rho changes, because its editability
					// depends on whether rho is set.
					fireTableCellUpdated(4, 1);
				}
			}
		}
	}

	/**
	 * Four fixed rows: the two standard errors of the means, their covariance and the number of
	 * studies.
	 */
	private class RegionTableModel
		extends ParameterTableModel
	{
		public RegionTableModel(AnalysisData analysisData)
		{
			super(analysisData);
		}

		public int getRowCount()
		{
			return 4;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				if (rowIndex == 0)
					return new String[] { Application.getString("DIA_SE_MU_A_SHORT"), Application.getString("DIA_SE_MU_A") };
				else if (rowIndex == 1)
					return new String[] { Application.getString("DIA_SE_MU_B_SHORT"), Application.getString("DIA_SE_MU_B") };
				else if (rowIndex == 2)
					return new String[] { Application.getString("DIA_COV_AB_SHORT"), Application.getString("DIA_COV_AB") };
				else if (rowIndex == 3)
					return new String[] { Application.getString("DIA_STUDIES_SHORT"), Application.getString("DIA_STUDIES") };
			}

			// The study count is stored as an Integer but shown as a Double, so it fits the
			// column's Double class, renderer and editor; a missing count stays null.
			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					return analysisData.getSeMuA();
				else if (rowIndex == 1)
					return analysisData.getSeMuB();
				else if (rowIndex == 2)
					return analysisData.getCovAB();
				else if (rowIndex == 3)
					return (analysisData.getStudies() != null ? new Double(analysisData.getStudies().intValue()) : null);
			}

			return null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (columnIndex == 1)
			{
				if (rowIndex == 0)
					analysisData.setSeMuA((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 1)
					analysisData.setSeMuB((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 2)
					analysisData.setCovAB((Double)aValue, this, isUndoingOrRedoing());
				if (rowIndex == 3)
				{
					// Turns the edited Double back into a study count by removing the sign and
					// dropping the fraction. For example, -7.9 becomes Math.abs 7.9, then (int) 7,
					// so 7 studies are stored. A null value clears the count.
					Double d = (Double)aValue;
					if (d == null)
						analysisData.setStudies(null, this, isUndoingOrRedoing());
					else
						analysisData.setStudies(Integer.valueOf((int)Math.abs(d.doubleValue())), this, isUndoingOrRedoing());
				}
			}
		}
	}

	/**
	 * Toolbar action whose text and icon come from the figure type; each action opens a plot of
	 * that type for this form's analysis.
	 */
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
			// A new dialog is built on each invocation, so it plots the analysis as it stands at
			// that moment.
			Application.getWindowManager().openDialog(new PlotDialog(type, analysis));
		}
	}

	/**
	 * Builds and wires the whole form. The steps run in this order: create the components, fill
	 * the plots and selectors, load the record, then attach listeners. Because of this order,
	 * filling the combo boxes does not feed events back into actionPerformed.
	 */
	public AnalysisForm(Analysis analysis)
	{
		super(analysis);
		this.analysis = analysis;

		//---------------------------------------------------------------------
		// CREATE AND INITIALIZE CONTROLS
		//---------------------------------------------------------------------
		$$$setupUI$$$();
		// The components exist only after the setup call above, so renderers and listeners can be
		// attached only from here on.
		testComboBox.setRenderer(new RevManListCellRenderer());
		// Runs before the combo box listeners are added, so the removeAllItems and addItem calls
		// inside these updates do not trigger actionPerformed.
		updatePlots();
		// Must come before updateAnalysisData, because getAnalysisData reads the selected test and
		// subgroup that this call fills in.
		updateAnalysisDataSelectors();
		updateAnalysisData();
		testComboBox.addActionListener(this);
		subgroupComboBox.addActionListener(this);
		((RevManListCellRenderer) subgroupComboBox.getRenderer()).setDocumentType(Document.DocumentType.DIAGNOSTIC);
		// The model radio buttons and the four display check boxes all route through
		// actionPerformed, which writes their state straight to the selected record.
		hsrocModelRadioButton.addActionListener(this);
		bivariateModelRadioButton.addActionListener(this);
		summaryPointCheckBox.addActionListener(this);
		summaryCurveCheckBox.addActionListener(this);
		confidenceRegionCheckBox.addActionListener(this);
		predictionRegionCheckBox.addActionListener(this);
		//---------------------------------------------------------------------
		// COLOR PICKER
		//---------------------------------------------------------------------
		rdbDefaultColor.addActionListener(this);
		rdbColorPicker.addActionListener(this);
		// Clicking the colour swatch opens a modal chooser seeded with the record's marker colour.
		// OK stores the chosen colour and, if needed, turns on the custom colour; Cancel does
		// nothing. A click while no record exists is ignored.
		lblColorPicker.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				// Declared final so the OK listener below can use the record that was selected
				// when the dialog opened.
				final AnalysisData analysisData = getAnalysisData();
				if (analysisData != null)
				{
					// The chooser is kept in a field so later clicks reuse the same instance
					// instead of building a new one.
					if (chooserPane == null)
						chooserPane = new JColorChooser();
					chooserPane.setColor(analysisData.getMarkerColor());
					JDialog dialog = JColorChooser.createDialog(getEditorComponent(), 
																Application.getString("TIT_COLORPICKER"), 
																true, chooserPane, 
																new ActionListener()
																{
																	public void actionPerformed(ActionEvent e)
																	{
																		// Choosing a colour implies using it, so the
																		// custom-colour flag is switched on first when the
																		// picker radio button is not yet selected.
																		if (!rdbColorPicker.isSelected())
																			analysisData.setUseMarkerColor(true, AnalysisForm.this, true);
																		analysisData.setMarkerColor(chooserPane.getColor(), AnalysisForm.this, true);
																		// Reloads the controls directly, because
																		// documentModified skips reloading changes whose
																		// source is this form.
																		updateAnalysisData();
																	}
																},
																new ActionListener()
																{
																	public void actionPerformed(ActionEvent e)
																	{
																	}
																});
					// The dialog is modal, so this call returns only after the user has closed it.
					dialog.setVisible(true);
				}
			}
		});

		//---------------------------------------------------------------------
		// MARKER TYPE
		//---------------------------------------------------------------------
		rdbDefaultType.addActionListener(this);
		rdbTypePicker.addActionListener(this);
		// Lets a click on the disabled type combo box switch to a custom marker type. It sets the
		// flag if needed and reloads, and updateAnalysisData then enables the combo. Clicks on an
		// enabled combo are left to the combo.
		MouseAdapter cmbTypePickerAdapter = 
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// Only clicks on a disabled combo are handled; an enabled combo is already in
					// picker mode.
					if (!cmbTypePicker.isEnabled())
					{
						AnalysisData analysisData = getAnalysisData();
						if (analysisData != null)
						{
							if (!rdbTypePicker.isSelected())
								analysisData.setUseMarkerType(true, AnalysisForm.this, true);
							updateAnalysisData();
						}
					}
				}
			};
		cmbTypePicker.addMouseListener(cmbTypePickerAdapter);
		// Clicks on the combo's first child component go to that child, not to the combo, so the
		// same adapter is added there as well.
		Component comp = cmbTypePicker.getComponent(0);
		if (comp != null)
			comp.addMouseListener(cmbTypePickerAdapter);
		// The seven marker types are added before the action listener, because adding the first
		// item selects it; with the listener already in place, that would write a marker type into
		// the record.
		cmbTypePicker.addItem(MarkerType.ELIPSE);
		cmbTypePicker.addItem(MarkerType.DIAMOND);
		cmbTypePicker.addItem(MarkerType.SQUARE);
		cmbTypePicker.addItem(MarkerType.TRIANGLE);
		cmbTypePicker.addItem(MarkerType.CROSS);
		cmbTypePicker.addItem(MarkerType.PLUS);
		cmbTypePicker.addItem(MarkerType.STAR);
		cmbTypePicker.addActionListener(this);
		// The list renderer is set after filling, and it applies to every item shown in the
		// drop-down.
		cmbTypePicker.setRenderer(new RevManListCellRenderer());

		//---------------------------------------------------------------------
		// SROC CURVE RANGE
		//---------------------------------------------------------------------
		rdbDefaultRange.addActionListener(this);
		rdbRangePicker.addActionListener(this);
		// Same idea as the type picker, but shared by both range fields, so it checks the clicked
		// field through the event source. A click on a disabled field turns on the custom SROC
		// range, and the reload then enables both fields.
		MouseAdapter txtRangePickerAdapter = 
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					if (!((Component)event.getSource()).isEnabled())
					{
						AnalysisData analysisData = getAnalysisData();
						if (analysisData != null)
						{
							if (!rdbRangePicker.isSelected())
								analysisData.setUseSROCCurveRange(true, AnalysisForm.this, true);
							updateAnalysisData();
						}
					}
				}
			};
		// Leaving a range field commits its text the same way pressing Enter does, by sending a
		// new event through actionPerformed. The command "focusLost" is neither "undo" nor "redo",
		// so it is handled as a normal edit.
		FocusListener focusListener = 
			new FocusListener()
			{
				public void focusGained(FocusEvent e)
				{
				}

				public void focusLost(FocusEvent e)
				{
					ActionEvent evt = new ActionEvent(e.getSource(), e.getID(), "focusLost");
					AnalysisForm.this.actionPerformed(evt);
				}
			};
		lowTextField.addActionListener(this);
		lowTextField.addFocusListener(focusListener);
		// The document filter limits what can be typed; the text is parsed into a number only when
		// actionPerformed handles Enter or focus loss.
		lowTextField.setDocumentFilter(new RevManDocumentFilter.DoubleFilter());
		lowTextField.addMouseListener(txtRangePickerAdapter);   
		highTextField.addActionListener(this);
		highTextField.addFocusListener(focusListener);
		highTextField.setDocumentFilter(new RevManDocumentFilter.DoubleFilter());
		highTextField.addMouseListener(txtRangePickerAdapter);   

		// Set divider locations for split panes to saved settings
		splitPane1.setDividerLocation(Settings.Setting.ANALYSIS_FORM_SPLIT_PANE_1_POSITION.getIntValue());
		splitPane2.setDividerLocation(Settings.Setting.ANALYSIS_FORM_SPLIT_PANE_2_POSITION.getIntValue());
	}

	/**
	 * The same panel that $$$getRootComponent$$$ returns.
	 */
	public JComponent getEditorComponent()
	{
		return mainPanel;
	}

	/**
	 * Runs super.init first, because the undo support below uses getDocument and undoManager from
	 * the superclass. The tables register with the undo manager directly, while the other controls
	 * get document-based undo support.
	 */
	public void init(DocumentUpdater updater)
	{
		super.init(updater);

		setInfo();
		// One toolbar button each for the diagnostic forest plot and the SROC plot dialogs.
		addTopComponent(new ToolBarButton(new PlotAction(Figure.Type.DIA_FOREST_PLOT)));
		addTopComponent(new ToolBarButton(new PlotAction(Figure.Type.SROC_PLOT)));

		testComboBox.setUndoSupport(getDocument(), true);
		subgroupComboBox.setUndoSupport(getDocument(), true);
		hsrocModelRadioButton.setUndoSupport(getDocument(), true);
		hsrocTable.addUndoableEditListener(undoManager);
		bivariateModelRadioButton.setUndoSupport(getDocument(), true);
		bivariateTable.addUndoableEditListener(undoManager);
		regionTable.addUndoableEditListener(undoManager);
		summaryPointCheckBox.setUndoSupport(getDocument(), true);
		summaryCurveCheckBox.setUndoSupport(getDocument(), true);
		confidenceRegionCheckBox.setUndoSupport(getDocument(), true);
		predictionRegionCheckBox.setUndoSupport(getDocument(), true);
		rdbDefaultColor.setUndoSupport(getDocument(), true);
		rdbColorPicker.setUndoSupport(getDocument(), true);
		rdbDefaultType.setUndoSupport(getDocument(), true);
		rdbTypePicker.setUndoSupport(getDocument(), true);
		cmbTypePicker.setUndoSupport(getDocument(), true);
		rdbDefaultRange.setUndoSupport(getDocument(), true);
		rdbRangePicker.setUndoSupport(getDocument(), true);
	}

	/**
	 * Sets the info line to the localized "analysis" label followed by the analysis name, wrapped
	 * by Html.htmlEnclose.
	 */
	public void setInfo()
	{
		setInfo(Html.htmlEnclose(Application.getString("LBL_ANALYSIS") + " " + analysis.toString()));
	}

	/**
	 * Refills both selectors from the analysis. The test selector lists every test and is shown
	 * only when there are two or more; with one test, the first addItem has already selected it.
	 * The subgroup selector is filled only when the analysis has a heterogeneity test and a
	 * subgroup mode other than NONE. It then holds either quality-item results or covariate
	 * categories.
	 */
	private void updateAnalysisDataSelectors()
	{
		testComboBox.removeAllItems();
		for (Test test : analysis.getTests())
		{
			testComboBox.addItem(test);
		}

		// Selects the first test explicitly when several are listed, so a test is always selected
		// whenever any exist.
		if (testComboBox.getItemCount() > 1)
			testComboBox.setSelectedIndex(0);

		testLabel.setVisible(testComboBox.getItemCount() > 1);
		testComboBox.setVisible(testComboBox.getItemCount() > 1);

		subgroupComboBox.removeAllItems();
		// With no heterogeneity test or with subgroup mode NONE, the subgroup combo stays empty,
		// and getAnalysisData then uses the test-level record.
		if (analysis.hasHeterogeneityTest() && analysis.getSubgroupAnalysis() != Analysis.SubgroupAnalysis.NONE)
		{
			if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.QUALITY_ITEM)
			{
				QualityItem qualityItem = analysis.getSubgroupQualityItem();
				// Results are listed only for a quality item that exists and is activated;
				// otherwise no subgroups are offered.
				if (qualityItem != null && qualityItem.isActivated())
				{
					for (QualityItemDataEntry.Result result : QualityItemDataEntry.Result.valuesByType(qualityItem))
					{
						subgroupComboBox.addItem(result);
					}
				}
			}
			else if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.COVARIATE)
			{
				Covariate covariate = analysis.getSubgroupCovariate();
				// Only categorical covariates give subgroups; any other covariate type leaves the
				// combo empty.
				if (covariate != null && covariate.getType() == Covariate.Type.CATEGORICAL)
				{
					for (String category : analysis.getCovariateCategories())
					{
						subgroupComboBox.addItem(category);
					}
				}
			}
		}
		// Unlike the test selector, the subgroup selector is shown with a single item, because any
		// selected subgroup makes getAnalysisData look up per-subgroup data rather than the
		// test-level record.
		subgroupLabel.setVisible(subgroupComboBox.getItemCount() > 0);
		subgroupComboBox.setVisible(subgroupComboBox.getItemCount() > 0);
	}

	/**
	 * Copies the selected record into every control. Without a record, which happens when no test
	 * exists, the controls keep their earlier contents and only updateControlState runs, disabling
	 * them.
	 */
	private void updateAnalysisData()
	{
		AnalysisData analysisData = getAnalysisData();

		if (analysisData != null)
		{
			hsrocModelRadioButton.setSelected(analysisData.getModel() == AnalysisData.Model.HSROC);
			bivariateModelRadioButton.setSelected(analysisData.getModel() == AnalysisData.Model.BIVARIATE);

			// New table models are built on each call so the tables wrap the current record.
			// Renderers and editors are set again because replacing a model lets JTable rebuild
			// its columns by default, which drops column settings made earlier.
			hsrocTable.setModel(new HSROCTableModel(analysisData));
			hsrocTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.ToolTipCellRenderer());
			hsrocTable.getColumnModel().getColumn(1).setCellRenderer(new RevManTable.DoubleCellRenderer());
			hsrocTable.getColumnModel().getColumn(1).setCellEditor(new RevManTable.DoubleCellEditor(false, true));

			bivariateTable.setModel(new BivariateTableModel(analysisData));
			bivariateTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.ToolTipCellRenderer());
			bivariateTable.getColumnModel().getColumn(1).setCellRenderer(new RevManTable.DoubleCellRenderer());
			bivariateTable.getColumnModel().getColumn(1).setCellEditor(new RevManTable.DoubleCellEditor(false, true));

			regionTable.setModel(new RegionTableModel(analysisData));
			regionTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.ToolTipCellRenderer());
			regionTable.getColumnModel().getColumn(1).setCellRenderer(new RevManTable.DoubleCellRenderer());
			regionTable.getColumnModel().getColumn(1).setCellEditor(new RevManTable.DoubleCellEditor(false, true));

			confidenceRegionCheckBox.setSelected(analysisData.hasConfidenceRegion());
			// The check box texts include the analysis-wide confidence and prediction levels, so
			// they are reset on each reload in case those levels changed.
			confidenceRegionCheckBox.setText(Formatting.formatMessage(Application.getString("DIA_CONFIDENCE_REGION_X"), analysis.getConfidenceRegion().getStringValue()));
			predictionRegionCheckBox.setSelected(analysisData.hasPredictionRegion());
			predictionRegionCheckBox.setText(Formatting.formatMessage(Application.getString("DIA_PREDICTION_REGION_X"), analysis.getPredictionRegion().getStringValue()));
			summaryPointCheckBox.setSelected(analysisData.hasSummaryPoint());
			summaryCurveCheckBox.setSelected(analysisData.hasSummaryCurve()); 

			// Swatch rules: with a custom colour, it shows the colour at full strength with a
			// black border. In default mode, it shows a faded copy of the stored colour, with
			// alpha 126 of 255, and a grey border. With no stored colour, the background is
			// cleared.
			Color markerColor = analysisData.getMarkerColor();
			boolean useMarkerColor = analysisData.getUseMarkerColor();
			if (useMarkerColor)
			{
				rdbColorPicker.setSelected(true);
				lblColorPicker.setBackground(markerColor);
				lblColorPicker.setBorder(new LineBorder(Color.BLACK)); 
			}
			else
			{
				rdbDefaultColor.setSelected(true);
				if (markerColor != null)
					lblColorPicker.setBackground(new Color(markerColor.getRed(), markerColor.getGreen(), markerColor.getBlue(), 126));
				else
					lblColorPicker.setBackground(null);
				lblColorPicker.setBorder(new LineBorder(Color.GRAY));
			}

			// The marker type is shown in the combo only in custom mode; in default mode, the
			// combo keeps its previous selection but is disabled below.
			MarkerType markerType = analysisData.getMarkerType();
			boolean useMarkerType = analysisData.getUseMarkerType();
			if (useMarkerType)
			{
				rdbTypePicker.setSelected(true);
				// A record in custom mode with no stored type shows ELIPSE, the first item of the
				// list.
				if (markerType == null)
					cmbTypePicker.getModel().setSelectedItem(MarkerType.ELIPSE);
				else
					cmbTypePicker.getModel().setSelectedItem(markerType);
			}
			else
				rdbDefaultType.setSelected(true);
			
			cmbTypePicker.setEnabled(useMarkerType);

			// Each range field shows the record's stored bound or, when that bound is null, the
			// analysis specificity range. For example, a record with no minimum shows the
			// formatted value of analysis.getSpecificityRangeLow().
			Double min = analysisData.getMinSROCCurveValue();
			if (min == null)
				lowTextField.setText(Formatting.doubleFormat(analysis.getSpecificityRangeLow()));
			else
				lowTextField.setText(Formatting.doubleFormat(min));
			Double max = analysisData.getMaxSROCCurveValue();
			if (max == null)
				highTextField.setText(Formatting.doubleFormat(analysis.getSpecificityRangeHigh()));
			else
				highTextField.setText(Formatting.doubleFormat(max));
			boolean useSROCCurveRange = analysisData.getUseSROCCurveRange();
			if (useSROCCurveRange)
				rdbRangePicker.setSelected(true);
			else
				rdbDefaultRange.setSelected(true);
			// Both fields are editable only in custom range mode; clicks on them while disabled
			// are handled by the range adapter.
			lowTextField.setEnabled(useSROCCurveRange); 
			highTextField.setEnabled(useSROCCurveRange); 
		}

		// Called even when there is no record, so every control gets disabled in that case.
		updateControlState();
	}

	/**
	 * Enables controls from the selected record. Only the table of the active model is editable,
	 * each display check box depends on whether that item can be calculated, and every radio
	 * button is disabled when no record exists.
	 */
	private void updateControlState()
	{
		AnalysisData analysisData = getAnalysisData();

		hsrocTable.setEnabled(analysisData != null && analysisData.getModel() == AnalysisData.Model.HSROC);
		bivariateTable.setEnabled(analysisData != null && analysisData.getModel() == AnalysisData.Model.BIVARIATE);

		// Each option is enabled only when the record reports it can be calculated; a null record
		// disables it.
		summaryPointCheckBox.setEnabled(analysisData != null && analysisData.canCalculateSummaryPoint());
		summaryCurveCheckBox.setEnabled(analysisData != null && analysisData.canCalculateSummaryCurve());
		confidenceRegionCheckBox.setEnabled(analysisData != null && analysisData.canCalculateConfidenceRegion());
		predictionRegionCheckBox.setEnabled(analysisData != null && analysisData.canCalculatePredictionRegion());
		// The colour radio buttons are offered only for analyses whose type is not SINGLE.
		rdbDefaultColor.setEnabled(analysisData != null && analysis.getType() != Analysis.Type.SINGLE); 
		rdbColorPicker.setEnabled(analysisData != null && analysis.getType() != Analysis.Type.SINGLE); 
		// A SINGLE analysis cannot keep a custom colour, so the flag is cleared with the
		// one-argument setter and the controls are reloaded. updateAnalysisData calls back into
		// this method; once the record reports the flag off, the default radio button is selected
		// and the second pass does not repeat this step.
		if (analysisData != null && analysis.getType() == Analysis.Type.SINGLE && rdbColorPicker.isSelected())
		{
			analysisData.setUseMarkerColor(false);
			updateAnalysisData();
		}
		rdbDefaultType.setEnabled(analysisData != null); 
		rdbTypePicker.setEnabled(analysisData != null); 
		rdbDefaultRange.setEnabled(analysisData != null);
		rdbRangePicker.setEnabled(analysisData != null);
	}

	/**
	 * Returns the record for the selected test and subgroup, creating one when the analysis has
	 * none. It returns null when no test is selected, or when the subgroup item is neither a
	 * quality-item result nor a String. The call has a side effect each time: a non-null record is
	 * always passed to analysis.addAnalysisData.
	 */
	private AnalysisData getAnalysisData()
	{
		AnalysisData analysisData = null;

		Test test = (Test) testComboBox.getSelectedItem();
		if (test != null)
		{
			Object subgroup = subgroupComboBox.getSelectedItem();
			// The subgroup item's type decides which lookup is used: a quality-item result, a
			// covariate category string, or no subgroup at all.
			if (subgroup != null)
			{
				if (subgroup instanceof QualityItemDataEntry.Result)
				{
					analysisData = analysis.getAnalysisData(test, (QualityItemDataEntry.Result) subgroup);
					if (analysisData == null)
					{
						analysisData = new AnalysisData(analysis, test, (QualityItemDataEntry.Result)subgroup);
					}
				}
				else if (subgroup instanceof String)
				{
					analysisData = analysis.getAnalysisData(test, (String) subgroup);
					if (analysisData == null)
					{
						analysisData = new AnalysisData(analysis, test, (String) subgroup);
					}
				}
			}
			else
			{
				analysisData = analysis.getAnalysisData(test);
				if (analysisData == null)
					analysisData = new AnalysisData(analysis, test);
			}

			// Every non-null record is registered here, including one the lookup above has just
			// found.
			if (analysisData != null)
				analysis.addAnalysisData(analysisData);
		}

		return analysisData;
	}

	/**
	 * Refreshes the form when anything inside this analysis changes. Analysis-level changes refill
	 * the selectors and try to keep the user's choices. Record-level changes reload the controls
	 * only when another source made them.
	 */
	public void documentModified(DocumentEvent e)
	{
		super.documentModified(e);
		// Events for objects outside this analysis, or objects that are not document sections, are
		// ignored after the superclass has handled them.
		if (e.getObject() instanceof DocumentSection && ((DocumentSection)e.getObject()).isDescendantOf(analysis))
		{
			// Control state and plots are refreshed for every change under the analysis, including
			// edits made through this form and its tables.
			updateControlState();
			updatePlots();

			// Changes to the analysis data made by this form or its tables
			// don't need the data to be reloaded.
			Object source = null;

			if (e.getObject() instanceof Analysis)
			{
				// Preserve the current selections where possible.
				Test selTest = (Test)testComboBox.getSelectedItem();
				// The current choices are saved before updateAnalysisDataSelectors clears both
				// combo boxes.
				Object selSubgroup = subgroupComboBox.getSelectedItem();

				updateAnalysisDataSelectors();
				// Restoration runs only with two or more items; a single item is already selected
				// after the refill. If the old item is gone, the first item is chosen. Each change
				// of selection also reaches actionPerformed.
				if (testComboBox.getItemCount() > 1)
				{
					if (selTest != null)
						testComboBox.setSelectedItem(selTest);
					if (testComboBox.getSelectedIndex() == -1)
						testComboBox.setSelectedIndex(0);
				}
				if (subgroupComboBox.getItemCount() > 1)
				{
					if (selSubgroup != null)
						subgroupComboBox.setSelectedItem(selSubgroup);
					if (subgroupComboBox.getSelectedIndex() == -1)
						subgroupComboBox.setSelectedIndex(0);
				}

				updateAnalysisData();
				setInfo();
			}
			else if (e.getObject() instanceof AnalysisData)
			{
				// Edits made by this form or one of its three table models are already on screen,
				// and reloading would replace the table models mid-edit; changes from any other
				// source refresh everything.
				source = e.getSource();
				if (source != this &&
					source != hsrocTable.getModel() &&
					source != bivariateTable.getModel() &&
					source != regionTable.getModel())
				{
					updateControlState();
					updatePlots();
					updateAnalysisData();
				}
			}
		}
	}

	/**
	 * Single entry point for all control events and for the synthetic focus-lost events. A command
	 * of "undo" or "redo" sets undoOrRedo, which is passed as the last setter argument.
	 */
	public void actionPerformed(ActionEvent e)
	{
		boolean undoOrRedo = "undo".equals(e.getActionCommand()) || "redo".equals(e.getActionCommand());

		if (e.getSource() == testComboBox || e.getSource() == subgroupComboBox)
		{
			// Changing the test or subgroup only reloads the controls; getAnalysisData creates and
			// registers a record for the new choice if none exists.
			updateAnalysisData();
		}
		else if (e.getSource() == hsrocModelRadioButton)
		{
			// The model radio buttons do not reload here. updateControlState, which
			// documentModified runs for every change under this analysis, enables the table of the
			// chosen model.
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setModel(AnalysisData.Model.HSROC, this, undoOrRedo);
		}
		else if (e.getSource() == bivariateModelRadioButton)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setModel(AnalysisData.Model.BIVARIATE, this, undoOrRedo);
		}
		else if (e.getSource() == summaryPointCheckBox)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setSummaryPoint(summaryPointCheckBox.isSelected(), this, undoOrRedo);
		}
		else if (e.getSource() == summaryCurveCheckBox)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setSummaryCurve(summaryCurveCheckBox.isSelected(), this, undoOrRedo);
		}
		else if (e.getSource() == confidenceRegionCheckBox)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setConfidenceRegion(confidenceRegionCheckBox.isSelected(), this, undoOrRedo);
		}
		else if (e.getSource() == predictionRegionCheckBox)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
				analysisData.setPredictionRegion(predictionRegionCheckBox.isSelected(), this, undoOrRedo);
		}
		else if (e.getSource() == rdbDefaultColor)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				analysisData.setUseMarkerColor(false, this, undoOrRedo);
				// Reloads directly, because documentModified skips reloading changes whose source
				// is this form, and the swatch and radio buttons must show the new mode.
				updateAnalysisData();
			}
		}
		else if (e.getSource() == rdbColorPicker)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				analysisData.setUseMarkerColor(true, this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == rdbDefaultType)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				// Switching marker-type mode reloads so the combo is enabled or disabled at once.
				analysisData.setUseMarkerType(false, this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == rdbTypePicker)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				analysisData.setUseMarkerType(true, this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == cmbTypePicker)
		{
			AnalysisData analysisData = getAnalysisData();
			// Stores the combo's current item as the marker type; the combo only ever holds the
			// seven MarkerType values added in the constructor.
			if (analysisData != null)
				analysisData.setMarkerType((MarkerType)cmbTypePicker.getSelectedItem(), this, undoOrRedo);
		}
		else if (e.getSource() == rdbDefaultRange)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				// Switching range mode reloads so both range fields are enabled or disabled at
				// once.
				analysisData.setUseSROCCurveRange(false, this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == rdbRangePicker)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				analysisData.setUseSROCCurveRange(true, this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == lowTextField)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				// The field text is parsed with Formatting.parseDouble and stored as the custom
				// minimum. The reload then rewrites the text through Formatting.doubleFormat, so
				// the field shows the value as stored.
				analysisData.setMinSROCCurveValue(Double.valueOf(Formatting.parseDouble(lowTextField.getText())), this, undoOrRedo);
				updateAnalysisData();
			}
		}
		else if (e.getSource() == highTextField)
		{
			AnalysisData analysisData = getAnalysisData();
			if (analysisData != null)
			{
				// Same as the low field, for the custom maximum of the SROC curve range.
				analysisData.setMaxSROCCurveValue(Double.valueOf(Formatting.parseDouble(highTextField.getText())), this, undoOrRedo);
				updateAnalysisData();
			}
		}
	}

	/**
	 * Rebuilds both plots on every call. The forest plot is left out when the analysis has no
	 * tests. The SROC plot is always added and uses the figure settings' default values.
	 */
	private void updatePlots()
	{
		forestPlotPanel.removeAll();
		if (analysis.getTests().size() > 0)
		{
			forestPlotPanel.add(new DiaForestPlot(analysis, 16));
			// validate is needed after removeAll and add so the panel lays out its new child.
			forestPlotPanel.validate();
		}

		srocPlotPanel.removeAll();
		srocPlotPanel.add(new SROCPlot(analysis, 
									   Figure.Setting.SHOW_STUDY_NAMES.getDefaultValue(), 
									   Figure.Setting.SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES.getDefaultValue(), 
									   Figure.Setting.LABEL_SROC_CURVES.getDefaultValue(), 
									   Figure.Setting.SHOW_SINGLE_TEST_SROC_LEGEND.getDefaultValue()));
		srocPlotPanel.validate();
	}

	/**
	 * Saves both divider positions so the constructor can restore them next time.
	 */
	public void tidyUp()
	{
		super.tidyUp();
		// Set settings for split panes so position is remembered in next session
		Settings.Setting.ANALYSIS_FORM_SPLIT_PANE_1_POSITION.setValue(splitPane1.getDividerLocation());
		Settings.Setting.ANALYSIS_FORM_SPLIT_PANE_2_POSITION.setValue(splitPane2.getDividerLocation());
	}

	/**
	 * Uses the form's own help id when it is set and falls back to the superclass id when it is
	 * null.
	 */
	protected String getHelpId()
	{
		return Help.ANALYSIS_FORM_HELP_ID != null ? Help.ANALYSIS_FORM_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds()
	{
		return Help.HB_ANALYSIS_FORM_HELP_ID;
	}

	/**
	 * Builds the form's component hierarchy.
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$()
	{
		// The root is a single-cell grid holding the outer split pane, which fills it.
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		splitPane1 = new JSplitPane();
		splitPane1.setContinuousLayout(false);
		// This starting divider location is replaced in the constructor by the saved setting.
		splitPane1.setDividerLocation(39);
		splitPane1.setOneTouchExpandable(true);
		// A resize weight of 1.0 gives all extra width to the left side, the plots, when the form
		// grows.
		splitPane1.setResizeWeight(1.0);
		mainPanel.add(splitPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
		splitPane2 = new JSplitPane();
		splitPane2.setOneTouchExpandable(true);
		// Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the forest plot sits above the SROC plot.
		splitPane2.setOrientation(0);
		// The top plot gets three quarters of any extra height and the bottom plot one quarter.
		splitPane2.setResizeWeight(0.75);
		splitPane1.setLeftComponent(splitPane2);
		final JScrollPane scrollPane1 = new JScrollPane();
		splitPane2.setLeftComponent(scrollPane1);
		forestPlotPanel = new JPanel();
		forestPlotPanel.setLayout(new BorderLayout(0, 0));
		scrollPane1.setViewportView(forestPlotPanel);
		forestPlotPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("FIG_FOREST_PLOT"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JScrollPane scrollPane2 = new JScrollPane();
		splitPane2.setRightComponent(scrollPane2);
		srocPlotPanel = new JPanel();
		srocPlotPanel.setLayout(new BorderLayout(0, 0));
		scrollPane2.setViewportView(srocPlotPanel);
		srocPlotPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("FIG_SROC_PLOT"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JPanel panel1 = new JPanel();
		// Right-hand panel rows: test selector, subgroup selector, customize grid, parameter
		// panel, and a spacer that pushes them to the top.
		panel1.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		splitPane1.setRightComponent(panel1);
		final JPanel panel2 = new JPanel();
		// Parameter panel rows, top to bottom: HSROC radio button, HSROC table, bivariate radio
		// button, bivariate table, region label, region table, and then the four display check
		// boxes.
		panel2.setLayout(new GridLayoutManager(10, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(panel2, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_EXTERNAL_PARAMETERS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JScrollPane scrollPane3 = new JScrollPane();
		panel2.add(scrollPane3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 131), null));
		bivariateTable = new RevManTable();
		bivariateTable.setPreferredScrollableViewportSize(new Dimension(-1, -1));
		// With this JTable client property set to false, an edit in progress is not stopped when
		// the table loses focus.
		bivariateTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		scrollPane3.setViewportView(bivariateTable);
		final JScrollPane scrollPane4 = new JScrollPane();
		panel2.add(scrollPane4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 113), null));
		hsrocTable = new RevManTable();
		hsrocTable.setPreferredScrollableViewportSize(new Dimension(-1, -1));
		hsrocTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		scrollPane4.setViewportView(hsrocTable);
		final JLabel label1 = new JLabel();
		// loadLabelText strips the '&' marker from the resource text and uses the character after
		// it as the label's mnemonic.
		this.loadLabelText(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_REGION_PARAMETERS"));
		panel2.add(label1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JScrollPane scrollPane5 = new JScrollPane();
		panel2.add(scrollPane5, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 95), null));
		regionTable = new RevManTable();
		regionTable.setPreferredScrollableViewportSize(new Dimension(-1, -1));
		regionTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		scrollPane5.setViewportView(regionTable);
		hsrocModelRadioButton = new RevManRadioButton();
		this.loadButtonText(hsrocModelRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_HSROC_MODEL_PARAMETERS"));
		panel2.add(hsrocModelRadioButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		bivariateModelRadioButton = new RevManRadioButton();
		this.loadButtonText(bivariateModelRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_BIVARIATE_MODEL_PARAMETERS"));
		panel2.add(bivariateModelRadioButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		summaryCurveCheckBox = new RevManCheckBox();
		this.loadButtonText(summaryCurveCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_HSROC_CURVE"));
		panel2.add(summaryCurveCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		summaryPointCheckBox = new RevManCheckBox();
		this.loadButtonText(summaryPointCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_SUMMARY_POINT"));
		panel2.add(summaryPointCheckBox, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		confidenceRegionCheckBox = new RevManCheckBox();
		this.loadButtonText(confidenceRegionCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_CONFIDENCE_REGION"));
		panel2.add(confidenceRegionCheckBox, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		predictionRegionCheckBox = new RevManCheckBox();
		this.loadButtonText(predictionRegionCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_PREDICTION_REGION"));
		panel2.add(predictionRegionCheckBox, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		testLabel = new JLabel();
		this.loadLabelText(testLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TEST"));
		panel1.add(testLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		testComboBox = new RevManComboBox();
		panel1.add(testComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		subgroupLabel = new JLabel();
		this.loadLabelText(subgroupLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SUBGROUP"));
		panel1.add(subgroupLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		subgroupComboBox = new RevManComboBox();
		panel1.add(subgroupComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		costumizePanel = new JPanel();
		// Customize grid columns: default radio button, picker radio button, the picker widget,
		// and a spacer in the last column.
		costumizePanel.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(costumizePanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbDefaultColor = new RevManRadioButton();
		this.loadButtonText(rdbDefaultColor, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_DEFAULT_COLOR"));
		costumizePanel.add(rdbDefaultColor, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbColorPicker = new RevManRadioButton();
		this.loadButtonText(rdbColorPicker, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_COLOR_PICKER"));
		costumizePanel.add(rdbColorPicker, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbDefaultType = new RevManRadioButton();
		this.loadButtonText(rdbDefaultType, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_DEFAULT_TYPE"));
		costumizePanel.add(rdbDefaultType, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbTypePicker = new RevManRadioButton();
		this.loadButtonText(rdbTypePicker, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_TYPE_PICKER"));
		costumizePanel.add(rdbTypePicker, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbDefaultRange = new RevManRadioButton();
		this.loadButtonText(rdbDefaultRange, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_DEFAULT_RANGE"));
		costumizePanel.add(rdbDefaultRange, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		rdbRangePicker = new RevManRadioButton();
		this.loadButtonText(rdbRangePicker, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_RANGE_PICKER"));
		costumizePanel.add(rdbRangePicker, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		srocCurveRangePanel = new JPanel();
		srocCurveRangePanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
		costumizePanel.add(srocCurveRangePanel, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final Spacer spacer1 = new Spacer();
		srocCurveRangePanel.add(spacer1, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JLabel label2 = new JLabel();
		this.loadLabelText(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_RANGE_LOW"));
		srocCurveRangePanel.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		lowTextField = new RevManTextField();
		srocCurveRangePanel.add(lowTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(35, -1), new Dimension(35, -1), null));
		final JLabel label3 = new JLabel();
		this.loadLabelText(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_RANGE_HIGH"));
		srocCurveRangePanel.add(label3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		highTextField = new RevManTextField();
		srocCurveRangePanel.add(highTextField, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(35, -1), new Dimension(35, -1), null));
		typePanel = new JPanel();
		typePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		costumizePanel.add(typePanel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final Spacer spacer2 = new Spacer();
		typePanel.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		cmbTypePicker = new RevManComboBox();
		// Up to nine rows show without scrolling, which fits all seven marker types.
		cmbTypePicker.setMaximumRowCount(9);
		typePanel.add(cmbTypePicker, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		colorPanel = new JPanel();
		colorPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		costumizePanel.add(colorPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		lblColorPicker = new JLabel();
		// JLabel is not opaque by default, so without this the background colour set for the
		// swatch would not be painted.
		lblColorPicker.setOpaque(true);
		lblColorPicker.setText("");
		colorPanel.add(lblColorPicker, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(14, 14), null));
		final Spacer spacer3 = new Spacer();
		colorPanel.add(spacer3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer4 = new Spacer();
		costumizePanel.add(spacer4, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer5 = new Spacer();
		panel1.add(spacer5, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		// Each button group makes its pair of radio buttons exclusive, so calling setSelected on
		// one in updateAnalysisData also clears its partner.
		final ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();
		buttonGroup.add(hsrocModelRadioButton);
		buttonGroup.add(bivariateModelRadioButton);
		final ButtonGroup buttonGroup1;
		buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(rdbDefaultColor);
		buttonGroup1.add(rdbColorPicker);
		final ButtonGroup buttonGroup2;
		buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(rdbDefaultType);
		buttonGroup2.add(rdbTypePicker);
		final ButtonGroup buttonGroup3;
		buttonGroup3 = new ButtonGroup();
		buttonGroup3.add(rdbDefaultRange);
		buttonGroup3.add(rdbRangePicker);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$()
	{
		return mainPanel;
	}

	//	 Loads label text, taking the character after '&' as the mnemonic
	private void loadLabelText(JLabel component, String text)
	{
		// Strips '&' markers and records the first one as a mnemonic. For "Save &As", the text
		// becomes "Save As" with mnemonic 'A' at index 5. "A&&B" becomes "A&B" with no mnemonic,
		// and a trailing '&' is dropped.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) == '&')
			{
				// Skips past the '&' so the character after it is examined and appended in its
				// place.
				i++;
				if (i == text.length())
				{
					// A '&' as the last character has nothing after it, so the loop ends without
					// appending anything.
					break;
				}
				// Only the first single '&' sets the mnemonic; a doubled '&' stands for a literal
				// ampersand, and later markers are stripped without effect.
				if (!haveMnemonic && text.charAt(i) != '&')
				{
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					// The index is taken before appending, so it points at the mnemonic character
					// in the cleaned text.
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic)
		{
			// For a label, the mnemonic is only displayed; the label has no action of its own.
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	//	 Loads button labels, taking the character after '&' as the mnemonic
	private void loadButtonText(AbstractButton component, String text)
	{
		// Same parsing as loadLabelText. For example, "&Default" gives the text "Default" with
		// mnemonic 'D' at index 0.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) == '&')
			{
				i++;
				if (i == text.length())
				{
					break;
				}
				if (!haveMnemonic && text.charAt(i) != '&')
				{
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic)
		{
			// On a button, setMnemonic makes the key activate the button as well as underlining
			// the character.
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
