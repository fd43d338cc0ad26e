package org.talrilix.revman5.document.review.reviewsection.qualityitem;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/** The quality item section. */
public class QualityItem extends ReviewSection
{
	public static final String QUALITY_ITEM_ID_PREFIX = "QIT-";
	
	private int id;
	private Level level; 
	private ReviewField name;
	private ReviewField description;
	private boolean coreItem;
	private boolean pseudoCoreItem;
	private int order;
	private HashSet<QualityItemDataEntryGroup> dataEntryGroups;
	private HashSet<QualityItemDataEntry> dataEntries;

	private int domain;
	private String domainName;
	private Type type;
	private Section section;
	private String characteristic;
	
	// helper datastructures
	public enum Level
	{
		STUDY(Application.getString("QLT_LEVEL_STUDY"), Application.getString("QLT_LEVEL_STUDY")),
		GROUP(Application.getString("QLT_LEVEL_GROUP_INT"), Application.getString("QLT_LEVEL_GROUP_DIA")),
		BOTH(Application.getString("QLT_LEVEL_BOTH_INT"), Application.getString("QLT_LEVEL_BOTH_DIA"));
		
		private String intLabel, diaLabel;
		Level(String intLabel, String diaLabel) { this.intLabel = intLabel; this.diaLabel = diaLabel; }
		/**
		 * Intervention reviews use the first label and diagnostic reviews the second. STUDY has
		 * the same label for both.
		 */
		public String getLabel(boolean isDiagnostic) { return !isDiagnostic ? intLabel : diaLabel; }
	
	}
	
	public enum Type
	{
		SIG(Application.getString("QLT_TYPE_SIG")),
		JUDGE(Application.getString("QLT_TYPE_JUDGE"));
		private String label;
		Type(String label) { this.label = label; }
		public String getLabel() { return label; }
	}
	
	public enum Section
	{
		A(Application.getString("QLT_SECTION_A")),
		B(Application.getString("QLT_SECTION_B"));
		
		private String label;
		Section(String label) { this.label = label; }
		public String getLabel() { return label; }
	}

	
	
	public QualityItem(ReviewSection parent,
						int id,
						Level level,
						int order)
	{
		// The short form leaves domain at -1 and domain name, type, section and characteristic at
		// null.
		this(parent, id, level, order, -1, null, null, null, null);
	}

	public QualityItem(ReviewSection parent,
						int id,
						Level level,
						int order,
						int domain,
						String domainName,
						Type type,
						Section section,
						String characteristic)
	{
		super(parent);
		this.id = id;
		this.level = level;
		this.order = order;
		name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
		description = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
		coreItem = false;
		dataEntryGroups = new HashSet<QualityItemDataEntryGroup>();
		dataEntries = new HashSet<QualityItemDataEntry>();
	
		this.domain = domain;
		this.domainName = domainName;
		this.type = type;
		this.section = section;
		this.characteristic = characteristic;
	}

	/**
	 * Returns the ID.
	 */
	public int getId() 
	{
		return id;
	}

	public String getUniqueId() 
	{
		// The unique ID is the "QIT-" prefix followed by the ID as formatted by get2DigitId.
		return QUALITY_ITEM_ID_PREFIX + Formatting.get2DigitId(id);
	}
	
	public static String parseUniqueId(String id) 
	{
		// Only the first occurrence of the prefix is stripped. replaceFirst treats the prefix as a
		// regular expression, which works here because "QIT-" has no special characters.
		return id.replaceFirst(QUALITY_ITEM_ID_PREFIX, "");
	}

	/** Sets the ID. */
	public void setId(int id) 
	{
		this.id = id;
		markModified();
	}

	/** Returns the level of applicability - study / group / both */ 
	public Level getLevel() 
	{
		return level;
	}

	/** Sets the level of applicability. */
	public void setLevel(Level level) 
	{
		if (level != this.level)
		{
			this.level = level;
			markModified();
		}
	}

	/** Returns the name of the quality item. */
	public ReviewField getName() 
	{
		return name;
	}
	
	/** Sets the name. */
	public void setName(String name) 
	{
		this.name.setText(name);
		// Name changes mark the parent as modified rather than this item.
		getParent().markModified();
	}

