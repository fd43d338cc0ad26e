/*
 * Plain Swing action, labelled with the localized ACT_DISMANTLE_SUBGROUPS string and the delete
 * icon. When triggered, it passes a new CntDismantleSubgroupsAction for its outcome to the
 * application's action manager.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntDismantleSubgroupsAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class DismantleSubgroupsAction extends AbstractAction {

	private Outcome outcome;

	// Constructors
	public DismantleSubgroupsAction(Outcome outcome) {
		super(Application.getString("ACT_DISMANTLE_SUBGROUPS"), Images.DELETE_ICON);
		this.outcome = outcome;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// A new controller action is built on each trigger, from the outcome kept at
			// construction.
			Application.getActionManager().performAction(new CntDismantleSubgroupsAction(outcome));
		} catch (ActionException e1) {
			// An ActionException is not rethrown; only its message is passed to the window
			// manager's showError.
			Application.getWindowManager().showError(e1.getMessage());
		}
	}
}
