/*
 * Reads and writes RIS records, where each line is a tag, two spaces, a dash and a space, and an
 * ER line ends the record. On import, the TY value picks a reference type, and
 * getReferenceStructure maps each tag to a structure field for that type. importConvert tidies
 * author, editor and year values, and importNotes gathers N1 lines into the notes field. On
 * export, the type and each structure go back through getReferenceType(Reference.Type) and
 * getTags(type, structure). exportConvert reshapes pages, authors and years, and exportNotes
 * writes the notes after an N1 tag. Several tags can map to one structure, but export picks one
 * tag, so a round trip can change tags: an AU line read in is written out as A1.
 */
package org.talrilix.revman5.utility.referenceformat;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.utility.Html;

public class RISReferenceFormat extends ReferenceFormat {

    public static final String TY_TAG = "TY";

    public static final String A1_TAG = "A1";
    
    public static final String A2_TAG = "A2";

    public static final String AU_TAG = "AU";

    public static final String ED_TAG = "ED";

    public static final String T1_TAG = "T1";
    
    public static final String T2_TAG = "T2";

    public static final String TI_TAG = "TI";

    public static final String BT_TAG = "BT";

    public static final String JF_TAG = "JF";

    public static final String JA_TAG = "JA";
    
    public static final String Y1_TAG = "Y1";
    
    public static final String PY_TAG = "PY";
    
    public static final String VL_TAG = "VL";
    
    public static final String IS_TAG = "IS";
    
    public static final String SP_TAG = "SP";
    
    public static final String EP_TAG = "EP";

    public static final String CY_TAG = "CY";

    public static final String PB_TAG = "PB";

    public static final String KW_TAG = "KW";

    public static final String ID_TAG = "ID";

    public static final String N1_TAG = "N1";

    public static final String J2_TAG = "J2";
    
    /**
     * The tags read on import, returned by getTags(); TY is not among them, as it is given to the
     * base class in the constructor.
     */
    public static final String[] TAGS = new String[] { A1_TAG, A2_TAG, AU_TAG, ED_TAG, T1_TAG, T2_TAG, TI_TAG,
            BT_TAG, JF_TAG, JA_TAG, Y1_TAG, PY_TAG, VL_TAG, IS_TAG, SP_TAG, EP_TAG, CY_TAG, PB_TAG, KW_TAG, ID_TAG,
            N1_TAG, J2_TAG };

    /**
     * TY codes; JFULL is only read, as a journal article, while export always writes JOUR for
     * journals.
     */
    public static final String JFULL = "JFULL";
    public static final String JOUR = "JOUR";
    public static final String BOOK = "BOOK";
    public static final String CHAP = "CHAP";
    public static final String CONF = "CONF";
    public static final String PCOMM = "PCOMM";
    public static final String UNPB = "UNPB";
    public static final String COMP = "COMP";
    
    /**
     * Written for OTHER on export; on import, GEN and any unknown code also become OTHER through
     * the default branch.
     */
    public static final String GEN = "GEN";

    public RISReferenceFormat() {
        // Gives the base class the localized name, the RIS separator "  - ", the TY type tag and
        // the "ER  - " record terminator.
        super(Application.getString("RFO_RIS"), null, "-", "  - ", TY_TAG, "ER  - ", false, 160);
    }

    protected String[] getTags() {
        return TAGS;
    }

    /**
     * The match is case-sensitive, so "jour" is not a journal. Any unrecognized code gives OTHER
     * rather than null, unlike the PubMed format.
     */
    protected Reference.Type getReferenceType(String type) {
        if (JFULL.equals(type) || JOUR.equals(type))
            return Reference.Type.JOURNAL_ARTICLE;
        if (BOOK.equals(type))
            return Reference.Type.BOOK;
        if (CHAP.equals(type))
            return Reference.Type.BOOK_SECTION;
        if (CONF.equals(type))
            return Reference.Type.CONFERENCE_PROC;
        if (PCOMM.equals(type))
            return Reference.Type.CORRESPONDENCE;
        if (UNPB.equals(type))
            return Reference.Type.UNPUBLISHED;
        if (COMP.equals(type))
            return Reference.Type.COMPUTER_PROGRAM;
        return Reference.Type.OTHER;
    }