	/** Returns the description. */
	public ReviewField getDescription() 
	{
		return description;
	}
	
	/** Sets the description. */
	public void setDescription(String description) 
	{
		this.description.setText(description);
	}
	
	/** Returns if this is a core item. */
	public boolean isCoreItem() 
	{
		return coreItem;
	}
	
	/** Sets if this is a core item. */
	public void setCoreItem(boolean coreItem) 
	{
		this.coreItem = coreItem;
	}
	
	/** Returns if this is a pseudo-core item. */
	public boolean isPseudoCoreItem() 
	{
		return pseudoCoreItem;
	}
	
	/** Sets if this is a pseudo-core item. */
	public void setPseudoCoreItem(boolean pseudoCoreItem) 
	{
		this.pseudoCoreItem = pseudoCoreItem;
	}

	/** Returns the display order. */
	public int getOrder() 
	{
		return order;
	}

	/** Sets the display order. */
	public void setOrder(int order) 
	{
		if (this.order != order)
		{
			this.order = order;
			// Order changes use modification level 2, while other setters use the default
			// markModified.
			markModified(2);
		}
	}	

	
	
	/** Returns the domain number. */
	public int getDomain()
	{
		return domain;
	}

	/** Sets the domain number. */
	public void setDomain(int domain)
	{
		if (this.domain != domain)
		{
			this.domain = domain;
			markModified();
		}
	}

	/** Returns the domain name. */
	public String getDomainName()
	{
		return domainName;
	}

	/** Sets the domain name. */
	public void setDomainName(String domainName)
	{
		if (this.domainName != domainName)
		{
			this.domainName = domainName;
			markModified();
		}
	}
	
	/** Returns the user-defined characteristic. */
	public String getCharacteristic()
	{
		return characteristic;
	}

	/** Sets the user-defined characteristic. */
	public void setCharacteristic(String characteristic)
	{
		if (this.characteristic != characteristic)
		{
			this.characteristic = characteristic;
			markModified();
		}
	}
	

	/** Returns the type. */
	public Type getType()
	{
		return type;
	}

	/** Sets the type. */
	public void setType(Type type)
	{
		if (type != this.type)
		{
			this.type = type;
			markModified();
		}
	}

	/** Returns the section. */
	public Section getSection()
	{
		return section;
	}

	/** Sets the section. */
	public void setSection(Section section)
	{
		if (section != this.section)
		{
			this.section = section;
			markModified();
		}
	}

	
	
	
	/** Returns if this is a mandatory section. */
	public boolean isMandatory()
	{
		Review review = getReview();
		// Every item in a diagnostic review is mandatory. In an intervention review, every item is
		// mandatory except the one whose name equals the QLT_PERFORMANCE_AND_DETECTION_1_NAME
		// string.
		return 	review instanceof InterventionReview  &&	!getName().getText().equals(Application.getString("QLT_PERFORMANCE_AND_DETECTION_1_NAME")) ||
				review instanceof DiagnosticReview;
	}
	
	/** Returns the name of the quality item. */
	public String toString()
	{
		return name.getText();
	}

	/** Returns an XML-compatible tag for the quality item. */
	public String getTag()
	{
		return "QUALITY_ITEM";
	}

	/** Returns a representative name for quality item. */
	public String getSectionName()
	{
		return  getDocument() instanceof InterventionReview ?
				Application.getString("INT_QUALITY_ITEM") :
				Application.getString("DIA_QUALITY_ITEM");
	}
	
	/** Returns a tiny icon for the quality item. */
	public ImageIcon getIcon()
	{
		return Images.TABLE_ICON;
	}

	
	
	
	/** Returns an available new ID for data entry groups. */
	public Integer getUnusedId()
	{
		// Data entry group IDs are searched from 1 to 99, so the first free number is returned and
		// gaps left by removed groups are reused; if all of 1 to 99 are taken the result is null,
		// which is why the return type is Integer rather than int.
		for (int i = 1; i < 100; i++)
		{
			if (!containsDataEntryGroup(i)) 
			{
				return i;
			}
		}
		return null;
	}

	
	/** Checks to see whether or not the quality item contains a data entry group id. */
	public boolean containsDataEntryGroup(int id)
	{
		for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
		{
			if (dataEntryGroup.getId() == id) return true;
		}
		return false;
	}

