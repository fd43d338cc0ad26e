/*
 * Models a systematic review document and converts it between an in-memory tree of section objects
 * and TALRILIX_REVIEW XML. Reading runs parseReview over a DOM, which finds each section by tag
 * anywhere in the document and fills the section objects this review holds. The reading order
 * matters: studies come before characteristics and quality items, quality items and analyses
 * before figures, and extensions last, because they attach data to creators, figures and numbered
 * sections read earlier. Writing runs serializeToDOM, which builds a fresh DOM with one serialize
 * method per section, and serializeXml then turns that DOM into bytes. The parseStartElement,
 * parseEndElement, parseEmptyElement and parseText overrides turn the mixed markup inside text
 * fields into HTML strings. Listener notification and modification marking are switched off while
 * defaults are generated and while a file is parsed.
 */
package org.talrilix.revman5.document.review;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.Modified;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.XmlDocument;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ProtocolField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.StudiesAndReferences;
import org.talrilix.revman5.document.review.reviewsection.StudyCentric;
import org.talrilix.revman5.document.review.reviewsection.Tables;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Address;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.CoverSheet;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Dates;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Issue;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Keyword;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Keywords;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupportSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshCheckWord;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshDescriptor;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshQualifier;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshQualifiers;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshTerm;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshTerms;
import org.talrilix.revman5.document.review.reviewsection.extension.Extension;
import org.talrilix.revman5.document.review.reviewsection.extension.Extensions;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;
import org.talrilix.revman5.document.review.reviewsection.text.DiaBodyText;
import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Pair;
import org.talrilix.revman5.utility.Xml;
import org.talrilix.revman5.utility.htmlparser.ReviewFieldParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for review documents: holds the root attributes and the top-level sections, and maps them
 * to and from the TALRILIX_REVIEW XML, one parse and one serialize method per section.
 */
public abstract class Review extends XmlDocument
{
    /**
     * public textual representation of Review stage
     */
    public static enum Stage
    {
        /**
         * Each stage carries a localized label for display, a one-letter short name that
         * serializeRoot writes to the STAGE attribute and parseRoot reads back, and a numeric code
         * from 1 to 3 that only findByImsValue matches.
         */
        TITLE    (Application.getString("STG_TITLE"    ), "T", 1),
        PROTOCOL (Application.getString("STG_PROTOCOL" ), "P", 2),
        REVIEW   (Application.getString("STG_REVIEW"   ), "R", 3);
        
        /**
         * Localized text returned by toString, so string concatenation such as the one in
         * getPrismaSuffix shows the label rather than the constant name.
         */
        private String label;
        /**
         * One-letter code used in the XML; it must stay unique across the constants, because
         * findByShortName returns the first match.
         */
        private String shortName;
        /**
         * Numeric code looked up by findByImsValue; the three constants use 1, 2 and 3 in
         * declaration order.
         */
        private int imsValue;
        
        Stage (String label, String shortName, int imsValue)
        {
            this.label = label;
            this.shortName = shortName;
            this.imsValue = imsValue;
        }
        
        @Override
        public String toString ()
        {
            return label;
        }
        
        public String getShortName ()
        {
            return shortName;
        }
        
        /**
         * Linear scan comparing short names exactly and case-sensitively, so "P" gives PROTOCOL
         * while "p", an empty attribute value or a null argument all give null, since equals(null)
         * is false for every constant.
         */
        public static Stage findByShortName (String shortName)
        {
            for (Stage stage : Stage.values ())
                if (stage.shortName.equals (shortName))
                    return stage;
            
            return null;
        }
        
        /**
         * Returns the constant whose numeric code equals the argument, e.g. 2 gives PROTOCOL; any
         * number outside 1 to 3 gives null.
         */
        public static Stage findByImsValue (int imsValue)
        {
            for (Stage stage : Stage.values ())
                if (stage.imsValue == imsValue)
                    return stage;
            
            return null;
        }
    }
    
    /**
     * public textual representation of Review status
     */
    public static enum Status
    {
        /**
         * Same layout as Stage: a localized label, a one-letter short name for the STATUS
         * attribute, and a numeric code, here running from 0 to 2.
         */
        ACTIVE    (Application.getString("STS_ACTIVE"   ), "A", 0),
        WITHDRAWN (Application.getString("STS_WITHDRAWN"), "W", 1),
        INACTIVE  (Application.getString("STS_INACTIVE" ), "I", 2);
        
        /**
         * Returned by toString, so a status printed as text shows this localized label.
         */
        private String label;
        private String shortName;
        private int imsValue;
        
        Status (String label, String shortName, int imsValue)
        {
            this.label = label;
            this.shortName = shortName;
            this.imsValue = imsValue;
        }
        
        @Override
        public String toString ()
        {
            return label;
        }
        
        public String getShortName ()
        {
            return shortName;
        }
        
        /**
         * Exact, case-sensitive match on the short name as parseRoot reads it from STATUS; "W"
         * gives WITHDRAWN, and anything unmatched, including null, gives null.
         */
        public static Status findShortName (String shortName)
        {
            for (Status status : Status.values ())
                if (status.shortName.equals (shortName))
                    return status;
            
            return null;
        }
        
        /**
         * Maps 0, 1 and 2 to ACTIVE, WITHDRAWN and INACTIVE; every other number gives null.
         */
        public static Status findByImsValue (int imsValue)
        {
            for (Status status : Status.values ())
                if (status.imsValue == imsValue)
                    return status;
            
            return null;
        }
    }
    
    /**
     * Review identifier written as the root ID attribute; generate fills it from createReviewId
     * and parseRoot replaces it with the value stored in the file.
     */
    protected String id;
    /**
     * Version text, set to "0.0" by generate and otherwise taken from the VERSION_NO root
     * attribute.
     */
    protected String versionNo;
    protected String description;
    /**
     * Current stage; setStage compares the new constant with this one and does nothing when they
     * are equal.
     */
    protected Stage stage;
    /**
     * Current status; serializeRoot calls getShortName on it, so it must be non-null before a
     * review is serialized.
     */
    protected Status status;
    /**
     * Publication identifier; isPublished treats any non-null value of at least one character as
     * published.
     */
    protected String doi;
    /**
     * Review number; setReviewNo marks both the review and the cover sheet modified when it
     * changes.
     */
    protected String reviewNo;
    protected String splitFrom;
    protected String mergedFrom;
    /**
     * May be null internally; getGroupId turns null into an empty string, and that is what
     * serializeRoot writes to GROUP_ID.
     */
    protected String groupId;
    
    /**
     * Top-level sections. Parsing looks each of them up by tag and fills it, and serialization
     * writes them as children of the root element in the order used by serializeToDOM.
     */
    protected CoverSheet coverSheet;
    protected MainText mainText;
    protected StudyCentric studyCentric;
    protected Tables tables;
    protected StudiesAndReferences studiesAndReferences;
    protected AnalysesAndData analysesAndData;
    protected Figures figures;
    protected Feedback feedback;
    protected Appendices appendices;
    protected Extensions extensions;
    
    /**
     * Set when parseExtensions meets a 5.3.0 PERMANENT_IDS extension with an ALIAS element; while
     * true, serializeExtensions collects the permanent ids of numbered sections and writes them
     * back in the same extension form.
     */
    protected boolean permanentIDsIncluded = false;
    
    /**
     * Starts from the global study-centric setting at construction time; setStudyCentric changes
     * only this flag and does not mark the review modified or write anything to the XML.
     */
    protected boolean isStudyCentric = Settings.getStudyCentric ();
    
    /**
     * Sections handed out by getValidateableChildren, in the order the constructor adds them.
     */
    protected Vector<ValidateableSection> validateableChildren;
    
    //--------------------------------------------------------------------------
    
    public Review (Document.DocumentType type, boolean created)
    {
        // Same as the three-argument constructor with a null file.
        this (type, null, created);
    }
    
    public Review (Document.DocumentType type, File file, boolean created)
    {
        // Type, file and creation flag go to XmlDocument first; afterwards the ten section fields
        // are recorded, in a fixed order, as the children that validation walks.
        super (type, file, created);
        
        validateableChildren = new Vector<ValidateableSection>();
        validateableChildren.add (coverSheet);
        validateableChildren.add (mainText);
        validateableChildren.add (tables);
        validateableChildren.add (studiesAndReferences);
        validateableChildren.add (analysesAndData);
        validateableChildren.add (studyCentric);
        validateableChildren.add (figures);
        validateableChildren.add (feedback);
        validateableChildren.add (appendices);
        validateableChildren.add (extensions);
    }
    
    //--------------------------------------------------------------------------
    // generation
    //--------------------------------------------------------------------------
    
    @Override
    public void generate ()
    {
        // Listeners and modification marking are turned off while the defaults are built, so
        // creating the sections is not reported to listeners or recorded as a modification; both
        // are turned back on at the end.
        setNotifyListeners (false);
        Modified.setMarking (false);
        
        super.generate ();
        
        // Defaults for a new review: a fresh id, version 0.0, protocol stage, active status, and
        // no description, DOI, review number, split, merge or group data.
        id = createReviewId ();
        versionNo = "0.0";
        description = null;
        stage = Stage.PROTOCOL;
        this.status = Status.ACTIVE;
        doi = null;
        reviewNo = null;
        splitFrom = null;
        mergedFrom = null;
        groupId = null;
        
        // Each section is constructed with this review as its owner; mainText and analysesAndData
        // are not assigned in this method.
        coverSheet = new CoverSheet (this);
        appendices = new Appendices (this);
        tables = new Tables (this);
        // Core quality items are generated only when the review was constructed with created set
        // to true, so a newly created review starts with the standard items before any edit.
        if (isCreated ())
            tables.getQualityItems ().generateCoreItems ();
        
        studiesAndReferences = new StudiesAndReferences (this);
        
        studyCentric = new StudyCentric (this);
        figures = new Figures (this);
        feedback = new Feedback (this);
        extensions = new Extensions (this);
        
        setNotifyListeners (true);
        Modified.setMarking (true);
    }
    
    //--------------------------------------------------------------------------
    // info accessory methods
    //--------------------------------------------------------------------------
    
    public String getId ()
    {
        return id;
    }
    
    public void setId (String id)
    {
        // Every plain setter in this group assigns without comparing and then marks the review
        // modified, so writing back an unchanged value still records a modification whenever
        // marking is on.
        this.id = id;
        markModified ();
    }
    
    public String getVersionNo ()
    {
        return versionNo;
    }
    
    public void setVersionNo (String versionNo)
    {
        this.versionNo = versionNo;
        markModified ();
    }
    
    public String getDescription ()
    {
        return description;
    }
    
    public void setDescription (String description)
    {
        this.description = description;
        markModified ();
    }
    
    public Stage getStage ()
    {
        return stage;
    }
    
    public void setStage (Stage stage)
    {
        // Changes the stage without collapsing or expanding sections.
        setStage (stage, false);
    }
    
    public void setStage (Stage stage, boolean expandOrCollapseSections)
    {
        // Does nothing when the new stage is the same constant. Otherwise the cover sheet adjusts
        // its title for the old and new stage, the field changes, validation runs when enabled,
        // sections are optionally collapsed, the review is marked modified and a STAGE_CHANGED
        // event is posted.
        if (this.stage != stage)
        {
            // Called before the assignment so the cover sheet still receives the previous stage as
            // its first argument; an unmatched STAGE short name from parseRoot arrives here as
            // null.
            getCoverSheet ().switchPrismaTitle(this.stage, stage);
            this.stage = stage;
            // Re-validates the whole document right after the change, and only when validation is
            // switched on in the settings.
            if (Settings.getValidate ())
                validate (true, true);
            
            if (expandOrCollapseSections)
                collapseSections ();
            markModified ();
            // Posted last, so listeners already see the new stage and the modified state.
            postEvent(new DocumentEvent (DocumentEvent.Type.STAGE_CHANGED, this));
        }
    }
    
    public Status getStatus ()
    {
        return status;
    }
    
    public void setStatus (Status status)
    {
        // Same pattern as setStage without the cover sheet and collapse steps: no effect for an
        // equal constant, otherwise validate when enabled, mark modified and post STATUS_CHANGED.
        if (this.status != status)
        {
            this.status = status;
            if (Settings.getValidate ())
                validate (true, true);
            markModified ();
            postEvent(new DocumentEvent (DocumentEvent.Type.STATUS_CHANGED, this));
        }
    }
    
    public String getDoi ()
    {
        return doi;
    }
    
    public void setDoi (String doi)
    {
        this.doi = doi;
        markModified ();
    }
    
    public String getReviewNo ()
    {
        return reviewNo;
    }
    
    public void setReviewNo (String reviewNo)
    {
        // Acts when either value is null or the two strings differ, so changing "12" to "12" does
        // nothing, while null to null still assigns and marks both the review and the cover sheet
        // modified.
        if ((this.reviewNo == null) || (reviewNo == null) || !this.reviewNo.equals (reviewNo))
        {
            this.reviewNo = reviewNo;
            
            markModified ();
            getCoverSheet ().markModified ();
        }
    }
    
    public String getSplitFrom ()
    {
        return splitFrom;
    }
    
    public void setSplitFrom (String splitFrom)
    {
        this.splitFrom = splitFrom;
        markModified ();
    }
    
    public String getMergedFrom ()
    {
        return mergedFrom;
    }
    
    public void setMergedFrom (String mergedFrom)
    {
        this.mergedFrom = mergedFrom;
        markModified ();
    }

    public String getGroupId()
    {
        // Never returns null: a missing group id reads as an empty string, which serializeRoot
        // then writes as the GROUP_ID attribute.
        return groupId != null ? groupId : "";
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
        markModified ();
    }
    
    //--------------------------------------------------------------------------
    // content accessory methods
    //--------------------------------------------------------------------------
    
    public CoverSheet getCoverSheet ()
    {
        return coverSheet;
    }
    
    public MainText getMainText ()
    {
        return mainText;
    }
    
    public Summary getSummary ()
    {
        // Summary, abstract and body are all reached through mainText, so these three getters need
        // mainText to be assigned.
        return mainText.getSummary ();
    }
    
    public Abstract getAbstract ()
    {
        return mainText.getAbstract ();
    }
    
    public BodyText getBodyText ()
    {
        return mainText.getBodyText ();
    }
    
    public StudyCentric getStudyCentric ()
    {
        return studyCentric;
    }
    
    public void setStudyCentric (boolean studyCentric)
    {
        // Changes only the in-memory flag; serializeRoot does not write it and nothing is marked
        // modified.
        this.isStudyCentric = studyCentric;
    }
    
    public boolean isStudyCentric ()
    {
        return isStudyCentric;
    }
    
    public Tables getTables ()
    {
        return tables;
    }
    
    public CharacteristicsOfStudies getCharacteristicsOfStudies ()
    {
        // The characteristics getters below all go through tables, one per study group: included,
        // excluded, awaiting and ongoing.
        return tables.getCharacteristicsOfStudies ();
    }
    
    public Characteristics getIncludedCharacteristics ()
    {
        return getCharacteristicsOfStudies ().getIncludedCharacteristics ();
    }
    
    public Characteristics getExcludedCharacteristics ()
    {
        return getCharacteristicsOfStudies ().getExcludedCharacteristics ();
    }
    
    public Characteristics getAwaitingCharacteristics ()
    {
        return getCharacteristicsOfStudies ().getAwaitingCharacteristics ();
    }
    
    public Characteristics getOngoingCharacteristics ()
    {
        return getCharacteristicsOfStudies ().getOngoingCharacteristics ();
    }
    
    public QualityItems getQualityItems ()
    {
        // Quality items, summary-of-findings tables and additional tables are likewise held by
        // tables.
        return tables.getQualityItems ();
    }
    
    public SofTables getSofTables ()
    {
        return tables.getSofTables ();
    }
    
    public AdditionalTables getAdditionalTables ()
    {
        return tables.getAdditionalTables ();
    }
    
    public StudiesAndReferences getStudiesAndReferences ()
    {
        return studiesAndReferences;
    }
    
    public StudiesSection getStudiesSection ()
    {
        // The four study groups live in the studies section of studiesAndReferences; each getter
        // below picks one of them.
        return studiesAndReferences.getStudiesSection ();
    }
    
    public Studies getIncludedStudies ()
    {
        return getStudiesSection ().getIncludedStudies ();
    }
    
    public Studies getExcludedStudies ()
    {
        return getStudiesSection ().getExcludedStudies ();
    }
    
    public Studies getAwaitingStudies ()
    {
        return getStudiesSection ().getAwaitingStudies ();
    }
    
    public Studies getOngoingStudies ()
    {
        return getStudiesSection ().getOngoingStudies ();
    }
    
    public OtherReferences getOtherReferences ()
    {
        // Other references hold three lists: other versions, additional and pending references.
        return studiesAndReferences.getOtherReferences ();
    }

    public References getOtherVersionsReferences ()
    {
        return getOtherReferences ().getOtherVersionsReferences ();
    }
    
    public References getAdditionalReferences ()
    {
        return getOtherReferences ().getAdditionalReferences ();
    }
    
    public References getPendingReferences ()
    {
        return getOtherReferences ().getPendingReferences ();
    }
    
    public AnalysesAndData getAnalysesAndData ()
    {
        return analysesAndData;
    }
    
    public Figures getFigures ()
    {
        return figures;
    }
    
    public Appendices getAppendices ()
    {
        return appendices;
    }
    
    public Feedback getFeedback ()
    {
        return feedback;
    }
    
    public Extensions getExtensions ()
    {
        return extensions;
    }
    
    @Override
    public ImageIcon getIcon ()
    {
        // Icon for the current stage and status combination, chosen by the static getIcon.
        return getIcon (stage, status);
    }
    
    
    public boolean isNew ()
    {
        // True while the publication issue for the current stage is still empty: for PROTOCOL the
        // protocol-published issue, for REVIEW the review-published issue. A review in TITLE stage
        // is never new by this test, since both clauses require one of the other two stages.
        Dates dates = coverSheet.getDates ();
        return (stage == Stage.PROTOCOL) && dates.getProtocolPublished ().isEmpty () ||
                (stage == Stage.REVIEW) && dates.getReviewPublished ().isEmpty ();
    }
    
    public boolean isPublished ()
    {
        // A DOI of at least one character counts as published; a null or zero-length DOI does not.
        return (doi != null) && (doi.length () > 0);
    }
    
    //--------------------------------------------------------------------------
    
    public static ImageIcon getIcon (Stage stage, Status status)
    {
        // Picks one of nine stage-and-status icons. TITLE and PROTOCOL return from their own
        // nested switch, while REVIEW breaks out to the status switch below.
        switch (stage)
        {
        case TITLE:
            switch (status)
            {
            case ACTIVE:
                return Images.REVIEW_T_A_ICON;
                
            case WITHDRAWN:
                return Images.REVIEW_T_W_ICON;
                
            case INACTIVE:
                return Images.REVIEW_T_I_ICON;
            }
            
        case PROTOCOL:
            switch (status)
            {
            case ACTIVE:
                return Images.REVIEW_P_A_ICON;
                
            case WITHDRAWN:
                return Images.REVIEW_P_W_ICON;
                
            case INACTIVE:
                return Images.REVIEW_P_I_ICON;
            }
            
        case REVIEW:
            break;
            
        default:
            return Images.DOCUMENT_ICON;
        }
        
        // Icons for the REVIEW stage, chosen by status.
        switch (status)
        {
        case ACTIVE:
            return Images.REVIEW_R_A_ICON;
            
        case WITHDRAWN:
            return Images.REVIEW_R_W_ICON;
            
        case INACTIVE:
            return Images.REVIEW_R_I_ICON;
        }
        
        return Images.DOCUMENT_ICON;
    }
    
    //--------------------------------------------------------------------------
    
    public String getPublicationFormFileName ()
    {
        // Only the REVIEW stage uses the review form; PROTOCOL and TITLE both get the protocol
        // form.
        if (getStage () == Stage.REVIEW)
            return "publication form.htm";
        else
            return "publication form protocol.htm";
    }
    
    //--------------------------------------------------------------------------
    // reference id generation
    //--------------------------------------------------------------------------
    
    public static String createReviewId ()
    {
        // Builds an 18-digit string: four random decimal digits, the current time in the default
        // time zone formatted as yyMMddHHmmss, which is 12 digits, then two more random digits, so
        // 4 + 12 + 2 = 18.
        String id = "";
        
        for (int i = 0; i < 4; i++)
        {
            // Math.random() lies in [0, 1), so floor(x * 10) is a digit from 0 to 9; for example
            // 0.73 gives floor(7.3) = 7.
            int digit = (int)Math.floor (Math.random () * 10);
            id += Integer.toString (digit);
        }
        
        SimpleDateFormat formatter = new SimpleDateFormat ("yyMMddHHmmss");
        id += formatter.format (new Date ());
        
        for (int i = 0; i < 2; i++)
        {
            int digit = (int)Math.floor (Math.random () * 10);
            id += Integer.toString (digit);
        }
        
        return id;
    }
    
    //--------------------------------------------------------------------------
    
