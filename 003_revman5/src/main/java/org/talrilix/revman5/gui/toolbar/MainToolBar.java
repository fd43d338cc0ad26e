package org.talrilix.revman5.gui.toolbar;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.action.BackAction;
import org.talrilix.revman5.gui.action.ForwardAction;
import org.talrilix.revman5.gui.action.edit.CopyAction;
import org.talrilix.revman5.gui.action.edit.CutAction;
import org.talrilix.revman5.gui.action.edit.PasteAction;
import org.talrilix.revman5.gui.action.edit.RedoAction;
import org.talrilix.revman5.gui.action.edit.SpellCheckContinuousAction;
import org.talrilix.revman5.gui.action.edit.TrackChangesAction;
import org.talrilix.revman5.gui.action.edit.UndoAction;
import org.talrilix.revman5.gui.action.file.BackupAction;
import org.talrilix.revman5.gui.action.file.CheckInAction;
import org.talrilix.revman5.gui.action.file.CheckOutAction;
import org.talrilix.revman5.gui.action.file.MyReviewsAction;
import org.talrilix.revman5.gui.action.file.NewAction;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.action.file.SaveAction;
import org.talrilix.revman5.gui.action.format.BoldAction;
import org.talrilix.revman5.gui.action.format.BulletedListAction;
import org.talrilix.revman5.gui.action.format.IndentAction;
import org.talrilix.revman5.gui.action.format.ItalicAction;
import org.talrilix.revman5.gui.action.format.LinkAction;
import org.talrilix.revman5.gui.action.format.MarkerAction;
import org.talrilix.revman5.gui.action.format.OrderedListAction;
import org.talrilix.revman5.gui.action.format.OutdentAction;
import org.talrilix.revman5.gui.action.format.StickyMarkerAction;
import org.talrilix.revman5.gui.action.format.StyleAction;
import org.talrilix.revman5.gui.action.format.SubscriptAction;
import org.talrilix.revman5.gui.action.format.SuperscriptAction;
import org.talrilix.revman5.gui.action.format.SymbolAction;
import org.talrilix.revman5.gui.action.format.UnderlineAction;
import org.talrilix.revman5.gui.action.format.UnlinkAction;
import org.talrilix.revman5.gui.action.format.table.InsertTableAction;
import org.talrilix.revman5.gui.action.tools.ValidateAction;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManToolBar;

/**
 * <p>Main toolbar containing the standard toolbar buttons.</p>
 */

@SuppressWarnings("serial")
public class MainToolBar extends RevManToolBar {

  public MainToolBar(NewAction newAction,
      OpenAction openAction, SaveAction saveAction,
      MyReviewsAction myReviewsAction,
      CheckOutAction checkOutAction, CheckInAction checkInAction,
      BackupAction backupAction, PrintAction printAction,
      BackAction backAction, ForwardAction forwardAction,
      UndoAction undoAction, RedoAction redoAction, CutAction cutAction,
      CopyAction copyAction, PasteAction pasteAction,
      SpellCheckContinuousAction spellCheckContinuousAction,
      TrackChangesAction trackChangesAction, ValidateAction validateAction,
      StyleAction styleAction, BoldAction boldAction, ItalicAction italicAction,
      UnderlineAction underlineAction, SuperscriptAction superscriptAction,
      SubscriptAction subscriptAction, MarkerAction markerAction,
      StickyMarkerAction stickyMarkerAction,
      BulletedListAction bulletedListAction,
      OrderedListAction orderedListAction, IndentAction indentAction,
      OutdentAction outdentAction, LinkAction linkAction,
      UnlinkAction unlinkAction, SymbolAction symbolAction,
      InsertTableAction insertTableAction) {

    super(Application.getString("TB_MAIN"));

    // add the standard toolbar buttons
    // add new document button
    add(new ToolBarButton(newAction));
    // add open document button
    add(new ToolBarButton(openAction));
    // add save document button
    add(new ToolBarButton(saveAction));

    addSeparator();

    // Check-out, check-in, backup and my-reviews buttons appear only outside non-Talrilix mode;
    // the setting is read once, here.
    if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
      // my reviews button
      add(new ToolBarButton(myReviewsAction));
      // add checkout button
      add(new ToolBarButton(checkOutAction));
      // add checkin button
      add(new ToolBarButton(checkInAction));
      // add backup button
      add(new ToolBarButton(backupAction));

      addSeparator();
    }

    // add print button
    add(new ToolBarButton(printAction));

    addSeparator();

    // add back button
    add(new ToolBarButton(backAction));
    // add forward button
    add(new ToolBarButton(forwardAction));

    addSeparator();

    // add undo button
    add(new ToolBarButton(undoAction));
    // add redo button
    add(new ToolBarButton(redoAction));

    addSeparator();

    // add cut button
    add(new ToolBarButton(cutAction));
    // add copy button
    add(new ToolBarButton(copyAction));
    // add paste button
    add(new ToolBarButton(pasteAction));

    addSeparator();

    // add validate button
    add(new ToolBarToggleButton(validateAction));

    // add spelling check button
    add(new ToolBarToggleButton(spellCheckContinuousAction));

    // add track changes button
    add(new ToolBarToggleButton(trackChangesAction));

    addSeparator();

    // add style combobox
    add(new ToolBarComboBox(styleAction,
        RevManHTMLEditor.ParagraphStyle.values(), 100));

    addSeparator();

    // add bold button
    add(new ToolBarToggleButton(boldAction));
    // add italic button
    add(new ToolBarToggleButton(italicAction));
    // add underline button
    add(new ToolBarToggleButton(underlineAction));
    // add Superscript button
    add(new ToolBarToggleButton(superscriptAction));
    // add Subscript button
    add(new ToolBarToggleButton(subscriptAction));
    // add letter marker button
    add(new ToolBarToggleButton(markerAction));
    // add sticky letter marker button
    add(new ToolBarNarrowToggleButton(stickyMarkerAction));

    addSeparator();

    // add bulleted list button
    add(new ToolBarToggleButton(bulletedListAction));
    // add ordered list button
    add(new ToolBarToggleButton(orderedListAction));
    // add indent button
    add(new ToolBarButton(indentAction));
    // add outdent button
    add(new ToolBarButton(outdentAction));

    addSeparator();

    // add add link button
    add(new ToolBarButton(linkAction));
    // add remove link button
    add(new ToolBarButton(unlinkAction));
    // add add symbol button
    add(new ToolBarButton(symbolAction));

    addSeparator();

    // add add table button
    add(new ToolBarButton(insertTableAction));

  }

}
