package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopyStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopySubgroupAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveSubgroupAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntSwapOutcomesAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DeleteOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditNumericOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditOtherOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveOutcomeDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveOutcomeUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.RenumberSubgroupsAction;
import org.talrilix.revman5.gui.menu.context.review.OutcomeContextMenu;
import org.talrilix.revman5.utility.Formatting;

/**
 * Outcome is a super class for concrete outcome classes.
 */
public abstract class Outcome extends ReviewSection {
  /** Enumeration of outcome data types. */
  public enum Type {
    DICHOTOMOUS(Application.getString("DAT_DICHOTOMOUS"), Application
        .getString("DAT_DICHOTOMOUS_DESC")),
    CONTINUOUS(Application.getString("DAT_CONTINUOUS"), Application
        .getString("DAT_CONTINUOUS_DESC")),
    IPD(Application.getString("DAT_IPD"), Application.getString("DAT_IPD_DESC")),
    INVERSE_VARIANCE(Application.getString("DAT_IV"), Application
        .getString("DAT_IV_DESC")),
    OTHER(Application.getString("DAT_OTHER"), Application.getString("DAT_OTHER_DESC"));
    private Type(String label, String description) {
      this.label = label;
      this.description = description;
    }
    @Override
    public String toString() {
      return label;
    }
    public String getDescription() {
      return description;
    }
    private String label;
    private String description;
  }
  /** Enumeration of sort options. */
  public enum SortBy {
    STUDY(Application.getString("SRT_STUDY")),
    YEAR(Application.getString("SRT_YEAR")),
    WEIGHT(Application.getString("SRT_WEIGHT")),
    EFFECT_SIZE(Application.getString("SRT_EFFECT_SIZE")),
    QUALITY(Application.getString("SRT_INT_QUALITY")),
    USER(Application.getString("SRT_USER"));
    private SortBy(String label) {
      this.label = label;
    }
    @Override
    public String toString() {
      return label;
    }
    private String label;
  }
  /**
   * Creates a new outcome.
   * @param parent parent document section.
   * @param id id of the outcome.
   * @param type outcome type.
   */
  public Outcome(ReviewSection parent, int id, Type type) {
    super(parent);
    this.id = id;
    this.type = type;
    sortBy = SortBy.STUDY;
    sortAscending = true;
    name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    subgroups = new HashSet<Subgroup>();
  }
  /**
   * Copy-constructor for outcome.
   * Constructs and returns a simplified copy of <code>outcome</code>.
   * Copies <code>Id</code>, <code>Name</code>, sort settings and <code>Notes</code> fields.
   * NO Analysis.
   */
  public Outcome(Outcome outcome) {
    // The copy has no parent, so getComparison and getUniqueId return null and toString returns an
    // empty string until it is attached.
    this(null, outcome.getId(), outcome.getType());
    name.setText(outcome.getName().getText());
    sortBy = outcome.getSortBy();
    sortAscending = outcome.getSortAscending();
    // The soft reference is rebuilt around the referent, which may already be null if the source
    // reference was cleared.
    sortByQualityItem = new SoftReference<QualityItem>(outcome.getSortByQualityItem());
    setNotes(outcome.getNotes().getText());
  }
  /**
   * Creates a new outcome.
   * @param comparison parent comparison.
   * @param id id of the outcome.
   * @param type outcome type.
   * @return instance of a new outcome.
   */
  public static Outcome createOutcome(Comparison comparison, int id, Type type) {
    Outcome outcome = null;
    switch (type) {
      case DICHOTOMOUS:
        outcome = new DichOutcome(comparison, id);
        break;
      case CONTINUOUS:
        outcome = new ContOutcome(comparison, id);
        break;
      case IPD:
        outcome = new IPDOutcome(comparison, id);
        break;
      case INVERSE_VARIANCE:
        outcome = new IVOutcome(comparison, id);
        break;
      case OTHER:
        outcome = new OtherOutcome(comparison, id);
        break;
    }
    return outcome;
  }
  /** Creates a new outcome from an old one. */
  public static Outcome createOutcome(Outcome outcome) {
    if (outcome instanceof DichOutcome) {
      return new DichOutcome((DichOutcome) outcome);
    }
    if (outcome instanceof ContOutcome) {
      return new ContOutcome((ContOutcome) outcome);
    }
    if (outcome instanceof IPDOutcome) {
      return new IPDOutcome((IPDOutcome) outcome);
    }
    if (outcome instanceof IVOutcome) {
      return new IVOutcome((IVOutcome) outcome);
    }
    if (outcome instanceof OtherOutcome) {
      return new OtherOutcome((OtherOutcome) outcome);
    }
    return null;
  }
  /** Replaces an outcome with a new outcome of the given type. */
  public static Outcome changeOutcomeType(Outcome outcome, Type type) {
    Comparison comparison = (Comparison) outcome.getParent();
    // remove outcome from parent comparison and create new one
    comparison.removeOutcome(outcome);
    int id = outcome.getId();
    Outcome newOutcome = createOutcome(comparison, id, type);
    newOutcome.setName(outcome.getName().getText());
    comparison.addOutcome(newOutcome);
    // recreate all subgroups and all study data in the new outcome
    for (Subgroup subgroup : outcome.getSubgroups()) {
      // Subgroup ids and the dummy flag carry over; a dummy subgroup keeps no name.
      Subgroup newSubgroup = Subgroup.createSubgroup(newOutcome, subgroup.getId(), subgroup
          .isDummy());
      if (!subgroup.isDummy()) {
        newSubgroup.setName(subgroup.getName().getText());
      }
      newOutcome.addSubgroup(newSubgroup);
      for (StudyData studyData : subgroup.getStudyData()) {
        // Each study data is rebuilt for the new outcome type from the old record and its study.
        newSubgroup.addStudyData(StudyData.createStudyData(newSubgroup, studyData.getStudy(),
            studyData));
      }
    }
    return newOutcome;
  }
  /**
   * Gets the id of the outcome.
   * @return id of outcome's instance.
   */
  public int getId() {
    return id;
  }
  /**
   * Gets the unique id of the outcome.
   * @return unique id.
   */
  public String getUniqueId() {
    Comparison comparison = getComparison();
    if (comparison != null) {
      // The outcome id is padded to two digits to match the fixed layout that getOutcome parses
      // back.
      return comparison.getUniqueId() + "." + Formatting.get2DigitId(id); //$NON-NLS-1$
    }
    return null;
  }
  /** Parses unique id, removing prefix. */
  public static String parseUniqueId(String id) {
    // Only the first "CMP-" is stripped; an id without that prefix is returned unchanged and then
    // has to pass the length check on its own.
    return id.replaceFirst("CMP-", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
  /**
   * Gets the outcome by unique id.
   * @param review the parent review.
   * @param uniqueId unique id of the outcome.
   * @return outcome or <code>null</code> if it couldn't be found.
   */
  public static Outcome getOutcome(IntMetReview review, String uniqueId) {
    String id = parseUniqueId(uniqueId);
    // The id must be exactly six characters, three digits of comparison id, one separator, two
    // digits of outcome id; for example "001.02" gives comparison 1 and outcome 2. Any other
    // length returns null without parsing.
    if (id.length() == 6) {
      try {
        int comparisonId = Integer.parseInt(id.substring(0, 3));
        Comparison comparison = review.getAnalysesAndData().getComparison(comparisonId);
        if (comparison == null) {
          return null;
        }
        // Characters 4 and 5 hold the outcome id; the separator at index 3 is skipped and never
        // checked, so any character there is accepted.
        int outcomeId = Integer.parseInt(id.substring(4, 6));
        return comparison.getOutcome(outcomeId);
      } catch (NumberFormatException e) {
        // malformed id, outcome not found
      }
    }
    return null;
  }
  /**
   * Sets the id of an outcome's instance.
   * @param id id
   */
  public void setId(int id) {
    setId(id, true);
  }

  public void setId(int id, boolean updateLinks) {
    if (this.id != id) {
      if (updateLinks) {
        // update the links before changing id
        Comparison comparison = this.getComparison();
        if (comparison != null) {
          // Links are rewritten from this outcome to a throwaway outcome that carries the same
          // comparison id and the new outcome id, before the id field changes, so that both old
          // and new targets can be resolved while updating.
          Link.updateLinks(this, new DichOutcome(new Comparison(null, comparison.getId()), id));
        }
      }
      this.id = id;
      // Two levels are notified, this outcome and its parent comparison.
      markModified(2);
    }
  }
  /**
   * Gets the name of the outcome.
   * @return review field containing name of the outcome's instance.
   */
  public ReviewField getName() {
    return name;
  }
  /**
   * Sets the name of the outcome.
   * @param name name
   */
  public void setName(String name) {
    this.name.setText(name);
  }
  /**
   * Gets the outcome's type.
   * @return outcome type.
   */
  public Type getType() {
    return type;
  }
  /**
   * Sets the type of the outcome.
   * @param type outcome type.
   */
  public void setType(Type type) {
    if (this.type != type) {
      this.type = type;
      markModified();
    }
  }
  /**
   * Gets the sort by mode used in the report.
   * @return sort by mode.
   */
  public SortBy getSortBy() {
    return sortBy;
  }
  /**
   * Sets the sort by mode used in the report.
   * @param sortBy sort by mode.
   */
  public void setSortBy(SortBy sortBy) {
    if (this.sortBy != sortBy) {
      this.sortBy = sortBy;
      markModified();
    }
  }
  /**
   * Gets the sort order used in the report.
   * @return <code>true</code> for ascending order.
   */
  public boolean getSortAscending() {
    return sortAscending;
  }
  /**
   * Sets the sort order used in the report.
   * @param sortAscending <code>true</code> for ascending order.
   */
  public void setSortAscending(boolean sortAscending) {
    if (this.sortAscending != sortAscending) {
      this.sortAscending = sortAscending;
      markModified();
    }
  }
  /**
   * Gets the quality item to sort by for report.
   * @return sort by quality item reference.
   */
  public QualityItem getSortByQualityItem() {
    // The soft reference can be cleared, so this may return null even after a quality item was
    // set.
    return sortByQualityItem != null ? sortByQualityItem.get() : null;
  }
  /**
   * Sets the quality item to sort by for report.
   * Internally a soft reference is created for <code>QualityItem</code> object.
   * @param sortByQualityItem sort by quality item.
   */
  public void setSortByQualityItem(QualityItem sortByQualityItem) {
    // Comparison is by identity against the current referent; a cleared reference counts as null.
    if (getSortByQualityItem() != sortByQualityItem) {
      this.sortByQualityItem = new SoftReference<QualityItem>(sortByQualityItem);
      markModified();
    }
  }
  /**
   * Gets the temporary stored quality item id, used for quality item update.
   * @return id
   */
  public int getTmpSortByQualityItemId() {
    return tmpSortByQualityItemId;
  }
  /**
   * Sets temporary the id of quality item.
   * @param tmpSortByQualityItemId id
   */
  public void setTmpSortByQualityItemId(int tmpSortByQualityItemId) {
    this.tmpSortByQualityItemId = tmpSortByQualityItemId;
  }
  /**
   * Gets the parent comparison.
   * @return parent comparison.
   */
  public Comparison getComparison() {
    DocumentSection parent = getParent();
    if (parent != null && parent instanceof Comparison) {
      return (Comparison) parent;
    }
    return null;
  }
  /**
   * Gets the sections name.
   * @return section name.
   */
  @Override
  public String getSectionName() {
    return Application.getString("ANL_OUTCOME"); //$NON-NLS-1$
  }
  /**
   * Gets the plural form of the sections name.
   * @return plural form of the section name.
   */
  @Override
  public String getPluralSectionName() {
    return Application.getString("ANL_OUTCOMES"); //$NON-NLS-1$
  }
  /**
   * Gets the label text of the section.
   * @return label text.
   */
  @Override
  public String toString() {
    Comparison comparison = getComparison();
    if (comparison != null) {
      return Integer.toString(getComparison().getId()) + "." + Integer.toString(id) + " " +
          name.getText();
    } else {
      return ""; //$NON-NLS-1$
    }
  }
  /**
   * Gets if the section is renameable.
   * @return <code>true</code> if the section is renameable.
   */
  @Override
  public boolean isRenameable() {
    return true;
  }
  /**
   * Gets the text field of the section that is renameable.
   * @return text field.
   */
  @Override
  public DocumentField getRenameableField() {
    return name;
  }
  /**
   * Gets method used for the outcome.
   * @return method
   */
  public abstract String getMethodString();
  /**
   * Gets the number of subgroups belonging to the outcome.
   * @return number of instances of subgroups.
   */
  public synchronized int getSubgroupCount() {
    return subgroups.size();
  }
  /**
   * Gets the number of study data belonging to the outcome.
   * @return number of instances of study data.
   */
  public synchronized int getStudyDataCount() {
    int n = 0;
    for (Subgroup subgroup : subgroups) {
      n += subgroup.getStudyDataCount();
    }
    return n;
  }
  /**
   * Gets the number of unique study belonging to the outcome.
   * Numeric study data that is not included is not counted.
   * @return number of unique study.
   */
  public synchronized int getUniqueStudyCount() {
    HashSet<Study> studies = new HashSet<Study>();
    for (Subgroup subgroup : subgroups) {
      for (StudyData studyData : subgroup.getStudyData()) {
        // Numeric study data counts only when included; other study data always counts. A study in
        // several subgroups is counted once.
        if (studyData instanceof NumericStudyData) {
          if (((NumericStudyData) studyData).isIncluded()) {
            studies.add(studyData.getStudy());
          }
        } else {
          studies.add(studyData.getStudy());
        }
      }
    }
    return studies.size();
  }
  /**
   * Gets if the outcome has assigned at least one subgroup.
   * @return <code>true</code> if outcome has assigned at least one subgroup.
   * It dosn't take in mind dummy subgroup.
   */
  public synchronized boolean hasSubgroups() {
    // The dummy subgroup is only recognised when it is the first element of the set; the set is a
    // HashSet, so this relies on a dummy subgroup never sharing the set with real subgroups.
    return !subgroups.isEmpty() && !subgroups.iterator().next().isDummy();
  }
  /**
   * Gets if study was selected for any of the subgropus of the outcome.
   * @param study study
   * @return <code>true</code> if outcome has subgroup with study selected.
   */
  public synchronized boolean hasStudy(Study study) {
    // Without real subgroups the study is looked up in the dummy subgroup only; with real
    // subgroups every subgroup is searched.
    if (hasSubgroups()) {
      for (Subgroup subgroup : subgroups) {
        if (subgroup.containsStudyData(study)) {
          return true;
        }
      }
      return false;
    } else {
      return this.containsStudyData(study);
    }
  }
  /** Gets dummy subgroup, if available. */
  public synchronized Subgroup getDummySubgroup() {
    // As in hasSubgroups, only the first element of the set is checked for being the dummy.
    if (!subgroups.isEmpty()) {
      Subgroup subgroup = subgroups.iterator().next();
      if (subgroup.isDummy()) {
        return subgroup;
      }
    }
    return null;
  }
  /** Gets if dummy subgroup contains study data. */
  public boolean containsStudyData(Study study) {
    Subgroup subgroup = getDummySubgroup();
    return subgroup != null && subgroup.containsStudyData(study);
  }
  /** Gets study data sorted from dummy subgroup. */
  public Vector<StudyData> getStudyDataSorted() {
    Subgroup subgroup = getDummySubgroup();
    if (subgroup != null) {
      return subgroup.getStudyDataSorted();
    }
    return new Vector<StudyData>();
  }
  /**
   * Gets if the outcome is using subgroup.
   * @param id id of subgroup that is searched.
   * @return <code>true</code> if outcome has subgroup assigned.
   */
  public synchronized boolean containsSubgroup(int id) {
    for (Subgroup subgroup : subgroups) {
      if (subgroup.getId() == id) {
        return true;
      }
    }
    return false;
  }
  /**
   * Adds subgroup to the internal subgroup list.
   * @param subgroup subgroup, that is going to be added.
   * @return <code>true</code> if operation succeeded.
   */
  public synchronized boolean addSubgroup(Subgroup subgroup) {
    // The subgroup is added to the study-centric view only when the set really changed, so adding
    // a duplicate posts no event.
    if (subgroups.add(subgroup)) {
      subgroup.setParent(this);
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, subgroup, this));
      getReview().getStudyCentric().add(subgroup);
      // Level 0 marks the section modified without posting a changed event; the added event has
      // already been posted.
      markModified(0);
      return true;
    }
    return false;
  }
  /**
   * Gets one of internal subgroups using specified id.
   * @param id id of subgroup, that will be returned.
   * @return subgroup.
   */
  public synchronized Subgroup getSubgroup(int id) {
    for (Subgroup subgroup : subgroups) {
      if (subgroup.getId() == id) {
        return subgroup;
      }
    }
    return null;
  }
  /**
   * Removes one of internal subgroups.
   * @param subgroup subgroup, that is going to be removed.
   * @return <code>true</code> if operation succeeded.
   */
  public synchronized boolean removeSubgroup(Subgroup subgroup) {
    if (subgroups.remove(subgroup)) {
      // The study-centric entry is removed before the parent is cleared, which keeps the
      // subgroup's parent chain available while it is detached there.
      getReview().getStudyCentric().remove(subgroup);
      subgroup.setParent(null);
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, subgroup, this));
      markModified(0);
      return true;
    }
    return false;
  }
  /**
   * Gets first unused id in outcome's subgroup set.
   * @return unused id.
   */
  public int getUnusedId() {
    // Ids run from 1 to 99, matching the two-digit form used in unique ids; when all 99 are taken
    // the method returns 0, which callers have to treat as no id being free.
    for (int i = 1; i < 100; i++) {
      if (!containsSubgroup(i)) {
        return i;
      }
    }
    return 0;
  }
  /**
   * Gets subgroup list in unspecified order.
   * @return subgroup list.
   */
  public synchronized Vector<Subgroup> getSubgroups() {
    return new Vector<Subgroup>(subgroups);
  }
  /**
   * Gets subgroups sorted with <code>Subgroup.SubgroupComparator</code>.
   * @return sorted vector of subgroups.
   */
  public synchronized Vector<Subgroup> getSubgroupsSorted() {
    Vector<Subgroup> sorted = new Vector<Subgroup>(subgroups);
    Collections.sort(sorted, new Subgroup.SubgroupComparator());
    return sorted;
  }
  /**
   * Gets subgroups containing study data.
   * @param study study that has to be in the subgroups
   * @return sorted vector containing subgroups.
   */
  public synchronized Vector<Subgroup> getSubgroupsContainingStudySorted(Study study) {
    Vector<Subgroup> sorted = new Vector<Subgroup>();
    for (Subgroup subgroup : subgroups) {
      if (subgroup.containsStudyData(study)) {
        sorted.add(subgroup);
      }
    }
    Collections.sort(sorted, new Subgroup.SubgroupComparator());
    return sorted;
  }
  /**
   * Find subgroup located before current.
   * @param subgroup current subgroup.
   * @return previous subgroup, <code>null</code> if it doesn't exists.
   */
  public synchronized Subgroup findPreviousSubgroup(Subgroup subgroup) {
    Vector<Subgroup> subgroups = getSubgroupsSorted();
    for (int i = 0; i < subgroups.size(); i++) {
      if (subgroup == subgroups.get(i)) {
        if (i > 0) {
          return subgroups.get(i - 1);
        } else {
          return null;
        }
      }
    }
    return null;
  }
  /**
   * Find subgroup located after current.
   * @param subgroup current subgroup.
   * @return next subgroup, <code>null</code> if it doesn't exists.
   */
  public synchronized Subgroup findNextSubgroup(Subgroup subgroup) {
    Vector<Subgroup> subgroups = getSubgroupsSorted();
    for (int i = 0; i < subgroups.size(); i++) {
      if (subgroup == subgroups.get(i)) {
        if (i < subgroups.size() - 1) {
          return subgroups.get(i + 1);
        } else {
          return null;
        }
      }
    }
    return null;
  }
  /**
   * Checks if the nodes ids are in right sequence (if there is no gap).
   * @return <code>true</code> if the sequence is unbroken.
   */
  @Override
  public synchronized boolean isUnbrokenSequence() {
    if (hasSubgroups()) {
      Vector<Subgroup> subgroups = getSubgroupsSorted();
      for (int i = 0; i < subgroups.size(); i++) {
        // Sorted subgroup ids must read 1, 2, 3 and so on; for ids 1, 2, 4 the third check fails
        // because 4 is not 3. Without real subgroups the sequence always counts as unbroken.
        if (subgroups.get(i).getId() != i + 1) {
          return false;
        }
      }
    }
    return true;
  }
  /** Sorts outcomes by id. */
  public static class OutcomeComparator implements Comparator<Outcome> {
    @Override
    public int compare(Outcome outcome1, Outcome outcome2) {
      // Subtraction is safe from overflow only while ids stay small, as they do in the 1 to 99
      // range.
      return (outcome1.getId()) - (outcome2.getId());
    }
  }
  /**
   * Action that is used to move document section up in node structure.
   * @return the action associated with the node (e.g. <code>MoveOutcomeUpAction</code>).
   */
  @Override
  public MoveUpAction getMoveUpAction() {
    return new MoveOutcomeUpAction(this);
  }
  /**
   * Action that is used to move document section down in node structure
   * @return the action assigned to the object (e.g. <code>MoveOutcomeDownAction</code>
   * for <code>Outcome</code> node).
   */
  @Override
  public MoveDownAction getMoveDownAction() {
    return new MoveOutcomeDownAction(this);
  }
  /**
   * Action that is used to edit document section located before current.
   * @return the action associated with the document section's instance, a placeholder
   * action if a previous document section doesn't exist.
   */
  @Override
  public EditDocumentSectionAction getPreviousSectionAction() {
    Outcome previous = getPrevious();
    if (previous instanceof NumericOutcome) {
      return new EditNumericOutcomeAction(false, this, previous);
    } else if (previous instanceof OtherOutcome) {
      return new EditOtherOutcomeAction(false, this, previous);
    } else {
      return new EditDocumentSectionAction(Application.getString("ACT_PREVIOUS"),
          Images.PREVIOUS_ICON, null, null);
    }
  }
  /**
   * Action that is used to edit document section located after current.
   * @return the action associated with the document section's instance, a placeholder
   * action if a next document section doesn't exist.
   */
  @Override
  public EditDocumentSectionAction getNextSectionAction() {
    Outcome next = getNext();
    if (next instanceof NumericOutcome) {
      return new EditNumericOutcomeAction(true, this, next);
    } else if (next instanceof OtherOutcome) {
      return new EditOtherOutcomeAction(true, this, next);
    } else {
      return new EditDocumentSectionAction(Application.getString("ACT_NEXT"),
          Images.NEXT_ICON, null, null);
    }
  }
  /** Gets the outcome located before the current one. */
  public Outcome getPrevious() {
    DocumentSection parent = getParent();
    if (parent instanceof Comparison) {
      Vector<Outcome> sorted = ((Comparison) parent).getOutcomesSorted();
      // Starting at index 1 means the first outcome has no previous one.
      for (int i = 1; i < sorted.size(); i++) {
        if (this == sorted.get(i)) {
          return sorted.get(i - 1);
        }
      }
    }
    return null;
  }
  /** Gets the outcome located after the current one. */
  public Outcome getNext() {
    DocumentSection parent = getParent();
    if (parent instanceof Comparison) {
      Vector<Outcome> sorted = ((Comparison) parent).getOutcomesSorted();
      // Stopping one before the end means the last outcome has no next one.
      for (int i = 0; i < sorted.size() - 1; i++) {
        if (this == sorted.get(i)) {
          return sorted.get(i + 1);
        }
      }
    }
    return null;
  }
  /** Gets if object is first within parent. */
  @Override
  public boolean isFirst() {
    DocumentSection parent = getParent();
    if (parent instanceof Comparison) {
      Vector<Outcome> sorted = ((Comparison) parent).getOutcomesSorted();
      return sorted.size() > 0 && sorted.get(0) == this;
    } else {
      return super.isFirst();
    }
  }
  /** Gets if object is last within parent. */
  @Override
  public boolean isLast() {
    DocumentSection parent = getParent();
    if (parent instanceof Comparison) {
      Vector<Outcome> sorted = ((Comparison) parent).getOutcomesSorted();
      return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
    } else {
      return super.isLast();
    }
  }
  /**
   * Action that is used to delete document section.
   * @return the action associated with the document section's instance.
   */
  @Override
  public DeleteDocumentSectionAction getDeleteAction() {
    return new DeleteOutcomeAction(this);
  }
  /**
   * Action that is used to add children to the document section's instance.
   * @return <code>AddStudyDataAction</code> when only a dummy subgroup exists,
   * otherwise <code>AddSubgroupAction</code>.
   */
  @Override
  public AddDocumentSectionAction getAddAction() {
    // A lone dummy subgroup means study data goes straight under the outcome; otherwise, including
    // when there are no subgroups at all, a subgroup is added.
    if (!hasSubgroups() && getDummySubgroup() != null) {
      return new AddStudyDataAction(this);
    } else {
      return new AddSubgroupAction(this);
    }
  }
  /**
   * Action that is used to renumber the document's instances.
   * @return <code>RenumberSubgroupsAction</code> if the outcome has subgroups,
   * otherwise <code>null</code>.
   */
  @Override
  public RenumberAction getRenumberAction() {
    return hasSubgroups() ? new RenumberSubgroupsAction(this) : null;
  }
  /**
   * Gets if the document section's instance can be copied.
   * @return if the document's instance can be copied.
   */
  @Override
  public boolean canBeCopied() {
    return true;
  }
  /**
   * Gets if the document section's instance can be moved.
   * @return if the document's instance can be moved.
   */
  @Override
  public boolean canBeMoved() {
    return true;
  }
  /**
   * Action that is used to copy from / move to this document section.
   * Only a single outcome of the same comparison may be moved here.
   * @param sourceDocumentSection source section.
   * @param copy <code>true</code> tests for copy action, <code>false</code> tests for move action.
   * @param multiple <code>true</code> tests for multiple-copy action,
   * <code>false</code> tests for single-copy action.
   * @return <code>true</code> if document section's instance accepts the action.
   */
  @Override
  public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy,
      boolean multiple) {
    // A null source is accepted; otherwise only a single move of an outcome from the same
    // comparison, which becomes a swap in getMoveToAction.
    return sourceDocumentSection == null || (!copy && !multiple
        && sourceDocumentSection instanceof Outcome && ((Outcome) sourceDocumentSection)
        .getComparison() == getComparison());
  }
  /**
   * Action that is used to implement copy action for the document's instance.
   * @param sources selected document sections.
   * @return the action associated with the document's instance.
   */
  @Override
  public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
    // Only the first source is inspected, so the selection is expected to hold sections of one
    // kind; an empty collection throws.
    if (sources.iterator().next() instanceof Subgroup) {
      return new CntCopySubgroupAction(sources, this);
    } else {
      return new CntCopyStudyDataAction(sources, this);
    }
  }
  /**
   * Action that is used to implement move action for the document's instance.
   * @param sources selected document sections.
   * @return the action associated with the document's instance.
   */
  @Override
  public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
    DocumentSection source = sources.iterator().next();
    if (source instanceof Subgroup) {
      return new CntMoveSubgroupAction(sources, this);
    } else if (source instanceof StudyData) {
      return new CntMoveStudyDataAction(sources, this);
    } else if (source instanceof Outcome) {
      return new CntSwapOutcomesAction(this, (Outcome) source);
    }
    return null;
  }
  /**
   * Gets the context menu defined for document's instance.
   * @return instance of context menu.
   */
  @Override
  public JPopupMenu getContextMenu() {
    return new OutcomeContextMenu(this);
  }
  /**
   * Gets the collection of validatable children.
   * @return collection.
   */
  @Override
  public synchronized Collection<ValidateableSection> getValidateableChildren() {
    return new Vector<ValidateableSection>(subgroups);
  }
  /**
   * Validates the object's instance and acquires the validation result.
   * @param clearResult <code>true</code> for validate method, when validation history
   * is to be cleared.
   * @param refreshChildren specifies if children sections of the section
   * are to be validated.
   */
  @Override
  public void validate(boolean clearResult, boolean refreshChildren) {
    if (isPublished()) {
      // Published outcomes must have a name; an empty name is an error and the broken-sequence
      // warning is then not checked.
      if (name.isEmpty()) {
        setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"),
            Application.getString("TIT_NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
        setValidationResult(ValidateableSection.ValidationResult.ERROR);
        // Passing false keeps the message just set instead of clearing it in the superclass.
        super.validate(false, refreshChildren);
      } else if (!isUnbrokenSequence()) {
        setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
        setValidationResult(ValidateableSection.ValidationResult.WARNING);
        super.validate(false, refreshChildren);
      } else {
        super.validate(clearResult, refreshChildren);
      }
    } else {
      super.validate(clearResult, refreshChildren);
    }
  }
  /**
   * Mark modified. Instance of modification reason can be added optionaly.
   * @param levelsToNotify levels that a modified event has to be posted to.
   *  <code>0</code> if no event is to be posted.
   * @param source source of the event.
   * @param undoOrRedo <code>true</code> if event has been fired due to undo or redo action.
   */
  @Override
  public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
    markModified(levelsToNotify, source, undoOrRedo, true);
  }
  /**
   * Marks the subsection as modified,
   * @param levelsToNotify level which to notify (i.e. this -> parent -> parent of
   * parent, etc.)
   * @param source source of the event
   * @param undoOrRedo <code>true</code> if the mark was triggered by undo or redo event
   * @param branch if to mark all other branches as modified
   */
  public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean branch) {
    // mark this section as modified
    getModified().mark(source);
    if (levelsToNotify > 0) {
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, this, getParent(),
          source, undoOrRedo));
    }
    // if specified, add document section to validation queue
    if (Settings.getValidate()) {
      Document document = getDocument();
      if (document != null) {
        document.addToValidationQueue(this);
      }
    }
    // propagate modification to parent levels, if parent exists
    if (getParent() != null) {
      if (getParent() instanceof Comparison) {
        ((Comparison) getParent()).markModified(levelsToNotify - 1, source, undoOrRedo, false);
      } else {
        getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
      }
    }
    // propagate modification to the study-centric branch
    if (branch && getReview() != null) {
      // The full level count is passed to the study-centric branch, not the decremented one used
      // for the parent.
      getReview().getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
    }
  }
  /**
   * Gets the help id of the section
   * @return help id
   */
  @Override
  public String getHelpId() {
    return Help.OUTCOME_HELP_ID != null ? Help.OUTCOME_HELP_ID : super.getHelpId();
  }
  /**
   * Gets the handbook help id of the section
   * @return handbook help id
   */
  @Override
  public String[] getHandbookHelpIds() {
    return Help.HB_OUTCOME_HELP_ID;
  }
  /** Outcome's id */
  protected int id;
  /** Outcome's name */
  protected ReviewField name;
  /** Outcome's method type */
  protected Type type;
  /** Sort by mode used in section */
  protected SortBy sortBy;
  /** Sort by order used in section (ascending / descending) */
  protected boolean sortAscending;
  /** Quality item to sort by */
  protected SoftReference<QualityItem> sortByQualityItem;
  /** Temporarily stored id of the quality item to sort by */
  protected int tmpSortByQualityItemId;
  /** Subgroup associated with the outcome */
  protected HashSet<Subgroup> subgroups;
}