    public boolean isPermanentIDsIncluded ()
    {
        return permanentIDsIncluded;
    }
    
    public void setPermanentIDsIncluded (boolean permanentIDsIncluded)
    {
        // Only toggles the flag; nothing is marked modified and no event is posted.
        this.permanentIDsIncluded = permanentIDsIncluded;
    }
    
    
    //--------------------------------------------------------------------------
    // parsing
    //--------------------------------------------------------------------------
    
    // for direct parsing if DOM document is already present
    
    public void parse (org.w3c.dom.Document document) throws ParseException
    {
        // Uses a DOM that is already built instead of reading bytes; parseDOM clears the reference
        // again when it finishes.
        this.document = document;
        parseDOM ();
    }
    
    @Override
    public void parse (byte[] buffer, boolean validate) throws ParseException
    {
        System.currentTimeMillis ();
        // The inherited parse reads the bytes, validating when asked; parseDOM then works on the
        // DOM held in the document field.
        super.parse (buffer, validate);
        parseDOM ();
    }
    
    
    private void parseDOM () throws ParseException
    {
        // Wraps parseReview so that notification and marking stay off while the file is read, and
        // are restored, together with dropping the DOM, even when parsing throws.
        setNotifyListeners (false);
        Modified.setMarking (false);
        
        try
        {
            System.currentTimeMillis ();
            parseReview ();
        }
        finally
        {
            Modified.setMarking (true);
            setNotifyListeners (true);
            
            // The DOM is released once its content lives in the section objects; a later call to
            // parseReview needs a new DOM.
            document = null;
        }
    }
    
    public void superParse (byte[] buffer, boolean validate) throws ParseException
    {
        // Runs only the inherited byte parsing and leaves the DOM in the document field, without
        // turning it into sections.
        super.parse (buffer, validate);
    }
    
    protected void parseReview () throws ParseException
    {
        // Starts a new report; conversion steps such as the quality item and DTA body conversions
        // append their messages to it.
        beginReport ();
        
        Element root = document.getDocumentElement ();
        
        // Root attributes come first, and the stage they set decides how parseBody treats
        // diagnostic body text.
        parseRoot (root);
        parseCoverSheet ();
        parseMainText ();
        // Studies are read before characteristics and quality items, which look studies up by id,
        // and parseStudy also creates the per-study quality entries that parseQualityItem uses.
        parseStudiesAndReferences ();
        parseCharacteristicsOfStudies ();
        parseSofTables ();
        parseAdditionalTables ();
        parseAnalysesAndData ();
        parseQualityItems ();
        // Figures come after analyses and quality items, because a figure's REF_ID or REF_IDS
        // names an outcome, analysis or data entry group that must already exist.
        parseFigures ();
        parseFeedback ();
        parseAppendices ();
        // Only the first EXTENSIONS element in the document is read, and with no creator list, so
        // extra addresses are matched against the cover sheet creators read above.
        parseExtensions (null, (Element)document.getElementsByTagName ("EXTENSIONS").item (0));
        
        parseNotes (root, this);
        parseModified (root, this);
        
        parseLinks ();
    }
    
    protected void parseRoot (Element root) throws ParseException
    {
        // A missing root attribute comes back from getAttribute as an empty string, not null;
        // STAGE and STATUS values that match no short name become null through the find methods.
        // Each setter marks modified, but marking is off while parsing.
        setId (root.getAttribute ("ID"));
        setVersionNo (root.getAttribute ("VERSION_NO"));
        setDescription (root.getAttribute ("DESCRIPTION"));
        setStage (Stage.findByShortName (root.getAttribute ("STAGE")));
        setStatus (Status.findShortName (root.getAttribute ("STATUS")));
        setDoi (root.getAttribute ("DOI"));
        setReviewNo (root.getAttribute ("REVIEW_NO"));
        setSplitFrom (root.getAttribute ("SPLIT_FROM"));
        setMergedFrom (root.getAttribute ("MERGED_FROM"));
        setGroupId (root.getAttribute ("GROUP_ID"));
    }
    
    //--------------------------------------------------------------------------
    // Cover sheet
    //--------------------------------------------------------------------------
    
    protected void parseCoverSheet () throws ParseException
    {
        // Takes the first element with the cover sheet's tag anywhere in the document. The title
        // is read first, and its text also becomes the document title.
        Element coverSheetElement = (Element)document.getElementsByTagName (coverSheet.getTag ()).item (0);
        
        parseDocumentField (coverSheet.getTitle (), coverSheetElement);
        setTitle (coverSheet.getTitle().getText());
        
        // The remaining cover sheet parts each search the whole document for their own tags rather
        // than only inside this element.
        parseCreators ();
        parseDates ();
        parseWhatsNew (coverSheet.getWhatsNew ());
        parseWhatsNew (coverSheet.getHistory ());
        parseSourcesOfSupportSection ();
        parseMeshTerms ();
        parseKeywords ();
        
        parseNotes (coverSheetElement, coverSheet);
        parseModified (coverSheetElement, coverSheet);
    }
    
    //--------------------------------------------------------------------------
    // Contact and creators
    //--------------------------------------------------------------------------
    
    protected void parseCreators () throws ParseException
    {
        Contact contact = coverSheet.getContact ();
        // The contact's names are cleared first so that nothing set before parsing survives when
        // the file has no CONTACT person or group.
        contact.setFirstName("");
        contact.setMiddleInitials("");
        contact.setLastName("");
            
        Element contactElement = (Element)document.getElementsByTagName ("CONTACT").item (0);
        if (contactElement != null)
        {
            // A PERSON descendant of CONTACT is preferred; only when none exists is a GROUP
            // descendant used.
            Element creatorElement = (Element)contactElement.getElementsByTagName ("PERSON").item (0);
            if (creatorElement != null)
            {
                parsePerson (creatorElement, contact);
            }
            else
            {
                creatorElement = (Element)contactElement.getElementsByTagName ("GROUP").item (0);
                if (creatorElement != null)
                    parseGroup (creatorElement, contact);
            }

            parseNotes (creatorElement, contact);
            parseModified (creatorElement, contact);
        }

        Element creatorsElement = (Element)document.getElementsByTagName ("CREATORS").item (0);
        if (creatorsElement != null)
        {
            Creators creators = coverSheet.getCreators ();
            // Existing creators are removed, so after parsing the list holds exactly the creators
            // of the file.
            creators.removeAll ();

            // Only direct children of CREATORS are visited, and only PERSON and GROUP elements
            // among them become creators.
            NodeList creatorElements = creatorsElement.getChildNodes ();
            for (int i = 0; i < creatorElements.getLength (); i++)
            {
                Node node = creatorElements.item (i);
                
                if (node.getNodeType () == Node.ELEMENT_NODE)
                {
                    Element creatorElement = (Element)node;
                    
                    if ("PERSON".equals (creatorElement.getNodeName ()) || "GROUP".equals (creatorElement.getNodeName ()))
                    {
                        Creator creator = new Creator (creators, false);
                        if ("PERSON".equals (creatorElement.getNodeName ()))
                            parsePerson (creatorElement, creator);
                        else
                            parseGroup (creatorElement, creator);
                        
                        // The order is the child node index plus one, counting whitespace text
                        // nodes too, so it keeps the sequence but need not be consecutive: with
                        // whitespace between elements, the first PERSON at index 1 gets order 2
                        // and the next at index 3 gets order 4.
                        creator.setOrder (i + 1);
                        creators.addCreator (creator);
                    }
                }
            }

            parseNotes (creatorsElement, creators);
            parseModified (creatorsElement, creators);
        }
    }
    
    
    public void parsePerson (Element creatorElement, Creator creator) throws ParseException
    {
        // Reads the ID and ROLE attributes, marks the creator as a person, then fills each name,
        // contact and footnote field from its own child element and the primary address from the
        // first ADDRESS descendant.
        creator.setId (creatorElement.getAttribute ("ID"));
        creator.setRole (creatorElement.getAttribute ("ROLE"));
        creator.setType (Creator.Type.PERSON);
        parseDocumentField (creator.getPrefix (), creatorElement);
        parseDocumentField (creator.getFirstName (), creatorElement);
        parseDocumentField (creator.getMiddleInitials (), creatorElement);
        parseDocumentField (creator.getLastName (), creatorElement);
        parseDocumentField (creator.getSuffix (), creatorElement);
        parseDocumentField (creator.getPosition (), creatorElement);
        parseDocumentField (creator.getEmail1 (), creatorElement);
        parseDocumentField (creator.getEmail2 (), creatorElement);
        parseDocumentField (creator.getUrl (), creatorElement);
        parseDocumentField (creator.getMobilePhone (), creatorElement);
        parseAddress (creatorElement, creator.getPrimaryAddress ());
        parseDocumentField (creator.getFootnote (), creatorElement);

        parseNotes (creatorElement, creator);
        parseModified (creatorElement, creator);
    }
    
    
    public void parseGroup (Element creatorElement, Creator creator) throws ParseException
    {
        // Group variant: no role and no name parts, a single email, and a group name plus a
        // contact person instead.
        creator.setId (creatorElement.getAttribute ("ID"));
        creator.setType (Creator.Type.GROUP);
        parseDocumentField (creator.getGroupName (), creatorElement);
        parseDocumentField (creator.getContactPerson (), creatorElement);
        parseDocumentField (creator.getEmail1 (), creatorElement);
        parseDocumentField (creator.getUrl (), creatorElement);
        parseAddress (creatorElement, creator.getPrimaryAddress ());
        parseDocumentField (creator.getFootnote (), creatorElement);

        parseNotes (creatorElement, creator);
        parseModified (creatorElement, creator);
    }
    
    
    protected void parseAddress (Element creatorElement, Address address) throws ParseException
    {
        // Reads the first ADDRESS descendant; if there is none the address object is left as it
        // was. The country is set only when a COUNTRY element exists, through parseCountry.
        Element addressElement = (Element)creatorElement.getElementsByTagName ("ADDRESS").item (0);
        if (addressElement != null)
        {
            parseDocumentField (address.getDepartment (), addressElement);
            parseDocumentField (address.getOrganisation (), addressElement);
            parseDocumentField (address.getAddress1 (), addressElement);
            parseDocumentField (address.getAddress2 (), addressElement);
            parseDocumentField (address.getCity (), addressElement);
            parseDocumentField (address.getZip (), addressElement);
            parseDocumentField (address.getRegion (), addressElement);
            
            Element countryElement = (Element)addressElement.getElementsByTagName ("COUNTRY").item (0);
            if (countryElement != null)
                address.setCountry (parseCountry (countryElement));
            
            parseDocumentField (address.getPhone1 (), addressElement);
            parseDocumentField (address.getPhone2 (), addressElement);
            parseDocumentField (address.getFax1 (), addressElement);
            parseDocumentField (address.getFax2 (), addressElement);
        }
    }
    
    //--------------------------------------------------------------------------
    
    protected void parseDates () throws ParseException
    {
        // DATES itself is optional, but once present parseIssue requires each of the three issue
        // children and throws ParseException when one is missing.
        Element datesElement = (Element)document.getElementsByTagName ("DATES").item (0);
        if (datesElement != null)
        {
            Dates dates = coverSheet.getDates ();
            
            parseDate (dates.getUpToDate (), datesElement);
            parseDate (dates.getLastSearch (), datesElement);
            parseDate (dates.getNextStage (), datesElement);
            parseIssue (datesElement, dates.getProtocolPublished ());
            parseIssue (datesElement, dates.getReviewPublished ());
            parseIssue (datesElement, dates.getLastCitationIssue ());

            parseNotes (datesElement, dates);
            parseModified (datesElement, dates);
        }
    }
    
    
    
    protected void parseWhatsNew (WhatsNew whatsNew) throws ParseException
    {
        // Used for both the what's new list and the history list, which differ only by tag;
        // entries get ids 1, 2, 3 and so on in document order.
        Element whatsNewElement = (Element)document.getElementsByTagName (whatsNew.getTag ()).item (0);
        if (whatsNewElement != null)
        {
            NodeList whatsNewEntries = whatsNewElement.getElementsByTagName ("WHATS_NEW_ENTRY");
            
            for (int i = 0; i < whatsNewEntries.getLength (); i++)
                parseWhatsNewEntry ((Element)whatsNewEntries.item (i), i + 1, whatsNew);

            parseNotes (whatsNewElement, whatsNew);
            parseModified (whatsNewElement, whatsNew);
        }
    }
    
    
    protected void parseWhatsNewEntry (Element whatsNewEntryElement, int id, WhatsNew whatsNew) throws ParseException
    {
        // EVENT must be the exact name of a WhatsNewEntry.Event constant; any other value,
        // including a missing attribute, makes valueOf throw IllegalArgumentException, which this
        // method does not turn into a ParseException.
        WhatsNewEntry.Event event = WhatsNewEntry.Event.valueOf (whatsNewEntryElement.getAttribute ("EVENT"));
        WhatsNewEntry whatsNewEntry = new WhatsNewEntry (whatsNew, id, event);
        // The entry joins its list before its date and description are read.
        whatsNew.addEntry (whatsNewEntry);
        
        parseDate (whatsNewEntry.getDate (), whatsNewEntryElement, null);
        parseDocumentField (whatsNewEntry.getDescription (), whatsNewEntryElement, "DESCRIPTION");
        
        parseNotes (whatsNewEntryElement, whatsNewEntry);
        parseModified (whatsNewEntryElement, whatsNewEntry);
    }
    
    //--------------------------------------------------------------------------
    
    protected void parseSourcesOfSupportSection () throws ParseException
    {
        SourcesOfSupportSection sourcesOfSupportSection = coverSheet.getSourcesOfSupportSection ();
        
        Element sourcesOfSupportElement = (Element)document.getElementsByTagName 
                (sourcesOfSupportSection.getTag ()).item (0);
        if (sourcesOfSupportElement != null)
        {
            // INTERNAL_SOURCES and EXTERNAL_SOURCES are each located by a search over the whole
            // document, not only inside the section element, and either may be absent.
            Element internalSourcesElement = (Element)document.getElementsByTagName ("INTERNAL_SOURCES").item (0);
            if (internalSourcesElement != null)
                parseSourcesOfSupport (internalSourcesElement, sourcesOfSupportSection.getInternalSourcesOfSupport ());
            
            Element externalSourcesElement = (Element)document.getElementsByTagName ("EXTERNAL_SOURCES").item (0);
            if (externalSourcesElement != null)
                parseSourcesOfSupport (externalSourcesElement, sourcesOfSupportSection.getExternalSourcesOfSupport ());

            parseNotes (sourcesOfSupportElement, sourcesOfSupportSection);
            parseModified (sourcesOfSupportElement, sourcesOfSupportSection);
        }
    }
    
    
    protected void parseSourcesOfSupport (Element sourcesElement, SourcesOfSupport sourcesOfSupport) throws ParseException
    {
        // Each SOURCE descendant becomes a new source appended to the list, in document order.
        NodeList sourceElements = sourcesElement.getElementsByTagName ("SOURCE");
        for (int i = 0; i < sourceElements.getLength (); i++)
        {
            Element sourceElement = (Element)sourceElements.item (i);
            parseSourceOfSupport (sourceElement, sourcesOfSupport);
            
            parseNotes (sourcesElement, sourcesOfSupport);
            parseModified (sourcesElement, sourcesOfSupport);
        }
    }
    
    
    protected void parseSourceOfSupport (Element sourceElement, SourcesOfSupport sourcesOfSupport) throws ParseException
    {
        // Reads the NAME and DESCRIPTION children and an optional COUNTRY before appending the
        // source; serializeSourcesOfSupport writes the same three parts in the order name,
        // country, description.
        SourceOfSupport source = new SourceOfSupport (sourcesOfSupport);
        parseDocumentField (source.getName (), sourceElement, "NAME");
        parseDocumentField (source.getDescription (), sourceElement, "DESCRIPTION");
        
        Element countryElement = (Element)sourceElement.getElementsByTagName ("COUNTRY").item (0);
        if (countryElement != null)
            source.setCountry (parseCountry (countryElement));
            
        sourcesOfSupport.addSource (source);
        
        parseNotes (sourceElement, source);
        parseModified (sourceElement, source);
    }
    
    //--------------------------------------------------------------------------
    
    protected void parseMeshTerms () throws ParseException
    {
        MeshTerms meshTerms = coverSheet.getMeshTerms ();
        
        Element meshTermsElement = (Element)document.getElementsByTagName ("MESH_TERMS").item (0);
        if (meshTermsElement != null)
        {
            // VERIFIED is true only for the exact text YES; NO, an empty value or any other text
            // gives false.
            meshTerms.setVerified ("YES".equals (meshTermsElement.getAttribute ("VERIFIED")));
            
            NodeList meshCheckWordElements = meshTermsElement.getElementsByTagName ("MESH_CHECK_WORD");
            for (int i = 0; i < meshCheckWordElements.getLength (); i++)
            {
                Element meshCheckWordElement = (Element)meshCheckWordElements.item (i);
                
                MeshCheckWord checkWord = new MeshCheckWord (meshTerms);
                // Each object is added to its list before its value is parsed, so the lists follow
                // document order: all check words first, then each MESH_TERM with an optional
                // descriptor and its qualifiers.
                meshTerms.addCheckWord (checkWord);
                
                parseDocumentField (checkWord, meshCheckWordElement, null);
            }
            
            NodeList meshTermElements = meshTermsElement.getElementsByTagName ("MESH_TERM");
            for (int i = 0; i < meshTermElements.getLength (); i++)
            {
                Element meshTermElement = (Element)meshTermElements.item (i);
                
                MeshTerm meshTerm = new MeshTerm (meshTerms);
                meshTerms.addMeshTerm (meshTerm);
                
                Element meshDescriptorElement = (Element)meshTermElement.getElementsByTagName ("MESH_DESCRIPTOR").item (0);
                
                // A term without a MESH_DESCRIPTOR keeps the descriptor object its constructor
                // provides, unfilled.
                if (meshDescriptorElement != null)
                {
                    MeshDescriptor descriptor = meshTerm.getDescriptor ();
                    
                    descriptor.setMajor ("YES".equals (meshDescriptorElement.getAttribute ("MAJOR")));
                    parseDocumentField (descriptor.getValue (), meshDescriptorElement, null);
                }
                
                MeshQualifiers qualifiers = meshTerm.getQualifiers ();
                // Qualifiers are searched only among the descendants of this term, so they cannot
                // be attached to a neighbouring term.
                NodeList meshQualifierElements = meshTermElement.getElementsByTagName ("MESH_QUALIFIER");
                for (int j = 0; j < meshQualifierElements.getLength (); j++)
                {
                    Element meshQualifierElement = (Element)meshQualifierElements.item (j);
                    
                    MeshQualifier qualifier = new MeshQualifier (qualifiers);
                    qualifiers.addQualifier (qualifier);
                    
                    qualifier.setMajor ("YES".equals (meshQualifierElement.getAttribute ("MAJOR")));
                    parseDocumentField (qualifier.getValue (), meshQualifierElement, null);
                }
            }
            
            parseNotes (meshTermsElement, meshTerms);
            parseModified (meshTermsElement, meshTerms);
        }
    }
    
    //--------------------------------------------------------------------------
    
    protected void parseKeywords () throws ParseException
    {
        Keywords keywords = coverSheet.getKeywords ();
        
        Element keywordsElement = (Element)document.getElementsByTagName ("KEYWORDS").item (0);
        if (keywordsElement != null)
        {
            NodeList keywordElements = keywordsElement.getElementsByTagName ("KEYWORD");
            for (int i = 0; i < keywordElements.getLength (); i++)
            {
                Element keywordElement = (Element)keywordElements.item (i);
                // Each KEYWORD keeps its TYPE attribute text as is; the keyword is added before
                // its value, notes and modification data are read.
                String type = keywordElement.getAttribute ("TYPE");
                
                Keyword keyword = new Keyword (keywords, type);
                keywords.addKeyword (keyword);
                
                parseDocumentField (keyword.getValue (), keywordElement, null);
                
                parseNotes (keywordElement, keyword);
                parseModified (keywordElement, keyword);
            }
            
            parseNotes (keywordsElement, keywords);
            parseModified (keywordsElement, keywords);
        }
    }
    
    //--------------------------------------------------------------------------
    // Main text
    //--------------------------------------------------------------------------
    
