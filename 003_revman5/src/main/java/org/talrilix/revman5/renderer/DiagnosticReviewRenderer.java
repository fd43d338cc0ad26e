/*
 * Renders a diagnostic test accuracy review as HTML by supplying diagnostic node classes to the
 * inherited ReviewRenderer tree, through overridden factory methods for analyses, characteristics,
 * study-centric characteristics and results. Most nodes clear the shared html buffer, add their
 * own markup and child nodes through renderChild, then wrap the result with renderDocumentSection
 * or getDocumentSectionHtml, returning null when their document object is not included. Test data
 * appear either as one summary table of tests with study and participant counts, or as one
 * TP/FP/FN/TN table per test. For QUADAS-2 reviews, included-study characteristics are shown
 * domain by domain, each domain group split into a risk-of-bias table and an applicability table
 * built from DomainSectionNode rows. An edit to a single test data entry re-renders only its
 * parent test section.
 */
package org.talrilix.revman5.renderer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyCentricTestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainSection;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.text.DTAResults;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;

public class DiagnosticReviewRenderer extends ReviewRenderer {

  /**
   * The same object handed to the superclass, kept here with its diagnostic type so the nested
   * node classes can call getAnalysesAndData and isQuadas2 on it.
   */
  protected DiagnosticReview review;

  public DiagnosticReviewRenderer(DiagnosticReview review, RevManHTMLEditor editor) {
    super(review, editor);
    this.review = review;
  }

  /**
   * Renders the full data tables. The false summary flag makes TestsNode emit one
   * TestDataTableNode per test instead of the one-row-per-test summary.
   */
  public void renderDataTables() {
    renderNode(new AnalysesAndDataNode(review.getAnalysesAndData(), false), false, false);
  }


