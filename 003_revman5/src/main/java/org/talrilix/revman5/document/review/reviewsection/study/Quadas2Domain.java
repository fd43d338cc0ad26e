package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Comparator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.DeleteDomainAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicsPropertiesAction;

/**
 * A numbered domain that holds one group for each distinct data-entry group, including one group
 * for entries that have no group.
 */
public class Quadas2Domain extends ReviewSection {

  private int domainNr;
  private String domainName;
  private Vector<Quadas2DomainGroup> groups;

  /**
   * This constructor leaves groups null, so setupGroup would throw until groups is set, and
   * getCharacteristicFieldName returns null.
   */
  public Quadas2Domain(ReviewSection parent, int domainNr, String domainName) {
    super(parent);
    this.domainName = domainName;
    this.domainNr = domainNr;
  }

  /**
   * Creates a domain whose list of groups starts empty, and registers the first entry when one is
   * given.
   */
  public Quadas2Domain(ReviewSection parent, int domainNr, String domainName, QualityItem.Section section, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    super(parent);
    this.domainName = domainName;
    this.domainNr = domainNr;
    groups = new Vector<>();
    if (qualityItemDataEntry != null)
      setupGroup(section, type, characteristicFieldName, qualityItemDataEntry);
  }

  /**
   * Reuses the group whose id matches, or the null group for an ungrouped entry; otherwise it adds
   * a new group, posts a section-added event and marks the domain modified.
   */
  public void setupGroup(QualityItem.Section section, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    QualityItemDataEntryGroup qualityItemDataEntryGroup = qualityItemDataEntry.getDataEntryGroup();
    for (Quadas2DomainGroup quadas2DomainGroup : groups) {
      // Groups match when both are null, or when both are non-null and their ids are equal.
      if ((quadas2DomainGroup.getGroup() == null && qualityItemDataEntryGroup == null) // null checks
          || (quadas2DomainGroup.getGroup() != null && qualityItemDataEntryGroup != null && quadas2DomainGroup.getGroup().getId() == qualityItemDataEntryGroup.getId())) { // compare ids
        quadas2DomainGroup.setupSection(section, type, characteristicFieldName, qualityItemDataEntry);
        return;
      }
    }
    Quadas2DomainGroup quadas2DomainGroup = new Quadas2DomainGroup(this, section, type, characteristicFieldName, qualityItemDataEntry);
    groups.add(quadas2DomainGroup);
    postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, quadas2DomainGroup, this));
    markModified();
  }

  public int getDomainNr() {
    return domainNr;
  }

  public String getDomainName() {
    return domainName;
  }

  public Vector<Quadas2DomainGroup> getGroups() {
    return groups;
  }

  /**
   * Returns the characteristic of the first group that has a quality item, or null when there is
   * none.
   */
  public String getCharacteristicFieldName() {
    if (groups != null)
      for (Quadas2DomainGroup domainGroup : groups) {
        QualityItemDataEntryGroup group = domainGroup.getGroup();
        if (group != null) {
          QualityItem qualityItem = group.getQualityItem();
          if (qualityItem != null)
            return qualityItem.getCharacteristic();
        }
      }
      return null;
  }

  public boolean usesNotes() {
    return false;
  }

  public boolean usesModified() {
    return false;
  }

  public static class Quads2DomainComparator implements Comparator<Quadas2Domain> {
    public int compare(Quadas2Domain domain1, Quadas2Domain domain2) {
      // Sorts domains by ascending number using subtraction, e.g. 2 - 5 = -3.
      return domain1.getDomainNr() - domain2.getDomainNr();
    }
  }

  public DeleteDocumentSectionAction getDeleteAction() {
    return getDeleteAction(true);
  }

  public DeleteDocumentSectionAction getDeleteAction(boolean includeStudyInConfirmDialog) {
    // Only domains numbered above 4 can be deleted; for domains 1 to 4 this returns null.
    if (domainNr > 4)
      return new DeleteDomainAction(this, includeStudyInConfirmDialog);
    else
      return null;
  }
  
  public EditPropertiesAction getEditPropertiesAction() {
    // Reuses the action from the included characteristics, set to open on this domain.
    EditCharacteristicsPropertiesAction editCharacteristicsPropertiesAction = (EditCharacteristicsPropertiesAction)getReview().getIncludedCharacteristics().getEditPropertiesAction();
    editCharacteristicsPropertiesAction.setOpenOnDomain(domainNr);
    return editCharacteristicsPropertiesAction;
  }

  public String getHelpId() {
    return Help.DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

  public String getSectionName() {
    return Application.getString("LBL_DOMAIN");
  }

  public String toString() {
    return domainName;
  }

}
