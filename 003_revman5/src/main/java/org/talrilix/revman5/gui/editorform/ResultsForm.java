package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;

/**
 * Form for editing the contents of the Results node.
 *
 */
public class ResultsForm extends ReviewEditorForm implements ActionListener {
	private Results results;
	private StudyCentricComparison studyCentricComparison;
	private StudyCentricOutcome studyCentricOutcome;
	private StudyCentricSubgroup studyCentricSubgroup;
	private Vector<OutcomePanel> outcomePanels;
	private JPanel mainPanel;
	private JPanel content;
	private DocumentUpdater updater;

	public ResultsForm(StudyCentricSubgroup studyCentricSubgroup) {
		this((StudyCentricOutcome) studyCentricSubgroup.getParent());
		this.studyCentricSubgroup = studyCentricSubgroup;
	}

	public ResultsForm(StudyCentricOutcome studyCentricOutcome) {
		this((StudyCentricComparison) studyCentricOutcome.getParent());
		this.studyCentricOutcome = studyCentricOutcome;
	}

	public ResultsForm(StudyCentricComparison studyCentricComparison) {
		this((Results) studyCentricComparison.getParent());
		this.studyCentricComparison = studyCentricComparison;
	}

	public ResultsForm(Results results) {
		super(results);
		$$$setupUI$$$();

		setTitle(results.getFormTitle());
		this.results = results;

		setupOutcomes();
	}

	public boolean sameDocumentSection(DocumentSection documentSection) {
		return (documentSection instanceof StudyCentricComparison && documentSection.getParent() == this.getDocumentSection()) ||
				(documentSection instanceof StudyCentricOutcome && documentSection.getParent().getParent() == this.getDocumentSection()) ||
				(documentSection instanceof StudyCentricSubgroup && documentSection.getParent().getParent().getParent() == this.getDocumentSection());
	}

	public void focus() {
		focus(studyCentricComparison, studyCentricOutcome, studyCentricSubgroup);
	}

	public void focus(DocumentEditorForm documentEditorForm) {
		if(documentEditorForm != null && documentEditorForm instanceof ResultsForm) {
			if (((ResultsForm) documentEditorForm).studyCentricSubgroup != null) {

				focus(((ResultsForm)documentEditorForm).studyCentricComparison,
						((ResultsForm)documentEditorForm).studyCentricOutcome,
						((ResultsForm)documentEditorForm).studyCentricSubgroup);

			} else if (((ResultsForm) documentEditorForm).studyCentricOutcome != null) {

				focus(((ResultsForm)documentEditorForm).studyCentricComparison,
						((ResultsForm)documentEditorForm).studyCentricOutcome,
						null);

			} else if (((ResultsForm) documentEditorForm).studyCentricComparison != null) {

				focus(((ResultsForm)documentEditorForm).studyCentricComparison,
						null,
						null);

			}
		}
	}

	public void focus(StudyCentricComparison studyCentricComparison, StudyCentricOutcome studyCentricOutcome, StudyCentricSubgroup studyCentricSubgroup) {
		if (studyCentricOutcome != null) {
			for (OutcomePanel outcomePanel : outcomePanels) {
				if (outcomePanel.containsOutcome(studyCentricOutcome.getOutcome())) {
					if (studyCentricSubgroup != null) {
						outcomePanel.focus(studyCentricSubgroup.getSubgroup());
					} else {
						outcomePanel.focus(0);
					}
					outcomePanel.getMainPanel().requestFocusInWindow();
					break;
				}
			}
		} else if (studyCentricComparison != null) {
			for (OutcomePanel outcomePanel : outcomePanels) {
				if (outcomePanel.containsComparison(studyCentricComparison.getComparison())) {
					outcomePanel.focus(0);
					outcomePanel.getMainPanel().requestFocusInWindow();
					break;
				}
			}
		}
	}

	public JComponent getEditorComponent() {
		return mainPanel;
	}

	public void init(DocumentUpdater updater) {
		super.init(updater);
		this.updater = updater;

		for (OutcomePanel outcomePanel : outcomePanels) {
			outcomePanel.init(updater);
		}
	}

