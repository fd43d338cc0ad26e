/*
 * Models one bibliographic reference in a review document as a section with an editable id, a
 * reference type, a primary flag, a set of identifiers and thirteen text fields, one for each
 * Structure constant. The Type decides which fields are required and which are used: validate
 * checks the required ones, and getCitation formats the non-empty fields into a citation whose
 * layout depends on the type. Changing the id through idField moves existing links from the old id
 * to the new one. The nested comparators order references by citation, id or year, and getPrevious
 * and getNext walk those orderings, stepping into neighbouring studies when a study's own list
 * runs out.
 */
package org.talrilix.revman5.document.review.reviewsection.reference;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.DeleteReferenceAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.EditReferenceAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.RenameReferenceAction;
import org.talrilix.revman5.gui.menu.context.review.ReferenceContextMenu;
import org.talrilix.revman5.gui.menu.context.review.SourceFieldContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Xml;

/**
 * A reference.
 *
 */
public class Reference extends ReviewSection
{
    // constants
    public static final String REFERENCE_ID_PREFIX = "REF-";
    /**
     * This prefix is 17 characters long. getCitation takes the eight characters after it as the
     * article number, and validate expects CD or MR followed by six digits at that position.
     */
    public static final String WILEY_DOI_PREFIX = "10.1002/14651858.";
    /**
     * This five-character label is used both to recognise an identifier value carrying a labelled
     * DOI and to print the DOI in a citation.
     */
    public static final String DOI_PREFIX = "DOI: ";
    /**
     * This ten-character label is used both to parse an identifier value that starts with an
     * article number and to print that number in a citation.
     */
    public static final String ART_NO_PREFIX = "Art. No.: ";
    /**
     * validate requires the source field of review and protocol references to equal this text
     * exactly, with the same case and spacing.
     */
    public static final String CDSR = "Talrilix Database of Systematic Reviews";

    /**
     * getPreferredId compares these against the lower-cased leading words of the author text, so
     * "Van" and "VAN" match too. A matching word is kept as part of the surname instead of being
     * taken as the whole surname.
     */
    public static final String[] SURNAME_PREFIXES = {"van", "von", "de", "der" };

