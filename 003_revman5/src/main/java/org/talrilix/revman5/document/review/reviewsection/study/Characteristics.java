/*
 * Holds one of four per-category study-characteristics sections of a review: a set of
 * Characteristic children, a footnotes field, a sort mode, and eight user-defined column slots.
 * Each slot has an enabled flag, an editable name field and a structure wrapper. Adding or
 * removing a characteristic updates the set, re-parents the child, posts a section event, mirrors
 * the change into the review's study-centric view and marks the section modified. The Section
 * value given at construction fixes the tags, the label, the matching Studies section and the help
 * ids. Copy, move and add actions are built against that Studies section and act on the studies
 * behind the selected characteristics.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.study.CntCopyStudyAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicsPropertiesAction;

/**
 * Section node whose children are Characteristic objects. Each child is re-initialised through
 * initFields whenever one of the eight user-column flags changes value.
 */
public class Characteristics extends ReviewSection {

    /**
     * The four study categories. Each carries a localized label (returned by toString), a
     * localized study-centric label, the section tag and the tag used for its children.
     */
    public enum Section {
        CHARACTERISTICS_OF_INCLUDED_STUDIES(
                Application.getString("CHARACTERISTICS_OF_INCLUDED_STUDIES"),
                Application.getString("INCLUDED_STUDIES"),
                "CHARACTERISTICS_OF_INCLUDED_STUDIES",
                "INCLUDED_CHAR"),
        CHARACTERISTICS_OF_EXCLUDED_STUDIES(
                Application.getString("CHARACTERISTICS_OF_EXCLUDED_STUDIES"),
                Application.getString("EXCLUDED_STUDIES"),
                "CHARACTERISTICS_OF_EXCLUDED_STUDIES",
                "EXCLUDED_CHAR"),
        CHARACTERISTICS_OF_AWAITING_STUDIES(
                Application.getString("CHARACTERISTICS_OF_AWAITING_STUDIES"),
                Application.getString("AWAITING_STUDIES"),
                "CHARACTERISTICS_OF_AWAITING_STUDIES",
                "AWAITING_CHAR"),
        CHARACTERISTICS_OF_ONGOING_STUDIES(
                Application.getString("CHARACTERISTICS_OF_ONGOING_STUDIES"),
                Application.getString("ONGOING_STUDIES"),
                "CHARACTERISTICS_OF_ONGOING_STUDIES",
                "ONGOING_CHAR");
        private String label;
        private String studyCentricLabel;
        private String tag;
        private String childTag;
        /**
         * The labels are resolved through Application.getString once, when the enum class
         * initialises. The two tags are fixed literals, e.g. ONGOING gives
         * "CHARACTERISTICS_OF_ONGOING_STUDIES" and "ONGOING_CHAR".
         */
        Section(String label, String studyCentricLabel, String tag, String childTag) {
            this.label = label;
            this.studyCentricLabel = studyCentricLabel;
            this.tag = tag;
            this.childTag = childTag;
        }
        /**
         * The localized label, which getSectionName passes straight through.
         */
        @Override
        public String toString() {
            return this.label;
        }
        public String getStudyCentricLabel() {
            return studyCentricLabel;
        }
        public String getTag() {
            return tag;
        }
        public String getChildTag() {
            return childTag;
        }
    }

    /**
     * Order used by getAllSorted. STUDY is the default set by the Characteristics constructor.
     * toString yields the localized label.
     */
    public enum SortBy {
        STUDY(Application.getString("SRT_STUDY")),
        YEAR(Application.getString("SRT_YEAR")),
        USER(Application.getString("SRT_USER"));
        private String label;
        SortBy(String label) {
            this.label = label;
        }
        @Override
        public String toString() {
            return this.label;
        }

    }

