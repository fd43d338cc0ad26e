/*
 * Groups one study's quality-item data entries, gathered from every quality item in the review,
 * into numbered Quadas2Domain sections, and supplies this section's label, icon, edit actions and
 * help ids. getDomains builds the domain list on first use through updateDomains, which collects
 * this study's entries, sorts them and passes each to setupDomain. setupDomain either adds the
 * entry to the domain with the same number or creates that domain, re-sorts the list, posts a
 * section-added event and marks the document modified. The study is held through a SoftReference,
 * so getStudy can return null once the study has been reclaimed.
 */
package org.talrilix.revman5.document.review.reviewsection.qualityitem;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.EditStudyQualityItemsAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicsPropertiesAction;

public class StudyQualityItems extends ReviewSection implements DocumentSectionView {
	
	/**
	 * The study to which these quality items belong, held by a SoftReference.
	 */
	private SoftReference<Study> study;

	/**
	 * Null until updateDomains or setupDomain first runs; re-sorted with Quads2DomainComparator
	 * after every domain is added.
	 */
	private List<Quadas2Domain> quadas2Domains;
	
	
	/**
	 * Constructor
	 * @param parent
	 * @param study
	 */
	public StudyQualityItems(ReviewSection parent, Study study) {
		super(parent);
		this.study = new SoftReference<Study>(study);
	}

	
	public Study getStudy() {
		// get() itself returns null once the referent is cleared; getAllDataEntries then compares
		// entries against null.
		return study != null ? study.get() : null;
	}
	
	
	/**************************************************************************
	 * Implementation of DocumentSectionView
	 **************************************************************************/