	private void setupOutcomes() {
		tidyUpOutcomePanels();
		content.removeAll();
		outcomePanels = new Vector<OutcomePanel>();

		if (results instanceof IntMetResults) {
			int count = 0;
			GridBagConstraints constraints = new GridBagConstraints(0, count, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 0), 0, 0);

			IntMetResults intMetResults = (IntMetResults) results;
			for (Comparison comparison : intMetResults.getComparisonsSorted()) {

				StudyCentricComparison tempStudyCentricComparison = intMetResults.getStudyCentricComparison(comparison);

				for (Outcome outcome : tempStudyCentricComparison.getOutcomesSorted()) {
					StudyCentricOutcome tempStudyCentricOutcome = tempStudyCentricComparison.getStudyCentricOutcome(outcome);

					OutcomePanel outcomePanel;
					if (tempStudyCentricOutcome.getOutcomeType() == Outcome.Type.OTHER) {
						outcomePanel = new OtherOutcomePanel(tempStudyCentricOutcome);
					} else {
						outcomePanel = new NumericOutcomePanel(tempStudyCentricOutcome);
					}

					outcomePanels.add(outcomePanel);
					content.add(outcomePanel.getMainPanel(), constraints);

					count++;
					constraints.gridy = count;
				}
			}

			Spacer spacer = new Spacer();
			constraints.weighty = 1.0;
			constraints.fill = GridBagConstraints.BOTH;
			content.add(spacer, constraints);
		}
	}

	public void tidyUp() {
		super.tidyUp();
		tidyUpOutcomePanels();
	}

	private void tidyUpOutcomePanels() {
		if (outcomePanels != null) {
			for (OutcomePanel outcomePanel : outcomePanels) {
				outcomePanel.tidyUp();
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void documentModified(DocumentEvent documentEvent) {
		super.documentModified(documentEvent);
		if (documentEvent.getSource() != null && documentEvent.getSource() instanceof NumericOutcomePanel.OutcomeTableModel) {
			// do nothing for these events
		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED) {
			if (documentEvent.getParent() != null &&
					documentEvent.getParent() instanceof Outcome && !documentEvent.getParent().equals(((ReviewField) documentEvent.getObject()).getDocumentSection())) {
				// Fields not belonging directly to the outcome are ignored
			} else {
				for (OutcomePanel outcomePanel : outcomePanels) {
					if (documentEvent.getParent() != null &&
							documentEvent.getParent() instanceof Outcome && outcomePanel.containsOutcome((Outcome) documentEvent.getParent())) {
						updateResultForm();
						break;
					}
				}
			}
		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {
			if (documentEvent.getObject() instanceof Comparison) {
				for (OutcomePanel outcomePanel : outcomePanels) {
					if (outcomePanel.containsComparison((Comparison) documentEvent.getObject())) {
						outcomePanel.comparisonChanged((Comparison) documentEvent.getObject());
						break;
					}
				}
			} else if (documentEvent.getObject() instanceof Outcome) {
				for (OutcomePanel outcomePanel : outcomePanels) {
					if (outcomePanel.containsOutcome((Outcome) documentEvent.getObject())) {
						outcomePanel.outcomeChanged((Outcome) documentEvent.getObject());
						break;
					}
				}
			} else if (documentEvent.getObject() instanceof Subgroup) {
				Outcome outcome = ((Subgroup) documentEvent.getObject()).getOutcome();
				for (OutcomePanel outcomePanel : outcomePanels) {
					if (outcomePanel.containsOutcome(outcome)) {
						outcomePanel.fireTableDataChanged();
						break;
					}
				}
			} else if (documentEvent.getObject() instanceof StudyData) {
				StudyData studyData = (StudyData) documentEvent.getObject();
				for (OutcomePanel outcomePanel : outcomePanels) {
					if (outcomePanel.containsOutcome(studyData.getOutcome())) {
						outcomePanel.fireTableDataChanged();
						break;
					}
				}
			}
		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
			if (documentEvent.getObject() instanceof Comparison) {
				Comparison comparison = (Comparison) documentEvent.getObject();
				for (Outcome outcome : comparison.getOutcomes()) {
					for (Subgroup subgroup : outcome.getSubgroups()) {
						if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
							updateResultForm();
							return;
						}
					}
				}
			} else if (documentEvent.getObject() instanceof Outcome) {
				Outcome outcome = (Outcome) documentEvent.getObject();
				for (Subgroup subgroup : outcome.getSubgroups()) {
					if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
						updateResultForm();
						break;
					}
				}
			} else if (documentEvent.getObject() instanceof Subgroup) {
				Subgroup subgroup = (Subgroup) documentEvent.getObject();
				if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
					updateResultForm();
				}
			} else if (documentEvent.getObject() instanceof StudyData && results instanceof IntMetResults) {
				StudyData studyData = (StudyData) documentEvent.getObject();
				if (studyData.getStudy().getUniqueId().equals(((IntMetResults) results).getStudy().getUniqueId())) {
					updateResultForm();
				}
			}
		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED) {
			if (documentEvent.getObject() instanceof Comparison) {
				Comparison comparison = (Comparison) documentEvent.getObject();
				for (Outcome outcome : comparison.getOutcomes()) {
					for (Subgroup subgroup : outcome.getSubgroups()) {
						if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
							updateResultForm();
							return;
						}
					}
				}
			} else if (documentEvent.getObject() instanceof Outcome) {
				Outcome outcome = (Outcome) documentEvent.getObject();
				for (Subgroup subgroup : outcome.getSubgroups()) {
					if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
						updateResultForm();
						break;
					}
				}
			} else if (documentEvent.getObject() instanceof Subgroup) {
				Subgroup subgroup = (Subgroup) documentEvent.getObject();
				if (results instanceof IntMetResults && (subgroup.getStudyData(((IntMetResults) results).getStudy())).size() > 0) {
					updateResultForm();
				}
			} else if (documentEvent.getObject() instanceof StudyData && results instanceof IntMetResults) {
				StudyData studyData = (StudyData) documentEvent.getObject();
				if (studyData.getStudy().getUniqueId().equals(((IntMetResults) results).getStudy().getUniqueId())) {
					updateResultForm();
				}
			}
		}
	}

	private void updateResultForm() {
		setupOutcomes();
		init(updater);
		getEditorComponent().repaint();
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
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		final JScrollPane scrollPane1 = new JScrollPane();
		mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		content = new JPanel();
		content.setLayout(new GridBagLayout());
		scrollPane1.setViewportView(content);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}
}
