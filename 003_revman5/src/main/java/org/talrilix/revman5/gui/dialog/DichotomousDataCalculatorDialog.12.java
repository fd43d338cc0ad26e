package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import org.talrilix.revman5.gui.component.Recalculate;

public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
    private JPanel basicPanel;
    private JPanel advancedPanel;
    private JLabel lblEvent;
    private JLabel lblNoEvent;
    private JLabel lblGroup1;
    private JLabel lblGroup2;

    private JRadioButton rdb90;
    private JRadioButton rdb95;
    private JRadioButton rdb99;
    private JPanel petoGroupPanel;
    private JPanel orGroupPanel;
    private JPanel rrGroupPanel;
    private JPanel rdGroupPanel;

    private JPanel mainPanel;

    private JPanel aPanel;
    private JPanel bPanel;
    private JPanel cPanel;
    private JPanel dPanel;
    private JPanel n1Panel;
    private JPanel n2Panel;
    private JPanel nMinusPanel;
    private JPanel nPlusPanel;
    private JPanel nPanel;

    private JPanel controlEventRate;

    private JPanel petoPanel;
    private JPanel petoLogPanel;
    private JPanel peto_sePanel;
    private JPanel peto_variancePanel;
    private JPanel peto_ciStartPanel;
    private JPanel peto_ciEndPanel;
    private JPanel peto_logCIStartPanel;
    private JPanel peto_logCIEndPanel;
    private JPanel peto_zPanel;
    private JPanel peto_pValuePanel;

    private JPanel rrPanel;
    private JPanel rrLogPanel;
    private JPanel rr_sePanel;
    private JPanel rr_variancePanel;
    private JPanel rr_ciStartPanel;
    private JPanel rr_ciEndPanel;
    private JPanel rr_logCIStartPanel;
    private JPanel rr_logCIEndPanel;
    private JPanel rr_zPanel;
    private JPanel rr_pValuePanel;

    private JPanel orPanel;
    private JPanel orLogPanel;
    private JPanel or_sePanel;
    private JPanel or_variancePanel;
    private JPanel or_ciStartPanel;
    private JPanel or_ciEndPanel;
    private JPanel or_logCIStartPanel;
    private JPanel or_logCIEndPanel;
    private JPanel or_zPanel;
    private JPanel or_pValuePanel;

    private JPanel rdPanel;
    private JPanel rd_sePanel;
    private JPanel rd_variancePanel;
    private JPanel rd_ciStartPanel;
    private JPanel rd_ciEndPanel;
    private JPanel rd_zPanel;
    private JPanel rd_pValuePanel;

    private JCheckBox optPeto;
    private JCheckBox optOr;
    private JCheckBox optRr;
    private JCheckBox optRd;

    /**
     * Builds and places every component of the form; it reads no values and adds no listeners.
     * Each GridConstraints call gives row, column, row span, column span, anchor, fill, horizontal
     * policy, vertical policy, then minimum, preferred and maximum size. Each cell must lie inside
     * the row and column count declared by its parent's GridLayoutManager. A literal 0 in the
     * anchor, fill or policy position means ANCHOR_CENTER, FILL_NONE or SIZEPOLICY_FIXED.
     */
    private void $$$setupUI$$$() {
        // mainPanel is the root: a 1x1 grid holding nothing but the scroll pane.
        JPanel mainPanelCreated = new JPanel();
        this.mainPanel = mainPanelCreated;
        mainPanelCreated.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JScrollPane scrollPane = new JScrollPane();
        // The scroll pane is the only cell of mainPanel and wants to grow both ways, so it fills
        // the root. contentPanel is its viewport, so a window smaller than the form shows scroll
        // bars instead of squeezing the fields.
        mainPanelCreated.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        Container contentPanel = new JPanel();
        // contentPanel is a 2x3 grid with basicPanel and advancedPanel side by side in row 0. The
        // spacers at row 0, column 2 and at row 1, columns 0 to 1 take all spare width and height.
        // That keeps both panels at their preferred size in the top-left corner instead of
        // stretching.
        contentPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane.setViewportView(contentPanel);
        JPanel basicPanelCreated = new JPanel();
        this.basicPanel = basicPanelCreated;
        // basicPanel is a 7x4 grid. Row 0 holds the column headers, rows 1 and 2 are labelled "+"
        // and "-", row 3 holds totals, row 4 holds controlEventRate, row 5 holds the options and
        // row 6 a spacer. Column 3 holds the total for each row, so nPanel at row 3, column 3 is
        // where the total row meets the total column.
        basicPanelCreated.setLayout(new GridLayoutManager(7, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // NORTHWEST with no fill keeps basicPanel at its preferred size in the top-left of its
        // cell when advancedPanel is taller.
        contentPanel.add(basicPanelCreated, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // The title is null, so only the etched line shows unless a title is set on this border
        // afterwards.
        basicPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JLabel lblEventCreated = new JLabel();
        this.lblEvent = lblEventCreated;
        // When $$$getFont$$$ returns null, the label keeps its current font. The same check
        // repeats for each label that has a font lookup.
        Font lblEventFont = this.$$$getFont$$$(null, -1, -1, lblEventCreated.getFont());
        if (lblEventFont != null) lblEventCreated.setFont(lblEventFont);
        // ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
        // key is absent. A renamed key in the text bundle therefore stops the whole form build at
        // that lookup. getBundle caches the bundle, so the repeated lookups below do not reload
        // it.
        this.$$$loadLabelText$$$(lblEventCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_EVENTS"));
        basicPanelCreated.add(lblEventCreated, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        JLabel lblNoEventCreated = new JLabel();
        this.lblNoEvent = lblNoEventCreated;
        Font lblNoEventFont = this.$$$getFont$$$(null, -1, -1, lblNoEventCreated.getFont());
        if (lblNoEventFont != null) lblNoEventCreated.setFont(lblNoEventFont);
        this.$$$loadLabelText$$$(lblNoEventCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_NON_EVENT"));
        basicPanelCreated.add(lblNoEventCreated, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        JLabel lblGroup1Created = new JLabel();
        this.lblGroup1 = lblGroup1Created;
        Font lblGroup1Font = this.$$$getFont$$$(null, -1, -1, lblGroup1Created.getFont());
        if (lblGroup1Font != null) lblGroup1Created.setFont(lblGroup1Font);
        // "+" and "-" are set directly rather than read from the bundle, so they are the same in
        // every locale.
        lblGroup1Created.setText("+");
        basicPanelCreated.add(lblGroup1Created, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        JLabel lblGroup2Created = new JLabel();
        this.lblGroup2 = lblGroup2Created;
        Font lblGroup2Font = this.$$$getFont$$$(null, -1, -1, lblGroup2Created.getFont());
        if (lblGroup2Font != null) lblGroup2Created.setFont(lblGroup2Font);
        lblGroup2Created.setText("-");
        basicPanelCreated.add(lblGroup2Created, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        // The same ANL_TOTAL key labels both the header of column 3 and the label of row 3.
        JLabel totalHeaderLabel = new JLabel();
        this.$$$loadLabelText$$$(totalHeaderLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_TOTAL"));
        basicPanelCreated.add(totalHeaderLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        // Each value cell is an empty BorderLayout panel that fills its grid cell. A single
        // component placed at its center therefore takes the whole cell.
        JPanel bPanelCreated = new JPanel();
        this.bPanel = bPanelCreated;
        bPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(bPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel dPanelCreated = new JPanel();
        this.dPanel = dPanelCreated;
        dPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(dPanelCreated, new GridConstraints(2, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // This spacer is the only component in row 6 and wants to grow vertically. Extra height
        // therefore collects below the options rather than stretching the count rows above.
        basicPanelCreated.add(new Spacer(), new GridConstraints(6, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        // Takes columns 0 and 1 of row 4 and wants horizontal growth. Spare width in that row goes
        // to the left of controlEventRate.
        basicPanelCreated.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        // Value cells of basicPanel: aPanel at (1,1), bPanel at (1,2), cPanel at (2,1) and dPanel
        // at (2,2). Their totals are n1Panel and n2Panel in column 3, and nPlusPanel and
        // nMinusPanel in row 3.
        JPanel aPanelCreated = new JPanel();
        this.aPanel = aPanelCreated;
        aPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(aPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel cPanelCreated = new JPanel();
        this.cPanel = cPanelCreated;
        cPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(cPanelCreated, new GridConstraints(2, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel n1PanelCreated = new JPanel();
        this.n1Panel = n1PanelCreated;
        n1PanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(n1PanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel n2PanelCreated = new JPanel();
        this.n2Panel = n2PanelCreated;
        n2PanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(n2PanelCreated, new GridConstraints(2, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nPlusPanelCreated = new JPanel();
        this.nPlusPanel = nPlusPanelCreated;
        nPlusPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nPlusPanelCreated, new GridConstraints(3, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nMinusPanelCreated = new JPanel();
        this.nMinusPanel = nMinusPanelCreated;
        nMinusPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nMinusPanelCreated, new GridConstraints(3, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nPanelCreated = new JPanel();
        this.nPanel = nPanelCreated;
        nPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nPanelCreated, new GridConstraints(3, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Anchored east like "+" and "-", so all three row labels sit right-aligned against the
        // value cells.
        JLabel totalRowLabel = new JLabel();
        this.$$$loadLabelText$$$(totalRowLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_TOTAL"));
        basicPanelCreated.add(totalRowLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        JPanel controlEventRateCreated = new JPanel();
        this.controlEventRate = controlEventRateCreated;
        controlEventRateCreated.setLayout(new BorderLayout(0, 0));
        // Spans columns 2 and 3 of row 4, directly under nMinusPanel and nPanel.
        basicPanelCreated.add(controlEventRateCreated, new GridConstraints(4, 2, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        Container optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Spans all four columns. With ANCHOR_EAST and only vertical fill, the check box column
        // keeps its preferred width against the right edge.
        basicPanelCreated.add(optionsPanel, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // The check boxes sit in one column: Peto at row 0, OR at row 1, RR at row 2, RD at row 3.
        // This matches the top-to-bottom order of the result groups in advancedPanel. The grid
        // row, not the order of the add calls, decides where each box appears. OR, RR and RD start
        // selected; Peto is left cleared.
        JCheckBox optRdCreated = new JCheckBox();
        this.optRd = optRdCreated;
        optRdCreated.setSelected(true);
        this.$$$loadButtonText$$$(optRdCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_RD"));
        optionsPanel.add(optRdCreated, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optRrCreated = new JCheckBox();
        this.optRr = optRrCreated;
        optRrCreated.setSelected(true);
        this.$$$loadButtonText$$$(optRrCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_RR"));
        optionsPanel.add(optRrCreated, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optOrCreated = new JCheckBox();
        this.optOr = optOrCreated;
        optOrCreated.setSelected(true);
        this.$$$loadButtonText$$$(optOrCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_OR"));
        optionsPanel.add(optOrCreated, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optPetoCreated = new JCheckBox();
        this.optPeto = optPetoCreated;
        this.$$$loadButtonText$$$(optPetoCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_PETO"));
        optionsPanel.add(optPetoCreated, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JPanel advancedPanelCreated = new JPanel();
        this.advancedPanel = advancedPanelCreated;
        advancedPanelCreated.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Centered at preferred size in its cell, with no fill.
        contentPanel.add(advancedPanelCreated, new GridConstraints(0, 1, 1, 1, 0, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        advancedPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        Container ciLevelPanel = new JPanel();
        ciLevelPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(ciLevelPanel, new GridConstraints(5, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // The three radio buttons share one row in column 1 of advancedPanel's last row, and none
        // starts selected. The anchors east, center and west draw them together toward the middle
        // of the strip.
        JRadioButton rdb90Created = new JRadioButton();
        this.rdb90 = rdb90Created;
        this.$$$loadButtonText$$$(rdb90Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_90"));
        ciLevelPanel.add(rdb90Created, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JRadioButton rdb95Created = new JRadioButton();
        this.rdb95 = rdb95Created;
        this.$$$loadButtonText$$$(rdb95Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_95"));
        ciLevelPanel.add(rdb95Created, new GridConstraints(0, 1, 1, 1, 0, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JRadioButton rdb99Created = new JRadioButton();
        this.rdb99 = rdb99Created;
        this.$$$loadButtonText$$$(rdb99Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_99"));
        ciLevelPanel.add(rdb99Created, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JPanel petoGroupPanelCreated = new JPanel();
        this.petoGroupPanel = petoGroupPanelCreated;
        // The Peto, OR and RR groups each use the same 2x5 grid. Row 0 holds the log value, the
        // log interval start and end, se and variance. Row 1 holds the plain value, the interval
        // start and end, z and p-value. Keep the three in step when moving a cell in one of them.
        petoGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Each result group spans both columns of advancedPanel, in rows 0 to 3 in the order Peto,
        // OR, RR, RD.
        advancedPanelCreated.add(petoGroupPanelCreated, new GridConstraints(0, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        petoGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel petoPanelCreated = new JPanel();
        this.petoPanel = petoPanelCreated;
        petoPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(petoPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel petoLogPanelCreated = new JPanel();
        this.petoLogPanel = petoLogPanelCreated;
        petoLogPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(petoLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_ciStartPanelCreated = new JPanel();
        this.peto_ciStartPanel = peto_ciStartPanelCreated;
        peto_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_ciEndPanelCreated = new JPanel();
        this.peto_ciEndPanel = peto_ciEndPanelCreated;
        peto_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_logCIStartPanelCreated = new JPanel();
        this.peto_logCIStartPanel = peto_logCIStartPanelCreated;
        peto_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_logCIEndPanelCreated = new JPanel();
        this.peto_logCIEndPanel = peto_logCIEndPanelCreated;
        peto_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_zPanelCreated = new JPanel();
        this.peto_zPanel = peto_zPanelCreated;
        peto_zPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_pValuePanelCreated = new JPanel();
        this.peto_pValuePanel = peto_pValuePanelCreated;
        peto_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_variancePanelCreated = new JPanel();
        this.peto_variancePanel = peto_variancePanelCreated;
        peto_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_sePanelCreated = new JPanel();
        this.peto_sePanel = peto_sePanelCreated;
        peto_sePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel orGroupPanelCreated = new JPanel();
        this.orGroupPanel = orGroupPanelCreated;
        orGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(orGroupPanelCreated, new GridConstraints(1, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        orGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel orPanelCreated = new JPanel();
        this.orPanel = orPanelCreated;
        orPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(orPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_ciStartPanelCreated = new JPanel();
        this.or_ciStartPanel = or_ciStartPanelCreated;
        or_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_ciEndPanelCreated = new JPanel();
        this.or_ciEndPanel = or_ciEndPanelCreated;
        or_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel orLogPanelCreated = new JPanel();
        this.orLogPanel = orLogPanelCreated;
        orLogPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(orLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_logCIStartPanelCreated = new JPanel();
        this.or_logCIStartPanel = or_logCIStartPanelCreated;
        or_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_logCIEndPanelCreated = new JPanel();
        this.or_logCIEndPanel = or_logCIEndPanelCreated;
        or_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_zPanelCreated = new JPanel();
        this.or_zPanel = or_zPanelCreated;
        or_zPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_pValuePanelCreated = new JPanel();
        this.or_pValuePanel = or_pValuePanelCreated;
        or_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_variancePanelCreated = new JPanel();
        this.or_variancePanel = or_variancePanelCreated;
        or_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_sePanelCreated = new JPanel();
        this.or_sePanel = or_sePanelCreated;
        or_sePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rrGroupPanelCreated = new JPanel();
        this.rrGroupPanel = rrGroupPanelCreated;
        rrGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(rrGroupPanelCreated, new GridConstraints(2, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rrGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel rrPanelCreated = new JPanel();
        this.rrPanel = rrPanelCreated;
        rrPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rrPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_ciStartPanelCreated = new JPanel();
        this.rr_ciStartPanel = rr_ciStartPanelCreated;
        rr_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_ciEndPanelCreated = new JPanel();
        this.rr_ciEndPanel = rr_ciEndPanelCreated;
        rr_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rrLogPanelCreated = new JPanel();
        this.rrLogPanel = rrLogPanelCreated;
        rrLogPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rrLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_logCIStartPanelCreated = new JPanel();
        this.rr_logCIStartPanel = rr_logCIStartPanelCreated;
        rr_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_logCIEndPanelCreated = new JPanel();
        this.rr_logCIEndPanel = rr_logCIEndPanelCreated;
        rr_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_zPanelCreated = new JPanel();
        this.rr_zPanel = rr_zPanelCreated;
        rr_zPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_pValuePanelCreated = new JPanel();
        this.rr_pValuePanel = rr_pValuePanelCreated;
        rr_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_variancePanelCreated = new JPanel();
        this.rr_variancePanel = rr_variancePanelCreated;
        rr_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_sePanelCreated = new JPanel();
        this.rr_sePanel = rr_sePanelCreated;
        rr_sePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rdGroupPanelCreated = new JPanel();
        this.rdGroupPanel = rdGroupPanelCreated;
        rdGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(rdGroupPanelCreated, new GridConstraints(3, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rdGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        // The RD group fills six of its ten cells. Row 0 holds rdPanel, the two interval ends, se
        // and variance. Row 1 holds only z and p-value in columns 3 and 4, leaving columns 0 to 2
        // empty. Unlike the other three groups, it has no log panels.
        JPanel rd_zPanelCreated = new JPanel();
        this.rd_zPanel = rd_zPanelCreated;
        rd_zPanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_pValuePanelCreated = new JPanel();
        this.rd_pValuePanel = rd_pValuePanelCreated;
        rd_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_variancePanelCreated = new JPanel();
        this.rd_variancePanel = rd_variancePanelCreated;
        rd_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_sePanelCreated = new JPanel();
        this.rd_sePanel = rd_sePanelCreated;
        rd_sePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rdPanelCreated = new JPanel();
        this.rdPanel = rdPanelCreated;
        rdPanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rdPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_ciStartPanelCreated = new JPanel();
        this.rd_ciStartPanel = rd_ciStartPanelCreated;
        rd_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        // Only the two RD interval cells get an explicit background. A JPanel is opaque by
        // default, so this color fills the cell behind whatever is placed in it. Changing it here
        // affects no other panel.
        rd_ciStartPanelCreated.setBackground(new Color(-2830136));
        rdGroupPanelCreated.add(rd_ciStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_ciEndPanelCreated = new JPanel();
        this.rd_ciEndPanel = rd_ciEndPanelCreated;
        rd_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rd_ciEndPanelCreated.setBackground(new Color(-2830136));
        rdGroupPanelCreated.add(rd_ciEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Row 4 spacer between the RD group and the interval row. It takes the spare height, so
        // the confidence-level row stays at the bottom of advancedPanel.
        advancedPanelCreated.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        // The label sits in column 0 of row 5, and the radio button strip sits beside it in column
        // 1.
        JLabel ciLabel = new JLabel();
        this.$$$loadLabelText$$$(ciLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CI"));
        advancedPanelCreated.add(ciLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));
        // Covers only columns 0 and 1. Spare width is left to the spacer in column 2 of row 0.
        contentPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

}
