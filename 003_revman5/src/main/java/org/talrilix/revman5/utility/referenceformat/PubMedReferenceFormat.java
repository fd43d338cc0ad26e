/*
 * Supplies the PubMed-specific hooks of ReferenceFormat for reading tagged PubMed records. getTags
 * lists the tags to read, and isBrokenLine spots indented continuation lines. The publication type
 * goes through getReferenceType, and getReferenceStructure maps each tag to a reference field.
 * importConvert tidies titles and dates, and importIdentifiers collects PMIDs. The two export
 * hooks return null for every argument, so this format offers no type string or tag for writing.
 */
package org.talrilix.revman5.utility.referenceformat;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;

public class PubMedReferenceFormat extends ReferenceFormat {

    public static final String MH_TAG = "MH";

    public static final String RN_TAG = "RN";

    public static final String PT_TAG = "PT";
    
    public static final String AU_TAG = "AU";

    public static final String TI_TAG = "TI";
    
    public static final String TT_TAG = "TT";

    public static final String JT_TAG = "JT";
    
    public static final String TA_TAG = "TA";
    
    public static final String DP_TAG = "DP";
    
    public static final String VI_TAG = "VI";
    
    public static final String IP_TAG = "IP";
    
    public static final String PG_TAG = "PG";
    
    public static final String PMID_TAG = "PMID";
    
    public static final String JOURNAL_ARTICLE = "Journal Article";

    /**
     * Six spaces, the indentation PubMed uses for a line that continues the value of the tag above
     * it.
     */
    public static final String LINE_INDENTATION = "      ";

    public PubMedReferenceFormat() {
        // Passes the localized format name and the PubMed settings to the base class; PT_TAG sits
        // in the same place where RISReferenceFormat passes its TY type tag.
        super(Application.getString("RFO_PUBMED"), null, "-", "-", PT_TAG, null, true, 200);
    }

    protected String[] getTags() {
        // PT is not listed, while PMID, RN and MH are; getReferenceStructure maps none of these
        // three, and of them only PMID is used, by importIdentifiers.
        return new String[] { AU_TAG, TI_TAG, TT_TAG, JT_TAG, TA_TAG, DP_TAG, VI_TAG, IP_TAG, PG_TAG, PMID_TAG, RN_TAG, MH_TAG };
    }

    protected boolean isBrokenLine(String line) {
        return line.startsWith(LINE_INDENTATION);
    }
    
    protected Reference.Type getReferenceType(String type) {
        // The match ignores case, so "journal article" and "JOURNAL ARTICLE" both give
        // JOURNAL_ARTICLE; every other publication type gives null.
        if (JOURNAL_ARTICLE.toLowerCase().equals(type.toLowerCase()))
            return Reference.Type.JOURNAL_ARTICLE;
        return null;
    }
    
    /**
     * JOURNAL_ARTICLE and OTHER share one mapping; JT and TA both become SO. Unlisted tags, and
     * any other type, give null.
     */
    protected Reference.Structure getReferenceStructure(Reference.Type type, String tag) {
        if (type == Reference.Type.JOURNAL_ARTICLE) {
            if (AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (TT_TAG.equals(tag))
                return Reference.Structure.TO;
            if (JT_TAG.equals(tag) || TA_TAG.equals(tag))
                return Reference.Structure.SO;
            if (DP_TAG.equals(tag))
                return Reference.Structure.YR;
            if (VI_TAG.equals(tag))
                return Reference.Structure.VL;
            if (IP_TAG.equals(tag))
                return Reference.Structure.NO;
            if (PG_TAG.equals(tag))
                return Reference.Structure.PG;
        } else if (type == Reference.Type.OTHER) {
            if (AU_TAG.equals(tag))
                return Reference.Structure.AU;
            if (TI_TAG.equals(tag))
                return Reference.Structure.TI;
            if (TT_TAG.equals(tag))
                return Reference.Structure.TO;
            if (JT_TAG.equals(tag) || TA_TAG.equals(tag))
                return Reference.Structure.SO;
            if (DP_TAG.equals(tag))
                return Reference.Structure.YR;
            if (VI_TAG.equals(tag))
                return Reference.Structure.VL;
            if (IP_TAG.equals(tag))
                return Reference.Structure.NO;
            if (PG_TAG.equals(tag))
                return Reference.Structure.PG;
        }
        return null;
    }
    
    protected boolean isPreferredImportTag(String tag) {
        // When JT and TA both yield SO, only JT is reported as preferred.
        return JT_TAG.equals(tag);
    }

    protected String importConvert(String value, Reference.Structure structure) {
        // A bracketed title such as "[Title in English]" becomes "Title in English"; only one pair
        // of outer brackets is removed, and only when both are present.
        if (structure == Reference.Structure.TI || structure == Reference.Structure.TO) {
            if (value.startsWith("[") && value.endsWith("]"))
                value = value.substring(1, value.length() - 1);
        } else if (structure == Reference.Structure.YR) {
            // A date such as "2005 Mar 12" keeps its first four characters, "2005"; values shorter
            // than four characters pass through unchanged.
            if (value.length() >= 4)
                value = value.substring(0, 4);
        }
        return super.importConvert(value, structure);
    }
    
    protected void importIdentifiers(Identifiers identifiers, String[] lines) {
        // Each line carrying a PMID value adds its own PUBMED identifier, so two PMID lines give
        // two identifiers.
        for (String line : lines) {
            String pmidValue = getValue(line, PMID_TAG);
            if (pmidValue != null)
                identifiers.addIdentifier(new Identifier(identifiers, Identifier.Type.PUBMED, null, pmidValue));
        }
    }
    
    /**
     * Returns null for every type, as getTags below does for every type and structure.
     */
    protected String getReferenceType(Reference.Type type) {
        return null;
    }

    protected String getTags(Reference.Type type, Reference.Structure structure) {
        return null;
    }
    
}