    /**
     * One tag can mean different fields depending on the type. T1 is the title of a journal
     * article but the source (SO) of a book, and VL is the volume of a journal but EN for books
     * and book sections. Unlisted tag and type pairs give null.
     */
    protected Reference.Structure getReferenceStructure(Reference.Type type, String tag) {
        if (type == Reference.Type.JOURNAL_ARTICLE) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            // Full, abbreviated and secondary journal names all map to SO; isPreferredImportTag
            // marks only JF and T2 among them as preferred.
            if (JF_TAG.equals(tag) || JA_TAG.equals(tag) || T2_TAG.equals(tag) || J2_TAG.equals(tag))
                return Reference.Structure.SO;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (VL_TAG.equals(tag))
                return Reference.Structure.VL;
            if (IS_TAG.equals(tag))
                return Reference.Structure.NO;
            if (SP_TAG.equals(tag) || EP_TAG.equals(tag))
                return Reference.Structure.PG;
        } else if (type == Reference.Type.BOOK) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag) || BT_TAG.equals(tag))
                return Reference.Structure.SO;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (A2_TAG.equals(tag) || ED_TAG.equals(tag))
                return Reference.Structure.ED;
            if (VL_TAG.equals(tag))
                return Reference.Structure.EN;
            if (CY_TAG.equals(tag))
                return Reference.Structure.CY;
            if (PB_TAG.equals(tag))
                return Reference.Structure.PB;
        } else if (type == Reference.Type.BOOK_SECTION) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (A2_TAG.equals(tag) || ED_TAG.equals(tag))
                return Reference.Structure.ED;
            if (T2_TAG.equals(tag))
                return Reference.Structure.SO;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (SP_TAG.equals(tag) || EP_TAG.equals(tag))
                return Reference.Structure.PG;
            if (VL_TAG.equals(tag))
                return Reference.Structure.EN;
            if (CY_TAG.equals(tag))
                return Reference.Structure.CY;
            if (PB_TAG.equals(tag))
                return Reference.Structure.PB;
        } else if (type == Reference.Type.CONFERENCE_PROC) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (VL_TAG.equals(tag))
                return Reference.Structure.VL;
            if (SP_TAG.equals(tag) || EP_TAG.equals(tag))
                return Reference.Structure.PG;
            if (CY_TAG.equals(tag))
                return Reference.Structure.CY;
            if (PB_TAG.equals(tag))
                return Reference.Structure.PB;
        } else if (type == Reference.Type.CORRESPONDENCE) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
        } else if (type == Reference.Type.UNPUBLISHED) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            // For unpublished items BT counts as a title, not as a source.
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag) || BT_TAG.equals(tag))
                return Reference.Structure.TI;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
        } else if (type == Reference.Type.COMPUTER_PROGRAM) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (CY_TAG.equals(tag))
                return Reference.Structure.CY;
            if (PB_TAG.equals(tag))
                return Reference.Structure.PB;
        } else if (type == Reference.Type.OTHER) {
            if (A1_TAG.equals(tag) || AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (T1_TAG.equals(tag) || TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (JF_TAG.equals(tag))
                return Reference.Structure.SO;
            if (Y1_TAG.equals(tag) || PY_TAG.equals(tag))
                return Reference.Structure.YR;
            if (VL_TAG.equals(tag))
                return Reference.Structure.VL;
            if (IS_TAG.equals(tag))
                return Reference.Structure.NO;
            if (SP_TAG.equals(tag) || EP_TAG.equals(tag))
                return Reference.Structure.PG;
            if (CY_TAG.equals(tag))
                return Reference.Structure.CY;
            if (PB_TAG.equals(tag))
                return Reference.Structure.PB;
        }
        return null;
    }
    
    protected String importConvert(String value, Reference.Structure structure) {
        // "Smith, J.A." becomes "Smith  JA": each comma turns into a space and each period is
        // dropped. The result is returned without the base conversion.
        if (structure == Reference.Structure.AU || structure == Reference.Structure.ED) {
            return value.replaceAll(",", " ").replaceAll("\\.", "");
        } else if (structure == Reference.Structure.YR) {
            // A slashed date such as "2005/03/12/" keeps only the part before the first slash,
            // "2005"; a value with no slash goes on to the base conversion.
            int pos = value.indexOf("/");
            if (pos != -1)
                return value.substring(0, pos);
        }
        return super.importConvert(value, structure);
    }
    
    /**
     * Journal articles are written as JOUR, so a JFULL record that is read in comes back out as
     * JOUR.
     */
    protected String getReferenceType(Reference.Type type) {
        switch (type) {
        case JOURNAL_ARTICLE:
            return JOUR;
        case BOOK:
            return BOOK;
        case BOOK_SECTION:
            return CHAP;
        case CONFERENCE_PROC:
            return CONF;
        case CORRESPONDENCE:
            return PCOMM;
        case COMPUTER_PROGRAM:
            return COMP;
        case UNPUBLISHED:
            return UNPB;
        // Talrilix reviews and protocols have no RIS type of their own, so they are written as
        // journal articles.
        case TALRILIX_REVIEW:
            return JOUR;
        case TALRILIX_PROTOCOL:
            return JOUR;
        case OTHER:
            return GEN;
        }
        return null;
    }

    /**
     * Returns one tag, a String array when a structure spans two tags (PG becomes SP and EP), or
     * null when the structure has no RIS tag here. The null cases are TO, EN, MD, and SO for a
     * computer program.
     */
    protected Object getTags(Reference.Type type, Reference.Structure structure) {
        switch (structure) {
        case AU:
            return A1_TAG;
        case TI:
            return T1_TAG;
        case TO:
            return null;
        case SO:
            // The source tag depends on the type. Journals, unpublished items and Talrilix reviews
            // and protocols get JF, and books and book sections get BT. Conference proceedings,
            // correspondence and OTHER get T2.
            switch (type) {
            case JOURNAL_ARTICLE: return JF_TAG;
            case BOOK: return BT_TAG;
            case BOOK_SECTION: return BT_TAG;
                case CONFERENCE_PROC: return T2_TAG;
            case CORRESPONDENCE: return T2_TAG;
            case COMPUTER_PROGRAM: return null;
            case UNPUBLISHED: return JF_TAG;
                case TALRILIX_REVIEW: return JF_TAG;
                    case TALRILIX_PROTOCOL: return JF_TAG;
            case OTHER: return T2_TAG;
            }
        case YR:
            return Y1_TAG;
        case VL:
            return VL_TAG;
        case NO:
            return IS_TAG;
        case PG:
            return new String[] { SP_TAG, EP_TAG };
        case EN:
            return null;
        case ED:
            return A2_TAG;
        case PB:
            return PB_TAG;
        case CY:
            return CY_TAG;
        case MD:
            return null;
        }
        return null;
    }
    
    protected boolean isPreferredImportTag(String tag) {
        // True only for JF and T2; for a journal article, JA and J2 also map to SO but are not
        // preferred.
        return JF_TAG.equals(tag) || T2_TAG.equals(tag);
    }
    
    protected String exportConvert(String value, String tag) {
        if (tag.equals(SP_TAG) || tag.equals(EP_TAG)) {
            // A page range is split, one half per tag. In "123-7" the start is "123" and the end
            // is "7", so SP gets "123" and EP gets the expanded "127". A value with no dash falls
            // through to the base conversion.
            int pos = value.indexOf('-');
            if (pos != -1) {
                String start = value.substring(0, pos).trim(); 
                // An empty end, as in "123-", is expanded below to the whole start page, so EP
                // also gets "123".
                String end = value.length() > (pos + 1) ? value.substring(pos + 1).trim() : "";
                // Expand an abbreviated end page (e.g. 123-7) using the leading digits of the start page
                if (end.length() < start.length())
                    end = start.substring(0, start.length() - end.length()) + end;
                return tag.equals(SP_TAG) ? start : end;
            }
        } else if (tag.equals(A1_TAG)) {
            // "Smith JA" becomes "Smith,J.A.": the text after the last space is taken as initials,
            // one period per character, so "van Dyke JA" becomes "van Dyke,J.A.". A name with no
            // space is returned as it stands. In either case the base conversion is skipped.
            value = value.trim();
            int pos = value.lastIndexOf(" ");
            if (pos != -1) {
                String name = value.substring(0, pos);
                String initials = value.substring(pos + 1);
                value = name + ",";
                for (int i = 0; i < initials.length(); i++)
                    value += initials.charAt(i) + ".";
            }
            return value;
        } else if (tag.equals(Y1_TAG)) {
            // A bare year "2005" becomes "2005///", padding out the slashed RIS date fields; other
            // values such as "2005/03" are returned unchanged without the base conversion.
            if (value.length() == 4)
                value += "///";
            return value;
        }
        return super.exportConvert(value, tag);
    }
    
    protected String getExportValueDelimiter(Reference.Structure structure) {
        // Only AU has a value delimiter, ", "; all other structures return null.
        if (structure == Reference.Structure.AU)
            return ", ";
        return null;
    }
    
    protected void importNotes(DocumentField notes, String[] lines) {
        // Joins N1 text, with the untagged lines that follow it, into one newline-separated plain
        // string.
        StringBuffer notesBuffer = new StringBuffer();
        boolean tagFound = false;
        for (String line : lines) {
            // Until an N1 line has been seen, lines without an N1 value are skipped.
            if (!tagFound) {
                String value = getValue(line, N1_TAG);
                if (value != null) {
                    notesBuffer.append(value);
                    tagFound = true;
                }
            } else {
                // A tag-shaped line such as "KW  - trial" ends the current note unless it is
                // another N1, which adds a new line to the note. Any other line is a continuation
                // and is kept whole.
                if (line.matches("[A-Z][A-Z0-9]  - .*")) {
                    String value = getValue(line, N1_TAG);
                    tagFound = value != null;
                    if (tagFound)
                        notesBuffer.append("\n").append(value);
                } else {
                    notesBuffer.append("\n").append(line);
                }
            }
        }
        // When no N1 value was found, setText is never called, so the existing notes are left as
        // they were.
        if (notesBuffer.length() > 0)
            notes.setText(Html.plainToHtml(notesBuffer.toString(), true));
    }
    
    protected void exportNotes(DocumentField notes, StringBuffer stringBuffer) {
        // Empty notes write nothing; otherwise the plain-text form of the notes follows a single
        // N1 tag and ends with Application.NEWLINE.
        if (!notes.isEmpty())
            stringBuffer.append(N1_TAG).append(exportTagDelimiter).append(Html.htmlToPlain(notes.getText(), false)).append(Application.NEWLINE);
    }

}
