package org.talrilix.revman5.gui.action.edit;

import java.awt.event.ActionEvent;
import java.lang.ref.SoftReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManTable;

/**
 * Base class for actions that work on the currently active (i.e. focused)
 * component.
 *
 */
public abstract class EditAction extends TextAction implements WindowManager.FocusedComponentListener {
  /**
   * The focused component is held in a SoftReference so this action does not keep a closed
   * component alive.
   */
  protected WindowManager windowManager = Application.getWindowManager();
  private SoftReference<JComponent> component;

  public EditAction(String caption, Icon icon, boolean isEnabled) {
    super(caption);
    putValue(Action.SMALL_ICON, icon != null ? icon : Images.EMPTY_ICON);
    setEnabled(isEnabled);
    windowManager.addFocusedComponentListener(this);
  }

  /**
   * The no-argument performAction always runs first; the typed overload then runs only if the last
   * focused component is still reachable and is a text component, content tree or table.
   */
  public void actionPerformed(ActionEvent e) {
    performAction();
    if (component != null && component.get() != null) {
      JComponent comp = component.get();
      if (comp instanceof JTextComponent) {
        JTextComponent jComp = (JTextComponent) comp;
        performAction(jComp);
        // Invoking the action from a menu or toolbar can take focus away, so focus is handed back
        // to the component afterwards.
        reclaimFocus(comp);
      } else if (comp instanceof RevManContentTree) {
        RevManContentTree tree = (RevManContentTree) comp;
        performAction(tree);
        reclaimFocus(comp);
      }else if (comp instanceof RevManTable) {
        RevManTable table = (RevManTable) comp;
        performAction(table);
        reclaimFocus(comp);
      }
    }
  }

  /**
   * This method performs the actual action. Subclasses should implement this.
   */
  public void performAction() {
  }

  /**
   * This method performs the actual action that requires a focused text component.
   *
   * @param focusedComponent the focused component
   */
  public void performAction(JTextComponent focusedComponent) {
  }

  public void performAction(RevManContentTree contentTree) {
  }
  public void performAction(RevManTable oSelectedTable) {
  }

  /**
   * Used to reclaim focus for the specified component.
   *
   * @param comp  the component to reclaim focus for
   */
  protected void reclaimFocus(JComponent comp) {
    comp.requestFocusInWindow();
  }

  /**
   * Each focus change replaces the reference; a null component leaves the reference empty, so
   * actionPerformed skips the typed overloads.
   */
  public void focusedComponentChanged(JComponent focusedComponent) {
    component = new SoftReference<JComponent>(focusedComponent);
  }
}