    /**
     * Inner, non-static class tied to this section. It presents one user column as a
     * DocumentStructure, using the slot tag as its name.
     */
    public class UserDefStructure implements DocumentStructure {
        private String tag;
        private ReviewField reviewField;
        public UserDefStructure(String tag, ReviewField reviewField) {
            this.tag = tag;
            this.reviewField = reviewField;
        }
        public String getName() {
            return this.tag;
        }
        /**
         * Reads the name field's current text on every call, so renaming a column needs no new
         * wrapper.
         */
        @Override
        public String toString() {
            return reviewField.getText();
        }
        /**
         * Every user column reports level 0.
         */
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Fixed at construction; there is no setter, so tags, help ids and the matching Studies
     * section never change for an instance.
     */
    private Section section;
    /**
     * A set, so insertion order is not kept and an equal element is rejected by addCharacteristic.
     * All ordered views are built by copying it into a Vector.
     */
    private HashSet<Characteristic> characteristics;
    private ReviewField footnotes;
    private SortBy sortBy;
    /**
     * Not set in the constructor, so all eight flags start false and every user column starts
     * disabled.
     */
    private boolean userDef1Enabled;
    private boolean userDef2Enabled;
    private boolean userDef3Enabled;
    private boolean userDef4Enabled;
    private boolean userDef5Enabled;
    private boolean userDef6Enabled;
    private boolean userDef7Enabled;
    private boolean userDef8Enabled;
    /**
     * Name fields owned by this section. The constructor seeds them with localized default texts.
     */
    private ReviewField userDef1Name;
    private ReviewField userDef2Name;
    private ReviewField userDef3Name;
    private ReviewField userDef4Name;
    private ReviewField userDef5Name;
    private ReviewField userDef6Name;
    private ReviewField userDef7Name;
    private ReviewField userDef8Name;
    /**
     * Built once, each wrapping the same name field object that getUserDefNName returns.
     */
    private UserDefStructure userDef1Structure;
    private UserDefStructure userDef2Structure;
    private UserDefStructure userDef3Structure;
    private UserDefStructure userDef4Structure;
    private UserDefStructure userDef5Structure;
    private UserDefStructure userDef6Structure;
    private UserDefStructure userDef7Structure;
    private UserDefStructure userDef8Structure;

    /**
     * The name fields must be created before the structures, because each UserDefStructure stores
     * the field reference it is given. Built in the other order, the wrappers would hold null and
     * toString would throw.
     */
    public Characteristics(ReviewSection parent, Section section) {
        super(parent);
        this.section = section;
        this.characteristics = new HashSet<Characteristic>();
        this.footnotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
        this.sortBy = SortBy.STUDY;
        this.userDef1Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef2Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef3Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef4Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef5Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef6Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef7Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef8Name = new ReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
        this.userDef1Name.setText(Application.getString("CHAR_USER_DEF_1"));
        this.userDef2Name.setText(Application.getString("CHAR_USER_DEF_2"));
        this.userDef3Name.setText(Application.getString("CHAR_USER_DEF_3"));
        this.userDef4Name.setText(Application.getString("CHAR_USER_DEF_4"));
        this.userDef5Name.setText(Application.getString("CHAR_USER_DEF_5"));
        this.userDef6Name.setText(Application.getString("CHAR_USER_DEF_6"));
        this.userDef7Name.setText(Application.getString("CHAR_USER_DEF_7"));
        this.userDef8Name.setText(Application.getString("CHAR_USER_DEF_8"));
        this.userDef1Structure = new UserDefStructure("CHAR_USER_DEF_1", this.userDef1Name);
        this.userDef2Structure = new UserDefStructure("CHAR_USER_DEF_2", this.userDef2Name);
        this.userDef3Structure = new UserDefStructure("CHAR_USER_DEF_3", this.userDef3Name);
        this.userDef4Structure = new UserDefStructure("CHAR_USER_DEF_4", this.userDef4Name);
        this.userDef5Structure = new UserDefStructure("CHAR_USER_DEF_5", this.userDef5Name);
        this.userDef6Structure = new UserDefStructure("CHAR_USER_DEF_6", this.userDef6Name);
        this.userDef7Structure = new UserDefStructure("CHAR_USER_DEF_7", this.userDef7Name);
        this.userDef8Structure = new UserDefStructure("CHAR_USER_DEF_8", this.userDef8Name);
    }

