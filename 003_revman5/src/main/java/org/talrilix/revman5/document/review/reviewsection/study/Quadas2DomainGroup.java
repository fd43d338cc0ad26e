package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.DeleteDomainGroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicsPropertiesAction;

/**
 * The entries of one data-entry group within a domain, split into a risk-of-bias section (A) and
 * an applicability section (B).
 */
public class Quadas2DomainGroup extends ReviewSection {

  QualityItemDataEntryGroup group;
  private Quadas2DomainSection robSection;
  private Quadas2DomainSection applicabilitySection;

  /**
   * The group is taken from the first entry; a null group stands for ungrouped entries.
   */
  public Quadas2DomainGroup(ReviewSection parent, QualityItem.Section section, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    super(parent);
    group = qualityItemDataEntry.getDataEntryGroup();
    setupSection(section, type, characteristicFieldName, qualityItemDataEntry);
  }

  /**
   * The first entry for a section creates that section and posts an event; later entries are added
   * to the existing section. Entries for any other section are ignored.
   */
  public void setupSection(QualityItem.Section section, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    if (section == QualityItem.Section.A) {
      if (robSection == null) {
        robSection = new Quadas2DomainRobSection(this, type, characteristicFieldName, qualityItemDataEntry);
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, robSection, this));
        markModified();
      } else
        robSection.setupType(type, qualityItemDataEntry);
    } else if (section == QualityItem.Section.B) {
      if (applicabilitySection == null) {
        applicabilitySection = new Quadas2DomainApplicabilitySection(this, type, characteristicFieldName, qualityItemDataEntry);
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, applicabilitySection, this));
        markModified();
      } else
        applicabilitySection.setupType(type, qualityItemDataEntry);
    }
  }

  public QualityItemDataEntryGroup getGroup() {
    return group;
  }

  public Quadas2DomainSection getRobSection() {
    return robSection;
  }

  public Quadas2DomainSection getApplicabilitySection() {
    return applicabilitySection;
  }

  public boolean usesNotes() {
    return false;
  }

  public boolean usesModified() {
    return false;
  }

  public DeleteDocumentSectionAction getDeleteAction() {
    return new DeleteDomainGroupAction(this);
  }

  public EditPropertiesAction getEditPropertiesAction() {
    EditCharacteristicsPropertiesAction editCharacteristicsPropertiesAction = (EditCharacteristicsPropertiesAction) getReview().getIncludedCharacteristics().getEditPropertiesAction();
    // Assumes the parent is a Quadas2Domain, since the domain number comes from it.
    editCharacteristicsPropertiesAction.setOpenOnDomain(((Quadas2Domain) getParent()).getDomainNr());
    return editCharacteristicsPropertiesAction;
  }

  public String getHelpId() {
    return Help.DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

  public String toString() {
    if (group != null)
      return group.toString();
    else
      return "Missing group name";
  }

}
