/*
 * Renumbers the comparisons under an analyses-and-data section. RenumberAction receives the
 * section and the localized ANL_COMPARISONS name. getAction wraps the stored section in a
 * CntRenumberComparisonsAction for the controller.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntRenumberComparisonsAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberComparisonsAction extends RenumberAction {
  
  /**
   * Typed copy of the section passed to super.
   */
  private IntMetAnalysesAndData analysesAndData;

  public RenumberComparisonsAction(IntMetAnalysesAndData analysesAndData) {
    // ANL_COMPARISONS is resolved once, when the action is built, not each time it runs.
    super(analysesAndData, Application.getString("ANL_COMPARISONS"));
    this.analysesAndData = analysesAndData;
  }

  /**
   * A new controller action is created on each call.
   */
  public DocumentAction getAction() {
    return new CntRenumberComparisonsAction(
      analysesAndData);
  }
}
