/*
 * Groups the review's table sections (characteristics of studies, quality items, summary of
 * findings tables and additional tables) under one node that is always shown expanded. Each child
 * is built once in the constructor with this section as its parent. Validation leaves out
 * characteristics of studies when the review is study-centric.
 */
package org.talrilix.revman5.document.review.reviewsection;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.gui.Help;

public class Tables extends ReviewSection {

  private CharacteristicsOfStudies characteristicsOfStudies; 
  private QualityItems             qualityItems;
  private SofTables                sofTables;
  private AdditionalTables         additionalTables;
  
  public Tables(Review theReview) {
    super(theReview);
    this.characteristicsOfStudies = new CharacteristicsOfStudies(this);
    this.qualityItems = new QualityItems(this);
    this.sofTables = new SofTables(this);
    this.additionalTables = new AdditionalTables(this);
    // Together with isCollapsed, which always returns false, this keeps the node expanded.
    setCollapsed(false);
  }

  public String getSectionName() {
    return Application.getString("TABLES");
  }

  public ImageIcon getIcon() {
    return Images.TABLE_ICON;
  }
  
  public CharacteristicsOfStudies getCharacteristicsOfStudies() {
    return this.characteristicsOfStudies;
  }
  
  public QualityItems getQualityItems() {
    return this.qualityItems;
  }
  
  public SofTables getSofTables() {
    return this.sofTables;
  }
  
  public AdditionalTables getAdditionalTables() {
    return this.additionalTables;
  }
  
  /**
   * Builds a new Vector on each call, so the result follows the review's current study-centric
   * setting: 3 children when it is set, 4 when it is not.
   */
  public Vector<ValidateableSection> getValidateableChildren() {
    Vector<ValidateableSection> validateableChildren = new Vector<ValidateableSection>();

    if (!this.getReview().isStudyCentric()) {
      validateableChildren.add(this.characteristicsOfStudies);
    }
    validateableChildren.add(this.qualityItems);
    validateableChildren.add(this.sofTables);
    validateableChildren.add(this.additionalTables);
    return validateableChildren;
  }
  
  public boolean isCollapsed() {
    return false;
  }
  
  /**
   * Both this and usesNotes return false, so the section takes no part in modified tracking or
   * notes.
   */
  public boolean usesModified() {
    return false;
  }
  
  public boolean usesNotes() {
    return false;
  }
  
  public boolean isPublished() {
    // Published requires both conditions: any stage other than TITLE, and ACTIVE status. A review
    // at TITLE stage is never published, whatever its status.
    return (getReviewStage() != Review.Stage.TITLE) && (getReviewStatus() == Review.Status.ACTIVE);
  }
  
  @Override
  public String getHelpId() {
    // Uses the superclass help id when the tables constant is null.
    return (Help.TABLES_HELP_ID != null) ? Help.TABLES_HELP_ID : super.getHelpId();
  }
  
  @Override
  public String[] getHandbookHelpIds() {
    return Help.HB_TABLES_HELP_ID;
  }
}