    protected void parseMainText () throws ParseException
    {
        Element mainTextElement = (Element)document.getElementsByTagName ("MAIN_TEXT").item (0);
        // Without MAIN_TEXT the summary, abstract, body and other main text fields keep their
        // current content.
        if (mainTextElement != null)
        {
            parseSummary (mainTextElement);
            parseAbstract (mainTextElement);
            parseBody (mainTextElement);
            
            // Every field the main text declares is looked up inside the main text element, while
            // serializeMainText writes five named fields explicitly.
            for (DocumentField documentField : mainText.getFields ())
                parseDocumentField (documentField, mainTextElement);
            
            parseNotes (mainTextElement, mainText);
            parseModified (mainTextElement, mainText);
        }
    }
    
    
    protected void parseSummary (Element mainTextElement) throws ParseException
    {
        Summary summary = getSummary ();
        
        // Only the first element with the summary's tag inside MAIN_TEXT is read; its title and
        // body are the two fields.
        Element summaryElement = (Element)mainTextElement.getElementsByTagName (summary.getTag ()).item (0);
        if (summaryElement != null)
        {
            parseDocumentField (summary.getTitle (), summaryElement);
            parseDocumentField (summary.getBody (), summaryElement);

            parseNotes (summaryElement, summary);
            parseModified (summaryElement, summary);
        }
    }
    
    
    protected void parseAbstract (Element mainTextElement) throws ParseException
    {
        Abstract abstr = getAbstract ();
                
        Element abstractElement = (Element)mainTextElement.getElementsByTagName (abstr.getTag ()).item (0);
        if (abstractElement != null)
        {
            // The set of fields read comes from the Abstract object, not from the child elements
            // present in the XML.
            Collection<DocumentField> textSections = abstr.getFields ();
            for (DocumentField documentField : textSections)
                parseDocumentField (documentField, abstractElement);
            
            parseNotes (abstractElement, abstr);
            parseModified (abstractElement, abstr);
        }
    }
    
    
    protected void parseBody (Element mainTextElement) throws ParseException
    {
        BodyText body = getBodyText ();
        
        Element bodyElement = (Element)mainTextElement.getElementsByTagName (body.getTag ()).item (0);
        if (bodyElement != null)
        {   
            Collection<DocumentField> textSections = body.getFields ();
            
            // set when protocol sections are converted to the RevMan 5.2 DTA structure
            boolean revMan52Update = false;
            
            // Besides reading body fields, diagnostic reviews with a DiaBodyText body are moved to
            // the RevMan 5.2 DTA field structure. In the protocol stage the field set is always
            // updated, and a body with ALTERNATIVE_TESTS but no CLINICAL_PATHWAY is treated as the
            // older structure.
            if (this instanceof DiagnosticReview && getBodyText () instanceof DiaBodyText)
            {
                if (getStage () == Review.Stage.PROTOCOL)
                {
                    ((DiaBodyText)getBodyText()).updateFieldsForRevMan52DTA();
                    
                    Element clinialPathway = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.CLINICAL_PATHWAY.getName()).item(0);
                    Element alternativeTests = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.ALTERNATIVE_TESTS.getName()).item(0);
                    // Example: a protocol body holding ALTERNATIVE_TESTS and no CLINICAL_PATHWAY
                    // reads the three protocol fields below and sets revMan52Update, so
                    // update2Quadas2 runs after all fields are parsed and the report gets a
                    // conversion message; a body with CLINICAL_PATHWAY skips this block.
                    if (clinialPathway == null && alternativeTests != null)
                    {
                        // Alternative tests
                        ProtocolField alternativeTestsField = (ProtocolField) ((DiaBodyText)getBodyText()).getAlternativeTests();
                        parseDocumentField(alternativeTestsField, bodyElement);
                        
                        // Heterogeneity Sources
                        ProtocolField heterogeneitySourcesField = (ProtocolField) ((DiaBodyText)getBodyText()).getHeterogeneitySources();
                        parseDocumentField(heterogeneitySourcesField, bodyElement);
                        
                        // Criteria for Comparator Tests
                        ProtocolField critComparatorTestsField = (ProtocolField) ((DiaBodyText)getBodyText()).getCritComparatorTests();
                        parseDocumentField(critComparatorTestsField, bodyElement);
                        
                        // Signalling
                        revMan52Update = true;
                    }                    
                }
                else if (getStage () == Review.Stage.REVIEW)
                {
                    // In the review stage the field set is updated when any of these four 5.2
                    // elements is present or the review uses QUADAS-2; no conversion message is
                    // reported in this stage.
                    Element alternativeTests2 = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.ALTERNATIVE_TESTS2.getName()).item(0);
                    Element clinialPathway = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.CLINICAL_PATHWAY.getName()).item(0);
                    Element priorTests = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.PRIOR_TESTS.getName()).item(0);
                    Element roleOfIndexTests = (Element)bodyElement.getElementsByTagName(DiaBodyText.Structure.ROLE_OF_INDEX_TESTS.getName()).item(0);
                    if (alternativeTests2 != null || clinialPathway != null || priorTests != null || 
                            roleOfIndexTests != null || ((DiagnosticReview)this).isQuadas2())
                        ((DiaBodyText)getBodyText()).updateFieldsForRevMan52DTA();
                }
            }
                    
            for (DocumentField documentField : textSections)
                parseDocumentField (documentField, bodyElement);
            
            // The QUADAS-2 update runs only after every body field holds its file content, and the
            // report then records the conversion.
            if (revMan52Update)
            {
                ((DiaBodyText)getBodyText()).update2Quadas2 ();
                appendToReport(Application.getString("MSG_QUADAS2_PROTOCOL_SECTIONS_CONVERTED"));
            }
            
            parseNotes (bodyElement, body);
            parseModified (bodyElement, body);
        }
    }
    
    //--------------------------------------------------------------------------
    // Studies and references
    //--------------------------------------------------------------------------
    
    protected void parseStudiesAndReferences () throws ParseException
    {
        Element studiesAndReferencesElement = (Element)document.getElementsByTagName (studiesAndReferences.getTag ()).item (0);
        // Studies are read before other references; both parts are optional inside this section.
        if (studiesAndReferencesElement != null)
        {
            parseStudiesSection ();
            parseOtherReferences ();

            parseNotes (studiesAndReferencesElement, studiesAndReferences);
            parseModified (studiesAndReferencesElement, studiesAndReferences);
        }
    }
    
    //--------------------------------------------------------------------------
    // Studies
    //--------------------------------------------------------------------------
    
    protected void parseStudiesSection () throws ParseException
    {
        StudiesSection studiesSection = getStudiesSection ();
        
        // Each of the four groups is found by its own tag anywhere in the document; parseStudies
        // leaves a group untouched when its element is missing.
        Element studiesElement = (Element)document.getElementsByTagName (studiesSection.getTag ()).item (0);
        if (studiesElement != null)
        {
            parseStudies ((Element)document.getElementsByTagName (getIncludedStudies ().getTag ()).item (0), getIncludedStudies ());
            parseStudies ((Element)document.getElementsByTagName (getExcludedStudies ().getTag ()).item (0), getExcludedStudies ());
            parseStudies ((Element)document.getElementsByTagName (getAwaitingStudies ().getTag ()).item (0), getAwaitingStudies ());
            parseStudies ((Element)document.getElementsByTagName (getOngoingStudies ().getTag ()).item (0), getOngoingStudies ());

            parseNotes (studiesElement, studiesSection);
            parseModified (studiesElement, studiesSection);
        }
    }
    
    
    protected void parseStudies (Element studiesElement, Studies studies) throws ParseException
    {
        if (studiesElement != null)
        {
            // Every STUDY descendant of the group element becomes a study of this group, added in
            // document order.
            NodeList studyElements = studiesElement.getElementsByTagName ("STUDY");
            for (int i = 0; i < studyElements.getLength (); i++)
            {
                Element studyElement = (Element)studyElements.item (i);
                studies.addStudy (parseStudy (studyElement, studies));
            }

            parseNotes (studiesElement, studies);
            parseModified (studiesElement, studies);
        }
    }
    
    
    protected Study parseStudy (Element studyElement, Studies studies) throws ParseException
    {
        // The NAME attribute becomes the study id, which is what serializeStudy writes there.
        // DATA_SOURCE must name a Study.DataSource constant, or valueOf throws
        // IllegalArgumentException.
        String id = studyElement.getAttribute ("NAME");
        Study.DataSource dataSource = Study.DataSource.valueOf (studyElement.getAttribute ("DATA_SOURCE"));
        String year = studyElement.getAttribute ("YEAR");
        Study study = new Study (studies, id, dataSource, year);
        
        // References inside a study are read with study set to true, so they get no id of their
        // own.
        parseReferences (studyElement, study.getReferences (), true);
        
        // study can contain several identifiers elements (only the last one is used)
        NodeList identifiersElements = studyElement.getElementsByTagName ("IDENTIFIERS");
        // serializeStudy writes the study's references before its own IDENTIFIERS, and
        // serializeReference gives each reference an IDENTIFIERS element, so in such a file the
        // last match is the study's own list.
        if (identifiersElements.getLength () > 0)
            parseIdentifiers ((Element)identifiersElements.item (identifiersElements.getLength () - 1), study.getIdentifiers ());
        
        parseNotes (studyElement, study);
        parseModified (studyElement, study);
        
        // Every included study gets a StudyQualityItems entry here, and an existing one is kept,
        // so parseQualityItem can later find one for any included study.
        if (studies.getSection () == Studies.Section.INCLUDED_STUDIES)
        {
            StudyQualityItems studyQualityItems = getQualityItems ().getStudyQualityItems (study);
            if (studyQualityItems == null)
            {
                studyQualityItems = new StudyQualityItems (getQualityItems (), study);
                getQualityItems ().addStudyQualityItems (studyQualityItems);
            }
        }
        
        return study;
    }
    
    //--------------------------------------------------------------------------
    // Other references
    //--------------------------------------------------------------------------
    
    protected void parseOtherReferences () throws ParseException
    {
        OtherReferences otherReferences = getOtherReferences ();
        
        // The three reference lists are found across the whole document by their tags and read
        // with study false, so each reference keeps its NAME attribute as its id.
        Element otherReferencesElement = (Element)document.getElementsByTagName (otherReferences.getTag ()).item (0);
        if (otherReferencesElement != null)
        {
            parseReferences ((Element)document.getElementsByTagName (getAdditionalReferences ().getTag ()).item (0), getAdditionalReferences (), false);
            parseReferences ((Element)document.getElementsByTagName (getOtherVersionsReferences ().getTag ()).item (0), getOtherVersionsReferences (), false);
            parseReferences ((Element)document.getElementsByTagName (getPendingReferences ().getTag ()).item (0), getPendingReferences (), false);

            parseNotes (otherReferencesElement, otherReferences);
            parseModified (otherReferencesElement, otherReferences);
        }
    }


    protected void parseReferences (Element referencesElement, References references, boolean study) throws ParseException
    {
        if (referencesElement != null)
        {
            // Every REFERENCE descendant of the list element is parsed and added in document
            // order; a missing list element leaves the list unchanged.
            NodeList referenceElements = referencesElement.getElementsByTagName ("REFERENCE");
            for (int i = 0; i < referenceElements.getLength (); i++)
            {
                Element referenceElement = (Element)referenceElements.item (i);
                references.addReference (parseReference (referenceElement, references, study));
            }
            
            parseNotes (referencesElement, references);
            parseModified (referencesElement, references);
        }
    }
    
    
    protected Reference parseReference (Element referenceElement, ReviewSection parent, boolean study) throws ParseException
    {
        // TYPE must name a Reference.Type constant; PRIMARY is true only for YES, and
        // serializeReference writes it only for study references.
        String id = !study ? referenceElement.getAttribute ("NAME") : null;
        Reference.Type type = Reference.Type.valueOf (referenceElement.getAttribute ("TYPE"));
        boolean primary = "YES".equals (referenceElement.getAttribute ("PRIMARY"));
        
        Reference reference = new Reference (parent, id, type, primary);
        
        // Which fields are read is decided by the Reference object, not by the child elements
        // present.
        for (ReviewField field : reference.getFields ())
            parseDocumentField (field, referenceElement);
        
        // A reference uses only its first IDENTIFIERS descendant.
        Element identifiersElement = (Element)referenceElement.getElementsByTagName ("IDENTIFIERS").item (0);
        if (identifiersElement != null)
            parseIdentifiers (identifiersElement, reference.getIdentifiers ());
        
        parseNotes (referenceElement, reference);
        parseModified (referenceElement, reference);
        
        return reference;
    }
    
    //--------------------------------------------------------------------------
    
    protected void parseIdentifiers (Element identifiersElement, Identifiers identifiers) throws ParseException
    {
        // Every IDENTIFIER descendant is added to the list in document order.
        NodeList identifierElements = identifiersElement.getElementsByTagName ("IDENTIFIER");
        for (int i = 0; i < identifierElements.getLength (); i++)
        {
            Element identifierElement = (Element)identifierElements.item (i);
            parseIdentifier (identifierElement, identifiers);
        }
        
        parseNotes (identifiersElement, identifiers);
        parseModified (identifiersElement, identifiers);
    }
    
    
    protected void parseIdentifier (Element identifierElement, Identifiers identifiers) throws ParseException
    {
        // TYPE must name an Identifier.Type constant. An empty OTHERTYPE becomes null, and
        // serializeIdentifier writes OTHERTYPE only when it is non-null, so the attribute
        // round-trips; VALUE is kept as text.
        Identifier.Type type = Identifier.Type.valueOf (identifierElement.getAttribute ("TYPE"));
        String otherType = identifierElement.getAttribute ("OTHERTYPE");
        String value = identifierElement.getAttribute ("VALUE");
        
        Identifier identifier = new Identifier (identifiers, type, 
                otherType.length () > 0 ? otherType: null, value);
        identifiers.addIdentifier (identifier);
        
        parseNotes (identifierElement, identifier);
        parseModified (identifierElement, identifier);
    }
    
    //--------------------------------------------------------------------------
    // Characteristics of studies
    //--------------------------------------------------------------------------
    
    protected void parseCharacteristicsOfStudies () throws ParseException
    {
        CharacteristicsOfStudies characteristicsOfStudies = getCharacteristicsOfStudies ();
        
        // Each group of characteristics is read against the studies of the matching group only.
        Element characteristicsOfStudiesElement = (Element)document.getElementsByTagName (characteristicsOfStudies.getTag ()).item (0);
        if (characteristicsOfStudiesElement != null)
        {
            parseCharacteristics (getIncludedCharacteristics (), getIncludedStudies ());
            parseCharacteristics (getExcludedCharacteristics (), getExcludedStudies ());
            parseCharacteristics (getAwaitingCharacteristics (), getAwaitingStudies ());
            parseCharacteristics (getOngoingCharacteristics (), getOngoingStudies ());
            
            parseNotes (characteristicsOfStudiesElement, characteristicsOfStudies);
            parseModified (characteristicsOfStudiesElement, characteristicsOfStudies);
        }
        
        // create characteristics for all studies that do not have corresponding ones
        for (Study study : getStudiesSection ().getAllStudies ())
        {
            // Every study still lacking a characteristic is given one through
            // createCharacteristic, whether or not the file had a characteristics section.
            if (study.getCharacteristic() == null)
                Characteristic.createCharacteristic (study);
        }
    }
    
    protected void parseUserDefinedCharacteristics(Characteristics characteristics,
    		Element characteristicsSectionElement)
    {
    	// The three enable flags are true only for YES. A name is read only for an enabled slot,
    	// matching serializeUserDefinedCharacteristics, which writes names only for enabled slots.
    	characteristics.setUserDef1Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_1_ENABLED")));
    	characteristics.setUserDef2Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_2_ENABLED")));
    	characteristics.setUserDef3Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_3_ENABLED")));
    	
    	if (characteristics.isUserDef1Enabled())
    		characteristics.setUserDef1Name(characteristicsSectionElement.getAttribute("USER_DEF_1_NAME"));    	
    	if (characteristics.isUserDef2Enabled())
    		characteristics.setUserDef2Name(characteristicsSectionElement.getAttribute("USER_DEF_2_NAME"));
    	if (characteristics.isUserDef3Enabled())
    		characteristics.setUserDef3Name(characteristicsSectionElement.getAttribute("USER_DEF_3_NAME"));
    }
    
    protected void parseCharacteristics (Characteristics characteristics, Studies studies) throws ParseException
    {
        Element characteristicsSectionElement = (Element)document.getElementsByTagName (characteristics.getTag ()).item (0);
        if (characteristicsSectionElement != null)
        {
            // SORT_BY must name a Characteristics.SortBy constant. Excluded studies have no
            // user-defined columns, so that part is skipped for them, as it is when writing.
            characteristics.setSortBy (Characteristics.SortBy.valueOf (characteristicsSectionElement.getAttribute ("SORT_BY")));
            
            if (characteristics.getSection() != Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES)
            	parseUserDefinedCharacteristics(characteristics, characteristicsSectionElement);
            
            NodeList characteristicsElements = characteristicsSectionElement.getElementsByTagName (characteristics.getChildTag ());
            for (int i = 0; i < characteristicsElements.getLength (); i++)
            {
                Element characteristicsElement = (Element)characteristicsElements.item (i);
                
                // Each child element's STUDY_ID is turned back into a study id with
                // Study.parseUniqueId, the reverse of the unique id serializeCharacteristic
                // writes.
                String studyId = Study.parseUniqueId (characteristicsElement.getAttribute ("STUDY_ID"));
                Study study = studies.getStudy (studyId);
                // The study must belong to this same group; a characteristic pointing at a study
                // of another group, or at no study, aborts parsing with a not-found message naming
                // the id.
                if (study == null)
                    throw new ParseException (Formatting.formatMessage (
                            Application.getString ("ERR_X_NOT_FOUND"), Application.getString ("STUDY") + 
                            " '" + studyId + "'"));
                
                Characteristic characteristic = Characteristic.createCharacteristic (study);
                for (ReviewField field : characteristic.getFields ())
                    parseDocumentField (field, characteristicsElement);

                parseNotes (characteristicsElement, characteristic);
                parseModified (characteristicsElement, characteristic);
            }
            
            // The group's footnotes are a FOOTNOTES child of the section element.
            parseDocumentField (characteristics.getFootnotes (), characteristicsSectionElement, "FOOTNOTES");
            
            parseNotes (characteristicsSectionElement, characteristics);
            parseModified (characteristicsSectionElement, characteristics);
        }
    }
    
    //--------------------------------------------------------------------------
    // Quality
    //--------------------------------------------------------------------------
    
    protected void parseQualityItems () throws ParseException
    {
        QualityItems qualityItems = getQualityItems ();
        
        // Reads all QUALITY_ITEM elements in document order, giving each a display order counted
        // from 1, and converts RevMan 5.0 items in intervention reviews whose first item carries
        // the old sequence-generation name.
        Element qualityItemsElement = (Element)document.getElementsByTagName (qualityItems.getTag ()).item (0);
        if (qualityItemsElement != null)
        {
            NodeList qualityItemElements = qualityItemsElement.getElementsByTagName ("QUALITY_ITEM");
            int order = 1;
            
            boolean convertFromRevMan50 = false;
            // Detection needs an intervention review with at least one item; the first item's NAME
            // content is compared with the localized sequence-generation name.
            if (this instanceof InterventionReview && qualityItemElements.getLength () > 0)
            {
                // RevMan 5.0 conversion: check the name of the first (sequence generation) item
                Element qualityItemElement = (Element)qualityItemElements.item (0);
                Element nameElement = (Element)qualityItemElement.getElementsByTagName ("NAME").item (0);
                if (nameElement != null)
                {
                    // The stored name matches when it equals the localized name in full or the
                    // localized name without its final character.
                    String robName = Application.getString ("QLT_SEQUENCE_NAME");
                    // check the name both with and without its last character
                    convertFromRevMan50 = robName.equals (parseMixedContents (nameElement)) ||
                            robName.substring (0, robName.length () - 1).equals (parseMixedContents (nameElement));
                }
            }
            
            // During conversion the order jumps by two after the third item: items get orders 1, 2
            // and 3, order is then 4 and becomes 6, so the fourth item gets 6. Orders 4 and 5 go
            // to the performance and detection items created below.
            for (int i = 0; i < qualityItemElements.getLength (); i++)
            {
                Element qualityItemElement = (Element)qualityItemElements.item (i);
                parseQualityItem (qualityItemElement, order++, convertFromRevMan50);
                
                // leave room for the two items added below
                if (convertFromRevMan50 && i == 2)
                    order += 2;
            }
            
            if (convertFromRevMan50)
            {
                // Performance and detection items are added only when the file has no item of that
                // name; each gets an unused id, GROUP level, one of the two reserved orders, and
                // the pseudo core flag.
                QualityItem qualityItem = qualityItems.getQualityItem (Application.getString ("QLT_PERFORMANCE_1_NAME"));
                if (qualityItem == null)
                {
                    qualityItem = new QualityItem (qualityItems, qualityItems.getUnusedId ().intValue (), QualityItem.Level.GROUP, 4);
                    qualityItem.setName (Application.getString ("QLT_PERFORMANCE_1_NAME"));
                    qualityItem.setDescription (Application.getString ("QLT_PERFORMANCE_1_DESC"));
                    qualityItem.setPseudoCoreItem (true);
                    qualityItems.addQualityItem (qualityItem);
                }
                
                qualityItem = qualityItems.getQualityItem (Application.getString ("QLT_DETECTION_1_NAME"));
                if (qualityItem == null)
                {
                    qualityItem = new QualityItem (qualityItems, qualityItems.getUnusedId ().intValue (), QualityItem.Level.GROUP, 5);
                    qualityItem.setName (Application.getString ("QLT_DETECTION_1_NAME"));
                    qualityItem.setDescription (Application.getString ("QLT_DETECTION_1_DESC"));
                    qualityItem.setPseudoCoreItem (true);
                    qualityItems.addQualityItem (qualityItem);
                }
                
                // The report tells the user that the items were converted.
                appendToReport (Application.getString ("MSG_QUALITY_ITEMS_CONVERTED"));
            }

            parseNotes (qualityItemsElement, qualityItems);
            parseModified (qualityItemsElement, qualityItems);
        }
    }
    
    
    protected void parseQualityItem (Element qualityItemElement, int order, boolean convertFromRevMan50) throws ParseException
    {
    	try
    	{
    		// NO and LEVEL are required; TYPE, SECTION, DOMAIN_NAME and CHARACTERISTIC are
    		// optional and default to null, and DOMAIN to -1. Only a NumberFormatException, as
    		// from NO, becomes the invalid-item ParseException; an unknown LEVEL, TYPE, SECTION or
    		// RESULT name throws IllegalArgumentException from valueOf.
    		int no = Integer.parseInt (qualityItemElement.getAttribute ("NO"));
    		QualityItem.Level level = QualityItem.Level.valueOf (qualityItemElement.getAttribute ("LEVEL"));

	        QualityItem.Type type = null;
	        String s = qualityItemElement.getAttribute ("TYPE");
	        if (s != null && s.length () > 0)
	            type = QualityItem.Type.valueOf (s);
	        
	        QualityItem.Section section = null;
	        s = qualityItemElement.getAttribute ("SECTION");
	        if (s != null && s.length() > 0) {
	            section = QualityItem.Section.valueOf(s);
	        }
    		
    		// A missing or non-numeric DOMAIN leaves the domain at -1, the value
    		// serializeQualityItem treats as no domain.
    		int domain = -1;
    		String qltDomain = qualityItemElement.getAttribute ("DOMAIN");
    		if (qltDomain != null && qltDomain.length ()>0)
    		{
    			try 
    			{
    				domain = Integer.parseInt(qltDomain);
    			} 
    			catch(NumberFormatException nfe)
    			{
    				domain = -1;
    			}
    		}
     		
    		String domainName = qualityItemElement.getAttribute ("DOMAIN_NAME");
    		if (domainName.length() == 0)
    		    domainName = null;
    		
            String characteristicFieldName = qualityItemElement.getAttribute ("CHARACTERISTIC");
            if (characteristicFieldName.length () == 0)
                characteristicFieldName = null;
    		
            // Item numbers must be unique; a second item with the same NO aborts parsing.
            if (getQualityItems ().containsQualityItem (no))
                throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                	this instanceof InterventionReview ? Application.getString ("INT_QUALITY_ITEM") : Application.getString ("DIA_QUALITY_ITEM")));
            
    		QualityItem qualityItem = new QualityItem (getQualityItems (), no, level, order, domain, domainName, type, section, characteristicFieldName);
    		boolean coreItem = "YES".equals(qualityItemElement.getAttribute("CORE_ITEM"));
    		qualityItem.setCoreItem(coreItem);
    		
    		// When converting from RevMan 5.0, core items numbered 1 to 6 take the current
    		// localized names and descriptions instead of the text stored in the file; a core item
    		// with any other number gets neither.
    		if (convertFromRevMan50 && coreItem)
    		{
    			// core items get their current names and descriptions
    			switch (no)
    			{
    			case 1:
    				qualityItem.setName (Application.getString ("QLT_ALLOCATION_1_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_ALLOCATION_1_DESC"));
    				break;
    			case 2:
    				qualityItem.setName (Application.getString ("QLT_ALLOCATION_2_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_ALLOCATION_2_DESC"));
    				break;
            	case 3:
    				qualityItem.setName (Application.getString ("QLT_PERFORMANCE_AND_DETECTION_1_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_PERFORMANCE_AND_DETECTION_1_DESC"));
    				break;
            	case 4:
    				qualityItem.setName (Application.getString ("QLT_ATTRITION_1_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_ATTRITION_1_DESC"));
    				break;
            	case 5:
    				qualityItem.setName (Application.getString ("QLT_REPORTING_1_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_REPORTING_1_DESC"));
    				break;
            	case 6:
    				qualityItem.setName (Application.getString ("QLT_OTHER_1_NAME"));
    				qualityItem.setDescription (Application.getString ("QLT_OTHER_1_DESC"));
                    break;
                default:
                    break;
    			}
    		}  
    		else
    		{
    			// Otherwise the stored name and description are read, and an item whose name
    			// equals the localized performance or detection name is flagged as a pseudo core
    			// item, the same flag conversion gives the items it creates.
    			parseDocumentField (qualityItem.getName (), qualityItemElement, "NAME");
				parseDocumentField (qualityItem.getDescription (), qualityItemElement, "DESCRIPTION");
				
            	// check if imported quality item is in fact some core 'designation' item
            	String name = qualityItem.getName ().getText ();
            	if (Application.getString ("QLT_PERFORMANCE_1_NAME").equals (name) ||
            	        Application.getString ("QLT_DETECTION_1_NAME").equals (name))
            	    qualityItem.setPseudoCoreItem (true);
    		}
            getQualityItems ().addQualityItem (qualityItem);
            
            if (qualityItem == null)
                throw new ParseException (Formatting.formatMessage (
                    Application.getString ("ERR_X_NOT_FOUND"), 
                    this instanceof InterventionReview ? Application.getString ("INT_QUALITY_ITEM") : Application.getString ("DIA_QUALITY_ITEM")));
            
            // Data entry groups exist only for items below study level.
            if (qualityItem.getLevel () != QualityItem.Level.STUDY)
            {
	            NodeList qualityItemDataEntryGroupElements = qualityItemElement.getElementsByTagName ("QUALITY_ITEM_DATA_ENTRY_GROUP");
	            
	            for (int i = 0; i < qualityItemDataEntryGroupElements.getLength (); i++)
	            {
	                Element qualityItemDataGroupElement = (Element)qualityItemDataEntryGroupElements.item (i);
                    parseQualityItemDataEntryGroup (qualityItemDataGroupElement, qualityItem);
	            }
            }
            
            Element qualityItemDataElement = (Element)qualityItemElement.getElementsByTagName ("QUALITY_ITEM_DATA").item (0);
            if (qualityItemDataElement != null)
            {
                NodeList qualityItemDataEntryElements = qualityItemDataElement.getElementsByTagName ("QUALITY_ITEM_DATA_ENTRY");
                // useDomains is true only when type, section, domain and domain name were all
                // given; then each data entry also sets up the domain in its study's
                // StudyQualityItems and its study is taken off the list of included studies.
                boolean useDomains = type != null && section != null && domain != -1 && domainName != null;
                Collection<Study> allIncludedStudies = getStudiesSection ().getIncludedStudies ().getAll ();
                for (int i = 0; i < qualityItemDataEntryElements.getLength (); i++)
                {
                    Element qualityItemDataEntryElement = (Element)qualityItemDataEntryElements.item (i);
                    QualityItemDataEntry qualityItemDataEntry = parseQualityItemDataEntry (qualityItemDataEntryElement, qualityItem);
                    
                    if (useDomains)
                    {
                        Study study = qualityItemDataEntry.getStudy ();
                        // Studies still in this list after the loop had no data entry for this
                        // item.
                        allIncludedStudies.remove (study);
                        
                        StudyQualityItems studyQualityItems = getQualityItems ().getStudyQualityItems (study);
                        studyQualityItems.setupDomain (domain, domainName, section, type, characteristicFieldName, qualityItemDataEntry);
                    }
                }
                // For domain 2 the included studies without an entry get the domain too, with no
                // data entry; when useDomains was false nothing was removed, so every included
                // study is set up. A study without StudyQualityItems aborts parsing.
                if (domain == 2)
                {
                	// included studies without a data entry get the domain too
                	for (Study study : allIncludedStudies)
                	{
                    	StudyQualityItems studyQualityItems = getQualityItems ().getStudyQualityItems (study);
                    	if (studyQualityItems != null)
                    		studyQualityItems.setupDomain (domain, domainName, section, type, characteristicFieldName, null);
                    	else
                    		throw new ParseException("Error opening file - study not connected to StudyQualityItem" + ((study != null) ? (":"+study.toString()) : ""));
                	}
                }
            }
            
            parseNotes (qualityItemElement, qualityItem);
            parseModified (qualityItemElement, qualityItem);
	    }
	    catch (NumberFormatException e)
	    {
	        throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
	            this instanceof InterventionReview ? Application.getString ("INT_QUALITY_ITEM") : Application.getString ("DIA_QUALITY_ITEM")));
	    }
    }
    
    
    protected void parseQualityItemDataEntryGroup (Element qualityItemDataEntryGroupElement, 
            QualityItem qualityItem) throws ParseException
    {
        try
        {
            // NO must be an integer, or the group is reported as invalid. The group is attached to
            // its item before its name is read.
            int no = Integer.parseInt (qualityItemDataEntryGroupElement.getAttribute ("NO"));
            QualityItemDataEntryGroup dataEntryGroup = new QualityItemDataEntryGroup (qualityItem, no);
            qualityItem.addDataEntryGroup (dataEntryGroup);
            
            parseDocumentField (dataEntryGroup.getName (), qualityItemDataEntryGroupElement, "NAME");

            String refIDs = qualityItemDataEntryGroupElement.getAttribute ("REF_IDS");
            // REF_IDS is a space-separated list; for example three ids separated by single spaces
            // give an array of three strings, and an empty attribute skips the call.
            if (refIDs.length () > 0)
                parseQualityItemDataEntryGroupReferences (dataEntryGroup, refIDs.split (" "));
            
        }
        catch (NumberFormatException e)
        {
            throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                Application.getString ("QUALITY_ITEM_DATA_ENTRY_GROUP")));
        }
    }
    
    
    /**
     * Does nothing in this class, so the ids are dropped unless a subclass overrides it.
     */
    protected void parseQualityItemDataEntryGroupReferences (QualityItemDataEntryGroup dataEntryGroup, 
            String[] refIDs) throws ParseException
    {
        // method should be overridden in inherited class
    }
    
    
    protected QualityItemDataEntry parseQualityItemDataEntry (Element qualityItemDataEntryElement, 
            QualityItem qualityItem) throws ParseException
    {
        // The study is looked up among all studies, not only included ones; an unknown STUDY_ID
        // aborts parsing as an invalid quality item.
        String studyId = Study.parseUniqueId (qualityItemDataEntryElement.getAttribute ("STUDY_ID"));
        Study study = getStudiesSection ().getStudy (studyId);
        
        if (study != null)
        {
            QualityItemDataEntryGroup dataEntryGroup = null;
            // Items below study level resolve their data entry group from GROUP_ID; study-level
            // entries keep a null group.
            if (qualityItem.getLevel () != QualityItem.Level.STUDY)
                dataEntryGroup = QualityItemDataEntryGroup.getQualityItemDataEntryGroup (
                        this, qualityItemDataEntryElement.getAttribute ("GROUP_ID"));
            
            QualityItemDataEntry qualityItemDataEntry = new QualityItemDataEntry (qualityItem, qualityItem, 
                    study, dataEntryGroup);
            qualityItem.addDataEntry (qualityItemDataEntry);
            
            String attr = qualityItemDataEntryElement.getAttribute ("RESULT");
            // An empty or missing RESULT leaves the result unset; otherwise the text must name a
            // QualityItemDataEntry.Result constant.
            if (attr != null && attr.length() != 0) {
                qualityItemDataEntry.setResult (QualityItemDataEntry.Result.valueOf (attr));
            } else {
                // no result given: leave it unset
                qualityItemDataEntry.setResult (null);
            }
            // The description is read even for QUADAS-2 reviews, although
            // serializeQualityItemDataEntry does not write it for them.
            parseDocumentField (qualityItemDataEntry.getDescription (), qualityItemDataEntryElement, "DESCRIPTION");
            
            parseNotes (qualityItemDataEntryElement, qualityItemDataEntry);
            parseModified (qualityItemDataEntryElement, qualityItemDataEntry);
            
            return qualityItemDataEntry;
        }
        else 
        {
        	throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                    this instanceof InterventionReview ? Application.getString ("INT_QUALITY_ITEM") : Application.getString ("DIA_QUALITY_ITEM")));
        }
    }
    
    //--------------------------------------------------------------------------
    // Summary of findings
    //--------------------------------------------------------------------------
    
    protected void parseSofTables () throws ParseException
    {
        SofTables sofTables = getSofTables ();
        
        Element sofTablesElement = (Element)document.getElementsByTagName (sofTables.getTag ()).item (0);
        if (sofTablesElement != null)
        {
            // Summary-of-findings tables go through parseAdditionalTable with sof true, which
            // creates SofTable objects and applies READONLY.
            NodeList sofTableElements = sofTablesElement.getElementsByTagName ("SOF_TABLE");
            for (int i = 0; i < sofTableElements.getLength (); i++)
            {
                Element sofTableElement = (Element)sofTableElements.item (i);
                parseAdditionalTable (sofTableElement, getSofTables (), true);
            }
            
            parseNotes (sofTablesElement, sofTables);
            parseModified (sofTablesElement, sofTables);
        }
    }
    
    //--------------------------------------------------------------------------
    // Additional tables
    //--------------------------------------------------------------------------
    
    protected void parseAdditionalTables () throws ParseException
    {
        AdditionalTables additionalTables = getAdditionalTables ();
        
        Element additionalTablesElement = (Element)document.getElementsByTagName (additionalTables.getTag ()).item (0);
        if (additionalTablesElement != null)
        {
            // Plain additional tables use the same reader with sof false, so READONLY is read but
            // has no effect on them.
            NodeList additionalTableElements = additionalTablesElement.getElementsByTagName ("ADDITIONAL_TABLE");
            for (int i = 0; i < additionalTableElements.getLength (); i++)
            {
                Element additionalTableElement = (Element)additionalTableElements.item (i);
                parseAdditionalTable (additionalTableElement, additionalTables, false);
            }
            
            parseNotes (additionalTablesElement, additionalTables);
            parseModified (additionalTablesElement, additionalTables);
        }
    }
    
    //--------------------------------------------------------------------------
    
    public void parseAdditionalTable (Element additionalTableElement, AdditionalTables additionalTables, boolean sof) throws ParseException
    {
        try
        {
            // NO must be an integer. A bad NO, and a bad COLS or ROWS in parseTable, are all
            // reported as an invalid additional table, because parseTable runs inside this try
            // block.
            int no = Integer.parseInt (additionalTableElement.getAttribute ("NO"));
            boolean readonly = "YES".equals (additionalTableElement.getAttribute ("READONLY"));
            
            AdditionalTable table = sof ? new SofTable (additionalTables, no, readonly) : 
                    new AdditionalTable (additionalTables, no);
            // The table joins its list before title, content and footnotes are read.
            additionalTables.addTable (table);
            
            parseDocumentField (table.getTitle (), additionalTableElement, "TITLE");
            
            // Only the first TABLE descendant becomes the table content; without one the content
            // is left as it was.
            Element tableElement = (Element)additionalTableElement.getElementsByTagName ("TABLE").item (0);
            if (tableElement != null)
                parseTable (tableElement, table);
            
            parseDocumentField (table.getFootnotes (), additionalTableElement, "FOOTNOTES");
            
            parseNotes (additionalTableElement, table);
            parseModified (additionalTableElement, table);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                Application.getString ("ADDITIONAL_TABLE")));
        }
    }
    
    
    protected void parseTable (Element tableElement, AdditionalTable table) throws ParseException
    {
		// Rebuilds the table as an HTML string: a TABLE start tag carrying cols and rows, the
		// converted mixed content of the element, then the end tag. For COLS 3 and ROWS 2 the
		// start tag carries cols="3" rows="2"; a non-numeric value throws NumberFormatException to
		// the caller.
		int cols = Integer.parseInt (tableElement.getAttribute ("COLS"));
		int rows = Integer.parseInt (tableElement.getAttribute ("ROWS"));
        
        String html = Html.tag (HTML.Tag.TABLE, HTML.Attribute.COLS + "=\"" + cols +
                "\" " + HTML.Attribute.ROWS + "=\"" + rows + "\"");
		
		html += parseMixedContents (tableElement);
		
		html += Html.endTag (HTML.Tag.TABLE);
        
        table.setContent (html);
    }
    
    //--------------------------------------------------------------------------
    // Analyses and data
    //--------------------------------------------------------------------------
    
    protected void parseAnalysesAndData () throws ParseException
    {
        // this method is overridden in inherited class
    }
    
    //--------------------------------------------------------------------------
    // Figures
    //--------------------------------------------------------------------------
    
    protected void parseFigures () throws ParseException
    {
        Element figuresElement = (Element)document.getElementsByTagName (figures.getTag ()).item (0);
        if (figuresElement != null)
        {
            // Every FIGURE descendant is read in document order, with its NO as the figure number.
            NodeList figureElements = figuresElement.getElementsByTagName ("FIGURE");
            
            for (int i = 0; i < figureElements.getLength (); i++)
            {
                Element figureElement = (Element)figureElements.item (i);
                
                // The try also covers parseFigure, so a NumberFormatException raised anywhere
                // inside it is reported as an invalid figure as well.
                try
                {
                    Integer id = Integer.parseInt (figureElement.getAttribute ("NO"));
                    parseFigure (figureElement, id);
                }
                catch (NumberFormatException e)
                {
                    throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                            Application.getString ("FIGURE")));
                }
            }
            
            parseNotes (figuresElement, figures);
            parseModified (figuresElement, figures);
        }
    }
    
    
    protected void parseFigure (Element figureElement, int id) throws ParseException
    {
        // The TYPE attribute is resolved for this review; an unknown value aborts parsing. The
        // figure class then depends on the type: flow chart, diagnostic quality plot or plain
        // figure.
        Figure.Type type = Figure.Type.findByTypeAttribute (figureElement.getAttribute ("TYPE"), this);
        if (type == null)
            throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                                Application.getString ("FIGURE")));
        
        
        // a figure referenced by a 5.1.0 FLOWCHART extension is a flow chart figure
        boolean flowChartFigure = false;
        // serializeFigure writes flow charts with the OTHER type attribute, so the type alone
        // cannot tell; a 5.1.0 FLOWCHART extension for FIGURE whose ALIAS_ID equals this figure's
        // number marks it as a flow chart. Every EXTENSION in the document is searched.
        NodeList extensionElements = document.getElementsByTagName ("EXTENSION");
        if (extensionElements != null) {
            for (int i = 0; i < extensionElements.getLength(); i++) {
                Element element = (Element)extensionElements.item(i);
                String revManVersion = element.getAttribute("REVMAN_VERSION");
                String t = element.getAttribute("TYPE");
                String name = element.getAttribute("NAME");
                if (revManVersion.equals("5.1.0") && t.equals("FLOWCHART") && name.equals("FIGURE")) {
                    Element aliasElement = (Element)element.getElementsByTagName("ALIAS").item(0);
                    if (aliasElement != null) {
                        String alias_id = aliasElement.getAttribute("ALIAS_ID");
                        try {
                            int aliasId = Integer.parseInt(alias_id);
                            if (aliasId == id) {
                                flowChartFigure = true;
                                type = Figure.Type.FLOWCHART;
                                break;
                            }
                        } catch (NumberFormatException nfe){
                            // ignore invalid alias_id numbers
                        }
                    }
                }
            }
        } 
        
        Figure.FileType fileType = null;
        String filename = null;
        
        // Only embedded types carry FILE_TYPE and FILENAME; an empty or unknown FILE_TYPE leaves
        // the file type null, which serializeFigure later writes as PNG.
        if (type.isEmbedded ())
        {
            String fileTypeStr = figureElement.getAttribute ("FILE_TYPE");
            if (fileTypeStr.length () > 0)
            {
                try 
                {
                    fileType = Figure.FileType.valueOf (figureElement.getAttribute ("FILE_TYPE"));
                } 
                catch (IllegalArgumentException iae) 
                {
                    // unknown file type
                    fileType = null;
                }
            }
            filename = figureElement.getAttribute ("FILENAME");
        }
        
        Figure figure;
        if (type == Figure.Type.FLOWCHART)
            figure = new FlowChartFigure (figures, id, type, fileType, filename, null, null, null, 0);
        else if (type == Figure.Type.DIA_QUALITY_GRAPH_PLOT || type == Figure.Type.DIA_QUALITY_TABLE_PLOT){
            Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = null;
            
            // REF_IDS is the space-separated list of data entry group ids that serializeFigure
            // writes; empty pieces and ids that resolve to no group are skipped.
            String [] refIds = figureElement.getAttribute("REF_IDS").split(" ");
            if (refIds != null && refIds.length > 0){
                qualityItemDataEntryGroups = new Vector<QualityItemDataEntryGroup>();
                
                for (String refId : refIds){
                    if (refId.length () > 0){
                        QualityItemDataEntryGroup qualityItemDataEntryGroup = 
                            QualityItemDataEntryGroup.getQualityItemDataEntryGroup(this, refId);
                        
                        if (qualityItemDataEntryGroup != null){
                            qualityItemDataEntryGroups.add(qualityItemDataEntryGroup);
                        }
                    }
                }
            } else {
                Vector<QualityItem> qualityItems = getQualityItems().getAllActivatedQualityItemsSorted();
                
                for (QualityItem qualityItem : qualityItems){
                    if (qualityItem.getDataEntryGroupCount() > 1){
                        qualityItemDataEntryGroups.addAll(qualityItem.getDataEntryGroupsSorted());
                    }
                }
            }
            figure = new DiaQualityPlotFigure (figures, id, type, fileType, filename, null, null, null, qualityItemDataEntryGroups);
            
        }
        else
            figure = new Figure (figures, id, type, fileType, filename, null, null, null);
        
        // The figure joins the list before its settings, image and caption are applied.
        figures.addFigure (figure);
        
        // SETTINGS is a list of NAME:YES or NAME:NO pairs separated by semicolons. For the text
        // X:YES;Y:NO; the split gives two pieces, as String.split drops the trailing empty string;
        // a piece without a colon or with nothing after it is skipped.
        String[] settings = figureElement.getAttribute ("SETTINGS").split (";");
        for (String settingStr : settings)
        {
            int pos = settingStr.indexOf (":");
            if (pos != -1 && settingStr.length () > pos + 1)
            {
                String key = settingStr.substring (0, pos);
                String value = settingStr.substring (pos + 1);
                
                try
                {
                    // A name that is not a Figure.Setting constant makes valueOf throw and the
                    // pair is ignored; any value other than YES sets the setting to false.
                    figure.setSetting (Figure.Setting.valueOf (key), "YES".equals (value));
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        }
        // True only for YES; serializeFigure writes the attribute only when it is true.
        figure.setShortVersion ("YES".equals (figureElement.getAttribute ("SHORT_VERSION_FIGURE")));
        
        // Generated figures get their data source and image here. When the type needs a referenced
        // section, REF_ID names an outcome in intervention reviews or an analysis in diagnostic
        // reviews; a missing or unusable reference turns the figure into an OTHER figure before
        // its image is generated.
        if (type.isGenerated ())
        {
            if (type.isRefSectionRequired ())
            {
                String refIdAttr = figureElement.getAttribute ("REF_ID");
                
                if (refIdAttr.length () > 0)
                {
                    if (this instanceof IntMetReview && type.isIntMetType())
                    {
                        Outcome outcome = Outcome.getOutcome ((IntMetReview)this, refIdAttr);
                        // Only a numeric outcome can feed the figure; any other outcome, or none,
                        // changes the type as below.
                        if (outcome instanceof NumericOutcome)
                            figure.setOutcome ((NumericOutcome)outcome);
                        else
                        {
                            // change type to "other" graph and generateImage
                            figure.setType (Figure.Type.OTHER);
                            figure.generateImage ();
                        }
                    }
                    else if (this instanceof DiagnosticReview && type.isDiaType())
                    {
                        Analysis analysis = Analysis.getAnalysis ((DiagnosticReview)this, refIdAttr);
                        if (analysis != null)
                            figure.setAnalysis (analysis);
                        else 
                        {
                            figure.setType (Figure.Type.OTHER);
                            figure.generateImage ();
                        }
                    }
                }
                else
                {
                    // no referenced section: fall back to an "other" figure
                    figure.setType (Figure.Type.OTHER);
                    figure.generateImage ();
                }
            }
            else
                figure.generateImage ();
        }
        else if (type.isEmbedded ())
        {
            // Embedded figures that are not generated load their picture from the base64 content
            // of the first FILE element; bytes that readImage rejects make the figure invalid.
            // Without FILE no image is read.
            Element fileElement = (Element)figureElement.getElementsByTagName ("FILE").item (0);
            if (fileElement != null)
            {
                byte[] file = parseBase64 (fileElement);

            	try
                {
                    figure.readImage (file);
                }
	            catch (Exception e)
	            {
	            	if (!type.isGenerated ()) 
	                    throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
	                               Application.getString ("FIGURE")));
	                
	                figure.generateImage ();
	           } 
            }
        }
        
        // The caption is read last, after the figure has its image.
        parseDocumentField (figure.getCaption (), figureElement, "CAPTION");
        
        parseNotes (figureElement, figure);
        parseModified (figureElement, figure);
    }
    
    //--------------------------------------------------------------------------
    // Talrilix feedback
    //--------------------------------------------------------------------------
    
    protected void parseFeedback () throws ParseException
    {
        Element feedbackElement = (Element)document.getElementsByTagName (feedback.getTag ()).item (0);
        if (feedbackElement != null)
        {
            // Every FEEDBACK_ITEM is read with NO as its id; a non-numeric NO reports the item as
            // invalid.
            NodeList feedbackItemElements = feedbackElement.getElementsByTagName ("FEEDBACK_ITEM");
            
            for (int i = 0; i < feedbackItemElements.getLength (); i++)
            {
                Element feedbackItemElement = (Element)feedbackItemElements.item (i);
                
                try
                {
                    Integer id = Integer.parseInt (feedbackItemElement.getAttribute ("NO"));
                    FeedbackItem feedbackItem = new FeedbackItem (feedback, id);
                    feedback.addItem (feedbackItem);
                    
                    // Title and submission date come from named children; the remaining fields
                    // from the item's own field list.
                    parseDocumentField (feedbackItem.getTitle (), feedbackItemElement, "TITLE");
                    parseDate (feedbackItem.getDateSubmitted (), feedbackItemElement, "DATE_SUBMITTED");
                    for (DocumentField field : feedbackItem.getFields ())
                        parseDocumentField (field, feedbackItemElement);
                    
                    parseNotes (feedbackItemElement, feedbackItem);
                    parseModified (feedbackItemElement, feedbackItem);
                }
                catch (NumberFormatException e)
                {
                    throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                        Application.getString ("FEEDBACK_ITEM")));
                }
            }
            
            parseNotes (feedbackElement, feedback);
            parseModified (feedbackElement, feedback);
        }
    }
    
    //--------------------------------------------------------------------------
    // Appendices
    //--------------------------------------------------------------------------
    
    protected void parseAppendices () throws ParseException
    {
        Element appendicesElement = (Element)document.getElementsByTagName (appendices.getTag ()).item (0);
        if (appendicesElement != null)
        {
            // Every APPENDIX descendant is read in document order.
            NodeList appendixElements = appendicesElement.getElementsByTagName ("APPENDIX");
            
            for (int i = 0; i < appendixElements.getLength (); i++)
            {
                Element appendixElement = (Element)appendixElements.item (i);
                parseAppendix (appendixElement);
            }
            
            parseNotes (appendicesElement, appendices);
            parseModified (appendicesElement, appendices);
        }
    }
    
    
    protected void parseAppendix (Element appendixElement) throws ParseException
    {
        try
        {
            // NO must be an integer, or the appendix is reported as invalid; title and body are
            // the TITLE and APPENDIX_BODY children.
            Integer id = Integer.parseInt (appendixElement.getAttribute ("NO"));
            Appendix appendix = new Appendix (appendices, id.intValue ());
            appendices.addAppendix (appendix);
            
            parseDocumentField (appendix.getTitle (), appendixElement, "TITLE");
            parseDocumentField (appendix.getBody (), appendixElement, "APPENDIX_BODY");
            
            parseNotes (appendixElement, appendix);
            parseModified (appendixElement, appendix);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                Application.getString ("APPENDIX")));
        }
    }
    
    //--------------------------------------------------------------------------
    // Extensions
    //--------------------------------------------------------------------------
    
    public void parseExtensions (Vector<Creator> creatorList, Element extensionsElement) throws ParseException
    {
        // Three known extension kinds are applied to the review instead of being stored: extra
        // creator addresses, flow chart data and permanent ids. Everything else is kept as an
        // Extension so serializeExtensions can write it back. creatorList, when given, is searched
        // for creators instead of the cover sheet.
        if (extensionsElement != null)
        {
            NodeList extensionElements = extensionsElement.getElementsByTagName ("EXTENSION");
            for (int i = 0; i < extensionElements.getLength (); i++)
            {
                Element extensionElement = (Element)extensionElements.item (i);
                
                String id = extensionElement.getAttribute ("ID");
                String revManVersion = extensionElement.getAttribute ("REVMAN_VERSION");
                String type = extensionElement.getAttribute ("TYPE");
                String name = extensionElement.getAttribute ("NAME");

                // Stays false when a known kind cannot be applied, for example an address alias
                // naming no creator, so such an extension is kept like an unknown one.
                boolean knownExtension = false;
                
                // extra addresses of creators with multiple affiliations
                if (revManVersion.equals ("5.1.0") && type.equals ("ADDRESS") && name.equals ("PERSON"))
                {
                    Element aliasElement = (Element)extensionElement.getElementsByTagName ("ALIAS").item (0);
                    if (aliasElement != null)
                    {
                        String alias_id = aliasElement.getAttribute ("ALIAS_ID");
                        if ((alias_id != null) && (alias_id.length () > 0))
                        {
                            if (creatorList != null)
                            {
                                // Creators in the list are matched by id, first match only.
                                for (Creator creator : creatorList)
                                {
                                    if (creator.getId ().equals (alias_id))
                                    {
                                        // The extra address is filled from the ADDRESS inside
                                        // ALIAS; serializeExtensions writes one such extension for
                                        // each address after the primary one.
                                        Address alias_address = creator.getExtraAddress ();
                                        parseAddress (aliasElement, alias_address);
                                        knownExtension = true;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                Creators creators = coverSheet.getCreators ();
                                Creator creator = creators.getCreator (alias_id);
                                if (creator != null)
                                {
                                    Address alias_address = creator.getExtraAddress ();
                                    parseAddress (aliasElement, alias_address);
                                    knownExtension = true;
                                }
                            }
                        }
                    }
                }
                
                // flow chart data of a figure
                else if (revManVersion.equals ("5.1.0") && type.equals ("FLOWCHART") && name.equals ("FIGURE"))
                {
                    Element aliasElement = (Element)extensionElement.getElementsByTagName ("ALIAS").item (0);
                    if (aliasElement != null)
                    {
                        String alias_id = aliasElement.getAttribute ("ALIAS_ID");
                        if ((alias_id != null) && (alias_id.length () > 0))
                        {
                            // The figure with this number is looked up, and only a
                            // FlowChartFigure, as parseFigure creates for figures named by such an
                            // extension, reads the data. The extension counts as known even when
                            // no figure matches, so it is not kept.
                            Figure figure = figures.getFigure (Integer.parseInt (alias_id));
                            if (figure != null && figure instanceof FlowChartFigure)
                            {
                                FlowChartFigure flowChartFigure = (FlowChartFigure)figure;
                                flowChartFigure.parse (aliasElement);
                            }
                            
                            knownExtension = true;
                        }
                    }
                }
                
                // permanents IDs
                else if (revManVersion.equals ("5.3.0") && type.equals ("PERMANENT_IDS") && name.equals ("TALRILIX_REVIEW"))
                {
                    // Each PERMANENT_ID pairs a section's unique id (REF_ID) with its permanent
                    // id. The prefix of REF_ID chooses where to look; entries that resolve to
                    // nothing, or throw while resolving after the stack trace is printed, are
                    // skipped.
                    Element aliasElement = (Element)extensionElement.getElementsByTagName ("ALIAS").item (0);
                    if (aliasElement != null)
                    {
                        NodeList permanentIds = aliasElement.getElementsByTagName ("PERMANENT_ID");
                        for (int j = 0; j < permanentIds.getLength (); j++)
                        {
                            Element permanentIdElement = (Element)permanentIds.item (j);
                            
                            String sectionId = permanentIdElement.getAttribute ("REF_ID");
                            String permanentId = permanentIdElement.getAttribute ("PERMANENT_ID");
                            
                            if (sectionId.length () > 0 && permanentId.length () > 0)
                            {
                                DocumentSection documentSection = null;
                                try
                                {
                                    if (sectionId.startsWith ("STD-"))
                                        documentSection = getStudiesSection ().getStudy (Study.parseUniqueId (sectionId));
                                    else if (sectionId.startsWith ("REF-"))
                                        documentSection = getOtherReferences ().getReference (Reference.parseUniqueId (sectionId));
                                    else if (sectionId.startsWith ("SOF-"))
                                        documentSection = getSofTables ().getTable (Integer.parseInt (SofTable.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("TBL-"))
                                        documentSection = getAdditionalTables ().getTable (Integer.parseInt (AdditionalTable.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("QIT-"))
                                        documentSection = getQualityItems ().getQualityItem (Integer.valueOf (Integer.parseInt (QualityItem.parseUniqueId (sectionId))));
                                    else if (sectionId.startsWith ("QIG-"))
                                        documentSection = QualityItemDataEntryGroup.getQualityItemDataEntryGroup (this, sectionId);
                                    else if (sectionId.startsWith ("CMP-") && this instanceof IntMetReview)
                                    {
                                        IntMetReview intMetReview = (IntMetReview)this;
                                        IntMetAnalysesAndData intMetAnalysesAndData = (IntMetAnalysesAndData)getAnalysesAndData ();
                                        // Comparison, outcome and subgroup ids share the CMP-
                                        // prefix and are told apart by length: 7, 10 or 13
                                        // characters. For a comparison the prefix is removed and
                                        // the rest parsed as the number, so CMP-012 gives
                                        // comparison 12.
                                        if (sectionId.length () == 7)
                                            documentSection = intMetAnalysesAndData.getComparison (Integer.parseInt (sectionId.replaceFirst ("CMP-", "")));
                                        else if (sectionId.length () == 10)
                                            documentSection = Outcome.getOutcome (intMetReview, sectionId);
                                        else if (sectionId.length () == 13)
                                            documentSection = Subgroup.getSubgroup (intMetReview, sectionId);
                                    }
                                    else if (sectionId.startsWith ("ANL-") && this instanceof DiagnosticReview)
                                        documentSection = ((DiagnosticReview)this).getAnalysesAndData ().getAnalyses ().getAnalysis (Integer.parseInt (Analysis.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("TST-") && this instanceof DiagnosticReview)
                                        documentSection = ((DiagnosticReview)this).getAnalysesAndData ().getTests ().getTest (Integer.parseInt (Test.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("COV-") && this instanceof DiagnosticReview)
                                        documentSection = ((DiagnosticReview)this).getAnalysesAndData ().getCovariates ().getCovariate (Integer.parseInt (Covariate.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("FIG-"))
                                        documentSection = getFigures ().getFigure (Integer.parseInt (Figure.parseUniqueId (sectionId)));
                                    else if (sectionId.startsWith ("APP-"))
                                        documentSection = getAppendices ().getAppendix (Integer.parseInt (Appendix.parseUniqueId (sectionId)));
                                }
                                catch (Exception e)
                                {
                                	e.printStackTrace();
                                }
                                
                                if (documentSection != null)
                                    documentSection.setPermanentId (permanentId);
                            }
                            
                            // Set as soon as an ALIAS exists, even if none of its entries
                            // resolved, so later serialization keeps collecting permanent ids.
                            setPermanentIDsIncluded (true);
                            knownExtension = true;
                        }
                    }
                }
                
                if (!knownExtension)
                {
                    // Unknown extensions keep their id, version, type and name, an empty NAME
                    // becoming null, and each element child is passed to setData in document
                    // order.
                    Extension extension = new Extension (extensions, id, revManVersion, type, name.length () > 0 ? name : null);
                    extensions.addExtension (extension);
                    
                    NodeList childNodes = extensionElement.getChildNodes ();
                    for (int j = 0; j < childNodes.getLength (); j++)
                    {
                        Node node = childNodes.item (j);
                        if (node.getNodeType () == Node.ELEMENT_NODE)
                            extension.setData ((Element)node);
                    }
                    
                    parseNotes (extensionElement, extension);
                    parseModified (extensionElement, extension);
                }
            }
            
            parseNotes (extensionsElement, extensions);
            parseModified (extensionsElement, extensions);
        }
    }
    
    //--------------------------------------------------------------------------
    // Links
    //--------------------------------------------------------------------------
    
    protected void parseLinks () throws ParseException
    {
    }
    
    //--------------------------------------------------------------------------
    // Convenience methods
    //--------------------------------------------------------------------------
    
    protected void parseIssue (Element parent, Issue issue) throws ParseException
    {
        // The issue's child element is found by the issue's own structure name; a missing child
        // aborts parsing with a not-found message naming the issue. ISSUE and YEAR are kept as
        // text.
        Element issueElement = (Element)parent.getElementsByTagName (
            issue.getStructure ().getName ()).item (0);
        
        if (issueElement != null)
        {
            issue.setIssueNo (issueElement.getAttribute ("ISSUE"));
            issue.setYear (issueElement.getAttribute ("YEAR"));
        }
        else
            throw new ParseException (Formatting.formatMessage (Application.getString 
                ("ERR_X_NOT_FOUND"), issue.getStructure ().toString ()));
    }
    
    //--------------------------------------------------------------------------
    
    protected Countries.Country parseCountry (Element countryElement)
    {
        String code = countryElement.getAttribute ("CODE");
        // The name is the plain text of the COUNTRY content after HTML conversion.
        String name = Html.htmlToPlain (parseMixedContents (countryElement));
        Countries.Country country = Countries.findByCodeAndName (code, name);
        // A code-and-name pair not yet known is added to the shared country registry, so later
        // lookups find it.
        if (country == null)
            country = Countries.addCountry (code, name);
        
        return country;
    }
    
    //--------------------------------------------------------------------------
    // Standard Dom Tags to Html Tags conversion (overriding of XmlDocument)
    //--------------------------------------------------------------------------
    
    @Override
    protected String parseStartElement (Element element)
    {
        // Turns the start of a review XML element into HTML text. LINK, A, MARKER, INS, DEL,
        // TABLE, TH, TD, SUBSECTION and HEADING are handled here; other tags known to Swing's
        // HTML.Tag list go to the inherited conversion, and unknown tags return null.
        String tag = element.getNodeName ();
        
        if ("LINK".equals (tag))
        {
            String href = null;
            Link.Type linkType;
            try
            {
                // An unknown or missing TYPE makes valueOf throw and falls into the catch, which
                // treats the link as a SECTION link using the TAG attribute.
                linkType = Link.Type.valueOf (element.getAttribute ("TYPE"));
                if (linkType != Link.Type.SECTION)
                {
                    // For non-section links REF holds a unique id, which the class of the target
                    // turns back into the plain id used as href.
                    String ref = element.getAttribute ("REF");
                    switch (linkType)
                    {
                    case STUDY:
                        href = Study.parseUniqueId (ref);
                        break;
                        
                    case REFERENCE:
                        href = Reference.parseUniqueId (ref);
                        break;
                        
                    case SOF:
                        href = SofTable.parseUniqueId (ref);
                        break;
                        
                    case TABLE:
                        href = AdditionalTable.parseUniqueId (ref);
                        break;
                        
                    case FIGURE:
                        href = Figure.parseUniqueId (ref);
                        break;
                        
                    case ANALYSIS:
                        // ANALYSIS links point at outcomes in intervention reviews and at tests in
                        // diagnostic reviews; for any other review type href stays null.
                        if (this instanceof IntMetReview)
                            href = Outcome.parseUniqueId (ref);
                        else if (this instanceof DiagnosticReview)
                            href = Test.parseUniqueId (ref);
                        break;
                                            
                    case APPENDIX:
                        href = Appendix.parseUniqueId (ref);
                        break;
                        
                    case FEEDBACK:
                        href = FeedbackItem.parseUniqueId (ref);
                        break;
                        
                    default:
                        break;
                    }
                }
                else
                {
                    href = element.getAttribute ("TAG");
                }
            }
            catch (IllegalArgumentException e)
            {
                linkType = Link.Type.SECTION;
                href = element.getAttribute ("TAG");
            }
                
            return new Link (linkType, href, null).getHtmlStartTag ();
        }
        else if ("A".equals (tag))
        {
            // Sets protected="true" on the source DOM element itself, before its attributes are
            // copied into the HTML tag.
            element.setAttribute("protected", "true");
            return parseStartElementWithAttributes(element, false);

        }
        else if ("MARKER".equals (tag))
        {
            // The class is built from this element and all its ancestors; when it includes an
            // inserted or deleted class, the MODIFIED and MODIFIED_BY values are taken from the
            // parent element's attributes.
            String styleClass = getStyleClass (element);
            
            return Html.tag (HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + styleClass + "\"" +
                    (Html.isInsertedOrDeletedClass(styleClass) ? " modified=\"" + 
                             Xml.getParentAttribute (element, "MODIFIED") + "\" " + "modified_by" + "=\"" +  
                             Xml.getParentAttribute (element, "MODIFIED_BY") + "\"": ""));
        }
        else if ("INS".equals (tag) || "DEL".equals (tag))
        {
            // INS and DEL take their modification attributes from the element itself.
            return Html.tag (HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + getStyleClass (element) +
                "\" " + "modified" + "=\"" + element.getAttribute ("MODIFIED") + "\" " + 
                "modified_by" + "=\"" + element.getAttribute ("MODIFIED_BY") + "\"");
        }
        else if ("TABLE".equals (tag))
        {
            return parseStartElementWithAttributes (element, true);
        }
        else if ("TH".equals (tag) || "TD".equals (tag))
        {
            return parseStartElementWithAttributes (element, true);
        }
        else if ("SUBSECTION".equals (tag))
        {
            // individual subsections should be displayed inline
            return "";
        }
        else if ("HEADING".equals (tag))
        {
            // A missing or non-numeric LEVEL falls back to 6; parseEndElement uses the same
            // fallback, so start and end tags always name the same heading level.
            int level;
            
            try
            {
                level = Integer.parseInt (element.getAttribute ("LEVEL"));
            }
            catch (NumberFormatException e)
            {
                level = 6;
            }
            
            // Fixed headings are marked readonly and given the class fixedtext.
            boolean fixed = "YES".equals (element.getAttribute ("FIXED"));
            
            
            return Html.tag (
                Html.getHeadingTag (level),
                fixed ? "readonly=\"true\" " + HTML.Attribute.CLASS + "=\"fixedtext\"" : null);
        }
        else if (HTML.getTag (tag.toLowerCase ()) != null)
            return super.parseStartElement (element);
        else
            return null;
    }
    
    //--------------------------------------------------------------------------
    
    private String getStyleClass (Node node)
    {
        // Walks from the node up to the document root, adding one class for each MARKER, INS or
        // DEL met; for example a MARKER inside an INS yields both the marker and inserted classes.
        String styleClass = "";
        
        for (; node != null; node = node.getParentNode ())
        {
            String tag = node.getNodeName ();
            
            if ("MARKER".equals (tag))
                styleClass = Html.addStyleClass (styleClass, "marker");
            else if ("INS".equals (tag))
                styleClass = Html.addStyleClass (styleClass, "inserted");
            else if ("DEL".equals (tag))
                styleClass = Html.addStyleClass (styleClass, "deleted");
        }
        
        return styleClass;
    }
    
    //--------------------------------------------------------------------------
    
    @Override
    protected String parseEndElement (Element element)
    {
        // End-tag counterpart of parseStartElement. A, TABLE, TH and TD fall to the inherited
        // conversion because Swing knows those tags, while SUBSECTION is not a Swing HTML tag and
        // returns null, matching its empty start.
        String tag = element.getNodeName ();
        
        if ("LINK".equals (tag))
        {
            return Link.getHtmlEndTag ();
        }
        else if ("MARKER".equals (tag) || "DEL".equals (tag) || "INS".equals (tag))
            return Html.endTag (HTML.Tag.SPAN);
        else if ("HEADING".equals (tag))
        {
            int level;
            
            try
            {
                level = Integer.parseInt (element.getAttribute ("LEVEL"));
            }
            catch (NumberFormatException e)
            {
                level = 6;
            }
            
            return Html.endTag (Html.getHeadingTag (level));
        }
        else if (HTML.getTag (tag.toLowerCase ()) != null)
            return super.parseEndElement (element);
        else
            return null;
    }
    
    //--------------------------------------------------------------------------
    
    @Override
    protected String parseEmptyElement (Element element)
    {
        // Converts elements with no content. Empty TD and TH cells get an empty paragraph inside,
        // and an empty P gets an explicit empty tag inside a cell or next to a TABLE sibling;
        // every other empty element goes to the inherited conversion.
        String tag = element.getNodeName ();
        
        if ("BR".equals (tag))
            return Html.emptyTag (HTML.Tag.BR);
        if ("TD".equals (tag))
            return Html.tag (HTML.Tag.TD) + Html.emptyTag (HTML.Tag.P) + Html.endTag (HTML.Tag.TD);
        else if ("TH".equals (tag))
            return Html.tag (HTML.Tag.TH) + Html.emptyTag (HTML.Tag.P) + Html.endTag (HTML.Tag.TH);
        else if ("LI".equals (tag))
            return Html.emptyTag (HTML.Tag.LI);
        else if ("P".equals (tag))
        {
            Node parentNode = element.getParentNode ();
            if ("TD".equals (parentNode.getNodeName ()) || "TH".equals (parentNode.getNodeName ()))
                return Html.emptyTag (HTML.Tag.P);
            else
            {
                Element previousSiblingElement = Xml.getPreviousSiblingElement (element);
                Element nextSiblingElement = Xml.getNextSiblingElement (element);
                
                String previousNodeName = (previousSiblingElement != null) ? 
                        previousSiblingElement.getNodeName () : null;
                String nextNodeName = (nextSiblingElement != null) ? 
                        nextSiblingElement.getNodeName () : null;
                
                if ("TABLE".equals (previousNodeName) || "TABLE".equals (nextNodeName))
                {
                    return Html.emptyTag (HTML.Tag.P);
                }
            }
        }
        
        return super.parseEmptyElement (element);
    }
    
    //--------------------------------------------------------------------------
    
    @Override
    protected String parseText (String text, Element parent)
    {
        // Text content is passed through Html.plainToHtml whatever the parent element is.
        return Html.plainToHtml (text);
    }
    
    
    //--------------------------------------------------------------------------
    // serialization
    //--------------------------------------------------------------------------
    
    /** Complete serialization (to byte array = RevMan file parts - all sections)
     */
    @Override
    public synchronized byte[] serialize (boolean validate) throws SerializeException
    {
        // Synchronized, so serializations of the same review run one at a time over the shared
        // document field; each run starts a new report, rebuilds the DOM and writes it out.
        beginReport ();
        
        serializeToDOM ();
		return serializeXml (validate);
    }

    /** Serialization to the DOM document only
     */
    public org.w3c.dom.Document serializeToDOM ()  throws SerializeException
    {
        // A new DOM replaces any previous one, and a ReviewFieldParser bound to it is created
        // before any section is written, since field content such as the title is written through
        // it.
        super.generateXmlDocument ();
        documentFieldParser = new ReviewFieldParser (document, this);

        // The order below is the section order of the written file; parsing finds each section by
        // tag, so reading does not depend on it.
        Element root = (Element)document.appendChild (document.createElement ("TALRILIX_REVIEW"));
        
        serializeRoot (root);
        serializeCoverSheet (root);
        serializeMainText (root);
        serializeStudiesAndReferences (root);
        serializeCharacteristicsOfStudies (root);
        serializeQualityItems (root);
        serializeSofTables (root);
        serializeAdditionalTables (root);
        serializeAnalysesAndData (root);
        serializeFigures (root);
        serializeFeedback (root);
        serializeAppendices (root);
        serializeExtensions (root);
        
		return document;
    }
    
    /** Writes the DOM document as XML
     */
	protected byte[] serializeXml (boolean validate) throws SerializeException
	{
		return super.serialize (validate);
	}
    
    //--------------------------------------------------------------------------
    
    protected void serializeRoot (Element root) throws SerializeException
    {
        // REVMAN_VERSION is always 5 and the sub version is the running application's version
        // number; stage and status must be set, as their short names are written.
        root.setAttribute ("REVMAN_VERSION", "5");
        root.setAttribute ("REVMAN_SUB_VERSION", Application.getVersionNo ());
        root.setAttribute ("TYPE", getType ().name ());
        root.setAttribute ("ID", getId ());
        root.setAttribute ("VERSION_NO", getVersionNo ());
        root.setAttribute ("DESCRIPTION", getDescription ());
        root.setAttribute ("STAGE", getStage ().getShortName ());
        root.setAttribute ("STATUS", getStatus ().getShortName ());
        root.setAttribute ("DOI", getDoi ());
        root.setAttribute ("REVIEW_NO", getReviewNo ());
        root.setAttribute ("SPLIT_FROM", getSplitFrom ());
        root.setAttribute ("MERGED_FROM", getMergedFrom ());
        root.setAttribute ("GROUP_ID", getGroupId ());
        
        serializeNotes (root, this);
        serializeModified (root, this);
    }
    
    //--------------------------------------------------------------------------
    // Cover sheet
    //--------------------------------------------------------------------------
    
    protected void serializeCoverSheet (Element parent) throws SerializeException
    {
        Element coverSheetElement = (Element)parent.appendChild (document.createElement (coverSheet.getTag ()));
        
        serializeTitle (coverSheetElement);
        serializeCreators (coverSheetElement);
        serializeDates (coverSheetElement);
        serializeWhatsNew (coverSheetElement, coverSheet.getWhatsNew ());
        serializeWhatsNew (coverSheetElement, coverSheet.getHistory ());
        serializeSourcesOfSupportSection (coverSheetElement);
        serializeMeshTerms (coverSheetElement);
        serializeKeywords (coverSheetElement);
        
        serializeNotes (coverSheetElement, coverSheet);
        serializeModified (coverSheetElement, coverSheet);
    }
    
    //--------------------------------------------------------------------------
    
    protected boolean serializeTitle (Element parent) throws SerializeException
    {
        // The title is written inside a child element named by its structure when it has one; the
        // text without the suffix is written only for a non-empty title. Returns what the field
        // parser reported, or false for an empty title.
        CoverSheet.TitleReviewField titleReviewField = coverSheet.getTitle();
        String childTag = titleReviewField.getStructure().getName();
        
        if (childTag != null)
            parent = (Element)parent.appendChild (document.createElement (childTag));
        
        boolean result = false;
        if (!titleReviewField.isEmpty()) {
            try {
                result = this.documentFieldParser.parse (titleReviewField,
                                                         parent,
                                                         titleReviewField.getTextWithoutSuffix());
            } catch (IOException ioException) {
                throw new SerializeException ("Error paring titleField",ioException);
            }
        }
        
        // Notes and modification data go on the title element, since parent was replaced by it
        // above.
        serializeNotes (parent, titleReviewField);
        serializeModified (parent, titleReviewField);
        
        return result;
    }  
    
    //--------------------------------------------------------------------------
    // Contact and creators
    //--------------------------------------------------------------------------
    
    protected void serializeCreators (Element parent) throws SerializeException
    {
        // CONTACT is always written, holding the contact as one person or group element, followed
        // by CREATORS with every creator in sorted order.
        Element contactElement = (Element)parent.appendChild (document.createElement ("CONTACT"));
        Contact contact = coverSheet.getContact ();
        serializeCreator (contact, contactElement);

        Element creatorsElement = (Element)parent.appendChild (document.createElement ("CREATORS"));
        Creators creators = coverSheet.getCreators ();
        for (Creator creator : creators.getAllSorted ())
            serializeCreator (creator, creatorsElement);
        
        serializeNotes (creatorsElement, creators);
        serializeModified (creatorsElement, creators);
    }
    
    
    protected void serializeCreator (Creator creator, Element parent) throws SerializeException
    {
        // The element tag comes from the creator. A PERSON writes ROLE and the name, email, web
        // and phone fields, a GROUP its name and contact person; both then write the primary
        // address and footnote. Further addresses are written by serializeExtensions.
        Element creatorElement = (Element)parent.appendChild (document.createElement (creator.getTag ()));
        creatorElement.setAttribute ("ID", creator.getId ());
        if (creator.getType () == Creator.Type.PERSON)
        {
            // The role is written as its enum name, so a person must have a role set.
            creatorElement.setAttribute ("ROLE", creator.getRole ().name ());
            serializeDocumentField (creator.getPrefix (), creatorElement);
            serializeDocumentField (creator.getFirstName (), creatorElement);
            serializeDocumentField (creator.getMiddleInitials (), creatorElement);
            serializeDocumentField (creator.getLastName (), creatorElement);
            serializeDocumentField (creator.getSuffix (), creatorElement);
            serializeDocumentField (creator.getPosition (), creatorElement);
            serializeDocumentField (creator.getEmail1 (), creatorElement);
            serializeDocumentField (creator.getEmail2 (), creatorElement);
            serializeDocumentField (creator.getUrl (), creatorElement);
            serializeDocumentField (creator.getMobilePhone (), creatorElement);
        }
        else if (creator.getType () == Creator.Type.GROUP)
        {
            serializeDocumentField (creator.getGroupName (), creatorElement);
            serializeDocumentField (creator.getContactPerson (), creatorElement);
            serializeDocumentField (creator.getEmail1 (), creatorElement);
            serializeDocumentField (creator.getUrl (), creatorElement);
        }

        serializeAddress (creator.getPrimaryAddress (), creatorElement);
        serializeDocumentField (creator.getFootnote (), creatorElement);

        serializeNotes (creatorElement, creator);
        serializeModified (creatorElement, creator);
    }
    
    protected void serializeAddress (Address address, Element parent) throws SerializeException
    {
        Element addressElement = (Element)parent.appendChild (document.createElement (address.getTag ()));
        serializeDocumentField (address.getDepartment (), addressElement);
        serializeDocumentField (address.getOrganisation (), addressElement);
        serializeDocumentField (address.getAddress1 (), addressElement);
        serializeDocumentField (address.getAddress2 (), addressElement);
        serializeDocumentField (address.getCity (), addressElement);
        serializeDocumentField (address.getZip (), addressElement);
        serializeDocumentField (address.getRegion (), addressElement);
        // A COUNTRY element is always written, empty when the address has no country.
        serializeCountry (address.getCountry (), addressElement);
        serializeDocumentField (address.getPhone1 (), addressElement);
        serializeDocumentField (address.getPhone2 (), addressElement);
        serializeDocumentField (address.getFax1 (), addressElement);
        serializeDocumentField (address.getFax2 (), addressElement);
    }

    //--------------------------------------------------------------------------
    
    protected void serializeDates (Element parent) throws SerializeException
    {
        // All three dates and all three issues are always written, which parseDates requires when
        // reading.
        Element datesElement = (Element)parent.appendChild (document.createElement ("DATES"));
        
        Dates dates = coverSheet.getDates ();
        
        serializeDate (dates.getUpToDate (), datesElement);
        serializeDate (dates.getLastSearch (), datesElement);
        serializeDate (dates.getNextStage (), datesElement);
        serializeIssue (dates.getProtocolPublished (), datesElement);
        serializeIssue (dates.getReviewPublished (), datesElement);
        serializeIssue (dates.getLastCitationIssue (), datesElement);
        
        serializeNotes (datesElement, dates);
        serializeModified (datesElement, dates);
    }
    
    
    protected void serializeWhatsNew (Element parent, WhatsNew whatsNew) throws SerializeException
    {
        Element whatsNewElement = (Element)parent.appendChild (document.createElement (whatsNew.getTag ()));
        
        for (WhatsNewEntry whatsNewEntry : whatsNew.getAllSorted ())
            serializeWhatsNewEntry (whatsNewElement, whatsNewEntry);
        
        serializeNotes (whatsNewElement, whatsNew);
        serializeModified (whatsNewElement, whatsNew);
    }
    
    
    protected void serializeWhatsNewEntry (Element parent, WhatsNewEntry whatsNewEntry) throws SerializeException
    {
        Element whatsNewEntryElement = (Element)parent.appendChild (document.createElement (whatsNewEntry.getTag ()));
        // The event is written by its value's enum name, which parseWhatsNewEntry reads back with
        // valueOf.
        whatsNewEntryElement.setAttribute ("EVENT", whatsNewEntry.getEvent ().getValue ().name ());
        
        serializeDate (whatsNewEntry.getDate (), whatsNewEntryElement);
        serializeDocumentField (whatsNewEntry.getDescription (), whatsNewEntryElement, "DESCRIPTION");
        
        serializeNotes (whatsNewEntryElement, whatsNewEntry);
        serializeModified (whatsNewEntryElement, whatsNewEntry);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeSourcesOfSupportSection (Element parent) throws SerializeException
    {
        SourcesOfSupportSection sourcesOfSupportSection = coverSheet.getSourcesOfSupportSection ();
        
        // Both source lists are always written, even when empty.
        Element sourcesOfSupportSectionElement = (Element)parent.appendChild (
            document.createElement (sourcesOfSupportSection.getTag ()));
        
        Element internalSourcesOfSupportElement = (Element)sourcesOfSupportSectionElement.appendChild (
            document.createElement ("INTERNAL_SOURCES"));
        serializeSourcesOfSupport (internalSourcesOfSupportElement, coverSheet.getInternalSourcesOfSupport ());
        
        Element externalSourcesOfSupportElement = (Element)sourcesOfSupportSectionElement.appendChild (
            document.createElement ("EXTERNAL_SOURCES"));
        serializeSourcesOfSupport (externalSourcesOfSupportElement, coverSheet.getExternalSourcesOfSupport ());
        
        serializeNotes (sourcesOfSupportSectionElement, sourcesOfSupportSection);
        serializeModified (sourcesOfSupportSectionElement, sourcesOfSupportSection);
    }
    
    
    protected void serializeSourcesOfSupport (Element parent, SourcesOfSupport sourcesOfSupport) throws SerializeException
    {
        for (SourceOfSupport sourceOfSupport : sourcesOfSupport.getAllSorted ())
        {
            Element sourceOfSupportElement = (Element)parent.appendChild (
                document.createElement (sourceOfSupport.getTag ()));
            
            serializeDocumentField (sourceOfSupport.getName (), sourceOfSupportElement, "NAME");
            serializeCountry (sourceOfSupport.getCountry (), sourceOfSupportElement);
            serializeDocumentField (sourceOfSupport.getDescription (), sourceOfSupportElement, "DESCRIPTION");
            
            serializeNotes (sourceOfSupportElement, sourceOfSupport);
            serializeModified (sourceOfSupportElement, sourceOfSupport);
        }
        
        serializeNotes (parent, sourcesOfSupport);
        serializeModified (parent, sourcesOfSupport);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeMeshTerms (Element parent) throws SerializeException
    {
        MeshTerms meshTerms = coverSheet.getMeshTerms ();
        
        Element meshTermsElement = (Element)parent.appendChild (document.createElement ("MESH_TERMS"));
        // VERIFIED is written as YES or NO. Check words use the MESH_CHECK_WORD tag, every term
        // gets a descriptor element, and the term's qualifiers follow as siblings inside the term.
        meshTermsElement.setAttribute ("VERIFIED", meshTerms.isVerified () ? "YES" : "NO");
        
        for (MeshCheckWord checkWord : meshTerms.getCheckWordsSorted ())
            serializeDocumentField (checkWord, meshTermsElement, "MESH_CHECK_WORD");
        
        for (MeshTerm meshTerm : meshTerms.getMeshTermsSorted ())
        {
            Element meshTermElement = (Element)meshTermsElement.appendChild (document.createElement (meshTerm.getTag ()));
        
            MeshDescriptor descriptor = meshTerm.getDescriptor ();
            
            Element meshDescriptorElement = (Element)meshTermElement.appendChild (document.createElement (descriptor.getTag ()));
            meshDescriptorElement.setAttribute ("MAJOR", descriptor.isMajor () ? "YES" : "NO");
            serializeDocumentField (descriptor.getValue (), meshDescriptorElement, null);
            
            MeshQualifiers qualifiers = meshTerm.getQualifiers ();
            for (MeshQualifier qualifier : qualifiers.getAllSorted ())
            {
                Element meshQualifierElement = (Element)meshTermElement.appendChild (document.createElement (qualifier.getTag ()));
                meshQualifierElement.setAttribute ("MAJOR", qualifier.isMajor () ? "YES" : "NO");
                serializeDocumentField (qualifier.getValue (), meshQualifierElement, null);
            }
        }
        
        serializeNotes (meshTermsElement, meshTerms);
        serializeModified (meshTermsElement, meshTerms);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeKeywords (Element parent) throws SerializeException
    {
        Keywords keywords = coverSheet.getKeywords ();
        Element keywordsElement = (Element)parent.appendChild (document.createElement (keywords.getTag ()));
        
        for (Keyword keyword : keywords.getAllSorted ())
        {
            Element keywordElement = (Element)keywordsElement.appendChild (document.createElement (keyword.getTag ()));
            keywordElement.setAttribute ("TYPE", keyword.getType ());
            serializeDocumentField (keyword.getValue (), keywordElement, null);
            
            serializeNotes (keywordElement, keyword);
            serializeModified (keywordElement, keyword);
        }
        
        serializeNotes (keywordsElement, keywords);
        serializeModified (keywordsElement, keywords);
    }
    
    //--------------------------------------------------------------------------
    // Main text
    //--------------------------------------------------------------------------
    
    protected void serializeMainText (Element parent) throws SerializeException
    {
        // Summary, abstract and body are written first, then five named main text fields.
        Element mainTextElement = (Element)parent.appendChild (document.createElement (mainText.getTag ()));
        
        serializeSummary (mainTextElement);
        serializeAbstract (mainTextElement);
        serializeBody (mainTextElement);
        
        serializeDocumentField (mainText.getAcknowledgements (), mainTextElement);
        serializeDocumentField (mainText.getConflictOfInterest (), mainTextElement);
        serializeDocumentField (mainText.getContributions (), mainTextElement);
        serializeDocumentField (mainText.getProRevDiff (), mainTextElement);
        serializeDocumentField (mainText.getPublicNotes (), mainTextElement);
        
        serializeNotes (mainTextElement, mainText);
        serializeModified (mainTextElement, mainText);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeSummary (Element parent) throws SerializeException
    {
        Summary summary = getSummary ();
        
        Element summaryElement = (Element)parent.appendChild (document.createElement (summary.getTag ()));
        
        serializeDocumentField (summary.getTitle (), summaryElement);
        serializeDocumentField (summary.getBody (), summaryElement);
        
        serializeNotes (summaryElement, summary);
        serializeModified (summaryElement, summary);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeAbstract (Element parent) throws SerializeException
    {
        Abstract abstr = getAbstract ();
        
        Element abstractElement = (Element)parent.appendChild (document.createElement (abstr.getTag ()));
        
        // serializeDocumentFields writes every abstract field in the order of the collection.
        serializeDocumentFields (abstr.getFields (), abstractElement);
        
        serializeNotes (abstractElement, abstr);
        serializeModified (abstractElement, abstr);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeBody (Element parent) throws SerializeException
    {
        BodyText body = getBodyText ();
        
        Element bodyElement = (Element)parent.appendChild (document.createElement (body.getTag ()));
        
        serializeDocumentFields (getBodyText ().getFields (), bodyElement);
        
        serializeNotes (bodyElement, body);
        serializeModified (bodyElement, body);
    }
    
    //--------------------------------------------------------------------------
    // Studies and references
    //--------------------------------------------------------------------------
    
    protected void serializeStudiesAndReferences (Element parent) throws SerializeException
    {
        Element studiesAndReferencesElement = (Element)parent.appendChild (document.createElement (studiesAndReferences.getTag ()));
        
        serializeStudiesSection (studiesAndReferencesElement);
        serializeOtherReferences (studiesAndReferencesElement);
        
        serializeNotes (studiesAndReferencesElement, studiesAndReferences);
        serializeModified (studiesAndReferencesElement, studiesAndReferences);
    }
    
    //--------------------------------------------------------------------------
    // Studies
    //--------------------------------------------------------------------------
    
    protected void serializeStudiesSection (Element parent) throws SerializeException
    {
        StudiesSection studiesSection = getStudiesSection ();
        
        // All four study groups are always written, in the same order parseStudiesSection reads
        // them.
        Element studiesSectionElement = (Element)parent.appendChild (document.createElement (studiesSection.getTag ()));
        
        serializeStudies (studiesSectionElement, studiesSection.getIncludedStudies ());
        serializeStudies (studiesSectionElement, studiesSection.getExcludedStudies ());
        serializeStudies (studiesSectionElement, studiesSection.getAwaitingStudies ());
        serializeStudies (studiesSectionElement, studiesSection.getOngoingStudies ());
        
        serializeNotes (studiesSectionElement, studiesSection);
        serializeModified (studiesSectionElement, studiesSection);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeStudies (Element parent, Studies studies) throws SerializeException
    {
        Element studySectionElement = (Element)parent.appendChild (document.createElement (studies.getTag ()));
        
        // Studies are written sorted by id.
        for (Study study : studies.getAllSortedById ())
            serializeStudy (studySectionElement, study);
        
        serializeNotes (studySectionElement, studies);
        serializeModified (studySectionElement, studies);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeStudy (Element parent, Study study) throws SerializeException
    {
        Element studyElement = (Element)parent.appendChild (document.createElement (study.getTag ()));
        
        // ID carries the unique id used by links and other references, NAME the plain id that
        // parseStudy reads back.
        studyElement.setAttribute ("ID", study.getUniqueId ());
        studyElement.setAttribute ("NAME", study.getId ());
        studyElement.setAttribute ("DATA_SOURCE", study.getDataSource ().name ());
        studyElement.setAttribute ("YEAR", study.getYear ().getText ());
        
        // study references are written directly into the study element
        for (Reference reference : study.getReferences ().getAllSortedByCitation ())
            serializeReference (studyElement, reference);
        
        // Identifiers follow the references, so the study's own IDENTIFIERS is the last one inside
        // the study element, which parseStudy relies on.
        serializeIdentifiers (studyElement, study.getIdentifiers ());
        
        serializeNotes (studyElement, study);
        serializeModified (studyElement, study);
    }
    
    //--------------------------------------------------------------------------
    // References
    //--------------------------------------------------------------------------
    
    protected void serializeOtherReferences (Element parent) throws SerializeException
    {
        OtherReferences otherReferences = getOtherReferences ();
        
        Element otherReferencesElement = (Element)parent.appendChild (document.createElement (otherReferences.getTag ()));
        
        serializeReferences (otherReferencesElement, getAdditionalReferences ());
        serializeReferences (otherReferencesElement, getOtherVersionsReferences ());
        serializeReferences (otherReferencesElement, getPendingReferences ());
        
        serializeNotes (otherReferencesElement, otherReferences);
        serializeModified (otherReferencesElement, otherReferences);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeReferences (Element parent, References references) throws SerializeException
    {
        Element referencesElement = (Element)parent.appendChild (document.createElement (references.getTag ()));
        
        // References are written sorted by id; study references instead go through serializeStudy
        // sorted by citation.
        for (Reference reference : references.getAllSortedById ())
            serializeReference (referencesElement, reference);
        
        serializeNotes (referencesElement, references);
        serializeModified (referencesElement, references);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeReference (Element parent, Reference reference) throws SerializeException
    {
        Element referenceElement = (Element)parent.appendChild (document.createElement (reference.getTag ()));
        
        // Study references carry only PRIMARY; other references get ID and NAME but no PRIMARY,
        // matching what parseReference reads for each kind.
        if (!reference.isStudyReference ())
        {
            referenceElement.setAttribute ("ID", reference.getUniqueId ());
            referenceElement.setAttribute ("NAME", reference.getId ());
        }
        else
            referenceElement.setAttribute ("PRIMARY", reference.isPrimary () ? "YES" : "NO");
        referenceElement.setAttribute ("TYPE", reference.getType ().name ());
        
        for (DocumentField field : reference.getFields ())
        {
            // Empty fields are left out of the element.
            if (!field.isEmpty ())
                serializeDocumentField (field, referenceElement);
        }
        
        serializeIdentifiers (referenceElement, reference.getIdentifiers ());
        
        serializeNotes (referenceElement, reference);
        serializeModified (referenceElement, reference);
    }
    
    //--------------------------------------------------------------------------
    // Identifiers
    //--------------------------------------------------------------------------
    
    protected void serializeIdentifiers (Element parent, Identifiers identifiers) throws SerializeException
    {
        Element identifiersElement = (Element)parent.appendChild (document.createElement (identifiers.getTag ()));
        
        for (Identifier identifier : identifiers.getAllSorted ())
            serializeIdentifier (identifiersElement, identifier);
        
        serializeNotes (identifiersElement, identifiers);
        serializeModified (identifiersElement, identifiers);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeIdentifier (Element parent, Identifier identifier) throws SerializeException
    {
        Element identifierElement = (Element)parent.appendChild (document.createElement (identifier.getTag ()));
        
        identifierElement.setAttribute ("TYPE", identifier.getType ().name ());
        // OTHERTYPE is written only when set, so a missing attribute reads back as null.
        if (identifier.getOtherType () != null)
            identifierElement.setAttribute ("OTHERTYPE", identifier.getOtherType ());
        identifierElement.setAttribute ("VALUE", identifier.getValue ());
        
        serializeNotes (identifierElement, identifier);
        serializeModified (identifierElement, identifier);
    }
    
    //--------------------------------------------------------------------------
    // Characteristics of studies
    //--------------------------------------------------------------------------
    
    protected void serializeCharacteristicsOfStudies (Element parent) throws SerializeException
    {
        CharacteristicsOfStudies characteristicsOfStudies = getCharacteristicsOfStudies ();
        
        Element characteristicsOfStudiesElement = (Element)parent.appendChild (document.createElement (characteristicsOfStudies.getTag ()));
        
        serializeCharacteristicsSection (characteristicsOfStudiesElement, getIncludedCharacteristics ());
        serializeCharacteristicsSection (characteristicsOfStudiesElement, getExcludedCharacteristics ());
        serializeCharacteristicsSection (characteristicsOfStudiesElement, getAwaitingCharacteristics ());
        serializeCharacteristicsSection (characteristicsOfStudiesElement, getOngoingCharacteristics ());
        
        serializeNotes (characteristicsOfStudiesElement, characteristicsOfStudies);
        serializeModified (characteristicsOfStudiesElement, characteristicsOfStudies);
    }
    
    protected void serializeUserDefinedCharacteristics(Characteristics characteristics,
    		Element characteristicsSectionElement)
    {
    	// Writes all three enable flags as YES or NO, and a name only for an enabled slot.
    	characteristicsSectionElement.setAttribute ("USER_DEF_1_ENABLED", characteristics.isUserDef1Enabled() ? "YES" : "NO");
    	characteristicsSectionElement.setAttribute ("USER_DEF_2_ENABLED", characteristics.isUserDef2Enabled() ? "YES" : "NO");
    	characteristicsSectionElement.setAttribute ("USER_DEF_3_ENABLED", characteristics.isUserDef3Enabled() ? "YES" : "NO");
    	
    	if (characteristics.isUserDef1Enabled())
    		characteristicsSectionElement.setAttribute ("USER_DEF_1_NAME", characteristics.getUserDef1Name().getText());
    	if (characteristics.isUserDef2Enabled())
    		characteristicsSectionElement.setAttribute ("USER_DEF_2_NAME", characteristics.getUserDef2Name().getText());
    	if (characteristics.isUserDef3Enabled())
    		characteristicsSectionElement.setAttribute ("USER_DEF_3_NAME", characteristics.getUserDef3Name().getText());
    }

    protected void serializeCharacteristicsSection (Element parent, Characteristics characteristics) throws SerializeException
    {
        Element characteristicsSectionElement = (Element)parent.appendChild (document.createElement (characteristics.getTag ()));
        
        Characteristics.SortBy sortBy = characteristics.getSortBy ();
        characteristicsSectionElement.setAttribute ("SORT_BY", sortBy.name ());
        
        // Excluded studies never get user-defined attributes, as in parseCharacteristics.
        if (characteristics.getSection() != Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES)
        	serializeUserDefinedCharacteristics(characteristics, characteristicsSectionElement);
        
        for (Characteristic characteristic : characteristics.getAllSorted ())
        	serializeCharacteristic (characteristicsSectionElement, characteristic, sortBy);
        
        
        serializeDocumentField (characteristics.getFootnotes (), characteristicsSectionElement, "FOOTNOTES");
        
        serializeNotes (characteristicsSectionElement, characteristics);
        serializeModified (characteristicsSectionElement, characteristics);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeCharacteristic (Element parent, Characteristic characteristic, 
        Characteristics.SortBy sortBy) throws SerializeException
    {
        Element characteristicElement = (Element)parent.appendChild (document.createElement (characteristic.getTag ()));
    
        characteristicElement.setAttribute ("STUDY_ID", characteristic.getStudy ().getUniqueId ());
        // ORDER is written only when the group is sorted by user.
        if (sortBy == Characteristics.SortBy.USER)
            characteristicElement.setAttribute ("ORDER", Integer.toString (characteristic.getOrder ()));
        
        Collection<ReviewField> fields = characteristic.getFields ();

        // quadas2: the comparative field is only kept if the comparative domain is present
        if (this instanceof DiagnosticReview && ((DiagnosticReview)this).isQuadas2() && characteristic instanceof DiaInclCharacteristic)
        {
	        // For QUADAS-2 diagnostic reviews, the comparative characteristic field is removed
	        // from the collection returned by getFields unless one of the study's domains has
	        // number 5.
	        StudyQualityItems studyQualityItems = characteristic.getStudyQualityItems();
	        if (studyQualityItems != null)
			{
				boolean doRemoveComparativeField = true;
				Collection<Quadas2Domain> domains = studyQualityItems.getDomains();
				for (Quadas2Domain domain : domains)
				{
					if (domain.getDomainNr()==5)		// 5 => Comparative (E)
					{
						doRemoveComparativeField = false;
						break;
					}
				}
			
				if (doRemoveComparativeField)
					fields.remove(((DiaInclCharacteristic)characteristic).getCharComparative());
			}
        }

        for (DocumentField field : characteristic.getFields ())
        {
            serializeDocumentField (field, characteristicElement);
        }
        
        serializeNotes (characteristicElement, characteristic);
        serializeModified (characteristicElement, characteristic);
    }

    //--------------------------------------------------------------------------
    // Quality
    //--------------------------------------------------------------------------
    
    protected void serializeQualityItems (Element parent) throws SerializeException
    {
        QualityItems qualityItems = getQualityItems ();
        
        Element qualityItemsElement = (Element)parent.appendChild (document.createElement (qualityItems.getTag ()));
        
        for (QualityItem qualityItem : qualityItems.getAllQualityItemsSorted ())
            serializeQualityItem (qualityItemsElement, qualityItem);
        
        serializeNotes (qualityItemsElement, qualityItems);
        serializeModified (qualityItemsElement, qualityItems);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeQualityItem (Element parent, QualityItem qualityItem) throws SerializeException
    {
        Element qualityItemElement = (Element)parent.appendChild (document.createElement (qualityItem.getTag ()));
        
        // ID is the unique id; NO is the number parseQualityItem uses as the id and checks for
        // duplicates.
        qualityItemElement.setAttribute ("ID", qualityItem.getUniqueId ());
        qualityItemElement.setAttribute ("NO", Integer.toString (qualityItem.getId ()));
        qualityItemElement.setAttribute ("LEVEL", qualityItem.getLevel ().name ());
		qualityItemElement.setAttribute ("CORE_ITEM", (qualityItem.isCoreItem ())? "YES" : "NO");
		
        // The optional attributes are written only when set, so a missing DOMAIN reads back as -1
        // and the others as null.
        if (qualityItem.getDomain() != -1) {
            qualityItemElement.setAttribute("DOMAIN", String.valueOf(qualityItem.getDomain()));
        }
        
        if (qualityItem.getDomainName() != null) {
            qualityItemElement.setAttribute("DOMAIN_NAME", qualityItem.getDomainName());
        }
        
        if (qualityItem.getType() != null) {
            qualityItemElement.setAttribute("TYPE", qualityItem.getType().name());
        }
        
        if (qualityItem.getSection() != null) {
            qualityItemElement.setAttribute("SECTION", qualityItem.getSection().name());
        }

        if (qualityItem.getCharacteristic () != null)
            qualityItemElement.setAttribute ("CHARACTERISTIC", qualityItem.getCharacteristic ());
        
		serializeDocumentField (qualityItem.getName (), qualityItemElement, "NAME");
        serializeDocumentField (qualityItem.getDescription (), qualityItemElement, "DESCRIPTION");
        
        // Data entry groups are written only for items below study level, as parseQualityItem
        // reads them.
        if (qualityItem.getLevel () != QualityItem.Level.STUDY)
        {
            for (QualityItemDataEntryGroup dataEntryGroup : qualityItem.getDataEntryGroups ())
                serializeQualityItemDataEntryGroup (qualityItemElement, dataEntryGroup);
        }
        
        // QUALITY_ITEM_DATA is always written, possibly empty.
        Element qualityItemDataElement = (Element)qualityItemElement.appendChild (
            document.createElement ("QUALITY_ITEM_DATA"));
        
        for (QualityItemDataEntry qualityItemDataEntry : qualityItem.getAllDataEntriesSorted ())
            serializeQualityItemDataEntry (qualityItemDataElement, qualityItemDataEntry);
        
        serializeNotes (qualityItemElement, qualityItem);
        serializeModified (qualityItemElement, qualityItem);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeQualityItemDataEntryGroup (Element parent, QualityItemDataEntryGroup dataEntryGroup) throws SerializeException
    {
        Element qualityItemDataEntryGroupElement = (Element)parent.appendChild (
            document.createElement (dataEntryGroup.getTag ()));
        
        qualityItemDataEntryGroupElement.setAttribute ("ID", dataEntryGroup.getUniqueId ());
        // ID is the unique id that data entries reference through GROUP_ID, and NO the number
        // parseQualityItemDataEntryGroup reads.
        qualityItemDataEntryGroupElement.setAttribute ("NO", Integer.toString (dataEntryGroup.getId ()));
        
        serializeDocumentField (dataEntryGroup.getName (), qualityItemDataEntryGroupElement, "NAME");
        serializeQualityItemDataEntryGroupReferences (qualityItemDataEntryGroupElement, dataEntryGroup);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeQualityItemDataEntryGroupReferences (Element parent, 
        QualityItemDataEntryGroup qualityItemDataEntryGroup) throws SerializeException
    {
        // method should be overridden in inherited class
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeQualityItemDataEntry (Element parent, 
        QualityItemDataEntry qualityItemDataEntry) throws SerializeException
    {
        Element qualityItemDataEntryElement = (Element)parent.appendChild (
                 document.createElement (qualityItemDataEntry.getTag ()));
        qualityItemDataEntryElement.setAttribute 
                ("STUDY_ID", qualityItemDataEntry.getStudy ().getUniqueId ());
    
        QualityItemDataEntryGroup dataEntryGroup = qualityItemDataEntry.getDataEntryGroup ();
        if (dataEntryGroup != null)
            qualityItemDataEntryElement.setAttribute ("GROUP_ID", dataEntryGroup.getUniqueId ());
        // RESULT is omitted when the result holds no value, which parseQualityItemDataEntry reads
        // back as unset.
        if (qualityItemDataEntry.getResult ().getValue () != null)
            qualityItemDataEntryElement.setAttribute ("RESULT", qualityItemDataEntry.getResult ().getValue ().name ());
        
        
        // Descriptions are written for every review except QUADAS-2 diagnostic reviews.
        if (!(this instanceof DiagnosticReview) || !((DiagnosticReview)this).isQuadas2())
            serializeDocumentField (qualityItemDataEntry.getDescription (), qualityItemDataEntryElement, "DESCRIPTION");

        serializeNotes (qualityItemDataEntryElement, qualityItemDataEntry);
        serializeModified (qualityItemDataEntryElement, qualityItemDataEntry);
    }
    
    //--------------------------------------------------------------------------
    // Summary of findings
    //--------------------------------------------------------------------------
    
    protected void serializeSofTables (Element parent) throws SerializeException
    {
        SofTables sofTables = getSofTables ();
        
        Element sofTablesElement = (Element)parent.appendChild (document.createElement (sofTables.getTag ()));
        
        for (AdditionalTable table : sofTables.getAllSorted ())
            serializeAdditionalTable (sofTablesElement, table);
        
        serializeNotes (sofTablesElement, sofTables);
        serializeModified (sofTablesElement, sofTables);
    }
    
    //--------------------------------------------------------------------------
    // Additional tables
    //--------------------------------------------------------------------------
    
    protected void serializeAdditionalTables (Element parent) throws SerializeException
    {
        AdditionalTables additionalTables = getAdditionalTables ();
        
        Element additionalTablesElement = (Element)parent.appendChild (document.createElement (additionalTables.getTag ()));
        
        for (AdditionalTable table : additionalTables.getAllSorted ())
            serializeAdditionalTable (additionalTablesElement, table);
        
        serializeNotes (additionalTablesElement, additionalTables);
        serializeModified (additionalTablesElement, additionalTables);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeAdditionalTable (Element parent, AdditionalTable table) throws SerializeException
    {
        // Writes a table's id, number, title, content and footnotes, then repairs the element so
        // it holds exactly one TABLE.
        Element additionalTableElement = (Element)parent.appendChild (document.createElement (table.getTag ()));
        
        additionalTableElement.setAttribute ("ID", table.getUniqueId ());
        additionalTableElement.setAttribute ("NO", Integer.toString (table.getId ()));
        if ((table instanceof SofTable) && ((SofTable)table).isReadonly ())
            additionalTableElement.setAttribute ("READONLY", "YES");
        
        serializeDocumentField (table.getTitle (), additionalTableElement, "TITLE");
        
        // The HTML content is written back as XML through the field parser; a false result is
        // reported as a corrupted table body, but writing continues.
        boolean tableBodyOk = serializeDocumentField (table.getContent (), additionalTableElement, null);
        if (! tableBodyOk) 
        {
            appendToReport (Formatting.formatMessage (Application.getString ("ERR_TABLE_BODY_CORRUPTED"), table.toString ()));
        }
        
        // When no TABLE resulted, a 1-by-1 placeholder table holding a not-found message is added
        // and reported, so the element still has a body.
        if (additionalTableElement.getElementsByTagName("TABLE").getLength() == 0)
        {
            
            Element tableElement = (Element)additionalTableElement.appendChild (document.createElement ("TABLE"));
            tableElement.setAttribute ("ROWS", "1");
            tableElement.setAttribute ("COLS", "1");

            Element rowElement = (Element)tableElement.appendChild(document.createElement ("TR"));
            Element cellElement = (Element)rowElement.appendChild(document.createElement ("TD"));
            Element pElement = (Element)cellElement.appendChild(document.createElement ("P"));
        
            pElement.appendChild(document.createTextNode(Application.getString ("MSG_TABLE_BODY_NOT_FOUND")));
            
            appendToReport (Formatting.formatMessage (Application.getString ("ERR_TABLE_BODY_NOT_FOUND"), table.toString ()));
        }
        
        serializeDocumentField (table.getFootnotes (), additionalTableElement, "FOOTNOTES");
        
        // only one (body) TABLE element is allowed in the ADDITIONAL_TABLE element
        Vector<Node> trashCan = new Vector<Node>();
        // Children are collected first and removed afterwards, because getChildNodes is a live
        // list and removing inside the loop would shift indices and skip nodes. Any direct child
        // other than TITLE, TABLE or FOOTNOTES goes, and so does every TABLE after the first.
        boolean firstTable = true;
        NodeList serializedChildNodes = additionalTableElement.getChildNodes ();
        for (int i = 0; i < serializedChildNodes.getLength (); i++) 
        {
            Node child = serializedChildNodes.item(i);
            
            if (! "TITLE".equals (child.getNodeName ()) && ! "TABLE".equals (child.getNodeName ()) && ! "FOOTNOTES".equals (child.getNodeName ()))
                trashCan.add(child);
            
            if ("TABLE".equals (child.getNodeName ())) 
            {
                // only firstTable is ok
                if (! firstTable)
                    trashCan.add(child);
                else
                    firstTable = false;
            }
        }
        
        for (Node n : trashCan)
            additionalTableElement.removeChild(n);
        
        serializeNotes (additionalTableElement, table);
        serializeModified (additionalTableElement, table);
    }
    
    //--------------------------------------------------------------------------
    // Analyses and data
    //--------------------------------------------------------------------------
    
    protected void serializeAnalysesAndData (Element parent) throws SerializeException
    {
        // Writes only an empty section element marked CALCULATED_DATA YES, and nothing at all when
        // the section is null.
        if (analysesAndData != null)
        {
            Element analysesElement = (Element) parent.appendChild (
                document.createElement (analysesAndData.getTag ()));
            // mark all analyses as auto-calculated
            analysesElement.setAttribute ("CALCULATED_DATA", "YES");
            
            serializeNotes (analysesElement, analysesAndData);
            serializeModified (analysesElement, analysesAndData);
        }
    }
    
    //--------------------------------------------------------------------------
    // Figures
    //--------------------------------------------------------------------------
    
    protected void serializeFigures (Element parent) throws SerializeException
    {
        Element figuresElement = (Element)parent.appendChild (document.createElement (figures.getTag ()));
        
        for (Figure figure : figures.getAllSorted ())
            serializeFigure (figuresElement, figure);
        
        serializeNotes (figuresElement, figures);
        serializeModified (figuresElement, figures);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeFigure (Element parent, Figure figure) throws SerializeException
    {
        Element figureElement = (Element)parent.appendChild (document.createElement (figure.getTag ()));
        
        // type starts as the figure's own type but becomes OTHER for flow charts; the TYPE
        // attribute and the embedded and generated checks below all use the replaced value.
        Figure.Type type = figure.getType ();
    	figureElement.setAttribute ("ID", figure.getUniqueId ());
    	figureElement.setAttribute ("NO", Integer.toString (figure.getId ()));

    	if (figure instanceof FlowChartFigure)
            type = Figure.Type.OTHER;
    	else 
        if (figure instanceof DiaQualityPlotFigure)
        {
            // Space-joined unique ids of the plot's data entry groups, skipping groups not
            // attached to a quality item; the attribute is written only when at least one id
            // remains, and parseFigure splits it on spaces.
            StringBuilder sb = new StringBuilder ();
            Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = ((DiaQualityPlotFigure)figure).getQualityItemDataEntryGroups ();
            
            if (qualityItemDataEntryGroups != null)
            {
                for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
                { 
                    if (qualityItemDataEntryGroup.getQualityItem () != null)
                    {
                        if (sb.length () > 0)
                            sb.append (" ");
                        
                        sb.append (qualityItemDataEntryGroup.getUniqueId ());
                    }
                }
            }
            
            if (sb.length () > 0)
                figureElement.setAttribute ("REF_IDS", sb.toString ());
        }

    	figureElement.setAttribute ("TYPE", type.getTypeAttribute ());

        // Settings are written as NAME:YES; or NAME:NO; pairs, each ending in a semicolon, in
        // HashMap iteration order, and only when at least one setting exists.
        HashMap<Figure.Setting, Boolean> settings = figure.getSettings ();
        if (settings.size () > 0)
        {
            StringBuffer settingsStr = new StringBuffer ();
            for (Figure.Setting setting : settings.keySet ())
            {
                boolean value = settings.get (setting).booleanValue ();

                settingsStr.append (setting.name ());
                settingsStr.append (":");
                settingsStr.append (value ? "YES" : "NO");
                settingsStr.append (";");
            }
            figureElement.setAttribute ("SETTINGS", settingsStr.toString ());
        }
    
        if (figure.isShortVersion ())
            figureElement.setAttribute ("SHORT_VERSION_FIGURE", "YES");
        
        if (type.isEmbedded ())
        {
            Figure.FileType fileType = figure.getFileType ();
            
            // A figure without a file type is written as PNG.
            figureElement.setAttribute ("FILE_TYPE", fileType != null ? 
                    fileType.name () : Figure.FileType.PNG.name ());
            figureElement.setAttribute ("FILENAME", figure.getFileName ());
        }
        
        // Generated figures that need a referenced section must point at a numeric outcome with a
        // unique id or at an analysis; anything else aborts serialization as an invalid figure.
        if (type.isGenerated ())
        {
            if (type.isRefSectionRequired ())
            {
                DocumentSection refSection = figure.getRefSection ();
                if (refSection instanceof NumericOutcome)
                {
                    String refId = ((NumericOutcome)refSection).getUniqueId ();
                    if (refId == null)
                        throw new SerializeException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                                figure.toString ()));
                    
                    figureElement.setAttribute ("REF_ID", refId);
                }
                else if (refSection instanceof Analysis)
                    figureElement.setAttribute ("REF_ID", ((Analysis)refSection).getUniqueId ());
                else
                    throw new SerializeException (Formatting.formatMessage (Application.getString ("ERR_X_IS_INVALID"), 
                        figure.toString ()));
            }
        }
        
        
        serializeDocumentField (figure.getCaption (), figureElement, "CAPTION");
        
        // Generated embedded figures regenerate their image before it is written, so the stored
        // picture reflects the current data; the bytes go into FILE as base64.
        if (type.isEmbedded ())
        {
            Element fileElement = (Element)figureElement.appendChild (
                    document.createElement ("FILE"));
            try 
            {
                if (type.isGenerated ())
                    figure.generateImage ();
                serializeBase64 (fileElement, figure.writeImage ());
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
                throw new SerializeException (Formatting.formatMessage (
                    Application.getString ("ERR_X_IS_INVALID"), figure.toString ()) + 
                    (e.getMessage () != null ? " " + e.getMessage () : ""));
            }
        }
        
        serializeNotes (figureElement, figure);
        serializeModified (figureElement, figure);
    }
    
    
    
    
    //--------------------------------------------------------------------------
    // Talrilix feedback
    //--------------------------------------------------------------------------
    
    protected void serializeFeedback (Element parent) throws SerializeException
    {
        Element feedbackElement = (Element)parent.appendChild (document.createElement (feedback.getTag ()));
        
        for (FeedbackItem item : feedback.getAllSorted ())
            serializeFeedbackItem (feedbackElement, item);
        
        serializeNotes (feedbackElement, feedback);
        serializeModified (feedbackElement, feedback);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeFeedbackItem (Element parent, FeedbackItem item) throws SerializeException
    {
        Element feedbackItemElement = (Element)parent.appendChild (document.createElement (item.getTag ()));
        
        feedbackItemElement.setAttribute ("ID", item.getUniqueId ());
        feedbackItemElement.setAttribute ("NO", Integer.toString (item.getId ()));
        
        serializeDocumentField (item.getTitle (), feedbackItemElement, "TITLE");
        
        // The submission date is written inside a DATE_SUBMITTED element created here.
        Element dateSubmittedElement = (Element)feedbackItemElement.appendChild (
                document.createElement ("DATE_SUBMITTED"));
        serializeDate (item.getDateSubmitted (), dateSubmittedElement);
        
        for (DocumentField field : item.getFields ())
            serializeDocumentField (field, feedbackItemElement);
        
        serializeNotes (feedbackItemElement, item);
        serializeModified (feedbackItemElement, item);
    }
    
    //--------------------------------------------------------------------------
    // Appendices
    //--------------------------------------------------------------------------
    
    protected void serializeAppendices (Element parent) throws SerializeException
    {
        Element appendicesElement = (Element)parent.appendChild (document.createElement (appendices.getTag ()));
        
        for (Appendix appendix : appendices.getAllSorted ())
            serializeAppendix (appendicesElement, appendix);
 
        serializeNotes (appendicesElement, appendices);
        serializeModified (appendicesElement, appendices);
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeAppendix (Element parent, Appendix appendix) throws SerializeException
    {
        // The tag is always APPENDIX, which parseAppendices searches for.
        Element appendixElement = (Element)parent.appendChild (document.createElement ("APPENDIX"));
        
        appendixElement.setAttribute ("ID", appendix.getUniqueId ());
        appendixElement.setAttribute ("NO", Integer.toString (appendix.getId ()));
        
        serializeDocumentField (appendix.getTitle (), appendixElement, "TITLE");
        serializeDocumentField (appendix.getBody (), appendixElement, "APPENDIX_BODY");

        serializeNotes (appendixElement, appendix);
        serializeModified (appendixElement, appendix);
    }
    
    //--------------------------------------------------------------------------
    // Extensions
    //--------------------------------------------------------------------------
    
    protected void serializeExtensions (Element parent) throws SerializeException
    {
        // Known extensions are written first, in the order extra creator addresses, permanent ids
        // and flow chart data, and the extensions kept from parsing come last.
        Element extensionsElement = (Element)parent.appendChild (document.createElement (extensions.getTag ()));
        
        Creators creators = coverSheet.getCreators ();
        if (creators != null)
        {
            for (Creator creator : creators.getAll ())
            {
                // Address 0 is the primary address written with the creator, so extensions start
                // at index 1: a creator with three addresses yields AFF_<id>_1 and AFF_<id>_2,
                // each with ALIAS_ID set to the creator id for parseExtensions to match.
                for (int i = 1; i < creator.getAddressSize (); i++)
                {
                    Address address = creator.getAddress (i);
                    
                    Element extensionElement = (Element)extensionsElement.appendChild(document.createElement("EXTENSION"));
                    extensionElement.setAttribute("ID", "AFF_" + creator.getId () + "_" + i);
                    extensionElement.setAttribute("REVMAN_VERSION", "5.1.0");
                    extensionElement.setAttribute("TYPE", "ADDRESS");
                    extensionElement.setAttribute("NAME", "PERSON");

                    Element aliasElement = (Element)extensionElement.appendChild (document.createElement("ALIAS"));
                    aliasElement.setAttribute("ALIAS_ID", creator.getId ());
                    
                    serializeAddress (address, aliasElement);
                }
            }
        }
        
        // section for storing permanent IDs
        if (isPermanentIDsIncluded ())
        {
            // Collects unique-id and permanent-id pairs for every section kind parseExtensions can
            // resolve, skipping objects without a permanent id; the extension is written only when
            // at least one pair exists.
            ArrayList<Pair<String, String>> permanentIDs = new ArrayList<Pair<String, String>> ();
            
            for (Study study : getStudiesSection ().getAllStudies ())
            {
                if (study.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (study.getUniqueId (), study.getPermanentId ()));
            }

            for (Reference reference : getOtherReferences ().getAllReferences ())
            {
                if (reference.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (reference.getUniqueId (), reference.getPermanentId ()));
            }
            
            for (AdditionalTable sofTable : getSofTables ().getAll ())
            {
                if (sofTable.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (sofTable.getUniqueId (), sofTable.getPermanentId ()));
            }
            
            for (AdditionalTable additionalTable : getAdditionalTables ().getAll ())
            {
                if (additionalTable.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (additionalTable.getUniqueId (), additionalTable.getPermanentId ()));
            }
            
            for (QualityItem qualityItem : getQualityItems ().getAllQualityItems ())
            {
                if (qualityItem.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (qualityItem.getUniqueId (), qualityItem.getPermanentId ()));
                
                for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItem.getDataEntryGroups ())
                {
                    if (qualityItemDataEntryGroup.getPermanentId () != null)
                        permanentIDs.add (new Pair<String, String> (qualityItemDataEntryGroup.getUniqueId (), qualityItemDataEntryGroup.getPermanentId ()));
                }
            }
            
            // Analysis sections differ by review kind: comparisons, outcomes and subgroups for
            // intervention reviews, and analyses, tests and covariates for diagnostic reviews.
            if (this instanceof IntMetReview)
            {
                for (Comparison comparison : ((IntMetReview)this).getAnalysesAndData ().getComparisons ())
                {
                    if (comparison.getPermanentId () != null)
                        permanentIDs.add (new Pair<String, String> (comparison.getUniqueId (), comparison.getPermanentId ()));
                    
                    for (Outcome outcome : comparison.getOutcomes ())
                    {
                        if (outcome.getPermanentId () != null)
                            permanentIDs.add (new Pair<String, String> (outcome.getUniqueId (), outcome.getPermanentId ()));
                        
                        for (Subgroup subgroup : outcome.getSubgroups ())
                        {
                            if (subgroup.getPermanentId () != null)
                                permanentIDs.add (new Pair<String, String> (subgroup.getUniqueId (), subgroup.getPermanentId ()));
                        }
                    }
                }
            }
            else if (this instanceof DiagnosticReview)
            {
                DiaAnalysesAndData diaAnalysesAndData = ((DiagnosticReview)this).getAnalysesAndData ();
                
                for (Analysis analysis : diaAnalysesAndData.getAnalyses ().getAll ())
                {
                    if (analysis.getPermanentId () != null)
                        permanentIDs.add (new Pair<String, String> (analysis.getUniqueId (), analysis.getPermanentId ()));
                }
                
                for (Test test : diaAnalysesAndData.getTests ().getAll ())
                {
                    if (test.getPermanentId () != null)
                        permanentIDs.add (new Pair<String, String> (test.getUniqueId (), test.getPermanentId ()));
                }

                for (Covariate covariate : diaAnalysesAndData.getCovariates ().getAll ())
                {
                    if (covariate.getPermanentId () != null)
                        permanentIDs.add (new Pair<String, String> (covariate.getUniqueId (), covariate.getPermanentId ()));
                }
            }
            
            for (Figure figure : getFigures ().getAll ())
            {
                if (figure.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (figure.getUniqueId (), figure.getPermanentId ()));
            }
            
            for (Appendix appendix : getAppendices ().getAll ())
            {
                if (appendix.getPermanentId () != null)
                    permanentIDs.add (new Pair<String, String> (appendix.getUniqueId (), appendix.getPermanentId ()));
            }
            
            if (permanentIDs.size () > 0)
            {
                Element extensionElement = (Element)extensionsElement.appendChild (document.createElement ("EXTENSION"));
                extensionElement.setAttribute ("ID", "PERMANENT_IDS");
                extensionElement.setAttribute("REVMAN_VERSION", "5.3.0");
                extensionElement.setAttribute("TYPE", "PERMANENT_IDS");
                extensionElement.setAttribute("NAME", "TALRILIX_REVIEW");

                Element aliasElement = (Element)extensionElement.appendChild (document.createElement("ALIAS"));
                aliasElement.setAttribute("ALIAS_ID", "PERMANENT_IDS");
            
                for (Pair<String, String> pair : permanentIDs)
                {
                    Element permanentIdElement = (Element)aliasElement.appendChild (document.createElement ("PERMANENT_ID"));
                    permanentIdElement.setAttribute ("REF_ID", pair.getObject1 ());
                    permanentIdElement.setAttribute ("PERMANENT_ID", pair.getObject2 ());
                }
            }
        }

        // Each flow chart figure stores its chart data in a FLOW_<number> extension whose ALIAS_ID
        // is the figure number; parseFigure uses that number to recognise the figure as a flow
        // chart when reading.
        for (Figure figure : figures.getAll ())
        {
            // flow chart data is stored as an extension
            if (figure instanceof FlowChartFigure)
            {
                Element extensionElement = (Element)extensionsElement.appendChild (document.createElement ("EXTENSION"));
                extensionElement.setAttribute ("ID", "FLOW_" + figure.getId ());
                extensionElement.setAttribute("REVMAN_VERSION", "5.1.0");
                extensionElement.setAttribute("TYPE", "FLOWCHART");
                extensionElement.setAttribute ("NAME", "FIGURE");

                Element aliasElement = (Element)extensionElement.appendChild (document.createElement("ALIAS"));
                aliasElement.setAttribute("ALIAS_ID", String.valueOf(figure.getId ()));
                
                ((FlowChartFigure)figure).serialize (aliasElement);
            }
        }

        // unknown extensions
        for (Extension extension : extensions.getAll ())
        {
            // Kept extensions are written back with their stored data; importNode makes a deep
            // copy owned by the new document, as DOM nodes of another document cannot be appended
            // directly.
            Element extensionElement = (Element)extensionsElement.appendChild (
                document.createElement (extension.getTag ()));
            extensionElement.setAttribute ("ID", extension.getId ());
            extensionElement.setAttribute ("REVMAN_VERSION", extension.getRevManVersion ());
            extensionElement.setAttribute ("TYPE", extension.getType ());
            if (extension.getName () != null)
                extensionElement.setAttribute ("NAME", extension.getName ());

            Element data = (Element)document.importNode (extension.getData (), true);
            extensionElement.appendChild (data);
            
            serializeNotes (extensionElement, extension);
            serializeModified (extensionElement, extension);
        }
        
        serializeNotes (extensionsElement, extensions);
        serializeModified (extensionsElement, extensions);
    }
    
    //--------------------------------------------------------------------------
    // Convenience methods
    //--------------------------------------------------------------------------
    
    protected void serializeIssue (Issue issue, Element parent) throws SerializeException
    {
        Element issueElement = (Element)parent.appendChild (document.createElement 
            (issue.getStructure ().getName ()));
        
        // ISSUE and YEAR are written through toString of the issue number and year, so both must
        // be non-null.
        issueElement.setAttribute ("ISSUE", issue.getIssueNo ().toString ());
        issueElement.setAttribute ("YEAR", issue.getYear ().toString ());
    }
    
    //--------------------------------------------------------------------------
    
    protected void serializeCountry (Countries.Country country, Element parent) throws SerializeException
    {
        // COUNTRY is always written; the code and the name only when a country is set.
        Element countryElement = (Element)parent.appendChild (document.createElement ("COUNTRY"));
        if (country != null)
        {
            countryElement.setAttribute ("CODE", country.getCode ());
            countryElement.appendChild (document.createTextNode (country.toString ()));
        }
    }

    //--------------------------------------------------------------------------
    // Xml file validation classes
    //--------------------------------------------------------------------------
    
    @Override
    public Collection<ValidateableSection> getValidateableChildren ()
    {
        return validateableChildren;
    }

    @Override
    public ArrayList<Integer> isLinkOk (LinkableIdSection linkableIdSection)
    {
        // Link checking is delegated entirely to the main text.
        return mainText.isLinkOk(linkableIdSection);
    }

    public DocumentField getDocumentFieldFromElementName(String parent, String self)
    {
        DocumentField result = null;
        
        // Maps a parent element name and a child element name to a field; any parent other than
        // ABSTRACT, SUMMARY, MAIN_TEXT or COVER_SHEET, BODY included, looks in the body text.
        if (parent.equals("ABSTRACT"))
            result = getAbstract().getField(self);
        else if (parent.equals("SUMMARY"))
            result = getSummary().getField(self);
        else if (parent.equals("BODY"))
            result = getBodyText().getField(self);
        else if (parent.equals("MAIN_TEXT"))
            result = getMainText().getField(self);
        else if (parent.equals("COVER_SHEET"))
            result = getCoverSheet().getField(self);
        else
            result = getBodyText().getField(self);
        
        return result;
    }
    
    public boolean useDomains ()
    {
        // No domain handling in this class.
        return false;
    }
    
    public String getPrismaSuffix ()
    {
        // Same as getPrismaSuffix with no stage.
        return getPrismaSuffix (null);
    }
    
    public String getPrismaSuffix (Stage stage)
    {
        // Returns an empty suffix unless usePrismaTitle is set; then the text names the given
        // stage through its label.
        if (usePrismaTitle)
            return ":" + "Unknown review type (" + stage.toString() + ")";
        
        return "";
    }
    
    //---------------------------------------------------------------------------
    
    boolean usePrismaTitle = false;
    public String getPrismaTitle ()
    {
        // With usePrismaTitle false, its initial value, the title is empty; otherwise it is the
        // cover sheet title text.
        if (usePrismaTitle)
            return getCoverSheet().getTitle().getText();
        
        return "";
    }

}