	@Override
	public ImageIcon getIcon() {
		return Images.QUALITY_ITEMS_ICON;
	}
	
	
	@Override
	public String getSectionName() {
		// Only diagnostic reviews use the DIA_ key; every other review type falls back to the INT_
		// key.
		if (getReview() instanceof DiagnosticReview) {
			return Application.getString("DIA_STUDY_QUALITY_ITEMS");
		}
		return Application.getString("INT_STUDY_QUALITY_ITEMS");
	}
	
	
	/**
	 * 重建 quadas2Domains：遍历此研究的所有数据条目（已排序），
	 *       并交给 setupDomain() 按各自的领域编号（QualityItem.getDomain()）分配。
	 *       若没有条目属于领域2，则另外添加一个空的领域2。
	 */
	public void updateDomains() {
		// When the review does not use domains, the list is left untouched, so getDomains returns
		// null if it was never built.
		if (getReview().useDomains()) {

			// A fresh list on every rebuild drops earlier domains; setupDomain then sees a
			// non-null empty list rather than creating one.
			quadas2Domains = new ArrayList<Quadas2Domain>();

			// 检查此研究中的所有质量项目数据条目
			Vector<QualityItemDataEntry> allQualityItemDataEntries = getAllDataEntriesSorted();

			// 确保领域2始终存在
			boolean domain2Added = false;
			for (QualityItemDataEntry qualityItemDataEntry : allQualityItemDataEntries) {

				// Entries arrive sorted, so the first entry seen for a domain number supplies that
				// domain's name, section, type and characteristic; later entries with the same
				// number only join it through setupGroup.
				QualityItem qualityItem = qualityItemDataEntry.getQualityItem();
				// OR-accumulation means a single entry in domain 2 is enough to skip the empty
				// domain 2 below.
				domain2Added |= qualityItem.getDomain() == 2;

				// 领域的编号、名称、部分和类型取自该条目所属的质量项目
				setupDomain(qualityItem.getDomain(), qualityItem.getDomainName(), 
						qualityItem.getSection(), qualityItem.getType(), qualityItem.getCharacteristic(),
						qualityItemDataEntry);
			}

			// 如果没有数据条目属于领域2，则添加领域2
			if (!domain2Added) {
				// This domain 2 gets only its number and a localized title and holds no entries.
				Quadas2Domain domain = new Quadas2Domain(this, 2, Application.getString("TIT_DOMAIN2"));		
				quadas2Domains.add(domain);
				Collections.sort(quadas2Domains, new Quadas2Domain.Quads2DomainComparator());
				postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, domain, this));
				markModified();
			}

		 }
	}
	
	
	/**
	 *     设置 StudyQualityItem 的领域信息。已有该编号的领域时只加入数据条目，否则新建领域。
	 */
	public void setupDomain(int domainNr, String domainName, 
			QualityItem.Section section, QualityItem.Type type, String characteristicFieldName, QualityItemDataEntry qualityItemDataEntry)
	{
		// Creating the list here lets setupDomain be called before updateDomains has ever run.
		if( quadas2Domains != null ) {
			for (Quadas2Domain quadas2Domain : quadas2Domains) {
				// Linear search by domain number; with an existing domain and a null entry the
				// call does nothing.
				if (quadas2Domain.getDomainNr() == domainNr) {
					if( qualityItemDataEntry != null ){
						quadas2Domain.setupGroup(section, type, characteristicFieldName, qualityItemDataEntry);
					}
					// the domain name is ignored for an existing domain
					return;
				}
			}
		}else{
			quadas2Domains = new ArrayList<Quadas2Domain>();
		}
		// we get here if the domain nr was not found yet, so add a new domain
		Quadas2Domain domain = new Quadas2Domain(this, domainNr, domainName, section, type, characteristicFieldName, qualityItemDataEntry);		
		quadas2Domains.add(domain);
		Collections.sort(quadas2Domains, new Quadas2Domain.Quads2DomainComparator());
		postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, domain, this));
		markModified();
	}
	
	/**
	 * @return QUADAS-2 领域列表；尚未初始化时先调用 updateDomains()
	 */
	public Collection<Quadas2Domain> getDomains() {
		// Only the first call builds the list; later calls return the cached list, so a caller
		// that needs changed entries reflected must call updateDomains itself.
		if( quadas2Domains == null )
			updateDomains();
				
		return quadas2Domains;
	}
	

	public Quadas2Domain getDomain(int domainNr) {
		// Unlike getDomains, this never triggers a build, so it returns null both before the first
		// build and when no domain has that number.
		if (quadas2Domains != null) {
			for (Quadas2Domain quadas2Domain : quadas2Domains) {
				if (quadas2Domain.getDomainNr() == domainNr) {
					return quadas2Domain;
				}
			}
		}
		return null;
	}
	

	public int getDomainCount() {
		// Needs the list to have been built first by getDomains, updateDomains or setupDomain.
		return quadas2Domains.size();
	}
	

	/**
	 * @return 此研究在所有质量项目中的数据条目列表，按 QualityItemDataEntryComparator 排序。
	 */
	public Vector<QualityItemDataEntry> getAllDataEntriesSorted() {
		Vector<QualityItemDataEntry> sorted = getAllDataEntries();
		// Sorting in place is fine because getAllDataEntries returns a newly built Vector on each
		// call.
		Collections.sort(sorted, new QualityItemDataEntry.QualityItemDataEntryComparator());
		return sorted;
	}
	

	/**
	 * @return 此研究在所有质量项目中的数据条目列表。
	 */
	public Vector<QualityItemDataEntry> getAllDataEntries() {
		Vector<QualityItemDataEntry> dataEntries = new Vector<QualityItemDataEntry>();
		Study study = getStudy();
		for (QualityItem qualityItem : getReview().getQualityItems().getAllQualityItems()) {
			for (QualityItemDataEntry dataEntry : qualityItem.getAllDataEntries()) {
				// Matching is by object identity of the Study, not by equals.
				if (dataEntry.getStudy() == study) {
					dataEntries.add(dataEntry);
				}
			}
		}
		return dataEntries;
	}
	
	public static class StudyQualityItemsComparator implements Comparator<StudyQualityItems> {
		
		/**
		 * A shared UK collator orders study ids by locale rules rather than raw character codes.
		 */
		static Collator ukCollator = Collator.getInstance(Locale.UK);
		
		@Override
		public int compare(StudyQualityItems item1, StudyQualityItems item2) {
			Study study1 = item1.getStudy();
			Study study2 = item2.getStudy();
			// The sort mode is read from item1's review only, so both items are expected to belong
			// to the same review.
			Characteristics characteristics = item1.getReview().getIncludedCharacteristics();
			switch (characteristics.getSortBy()) {
			case STUDY:
				return ukCollator.compare(study1.getId(), study2.getId());
			case YEAR:
				// Year texts compare as plain strings, so "999" sorts after "2001" because '9' is
				// greater than '2'.
				return study1.getYear().getText().compareTo(study2.getYear().getText());
			case USER:
				return study1.getCharacteristic().getOrder() - study2.getCharacteristic().getOrder();
			default:
				return ukCollator.compare(study1.getId(), study2.getId());
			}
		}
	}
	
	
	@Override
	public EditDocumentSectionAction getEditAction() {
		return new EditStudyQualityItemsAction(this);
	}
	
	
	@Override
	public EditPropertiesAction getEditPropertiesAction() {
		// Reuses the included characteristics' properties action, flagged to open on the quality
		// items.
		EditCharacteristicsPropertiesAction editCharacteristicsPropertiesAction = (EditCharacteristicsPropertiesAction) getReview().getIncludedCharacteristics().getEditPropertiesAction();
		editCharacteristicsPropertiesAction.setOpenOnQualityItems(true);
		return editCharacteristicsPropertiesAction;
	}
	
	
	@Override
	public boolean usesNotes() {
		return false;
	}
	
	
	@Override
	public boolean usesModified() {
		return false;
	}
	
	
	@Override
	public String getHelpId() {
		return Help.STUDY_QUALITY_ITEMS_HELP_ID != null ? Help.STUDY_QUALITY_ITEMS_HELP_ID : super.getHelpId();
	}
	
	
	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_STUDY_QUALITY_ITEMS_HELP_ID;
	}
	

}
