package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;

/**
 * The section for risk of bias, labelled from QualityItem.Section.A.
 */
public class Quadas2DomainRobSection extends Quadas2DomainSection {

  public Quadas2DomainRobSection(ReviewSection parent, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry) {
    super(parent, type, characteristicFieldName, qualityItemDataEntry);
  }

  public String getSectionName() {
    return QualityItem.Section.A.getLabel();
  }

}
