/*
 * Builds the navigation tree for a review document inside the content tree, with one nested node
 * class per document part. renderTree adds a root ReviewNode and optionally expands it. Each
 * node's renderChildren clears its own children and adds nodes for the parts below it, handing its
 * view and level budget to contentTree.addNodeDeep. The view is chosen from a setting when the
 * renderer is built: DEFAULT or STUDYCENTRIC. It decides which sections appear and in what order.
 * The node classes share the outer review and contentTree, and the protected create methods let a
 * subclass supply other node types.
 */
package org.talrilix.revman5.renderer;

import java.util.Collection;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.StudiesAndReferences;
import org.talrilix.revman5.document.review.reviewsection.StudyCentric;
import org.talrilix.revman5.document.review.reviewsection.Tables;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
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
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.FlexInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.IntInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.MetInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristics;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.gui.component.RevManContentTree;

/**
 * A renderer of the content tree of reviews
 */

public class ReviewContentTreeRenderer extends DocumentContentTreeRenderer {

    /**
     * Kept with its Review type, on top of what the superclass receives, so that inner nodes can
     * reach review-specific state, such as the diagnostic QUADAS-2 check in
     * StudyCentricCharacteristicNode.
     */
    private Review review;

    public ReviewContentTreeRenderer(Review review, RevManContentTree contentTree) {
        super(review, contentTree);

        this.review = review;
        // The setting is read only here, so a renderer keeps the view it was built with even if
        // the setting changes later. A true value selects the study-centric layout, and false
        // selects the default layout.
        view = Settings.Setting.USE_STUDY_CENTRIC_VIEW.getBooleanValue() ? ReviewView.STUDYCENTRIC : ReviewView.DEFAULT;
    }

    
    /**
     * The superclass renders first, and then the review root is added on top of whatever that call
     * has prepared.
     */
    @Override
    public void renderTree(int levelsToGenerate, boolean expand) {
        super.renderTree(levelsToGenerate, expand);

        System.currentTimeMillis();

        ContentTreeNode reviewNode = new ReviewNode(review);
        // The root is added with no parent. It gets one level more than the caller asked for,
        // while expandAll below receives the requested count unchanged.
        contentTree.addNodeDeep(null, reviewNode, view, levelsToGenerate+1);

        // Expansion is optional, so a caller can build the nodes without opening them in the tree.
        if (expand) {
            contentTree.expandAll(levelsToGenerate);
        }
    }

    

    /**
     * The top-level node, whose children are the review's major sections in display order.
     */
    protected class ReviewNode extends ContentTreeNode {

        public ReviewNode(Review review) {
            super(review);
        }


