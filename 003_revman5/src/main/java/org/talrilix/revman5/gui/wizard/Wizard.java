package org.talrilix.revman5.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.Mnemonics;
import org.talrilix.revman5.gui.toolbar.HelpButton;
import org.talrilix.revman5.utility.Html;

/**
 * Base class of all wizards. A wizard shows the pages of the tabbed pane that a subclass returns
 * from {@link #getMainPane()}, one at a time, and steps through them with the Back and Next
 * buttons. Finish runs {@link #onFinish()}, Cancel and the frame's close button run
 * {@link #onClose()}.
 */
public abstract class Wizard extends JInternalFrame implements IdDialog, InternalFrameListener {
    /**
     * These managers are read once, when the class loads, so Application must provide them before
     * the first wizard class is used.
     */
    protected static ActionManager actionManager = Application.getActionManager();
    protected static WindowManager windowManager = Application.getWindowManager();
    protected static UndoManager undoManager = Application.getUndoManager();
    protected static DocumentManager documentManager = Application.getDocumentManager();
    protected static NavigationManager navigationManager = Application.getNavigationManager();

    private String id;

    /** Holds the main pane (added in init) above the button panel. */
    private JPanel mainPanel;

    private HelpButton helpButton;
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    private JButton cancelButton;

    private CloseListener closeListener;

    /** Index of the page shown. */
    private int currentPage = 0;

    private boolean closed = false;
    private boolean canceled = false;

    /**
     * Creates a wizard whose name and id are the same.
     *
     * @param id    id of the wizard
     * @param title title of the wizard
     * @param icon  icon of the wizard
     */
    public Wizard(String id, String title, ImageIcon icon) {
        this(id, id, title, icon);
    }

    /**
     * Creates a wizard.
     *
     * @param name  name of the wizard
     * @param id    id of the wizard
     * @param title title of the wizard
     * @param icon  icon of the wizard
     */
    public Wizard(String name, String id, String title, ImageIcon icon) {
        // The title may hold HTML and is shown as plain text. The frame is resizable and closable,
        // but cannot be maximized or iconified.
        super(Html.htmlToPlain(title), true, true, false, false);
        setFrameIcon(icon);
        setName(name);
        this.id = id;
        // The close button does not dispose the frame. internalFrameClosing sends it to onCancel
        // instead, so the canceled flag and any onClose override still run.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        backButton = new JButton("< " + Application.getString("ACT_BACK"));
        nextButton = new JButton(Application.getString("ACT_NEXT") + " >");
        finishButton = new JButton(Application.getString("BTN_FINISH"));
        cancelButton = new JButton(Application.getString("BTN_CANCEL"));
        helpButton = new HelpButton();

        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                back();
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                next();
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                finish();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(finishButton);
        buttonPanel.add(cancelButton);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        bottomPanel.add(helpButton, BorderLayout.WEST);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        mainPanel = new JPanel(new BorderLayout());
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        setContentPane(contentPane);

        // This runs while the subclass is still being built, so an override must not read the
        // subclass's instance fields. The overrides shown read only static constants.
        String helpId = getHelpId();
        helpButton.setHelpId(helpId);
        if (helpId != null) {
            CSH.setHelpIDString(this, helpId);
        }

        // ESCAPE cancels the wizard
        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        addInternalFrameListener(this);
    }

    /**
     * Adds the pages and shows the first one. The subclass builds its pages after the constructor
     * of this class has run, so they are added here, when the wizard is opened.
     */
    public void init() {
        JTabbedPane mainPane = getMainPane();
        mainPanel.add(mainPane, BorderLayout.CENTER);
        Mnemonics.setMnemonics(mainPane);
        // The size only grows to meet the minimum. For example, a minimum of 400x300 and a size of
        // 500x200 give 500x300.
        Dimension minimum = getMinimumSize();
        setSize(Math.max(minimum.width, getWidth()), Math.max(minimum.height, getHeight()));
        showPage(0);
    }

    /**
     * Returns the tabbed pane which holds one tab per page.
     *
     * @return the pages of the wizard
     */
    protected abstract JTabbedPane getMainPane();

    // /////////////////////////////////////////////////////////////////////
    // PAGE FLOW, overridden by the subclasses
    // /////////////////////////////////////////////////////////////////////

    /**
     * Returns the page that Next leads to from the given page, or -1 if there is none.
     */
    protected int getNextPage(int page) {
        // With 3 tabs, page 1 leads to 2, and page 2 leads to -1.
        return page + 1 < getMainPane().getTabCount() ? page + 1 : -1;
    }

    /**
     * Returns the page that Back leads to from the given page, or -1 if there is none.
     */
    protected int getPreviousPage(int page) {
        // Page 0 gives -1, which disables Back.
        return page - 1;
    }

    /**
     * Returns true if the input on the given page allows going on past it.
     */
    protected boolean mayProceed(int page) {
        return true;
    }

    /**
     * Returns true if the wizard may finish while the given page is shown: every page on the way
     * from the first page to the last one allows going on.
     */
    protected boolean mayFinish(int page) {
        int count = getMainPane().getTabCount();
        int p = 0;
        // The walk always starts at page 0, whatever page is shown, and takes at most as many
        // steps as there are tabs. A getNextPage override that leads back to an earlier page
        // therefore cannot loop forever. With 3 pages, pages 0, 1 and 2 are checked, and then
        // getNextPage(2) returns -1.
        for (int i = 0; i < count && p >= 0 && p < count; i++) {
            if (!mayProceed(p)) {
                return false;
            }
            p = getNextPage(p);
        }
        return true;
    }

    /**
     * Called before the page changes; returning false keeps the old page.
     */
    protected boolean beforePageChange(int oldPage, int newPage) {
        return true;
    }

