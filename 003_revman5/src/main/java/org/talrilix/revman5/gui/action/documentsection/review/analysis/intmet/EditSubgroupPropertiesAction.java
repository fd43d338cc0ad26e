/*
 * Ties a subgroup to its properties dialog: EditPropertiesAction receives the subgroup, and the
 * copy kept here builds a SubgroupPropertiesDialog each time getPropertiesDialog is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;
import org.talrilix.revman5.gui.dialog.SubgroupPropertiesDialog;

public class EditSubgroupPropertiesAction extends EditPropertiesAction {

  /**
   * Same subgroup that went to super, kept typed for the dialog constructor.
   */
  private Subgroup subgroup;

  public EditSubgroupPropertiesAction(Subgroup subgroup) {
    super(subgroup);
    this.subgroup = subgroup;
  }

  /**
   * Returns a new dialog on each call.
   */
  public PropertiesDialog getPropertiesDialog() {
    return new SubgroupPropertiesDialog(subgroup);
  }
}
