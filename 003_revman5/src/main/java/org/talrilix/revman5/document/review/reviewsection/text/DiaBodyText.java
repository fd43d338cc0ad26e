/*
 * Defines the body-text sections of a diagnostic test accuracy review and keeps them in display
 * order. The nested Structure enum gives each section a looked-up label, a heading level and
 * flags, and the constructor builds one ProtocolField or FullReviewField per constant, then
 * appends most of them to the inherited fields list. Four sections start outside that list:
 * updateFieldsForRevMan52DTA splices them in where alternative tests sat and drops three older
 * sections, once per instance. update2Quadas2 then carries text from dropped but activated
 * sections into the sections that replace them, and every level-1 field is registered as a
 * validateable child.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ProtocolField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Body text of a diagnostic test accuracy review.
 */
public class DiaBodyText extends BodyText {

	/**
	 * Describes every section this body text can hold; each DocumentField built in the constructor
	 * points at one constant, and the field reads its level and flags through the TextStructure
	 * methods below.
	 */
	public static enum Structure implements TextStructure {
		/**
		 * Arguments are label key lookup, heading level (1 top, 2 and 3 nested), mandatory and
		 * allowText. ALTERNATIVE_TESTS2 and ALTERNATIVE_TESTS look up the same key, so both show
		 * the same label and differ only by name and level (3 versus 2). Constant order follows
		 * the field order that updateFieldsForRevMan52DTA produces.
		 */
		BACKGROUND(Application.getString("DIA_BACKGROUND"), 1, true, true), TARGET_CONDITION(Application.getString("DIA_TARGET_CONDITION"), 2, false, true), INDEX_TESTS(Application.getString("DIA_INDEX_TESTS"), 2, false, true), CLINICAL_PATHWAY(Application.getString("DIA_CLINICAL_PATHWAY"), 2, true, true), PRIOR_TESTS(Application.getString("DIA_PRIOR_TESTS"), 3, false, true), ROLE_OF_INDEX_TESTS(Application.getString("DIA_ROLE_OF_INDEX_TESTS"), 3, false, true), ALTERNATIVE_TESTS2(Application.getString("DIA_ALTERNATIVE_TESTS"), 3, false, true), ALTERNATIVE_TESTS(Application.getString("DIA_ALTERNATIVE_TESTS"), 2, false, true),
		RATIONALE(Application.getString("DIA_RATIONALE"), 2, false, true), OBJECTIVES(Application.getString("DIA_OBJECTIVES"), 1, true, true), SECONDARY_OBJECTIVES(Application.getString("DIA_SECONDARY_OBJECTIVES"), 2, false, true),
		HETEROGENEITY_SOURCES(Application.getString("DIA_HETEROGENEITY_SOURCES"), 2, false, true),
		/**
		 * METHODS and SELECTION_CRITERIA pass allowText false, so they stand as headings over
		 * their level-3 children.
		 */
		METHODS(Application.getString("DIA_METHODS"), 1, true, false), SELECTION_CRITERIA(Application.getString("DIA_SELECTION_CRITERIA"), 2, true, false), CRIT_STUDIES(Application.getString("DIA_CRIT_STUDIES"), 3, true, true), CRIT_PARTICIPANTS(Application.getString("DIA_CRIT_PARTICIPANTS"), 3, true, true), CRIT_INDEX_TESTS(Application.getString("DIA_CRIT_INDEX_TESTS"), 3, true, true), CRIT_COMPARATOR_TESTS(Application.getString("DIA_CRIT_COMPARATOR_TESTS"), 3, false, true),
		CRIT_TARGET_CONDITIONS(Application.getString("DIA_CRIT_TARGET_CONDITIONS"), 3, true, true), CRIT_REFERENCE_STANDARDS(Application.getString("DIA_CRIT_REFERENCE_STANDARDS"), 3, true, true), SEARCH_METHODS(Application.getString("DIA_SEARCH_METHODS"), 2, true, true), ELECTRONIC_SEARCHES(Application.getString("DIA_ELECTRONIC_SEARCHES"), 3, true, true), OTHER_SEARCHES(Application.getString("DIA_OTHER_SEARCHES"), 3, false, true), DATA_COLLECTION(Application.getString("DIA_DATA_COLLECTION"), 2, true, true), STUDY_SELECTION(Application.getString("DIA_STUDY_SELECTION"), 3, true, true), DATA_EXTRACTION(Application.getString("DIA_DATA_EXTRACTION"), 3, true, true), QUALITY_ASSESSMENT(Application.getString("DIA_QUALITY_ASSESSMENT"), 3, true, true), DATA_SYNTHESIS(Application.getString("DIA_DATA_SYNTHESIS"), 3, true, true), HETEROGENEITY_ASSESSMENT(Application.getString("DIA_HETEROGENEITY_ASSESSMENT"), 3, false, true), SENSITIVITY_ANALYSIS(Application.getString("DIA_SENSITIVITY_ANALYSIS"), 3, false, true), BIAS_ASSESSMENT(Application.getString("DIA_BIAS_ASSESSMENT"), 3, false, true),
		/**
		 * RESULTS and CONCLUSIONS also pass allowText false; DISCUSSION is the only level-1
		 * section in this group that allows text.
		 */
		RESULTS(Application.getString("DIA_RESULTS"), 1, true, false), SEARCH_RESULTS(Application.getString("DIA_SEARCH_RESULTS"), 2, true, true), STUDY_QUALITY(Application.getString("DIA_STUDY_QUALITY"), 2, true, true), FINDINGS(Application.getString("DIA_FINDINGS"), 2, true, true), DISCUSSION(Application.getString("DIA_DISCUSSION"), 1, true, true), SUMMARY_OF_RESULTS(Application.getString("DIA_SUMMARY_OF_RESULTS"), 2, true, true), STRENGTHS_AND_WEAKNESSES(Application.getString("DIA_STRENGTHS_AND_WEAKNESSES"), 2, true, true), APPLICABILITY_OF_FINDINGS(Application.getString("DIA_APPLICABILITY_OF_FINDINGS"), 2, true, true), CONCLUSIONS(Application.getString("DIA_CONCLUSIONS"), 1, true, false), IMPLICATIONS_PRACTICE(Application.getString("DIA_IMPLICATIONS_PRACTICE"), 2, true, true), IMPLICATIONS_RESEARCH(Application.getString("DIA_IMPLICATIONS_RESEARCH"), 2, true, true);

