/*
 * Builds the notes view of a review as HTML in a RevManHTMLEditor. render() walks the review from
 * top to bottom and passes one node object per section to renderNode. Each inner node class resets
 * the shared html buffer, fills it from its children through renderChild, and wraps the result
 * with renderDocumentSectionNotes at a nesting level. Most nodes return null when isIncluded
 * rejects their object, and containers visit their items in sorted order. documentModified
 * re-renders only the node for a changed object and ignores notes changes that come from this
 * editor's own document.
 */
package org.talrilix.revman5.renderer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.StudiesAndReferences;
import org.talrilix.revman5.document.review.reviewsection.Tables;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.CoverSheet;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Dates;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupportSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;
import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;

/**
 * This class renders the documentation section (notes) of a review, i.e. the
 * notes view.
 * </p>
 * Depending on the object that triggered the document modification event,
 * only the affected section of the document is re-rendered instead of
 * re-rendering the whole review all the time.
 */
public abstract class ReviewNotesRenderer extends DocumentRenderer
{
    /**
     * The review being shown, kept here so that every inner node and the undo check in
     * documentModified can reach it without going through the superclass.
     */
    protected Review review;

    
    
    /**
     * Constructs a new <code>ReviewNotesRenderer</code>.
     * 
     * @param review The review to render.
     * @param editor The editor to render into.
     */
    public ReviewNotesRenderer(Review review, RevManHTMLEditor editor)
    {
        // The review is passed up to DocumentRenderer and also stored in the field above, so this
        // class has a typed Review reference instead of a generic document.
        super(review, editor);
        
        this.review = review;
        
        // Marks the body of the generated page with the "note" class, which sets the notes view
        // apart from other renderers built on DocumentRenderer.
        setBodyClass("note");
    }
    
    
    
