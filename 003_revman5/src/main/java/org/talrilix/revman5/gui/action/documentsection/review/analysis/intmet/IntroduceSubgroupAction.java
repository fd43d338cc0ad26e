/*
 * Swing action that adds a subgroup to an outcome. On activation it wraps the stored outcome in a
 * CntIntroduceSubgroupAction and runs it through the application's action manager. If that fails,
 * the failure message is shown as an error.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntIntroduceSubgroupAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class IntroduceSubgroupAction extends AbstractAction {
  /**
   * Fixed at construction; each activation acts on this same outcome.
   */
  private Outcome outcome;

  public IntroduceSubgroupAction(Outcome outcome) {
    super(Application.getString("ACT_INTRODUCE_SUBGROUP"), Images.ADD_ICON);

    this.outcome = outcome;
  }

  /**
   * A new controller action is built on each click, so repeated clicks run separate operations on
   * the same outcome.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      Application.getActionManager().performAction(
        new CntIntroduceSubgroupAction(outcome));
    }
    catch(ActionException e1) {
      // An ActionException does not propagate to Swing; only its message reaches the user. Any
      // other exception is not caught here.
      Application.getWindowManager().showError(e1.getMessage());
    }
  }
}
