/*
 * Holds one group of references within a review, such as additional, pending or study references,
 * in a synchronized set with no fixed order. The nested Section enum gives each group its display
 * label, its label in study-centric mode, its tag and the reference type that new entries default
 * to. Adding or removing a reference sets or clears its parent, posts a document event, keeps the
 * review's study-centric view in step for study references, and marks the section modified.
 * markModified also forwards to that study-centric view. Id lookups scan the set, and the listing
 * methods return new Vector copies, optionally sorted.
 */
package org.talrilix.revman5.document.review.reviewsection.reference;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.reference.CntCopyReferenceAction;
import org.talrilix.revman5.controller.action.review.reference.CntMoveReferenceAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.AddReferenceAction;

public class References extends ReviewSection {
    /**
     * Each constant carries two labels, and only STUDY_REFERENCES gives them different strings,
     * using the generic "REFERENCES" text in study-centric mode; it is also the only constant
     * whose tag, "STUDY", differs from its name.
     */
    public enum Section {

        ADDITIONAL_REFERENCES(Application.getString("ADDITIONAL_REFERENCES"), Application.getString("ADDITIONAL_REFERENCES"), "ADDITIONAL_REFERENCES", Reference.Type.JOURNAL_ARTICLE),
        OTHER_VERSIONS_REFERENCES(Application.getString("OTHER_VERSIONS_REFERENCES"), Application.getString("OTHER_VERSIONS_REFERENCES"), "OTHER_VERSIONS_REFERENCES", Reference.Type.TALRILIX_REVIEW),
        PENDING_REFERENCES(Application.getString("PENDING_REFERENCES"), Application.getString("PENDING_REFERENCES"), "PENDING_REFERENCES", Reference.Type.JOURNAL_ARTICLE),
        STUDY_REFERENCES(Application.getString("STUDY_REFERENCES"), Application.getString("REFERENCES"), "STUDY", Reference.Type.JOURNAL_ARTICLE),
        INCLUDED_REVIEWS(Application.getString("INCLUDED_REVIEWS"), Application.getString("INCLUDED_REVIEWS"), "INCLUDED_REVIEWS", Reference.Type.TALRILIX_REVIEW),
        EXCLUDED_REVIEWS(Application.getString("EXCLUDED_REVIEWS"), Application.getString("EXCLUDED_REVIEWS"), "EXCLUDED_REVIEWS", Reference.Type.TALRILIX_REVIEW);
        private String label;
        private String studyCentricLabel;
        private String tag;
        private Reference.Type defaultReferenceType;

        private Section(String label, String studyCentricLabel, String tag, Reference.Type defaultReferenceType) {
            this.label = label;
            this.studyCentricLabel = studyCentricLabel;
            this.tag = tag;
            this.defaultReferenceType = defaultReferenceType;
        }

        public String toString(boolean studyCentric) {
            if (studyCentric) {
                return studyCentricLabel;
            } else {
                return label;
            }
        }

        /**
         * Reads the global Settings flag, whereas getSectionName asks the owning review for its
         * own study-centric flag.
         */
        @Override
        public String toString() {
            return toString(Settings.getStudyCentric());
        }

        public String getTag() {
            return tag;
        }

        public Reference.Type getDefaultReferenceType() {
            return defaultReferenceType;
        }
    }
    private Section section;
    /**
     * Set membership follows Reference's equals and hashCode, while containsReference and
     * getReference compare getId strings.
     */
    private Set<Reference> references;

    public References(ReviewSection parent, Section section) {
        super(parent);
        this.section = section;
        this.references = Collections.synchronizedSet(new HashSet<Reference>());
    }

