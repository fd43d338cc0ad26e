package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.ArrayList;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.gui.Help;

/**
 * Holds the signalling entries and a single judgement for one section of a group.
 */
public class Quadas2DomainSection extends ReviewSection {

  private ArrayList<QualityItemDataEntry> sig;
  private QualityItemDataEntry judge;
  private String characteristicFieldName;

  public Quadas2DomainSection(ReviewSection parent, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    super(parent);
    this.characteristicFieldName = characteristicFieldName;
    setupType(type, qualityItemDataEntry);
  }

  public void setupType(QualityItem.Type type, QualityItemDataEntry qualityItemDataEntry) {
    if (type == QualityItem.Type.SIG) {
      // The list is created on the first signalling entry, so getSignalling returns null until one
      // arrives.
      if (sig == null) {
        sig = new ArrayList<>();
      }
      sig.add(qualityItemDataEntry);
    } else if (type == QualityItem.Type.JUDGE) {
      // A later judgement replaces the earlier one; entries of any other type are ignored.
      judge = qualityItemDataEntry;
    }
  }

  public String getCharacteristicFieldName() {
    return characteristicFieldName;
  }

  public ArrayList<QualityItemDataEntry> getSignalling() {
    return sig;
  }

  public boolean removeSignalling(QualityItemDataEntry qualityItemDataEntry) {
    // Throws if no signalling entry was ever added, because the list is still null.
    return sig.remove(qualityItemDataEntry);
  }

  public QualityItemDataEntry getJudgement() {
    return judge;
  }

  public String getHelpId() {
    return Help.DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

}