    /**
     * Localized label of the section category.
     */
    public String getSectionName() {
        return this.section.toString();
    }

    /**
     * The category's tag, e.g. "CHARACTERISTICS_OF_INCLUDED_STUDIES" for included studies.
     */
    public String getTag() {
        return this.section.getTag();
    }

    /**
     * Tag for child elements, e.g. "INCLUDED_CHAR" for included studies.
     */
    public String getChildTag() {
        return this.section.getChildTag();
    }

    public Section getSection() {
        return section;
    }

    public ImageIcon getIcon() {
        return Images.CHARACTERISTICS_ICON;
    }

    /**
     * The threshold is 30 for a DiagnosticReview whose isQuadas2 is true, and 50 otherwise. With
     * 40 characteristics, a QUADAS-2 review gives 40 > 30 and opens collapsed. Any other review
     * gives 40 > 50, false, so only the superclass result decides.
     */
    public boolean openCollapsed() {
        return super.openCollapsed() || characteristics.size() > ((this.getReview() instanceof DiagnosticReview && ((DiagnosticReview)this.getReview()).isQuadas2()) ? 30 : 50);
    }

    /**
     * Gets the review's Studies section that corresponds to this Characteristics Section
     *
     * @return the matching Studies section of the review
     */
    public Studies getStudies() {
        // Each of the four categories maps to the review section holding the same studies. A
        // Section value added without a case here would yield null, which the copy, move and add
        // actions below receive as their target.
        Review review = getReview();
        switch (section){
            case CHARACTERISTICS_OF_INCLUDED_STUDIES:
                return review.getIncludedStudies();
            case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
                return review.getExcludedStudies();
            case CHARACTERISTICS_OF_AWAITING_STUDIES:
                return review.getAwaitingStudies();
            case CHARACTERISTICS_OF_ONGOING_STUDIES:
                return review.getOngoingStudies();
            default:
                return null;
        }
    }

    /**
     * Linear scan comparing study ids with equals. A null studyId gives false. Each child must
     * have a study with a non-null id, or the getId().equals call throws.
     */
    public boolean containsCharacteristic(String studyId) {
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getStudy().getId().equals(studyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false and changes nothing when the set already holds an equal element. On success
     * the parent is set before the event is posted, then the study-centric view gets the same
     * object and the section is marked modified.
     */
    public boolean addCharacteristic(Characteristic characteristic) {
        if (characteristics.add(characteristic)) {
            characteristic.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, characteristic, this));
            getReview().getStudyCentric().add(characteristic);
            markModified();
            return true;
        }
        return false;
    }

