/*
 * Holds one study from an import file and compares it with the studies already in a review.
 * findStudyInReview must run first. It picks a matching review study, either by a shared unique
 * identifier or by a score over id, data source and year. It sets the match flags and rebuilds the
 * lines table that updateStudy, undoUpdateStudy and getAsHtml read. The flags and the identifier
 * add and remove lists then drive getImportState and doUpdate. Characteristics and references are
 * handled by ImportCharacteristics and ImportReference objects, which updateStudy, undoUpdateStudy
 * and getAsHtml call in turn.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class ImportStudy {
  public static final Studies.Section DEFAULT_SECTION = Studies.Section.AWAITING_STUDIES;
  /**
   * Scores from getStudyMatchValue must be strictly above this. An equal id alone gives 0.9 and
   * the other two fields give at most 0.1 together, so no study passes without an equal id.
   */
  static final double minMatchValue = .95;
  //Data from work file
  private Study study;
  /**
   * Target section for the imported study; it may be null, and addLines stores DEFAULT_SECTION
   * here when there is no match.
   */
  private Studies.Section section;
  private ImportCharacteristics importCharacteristics;
  private Vector<ImportReference> importReferences;

  /**
   * Review study chosen by findStudyInReview, or null when none matched; updates and undos are
   * applied to it.
   */
  private Study matchingStudy;

  /**
   * Comparison rows rebuilt by findStudyInReview: index 0 is the header, then section, id, data
   * source and year, then one row per unique identifier.
   */
  Vector<ImportTableLine> lines = new Vector<ImportTableLine>();

  /**
   * Data source the matching study had before updateStudy replaced it; it stays null when the two
   * already agreed, so the undo then leaves the data source alone.
   */
  Study.DataSource undoDataSource;

  public ImportStudy(Study study) {
    this(study, null);
  }

  public ImportStudy(Study study, Studies.Section section) {
    this.study = study;
    this.section = section;
  }

  public Studies.Section getSection() {
    return section;
  }

  public void updateStudy() {
    // Only a partial match writes values: with no match there is nothing to change, and a total
    // match already has equal id, data source and year.
    if (!noMatch && !totalMatch) {
      // Row IDLINE pairs the imported and review ids; updateField writes the imported id only if
      // the two differ, and it keeps the old id for undo.
      lines.get(IDLINE).updateField(matchingStudy.getIdField());
      Study.DataSource studyDataSource = study.getDataSource();
      Study.DataSource matchingDataSource = matchingStudy.getDataSource();
      if (studyDataSource != matchingDataSource) {
        undoDataSource = matchingDataSource;
        matchingStudy.setDataSource(studyDataSource);
      }
      lines.get(YEARLINE).updateField(matchingStudy.getYear());
    }
    // These lists come from addIdentifierLines: review identifiers missing from the import are
    // removed, and imported ones missing from the review are added.
    if (identifierRemoveList != null) {
      for (Identifier identifier : identifierRemoveList) matchingStudy.getIdentifiers().removeIdentifier(identifier);
    }
    if (identifierAddList != null) {
      for (Identifier identifier : identifierAddList) matchingStudy.getIdentifiers().addIdentifier(identifier);
    }
    if (importCharacteristics != null) {
      importCharacteristics.updateCharacteristics();
    }
    if (importReferences != null) {
      for (ImportReference importReference : importReferences) {
        importReference.updateReference();
      }
    }
  }

  public void undoUpdateStudy() {
    // Reverses updateStudy step by step: it restores id, data source and year, re-adds the removed
    // identifiers and removes the added ones.
    if (!noMatch && !totalMatch) {
      lines.get(IDLINE).undoUpdateField(matchingStudy.getIdField());
      if (undoDataSource != null) matchingStudy.setDataSource(undoDataSource);
      lines.get(YEARLINE).undoUpdateField(matchingStudy.getYear());
    }
    if (identifierRemoveList != null) {
      for (Identifier identifier : identifierRemoveList) matchingStudy.getIdentifiers().addIdentifier(identifier);
    }
    if (identifierAddList != null) {
      for (Identifier identifier : identifierAddList) matchingStudy.getIdentifiers().removeIdentifier(identifier);
    }
    if (importCharacteristics != null) {
      importCharacteristics.undoUpdateCharacteristics();
    }
    if (importReferences != null) {
      for (ImportReference importReference : importReferences) {
        importReference.undoUpdateReference();
      }
    }
  }

  public Study getStudy() {
    return study;
  }

  public Study getMatchingStudy() {
    return matchingStudy;
  }

  /**
   * With a match, true when the object is the matching study or a source held by a reference or
   * characteristic import. Without a match, true when the object is a Study that scores above
   * minMatchValue against the imported study.
   */
  public boolean containsSource(Object object) {
    if (matchingStudy != null) {
      if (matchingStudy == object) return true;
      if (importReferences != null) {
        for (ImportReference importReference : importReferences) {
          if (importReference.containsSource(object)) return true;

        }
      }
      if (importCharacteristics != null && object instanceof Characteristic) {
        if (importCharacteristics.containsSource((Characteristic) object)) return true;
      }
      return false;
    }
    else {
      if (object instanceof Study) {
        return (getStudyMatchValue(study, (Study) object) > minMatchValue);
      }
    }
    return false;
  }

  public void addCharacteristics(String name, String value) {
    // The helper is created on first use, so importCharacteristics stays null for a study with no
    // characteristics, and the null checks elsewhere skip it.
    if (importCharacteristics == null) {
      importCharacteristics = new ImportCharacteristics(this);
    }
    importCharacteristics.addCharacteristic(name, value);
  }

  public ImportCharacteristics getImportCharacteristics() {
    return importCharacteristics;
  }


  /**
   * Only non-empty ISRCTN identifiers and OTHER identifiers whose other type is "CRS" count as
   * unique keys; every other identifier is ignored. Each call returns a new list, which
   * addIdentifierLines relies on when it removes entries.
   */
  private static ArrayList<Identifier> getIdentifiers(Study study) {
    Identifiers identifiers = study.getIdentifiers();
    ArrayList<Identifier> uniqueIdentifiers = new ArrayList<Identifier>();
    Vector<Identifier> idents = identifiers.getAll();

    for (Identifier identifier : idents) {
      if (identifier.getType() == Identifier.Type.ISRCTN && identifier.getValue().length() > 0) {
        uniqueIdentifiers.add(identifier);
      }
      else if (identifier.getType() == Identifier.Type.OTHER && "CRS".equals(identifier.getOtherType()) && identifier.getValue().length() > 0) {
        uniqueIdentifiers.add(identifier);
      }
    }
    return uniqueIdentifiers;
  }


  /**
   * Returns true as soon as any identifier in the first list has the same string form as one of
   * the study's unique identifiers; an empty list gives false.
   */
  private static boolean matchIdentifiers(ArrayList<Identifier> identifiers1, Study study) {
    for (Identifier identifier1 : identifiers1) {
      ArrayList<Identifier> identifiers2 = getIdentifiers(study);
      for (Identifier identifier2 : identifiers2) {
        if (identifier1.toString().equals(identifier2.toString())) return true;
      }
    }
    return false;
  }

  public boolean doUpdate() {
    // An update is needed for a match whose values or identifier sets differ. Otherwise the
    // characteristics or references can still require one, and a reference marked to be added as
    // new counts only while this study is not ignored.
    boolean update = (!noMatch && (!totalMatch || !sameIdentifiers()));
    if (!update && importCharacteristics != null) update |= importCharacteristics.doUpdate();
    if (!update && importReferences != null) {
      for (ImportReference importReference : importReferences) {
        if (importReference.doUpdate() || (importReference.addAsNew() && getImportState() != ImportClass.ImportState.IGNORE)) {
          update = true;
          break;
        }
      }
    }
    return update;
  }

  /**
   * Weighted score: an equal id gives 0.9, the same data source 0.05 and an equal year text 0.05.
   * An equal id and data source with different years gives 0.95, up to double rounding. All three
   * equal gives 1, which findStudyInReview treats as a total match.
   */
  private double getStudyMatchValue(Study study1, Study study2) {
    //assuming ids must match
    double id = ImportClass.testEqual(study1.getId(), study2.getId()) ? 0.9 : 0;
    //check datasource
    double ds = study1.getDataSource() == study2.getDataSource() ? 0.05 : 0;
    //check year
    double yr = ImportClass.testEqual(study1.getYear().getText(), study2.getYear().getText()) ? 0.05 : 0;
    return id + ds + yr;
  }

  /**
   * Match state left by the last findStudyInReview; the initial values describe a study not yet
   * compared.
   */
  boolean noMatch = true;
  boolean totalMatch = true;
  boolean identifierMatch = true;
  /**
   * Score of the chosen match, or 0 when there is none.
   */
  double matchValue = 0;


  /**
   * Filled by addIdentifierLines only when a matching study exists; null means there is nothing to
   * add or remove.
   */
  private ArrayList<Identifier> identifierAddList;
  private ArrayList<Identifier> identifierRemoveList;

  /**
   * Makes two passes over the review's studies: the first accepts any study that shares a unique
   * identifier, and the second scores the rest. Every outcome ends in addLines, which appends its
   * rows after the header added here.
   */
  public void findStudyInReview(Review review) {
    totalMatch = true;
    noMatch = true;
    identifierMatch = true;
    lines.clear();
    lines.add(new ImportTableLine(null, Application.getString("LBL_IMPORTED_STUDY"), Application.getString("LBL_MATCHING_REVIEW_STUDY")));

    ArrayList<Identifier> identifiers = getIdentifiers(study);

    Study bestMatch = null;
    double bestMatchValue = 0;

    StudiesSection studiesSection = review.getStudiesSection();

    /* First check if study with same identifiers exists, then check for a match based on properties */
    boolean checkIdentifiers = false;
    do {
      // run through twice, first just looks for identifiers, then looks for best study
      checkIdentifiers = !checkIdentifiers;
      Iterable<Study> studies = studiesSection.getAllStudies();
      for (Study reviewStudy : studies) {
        if (checkIdentifiers && identifiers != null && identifiers.size() > 0) {
          if (matchIdentifiers(identifiers, reviewStudy)) {
            //Found identifier match
            matchingStudy = reviewStudy;
            identifierMatch = true;
            totalMatch = false;
            noMatch = false;
            // An identifier match is kept even when its score is low; totalMatch is set only when
            // all three scored fields agree.
            matchValue = getStudyMatchValue(study, reviewStudy);
            if (matchValue == 1) totalMatch = true;
            addLines();
            return;
          }
        }
        else { // no identifier match, so check all other values
          // Clearing the flag ends the do-while after this pass.
          checkIdentifiers = false;
          double value = getStudyMatchValue(study, reviewStudy);
          if (value > minMatchValue) { //might be a match, save as best yet
            if (value > bestMatchValue) {
              bestMatch = reviewStudy;
              bestMatchValue = value;
            }
          }
        }
        // This is checked after each study, so the first review study that scores above the
        // threshold is accepted and the scan stops; later studies are not compared.
        if (bestMatch != null) {
          noMatch = false;
          totalMatch = (bestMatchValue == 1);
          identifierMatch = false;
          matchingStudy = bestMatch;
          matchValue = bestMatchValue;
          addLines();
          return;
        }
      }
    }
    while (checkIdentifiers);

    // Reached only when neither pass found a candidate.
    noMatch = true;
    totalMatch = false;
    identifierMatch = false;
    matchingStudy = null;
    matchValue = 0;
    addLines();
  }

  private void addLines() {
    // With no match and no section given, the default section is also stored in the field, so
    // getSection then returns it.
    String destinationSection = section != null ? section.toString() : null;
    if (matchingStudy == null) {
      if (destinationSection == null) {
        section = DEFAULT_SECTION;
        destinationSection = section.toString();
      }
      lines.add(new ImportTableLine(Application.getString("LBL_SECTION"), destinationSection, null));
      lines.add(new ImportTableLine(Application.getString("LBL_STUDY_ID"), study.getId(), null));
      lines.add(new ImportTableLine(Application.getString("LBL_DATA_SOURCE"), study.getDataSource().toString(), null));
      lines.add(new ImportTableLine(Application.getString("LBL_YEAR"), study.getYear().getText(), null));
      addIdentifierLines(getIdentifiers(study), null);
    }
    else {
      // The matching study's section comes from its parent, which this cast requires to be a
      // Studies container.
      String targetSection = ((Studies) matchingStudy.getParent()).getSection().toString();
      lines.add(new ImportTableLine(Application.getString("LBL_SECTION"), destinationSection, targetSection));
      lines.add(new ImportTableLine(Application.getString("LBL_STUDY_ID"), study.getId(), matchingStudy.getId()));
      lines.add(new ImportTableLine(Application.getString("LBL_DATA_SOURCE"), study.getDataSource().toString(), matchingStudy.getDataSource().toString()));
      lines.add(new ImportTableLine(Application.getString("LBL_YEAR"), study.getYear().getText(), matchingStudy.getYear().getText()));
      addIdentifierLines(getIdentifiers(study), getIdentifiers(matchingStudy));
    }
  }

  /**
   * Row indexes into lines as built by findStudyInReview and addLines: row 0 is the header and row
   * 3 the data source.
   */
  private static final int SECTIONLINE = 1;
  private static final int IDLINE = 2;
  private static final int YEARLINE = 4;
  private static final int IDENTIFIERLINE = 5;

  /**
   * Pairs identifiers by string form, and each pair is removed from identifiers2 so it can't pair
   * twice. Imported identifiers left unpaired go to identifierAddList, and review identifiers left
   * over become identifierRemoveList. With identifiers2 null, rows are listed and neither list is
   * touched.
   */
  private void addIdentifierLines(ArrayList<Identifier> identifiers1, ArrayList<Identifier> identifiers2) {
    // Numbers the identifier rows from 1 in their labels.
    int counter = 0;
    for (Identifier identifier1 : identifiers1) {
      if (identifiers2 != null) {
        Identifier identifier2 = null;
        for (Identifier identifier : identifiers2) {
          if (identifier1.toString().equals(identifier.toString())) {
            identifier2 = identifier;
            break;
          }
        }
        if (identifier2 != null) {
          identifiers2.remove(identifier2);
          lines.add(new ImportTableLine(
              Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(++counter)),
              identifier1.toString(),
              identifier2.toString()));
        }
        else {
          if (identifierAddList == null) identifierAddList = new ArrayList<>();
          identifierAddList.add(identifier1);
          lines.add(new ImportTableLine(
              Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(++counter)),
              identifier1.toString(),
              null));
        }
      }
      else {
        lines.add(new ImportTableLine(
            Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(++counter)),
            identifier1.toString(),
            null));
      }
    }
    if (identifiers2 != null && identifiers2.size() > 0) {
      identifierRemoveList = new ArrayList<Identifier>(identifiers2);
    }
  }

  public boolean addAsNewDefault() {
    // Adding as new is the default when nothing matched, or when the matched study's id differs
    // from the imported one, which an identifier match allows.
    if (noMatch) return true;
    if (!ImportClass.testEqual(study.getId(), matchingStudy.getId())) return true;
    else return false;
  }

  public boolean exactValueMatch() {
    return totalMatch;
  }

  public boolean hasMatch() {
    return matchingStudy != null;
  }

  public boolean hasUniqueMatch() {
    // True when the match came from a shared unique identifier rather than from the score.
    return identifierMatch;
  }

  public Vector<ImportReference> getImportReferences() {
    // Built lazily, with one ImportReference per imported reference, numbered from 1 in citation
    // order; getAsHtml shows references only after this has run.
    if (importReferences == null) {
      importReferences = new Vector<ImportReference>();
      int num = 0;
      References references = study.getReferences();
      Vector<Reference> sorted = references.getAllSortedByCitation();
      for (Reference reference : sorted) {
        ImportReference importReference = new ImportReference(this, reference, ++num);
        importReferences.add(importReference);
      }

      if (matchingStudy != null) {
        references = matchingStudy.getReferences();
        Vector<Reference> wkReferences = references.getAll();
        for (Reference matchingReference : wkReferences) {
        }

      }
    }
    return importReferences;
  }

  public Vector<ImportTableLine> getLines() {
    return lines;
  }

  boolean addAsNew = true;

  public boolean addAsNew() {
    return addAsNew;
  }

  public void setAddAsNew(boolean addAsNew) {
    this.addAsNew = addAsNew;
    // The choice is passed on to characteristics and references. A reference without its own match
    // gets addAsNew || matchingStudy != null, so with a matching study false || true gives true.
    if (importCharacteristics != null) importCharacteristics.setAddAsNew(addAsNew);
    for (ImportReference importReference : getImportReferences()) {
      if (importReference.hasMatch()) {
        importReference.setAddAsNew(addAsNew);
      }
      else {
        importReference.setAddAsNew(addAsNew || matchingStudy != null);
      }
    }
  }

  public boolean canAddAsNew() {
    // A study matched by identifier stays tied to that review study and can't be added as a
    // separate one.
    return !identifierMatch;
  }

  public void getAsHtml(StringBuffer sb) {
    // Writes an H3 with the import state and a three-column table of the lines, then the
    // characteristics and reference sections.
    sb.append(Html.tag(HTML.Tag.H3, HTML.Attribute.CLASS + "=\"" + "fixedtext" + "\""));
    sb.append(Formatting.formatMessage(Application.getString("LBL_STUDY_PROPERTIES"), getImportState().toString()));
    sb.append(Html.endTag(HTML.Tag.H3));
    sb.append(Html.tag(HTML.Tag.TABLE));
    for (ImportTableLine importLine : getLines()) {
      sb.append(Html.tag(HTML.Tag.TR));
      // The header row, the one with a null title, uses TH cells and never gets a background
      // colour.
      HTML.Tag tag = importLine.getTitle() == null ? HTML.Tag.TH : HTML.Tag.TD;
      sb.append(Html.tag(tag));
      if (importLine.getTitle() != null) sb.append(importLine.getTitle());
      sb.append(Html.endTag(tag));
      Color color = importLine.getValueColor();
      String backGroundStyle = "";
      if (tag != HTML.Tag.TH && color != null) {
        // The colour is written as an inline CSS rgb() built from the Color's 0–255 components.
        backGroundStyle = "style=\"background-color:rgb(" + color.getRed() + "," + color.getGreen() + ","
                          + color.getBlue() + ");\"";
      }
      sb.append(Html.tag(tag, backGroundStyle));
      if (importLine.getValue() != null) sb.append(importLine.getValue());
      sb.append(Html.endTag(tag));
      color = importLine.getMatchingValueColor();
      backGroundStyle = "";
      if (tag != HTML.Tag.TH && color != null) {
        backGroundStyle = "style=\"background-color:rgb(" + color.getRed() + "," + color.getGreen() + ","
                          + color.getBlue() + ");\"";
      }
      sb.append(Html.tag(tag, backGroundStyle));
      if (importLine.getMatchingValue() != null) sb.append(importLine.getMatchingValue());
      sb.append(Html.endTag(tag));
      sb.append(Html.endTag(HTML.Tag.TR));
    }
    sb.append(Html.endTag(HTML.Tag.TABLE));
    if (importCharacteristics != null) importCharacteristics.getAsHtml(sb);
    if (importReferences != null) {
      for (ImportReference importReference : importReferences) {
        importReference.getAsHtml(sb);
      }
    }
  }

  public boolean sameIdentifiers() {
    // Identifiers count as the same when addIdentifierLines recorded nothing to add or remove;
    // this is also true before any match was made.
    if (identifierAddList != null && !identifierAddList.isEmpty()) return false;
    if (identifierRemoveList != null && !identifierRemoveList.isEmpty()) return false;
    return true;
  }

  /**
   * For an identifier match, UPDATE requires differing values or differing identifier sets;
   * otherwise NO_CHANGE. For a best-fit match, addAsNew takes precedence, and NO_CHANGE requires
   * both equal values and equal identifiers.
   */
  public ImportClass.ImportState getImportState() {
    if (!hasMatch()) {
      if (addAsNew) return ImportClass.ImportState.ADD_AS_NEW;
      else return ImportClass.ImportState.IGNORE;
    }

    if (hasUniqueMatch()) {
      if (!exactValueMatch() || !sameIdentifiers()) return ImportClass.ImportState.UPDATE;
      else return ImportClass.ImportState.NO_CHANGE;
    }
    else { //matching study is best fit
      if (addAsNew) return ImportClass.ImportState.ADD_AS_NEW;
      if (exactValueMatch()  && sameIdentifiers() ) return ImportClass.ImportState.NO_CHANGE;
      else return ImportClass.ImportState.UPDATE;
    }
  }
}
