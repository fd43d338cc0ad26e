/*
 * Reads and writes bibliographic references in a line-based text format where each field starts
 * with a short capital tag, a colon and its value. It does this by overriding hooks of
 * ReferenceFormat with format-specific rules. The two-way mappings between tag strings and
 * Reference.Type/Reference.Structure are built to mirror each other, so a type or structure
 * written with these tags reads back as the same constant. Identifiers, notes and the study name
 * sit outside that mapping and have their own paired import and export methods. Import ends by
 * normalizing the source field before handing the reference to the base class's post-processing.
 */
package org.talrilix.revman5.utility.referenceformat;

import java.util.Iterator;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Html;

public class RevManReferenceFormat extends ReferenceFormat {

    public static final String RT_TAG = "RT";
    public static final String AU_TAG = "AU";
    public static final String TI_TAG = "TI";
    public static final String TO_TAG = "TO";
    public static final String SO_TAG = "SO";
    public static final String YR_TAG = "YR";
    public static final String VL_TAG = "VL";
    public static final String NO_TAG = "NO";
    public static final String PG_TAG = "PG";
    public static final String EN_TAG = "EN";
    public static final String ED_TAG = "ED";
    public static final String PB_TAG = "PB";
    public static final String CY_TAG = "CY";
    public static final String MD_TAG = "MD";
    public static final String AN_TAG = "AN";
    public static final String ID_TAG = "ID";
    public static final String NT_TAG = "NT";
    public static final String DOI_TAG = "DOI";
    public static final String SN_TAG = "SN";

    /**
     * Tags returned by getTags(); RT, DOI and SN are left out even though the import methods below
     * read DOI and SN lines.
     */
    public static final String[] TAGS = new String[]{
            AU_TAG, TI_TAG, TO_TAG, SO_TAG, YR_TAG, VL_TAG, NO_TAG, PG_TAG, EN_TAG, ED_TAG, PB_TAG, CY_TAG, MD_TAG, AN_TAG, ID_TAG, NT_TAG
    };

    /**
     * Type labels are matched case-sensitively, so a label such as "journal article" is not
     * recognised and imports as OTHER.
     */
    public static final String JOURNAL_ARTICLE = "Journal article";
    public static final String BOOK = "Book";
    public static final String BOOK_SECTION = "Section of book";
    public static final String CONFERENCE_PROC = "Conference proceedings";
    public static final String CORRESPONDENCE = "Correspondence";
    public static final String COMPUTER_PROGRAM = "Computer program";
    public static final String UNPUBLISHED = "Unpublished data";
    public static final String TALRILIX_REVIEW = "Talrilix Review";
    public static final String TALRILIX_PROTOCOL = "Talrilix Protocol";
    public static final String OTHER = "Other";

    /**
     * A display name is looked up from the application's resources under "RFO_REVMAN"; RT_TAG is
     * the only tag handed to the base class here, and none of this class's mapping methods handle
     * it.
     */
    public RevManReferenceFormat() {
        super(
                Application.getString("RFO_REVMAN"),
                null,
                ":",
                ":",
                RT_TAG,
                null,
                false,
                80);
    }

    protected String[] getTags() {
        return TAGS;
    }

    /**
     * A null or unrecognised label falls through every branch and yields OTHER, so an import never
     * gets a null type from here.
     */
    protected Reference.Type getReferenceType(String type) {
        if (JOURNAL_ARTICLE.equals(type))
            return Reference.Type.JOURNAL_ARTICLE;
        else if (BOOK.equals(type))
            return Reference.Type.BOOK;
        else if (BOOK_SECTION.equals(type))
            return Reference.Type.BOOK_SECTION;
        else if (CONFERENCE_PROC.equals(type))
            return Reference.Type.CONFERENCE_PROC;
        else if (CORRESPONDENCE.equals(type))
            return Reference.Type.CORRESPONDENCE;
        else if (COMPUTER_PROGRAM.equals(type))
            return Reference.Type.COMPUTER_PROGRAM;
        else if (UNPUBLISHED.equals(type))
            return Reference.Type.UNPUBLISHED;
        else if (TALRILIX_REVIEW.equals(type))
            return Reference.Type.TALRILIX_REVIEW;
        else if (TALRILIX_PROTOCOL.equals(type))
            return Reference.Type.TALRILIX_PROTOCOL;
        else
            return Reference.Type.OTHER;
    }