    /**
     * Returns the first match in set iteration order, or null when none matches. If two children
     * shared a study id, which one is returned is not fixed.
     */
    public Characteristic getCharacteristic(String studyId) {
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getStudy().getId().equals(studyId)) {
                return characteristic;
            }
        }
        return null;
    }

    /**
     * Mirrors addCharacteristic in reverse. The child is taken out of the study-centric view and
     * detached before the removal event is posted. An absent element returns false with no side
     * effects.
     */
    public boolean removeCharacteristic(Characteristic characteristic) {
        if (characteristics.remove(characteristic)) {
            getReview().getStudyCentric().remove(characteristic);
            characteristic.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, characteristic, this));
            markModified();
            return true;
        }
        return false;
    }

    public ReviewField getFootnotes() {
        return footnotes;
    }

    /**
     * Replaces the text inside the existing field object, so anyone holding the result of
     * getFootnotes sees the new text.
     */
    public void setFootnotes(String footnotes) {
        this.footnotes.setText(footnotes);
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    /**
     * Setting the current value again is a no-op and does not mark the section modified. Callers
     * pass a non-null value, since getAllSorted switches on it.
     */
    public void setSortBy(SortBy sortBy) {
        if (this.sortBy != sortBy) {
            this.sortBy = sortBy;
            markModified();
        }
    }


    public boolean isUserDef1Enabled() {
        return userDef1Enabled;
    }

    /**
     * Only a real change acts. Every child rebuilds its fields through initFields before the
     * section is marked modified, so each child is re-initialised after the flag already holds its
     * new value. The setters for slots 2 to 8 follow this same pattern.
     */
    public void setUserDef1Enabled(boolean userDef1Enabled) {
        if (this.userDef1Enabled != userDef1Enabled) {
            this.userDef1Enabled = userDef1Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef2Enabled() {
        return userDef2Enabled;
    }

    /**
     * Same change check and child re-initialisation as slot 1, for slot 2.
     */
    public void setUserDef2Enabled(boolean userDef2Enabled) {
        if (this.userDef2Enabled != userDef2Enabled) {
            this.userDef2Enabled = userDef2Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef3Enabled() {
        return userDef3Enabled;
    }

    public void setUserDef3Enabled(boolean userDef3Enabled) {
        if (this.userDef3Enabled != userDef3Enabled) {
            this.userDef3Enabled = userDef3Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef4Enabled() {
        return userDef4Enabled;
    }

    public void setUserDef4Enabled(boolean userDef4Enabled) {
        if (this.userDef4Enabled != userDef4Enabled) {
            this.userDef4Enabled = userDef4Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef5Enabled() {
        return userDef5Enabled;
    }

    public void setUserDef5Enabled(boolean userDef5Enabled) {
        if (this.userDef5Enabled != userDef5Enabled) {
            this.userDef5Enabled = userDef5Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef6Enabled() {
        return userDef6Enabled;
    }

    public void setUserDef6Enabled(boolean userDef6Enabled) {
        if (this.userDef6Enabled != userDef6Enabled) {
            this.userDef6Enabled = userDef6Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef7Enabled() {
        return userDef7Enabled;
    }

    public void setUserDef7Enabled(boolean userDef7Enabled) {
        if (this.userDef7Enabled != userDef7Enabled) {
            this.userDef7Enabled = userDef7Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public boolean isUserDef8Enabled() {
        return userDef8Enabled;
    }

    /**
     * Same pattern for the last slot. The eight setters differ only in the flag they touch.
     */
    public void setUserDef8Enabled(boolean userDef8Enabled) {
        if (this.userDef8Enabled != userDef8Enabled) {
            this.userDef8Enabled = userDef8Enabled;
            for (Characteristic characteristic : characteristics) {
                characteristic.initFields();
            }
            markModified();
        }
    }

    public ReviewField getUserDef1Name() {
        return userDef1Name;
    }

    /**
     * Updates the text in place, so getUserDef1Structure's toString shows the new name at once.
     */
    public void setUserDef1Name(String userDef1Name) {
        this.userDef1Name.setText(userDef1Name);
    }

    public ReviewField getUserDef2Name() {
        return userDef2Name;
    }

    public void setUserDef2Name(String userDef2Name) {
        this.userDef2Name.setText(userDef2Name);
    }

    public ReviewField getUserDef3Name() {
        return userDef3Name;
    }

    public void setUserDef3Name(String userDef3Name) {
        this.userDef3Name.setText(userDef3Name);
    }

    public ReviewField getUserDef4Name() {
        return userDef4Name;
    }

    public void setUserDef4Name(String userDef4Name) {
        this.userDef4Name.setText(userDef4Name);
    }

    public ReviewField getUserDef5Name() {
        return userDef5Name;
    }

    public void setUserDef5Name(String userDef5Name) {
        this.userDef5Name.setText(userDef5Name);
    }

    public ReviewField getUserDef6Name() {
        return userDef6Name;
    }

    public void setUserDef6Name(String userDef6Name) {
        this.userDef6Name.setText(userDef6Name);
    }

    public ReviewField getUserDef7Name() {
        return userDef7Name;
    }

    public void setUserDef7Name(String userDef7Name) {
        this.userDef7Name.setText(userDef7Name);
    }

    public ReviewField getUserDef8Name() {
        return userDef8Name;
    }

    public void setUserDef8Name(String userDef8Name) {
        this.userDef8Name.setText(userDef8Name);
    }

    /**
     * Returns the same wrapper instance on every call.
     */
    public UserDefStructure getUserDef1Structure() {
        return userDef1Structure;
    }

    public UserDefStructure getUserDef2Structure() {
        return userDef2Structure;
    }

    public UserDefStructure getUserDef3Structure() {
        return userDef3Structure;
    }

    public UserDefStructure getUserDef4Structure() {
        return userDef4Structure;
    }

    public UserDefStructure getUserDef5Structure() {
        return userDef5Structure;
    }

    public UserDefStructure getUserDef6Structure() {
        return userDef6Structure;
    }

    public UserDefStructure getUserDef7Structure() {
        return userDef7Structure;
    }

    public UserDefStructure getUserDef8Structure() {
        return userDef8Structure;
    }

    /**
     * The default branch only runs for a SortBy value without a case here, and falls back to
     * study-id order.
     */
    public Vector<Characteristic> getAllSorted() {
        switch (sortBy) {
        case STUDY:
            return getAllSortedByStudyId();
        case YEAR:
            return getAllSortedByYear();
        case USER:
            return getAllSortedByUser();
        default:
            return getAllSortedByStudyId();
        }
    }

    /**
     * A fresh copy in unspecified set order. Changing the returned Vector does not change the
     * section.
     */
    public Vector<Characteristic> getAll() {
        return new Vector<Characteristic>(characteristics);
    }

    /**
     * Collections.sort is stable, so characteristics the comparator ranks equal keep their order
     * from the copy.
     */
    public Vector<Characteristic> getAllSortedByStudyId() {
        Vector<Characteristic> sorted = new Vector<Characteristic>(characteristics);
        Collections.sort(sorted, new Characteristic.StudyIdComparator());
        return sorted;
    }

    public Vector<Characteristic> getAllSortedByYear() {
        Vector<Characteristic> sorted = new Vector<Characteristic>(characteristics);
        Collections.sort(sorted, new Characteristic.StudyYearComparator());
        return sorted;
    }

    /**
     * Order defined by Characteristic.OrderComparator; the previous and next lookups below
     * navigate in this order.
     */
    public Vector<Characteristic> getAllSortedByUser() {
        Vector<Characteristic> sorted = new Vector<Characteristic>(characteristics);
        Collections.sort(sorted, new Characteristic.OrderComparator());
        return sorted;
    }

    /**
     * Always navigates in user order, whatever sortBy is, and matches by identity (==), not
     * equals. With user order [A, B, C], B gives A, while A, or an object not in this section,
     * gives null. Each call copies and sorts the whole set.
     */
    public Characteristic findPreviousCharacteristic(Characteristic characteristic) {
        Vector<Characteristic> characteristics = getAllSortedByUser();
        for (int i = 0; i < characteristics.size(); i++) {
            if (characteristic == characteristics.get(i)) {
                if (i > 0) {
                    return characteristics.get(i-1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * With user order [A, B, C], B gives C, while C, or an object not in this section, gives null.
     * Matching is by identity, as in findPreviousCharacteristic.
     */
    public Characteristic findNextCharacteristic(Characteristic characteristic) {
        Vector<Characteristic> characteristics = getAllSortedByUser();
        for (int i = 0; i < characteristics.size(); i++) {
            if (characteristic == characteristics.get(i)) {
                if (i < characteristics.size()-1) {
                    return characteristics.get(i+1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A null source is accepted. The copy and multiple flags do not affect the answer.
     */
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        return sourceDocumentSection == null || sourceDocumentSection instanceof Characteristic;
    }

    /**
     * Copying characteristics is done as copying their studies. Each selected Characteristic is
     * replaced by its study, other section types are dropped, and the target is the matching
     * Studies section.
     */
    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        Vector<DocumentSection> studies = new Vector<DocumentSection>();
        for (DocumentSection documentSection : sources) {
            if (documentSection instanceof Characteristic) {
                studies.add(((Characteristic)documentSection).getStudy());
            }
        }
        return new CntCopyStudyAction(studies, getStudies());
    }

    /**
     * Same mapping as getCopyToAction, but builds a move of the studies.
     */
    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        Vector<DocumentSection> studies = new Vector<DocumentSection>();
        for (DocumentSection documentSection : sources) {
            if (documentSection instanceof Characteristic) {
                studies.add(((Characteristic)documentSection).getStudy());
            }
        }
        return new CntMoveStudyAction(studies, getStudies());
    }

    /**
     * New entries are added as studies of the matching Studies section, not as bare
     * characteristics.
     */
    public AddDocumentSectionAction getAddAction() {
        return new AddStudyAction(getStudies());
    }

    /**
     * Only the included-studies category passes the review's quality items to the dialog action.
     * The other three pass null.
     */
    public EditPropertiesAction getEditPropertiesAction() {
        return new EditCharacteristicsPropertiesAction(this, this.section == Section.CHARACTERISTICS_OF_INCLUDED_STUDIES ? getReview().getQualityItems() : null);
    }

    /**
     * A copy of the children, in unspecified set order.
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(this.characteristics);
    }

    /**
     * Defaults branch to true, so the study-centric view is notified as well.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        markModified(levelsToNotify, source, undoOrRedo, true);
    }

    /**
     * Marks this node, posts a change event only while levelsToNotify is above zero, and queues
     * validation when enabled and a document is attached. It then passes one level less to the
     * parent. For example, 2 means this node posts, the parent is called with 1, and the
     * grandparent is handed 0. When branch is true, the study-centric view is also told, with this
     * section as origin.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean branch) {
        getModified().mark(source);
        if (levelsToNotify > 0) {
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, this, getParent(), source, undoOrRedo));
        }
        if (Settings.getValidate()) {
            Document document = getDocument();
            if (document != null) {
                document.addToValidationQueue(this);
            }
        }
        if (getParent() != null) {
            getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
        }
        if (branch) {
            Review review = getReview();
            if ((review != null) && (review.getStudyCentric()) != null) {
                review.getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
            }
        }
    }

    /**
     * A category-specific help id wins when it is non-null. Otherwise a break falls through to the
     * general characteristics id, and if that is null too, to the superclass id.
     */
    public String getHelpId() {
        switch (this.section) {
            case CHARACTERISTICS_OF_INCLUDED_STUDIES:
                if (Help.INCLUDED_CHARACTERISTICS_HELP_ID != null) {
                    return Help.INCLUDED_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
                if (Help.EXCLUDED_CHARACTERISTICS_HELP_ID != null) {
                    return Help.EXCLUDED_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_AWAITING_STUDIES:
                if (Help.AWAITING_CHARACTERISTICS_HELP_ID != null) {
                    return Help.AWAITING_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_ONGOING_STUDIES:
                if (Help.ONGOING_CHARACTERISTICS_HELP_ID != null) {
                    return Help.ONGOING_CHARACTERISTICS_HELP_ID;
                }
                break;
            default: break;
        }
        return Help.CHARACTERISTICS_HELP_ID != null ?
                    Help.CHARACTERISTICS_HELP_ID :
                    super.getHelpId();
    }

    /**
     * Same fallback chain as getHelpId, returning arrays of handbook ids.
     */
    public String[] getHandbookHelpIds() {
        switch (this.section) {
            case CHARACTERISTICS_OF_INCLUDED_STUDIES:
                if (Help.HB_INCLUDED_CHARACTERISTICS_HELP_ID != null) {
                    return Help.HB_INCLUDED_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
                if (Help.HB_EXCLUDED_CHARACTERISTICS_HELP_ID != null) {
                    return Help.HB_EXCLUDED_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_AWAITING_STUDIES:
                if (Help.HB_AWAITING_CHARACTERISTICS_HELP_ID != null) {
                    return Help.HB_AWAITING_CHARACTERISTICS_HELP_ID;
                }
                break;
            case CHARACTERISTICS_OF_ONGOING_STUDIES:
                if (Help.HB_ONGOING_CHARACTERISTICS_HELP_ID != null) {
                    return Help.HB_ONGOING_CHARACTERISTICS_HELP_ID;
                }
                break;
            default: break;
        }
        return Help.HB_CHARACTERISTICS_HELP_ID != null ?
                Help.HB_CHARACTERISTICS_HELP_ID :
                super.getHandbookHelpIds();
    }
}
