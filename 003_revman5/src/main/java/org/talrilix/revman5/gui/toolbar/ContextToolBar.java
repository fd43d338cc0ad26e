/*
 * Swaps the actions behind a fixed row of context buttons as the user navigates within one
 * document, so the same buttons act on whatever is selected. The constructor builds every button
 * with a placeholder action, then registers for navigation events scoped to this document and for
 * its modification events. navigateToSection picks one of three cases: a field of this document, a
 * section of this document (using the section's own actions and falling back to the placeholders),
 * or otherwise document-level properties and notes. documentModified then follows the remembered
 * section, and the two view methods switch which view button is available.
 */
package org.talrilix.revman5.gui.toolbar;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JToolBar;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.EditDocumentPropertiesAction;
import org.talrilix.revman5.gui.action.EditNotesAction;
import org.talrilix.revman5.gui.action.documentfield.ActivateFieldAction;
import org.talrilix.revman5.gui.action.documentfield.DeactivateFieldAction;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DismantleSubgroupsAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.IntroduceSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.action.view.DefaultViewAction;
import org.talrilix.revman5.gui.action.view.StudyCentricViewAction;
import org.talrilix.revman5.gui.component.RevManToolBar;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

/**
 * <p>Context toolbar containing the context toolbar buttons.</p>
 */