    /**
     * The type argument is ignored: the mapping depends only on the tag. Tags with no structure of
     * their own (AN, ID, NT, DOI, SN and any unknown tag) give null.
     */
    protected Reference.Structure getReferenceStructure(Reference.Type type, String tag) {
        if (AU_TAG.equals(tag))
            return Reference.Structure.AU;
        else if (TI_TAG.equals(tag))
            return Reference.Structure.TI;
        else if (TO_TAG.equals(tag))
            return Reference.Structure.TO;
        else if (SO_TAG.equals(tag))
            return Reference.Structure.SO;
        else if (YR_TAG.equals(tag))
            return Reference.Structure.YR;
        else if (VL_TAG.equals(tag))
            return Reference.Structure.VL;
        else if (NO_TAG.equals(tag))
            return Reference.Structure.NO;
        else if (PG_TAG.equals(tag))
            return Reference.Structure.PG;
        else if (EN_TAG.equals(tag))
            return Reference.Structure.EN;
        else if (ED_TAG.equals(tag))
            return Reference.Structure.ED;
        else if (PB_TAG.equals(tag))
            return Reference.Structure.PB;
        else if (CY_TAG.equals(tag))
            return Reference.Structure.CY;
        else if (MD_TAG.equals(tag))
            return Reference.Structure.MD;
        else
            return null;
    }

    /**
     * Inverse of getReferenceType(String): each constant maps to the label that method matches. A
     * null type makes the switch throw NullPointerException.
     */
    protected String getReferenceType(Reference.Type type) {
        switch (type) {
            case JOURNAL_ARTICLE:
                return JOURNAL_ARTICLE;
            case BOOK:
                return BOOK;
            case BOOK_SECTION:
                return BOOK_SECTION;
            case CONFERENCE_PROC:
                return CONFERENCE_PROC;
            case CORRESPONDENCE:
                return CORRESPONDENCE;
            case COMPUTER_PROGRAM:
                return COMPUTER_PROGRAM;
            case UNPUBLISHED:
                return UNPUBLISHED;
            case TALRILIX_REVIEW:
                return TALRILIX_REVIEW;
            case TALRILIX_PROTOCOL:
                return TALRILIX_PROTOCOL;
            case OTHER:
                return OTHER;
            default:
                return null;
        }
    }

    /**
     * Returns a single tag String as the Object result, mirroring getReferenceStructure; type is
     * ignored, and a null structure throws NullPointerException.
     */
    protected Object getTags(Reference.Type type, Reference.Structure structure) {
        switch (structure) {
            case AU:
                return AU_TAG;
            case TI:
                return TI_TAG;
            case TO:
                return TO_TAG;
            case SO:
                return SO_TAG;
            case YR:
                return YR_TAG;
            case VL:
                return VL_TAG;
            case NO:
                return NO_TAG;
            case PG:
                return PG_TAG;
            case EN:
                return EN_TAG;
            case ED:
                return ED_TAG;
            case PB:
                return PB_TAG;
            case CY:
                return CY_TAG;
            case MD:
                return MD_TAG;
            default:
                return null;
        }
    }