    @Override
    public String getSectionName() {
        // Falls back to an empty name when there is no section, or when this section is not yet
        // attached to a review.
        if (section != null) {
            Review review = getReview();
            if (review != null) {
                return section.toString(review.isStudyCentric());
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public String getTag() {
        return section != null ? section.getTag() : "";
    }

    public Section getSection() {
        return section;
    }

    @Override
    public ImageIcon getIcon() {
        return Images.REFERENCE_ICON;
    }

    public int getReferenceCount() {
        return references.size();
    }

    /**
     * Linear scan of the set, so the cost grows with the number of references.
     */
    public boolean containsReference(String id) {
        for (Reference reference : references) {
            if (reference.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean addReference(Reference reference) {
        // The added event names the study as parent for study references
        if (references.add(reference)) {
            // The parent is set before the event is posted, so listeners receive a reference that
            // is already attached.
            reference.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, reference, reference.isStudyReference() ? reference.getStudy() : this));
            // A study reference is added to the study-centric view only when this section belongs
            // to a review.
            if (reference.isStudyReference() && getReview() != null) {
                getReview().getStudyCentric().add(reference);
            }
            // Validation here runs only when the global validation setting is on.
            if (Settings.getValidate()) {
                reference.validate();
            }
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    public Reference getReference(String id) {
        for (Reference reference : references) {
            if (reference.getId().equals(id)) {
                return reference;
            }
        }
        return null;
    }

    public boolean removeReference(Reference reference) {
        // Mirrors addReference: a reference that is not in the set leaves everything unchanged and
        // returns false.
        if (references.remove(reference)) {
            if (reference.isStudyReference()) {
                getReview().getStudyCentric().remove(reference);
            }
            // The study is looked up while the reference is still attached, and only then is the
            // parent cleared, so the removed event can name the study as parent.
            Study study = reference.isStudyReference() ? reference.getStudy() : null;
            reference.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, reference, study != null ? study : this));
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the localized base id first, then appends " 1" through " 999" and returns the first id
     * not in use. For example, if the base and "base 1" are taken, the result is "base 2". It
     * returns null once all 1000 candidates are taken.
     */
    public String getUnusedId() {
        String id = Application.getString("NEW_PREFIX") + " " + Application.getString("REFERENCE");
        if (containsReference(id)) {
            for (int i = 1; i < 1000; i++) {
                if (!containsReference(id + " " + i)) {
                    return id + " " + i;
                }
            }
            return null;
        } else {
            return id;
        }
    }

    /**
     * Each getAll variant copies the set into a new Vector, so sorting or changing the result
     * leaves the section's own set untouched.
     */
    public Vector<Reference> getAll() {
        return new Vector<Reference>(references);
    }

    public Vector<Reference> getAllSortedByCitation() {
        Vector<Reference> sorted = new Vector<Reference>(references);
        Collections.sort(sorted, new Reference.ReferenceCitationComparator());
        return sorted;
    }

    public Vector<Reference> getAllSortedById() {
        Vector<Reference> sorted = new Vector<Reference>(references);
        Collections.sort(sorted, new Reference.ReferenceIdComparator());
        return sorted;
    }

    public Vector<Reference> getAllSortedByYear() {
        Vector<Reference> sorted = new Vector<Reference>(references);
        Collections.sort(sorted, new Reference.ReferenceYearComparator());
        return sorted;
    }

    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddReferenceAction(this);
    }

    @Override
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        // A null source is always accepted. Otherwise only Reference sections are accepted, and
        // the copy and multiple flags play no part.
        return sourceDocumentSection == null ? true : sourceDocumentSection instanceof Reference;
    }

    @Override
    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        return new CntCopyReferenceAction(sources, this);
    }

    @Override
    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        return new CntMoveReferenceAction(sources, this);
    }

    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(references);
    }

    /**
     * Pending references are never published, and the review status must be ACTIVE. At review
     * stage every other group is published. At protocol stage only ADDITIONAL_REFERENCES and
     * OTHER_VERSIONS_REFERENCES are published. Any other stage gives false.
     */
    @Override
    public boolean isPublished() {
        return (section != Section.PENDING_REFERENCES) &&
                ((getReviewStage() == Review.Stage.REVIEW) ||
                 (getReviewStage() == Review.Stage.PROTOCOL &&
                  section != Section.STUDY_REFERENCES &&
                  section != Section.INCLUDED_REVIEWS &&
                  section != Section.EXCLUDED_REVIEWS)) &&
                (getReviewStatus() == Review.Status.ACTIVE);
    }

    @Override
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        // The normal modification handling runs first, then the same arguments are passed to the
        // review's study-centric view when a review is present.
        super.markModified(levelsToNotify, source, undoOrRedo);
        if (getReview() != null) {
            getReview().getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
        }
    }

    @Override
    public String getHelpId() {
        // Uses the references help id when it is set, and otherwise inherits the parent's help id.
        return Help.REFERENCES_HELP_ID != null ? Help.REFERENCES_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_REFERENCES_HELP_ID;
    }
}
