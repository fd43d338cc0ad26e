/*
 * Opens the properties dialog for a set of characteristics together with their quality items. Two
 * optional settings choose where the dialog opens. They are read only when getPropertiesDialog
 * builds the dialog, so they must be set before that call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.CharacteristicsPropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditCharacteristicsPropertiesAction extends EditPropertiesAction
{
  private Characteristics characteristics;
  private QualityItems qualityItems;

  /**
   * Both defaults, false and -1, reach the dialog unchanged unless the matching setter is called.
   */
  private boolean openOnQualityItems = false;
  private int openOnDomain = -1;

  public EditCharacteristicsPropertiesAction(Characteristics characteristics, QualityItems qualityItems)
  {
    super(characteristics);

    this.characteristics = characteristics;
    this.qualityItems = qualityItems;
  }

  public void setOpenOnQualityItems(boolean openOnQualityItems)
  {
    this.openOnQualityItems = openOnQualityItems;
  }

  public void setOpenOnDomain(int openOnDomain)
  {
    this.openOnDomain = openOnDomain;
  }

  public PropertiesDialog getPropertiesDialog()
  {
    return new CharacteristicsPropertiesDialog(characteristics, qualityItems, openOnQualityItems, openOnDomain);
  }
}
