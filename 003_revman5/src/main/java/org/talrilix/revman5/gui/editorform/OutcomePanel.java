/*
 * Declares what an outcome editor panel offers: setup with a document updater, teardown, access to
 * its Swing panel, focusing a subgroup or row, and checking or reacting to comparison and outcome
 * changes.
 */
package org.talrilix.revman5.gui.editorform;

import javax.swing.JPanel;

import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public interface OutcomePanel {
	void init(DocumentUpdater updater);
	void tidyUp();

	JPanel getMainPanel();


	void focus(Subgroup subgroup);

	/**
	 * Overload of focus that takes a row index rather than a subgroup.
	 */
	void focus(int row);

	boolean containsComparison(Comparison comparison);

	void comparisonChanged(Comparison comparison);

	boolean containsOutcome(Outcome outcome);

	void outcomeChanged(Outcome outcome);

	void fireTableDataChanged();
}
