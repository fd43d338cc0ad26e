/*
 * Runs a three-tab wizard that imports text from an HTML file into a review's text fields. The
 * file tab loads the file, checks it is HTML, filters it and shows it, keeping the result in
 * `text`. Each move from the file tab to the confirm tab parses `text` into heading sections.
 * `createFieldMap` then pairs those sections with the review's fields and turns each paired
 * section into import-ready HTML, and `createTableModel` lists the fields as a checklist.
 * `onFinish` sends the checked fields' HTML to `CntImportTextOfReviewAction` asynchronously, and
 * `actionCompleted` and `actionFailed` report the outcome.
 */
package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntImportTextOfReviewAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;
import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.htmlparser.HtmlHeadingSectionParser;
import org.talrilix.revman5.utility.htmlparser.HtmlImportFilterParser;
import org.talrilix.revman5.utility.htmlparser.HtmlPasteParser;

/**
 * Listens to its own three buttons, to row selection in the section table, and to the outcome of
 * the import action it starts.
 */
public class ImportTextOfReviewWizard extends DocumentWizard implements ActionListener, ListSelectionListener, ActionManager.AsyncActionListener {
  private JTabbedPane mainPane;

  private JButton openButton;

  private RevManTextField fileNameField;
  private RevManHTMLEditor fileEditor;

  private RevManTable sectionTable;
  private RevManHTMLEditor sectionEditor;

  private JButton selectAllButton;
  private JButton deselectAllButton;

  private Review review;

  /**
   * Filtered HTML of the loaded file. It is null until a file loads and passes both the HTML check
   * and the filter, and `mayProceed` uses that null to block leaving the file page.
   */
  private String text;

  /**
   * Heading sections in the order the parser returns them. Every lookup returns the first match in
   * this order, and `getInnerHtml` walks it to decide where a section's content ends.
   */
  private Vector<HtmlHeadingSectionParser.HeadingSection> headingSections;
  /**
   * Section-to-field pairing. Its keys also act as stop points in `getInnerHtml`. The synthetic
   * summary-title section is a key here but never appears in `headingSections`.
   */
  private HashMap<HtmlHeadingSectionParser.HeadingSection, DocumentField> fieldSectionMap;
  /** Headings of the sections whose text lives in their subsections only. */
  private HashSet<HtmlHeadingSectionParser.HeadingSection> containerSections;
  /**
   * Field to the HTML it would receive. A field with no entry gets no table row and cannot be
   * imported.
   */
  private HashMap<DocumentField, String> fieldHtmlMap;

  private RevManTable.CheckListTableModel<Object> sectionTableModel;
  /**
   * Group header rows (abstract, summary, body text). They are handed to the table model as
   * unselectable and drawn bold without an icon.
   */
  private Vector<Object> unselectableSections;

  /**
   * Makes the file chooser open by itself only the first time the file page is shown.
   */
  private boolean first = true;

  public ImportTextOfReviewWizard(Review review) {
    super(review, "imptext", Application.getString("WIZ_IMPORT_TEXT"), Images.TEXT_SECTIONS_ICON);

    this.review = review;

    // Creates every component, so the buttons are still null before this call and listeners can
    // only be attached after it.
    $$$setupUI$$$();

    openButton.setIcon(Images.OPEN_ICON);
    openButton.addActionListener(this);
    selectAllButton.addActionListener(this);
    deselectAllButton.addActionListener(this);
  }

  protected JTabbedPane getMainPane() {
    return mainPane;
  }

  /**
   * Page 1 is the file tab, the second tab added in `$$$setupUI$$$`. It can be left only once a
   * file has loaded as HTML.
   */
  protected boolean mayProceed(int page) {
    if (page == 1) {
      return text != null;
    } else {
      return super.mayProceed(page);
    }
  }
  /**
   * The model is null until the confirm page has been built once, so Finish stays off until then
   * and whenever no row is checked.
   */
  protected boolean mayFinish(int page) {
    return sectionTableModel != null && sectionTableModel.getSelectionCount() > 0;
  }

