package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.controller.action.review.addtable.CntDeleteAdditionalTableAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.DichSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IPDSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IVSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.DualListSelector;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Xml;
import org.talrilix.revman5.utility.htmlparser.HtmlCleanerParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SofTableWizard extends DocumentWizard implements ActionListener {

    private SofTables sofTables;

    private JTabbedPane mainPane;
    private JRadioButton importRadioButton;
    private JRadioButton importTemplateRadioButton;
    private JRadioButton createRadioButton;
    private RevManTextField fileNameField;
    private JButton openButton;
    private RevManHTMLEditor previewEditor;
    private RevManNonWrapHTMLEditor titleEditor;
    private JLabel titleLabel;
    private JCheckBox col1CheckBox;
    private JCheckBox col2CheckBox;
    private JCheckBox col3CheckBox;
    private JCheckBox col4CheckBox;
    private JCheckBox col5CheckBox;
    private JCheckBox col6CheckBox;
    private DualListSelector dualListSelector;

    private SofTable sofTable;
    private ReviewField titleField;
    private boolean first = true;

    private HtmlCleanerParser htmlCleanerParser;

    public SofTableWizard(SofTables sofTables) {
        super(sofTables, Application.getString("WIZ_SOF_TABLE"), Images.TABLE_ICON);

        $$$setupUI$$$();

        htmlCleanerParser = new HtmlCleanerParser(true,true);


        this.sofTables = sofTables;

        importRadioButton.addActionListener(this);
        importTemplateRadioButton.setVisible(false);
        createRadioButton.addActionListener(this);

        openButton.setIcon(Images.OPEN_ICON);
        openButton.addActionListener(this);

        titleField = new ReviewField(null, DocumentField.FieldType.LABEL_TEXT, null, Application.getString("SOF_TITLE"));
        titleEditor.setDocumentField(titleField);
        titleEditor.addUndoableEditListener(undoManager);

        final String brTag = "<BR/>";

        col1CheckBox.setText(col1CheckBox.getText().replaceAll(brTag, " "));
        col2CheckBox.setText(col2CheckBox.getText().replaceAll(brTag, " "));
        col3CheckBox.setText(col3CheckBox.getText().replaceAll(brTag, " "));
        col4CheckBox.setText(col4CheckBox.getText().replaceAll(brTag, " "));
        col5CheckBox.setText(col5CheckBox.getText().replaceAll(brTag, " "));
        col6CheckBox.setText(col6CheckBox.getText().replaceAll(brTag, " "));

        dualListSelector.addStickyObject(new DichOutcome(null, 0) {
            public String toString() {
                return Application.getString("WIZ_SOF_OTHER_OUTCOME_1");
            }
        });

        dualListSelector.addStickyObject(new ContOutcome(null, 0) {
            public String toString() {
                return Application.getString("WIZ_SOF_OTHER_OUTCOME_2");
            }
        });

        final IntMetAnalysesAndData analysesAndData = (IntMetAnalysesAndData)sofTables.getReview().getAnalysesAndData();
        dualListSelector.addGroupObject(analysesAndData);

        for(Comparison comparison : analysesAndData.getComparisonsSorted()) {
            dualListSelector.addGroupObject(comparison);

            for(Outcome outcome : comparison.getOutcomesSorted()) {
                dualListSelector.addObject(outcome);

                if(outcome.hasSubgroups()) {
                    for(Subgroup subgroup : outcome.getSubgroupsSorted()) {
                        dualListSelector.addItem(new DualListSelector.Item(subgroup) {
                            public String toString() {
                                return ((Subgroup)getObject()).getOutcome().toString() + " - " + getObject().toString();
                            }
                        });
                    }
                }
            }
        }
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected int getNextPage(final int currentPage) {
        if (currentPage == 0) {
            return (importRadioButton.isSelected() || importTemplateRadioButton.isSelected()) ? 1
                                                                                              : 2;
        } else {
            return super.getNextPage(currentPage);
        }
    }

    protected int getPreviousPage(final int currentPage) {
        if (currentPage == 2) {
            return 0;
        } else {
            return super.getPreviousPage(currentPage);
        }
    }

    protected void onPageChange(int page) {
        super.onPageChange(page);

        if ((page == 1) && importRadioButton.isSelected() && first) {
            openButton.doClick();
            first = false;
        }
        if ((page == 1) && importTemplateRadioButton.isSelected()) {
            sofTable = importTable(new File(Application.MISC_DIRECTORY + Application.SOF_TEMPLATE_FILE));
            if (sofTable != null) {
                titleLabel.setText(sofTable.getTitle().toHtmlString());
                previewEditor.setDocumentField(sofTable.getContent());
            }
            setButtonState();
        }
        if (page == 2) {
            titleEditor.requestFocusInWindow();
        }
    }

    protected boolean mayProceed(int page) {
        if (page == 1) {
            return false;
        } else {
            return super.mayProceed(page);
        }
    }

    protected boolean mayFinish(int page) {
        if (importRadioButton.isSelected() || importTemplateRadioButton.isSelected()) {
            return (sofTable != null);
        } else {
            return true;
        }
    }

    public void actionPerformed(ActionEvent e) {
        if ((e.getSource() == importRadioButton) || (e.getSource() == importTemplateRadioButton) ||
                (e.getSource() == createRadioButton)) {
            openButton.setEnabled(importRadioButton.isSelected());
            setButtonState();
        } else if (e.getSource() == openButton) {
            sofTable = importTable();
            if (sofTable != null) {
                titleLabel.setText(sofTable.getTitle().toHtmlString());
                previewEditor.setDocumentField(sofTable.getContent());
            }
            setButtonState();
        }
    }

    protected void onFinish() {
        try {
            if (importRadioButton.isSelected() || importTemplateRadioButton.isSelected()) {
                if (sofTable != null) {
                    if (sofTables.containsTable(sofTable.getId())) {
                        actionManager.performAction(new CntDeleteAdditionalTableAction(
                            sofTables.getTable(sofTable.getId())));
                    }
                    sofTable.setReadonly(importRadioButton.isSelected());
                    editDocumentSection((SofTable)actionManager.performAction(
                            new CntAddAdditionalTableAction(sofTables, sofTable)), true);
                }
            } else if (createRadioButton.isSelected()) {
                sofTable = generateTable();
                if (sofTable != null) {
                    editDocumentSection((SofTable)actionManager.performAction(
                            new CntAddAdditionalTableAction(sofTables, sofTable)), true);
                }
            }
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
        }
        super.onFinish();
    }

    protected void onClose() {
        titleField.releaseInstance();
        super.onClose();
    }

    /**
     * Builds a new SoF table from the selected outcomes and columns.
     *
     * @return the generated table, or null if no column is selected or the table cannot be parsed
     */
    private SofTable generateTable() {
        final StringBuilder xml = new StringBuilder();

        final ArrayList<Object> selectedObjects = dualListSelector.getSelectedObjects();

        int rows = 3 + (col2CheckBox.isSelected() ? 3 : 0) + (col5CheckBox.isSelected() ? 1 : 0);

        for(Object o : selectedObjects) {
            if((o instanceof DichOutcome) || (o instanceof DichSubgroup) || (o instanceof IPDOutcome) ||
                               (o instanceof IPDSubgroup) || ((o instanceof IVOutcome) && ((IVOutcome)o).isLogScale()) ||
                               ((o instanceof IVSubgroup) && ((IVSubgroup)o).getOutcome().isLogScale())) {
                rows += col2CheckBox.isSelected() ? 6 : 1;
            } else {
                ++rows;
            }
        }

        final int cols = (col1CheckBox.isSelected() ? 1 : 0) + (col2CheckBox.isSelected() ? 2 : 0) + (col3CheckBox.isSelected() ? 1 : 0) + (col4CheckBox.isSelected() ? 1 : 0) + (col5CheckBox.isSelected() ? 1 : 0) + (col6CheckBox.isSelected() ? 1 : 0);

        if (cols > 0) {
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xml.append("<SOF_TABLE ID=\"SOF-01\" NO=\"").append(sofTables.getUnusedId()).append("\">\n");
            xml.append("<TITLE>").append(titleField.getText()).append("</TITLE>\n");

            xml.append("<TABLE COLS=\"").append(cols).append("\" ROWS=\"").append(rows).append("\">\n");

            xml.append("<TR>");
            xml.append("<TD COLSPAN=\"").append(cols).append("\">");
            xml.append("<P>").append(Application.getString("SOF_SUBTITLE")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            xml.append("<TD COLSPAN=\"").append(cols).append("\">");
            xml.append("<P>").append(Application.getString("SOF_HEADER_1")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_HEADER_2")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_HEADER_3")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_HEADER_4")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            if(col1CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" ")
                    .append(col2CheckBox.isSelected() ? "ROWSPAN=\"3\" " : "")
                    .append(">");
                xml.append("<P>").append(Application.getString("SOF_COL_1")).append("</P>");
                xml.append("</TH>");
            }
            if(col2CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" COLSPAN=\"2\" >");
                xml.append("<P>").append(Application.getString("SOF_COL_2")).append("</P>");
                xml.append("</TH>");
            }
            if(col3CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" ")
                    .append(col2CheckBox.isSelected() ? "ROWSPAN=\"3\" " : "")
                    .append(">");
                xml.append("<P>").append(Application.getString("SOF_COL_3")).append("</P>");
                xml.append("</TH>");
            }
            if(col4CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" ")
                    .append(col2CheckBox.isSelected() ? "ROWSPAN=\"3\" " : "")
                    .append(">");
                xml.append("<P>").append(Application.getString("SOF_COL_4")).append("</P>");
                xml.append("</TH>");
            }
            if(col5CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" ")
                    .append(col2CheckBox.isSelected() ? "ROWSPAN=\"3\" " : "")
                    .append(">");
                xml.append("<P>").append(Application.getString("SOF_COL_5")).append("</P>");
                xml.append("</TH>");
            }
            if(col6CheckBox.isSelected()) {
                xml.append("<TH VALIGN=\"TOP\" ")
                    .append(col2CheckBox.isSelected() ? "ROWSPAN=\"3\" " : "")
                    .append(">");
                xml.append("<P>").append(Application.getString("SOF_COL_6")).append("</P>");
                xml.append("</TH>");
            }
            xml.append("</TR>\n");

            if(col2CheckBox.isSelected()) {
                xml.append("<TR>");
                xml.append("<TH VALIGN=\"TOP\">");
                xml.append("<P>").append(Application.getString("SOF_ASSUMED_RISK")).append("</P>");
                xml.append("</TH>");
                xml.append("<TH VALIGN=\"TOP\">");
                xml.append("<P>").append(Application.getString("SOF_CORRESPONDING_RISK")).append("</P>");
                xml.append("</TH>");
                xml.append("</TR>\n");

                xml.append("<TR>");
                xml.append("<TH VALIGN=\"TOP\">");
                xml.append("<P>").append(Application.getString("SOF_CONTROL")).append("</P>");
                xml.append("</TH>");
                xml.append("<TH VALIGN=\"TOP\">");
                xml.append("<P>").append(Application.getString("SOF_EXPERIMENTAL")).append("</P>");
                xml.append("</TH>");
                xml.append("</TR>\n");
            }

            for (Object o : selectedObjects) {
                if(o instanceof Outcome) {
                    xml.append(generateTableRow((Outcome)o, null));
                } else if(o instanceof Subgroup) {
                    final Subgroup subgroup = (Subgroup)o;
                    xml.append(generateTableRow(subgroup.getOutcome(), subgroup));
                }
            }

            if(col2CheckBox.isSelected()) {
                xml.append("<TR>");
                xml.append("<TD COLSPAN=\"").append(cols).append("\">");
                xml.append("<P>").append(Application.getString("SOF_FOOTER_1")).append("</P>");
                xml.append("</TD>");
                xml.append("</TR>\n");
            }

            if(col5CheckBox.isSelected()) {
                xml.append("<TR>");
                xml.append("<TD COLSPAN=\"").append(cols).append("\">");
                xml.append("<P>").append(Application.getString("SOF_FOOTER_2")).append("</P>");
                xml.append("</TD>");
                xml.append("</TR>\n");
            }

            xml.append("</TABLE>\n");

            xml.append("<FOOTNOTES/>\n");

            xml.append("</SOF_TABLE>\n");

            String errorMessage = null;
            try {
                return importTable(xml.toString().getBytes(Charset.forName("UTF-8")));
            } catch (NumberFormatException e) {
                errorMessage = e.getMessage();
            } catch (ParseException e) {
                errorMessage = e.getMessage();
            }

            if (errorMessage != null) {
                Application.getWindowManager().showError(errorMessage);
            }
        }

        return null;
    }

    /**
     * Builds the table row(s) for one outcome, optionally restricted to a subgroup.
     *
     * @param outcome the outcome
     * @param subgroup the subgroup, or null
     * @return the XML of the row(s)
     */
    private String generateTableRow(Outcome outcome, Subgroup subgroup) {
        final boolean dichotomous = (outcome instanceof DichOutcome) || (outcome instanceof IPDOutcome) || ((outcome instanceof IVOutcome) && ((IVOutcome)outcome).isLogScale());
        final boolean continuous = (outcome instanceof ContOutcome) || ((outcome instanceof IVOutcome) && !((IVOutcome)outcome).isLogScale());


        final StringBuilder xml = new StringBuilder();

        xml.append("<TR>");

        if(col1CheckBox.isSelected()) {
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous && col2CheckBox.isSelected() ? "ROWSPAN=\"6\" " : "")
                .append(">");

            String outcomeName = null;
            try {
                outcomeName = htmlCleanerParser.parse(Xml.tagsToUpper(outcome.getName().getText()));
            } catch (IOException e) {
                Application.getWindowManager().showError("Error inserting Outcome name in SoF table");
                outcomeName = "";
            }

            String subgroupName = null;
            if(subgroup != null) {
                try {
                    subgroupName = htmlCleanerParser.parse(Xml.tagsToUpper(subgroup.getName().getText()));
                } catch (IOException e) {
                    Application.getWindowManager().showError("Error inserting SubGroup name in SoF table");
                    subgroupName = "";
                }
            }

            xml.append("<P>").append(Formatting.formatMessage(Application.getString("SOF_OUTCOME"),(outcomeName!=null?outcomeName:Application.getString("SOF_OUTCOME_OTHER"))+(subgroup!=null? " - "+subgroupName:""))).append("</P>");
            if(continuous) {
                xml.append("<P>").append(Application.getString("SOF_RANGE")).append("</P>");
            }
            xml.append("<P>").append(Application.getString("SOF_FOLLOW_UP")).append("</P>");
            xml.append("</TD>");
        }
        if(col2CheckBox.isSelected()) {
            if(!dichotomous) {
                xml.append("<TD VALIGN=\"TOP\">");
                xml.append("<P>").append(continuous ? Application.getString("SOF_VALUE_5") : "").append("</P>");
                xml.append("</TD>");
            }
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous ? "COLSPAN=\"2\" " : "")
                .append(">");
            xml.append("<P>").append(dichotomous ? Application.getString("SOF_LOW_RISK_POP") : (continuous ? Application.getString("SOF_VALUE_6") : "")).append("</P>");
            xml.append("</TD>");
        }
        if(col3CheckBox.isSelected()) {
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous && col2CheckBox.isSelected() ? "ROWSPAN=\"6\" " : "")
                .append(">");
            xml.append("<P>").append(dichotomous ? Application.getString("SOF_VALUE_1") : "").append("</P>");
            xml.append("</TD>");
        }
        if(col4CheckBox.isSelected()) {
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous && col2CheckBox.isSelected() ? "ROWSPAN=\"6\" " : "")
                .append(">");
            xml.append("<P>").append(dichotomous || continuous ? Application.getString("SOF_VALUE_2") : "").append("</P>");
            xml.append("</TD>");
        }
        if(col5CheckBox.isSelected()) {
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous && col2CheckBox.isSelected() ? "ROWSPAN=\"6\" " : "")
                .append(">");
            xml.append("<P>").append(Application.getString("SOF_DELETE_AS_APPROPRIATE")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_GRADE_VERY_LOW")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_GRADE_LOW")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_GRADE_MODERATE")).append("</P>");
            xml.append("<P>").append(Application.getString("SOF_GRADE_HIGH")).append("</P>");
            xml.append("</TD>");
        }
        if(col6CheckBox.isSelected()) {
            xml.append("<TD VALIGN=\"TOP\" ")
                .append(dichotomous && col2CheckBox.isSelected() ? "ROWSPAN=\"6\" " : "")
                .append(">");
            xml.append("<P>").append("</P>");
            xml.append("</TD>");
        }
        xml.append("</TR>\n");

        if(col2CheckBox.isSelected() && dichotomous) {
            xml.append("<TR>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_3")).append("</P>");
            xml.append("</TD>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_4")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            xml.append("<TD COLSPAN=\"2\">");
            xml.append("<P>").append(Application.getString("SOF_MED_RISK_POP")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_3")).append("</P>");
            xml.append("</TD>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_4")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            xml.append("<TD COLSPAN=\"2\">");
            xml.append("<P>").append(Application.getString("SOF_HGH_RISK_POP")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");

            xml.append("<TR>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_3")).append("</P>");
            xml.append("</TD>");
            xml.append("<TD VALIGN=\"TOP\">");
            xml.append("<P>").append(Application.getString("SOF_VALUE_4")).append("</P>");
            xml.append("</TD>");
            xml.append("</TR>\n");
        }

        return xml.toString();
    }

    private SofTable importTable() {
        final JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.SofFileFilter());
        if (fileChooser.showOpenDialog(Application.getWindowManager().getMainForm()) == JFileChooser.APPROVE_OPTION) {
            return importTable(fileChooser.getSelectedFile());
        }
        return null;
    }

    private SofTable importTable(File file) {
        String errorMessage = null;
        try {
            final byte[] bytes = DocumentManager.loadFile(file);
            SofTable sof = importTable(bytes);
            if (sof != null) {
                fileNameField.setText(file.getPath());
                fileNameField.setCaretPosition(0);
                return sof;
            }
            errorMessage = Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath());
        } catch (IOException e) {
            errorMessage = e.getMessage();
        } catch (NumberFormatException e) {
            errorMessage = e.getMessage();
        } catch (ParseException e) {
            errorMessage = e.getMessage();
        }

        if (errorMessage != null) {
            Application.getWindowManager().showError(errorMessage);
        }

        return null;
    }

    private SofTable importTable(byte[] bytes) throws ParseException, NumberFormatException {
    	final Review review = (Review)getDocument();
    	
        Document xmldoc = Xml.parse(bytes, true, "xml/sof.xsd");

        Element tableElement = (Element)xmldoc.getElementsByTagName("SOF_TABLE").item(0);

        if (tableElement != null) {
        	SofTables destination = review.getSofTables();
            Integer id = null;
            String sID = tableElement.getAttribute("NO");
            if (sID.length() > 0) {
                id = Integer.parseInt(sID);
            }
            if (id != null) {
                if (destination.containsTable(id)) {
                    int result = windowManager.showConfimDialog(
                        Formatting.formatMessage(Application.getString("QST_SOF_TABLE_EXISTS"),
                            Integer.toString(id)), Application.getString("WND_CONFIRM_OVERWRITE"), true);
                    if (result == 1) {
                        id = destination.getUnusedId();
                    } else if (result == 2) {
                        return null;
                    }
                }

                // Collects the parsed table without attaching it to the review.
                SofTables sofTables = new SofTables(null) {
                    public boolean addTable(AdditionalTable table) {
                    	tables.add(table);
                    	return true;
                    }
                };
                
                review.parseAdditionalTable(tableElement, sofTables, true);
                SofTable sof = (SofTable)sofTables.getAll().get(0);
                sof.setId(id);
                return sof;
            }
        }
        return null;
    }

    protected String getHelpId() {
        return (Help.SOF_TABLE_WIZARD_HELP_ID != null) ? Help.SOF_TABLE_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_SOF_TABLE_WIZARD_HELP_ID;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT edit this method OR call it in your
     * code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JTabbedPane tabbedPane1 = new JTabbedPane();
        mainPane = tabbedPane1;
        panel1.add(tabbedPane1,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                new Dimension(200, 200), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_SOF_TABLE_CREATION"),
            null, panel2, null);
        final JRadioButton radioButton1 = new JRadioButton();
        importRadioButton = radioButton1;
        radioButton1.setSelected(true);
        $$$loadButtonText$$$(radioButton1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "OPT_IMPORT_TABLE"));
        panel2.add(radioButton1,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1,
            new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JRadioButton radioButton2 = new JRadioButton();
        createRadioButton = radioButton2;
        $$$loadButtonText$$$(radioButton2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "OPT_CREATE_TABLE"));
        panel2.add(radioButton2,
            new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton3 = new JRadioButton();
        importTemplateRadioButton = radioButton3;
        $$$loadButtonText$$$(radioButton3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "OPT_IMPORT_TEMPLATE"));
        panel2.add(radioButton3,
            new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_SOF_TABLE_FILE"),
            null, panel3, null);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel3.add(panel4,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final RevManTextField revManTextField1 = new RevManTextField();
        fileNameField = revManTextField1;
        revManTextField1.setEnabled(false);
        panel4.add(revManTextField1,
            new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        $$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "LBL_FILE_NAME"));
        panel4.add(label1,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button1 = new JButton();
        openButton = button1;
        button1.setText("");
        button1.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
        panel4.add(button1,
            new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22),
                new Dimension(22, 22), new Dimension(22, 22)));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1,
            new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManHTMLEditor revManHTMLEditor1 = new RevManHTMLEditor();
        previewEditor = revManHTMLEditor1;
        revManHTMLEditor1.setEditable(false);
        scrollPane1.setViewportView(revManHTMLEditor1);
        final JLabel label2 = new JLabel();
        titleLabel = label2;
        label2.setText("");
        panel3.add(label2,
            new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_ADDITIONAL_TABLE_TITLE"),
            null, panel5, null);
        final JLabel label3 = new JLabel();
        $$$loadLabelText$$$(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel5.add(label3,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel5.add(spacer2,
            new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor1 = new RevManNonWrapHTMLEditor();
        titleEditor = revManNonWrapHTMLEditor1;
        panel5.add(revManNonWrapHTMLEditor1,
            new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_SOF_TABLE_OUTCOMES"),
            null, panel6, null);
        final DualListSelector dualListSelector1 = new DualListSelector();
        dualListSelector = dualListSelector1;
        panel6.add(dualListSelector1.$$$getRootComponent$$$(),
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                    | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label4 = new JLabel();
        $$$loadLabelText$$$(label4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "WRN_SOF_TABLE_SIZE"));
        panel6.add(label4,
            new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_SOF_TABLE_COLUMNS"),
            null, panel7, null);
        final JLabel label5 = new JLabel();
        $$$loadLabelText$$$(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString(
                "LBL_COLUMNS"));
        panel7.add(label5,
            new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel7.add(spacer3,
            new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JCheckBox checkBox1 = new JCheckBox();
        col1CheckBox = checkBox1;
        checkBox1.setSelected(true);
        $$$loadButtonText$$$(checkBox1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_1"));
        panel7.add(checkBox1,
            new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox2 = new JCheckBox();
        col2CheckBox = checkBox2;
        checkBox2.setSelected(true);
        $$$loadButtonText$$$(checkBox2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_2"));
        panel7.add(checkBox2,
            new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox3 = new JCheckBox();
        col3CheckBox = checkBox3;
        checkBox3.setSelected(true);
        $$$loadButtonText$$$(checkBox3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_3"));
        panel7.add(checkBox3,
            new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox4 = new JCheckBox();
        col4CheckBox = checkBox4;
        checkBox4.setSelected(true);
        $$$loadButtonText$$$(checkBox4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_4"));
        panel7.add(checkBox4,
            new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox5 = new JCheckBox();
        col5CheckBox = checkBox5;
        checkBox5.setSelected(true);
        $$$loadButtonText$$$(checkBox5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_5"));
        panel7.add(checkBox5,
            new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox6 = new JCheckBox();
        col6CheckBox = checkBox6;
        checkBox6.setSelected(true);
        $$$loadButtonText$$$(checkBox6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SOF_COL_6"));
        panel7.add(checkBox6,
            new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        label1.setLabelFor(revManTextField1);
        label3.setLabelFor(revManNonWrapHTMLEditor1);
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton1);
        buttonGroup1.add(radioButton2);
        buttonGroup1.add(radioButton3);
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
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
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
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