@SuppressWarnings("serial")
public class ContextToolBar extends RevManToolBar implements
    NavigationManager.SectionNavigateListener, DocumentListener {

  /**
   * Fixed at construction; navigation targets are matched against it by identity, so fields and
   * sections of any other document fall through to the document-level case.
   */
  private Document document;
  /**
   * The section last navigated to; null until the first section navigation and again after that
   * section is removed, and used by documentModified to filter events.
   */
  private DocumentSection documentSection;

  // default actions
  private AddDocumentSectionAction addAction =
      new AddDocumentSectionAction(null, null);
  /**
   * Placeholder actions built with null targets are what the buttons show when the current target
   * supplies nothing; unlike the others, the edit placeholder is given its label and icon
   * explicitly.
   */
  private EditDocumentSectionAction editAction =
      new EditDocumentSectionAction(Application.getString("ACT_EDIT"),
      Images.EDIT_ICON, null, null);
  private DeleteDocumentSectionAction deleteAction =
      new DeleteDocumentSectionAction(null);
  private RenameDocumentSectionAction renameAction =
      new RenameDocumentSectionAction(null);
  private RenumberAction renumberAction = new RenumberAction(null, null);
  private MoveUpAction moveUpAction = new MoveUpAction(null);
  private MoveDownAction moveDownAction = new MoveDownAction(null);
  /**
   * Placeholder whose anonymous subclass returns no dialog.
   */
  private EditPropertiesAction propertiesAction =
      new EditPropertiesAction(null) {
        @Override
        public PropertiesDialog getPropertiesDialog() {
          return null;
        }
      };
  /**
   * Also used, not only on reset, for sections that do not use notes.
   */
  private EditNotesAction notesAction = new EditNotesAction(null);
  private PrintAction printAction = new PrintAction(false);

  // view actions
  private DefaultViewAction defaultViewAction =
      new DefaultViewAction(Settings.Setting.USE_STUDY_CENTRIC_VIEW
          .getBooleanValue());
  /**
   * The two view actions receive opposite values of the USE_STUDY_CENTRIC_VIEW setting when the
   * toolbar is created.
   */
  private StudyCentricViewAction studyCentricViewAction =
      new StudyCentricViewAction(!Settings.Setting.USE_STUDY_CENTRIC_VIEW
          .getBooleanValue());

  // the buttons
  private ToolBarButton addButton;
  private ToolBarButton editButton;
  private ToolBarButton deleteButton;
  private ToolBarButton renameButton;
  private ToolBarButton renumberButton;
  private ToolBarButton moveUpButton;
  private ToolBarButton moveDownButton;
  private ToolBarButton propertiesButton;
  private ToolBarButton notesButton;
  private ToolBarButton printButton;
  /**
   * Not driven by an action; it is enabled or disabled through setHelpId and resetButtons.
   */
  private HelpButton helpButton;
  private ToolBarButton defaultViewButton;
  private ToolBarButton studyCentricViewButton;

  /**
   * Creates a <code>ContextToolBar</code> for the given document.
   * @param document the <code>Document</code>
   */
  public ContextToolBar(Document document) {

    super(Application.getString("TB_CONTEXT"));

    this.document = document;

    setFloatable(false);
    setFocusable(false);

    // add buttons
    addButton = new ToolBarButton(addAction);
    add(addButton);
    editButton = new ToolBarButton(editAction);
    add(editButton);
    deleteButton = new ToolBarButton(deleteAction);
    add(deleteButton);
    renameButton = new ToolBarButton(renameAction);
    add(renameButton);
    renumberButton = new ToolBarButton(renumberAction);
    add(renumberButton);
    moveUpButton = new ToolBarButton(moveUpAction);
    add(moveUpButton);
    moveDownButton = new ToolBarButton(moveDownAction);
    add(moveDownButton);
    propertiesButton = new ToolBarButton(propertiesAction);
    add(propertiesButton);
    notesButton = new ToolBarButton(notesAction);
    add(notesButton);
    printButton = new ToolBarButton(printAction);
    add(printButton);
    helpButton = new HelpButton();
    add(helpButton);
    
    add(new JToolBar.Separator());
    defaultViewButton = new ToolBarButton(defaultViewAction);
    add(defaultViewButton);
    studyCentricViewButton = new ToolBarButton(studyCentricViewAction);
    add(studyCentricViewButton);
    
    // Both view actions stay disabled for umbrella reviews; displayDefaultView and
    // displayStudyCentricView keep them off as well.
    if (document instanceof UmbrellaReview) {
      // switch off the view button for umbrella reviews
      studyCentricViewAction.setEnabled(false);
      defaultViewAction.setEnabled(false);
    }

    // Registration is scoped to this document, and the toolbar listens to the document so
    // documentModified can track the current section.
    Application.getNavigationManager().addSectionNavigateListener(this,
        document);

    document.addDocumentListener(this);
  }

  /**
   * Disables the button for the view now shown and enables the other one, unless the document is
   * an umbrella review.
   */
  public void displayDefaultView() {
    defaultViewAction.setEnabled(false);
    studyCentricViewAction.setEnabled(!(document instanceof UmbrellaReview));
  }
  
  public void displayStudyCentricView() {
    defaultViewAction.setEnabled(!(document instanceof UmbrellaReview));
    studyCentricViewAction.setEnabled(false);
  }
  
  /**
   * Returns a minimum size of 0, allowing the toolbar to be squashed.
   * @see javax.swing.JComponent#getMinimumSize()
   */
  public Dimension getMinimumSize() {

    // Only the width is zeroed; for example a minimum of 300x28 becomes 0x28, so the height is
    // kept.
    Dimension size = super.getMinimumSize();

    size.width = 0;

    return size;

  }

  /**
   * Updates the context toolbar according to the given section. If the section
   * belongs to another document or both arguments are <code>null</code> the
   * context toolbar resets all its actions to informational actions.
   * @param documentField the <code>DocumentField</code> to navigate to
   * @param documentSection the <code>DocumentSection</code> to navigate to
   * @param source the source object that generates the navigation event
   * @see org.talrilix.revman5.controller.NavigationManager.SectionNavigateListener#navigateToSection(DocumentField,
   *  DocumentSection, Object source)
   */
  public void navigateToSection(final DocumentField documentField,
      final DocumentSection documentSection, final Object source) {

    // A fresh extra-actions list is built on every navigation, so actions from the previous target
    // never carry over.
    moreMenuExtraActions = new Vector<>();

    // A field of this document takes priority even when a section is passed too.
    if ((documentField != null) && (documentField.getDocument() == document)) {

      // Resetting first leaves every button that the field case does not set on its placeholder.
      resetButtons();

      if (documentField.usesNotes()) {

        notesButton.setAction(new EditNotesAction(documentField));

      }

      printButton.setAction(new PrintAction(document, PrintDialog.PrintMode
          .TEXT, new Object[] {documentField}));

      String helpId = documentField.getHelpId();
      helpButton.setHelpId(helpId);
      // setHelpId enables the button whenever a help set is available, falling back to the home
      // topic for a null ID; this line then disables it again when the field has no help ID.
      helpButton.setEnabled(helpButton.isEnabled() && helpId != null);

      // Inactive fields get an activate action; active fields get a deactivate action only if they
      // are not mandatory, so an active mandatory field gets neither.
      if (!documentField.isActivated()) {

        moreMenuExtraActions.add(new ActivateFieldAction(documentField));

      } else if (!documentField.isMandatory()) {

        moreMenuExtraActions.add(new DeactivateFieldAction(documentField));

      }

    } else if ((documentSection != null)
        && (documentSection.getDocument() == document)) {

      this.documentSection = documentSection;

      // check each action for null and replace with default where necessary
      AddDocumentSectionAction addAction = documentSection.getAddAction();
      addButton.setAction(addAction != null ? addAction : this.addAction);

      EditDocumentSectionAction editAction = documentSection.getEditAction();
      editButton.setAction(editAction != null ? editAction : this.editAction);

      DeleteDocumentSectionAction deleteAction =
          documentSection.getDeleteAction();
      deleteButton.setAction(deleteAction != null
          ? deleteAction : this.deleteAction);

      // A section that is not renameable always shows the placeholder, even if it would supply a
      // rename action; a renameable section without its own action gets a new one bound to it.
      RenameDocumentSectionAction renameAction;
      if (documentSection.isRenameable()) {
        renameAction = documentSection.getRenameAction();
        if (renameAction == null) {
          renameAction = new RenameDocumentSectionAction(documentSection);
        }
      } else {
        renameAction = null;
      }
      renameButton.setAction(renameAction != null
          ? renameAction : this.renameAction);

      RenumberAction renumberAction = documentSection.getRenumberAction();
      renumberButton.setAction(renumberAction != null
          ? renumberAction : this.renumberAction);

      MoveUpAction moveUpAction = documentSection.getMoveUpAction();
      moveUpButton.setAction(moveUpAction != null
          ? moveUpAction : this.moveUpAction);

      MoveDownAction moveDownAction = documentSection.getMoveDownAction();
      moveDownButton.setAction(moveDownAction != null
          ? moveDownAction : this.moveDownAction);

      EditPropertiesAction propertiesAction =
          documentSection.getEditPropertiesAction();
      propertiesButton.setAction(propertiesAction != null
          ? propertiesAction : this.propertiesAction);

      // A section without notes gets the placeholder notes action.
      if (documentSection.usesNotes()) {

        // A new notes action is created on each navigation and bound to this section.
        notesButton.setAction(new EditNotesAction(documentSection));

      } else {

        notesButton.setAction(notesAction);

      }

      printButton.setAction(new PrintAction(document, PrintDialog.PrintMode
          .TEXT, new Object[] {documentSection}));

      // Same enable rule as for fields: a section with a null help ID leaves the help button
      // disabled.
      String helpId = documentSection.getHelpId();
      helpButton.setHelpId(helpId);
      helpButton.setEnabled(helpButton.isEnabled() && helpId != null);

      // Characteristic and Study link to each other: each gets an extra action to edit its
      // counterpart.
      if (documentSection instanceof Characteristic) {

        Characteristic characteristic = (Characteristic) documentSection;
        moreMenuExtraActions.add(new EditStudyAction(
            characteristic.getStudy()));

      } else if (documentSection instanceof Study) {

        Study study = (Study) documentSection;
        moreMenuExtraActions.add(new EditCharacteristicAction(
            study.getCharacteristic()));

      } else if (documentSection instanceof Outcome) {

        // Outcome extras: study data can be added only when there are no subgroups and no dummy
        // subgroup. If getSubgroupCount() is above zero, the outcome gets a dismantle action when
        // hasSubgroups() is true and an introduce action otherwise. For example, a count of 2 with
        // hasSubgroups() false yields IntroduceSubgroupAction.
        Outcome outcome = (Outcome) documentSection;

        // add study data
        if (!outcome.hasSubgroups() && (outcome.getDummySubgroup() == null)) {

          moreMenuExtraActions.add(new AddStudyDataAction(outcome));
        }

        // introduce or dismantle subgroups
        if (outcome.getSubgroupCount() > 0) {

          moreMenuExtraActions.add(outcome.hasSubgroups()
              ? new DismantleSubgroupsAction(outcome) :
                new IntroduceSubgroupAction(outcome));

        }

      }

    } else {

      // Reached when both arguments are null or the target belongs to another document; the
      // placeholders are restored, and properties and notes then act on the whole document.
      resetButtons();
      propertiesButton.setAction(new EditDocumentPropertiesAction(document));
      notesButton.setAction(new EditNotesAction(document));

    }

    // discard an empty list of extra actions
    if (moreMenuExtraActions.size() == 0) {

      // After this the list is either null or non-empty.
      moreMenuExtraActions = null;

    }

    // Runs the resize handling directly, without an event, so it works on the new actions and the
    // new extra-actions list.
    componentResized(null);

  }

  /**
   * Listens for changes to the current section: resets the buttons when it
   * is removed, and updates the renumber, move up and move down buttons when
   * it is changed.
   * @param e the <code>DocumentEvent</code>
   */
  public void documentModified(DocumentEvent e) {

    // make sure we're talking about the right node
    if (e.getObject() == documentSection) {

      // Removal resets the buttons and forgets the section, so later events for it no longer
      // match.
      if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {

        resetButtons();
        documentSection = null;

      } else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {

        // Only renumber, move up and move down are fetched again; add, edit, delete, rename,
        // properties, notes and help keep what navigation set.
        RenumberAction renumberAction = documentSection.getRenumberAction();
        renumberButton.setAction(renumberAction != null
            ? renumberAction : this.renumberAction);

        MoveUpAction moveUpAction = documentSection.getMoveUpAction();
        moveUpButton.setAction(moveUpAction != null
            ? moveUpAction : this.moveUpAction);

        MoveDownAction moveDownAction = documentSection.getMoveDownAction();
        moveDownButton.setAction(moveDownAction != null
            ? moveDownAction : this.moveDownAction);

      }

    }

  }

  /**
   * Resets the toolbar buttons to their default actions.
   */
  private void resetButtons() {

    // Also reached on field navigation and when the current section is removed. Each button goes
    // back to its placeholder, and the help button is disabled until a help ID is set again.
    addButton.setAction(addAction);
    editButton.setAction(editAction);
    deleteButton.setAction(deleteAction);
    renameButton.setAction(renameAction);
    renumberButton.setAction(renumberAction);
    moveUpButton.setAction(moveUpAction);
    moveDownButton.setAction(moveDownAction);
    propertiesButton.setAction(propertiesAction);
    notesButton.setAction(notesAction);
    printButton.setAction(printAction);
    helpButton.setEnabled(false);
    // The view buttons get their shared actions back with their enabled state untouched, so the
    // current view choice is kept.
    defaultViewButton.setAction(defaultViewAction);
    studyCentricViewButton.setAction(studyCentricViewAction);

  }

}
