/*
 * Holds the body text of a review section as fifty text fields, one for each constant of the
 * nested Structure enum. A getter returns each field, and a setter passes a string to that field's
 * setText. Each field is built in an initializer with this object as owner, the BODY_TEXT field
 * type and its own Structure constant. The constructor then appends all of them to the inherited
 * fields collection in enum order and copies the level-1 ones into validateableChildren.
 * getStructure hands out the same enum in the same order, so fields and structure line up by
 * position. Help lookups prefer constants in Help and fall back to the superclass.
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
 * The fields up to sensitivityAnalysis are ProtocolField instances and those from results onward
 * are FullReviewField instances. The split falls exactly where the enum moves from
 * SENSITIVITY_ANALYSIS at level 3 to RESULTS at level 1. Declaration order here only fixes the
 * order of initialization; the order in the document comes from the fields.add calls in the
 * constructor.
 */
public class IntBodyText extends BodyText {
    /**
     * This anonymous subclass overrides getHandbookHelpIds so that this one field reports the
     * background handbook ids from Help. The objectives, methods, results, discussion and
     * conclusions fields use the same pattern with their own constants. Every other field keeps
     * the method its class provides.
     */
    protected ProtocolField background = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BACKGROUND) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_BACKGROUND_FIELD_HELP_ID;
	}
    };
    /**
     * Each field is tied to the Structure constant of the same name, and no two fields share a
     * constant. The field passes this as its owner, so it is bound to this IntBodyText from the
     * moment it is created.
     */
    protected ProtocolField condition = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CONDITION);
    protected ProtocolField intervention = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.INTERVENTION);
    protected ProtocolField theory = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.THEORY);
    protected ProtocolField importance = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPORTANCE);
    /**
     * objectives is the second level-1 section after background, and it is mandatory and allows
     * text according to its Structure constant.
     */
    protected ProtocolField objectives = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OBJECTIVES) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_OBJECTIVES_FIELD_HELP_ID;
	}
    };
    /**
     * methods is a level-1 section whose constant has allowText false. Its body is carried by the
     * sections that follow it, which run from selectionCriteria down to sensitivityAnalysis at
     * levels 2 and 3.
     */
    protected ProtocolField methods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.METHODS) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_METHODS_FIELD_HELP_ID;
	}
    };
    protected ProtocolField selectionCriteria = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.SELECTION_CRITERIA);
    protected ProtocolField critStudies = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_STUDIES);
    protected ProtocolField critParticipants = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_PARTICIPANTS);
    protected ProtocolField critInterventions = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.CRIT_INTERVENTIONS);
    protected ProtocolField critOutcomes = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_OUTCOMES);
    /**
     * critOutcomesPrimary and critOutcomesSecondary carry the only level-4 constants in the enum.
     * They come right after critOutcomes, which is at level 3, and neither is mandatory.
     */
    protected ProtocolField critOutcomesPrimary = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.CRIT_OUTCOMES_PRIMARY);
    protected ProtocolField critOutcomesSecondary = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.CRIT_OUTCOMES_SECONDARY);
    protected ProtocolField searchMethods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_METHODS);
    protected ProtocolField electronicSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.ELECTRONIC_SEARCHES);
    protected ProtocolField otherSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OTHER_SEARCHES);
    protected ProtocolField dataCollection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_COLLECTION);
    protected ProtocolField studySelection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_SELECTION);
    protected ProtocolField dataExtraction = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_EXTRACTION);
    protected ProtocolField qualityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.QUALITY_ASSESSMENT);
    protected ProtocolField effectMeasures = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.EFFECT_MEASURES);
    protected ProtocolField unitOfAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.UNIT_OF_ANALYSIS);
    protected ProtocolField missingData = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.MISSING_DATA);
    protected ProtocolField heterogeneityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.HETEROGENEITY_ASSESSMENT);
    protected ProtocolField biasAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BIAS_ASSESSMENT);
    protected ProtocolField dataSynthesis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_SYNTHESIS);
    protected ProtocolField subgroupAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SUBGROUP_ANALYSIS);
    protected ProtocolField sensitivityAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.SENSITIVITY_ANALYSIS);
    /**
     * results is the first FullReviewField and the fourth level-1 field in order, after
     * background, objectives and methods. It is therefore the fourth entry the constructor puts
     * into validateableChildren.
     */
    protected FullReviewField results = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.RESULTS) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_RESULTS_FIELD_HELP_ID;
	}
    };
    protected FullReviewField studyDescription = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.STUDY_DESCRIPTION);
    protected FullReviewField searchResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_RESULTS);
    protected FullReviewField includedStudiesDescr = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.INCLUDED_STUDIES_DESCR);
    protected FullReviewField excludedStudiesDescr = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.EXCLUDED_STUDIES_DESCR);
    protected FullReviewField studyQuality = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_QUALITY);
    protected FullReviewField allocation = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.ALLOCATION);
    protected FullReviewField blinding = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.BLINDING);
    protected FullReviewField exclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.EXCLUSIONS);
    protected FullReviewField selectiveReporting = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SELECTIVE_REPORTING);
    protected FullReviewField otherBiasSources = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.OTHER_BIAS_SOURCES);
    protected FullReviewField interventionEffects = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.INTERVENTION_EFFECTS);
    /**
     * discussion is the fifth level-1 field. Its level-2 followers, summaryOfResults through
     * agreement, are all optional according to their constants.
     */
    protected FullReviewField discussion = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.DISCUSSION) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_DISCUSSION_FIELD_HELP_ID;
	}
    };
    protected FullReviewField summaryOfResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SUMMARY_OF_RESULTS);
    protected FullReviewField applicabilityOfFindings = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.APPLICABILITY_OF_FINDINGS);
    protected FullReviewField qualityOfEvidence = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.QUALITY_OF_EVIDENCE);
    protected FullReviewField potentialBiases = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.POTENTIAL_BIASES);
    protected FullReviewField agreement = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.AGREEMENT);
    /**
     * conclusions is the last level-1 field and is followed only by the two level-2 implication
     * fields. Both of those are mandatory according to their constants.
     */
    protected FullReviewField conclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.CONCLUSIONS) {
	public String[] getHandbookHelpIds() {
	    return Help.HB_CONCLUSIONS_FIELD_HELP_ID;
	}
    };
    protected FullReviewField implicationsPractice = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.IMPLICATIONS_PRACTICE);
    protected FullReviewField implicationsResearch = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT,
	    Structure.IMPLICATIONS_RESEARCH);
    /** IntBodyText structure */
    public static enum Structure implements TextStructure {
	/**
	 * Each constant stores a label, a level from 1 to 4, a mandatory flag and an allowText flag,
	 * in that argument order. Labels are looked up by key through Application.getString once, when
	 * the enum class is first initialized, and then stay fixed. Declaration order is document
	 * order: it matches the fields.add sequence in the constructor one to one, so adding a
	 * constant means adding its field at the same position there.
	 */
	BACKGROUND(Application.getString("INT_BACKGROUND"), 1, true, true), 
	CONDITION(Application.getString("INT_CONDITION"), 2, false, true), 
	INTERVENTION(Application.getString("INT_INTERVENTION"), 2, false, true), 
	THEORY(Application.getString("INT_THEORY"), 2, false, true), 
	IMPORTANCE(Application.getString("INT_IMPORTANCE"), 2, false, true), 
	OBJECTIVES(Application.getString("INT_OBJECTIVES"), 1, true, true),
	/**
	 * METHODS is mandatory yet takes no text of its own (true, false). SELECTION_CRITERIA, RESULTS
	 * and CONCLUSIONS use the same pair, and no other constant has allowText false.
	 */
	METHODS(Application.getString("INT_METHODS"), 1, true, false),
	SELECTION_CRITERIA(Application.getString("INT_SELECTION_CRITERIA"), 2, true, false),
	CRIT_STUDIES(Application.getString("INT_CRIT_STUDIES"), 3, true, true),
	CRIT_PARTICIPANTS(Application.getString("INT_CRIT_PARTICIPANTS"), 3, true, true),
	CRIT_INTERVENTIONS(Application.getString("INT_CRIT_INTERVENTIONS"), 3, true, true),
	CRIT_OUTCOMES(Application.getString("INT_CRIT_OUTCOMES"), 3, true, true),
	/**
	 * CRIT_OUTCOMES_PRIMARY and CRIT_OUTCOMES_SECONDARY are the deepest entries at level 4. They
	 * directly follow CRIT_OUTCOMES, which is at level 3.
	 */
	CRIT_OUTCOMES_PRIMARY(Application.getString("INT_CRIT_OUTCOMES_PRIMARY"), 4, false, true),
	CRIT_OUTCOMES_SECONDARY(Application.getString("INT_CRIT_OUTCOMES_SECONDARY"), 4, false, true),
	SEARCH_METHODS(Application.getString("INT_SEARCH_METHODS"), 2, true, true),
	ELECTRONIC_SEARCHES(Application.getString("INT_ELECTRONIC_SEARCHES"), 3, false, true),
	OTHER_SEARCHES(Application.getString("INT_OTHER_SEARCHES"), 3, false, true),
	DATA_COLLECTION(Application.getString("INT_DATA_COLLECTION"), 2, true, true),
	STUDY_SELECTION(Application.getString("INT_STUDY_SELECTION"), 3, false, true),
	DATA_EXTRACTION(Application.getString("INT_DATA_EXTRACTION"), 3, false, true),
	QUALITY_ASSESSMENT(Application.getString("INT_QUALITY_ASSESSMENT"), 3, false, true),
	EFFECT_MEASURES(Application.getString("INT_EFFECT_MEASURES"), 3, false, true),
	UNIT_OF_ANALYSIS(Application.getString("INT_UNIT_OF_ANALYSIS"), 3, false, true),
	MISSING_DATA(Application.getString("INT_MISSING_DATA"), 3, false, true),
	HETEROGENEITY_ASSESSMENT(Application.getString("INT_HETEROGENEITY_ASSESSMENT"), 3, false, true),
	BIAS_ASSESSMENT(Application.getString("INT_BIAS_ASSESSMENT"), 3, false, true),
	DATA_SYNTHESIS(Application.getString("INT_DATA_SYNTHESIS"), 3, false, true),
	SUBGROUP_ANALYSIS(Application.getString("INT_SUBGROUP_ANALYSIS"), 3, false, true),
	SENSITIVITY_ANALYSIS(Application.getString("INT_SENSITIVITY_ANALYSIS"), 3, false, true),
	/**
	 * RESULTS opens the second block. Every constant from here to the end belongs to a
	 * FullReviewField, and every constant before it belongs to a ProtocolField.
	 */
	RESULTS(Application.getString("INT_RESULTS"), 1, true, false),
	STUDY_DESCRIPTION(Application.getString("INT_STUDY_DESCRIPTION"), 2, true, true),
	SEARCH_RESULTS(Application.getString("INT_SEARCH_RESULTS"), 3, false, true),
	INCLUDED_STUDIES_DESCR(Application.getString("INT_INCLUDED_STUDIES_DESCR"), 3, false, true),
	EXCLUDED_STUDIES_DESCR(Application.getString("INT_EXCLUDED_STUDIES_DESCR"), 3, false, true),
	STUDY_QUALITY(Application.getString("INT_STUDY_QUALITY"), 2, true, true),
	ALLOCATION(Application.getString("INT_ALLOCATION"), 3, false, true),
	BLINDING(Application.getString("INT_BLINDING"), 3, false, true),
	EXCLUSIONS(Application.getString("INT_EXCLUSIONS"), 3, false, true),
	SELECTIVE_REPORTING(Application.getString("INT_SELECTIVE_REPORTING"), 3, false, true),
	OTHER_BIAS_SOURCES(Application.getString("INT_OTHER_BIAS_SOURCES"), 3, false, true),
	INTERVENTION_EFFECTS(Application.getString("INT_INTERVENTION_EFFECTS"), 2, true, true),
	DISCUSSION(Application.getString("INT_DISCUSSION"), 1, true, true),
	SUMMARY_OF_RESULTS(Application.getString("INT_SUMMARY_OF_RESULTS"), 2, false, true),
	APPLICABILITY_OF_FINDINGS(Application.getString("INT_APPLICABILITY_OF_FINDINGS"), 2, false, true),
	QUALITY_OF_EVIDENCE(Application.getString("INT_QUALITY_OF_EVIDENCE"), 2, false, true),
	POTENTIAL_BIASES(Application.getString("INT_POTENTIAL_BIASES"), 2, false, true),
	AGREEMENT(Application.getString("INT_AGREEMENT"), 2, false, true),
	CONCLUSIONS(Application.getString("INT_CONCLUSIONS"), 1, true, false),
	IMPLICATIONS_PRACTICE(Application.getString("INT_IMPLICATIONS_PRACTICE"), 2, true, true),
	IMPLICATIONS_RESEARCH(Application.getString("INT_IMPLICATIONS_RESEARCH"), 2, true, true);
	
	/**
	 * These fields are assigned only in the enum constructor. label is what toString returns, and
	 * level drives both getLevel and the constructor's filter for validateableChildren.
	 */
	private String label;
	private int level;
	private boolean mandatory;
	private boolean allowText;
	
	/**
	 * Arguments arrive as label, level, mandatory, allowText. For example, BACKGROUND(..., 1,
	 * true, true) is a mandatory level-1 entry that allows text, and CONDITION(..., 2, false,
	 * true) is an optional level-2 entry that allows text.
	 */
	Structure(String label, int level, boolean mandatory, boolean allowText) {
	    this.label = label;
	    this.level = level;
	    this.mandatory = mandatory;
	    this.allowText = allowText;
	}
	/**
	 * Returns the constant's identifier, such as CRIT_OUTCOMES_PRIMARY, which stays the same
	 * whatever label Application.getString produced. toString returns the looked-up label instead.
	 */
	public String getName() {
	    return name();
	}
	public String toString() {
	    return label;
	}
	/**
	 * IntBodyText's constructor treats a level of exactly 1 as a main section. Levels 2 to 4 only
	 * mark deeper entries in the sequence.
	 */
	public int getLevel() {
	    return level;
	}
	/**
	 * Returns the per-constant flag passed as the third constructor argument. For example, it is
	 * true for CRIT_STUDIES and false for CRIT_OUTCOMES_PRIMARY.
	 */
	public boolean mandatory() {
	    return mandatory;
	}
	/**
	 * Returns the fourth constructor argument, which is false for exactly four constants: METHODS,
	 * SELECTION_CRITERIA, RESULTS and CONCLUSIONS.
	 */
	public boolean allowText() {
	    return allowText;
	}
	/**
	 * Unlike the per-constant flags above, this method and mustBeCompleted return true for every
	 * constant regardless of level or mandatory.
	 */
	public boolean showHeading() {
	    return true;
	}
	public boolean mustBeCompleted() {
	    return true;
	}
    }

    /**
     * BodyText's constructor runs first, and the field initializers above run right after it
     * returns. So every field object exists by the first fields.add, while the superclass
     * constructor itself sees these fields as null.
     */
    public IntBodyText(ReviewSection parent) {
	super(parent);
	
	// Fields are appended in exactly the declaration order of Structure, so position i in fields
	// corresponds to Structure.values()[i]. Each of the fifty constants is covered exactly once.
	fields.add(background);
	fields.add(condition);
	fields.add(intervention);
	fields.add(theory);
	fields.add(importance);
	fields.add(objectives);
	fields.add(methods);
	fields.add(selectionCriteria);
	fields.add(critStudies);
	fields.add(critParticipants);
	fields.add(critInterventions);
	fields.add(critOutcomes);
	fields.add(critOutcomesPrimary);
	fields.add(critOutcomesSecondary);
	fields.add(searchMethods);
	fields.add(electronicSearches);
	fields.add(otherSearches);
	fields.add(dataCollection);
	fields.add(studySelection);
	fields.add(dataExtraction);
	fields.add(qualityAssessment);
	fields.add(effectMeasures);
	fields.add(unitOfAnalysis);
	fields.add(missingData);
	fields.add(heterogeneityAssessment);
	fields.add(biasAssessment);
	fields.add(dataSynthesis);
	fields.add(subgroupAnalysis);
	fields.add(sensitivityAnalysis);
	fields.add(results);
	fields.add(studyDescription);
	fields.add(searchResults);
	fields.add(includedStudiesDescr);
	fields.add(excludedStudiesDescr);
	fields.add(studyQuality);
	fields.add(allocation);
	fields.add(blinding);
	fields.add(exclusions);
	fields.add(selectiveReporting);
	fields.add(otherBiasSources);
	fields.add(interventionEffects);
	fields.add(discussion);
	fields.add(summaryOfResults);
	fields.add(applicabilityOfFindings);
	fields.add(qualityOfEvidence);
	fields.add(potentialBiases);
	fields.add(agreement);
	fields.add(conclusions);
	fields.add(implicationsPractice);
	fields.add(implicationsResearch);
	
	// validateableChildren = main sections
	for (DocumentField field : fields) {
	    // Only level-1 sections pass this check, provided each field reports the constant it was
	    // built with. That gives six children in order: background, objectives, methods, results,
	    // discussion and conclusions. Deeper fields such as condition at level 2 or
	    // critOutcomesPrimary at level 4 are left out.
	    if (field.getStructure().getLevel() == 1)
		validateableChildren.add(field);
	}
    }

    /**{@inheritDoc}*/
    public TextStructure[] getStructure() {
	// values() returns a fresh array of all fifty constants in declaration order on each call, so
	// a caller changing it does not touch the enum. Its order matches the fields list built in the
	// constructor.
	return Structure.values();
    }

    /**
     * The getter returns the live field object typed as ReviewField, not a copy of its text. Every
     * get/set pair below follows this pattern for its own field.
     */
    public ReviewField getBackground() {
	return background;
    }

    /**
     * The setter forwards the text unchanged to the field's setText. Any handling of null or empty
     * text is up to that method.
     */
    public void setBackground(String text) {
	background.setText(text);
    }

    public ReviewField getCondition() {
	return condition;
    }

    public void setCondition(String text) {
	condition.setText(text);
    }

    public ReviewField getIntervention() {
	return intervention;
    }

    public void setIntervention(String text) {
	intervention.setText(text);
    }

    public ReviewField getTheory() {
	return theory;
    }

    public void setTheory(String text) {
	theory.setText(text);
    }

    public ReviewField getImportance() {
	return importance;
    }

    public void setImportance(String text) {
	importance.setText(text);
    }

    public ReviewField getObjectives() {
	return objectives;
    }

    public void setObjectives(String text) {
	objectives.setText(text);
    }

    public ReviewField getMethods() {
	return methods;
    }

    /**
     * methods has allowText false in its Structure constant, yet this setter forwards the text
     * exactly like the others. Whatever that flag means is applied, if anywhere, outside this
     * class.
     */
    public void setMethods(String text) {
	methods.setText(text);
    }

    public ReviewField getSelectionCriteria() {
	return selectionCriteria;
    }

    public void setSelectionCriteria(String text) {
	selectionCriteria.setText(text);
    }

    public ReviewField getCritStudies() {
	return critStudies;
    }

    public void setCritStudies(String text) {
	critStudies.setText(text);
    }

    public ReviewField getCritParticipants() {
	return critParticipants;
    }

    public void setCritParticipants(String text) {
	critParticipants.setText(text);
    }

    public ReviewField getCritInterventions() {
	return critInterventions;
    }

    public void setCritInterventions(String text) {
	critInterventions.setText(text);
    }

    public ReviewField getCritOutcomes() {
	return critOutcomes;
    }

    public void setCritOutcomes(String text) {
	critOutcomes.setText(text);
    }

    /**
     * critOutcomesPrimary returns the level-4 field. It is not among the validateable children,
     * because only level-1 fields are.
     */
    public ReviewField getCritOutcomesPrimary() {
	return critOutcomesPrimary;
    }

    public void setCritOutcomesPrimary(String text) {
	critOutcomesPrimary.setText(text);
    }

    public ReviewField getCritOutcomesSecondary() {
	return critOutcomesSecondary;
    }

    public void setCritOutcomesSecondary(String text) {
	critOutcomesSecondary.setText(text);
    }

    public ReviewField getSearchMethods() {
	return searchMethods;
    }

    public void setSearchMethods(String text) {
	searchMethods.setText(text);
    }

    public ReviewField getElectronicSearches() {
	return electronicSearches;
    }

    public void setElectronicSearches(String text) {
	electronicSearches.setText(text);
    }

    public ReviewField getOtherSearches() {
	return otherSearches;
    }

    public void setOtherSearches(String text) {
	otherSearches.setText(text);
    }

    public ReviewField getDataCollection() {
	return dataCollection;
    }

    public void setDataCollection(String text) {
	dataCollection.setText(text);
    }

    public ReviewField getStudySelection() {
	return studySelection;
    }

    public void setStudySelection(String text) {
	studySelection.setText(text);
    }

    public ReviewField getDataExtraction() {
	return dataExtraction;
    }

    public void setDataExtraction(String text) {
	dataExtraction.setText(text);
    }

    public ReviewField getQualityAssessment() {
	return qualityAssessment;
    }

    public void setQualityAssessment(String text) {
	qualityAssessment.setText(text);
    }

    public ReviewField getEffectMeasures() {
	return effectMeasures;
    }

    public void setEffectMeasures(String text) {
	effectMeasures.setText(text);
    }

    public ReviewField getUnitOfAnalysis() {
	return unitOfAnalysis;
    }

    public void setUnitOfAnalysis(String text) {
	unitOfAnalysis.setText(text);
    }

    public ReviewField getMissingData() {
	return missingData;
    }

    public void setMissingData(String text) {
	missingData.setText(text);
    }

    public ReviewField getHeterogeneityAssessment() {
	return heterogeneityAssessment;
    }

    public void setHeterogeneityAssessment(String text) {
	heterogeneityAssessment.setText(text);
    }

    public ReviewField getBiasAssessment() {
	return biasAssessment;
    }

    public void setBiasAssessment(String text) {
	biasAssessment.setText(text);
    }

    public ReviewField getDataSynthesis() {
	return dataSynthesis;
    }

    public void setDataSynthesis(String text) {
	dataSynthesis.setText(text);
    }

    public ReviewField getSubgroupAnalysis() {
	return subgroupAnalysis;
    }

    public void setSubgroupAnalysis(String text) {
	subgroupAnalysis.setText(text);
    }

    public ReviewField getSensitivityAnalysis() {
	return sensitivityAnalysis;
    }

    public void setSensitivityAnalysis(String text) {
	sensitivityAnalysis.setText(text);
    }

    /**
     * results returns the first FullReviewField. Through the anonymous override above, it reports
     * the results handbook ids.
     */
    public ReviewField getResults() {
	return results;
    }

    public void setResults(String text) {
	results.setText(text);
    }

    public ReviewField getStudyDescription() {
	return studyDescription;
    }

    public void setStudyDescription(String text) {
	studyDescription.setText(text);
    }

    public ReviewField getSearchResults() {
	return searchResults;
    }

    public void setSearchResults(String text) {
	searchResults.setText(text);
    }

    public ReviewField getIncludedStudiesDescr() {
	return includedStudiesDescr;
    }

    public void setIncludedStudiesDescr(String text) {
	includedStudiesDescr.setText(text);
    }

    public ReviewField getExcludedStudiesDescr() {
	return excludedStudiesDescr;
    }

    public void setExcludedStudiesDescr(String text) {
	excludedStudiesDescr.setText(text);
    }

    public ReviewField getStudyQuality() {
	return studyQuality;
    }

    public void setStudyQuality(String text) {
	studyQuality.setText(text);
    }

    public ReviewField getAllocation() {
	return allocation;
    }

    public void setAllocation(String text) {
	allocation.setText(text);
    }

    public ReviewField getBlinding() {
	return blinding;
    }

    public void setBlinding(String text) {
	blinding.setText(text);
    }

    public ReviewField getExclusions() {
	return exclusions;
    }

    public void setExclusions(String text) {
	exclusions.setText(text);
    }

    public ReviewField getSelectiveReporting() {
	return selectiveReporting;
    }

    public void setSelectiveReporting(String text) {
	selectiveReporting.setText(text);
    }

    public ReviewField getOtherBiasSources() {
	return otherBiasSources;
    }

    public void setOtherBiasSources(String text) {
	otherBiasSources.setText(text);
    }

    public ReviewField getInterventionEffects() {
	return interventionEffects;
    }

    public void setInterventionEffects(String text) {
	interventionEffects.setText(text);
    }

    /**
     * discussion returns a level-1 field. It is one of the six entries in validateableChildren.
     */
    public ReviewField getDiscussion() {
	return discussion;
    }

    public void setDiscussion(String text) {
	discussion.setText(text);
    }

    public ReviewField getSummaryOfResults() {
	return summaryOfResults;
    }

    public void setSummaryOfResults(String text) {
	summaryOfResults.setText(text);
    }

    public ReviewField getApplicabilityOfFindings() {
	return applicabilityOfFindings;
    }

    public void setApplicabilityOfFindings(String text) {
	applicabilityOfFindings.setText(text);
    }

    public ReviewField getQualityOfEvidence() {
	return qualityOfEvidence;
    }

    public void setQualityOfEvidence(String text) {
	qualityOfEvidence.setText(text);
    }

    public ReviewField getPotentialBiases() {
	return potentialBiases;
    }

    public void setPotentialBiases(String text) {
	potentialBiases.setText(text);
    }

    public ReviewField getAgreement() {
	return agreement;
    }

    public void setAgreement(String text) {
	agreement.setText(text);
    }

    /**
     * conclusions returns the last level-1 field. Like methods and results, its Structure constant
     * disallows text of its own.
     */
    public ReviewField getConclusions() {
	return conclusions;
    }

    public void setConclusions(String text) {
	conclusions.setText(text);
    }

    public ReviewField getImplicationsPractice() {
	return implicationsPractice;
    }

    public void setImplicationsPractice(String text) {
	implicationsPractice.setText(text);
    }

    /**
     * implicationsResearch is the last of the fifty fields and matches the last Structure
     * constant, IMPLICATIONS_RESEARCH.
     */
    public ReviewField getImplicationsResearch() {
	return implicationsResearch;
    }

    public void setImplicationsResearch(String text) {
	implicationsResearch.setText(text);
    }

    /**
     * Uses the class-specific id from Help when that constant is non-null, and otherwise the id
     * BodyText supplies. For example, a null INT_BODY_TEXT_HELP_ID makes this return
     * super.getHelpId().
     */
    public String getHelpId() {
	return Help.INT_BODY_TEXT_HELP_ID != null ? Help.INT_BODY_TEXT_HELP_ID : super.getHelpId();
    }

    /**
     * Applies the same fallback to the handbook id array: the Help constant as it is when
     * non-null, otherwise the superclass result. The six fields with anonymous overrides report
     * their own arrays independently of this method.
     */
    public String[] getHandbookHelpIds() {
	return Help.HB_INT_BODY_TEXT_HELP_ID != null ? Help.HB_INT_BODY_TEXT_HELP_ID : super.getHandbookHelpIds();
    }
}
