/*
 * Models one study in a review, identified by a free-text ID and carrying a data source, a year,
 * references, identifiers and an optional linked characteristic. Edits to the ID and year fields
 * post DOCUMENT_SECTION_CHANGED events to every section that shows or sorts by them. The sections
 * notified are the parent Studies list, the study-centric characteristics view, the linked
 * characteristic and, in IntMetReview documents, each study data row pointing at this study. A
 * changed ID also rewrites document links from the old ID to the new one. Two comparators order
 * studies by UK-collated ID or by year then ID, and previous/next navigation walks the parent's
 * ID-sorted list.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.reference.CntCopyReferenceAction;
import org.talrilix.revman5.controller.action.review.reference.CntMoveReferenceAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.AddReferenceAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.DeleteStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.RenameStudyAction;
import org.talrilix.revman5.gui.menu.context.review.StudyContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Xml;

public class Study extends ReviewSection {

        /**
         * Prepended to the XML-encoded ID by getUniqueId and stripped again by parseUniqueId.
         */
        public static final String STUDY_ID_PREFIX = "STD-";

        /**
         * Labels are looked up through Application.getString when the enum class initialises, and
         * toString returns that label for display.
         */
        public static enum DataSource {
            PUB(Application.getString("DS_PUB")), MIX(Application.getString("DS_MIX")), UNPUB(Application.getString("DS_UNPUB")), SOUGHT(Application.getString("DS_SOUGHT"));
            private String label;
            DataSource(String label) {
                this.label = label;
            }
            public String toString() {
                return label;
            }
        };
        /**
         * Declared with an initialiser, so it exists before the constructor body calls
         * idField.setText(id). Its setText override keeps dependent views and links in step with
         * the ID.
         */
        private ReviewField idField = new ReadonlyReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false) {
            public void setText(String text, Object source, boolean undoOrRedo) {
                // The old ID is read before super.setText replaces it, because the link update at
                // the end needs both the old and the new value.
                String oldId = Study.this.getId();
                super.setText(text, source, undoOrRedo);
                // notify parents about change in ID
                if (Study.this.getParent() instanceof Studies) {
                    // Two refreshes are needed: the Studies list itself, and the study-centric
                    // view built for the Characteristics set that belongs to the same Studies
                    // parent.
                    Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, Study.this.getParent(), Study.this.getParent().getParent(), source, undoOrRedo));
                    Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, getReview().getStudyCentric().getStudyCentricCharacteristics(((Studies)Study.this.getParent()).getCharacteristics()), getReview().getStudyCentric(), source, undoOrRedo));
                }
                // When the characteristics list is sorted by study ID, a new ID can change the
                // order, so the whole list is refreshed. Otherwise only this study's
                // characteristic entry is refreshed.
                if (characteristic != null && characteristic.getParent() instanceof Characteristics) {
                	if (((Characteristics)characteristic.getParent()).getSortBy() == Characteristics.SortBy.STUDY)
                		Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, characteristic.getParent(), characteristic.getParent().getParent(), source, undoOrRedo));
                	else
                		Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, characteristic, characteristic.getParent(), source, undoOrRedo));
                }
                // Scans every comparison, outcome, subgroup and study data row, matching by object
                // identity. The cost therefore grows with the total amount of analysis data.
                if (getReview() instanceof IntMetReview) {
                	IntMetReview rm = (IntMetReview) getReview();
                	for (Comparison cmp : rm.getAnalysesAndData().getComparisons())
                		for (Outcome out : cmp.getOutcomes())
                			for (Subgroup sbg : out.getSubgroups())
								for (StudyData sd : sbg.getStudyData())
									if (sd.getStudy() == Study.this)
	                					Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, sd, sbg, source, undoOrRedo));
                }
                // update links from the old ID to the new one
                if(oldId != null) {
                    // Throwaway parentless Study objects carry only the old and new IDs so
                    // Link.updateLinks can match them. They are then released with
                    // cleanUpInstance.
                    Study oldStudy = new Study(null, oldId, null, null);
                    Study newStudy = new Study(null, text, null, null);
                    Link.updateLinks(getDocument(), oldStudy, newStudy, undoOrRedo);
                    oldStudy.cleanUpInstance();
                    newStudy.cleanUpInstance();
                }
            }
        };
        /**
         * Can be null, as in the ID-only studies built inside idField.setText.
         */
        private DataSource dataSource;
        private ReviewField year;
        private  References references;
        /**
         * Stays null until setCharacteristic is called; the ID and year listeners skip their
         * characteristic refresh while it is null.
         */
        private Characteristic characteristic;
        private Identifiers identifiers;

        /**
         * Built once in the constructor and holding only the references object created there.
         */
        private Vector<ValidateableSection> validateableChildren;

        /**
         * The year field, references and identifiers are created before the ID is set, and a null
         * year is stored as an empty string so comparators can call getText safely.
         */
        public Study(ReviewSection parent, String id, DataSource dataSource, String year) {
            super(parent);

            this.dataSource = dataSource;
            // When the characteristics list is sorted by YEAR, a changed year can reorder it, so
            // the whole list is refreshed rather than just one entry.
            this.year = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false) {
                public void setText(String text, Object source, boolean undoOrRedo) {
                    super.setText(text, source, undoOrRedo);
                        
                    if (characteristic != null && characteristic.getParent() instanceof Characteristics && ((Characteristics)characteristic.getParent()).getSortBy() == Characteristics.SortBy.YEAR)
                    	Study.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, characteristic.getParent(), characteristic.getParent().getParent(), source, undoOrRedo));
                }
            };
            references = new References(this, References.Section.STUDY_REFERENCES);
            identifiers = new Identifiers(this);
            idField.setText(id);
            this.year.setText(year != null ? year : "");

            validateableChildren = new Vector<ValidateableSection>();
            validateableChildren.add(references);
        }

        /**
         * Builds a parentless copy. Each reference is copied individually with its primary flag,
         * the identifiers made by this(...) are replaced by a copy of the source's, and notes are
         * copied as plain text.
         */
        public Study(Study study) {
            this(null, study.getId(), study.getDataSource(), study.getYear().getText());

            for(Reference reference : study.getReferences().getAll()) {
                Reference newReference = new Reference(reference);
                newReference.setPrimary(reference.isPrimary());
                references.addReference(newReference);
            }
            identifiers = new Identifiers(study.getIdentifiers());
            setNotes(study.getNotes().getText());
        }

        public ReviewField getIdField() {
            return idField;
        }

        public String getId() {
            return idField.getText();
        }

        /**
         * Combines the prefix with the XML-encoded ID, giving a form usable as an XML identifier.
         */
        public String getUniqueId() {
            return STUDY_ID_PREFIX + Xml.encodeId(getId());
        }

        public void setId(String id) {
            idField.setText(id);
        }

        /**
         * replaceFirst removes the first occurrence of the prefix wherever it appears, then the
         * remainder is XML-decoded.
         */
        public static String parseUniqueId(String id) {
            return Xml.decodeId(id.replaceFirst(STUDY_ID_PREFIX, ""));
        }

        public DataSource getDataSource() {
            return dataSource;
        }

        public void setDataSource(DataSource dataSource) {
            setDataSource(dataSource, false);
        }

        /**
         * The undoOrRedo flag is passed to markModified so undo/redo replays are distinguishable
         * from user edits.
         */
        public void setDataSource(DataSource dataSource, boolean undoOrRedo) {
            this.dataSource = dataSource;
            markModified(undoOrRedo);
        }

        public ReviewField getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year.setText(year);
        }

        public References getReferences() {
            return references;
        }

        public void setReferences(References references) {
            this.references = references;
            markModified();
        }

        public Characteristic getCharacteristic() {
        	return characteristic;
        }

        /**
         * Also registers the characteristic with the review's study-centric view, so the study
         * must already be attached to a review.
         */
        public void setCharacteristic(Characteristic characteristic) {
        	this.characteristic = characteristic;
        	getReview().getStudyCentric().add(characteristic);
        	markModified();
        }

        public Identifiers getIdentifiers() {
            return identifiers;
        }

        /**
         * The ID is converted from plain text to HTML so characters such as angle brackets display
         * literally.
         */
        public String toString() {
            return Html.plainToHtml(idField.getText());
        }

        public String getSectionName() {
            return Application.getString("STUDY");
        }

        public String getPluralSectionName() {
            return Application.getString("STUDIES");
        }

        public String getTag() {
            return "STUDY";
        }

        /**
         * The icon depends on which Studies section holds the study. A null parent or an unlisted
         * section falls back to the superclass icon, while a non-Studies parent would fail the
         * cast.
         */
        public ImageIcon getIcon() {
            Studies studies = (Studies)getParent();
            if (studies != null) {
                switch (studies.getSection()) {
                    case INCLUDED_STUDIES:
                        return Images.INCLUDED_STUDY_ICON;

                    case EXCLUDED_STUDIES:
                        return Images.EXCLUDED_STUDY_ICON;

                    case AWAITING_STUDIES:
                        return Images.AWAITING_STUDY_ICON;

                    case ONGOING_STUDIES:
                        return Images.ONGOING_STUDY_ICON;
                }
            }
            return super.getIcon();
        }

        public boolean isRenameable() {
            return true;
        }

        public RenameDocumentSectionAction getRenameAction() {
            return new RenameStudyAction(this);
        }

        public DocumentField getRenameableField() {
            return idField;
        } 

        /**
         * Collator used to compare study IDs according to UK locale rules.
         */
        static Collator ukCollator = Collator.getInstance(Locale.UK);

        /**
         * Uses the UK collator rather than String.compareTo, so ordering follows locale rules
         * instead of raw code points.
         */
        public static class StudyIdComparator implements Comparator<Study> {
            public int compare(Study study1, Study study2) {
                return ukCollator.compare(study1.getId(), study2.getId());
            }
        }

        /**
         * Sorts studies based on their publication year. Ties are resolved by comparing the study IDs.
         */
        public static class YearIdComparator implements Comparator<Study> {
            public int compare(Study study1, Study study2) {
                // first sort after publication year
                int i = study1.getYear().getText().toLowerCase().compareTo(study2.getYear().getText().toLowerCase());

                // if equal sort after id
                if (i == 0)
                    return ukCollator.compare(study1.getId(), study2.getId());
                else
                    return i;
            }
        }

        public AddDocumentSectionAction getAddAction() {
            return new AddReferenceAction(getReferences());
        }

        public boolean canBeCopied() {
            return true;
        }

        public boolean canBeMoved() {
            return true;
        }

        /**
         * Accepts only references, or a null source.
         */
        public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
            return (sourceDocumentSection == null) || (sourceDocumentSection instanceof Reference);
        }

        public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
            return new CntCopyReferenceAction(sources, this);
        }

        public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
            return new CntMoveReferenceAction(sources, this);
        }

        /**
         * The neighbour from getPrevious can be null when this is the first study or the parent is
         * not a Studies list.
         */
        public EditDocumentSectionAction getPreviousSectionAction() {
            return new EditStudyAction(false, this, this.getPrevious());
        }

        /**
         * The loop starts at index 1, so the first study in ID order has no previous and yields
         * null; a study not found by identity also yields null.
         */
        public Study getPrevious() {
            DocumentSection parent = getParent();
            if(parent instanceof Studies) {
                Vector<Study> sorted = ((Studies)parent).getAllSortedById();
                for(int i = 1; i < sorted.size(); i++) {
                    if(this == sorted.get(i)) {
                        return sorted.get(i-1);
                    }
                }
            }
            return null;
        }

        public EditDocumentSectionAction getNextSectionAction() {
            return new EditStudyAction(true, this, this.getNext());
        }

        /**
         * The loop stops one before the end, so the last study in ID order yields null.
         */
        public Study getNext() {
            DocumentSection parent = getParent();
            if(parent instanceof Studies) {
                Vector<Study> sorted = ((Studies)parent).getAllSortedById();
                for(int i = 0; i < sorted.size()-1; i++) {
                    if(this == sorted.get(i)) {
                        return sorted.get(i+1);
                    }
                }
            }
            return null;
        }
        public EditDocumentSectionAction getEditAction() {
            return new EditStudyAction(this);
        }

        public DeleteDocumentSectionAction getDeleteAction() {
            return new DeleteStudyAction(this);
        }

        public JPopupMenu getContextMenu() {
            return new StudyContextMenu(this);
        }

        /**
         * Only published reviews get the extra check. A study in the included or excluded section
         * with zero references is marked WARNING. The superclass is then called with clearResult
         * false so the warning just set is not wiped.
         */
        public void validate(boolean clearResult, boolean refreshChildren) {
            if (isPublished() ) {
                Studies studies = (Studies) getParent();
                if (studies != null) {
                    Studies.Section section = studies.getSection();
                    if (section == Studies.Section.INCLUDED_STUDIES || section == Studies.Section.EXCLUDED_STUDIES)
                        if (references.getReferenceCount() == 0) {
                            setValidationMessage(Formatting.formatMessage(Application.getString("ERR_NO_X_FOUND"), Application.getString("REFERENCE").toLowerCase()));
                            setValidationResult(ValidateableSection.ValidationResult.WARNING);
                            super.validate(false, refreshChildren);
                            return;
                        }
                }
                super.validate(clearResult, refreshChildren);
                return;
            }
            super.validate(clearResult, refreshChildren);
        }

        public Collection<ValidateableSection> getValidateableChildren() {
            return validateableChildren;
        }
        
        /**
         * Prefers the first primary reference in citation order, falls back to the first reference
         * of any kind, and returns null when there are none.
         */
        public String getToolTipText() {
            References rs = getReferences();
            if (rs != null) {
                Vector<Reference> allReferences = rs.getAllSortedByCitation();
                if (allReferences != null) {
                    for (Reference ref : allReferences)
                            if (ref.isPrimary())
                                return ref.getToolTipText();
                    if (allReferences.size()>0)
                        return allReferences.get(0).getToolTipText();
                }
            }
            return null;
        }
        
        public String getHelpId() {
            // Uses the study help ID when it is set and otherwise the inherited one.
            return Help.STUDY_HELP_ID != null ? Help.STUDY_HELP_ID : super.getHelpId();
        }

        public String[] getHandbookHelpIds() {
            return Help.HB_STUDY_HELP_ID;
        }
}
