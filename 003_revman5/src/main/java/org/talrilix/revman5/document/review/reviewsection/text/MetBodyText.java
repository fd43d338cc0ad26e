/*
 * Models the methods-review body text as an ordered set of headed text fields, each tied to one
 * constant of the nested Structure enum. Each constant supplies the field's label, heading level,
 * mandatory flag and whether it may hold text. Field objects are built in instance initializers.
 * The constructor then appends all of them to the inherited fields list in enum declaration order
 * and copies only the level-1 fields into validateableChildren. Getters hand out the live field
 * objects, and setters push text into them. The help lookups prefer the methods-specific ids from
 * Help and fall back to the superclass when those are null.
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
 * The methods review body text
 */
public class MetBodyText extends BodyText {

    // Fields which have specific Handbook help ids
    protected ProtocolField background = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BACKGROUND) {
        // Anonymous subclass, so the background field reports its own handbook ids instead of the
        // ones ProtocolField would give; the other plain fields keep the inherited behaviour.
        @Override
        public String[] getHandbookHelpIds() {
            // Returns the shared array held by Help, so every call yields the same array
            // reference.
            return Help.HB_BACKGROUND_FIELD_HELP_ID;
        }
    };

    /**
     * Each initializer passes this as the owner, the body-text type and the enum constant; the
     * constant is what later decides heading level and validation membership in the constructor
     * loop.
     */
    protected ProtocolField problem = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.PROBLEM);
    protected ProtocolField scoope = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SCOPE);
    protected ProtocolField theory = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.THEORY);
    protected ProtocolField importance = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPORTANCE);
    /**
     * Objectives is a level-1 heading like background, but unlike background it has no handbook-id
     * override.
     */
    protected ProtocolField objectives = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OBJECTIVES);

    // Fields which have specific Handbook help ids
    protected ProtocolField methods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.METHODS) {
        // Same override pattern as background: the methods heading swaps in its own handbook help
        // ids.
        @Override
        public String[] getHandbookHelpIds() {
            return Help.HB_METHODS_FIELD_HELP_ID;
        }
    };

    /**
     * From selection criteria down to sensitivity analysis, all fields are ProtocolField
     * instances, the same class used for the introductory fields above.
     */
    protected ProtocolField selectionCriteria = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SELECTION_CRITERIA);
    protected ProtocolField critStudies = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_STUDIES);
    protected ProtocolField critData = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_DATA);
    protected ProtocolField critMethods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_METHODS);
    protected ProtocolField critOutcomes = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_OUTCOMES);
    /**
     * Primary and secondary outcomes are level 4, one level below the outcomes criteria field
     * declared just before them.
     */
    protected ProtocolField critOutcomesPrimary = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_OUTCOMES_PRIMARY);
    protected ProtocolField critOutcomesSecondary = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.CRIT_OUTCOMES_SECONDARY);
    protected ProtocolField searchMethods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_METHODS);
    protected ProtocolField electronicSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.ELECTRONIC_SEARCHES);
    protected ProtocolField otherSearches = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OTHER_SEARCHES);
    protected ProtocolField dataCollection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_COLLECTION);
    protected ProtocolField studySelection = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_SELECTION);
    protected ProtocolField dataExtraction = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_EXTRACTION);
    protected ProtocolField qualityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.QUALITY_ASSESSMENT);
    protected ProtocolField effectMeasures = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.EFFECT_MEASURES);
    protected ProtocolField unitOfAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.UNIT_OF_ANALYSIS);
    protected ProtocolField missingData = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.MISSING_DATA);
    protected ProtocolField heterogeneityAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.HETEROGENEITY_ASSESSMENT);
    protected ProtocolField biasAssessment = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BIAS_ASSESSMENT);
    protected ProtocolField dataSynthesis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.DATA_SYNTHESIS);
    protected ProtocolField subgroupAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SUBGROUP_ANALYSIS);
    /**
     * Last of the 29 ProtocolField instances; every field declared after this point is a
     * FullReviewField.
     */
    protected ProtocolField sensitivityAnalysis = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.SENSITIVITY_ANALYSIS);

    // Fields which have specific Handbook help ids
    protected FullReviewField results = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.RESULTS) {
        // Results is the first FullReviewField and the first of its kind to override the handbook
        // help ids.
        @Override
        public String[] getHandbookHelpIds() {
            return Help.HB_RESULTS_FIELD_HELP_ID;
        }
    };

    /**
     * Plain FullReviewField instances get their handbook ids from FullReviewField itself, not from
     * a per-field override.
     */
    protected FullReviewField studyDescription = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_DESCRIPTION);
    protected FullReviewField searchResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SEARCH_RESULTS);
    protected FullReviewField includedStudiesDescr = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.INCLUDED_STUDIES_DESCR);
    protected FullReviewField excludedStudiesDescr = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.EXCLUDED_STUDIES_DESCR);
    protected FullReviewField studyQuality = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.STUDY_QUALITY);
    protected FullReviewField allocation = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.ALLOCATION);
    protected FullReviewField blinding = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.BLINDING);
    protected FullReviewField exclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.EXCLUSIONS);
    protected FullReviewField selectiveReporting = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SELECTIVE_REPORTING);
    protected FullReviewField otherBiasSources = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.OTHER_BIAS_SOURCES);
    protected FullReviewField methodEffects = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.METHOD_EFFECTS);

    // Fields which have specific Handbook help ids
    protected FullReviewField discussion = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.DISCUSSION) {
        @Override
        public String[] getHandbookHelpIds() {
            return Help.HB_DISCUSSION_FIELD_HELP_ID;
        }
    };

    /**
     * Summary through agreement are level-2 optional fields under the discussion heading.
     */
    protected FullReviewField summaryOfResults = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.SUMMARY_OF_RESULTS);
    protected FullReviewField applicabilityOfFindings = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.APPLICABILITY_OF_FINDINGS);
    protected FullReviewField qualityOfEvidence = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.QUALITY_OF_EVIDENCE);
    protected FullReviewField potentialBiases = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.POTENTIAL_BIASES);
    protected FullReviewField agreeement = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.AGREEMENT);

    // Fields which have specific Handbook help ids
    protected FullReviewField conclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.CONCLUSIONS) {
        @Override
        public String[] getHandbookHelpIds() {
            return Help.HB_CONCLUSIONS_FIELD_HELP_ID;
        }
    };

    /**
     * Both implications fields are mandatory level-2 fields, unlike the optional level-2 fields
     * under discussion.
     */
    protected FullReviewField implicationsReviews = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPLICATIONS_REVIEWS);
    protected FullReviewField implicationsResearch = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.IMPLICATIONS_RESEARCH);

    /**
     * The enumeration is an implementation of <code>TextStructure</code> that
     * provides a specific structure for the methods body text.
     */
    public enum Structure implements TextStructure {
        /**
         * Arguments are label, heading level, mandatory and allowText. Labels are resolved through
         * Application.getString once, when the enum class initializes, and are not looked up
         * again.
         */
        BACKGROUND(Application.getString("MET_BACKGROUND"), 1, true, true),
        /**
         * Example: PROBLEM is level 2, optional (false) and may hold text (true), so it sits under
         * the level-1 BACKGROUND heading.
         */
        PROBLEM(Application.getString("MET_PROBLEM"), 2, false, true),
        SCOPE(Application.getString("MET_SCOPE"), 2, false, true),
        THEORY(Application.getString("MET_THEORY"), 2, false, true),
        IMPORTANCE(Application.getString("MET_IMPORTANCE"), 2, false, true),
        OBJECTIVES(Application.getString("MET_OBJECTIVES"), 1, true, true),
        /**
         * METHODS is mandatory but has allowText false, so the heading itself carries no text and
         * its content lives in the lower-level fields that follow it.
         */
        METHODS(Application.getString("MET_METHODS"), 1, true, false),
        /**
         * SELECTION_CRITERIA is another mandatory heading without text. Its four level-3 children
         * CRIT_STUDIES to CRIT_OUTCOMES are mandatory and allow text.
         */
        SELECTION_CRITERIA(Application.getString("MET_SELECTION_CRITERIA"), 2, true, false),
        CRIT_STUDIES(Application.getString("MET_CRIT_STUDIES"), 3, true, true),
        CRIT_DATA(Application.getString("MET_CRIT_DATA"), 3, true, true),
        CRIT_METHODS(Application.getString("MET_CRIT_METHODS"), 3, true, true),
        CRIT_OUTCOMES(Application.getString("MET_CRIT_OUTCOMES"), 3, true, true),
        /**
         * Level 4 is the deepest level in this structure and is used only by the two outcome
         * sub-fields.
         */
        CRIT_OUTCOMES_PRIMARY(Application.getString("MET_CRIT_OUTCOMES_PRIMARY"), 4, false, true),
        CRIT_OUTCOMES_SECONDARY(Application.getString("MET_CRIT_OUTCOMES_SECONDARY"), 4, false, true),
        /**
         * SEARCH_METHODS is mandatory and allows text, while its two level-3 children are
         * optional.
         */
        SEARCH_METHODS(Application.getString("MET_SEARCH_METHODS"), 2, true, true),
        ELECTRONIC_SEARCHES(Application.getString("MET_ELECTRONIC_SEARCHES"), 3, false, true),
        OTHER_SEARCHES(Application.getString("MET_OTHER_SEARCHES"), 3, false, true),
        DATA_COLLECTION(Application.getString("MET_DATA_COLLECTION"), 2, true, true),
        STUDY_SELECTION(Application.getString("MET_STUDY_SELECTION"), 3, false, true),
        DATA_EXTRACTION(Application.getString("MET_DATA_EXTRACTION"), 3, false, true),
        QUALITY_ASSESSMENT(Application.getString("MET_QUALITY_ASSESSMENT"), 3, false, true),
        EFFECT_MEASURES(Application.getString("MET_EFFECT_MEASURES"), 3, false, true),
        UNIT_OF_ANALYSIS(Application.getString("MET_UNIT_OF_ANALYSIS"), 3, false, true),
        MISSING_DATA(Application.getString("MET_MISSING_DATA"), 3, false, true),
        HETEROGENEITY_ASSESSMENT(Application.getString("MET_HETEROGENEITY_ASSESSMENT"), 3, false, true),
        BIAS_ASSESSMENT(Application.getString("MET_BIAS_ASSESSMENT"), 3, false, true),
        DATA_SYNTHESIS(Application.getString("MET_DATA_SYNTHESIS"), 3, false, true),
        SUBGROUP_ANALYSIS(Application.getString("MET_SUBGROUP_ANALYSIS"), 3, false, true),
        SENSITIVITY_ANALYSIS(Application.getString("MET_SENSITIVITY_ANALYSIS"), 3, false, true),
        /**
         * RESULTS follows the same pattern as METHODS: a mandatory level-1 heading whose text is
         * disallowed.
         */
        RESULTS(Application.getString("MET_RESULTS"), 1, true, false),
        STUDY_DESCRIPTION(Application.getString("MET_STUDY_DESCRIPTION"), 2, true, true),
        SEARCH_RESULTS(Application.getString("MET_SEARCH_RESULTS"), 3, false, true),
        INCLUDED_STUDIES_DESCR(Application.getString("MET_INCLUDED_STUDIES_DESCR"), 3, false, true),
        EXCLUDED_STUDIES_DESCR(Application.getString("MET_EXCLUDED_STUDIES_DESCR"), 3, false, true),
        STUDY_QUALITY(Application.getString("MET_STUDY_QUALITY"), 2, true, true),
        ALLOCATION(Application.getString("MET_ALLOCATION"), 3, false, true),
        BLINDING(Application.getString("MET_BLINDING"), 3, false, true),
        EXCLUSIONS(Application.getString("MET_EXCLUSIONS"), 3, false, true),
        SELECTIVE_REPORTING(Application.getString("MET_SELECTIVE_REPORTING"), 3, false, true),
        OTHER_BIAS_SOURCES(Application.getString("MET_OTHER_BIAS_SOURCES"), 3, false, true),
        /**
         * METHOD_EFFECTS is a level-2 field with no sub-fields after it; the next constant returns
         * to level 1.
         */
        METHOD_EFFECTS(Application.getString("MET_METHOD_EFFECTS"), 2, true, true),
        DISCUSSION(Application.getString("MET_DISCUSSION"), 1, true, true),
        SUMMARY_OF_RESULTS(Application.getString("MET_SUMMARY_OF_RESULTS"), 2, false, true),
        APPLICABILITY_OF_FINDINGS(Application.getString("MET_APPLICABILITY_OF_FINDINGS"), 2, false, true),
        QUALITY_OF_EVIDENCE(Application.getString("MET_QUALITY_OF_EVIDENCE"), 2, false, true),
        POTENTIAL_BIASES(Application.getString("MET_POTENTIAL_BIASES"), 2, false, true),
        AGREEMENT(Application.getString("MET_AGREEMENT"), 2, false, true),
        /**
         * CONCLUSIONS is the third level-1 heading with allowText false, alongside METHODS and
         * RESULTS.
         */
        CONCLUSIONS(Application.getString("MET_CONCLUSIONS"), 1, true, false),
        IMPLICATIONS_REVIEWS(Application.getString("MET_IMPLICATIONS_REVIEWS"), 2, true, true),
        /**
         * The declaration order of these constants must stay aligned with the order of fields.add
         * calls in the constructor, because getStructure returns values() in this order.
         */
        IMPLICATIONS_RESEARCH(Application.getString("MET_IMPLICATIONS_RESEARCH"), 2, true, true);
        
        /**
         * Set only by the enum constructor and never reassigned afterwards.
         */
        private String label;
        private int level;
        private boolean mandatory;
        private boolean allowText;

        /**
         * @param label the name of the structure field that is displayed to
         *              users
         * @param level the heading level of the field
         * @param mandatory defines whether the field has to be completed or not
         * @param allowText defines whether the field is allowed to have text
         */
        private Structure(String label, int level, boolean mandatory, boolean allowText) {
            // Stores the four values from the constant declaration; the getters below return them
            // unchanged.
            this.label = label;
            this.level = level;
            this.mandatory = mandatory;
            this.allowText = allowText;
        }

        /**
         * Returns the constant's Java identifier, such as CRIT_DATA. This name does not depend on
         * the display language, unlike toString.
         */
        @Override
        public String getName() {
            return this.name();
        }

        /**
         * Returns the localized label, so any code that converts a constant to a string gets the
         * display text rather than the identifier.
         */
        @Override
        public String toString() {
            return label;
        }

        /**
         * Levels used here range from 1 to 4; the constructor loop treats exactly level 1 as top
         * level.
         */
        @Override
        public int getLevel() {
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

        /**
         * Returns true for every constant; nothing per constant can hide a heading.
         */
        @Override
        public boolean showHeading() {
            return true;
        }

        /**
         * Returns true for every constant, whatever its mandatory flag. Optional fields such as
         * PROBLEM still answer true here.
         */
        @Override
        public boolean mustBeCompleted() {
            return true;
        }
    }

    /**
     * Constructor
     *
     * @param parent the review section to which the area belongs
     */
    public MetBodyText(ReviewSection parent) {

        // super(parent) runs before the field initializers above, so during the superclass
        // constructor all of these field references are still null.
        super(parent);

        // add the methods fields
        fields.add(background);
        // The order of these adds sets the order of the fields list and matches the Structure
        // declaration order, background first and implications for research last.
        fields.add(problem);
        fields.add(scoope);
        fields.add(theory);
        fields.add(importance);
        fields.add(objectives);
        fields.add(methods);
        fields.add(selectionCriteria);
        fields.add(critStudies);
        fields.add(critData);
        fields.add(critMethods);
        fields.add(critOutcomes);
        // The two level-4 outcome fields follow critOutcomes, so each child comes directly after
        // its heading.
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
        // Results is the first FullReviewField added; everything before it is a ProtocolField.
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
        fields.add(methodEffects);
        fields.add(discussion);
        fields.add(summaryOfResults);
        fields.add(applicabilityOfFindings);
        fields.add(qualityOfEvidence);
        fields.add(potentialBiases);
        fields.add(agreeement);
        fields.add(conclusions);
        fields.add(implicationsReviews);
        // After this add the list holds all 50 fields declared in this class.
        fields.add(implicationsResearch);

        // only top level fields can be validateable
        for (DocumentField field : fields) {
            // Only exact level 1 passes. Example: background (level 1) is added, but problem
            // (level 2) and critStudies (level 3) are not. Six fields qualify: background,
            // objectives, methods, results, discussion and conclusions.
            if (field.getStructure().getLevel() == 1) {
                // Lower-level fields are left out of validateableChildren, so any validation
                // driven by that list reaches them only through their top-level field, if at all.
                validateableChildren.add(field);
            }
        }
    }

    /**
     * Get the body text structure for the review type METHODS
     *
     * @return <code>Structure.values()</code>
     */
    @Override
    public TextStructure[] getStructure() {
        // Enum values() returns a new array in declaration order on each call, so callers can
        // modify the result without changing the enum.
        return Structure.values();
    }

    /**
     * Returns the live field object, not a copy. Text set later through setBackground is visible
     * through this reference and through the fields list, since they share one instance.
     */
    public ReviewField getBackground() {
        return background;
    }

    public void setBackground(String background) {
        // Changes only the field's text; the field object stays the same, so references held in
        // fields and validateableChildren remain valid.
        this.background.setText(background);
    }

    public ReviewField getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem.setText(problem);
    }

    /**
     * Returns the scope field under the name scoope; the getter and setter follow the field name
     * rather than the enum constant SCOPE.
     */
    public ReviewField getScoope() {
        return scoope;
    }

    public void setScoope(String scoope) {
        this.scoope.setText(scoope);
    }

    public ReviewField getTheory() {
        return theory;
    }

    public void setTheory(String theory) {
        this.theory.setText(theory);
    }

    public ReviewField getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance.setText(importance);
    }

    public ReviewField getObjectives() {
        return objectives;
    }

    public void setObjectives(String objectives) {
        this.objectives.setText(objectives);
    }

    /**
     * The returned field's structure has allowText false, so its getter hands back a heading-only
     * field.
     */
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

    public ReviewField getCritData() {
        return critData;
    }

    public void setCritData(String critData) {
        this.critData.setText(critData);
    }

    public ReviewField getCritMethods() {
        return critMethods;
    }

    public void setCritMethods(String critMethods) {
        this.critMethods.setText(critMethods);
    }

    public ReviewField getCritOutcomes() {
        return critOutcomes;
    }

    public void setCritOutcomes(String critOutcomes) {
        this.critOutcomes.setText(critOutcomes);
    }

    /**
     * Level-4 field; setting its text goes straight to that field and does not touch critOutcomes,
     * its level-3 heading.
     */
    public ReviewField getCritOutcomesPrimary() {
        return critOutcomesPrimary;
    }

    public void setCritOutcomesPrimary(String critOutcomesPrimary) {
        this.critOutcomesPrimary.setText(critOutcomesPrimary);
    }

    public ReviewField getCritOutcomesSecondary() {
        return critOutcomesSecondary;
    }

    public void setCritOutcomesSecondary(String critOutcomesSecondary) {
        this.critOutcomesSecondary.setText(critOutcomesSecondary);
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

    public ReviewField getEffectMeasures() {
        return effectMeasures;
    }

    public void setEffectMeasures(String effectMeasures) {
        this.effectMeasures.setText(effectMeasures);
    }

    public ReviewField getUnitOfAnalysis() {
        return unitOfAnalysis;
    }

    public void setUnitOfAnalysis(String unitOfAnalysis) {
        this.unitOfAnalysis.setText(unitOfAnalysis);
    }

    public ReviewField getMissingData() {
        return missingData;
    }

    public void setMissingData(String missingData) {
        this.missingData.setText(missingData);
    }

    public ReviewField getHeterogeneityAssessment() {
        return heterogeneityAssessment;
    }

    public void setHeterogeneityAssessment(String heterogeneityAssessment) {
        this.heterogeneityAssessment.setText(heterogeneityAssessment);
    }

    public ReviewField getBiasAssessment() {
        return biasAssessment;
    }

    public void setBiasAssessment(String biasAssessment) {
        this.biasAssessment.setText(biasAssessment);
    }

    public ReviewField getDataSynthesis() {
        return dataSynthesis;
    }

    public void setDataSynthesis(String dataSynthesis) {
        this.dataSynthesis.setText(dataSynthesis);
    }

    public ReviewField getSubgroupAnalysis() {
        return subgroupAnalysis;
    }

    public void setSubgroupAnalysis(String subgroupAnalysis) {
        this.subgroupAnalysis.setText(subgroupAnalysis);
    }

    public ReviewField getSensitivityAnalysis() {
        return sensitivityAnalysis;
    }

    public void setSensitivityAnalysis(String sensitivityAnalysis) {
        this.sensitivityAnalysis.setText(sensitivityAnalysis);
    }

    /**
     * The field is a FullReviewField but is returned as ReviewField, the common type shared by all
     * getters here.
     */
    public ReviewField getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results.setText(results);
    }

    public ReviewField getStudyDescription() {
        return studyDescription;
    }

    public void setStudyDescription(String studyDescription) {
        this.studyDescription.setText(studyDescription);
    }

    public ReviewField getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(String searchResults) {
        this.searchResults.setText(searchResults);
    }

    public ReviewField getIncludedStudiesDescr() {
        return includedStudiesDescr;
    }

    public void setIncludedStudiesDescr(String includedStudiesDescr) {
        this.includedStudiesDescr.setText(includedStudiesDescr);
    }

    public ReviewField getExcludedStudiesDescr() {
        return excludedStudiesDescr;
    }

    public void setExcludedStudiesDescr(String excludedStudiesDescr) {
        this.excludedStudiesDescr.setText(excludedStudiesDescr);
    }

    public ReviewField getStudyQuality() {
        return studyQuality;
    }

    public void setStudyQuality(String studyQuality) {
        this.studyQuality.setText(studyQuality);
    }

    public ReviewField getAllocation() {
        return allocation;
    }

    public void setAllocation(String allocation) {
        this.allocation.setText(allocation);
    }

    public ReviewField getBlinding() {
        return blinding;
    }

    public void setBlinding(String blinding) {
        this.blinding.setText(blinding);
    }

    public ReviewField getExclusions() {
        return exclusions;
    }

    public void setExclusions(String exclusions) {
        this.exclusions.setText(exclusions);
    }

    public ReviewField getSelectiveReporting() {
        return selectiveReporting;
    }

    public void setSelectiveReporting(String selectiveReporting) {
        this.selectiveReporting.setText(selectiveReporting);
    }

    public ReviewField getOtherBiasSources() {
        return otherBiasSources;
    }

    public void setOtherBiasSources(String otherBiasSources) {
        this.otherBiasSources.setText(otherBiasSources);
    }

    public ReviewField getMethodEffects() {
        return methodEffects;
    }

    public void setMethodEffects(String methodEffects) {
        this.methodEffects.setText(methodEffects);
    }

    /**
     * Returns the anonymous subclass instance, so getHandbookHelpIds on the result gives the
     * discussion-specific ids.
     */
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

    public ReviewField getApplicabilityOfFindings() {
        return applicabilityOfFindings;
    }

    public void setApplicabilityOfFindings(String applicabilityOfFindings) {
        this.applicabilityOfFindings.setText(applicabilityOfFindings);
    }

    public ReviewField getQualityOfEvidence() {
        return qualityOfEvidence;
    }

    public void setQualityOfEvidence(String qualityOfEvidence) {
        this.qualityOfEvidence.setText(qualityOfEvidence);
    }

    public ReviewField getPotentialBiases() {
        return potentialBiases;
    }

    public void setPotentialBiases(String potentialBiases) {
        this.potentialBiases.setText(potentialBiases);
    }

    /**
     * Returns the field created with Structure.AGREEMENT; the accessor names keep the spelling of
     * the field name.
     */
    public ReviewField getAgreeement() {
        return agreeement;
    }

    public void setAgreeement(String agreeement) {
        this.agreeement.setText(agreeement);
    }

    public ReviewField getConclusions() {
        return conclusions;
    }

    public void setConclusions(String conclusions) {
        this.conclusions.setText(conclusions);
    }

    public ReviewField getImplicationsReviews() {
        return implicationsReviews;
    }

    public void setImplicationsReviews(String implicationsReviews) {
        this.implicationsReviews.setText(implicationsReviews);
    }

    public ReviewField getImplicationsResearch() {
        return implicationsResearch;
    }

    /**
     * Last setter; like every setter here it delegates to setText on the single field created at
     * construction.
     */
    public void setImplicationsResearch(String implicationsResearch) {
        this.implicationsResearch.setText(implicationsResearch);
    }

    @Override
    public String getHelpId() {
        // Uses the methods-specific help id when Help.MET_BODY_TEXT_HELP_ID is non-null; otherwise
        // it defers to BodyText's own id.
        return Help.MET_BODY_TEXT_HELP_ID != null ? Help.MET_BODY_TEXT_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        // Same null-check fallback for the handbook id array of the body text as a whole.
        // Per-field ids come from the field overrides above.
        return Help.HB_MET_BODY_TEXT_HELP_ID != null ? Help.HB_MET_BODY_TEXT_HELP_ID : super.getHandbookHelpIds();
    }
}