  /**
   * Factory hook used by the inherited tree. Unlike renderDataTables it builds the summary
   * variant, so tests appear as rows of a single table with their study and participant counts.
   */
  protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
    return new AnalysesAndDataNode(analysesAndData, true);
  }


  /**
   * HELPER CLASSES
   */


  protected class AnalysesAndDataNode extends ReviewRenderer.AnalysesAndDataNode {

    /**
     * Narrowed copy of the constructor argument; the cast in the constructor throws
     * ClassCastException if a non-diagnostic AnalysesAndData is passed in.
     */
    private DiaAnalysesAndData analysesAndData;


    /**
     * True gives the three-column summary table, false gives a full 2x2 table per test; the value
     * is passed unchanged to TestsNode.
     */
    private boolean summary;

    public AnalysesAndDataNode(AnalysesAndData analysesAndData, boolean summary) {
      super(analysesAndData);
      this.summary = summary;
      this.analysesAndData = (DiaAnalysesAndData) analysesAndData;
    }

    /**
     * Builds the level-1 section in a fixed order: the tests subtree, then the add-action button,
     * then the merged notes when mergeNotes is on. The section tag is taken from the analyses
     * object.
     */
    public String renderNode() {
      if (isIncluded(analysesAndData)) {
        html = new StringBuffer();

        renderChild(new TestsNode(analysesAndData.getTests(), summary));

        html.append(renderAddActionButton(analysesAndData));

        if (mergeNotes() && (analysesAndData.hasNotes())) {
          html.append(getDocumentFieldHtml(analysesAndData.getNotes()));
        }

        return renderDocumentSection(analysesAndData, html.toString(), 1, analysesAndData.getTag());

      } else {
        return null;
      }
    }

  }


  /**
   * Renders all tests in getAllSorted order, either as rows of one three-column summary table or
   * as a run of standalone per-test tables.
   */
  protected class TestsNode extends DocumentRenderer.TextSectionNode {

    private Tests tests;


    private boolean summary;

    public TestsNode(Tests tests, boolean summary) {
      super(tests);
      this.tests = tests;
      this.summary = summary;
    }

    public String renderNode() {
      if (isIncluded(tests)) {
        html = new StringBuffer();

        // The header row is only needed in summary mode, where each TestNode adds a row below it;
        // the test name column gets 80% of the width and each count 10%.
        if (summary) {
          html.append(Html.tag(HTML.Tag.TR));
          html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("DIA_TEST"),
                                      HTML.Attribute.WIDTH + "=\"80%\""));
          html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_STUDIES"),
                                      HTML.Attribute.WIDTH + "=\"10%\""));
          html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_PARTICIPANTS"),
                                      HTML.Attribute.WIDTH + "=\"10%\""));
          html.append(Html.endTag(HTML.Tag.TR));
        }

        for (Iterator i = tests.getAllSorted().iterator(); i.hasNext();) {
          Test test = (Test) i.next();

          renderChild(summary ? new TestNode(test) : new TestDataTableNode(
              test));
        }

        // In summary mode the header and all test rows are wrapped into one three-column table;
        // otherwise each TestDataTableNode already returned a complete table and the text is kept
        // as is. Notes and the add button are appended after this step, so they fall outside the
        // table.
        html = new StringBuffer(summary ? Html.getTableHtml(html.toString(), 3, 0, true, false) : html.toString());

        if (mergeNotes() && (tests.hasNotes())) {
          html.append(getDocumentFieldHtml(tests.getNotes()));
        }

        html.append(renderAddActionButton(tests));

        return renderDocumentSection(tests, html.toString(), 2);

      } else {
        return null;
      }
    }

  }


  /**
   * Renders one row of the summary table: the test name preceded by a link target for its unique
   * id, then its unique-study count and participant count, all cells top-aligned.
   */
  protected class TestNode extends DocumentRenderer.TextSectionNode {

    private Test test;

    public TestNode(Test test) {
      super(test);
      this.test = test;
    }

    public String renderNode() {
      if (isIncluded(test)) {
        html = new StringBuffer();

        String valignTopAttr = HTML.Attribute.VALIGN + "=\"top\"";

        html.append(getReadOnlyHtml(HTML.Tag.TD,
                                    renderLinkTarget(test.getUniqueId()) + test.toString(),
                                    valignTopAttr));
        html.append(getReadOnlyHtml(HTML.Tag.TD, Integer.toString(test.getUniqueStudyCount()),
                                    valignTopAttr));
        html.append(getReadOnlyHtml(HTML.Tag.TD, Integer.toString(test.getParticipantCount()),
                                    valignTopAttr));

        // The three cells are wrapped into a TR through getDocumentSectionHtml, so the row carries
        // the test's section markup. The result is a row, not a table; TestsNode supplies the
        // enclosing table.
        html = new StringBuffer(getDocumentSectionHtml(test, HTML.Tag.TR, html.toString(), true));

        // Notes go into a separate row whose single cell spans all three columns, so the summary
        // table keeps three columns in every row.
        if (mergeNotes() && (test.hasNotes())) {
          html.append(getDocumentFieldHtml(test.getNotes(),
                                           HTML.Tag.TR,
                          Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"3\"") +
                          test.getNotes().getText() + Html.endTag(HTML.Tag.TD)));
        }

        return html.toString();

      } else {
        return null;
      }
    }

  }


  /**
   * Builds a five-column table for one test: a header row, then one row per TestData. Unlike the
   * other nodes it writes cells with Html.tag directly and returns the bare table without a
   * document section wrapper.
   */
  protected class TestDataTableNode extends DocumentRenderer.TextSectionNode {

    private Test test;

    public TestDataTableNode(Test test) {
      super(test);
      this.test = test;
    }

    public String renderNode() {
      if (isIncluded(test)) {
        html = new StringBuffer();

        html.append(Html.tag(HTML.Tag.TR));
        html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("STUDY_ID"), null));
        html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("DIA_TP_SHORT"),
                                    HTML.Attribute.ALIGN + "=\"center\""));
        html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("DIA_FP_SHORT"),
                                    HTML.Attribute.ALIGN + "=\"center\""));
        html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("DIA_FN_SHORT"),
                                    HTML.Attribute.ALIGN + "=\"center\""));
        html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("DIA_TN_SHORT"),
                                    HTML.Attribute.ALIGN + "=\"center\""));
        html.append(Html.endTag(HTML.Tag.TR));

        // Rows follow getAllSorted order. For example a test with three studies yields four rows,
        // the header plus one per study, each holding the study name followed by TP, FP, FN and TN
        // in the same order as the header.
        for (Iterator i = test.getAllSorted().iterator(); i.hasNext();) {
          TestData testData = (TestData) i.next();

          html.append(Html.tag(HTML.Tag.TR));

          html.append(Html.tag(HTML.Tag.TD));
          html.append(testData.getStudy().toString());
          html.append(Html.endTag(HTML.Tag.TD));

          html.append(Html.tag(HTML.Tag.TD, HTML.Attribute.ALIGN + "=\"right\""));
          html.append(testData.getTp());
          html.append(Html.endTag(HTML.Tag.TD));

          html.append(Html.tag(HTML.Tag.TD, HTML.Attribute.ALIGN + "=\"right\""));
          html.append(testData.getFp());
          html.append(Html.endTag(HTML.Tag.TD));

          html.append(Html.tag(HTML.Tag.TD, HTML.Attribute.ALIGN + "=\"right\""));
          html.append(testData.getFn());
          html.append(Html.endTag(HTML.Tag.TD));

          html.append(Html.tag(HTML.Tag.TD, HTML.Attribute.ALIGN + "=\"right\""));
          html.append(testData.getTn());
          html.append(Html.endTag(HTML.Tag.TD));

          html.append(Html.endTag(HTML.Tag.TR));
        }

        return Html.getTableHtml(html.toString(), 5, 0);
      } else {
        return null;
      }
    }

  }


  /**
   * CHARACTERISTICS
   */


  protected CharacteristicsNode createCharacteristicsNode(Characteristics characteristics) {
    // Returns the diagnostic node so that the inherited tree renders characteristics with the
    // QUADAS-2 handling below.
    return new CharacteristicsNode(characteristics);
  }

  protected class CharacteristicsNode extends ReviewRenderer.CharacteristicsNode {

    private Characteristics characteristics;

    public CharacteristicsNode(Characteristics characteristics) {
      super(characteristics);
      this.characteristics = characteristics;
    }

    /**
     * Iterates the sorted characteristics. In a QUADAS-2 review an included-study characteristic
     * gets the domain-by-domain view, and any other characteristic gets the inherited
     * CharacteristicNode. The footnotes heading, field and add button follow even when the list is
     * empty.
     */
    public String renderNode() {
      if (isIncluded(characteristics)) {
        html = new StringBuffer();

        Vector sortedCharacteristics = characteristics.getAllSorted();

        if (!sortedCharacteristics.isEmpty()) {

          for (Iterator i = sortedCharacteristics.iterator(); i.hasNext();) {

            Characteristic c = (Characteristic) i.next();

            if (review.isQuadas2() && c instanceof DiaInclCharacteristic) {
              renderChild(new Quadas2CharacteristicNode((DiaInclCharacteristic) c));
            } else {
              renderChild(new CharacteristicNode(c));
            }

          }

        }

        html.append(renderHeading(Application.getString("FOOTNOTES"), null, null, 6));
        renderChild(new DocumentFieldNode(characteristics.getFootnotes()));
        html.append(renderAddActionButton(characteristics));

        if (mergeNotes() && (characteristics.hasNotes())) {
          html.append(getDocumentFieldHtml(characteristics.getNotes()));
        }

        // Level-2 section carrying the characteristics tag.
        return renderDocumentSection(characteristics, html.toString(), 2, characteristics.getTag());

      } else {
        return null;
      }
    }

  }


  /**
   * STUDY-CENTRIC CHARACTERISTIC
   */


  protected ReviewRenderer.StudyCentricCharacteristicNode createStudyCentricCharacteristicNode(StudyCentricCharacteristic characteristic) {
    // Factory hook that swaps in the diagnostic study-centric node.
    return new StudyCentricCharacteristicNode(characteristic);
  }

  protected class StudyCentricCharacteristicNode extends ReviewRenderer.StudyCentricCharacteristicNode {

    private StudyCentricCharacteristic studyCentricCharacteristic;

    public StudyCentricCharacteristicNode(StudyCentricCharacteristic studyCentricCharacteristic) {
      super(studyCentricCharacteristic);
      this.studyCentricCharacteristic = studyCentricCharacteristic;
    }

    /**
     * Children come in this order: references; then either the classic study characteristic with
     * its quality items (non-QUADAS-2) or the QUADAS-2 domains (QUADAS-2, included studies only);
     * then results for included studies; then notes. In a QUADAS-2 review a characteristic that is
     * not a DiaInclCharacteristic gets neither the classic nor the domain block.
     */
    public String renderNode() {
      if (isIncluded(studyCentricCharacteristic)) {
        html = new StringBuffer();

        renderChild(new StudyCentricReferencesNode(studyCentricCharacteristic.getReferences()));

        if (!review.isQuadas2()) {

          renderChild(new StudyCharacteristicNode(studyCentricCharacteristic.getStudyCharacteristic()));

          // Quality items may be absent, in which case only the study characteristic is shown.
          StudyQualityItems items = studyCentricCharacteristic.getCharacteristic().getStudyQualityItems();
          if (items != null) {
            renderChild(new StudyQualityItemsNode(items));
          }

        } else if (studyCentricCharacteristic.getCharacteristic() instanceof DiaInclCharacteristic) {
          // The study-centric QUADAS-2 variant returns its markup without its own section wrapper,
          // because it is nested inside this level-3 section.
          renderChild(new StudyCentricQuadas2CharacteristicNode((DiaInclCharacteristic) studyCentricCharacteristic.getCharacteristic()));
        }

        // Only included-study characteristics have results
        if (studyCentricCharacteristic.getCharacteristic() instanceof DiaInclCharacteristic) {
          renderChild(createResultsNode(studyCentricCharacteristic.getResults()));
        }

        if (mergeNotes() && (studyCentricCharacteristic.hasNotes())) {
          html.append(getDocumentFieldHtml(studyCentricCharacteristic.getNotes()));
        }

        return renderDocumentSection(studyCentricCharacteristic, html.toString(), 3);

      } else {
        return null;
      }
    }

  }


  /**
   * RESULTS
   */


  protected ResultsNode createResultsNode(Results results) {
    // Factory hook returning the diagnostic results node, which renders TP/FP/FN/TN per test.
    return new ResultsNode(results);
  }

  protected class ResultsNode extends ReviewRenderer.ResultsNode {

    /**
     * Narrowed by a cast in the constructor; a Results of another type throws ClassCastException
     * there, while null passes the cast unchanged and is caught by the null check in renderNode.
     */
    private DTAResults results;

    public ResultsNode(Results results) {
      super(results);
      this.results = (DTAResults) results;
    }

    public String renderNode() {
      if (isIncluded(results)) {
        html = new StringBuffer();

        // Header row with the test name and the four counts. Width attributes are dropped when
        // printing, while top alignment is kept in both modes.
        if (results != null) {
          html.append(Html.tag(HTML.Tag.TR));
          html.append(getReadOnlyHtml(HTML.Tag.TH,
                                      Application.getString("DIA_TEST"),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"60%\"")));
          html.append(getReadOnlyHtml(HTML.Tag.TH,
                                      Application.getString("DIA_TP_SHORT"),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
          html.append(getReadOnlyHtml(HTML.Tag.TH,
                                      Application.getString("DIA_FP_SHORT"),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
          html.append(getReadOnlyHtml(HTML.Tag.TH,
                                      Application.getString("DIA_FN_SHORT"),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
          html.append(getReadOnlyHtml(HTML.Tag.TH,
                                      Application.getString("DIA_TN_SHORT"),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
          html.append(Html.endTag(HTML.Tag.TR));

          // One row per test data reference, in sorted order. Each reference is looked up in
          // results to get its study-centric wrapper, which StudyCentricTestDataRefNode turns into
          // a row.
          for (Iterator i = results.getAllTestDataRefsSorted().iterator(); i.hasNext();) {
            TestDataRef testDataRef = (TestDataRef) i.next();
            StudyCentricTestDataRef studyCentricTestDataRef =
                results.getStudyCentricTestDataRef(testDataRef);

            renderChild(new StudyCentricTestDataRefNode(studyCentricTestDataRef));
          }

          // All rows, header included, are wrapped into a five-column table inside a level-4
          // section.
          html = new StringBuffer(Html.getTableHtml(html.toString(), 5, 1));

          return renderDocumentSection(results, html.toString(), 4);

        } else {
          return null;
        }

      } else {
        return null;
      }
    }

  }


  /**
   * Renders one row of a study's results table, matching the five columns of the header that
   * ResultsNode writes.
   */
  protected class StudyCentricTestDataRefNode extends DocumentRenderer.TextSectionNode {

    private StudyCentricTestDataRef studyCentricTestDataRef;

    public StudyCentricTestDataRefNode(StudyCentricTestDataRef studyCentricTestDataRef) {
      super(studyCentricTestDataRef);
      this.studyCentricTestDataRef = studyCentricTestDataRef;
    }

    public String renderNode() {
      if (isIncluded(studyCentricTestDataRef)) {
        html = new StringBuffer();

        String valignTopAttr = HTML.Attribute.VALIGN + "=\"top\"";

        // When test data resolves, the test name cell is wrapped by getDocumentSectionHtml so it
        // belongs to the TestData's own section, and the four counts follow as text via
        // String.valueOf.
        TestData testData = studyCentricTestDataRef.getTestData();
        if (testData != null) {
          html.append(getDocumentSectionHtml(testData,
                                             HTML.Tag.TD,
                                             testData.getTest().toString(),
                                             true,
                                             valignTopAttr));
          html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(testData.getTp()), valignTopAttr));
          html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(testData.getFp()), valignTopAttr));
          html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(testData.getFn()), valignTopAttr));
          html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(testData.getTn()), valignTopAttr));
          html.append(Html.endTag(HTML.Tag.TR));

        } else {
          // With no test data, five empty cells keep the row aligned with the five-column header.
          html.append("<TD></TD><TD></TD><TD></TD><TD></TD><TD></TD>");
        }

        // The cells are wrapped into a TR carrying the reference's own section markup.
        return getDocumentSectionHtml(studyCentricTestDataRef, HTML.Tag.TR, html.toString(), true);

      } else {
        return null;
      }
    }

  }


  /**
   * QUADAS-2
   */

  public String getDiaInclCharacteristicViewAsHtml(DiaInclCharacteristic characteristic) {
    // Builds a standalone QUADAS-2 view of one included-study characteristic outside the render
    // tree. The result is null when the characteristic is not included or has no quality items or
    // domain collection.
    Quadas2CharacteristicNode node = new Quadas2CharacteristicNode(characteristic);
    return node.renderNode();
  }

  /**
   * Renders an included-study characteristic as its QUADAS-2 domains followed by user-defined
   * fields and notes, inside a level-3 section. Returns null unless both the quality items and
   * their domain collection are present.
   */
  protected class Quadas2CharacteristicNode extends DocumentRenderer.TextSectionNode {

    private DiaInclCharacteristic characteristic;

    public Quadas2CharacteristicNode(DiaInclCharacteristic characteristic) {
      super(characteristic);
      this.characteristic = characteristic;
    }

    public String renderNode() {
      if (isIncluded(characteristic)) {
        html = new StringBuffer();

        StudyQualityItems items = characteristic.getStudyQualityItems();

        if (items != null) {
          Collection domains = items.getDomains();

          if (domains != null) {

            for (Iterator i = domains.iterator(); i.hasNext();) {
              Quadas2Domain domain = (Quadas2Domain) i.next();

              renderChild(new DomainNode(characteristic, domain));
            }

            // The user-defined fields block is rendered directly rather than through renderChild,
            // with heading size 4 instead of the default 5, and its text is appended after all the
            // domain children.
            UserDefAndNotesNode child = new UserDefAndNotesNode(characteristic, 4);
            html.append(child.renderNode());

            if (mergeNotes() && (characteristic.hasNotes())) {
              html.append(getDocumentFieldHtml(characteristic.getNotes()));
            }

            return renderDocumentSection(characteristic, html.toString(), 3);

          } else {
            return null;
          }

        } else {
          return null;
        }

      } else {
        return null;
      }
    }

  }


  /**
   * Same content as Quadas2CharacteristicNode, but it returns the bare markup without a section
   * wrapper so it can sit inside StudyCentricCharacteristicNode's level-3 section; a change to one
   * of the two may need the same change in the other.
   */
  protected class StudyCentricQuadas2CharacteristicNode extends DocumentRenderer.TextSectionNode {

    private DiaInclCharacteristic characteristic;

    public StudyCentricQuadas2CharacteristicNode(DiaInclCharacteristic characteristic) {
      super(characteristic);
      this.characteristic = characteristic;
    }

    public String renderNode() {
      if (isIncluded(characteristic)) {
        html = new StringBuffer();

        StudyQualityItems items = characteristic.getStudyQualityItems();

        if (items != null) {
          Collection domains = items.getDomains();

          if (domains != null) {

            for (Iterator i = domains.iterator(); i.hasNext();) {
              Quadas2Domain domain = (Quadas2Domain) i.next();

              renderChild(new DomainNode(characteristic, domain));
            }

            UserDefAndNotesNode child = new UserDefAndNotesNode(characteristic, 4);
            html.append(child.renderNode());

            if (mergeNotes() && (characteristic.hasNotes())) {
              html.append(getDocumentFieldHtml(characteristic.getNotes()));
            }

            return html.toString();

          } else {
            return null;
          }

        } else {
          return null;
        }

      } else {
        return null;
      }
    }

  }


  /**
   * Renders a characteristic's user-defined fields and its characteristic notes as a two-column
   * label and value table under a heading.
   */
  protected class UserDefAndNotesNode extends DocumentRenderer.TextSectionNode {

    private DiaInclCharacteristic characteristic;
    /**
     * Heading level passed to renderHeading: 5 from the one-argument constructor, 4 when created
     * by the QUADAS-2 nodes.
     */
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
     * Adds one row with the field label in a TH, 25% wide unless printing, and the value rendered
     * by a DocumentFieldNode into a TD. A null field adds nothing, so callers may pass a missing
     * notes field.
     */
    private void addField(ReviewField field) {
      if (field != null) {
        html.append(Html.tag(HTML.Tag.TR));
        html.append(getReadOnlyHtml(HTML.Tag.TH,
                                    field.getStructure().toString(),
                                    HTML.Attribute.VALIGN + "=\"top\" " +
                                    (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"25%\"")));
        renderChild(new DocumentFieldNode(field, HTML.Tag.TD));
        html.append(Html.endTag(HTML.Tag.TR));
      }
    }

    public String renderNode() {
      if (isIncluded(characteristic)) {

        html = new StringBuffer();

        // getUserDefFields is used with size() and no null check, so it must return a collection,
        // possibly empty.
        Collection fields = characteristic.getUserDefFields();
        ReviewField notesFiels = characteristic.getCharNotes();

        // Three cases: with user-defined fields, all of them plus the notes row go under the
        // user-defined fields heading; with only notes, the notes row goes under the notes
        // heading; with neither, html stays empty and an empty string is returned. For example two
        // fields and a notes field give a two-column table built with 3 as its third argument.
        if (fields.size() > 0) {

          for (Iterator i = fields.iterator(); i.hasNext();) {
            ReviewField field = (ReviewField) i.next();
            addField(field);
          }

          addField(notesFiels);

          html = new StringBuffer(Html.getTableHtml(html.toString(), 2, fields.size() + 1));
          // The heading is placed in front of the finished table, so it renders above it.
          html = new StringBuffer(renderHeading(Application.getString("CHAR_USER_DEF_FIELDS"),
                                                null, null,
                                                headingSize)).append(html);

        } else if (notesFiels != null) {
          addField(notesFiels);
          // Here fields is empty, so fields.size() + 1 is 1, matching the single notes row.
          html = new StringBuffer(Html.getTableHtml(html.toString(), 2, fields.size() + 1));
          html = new StringBuffer(renderHeading(Application.getString("CHAR_NOTES"),
                                                null, null, headingSize)).append(html);
        }

        return html.toString();

      } else {
        return null;
      }

    }

  }


  /**
   * Renders one QUADAS-2 domain as a level-4 section; unlike most nodes here it does not check
   * isIncluded.
   */
  protected class DomainNode extends DocumentRenderer.TextSectionNode {

    private DiaInclCharacteristic characteristic;
    private Quadas2Domain domain;

    public DomainNode(DiaInclCharacteristic characteristic, Quadas2Domain domain) {
      super(domain);

      this.domain = domain;
      this.characteristic = characteristic;
    }

    public String renderNode() {
      html = new StringBuffer();

      Vector groups = domain.getGroups();
      if (domain.getDomainNr() == 2) { // Domain 2 lists the index tests and renders every group

        // The index tests field row comes first, in its own two-column table; the group tables
        // then follow it through renderChild.
        ReviewField field = characteristic.getCharIndexTests();
        if (field != null) {
          html.append(Html.tag(HTML.Tag.TR));
          html.append(getReadOnlyHtml(HTML.Tag.TD,
                                      field.getStructure().toString(),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"25%\"")));
          String documentField = getDocumentFieldHtml(field, HTML.Tag.TD);
          documentField = documentField.replaceFirst("\\>", HTML.Attribute.VALIGN + "=\"top\"");
          html.append(documentField);
          html.append(Html.endTag(HTML.Tag.TR));

          html = new StringBuffer(Html.getTableHtml(html.toString(), 2, 1));
        }

        if (groups != null) {

          for (Iterator i = groups.iterator(); i.hasNext();) {
            Quadas2DomainGroup group = (Quadas2DomainGroup) i.next();

            renderChild(new DomainGroupNode(characteristic, group));
          }

        }

      } else { // Other domains only use their first group

        int rows = 0;

        // Groups must be non-null and non-empty here: firstElement throws NoSuchElementException
        // on an empty Vector, and a null Vector gives NullPointerException.
        Quadas2DomainGroup group = (Quadas2DomainGroup) groups.firstElement();

        String robString = "";

        // Each section is rendered into a cleared html, turned into its own three-column table and
        // saved as a string, so the risk-of-bias and applicability tables stay separate; html is
        // cleared again before the second section. The true flag adds the domain's characteristic
        // field row.
        Quadas2DomainSection robSection = group.getRobSection();
        if (robSection != null) {
          DomainSectionNode sn = new DomainSectionNode(characteristic, robSection,
                                                                      QualityItem.Section.A, true);
          renderChild(sn);
          rows += sn.getRows();
          robString = Html.getTableHtml(html.toString(), 3, sn.getRows());
        }

        html = new StringBuffer();
        String applicabilityString = "";

        Quadas2DomainSection applicabilitySection = group.getApplicabilitySection();
        if (applicabilitySection != null) {
          DomainSectionNode sn = new DomainSectionNode(characteristic, applicabilitySection,
                                                                      QualityItem.Section.B, true);
          renderChild(sn);
          rows += sn.getRows();
          applicabilityString = Html.getTableHtml(html.toString(), 3, sn.getRows());
        }

        // The two tables are joined with risk of bias first; a missing section contributes an
        // empty string.
        html = new StringBuffer(robString).append(applicabilityString);

      }

      // Level-4 section; the last flag is true only for domain numbers above 4.
      return renderDocumentSection(domain, html.toString(), 4, false, null, domain.getDomainNr() > 4);
    }

  }


  /**
   * Renders one domain group as a risk-of-bias table followed by an applicability table, like the
   * non-domain-2 branch of DomainNode but without the characteristic field row. In this class it
   * is created only for the groups of domain 2.
   */
  protected class DomainGroupNode extends DocumentRenderer.TextSectionNode {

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
        // False here, since the domain-2 index tests field is already shown by DomainNode.
        DomainSectionNode sn = new DomainSectionNode(characteristic, robSection, QualityItem.Section.A, false);
        renderChild(sn);
        rows += sn.getRows();
        robString = Html.getTableHtml(html.toString(), 3, sn.getRows());
      }

      html = new StringBuffer();
      String applicabilityString = "";

      Quadas2DomainSection applicabilitySection = group.getApplicabilitySection();
      if (applicabilitySection != null) {
        DomainSectionNode sn = new DomainSectionNode(characteristic, applicabilitySection, QualityItem.Section.B, false);
        renderChild(sn);
        rows += sn.getRows();
        applicabilityString = Html.getTableHtml(html.toString(), 3, sn.getRows());
      }

      html = new StringBuffer(robString).append(applicabilityString);

      // Level-4 section with the last flag set to true.
      return renderDocumentSection(group, html.toString(), 4, false, null, true);
    }

  }


  /**
   * Builds the rows, without a table, of one domain section in a three-column layout and counts
   * them, so the caller can pass the count when wrapping the rows into a table.
   */
  protected class DomainSectionNode extends DocumentRenderer.TextSectionNode {

    private Characteristic characteristic;
    private Quadas2DomainSection domainSection;
    private QualityItem.Section section;
    /**
     * Number of TR rows added by renderNode. Only the constructor resets it, so read it after a
     * single renderNode call.
     */
    private int rows;
    private boolean renderCharField;

    public DomainSectionNode(Characteristic characteristic,
                             Quadas2DomainSection domainSection,
                             QualityItem.Section section,
                             boolean renderCharField) {
      // Passing null ties the node to no document object, and renderNode does no inclusion check.
      super(null);
      this.domainSection = domainSection;
      this.characteristic = characteristic;
      this.section = section;
      this.renderCharField = renderCharField;
      this.rows = 0;
    }

    public int getRows() {
      return rows;
    }


    public String renderNode() {

      html = new StringBuffer();

      html.append(Html.tag(HTML.Tag.TR));
      // Header row whose single cell spans all three columns and shows the section label, A for
      // risk of bias and B for applicability as the callers use it.
      html.append(getReadOnlyHtml(HTML.Tag.TH,
                                  section.getLabel(),
                                  HTML.Attribute.VALIGN + "=\"top\" " + HTML.Attribute.COLSPAN + "=\"" + 3 + "\""));
      html.append(Html.endTag(HTML.Tag.TR));
      rows++;

      // Worked count: with a characteristic field found, two signalling entries and a judgement,
      // rows ends at 1 + 1 + 2 + 1 = 5.
      if (renderCharField) {
        String fieldName = domainSection.getCharacteristicFieldName();
        // The field name comes from the domain section and is looked up on the characteristic; if
        // no field is found the row is skipped and not counted.
        ReviewField field = characteristic.getField(fieldName);
        if (field != null) {
          html.append(Html.tag(HTML.Tag.TR));
          html.append(getReadOnlyHtml(HTML.Tag.TD,
                                      field.getStructure().toString(),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"25%\"")));
          String documentField = getDocumentFieldHtml(field, HTML.Tag.TD);
          documentField = documentField.replaceFirst("\\>", HTML.Attribute.VALIGN + "=\"top\" " + HTML.Attribute.COLSPAN + "=\"2\"");
          html.append(documentField);
          html.append(Html.endTag(HTML.Tag.TR));
          rows++;
        }
      }

      Collection signalling = domainSection.getSignalling();
      if (signalling != null) {

        for (Iterator i = signalling.iterator(); i.hasNext();) {
          QualityItemDataEntry entry = (QualityItemDataEntry) i.next();

          html.append(Html.tag(HTML.Tag.TR));
          // Each signalling question spans two columns, and its answer, rendered by
          // renderDocumentEnum, fills the third, 10% wide unless printing.
          html.append(getReadOnlyHtml(HTML.Tag.TD,
                                      entry.toString(),
                                      HTML.Attribute.VALIGN + "=\"top\" " + HTML.Attribute.COLSPAN + "=\"2\""));
          html.append(getReadOnlyHtml(HTML.Tag.TD,
                                      renderDocumentEnum(entry.getResult()),
                                      HTML.Attribute.VALIGN + "=\"top\" " +
                                      (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
          html.append(Html.endTag(HTML.Tag.TR));
          rows++;
        }

      }

      // The judgement uses the same layout as a signalling row, with its text in bold.
      QualityItemDataEntry judgement = domainSection.getJudgement();
      if (judgement != null) {
        html.append(Html.tag(HTML.Tag.TR));
        html.append(getReadOnlyHtml(HTML.Tag.TD,
                                    Html.tag(HTML.Tag.B) + judgement.toString() + Html.endTag(HTML.Tag.B),
                                    HTML.Attribute.VALIGN + "=\"top\" " + HTML.Attribute.COLSPAN + "=\"2\""));
        html.append(getReadOnlyHtml(HTML.Tag.TD,
                                    renderDocumentEnum(judgement.getResult()),
                                    HTML.Attribute.VALIGN + "=\"top\" " +
                                    (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"10%\"")));
        html.append(Html.endTag(HTML.Tag.TR));
        rows++;
      }

      return html.toString();
    }

  }


  /**
   * EVENT HANDLING
   */


  public void documentModified(DocumentEvent e) {
    // Edits that are not undo or redo and change a TestData section re-render only the owning
    // Test's section and return without calling super. Undo or redo, other event types, other
    // objects, or test data whose test is null fall through to the inherited handling.
    if (!e.isUndoOrRedo() &&
        (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) &&
        (e.getObject() instanceof TestData)) {

      Test test = (((TestData) e.getObject())).getTest();

      if (test != null) {
        renderSection(test);
        return;
      }
    }

    super.documentModified(e);
  }

}
