package org.talrilix.revman5.gui;

import javax.swing.Icon;

/**
 * <p>Title: IdDialog interface</p>
 *
 * <p>Description: Interface implemented by dialogs with IDs.</p>
 *
 */
public interface IdDialog
{
  /**
   * Returns the dialog's ID, which callers can use to tell one dialog instance from another.
   */
  public String getId();

  /**
   * Initializes the dialog. Document fields can be used.
   */
  public void init();

  /**
   * Returns the dialog's title.
   */
  public String getTitle();

  /**
   * Requests focus on the main element of the dialog.
   */
  public void requestFocus();

  /**
   * Returns the dialog's icon.
   */
  public Icon getIcon();
}