		/**
		 * Runs once per constant when the enum class is initialised, so each label is the string
		 * Application.getString returned at that moment and is not looked up again.
		 */
		private Structure(String label, int level, boolean mandatory, boolean allowText) {
			this.label = label;
			this.level = level;
			this.mandatory = mandatory;
			this.allowText = allowText;
		}

		private String label;
		private int level;
		private boolean mandatory;
		private boolean allowText;

		@Override
		public String getName() {
			// Returns the constant name, such as "BACKGROUND", which stays the same whatever label
			// the lookup produced.
			return name();
		}

		@Override
		public String toString() {
			// Returns the looked-up label rather than the constant name, so anything that prints a
			// Structure shows the heading text.
			return label;
		}

		@Override
		public int getLevel() {
			// Read by the constructor's last loop, where only the value 1 makes a field a
			// validateable child.
			return level;
		}

		@Override
		public boolean mandatory() {
			return mandatory;
		}

		@Override
		public boolean allowText() {
			return allowText;
		}

		@Override
		public boolean showHeading() {
			// Constant for every section, unlike the per-constant level and flags.
			return true;
		}

		@Override
		public boolean mustBeCompleted() {
			// Also constant for every section, so completion checks that ask this never exempt
			// one.
			return true;
		}
	}

	/**
	 * Sections from background through biasAssessment are ProtocolField instances; the ones from
	 * results on are FullReviewField instances.
	 */
	protected ProtocolField background;

	protected ProtocolField targetCondition;

	protected ProtocolField indexTests;

	/**
	 * This field and the next three are built in the constructor but only join the fields list
	 * through updateFieldsForRevMan52DTA.
	 */
	protected ProtocolField clinialPathway;

	protected ProtocolField priorTests;

	protected ProtocolField roleOfIndexTests;

	protected ProtocolField alternativeTests2;

