/*
 * Holds a review's quality-assessment item definitions and its per-study quality records as one
 * review section, stored in two hash sets. generateCoreItems seeds the built-in items for the kind
 * of review it finds: intervention, methodology, or diagnostic using the QUADAS or QUADAS2 scheme.
 * Every seeded item goes through generateCoreItem, which takes the lowest free id and the next
 * display order before adding the item. Adding or removing an item or study record posts a
 * document event and marks the section modified, and markModified also flags the included-studies
 * characteristics table. switchToQuadas2 replaces every item with the QUADAS2 set and moves data
 * entries from three old items onto their matching new questions.
 */
package org.talrilix.revman5.document.review.reviewsection.qualityitem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.MethodologyReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.Tables;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem.Level;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem.QualityItemComparator;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem.Section;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem.Type;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class QualityItems
    extends ReviewSection
{

  /**
   * Set only by generateCoreItems for intervention and methodology reviews, so it keeps Java's
   * default 0 when the review is diagnostic or the method never ran.
   */
  private int allocationConcealmentItemId;

  /**
   * Item definitions; getAllQualityItems and the sorted getters return copies, so callers can
   * change this set while looping over their copy.
   */
  private HashSet<QualityItem> qualityItems = new HashSet<QualityItem>();
  /**
   * One record per study; the lookups compare studies by identity (==), not equals.
   */
  private HashSet<StudyQualityItems> studyQualityItems = new HashSet<StudyQualityItems>();

  public QualityItems(ReviewSection parent)
  {
    super(parent);
  }

  /**
   * Seeds built-in items by review kind: seven for an intervention review, one for a methodology
   * review, and for a diagnostic review either eleven group-level QUADAS items or the QUADAS2 set.
   * Any other review kind gets no items. Each call adds to the existing set and does not clear it
   * first.
   */
  public void generateCoreItems()
  {
    Review review = getReview();

    if (review instanceof InterventionReview)
    {
      generateCoreItem(Application.getString("QLT_ALLOCATION_1_NAME"),
          Application.getString("QLT_ALLOCATION_1_DESC"), Level.STUDY);

      // The returned id is stored so getAllocationConcealmentItemId can find this item later.
      allocationConcealmentItemId = generateCoreItem(Application.getString("QLT_ALLOCATION_2_NAME"),
          Application.getString("QLT_ALLOCATION_2_DESC"), Level.STUDY);

      generateCoreItem(Application.getString("QLT_PERFORMANCE_1_NAME"),
          Application.getString("QLT_PERFORMANCE_1_DESC"), Level.GROUP);

      generateCoreItem(Application.getString("QLT_DETECTION_1_NAME"),
          Application.getString("QLT_DETECTION_1_DESC"), Level.GROUP);

      generateCoreItem(Application.getString("QLT_ATTRITION_1_NAME"),
          Application.getString("QLT_ATTRITION_1_DESC"), Level.GROUP);

      generateCoreItem(Application.getString("QLT_REPORTING_1_NAME"),
          Application.getString("QLT_REPORTING_1_DESC"), Level.STUDY);

      generateCoreItem(Application.getString("QLT_OTHER_1_NAME"),
          Application.getString("QLT_OTHER_1_DESC"), Level.STUDY);
    }
    else if (review instanceof MethodologyReview)
    {
      allocationConcealmentItemId = generateCoreItem(Application.getString("QLT_ALLOC_NAME"),
          Application.getString("QLT_ALLOC_DESC"), Level.STUDY);
    }
    else if (review instanceof DiagnosticReview)
    {
      // either QUADAS or QUADAS2
      if (((DiagnosticReview) review).isQuadas2())
      {
        // The QUADAS2 set also carries domain, section, type and characteristic data, so it uses
        // the longer generateCoreItem overload.
        generateQuadas2QualityItems();
      }
      else
      {
        generateCoreItem(Application.getString("QLT_SPECTRUM_NAME"),
            Application.getString("QLT_SPECTRUM_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_REFERENCE_STANDARD_NAME"),
            Application.getString("QLT_REFERENCE_STANDARD_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_DELAY_NAME"),
            Application.getString("QLT_DELAY_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_PART_VERIFICATION_NAME"),
            Application.getString("QLT_PART_VERIFICATION_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_DIFF_VERIFICATION_NAME"),
            Application.getString("QLT_DIFF_VERIFICATION_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_INCORPORATION_NAME"),
            Application.getString("QLT_INCORPORATION_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_REFERENCE_STANDARD_BLINDED_NAME"),
            Application.getString("QLT_REFERENCE_STANDARD_BLINDED_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_INDEX_TEST_BLINDED_NAME"),
            Application.getString("QLT_INDEX_TEXT_BLINDED_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_CLINICAL_INFO_NAME"),
            Application.getString("QLT_CLINICAL_INFO_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_UNINTERPRETABLE_RESULTS_NAME"),
            Application.getString("QLT_UNINTERPRETABLE_RESULTS_DESC"), Level.GROUP);

        generateCoreItem(Application.getString("QLT_WITHDRAWALS_NAME"),
            Application.getString("QLT_WITHDRAWALS_DESC"), Level.GROUP);
      }
    }
  }

  /**
   * Adds 17 QUADAS2 questions across domains 1 to 4, each with an empty description. Section A
   * holds the signalling (SIG) questions and the domain's JUDGE item, and section B holds one
   * further JUDGE item for domains 1 to 3. Domain 2 items are GROUP level and all others are STUDY
   * level. The call order sets the display order, because each call takes the next order number.
   */
  private void generateQuadas2QualityItems()
  {
    generateCoreItem(Application.getString("QST_DOMAIN1_A_1"), "", Level.STUDY, 1,
        Application.getString("TIT_DOMAIN1"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_PATIENT_SAMPLING.name());
    generateCoreItem(Application.getString("QST_DOMAIN1_A_2"), "", Level.STUDY, 1,
        Application.getString("TIT_DOMAIN1"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_PATIENT_SAMPLING.name());
    generateCoreItem(Application.getString("QST_DOMAIN1_A_3"), "", Level.STUDY, 1,
        Application.getString("TIT_DOMAIN1"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_PATIENT_SAMPLING.name());
    generateCoreItem(Application.getString("QST_DOMAIN1_A_JUDGE"), "", Level.STUDY, 1,
        Application.getString("TIT_DOMAIN1"), Section.A, Type.JUDGE, DiaInclCharacteristic.Structure.CHAR_PATIENT_SAMPLING.name());
    generateCoreItem(Application.getString("QST_DOMAIN1_B_JUDGE"), "", Level.STUDY, 1,
        Application.getString("TIT_DOMAIN1"), Section.B, Type.JUDGE, DiaInclCharacteristic.Structure.CHAR_PATIENT_CHAR_SETTING.name());
    generateCoreItem(Application.getString("QST_DOMAIN2_A_1"), "", Level.GROUP, 2,
        Application.getString("TIT_DOMAIN2"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_INDEX_TESTS.name());
    generateCoreItem(Application.getString("QST_DOMAIN2_A_2"), "", Level.GROUP, 2,
        Application.getString("TIT_DOMAIN2"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_INDEX_TESTS.name());
    generateCoreItem(Application.getString("QST_DOMAIN2_A_JUDGE"), "", Level.GROUP, 2,
        Application.getString("TIT_DOMAIN2"), Section.A, Type.JUDGE, DiaInclCharacteristic.Structure.CHAR_INDEX_TESTS.name());
    // This item and the domain 3 section B judgement are the only ones created with a null
    // characteristic.
    generateCoreItem(Application.getString("QST_DOMAIN2_B_JUDGE"), "", Level.GROUP, 2,
        Application.getString("TIT_DOMAIN2"), Section.B, Type.JUDGE, null);
    generateCoreItem(Application.getString("QST_DOMAIN3_A_1"), "", Level.STUDY, 3,
        Application.getString("TIT_DOMAIN3"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_TARGET_CONDITION.name());
    generateCoreItem(Application.getString("QST_DOMAIN3_A_2"), "", Level.STUDY, 3,
        Application.getString("TIT_DOMAIN3"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_TARGET_CONDITION.name());
    generateCoreItem(Application.getString("QST_DOMAIN3_A_JUDGE"), "", Level.STUDY, 3,
        Application.getString("TIT_DOMAIN3"), Section.A, Type.JUDGE, DiaInclCharacteristic.Structure.CHAR_TARGET_CONDITION.name());
    generateCoreItem(Application.getString("QST_DOMAIN3_B_JUDGE"), "", Level.STUDY, 3,
        Application.getString("TIT_DOMAIN3"), Section.B, Type.JUDGE, null);
    generateCoreItem(Application.getString("QST_DOMAIN4_A_1"), "", Level.STUDY, 4,
        Application.getString("TIT_DOMAIN4"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_FLOW_TIMING.name());
    generateCoreItem(Application.getString("QST_DOMAIN4_A_2"), "", Level.STUDY, 4,
        Application.getString("TIT_DOMAIN4"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_FLOW_TIMING.name());
    generateCoreItem(Application.getString("QST_DOMAIN4_A_3"), "", Level.STUDY, 4,
        Application.getString("TIT_DOMAIN4"), Section.A, Type.SIG, DiaInclCharacteristic.Structure.CHAR_FLOW_TIMING.name());
    generateCoreItem(Application.getString("QST_DOMAIN4_A_JUDGE"), "", Level.STUDY, 4,
        Application.getString("TIT_DOMAIN4"), Section.A, Type.JUDGE, DiaInclCharacteristic.Structure.CHAR_FLOW_TIMING.name());

  }

  /**
   * Moves data entries from each old item whose name text equals oldQualityItemName onto
   * newQualityItem. When clearGroup is false and the old item is GROUP level, its data entry
   * groups are first copied into the new item with ids 1, 2, 3 in iteration order. Each entry is
   * then rebound to the new group that has its old group's id, or to no group.
   */
  private void convertToNew(Vector<QualityItem> oldQualityItems, QualityItem newQualityItem, String oldQualityItemName, boolean clearGroup)
  {
    for (QualityItem oldQualityItem : oldQualityItems)
    {
      // The match is on the stored name text, so an old item whose name was edited is not picked
      // up and its entries are not moved.
      if (oldQualityItem.getName().getText().equals(oldQualityItemName))
      {
        if (!clearGroup && oldQualityItem.getLevel() == Level.GROUP)
        {
          Vector<QualityItemDataEntryGroup> groups = oldQualityItem.getDataEntryGroups();
          int counter = 1;

          // Groups must exist on the new item before the entry loop below, because that loop finds
          // each entry's new group by id.
          for (QualityItemDataEntryGroup group : groups)
          {
            // Only the group name is copied; the new group's id comes from the counter and not
            // from the old group.
            QualityItemDataEntryGroup dataEntryGroup = new QualityItemDataEntryGroup(newQualityItem, counter);
            dataEntryGroup.setName(group.getName().getText());
            newQualityItem.addDataEntryGroup(dataEntryGroup);
            counter++;
          }

        }

        for (QualityItemDataEntry entry : oldQualityItem.getAllDataEntries())
        {
          // Entries with no group, or every entry when clearGroup is true, are switched with a
          // null group.
          if (clearGroup || entry.getDataEntryGroup() == null)
          {
            entry.switchToQuadas2(null);
          }
          else
          {
            entry.switchToQuadas2(newQualityItem.getDataEntryGroup(entry.getDataEntryGroup().getId()));
          }

          // The same entry objects are reattached to the new item; they are not copied.
          newQualityItem.addDataEntry(entry);
        }
      }
    }
  }

  /**
   * Converts the section to QUADAS2 in three steps: it removes every current item, generates the
   * QUADAS2 questions, then fills three of them from the old data and activates the rest. Each
   * StudyQualityItems then gets updateDomains so the per-study records follow the new item set.
   */
  public boolean switchToQuadas2()
  {
    boolean result = true;

    // This snapshot is taken before any removal or generation, so it holds only the old items.
    // Iterating a copy also lets removeQualityItem change the live set during the loop without a
    // ConcurrentModificationException.
    Vector<QualityItem> allQualityItems = getAllQualityItems();

    for (QualityItem qualityItem : allQualityItems)
    {
      qualityItem.getAllDataEntries();
                  
      //we could check here if data entries were modified and can't be reconverted
      result |= removeQualityItem(qualityItem);
    }

    // The ids and orders of the removed items are free again, so the new questions reuse the low
    // numbers starting at 1.
    generateQuadas2QualityItems();

    // Taken after removal and generation, so this list holds only the QUADAS2 questions.
    Vector<QualityItem> allNewQualityItems = getAllQualityItems();

    for (QualityItem qualityItem : allNewQualityItems)
    {
      // Three question-to-old-item pairs are mapped here; only the index-test question (clearGroup
      // false) keeps the old group structure.
      if (qualityItem.getName().getText().equals(Application.getString("QST_DOMAIN4_A_2")))
      {
        //QLT_DIFF_VERIFICATION_NAME
        convertToNew(allQualityItems, qualityItem, Application.getString("QLT_DIFF_VERIFICATION_NAME"), true);
      }
      else if (qualityItem.getName().getText().equals(Application.getString("QST_DOMAIN3_A_2")))
      {
        //QLT_REFERENCE_STANDARD_BLINDED_NAME
        convertToNew(allQualityItems, qualityItem, Application.getString("QLT_REFERENCE_STANDARD_BLINDED_NAME"), true);
      }
      else if (qualityItem.getName().getText().equals(Application.getString("QST_DOMAIN2_A_1")))
      {
        //QLT_INDEX_TEST_BLINDED_NAME
        convertToNew(allQualityItems, qualityItem, Application.getString("QLT_INDEX_TEST_BLINDED_NAME"), false);
      }
      else
      {
        //all other Quadas2 questions are activated without converted data
        qualityItem.activate();
      }
    }

    // Runs after the item set is final, so each study record works from the QUADAS2 items.
    for (StudyQualityItems studyQualityItem : getAllStudyQualityItems())
    {
      studyQualityItem.updateDomains();
    }

    return result;
  }

  /**
   * Builds a core item with the lowest unused id and the next order number, then adds it through
   * addQualityItem so the event and the modified flag follow. On an empty section the first call
   * gets id 1 and order 1.
   */
  private int generateCoreItem(String name, String description, Level level)
  {
    // Id and order are read before the add, so the next call sees this item and moves past it.
    int id = getUnusedId();
    QualityItem qualityItem = new QualityItem(this, id, level, getNextOrder());
    qualityItem.setCoreItem(true);
    qualityItem.setName(name);
    qualityItem.setDescription(description);

    addQualityItem(qualityItem);
    return id;
  }

  /**
   * Same steps as the three-argument overload, plus the QUADAS2 domain number and name, section,
   * question type and characteristic name.
   */
  private int generateCoreItem(String name, String description, Level level, int domainNr, String domainName, Section section, Type type, String characteristic)
  {
    int id = getUnusedId();
    QualityItem qualityItem = new QualityItem(this, id, level, getNextOrder());
    qualityItem.setCoreItem(true);
    qualityItem.setName(name);
    qualityItem.setDescription(description);
    qualityItem.setDomain(domainNr);
    qualityItem.setDomainName(domainName);
    qualityItem.setSection(section);
    qualityItem.setType(type);
    qualityItem.setCharacteristic(characteristic);

    addQualityItem(qualityItem);
    return id;
  }

  public int getAllocationConcealmentItemId()
  {
    return allocationConcealmentItemId;
  }

  // ReviewSection implemented methods

  public String getSectionName()
  {
    Review review = getReview();

    if (review instanceof DiagnosticReview)
    {
      // either QUADAS or QUADAS2
      if (((DiagnosticReview) review).isQuadas2())
      {
        return Application.getString("DIA_QUALITY_ITEMS_QUADAS2");
      }
      else
      {
        return Application.getString("DIA_QUALITY_ITEMS");
      }
    }
    else
    {
      return Application.getString("INT_QUALITY_ITEMS");
    }
  }

  public String getTag()
  {
    return "QUALITY_ITEMS";
  }

  public ImageIcon getIcon()
  {
    return Images.QUALITY_ITEMS_ICON;
  }

  /**
   * Beyond the superclass work, this also marks the included-studies characteristics table
   * modified with one notification level. Each link from tables down to the included
   * characteristics is checked for null, so a review without that table skips the step.
   */
  public void markModified(int levelsToNotify, Object source, boolean undoOrRedo)
  {
    super.markModified(levelsToNotify, source, undoOrRedo);

    Tables tables = getReview().getTables();
    if (tables != null)
    {
      CharacteristicsOfStudies characteristicsOfStudies = tables.getCharacteristicsOfStudies();

      if (characteristicsOfStudies != null)
      {
        Characteristics includedCharacteristics = characteristicsOfStudies.getIncludedCharacteristics();

        if (includedCharacteristics != null)
        {
          includedCharacteristics.markModified(1, source, undoOrRedo);
        }
      }
    }
  }

  /**
   * A linear scan by id; getUnusedId calls it for each candidate id.
   */
  public boolean containsQualityItem(int id)
  {
    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.getId() == id)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns false, without setting a parent or posting an event, when the set already holds an
   * equal item. On success the item is parented to this section, then listeners are told, then the
   * section is marked modified.
   */
  public boolean addQualityItem(QualityItem qualityItem)
  {
    if (qualityItems.add(qualityItem))
    {
      qualityItem.setParent(this);

      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, qualityItem, this));

      markModified(0);

      return true;
    }

    return false;
  }

  /**
   * Compares with intValue, so a null id throws NullPointerException.
   */
  public QualityItem getQualityItem(Integer id)
  {
    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.getId() == id.intValue())
      {
        return qualityItem;
      }
    }

    return null;
  }

  /**
   * Returns the first item whose name text matches. If two items share a name, hash-set iteration
   * order decides which one is returned. A null name throws NullPointerException.
   */
  public QualityItem getQualityItem(String name)
  {
    for (QualityItem qualityItem : qualityItems)
    {
      if (name.equals(qualityItem.getName().getText()))
      {
        return qualityItem;
      }
    }

    return null;
  }

  /**
   * The inverse of addQualityItem. It returns false and does nothing when the item is not in the
   * set, and otherwise clears the parent before posting the removal event.
   */
  public boolean removeQualityItem(QualityItem qualityItem)
  {
    if (qualityItems.remove(qualityItem))
    {
      qualityItem.setParent(null);

      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, qualityItem, this));

      markModified(0);

      return true;
    }

    return false;
  }

  /**
   * Collects every item whose domain equals the given number, in hash-set order and unsorted.
   */
  public Collection<QualityItem> getQualityItemsForDomain(int quadas2DomainNr)
  {
    Vector<QualityItem> result = new Vector<QualityItem>();

    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.getDomain() == quadas2DomainNr)
      {
        result.add(qualityItem);
      }
    }

    return result;
  }

  /**
   * Returns the smallest id from 1 to 99 that no item uses; with items 1, 2 and 4 present it
   * returns 3. Returns null when all 99 ids are taken. Each candidate causes a full scan, so the
   * cost grows with ids times items.
   */
  public Integer getUnusedId()
  {
    // up until and including 99
    for (int i = 1; i < 100; i++)
    {
      if (!containsQualityItem(i))
      {
        return i;
      }
    }

    return null;
  }

  /**
   * Uses the order of the last item under QualityItemComparator, plus one, and returns 1 for an
   * empty section.
   */
  public int getNextOrder()
  {
    Vector<QualityItem> sorted = getAllQualityItemsSorted();

    if (sorted.isEmpty())
    {
      return 1;
    }

    return sorted.lastElement().getOrder() + 1;
  }

  /**
   * Both type and section must match; items whose type or section is null match only a null
   * argument.
   */
  public Vector<QualityItem> getAllQualityItems(Type type, Section section)
  {
    Vector<QualityItem> qualityItemList = new Vector<QualityItem>();

    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.getType() == type && qualityItem.getSection() == section)
      {
        qualityItemList.add(qualityItem);
      }
    }

    return qualityItemList;
  }

  /**
   * Sorts with the domain comparator, unlike getAllQualityItemsSorted(), which uses
   * QualityItemComparator.
   */
  public Vector<QualityItem> getAllQualityItemsSorted(Type type, Section section)
  {
    Vector<QualityItem> qualityItemList = getAllQualityItems(type, section);

    Collections.sort(qualityItemList, new QualityItem.QualityItemDomainComparator());

    return qualityItemList;
  }

  /**
   * Returns the first item matching the domain, type and section, or null. For example, domain 2,
   * JUDGE, section B finds the QUADAS2 domain 2 judgement question.
   */
  public QualityItem getQualityItem(int domainNr, Type type, Section section)
  {

    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.getDomain() == domainNr && qualityItem.getType() == type && qualityItem.getSection() == section)
      {
        return qualityItem;
      }
    }

    return null;
  }

  public Vector<QualityItem> getAllQualityItems()
  {
    return new Vector<QualityItem>(qualityItems);
  }

  public Vector<QualityItem> getAllQualityItemsSorted()
  {
    Vector<QualityItem> sorted = new Vector<QualityItem>(qualityItems);

    Collections.sort(sorted, new QualityItemComparator());

    return sorted;
  }

  /**
   * Keeps activated items only, and sorts them the same way as getAllQualityItemsSorted().
   */
  public Vector<QualityItem> getAllActivatedQualityItemsSorted()
  {
    Vector<QualityItem> sorted = new Vector<QualityItem>();

    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.isActivated())
      {
        sorted.add(qualityItem);
      }
    }

    Collections.sort(sorted, new QualityItemComparator());

    return sorted;
  }

  /**
   * Creates this study's entries for every activated item. When the review has at most one
   * included study, mandatory items get entries even when not activated. With two or more included
   * studies, only activated items get them.
   */
  public void createDataEntries(Study study)
  {
    boolean activatedOnly = (getReview().getIncludedStudies().getStudyCount() > 1);

    for (QualityItem qualityItem : qualityItems)
    {
      if (qualityItem.isActivated() || (!activatedOnly && qualityItem.isMandatory()))
      {
        qualityItem.createDataEntries(study);
      }
    }
  }

  /**
   * Asks every item, activated or not, to drop the study's entries.
   */
  public void removeDataEntries(Study study)
  {
    for (QualityItem qualityItem : qualityItems)
    {
      qualityItem.removeDataEntries(study);
    }
  }

  public boolean containsStudyQualityItems(Study study)
  {
    for (StudyQualityItems studyQualityItems : this.studyQualityItems)
    {
      if (studyQualityItems.getStudy() == study)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * The same add, parent and event sequence as addQualityItem, except that it calls the
   * no-argument markModified.
   */
  public boolean addStudyQualityItems(StudyQualityItems studyQualityItems)
  {
    if (this.studyQualityItems.add(studyQualityItems))
    {
      studyQualityItems.setParent(this);

      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyQualityItems, this));

      markModified();

      return true;
    }

    return false;
  }

  /**
   * Returns the record whose study is the same object as the argument, or null.
   */
  public StudyQualityItems getStudyQualityItems(Study study)
  {
    for (StudyQualityItems studyQualityItems : this.studyQualityItems)
    {
      if (studyQualityItems.getStudy() == study)
      {
        return studyQualityItems;
      }
    }

    return null;
  }

  public boolean removeStudyQualityItems(StudyQualityItems studyQualityItems)
  {
    if (this.studyQualityItems.remove(studyQualityItems))
    {
      studyQualityItems.setParent(null);

      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyQualityItems, this));

      markModified();

      return true;
    }

    return false;
  }

  public Vector<StudyQualityItems> getAllStudyQualityItems()
  {
    return new Vector<StudyQualityItems>(studyQualityItems);
  }

  public Vector<StudyQualityItems> getAllStudyQualityItemsSorted()
  {
    Vector<StudyQualityItems> sorted = new Vector<StudyQualityItems>(studyQualityItems);

    Collections.sort(sorted, new StudyQualityItems.StudyQualityItemsComparator());

    return sorted;
  }

  // ValidateableSection implemented methods

  public Collection<ValidateableSection> getValidateableChildren()
  {
    return new Vector<ValidateableSection>(studyQualityItems);
  }

  // ReviewSection overridden methods

  public boolean isPublished()
  {
    // True only when the review stage is REVIEW and the status is ACTIVE.
    return getReviewStage() == Review.Stage.REVIEW && getReviewStatus() == Review.Status.ACTIVE;
  }

  public boolean isCollapsed()
  {
    return false; // never collapsed
  }

  public String getHelpId()
  {
    // Uses the section's own help id when one is defined, and otherwise the superclass default.
    return Help.QUALITY_ITEMS_HELP_ID != null ? Help.QUALITY_ITEMS_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds()
  {
    return Help.HB_QUALITY_ITEMS_HELP_ID;
  }

}