    /**
     * Renders the review into the editor.
     * 
     * The renderer goes through the whole document and 
     * creates corresponding nodes for its sections, 
     * which mirror the structure of the original document.
     */
    public void render()
    {
        System.currentTimeMillis();
        
        // The node map is emptied before any node is rendered again, so entries from an earlier
        // full render do not linger beside the new ones.
        clearNodeMap();
        
        // The order of these calls sets the order of sections in the view: the heading, the
        // review's own notes, the title field, then each section in turn. Sources of support come
        // near the end, although they are read from the cover sheet.
        renderNode(new ReviewHeadingNode(review));
        renderNode(new ReviewNotesNode(review));
        // The title field is rendered as a field-notes node of its own at level 1, outside
        // CoverSheetNode, so it appears directly under the review notes and before the cover sheet
        // contents.
        renderNode(new DocumentFieldNotesNode(review.getCoverSheet().getTitle(), 1));
        renderNode(new CoverSheetNode(review.getCoverSheet()));
        renderNode(new MainTextNode(review.getMainText()));
        renderNode(new TablesNode(review.getTables()));
        renderNode(new StudiesAndReferencesNode(review.getStudiesAndReferences()));
        // Goes through the factory method instead of a constructor, so a subclass can supply its
        // own analyses-and-data rendering. The base node renders nothing.
        renderNode(createAnalysesAndDataNode(review.getAnalysesAndData()));
        renderNode(new FiguresNode(review.getFigures()));
        // The sources-of-support section is part of the cover sheet, but here it is rendered as a
        // separate top-level node after figures rather than inside CoverSheetNode.
        renderNode(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()));
        renderNode(new FeedbackNode(review.getFeedback()));
        renderNode(new AppendicesNode(review.getAppendices()));
    }
    
    
    
    /**
     * Represents the main heading of a review.
     */
    protected class ReviewHeadingNode extends TextSectionNode
    { 
        /**
         * A shadowing copy of the review for this node. It is the same object the constructor
         * passes to the superclass.
         */
        private Review review;
        
        public ReviewHeadingNode(Review review)
        {
            super(review);
            this.review = review;
        }
        
        public String renderNode()
        {
            // The heading text comes from the review's toString(), rendered at level 1 with both
            // optional arguments left null.
            return renderHeading(
                review.toString(), null, null, 1);
        }        
    }
    
    
    
    /**
     * Represents the notes associated with a review.
     */
    protected class ReviewNotesNode extends TextSectionNode
    { 
        /**
         * The review is kept so that renderNode can read the notes field again each time this node
         * is re-rendered.
         */
        private Review review;
        
        public ReviewNotesNode(Review review)
        {
            // The node is keyed to the review's notes field rather than the review itself. This
            // matches documentModified, which passes getNotes() to renderSection whenever the
            // changed object is a Review.
            super(review.getNotes());
            this.review = review;
        }
        
        public String renderNode()
        {
            // Renders only the review-level notes field, with no section wrapper and no inclusion
            // check.
            return getDocumentFieldHtml(review.getNotes());
        }        
    }
    
    
    
    //=====================================================
    // Section nodes
    //=====================================================    
    
    
    
    /**
     * Represents the cover sheet of a review.
     */
    protected class CoverSheetNode extends TextSectionNode
    { 
        private CoverSheet coverSheet;
        
        public CoverSheetNode(CoverSheet coverSheet)
        {
            super(coverSheet);
            this.coverSheet = coverSheet;
        }
        
        public String renderNode()
        { 
            // When isIncluded rejects the cover sheet, null is returned and none of its children
            // below are rendered.
            if (isIncluded(coverSheet))
            {
                // The buffer is reset here so that the markup collected from the child nodes below
                // starts out empty. Each renderChild call in this method then relies on html as
                // its output.
                html = new StringBuffer();
                renderChild(new CreatorsNode(coverSheet.getCreators()));
                renderChild(new ContactNode(coverSheet.getContact()));
                renderChild(new DatesNode(coverSheet.getDates()));
                renderChild(new WhatsNewNode(coverSheet.getWhatsNew()));
                // History has the same type as the "what's new" list, so the same node class
                // renders both. History comes second.
                renderChild(new WhatsNewNode(coverSheet.getHistory()));
                
                // The children's markup becomes the content of the cover sheet's own notes block
                // at level 1. The children use levels 2 and 3, one step deeper per nesting.
                return renderDocumentSectionNotes(coverSheet, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the creators of the cover sheet of a review.
     */
    protected class CreatorsNode extends TextSectionNode
    {
        /**
         * The creators collection whose notes and members are rendered by this node.
         */
        private Creators creators;
        
        public CreatorsNode(Creators creators)
        {
            super(creators);
            this.creators = creators;
        }
        
        public String renderNode()
        {
            if (isIncluded(creators))
            {
                html = new StringBuffer();
                // Creators are visited in the order given by getAllSorted, so the view lists them
                // in that order regardless of storage order.
                Iterator<Creator> iter = creators.getAllSorted().iterator();
                while (iter.hasNext())
                {
                    Creator creator = iter.next();
                    // Each creator's notes are appended straight into the buffer at level 3 with
                    // empty content, not through a child node as most other lists here do.
                    html.append(renderDocumentSectionNotes(creator, "", 3));
                }
                
                // Wraps the creators' notes at level 2, one below the cover sheet. An empty
                // creator list still yields the creators' own notes block.
                return renderDocumentSectionNotes(creators, html.toString(), 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the contact info of the cover sheet of a review.
     */
    protected class ContactNode extends TextSectionNode
    {
        private Contact contact;
        
        public ContactNode(Contact contact)
        {
            super(contact);
            this.contact = contact;
        }
        
        public String renderNode()
        {
            if (isIncluded(contact))
            {
                // Contact info has no child structure in this view, so only its own notes are
                // rendered, with empty inner content, at level 2.
                return renderDocumentSectionNotes(contact, "", 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the dates of the cover sheet of a review.
     */
    protected class DatesNode extends TextSectionNode
    {
        private Dates dates;
        
        public DatesNode(Dates dates)
        {
            super(dates);
            this.dates = dates;
        }
        
        public String renderNode()
        {
            if (isIncluded(dates))
            {
                // Dates are a leaf like the contact, rendered at level 2 with no inner content.
                return renderDocumentSectionNotes(dates, "", 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the "what's new" section of the cover sheet 
     * of a review.
     */
    protected class WhatsNewNode extends TextSectionNode
    {
        private WhatsNew whatsNew;
        
        public WhatsNewNode(WhatsNew whatsNew)
        {
            super(whatsNew);
            this.whatsNew = whatsNew;
        }
        
        public String renderNode()
        {
            if (isIncluded(whatsNew))
            {
                html = new StringBuffer();
                // Entries are rendered in getAllSorted order. Each one adds its level-3 notes
                // block to the buffer through its own node.
                Iterator<WhatsNewEntry> iter = whatsNew.getAllSorted().iterator();
                while (iter.hasNext())
                {
                    WhatsNewEntry whatsNewEntry = iter.next();
                    renderChild(new WhatsNewEntryNode(whatsNewEntry));
                }
                // The same level 2 is used for both the "what's new" list and the history list,
                // since both sit directly under the cover sheet.
                return renderDocumentSectionNotes(whatsNew, html.toString(), 2);
            }
            return null;
        }
    }

    
    
    /**
     * Represents a "what's new" entry of the cover sheet of a review.
     */
    protected class WhatsNewEntryNode extends TextSectionNode
    {
        private WhatsNewEntry whatsNewEntry;
        
        public WhatsNewEntryNode(WhatsNewEntry whatsNewEntry)
        {
            super(whatsNewEntry);
            this.whatsNewEntry = whatsNewEntry;
        }
        
        public String renderNode()
        {
            if (isIncluded(whatsNewEntry))
            {
                // A single entry is a leaf at level 3, one below its containing list.
                return renderDocumentSectionNotes(whatsNewEntry, "", 3);
            }
            return null;
        }
    }

    
    
    /**
     * Represents the main text of a review.
     */
    protected class MainTextNode extends TextSectionNode
    { 
        private MainText mainText;
        
        public MainTextNode(MainText mainText)
        {
            super(mainText);
            this.mainText = mainText;
        }
        
        public String renderNode()
        { 
            // When the main text is excluded, null is returned and the abstract, summary, body and
            // extra fields are all skipped together.
            if (isIncluded(mainText))
            {
                html = new StringBuffer();
                // The abstract is rendered before the summary and the body text, and this call
                // order is the order in the view.
                renderChild(new AbstractNode(mainText.getAbstract()));
                renderChild(new SummaryNode(mainText.getSummary()));
                renderChild(new BodyTextNode(mainText.getBodyText()));
                
                // Additional fields of the main text are rendered as field notes:
                Iterator<DocumentField> iter = mainText.getFields().iterator();
                while (iter.hasNext())
                {
                    DocumentField field = iter.next();
                    renderChild(new DocumentFieldNotesNode(field, 1));
                }
                
                // The main text gets no notes block of its own. The collected children are
                // returned bare, so its parts sit directly at the top level of the view.
                return html.toString();
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the summary section of the main text of a review.
     */
    protected class SummaryNode extends TextSectionNode
    {
        private Summary summary;
        
        public SummaryNode(Summary summary)
        {
            super(summary);
            this.summary = summary;
        }
        
        public String renderNode()
        {
            if (isIncluded(summary))
            {
                html = new StringBuffer();
                
                // The title and the body are rendered as two field-notes nodes at level 1, title
                // first, inside the summary's own level-1 block.
                renderChild(new DocumentFieldNotesNode(summary.getTitle(), 1));
                
                renderChild(new DocumentFieldNotesNode(summary.getBody(), 1));
                
                return renderDocumentSectionNotes(summary, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the abstract section of the main text of a review.
     */
    protected class AbstractNode extends TextSectionNode
    {
        private Abstract abstr;
        
        public AbstractNode(Abstract abstr)
        {
            super(abstr);
            this.abstr = abstr;
        }
        
        public String renderNode()
        {
            if (isIncluded(abstr))
            {
                html = new StringBuffer();
                
                // Each field of the abstract becomes a level-1 field-notes node, in the order
                // getFields yields them.
                Iterator<DocumentField> iter = abstr.getFields().iterator();
                while (iter.hasNext())
                {
                    DocumentField field = iter.next();
                    renderChild(new DocumentFieldNotesNode(field, 1));
                }
                
                // The abstract's own notes wrap its fields at the same level 1 used for the fields
                // themselves.
                return renderDocumentSectionNotes(abstr, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the body text section of the main text of a review.
     */
    protected class BodyTextNode extends TextSectionNode
    {
        private BodyText bodyText;
        
        public BodyTextNode(BodyText bodyText)
        {
            super(bodyText);
            this.bodyText = bodyText;
        }
        
        public String renderNode()
        {
            // Unlike its siblings, this node has no isIncluded check, so the body text is always
            // walked when its node is rendered.
            html = new StringBuffer();
            
            Iterator<DocumentField> iter = bodyText.getFields().iterator();
            while (iter.hasNext())
            {
                DocumentField field = iter.next();
                
                // Only render first-level (main sections):
                TextStructure structure = 
                    (TextStructure)field.getStructure();
                // Only top-level sections are rendered here, so a field whose structure reports
                // level 2 or deeper gets no node of its own from this loop.
                if (structure.getLevel() == 1)
                {
                    // Level 0 is passed for body sections, one step shallower than the level 1
                    // used for abstract and summary fields.
                    renderChild(new DocumentFieldNotesNode(field, 0));
                }
            }
            
            // As with the main text, the body returns its children without a notes block of its
            // own.
            return html.toString();
        }
    }
    
    
    
    /**
     * Represents the tables section of a review.
     */
    protected class TablesNode extends TextSectionNode
    {
        private Tables tables;
        
        public TablesNode(Tables tables)
        {
            super(tables);
            this.tables = tables;
        }
        
        public String renderNode()
        {
            if (isIncluded(tables))
            {
                html = new StringBuffer();
                // The three table groups are rendered in a fixed order: characteristics of
                // studies, summary-of-findings tables, then additional tables.
                renderChild(new CharacteristicsOfStudiesNode(tables.getCharacteristicsOfStudies()));
                renderChild(new SofTablesNode(tables.getSofTables()));
                renderChild(new AdditionalTablesNode(tables.getAdditionalTables()));
                // The tables section has no notes block of its own, so its children appear
                // directly in the view.
                return html.toString();
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the "characteristics of studies" table of a review.
     */
    protected class CharacteristicsOfStudiesNode extends TextSectionNode
    {
        private CharacteristicsOfStudies characteristicsOfStudies;
        
        public CharacteristicsOfStudiesNode(CharacteristicsOfStudies characteristicsOfStudies)
        {
            super(characteristicsOfStudies);
            this.characteristicsOfStudies = characteristicsOfStudies;
        }
        
        public String renderNode()
        {
            if (isIncluded(characteristicsOfStudies))
            {
                html = new StringBuffer();
                // The four status groups are rendered in a fixed order: included, excluded,
                // awaiting and ongoing. Each one goes through the same node class.
                renderChild(new CharacteristicsNode(characteristicsOfStudies.getIncludedCharacteristics()));
                renderChild(new CharacteristicsNode(characteristicsOfStudies.getExcludedCharacteristics()));
                renderChild(new CharacteristicsNode(characteristicsOfStudies.getAwaitingCharacteristics()));
                renderChild(new CharacteristicsNode(characteristicsOfStudies.getOngoingCharacteristics()));
                // The four groups at level 2 are wrapped in the table's own level-1 notes block.
                return renderDocumentSectionNotes(characteristicsOfStudies, html.toString(), 1);
            }   
            return null;
        }
    }
    
    
    
    /**
     * Represents a set of characteristics categorized according to their 
     * study status.
     */
    protected class CharacteristicsNode extends TextSectionNode
    {
        private Characteristics characteristics;
        
        public CharacteristicsNode(Characteristics characteristics)
        {
            super(characteristics);
            this.characteristics = characteristics;
        }
        
        public String renderNode()
        {
            if (isIncluded(characteristics))
            {
                html = new StringBuffer();
                // The characteristics come from getAllSorted, so each group lists its studies in
                // that order.
                Vector<Characteristic> list = characteristics.getAllSorted();
                
                // With an empty list the loop is skipped, and the group still renders its own
                // level-2 notes around empty content.
                if (!list.isEmpty())
                {
                    Iterator<Characteristic> iter = list.iterator();
                    while (iter.hasNext())
                    {
                        Characteristic characteristic = iter.next();
                        renderChild(new CharacteristicNode(characteristic));
                    }
                }
                
                return renderDocumentSectionNotes(characteristics, html.toString(), 2);
            }            
            return null;
        }
    }
    
    
    
    /**
     * Represents a characteristics object in a "characteristics of" table, i.e. 
     * a reference to a specific study.
     */
    protected class CharacteristicNode extends TextSectionNode
    {
        private Characteristic characteristic;
        
        public CharacteristicNode(Characteristic characteristic)
        {
            super(characteristic);
            this.characteristic = characteristic;
        }
        
        public String renderNode()
        {
            if (isIncluded(characteristic))
            {
                html = new StringBuffer();
                
                // The fields collection is kept in a variable because its size is needed again
                // below to give the table's row count.
                Collection<ReviewField> fields = characteristic.getFields();
                Iterator<ReviewField> iter = fields.iterator();
                while (iter.hasNext())
                {
                    ReviewField field = iter.next();
                    // Each field becomes one table row: a header cell with the field's structure
                    // name, 25% wide and read-only, followed by a data cell holding the field's
                    // editable notes.
                    html.append(Html.tag(HTML.Tag.TR));
                    html.append(getReadOnlyHtml(
                        HTML.Tag.TH, field.getStructure().toString(), 
                        HTML.Attribute.WIDTH + "=\"25%\""));
                    // Passing HTML.Tag.TD makes the field notes render as a table cell, so they
                    // fit into the row opened just above.
                    renderChild(new DocumentFieldNotesNode(field, HTML.Tag.TD));
                    html.append(Html.endTag(HTML.Tag.TR));
                }
                // The rows collected so far replace the buffer, wrapped in a two-column table. The
                // row count is the number of fields, so four fields give a table of four
                // rows. Quality items are rendered after this, so they land below the table, not
                // inside it.
                html = new StringBuffer(Html.getTableHtml(
                    html.toString(), 2, fields.size()));
                
                // Quality items for a study are optional. When the getter returns null, no quality
                // table is added after the characteristics table.
                StudyQualityItems studyQualityItems = 
                    characteristic.getStudyQualityItems();
                if (studyQualityItems != null)
                {
                    renderChild(new StudyQualityItemsNode(studyQualityItems));
                }
                        
                // The characteristics table, and any quality items after it, are wrapped at level
                // 3 under the level-2 status group.
                return renderDocumentSectionNotes(characteristic, html.toString(), 3);
            }            
            return null;
        }
    }    
    
    
    
    /**
     * Represents the study quality overview for a review.
     */
    protected class QualityItemsNode extends TextSectionNode
    {
        private QualityItems qualityItems;
        
        public QualityItemsNode(QualityItems qualityItems)
        {
            super(qualityItems);
            this.qualityItems = qualityItems;
        }
        
        public String renderNode()
        {
            if (isIncluded(qualityItems))
            {
                html = new StringBuffer();
                // Iterates the study quality items in the order returned by
                // getAllStudyQualityItemsSorted. Each one renders its own level-4 table through
                // its node.
                Iterator<StudyQualityItems> iter = qualityItems.getAllStudyQualityItemsSorted().iterator();
                while (iter.hasNext())
                {
                    StudyQualityItems studyQualityItems = iter.next();
                    renderChild(new StudyQualityItemsNode(studyQualityItems));
                }
                
                // The quality overview's own notes wrap all per-study tables at level 1.
                return renderDocumentSectionNotes(qualityItems, html.toString(), 1);
            }        
            return null;
        }
    }
    
    
    
    /**
     * Represents the study quality items for a single study.
     */
    protected class StudyQualityItemsNode extends TextSectionNode
    {
        private StudyQualityItems studyQualityItems;
        
        public StudyQualityItemsNode(StudyQualityItems studyQualityItems)
        {
            super(studyQualityItems);
            this.studyQualityItems = studyQualityItems;
        }
        
        public String renderNode()
        {
            if (isIncluded(studyQualityItems))
            {
                Vector<QualityItemDataEntry> dataEntries = 
                    studyQualityItems.getAllDataEntriesSorted();
                
                // A header row is built only when there is at least one data entry. This guard
                // also keeps the get(0) call below within range.
                if (dataEntries.size() > 0)
                {
                    html = new StringBuffer();
                    html.append(Html.tag(HTML.Tag.TR));
                    // The first header cell takes the section name from the quality item of the
                    // first sorted entry. The second header cell holds the localized "NOTES"
                    // label.
                    html.append(getReadOnlyHtml(
                        HTML.Tag.TH, 
                        dataEntries.get(0).getQualityItem().getSectionName(),
                        HTML.Attribute.WIDTH + "=\"25%\""));
                    html.append(getReadOnlyHtml(
                        HTML.Tag.TH, Application.getString("NOTES"), null));
                    html.append(Html.endTag(HTML.Tag.TR));
                    
                    Iterator<QualityItemDataEntry> iter = dataEntries.iterator();
                    while (iter.hasNext())
                    {
                        QualityItemDataEntry dataEntry = iter.next();
                        // Each data entry adds one row to the buffer through its node, after the
                        // header row.
                        renderChild(new QualityItemDataEntryNode(dataEntry));
                    }
                    
                    // The row count is the header row plus one row per entry, so five entries give
                    // a table of six rows. The table is wrapped at level 4 under the study's
                    // characteristics.
                    return renderDocumentSectionNotes(
                        studyQualityItems, 
                        Html.getTableHtml(
                        html.toString(), 3, 1 + dataEntries.size()), 
                        4);
                }
                
                // With no data entries, the study's quality notes are still rendered at level 4,
                // but with empty content and no table.
                return renderDocumentSectionNotes(studyQualityItems, "", 4);
            }                    
            return null;
        }
    }
    
    
    
    /**
     * Represents an item data entry for a single study.
     */
    protected class QualityItemDataEntryNode extends TextSectionNode
    {
        private QualityItemDataEntry dataEntry;
        
        public QualityItemDataEntryNode(QualityItemDataEntry dataEntry)
        {
            super(dataEntry);
            this.dataEntry = dataEntry;
        }
        
        public String renderNode()
        {
            if (isIncluded(dataEntry))
            {
                QualityItem qualityItem = dataEntry.getQualityItem();
                
                html = new StringBuffer();
                
                // The label cell shows the quality item's name, followed by the entry's group name
                // in parentheses when the entry belongs to a group. With no group, nothing is
                // added after the name.
                html.append(getReadOnlyHtml(
                    HTML.Tag.TD, 
                    qualityItem.getName().getText() + 
                    (dataEntry.getDataEntryGroup() != null ? 
                    " (" + dataEntry.getDataEntryGroup().getName().getText() + ")" : ""),
                    "tooltip_fld=\"" + qualityItem.getDescription().getSysId() + "\""));
                
                // The entry's notes are rendered as an editable data cell beside the read-only
                // label cell.
                html.append(getDocumentFieldHtml(dataEntry.getNotes(), HTML.Tag.TD));
                
                // The two cells are wrapped in a TR element, not in a notes block, so each entry
                // forms one row of the enclosing quality table.
                return getDocumentSectionHtml(dataEntry, HTML.Tag.TR, html.toString(), false);
            }                        
            return null;
        }
    }
    
    
    
    /**
     * Represents a collection of additional tables for a review.
     */
    protected class SofTablesNode extends TextSectionNode
    {
        private SofTables sofTables;
        
        public SofTablesNode(SofTables sofTables)
        {
            super(sofTables);
            this.sofTables = sofTables; 
        }
        
        public String renderNode()
        {
            if (isIncluded(sofTables))
            {
                html = new StringBuffer();
                // Summary-of-findings tables are held as AdditionalTable objects, so the same leaf
                // node class renders them as renders ordinary additional tables.
                Iterator<AdditionalTable> iter = sofTables.getAllSorted().iterator();
                while (iter.hasNext())
                {
                    AdditionalTable additionalTable = iter.next();
                    renderChild(new AdditionalTableNode(additionalTable));
                }
                
                // Wraps the tables at level 1, matching the other table groups under the tables
                // section.
                return renderDocumentSectionNotes(sofTables, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the "additional tables" overview for a review.
     */
    protected class AdditionalTablesNode extends TextSectionNode
    {
        private AdditionalTables additionalTables;
        
        public AdditionalTablesNode(AdditionalTables additionalTables)
        {
            super(additionalTables);
            this.additionalTables = additionalTables; 
        }
        
        public String renderNode()
        {
            if (isIncluded(additionalTables))
            {
                html = new StringBuffer();
                // Tables are visited in getAllSorted order. Each one renders its level-2 notes
                // through AdditionalTableNode.
                Iterator<AdditionalTable> iter = additionalTables.getAllSorted().iterator();
                while (iter.hasNext())
                {
                    AdditionalTable additionalTable = iter.next();
                    renderChild(new AdditionalTableNode(additionalTable));
                }
                
                return renderDocumentSectionNotes(additionalTables, html.toString(), 1);
            }            
            return null;
        }
    }
    
    
    
    /**
     * Represents an additional table for a review.
     */
    protected class AdditionalTableNode extends TextSectionNode
    {
        private AdditionalTable additionalTable;
        
        public AdditionalTableNode(AdditionalTable additionalTable)
        {
            super(additionalTable);
            this.additionalTable = additionalTable; 
        }
        
        public String renderNode()
        {
            if (isIncluded(additionalTable))
            {
                // A single table is a leaf: only its notes are shown, at level 2, with no inner
                // content.
                return renderDocumentSectionNotes(additionalTable, "", 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the studies and other references section of a review.
     */
    protected class StudiesAndReferencesNode extends TextSectionNode
    {
        private StudiesAndReferences studiesAndReferences;
        
        public StudiesAndReferencesNode(StudiesAndReferences studiesAndReferences)
        {
            super(studiesAndReferences);
            this.studiesAndReferences = studiesAndReferences;
        }
        
        public String renderNode()
        {
            if (isIncluded(studiesAndReferences))
            {
                html = new StringBuffer();
                // Studies are rendered before other references, and the section returns its
                // children without a notes block of its own.
                renderChild(new StudiesSectionNode(studiesAndReferences.getStudiesSection()));
                renderChild(new OtherReferencesNode(studiesAndReferences.getOtherReferences()));
                
                return html.toString();
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the studies section of a review.
     */
    protected class StudiesSectionNode extends TextSectionNode
    {
        private StudiesSection studiesSection;
        
        public StudiesSectionNode(StudiesSection studiesSection)
        {
            super(studiesSection);
            this.studiesSection = studiesSection;
        }
        
        public String renderNode()
        {
            if (isIncluded(studiesSection))
            {
                html = new StringBuffer();
                // The four study groups are rendered in a fixed order: included, excluded,
                // awaiting and ongoing. All of them use StudiesNode.
                renderChild(new StudiesNode(studiesSection.getIncludedStudies()));
                renderChild(new StudiesNode(studiesSection.getExcludedStudies()));
                renderChild(new StudiesNode(studiesSection.getAwaitingStudies()));
                renderChild(new StudiesNode(studiesSection.getOngoingStudies()));
                
                return renderDocumentSectionNotes(studiesSection, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents a set of studies categorized according to their study status. 
     */
    protected class StudiesNode extends TextSectionNode
    {
        private Studies studies;
        
        public StudiesNode(Studies studies)
        {
            super(studies);
            this.studies = studies;
        }
        
        public String renderNode()
        {
            if (isIncluded(studies))
            {
                html = new StringBuffer();
                
                // Studies within a group are ordered by id here, whereas creators and appendices
                // use getAllSorted.
                Vector<Study> sortedStudies = studies.getAllSortedById();
                Iterator<Study> iter = sortedStudies.iterator();
                while (iter.hasNext())
                {
                    Study study = iter.next();
                    // Each study renders its level-3 notes, with its references nested inside.
                    renderChild(new StudyNode(study));
                }
                
                return renderDocumentSectionNotes(studies, html.toString(), 2);
            }            
            return null;
        }
    }
    
    
    
    /**
     * Represents a study in a review.
     */
    protected class StudyNode extends TextSectionNode
    {
        private Study study;
        
        public StudyNode(Study study)
        {
            super(study);
            this.study = study;
        }
        
        public String renderNode()
        {
            if (isIncluded(study))
            {
                html = new StringBuffer();
               
                // A study's references are ordered by citation, unlike the groups of other
                // references below, which are ordered by id.
                Vector<Reference> sortedReferences = 
                    study.getReferences().getAllSortedByCitation();
                Iterator<Reference> iter = sortedReferences.iterator();
                while (iter.hasNext())
                {
                    Reference reference = iter.next();
                    renderChild(new ReferenceNode(reference));
                }                    
                
                // The references of the study, rendered at level 4, sit inside the study's level-3
                // notes block.
                return renderDocumentSectionNotes(study, html.toString(), 3);
            }
            return null;
        }
        
    }
    
    
    
    /**
     * Represents the "Other references" section of a review.
     */
    protected class OtherReferencesNode extends TextSectionNode
    {
        private OtherReferences otherReferences;
        
        public OtherReferencesNode(OtherReferences otherReferences)
        {
            super(otherReferences);
            this.otherReferences = otherReferences;
        }
        
        public String renderNode()
        {
            if (isIncluded(otherReferences))
            {
                html = new StringBuffer();
                // Additional, other-version and pending references are rendered in that order as
                // three level-2 groups.
                renderChild(new ReferencesNode(otherReferences.getAdditionalReferences()));
                renderChild(new ReferencesNode(otherReferences.getOtherVersionsReferences()));
                renderChild(new ReferencesNode(otherReferences.getPendingReferences()));
                
                return renderDocumentSectionNotes(otherReferences, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents a set of references categorized according to their reference status.
     */
    protected class ReferencesNode extends TextSectionNode
    {
        private References references;
        
        public ReferencesNode(References references)
        {
            super(references);
            this.references = references;
        }
        
        public String renderNode()
        {
            if (isIncluded(references))
            {
                html = new StringBuffer();
                
                // References in these groups are ordered by id, in contrast to the citation order
                // used under a study.
                Vector<Reference> sortedReferences = references.getAllSortedById();
                Iterator<Reference> iter = sortedReferences.iterator();
                while (iter.hasNext())
                {
                    Reference reference = iter.next();
                    renderChild(new ReferenceNode(reference));
                }
                
                return renderDocumentSectionNotes(references, html.toString(), 2);
            }           
            return null;
        }
    }

    
    
    /**
     * Represents a reference of a review.
     */
    protected class ReferenceNode extends TextSectionNode 
    {
        private Reference reference;
        
        public ReferenceNode(Reference reference)
        {
            super(reference);
            this.reference = reference;
        }
        
        public String renderNode()
        {
            if (isIncluded(reference))
            {                
                // The level depends on where the reference sits. A study reference lies under a
                // study at level 3, so it gets 4. A reference in one of the other-references
                // groups lies under a level-2 group, so it gets 3.
                return renderDocumentSectionNotes(
                    reference, "", (reference.isStudyReference() ? 4 : 3));
            }
            return null;
        }
    }
    
    
    
    /**
     * Returns the corresponding <code>AnalysesAndDataNode</code> implementation 
     * for rendering the analyses and data section of a review.
     * Subclasses can override this method to provide a specific 
     * rendering of analyses and data.
     * 
     * @param analysesAndData The analyses and data section of a review.
     * @return The corresponding analyses-and-data node.
     */
    protected AnalysesAndDataNode createAnalysesAndDataNode(
        AnalysesAndData analysesAndData)
    {
        // The default node renders an empty string, so the analyses-and-data section appears in
        // this view only when a subclass overrides this method with its own node.
        return new AnalysesAndDataNode(analysesAndData);
    }
    
    
    
    /**
     * A base class for rendering "analyses and data" sections.
     */
    protected class AnalysesAndDataNode extends TextSectionNode
    {
        public AnalysesAndDataNode(AnalysesAndData analysesAndData)
        {
            super(analysesAndData);
        }
        
        public String renderNode()
        {
            // Returns an empty string rather than null. The section therefore always yields
            // markup, even though nothing is shown.
            return "";
        }
    }
    
    
    
    /**
     * Represents the figures section of a review.
     */
    protected class FiguresNode extends TextSectionNode
    {
        private Figures figures;
        
        public FiguresNode(Figures figures)
        {
            super(figures);
            this.figures = figures;
        }
        
        public String renderNode()
        {
            if (isIncluded(figures))
            {
                html = new StringBuffer();
                
                // Figures are visited in getAllSorted order. Each one is a level-2 leaf rendered
                // through FigureNode.
                Iterator<Figure> iter = figures.getAllSorted().iterator();
                while (iter.hasNext())
                {
                    Figure figure = iter.next();
                    renderChild(new FigureNode(figure));
                }
                
                return renderDocumentSectionNotes(figures, html.toString(), 1);
            }
            return null;
        }
    }
       
    
    
    /**
     * Represents a single figure of a review.
     */
    protected class FigureNode extends TextSectionNode
    {
        private Figure figure;
        
        public FigureNode(Figure figure)
        {
            super(figure);
            this.figure = figure;
        }
        
        public String renderNode()
        {
            if (isIncluded(figure))
            {
                // A figure shows only its own notes, with empty inner content.
                return renderDocumentSectionNotes(figure, "", 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the sources of support section of a review.
     */
    protected class SourcesOfSupportSectionNode extends TextSectionNode
    {
        private SourcesOfSupportSection sourcesOfSupportSection;
        
        public SourcesOfSupportSectionNode(SourcesOfSupportSection sourcesOfSupportSection)
        {
            super(sourcesOfSupportSection);
            this.sourcesOfSupportSection = sourcesOfSupportSection;
        }
        
        public String renderNode()
        {
            if (isIncluded(sourcesOfSupportSection))
            {
                html = new StringBuffer();
                
                // Internal sources are rendered before external ones. Both groups use the same
                // node class at level 2.
                renderChild(
                    new SourcesOfSupportNode(
                        sourcesOfSupportSection.getInternalSourcesOfSupport()));
                renderChild(
                    new SourcesOfSupportNode(
                        sourcesOfSupportSection.getExternalSourcesOfSupport()));
                
                return renderDocumentSectionNotes(
                    sourcesOfSupportSection, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents a single internal or external sources of support.
     */
    protected class SourcesOfSupportNode extends TextSectionNode
    {
        private SourcesOfSupport sourcesOfSupport;
        
        public SourcesOfSupportNode(SourcesOfSupport sourcesOfSupport)
        {
            super(sourcesOfSupport);
            this.sourcesOfSupport = sourcesOfSupport;
        }
        
        public String renderNode()
        {
            if (isIncluded(sourcesOfSupport))
            {
                html = new StringBuffer();
                
                // Sources in each group are visited in getAllSorted order and rendered as level-3
                // leaves.
                Vector<SourceOfSupport> sources = sourcesOfSupport.getAllSorted();
                Iterator<SourceOfSupport> iter = sources.iterator();
                while (iter.hasNext())
                {
                    SourceOfSupport sourceOfSupport = iter.next();
                    renderChild(new SourceOfSupportNode(sourceOfSupport));
                }
                
                return renderDocumentSectionNotes(sourcesOfSupport, html.toString(), 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents a single source of support.
     */
    protected class SourceOfSupportNode extends TextSectionNode
    {
        private SourceOfSupport sourceOfSupport;
        
        public SourceOfSupportNode(SourceOfSupport sourceOfSupport)
        {
            super(sourceOfSupport);
            this.sourceOfSupport = sourceOfSupport;
        }
        
        public String renderNode()
        {
            if (isIncluded(sourceOfSupport))
            {
                // A single source of support is a leaf: only its notes are rendered, at level 3.
                return renderDocumentSectionNotes(sourceOfSupport, "", 3);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the feedback section of a review.
     */
    protected class FeedbackNode extends TextSectionNode
    {
        private Feedback feedback;
        
        public FeedbackNode(Feedback feedback)
        {
            super(feedback);
            this.feedback = feedback;
        }
        
        public String renderNode()
        {
            if (isIncluded(feedback))
            {
                html = new StringBuffer();
                
                // Feedback items are visited in getAllSorted order. Each one renders its fields
                // inside its own level-2 block.
                Vector<FeedbackItem> sortedFeedbackItems = feedback.getAllSorted();
                Iterator<FeedbackItem> iter = sortedFeedbackItems.iterator();
                while (iter.hasNext())
                {
                    FeedbackItem feedbackItem = iter.next();
                    renderChild(new FeedbackItemNode(feedbackItem));
                }
                
                return renderDocumentSectionNotes(feedback, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents a single feedback item.
     */
    protected class FeedbackItemNode extends TextSectionNode
    {
        private FeedbackItem feedbackItem;
        
        public FeedbackItemNode(FeedbackItem feedbackItem)
        {
            super(feedbackItem);
            this.feedbackItem = feedbackItem;
        }
        
        public String renderNode()
        {
            if (isIncluded(feedbackItem))
            {
                html = new StringBuffer();
                
                // Each field of a feedback item becomes a field-notes node at level 2, the same
                // level as the item's own notes block.
                Collection<DocumentField> fields = feedbackItem.getFields();
                Iterator<DocumentField> iter = fields.iterator();
                while (iter.hasNext())
                {
                    DocumentField field = iter.next();
                    renderChild(new DocumentFieldNotesNode(field, 2));
                }
                
                return renderDocumentSectionNotes(feedbackItem, html.toString(), 2);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents the appendices section of a review.
     */
    protected class AppendicesNode extends TextSectionNode
    {
        private Appendices appendices;
        
        public AppendicesNode(Appendices appendices)
        {
            super(appendices);
            this.appendices = appendices;
        }
        
        public String renderNode()
        {
            if (isIncluded(appendices))
            {
                html = new StringBuffer();

                // Appendices are visited in getAllSorted order. Each one renders its title and
                // body inside a level-2 notes block.
                Vector<Appendix> sortedAppendices = appendices.getAllSorted();
                Iterator<Appendix> iter = sortedAppendices.iterator();
                while (iter.hasNext())
                {
                    Appendix appendix = iter.next();
                    renderChild(new AppendixNode(appendix));
                }
                
                return renderDocumentSectionNotes(appendices, html.toString(), 1);
            }
            return null;
        }
    }
    
    
    
    /**
     * Represents an appendix.
     */
    protected class AppendixNode extends TextSectionNode
    {
        private Appendix appendix;
        
        public AppendixNode(Appendix appendix)
        {
            super(appendix);
            this.appendix = appendix;
        }
        
        public String renderNode()
        {
            if (isIncluded(appendix))
            {
                html = new StringBuffer();
                // The title is rendered before the body, and both become field-notes nodes at
                // level 2.
                renderChild(new DocumentFieldNotesNode(appendix.getTitle(), 2));
                renderChild(new DocumentFieldNotesNode(appendix.getBody(), 2));
                
                return renderDocumentSectionNotes(appendix, html.toString(), 2);
            }
            return null;
        }
    }
    
    
    
    //
    // DocumentListener methods:
    //
    
    
    
    /**
     * Called when the document has been modified.
     * When notes have changed, only the section of the modified object 
     * is re-rendered instead of the whole review.
     * <p>
     * When undoing or redoing operations, nothing is re-rendered if 
     * the latest undo or redo actions included the current source.
     * 
     * @param event A data event describing how the document was modified.
     */
    public void documentModified(DocumentEvent event)
    {
        // Only notes changes made through another source are handled here. When the source is this
        // renderer's own htmlDocument, the editor already shows the edit, so nothing is
        // re-rendered.
        if (event.getType() == DocumentEvent.Type.DOCUMENT_NOTES_CHANGED &&
            event.getSource() != htmlDocument)
        {
            // An ordinary edit re-renders the affected section at once. Undo and redo go through
            // the extra check in the else branch below.
            if (!event.isUndoOrRedo())
            {           
                Object obj = event.getObject();
                // A change reported on the review itself is mapped to its notes field, because
                // ReviewNotesNode is keyed to that field rather than to the review.
                if (obj instanceof Review)
                {
                    renderSection(((Review)obj).getNotes());
                }
                else
                {
                    // Any other object is passed through unchanged, so the node built for that
                    // object is the one re-rendered.
                    renderSection(event.getObject());
                }
            }
            else
            {
                // Don't re-render if the undo/redo actions included 
                // this source:
                if (!Application.getUndoManager().didLatestUndoRedoIncludeSource(
                         review, htmlDocument))
                {
                    Object obj = event.getObject();
                    if (obj instanceof Review)
                    {
                        // Undo and redo use the three-argument form of renderSection with the
                        // flags true and false. Ordinary edits above use the single-argument form.
                        renderSection(((Review)obj).getNotes(), true, false);
                    }
                    else
                    {
                        renderSection(event.getObject(), true, false);
                    }
                }
            }
        }
        else if (event.getType() == DocumentEvent.Type.DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED ||
                 event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_EXPANDED_OR_COLLAPSED ||
                 event.getType() == DocumentEvent.Type.DOCUMENT_FIELD_EXPANDED_OR_COLLAPSED)
        {
            super.documentModified(event);
        }
    }
}
