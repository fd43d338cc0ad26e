/*
 * Models the characteristics record attached to one study in a review. The static factory picks a
 * concrete subclass from the kind of review and the study list the study sits in, registers it
 * with the matching characteristics collection and links it back to the study. Each instance holds
 * a soft reference to its study, a creation-order number, a list of fields and eight separately
 * held optional user-defined text fields whose presence is governed by the parent Characteristics.
 * Comparators order characteristics by study id, study year or creation order, while move,
 * first/last and validation logic consult the parent's sorted view. Modification marking
 * propagates to the parent and to the review's study-centric view.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.MethodologyReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.DeleteStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.MoveCharacteristicDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.MoveCharacteristicUpAction;
import org.talrilix.revman5.gui.menu.context.review.CharacteristicContextMenu;

public abstract class Characteristic extends ReviewSection {

    /**
     * Held softly, so getStudy can return null once nothing else keeps the study reachable; the
     * comparators check for that, while toString, getIcon and getDeleteAction use the result
     * directly.
     */
    private SoftReference<Study> study = null;

    /**
     * Creation-order number, taken from the shared counter in the constructor and used by
     * OrderComparator; setOrder can overwrite it with any value.
     */
    private int order;

    /**
     * Each user-defined slot stays null until initUserDefs finds the slot enabled on the parent;
     * these fields are kept apart from the fields list.
     */
    private ReviewField userDef1;
    private ReviewField userDef2;
    private ReviewField userDef3;
    private ReviewField userDef4;
    private ReviewField userDef5;
    private ReviewField userDef6;
    private ReviewField userDef7;
    private ReviewField userDef8;

    /* The next possible number. */
    static private int nextOrder = 1;

    /**
     * Null until initFields runs; getFields, getField, validate and getValidateableChildren all
     * read this list.
     */
    protected ArrayList<ReviewField> fields;

    /**
     * Every instance takes the current value of the static counter and advances it, so the first
     * characteristic created gets 1, the next 2, across all reviews in the process. The field list
     * is not built here.
     */
    protected Characteristic(ReviewSection parent, Study study) {
        super(parent);
        this.study = new SoftReference<Study>(study);
        this.order = nextOrder++;
    }

    /** create a characteristic */
    public static Characteristic createCharacteristic(Study study) {
        // Stays null, and is returned as null, when the study has no Studies parent, the section
        // is not one of the four handled, or the review is none of the four known kinds.
        Characteristic characteristic = null;
        Review review = study.getReview();
        // The Studies parent decides which characteristics collection the new record joins; the
        // review's class decides which subclass is built.
        if (study.getParent() != null && study.getParent() instanceof Studies) {
            Studies studies = (Studies)study.getParent();
            // Example: a study in the excluded list of a DiagnosticReview yields a
            // DiaExclCharacteristic whose parent is the review's excluded characteristics, and it
            // is then added to that same collection.
            switch (studies.getSection()) {
                case INCLUDED_STUDIES:
                    if (review instanceof InterventionReview) {
                        characteristic = new IntInclCharacteristic(review.getIncludedCharacteristics(), study);
                    } else if (review instanceof MethodologyReview) {
                        characteristic = new MetInclCharacteristic(review.getIncludedCharacteristics(), study);
                    } else if (review instanceof DiagnosticReview) {
                        characteristic = new DiaInclCharacteristic(review.getIncludedCharacteristics(), study);
                    } else if (review instanceof FlexibleReview) {
                        characteristic = new FlexInclCharacteristic(review.getIncludedCharacteristics(), study);
                    }
                    // Registration only happens when a subclass was chosen, so an unknown review
                    // kind leaves every collection unchanged.
                    if (characteristic != null) {
                        review.getIncludedCharacteristics().addCharacteristic(characteristic);
                    }
                    break;
                case EXCLUDED_STUDIES:
                    if (review instanceof InterventionReview) {
                        characteristic = new IntExclCharacteristic(review.getExcludedCharacteristics(), study);
                    } else if (review instanceof MethodologyReview) {
                        characteristic = new MetExclCharacteristic(review.getExcludedCharacteristics(), study);
                    } else if (review instanceof DiagnosticReview) {
                        characteristic = new DiaExclCharacteristic(review.getExcludedCharacteristics(), study);
                    } else if (review instanceof FlexibleReview) {
                        characteristic = new FlexExclCharacteristic(review.getExcludedCharacteristics(), study);
                    }
                    if (characteristic != null) {
                        review.getExcludedCharacteristics().addCharacteristic(characteristic);
                    }
                    break;
                case AWAITING_STUDIES:
                    if (review instanceof InterventionReview) {
                        characteristic = new IntAwatCharacteristic(review.getAwaitingCharacteristics(), study);
                    } else if (review instanceof MethodologyReview) {
                        characteristic = new MetAwatCharacteristic(review.getAwaitingCharacteristics(), study);
                    } else if (review instanceof DiagnosticReview) {
                        characteristic = new DiaAwatCharacteristic(review.getAwaitingCharacteristics(), study);
                    } else if (review instanceof FlexibleReview) {
                        characteristic = new FlexAwatCharacteristic(review.getAwaitingCharacteristics(), study);
                    }
                    if (characteristic != null) {
                        review.getAwaitingCharacteristics().addCharacteristic(characteristic);
                    }
                    break;
                case ONGOING_STUDIES:
                    if (review instanceof InterventionReview) {
                        characteristic = new IntOngoCharacteristic(review.getOngoingCharacteristics(), study);
                    } else if (review instanceof MethodologyReview) {
                        characteristic = new MetOngoCharacteristic(review.getOngoingCharacteristics(), study);
                    } else if (review instanceof DiagnosticReview) {
                        characteristic = new DiaOngoCharacteristic(review.getOngoingCharacteristics(), study);
                    } else if (review instanceof FlexibleReview) {
                        characteristic = new FlexOngoCharacteristic(review.getOngoingCharacteristics(), study);
                    }
                    if (characteristic != null) {
                        review.getOngoingCharacteristics().addCharacteristic(characteristic);
                    }
                    break;
                // Any other section leaves the result null, so nothing is registered and the study
                // is not updated.
                default:
                    break;
            }
            // The back-link on the study is set only after registration, and only for a record
            // that was actually created.
            if (characteristic != null) {
                study.setCharacteristic(characteristic);
            }
        }

        return characteristic;
    }

    /**
     * Inits the fields in this study characteristic.
     */
    protected void initFields() {
        // Each call replaces the list with an empty one, so fields added before are dropped from
        // it.
        fields = new ArrayList<ReviewField>();
        initUserDefs();
    }

    /**
     * Can be called again after a slot is enabled: existing user-defined fields are kept with
     * their content, and disabling a slot does not clear its field. Assumes the parent is a
     * Characteristics, as the cast requires.
     */
    public void initUserDefs() {
        Characteristics characteristics = (Characteristics)getParent();
        if (characteristics.isUserDef1Enabled() && userDef1 == null) {
            userDef1 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef1Structure());
        }
        if (characteristics.isUserDef2Enabled() && userDef2 == null) {
            userDef2 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef2Structure());
        }
        if (characteristics.isUserDef3Enabled() && userDef3 == null) {
            userDef3 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef3Structure());
        }
        if (characteristics.isUserDef4Enabled() && userDef4 == null) {
            userDef4 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef4Structure());
        }
        if (characteristics.isUserDef5Enabled() && userDef5 == null) {
            userDef5 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef5Structure());
        }
        if (characteristics.isUserDef6Enabled() && userDef6 == null) {
            userDef6 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef6Structure());
        }
        if (characteristics.isUserDef7Enabled() && userDef7 == null) {
            userDef7 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef7Structure());
        }
        if (characteristics.isUserDef8Enabled() && userDef8 == null) {
            userDef8 = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, characteristics.getUserDef8Structure());
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect this
     * characteristic; it is null before initFields.
     */
    public synchronized Collection<ReviewField> getFields() {
        return fields;
    }

    /**
     * Linear search by structure name that returns the first match; a null name or no match gives
     * null. initUserDefs does not put the user-defined fields into this list.
     */
    public ReviewField getField(String fieldName) {
        if (fieldName != null) {
            Iterator<ReviewField> iterator = getFields().iterator();
            while (iterator.hasNext()) {
                ReviewField field = iterator.next();
                if (field.getStructure().getName().equals(fieldName)) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Builds a new list in slot order from the slots enabled now; for example, with slots 2 and 5
     * enabled the result is [userDef2, userDef5]. A slot enabled since the last initUserDefs call
     * contributes null.
     */
    public ArrayList<ReviewField> getUserDefFields() {
        ArrayList<ReviewField> fields = new ArrayList<ReviewField>();
        Characteristics characteristics = (Characteristics) getParent();
        if (characteristics.isUserDef1Enabled()) {
            fields.add(userDef1);
        }
        if (characteristics.isUserDef2Enabled()) {
            fields.add(userDef2);
        }
        if (characteristics.isUserDef3Enabled()) {
            fields.add(userDef3);
        }
        if (characteristics.isUserDef4Enabled()) {
            fields.add(userDef4);
        }
        if (characteristics.isUserDef5Enabled()) {
            fields.add(userDef5);
        }
        if (characteristics.isUserDef6Enabled()) {
            fields.add(userDef6);
        }
        if (characteristics.isUserDef7Enabled()) {
            fields.add(userDef7);
        }
        if (characteristics.isUserDef8Enabled()) {
            fields.add(userDef8);
        }

        return fields;
    }
    /**
     * Returns the study referneced by this characteristic.
     * @return the study referenced by this characteristic.
     */

    public Study getStudy() {
        // Null once the softly held study has been cleared.
        return this.study.get();
    }

    /**
     *	Gets an int order which is to be used as an id to order the characteristic by created order
     *	@return An int giving the order
     */
    public int getOrder() {
        return order;
    }

    /**
     *	Sets the int used in the ordering by created order system
     *	@param order An int giving the value for the order
     */
    public void setOrder(int order) {
        // The equality guard keeps an unchanged value from marking the document modified.
        if (this.order != order) {
            this.order = order;
            markModified(2);
        }
    }

    public String toString() {
        // Delegates to the study, so the display text is the study's text.
        return (getStudy().toString());
    }

    public String getSectionName() {
        return (Application.getString("CHAR_CHARACTERISTIC"));
    }

    /**
     * Uses the same resource key as the singular name.
     */
    public String getPluralSectionName() {
        return (Application.getString("CHAR_CHARACTERISTIC"));
    }

    public ImageIcon getIcon() {
        return (getStudy().getIcon());
    }


    /**
     * Compares two Characteristics, based on their study ids.
     */

    public static class StudyIdComparator implements Comparator<Characteristic> {
        /**
         * A UK collator gives locale-aware ordering of study ids instead of comparing raw
         * character codes.
         */
        Collator ukCollator = Collator.getInstance(Locale.UK);
        public int compare(Characteristic characteristic1, Characteristic characteristic2) {
            Study study1 = characteristic1.getStudy();
            Study study2 = characteristic2.getStudy();
            // If either study has been cleared the two records compare as equal.
            if (study1 != null && study2 != null) {
                return (ukCollator.compare(study1.getId(), study2.getId()));
            } else {
                return (0);
            }
        }
    }

    /**
     * Compares two Characteristics, based on the year of their associated study.
     */
    public static class StudyYearComparator implements Comparator<Characteristic> {
        public int compare(Characteristic characteristic1, Characteristic characteristic2) {
            Study study1 = characteristic1.getStudy();
            Study study2 = characteristic2.getStudy();
            if (study1 != null && study2 != null) {
                // Years are compared as text, so "2009" sorts before "2010" but "999" would sort
                // after "1999"; a null year on either side makes the pair equal.
                String year1 = study1.getYear().getText();
                String year2 = study2.getYear().getText();
                if (year1 != null && year2 != null) {
                    return (year1.compareTo(year2));
                } else {
                    return (0);
                }
            } else {
                return (0);
            }
        }
    }

    /**
     * Compares two Characteristics, based on their order.
     */
    public static class OrderComparator implements Comparator<Characteristic> {
        public int compare(Characteristic characteristic1, Characteristic characteristic2) {
            // Difference of the order numbers: orders 3 and 7 give -4, so the record with order 3
            // comes first.
            return (characteristic1.getOrder() - characteristic2.getOrder());
        }
    }


    public JPopupMenu getContextMenu() {
        return (new CharacteristicContextMenu(this));
    }


    /**
     * A move-up action exists only when the parent is sorted by user choice; null means no action
     * is offered, since under other sort modes position is fixed by the sort.
     */
    public MoveUpAction getMoveUpAction() {
        Characteristics characteristics = (Characteristics) getParent();
        if (characteristics != null && characteristics.getSortBy() == Characteristics.SortBy.USER) {
            return new MoveCharacteristicUpAction(this);
        } else {
            return null;
        }
    }


    /**
     * Same rule as getMoveUpAction: only user sorting allows manual moves.
     */
    public MoveDownAction getMoveDownAction() {
        Characteristics characteristics = (Characteristics) getParent();
        if (characteristics != null && characteristics.getSortBy() == Characteristics.SortBy.USER) {
            return new MoveCharacteristicDownAction(this);
        } else {
            return null;
        }
    }


    /**
     * First means first in the parent's sorted view, checked by identity; an empty view gives
     * false. Other parents fall back to the superclass rule.
     */
    public boolean isFirst() {
        DocumentSection parent = getParent();
        if (parent instanceof Characteristics) {
            Vector<Characteristic> sorted = ((Characteristics) parent).getAllSorted();
            return sorted.size() > 0 && sorted.get(0) == this;
        } else {
            return super.isFirst();
        }
    }


    /**
     * Mirrors isFirst against the last entry of the parent's sorted view.
     */
    public boolean isLast() {
        DocumentSection parent = getParent();
        if (parent instanceof Characteristics) {
            Vector<Characteristic> sorted = ((Characteristics) parent).getAllSorted();
            return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
        } else {
            return super.isLast();
        }
    }


    /**
     * Determines whether the characteristic can be duplicated (cloned).
     * A characteristic can always be copied.
     *
     * @return true.
     */

    public boolean canBeCopied() {
        return (true);
    }


    /**
     * Moving is always allowed here, though getMoveUpAction and getMoveDownAction still return
     * null unless the parent uses user sorting.
     */
    public boolean canBeMoved() {
        return (true);
    }

    public EditDocumentSectionAction getEditAction() {
        return (new EditCharacteristicAction(this));
    }

    /**
     * Deleting a characteristic is done by deleting its whole study.
     */
    public DeleteDocumentSectionAction getDeleteAction() {
        return (new DeleteStudyAction(getStudy()));
    }

    /**
     * For a published section, one non-empty field is enough for normal validation. When every
     * field is empty, or the list has no fields, the result becomes a warning with the
     * empty-section message.
     */
    public void validate(boolean refreshSelf, boolean refreshChildren) {
        if (isPublished()) {
            Iterator<ReviewField> fieldIterator = getFields().iterator();
            while (fieldIterator.hasNext()) {
                ReviewField reviewField = fieldIterator.next();
                if (!reviewField.isEmpty()) {
                    super.validate(refreshSelf, refreshChildren);
                    return;
                }
            }

            setValidationResult(ValidateableSection.ValidationResult.WARNING);
            setValidationMessage(Application.getString("ERR_EMPTY_SECTION"));
            // Passes false for refreshSelf, so the superclass is asked not to refresh this
            // section's own result right after the warning was set, while children are still
            // handled as requested.
            super.validate(false, refreshChildren);
        } else {
            // Unpublished sections skip the emptiness check entirely.
            super.validate(refreshSelf, refreshChildren);
        }
    }

    /**
     * Marks this document section modified.
     *
     * @param levelsToNotify - the number of levels to notify.
     * @param source - the source of the modification.
     * @param undoOrRedo - determines whether this modification was made
     * due to an undo or redo event (so that may be saved as information in
     * the DocumentEvent for use by DocumentListeners.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        // Plain callers also notify the study-centric branch map.
        markModified(levelsToNotify, source, undoOrRedo, true);
    }

    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean notifyBranchMap) {
        // The modified marker records the source before any event goes out.
        getModified().mark(source);

        // An event is posted only while levels remain: with 2, this section posts one and its
        // parent is called with 1.
        if (levelsToNotify > 0) {
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, this, getParent(), source, undoOrRedo));
        }
        // Queues this section for revalidation only when validation is switched on in the settings
        // and the section belongs to a document.
        if (Settings.getValidate()) {
            Document document = getDocument();
            if (document != null) {
                document.addToValidationQueue(this);
            }
        }

        /* Inform our parent. */
        if (getParent() != null) {
            /* A Characteristics parent is told not to notify the study-centric branch itself. */
            if (getParent() instanceof Characteristics) {
                ((Characteristics)getParent()).markModified(levelsToNotify - 1, source, undoOrRedo, false);
            } else {
                // Parents other than Characteristics use the three-argument form.
                getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
            }

        }
        // Only the call that started the chain informs the study-centric view; a Characteristics
        // parent is passed false, so the branch map hears about one change once from here.
        if (notifyBranchMap) {
            Review review = getReview();
            if (review != null && review.getStudyCentric() != null) {
                review.getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
            }
        }
    }

    /**
     * Returns a collection of the validateable children owned by this object.
     *
     * @return the collection of children.
     */

    public Collection<ValidateableSection> getValidateableChildren() {
        // Copies into a new Vector so callers get a snapshot; only the fields list is included,
        // not the separately held user-defined fields.
        return (new Vector<ValidateableSection>(fields));
    }


    /**
     * Gets the StudyQualityItems field for this Characteristic, if there is one.
     *
     * @return the StudyQualityItems field for this Characteristic, if there is one,
     * otherwise null.
     */

    public StudyQualityItems getStudyQualityItems() {
        // Quality items exist only for characteristics of included studies; they are looked up in
        // the review by this record's study, and any other parent gives null.
        if (getParent() instanceof Characteristics &&  ((Characteristics)getParent()).getSection() == Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES) {
            return getReview().getQualityItems().getStudyQualityItems(getStudy());
        } else {
            return null;
        }
    }


    public String getHelpId() {
        // Uses the characteristic help id when it is set, otherwise the superclass's id.
        return (Help.CHARACTERISTIC_HELP_ID != null ? Help.CHARACTERISTIC_HELP_ID : super.getHelpId());
    }

    public String[] getHandbookHelpIds() {
        // Returns the shared array itself, not a copy.
        return Help.HB_CHARACTERISTIC_HELP_ID;
    }


}
