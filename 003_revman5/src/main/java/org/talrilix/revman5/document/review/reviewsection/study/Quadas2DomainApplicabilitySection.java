package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;

/**
 * The section for applicability, labelled from QualityItem.Section.B.
 */
public class Quadas2DomainApplicabilitySection extends Quadas2DomainSection {

  public Quadas2DomainApplicabilitySection(ReviewSection parent, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    super(parent, type, characteristicFieldName, qualityItemDataEntry);
  }

  public String getSectionName() {
    return QualityItem.Section.B.getLabel();
  }

}
