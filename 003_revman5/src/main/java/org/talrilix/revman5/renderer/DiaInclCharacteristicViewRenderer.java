/*
 * Builds the read-only HTML view of one diagnostic study characteristic together with its QUADAS-2
 * quality assessment. getHtmlText makes one top node. It renders, in order, a table of the
 * characteristic's fields, one block per domain, the user-defined fields and notes, and optionally
 * the merged notes, then wraps the result as a level-3 section. Each nested node class renders
 * into its own html buffer through renderChild. Domain blocks are made of two three-column tables,
 * one for section A (risk of bias) and one for section B (applicability). The renderer always
 * works in printing mode, which picks fixed cell widths and drops some width attributes.
 */
package org.talrilix.revman5.renderer;

import java.util.Collection;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainSection;
import org.talrilix.revman5.utility.Html;

public class DiaInclCharacteristicViewRenderer
    extends ReviewRenderer {

    private DiaInclCharacteristic diaInclCharacteristic;

    /**
     * Detaches itself from the document's listeners right after the superclass constructor, so
     * document changes do not reach this renderer; printing mode is switched on for every node it
     * renders.
     */
    public DiaInclCharacteristicViewRenderer(DiaInclCharacteristic diaInclCharacteristic) {
        super(diaInclCharacteristic.getReview(), null);
        diaInclCharacteristic.getDocument().removeDocumentListener(
                        this);
        this.diaInclCharacteristic = diaInclCharacteristic;
        setPrinting(true);
    }

    public String getHtmlText() {
        Quadas2CharacteristicNode node =
                new Quadas2CharacteristicNode(diaInclCharacteristic);
        return node.renderNode();
    }

    protected class Quadas2CharacteristicNode
        extends DocumentRenderer.TextSectionNode {

        private DiaInclCharacteristic characteristic;

        public Quadas2CharacteristicNode(
                DiaInclCharacteristic characteristic) {

            super(characteristic);
            this.characteristic = characteristic;
        }

        /**
         * Returns null when the characteristic has no quality items or no domains, so nothing is
         * rendered. A domain numbered 5 turns on the comparative field in the characteristic
         * table, e.g. domains 1 to 5 show it and domains 1 to 4 hide it.
         */
        public String renderNode() {
            html = new StringBuffer();

            StudyQualityItems studyQualityItems =
                    characteristic.getStudyQualityItems();
            if (studyQualityItems != null) {
                Collection<Quadas2Domain> domains = studyQualityItems.getDomains();
                if (domains != null) {
                    boolean comparativeCharacteristic = false;
                    for (Quadas2Domain quadas2Domain : domains) {
                        if (quadas2Domain.getDomainNr() == 5) {
                            comparativeCharacteristic = true;
                            break;
                        }
                    }
                    renderChild(new DiaInclCharacteristicNode(
                            characteristic, comparativeCharacteristic));
                    for (Quadas2Domain quadas2Domain : domains) {
                        renderChild(new DomainNode(characteristic, quadas2Domain));
                    }
                    // Heading size 4 here, against the default of 5 from the one-argument
                    // constructor.
                    renderChild(new UserDefAndNotesNode(characteristic, 4));
                    // Notes are appended after all child output, so they come last inside the
                    // section body.
                    if (mergeNotes() && characteristic.hasNotes()) {
                        html.append(DocumentRenderer.getDocumentFieldHtml(characteristic.getNotes()));
                    }
                    return renderDocumentSection(characteristic,
                            html.toString(), 3);
                }
            }

            return null;
        }
    }

    //-----------------------------------------------------------------
    protected class UserDefAndNotesNode
        extends DocumentRenderer.TextSectionNode {

        private DiaInclCharacteristic characteristic;
        private int headingSize;

        public UserDefAndNotesNode(DiaInclCharacteristic characteristic) {
            this(characteristic, 5);
        }

        public UserDefAndNotesNode(DiaInclCharacteristic characteristic, int headingSize) {
            super(characteristic);
            this.characteristic = characteristic;
            this.headingSize = headingSize;
        }

        /**
         * Null fields are skipped. When not printing, the label cell is given 25% of the width; in
         * printing mode it gets no width.
         */
        private void addField(ReviewField field) {
            if (field != null) {
                html.append(Html
                        .tag(HTML.Tag.TR));
                html.append(DocumentRenderer.getReadOnlyHtml(
                        HTML.Tag.TH, field.getStructure().toString(),
                        HTML.Attribute.VALIGN + "=\"top\" "
                        + (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"25%\"")));
                renderChild(new DocumentFieldNode(field, HTML.Tag.TD));
                html.append(Html.endTag(HTML.Tag.TR));
            }
        }

        /**
         * Returns null for characteristics that are not included. If there are user-defined
         * fields, each gets a row and the notes field goes last, so 3 fields plus notes give a
         * 4-row table headed CHAR_USER_DEF_FIELDS. With no user fields, only the notes are shown,
         * under CHAR_NOTES. With neither, the result is an empty string.
         */
        public String renderNode() {

            if (isIncluded(characteristic)) {
                html = new StringBuffer();
                Collection<ReviewField> fields = characteristic.getUserDefFields();
                ReviewField notesFiels = characteristic.getCharNotes();
                if (fields.size() > 0) {
                    for (ReviewField field : fields) {
                        addField(field);
                    }
                    addField(notesFiels);
                    // The rows gathered in html become the body of the table; the buffer is then
                    // replaced by heading plus table, so the order of these two steps matters.
                    html = new StringBuffer(
                            Html.getTableHtml(html.toString(), 2,
                                              fields.size() + 1));
                    html = new StringBuffer(renderHeading(Application.getString("CHAR_USER_DEF_FIELDS"),
                                                          null, null, headingSize)).append(html);
                } else {
                    if (notesFiels != null) {
                        addField(notesFiels);
                        html = new StringBuffer(
                                Html.getTableHtml(html.toString(), 2,
                                                  fields.size() + 1));
                        html =
                                new StringBuffer(renderHeading(Application.getString("CHAR_NOTES"),
                                                               null, null, headingSize)).append(html);
                    }
                }

                return html.toString();
            } else {
                return null;
            }
        }
    }

    //-----------------------------------------------------------------
    protected class DiaInclCharacteristicNode
        extends DocumentRenderer.TextSectionNode {

        private DiaInclCharacteristic characteristic;
        private boolean showComparativeCharacteristic;

        public DiaInclCharacteristicNode(DiaInclCharacteristic characteristic,
                                         boolean showComparativeCharacteristic) {
            super(characteristic);

            this.characteristic = characteristic;
            this.showComparativeCharacteristic = showComparativeCharacteristic;
        }

        public String renderNode() {
            html = new StringBuffer();
            Collection<ReviewField> fields = characteristic.getFields();
            // The comparative field is removed from the collection before the loop, so the row
            // count passed to getTableHtml already excludes it.
            if (!showComparativeCharacteristic) {
                fields.remove(characteristic.getCharComparative());
            }
            for (ReviewField field : fields) {
                html.append(Html
                        .tag(HTML.Tag.TR));
                html.append(DocumentRenderer.getReadOnlyHtml(
                        HTML.Tag.TH, field.getStructure().toString(),
                        HTML.Attribute.VALIGN + "=\"top\" "
                        + (isPrinting() ? HTML.Attribute.WIDTH + "=\"25%\"" : HTML.Attribute.WIDTH + "=\"250\"")));
                renderChild(new DocumentFieldNode(field, HTML.Tag.TD));
                html.append(Html.endTag(HTML.Tag.TR));
            }

            html = new StringBuffer(
                    Html.getTableHtml(html.toString(), 2, fields.size()));
            return html.toString();
        }
    }

    //-----------------------------------------------------------------
    protected class DomainSectionNode
        extends DocumentRenderer.TextSectionNode {

        private Characteristic characteristic;
        private Quadas2DomainSection domainSection;
        private QualityItem.Section section;
        private int rows;
        private boolean renderCharField;

        public DomainSectionNode(Characteristic characteristic,
                                 Quadas2DomainSection domainSection,
                                 QualityItem.Section section,
                                 boolean renderCharField) {
            super(null);

            this.domainSection = domainSection;
            this.characteristic = characteristic;
            this.section = section;
            this.renderCharField = renderCharField;
            // Reset here and only increased in renderNode, so getRows is meaningful only after
            // renderNode has run.
            rows = 0;
        }

        public int getRows() {
            return rows;
        }

        /**
         * Example: 3 signalling entries plus a judgement give 1 + 3 + 1 = 5 rows. Each entry's
         * text spans two columns and its result fills the third, which matches the label row's
         * colspan of 3.
         */
        public String renderNode() {
            html = new StringBuffer();

            html.append(Html
                    .tag(HTML.Tag.TR));
            html.append(DocumentRenderer.getReadOnlyHtml(
                    HTML.Tag.TH, section.getLabel(),
                    HTML.Attribute.VALIGN + "=\"top\" "
                    + HTML.Attribute.COLSPAN + "=\""
                    + 3 + "\""));
            html.append(Html.endTag(HTML.Tag.TR));
            rows++;

            Collection<QualityItemDataEntry> signalling = domainSection.getSignalling();
            if (signalling != null) {
                for (QualityItemDataEntry qualityItemDataEntry : signalling) {
                    html.append(Html
                            .tag(HTML.Tag.TR));
                    html.append(DocumentRenderer.getReadOnlyHtml(
                            HTML.Tag.TD, qualityItemDataEntry.toString(),
                            HTML.Attribute.VALIGN + "=\"top\" "
                            + HTML.Attribute.COLSPAN + "=\"2\""));
                    html.append(DocumentRenderer.getReadOnlyHtml(
                            HTML.Tag.TD,
                            renderDocumentEnum(qualityItemDataEntry.getResult()),
                            HTML.Attribute.VALIGN + "=\"top\" "
                            + (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
                    html.append(Html.endTag(HTML.Tag.TR));
                    rows++;
                }
            }

            QualityItemDataEntry judgement =
                    domainSection.getJudgement();
            if (judgement != null) {
                html.append(Html
                        .tag(HTML.Tag.TR));
                html.append(DocumentRenderer.getReadOnlyHtml(
                        HTML.Tag.TD, Html.tag(HTML.Tag.B) + judgement.toString() + Html.endTag(HTML.Tag.B),
                        HTML.Attribute.VALIGN + "=\"top\" "
                        + HTML.Attribute.COLSPAN + "=\"2\""));
                html.append(DocumentRenderer.getReadOnlyHtml(
                        HTML.Tag.TD,
                        renderDocumentEnum(judgement.getResult()),
                        HTML.Attribute.VALIGN + "=\"top\" "
                        + (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
                html.append(Html.endTag(HTML.Tag.TR));
                rows++;
            }

            return html.toString();
        }

    }

    //-----------------------------------------------------------------
    protected class DomainGroupNode
        extends DocumentRenderer.TextSectionNode {

        private Characteristic characteristic;
        private Quadas2DomainGroup group;

        public DomainGroupNode(Characteristic characteristic, Quadas2DomainGroup group) {
            super(group);
            this.group = group;
            this.characteristic = characteristic;
        }

        public String renderNode() {
            html = new StringBuffer();

            int rows = 0;

            String robString = "";
            Quadas2DomainSection robSection = group.getRobSection();
            if (robSection != null) {
                DomainSectionNode sectionNode =
                        new DomainSectionNode(characteristic, robSection, QualityItem.Section.A, false);
                // The child writes into this node's html, which is turned straight into a table
                // sized by the child's row count.
                renderChild(sectionNode);
                rows += sectionNode.getRows();
                robString = Html.getTableHtml(html.toString(), 3, sectionNode.getRows());
            }

            // The buffer is cleared before the second section so the applicability table does not
            // also contain the risk-of-bias rows.
            html = new StringBuffer();
            String applicabilityString = "";
            Quadas2DomainSection applicabilitySection =
                    group.getApplicabilitySection();
            if (applicabilitySection != null) {
                DomainSectionNode sectionNode =
                        new DomainSectionNode(characteristic, applicabilitySection, QualityItem.Section.B, false);
                renderChild(sectionNode);
                rows += sectionNode.getRows();
                applicabilityString = Html.getTableHtml(html.toString(), 3, sectionNode.getRows());
            }
            // A missing section adds an empty string, so only the tables that exist are joined.
            html = new StringBuffer(robString).append(applicabilityString);

            return renderDocumentSection(group, html.toString(), 4, false, null, true);
        }
    }

    //-----------------------------------------------------------------
    protected class DomainNode
        extends DocumentRenderer.TextSectionNode {

        private DiaInclCharacteristic characteristic;
        private Quadas2Domain domain;

        public DomainNode(DiaInclCharacteristic characteristic, Quadas2Domain domain) {
            super(domain);
            this.domain = domain;
            this.characteristic = characteristic;
        }

        public String renderNode() {
            html = new StringBuffer();

            Vector<Quadas2DomainGroup> groups = domain.getGroups();
            if (domain.getDomainNr() == 2) {
                if (groups != null) {
                    for (Quadas2DomainGroup quadas2DomainGroup : groups) {
                        renderChild(new DomainGroupNode(characteristic,
                                quadas2DomainGroup));
                    }
                }
            } else {
                int rows = 0;

                // Assumes the non-2 domain has a non-empty groups vector; firstElement throws
                // NoSuchElementException when it is empty.
                Quadas2DomainGroup quadas2DomainGroup = groups.firstElement();
                String robString = "";
                Quadas2DomainSection robSection = quadas2DomainGroup.getRobSection();
                if (robSection != null) {
                    DomainSectionNode sectionNode =
                            new DomainSectionNode(characteristic, robSection, QualityItem.Section.A, true);
                    renderChild(sectionNode);
                    rows += sectionNode.getRows();
                    robString = Html.getTableHtml(html.toString(), 3, sectionNode.getRows());
                }

                // Same clearing step as in DomainGroupNode, so each section gets its own table.
                html = new StringBuffer();
                String applicabilityString = "";
                Quadas2DomainSection applicabilitySection =
                        quadas2DomainGroup.getApplicabilitySection();
                if (applicabilitySection != null) {
                    DomainSectionNode sectionNode =
                            new DomainSectionNode(characteristic, applicabilitySection, QualityItem.Section.B, true);
                    renderChild(sectionNode);
                    rows += sectionNode.getRows();
                    applicabilityString = Html.getTableHtml(html.toString(), 3, sectionNode.getRows());
                }
                html = new StringBuffer(robString).append(applicabilityString);
            }

            // The last argument is true only for domains numbered above 4, e.g. domain 5 but not
            // domain 4.
            return renderDocumentSection(domain, html.toString(), 4, false, null, domain.getDomainNr() > 4);
        }
    }
}