        /**
         * view must be a ReviewView. The cast below throws ClassCastException for any other enum,
         * and the switch on a null view throws NullPointerException.
         */
        @Override
        public void renderChildren(Enum view, int levels) {
            // With no level budget left, the method returns before removing anything, so any
            // existing children are left in place. The same guard opens most renderChildren
            // methods in this class.
            if (levels < 1)
                return;

            // Children are removed before any are added, so rendering the same node again rebuilds
            // its children instead of appending a second copy.
            contentTree.removeChildren(this);

            CoverSheet coverSheet = review.getCoverSheet();
            // The title is added with addNode rather than addNodeDeep, so it is given no view or
            // level budget and stays a leaf at this point.
            contentTree.addNode(this, new TitleNode(coverSheet.getTitle()));
            contentTree.addNodeDeep(this, new CoverSheetNode(coverSheet), view, levels);
            contentTree.addNodeDeep(this, new MainTextNode(review.getMainText()), view, levels);
            // The study-centric layout puts the study-centric section before Tables. The default
            // layout puts Tables first and then Studies and References. A root built in
            // STUDYCENTRIC gets eleven children in all, and one built in DEFAULT gets ten.
            switch ((ReviewView) view) {
                case STUDYCENTRIC:
                    contentTree.addNodeDeep(this, new StudyCentricNode(review.getStudyCentric()), view, levels);
                    contentTree.addNodeDeep(this, new TablesNode(review.getTables()), view, levels);
                    break;
                case DEFAULT:
                    contentTree.addNodeDeep(this, new TablesNode(review.getTables()), view, levels);
                    contentTree.addNodeDeep(this, new StudiesAndReferencesNode(review.getStudiesAndReferences()), view, levels);
                    break;
            }
            // A factory method builds this node rather than a direct constructor call, so a
            // subclass can return its own AnalysesAndDataNode variant.
            contentTree.addNodeDeep(this, createAnalysesAndDataNode(review.getAnalysesAndData()), view, levels);
            contentTree.addNodeDeep(this, new FiguresNode(review.getFigures()), view, levels);
            // Sources of support belong to the cover sheet in the document model, but they are
            // shown as a top-level section after Figures rather than under the cover sheet node.
            contentTree.addNodeDeep(this, new SourcesOfSupportSectionNode(coverSheet.getSourcesOfSupportSection()), view, levels);
            contentTree.addNodeDeep(this, new FeedbackNode(review.getFeedback()), view, levels);
            contentTree.addNodeDeep(this, new AppendicesNode(review.getAppendices()), view, levels);
            // In the default view, other references already appear inside
            // StudiesAndReferencesNode, so only the study-centric view adds them as a separate
            // last section of the root.
            if (view == ReviewView.STUDYCENTRIC) {
                contentTree.addNodeDeep(this, new OtherReferencesNode(review.getStudiesAndReferences().getOtherReferences()), view, levels);
            }            
        }
    }


    protected class TitleNode extends DocumentFieldNode {

        public TitleNode(ReviewField title) {
            super(title);
        }
    }



    /**
     * Groups the cover sheet into five children in this order: creators, contact, dates, what's
     * new and history.
     */
    protected class CoverSheetNode extends ContentTreeNode {

        private CoverSheet coverSheet;

        public CoverSheetNode(CoverSheet coverSheet) {
            super(coverSheet);

            this.coverSheet = coverSheet;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new CreatorsNode(coverSheet.getCreators()), view, levels);

            // The contact is a single Creator shown through its own node type, apart from the
            // sorted creators list above.
            contentTree.addNodeDeep(this, new ContactNode(coverSheet.getContact()), view, levels);

            contentTree.addNodeDeep(this, new DatesNode(coverSheet.getDates()), view, levels);