  /**
   * Rebuilt on every move from the file tab to the confirm tab, so a file picked after going back
   * gets fresh maps and a fresh table. Moves in any other direction keep the previous state.
   */
  protected boolean beforePageChange(int oldPage, int newPage) {
    if (oldPage == 1 && newPage == 2) {
      try {
        // If parsing fails, an empty list is used instead, so no field matches. The table then
        // shows only the group headers and Finish stays disabled.
        headingSections = new HtmlHeadingSectionParser().parse(text);
      } catch (IOException ex) {
        windowManager.showError("Error parsing headingSection");
        headingSections = new Vector<HtmlHeadingSectionParser.HeadingSection>();
      }
      createFieldMap();

      sectionTableModel = createTableModel();
      sectionTable.setModel(sectionTableModel);
      // Column 0 holds the check box and column 1 the section object, which `valueChanged` reads
      // back.
      sectionTable.getColumnModel().getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());
      sectionTable.getColumnModel().getColumn(0).setMaxWidth(18);
      sectionTable.getColumnModel().getColumn(0).setResizable(false);
      sectionTable.getColumnModel().getColumn(1).setCellRenderer(new SectionTableCellRenderer());
      sectionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      sectionTable.getSelectionModel().addListSelectionListener(this);

      // Placeholder text shown until a row with importable HTML is selected.
      sectionEditor.setBodyHtml(Application.getString("WIZ_IMPORT_TEXT_DEFAULT_SECTION_TEXT"));
    }
    return super.beforePageChange(oldPage, newPage);
  }

  protected void onPageChange(int page) {
    super.onPageChange(page);
    // On the first visit a simulated click opens the chooser straight away, so the user does not
    // have to press the open button.
    if (page == 1 && first) {
      openButton.doClick();
      first = false;
    }
  }

  /**
   * For the open button, a file is loaded only if the chooser is approved. If it is cancelled,
   * `text` keeps its previous value and the filter step below runs on it again.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == openButton) {
      JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.HtmlFileFilter());
      if (fileChooser.showOpenDialog(Application.getWindowManager().getMainForm()) == JFileChooser.APPROVE_OPTION) {
        File file = fileChooser.getSelectedFile();
        try {
          text = DocumentManager.loadTextFile(file);
          // Accepts the file only if it contains "<html" in exactly this or the all-caps spelling.
          // A file starting "<Html" is rejected, and `text` is cleared so the page cannot be left.
          if (text == null || (text.indexOf("<html") == -1 && text.indexOf("<HTML") == -1)) {
            Application.getWindowManager().showError(Application.getString("ERR_UNSUPPORTED_FILE"));
            text = null;
          } else {
            fileNameField.setText(file.getPath());
            fileNameField.setCaretPosition(0);
          }
        } catch (IOException e1) {
          Application.getWindowManager().showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath()) + (e1.getMessage() != null ? "\n" + e1.getMessage() : ""));
          text = null;
        }
      }

      if (text != null) {
        try {
          text = new HtmlImportFilterParser().parse(text);
          fileEditor.setText(text);
          // `findLinks` runs while the editor is briefly editable, and editing is switched off
          // again right after.
          fileEditor.setEditable(true);
          fileEditor.findLinks(0, fileEditor.getHTMLDocument().getLength(), review, false);
          fileEditor.setEditable(false);
          // `text` is replaced by the editor's inner HTML of the root element, so heading parsing
          // later sees the content as the editor holds it, links included.
          text = fileEditor.getHTMLEditorKit().getInnerHTML(fileEditor.getHTMLDocument(), fileEditor.getHTMLDocument().getDefaultRootElement());
        } catch (IOException e1) {
          Application.getWindowManager().showError("Error parsing text - " + (e1.getMessage() != null ? "\n" + e1.getMessage() : ""));
          text = null;
        }
      }

      fileEditor.setCaretPosition(0);

      // Refreshes the wizard buttons, because `text` may have changed from null to set or back.
      setButtonState();
    } else if (e.getSource() == selectAllButton) {
      sectionTableModel.selectAll();
    } else if (e.getSource() == deselectAllButton) {
      sectionTableModel.deselectAll();
    }

  }

  /**
   * Shows the stored HTML of the selected row's field. A group header row, a field with no HTML,
   * or no selection (row -1) clears the preview.
   */
  public void valueChanged(ListSelectionEvent e) {
    int row = sectionTable.getSelectedRow();
    if (row != -1) {
      Object object = sectionTableModel.getValueAt(row, 1);
      if (object instanceof DocumentField) {
        DocumentField documentField = (DocumentField)object;
        String html = fieldHtmlMap.get(documentField);
        if (html != null) {
          sectionEditor.setBodyHtml(html);
          return;
        }
      }
    }
    sectionEditor.setBodyHtml("");
  }

  /**
   * Only checked rows that are fields with stored HTML go into the map, so group header objects
   * are skipped.
   */
  protected void onFinish() {
    java.util.HashMap<DocumentField, String> selectedFieldMap = new java.util.HashMap<DocumentField, String>();
    Vector<Object> selection = sectionTableModel.getSelectedSections();
    for (Object object : selection) {
      if (object instanceof DocumentField) {
        DocumentField documentField = (DocumentField)object;
        String html = fieldHtmlMap.get(documentField);
        if (html != null) {
          selectedFieldMap.put(documentField, html);
        }
      }
    }
    // The action runs asynchronously and `super.onFinish` is called right away without waiting.
    // The result arrives later in `actionCompleted` or `actionFailed`.
    actionManager.performActionAsync(new CntImportTextOfReviewAction(getDocument(), selectedFieldMap), this, true);
    super.onFinish();
  }

  public void actionCompleted(Object result) {
    // The result is taken as an Integer count of imported sections. 1 selects the singular word;
    // any other count, 0 included, selects the plural.
    int n = ((Integer)result).intValue();
    windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_X_Y_IMPORTED"), new String[] {Integer.toString(n), n == 1 ? Application.getString("SECTION") : Application.getString("SECTIONS")}));
  }

  public void actionFailed(ActionException e) {
    windowManager.showError(e.getMessage());
  }

  /**
   * Order matters: abstract first, so its section can be excluded when the later groups search.
   * All pairings must exist before the final loop, because `getInnerHtml` stops at any paired or
   * container section.
   */
  private void createFieldMap() {
    fieldSectionMap = new HashMap<HtmlHeadingSectionParser.HeadingSection, DocumentField>();
    containerSections = new HashSet<HtmlHeadingSectionParser.HeadingSection>();

    Abstract abstr = review.getAbstract();

    // Top-level lookup by exact heading text. Without an abstract heading, no abstract field is
    // paired and later searches run without exclusion.
    HtmlHeadingSectionParser.HeadingSection abstractSection = findHeadingSection(abstr.toString());
    if (abstractSection != null) {
      for (DocumentField field : abstr.getFields()) {
        // An abstract field's heading must sit directly under the abstract heading, and is forced
        // to level 2 whatever level the file used.
        HtmlHeadingSectionParser.HeadingSection fieldSection = findHeadingSection(field.toString(), abstractSection, true);
        if (fieldSection != null) {
          fieldSection.setLevel(2);
          fieldSectionMap.put(fieldSection, field);
        }
      }
    }

    Summary summary = review.getSummary();
    HtmlHeadingSectionParser.HeadingSection summarySection = findHeadingSection(summary.toString());
    if (summarySection != null) {
      // The first section whose parent is the summary heading supplies both summary fields. Its
      // heading text becomes the title, and its own content becomes the body at level 2.
      HtmlHeadingSectionParser.HeadingSection summaryChildSection = findHeadingSection(summarySection);
      if (summaryChildSection != null) {
        // A new section, built from level 2 and the summary section and holding only the child's
        // heading text, carries the title. It is not in `headingSections`, so `getInnerHtml` adds
        // nothing after it.
        HtmlHeadingSectionParser.HeadingSection summaryHeadingSection = new HtmlHeadingSectionParser.HeadingSection(2, summarySection);
        summaryHeadingSection.appendToSection(summaryChildSection.getHeading());
        fieldSectionMap.put(summaryHeadingSection, summary.getTitle());
        summaryChildSection.setLevel(2);
        fieldSectionMap.put(summaryChildSection, summary.getBody());
      }
    }

    BodyText bodyText = review.getBodyText();
    for (DocumentField field : bodyText.getFields()) {
      // Only level-1 body fields start a search. Deeper fields are looked for beneath their
      // parent's heading by `findSectionTree`.
      if (field.getStructure().getLevel() == 1) {
        findSectionTree(field, findHeadingSection(field.toString(), abstractSection, false));
      }
    }

    MainText mainText = review.getMainText();
    for (DocumentField field : mainText.getFields()) {
      // Main text fields may match anywhere outside the abstract and are forced to level 1.
      HtmlHeadingSectionParser.HeadingSection fieldSection = findHeadingSection(field.toString(), abstractSection, false);
      if (fieldSection != null) {
        fieldSection.setLevel(1);
        fieldSectionMap.put(fieldSection, field);
      }
    }

    fieldHtmlMap = new HashMap<DocumentField, String>();
    for (HtmlHeadingSectionParser.HeadingSection headingSection : fieldSectionMap.keySet()) {
      DocumentField documentField = fieldSectionMap.get(headingSection);
      try {
        // A field whose HTML fails to parse is left out of `fieldHtmlMap`, so it gets no table
        // row.
        fieldHtmlMap.put(documentField, parseImportableField(documentField, headingSection));
      } catch (IOException ignore) {
      }
    }
  }

  /**
   * Pairs a field with its section, then looks for each child field's heading directly under this
   * section. A field that does not allow text is recorded as a container but its children are
   * still searched. A missing section ends that branch.
   */
  private void findSectionTree(DocumentField field, HtmlHeadingSectionParser.HeadingSection fieldSection) {
    if (fieldSection != null) {
      // Takes the field's own level, so a level-3 body field found under a level-1 heading is
      // marked level 3.
      if (((TextStructure)field.getStructure()).allowText()) {
        fieldSection.setLevel(field.getStructure().getLevel());
        fieldSectionMap.put(fieldSection, field);
      } else {
        containerSections.add(fieldSection);
      }

      if (field instanceof HierarchicalField) {
        HierarchicalField hierarchicalField = (HierarchicalField)field;
        Collection<DocumentField> childsFields = hierarchicalField.getChildFields(false);
        if (childsFields != null) {
          for (DocumentField childField : childsFields) {
            findSectionTree(childField, findHeadingSection(childField.toString(), fieldSection, true));
          }
        }
      }
    }
  }

  /**
   * Returns the first section in document order whose heading text equals the given text exactly,
   * or null.
   */
  private HtmlHeadingSectionParser.HeadingSection findHeadingSection(String heading) {
    for (HtmlHeadingSectionParser.HeadingSection childSection : headingSections) {
      if (childSection.getHeading().equals(heading)) {
        return childSection;
      }
    }
    return null;
  }

  /**
   * Returns the first section whose parent is the same object as the given section, or null.
   */
  private HtmlHeadingSectionParser.HeadingSection findHeadingSection(HtmlHeadingSectionParser.HeadingSection parentSection) {
    for (HtmlHeadingSectionParser.HeadingSection childSection : headingSections) {
      if (childSection.getParent() == parentSection) {
        return childSection;
      }
    }
    return null;
  }

  /**
   * Heading text is compared with equals, so case and spacing must match exactly, and the first
   * qualifying section in document order wins.
   */
  private HtmlHeadingSectionParser.HeadingSection findHeadingSection(String heading, HtmlHeadingSectionParser.HeadingSection parentSection, boolean matchParentSection) {
    for (HtmlHeadingSectionParser.HeadingSection childSection : headingSections) {
      // With matchParentSection true the heading must sit directly under parentSection. With false
      // it must sit anywhere except directly under it. Body and main text fields pass the abstract
      // section here (null when the file has none), so an abstract subheading with the same text is
      // never taken for them.
      if (childSection.getHeading().equals(heading) && (matchParentSection && childSection.getParent() == parentSection || !matchParentSection && (parentSection == null || childSection.getParent() != parentSection))) {
        return childSection;
      }
    }
    return null;
  }

  private String parseImportableField(DocumentField field, HtmlHeadingSectionParser.HeadingSection headingSection) throws IOException {
    HtmlPasteParser htmlPasteParser = new HtmlPasteParser();
    // The section's gathered HTML is converted for the field's type. The heading style comes from
    // the section's level, and the field's mandatory flag is passed along.
    return htmlPasteParser.parse(getInnerHtml(headingSection), field.getType(), getHeadingStyle(headingSection.getLevel()), field.isMandatory(), RevManHTMLEditor.ParagraphStyle.NORMAL, false, review, false, true);
  }

  /**
   * Levels outside 1 to 6 fall back to H1; for example, level 0 or 7 gives H1.
   */
  private RevManHTMLEditor.ParagraphStyle getHeadingStyle(int level) {
    if (level == 1) {
      return RevManHTMLEditor.ParagraphStyle.H1;
    } else if (level == 2) {
      return RevManHTMLEditor.ParagraphStyle.H2;
    } else if (level == 3) {
      return RevManHTMLEditor.ParagraphStyle.H3;
    } else if (level == 4) {
      return RevManHTMLEditor.ParagraphStyle.H4;
    } else if (level == 5) {
      return RevManHTMLEditor.ParagraphStyle.H5;
    } else if (level == 6) {
      return RevManHTMLEditor.ParagraphStyle.H6;
    } else
      return RevManHTMLEditor.ParagraphStyle.H1;
  }

  private String getInnerHtml(HtmlHeadingSectionParser.HeadingSection parentSection) {
    // Starts from the section's own content and then appends the headings and content of the
    // sections that belong to it.
    StringBuffer html = new StringBuffer(parentSection.getSection());

    DocumentField documentField = fieldSectionMap.get(parentSection);
    // Sections without a field, as in the recursive calls, count as mandatory, so only their
    // direct children are gathered.
    boolean mandatoryField = documentField == null || documentField.isMandatory();

    boolean passedParentField = false;
    boolean passedNextField = false;
    // The sections after parentSection are collected in document order until the first later
    // section that has its own field, or is a section whose text lives in its subsections. Each
    // collected section brings its nested content through the recursive call.
    for (int i = 0; i < headingSections.size() && !passedNextField; i++) {
      HtmlHeadingSectionParser.HeadingSection childSection = headingSections.get(i);
      if (childSection == parentSection) {
        passedParentField = true;
      } else if (passedParentField && (fieldSectionMap.containsKey(childSection) || containerSections.contains(childSection))) {
        passedNextField = true;
      } else if (passedParentField && !passedNextField && (!mandatoryField || childSection.getParent() == parentSection )) {
        // Gathered headings are pushed below the parent's level. For a mandatory parent at level
        // 2, a child at level 2 becomes 3. For a non-mandatory parent only strictly higher-ranked
        // headings move: level 2 stays 2 and level 1 becomes 3.
        if (mandatoryField && childSection.getLevel() <= parentSection.getLevel() || !mandatoryField && childSection.getLevel() < parentSection.getLevel()) {
          childSection.setLevel(parentSection.getLevel() + 1);
        }
        HTML.Tag tag = Html.getHeadingTag(childSection.getLevel());
        // If `Html.getHeadingTag` returns null for the level, the heading text is appended without
        // tags.
        if (tag != null) {
          html.append(Html.tag(tag));
        }
        html.append(childSection.getHeading());
        if (tag != null) {
          html.append(Html.endTag(tag));
        }
        // Recursing appends the child's own gathered content right after its heading.
        html.append(getInnerHtml(childSection));
      }
    }
    return html.toString();
  }

  /**
   * Rows come in this order: abstract header and its fields, summary header with title and body,
   * body text header and its fields, then five main text fields with no header. Only fields with
   * stored HTML get a row, and only non-empty ones start checked.
   */
  private RevManTable.CheckListTableModel<Object> createTableModel() {
    Vector<Object> sections = new Vector<Object>();
    Vector<Object> selectedSections = new Vector<Object>();
    unselectableSections = new Vector<Object>();

    Abstract abstr = review.getAbstract();
    sections.add(abstr);
    unselectableSections.add(abstr);
    for (DocumentField field : abstr.getFields()) {
      addField(field, sections, selectedSections);
    }

    Summary summary = review.getSummary();
    sections.add(summary);
    unselectableSections.add(summary);
    addField(summary.getTitle(), sections, selectedSections);
    addField(summary.getBody(), sections, selectedSections);

    BodyText bodyText = review.getBodyText();
    sections.add(bodyText);
    unselectableSections.add(bodyText);
    for (DocumentField field : bodyText.getFields()) {
      addField(field, sections, selectedSections);
    }

    MainText mainText = review.getMainText();
    addField(mainText.getAcknowledgements(), sections, selectedSections);
    addField(mainText.getContributions(), sections, selectedSections);
    addField(mainText.getConflictOfInterest(), sections, selectedSections);
    addField(mainText.getProRevDiff(), sections, selectedSections);
    addField(mainText.getPublicNotes(), sections, selectedSections);

    return new RevManTable.CheckListTableModel<Object>(sections, selectedSections, unselectableSections, Application.getString("SECTION"), -1);
  }

  /**
   * This is a paragraph holding a single space. HTML exactly equal to it, or to the empty
   * paragraph of an empty section, counts as empty.
   */
  private static String emptyPar = Html.tag(HTML.Tag.P) + " " + Html.endTag(HTML.Tag.P);

  public void addField(DocumentField field, Vector<Object> sections, Vector<Object> selectedSections) {
    String html = fieldHtmlMap.get(field);
    if (html != null) {
      sections.add(field);
      // A field starts checked only if its HTML is neither blank after trimming nor exactly either
      // empty-paragraph form. For example, "<p> </p>" produces an unchecked row.
      if (Html.htmlTrim(html).length() > 0 && !emptyPar.equals(html) && !DocumentField.EMPTYPAR.equals(html)) {
        selectedSections.add(field);
      }
    }
  }

  /**
   * Group header rows are drawn bold and without an icon. All other rows are drawn as the parent
   * renderer draws them.
   */
  private class SectionTableCellRenderer extends RevManTable.IconCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (unselectableSections != null && unselectableSections.contains(value)) {
        setFont(table.getFont().deriveFont(Font.BOLD));
        setIcon(null);
      }
      return component;
    }
  }

  /**
   * Return a help id
   */
  protected String getHelpId() {
    // Falls back to the default help id.
    return ((Help.IMPORT_TEXT_OF_REVIEW_WIZARD_HELP_ID)!=null)?Help.IMPORT_TEXT_OF_REVIEW_WIZARD_HELP_ID:super.getHelpId();
  }

  /**
   * Return the technical IDs for the Handbook help
   *
   * @see org.talrilix.revman5.gui.Help
   */
  public String[] getHandbookHelpIds() {
    // Returns the shared Handbook id array from `Help` unchanged.
    return org.talrilix.revman5.gui.Help.HB_IMPORT_TEXT_OF_REVIEW_WIZARD_HELP_ID;
  }


  /**
   * Method generated by IntelliJ IDEA GUI Designer
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Builds three tabs in order: welcome, file and confirm, which are pages 0, 1 and 2. In the
    // welcome grid, spacers sit in rows 0, 2, 5, 7 and 9 and labels in the others. The growing
    // spacer in row 7 pushes the continue label toward the bottom.
    final JPanel panel1;
    panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane = new JTabbedPane();
    panel1.add(mainPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
    final JPanel panel2;
    panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(10, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_WELCOME"), null, panel2, null);
    final JLabel label1;
    label1 = new JLabel();
    Font label1Font = this.$$$getFont$$$(null, -1, 22, label1.getFont());
    if (label1Font != null) label1.setFont(label1Font);
    this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_WELCOME"));
    panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final Spacer spacer1;
    spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    final JLabel label2;
    label2 = new JLabel();
    this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CONTINUE"));
    panel2.add(label2, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final Spacer spacer2;
    spacer2 = new Spacer();
    panel2.add(spacer2, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final Spacer spacer3;
    spacer3 = new Spacer();
    panel2.add(spacer3, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    final JLabel label3;
    label3 = new JLabel();
    Font label3Font = this.$$$getFont$$$(null, Font.PLAIN, -1, label3.getFont());
    if (label3Font != null) label3.setFont(label3Font);
    this.$$$loadLabelText$$$(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_WELCOME_INFO_1"));
    panel2.add(label3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JLabel label4;
    label4 = new JLabel();
    Font label4Font = this.$$$getFont$$$(null, Font.PLAIN, -1, label4.getFont());
    if (label4Font != null) label4.setFont(label4Font);
    this.$$$loadLabelText$$$(label4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_WELCOME_INFO_2"));
    panel2.add(label4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JLabel label5;
    label5 = new JLabel();
    Font label5Font = this.$$$getFont$$$(null, Font.PLAIN, -1, label5.getFont());
    if (label5Font != null) label5.setFont(label5Font);
    this.$$$loadLabelText$$$(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_WELCOME_INFO_3"));
    panel2.add(label5, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final Spacer spacer4;
    spacer4 = new Spacer();
    panel2.add(spacer4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    final Spacer spacer5;
    spacer5 = new Spacer();
    panel2.add(spacer5, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    final JPanel panel3;
    panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_FILE"), null, panel3, null);
    final JPanel panel4;
    panel4 = new JPanel();
    // File row: a label, a read-only path field that takes the spare width, and an icon-only open
    // button fixed at 22 by 22.
    panel4.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel3.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JLabel label6;
    label6 = new JLabel();
    this.$$$loadLabelText$$$(label6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FILE_NAME"));
    panel4.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final RevManTextField revManTextField1;
    revManTextField1 = new RevManTextField();
    fileNameField = revManTextField1;
    revManTextField1.setEditable(false);
    panel4.add(revManTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JButton button1;
    button1 = new JButton();
    openButton = button1;
    button1.setText("");
    button1.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
    panel4.add(button1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
    final JScrollPane scrollPane1;
    scrollPane1 = new JScrollPane();
    panel3.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final RevManHTMLEditor revManHTMLEditor1;
    revManHTMLEditor1 = new RevManHTMLEditor();
    fileEditor = revManHTMLEditor1;
    revManHTMLEditor1.setEditable(false);
    scrollPane1.setViewportView(revManHTMLEditor1);
    final JPanel panel5;
    panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_IMPORT_TEXT_CONFIRM"), null, panel5, null);
    final JSplitPane splitPane1;
    splitPane1 = new JSplitPane();
    splitPane1.setOneTouchExpandable(true);
    // A resize weight of 0.5 shares extra width equally between the table and the preview.
    splitPane1.setResizeWeight(0.5);
    panel5.add(splitPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
    final JScrollPane scrollPane2;
    scrollPane2 = new JScrollPane();
    splitPane1.setRightComponent(scrollPane2);
    final RevManHTMLEditor revManHTMLEditor2;
    revManHTMLEditor2 = new RevManHTMLEditor();
    sectionEditor = revManHTMLEditor2;
    revManHTMLEditor2.setEditable(false);
    scrollPane2.setViewportView(revManHTMLEditor2);
    final JPanel panel6;
    panel6 = new JPanel();
    panel6.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPane1.setLeftComponent(panel6);
    final JScrollPane scrollPane3;
    scrollPane3 = new JScrollPane();
    panel6.add(scrollPane3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final RevManTable revManTable1;
    revManTable1 = new RevManTable();
    sectionTable = revManTable1;
    revManTable1.setPreferredScrollableViewportSize(new Dimension(400, 400));
    // Swing client property that ends a cell edit when the table loses focus, so a check-box edit
    // is not left pending when a button is pressed.
    revManTable1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    scrollPane3.setViewportView(revManTable1);
    final JPanel panel7;
    panel7 = new JPanel();
    panel7.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel6.add(panel7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final Spacer spacer6;
    spacer6 = new Spacer();
    panel7.add(spacer6, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final Spacer spacer7;
    spacer7 = new Spacer();
    panel7.add(spacer7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JPanel panel8;
    panel8 = new JPanel();
    // The true argument makes both columns equal width, so the select and deselect buttons match
    // in size.
    panel8.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    // Placed between two growing spacers, so the button pair stays centred under the table.
    panel7.add(panel8, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JButton button2;
    button2 = new JButton();
    selectAllButton = button2;
    this.$$$loadButtonText$$$(button2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_SELECT_ALL"));
    panel8.add(button2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JButton button3;
    button3 = new JButton();
    deselectAllButton = button3;
    this.$$$loadButtonText$$$(button3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_DESELECT_ALL"));
    panel8.add(button3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Ties the file-name label to the path field, so the label's mnemonic moves focus to that
    // field.
    label6.setLabelFor(revManTextField1);
  }


  /**
   * @noinspection ALL
   */
  private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
    // Without a current font there is nothing to derive from, so null is returned and callers keep
    // the default.
    if (currentFont == null) return null;
    String resultName;
    if (fontName == null) {
      resultName = currentFont.getName();
    } else {
      Font testFont = new Font(fontName, Font.PLAIN, 10);
      // A requested font name is used only if it can draw both 'a' and '1'; otherwise the current
      // font's name is kept.
      if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
        resultName = fontName;
      } else {
        resultName = currentFont.getName();
      }
    }
    // Negative style or size keeps the current value. For example, (null, -1, 22) gives the
    // current name and style at size 22.
    return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // An '&' marks the next character as the mnemonic and is dropped. "&&" yields a literal '&',
    // only the first mnemonic counts, and a trailing '&' is discarded. For example, "&File" gives
    // "File" with 'F' at index 0, and "A&&B" gives "A&B" with no mnemonic.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Same parsing as `$$$loadLabelText$$$`, but the mnemonic is set on the button itself so it
    // can trigger a click.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
