/*
 * Runs a multi-page Swing wizard that builds a new outcome for a comparison and adds it to the
 * review. Choosing a data type creates a fresh Outcome object, held in the shared outcome field.
 * The method, model, measure, totals, CI, sort and checkbox handlers then write each choice
 * straight into that object. Meanwhile setAnalysisMethodOptions, setTotalsOptions and
 * setSortByOptions enable, disable or force widgets so that only the combinations the code permits
 * stay selectable. Page navigation skips the analysis pages for OTHER outcomes and skips the
 * columns page for numeric ones. onFinish copies the remaining text and spinner values, adds the
 * outcome through CntAddOutcomeAction and then runs the follow-up the user chose.
 */
package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddSubgroupAction;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManHTMLComboBox;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Formatting;

/**
 * Tab pages by index, as built in setupUI and used by getNextPage and getPreviousPage: 0 data
 * type, 1 name and group labels, 2 statistical method, model and effect measure, 3 columns and
 * rows for OTHER outcomes, 4 totals, confidence intervals and advanced options, 5 graph labels,
 * units, scale and sort order, 6 finishing action.
 */
public class OutcomeWizard extends DocumentWizard {

  /**
   * Runs whenever one of the five type radio buttons fires, and once from the constructor with a
   * null event, which is never read. It rebuilds the outcome for the chosen type and then pushes
   * that outcome's own defaults back into the widgets, so the later pages start from a state the
   * new outcome agrees with.
   */
  private class TypeActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // A new object replaces the old one, so settings made before switching type are lost and the
      // widgets are reset below from the new object's defaults.
      outcome = Outcome.createOutcome(null, 0, getType());
      if (outcome instanceof NumericOutcome) {
        NumericOutcome o = (NumericOutcome) outcome;
        // Fill in group labels when available, otherwise leave default
        String groupLabel1 = comparison.getGroupLabel1();
        if (groupLabel1 != null && groupLabel1.length() > 0) o.setGroupLabel1(groupLabel1);
        // The editor is bound after the comparison's label has been copied in, so it shows the
        // comparison label when there is one and the outcome's default otherwise.
        groupLabel1Editor.setDocumentField(o.getGroupLabel1());
        groupLabel1Label.setVisible(true);
        groupLabel1Editor.setVisible(true);
        String groupLabel2 = comparison.getGroupLabel2();
        if (groupLabel2 != null && groupLabel2.length() > 0) o.setGroupLabel2(groupLabel2);
        groupLabel2Editor.setDocumentField(o.getGroupLabel2());
        groupLabel2Label.setVisible(true);
        groupLabel2Editor.setVisible(true);
        // Programmatic setSelected changes the buttons without firing ActionEvents, so none of the
        // method, model or measure handlers run here; the buttons only mirror values the new
        // outcome already holds.
        petoMethodButton.setSelected(o.getMethod() == NumericOutcome.Method.PETO);
        mhMethodButton.setSelected(o.getMethod() == NumericOutcome.Method.MH);
        ivMethodButton.setSelected(o.getMethod() == NumericOutcome.Method.IV);
        expOEVarMethodButton.setSelected(o.getMethod() == NumericOutcome.Method.EXP_O_E_VAR);
        fixedButton.setSelected(!o.isRandom());
        randomButton.setSelected(o.isRandom());
        petoMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.PETO_OR);
        orMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.OR);
        rrMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.RR);
        rdMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.RD);
        mdMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.MD);
        smdMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.SMD);
        otherMeasureButton.setSelected(o.getEffectMeasure() == NumericOutcome.EffectMeasure.OTHER);
        // Must come after the mirroring above, because it reads which method and measure buttons
        // are selected and may force other choices, for example Peto OR with fixed effect when the
        // Peto method is selected.
        setAnalysisMethodOptions();
        // These fill the details and graph pages, which navigation skips for OTHER outcomes.
        setupAnalysisDetails(o);
        setupGraph(o);
      }
      else {
        // Non-numeric outcomes have no group labels, so the name page then shows only the name
        // field.
        groupLabel1Label.setVisible(false);
        groupLabel1Editor.setVisible(false);
        groupLabel2Label.setVisible(false);
        groupLabel2Editor.setVisible(false);
      }
      // Runs for every type, numeric or not, so the description pane follows the selected type
      // button.
      setDescription();
    }
  }

  /**
   * Loads the totals, confidence-interval and advanced-option widgets from the outcome. After each
   * group is mirrored, the matching set method writes the selection straight back, because
   * setSelected fires no ActionEvent and the handlers would not run otherwise.
   */
  private void setupAnalysisDetails(NumericOutcome o) {
    totalsButton.setSelected(o.getTotals() == NumericOutcome.Totals.YES);
    subtotalsButton.setSelected(o.getTotals() == NumericOutcome.Totals.SUB);
    noTotalsButton.setSelected(o.getTotals() == NumericOutcome.Totals.NO);
    // The outcome must report a totals value so that one of the three buttons is selected here;
    // setTotalsOptions switches on getTotals, and a switch on a null enum throws
    // NullPointerException.
    setTotalsOptions();
    ciStudy90Button.setSelected(o.getCiStudy() == NumericOutcome.CI.CI90);
    ciStudy95Button.setSelected(o.getCiStudy() == NumericOutcome.CI.CI95);
    ciStudy99Button.setSelected(o.getCiStudy() == NumericOutcome.CI.CI99);
    setCIStudy();
    ciTotal90Button.setSelected(o.getCiTotal() == NumericOutcome.CI.CI90);
    ciTotal95Button.setSelected(o.getCiTotal() == NumericOutcome.CI.CI95);
    ciTotal99Button.setSelected(o.getCiTotal() == NumericOutcome.CI.CI99);
    setCITotal();
    // Set after setTotalsOptions, so the checkbox ends up matching the outcome's subgroup-test
    // flag as it stands after that call.
    subgroupTestCheckBox.setSelected(o.getSubgroupTest());
    // Checkboxes that do not apply to this subtype are cleared as well as hidden: swap events
    // needs a DichOutcome, while log data and participants need an IVOutcome.
    swapEventsCheckBox.setSelected((o instanceof DichOutcome) && ((DichOutcome)o).getSwapEvents());
    logDataCheckBox.setSelected((o instanceof IVOutcome) && ((IVOutcome)o).isLogData());
    showParticipantsCheckBox.setSelected((o instanceof IVOutcome) && ((IVOutcome)o).showParticipants());
    swapEventsCheckBox.setVisible((o instanceof DichOutcome));
    logDataCheckBox.setVisible((o instanceof IVOutcome));
    showParticipantsCheckBox.setVisible((o instanceof IVOutcome));
  }

  /**
   * Loads the graph page: the two graph-label editors, units for continuous data, the scale, and
   * the sort order with its quality-item list. Called on each type change, so it sets the filters
   * again and repopulates the quality combo every time.
   */
  private void setupGraph(NumericOutcome o) {
    graphLabel1Editor.setDocumentField(o.getGraphLabel1());
    graphLabel2Editor.setDocumentField(o.getGraphLabel2());

    // Graph labels get the same StringFilter(0, 25) as the group labels in the constructor, and
    // their edits are reported to the wizard's undoManager.
    graphLabel1Editor.getEditor().setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 25));
    graphLabel2Editor.getEditor().setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 25));
    graphLabel1Editor.addUndoableEditListener(undoManager);
    graphLabel2Editor.addUndoableEditListener(undoManager);

    // Only continuous outcomes carry units; the field gets a StringFilter(0, 10) and is editable
    // only if the effect measure is MD at the moment this runs.
    if (o instanceof ContOutcome) {
      unitsField.setText(((ContOutcome)o).getUnits());
      unitsField.setEnabled(o.getEffectMeasure() == NumericOutcome.EffectMeasure.MD);
      unitsField.setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 10));
    }

    // The current scale is shown through Formatting.decimalFormat2, and PositiveDoubleFilter
    // screens what can be typed; onFinish still clamps the parsed value.
    scaleField.setText(Formatting.decimalFormat2(o.getScale()));
    scaleField.setDocumentFilter(new RevManDocumentFilter.PositiveDoubleFilter());

    // Mirrors the outcome's sort order; as elsewhere setSelected fires no ActionEvent, so
    // setSortByOptions is called explicitly below.
    sortByStudyButton.setSelected(o.getSortBy() == Outcome.SortBy.STUDY);
    sortByYearButton.setSelected(o.getSortBy() == Outcome.SortBy.YEAR);
    sortByWeightButton.setSelected(o.getSortBy() == Outcome.SortBy.WEIGHT);
    sortByEffectSizeButton.setSelected(o.getSortBy() == Outcome.SortBy.EFFECT_SIZE);
    sortByQualityButton.setSelected(o.getSortBy() == Outcome.SortBy.QUALITY);
    sortByUserButton.setSelected(o.getSortBy() == Outcome.SortBy.USER);
    // Cleared first because this runs on every type change; without it the activated quality items
    // would be appended again each time.
    qualityItemComboBox.removeAllItems();
    for (QualityItem qualityItem : comparison.getReview().getQualityItems().getAllActivatedQualityItemsSorted()) qualityItemComboBox.addItem(qualityItem);
    // Keeps the outcome's quality item if it has one, otherwise falls back to the first entry;
    // with no activated items the combo stays empty and nothing is selected.
    if (outcome.getSortByQualityItem() != null) qualityItemComboBox.setSelectedItem(o.getSortByQualityItem());
    else if (qualityItemComboBox.getItemCount() > 0) qualityItemComboBox.setSelectedIndex(0);
    // Writes the mirrored sort order into the outcome and sets the enabled state of the quality
    // button and combo from the list just built.
    setSortByOptions();

    // The units label and field are shown only for ContOutcome, matching the block above that
    // fills them.
    unitsField.setVisible((o instanceof ContOutcome));
    unitsLabel.setVisible((o instanceof ContOutcome));
  }

  /**
   * Fires when the user picks a statistical method; the new method is stored first, then the
   * measure and model buttons are constrained to match it.
   */
  private class MethodActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      if (outcome instanceof NumericOutcome) ((NumericOutcome)outcome).setMethod(getMethod());
      setAnalysisMethodOptions();
    }
  }

  /**
   * Enables the method buttons allowed for the outcome's type, then, based on the selected method,
   * enables, disables or forces the effect-measure and model buttons. Because setSelected does not
   * fire ActionEvents, each branch that forces a selection calls measureChange or modelChange
   * itself, so the outcome picks up the forced values.
   */
  private void setAnalysisMethodOptions() {
    Outcome.Type type = outcome.getType();
    // Peto and MH are offered only for dichotomous data, IV for dichotomous, continuous and
    // inverse-variance data, and Exp O-E/V only for IPD; OTHER outcomes get no method button
    // enabled.
    petoMethodButton.setEnabled((type == Outcome.Type.DICHOTOMOUS));
    mhMethodButton.setEnabled((type == Outcome.Type.DICHOTOMOUS));
    ivMethodButton.setEnabled((type == Outcome.Type.DICHOTOMOUS) || (type == Outcome.Type.CONTINUOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
    expOEVarMethodButton.setEnabled((type == Outcome.Type.IPD));
    // Peto: Peto OR has to be selected and no other, fixed effect has to be selected and no other
    if (petoMethodButton.isSelected()) {
      petoMeasureButton.setEnabled(true);
      // Forcing Peto OR and then calling measureChange stores PETO_OR in the outcome; forcing
      // fixed and calling modelChange stores a false random flag. modelChange does not come back
      // here, because random is no longer selected.
      petoMeasureButton.setSelected(true);
      orMeasureButton.setEnabled(false);
      orMeasureButton.setSelected(false);
      rrMeasureButton.setEnabled(false);
      rdMeasureButton.setEnabled(false);
      mdMeasureButton.setEnabled(false);
      smdMeasureButton.setEnabled(false);
      otherMeasureButton.setEnabled(false);
      otherMeasureButton.setSelected(false);
      measureChange();
      fixedButton.setEnabled(true);
      fixedButton.setSelected(true);
      randomButton.setEnabled(false);
      modelChange();
    } else
    // Mantel-Haenszel: OR, RR, RD are enabled, fixed or random are enabled
    if (mhMethodButton.isSelected()) {
      petoMeasureButton.setEnabled(false);
      orMeasureButton.setEnabled(true);
      rrMeasureButton.setEnabled(true);
      rdMeasureButton.setEnabled(true);
      mdMeasureButton.setEnabled(false);
      smdMeasureButton.setEnabled(false);
      otherMeasureButton.setEnabled(false);
      // An existing OR, RR or RD choice is kept; only when none of them is selected, for example
      // after leaving Peto with Peto OR selected, is OR forced and stored.
      if (!orMeasureButton.isSelected() && !rrMeasureButton.isSelected() && !rdMeasureButton.isSelected()) {
        orMeasureButton.setSelected(true);
        measureChange();
      }
      fixedButton.setEnabled(true);
      randomButton.setEnabled(true);
    } else
    // Inverse Variance: dich: OR, RR, RD ... cont: MD, SMD ... IV: all but Peto OR
    if (ivMethodButton.isSelected()) {
      petoMeasureButton.setEnabled(false);
      // Available measures depend on type: dichotomous gets OR, RR and RD, continuous gets MD and
      // SMD, and inverse variance gets those five plus the other-measure option.
      orMeasureButton.setEnabled((type == Outcome.Type.DICHOTOMOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
      rrMeasureButton.setEnabled((type == Outcome.Type.DICHOTOMOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
      rdMeasureButton.setEnabled((type == Outcome.Type.DICHOTOMOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
      mdMeasureButton.setEnabled((type == Outcome.Type.CONTINUOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
      smdMeasureButton.setEnabled((type == Outcome.Type.CONTINUOUS) || (type == Outcome.Type.INVERSE_VARIANCE));
      otherMeasureButton.setEnabled((type == Outcome.Type.INVERSE_VARIANCE));
      // A default is forced only for dichotomous (OR) and continuous (MD) data when the current
      // choice does not fit; inverse-variance outcomes keep whatever measure is selected.
      if (type == Outcome.Type.DICHOTOMOUS && !orMeasureButton.isSelected() && !rrMeasureButton.isSelected() && !rdMeasureButton.isSelected()) orMeasureButton.setSelected(true);
      else
      if (type == Outcome.Type.CONTINUOUS && !mdMeasureButton.isSelected() && !smdMeasureButton.isSelected()) mdMeasureButton.setSelected(true);
      // Called unconditionally, so the outcome's measure, and for IV outcomes the log-data
      // setting, follow any change of method even when no default had to be forced.
      measureChange();
      fixedButton.setEnabled(true);
      randomButton.setEnabled(true);
    } else
    // Exp O-E/V: Peto OR or another effect measure, fixed effect has to be selected (others not allowed)
    if (expOEVarMethodButton.isSelected()) {
      petoMeasureButton.setEnabled(true);
      // Exactly one of Peto OR and other ends up selected. Trace: if other was selected,
      // petoMeasureButton gets false and stays unselected, so the next line selects other again;
      // if it was not, Peto OR becomes selected and other gets false.
      petoMeasureButton.setSelected(!otherMeasureButton.isSelected());
      orMeasureButton.setEnabled(false);
      orMeasureButton.setSelected(false);
      rrMeasureButton.setEnabled(false);
      rdMeasureButton.setEnabled(false);
      mdMeasureButton.setEnabled(false);
      smdMeasureButton.setEnabled(false);
      otherMeasureButton.setEnabled(true);
      otherMeasureButton.setSelected(!petoMeasureButton.isSelected());
      measureChange();
      fixedButton.setEnabled(true);
      fixedButton.setSelected(true);
      randomButton.setEnabled(false);
      // Fixed effect is forced and stored as with Peto; the Peto check inside modelChange does not
      // fire, because the Exp O-E/V button is the selected method.
      modelChange();
    }
    // The measure-name combo is usable only while the other-measure button is selected.
    otherMeasureComboBox.setEnabled(otherMeasureButton.isSelected());
  }

  /**
   * Shared by the fixed and random buttons.
   */
  private class ModelActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      modelChange();
    }
  }

  /**
   * Stores the model choice in a numeric outcome. It then handles random effects combined with the
   * Peto method by switching to Mantel-Haenszel and re-running setAnalysisMethodOptions. The MH
   * branch there re-enables random and does not call modelChange, so the two methods cannot loop.
   */
  private void modelChange() {
    if (outcome instanceof NumericOutcome) ((NumericOutcome)outcome).setRandom(randomButton.isSelected());
    if (randomButton.isSelected()) {
      if (petoMethodButton.isSelected()) {
        mhMethodButton.setSelected(true);
        setAnalysisMethodOptions();
      }
    }
  }

  /**
   * Shared by the seven measure buttons and the other-measure combo, so choosing or editing a name
   * in the combo also reaches measureChange.
   */
  private class MeasureActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      measureChange();
    }
  }

  /**
   * Copies the selected effect measure into a numeric outcome. For OTHER, the name typed or chosen
   * in the combo is also stored on IPD and IV outcomes. For IV outcomes, the log-data checkbox is
   * reset from the measure before the log-data flag is written.
   */
  private void measureChange() {
    if (outcome instanceof NumericOutcome) {
      NumericOutcome.EffectMeasure measure = getEffectMeasure();
      ((NumericOutcome)outcome).setEffectMeasure(measure);
      if (measure == NumericOutcome.EffectMeasure.OTHER) {
        // The combo is editable, so the selected item may be one of the EffectMeasure entries
        // added in the constructor or a string the user typed; toString turns either into the
        // stored name.
        String otherMeasure = otherMeasureComboBox.getSelectedItem().toString();
        if (outcome instanceof IPDOutcome) ((IPDOutcome)outcome).setEffectMeasure(otherMeasure);
        else
        if (outcome instanceof IVOutcome)  ((IVOutcome)outcome).setEffectMeasure(otherMeasure);
      }
      if (outcome instanceof IVOutcome) {
        // setupLogData runs first so the checkbox state is current. The flag is then true for a
        // measure whose isLogged is true or when the checkbox is ticked. For example, OR forces
        // the checkbox on, while RD forces it off, so only isLogged decides.
        setupLogData(measure);
        ((IVOutcome)outcome).setLogData(measure.isLogged() || logDataCheckBox.isSelected());
      }
    }
    otherMeasureComboBox.setEnabled(otherMeasureButton.isSelected());
  }

  /**
   * Sets the log-data checkbox for an inverse-variance outcome: OR and RR force it on, RD, MD and
   * SMD force it off, and in both cases the user cannot change it. Any other measure, including
   * PETO_OR and OTHER, is decided by the name in the other-measure combo.
   */
  private void setupLogData(NumericOutcome.EffectMeasure measure) {
    if (measure == NumericOutcome.EffectMeasure.OR ||
        measure == NumericOutcome.EffectMeasure.RR) {
      logDataCheckBox.setSelected(true);
      logDataCheckBox.setEnabled(false);
    }
    else if (measure == NumericOutcome.EffectMeasure.RD ||
             measure == NumericOutcome.EffectMeasure.MD ||
             measure == NumericOutcome.EffectMeasure.SMD) {
      logDataCheckBox.setSelected(false);
      logDataCheckBox.setEnabled(false);
    }
    else {
      // When the combo name is one isEffectNameSpecial recognises, log data is ticked and locked;
      // for any other name the box is cleared and left for the user to tick.
      String effectName = otherMeasureComboBox.getSelectedItem().toString();
      boolean special   = isEffectNameSpecial(effectName);
      logDataCheckBox.setEnabled(!special);
      logDataCheckBox.setSelected(special);
    }
  }

  /**
   * Compares the name, ignoring case, with the three localized strings returned by
   * Application.getString for SME_HR, SME_RATE_RATIO and SME_HR_SHORT, so one of them typed in a
   * different case still matches.
   */
  private boolean isEffectNameSpecial(String name) {
    return (name.toLowerCase().equals(Application.getString("SME_HR").toLowerCase()) ||
            name.toLowerCase().equals(Application.getString("SME_RATE_RATIO").toLowerCase()) ||
            name.toLowerCase().equals(Application.getString("SME_HR_SHORT").toLowerCase()));
  }

  /**
   * getType must be non-null here. dichTypeButton starts selected in setupUI, and clicking a
   * grouped radio button cannot clear the group, so one type stays selected.
   */
  private void setDescription() {
    descriptionTextArea.setText(getType().getDescription());
    // Moves the caret to the start, so the scroll pane shows the top of a long description instead
    // of its end.
    descriptionTextArea.setCaretPosition(0);
  }

  /**
   * Translates the type radio group into Outcome.Type, returning null only if no type button is
   * selected.
   */
  private Outcome.Type getType() {
    if (dichTypeButton.isSelected()) return Outcome.Type.DICHOTOMOUS;
    if (contTypeButton.isSelected()) return Outcome.Type.CONTINUOUS;
    if (ipdTypeButton.isSelected()) return Outcome.Type.IPD;
    if (ivTypeButton.isSelected()) return Outcome.Type.INVERSE_VARIANCE;
    if (otherTypeButton.isSelected()) return Outcome.Type.OTHER;
    return null;
  }

  /**
   * Maps the method radio group to NumericOutcome.Method; null when no method button is selected.
   */
  private NumericOutcome.Method getMethod() {
    if (petoMethodButton.isSelected()) return NumericOutcome.Method.PETO;
    if (mhMethodButton.isSelected()) return NumericOutcome.Method.MH;
    if (ivMethodButton.isSelected()) return NumericOutcome.Method.IV;
    if (expOEVarMethodButton.isSelected()) return NumericOutcome.Method.EXP_O_E_VAR;
    return null;
  }

  /**
   * Maps the measure radio group to NumericOutcome.EffectMeasure, checked in this order; null when
   * none is selected.
   */
  private NumericOutcome.EffectMeasure getEffectMeasure() {
    if (petoMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.PETO_OR;
    if (orMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.OR;
    if (rrMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.RR;
    if (rdMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.RD;
    if (mdMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.MD;
    if (smdMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.SMD;
    if (otherMeasureButton.isSelected()) return NumericOutcome.EffectMeasure.OTHER;
    return null;
  }

  /**
   * Copies the values that are not written live (name, labels, units, scale, spinner counts) into
   * the outcome and adds it to the comparison through the action manager. It then closes through
   * super.onFinish and finally runs the follow-up chosen on the last page.
   */
  @Override
  protected void onFinish() {
    // The name comes from the HTML combo, which the constructor filled with the review's existing
    // outcome names.
    outcome.setName(nameComboBox.getSelectedHtmlString());
    if (outcome instanceof NumericOutcome) {
      NumericOutcome o = (NumericOutcome)outcome;
      // The group labels are read back from the editors bound in the type handler.
      o.setGroupLabel1(groupLabel1Editor.getDocumentFieldText(o.getGroupLabel1()));
      o.setGroupLabel2(groupLabel2Editor.getDocumentFieldText(o.getGroupLabel2()));
      // A null plain text from either graph-label editor is stored as an empty string.
      String graphLabel1 = graphLabel1Editor.getPlainText();
      if (graphLabel1 == null) graphLabel1 = "";
      o.setGraphLabel1(graphLabel1);
      String graphLabel2 = graphLabel2Editor.getPlainText();
      if (graphLabel2 == null) graphLabel2 = "";
      o.setGraphLabel2(graphLabel2);
      // Only continuous outcomes store units; the text is taken as typed.
      if (o instanceof ContOutcome) ((ContOutcome)o).setUnits(unitsField.getText());
      try {
        // Empty or non-numeric text throws NumberFormatException and lands in the catch below.
        double scale = Double.parseDouble(scaleField.getText());
        // Lower bound: 2.0 for log-scale outcomes, 0.01 otherwise. Examples: on a log scale 1.5
        // becomes 2.0; on a linear scale 0.005 becomes 0.01, while 1.5 is kept.
        if (scale <= 0.01 || (scale <= 2.0 && o.isLogScale())) scale = o.isLogScale() ? 2.0 : 0.01;
        // Upper bound: 1.0 for RD, 1000.0 otherwise. Examples: RD with 5 becomes 1.0, and another
        // measure with 5000 becomes 1000.0. RD with 0.005 is first raised to 0.01 above and then
        // kept, because 0.01 is below 1.
        if (scale >= 1000.0 || (scale >= 1.0 && o.getEffectMeasure() == NumericOutcome.EffectMeasure.RD)) scale = (o.getEffectMeasure() == NumericOutcome.EffectMeasure.RD ? 1.0 : 1000.0);
        o.setScale(scale);
      } catch (NumberFormatException e) {
        if (o.getEffectMeasure() == NumericOutcome.EffectMeasure.RD) o.setScale(1);
        else o.setScale(100);
      }
    }
    else {
      // Any outcome that is not numeric is cast to OtherOutcome, so the set of types and this cast
      // must stay in step.
      OtherOutcome o = (OtherOutcome)outcome;
      // The spinner models are SpinnerNumberModel built from ints, so their values are Integers:
      // columns range from 1 to 10 and start at 5, rows per study range from 1 to 10 and start at
      // 1.
      o.setCols(((Integer)colsSpinner.getValue()).intValue());
      o.setRowsPerStudy(((Integer)rowsPerStudySpinner.getValue()).intValue());
    }
    // Create node if successful
    try {
      // The Outcome returned by the action manager replaces the local object, and that returned
      // outcome is the one the follow-up actions receive.
      outcome = (Outcome)actionManager.performAction( new CntAddOutcomeAction(comparison, outcome));
    } catch (ActionException ex) {
      // On failure the error is shown and outcome becomes null, which skips all of the follow-ups
      // below; the wizard still finishes.
      windowManager.showError(ex.getMessage());
      outcome = null;
    }
    // Runs after the add whether it succeeded or not.
    super.onFinish();
    // Perform further actions
    if (outcome != null) {
      // Follow-ups by finish choice: edit opens the outcome, subgroup and study data start their
      // actions with the optional study, and add outcome starts another add for the same
      // comparison. The remaining choice, nothing, navigates to the new outcome. Each action is
      // started with a null event.
      if (editOutcomeRadioButton.isSelected()) editDocumentSection(outcome);
      else
      if (addSubgroupRadioButton.isSelected()) new AddSubgroupAction(outcome, study).actionPerformed(null);
      else
      if (addStudyDataRadioButton.isSelected()) new AddStudyDataAction(outcome, study).actionPerformed(null);
      else
      if (addOutcomeRadioButton.isSelected()) new AddOutcomeAction(comparison).actionPerformed(null);
      else navigateToDocumentSection(outcome);
    }
  }

  /**
   * Stores the per-study confidence level whenever one of its three buttons is clicked.
   */
  private class CIStudyActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      setCIStudy();
    }
  }

  /**
   * Null when none of the three per-study buttons is selected, in which case setCIStudy stores
   * null.
   */
  private NumericOutcome.CI getCIStudy() {
    if (ciStudy90Button.isSelected()) return NumericOutcome.CI.CI90;
    if (ciStudy95Button.isSelected()) return NumericOutcome.CI.CI95;
    if (ciStudy99Button.isSelected()) return NumericOutcome.CI.CI99;
    return null;
  }

  /**
   * Writes to numeric outcomes only; for OTHER outcomes the choice stays in the widgets and is not
   * stored.
   */
  private void setCIStudy() {
    NumericOutcome.CI ci = getCIStudy();
    if (outcome instanceof NumericOutcome) ((NumericOutcome)outcome).setCiStudy(ci);
  }

  /**
   * Same as the per-study handler, for the total confidence level.
   */
  private class CITotalActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      setCITotal();
    }
  }

  /**
   * Null when none of the three total buttons is selected.
   */
  private NumericOutcome.CI getCITotal() {
    if (ciTotal90Button.isSelected()) return NumericOutcome.CI.CI90;
    if (ciTotal95Button.isSelected()) return NumericOutcome.CI.CI95;
    if (ciTotal99Button.isSelected()) return NumericOutcome.CI.CI99;
    return null;
  }

  /**
   * Mirror of setCIStudy for the total confidence level.
   */
  private void setCITotal() {
    NumericOutcome.CI ci = getCITotal();
    if (outcome instanceof NumericOutcome) ((NumericOutcome)outcome).setCiTotal(ci);
  }

  /**
   * Shared by the totals, subtotals and no-totals buttons.
   */
  private class TotalsActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      setTotalsOptions();
    }
  }

  /**
   * Null when none of the three totals buttons is selected.
   */
  private NumericOutcome.Totals getTotals() {
    if (totalsButton.isSelected())    return NumericOutcome.Totals.YES;
    if (subtotalsButton.isSelected()) return NumericOutcome.Totals.SUB;
    if (noTotalsButton.isSelected())  return NumericOutcome.Totals.NO;
    return null;
  }

  /**
   * Derives the subgroup-test checkbox from the totals choice and stores both in a numeric
   * outcome. Totals forces the test on and locks it, no totals forces it off and locks it, and
   * subtotals keeps the current tick and lets the user change it.
   */
  private void setTotalsOptions() {
    NumericOutcome.Totals totals = getTotals();
    // A null totals value throws NullPointerException here, so a totals button must be selected
    // before this runs.
    switch(totals) {
      case YES: subgroupTestCheckBox.setEnabled(false); subgroupTestCheckBox.setSelected(true);  break;
      case SUB: subgroupTestCheckBox.setEnabled(true);                                           break;
      case  NO: subgroupTestCheckBox.setEnabled(false); subgroupTestCheckBox.setSelected(false); break;
    }
    // The subgroup flag is read after the switch, so for YES and NO the stored value is the forced
    // one.
    if (outcome instanceof NumericOutcome) {
      ((NumericOutcome)outcome).setTotals(totals);
      ((NumericOutcome)outcome).setSubgroupTest(subgroupTestCheckBox.isSelected());
    }
  }

  /**
   * Maps the sort radio group to Outcome.SortBy; null when no sort button is selected.
   */
  private Outcome.SortBy getSortBy() {
    if (sortByStudyButton.isSelected())      return Outcome.SortBy.STUDY;
    if (sortByYearButton.isSelected())       return Outcome.SortBy.YEAR;
    if (sortByWeightButton.isSelected())     return Outcome.SortBy.WEIGHT;
    if (sortByEffectSizeButton.isSelected()) return Outcome.SortBy.EFFECT_SIZE;
    if (sortByQualityButton.isSelected())    return Outcome.SortBy.QUALITY;
    if (sortByUserButton.isSelected())       return Outcome.SortBy.USER;
    return null;
  }

  /**
   * Shared by the six sort buttons.
   */
  private class SortByActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      setSortByOptions();
    }
  }

  /**
   * Stores the sort order on the outcome of any type, since setSortBy is declared on Outcome. The
   * selected quality item is stored only when sorting by quality. The quality button is disabled
   * when the review has no activated quality items, and the combo is usable only while sorting by
   * quality.
   */
  private void setSortByOptions() {
    Outcome.SortBy sortBy = getSortBy();
    outcome.setSortBy(sortBy);
    // The cast accepts null, so an empty combo stores a null quality item.
    if (sortBy == Outcome.SortBy.QUALITY)
      outcome.setSortByQualityItem((QualityItem)qualityItemComboBox.getSelectedItem());
    sortByQualityButton.setEnabled(qualityItemComboBox.getItemCount() > 0);
    qualityItemComboBox.setEnabled(sortByQualityButton.isSelected());
  }

  /**
   * Opens the wizard without a study, so the follow-up actions get a null study.
   */
  public OutcomeWizard(Comparison comparison) {
    this(comparison, null);
  }

  /**
   * Builds the widgets, wires every handler and creates the first outcome from the default type.
   * The order matters: the comparison field and the other-measure list must exist before the
   * initial type action runs, because that action reads the comparison's labels and the combo's
   * selected item.
   */
  public OutcomeWizard(Comparison comparison, Study study) {
    // The title comes from the WIZ_OUTCOME string, and the wizard uses the analyses icon.
    super(comparison, Application.getString("WIZ_OUTCOME"), Images.ANALYSES_ICON);
    // Must run first, since every widget field is null until setupUI creates it.
    setupUI();
    // Switches the finish button text: Finish for the choices that end with the new outcome
    // (nothing or edit), Continue when another action follows.
    actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (event.getSource() == nothingRadioButton ||
            event.getSource() == editOutcomeRadioButton)
          setFinishButtonText(Application.getString("BTN_FINISH"));
          else
          setFinishButtonText(Application.getString("BTN_CONTINUE"));
      }
    };
    this.comparison = comparison;
    this.study      = study;
    // Fixed dialog size in pixels.
    setSize(600, 470);

    TypeActionHandler typeAction = new TypeActionHandler();
    dichTypeButton       .addActionListener(typeAction);
    contTypeButton       .addActionListener(typeAction);
    ipdTypeButton        .addActionListener(typeAction);
    ivTypeButton         .addActionListener(typeAction);
    otherTypeButton      .addActionListener(typeAction);

    // The name combo edits a ReviewField created with a null first argument and the LABEL_TEXT
    // type, and offers the review's unique outcome names; the empty selection leaves the user to
    // type or pick a name.
    nameComboBox.setDocumentField(new ReviewField(null, DocumentField.FieldType.LABEL_TEXT));
    nameComboBox.setHtmlStrings(((IntMetAnalysesAndData)comparison.getReview().getAnalysesAndData()).getUniqueOutcomeNames());
    nameComboBox.setSelectedHtmlString("");
    nameComboBox.setUndoSupport(true);

    // Group labels are filtered with StringFilter(0, 25), and their edits go to the wizard's
    // undoManager; onClose discards these edits again.
    groupLabel1Editor.getEditor().setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 25));
    groupLabel2Editor.getEditor().setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 25));
    groupLabel1Editor.addUndoableEditListener(undoManager);
    groupLabel2Editor.addUndoableEditListener(undoManager);

    // The method handler is shared by the four method buttons.
    MethodActionHandler methodAction = new MethodActionHandler();
    petoMethodButton       .addActionListener(methodAction);
    mhMethodButton         .addActionListener(methodAction);
    ivMethodButton         .addActionListener(methodAction);
    expOEVarMethodButton   .addActionListener(methodAction);
    // Effect measures offered for the 'other' choice
    for (NumericOutcome.EffectMeasure measure : NumericOutcome.EffectMeasure.values())
      if (measure.isOtherType())
        otherMeasureComboBox.addItem(measure);

    // The measure listener is attached only after the combo has been filled, so filling it cannot
    // reach measureChange; the filled list must exist before the type action below, which reads
    // its selected item.
    MeasureActionHandler measureAction = new MeasureActionHandler();
    petoMeasureButton      .addActionListener(measureAction);
    orMeasureButton        .addActionListener(measureAction);
    rrMeasureButton        .addActionListener(measureAction);
    rdMeasureButton        .addActionListener(measureAction);
    mdMeasureButton        .addActionListener(measureAction);
    smdMeasureButton       .addActionListener(measureAction);
    otherMeasureButton     .addActionListener(measureAction);
    otherMeasureComboBox   .addActionListener(measureAction);

    // Fixed and random share one handler.
    ModelActionHandler modelAction = new ModelActionHandler();
    fixedButton            .addActionListener(modelAction);
    randomButton           .addActionListener(modelAction);

    // Creates the first outcome from the initially selected type, dichotomous as set in setupUI,
    // and loads every page from it; the null event is not read.
    typeAction.actionPerformed(null);

    // Columns default to 5 and rows per study to 1, each limited to 1 through 10 in steps of 1;
    // onFinish reads them only for OTHER outcomes.
    colsSpinner        .setModel(new SpinnerNumberModel(5, 1, 10, 1));
    rowsPerStudySpinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));

    // All five finish choices share the listener that switches the finish button text.
    nothingRadioButton        .addActionListener(actionListener);
    addStudyDataRadioButton   .addActionListener(actionListener);
    editOutcomeRadioButton    .addActionListener(actionListener);
    addSubgroupRadioButton    .addActionListener(actionListener);
    addOutcomeRadioButton     .addActionListener(actionListener);

    // The totals and CI listeners are attached after the initial type action; that action already
    // stored their mirrored values through setupAnalysisDetails.
    TotalsActionHandler totalsAction = new TotalsActionHandler();
    totalsButton        .addActionListener(totalsAction);
    subtotalsButton     .addActionListener(totalsAction);
    noTotalsButton      .addActionListener(totalsAction);
    // CI Study
    CIStudyActionHandler ciStudyAction = new CIStudyActionHandler();
    ciStudy90Button     .addActionListener(ciStudyAction);
    ciStudy95Button     .addActionListener(ciStudyAction);
    ciStudy99Button     .addActionListener(ciStudyAction);
    // CI Total
    CITotalActionHandler ciTotalAction = new CITotalActionHandler();
    ciTotal90Button     .addActionListener(ciTotalAction);
    ciTotal95Button     .addActionListener(ciTotalAction);
    ciTotal99Button     .addActionListener(ciTotalAction);

    // The subgroup checkbox writes its state directly; setTotalsOptions locks it for totals and no
    // totals, so only subtotals leaves it clickable.
    subgroupTestCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (outcome instanceof NumericOutcome) ((NumericOutcome)outcome).setSubgroupTest(subgroupTestCheckBox.isSelected());
      }
    });

    // The swap-events and log-data boxes write only to outcomes of the matching subtype;
    // setupAnalysisDetails hides them for the others.
    swapEventsCheckBox  .addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (outcome instanceof DichOutcome) ((DichOutcome)outcome).setSwapEvents(swapEventsCheckBox.isSelected());
      }
    });

    logDataCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (outcome instanceof IVOutcome) ((IVOutcome)outcome).setLogData(logDataCheckBox.isSelected());
      }
    });

    // Stores whether participants are shown, for inverse-variance outcomes only.
    showParticipantsCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (outcome instanceof IVOutcome) ((IVOutcome)outcome).setShowParticipants(showParticipantsCheckBox.isSelected());
      }
    });

    // The six sort buttons share one handler.
    SortByActionHandler sortByAction = new SortByActionHandler();
    sortByStudyButton      .addActionListener(sortByAction);
    sortByYearButton       .addActionListener(sortByAction);
    sortByWeightButton     .addActionListener(sortByAction);
    sortByEffectSizeButton .addActionListener(sortByAction);
    sortByQualityButton    .addActionListener(sortByAction);
    sortByUserButton       .addActionListener(sortByAction);

    // When a study is supplied, doClick selects the study-data finish choice and fires its
    // ActionEvent, so the finish button reads Continue from the start.
    if (study != null) addStudyDataRadioButton.doClick();
  }

  /**
   * Returns the tab pane built in setupUI; its tab indices are the page numbers used by the
   * navigation methods below.
   */
  protected JTabbedPane getMainPane() {
    return mainPane;

  }

  /**
   * Page 1 is the name page, so the name combo gets keyboard focus when it opens.
   */
  protected void onPageChange(int pageIndex) {
    super.onPageChange(pageIndex);
    if (pageIndex == 1) nameComboBox.requestFocusInWindow();
  }

  /**
   * Mirrors getNextPage: from 3 an OTHER outcome goes back to 1, and from 6 it goes back to 3;
   * from 4 a numeric outcome goes back to 2, stepping over the page skipped on the way forward.
   */
  protected int getPreviousPage(int index) {
    if (index == 3 && getType() == Outcome.Type.OTHER) return 1;
    if (index == 6 && getType() == Outcome.Type.OTHER) return 3;
    if (index == 4 && getType() != Outcome.Type.OTHER) return 2;
    return super.getPreviousPage(index);
  }

  /**
   * OTHER outcomes go from 1 to 3 to 6, skipping the analysis, details and graph pages; numeric
   * outcomes go from 2 to 4, skipping the OTHER columns page. All other steps are left to the base
   * class.
   */
  protected int getNextPage(int index) {
    if (index == 1 && getType() == Outcome.Type.OTHER) return 3;
    if (index == 3 && getType() == Outcome.Type.OTHER) return 6;
    if (index == 2 && getType() != Outcome.Type.OTHER) return 4;
    return super.getNextPage(index);
  }

  /**
   * Turns off the name combo's undo support and drops the group-label editors' edits from the
   * document's undo history, then runs the base close.
   */
  protected void onClose() {
    nameComboBox.setUndoSupport(false, getDocument());
    undoManager.discardUndoableEdits(getDocument(), groupLabel1Editor.getDocument());
    undoManager.discardUndoableEdits(getDocument(), groupLabel2Editor.getDocument());
    super.onClose();
  }

  /**
   * Falls back to the base help id when the outcome-wizard constant is null.
   */
  protected String getHelpId() {
    return Help.OUTCOME_WIZARD_HELP_ID != null ? Help.OUTCOME_WIZARD_HELP_ID : super.getHelpId();
  }

  /**
   * Handbook help ids are taken from Help unchanged.
   */
  public String[] getHandbookHelpIds() {
    return Help.HB_OUTCOME_WIZARD_HELP_ID;
  }

  /**
   * Optional study passed to the add-subgroup and add-study-data follow-ups; null when the
   * one-argument constructor is used.
   */
  private Study                    study;
  /**
   * Comparison the new outcome belongs to; it supplies the default group labels, the review's
   * quality items and the existing outcome names.
   */
  private Comparison               comparison;
  /**
   * Outcome being built. It is replaced on every type change and written live by the handlers.
   * onFinish replaces it again with the added outcome, or sets it to null if the add fails.
   */
  private Outcome                  outcome;
  /**
   * Listener on the finish choices that sets the finish button text.
   */
  private ActionListener           actionListener;
  /**
   * Tab pane whose tab indices are the wizard page numbers.
   */
  private JTabbedPane              mainPane;
  private JRadioButton             dichTypeButton;
  private JRadioButton             contTypeButton;
  private JRadioButton             ipdTypeButton;
  private JRadioButton             ivTypeButton;
  private JRadioButton             otherTypeButton;
  private RevManTextArea           descriptionTextArea;
  private RevManHTMLComboBox       nameComboBox;
  private JLabel                   groupLabel1Label;
  private JLabel                   groupLabel2Label;
  private RevManNonWrapHTMLEditor  groupLabel1Editor;
  private RevManNonWrapHTMLEditor  groupLabel2Editor;
  private JRadioButton             petoMethodButton;
  private JRadioButton             mhMethodButton;
  private JRadioButton             ivMethodButton;
  private JRadioButton             expOEVarMethodButton;
  private JRadioButton             fixedButton;
  private JRadioButton             randomButton;
  private JRadioButton             petoMeasureButton;
  private JRadioButton             rrMeasureButton;
  private JRadioButton             rdMeasureButton;
  private JRadioButton             orMeasureButton;
  private JRadioButton             mdMeasureButton;
  private JRadioButton             smdMeasureButton;
  private JRadioButton             otherMeasureButton;
  /**
   * Editable list of the EffectMeasure values whose isOtherType is true; its text names the
   * measure when OTHER is selected.
   */
  private JComboBox                otherMeasureComboBox;
  private JSpinner                 colsSpinner;
  private JSpinner                 rowsPerStudySpinner;
  private JRadioButton             nothingRadioButton;
  private JRadioButton             addStudyDataRadioButton;
  private JRadioButton             editOutcomeRadioButton;
  private JRadioButton             addSubgroupRadioButton;
  private JRadioButton             addOutcomeRadioButton;
  private JRadioButton             totalsButton;
  private JRadioButton             subtotalsButton;
  private JRadioButton             noTotalsButton;
  private JRadioButton             ciStudy90Button;
  private JRadioButton             ciStudy95Button;
  private JRadioButton             ciStudy99Button;
  private JRadioButton             ciTotal90Button;
  private JRadioButton             ciTotal95Button;
  private JRadioButton             ciTotal99Button;
  private JCheckBox                subgroupTestCheckBox;
  private JCheckBox                swapEventsCheckBox;
  private JCheckBox                showParticipantsCheckBox;
  private JCheckBox                logDataCheckBox;
  private RevManNonWrapHTMLEditor  graphLabel1Editor;
  private RevManNonWrapHTMLEditor  graphLabel2Editor;
  /**
   * Scale text, parsed and clamped in onFinish.
   */
  private RevManTextField          scaleField;
  private JRadioButton             sortByStudyButton;
  private JRadioButton             sortByYearButton;
  private JRadioButton             sortByWeightButton;
  private JRadioButton             sortByEffectSizeButton;
  private JRadioButton             sortByQualityButton;
  private JRadioButton             sortByUserButton;
  /**
   * Activated quality items of the review, used when sorting by quality.
   */
  private RevManComboBox           qualityItemComboBox;
  private RevManTextField          unitsField;
  private JLabel                   unitsLabel;

  /**
   * Builds the tab pages of the wizard.
   */
  private void setupUI() {
    // Tabs are added in page order, 0 to 6, and getNextPage and getPreviousPage depend on that
    // order.
    mainPane = new JTabbedPane();
    // All label and button texts come from this bundle; loadLabelText and loadButtonText strip the
    // & mnemonic markers from them.
    ResourceBundle msg = ResourceBundle.getBundle("org/talrilix/revman5/resource/text");
    // panel1 places the tab pane in a single-cell grid that fills both ways, with a preferred size
    // of 200 by 200.
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(mainPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(200, 200), null));
    // Page 0 puts the type buttons in column 0 and the read-only description in column 1, spanning
    // the five button rows.
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_TYPE"), null, panel2, null);
    dichTypeButton = new JRadioButton();
    // Dichotomous is the starting type that the constructor's initial type action reads.
    dichTypeButton.setSelected(true);
    loadButtonText(dichTypeButton, msg.getString("DAT_DICHOTOMOUS"));
    panel2.add(dichTypeButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    contTypeButton = new JRadioButton();
    loadButtonText(contTypeButton, msg.getString("DAT_CONTINUOUS"));
    panel2.add(contTypeButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ipdTypeButton = new JRadioButton();
    loadButtonText(ipdTypeButton, msg.getString("DAT_IPD"));
    panel2.add(ipdTypeButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ivTypeButton = new JRadioButton();
    loadButtonText(ivTypeButton, msg.getString("DAT_IV"));
    panel2.add(ivTypeButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    otherTypeButton = new JRadioButton();
    loadButtonText(otherTypeButton, msg.getString("DAT_OTHER"));
    panel2.add(otherTypeButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    loadLabelText(label1, msg.getString("LBL_DATA_TYPE"));
    panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JScrollPane scrollPane1 = new JScrollPane();
    panel2.add(scrollPane1, new GridConstraints(1, 1, 5, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    descriptionTextArea = new RevManTextArea();
    // Read-only with word wrapping; setDescription fills it.
    descriptionTextArea.setEditable(false);
    descriptionTextArea.setLineWrap(true);
    descriptionTextArea.setWrapStyleWord(true);
    scrollPane1.setViewportView(descriptionTextArea);
    final JLabel label2 = new JLabel();
    loadLabelText(label2, msg.getString("LBL_DESCRIPTION"));
    panel2.add(label2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Page 1 holds the name, then group labels 1 and 2, which the type handler hides for OTHER
    // outcomes.
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_NAME"), null, panel3, null);
    final JLabel label3 = new JLabel();
    loadLabelText(label3, msg.getString("LBL_NAME"));
    panel3.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel3.add(spacer2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    nameComboBox = new RevManHTMLComboBox();
    panel3.add(nameComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer3 = new Spacer();
    // Fixed 18-pixel gap between the name row and the group labels.
    panel3.add(spacer3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    groupLabel1Label = new JLabel();
    loadLabelText(groupLabel1Label, msg.getString("LBL_GROUP_LABEL_1"));
    panel3.add(groupLabel1Label, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    groupLabel2Label = new JLabel();
    loadLabelText(groupLabel2Label, msg.getString("LBL_GROUP_LABEL_2"));
    panel3.add(groupLabel2Label, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    groupLabel1Editor = new RevManNonWrapHTMLEditor();
    // The group label editors have a preferred width of 300 pixels.
    panel3.add(groupLabel1Editor, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(300, -1), null));
    groupLabel2Editor = new RevManNonWrapHTMLEditor();
    panel3.add(groupLabel2Editor, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(300, -1), null));
    // Page 2 puts method and model side by side in row 0, with the effect measure spanning both
    // columns in row 1.
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_ANALYSIS"), null, panel4, null);
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel4.add(panel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
    panel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_STATISTICAL_METHOD"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    mhMethodButton = new JRadioButton();
    // MH is the starting method; the type handler replaces it with the outcome's own method.
    mhMethodButton.setSelected(true);
    loadButtonText(mhMethodButton, msg.getString("SME_MH"));
    panel5.add(mhMethodButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ivMethodButton = new JRadioButton();
    loadButtonText(ivMethodButton, msg.getString("SME_IV"));
    panel5.add(ivMethodButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    petoMethodButton = new JRadioButton();
    loadButtonText(petoMethodButton, msg.getString("SME_PETO"));
    panel5.add(petoMethodButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    expOEVarMethodButton = new JRadioButton();
    loadButtonText(expOEVarMethodButton, msg.getString("SME_EXP_O-E/V"));
    panel5.add(expOEVarMethodButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel6 = new JPanel();
    panel6.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel4.add(panel6, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
    panel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_MODEL"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    fixedButton = new JRadioButton();
    // Fixed effect is the starting model until the type handler mirrors the outcome.
    fixedButton.setSelected(true);
    loadButtonText(fixedButton, msg.getString("ANL_FIXED_EFFECT"));
    panel6.add(fixedButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    randomButton = new JRadioButton();
    loadButtonText(randomButton, msg.getString("ANL_RANDOM_EFFECTS"));
    panel6.add(randomButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer4 = new Spacer();
    panel6.add(spacer4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JPanel panel7 = new JPanel();
    // The two measure columns share one width, because sameSizeHorizontally is true: Peto OR, OR,
    // RR and RD sit on the left, MD, SMD, other and the measure-name combo on the right.
    panel7.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    panel4.add(panel7, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
    panel7.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_EFFECT_MEASURE"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    petoMeasureButton = new JRadioButton();
    loadButtonText(petoMeasureButton, msg.getString("SME_PETO_OR"));
    panel7.add(petoMeasureButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    rrMeasureButton = new JRadioButton();
    loadButtonText(rrMeasureButton, msg.getString("SME_RR"));
    panel7.add(rrMeasureButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    rdMeasureButton = new JRadioButton();
    loadButtonText(rdMeasureButton, msg.getString("SME_RD"));
    panel7.add(rdMeasureButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    orMeasureButton = new JRadioButton();
    // OR is the starting measure.
    orMeasureButton.setSelected(true);
    loadButtonText(orMeasureButton, msg.getString("SME_OR"));
    panel7.add(orMeasureButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mdMeasureButton = new JRadioButton();
    loadButtonText(mdMeasureButton, msg.getString("SME_MD"));
    panel7.add(mdMeasureButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    smdMeasureButton = new JRadioButton();
    loadButtonText(smdMeasureButton, msg.getString("SME_SMD"));
    panel7.add(smdMeasureButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    otherMeasureButton = new JRadioButton();
    loadButtonText(otherMeasureButton, msg.getString("LBL_NAME_OF_EFFECT_MEASURE"));
    panel7.add(otherMeasureButton, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    otherMeasureComboBox = new RevManComboBox();
    // Editable, so a measure name that is not in the list can be typed.
    otherMeasureComboBox.setEditable(true);
    panel7.add(otherMeasureComboBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    // Page 3, for OTHER outcomes only, holds the spinners for columns and rows per study, each
    // with a preferred width of 100 pixels.
    final JPanel panel8 = new JPanel();
    panel8.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_OTHER"), null, panel8, null);
    final Spacer spacer5 = new Spacer();
    panel8.add(spacer5, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final Spacer spacer6 = new Spacer();
    panel8.add(spacer6, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    colsSpinner = new JSpinner();
    panel8.add(colsSpinner, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
    final JLabel label4 = new JLabel();
    loadLabelText(label4, msg.getString("LBL_COLUMNS"));
    panel8.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label5 = new JLabel();
    loadLabelText(label5, msg.getString("LBL_ROWS_PER_STUDY"));
    panel8.add(label5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    rowsPerStudySpinner = new JSpinner();
    panel8.add(rowsPerStudySpinner, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
    final Spacer spacer7 = new Spacer();
    panel8.add(spacer7, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final Spacer spacer8 = new Spacer();
    panel8.add(spacer8, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    // Page 4 stacks totals, per-study CI, total CI and the advanced checkboxes in rows 0 to 3.
    final JPanel panel9 = new JPanel();
    panel9.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_ANALYSIS_DETAILS"), null, panel9, null);
    final JPanel panel10 = new JPanel();
    // Equal-width columns for the three totals buttons.
    panel10.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, true, false));
    panel9.add(panel10, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel10.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_TOTALS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // No totals or CI button starts selected; the type handler selects them from the outcome.
    totalsButton = new JRadioButton();
    loadButtonText(totalsButton, msg.getString("ANL_TOTALS_YES"));
    panel10.add(totalsButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    subtotalsButton = new JRadioButton();
    loadButtonText(subtotalsButton, msg.getString("ANL_TOTALS_SUB"));
    panel10.add(subtotalsButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    noTotalsButton = new JRadioButton();
    loadButtonText(noTotalsButton, msg.getString("ANL_TOTALS_NO"));
    panel10.add(noTotalsButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel11 = new JPanel();
    panel11.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel9.add(panel11, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel11.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_CI_STUDY"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    ciStudy90Button = new JRadioButton();
    loadButtonText(ciStudy90Button, msg.getString("ANL_CI_90"));
    panel11.add(ciStudy90Button, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ciStudy95Button = new JRadioButton();
    loadButtonText(ciStudy95Button, msg.getString("ANL_CI_95"));
    panel11.add(ciStudy95Button, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ciStudy99Button = new JRadioButton();
    loadButtonText(ciStudy99Button, msg.getString("ANL_CI_99"));
    panel11.add(ciStudy99Button, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel12 = new JPanel();
    panel12.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel9.add(panel12, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel12.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("ANL_CI_TOTAL"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    ciTotal90Button = new JRadioButton();
    loadButtonText(ciTotal90Button, msg.getString("ANL_CI_90"));
    panel12.add(ciTotal90Button, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ciTotal95Button = new JRadioButton();
    loadButtonText(ciTotal95Button, msg.getString("ANL_CI_95"));
    panel12.add(ciTotal95Button, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ciTotal99Button = new JRadioButton();
    loadButtonText(ciTotal99Button, msg.getString("ANL_CI_99"));
    panel12.add(ciTotal99Button, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel13 = new JPanel();
    panel13.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel9.add(panel13, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel13.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("TIT_ADVANCED_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // Advanced options in rows: subgroup test, swap events, log data, participants;
    // setupAnalysisDetails hides the ones that do not fit the outcome.
    subgroupTestCheckBox = new JCheckBox();
    loadButtonText(subgroupTestCheckBox, msg.getString("ANL_SUBGROUP_TEST"));
    panel13.add(subgroupTestCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    swapEventsCheckBox = new JCheckBox();
    loadButtonText(swapEventsCheckBox, msg.getString("ANL_SWAP_EVENTS"));
    panel13.add(swapEventsCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    showParticipantsCheckBox = new JCheckBox();
    loadButtonText(showParticipantsCheckBox, msg.getString("ANL_ENTER_PARTICIPANTS"));
    panel13.add(showParticipantsCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    logDataCheckBox = new JCheckBox();
    loadButtonText(logDataCheckBox, msg.getString("ANL_ENTER_LOG_DATA"));
    panel13.add(logDataCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer9 = new Spacer();
    panel9.add(spacer9, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    // Page 5 holds graph labels 1 and 2, units, scale and the sort-order box; the units field is
    // added last, at row 2, column 1.
    final JPanel panel14 = new JPanel();
    panel14.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_OUTCOME_GRAPH"), null, panel14, null);
    final JLabel label6 = new JLabel();
    loadLabelText(label6, msg.getString("LBL_GRAPH_LABEL_1"));
    panel14.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer10 = new Spacer();
    panel14.add(spacer10, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    graphLabel1Editor = new RevManNonWrapHTMLEditor();
    panel14.add(graphLabel1Editor, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(300, -1), null));
    unitsLabel = new JLabel();
    loadLabelText(unitsLabel, msg.getString("LBL_UNITS"));
    panel14.add(unitsLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label7 = new JLabel();
    loadLabelText(label7, msg.getString("LBL_GRAPH_LABEL_2"));
    panel14.add(label7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    graphLabel2Editor = new RevManNonWrapHTMLEditor();
    panel14.add(graphLabel2Editor, new GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(300, -1), null));
    final Spacer spacer11 = new Spacer();
    panel14.add(spacer11, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JLabel label8 = new JLabel();
    loadLabelText(label8, msg.getString("LBL_SCALE"));
    panel14.add(label8, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer12 = new Spacer();
    panel14.add(spacer12, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    scaleField = new RevManTextField();
    scaleField.setHorizontalAlignment(11);
    panel14.add(scaleField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
    final JPanel panel15 = new JPanel();
    panel15.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Sort buttons in two columns of three, with the quality-item combo beside the quality button.
    panel14.add(panel15, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel15.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg.getString("TIT_SORT_BY"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    sortByStudyButton = new JRadioButton();
    loadButtonText(sortByStudyButton, msg.getString("SRT_STUDY"));
    panel15.add(sortByStudyButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    sortByYearButton = new JRadioButton();
    loadButtonText(sortByYearButton, msg.getString("SRT_YEAR"));
    panel15.add(sortByYearButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    sortByWeightButton = new JRadioButton();
    loadButtonText(sortByWeightButton, msg.getString("SRT_WEIGHT"));
    panel15.add(sortByWeightButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    sortByEffectSizeButton = new JRadioButton();
    loadButtonText(sortByEffectSizeButton, msg.getString("SRT_EFFECT_SIZE"));
    panel15.add(sortByEffectSizeButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    sortByQualityButton = new JRadioButton();
    loadButtonText(sortByQualityButton, msg.getString("SRT_INT_QUALITY"));
    panel15.add(sortByQualityButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    sortByUserButton = new JRadioButton();
    loadButtonText(sortByUserButton, msg.getString("SRT_USER"));
    panel15.add(sortByUserButton, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    qualityItemComboBox = new RevManComboBox();
    panel15.add(qualityItemComboBox, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    unitsField = new RevManTextField();
    panel14.add(unitsField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
    // Page 6 holds the info text, the finish-action label and the five finish choices, indented at
    // level 2.
    final JPanel panel16 = new JPanel();
    panel16.setLayout(new GridLayoutManager(10, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPane.addTab(msg.getString("WIZ_COMPLETED"), null, panel16, null);
    final Spacer spacer13 = new Spacer();
    panel16.add(spacer13, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    final Spacer spacer14 = new Spacer();
    panel16.add(spacer14, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel label9 = new JLabel();
    loadLabelText(label9, msg.getString("WIZ_FINISH_ACTION"));
    panel16.add(label9, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    nothingRadioButton = new JRadioButton();
    nothingRadioButton.setSelected(false);
    loadButtonText(nothingRadioButton, msg.getString("WIZ_FINISH_ACTION_NONE"));
    panel16.add(nothingRadioButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    addStudyDataRadioButton = new JRadioButton();
    loadButtonText(addStudyDataRadioButton, msg.getString("WIZ_OUTCOME_FINISH_ACTION_ADD_STUDY_DATA"));
    panel16.add(addStudyDataRadioButton, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JLabel label10 = new JLabel();
    loadLabelText(label10, msg.getString("WIZ_OUTCOME_INFO"));
    panel16.add(label10, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final Spacer spacer15 = new Spacer();
    panel16.add(spacer15, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
    editOutcomeRadioButton = new JRadioButton();
    // Edit outcome is the default finish choice.
    editOutcomeRadioButton.setSelected(true);
    loadButtonText(editOutcomeRadioButton, msg.getString("WIZ_OUTCOME_FINISH_ACTION_EDIT_OUTCOME"));
    panel16.add(editOutcomeRadioButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    addSubgroupRadioButton = new JRadioButton();
    loadButtonText(addSubgroupRadioButton, msg.getString("WIZ_OUTCOME_FINISH_ACTION_ADD_SUBGROUP"));
    panel16.add(addSubgroupRadioButton, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    addOutcomeRadioButton = new JRadioButton();
    loadButtonText(addOutcomeRadioButton, msg.getString("WIZ_OUTCOME_FINISH_ACTION_ADD_OUTCOME"));
    panel16.add(addOutcomeRadioButton, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    // Links each label to its field, so the label's mnemonic moves focus there.
    label3.setLabelFor(nameComboBox);
    groupLabel1Label.setLabelFor(groupLabel1Editor);
    groupLabel2Label.setLabelFor(groupLabel2Editor);
    // Each group makes its buttons mutually exclusive, which the get methods rely on when they
    // return the first selected button.
    final ButtonGroup buttonGroup1 = new ButtonGroup();
    buttonGroup1.add(dichTypeButton);
    buttonGroup1.add(contTypeButton);
    buttonGroup1.add(ipdTypeButton);
    buttonGroup1.add(ivTypeButton);
    buttonGroup1.add(otherTypeButton);
    final ButtonGroup buttonGroup2 = new ButtonGroup();
    buttonGroup2.add(mhMethodButton);
    buttonGroup2.add(ivMethodButton);
    buttonGroup2.add(petoMethodButton);
    buttonGroup2.add(expOEVarMethodButton);
    final ButtonGroup buttonGroup3 = new ButtonGroup();
    buttonGroup3.add(fixedButton);
    buttonGroup3.add(randomButton);
    final ButtonGroup buttonGroup4 = new ButtonGroup();
    buttonGroup4.add(petoMeasureButton);
    buttonGroup4.add(rrMeasureButton);
    buttonGroup4.add(rdMeasureButton);
    buttonGroup4.add(orMeasureButton);
    buttonGroup4.add(mdMeasureButton);
    buttonGroup4.add(smdMeasureButton);
    buttonGroup4.add(otherMeasureButton);
    final ButtonGroup buttonGroup5 = new ButtonGroup();
    buttonGroup5.add(nothingRadioButton);
    buttonGroup5.add(addStudyDataRadioButton);
    buttonGroup5.add(editOutcomeRadioButton);
    buttonGroup5.add(addSubgroupRadioButton);
    buttonGroup5.add(addOutcomeRadioButton);
    // Totals, per-study CI, total CI and sort order each get their own group.
    final ButtonGroup buttonGroup6 = new ButtonGroup();
    buttonGroup6.add(noTotalsButton);
    buttonGroup6.add(noTotalsButton);
    buttonGroup6.add(subtotalsButton);
    buttonGroup6.add(totalsButton);
    final ButtonGroup buttonGroup7 = new ButtonGroup();
    buttonGroup7.add(ciStudy99Button);
    buttonGroup7.add(ciStudy99Button);
    buttonGroup7.add(ciStudy90Button);
    buttonGroup7.add(ciStudy95Button);
    final ButtonGroup buttonGroup8 = new ButtonGroup();
    buttonGroup8.add(ciTotal90Button);
    buttonGroup8.add(ciTotal90Button);
    buttonGroup8.add(ciTotal95Button);
    buttonGroup8.add(ciTotal99Button);
    final ButtonGroup buttonGroup9 = new ButtonGroup();
    buttonGroup9.add(sortByYearButton);
    buttonGroup9.add(sortByYearButton);
    buttonGroup9.add(sortByQualityButton);
    buttonGroup9.add(sortByEffectSizeButton);
    buttonGroup9.add(sortByStudyButton);
    buttonGroup9.add(sortByUserButton);
    buttonGroup9.add(sortByWeightButton);
  }

  /**
   * Turns resource text with & mnemonic markers into label text. The first & followed by any
   * character other than & marks that character as the mnemonic at its position in the output, &&
   * yields a literal &, and a trailing & is dropped. Example: Save && &Close gives Save & Close,
   * with mnemonic C at index 7.
   */
  private void loadLabelText(JLabel label, String text){
    StringBuffer b = new StringBuffer();
    char m = ' ';
    boolean f = false;
    int l = -1;
    for(int i = 0; i < text.length(); i++){
      // The & itself is never appended; the loop moves to the following character, which is
      // appended below either way.
      if (text.charAt(i) == '&'){
        i++;
        if(i == text.length()) break;

        // Only the first marker counts; a later &x just yields x.
        if(!f && text.charAt(i) != '&'){
          f = true;
          m = text.charAt(i);
          // Index in the output text, taken before the marked character is appended.
          l = b.length();
        }
      }
      b.append(text.charAt(i));
    }
    label.setText(b.toString());
    // When no marker was found, no mnemonic is set.
    if(f){
      label.setDisplayedMnemonic(m);
      label.setDisplayedMnemonicIndex(l);
    }
  }

  /**
   * Same parsing as loadLabelText, applied to a button.
   */
  private void loadButtonText(AbstractButton button, String text){
    StringBuffer b = new StringBuffer();
    char m = ' ';
    boolean f = false;
    int l = -1;
    for(int i = 0; i < text.length(); i++){
      if (text.charAt(i) == '&'){
        i++;
        if(i == text.length()) break;

        if(!f && text.charAt(i) != '&'){
          f = true;
          m = text.charAt(i);
          l = b.length();
        }
      }
      b.append(text.charAt(i));
    }
    button.setText(b.toString());
    if(f){
      // setMnemonic with a char maps a lowercase letter to its uppercase key code, while the
      // displayed index still points at the marked character.
      button.setMnemonic(m);
      button.setDisplayedMnemonicIndex(l);
    }
  }
}