            contentTree.addNodeDeep(this, new WhatsNewNode(coverSheet.getWhatsNew()), view, levels);
            // History is rendered with the same node class as What's New, so both get one child
            // per entry in getAllSorted order.
            contentTree.addNodeDeep(this, new WhatsNewNode(coverSheet.getHistory()), view, levels);
        }
    }

    /**
     * Lists each creator as a child, in the order getAllSorted returns them.
     */
    protected class CreatorsNode extends ContentTreeNode {

        private Creators creators;

        public CreatorsNode(Creators creators) {
            super(creators);

            this.creators = creators;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Creator creator : creators.getAllSorted()) {
                contentTree.addNodeDeep(this, new CreatorNode(creator), view, levels);
            }
        }
    }


    protected class CreatorNode extends ContentTreeNode {

        public CreatorNode(Creator creator) {
            super(creator);
        }

    }

    protected class ContactNode extends ContentTreeNode {

        public ContactNode(Creator contact) {
            super(contact);
        }
    }

    protected class DatesNode extends ContentTreeNode {

        public DatesNode(Dates dates) {
            super(dates);
        }
    }

    /**
     * Used for both What's New and History. Each entry becomes a WhatsNewEntryNode, which has no
     * renderChildren of its own here.
     */
    protected class WhatsNewNode extends ContentTreeNode {

        private WhatsNew whatsNew;

        public WhatsNewNode(WhatsNew whatsNew) {
            super(whatsNew);

            this.whatsNew = whatsNew;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (WhatsNewEntry whatsNewEntry : whatsNew.getAllSorted()) {
                contentTree.addNodeDeep(this, new WhatsNewEntryNode(whatsNewEntry), null, levels);
            }
        }
    }

    protected class WhatsNewEntryNode extends ContentTreeNode {

        public WhatsNewEntryNode(WhatsNewEntry whatsNewEntry) {
            super(whatsNewEntry);
        }
    }



    /**
     * Shows the main text in a fixed order: the abstract node, the summary node, the body text
     * fields, and then the main text's own fields.
     */
    protected class MainTextNode extends ContentTreeNode {

        private MainText mainText;

        public MainTextNode(MainText mainText) {
            super(mainText);

            this.mainText = mainText;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;
            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new AbstractNode(mainText.getAbstract()), view, levels);

            contentTree.addNodeDeep(this, new SummaryNode(mainText.getSummary()), view, levels);

            // renderFields is the inherited helper that turns each body-text field into a child of
            // this node.
            renderFields(this, mainText.getBodyText().getFields());

            // These fields are added with plain addNode, so, unlike the sections above, they get
            // no view or level budget passed on.
            for (DocumentField documentField : mainText.getFields()) {
                contentTree.addNode(this, new DocumentFieldNode(documentField));
            }
        }
    }

    /**
     * Shows the summary's fields as children through the inherited renderFields helper.
     */
    protected class SummaryNode extends ContentTreeNode {

        private Summary summary;

        public SummaryNode(Summary summary) {
            super(summary);

            this.summary = summary;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;
            contentTree.removeChildren(this);

            renderFields(this, summary.getFields());
        }
    }


    /**
     * Shows the abstract's fields as children through the inherited renderFields helper.
     */
    protected class AbstractNode extends ContentTreeNode {

        private Abstract abstr;

        public AbstractNode(Abstract abstr) {
            super(abstr);

            this.abstr = abstr;
        }
        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;
            contentTree.removeChildren(this);

            renderFields(this, abstr.getFields());
        }
    }


    /**
     * Reads its StudyCentric from the inherited userObject, set by the superclass constructor,
     * instead of keeping a field.
     */
    protected class StudyCentricNode extends ContentTreeNode {

        public StudyCentricNode(StudyCentric studyCentric) {
            super(studyCentric);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1) {
                return;
            }
            contentTree.removeChildren(this);

            // The four groups always appear in the order included, excluded, awaiting and ongoing,
            // and each gets its own StudyCentricCharacteristicsNode.
            contentTree.addNodeDeep(this, new StudyCentricCharacteristicsNode(((StudyCentric) userObject).getIncludedCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new StudyCentricCharacteristicsNode(((StudyCentric) userObject).getExcludedCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new StudyCentricCharacteristicsNode(((StudyCentric) userObject).getAwaitingCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new StudyCentricCharacteristicsNode(((StudyCentric) userObject).getOngoingCharacteristics()), view, levels);
        }
    }



    /**
     * The children depend on the view: Characteristics of Studies, then SoF tables, then
     * additional tables in the default view, and only the last two in the study-centric view.
     */
    protected class TablesNode extends ContentTreeNode {

        public TablesNode(Tables tables) {
            super(tables);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;
            contentTree.removeChildren(this);
            
            // In the study-centric view, characteristics are shown through StudyCentricNode
            // instead, so this table group is only added for DEFAULT.
            if (view == ReviewView.DEFAULT) {
                contentTree.addNodeDeep(this, new CharacteristicsOfStudiesNode(((Tables) userObject).getCharacteristicsOfStudies()), view, levels);
            }

            contentTree.addNodeDeep(this, new SofTablesNode(((Tables) userObject).getSofTables()), view, levels);
            contentTree.addNodeDeep(this, new AdditionalTablesNode(((Tables) userObject).getAdditionalTables()), view, levels);
        }
    }


    /**
     * The default-view counterpart of StudyCentricNode, with the same four groups in the same
     * order, built from plain Characteristics.
     */
    protected class CharacteristicsOfStudiesNode extends ContentTreeNode {

        public CharacteristicsOfStudiesNode(CharacteristicsOfStudies characteristicsOfStudies) {
            super(characteristicsOfStudies);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new CharacteristicsNode(((CharacteristicsOfStudies) userObject).getIncludedCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new CharacteristicsNode(((CharacteristicsOfStudies) userObject).getExcludedCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new CharacteristicsNode(((CharacteristicsOfStudies) userObject).getAwaitingCharacteristics()), view, levels);
            contentTree.addNodeDeep(this, new CharacteristicsNode(((CharacteristicsOfStudies) userObject).getOngoingCharacteristics()), view, levels);
        }
    }

    /**
     * For each characteristic in getAllSorted order, looks up the matching
     * StudyCentricCharacteristic and wraps it, so the children follow the characteristics' sort
     * order.
     */
    protected class StudyCentricCharacteristicsNode extends ContentTreeNode {
        StudyCentricCharacteristics studyCentricCharacteristics;

        public StudyCentricCharacteristicsNode(StudyCentricCharacteristics studyCentricCharacteristics) {
            super(studyCentricCharacteristics);
            this.studyCentricCharacteristics = studyCentricCharacteristics;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Characteristic characteristic : studyCentricCharacteristics.getAllSorted()) {
                contentTree.addNodeDeep(this, new StudyCentricCharacteristicNode(studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic)), view, levels);
            }
        }
    }

    protected class CharacteristicsNode extends ContentTreeNode {

        public CharacteristicsNode(Characteristics characteristics) {
            super(characteristics);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Characteristic characteristic : ((Characteristics) userObject).getAllSorted()) {
                contentTree.addNodeDeep(this, new CharacteristicNode(characteristic), view, levels);
            }
        }
    }

    /**
     * Study-centric view of one study. Its children come in this order: references, the study
     * characteristic (unless the review uses QUADAS-2), quality items, and results (for included
     * kinds only).
     */
    protected class StudyCentricCharacteristicNode extends ContentTreeNode {
        StudyCentricCharacteristic studyCentricCharacteristic;

        public StudyCentricCharacteristicNode(StudyCentricCharacteristic studyCentricCharacteristic) {
            super(studyCentricCharacteristic);
            this.studyCentricCharacteristic = studyCentricCharacteristic;

        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new StudyCentricReferencesNode(studyCentricCharacteristic.getReferences()), view, levels);

            // The condition short-circuits: any review that is not a DiagnosticReview always gets
            // the study characteristic node. A DiagnosticReview gets it only when isQuadas2
            // returns false.
            if ( !((review instanceof DiagnosticReview) && ((DiagnosticReview)review).isQuadas2()) )
                contentTree.addNodeDeep(this, new StudyCharacteristicNode(studyCentricCharacteristic.getStudyCharacteristic()), view, levels);

            // Quality items are read from userObject, which holds the same object as the
            // studyCentricCharacteristic field. A null value adds no quality child at all.
            StudyQualityItems studyQualityItems = ((StudyCentricCharacteristic) userObject).getStudyQualityItems();
            if (studyQualityItems != null) {
                Collection<Quadas2Domain> domains = studyQualityItems.getDomains();
                // A null domain collection means the quality items are shown as one
                // StudyQualityItemsNode. Otherwise there is one DomainNode per domain, and an
                // empty collection adds nothing.
                if (domains == null) {
                    contentTree.addNodeDeep(this, new StudyQualityItemsNode(studyQualityItems), view, levels);
                } else {
                    for (Quadas2Domain domain : domains) {
                        contentTree.addNodeDeep(this, new DomainNode(domain), view, levels);
                    }
                }
            }

            // Only the four included-characteristic classes get a results node. A characteristic
            // of any other class ends with its quality items. The node comes from the overridable
            // createResultsNode.
            if (studyCentricCharacteristic.getCharacteristic() instanceof IntInclCharacteristic
                    || studyCentricCharacteristic.getCharacteristic() instanceof MetInclCharacteristic
                    || studyCentricCharacteristic.getCharacteristic() instanceof DiaInclCharacteristic
                    || studyCentricCharacteristic.getCharacteristic() instanceof FlexInclCharacteristic) {
                contentTree.addNodeDeep(this, createResultsNode(studyCentricCharacteristic.getResults()), view, levels);
            }
        }
    }

    /**
     * Default-view node for one characteristic. Its children are only quality items, using the
     * same null-or-domains rule as the study-centric node.
     */
    protected class CharacteristicNode extends ContentTreeNode {

        public CharacteristicNode(Characteristic characteristic) {
            super(characteristic);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            // The quality items are checked before the level budget. When they are null, the
            // method returns before removeChildren, so existing children stay even if levels
            // remain.
            StudyQualityItems studyQualityItems = ((Characteristic) userObject).getStudyQualityItems();
            if (studyQualityItems == null || levels < 1) {
                return;
            }
            contentTree.removeChildren(this);

            // A null domain collection gives one StudyQualityItemsNode. A non-null collection
            // gives one DomainNode per domain, and nothing when it is empty.
            Collection<Quadas2Domain> domains = studyQualityItems.getDomains();
            if (domains == null) {
                contentTree.addNodeDeep(this, new StudyQualityItemsNode(studyQualityItems), view, levels);
            } else {
                for (Quadas2Domain domain : domains) {
                    contentTree.addNodeDeep(this, new DomainNode(domain), view, levels);
                }
            }
        }
    }


    protected class DomainNode extends ContentTreeNode {

        public DomainNode(Quadas2Domain quadas2Domain) {
            super(quadas2Domain);
        }
    }


    /**
     * A protected factory, so a subclass can override it to supply a different results node for
     * StudyCentricCharacteristicNode.
     */
    protected ResultsNode createResultsNode(Results results) {
        return new ResultsNode(results);
    }

    protected class ResultsNode extends ContentTreeNode {

        public ResultsNode(Results results) {
            super(results);
        }
    }

    protected class StudyQualityItemsNode extends ContentTreeNode {

        public StudyQualityItemsNode(StudyQualityItems studyQualityItems) {
            super(studyQualityItems);
        }
    }


    protected class StudyCharacteristicNode extends ContentTreeNode {

        public StudyCharacteristicNode(StudyCharacteristic studyCharacteristic) {
            super(studyCharacteristic);
        }
    }


    /**
     * Each element that getAllSorted returns is cast to SofTable. An element of any other
     * AdditionalTable class would throw ClassCastException here.
     */
    protected class SofTablesNode extends ContentTreeNode {

        private SofTables sofTables;

        public SofTablesNode(SofTables sofTables) {
            super(sofTables);

            this.sofTables = sofTables;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (AdditionalTable sofTable : sofTables.getAllSorted()) {
                contentTree.addNodeDeep(this, new SofTableNode((SofTable) sofTable), view, levels);
            }
        }
    }

    protected class SofTableNode extends ContentTreeNode {

        public SofTableNode(SofTable sofTable) {
            super(sofTable);
        }
    }



    /**
     * Lists each additional table as a child, in getAllSorted order.
     */
    protected class AdditionalTablesNode extends ContentTreeNode {

        private AdditionalTables additionalTables;

        public AdditionalTablesNode(AdditionalTables additionalTables) {
            super(additionalTables);

            this.additionalTables = additionalTables;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
            return;

            contentTree.removeChildren(this);

            for (AdditionalTable additionalTable : additionalTables.getAllSorted()) {
                contentTree.addNodeDeep(this, new AdditionalTableNode(additionalTable), view, levels);
            }
        }
    }

    protected class AdditionalTableNode extends ContentTreeNode {

        public AdditionalTableNode(AdditionalTable additionalTable) {
            super(additionalTable);
        }
    }


    /**
     * Default-view node with two children: the four study groups and then the other references.
     */
    protected class StudiesAndReferencesNode extends ContentTreeNode {

        private StudiesAndReferences studiesAndReferences;

        public StudiesAndReferencesNode(StudiesAndReferences studiesAndReferences) {
            super(studiesAndReferences);

            this.studiesAndReferences = studiesAndReferences;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new StudiesSectionNode(studiesAndReferences.getStudiesSection()), view, levels);

            // The same OtherReferencesNode type that the study-centric root adds on its own, so
            // both views list other references in one way.
            contentTree.addNodeDeep(this, new OtherReferencesNode(studiesAndReferences.getOtherReferences()), view, levels);
        }
    }


    /**
     * Splits studies into included, excluded, awaiting and ongoing, in that fixed order, each
     * under its own StudiesNode.
     */
    protected class StudiesSectionNode extends ContentTreeNode {


        public StudiesSectionNode(StudiesSection studiesSection) {
            super(studiesSection);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new StudiesNode(((StudiesSection) userObject).getIncludedStudies()), view, levels);
            contentTree.addNodeDeep(this, new StudiesNode(((StudiesSection) userObject).getExcludedStudies()), view, levels);
            contentTree.addNodeDeep(this, new StudiesNode(((StudiesSection) userObject).getAwaitingStudies()), view, levels);
            contentTree.addNodeDeep(this, new StudiesNode(((StudiesSection) userObject).getOngoingStudies()), view, levels);
        }
    }


    /**
     * Lists studies ordered by getAllSortedById, unlike the citation order used for a study's own
     * references.
     */
    protected class StudiesNode extends ContentTreeNode {

        public StudiesNode(Studies studies) {
            super(studies);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Study study : ((Studies) userObject).getAllSortedById()) {
                contentTree.addNodeDeep(this, new StudyNode(study), view, levels);
            }
        }
    }
    
    protected class StudyNode extends ContentTreeNode {

        public StudyNode(Study study) {
            super(study);
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            // A study's references are ordered by citation, while the ReferencesNode groups under
            // other references are ordered by id.
            for (Reference reference : ((Study) userObject).getReferences().getAllSortedByCitation()) {
                contentTree.addNodeDeep(this, new ReferenceNode(reference), view, levels);
            }
        }
    }


    /**
     * Three reference groups, always in this order: additional, other versions and pending.
     */
    protected class OtherReferencesNode extends ContentTreeNode {

        private OtherReferences otherReferences;

        public OtherReferencesNode(OtherReferences otherReferences) {
            super(otherReferences);

            this.otherReferences = otherReferences;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new ReferencesNode(otherReferences.getAdditionalReferences()), view, levels);
            contentTree.addNodeDeep(this, new ReferencesNode(otherReferences.getOtherVersionsReferences()), view, levels);
            contentTree.addNodeDeep(this, new ReferencesNode(otherReferences.getPendingReferences()), view, levels);
        }
    }

    /**
     * Holds the references of one study in the study-centric view, ordered by citation.
     */
    protected class StudyCentricReferencesNode extends ContentTreeNode {

        private References references;

        public StudyCentricReferencesNode(References references) {
            super(references);

            this.references = references;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels >= 1) {
                contentTree.removeChildren(this);

                for (Reference reference : references.getAllSortedByCitation()) {
                    contentTree.addNodeDeep(this, new ReferenceNode(reference), view, levels);
                }
            }
            // Unlike most nodes here, the superclass renderChildren is still called when the level
            // budget is spent. The local clear-and-rebuild step only runs when at least one level
            // remains.
            super.renderChildren(view, levels);
        }
    }

    /**
     * Holds one group of other references, ordered by id. The rebuild runs only when levels is at
     * least one, but the superclass call below always runs.
     */
    protected class ReferencesNode extends ContentTreeNode {

        private References references;
        
        public ReferencesNode(References references) {
            super(references);

            this.references = references;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels >= 1) {
                contentTree.removeChildren(this);

                for (Reference reference : references.getAllSortedById()) {
                    contentTree.addNodeDeep(this, new ReferenceNode(reference), view, levels);
                }
            }
            super.renderChildren(view, levels);
        }
    }

    protected class ReferenceNode extends ContentTreeNode {


        public ReferenceNode(Reference reference) {
            super(reference);
        }
    }



    /**
     * A protected factory that the root uses, so a subclass can supply its own
     * AnalysesAndDataNode. The base node defines no children of its own here.
     */
    protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
        return new AnalysesAndDataNode(analysesAndData);
    }


    protected class AnalysesAndDataNode extends ContentTreeNode {

        public AnalysesAndDataNode(AnalysesAndData analysesAndData) {
            super(analysesAndData);
        }
    }



    /**
     * Lists each figure as a child, in getAllSorted order.
     */
    protected class FiguresNode extends ContentTreeNode {

        private Figures figures;

        public FiguresNode(Figures figures) {
            super(figures);

            this.figures = figures;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Figure figure : figures.getAllSorted()) {
                contentTree.addNodeDeep(this, new FigureNode(figure), view, levels);
            }
        }
    }

    protected class FigureNode extends ContentTreeNode {

        public FigureNode(Figure figure) {
            super(figure);
        }
    }


    /**
     * Two children, internal sources and then external sources, each listed by
     * SourcesOfSupportNode in getAllSorted order.
     */
    protected class SourcesOfSupportSectionNode extends ContentTreeNode {

        private SourcesOfSupportSection sourcesOfSupportSection;

        public SourcesOfSupportSectionNode(SourcesOfSupportSection sourcesOfSupportSection) {
            super(sourcesOfSupportSection);

            this.sourcesOfSupportSection = sourcesOfSupportSection;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            contentTree.addNodeDeep(this, new SourcesOfSupportNode(sourcesOfSupportSection.getInternalSourcesOfSupport()), view, levels);
            contentTree.addNodeDeep(this, new SourcesOfSupportNode(sourcesOfSupportSection.getExternalSourcesOfSupport()), view, levels);
        }
    }

    protected class SourcesOfSupportNode extends ContentTreeNode {

        private SourcesOfSupport sourcesOfSupport;

        public SourcesOfSupportNode(SourcesOfSupport sourcesOfSupport) {
            super(sourcesOfSupport);

            this.sourcesOfSupport = sourcesOfSupport;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (SourceOfSupport sourceOfSupport : sourcesOfSupport.getAllSorted()) {
                contentTree.addNodeDeep(this, new SourceOfSupportNode(sourceOfSupport), view, levels);
            }
        }
    }


    protected class SourceOfSupportNode extends ContentTreeNode {

        public SourceOfSupportNode(SourceOfSupport sourceOfSupport) {
            super(sourceOfSupport);
        }
    }


    /**
     * Lists each feedback item in getAllSorted order. Each item then shows its own fields through
     * FeedbackItemNode.
     */
    protected class FeedbackNode extends ContentTreeNode {

        private Feedback feedback;

        public FeedbackNode(Feedback feedback) {
            super(feedback);

            this.feedback = feedback;
        }


        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (FeedbackItem feedbackItem : feedback.getAllSorted()) {
                contentTree.addNodeDeep(this, new FeedbackItemNode(feedbackItem), view, levels);
            }
        }
    }


    protected class FeedbackItemNode extends ContentTreeNode {

        private FeedbackItem feedbackItem;

        public FeedbackItemNode(FeedbackItem feedbackItem) {
            super(feedbackItem);

            this.feedbackItem = feedbackItem;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            // The item's fields become its children through the inherited renderFields helper, in
            // the same way as the summary and abstract.
            renderFields(this, feedbackItem.getFields());
        }
    }


    /**
     * Lists each appendix as a child, in getAllSorted order. AppendixNode defines no children of
     * its own here.
     */
    protected class AppendicesNode extends ContentTreeNode {

        private Appendices appendices;

        public AppendicesNode(Appendices appendices) {
            super(appendices);

            this.appendices = appendices;
        }

        @Override
        public void renderChildren(Enum view, int levels) {
            if (levels < 1)
                return;

            contentTree.removeChildren(this);

            for (Appendix appendix : appendices.getAllSorted()) {
                contentTree.addNodeDeep(this, new AppendixNode(appendix), view, levels);
            }
        }
    }

    protected class AppendixNode extends ContentTreeNode {

        public AppendixNode(Appendix appendix) {
            super(appendix);
        }
    }



}