	/** Retrieves the data entry group with the given id. */  
	public QualityItemDataEntryGroup getDataEntryGroup(int id)
	{
		for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
		{
			if (dataEntryGroup.getId() == id) return dataEntryGroup;
		}
		return null;
	}
	
	/** 
	 * Retrieves an appropriate data entry group for the outcome if the level setting is group or both and if one can be found, 
	 * else returns null. If there is only one data entry group, it is returned when it has no members 
	 * or contains the passed outcome.
	 */ 
	public QualityItemDataEntryGroup getDataEntryGroup(Outcome outcome)
	{
		// STUDY-level items never have group answers, so null is returned for them whatever groups
		// exist.
		if (getLevel() != Level.STUDY)
		{
			// With several groups, the outcome must belong to one of them. With exactly one group,
			// that group also serves as a catch-all while it has no members. With no groups the
			// result is null.
			if (dataEntryGroups.size() > 1)
			{
				for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
				{
					if (dataEntryGroup.containsOutcome(outcome)) return dataEntryGroup;
				}
				return null; 
			}
			else if (dataEntryGroups.size() > 0)
			{
				QualityItemDataEntryGroup dataEntryGroup = dataEntryGroups.iterator().next();
				if (dataEntryGroup.getMemberCount() == 0 || dataEntryGroup.containsOutcome(outcome))
				{
					return dataEntryGroup;
				}
			}
		}
		return null;
	}

	/** 
	 * Retrieves an appropriate data entry group for the test if the level setting is group or both and if one can be found, 
	 * else returns null. If there is only one data entry group, it is returned when it has no members 
	 * or contains the passed test.
	 */ 
	public QualityItemDataEntryGroup getDataEntryGroup(Test test)
	{
		// This mirrors the outcome lookup: STUDY level gives null, several groups need explicit
		// membership, and a single empty group accepts any test.
		if (getLevel() != Level.STUDY)
		{
			if (dataEntryGroups.size() > 1)
			{
				for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
				{
					if (dataEntryGroup.containsTest(test)) return dataEntryGroup;
				}
				return null; 
			}
			else if (dataEntryGroups.size() > 0)
			{
				QualityItemDataEntryGroup dataEntryGroup = dataEntryGroups.iterator().next();
				if (dataEntryGroup.getMemberCount() == 0 || dataEntryGroup.containsTest(test))
				{
					return dataEntryGroup;
				}
			}
		}
		return null;
	}

	
	
	
	
	/** Sets the data entry groups while maintaining the existing data entry group id numbers. */
	public void setDataEntryGroups(Vector<QualityItemDataEntryGroup> dataEntryGroups)
	{
		// This is a copy of the current groups. Each incoming group whose ID matches an existing
		// one updates that group in place, so its identity and its data entries survive. Whatever
		// is left in this copy after the loop is removed.
		Vector<QualityItemDataEntryGroup> existingDataEntryGroups = getDataEntryGroups();
		for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
		{
			if (containsDataEntryGroup(dataEntryGroup.getId()))
			{
				// The existing group is updated with the incoming name, outcomes and tests rather
				// than replaced, so data entries that refer to it stay attached.
				QualityItemDataEntryGroup existingDataEntryGroup = getDataEntryGroup(dataEntryGroup.getId());
				existingDataEntryGroup.setName(dataEntryGroup.getName().getText());
				existingDataEntryGroup.setOutcomes(dataEntryGroup.getOutcomes());
				existingDataEntryGroup.setTests(dataEntryGroup.getTests());
				existingDataEntryGroups.remove(dataEntryGroup);
			}
			else
			{
				addDataEntryGroup(dataEntryGroup);
			}
		}
		
		// Removal happens only after all incoming groups are merged or added, so an ID that is
		// reused in the new list is never dropped first.
		for (QualityItemDataEntryGroup dataEntryGroup : existingDataEntryGroups)
		{	
			removeDataEntryGroup(dataEntryGroup);
		}
		getParent().markModified();
	}
	