	/**
	 * One of three sections that updateFieldsForRevMan52DTA takes out of the list; update2Quadas2
	 * moves its text into alternativeTests2.
	 */
	protected ProtocolField alternativeTests;

	protected ProtocolField rationale;

	protected ProtocolField objectives;

	/**
	 * Built on the SECONDARY_OBJECTIVES constant; update2Quadas2 sends heterogeneitySources text
	 * here.
	 */
	protected ProtocolField primaryObjectives;

	/**
	 * Removed from the list by updateFieldsForRevMan52DTA, along with critComparatorTests and
	 * alternativeTests.
	 */
	protected ProtocolField heterogeneitySources;

	protected ProtocolField methods;

	protected ProtocolField selectionCriteria;

	protected ProtocolField critStudies;

	protected ProtocolField critParticipants;

	protected ProtocolField critIndexTests;

	protected ProtocolField critComparatorTests;

	protected ProtocolField critTargetCondition;

	protected ProtocolField critReferenceStandards;

	protected ProtocolField searchMethods;

	protected ProtocolField electronicSearches;

	protected ProtocolField otherSearches;

	protected ProtocolField dataCollection;

	protected ProtocolField studySelection;

	protected ProtocolField dataExtraction;

	protected ProtocolField qualityAssessment;

	protected ProtocolField dataSynthesis;

	protected ProtocolField heterogeneityAssessment;

	protected ProtocolField sensitivityAnalysis;

	protected ProtocolField biasAssessment;

	/**
	 * Sections from here on are FullReviewField instances rather than ProtocolField ones.
	 */
	protected FullReviewField results;

	protected FullReviewField searchResults;

	protected FullReviewField studyQuality;

	protected FullReviewField findings;

	protected FullReviewField discussion;

	protected FullReviewField summaryOfResults;

	protected FullReviewField strengthsAndWeaknesses;

	protected FullReviewField applicabilityOfFindings;

	protected FullReviewField conclusions;

	protected FullReviewField implicationsPractice;

	protected FullReviewField implicationsResearch;