    /**
     * Each line is tested for AN, then DOI, then ID, and the first tag for which getValue returns
     * a value wins. The continue statements stop one line from producing two identifiers.
     */
    protected void importIdentifiers(Identifiers identifiers, String[] lines) {
        for (String line : lines) {
            String value = getValue(line, AN_TAG);
            if (value != null) {
                identifiers.addIdentifier(new Identifier(identifiers, Identifier.Type.MEDLINE, null, value));
                continue;
            }
            value = getValue(line, DOI_TAG);
            if (value != null) {
                identifiers.addIdentifier(new Identifier(identifiers, Identifier.Type.DOI, null, value));
                continue;
            }
            value = getValue(line, ID_TAG);
            if (value != null) {
                // One ID line can hold several entries separated by semicolons. An empty entry
                // between two semicolons still becomes an OTHER identifier with an empty value.
                String[] values = value.split(";", 0);
                for (String value1 : values) {
                    value1 = value1.trim();
                    Identifier.Type type = Identifier.Type.OTHER;
                    String otherType = null;
                    // The word before the first space, upper-cased, is tried as an Identifier.Type
                    // name. Example: "doi 10.1000/x" becomes type DOI with value "10.1000/x",
                    // while "PMID 123" gives OTHER with otherType "PMID" unless Identifier.Type
                    // has a PMID constant. An entry with no space keeps its whole text and type
                    // OTHER.
                    int pos = value1.indexOf(" ");
                    if (pos != -1) {
                        String typeString = value1.substring(0, pos).toUpperCase();
                        try {
                            type = Identifier.Type.valueOf(typeString);
                        } catch (IllegalArgumentException e) {
                            otherType = typeString;
                        }
                        value1 = value1.substring(pos + 1);
                    }
                    // Entries still typed OTHER whose remaining text starts with one of these
                    // prefixes are promoted to DOI; otherType, if set above, is passed on
                    // unchanged.
                    if (type == Identifier.Type.OTHER &&
                            (value1.startsWith("DOI: ") ||
                                    value1.startsWith("10.1002/14651858.") ||
                                    value1.startsWith("Art. No.: "))) {
                        type = Identifier.Type.DOI;
                    }
                    identifiers.addIdentifier(new Identifier(identifiers, type, otherType, value1));
                }
            }
        }
    }

    /**
     * Collects the NT value plus the untagged lines after it, stopping at the next line that looks
     * like any other tag. Example: "NT:first", "second", "YR:2001", "third" gives "first\nsecond".
     */
    protected void importNotes(DocumentField notes, String[] lines) {
        StringBuffer notesBuffer = new StringBuffer();
        boolean tagFound = false;
        for (String line : lines) {
            if (!tagFound) {
                String value = getValue(line, NT_TAG);
                if (value != null) {
                    notesBuffer.append(value);
                    tagFound = true;
                }
            } else if (line.matches("[A-Z]{1,3}:.*")) {
                String value = getValue(line, NT_TAG);
                tagFound = value != null;
                if (tagFound) {
                    notesBuffer.append("\n");
                    notesBuffer.append(value);
                }
            } else {
                notesBuffer.append("\n");
                notesBuffer.append(line);
            }
        }
        // With no NT content the existing notes are left untouched rather than cleared.
        if (notesBuffer.length() > 0)
            notes.setText(Html.plainToHtml(notesBuffer.toString(), true));
    }

    /**
     * Every SN line overwrites the previous one, so the last SN value wins.
     */
    protected void importStudyName(Reference reference, String[] lines) {
        for (String line : lines) {
            String value;
            if ((value = getValue(line, SN_TAG)) != null)
                reference.setStudyName(value);
        }
    }

    /**
     * All identifiers go onto one ID line as "TYPE value" pairs joined by "; ", including MEDLINE
     * and DOI ones, which importIdentifiers reads back through valueOf. otherType is not written,
     * so an OTHER identifier exports as "OTHER value" and reimports as OTHER with a null
     * otherType.
     */
    protected void exportIdentifiers(Identifiers identifiers, StringBuffer stringBuffer) {
        Iterator<Identifier> i = identifiers.getAllSorted().iterator();
        if (i.hasNext()) {
            stringBuffer.append(ID_TAG);
            stringBuffer.append(exportTagDelimiter);
            while (i.hasNext()) {
                Identifier identifier = i.next();
                stringBuffer.append(identifier.getType().name());
                stringBuffer.append(" ");
                // A null value is written as an empty string, leaving just "TYPE " for that entry.
                stringBuffer.append(identifier.getValue() != null ? identifier.getValue() : "");
                if (i.hasNext())
                    stringBuffer.append("; ");
            }
            stringBuffer.append(Application.NEWLINE);
        }
    }

    /**
     * Notes go out as one NT line of plain text; any line breaks in the converted text become
     * untagged continuation lines, which importNotes collects again.
     */
    protected void exportNotes(DocumentField notes, StringBuffer stringBuffer) {
        if (!notes.isEmpty()) {
            stringBuffer.append(NT_TAG);
            stringBuffer.append(exportTagDelimiter);
            stringBuffer.append(Html.htmlToPlain(notes.getText(), false));
            stringBuffer.append(Application.NEWLINE);
        }
    }