	/** Adds a data entry group to the quality item section. */
	public boolean addDataEntryGroup(QualityItemDataEntryGroup dataEntryGroup)
	{
		if (dataEntryGroups.add(dataEntryGroup))
		{
			dataEntryGroup.setParent(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, dataEntryGroup, this));
			// Changes to the group set are marked with level 0.
			markModified(0);
			return true;
		}
		return false;
	}

	/** Removes a data entry group from the quality item section. */
	public boolean removeDataEntryGroup(QualityItemDataEntryGroup dataEntryGroup)
	{
		// Removing a group also removes every data entry that points at it, so no entry is left
		// referring to a detached group.
		if (dataEntryGroups.remove(dataEntryGroup))
		{
			dataEntryGroup.setParent(null);
			removeDataEntries(dataEntryGroup);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, dataEntryGroup, this));
			markModified(0);
			return true;
		}
		return false;
	}

	/** Returns the number of data entry groups. */
	public int getDataEntryGroupCount()
	{
		return dataEntryGroups.size();
	}

	/** Returns the entire set of data entry groups. */
	public Vector<QualityItemDataEntryGroup> getDataEntryGroups()
	{
		return new Vector<QualityItemDataEntryGroup>(dataEntryGroups);
	}

	/** Returns the entire set of data entry groups, sorted. */
	public Vector<QualityItemDataEntryGroup> getDataEntryGroupsSorted()
	{
		Vector<QualityItemDataEntryGroup> sorted = new Vector<QualityItemDataEntryGroup>(dataEntryGroups);
		Collections.sort(sorted, new QualityItemDataEntryGroup.QualityItemDataEntryGroupComparator());
		return sorted;
	}
	
	/** Creates default data entries in the data entry group overview for all studies. */
	public void createDataEntries()
	{
		for (Study study : getReview().getIncludedStudies().getAll())
		{
			createDataEntries(study);
		}
	}

	/** Creates default data entries in the data entry group overview for a study. */
	public void createDataEntries(Study study)
	{
		// create data entries for study level answers
		if (level != Level.GROUP)
		{
			QualityItemDataEntry dataEntry = new QualityItemDataEntry(this, this, study);
			// The entry is built before the check but only added if the study has no
			// group-independent entry yet, so repeated calls do not create duplicates.
			if (!containsStudyDataEntry(study))
				addDataEntry(dataEntry);
		}

		// create data entries for group level answers
		if (level != Level.STUDY)
		{
			// Group-level answers need at least one group, so a default group with ID 1 is created
			// when the set is empty. Its name depends on whether the review is an IntMetReview.
			if (dataEntryGroups.isEmpty())
			{
				QualityItemDataEntryGroup dataEntryGroup = new QualityItemDataEntryGroup(this, 1);
				dataEntryGroup.setName(getReview() instanceof IntMetReview ? 
										Application.getString("QLT_GROUP_DEFAULT_INT") :
										Application.getString("QLT_GROUP_DEFAULT_DIA"));
				addDataEntryGroup(dataEntryGroup);
			}
			
			for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
			{
				QualityItemDataEntry dataEntry = new QualityItemDataEntry(this, this, study, dataEntryGroup);
				// One entry is added per study and group pair that does not exist yet, so this is
				// safe to call again after new groups or studies appear.
				if (!containsDataEntry(study, dataEntryGroup))
					addDataEntry(dataEntry);
			}
		}
	}
	
	/** Returns if a group-independent data entry exists for the study. */
	public boolean containsStudyDataEntry(Study study)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			// Studies and groups are matched by identity (==), not equals. A group-independent
			// entry is one whose group is null.
			if (dataEntry.getStudy() == study &&
				dataEntry.getDataEntryGroup() == null) return true; 
		}
		return false;			
	}
	
	/** Returns if the data entry exists given study and data entry group. */
	public boolean containsDataEntry(Study study, QualityItemDataEntryGroup dataEntryGroup)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study &&
				dataEntry.getDataEntryGroup() == dataEntryGroup) return true; 
		}
		return false;			
	}
	
	/** Adds data entries to the quality item section. */
	public boolean addDataEntries(Vector<QualityItemDataEntry> dataEntries)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			// Adding stops at the first entry that is already present and returns false; entries
			// added before it stay added.
			if (!addDataEntry(dataEntry)) return false;
		}
		return true;
	}
	
	/** Adds a data entry to the quality item section. */
	public boolean addDataEntry(QualityItemDataEntry dataEntry)
	{
		if (dataEntries.add(dataEntry))
		{
			dataEntry.setParent(this);
			dataEntry.setQualityItem(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, dataEntry, this));
			markModified(0);
			return true;
		}
		return false;
	}
	
	/** Returns a group-independent data entry for a study. */
	public QualityItemDataEntry getStudyDataEntry(Study study)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study &&
				dataEntry.getDataEntryGroup() == null) return dataEntry;
		}
		return null;
	}
	
	/** Returns a data entry for a study in a data entry group. */
	public QualityItemDataEntry getDataEntry(Study study, QualityItemDataEntryGroup dataEntryGroup)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study &&
				dataEntry.getDataEntryGroup() == dataEntryGroup) return dataEntry;
		}
		return null;
	}
	
	/** Returns a data entry for a study in a data entry group name. */
	public QualityItemDataEntry getDataEntryByDataEntryGroupName(Study study, QualityItemDataEntryGroup dataEntryGroup)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study)
			{
				QualityItemDataEntryGroup group = dataEntry.getDataEntryGroup();
				// Groups are matched by name text rather than identity, so entries can be found
				// across different group objects with the same name. A null group only matches a
				// null group.
				if (group == null && dataEntryGroup == null || group != null && dataEntryGroup != null && group.getName().getText().equals(dataEntryGroup.getName().getText()))
				{
					return dataEntry; 
				}
			}
		}
		return null;
	}
	
	/** Removes a data entry. */
	public boolean removeDataEntry(QualityItemDataEntry dataEntry)
	{
		if (dataEntries.remove(dataEntry))
		{
			dataEntry.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, dataEntry, this));
			markModified(0);
			return true;
		}
		return false;
	}

	/** Removes multiple data entries. */
	public boolean removeDataEntries(Vector<QualityItemDataEntry> dataEntries)
	{
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			// Removal stops at the first entry that is not present and returns false; entries
			// removed before it stay removed.
			if (!removeDataEntry(dataEntry)) return false;
		}
		return true;
	}
	
	/** Removes data entries with the given study and data entry group. */
	public boolean removeDataEntries(Study study, QualityItemDataEntryGroup dataEntryGroup)
	{
		// Matches are collected first and removed afterwards, because removing from the set while
		// iterating over it would break the iteration.
		Vector<QualityItemDataEntry> trashCan = new Vector<QualityItemDataEntry>();
		
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study &&
				dataEntry.getDataEntryGroup() == dataEntryGroup) trashCan.add(dataEntry);
		}
		
		return removeDataEntries(trashCan);
	}

	/** Removes all data entries with a study. */
	public boolean removeDataEntries(Study study)
	{
		Vector<QualityItemDataEntry> trashCan = new Vector<QualityItemDataEntry>();
		
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getStudy() == study) trashCan.add(dataEntry);
		}
		
		return removeDataEntries(trashCan);
	}

	/** Removes all data entries with a data entry group. */
	public Vector<QualityItemDataEntry> removeDataEntries(QualityItemDataEntryGroup dataEntryGroup)
	{
		Vector<QualityItemDataEntry> trashCan = new Vector<QualityItemDataEntry>();
		
		for (QualityItemDataEntry dataEntry : dataEntries)
		{
			if (dataEntry.getDataEntryGroup() == dataEntryGroup) trashCan.add(dataEntry);
		}
		
		// The removed entries are returned so a caller can keep them, for example to pass back to
		// activate.
		removeDataEntries(trashCan);
		return trashCan;
	}
	
	/** Returns the entire set of data entries. */
	public Vector<QualityItemDataEntry> getAllDataEntries()
	{
		return new Vector<QualityItemDataEntry>(dataEntries);
	}

	/** Returns the data entries for a study. */
	public Vector<QualityItemDataEntry> getAllDataEntries(Study study)
	{
		Vector<QualityItemDataEntry> dataEntries = new Vector<QualityItemDataEntry>();
		for (QualityItemDataEntry dataEntry : this.dataEntries)
		{
			if (dataEntry.getStudy() == study) dataEntries.add(dataEntry);
		}
		return dataEntries;
	}

	/** Returns the data entries for a data entry group. */
	public Vector<QualityItemDataEntry> getAllDataEntries(QualityItemDataEntryGroup dataEntryGroup)
	{
		Vector<QualityItemDataEntry> dataEntries = new Vector<QualityItemDataEntry>();
		for (QualityItemDataEntry dataEntry : this.dataEntries)
		{
			if (dataEntry.getDataEntryGroup() == dataEntryGroup) dataEntries.add(dataEntry);
		}
		return dataEntries;
	}

	/** Returns the entire set of data entries sorted by study. */
	public Vector<QualityItemDataEntry> getAllDataEntriesSorted()
	{
		Vector<QualityItemDataEntry> sorted = new Vector<QualityItemDataEntry>(dataEntries);
		Collections.sort(sorted, new QualityItemDataEntry.QualityItemDataEntryStudyComparator());
		return sorted;
	}

	
	
	
	
	/** Checks to see whether or not the quality item is activated based on whether or not it has data entries. */  
	public boolean isActivated()
	{
		// Activation has no flag of its own; it is derived purely from whether any data entries
		// exist.
		return dataEntries.size() > 0;
	}

	/** Activates the quality item. */
	public void activate()
	{
		activate(null);
	}
	
	/** Activates the quality item. */
	public void activate(Vector<QualityItemDataEntry> dataEntries)
	{
		// reintegrate prior text entries from deactivated data
		if (dataEntries != null)
		{
			for (QualityItemDataEntry dataEntry : dataEntries)
			{
				QualityItemDataEntryGroup dataEntryGroup = dataEntry.getDataEntryGroup();
				
				// skip old entries whose data entry group belongs to another quality item
				if (dataEntryGroup == null || dataEntryGroup != null && dataEntryGroup.getQualityItem() == this)
				{
					addDataEntry(dataEntry);
				}
			}
		}
		
		// Defaults are created after the old entries are reattached. The contains checks then skip
		// studies and groups that already got their old entry back.
		createDataEntries();
	}
	
	/** Deactivates the quality item. */
	public Vector<QualityItemDataEntry>  deactivate()
	{
		// A copy of the set is removed so that the loop does not iterate over the set it is
		// emptying. The copy is returned so the entries can be restored through activate.
		Vector<QualityItemDataEntry> removedDataEntries = new Vector<QualityItemDataEntry>(dataEntries);
		removeDataEntries(removedDataEntries);
		return removedDataEntries;
	}

	
	
	/** Sorts quality item sections by order. */
	public static class QualityItemComparator implements Comparator<QualityItem> 
	{
		/** Sorts quality items by order. */
		public int compare(QualityItem qualityItem1, QualityItem qualityItem2) 
		{
			// Items are ordered by ascending order value.
			return qualityItem1.getOrder() - qualityItem2.getOrder();
		}
	} 
	
	
	/** Sorts quality item sections by domain. */
	public static class QualityItemDomainComparator implements Comparator<QualityItem> 
	{
		/** Sorts quality items by domain. */
		public int compare(QualityItem qualityItem1, QualityItem qualityItem2) 
		{
			// Items are ordered by ascending domain number.
			return qualityItem1.getDomain() - qualityItem2.getDomain();
		}
	} 
	
	
	@Override
	public String getHelpId()
	{		
		// This falls back to the inherited help ID when no item-specific one is set.
		return 	Help.QUALITY_ITEM_HELP_ID != null ?
				Help.QUALITY_ITEM_HELP_ID :
				super.getHelpId();
	}
	
	// handbook help
	@Override
	public String[] getHandbookHelpIds()
	{
		return Help.HB_QUALITY_ITEM_HELP_ID;
	}
}