	/**
	 * Builds every section field, fills the inherited fields list in display order, applies the
	 * section update for reviews that report isCreated, and finally registers the level-1 fields
	 * for validation.
	 */
	public DiaBodyText(ReviewSection parent) {
		super(parent);

		// An anonymous subclass gives this field its own handbook help ids; methods, results,
		// discussion and conclusions are built the same way, and all other fields keep the default
		// ProtocolField or FullReviewField behaviour.
		background = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BACKGROUND) {
			@Override
			public String[] getHandbookHelpIds() {
				return Help.HB_BACKGROUND_FIELD_HELP_ID;
			}
		};
		targetCondition = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.TARGET_CONDITION);
		indexTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.INDEX_TESTS);
		clinialPathway = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CLINICAL_PATHWAY);
		priorTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.PRIOR_TESTS);
		roleOfIndexTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.ROLE_OF_INDEX_TESTS);
		alternativeTests2 = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.ALTERNATIVE_TESTS2);
		alternativeTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.ALTERNATIVE_TESTS);
		rationale = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.RATIONALE);
		objectives = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OBJECTIVES);
		// The SECONDARY_OBJECTIVES structure goes into the field named primaryObjectives; the
		// getter and setter use that field name.
		primaryObjectives = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SECONDARY_OBJECTIVES);
		heterogeneitySources = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.HETEROGENEITY_SOURCES);
		methods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.METHODS) {
			@Override
			public String[] getHandbookHelpIds() {
				return Help.HB_METHODS_FIELD_HELP_ID;
			}
		};
		selectionCriteria = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SELECTION_CRITERIA);
		critStudies = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_STUDIES);
		critParticipants = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_PARTICIPANTS);
		critIndexTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_INDEX_TESTS);
		critComparatorTests = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_COMPARATOR_TESTS);
		critTargetCondition = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_TARGET_CONDITIONS);
		critReferenceStandards = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_REFERENCE_STANDARDS);
		searchMethods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_METHODS);
		electronicSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.ELECTRONIC_SEARCHES);
		otherSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OTHER_SEARCHES);
		dataCollection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_COLLECTION);
		studySelection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_SELECTION);
		dataExtraction = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_EXTRACTION);
		qualityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.QUALITY_ASSESSMENT);
		dataSynthesis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_SYNTHESIS);
		heterogeneityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.HETEROGENEITY_ASSESSMENT);
		sensitivityAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SENSITIVITY_ANALYSIS);
		biasAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BIAS_ASSESSMENT);
		// From here on the fields are FullReviewField instances with the same constructor
		// arguments as the protocol fields above.
		results = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.RESULTS) {
			@Override
			public String[] getHandbookHelpIds() {
				return Help.HB_RESULTS_FIELD_HELP_ID;
			}
		};
		searchResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_RESULTS);
		studyQuality = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_QUALITY);
		findings = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.FINDINGS);
		discussion = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.DISCUSSION) {
			@Override
			public String[] getHandbookHelpIds() {
				return Help.HB_DISCUSSION_FIELD_HELP_ID;
			}
		};
		summaryOfResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SUMMARY_OF_RESULTS);
		strengthsAndWeaknesses = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.STRENGTHS_AND_WEAKNESSES);
		applicabilityOfFindings = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.APPLICABILITY_OF_FINDINGS);
		conclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.CONCLUSIONS) {
			@Override
			public String[] getHandbookHelpIds() {
				return Help.HB_CONCLUSIONS_FIELD_HELP_ID;
			}
		};
		implicationsPractice = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPLICATIONS_PRACTICE);
		implicationsResearch = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPLICATIONS_RESEARCH);

		// The add order is the display order. clinialPathway, priorTests, roleOfIndexTests and
		// alternativeTests2 are left out here, and alternativeTests must be in the list for
		// updateFieldsForRevMan52DTA to find its position.
		fields.add(background);
		fields.add(targetCondition);
		fields.add(indexTests);
		fields.add(alternativeTests);
		fields.add(rationale);
		fields.add(objectives);
		fields.add(primaryObjectives);
		fields.add(heterogeneitySources);
		fields.add(methods);
		fields.add(selectionCriteria);
		fields.add(critStudies);
		fields.add(critParticipants);
		fields.add(critIndexTests);
		fields.add(critComparatorTests);
		fields.add(critTargetCondition);
		fields.add(critReferenceStandards);
		fields.add(searchMethods);
		fields.add(electronicSearches);
		fields.add(otherSearches);
		fields.add(dataCollection);
		fields.add(studySelection);
		fields.add(dataExtraction);
		fields.add(qualityAssessment);
		fields.add(dataSynthesis);
		fields.add(heterogeneityAssessment);
		fields.add(sensitivityAnalysis);
		fields.add(biasAssessment);
		fields.add(results);
		fields.add(searchResults);
		fields.add(studyQuality);
		fields.add(findings);
		fields.add(discussion);
		fields.add(summaryOfResults);
		fields.add(strengthsAndWeaknesses);
		fields.add(applicabilityOfFindings);
		fields.add(conclusions);
		fields.add(implicationsPractice);
		fields.add(implicationsResearch);

		// Only when the owning review reports isCreated is the list switched to the newer layout
		// during construction; otherwise the older layout stays until updateFieldsForRevMan52DTA
		// is called from outside.
		if (getReview().isCreated()) {
			// Has to run after the adds above, because it looks up alternativeTests by position in
			// the list.
			updateFieldsForRevMan52DTA();
		}

		// Runs after the update so it sees the final list; the sections the update adds or removes
		// are all level 2 or 3, so either way the same six level-1 fields are registered:
		// background, objectives, methods, results, discussion and conclusions.
		for (DocumentField field : fields) {
			if (field.getStructure().getLevel() == 1) {
				validateableChildren.add(field);
			}
		}
	}

	/**
	 * Set once by updateFieldsForRevMan52DTA and never cleared, so the list change happens at most
	 * once per instance.
	 */
	private boolean updated = false;

	/**
	 * Reports whether updateFieldsForRevMan52DTA has already changed the list; the local flag in
	 * update2Quadas2 does not affect it.
	 */
	public boolean sectionsUpdated() {
		return updated;
	}

	// Puts the clinical pathway sections in place of the old alternative tests section and drops the superseded sections.
	public boolean updateFieldsForRevMan52DTA() {
		if (!updated) {
			// Each insert looks up the current index of alternativeTests and puts the new field in
			// front of it, which pushes alternativeTests one place further on. Starting from
			// indexTests, alternativeTests, rationale, the four inserts give indexTests,
			// clinialPathway, priorTests, roleOfIndexTests, alternativeTests2, alternativeTests,
			// rationale. If alternativeTests were not in the list, indexOf would give -1 and the
			// insert would throw.
			fields.add(fields.indexOf(alternativeTests), clinialPathway);
			fields.add(fields.indexOf(alternativeTests), priorTests);
			fields.add(fields.indexOf(alternativeTests), roleOfIndexTests);
			fields.add(fields.indexOf(alternativeTests), alternativeTests2);
			// Removed only after all four inserts, because each insert needs its index as an
			// anchor; the result is a list of 39 fields instead of 38.
			fields.remove(alternativeTests);
			fields.remove(heterogeneitySources);
			fields.remove(critComparatorTests);
			// Set only after the list has been changed, so a second call takes the false branch
			// and does not insert the four fields again.
			updated = true;
			return true;
		}
		return false;
	}

	@Override
	public TextStructure[] getStructure() {
		// Returns every constant, including the three whose fields the update takes out of the
		// list.
		return Structure.values();
	}

	public ReviewField getBackground() {
		return background;
	}

	public void setBackground(String background) {
		// Setters for string values write text into the field object built in the constructor; the
		// object and its place in the fields list stay the same.
		this.background.setText(background);
	}

	public ReviewField getTargetCondition() {
		return targetCondition;
	}

	public void setTargetCondition(String targetCondition) {
		this.targetCondition.setText(targetCondition);
	}

	public ReviewField getIndexTests() {
		return indexTests;
	}

	public void setIndexTests(String indexTests) {
		this.indexTests.setText(indexTests);
	}

	public ProtocolField getClinialPathway() {
		return clinialPathway;
	}

	/**
	 * Replaces only this reference; the fields list and validateableChildren keep whatever object
	 * was added earlier, and update2Quadas2 reads alternativeTests2 through this reference.
	 */
	public void setClinialPathway(ProtocolField clinialPathway) {
		this.clinialPathway = clinialPathway;
	}

	public ProtocolField getPriorTests() {
		return priorTests;
	}

	public void setPriorTests(ProtocolField priorTests) {
		this.priorTests = priorTests;
	}

	public ProtocolField getRoleOfIndexTests() {
		return roleOfIndexTests;
	}

	public void setRoleOfIndexTests(ProtocolField roleOfIndexTests) {
		this.roleOfIndexTests = roleOfIndexTests;
	}

	public ProtocolField getAlternativeTests2() {
		return alternativeTests2;
	}

	public void setAlternativeTests2(ProtocolField alternativeTests2) {
		this.alternativeTests2 = alternativeTests2;
	}

	public ReviewField getAlternativeTests() {
		return alternativeTests;
	}

	/**
	 * Writes into alternativeTests even after the update has removed it from the list;
	 * update2Quadas2 can later copy this text into alternativeTests2.
	 */
	public void setAlternativeTests(String alterativeTests) {
		this.alternativeTests.setText(alterativeTests);
	}

	public ReviewField getRationale() {
		return rationale;
	}

	public void setRationale(String rationale) {
		this.rationale.setText(rationale);
	}

	public ReviewField getObjectives() {
		return objectives;
	}

	public void setObjectives(String objectives) {
		this.objectives.setText(objectives);
	}

	/**
	 * Returns the field built on SECONDARY_OBJECTIVES.
	 */
	public ReviewField getPrimaryObjectives() {
		return primaryObjectives;
	}

	public void setPrimaryObjectives(String primaryObjectives) {
		this.primaryObjectives.setText(primaryObjectives);
	}

	public ReviewField getHeterogeneitySources() {
		return heterogeneitySources;
	}

	public void setHeterogeneitySources(String heterogeneitySources) {
		this.heterogeneitySources.setText(heterogeneitySources);
	}

	public ReviewField getMethods() {
		return methods;
	}

	public void setMethods(String methods) {
		this.methods.setText(methods);
	}

	public ReviewField getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(String selectionCriteria) {
		this.selectionCriteria.setText(selectionCriteria);
	}

	public ReviewField getCritStudies() {
		return critStudies;
	}

	public void setCritStudies(String critStudies) {
		this.critStudies.setText(critStudies);
	}

	public ReviewField getCritParticipants() {
		return critParticipants;
	}

	public void setCritParticipants(String critParticipants) {
		this.critParticipants.setText(critParticipants);
	}

	public ReviewField getCritIndexTests() {
		return critIndexTests;
	}

	public void setCritIndexTests(String critIndexTests) {
		this.critIndexTests.setText(critIndexTests);
	}

	public ReviewField getCritComparatorTests() {
		return critComparatorTests;
	}

	public void setCritComparatorTests(String critComparatorTests) {
		this.critComparatorTests.setText(critComparatorTests);
	}

	public ReviewField getCritTargetCondition() {
		return critTargetCondition;
	}

	public void setCritTargetCondition(String critTargetCondition) {
		this.critTargetCondition.setText(critTargetCondition);
	}

	public ReviewField getCritReferenceStandards() {
		return critReferenceStandards;
	}

	public void setCritReferenceStandards(String critReferenceStandards) {
		this.critReferenceStandards.setText(critReferenceStandards);
	}

	public ReviewField getSearchMethods() {
		return searchMethods;
	}

	public void setSearchMethods(String searchMethods) {
		this.searchMethods.setText(searchMethods);
	}

	public ReviewField getElectronicSearches() {
		return electronicSearches;
	}

	public void setElectronicSearches(String electronicSearches) {
		this.electronicSearches.setText(electronicSearches);
	}

	public ReviewField getOtherSearches() {
		return otherSearches;
	}

	public void setOtherSearches(String otherSearches) {
		this.otherSearches.setText(otherSearches);
	}

	public ReviewField getDataCollection() {
		return dataCollection;
	}

	public void setDataCollection(String dataCollection) {
		this.dataCollection.setText(dataCollection);
	}

	public ReviewField getStudySelection() {
		return studySelection;
	}

	public void setStudySelection(String studySelection) {
		this.studySelection.setText(studySelection);
	}

	public ReviewField getDataExtraction() {
		return dataExtraction;
	}

	public void setDataExtraction(String dataExtraction) {
		this.dataExtraction.setText(dataExtraction);
	}

	public ReviewField getQualityAssessment() {
		return qualityAssessment;
	}

	public void setQualityAssessment(String qualityAssessment) {
		this.qualityAssessment.setText(qualityAssessment);
	}

	public ReviewField getDataSynthesis() {
		return dataSynthesis;
	}

	public void setDataSynthesis(String dataSynthesis) {
		this.dataSynthesis.setText(dataSynthesis);
	}

	public ReviewField getHeterogeneityAssessment() {
		return heterogeneityAssessment;
	}

	public void setHeterogeneityAssessment(String heterogeneityAssessment) {
		this.heterogeneityAssessment.setText(heterogeneityAssessment);
	}

	public ReviewField getSensitivityAnalysis() {
		return sensitivityAnalysis;
	}

	public void setSensitivityAnalysis(String sensitivityAnalysis) {
		this.sensitivityAnalysis.setText(sensitivityAnalysis);
	}

	public ReviewField getBiasAssessment() {
		return biasAssessment;
	}

	public void setBiasAssessment(String biasAssessment) {
		this.biasAssessment.setText(biasAssessment);
	}

	public ReviewField getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results.setText(results);
	}

	public ReviewField getSearchResults() {
		return searchResults;
	}

	public void setSearchResults(String searchResults) {
		this.searchResults.setText(searchResults);
	}

	public ReviewField getStudyQuality() {
		return studyQuality;
	}

	public void setStudyQuality(String studyQuality) {
		this.studyQuality.setText(studyQuality);
	}

	public ReviewField getFindings() {
		return findings;
	}

	public void setFindings(String findings) {
		this.findings.setText(findings);
	}

	public ReviewField getDiscussion() {
		return discussion;
	}

	public void setDiscussion(String discussion) {
		this.discussion.setText(discussion);
	}

	public ReviewField getSummaryOfResults() {
		return summaryOfResults;
	}

	public void setSummaryOfResults(String summaryOfResults) {
		this.summaryOfResults.setText(summaryOfResults);
	}

	public ReviewField getStrengthsAndWeaknesses() {
		return strengthsAndWeaknesses;
	}

	public void setStrengthsAndWeaknesses(String strengthsAndWeaknesses) {
		this.strengthsAndWeaknesses.setText(strengthsAndWeaknesses);
	}

	public ReviewField getApplicabilityOfFindings() {
		return applicabilityOfFindings;
	}

	public void setApplicabilityOfFindings(String applicabilityOfFindings) {
		this.applicabilityOfFindings.setText(applicabilityOfFindings);
	}

	public ReviewField getConclusions() {
		return conclusions;
	}

	public void setConclusions(String conclusions) {
		this.conclusions.setText(conclusions);
	}

	public ReviewField getImplicationsPractice() {
		return implicationsPractice;
	}

	public void setImplicationsPractice(String implicationsPractice) {
		this.implicationsPractice.setText(implicationsPractice);
	}

	public ReviewField getImplicationsResearch() {
		return implicationsResearch;
	}

	public void setImplicationsResearch(String implicationsResearch) {
		this.implicationsResearch.setText(implicationsResearch);
	}

	// Moves text of activated sections that are no longer listed into the sections that replace them.
	public boolean update2Quadas2() {
		// Local flag for this call only; it shadows the instance field, which keeps reporting the
		// list update.
		boolean updated = false;

		// Both conditions are needed: an activated section that is still listed is shown as it is,
		// and one that was never activated has no text to move.
		if (alternativeTests.isActivated() && !getFields().contains(alternativeTests)) {
			String alternativeTestsText = alternativeTests.getText();
			// Overwrites rather than appends, so any existing alternativeTests2 text is replaced;
			// the source section keeps its text and stays activated.
			alternativeTests2.setText(alternativeTestsText);
			if (!alternativeTests2.isActivated()) {
				alternativeTests2.setActivated(true);
			}
			updated = true;
		}

		if (heterogeneitySources.isActivated() && !getFields().contains(heterogeneitySources)) {
			String heterogeneitySourcesText = heterogeneitySources.getText();
			// An inactive target takes the moved text as it is and is activated, so the moved text
			// becomes visible.
			if (!primaryObjectives.isActivated()) {
				primaryObjectives.setText(heterogeneitySourcesText);
				primaryObjectives.setActivated(true);
			} else {
				// Appends with no separator: "Aim A." followed by "Source B." gives "Aim A.Source
				// B.". The source keeps its text and stays activated, so a second call appends it
				// again.
				primaryObjectives.setText(primaryObjectives.getText() + heterogeneitySourcesText);
			}
			updated = true;
		}

		// Same rule as above: comparator test text goes into critIndexTests, which is activated if
		// needed or else has the text appended.
		if (critComparatorTests.isActivated() && !getFields().contains(critComparatorTests)) {
			String critComparatorTestsText = critComparatorTests.getText();
			if (!critIndexTests.isActivated()) {
				critIndexTests.setText(critComparatorTestsText);
				critIndexTests.setActivated(true);
			} else {
				critIndexTests.setText(critIndexTests.getText() + critComparatorTestsText);
			}
			updated = true;
		}

		return updated;
	}

	@Override
	public String getHelpId() {
		// Uses the diagnostic-specific help id when Help defines one and falls back to the
		// BodyText id when it is null.
		return (Help.DIA_BODY_TEXT_HELP_ID != null) ? Help.DIA_BODY_TEXT_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		// Uses the same null fallback for the handbook help ids, handing over to BodyText when the
		// diagnostic-specific array is missing.
		return (Help.HB_DIA_BODY_TEXT_HELP_ID != null) ? Help.HB_DIA_BODY_TEXT_HELP_ID : super.getHandbookHelpIds();
	}
}
