/*
 * Holds an unordered set of Analysis children and keeps them linked to this section: adding or
 * removing one updates its parent, posts a document event and marks the document modified. Lookups
 * by id scan the whole set, and ordered views are built on request with the analysis comparator.
 * Validation adds a warning while the section is published and the ids after sorting do not run 1,
 * 2, 3 and so on.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddAnalysisAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.RenumberAnalysesAction;

public class Analyses extends ReviewSection {

    /**
     * The set gives no order and silently rejects an analysis equal to one already held, so
     * callers needing order must use getAllSorted.
     */
    private HashSet<Analysis> analyses;

    public Analyses(final ReviewSection parent) {
        super(parent);

        analyses = new HashSet<Analysis>();
    }

    @Override
    public String getSectionName() {
        return Application.getString("ANALYSES");
    }

    @Override
    public String getTag() {
        return "ANALYSES";
    }

    /**
     * Linear scan over every analysis, so the cost grows with the number of analyses.
     */
    public boolean containsAnalysis(final int id) {
        for (final Analysis analysis : analyses) {
            if (analysis.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parent link, event and modification mark happen only when the set actually changed; a
     * rejected duplicate returns false with no side effects.
     */
    public boolean addAnalysis(final Analysis analysis) {
        if (analyses.add(analysis)) {
            analysis.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, analysis, this));
            markModified(0);
            return true;
        }
        return false;
    }

    public Analysis getAnalysis(final int id) {
        for (final Analysis analysis : analyses) {
            if (analysis.getId() == id) {
                return analysis;
            }
        }
        return null;
    }

    /**
     * Clearing the parent only after a successful removal leaves an analysis that was never in
     * this set untouched.
     */
    public boolean removeAnalysis(final Analysis analysis) {
        if (analyses.remove(analysis)) {
            analysis.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, analysis, this));
            markModified(0);
            return true;
        }
        return false;
    }

    /**
     * Returns the lowest free id from 1 to 999; for ids {1, 2, 4} it returns 3. Once all 999 are
     * taken it returns null, so callers must check before unboxing.
     */
    public Integer getUnusedId() {
        for (int i = 1; i < 1000; i++) {
            if (!containsAnalysis(i)) {
                return i;
            }
        }
        return null;
    }

    public int getAnalysisCount() {
        return analyses.size();
    }


    /**
     * Returns unordered vector with all analyses.
     */
    public Vector<Analysis> getAll() {
        // A fresh copy, so changes to the returned vector do not touch the internal set.
        return new Vector<Analysis>(analyses);
    }

    /**
     * Returns sorted vector with all analyses.
     */
    public Vector<Analysis> getAllSorted() {

        Vector<Analysis> sorted = new Vector<Analysis>(analyses);
        Collections.sort(sorted, new Analysis.AnalysisComparator());

        return sorted;
    }

    /**
     * Checks whether ids for all analyses are well sequenced
     * in this analyses group.
     */
    @Override
    public boolean isUnbrokenSequence() {

        // Position i must hold id i + 1; for ids 1, 2, 4 the check fails at index 2, which expects
        // 3 but finds 4. An empty section counts as unbroken.
        Vector<Analysis> analyses = getAllSorted();
        for (int i = 0; i < analyses.size(); i++) {

            if (analyses.get(i).getId() != i + 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddAnalysisAction(this);
    }

    @Override
    public RenumberAction getRenumberAction() {
        return new RenumberAnalysesAction(this);
    }

    /**
     * Apart from the normal validation, check also whether the
     * ids of the analyses are properly numbered.
     */
    @Override
    public void validate(boolean clearResult, boolean refreshChildren) {

        // When the section is not published, or its numbering is unbroken, the caller's
        // clearResult passes through unchanged.
        if (isPublished()) {

            // if the analyses aren't sequenced properly, set our own warning
            // and validate without clearing it
            if (!isUnbrokenSequence()) {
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

    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        // Wraps the analyses in a new vector so the caller gets the children as validateable
        // sections without access to the set.
        return new Vector<ValidateableSection>(analyses);
    }

    @Override
    public String getHelpId() {

        // Uses the superclass help id when the analyses-specific constant is null.
        return (Help.ANALYSES_HELP_ID != null) ? Help.ANALYSES_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_ANALYSES_HELP_ID;
    }
}