    /**
     * Called after the given page has been shown.
     */
    protected void onPageChange(int page) {
    }

    /**
     * Returns the index of the page shown.
     */
    protected int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page that Next leads to, if the current page allows it.
     */
    protected void next() {
        int page = getNextPage(currentPage);
        // beforePageChange is called only once the target page exists and the current page allows
        // going on.
        if (page >= 0 && mayProceed(currentPage) && beforePageChange(currentPage, page)) {
            showPage(page);
        }
    }

    /**
     * Shows the page that Back leads to.
     */
    protected void back() {
        int page = getPreviousPage(currentPage);
        // Back does not check mayProceed, so a page whose input is not valid can still be left
        // backwards.
        if (page >= 0 && beforePageChange(currentPage, page)) {
            showPage(page);
        }
    }

    /**
     * Finishes the wizard, if the pages allow it.
     */
    protected void finish() {
        // Once the wizard has closed, Finish does nothing, so onFinish cannot run twice.
        if (!closed && mayFinish(currentPage)) {
            onFinish();
        }
    }

    private void showPage(int page) {
        JTabbedPane mainPane = getMainPane();
        // currentPage is set first, so onPageChange and setButtonState see the new page.
        currentPage = page;
        // Only the shown page's tab can be selected, so the pages are walked with the buttons
        for (int i = 0; i < mainPane.getTabCount(); i++) {
            mainPane.setEnabledAt(i, i == page);
        }
        mainPane.setSelectedIndex(page);
        onPageChange(page);
        setButtonState();
    }

    /**
     * Enables the buttons for the current page and its input.
     */
    protected void setButtonState() {
        // Listeners may call this before init has added the pages, or after the wizard has closed.
        if (closed || getMainPane() == null || getMainPane().getTabCount() == 0) {
            return;
        }
        backButton.setEnabled(getPreviousPage(currentPage) >= 0);
        nextButton.setEnabled(getNextPage(currentPage) >= 0 && mayProceed(currentPage));
        finishButton.setEnabled(mayFinish(currentPage));
        // Enter triggers Next while it is enabled, and Finish otherwise.
        getRootPane().setDefaultButton(nextButton.isEnabled() ? nextButton : finishButton);
    }

    /**
     * Lets every change of the field's text update the buttons.
     *
     * @param field the field
     */
    protected void updateButtonsOnEdit(JTextField field) {
        // All three callbacks update the buttons, so typing, deleting and attribute changes all
        // recheck the input.
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setButtonState();
            }

            public void removeUpdate(DocumentEvent e) {
                setButtonState();
            }

            public void changedUpdate(DocumentEvent e) {
                setButtonState();
            }
        });
    }

    /**
     * Sets the text of the Finish button, e.g. "Continue" when another wizard follows.
     */
    protected void setFinishButtonText(String text) {
        finishButton.setText(text);
    }

    // /////////////////////////////////////////////////////////////////////
    // CLOSING
    // /////////////////////////////////////////////////////////////////////

    /**
     * Called when the user clicks Finish and the wizard may finish; closes the wizard. Subclasses
     * do their work and then call this.
     */
    protected void onFinish() {
        // A wizard that finishes is not counted as canceled.
        canceled = false;
        onClose();
    }

    /**
     * Called when the user clicks Cancel or closes the frame.
     */
    protected void onCancel() {
        // Cancel after the wizard has closed is ignored, so a finished wizard keeps canceled
        // false.
        if (!closed) {
            canceled = true;
            onClose();
        }
    }

    /**
     * Closes the wizard. Subclasses release what they hold and then call this.
     */
    protected void onClose() {
        // closed is set before closing and disposing, so a close event raised during dispose does
        // not run this twice.
        if (!closed) {
            closed = true;
            windowManager.closeDialog(this);
            dispose();
        }
    }

    /**
     * Returns true if the wizard was closed by Cancel or by its close button.
     */
    public boolean wasCanceled() {
        return canceled;
    }

    /**
     * Sets the listener told when the wizard has closed.
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // /////////////////////////////////////////////////////////////////////
    // ID DIALOG
    // /////////////////////////////////////////////////////////////////////

    public String getId() {
        return id;
    }

    public Icon getIcon() {
        return getFrameIcon();
    }

    protected String getHelpId() {
        return null;
    }

    protected String[] getHandbookHelpId() {
        return getHandbookHelpIds();
    }

    /**
     * Returns the handbook help ids of the wizard, or null if it has none.
     */
    public String[] getHandbookHelpIds() {
        return null;
    }

    // /////////////////////////////////////////////////////////////////////
    // INTERNAL FRAME LISTENER
    // /////////////////////////////////////////////////////////////////////

    public void internalFrameOpened(InternalFrameEvent event) {
    }

    public void internalFrameClosing(InternalFrameEvent event) {
        // Only a close of this frame cancels it.
        if (event.getInternalFrame() == this) {
            onCancel();
        }
    }

    public void internalFrameClosed(InternalFrameEvent event) {
        if (closeListener != null) {
            CloseListener listener = closeListener;
            // told once, even if the frame is disposed again
            closeListener = null;
            listener.wizardClosed(this);
        }
    }

    public void internalFrameIconified(InternalFrameEvent event) {
    }

    public void internalFrameDeiconified(InternalFrameEvent event) {
    }

    public void internalFrameActivated(InternalFrameEvent event) {
    }

    public void internalFrameDeactivated(InternalFrameEvent event) {
    }

    /**
     * Implemented by those who must know when a wizard has closed.
     */
    public static interface CloseListener {
        void wizardClosed(Wizard wizard);
    }
}