    /**
     * The study id is written under SN, and importStudyName passes that value to setStudyName. A
     * reference without a study writes no SN line.
     */
    protected void exportStudyName(Reference reference, StringBuffer stringBuffer) {
        Study study = reference.getStudy();
        if (study != null) {
            stringBuffer.append(SN_TAG);
            stringBuffer.append(exportTagDelimiter);
            stringBuffer.append(study.getId());
            stringBuffer.append(Application.NEWLINE);
        }
    }

    /**
     * Only TI and AU values are changed. A title loses exactly one trailing period, so "Title.."
     * becomes "Title.".
     */
    protected String importConvert(String value, Reference.Structure structure) {
        if (structure == Reference.Structure.TI && value.endsWith("."))
            value = value.substring(0, value.length() - 1);
        else if (structure == Reference.Structure.AU) {
            // Authors not already ending in a capital get their given names cut to the leading capitals
            StringBuilder sb = new StringBuilder();
            // The split also eats whitespace around each comma, so "Smith J , Doe A" yields "Smith
            // J" and "Doe A".
            String[] authors = value.split("\\s*,\\s*");
            for (int k = 0; k < authors.length; k++) {
                String author = authors[k];
                if (author.length() > 0) {
                    // The last character counts as capital when upper-casing leaves it unchanged,
                    // which also holds for digits and punctuation, so "Smith JA" or "Smith 2" is
                    // copied as-is.
                    if (author.charAt(author.length() - 1) == author.toUpperCase().charAt(author.length() - 1)) {
                        sb.append(author);
                        if (k < authors.length - 1)
                            sb.append(", ");
                    } else {
                        // The first space-separated word is kept whole and the later words are
                        // reduced to initials with no spaces between them. Example: "Smith John"
                        // gives "Smith J", and "van Dyke Anne" gives "van DA".
                        String[] names = author.split(" ");
                        if (names.length > 0) {
                            sb.append(names[0]);
                            if (names.length > 1)
                                sb.append(" ");
                        }
                        for (int i = 1; i < names.length; i++) {
                            // Hyphenated given names keep their hyphen between initials. Example:
                            // "Jean-Paul" gives "J-P".
                            final String[] names2 = names[i].split("-");
                            for (int j = 0; j < names2.length; j++) {
                                if (names2[j].length() > 1) {
                                    if (j != 0) sb.append("-");
                                    String firstChar = names2[j].substring(0, 1);
                                    if (firstChar.toUpperCase().equals(firstChar)) {
                                        // Appends the run of leading capitals, so "McDonald" as a
                                        // given name gives "M", while a part starting lowercase,
                                        // such as "de", is copied whole.
                                        int pos = 0;
                                        while (firstChar.toUpperCase().equals(firstChar)) {
                                            sb.append(firstChar);
                                            if (++pos == names2[j].length()) break;
                                            firstChar = names2[j].substring(pos, pos + 1);
                                        }
                                    } else {
                                        sb.append(names2[j]);
                                    }
                                }
                                // A one-letter part is copied as-is, and an empty part from
                                // doubled hyphens or spaces is skipped by both branches.
                                if (names2[j].length() == 1) {
                                    if (j != 0) sb.append("-");
                                    sb.append(names2[j]);
                                }
                            }
                        }
                        // The separator follows every author except the last, so an empty author
                        // in the middle adds nothing of its own.
                        if (k < authors.length - 1)
                            sb.append(", ");
                    }
                }
            }
            value = sb.toString();
        }

        return value;
    }

    protected void importPostProcess(Reference reference) {
        // getSo() is dereferenced without a check, so this relies on every reference having a
        // source field object.
        ReviewField soReviewField = reference.getSo();
        String reviewFieldText = soReviewField.getText();
        if (reviewFieldText != null) {
            // Any source that contains this title is replaced by the bare title, dropping the text
            // around it. References typed OTHER are retyped as Talrilix Reviews.
            int cdsrIndex = reviewFieldText.indexOf("Talrilix Database of Systematic Reviews");
            if (cdsrIndex >= 0) {
                soReviewField.setText("Talrilix Database of Systematic Reviews");
                if (reference.getType() == Reference.Type.OTHER)
                    reference.setType(Reference.Type.TALRILIX_REVIEW);
            }
        }
        // The base post-processing runs last, so it sees the rewritten source text and type.
        super.importPostProcess(reference);
    }

}
