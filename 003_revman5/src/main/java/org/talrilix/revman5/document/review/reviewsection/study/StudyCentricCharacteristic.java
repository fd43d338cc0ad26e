/*
 * Presents one study inside the study-centric characteristics view by wrapping a Characteristic
 * and routing most queries and actions to it or to its Study. It adds its own StudyCharacteristic
 * and a Results section whose type depends on the review type. Renaming edits the study's own ID
 * field, so a rename here triggers the Study ID listeners and link updates. Its validation covers
 * the study's references, the study characteristic and the results.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.text.DTAResults;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.ViewDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.RenameStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.ViewDiaInclCharacteristicAction;
import org.talrilix.revman5.gui.menu.context.review.StudyCentricCharacteristicContextMenu;

public class StudyCentricCharacteristic extends ReviewSection implements DocumentSectionView {
    /**
     * Supplies the study, fields, actions and help IDs that this view delegates to.
     */
    private Characteristic characteristic;
    private StudyCharacteristic studyCharacteristic;
    private Results results;
    private Vector<ValidateableSection> validateableChildren;

    public StudyCentricCharacteristic(ReviewSection parent, Characteristic characteristic) {
        super(parent);

        this.characteristic = characteristic;
        studyCharacteristic = new StudyCharacteristic(this);
        // Intervention and flexible reviews get IntMetResults, diagnostic reviews get DTAResults,
        // and any other review gets plain Results; the parent must be non-null because its review
        // is queried.
        if (parent.getReview() instanceof IntMetReview || parent.getReview() instanceof FlexibleReview)
            results = new IntMetResults(this);
        else if (parent.getReview() instanceof DiagnosticReview)
            results = new DTAResults(this);
        else
            results = new Results(this);

        validateableChildren = new Vector<ValidateableSection>();
        // Captures the study's references object at construction time.
        validateableChildren.add(characteristic.getStudy().getReferences());
        validateableChildren.add(studyCharacteristic);
        validateableChildren.add(results);
    }

    public Study getStudy() {
        return characteristic.getStudy();
    }

    public References getReferences() {
        return getStudy().getReferences();
    }

    public StudyCharacteristic getStudyCharacteristic() {
        return studyCharacteristic;
    }

    /**
     * Quality items exist only for included studies; other sections, or a parent that is not
     * StudyCentricCharacteristics, give null.
     */
    public StudyQualityItems getStudyQualityItems() {
        if (getSection() == Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES)
            return getReview().getQualityItems().getStudyQualityItems(getStudy());
        else
            return null;
    }

    /**
     * The section comes from the StudyCentricCharacteristics parent; any other parent, or none,
     * gives null.
     */
    public Characteristics.Section getSection() {
        DocumentSection parent = getParent();
        if (parent != null && parent instanceof StudyCentricCharacteristics)
            return ((StudyCentricCharacteristics)parent).getSection();
        else
            return null;
    }

    public Results getResults() {
        return results;
    }

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    public Collection<ReviewField> getFields() {
        return characteristic.getFields();
    }

    public String getSectionName() {
        return characteristic.getStudy().getSectionName();
    }

    /**
     * Reuses the parent's icon, so the parent must be set.
     */
    public ImageIcon getIcon() {
        return getParent().getIcon();
    }

    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        return characteristic.getCopyToAction(sources);
    }

    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        return characteristic.getMoveToAction(sources);
    }

    public AddDocumentSectionAction getAddAction() {
        return characteristic.getAddAction();
    }

    public EditPropertiesAction getEditPropertiesAction() {
        return characteristic.getEditPropertiesAction();
    }

    /**
     * Editing opens the study's editor, while copy, move, add, properties and delete go through
     * the characteristic.
     */
    public EditDocumentSectionAction getEditAction() {
        return getStudy().getEditAction();
    }

    public DeleteDocumentSectionAction getDeleteAction() {
        return characteristic.getDeleteAction();
    }

    public Vector<ValidateableSection> getValidateableChildren() {
        return validateableChildren;
    }

    public JPopupMenu getContextMenu() {
        return new StudyCentricCharacteristicContextMenu(this);
    }

    public boolean isRenameable() {
        return true;
    }

    public RenameDocumentSectionAction getRenameAction() {
        return new RenameStudyAction(this);
    }

    public DocumentField getRenameableField() {
        // Points at the Study's ID field, so renaming here renames the study everywhere.
        return getStudy().getIdField();
    }

    public boolean canBeCopied() {
        return true;
    }

    public boolean canBeMoved() {
        return true;
    }

    public String toString() {
        return characteristic.getStudy().toString();
    }

    public ViewDocumentSectionAction getViewAction() {
        // A view action exists only for QUADAS-2 diagnostic reviews in the included-studies
        // section. It looks up the characteristic by study ID and casts it to
        // DiaInclCharacteristic, which assumes the parent is StudyCentricCharacteristics; every
        // other case returns null.
        if (getReview() instanceof DiagnosticReview && ((DiagnosticReview)getReview()).isQuadas2()) {
            Characteristics characteristics = ((StudyCentricCharacteristics)getParent()).getCharacteristics();
            if (characteristics.getSection() == Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES)
                return new ViewDiaInclCharacteristicAction((DiaInclCharacteristic)characteristics.getCharacteristic(getStudy().getId()));
        }

        return null;
    }

    public String getHelpId() {
        // Help IDs come from the wrapped characteristic, not the study.
        return characteristic.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return characteristic.getHandbookHelpIds();
    }
}