    /**
     * Holds the unencoded id. It is created by a field initialiser, so it exists before the
     * constructor body runs and the constructor can set the id through it. The setText override
     * reads the previous id before storing the new one, so links that pointed at the old id can be
     * moved over afterwards.
     */
    private ReviewField idField = new ReadonlyReviewField(this, DocumentField.FieldType.PLAIN_TEXT, null, false, false)
    {
        @Override
        public void setText(String text, Object source, boolean undoOrRedo)
        {
            String oldId = Reference.this.getId();
            super.setText(text, source, undoOrRedo);
            // Only references that sit directly in a References list outside a study announce the
            // change on that list. Their position depends on the id, because getPrevious and
            // getNext order such lists with getAllSortedById; study references are ordered by
            // citation instead.
            if ( Reference.this.getParent() instanceof References && ! Reference.this.isStudyReference())
            {
                Reference.this.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, Reference.this.getParent(), Reference.this.getParent().getParent(), source, undoOrRedo));
            }
            // When the previous id is null, as on a newly built reference, there are no links to
            // move. The two throwaway references have no parent and no type; they only carry the
            // old and new ids for Link.updateLinks to match against.
            if (oldId != null)
            {
                Link.updateLinks(getDocument(), new Reference(null, oldId, null, false),
                    new Reference(null, text, null, false), undoOrRedo);
            }
        }
    };

    /**
     * Decides the required and used fields, the citation layout and the extra checks in validate.
     * It is null in the temporary references that idField builds for link updates.
     */
    private Type type;
    /**
     * Only affects study references here: a study reference that is not primary gets the secondary
     * icon.
     */
    private boolean primary;

    // fields
    private ReviewField au;
    /**
     * There is one field per Structure constant, from au to md. Each is added to fields in the
     * same order as the Structure enum, and getField searches that list by structure.
     */
    private ReviewField ti;
    private ReviewField to;
    private ReviewField so;
    private ReviewField yr;
    private ReviewField vl;
    private ReviewField no;
    private ReviewField pg;
    private ReviewField en;
    private ReviewField ed;
    private ReviewField pb;
    private ReviewField cy;
    private ReviewField md;

    /**
     * Review and protocol citations read the DOI or OTHER identifier from here to print the
     * article number and DOI. The copy constructor gives the copy its own copied instance,
     * reparented to the copy.
     */
    private Identifiers identifiers;

    /**
     * Fixed-order list of the thirteen fields. It stays null until the end of the main
     * constructor, which is why isEmpty and getValidateableChildren check for null.
     */
    private ArrayList<ReviewField> fields;

    /**
     * Read and written only through its accessors; changing it posts no event and does not mark
     * the reference modified.
     */
    private String studyName;

    /**
     * Allowed structures.
     */
    public enum Structure implements DocumentStructure
    {
        /**
         * Each constant names one reference field. Its label is the localised display name, looked
         * up once when the enum is initialised. That label is what toString returns and what
         * validation messages show for the field.
         */
        AU(Application.getString("RF_AU")),
        TI(Application.getString("RF_TI")),
        TO(Application.getString("RF_TO")),
        SO(Application.getString("RF_SO")),
        YR(Application.getString("RF_YR")),
        VL(Application.getString("RF_VL")),
        NO(Application.getString("RF_NO")),
        PG(Application.getString("RF_PG")),
        EN(Application.getString("RF_EN")),
        ED(Application.getString("RF_ED")),
        PB(Application.getString("RF_PB")),
        CY(Application.getString("RF_CY")),
        MD(Application.getString("RF_MD"));

        private String label;

        Structure(String label)
        {
            this.label = label;
        }

        /**
         * Returns the constant name, such as "AU", rather than the localised label that toString
         * gives.
         */
        public String getName()
        {
            return name();
        }

        public String toString()
        {
            return label;
        }

        /**
         * Every field sits at level 0, so the field structure of a reference is flat.
         */
        public int getLevel()
        {
            return 0;
        }
    }

    /**
     * Reference types.
     */
    public enum Type
    {
        /**
         * Each type lists the fields that must be filled, which validate checks, and the further
         * fields it uses; isUsed accepts both lists. For example, JOURNAL_ARTICLE requires AU, TI,
         * SO, YR, VL and PG, and also uses TO and NO.
         */
        JOURNAL_ARTICLE(Application.getString("RT_JOURNAL_ARTICLE"),
            new Structure[]{Structure.AU, Structure.TI, Structure.SO, Structure.YR, Structure.VL, Structure.PG},
            new Structure[]{Structure.TO, Structure.NO}),
        BOOK(Application.getString("RT_BOOK"),
            new Structure[]{Structure.AU, Structure.SO, Structure.YR, Structure.PB},
            new Structure[]{Structure.VL, Structure.EN, Structure.CY}),
        BOOK_SECTION(Application.getString("RT_BOOK_SECTION"),
            new Structure[]{Structure.AU, Structure.TI, Structure.SO, Structure.YR, Structure.PB},
            new Structure[]{Structure.TO, Structure.VL, Structure.PG, Structure.EN, Structure.ED, Structure.CY}),
        CONFERENCE_PROC(Application.getString("RT_CONFERENCE_PROC"),
            new Structure[]{Structure.AU, Structure.SO, Structure.YR},
            new Structure[]{Structure.TI, Structure.TO, Structure.VL, Structure.PG, Structure.EN, Structure.ED, Structure.PB, Structure.CY}),
        CORRESPONDENCE(Application.getString("RT_CORRESPONDENCE"),
            new Structure[]{Structure.AU, Structure.SO, Structure.YR},
            new Structure[]{Structure.TI, Structure.TO}),
        COMPUTER_PROGRAM(Application.getString("RT_COMPUTER_PROGRAM"),
            new Structure[]{Structure.TI, Structure.YR, Structure.PB},
            new Structure[]{Structure.AU, Structure.TO, Structure.EN, Structure.CY, Structure.MD}),
        UNPUBLISHED(Application.getString("RT_UNPUBLISHED"),
            new Structure[]{Structure.AU, Structure.TI, Structure.SO},
            new Structure[]{Structure.TO, Structure.YR}),
        TALRILIX_REVIEW(Application.getString("RT_TALRILIX_REVIEW"),
            new Structure[]{Structure.AU, Structure.TI, Structure.SO, Structure.YR, Structure.NO},
            new Structure[]{Structure.TO}),
        TALRILIX_PROTOCOL(Application.getString("RT_TALRILIX_PROTOCOL"),
            new Structure[]{Structure.AU, Structure.TI, Structure.SO, Structure.YR, Structure.NO},
            new Structure[]{Structure.TO}),
        OTHER(Application.getString("RT_OTHER"),
            new Structure[]{Structure.TI, Structure.SO},
            new Structure[]{Structure.AU, Structure.TO, Structure.YR, Structure.VL, Structure.NO, Structure.PG});

        private Type(String label, Structure[] requiredFields, Structure[] usedFields)
        {
            this.label = label;
            this.requiredFields = requiredFields;
            this.usedFields = usedFields;
        }

        private String label;
        private Structure[] requiredFields;
        private Structure[] usedFields;

        public String toString()
        {
            return label;
        }

        public Structure[] getRequiredFields()
        {
            return requiredFields;
        }

        public Structure[] getUsedFields()
        {
            return usedFields;
        }

        /**
         * Matches against the localised label without regard to case, so it accepts text produced
         * by toString in the current language, whereas valueOf needs the constant name. It returns
         * null when no label matches, and label must not be null because it is lower-cased.
         */
        public static Type findByLabel(String label)
        {
            // Find a reference type from its string.
            // -- use this method instead of valueOf(String)

            for (Type type : Type.values())
            {
                if (type.label.toLowerCase().equals(label.toLowerCase()))
                {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Constructor.
     */
    public Reference(ReviewSection parent, String id, Type type, boolean primary)
    {
        // parent may be null, as it is in the copy constructor, in the template constructor and in
        // the temporary references built by idField.
        super(parent);

        this.type = type;
        this.primary = primary;

        au = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.AU, false, false);
        ti = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, Structure.TI, false, false);
        to = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, Structure.TO, false, false);
        so = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.SO, false, false)
        {
            @Override
            public JPopupMenu getContextMenu()
            {
                return new SourceFieldContextMenu(this);
            }
        };
        yr = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.YR, false, false);
        vl = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.VL, false, false);
        no = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.NO, false, false);
        pg = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.PG, false, false);
        en = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.EN, false, false);
        ed = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.ED, false, false);
        pb = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.PB, false, false);
        cy = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.CY, false, false);
        md = new ReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.MD, false, false);

        identifiers = new Identifiers(this);

        // The id is set before fields is built, so fields is still null while the id is being
        // stored.
        idField.setText(id);

        // The order of this list fixes the order returned by getFields and the order of the
        // validateable children.
        fields = new ArrayList<ReviewField>();
        fields.add(au);
        fields.add(ti);
        fields.add(to);
        fields.add(so);
        fields.add(yr);
        fields.add(vl);
        fields.add(no);
        fields.add(pg);
        fields.add(en);
        fields.add(ed);
        fields.add(pb);
        fields.add(cy);
        fields.add(md);
    }

    /**
     * Copy constructor.
     */
    public Reference(Reference reference)
    {
        // The copy has no parent and is never primary, whatever the source was. Its id, type, all
        // thirteen field texts, identifiers and notes are taken from the source.
        this(null, reference.getId(), reference.getType(), false);
        this.au.setText(reference.getAu().getText());
        this.ti.setText(reference.getTi().getText());
        this.to.setText(reference.getTo().getText());
        this.so.setText(reference.getSo().getText());
        this.yr.setText(reference.getYr().getText());
        this.vl.setText(reference.getVl().getText());
        this.no.setText(reference.getNo().getText());
        this.pg.setText(reference.getPg().getText());
        this.en.setText(reference.getEn().getText());
        this.ed.setText(reference.getEd().getText());
        this.pb.setText(reference.getPb().getText());
        this.cy.setText(reference.getCy().getText());
        this.md.setText(reference.getMd().getText());
        // The Identifiers made by the delegated constructor are replaced by a copy of the source's
        // identifiers. The copy is then reparented so that it belongs to this reference and not to
        // the source.
        this.identifiers = new Identifiers(reference.getIdentifiers());
        identifiers.setParent(this);
        setNotes(reference.getNotes().getText());
    }

    /**
     * A simple empty reference for references without study.
     */
    public Reference(Type type)
    {
        // Starts without parent or id and fills every field with its own label in square brackets.
        // Because every field then has text, isEmpty returns false for such a reference and
        // getCitation prints the placeholders.
        this(null, null, type, false);

        // add field labels as default content
        au.setText("[" + Structure.AU.label + "]");
        ti.setText("[" + Structure.TI.label + "]");
        to.setText("[" + Structure.TO.label + "]");
        so.setText("[" + Structure.SO.label + "]");
        yr.setText("[" + Structure.YR.label + "]");
        vl.setText("[" + Structure.VL.label + "]");
        no.setText("[" + Structure.NO.label + "]");
        pg.setText("[" + Structure.PG.label + "]");
        en.setText("[" + Structure.EN.label + "]");
        ed.setText("[" + Structure.ED.label + "]");
        pb.setText("[" + Structure.PB.label + "]");
        cy.setText("[" + Structure.CY.label + "]");
        md.setText("[" + Structure.MD.label + "]");

        // Replaces the Identifiers built by the delegated constructor with a fresh empty set owned
        // by this reference.
        identifiers = new Identifiers(this);
    }

    /**
     * Get reference ID (unencoded) as a review field.
     */
    public ReviewField getIdField()
    {
        return idField;
    }

    /**
     * Get reference ID (unencoded).
     */
    public String getId()
    {
        return idField.getText();
    }

    /**
     * Get reference ID (used for internal identification).
     */
    public String getUniqueId()
    {
        // The id is encoded with Xml.encodeId and given the REF- prefix; parseUniqueId reverses
        // both steps.
        return REFERENCE_ID_PREFIX + Xml.encodeId(getId());
    }

    /**
     * Set ID.
     */
    public void setId(String id)
    {
        idField.setText(id);
    }

    /**
     * Reverse engineer a reference id given a unique id.
     */
    public static String parseUniqueId(String id)
    {
        // replaceFirst takes a regular expression, but REF- has no special characters, so the
        // first literal REF- is removed before decoding. A value without that prefix is only
        // decoded.
        return Xml.decodeId(id.replaceFirst(REFERENCE_ID_PREFIX, ""));
    }

    /**
     * Get a preferred reference ID.
     * Built from the first author's surname and the year, or else the title
     * if it is at most 50 characters long; otherwise null.
     */
    public String getPreferredId()
    {
        // Author text wins over title. For example, the authors "van der Berg A, Smith B" with
        // year 2004 give "van der Berg 2004". A single-word author such as "Smith" is used whole,
        // and an empty year adds nothing.
        if (!au.isEmpty())
        {
            // The author text is converted to plain text first, so that markup does not end up in
            // the id.
            String au = Html.htmlToPlain(this.au.getText());
            String id = "";
            int pos = au.indexOf(" ");
            if (pos != -1)
            {
                String namePart = au.substring(0, pos);
                // Leading surname prefixes are consumed one word at a time. With "van der Berg A",
                // "van " and then "der " are added, and the loop stops at "Berg", which is not a
                // prefix.
                while (pos != -1 && isSurnamePrefix(namePart))
                {
                    id += namePart + " ";
                    au = au.substring(pos + 1);
                    pos = au.indexOf(" ");
                    if (pos != -1)
                    {
                        namePart = au.substring(0, pos);
                    }
                }
                // If the text ran out while prefixes were being skipped, the remainder is a single
                // word and is appended whole; for example, "van Berg" gives "van Berg".
                if (pos != -1)
                {
                    id += namePart;
                }
                else
                {
                    id += au;
                }
            }
            else
            {
                id = au;
            }
            String yr = Html.htmlToPlain(this.yr.getText());
            if (yr != null && yr.length() > 0)
            {
                id += " " + yr;
            }
            return id;
        }
        else if (!ti.isEmpty())
        {
            String ti = Html.htmlToPlain(this.ti.getText());
            // A title longer than 50 plain-text characters gives null, so callers must be ready
            // for a null preferred id.
            if (ti.length() <= 50)
            {
                return ti;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns false for null. Otherwise it compares the lower-cased word with each entry in
     * SURNAME_PREFIXES.
     */
    private boolean isSurnamePrefix(String s)
    {
        if (s != null)
        {
            for (String prefix : SURNAME_PREFIXES)
            {
                if (prefix.equals(s.toLowerCase()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get reference type.
     */
    public Type getType()
    {
        return type;
    }

    /**
     * Set reference type.
     */
    public void setType(Type type)
    {
        setType(type, null, false);
    }

    /**
     * Set reference type, with event source and undo/redo flag.
     */
    public void setType(Type type, Object source, boolean undoOrRedo)
    {
        // Only a real change marks the reference modified, so setting the same type again creates
        // no modification.
        if (this.type != type)
        {
            this.type = type;
            markModified(1, source, undoOrRedo);
        }
    }

    /**
     * Get whether this reference is primary.
     */
    public boolean isPrimary()
    {
        return primary;
    }

    /**
     * Set whether this reference is primary.
     */
    public void setPrimary(boolean primary)
    {
        setPrimary(primary, null, false);
    }

    /**
     * Set whether this reference is primary, with event source and undo/redo flag.
     */
    public void setPrimary(boolean primary, Object source, boolean undoOrRedo)
    {
        // Works the same way as setType: the reference is marked modified only when the flag
        // actually changes.
        if (this.primary != primary)
        {
            this.primary = primary;
            markModified(1, source, undoOrRedo);
        }
    }

    /**
     * @return true if this is a study reference with an enclosing study.
     */
    public boolean isStudyReference()
    {
        return getStudy() != null;
    }

    /**
     * Get enclosing study, if any.
     */
    public Study getStudy()
    {
        // A reference counts as a study reference only when its parent is a References list whose
        // own parent is a Study. A References list elsewhere in the review gives null.
        if (getParent() instanceof References)
        {
            References references = (References) getParent();
            if (references.getParent() instanceof Study)
            {
                return (Study) references.getParent();
            }
        }
        return null;
    }

    /**
     * Get section (if part of references section).
     */
    public References.Section getSection()
    {
        // Returns null when the reference is not inside a References list, for example for copies
        // and templates, which have no parent.
        DocumentSection parent = getParent();
        if (parent instanceof References)
        {
            return ((References) parent).getSection();
        }
        return null;
    }
    /**
     * Get author.
     */
    public ReviewField getAu()
    {
        return au;
    }

    /**
     * Set author.
     */
    public void setAu(String au)
    {
        this.au.setText(au);
    }

    /**
     * Get title.
     */
    public ReviewField getTi()
    {
        return ti;
    }

    /**
     * Set title.
     */
    public void setTi(String ti)
    {
        this.ti.setText(ti);
    }

    /**
     * Get translated title.
     */
    public ReviewField getTo()
    {
        return to;
    }

    /**
     * Set translated title.
     */
    public void setTo(String to)
    {
        this.to.setText(to);
    }

    /**
     * Get source.
     */
    public ReviewField getSo()
    {
        return so;
    }

    /**
     * Set source.
     */
    public void setSo(String so)
    {
        this.so.setText(so);
    }

    /**
     * Get year.
     */
    public ReviewField getYr()
    {
        return yr;
    }

    /**
     * Set year.
     */
    public void setYr(String yr)
    {
        this.yr.setText(yr);
    }

    /**
     * Get volume.
     */
    public ReviewField getVl()
    {
        return vl;
    }

    /**
     * Set volume.
     */
    public void setVl(String vl)
    {
        this.vl.setText(vl);
    }

    /**
     * Get issue number.
     */
    public ReviewField getNo()
    {
        return no;
    }

    /**
     * Set issue number.
     */
    public void setNo(String no)
    {
        this.no.setText(no);
    }

    /**
     * Get pages.
     */
    public ReviewField getPg()
    {
        return pg;
    }

    /**
     * Set pages.
     */
    public void setPg(String pg)
    {
        this.pg.setText(pg);
    }

    /**
     * Get edition.
     */
    public ReviewField getEn()
    {
        return en;
    }

    /**
     * Set edition.
     */
    public void setEn(String en)
    {
        this.en.setText(en);
    }

    /**
     * Get editor.
     */
    public ReviewField getEd()
    {
        return ed;
    }

    /**
     * Set editor.
     */
    public void setEd(String ed)
    {
        this.ed.setText(ed);
    }

    /**
     * Get publisher.
     */
    public ReviewField getPb()
    {
        return pb;
    }

    /**
     * Set publisher.
     */
    public void setPb(String pb)
    {
        this.pb.setText(pb);
    }

    /**
     * Get city.
     */
    public ReviewField getCy()
    {
        return cy;
    }

    /**
     * Set city.
     */
    public void setCy(String cy)
    {
        this.cy.setText(cy);
    }

    /**
     * Get media.
     */
    public ReviewField getMd()
    {
        return md;
    }

    /**
     * Set media.
     */
    public void setMd(String md)
    {
        this.md.setText(md);
    }

    /**
     * Get study name.
     */
    public String getStudyName()
    {
        return studyName;
    }

    /**
     * Set study name.
     */
    public void setStudyName(String studyName)
    {
        this.studyName = studyName;
    }

    /**
     * Get identifiers.
     */
    public Identifiers getIdentifiers()
    {
        return identifiers;
    }

    /**
     * Get all fields.
     * @return fields in fixed order
     */
    public Collection<ReviewField> getFields()
    {
        return fields;
    }

    /**
     * Get a field (or null)
     */
    public ReviewField getField(Structure structure)
    {
        // Linear search through the thirteen fields. Every Structure constant has exactly one
        // field, so null only comes back for a null structure.
        for (ReviewField field : getFields())
        {
            if (field.getStructure() == structure)
            {
                return field;
            }
        }
        return null;
    }

    /**
     * Returns true if field is required
     */
    public boolean isRequired(ReviewField field)
    {
        // Uses the current type of this reference and matches the field only by its structure, so
        // a field from another reference with the same structure also matches.
        for (Structure structure : type.getRequiredFields())
        {
            if (structure == field.getStructure())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if field is used (including required)
     */
    public boolean isUsed(ReviewField field)
    {
        // Required fields count as used, so a caller only needs this one check to decide whether a
        // field applies to the type.
        if (isRequired(field))
        {
            return true;
        }

        for (Structure structure : type.getUsedFields())
        {
            if (structure == field.getStructure())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Get whether reference is empty (ignoring identifiers).
     * The reference is not empty if any of its fields is not empty.
     */
    public boolean isEmpty()
    {
        // Only the thirteen text fields are checked; the id and the identifiers are ignored.
        // Placeholder text from the template constructor counts as content.
        if (fields != null)
        {
            for (ReviewField field : fields)
            {
                if (!field.isEmpty())
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Return Citation used for bibliography.
     */
    public String getCitation()
    {
        // The title combines the title and the translated title. For example, "Trial of X" with
        // "Essai de X" gives "Trial of X [Essai de X]"; if only one of them is set, that one is
        // used alone.
        String title = "";
        if (!ti.isEmpty() && !to.isEmpty())
        {
            title = ti.getText() + " [" + to.getText() + "]";
        }
        else if (!ti.isEmpty())
        {
            title = ti.getText();
        }
        else if (!to.isEmpty())
        {
            title = to.getText();
        }

        // COMPUTER_PROGRAM: augment title with computer program label
        if (title.length() > 0 && type == Type.COMPUTER_PROGRAM)
        {
            // The program label is added before the full stop below, so the stop closes the whole
            // title.
            title = title + " " + Application.getString("CT_COMPUTER_PROGRAM");
        }

        // TALRILIX_PROTOCOL: augment title with protocol label
        if (title.length() > 0 && type == Type.TALRILIX_PROTOCOL)
        {
            title = title + " " + Application.getString("CT_PROTOCOL");
        }

        // Add trailing full stop (unless question/exclamation mark)
        if (title.length() > 0 && !title.endsWith("?") && !title.endsWith("!"))
        {
            // A title ending in "?" or "!" keeps its own mark. For example, "Does X work?" stays
            // as it is, while "Trial of X" becomes "Trial of X.".
            title = title + ".";
        }

        StringBuffer citation = new StringBuffer();
        // Each branch appends only non-empty fields and adds a separator only when the fields it
        // sits between are present, so missing fields leave no stray punctuation.
        switch (type)
        {
            // Worked journal example: author "Smith J", title "Trial of X", source "J Med", year
            // 2001, volume 12, issue 3, pages 45-50. Together they give "Smith J. Trial of X. J
            // Med 2001;12(3):45-50.".
            case JOURNAL_ARTICLE:
            case OTHER:
                if (!au.isEmpty())
                {
                    citation.append(au.getText()).append(". ");
                }

                if (title.length() > 0)
                {
                    citation.append(title).append(" ");
                }

                if (!so.isEmpty())
                {
                    citation.append(so.getText());
                }

                if (!so.isEmpty() && !yr.isEmpty())
                {
                    citation.append(" ");
                }

                // Set once the year is written. The first of volume, issue or pages that follows
                // uses it up as ";" after the year. For example, year 2001 with pages 45-50 and no
                // volume or issue gives "2001;45-50.".
                boolean semiColon = false;

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                    semiColon = true;
                }

                if (!vl.isEmpty())
                {
                    if (semiColon)
                    {
                        citation.append(";");
                        semiColon = false;
                    }

                    citation.append(vl.getText());
                }

                if (!no.isEmpty())
                {
                    if (semiColon)
                    {
                        citation.append(";");
                        semiColon = false;
                    }

                    citation.append("(").append(no.getText()).append(")");
                }

                // The colon goes between volume or issue and the pages. It also clears the pending
                // semicolon, so pages never get both marks.
                if ((!no.isEmpty() || !vl.isEmpty()) && !pg.isEmpty())
                {
                    semiColon = false;
                    citation.append(":");
                }

                if (!pg.isEmpty())
                {
                    if (semiColon)
                    {
                        citation.append(";");
                        semiColon = false;
                    }

                    citation.append(pg.getText());
                }

                // The closing full stop is added only when something after the title was written;
                // the title already carries its own stop.
                if (!so.isEmpty() || !yr.isEmpty() || !vl.isEmpty() || !no.isEmpty() || !pg.isEmpty())
                {
                    citation.append(".");
                }
                break;

            // The book layout does not print the title or the translated title; the source comes
            // straight after the author. For example, city "London", publisher "Press" and year
            // 1999 end the citation with "London: Press, 1999.".
            case BOOK:
                if (!au.isEmpty())
                {
                    citation.append(au.getText()).append(". ");
                }

                if (!so.isEmpty())
                {
                    citation.append(so.getText()).append(". ");
                }

                if (!en.isEmpty())
                {
                    citation.append(en.getText()).append(" ").append(Application.getString("CT_EDITION")).append(". ");
                }

                if (!vl.isEmpty())
                {
                    citation.append(Application.getString("CT_VOL")).append(" ").append(vl.getText()).append(". ");
                }

                if (!cy.isEmpty())
                {
                    citation.append(cy.getText());
                }

                if (!cy.isEmpty() && !pb.isEmpty())
                {
                    citation.append(": ");
                }

                if (!pb.isEmpty())
                {
                    citation.append(pb.getText());
                }

                // A comma goes before the year only when a city or publisher comes before it; a
                // year on its own gives "1999.".
                if (!yr.isEmpty() && (!cy.isEmpty() || !pb.isEmpty()))
                {
                    citation.append(", ");
                }

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                }

                if (!yr.isEmpty() || !cy.isEmpty() || !pb.isEmpty())
                {
                    citation.append(".");
                }
                break;

            // Order used here: author, title, the CT_IN marker, editors followed by the editors
            // label, source, edition, volume, then place, publisher, year and pages.
            case BOOK_SECTION:
            case CONFERENCE_PROC:
                if (!au.isEmpty())
                {
                    citation.append(au.getText()).append(". ");
                }

                if (title.length() > 0)
                {
                    citation.append(title).append(" ");
                }

                // print "In: " if we have an author or title and a source
                if ((!au.isEmpty() || title.length() != 0) && !so.isEmpty())
                {
                    citation.append(Application.getString("CT_IN")).append(": ");
                }

                // Editors are printed even when the CT_IN marker was left out because there is no
                // author, title or source.
                if (!ed.isEmpty())
                {
                    citation.append(ed.getText()).append(", ").append(Application.getString("CT_EDITORS")).append(". ");
                }

                if (!so.isEmpty())
                {
                    citation.append(so.getText()).append(". ");
                }

                if (!en.isEmpty())
                {
                    citation.append(en.getText()).append(" ").append(Application.getString("CT_EDITION")).append(". ");
                }

                if (!vl.isEmpty())
                {
                    citation.append(Application.getString("CT_VOL")).append(" ").append(vl.getText()).append(". ");
                }

                if (!cy.isEmpty())
                {
                    citation.append(cy.getText());
                }

                if (!cy.isEmpty() && !pb.isEmpty())
                {
                    citation.append(": ");
                }

                if (!pb.isEmpty())
                {
                    citation.append(pb.getText());
                }

                if (!yr.isEmpty() && (!cy.isEmpty() || !pb.isEmpty()))
                {
                    citation.append(", ");
                }

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                }

                // Pages follow a colon only when a city, publisher or year comes before them. For
                // example, "Press, 1999" with pages 45-50 gives "Press, 1999:45-50.".
                if (!pg.isEmpty() && (!cy.isEmpty() || !pb.isEmpty() || !yr.isEmpty()))
                {
                    citation.append(":");
                }

                if (!pg.isEmpty())
                {
                    citation.append(pg.getText());
                }

                if (!cy.isEmpty() || !pb.isEmpty() || !yr.isEmpty() || !pg.isEmpty())
                {
                    citation.append(".");
                }
                break;

            // For a program the title comes first, already carrying the program label, followed by
            // the author. The edition field is printed as a version.
            case COMPUTER_PROGRAM:
                if (title.length() > 0)
                {
                    citation.append(title).append(" ");
                }

                if (!au.isEmpty())
                {
                    citation.append(au.getText());
                }

                if (!au.isEmpty() && !en.isEmpty())
                {
                    citation.append(". ");
                }

                if (!en.isEmpty())
                {
                    citation.append(" ").append(Application.getString("CT_VERSION")).append(" ").append(en.getText());
                }

                // After the author or version a ". " is added, so the place, publisher and year
                // start a new sentence.
                if (!au.isEmpty() || !en.isEmpty())
                {
                    citation.append(". ");
                }

                if (!cy.isEmpty())
                {
                    citation.append(cy.getText());
                }

                if (!cy.isEmpty() && !pb.isEmpty())
                {
                    citation.append(": ");
                }

                if (!pb.isEmpty())
                {
                    citation.append(pb.getText());
                }

                if (!yr.isEmpty() && (!cy.isEmpty() || !pb.isEmpty()))
                {
                    citation.append(", ");
                }

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                }

                if (!cy.isEmpty() || !pb.isEmpty() || !yr.isEmpty())
                {
                    citation.append(". ");
                }

                // The media field comes last, with its own full stop, after the year sentence.
                if (!md.isEmpty())
                {
                    citation.append(md.getText()).append(".");
                }
                break;

            // Uses the journal layout up to the year, without volume, issue or pages.
            case UNPUBLISHED:
            case CORRESPONDENCE:
                if (!au.isEmpty())
                {
                    citation.append(au.getText()).append(". ");
                }

                if (title.length() > 0)
                {
                    citation.append(title).append(" ");
                }

                if (!so.isEmpty())
                {
                    citation.append(so.getText());
                }

                if (!so.isEmpty() && !yr.isEmpty())
                {
                    citation.append(" ");
                }

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                }

                if (!so.isEmpty() || !yr.isEmpty())
                {
                    citation.append(".");
                }
                break;

            case TALRILIX_REVIEW:
            case TALRILIX_PROTOCOL:
                // Both stay null unless an identifier value has one of the three forms below. In
                // that case neither an article number nor a DOI is printed.
                String artNo = null;
                String doi = null;
                Identifier identifier = identifiers.getIdentifier(Identifier.Type.DOI);
                if (identifier == null)
                {
                    // fall back to an identifier of type OTHER, which may hold a prefixed DOI
                    identifier = identifiers.getIdentifier(Identifier.Type.OTHER);
                }
                if (identifier != null)
                {
                    String value = identifier.getValue();
                    if (value != null)
                    {
                        // A bare DOI that starts with the 17-character prefix. For example, the
                        // prefix followed by "CD001234.pub2" gives the article number "CD001234"
                        // and keeps the whole value as the DOI.
                        if (value.length() >= WILEY_DOI_PREFIX.length() + 8 && value.startsWith(WILEY_DOI_PREFIX))
                        {
                            artNo = value.substring(WILEY_DOI_PREFIX.length(), WILEY_DOI_PREFIX.length() + 8);
                            doi = value;
                        }
                        else if (value.length() >= DOI_PREFIX.length() + 25 && value.startsWith(DOI_PREFIX))
                        {
                            // A value starting with the "DOI: " label. The article number is read
                            // from characters 22 to 29, just after the label and the 17-character
                            // prefix, and the DOI is everything after the label.
                            artNo = value.substring(DOI_PREFIX.length() + 17, DOI_PREFIX.length() + 25);
                            doi = value.substring(DOI_PREFIX.length());
                        }
                        else if (value.length() >= ART_NO_PREFIX.length() + 16 && value.startsWith(ART_NO_PREFIX))
                        {
                            // A value starting with the "Art. No.: " label. The article number is
                            // the eight characters after the label. The DOI starts at index 25,
                            // which skips the seven characters after the number, for example in
                            // "Art. No.: CD001234. DOI: …".
                            artNo = value.substring(ART_NO_PREFIX.length(), ART_NO_PREFIX.length() + 8);
                            doi = value.substring(ART_NO_PREFIX.length() + 15);
                        }
                    }
                }
                if (!au.isEmpty())
                {
                    citation.append(au.getText()).append(". ");
                }

                if (title.length() > 0)
                {
                    citation.append(title).append(" ");
                }

                if (!so.isEmpty())
                {
                    citation.append(so.getText());
                }

                if (!so.isEmpty() && !yr.isEmpty())
                {
                    citation.append(" ");
                }

                if (!yr.isEmpty())
                {
                    citation.append(yr.getText());
                }

                // The issue follows the source and year after a comma, with the CT_ISSUE label;
                // for example "source 2005, " then the label and "3".
                if ((!so.isEmpty() || !yr.isEmpty()) && !no.isEmpty())
                {
                    citation.append(", ");
                }

                if (!no.isEmpty())
                {
                    citation.append(Application.getString("CT_ISSUE")).append(" ").append(no.getText());
                }

                if (!so.isEmpty() || !no.isEmpty() || !yr.isEmpty())
                {
                    citation.append(".");
                }

                // The article number and the DOI each come after the closing full stop as separate
                // sentences with their labels.
                if (artNo != null)
                {
                    citation.append(" ").append(ART_NO_PREFIX).append(artNo).append(".");
                }

                if (doi != null)
                {
                    citation.append(" ").append(DOI_PREFIX).append(doi).append(".");
                }
                break;

            default:
                break;
        }

        // trim removes the trailing space left by separators such as ". ". A citation with nothing
        // in it shows the CT_EMPTY text instead.
        return citation.length() > 0 ? citation.toString().trim() : Application.getString("CT_EMPTY");
    }

    /**
     * Get string for use in popup lists and review section lists.
     */
    public String toString()
    {
        // Study references show their citation, because their ids are not renameable. Other
        // references show their id, escaped as HTML.
        return isStudyReference() ? getCitation() : Html.plainToHtml(getId());
    }

    /**
     * Get human-readable name of section.
     */
    public String getSectionName()
    {
        return Application.getString("REFERENCE");
    }

    /**
     * Get human-readable plural name of section.
     */
    public String getPluralSectionName()
    {
        return Application.getString("REFERENCES");
    }

    /**
     * Get XML tag.
     */
    public String getTag()
    {
        return "REFERENCE";
    }

    /**
     * Get icon.
     */
    public ImageIcon getIcon()
    {
        // Only a study reference that is not primary gets the secondary icon; references outside
        // studies always use the normal icon.
        if (isStudyReference() && ! primary)
        {
            return Images.REFERENCE_SECONDARY_ICON;
        }
        else
        {
            return Images.REFERENCE_ICON;
        }
    }

    /**
     * Orders references by their full citation text using UK collation. Each comparison rebuilds
     * both citations through getCitation.
     */
    public static class ReferenceCitationComparator implements Comparator<Reference>
    {
        static Collator ukCollator = Collator.getInstance(Locale.UK);   // compare in UK collation order
        public int compare(Reference reference1, Reference reference2)
        {

            return ukCollator.compare(reference1.getCitation(), reference2.getCitation());
        }
    }


    /**
     * Compares references by id, using UK collation order.
     */
    public static class ReferenceIdComparator implements Comparator<Reference>
    {
        /**
         * Orders references by id with UK collation, which is the order getPrevious and getNext
         * use for references outside studies.
         */
        static Collator ukCollator = Collator.getInstance(Locale.UK);

        public int compare(Reference reference1, Reference reference2)
        {
            return ukCollator.compare(reference1.getId(), reference2.getId());
        }
    }

    /**
     * Compares references by the four-digit year found in the id, or else in the year field.
     * References without a year sort last.
     */
    public static class ReferenceYearComparator implements Comparator<Reference>
    {
        static Collator ukCollator = Collator.getInstance(Locale.UK);

        public int compare(Reference reference1, Reference reference2)
        {
            String year1 = null;
            String rest1 = null;
            if (reference1 != null && reference1.getId() != null)
            {
                // The leading ".*" is greedy, so the last four-digit run in the id is taken as the
                // year and whatever follows it as the rest. For example, "Smith 2004b" gives 2004
                // and "b", while "Smith 12345" gives 2345 and an empty rest.
                Matcher matcher = Pattern.compile(".*(\\d{4})(.*)").matcher(reference1.getId());
                if (matcher.matches())
                {
                    year1 = matcher.group(1);
                    rest1 = matcher.group(2);
                }
            }
            // If the id holds no four-digit run, the year field is searched with the same pattern.
            if (year1 == null && reference1 != null && reference1.getYr() != null && reference1.getYr().getText() != null)
            {
                Matcher matcher = Pattern.compile(".*(\\d{4})(.*)").matcher(reference1.getYr().getText());
                if (matcher.matches())
                {
                    year1 = matcher.group(1);
                    rest1 = matcher.group(2);
                }
            }
            String year2 = null;
            String rest2 = null;
            if (reference2 != null && reference2.getId() != null)
            {
                Matcher matcher = Pattern.compile(".*(\\d{4})(.*)").matcher(reference2.getId());
                if (matcher.matches())
                {
                    year2 = matcher.group(1);
                    rest2 = matcher.group(2);
                }
            }
            if (year2 == null && reference2 != null && reference2.getYr() != null && reference2.getYr().getText() != null)
            {
                Matcher matcher = Pattern.compile(".*(\\d{4})(.*)").matcher(reference2.getYr().getText());
                if (matcher.matches())
                {
                    year2 = matcher.group(1);
                    rest2 = matcher.group(2);
                }
            }
            // References with no year found compare equal to each other and sort after every
            // reference that has one.
            if (year1 == null && year2 == null)
            {
                return 0;
            }
            if (year1 == null && year2 != null)
            {
                return 1;
            }
            if (year1 != null && year2 == null)
            {
                return -1;
            }
            try
            {
                int yr1 = Integer.parseInt(year1);
                try
                {
                    int yr2 = Integer.parseInt(year2);
                    // When the years are equal, the rest decides and then the whole id. For
                    // example, "Jones 2004a" sorts before "Smith 2004b" because "a" comes before
                    // "b", and "Brown 2004" sorts before "Smith 2004" by id.
                    if (yr1 - yr2 == 0)
                    {
                        if (rest1 != null && rest2 != null)
                        {
                            int rest = ukCollator.compare(rest1, rest2);
                            if (rest == 0)
                            {
                                return ukCollator.compare(reference1.getId(), reference2.getId());
                            }
                            return rest;
                        }
                        else if (rest1 != null)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    // Both years have at most four digits, so this subtraction stays far from int
                    // overflow.
                    return yr1 - yr2;
                }
                catch (NumberFormatException numberFormatException)
                {
                    return -1;
                }
            }
            catch (NumberFormatException numberFormatException)
            {
                return 1;
            }
        }
    }

    /**
     * Get action used to edit this reference.
     */

    public EditDocumentSectionAction getEditAction()
    {
        return new EditReferenceAction(this);
    }

    public DeleteDocumentSectionAction getDeleteAction()
    {
        return new DeleteReferenceAction(this);
    }


    /**
     * @return an action editing the previous reference
     */
    public EditDocumentSectionAction getPreviousSectionAction()
    {
        // The action is built with the reference found by getPrevious, which may be null when
        // there is no earlier reference.
        return new EditReferenceAction(false, this, getPrevious());
    }

    /**
     * Returns the reference before this one in its list, or else the last reference of the nearest
     * earlier study that has any. It returns null when there is none, or when the reference is not
     * inside a References list.
     */
    public Reference getPrevious()
    {
        DocumentSection parent = getParent();
        if (parent instanceof References)
        {
            // isStudyReference - get sorted by citation - otherwise get sorted by id
            Vector<Reference> sorted = isStudyReference() ?
                ((References) parent).getAllSortedByCitation() : ((References) parent).getAllSortedById();
            // The loop starts at index 1, so the first reference in the list finds no predecessor
            // here and falls through to the earlier studies.
            for (int i = 1; i < sorted.size(); i++)
            {
                if (this == sorted.get(i))
                {
                    return sorted.get(i - 1);
                }
            }
            DocumentSection grandParent = ((References) parent).getParent();
            if (grandParent instanceof Study)
            {
                // walk back through the previous studies to find a reference
                Study study = ((Study) grandParent).getPrevious();
                while (study != null)
                {
                    References references = study.getReferences();
                    if (references != null)
                    {
                        // isStudyReference - get sorted by citation - otherwise get sorted by id
                        sorted = isStudyReference() ? references.getAllSortedByCitation() : references.getAllSortedById();
                        if (sorted.size() > 0)
                        {
                            // Studies whose References are null or empty are skipped, and the last
                            // reference of the first non-empty one is returned.
                            return sorted.lastElement();
                        }
                    }
                    study = study.getPrevious();
                }
            }
        }
        return null;
    }

    /**
     * @return an action editing the next reference
     */
    public EditDocumentSectionAction getNextSectionAction()
    {
        return new EditReferenceAction(true, this, getNext());
    }

    public Reference getNext()
    {
        DocumentSection parent = getParent();
        if (parent instanceof References)
        {
            Vector<Reference> sorted = isStudyReference() ?
                ((References) parent).getAllSortedByCitation() : ((References) parent).getAllSortedById();
            // The loop stops before the last element, so the last reference falls through to the
            // later studies.
            for (int i = 0; i < sorted.size() - 1; i++)
            {
                if (this == sorted.get(i))
                {
                    return sorted.get(i + 1);
                }
            }
            DocumentSection grandParent = ((References) parent).getParent();
            if (grandParent instanceof Study)
            {
                // walk on through the following studies to find a reference
                Study study = ((Study) grandParent).getNext();
                while (study != null)
                {
                    References references = study.getReferences();
                    if (references != null)
                    {
                        // isStudyReference - get sorted by citation - otherwise get sorted by id
                        sorted = isStudyReference() ? references.getAllSortedByCitation() : references.getAllSortedById();
                        if (sorted.size() > 0)
                        {
                            // Works like getPrevious in reverse: the first reference of the
                            // nearest later study that has references is returned.
                            return sorted.firstElement();
                        }
                    }
                    study = study.getNext();
                }
            }
        }
        return null;
    }

    public boolean isRenameable()
    {
        // only references outside studies can be renamed by ID
        return !isStudyReference();
    }

    /**
     * A rename edits idField, so its setText override moves the existing links to the new id.
     */
    public DocumentField getRenameableField()
    {
        return idField;
    }

    public RenameDocumentSectionAction getRenameAction()
    {
        return new RenameReferenceAction(this);
    }

    /**
     * Get a context menu for this section.
     */
    public JPopupMenu getContextMenu()
    {
        return new ReferenceContextMenu(this);
    }

    /**
     * @return whether or not this reference can be copied.
     */

    public boolean canBeCopied()
    {
        return true;
    }

    /**
     * @return whether or not this reference can be moved.
     */

    public boolean canBeMoved()
    {
        return true;
    }

    /**
     * Get tool tip text: the citation enclosed as HTML.
     */
    public String getToolTipText()
    {
        // The citation is wrapped with Html.htmlEnclose, so a tool tip shows the same text as
        // getCitation.
        return Html.htmlEnclose(getCitation());
    }

    /**
     * Checks run only for published documents. Each problem adds a message with a trailing space,
     * and the messages are joined and trimmed into one warning.
     */
    public void validate(boolean clearResult, boolean refreshChildren)
    {
        if (isPublished())
        {
            String message = "";

            // Check we have something for all required fields
            if (isEmpty())
            {
                // An empty reference gets a single "is empty" message, and the per-field checks
                // are skipped.
                message += Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY") + " ", getSectionName());
            }
            else
            {
                // Only the fields the current type requires are checked; fields that are only used
                // may be empty.
                Structure[] requiredFields = type.getRequiredFields();
                for (Structure fieldStructure : requiredFields)
                {
                    switch (fieldStructure)
                    {
                        case AU:
                            message += validateField(au);
                            break;
                        case TI:
                            message += validateField(ti);
                            break;
                        case TO:
                            message += validateField(to);
                            break;
                        case SO:
                            message += validateField(so);
                            break;
                        case YR:
                            message += validateField(yr);
                            break;
                        case VL:
                            message += validateField(vl);
                            break;
                        case NO:
                            message += validateField(no);
                            break;
                        case PG:
                            message += validateField(pg);
                            break;
                        case EN:
                            message += validateField(en);
                            break;
                        case ED:
                            message += validateField(ed);
                            break;
                        case PB:
                            message += validateField(pb);
                            break;
                        case CY:
                            message += validateField(cy);
                            break;
                        case MD:
                            message += validateField(md);
                            break;
                    }
                }
            }

            // For TALRILIX_REVIEW and TALRILIX_PROTOCOL:
            // a. Source field should contain the CDSR text
            // b. DOI should start with the Wiley prefix followed by a valid article number
            if (type == Type.TALRILIX_REVIEW || type == Type.TALRILIX_PROTOCOL)
            {
                // The source must match the CDSR text exactly; any difference in case, spacing or
                // markup produces the "should be" message.
                if (!CDSR.equals(so.getText()))
                {
                    message += Formatting.formatMessage(Application.getString("ERR_X_SHOULD_BE_Y"),
                        new String[]{Structure.SO.toString(), CDSR}) + " ";
                }

                // Only a DOI-type identifier counts here, although getCitation also falls back to
                // an OTHER identifier for printing.
                if (identifiers.getIdentifier(Identifier.Type.DOI) == null)
                {
                    message += Formatting.formatMessage(Application.getString("ERR_X_IS_MISSING"), Identifier.Type.DOI.toString()) + " ";
                }
                else
                {
                    String DOIValue = identifiers.getIdentifier(Identifier.Type.DOI).getValue();
                    if (DOIValue != null)
                    {
                        // expected form: Wiley prefix, then CD or MR, six digits and an optional .pubN suffix
                        if (DOIValue.startsWith(WILEY_DOI_PREFIX))
                        {
                            // Worked cases: the prefix followed by "CD001234" or "CD001234.pub2"
                            // passes. "XY001234" fails the CD/MR check, "CD12a456" fails the
                            // six-digit check, and "CD001234.pub1" fails the suffix check.
                            DOIValue = DOIValue.substring(WILEY_DOI_PREFIX.length());
                            if ((DOIValue.startsWith("CD") || DOIValue.startsWith("MR")))
                            {
                                DOIValue = DOIValue.substring(2);
                                if (DOIValue.length() >= 6 && DOIValue.substring(0, 6).matches("\\d{6}\\z"))
                                {
                                    // handle revision DOIs here too
                                    DOIValue = DOIValue.substring(6);
                                    // An empty remainder is accepted. Otherwise the remainder must
                                    // be ".pub" followed by 2 to 9, or by a number of two or more
                                    // digits that does not start with zero, such as ".pub10".
                                    if (DOIValue.length() > 0 && !DOIValue.matches("\\.pub(([2-9])|([1-9]\\d+))\\z"))
                                    {
                                        message += Formatting.formatMessage(Application.getString("ERR_DOI_INVALID_4"),
                                            Html.plainToHtml(DOIValue)) + " ";
                                    }
                                }
                                else
                                {
                                    message += Formatting.formatMessage(Application.getString("ERR_DOI_INVALID_3"),
                                        Html.plainToHtml(DOIValue.substring(0, Math.min(DOIValue.length(), 6)))) + " ";
                                }
                            }
                            else
                            {
                                message += Formatting.formatMessage(Application.getString("ERR_DOI_INVALID_2"),
                                    Html.plainToHtml(DOIValue.substring(0, Math.min(DOIValue.length(), 2)))) + " ";
                            }
                        }
                        else
                        {
                            // Only the first 17 characters are shown, which is the length of the
                            // expected prefix, so the message shows the part that differs.
                            message += Formatting.formatMessage(Application.getString("ERR_DOI_INVALID_1"),
                                Html.plainToHtml(DOIValue.substring(0, Math.min(DOIValue.length(), 17)))) + " ";
                        }
                    }
                    else
                    {
                        message += Application.getString("ERR_DOI_INVALID") + " ";
                    }
                }
            }

            // Additional references should be linked to
            if (getSection() == References.Section.ADDITIONAL_REFERENCES)
            {
                // Additional references that nothing links to produce a warning. linkAdded and
                // linkDeleted trigger revalidation so that this check stays current.
                if (!Link.isLinked(this))
                {
                    message += Application.getString("ERR_NO_REFERENCE_LINK") + " ";
                }

                // The id should not be in use by another study
                String id = getId();
                // An id that matches the id of a study other than this reference's own study
                // produces an "in use" warning.
                if (id.length() > 0)
                {
                    Study study = ((Review)getDocument()).getStudiesSection().getStudy(id);
                    if (study != null && study != getStudy())
                    {
                        message += Formatting.formatMessage(Application.getString("ERR_ID_IN_USE"), id) + " ";
                    }
                }
            }

            if (message.length() > 0)
            {
                // The warning is stored before the base class is called, and clearResult is forced
                // to false so that this result is not cleared.
                setValidationMessage(message.trim());
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                super.validate(false, refreshChildren);
            }
            else
            {
                super.validate(clearResult, refreshChildren);
            }
        }
        else
        {
            super.validate(clearResult, refreshChildren);
        }
    }

    /**
     * Returns the "is empty" message for the field's localised label with a trailing space, or an
     * empty string when the field has text.
     */
    public String validateField(ReviewField field)
    {
        if (field.isEmpty())
        {
            return Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"),
                field.getStructure().toString()) + " ";
        }
        return "";
    }

    /**
     * Return the children we must validate
     */
    public Collection<ValidateableSection> getValidateableChildren()
    {
        // A new Vector is returned, so callers can change it without altering the field list.
        if (fields != null)
        {
            // return a copy of the field list
            return new Vector<ValidateableSection>(fields);
        }
        else
        {
            return null;
        }
    }

    /**
     * Indicate we have been linked by something and should re-validate ourselves as an
     * additional reference
     */
    public void linkAdded()
    {
        // Link state feeds the linked check in validate, so the section is revalidated up to the
        // root after the delay of 1000 passed to validateToRootDelayed, and only when validation
        // is switched on in Settings.
        super.linkAdded();

        // revalidate up to the root after a delay
        if (Settings.getValidate())
        {
            validateToRootDelayed(1000);
        }
    }

    /**
     * Indicate a link has been removed and that we should re-validate since we may be unreferenced
     */
    public void linkDeleted()
    {
        // Removing a link can leave an additional reference unlinked, so the same delayed
        // revalidation runs as in linkAdded.
        super.linkDeleted();

        // revalidate up to the root after a delay
        if (Settings.getValidate())
        {
            validateToRootDelayed(1000);
        }
    }

    public String getHelpId() {
        // Falls back to the base class help id when no reference-specific help id is set.
        return Help.REFERENCE_HELP_ID != null ? Help.REFERENCE_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_REFERENCE_HELP_ID;
    }
}
