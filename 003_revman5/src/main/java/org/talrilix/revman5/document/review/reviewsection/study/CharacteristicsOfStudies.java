/*
 * Models the characteristics-of-studies section of a review as a holder for four Characteristics
 * subsections: included, excluded, awaiting and ongoing. Each subsection is created with this
 * section as its parent. The constructor collects all four, in that order, into the list that
 * getValidateableChildren hands out for validation. Adding from this section creates a new study
 * in the review's studies section, not here. The section counts as published only for an active
 * review at the review stage.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;

/**
 * Characteristics of studies section. Has four subsections: Characteristics of included studies,
 * Characteristics of excluded studies, Characteristics of awaiting studies and Characteristics of
 * ongoing studies.
 * 
 */
public class CharacteristicsOfStudies extends ReviewSection {
   
   private Characteristics includedCharacteristics = new Characteristics(this, Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES);
   private Characteristics excludedCharacteristics = new Characteristics(this, Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES);
   private Characteristics awaitingCharacteristics = new Characteristics(this, Characteristics.Section.CHARACTERISTICS_OF_AWAITING_STUDIES);
   private Characteristics ongoingCharacteristics = new Characteristics(this, Characteristics.Section.CHARACTERISTICS_OF_ONGOING_STUDIES);
   
   /**
    * Filled once by the constructor. Callers get this same Vector instance, so changes they make
    * to it change this section's list.
    */
   private Vector<ValidateableSection> validateableChildren = new Vector<ValidateableSection>();

   public CharacteristicsOfStudies(ReviewSection parent) {
      super(parent);
      validateableChildren.add(includedCharacteristics);
      validateableChildren.add(excludedCharacteristics);
      validateableChildren.add(awaitingCharacteristics);
      validateableChildren.add(ongoingCharacteristics);
   }

   @Override
   public String getSectionName() {
      return Application.getString("CHARACTERISTICS_OF_STUDIES");
   }

   @Override
   public String getTag() {
      return "CHARACTERISTICS_OF_STUDIES";
   }

   public ImageIcon getIcon() {
      return Images.CHARACTERISTICS_ICON;
   }

   public Characteristics getIncludedCharacteristics() {
      return includedCharacteristics;
   }

   public Characteristics getExcludedCharacteristics() {
      return excludedCharacteristics;
   }

   public Characteristics getAwaitingCharacteristics() {
      return awaitingCharacteristics;
   }

   public Characteristics getOngoingCharacteristics() {
      return ongoingCharacteristics;
   }

   /**
    * The action targets the review's studies section, so a study added from here is created there
    * rather than inside this section.
    */
   public AddDocumentSectionAction getAddAction() {
      return new AddStudyAction(getReview().getStudiesSection());
   }

   public Vector<ValidateableSection> getValidateableChildren() {
      return validateableChildren;
   }

   @Override
   public boolean isPublished() {
      // Both conditions must hold. For example, an active review at any stage other than REVIEW is
      // not published.
      return getReviewStage() == Review.Stage.REVIEW && getReviewStatus() == Review.Status.ACTIVE;
   }
   
   @Override
   public String getHelpId() {
      // If the section-specific help id constant is null, the superclass help id is used instead.
      return Help.CHARACTERISTICS_OF_STUDIES_HELP_ID != null ? Help.CHARACTERISTICS_OF_STUDIES_HELP_ID : super.getHelpId();
   }

   @Override
   public String[] getHandbookHelpIds() {
      return Help.HB_CHARACTERISTICS_OF_STUDIES_HELP_ID;
   }
}
