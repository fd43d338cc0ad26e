package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.Mnemonics;
import org.talrilix.revman5.gui.toolbar.HelpButton;
import org.talrilix.revman5.utility.Html;

public abstract class Dialog extends JInternalFrame implements IdDialog, InternalFrameListener {
    protected static TextControlManager textControlManager = Application.getTextControlManager();
    protected static DocumentManager documentManager = Application.getDocumentManager();
    protected static WindowManager windowManager = Application.getWindowManager();
    protected static NavigationManager navigationManager = Application.getNavigationManager();
    protected static UndoManager undoManager = Application.getUndoManager();

    private String id;

    /** Content pane. */
    private JPanel contentPane;

    /** Main content pane. */
    private JPanel mainPanel;

    /** Help button. */
    private HelpButton helpButton;

    /** User buttons panel. */
    private JPanel userPanel;

    /** Ok button. */
    private JButton okButton;

    /** Cancel button. */
    private JButton cancelButton;

    /** Apply button. */
    private JButton applyButton;
    
    /** Bottom panel . */
    private JPanel bottomPanel;

    /** CloseListener. */
    private CloseListener closeListener;

    /** Should it be always on top?. */
    private boolean alwaysOnTop;

    /** Should the dialog be resized to preferred size?. */
    private boolean resizeToPreferredSize;

    private boolean canceled = false;

    /**
     * Constructor.
     *
     * @param id       id
     * @param title    title of the dialog
     * @param icon     icon of the dialog
     */
    public Dialog(String id, String title, ImageIcon icon) {
        this(id, id, title, icon);
    }	
    
    /**
     * Constructor.
     *
     * @param name     name of the dialog
     * @param id       id
     * @param title    title of the dialog
     * @param icon     icon of the dialog
     */
    public Dialog(String name, String id, String title, ImageIcon icon) {
        super(Html.htmlToPlain(title), true, true, false, false);
        $$$setupUI$$$();
        setFrameIcon(icon);
        setName(name);
        this.id = id;
        setContentPane(contentPane);

        String helpId = getHelpId();
        helpButton.setHelpId(helpId);
        if (helpId != null) {
            CSH.setHelpIDString(this, helpId);
        }
        
        getRootPane().setDefaultButton(okButton);
        applyButton.setVisible(false);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onApply();
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onOK();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel();
            }
        });

        // call onCancel() when ESCAPE is pressed
        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        addInternalFrameListener(this);
    }

    /**
     * Setups component and shows it.
     */
    public void init() {
        Settings.readDialogSettings(this);
        JComponent mainComponent = getMainComponent();
        mainPanel.add(mainComponent);
        Mnemonics.setMnemonics(mainComponent);
        Dimension size2 = getMinimumSize();
        Dimension size = getSize();

        if (!isResizeToPreferredSize()) {
            setSize(Math.max(size2.width, size.width), Math.max(size2.height, size.height));
        } else {
            pack();
        }

        // transfer focus
        mainPanel.transferFocus();
    }

    // /////////////////////////////////////////////////////////////////////
    // GETTERS, SETTERS
    // /////////////////////////////////////////////////////////////////////

    /**
     * Returns the id of the dialog.
     *
     * @return the id of the dialog
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the icon of the dialog.
     *
     * @return the icon of the dialog
     */
    public Icon getIcon() {
        return getFrameIcon();
    }

    /**
     * Is dialog always on top?
     *
     * @return true if it is always on top
     */
    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    /**
     * Sets the dialog to be always on top.
     *
     * @param alwaysOnTop true if it should be always on top.
     */
    protected void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    /**
     * Is dialog resized to preferred size?
     *
     * @return true if it is resized to preferred size
     */
    public boolean isResizeToPreferredSize() {
        return resizeToPreferredSize;
    }

    /**
     * Sets the dialog to be resized to preferred size.
     *
     * @param resizeToPreferredSize true if it should be resized to preferred size
     */
    protected void setResizeToPreferredSize(boolean resizeToPreferredSize) {
        this.resizeToPreferredSize = resizeToPreferredSize;
    }


    /**
     * Is OK-button enabled?
     *
     * @return true if OK-button is enabled
     */
    protected boolean isOkButtonEnabled() {
        return okButton.isEnabled();
    }

    /**
     * Sets the enabled state of the OK button.
     *
     * @param enabled The new enabled state
     */
    protected void setOkButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * Sets action of OK-button.
     *
     * @param action action
     */
    protected void setOkButtonAction(Action action) {
        okButton.setAction(action);
    }

    /**
     * Sets the text of the OK button.
     *
     * @param text text
     */
    protected void setOkButtonText(String text) {
        okButton.setText(text);
    }

    /**
     * Sets the visibility of the Apply button to true.
     */
    protected void showApplyButton() {
        applyButton.setVisible(true);
    }

    /**
     * Sets the visibility of the Help button to false.
     */
    protected void hideHelpButton() {
        helpButton.setVisible(false);
    }

    /**
     * Hides the OK button and labels the Cancel button as OK.
     */
    protected void hideCancelButton() {
        okButton.setVisible(false);
        cancelButton.setText(Application.getString("BTN_OK"));
    }

    /**
     * Sets the text of the Cancel button.
     *
     * @param text text
     */
    protected void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    // /////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // /////////////////////////////////////////////////////////////////////

    /**
     * Returns component which will be displayed in the center of the dialog.
     *
     * @return component which will be displayed in the center of the dialog
     */
    protected abstract JComponent getMainComponent();

    /**
     * Adds component to the bottom panel of the dialog.
     *
     * @param component component
     */
    protected void addComponent(JComponent component) {
        userPanel.add(component);
    }

    /**
     * Returns minimum size of the dialog.
     *
     * @return minimum size
     */
    public Dimension getMinimumSize() {
        Dimension size1 = super.getMinimumSize();
        Dimension size2 = getContentPane().getMinimumSize();
        return new Dimension(size2.width + 8, size2.height + size1.height);
    }

    // /////////////////////////////////////////////////////////////////////
    // DIALOG - L&F METHODS
    // /////////////////////////////////////////////////////////////////////

    /**
     * This method is called when the dialog is closed.
     */
    protected void onClose() {
        Settings.writeDialogSettings(this);
        windowManager.closeDialog(this);
    }

    /**
     * This method is called when the user clicks the Apply-button.
     */
    protected void onApply() {
    }

    /**
     * This method is called when the user clicks the OK-button.
     */
    protected void onOK() {
        canceled = false;
        onClose();
        dispose();
    }

    /**
     * This method is called when the user clicks the Cancel-button.
     */
    protected void onCancel() {
        canceled = true;
        onClose();
        dispose();
    }

    // /////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // /////////////////////////////////////////////////////////////////////

    /**
     * Sets CloseListener to this dialog.
     *
     * @param closeListener CloseListener
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // /////////////////////////////////////////////////////////////////////
    // INTERNAL FRAME LISTENER - METHODS
    // /////////////////////////////////////////////////////////////////////

    /**
     * Executed when this internal frame is opened for the first time.
     *
     * @param event internal frame event
     */
    public void internalFrameOpened(InternalFrameEvent event) {
    }

    /**
     * Executed when the user attempts to close the internal frame (for example by using the native close button).
     *
     * @param event internal frame event
     */
    public void internalFrameClosing(InternalFrameEvent event) {
        if (event.getInternalFrame() == this) {
            canceled = true;
            onClose();
            dispose();
        }
    }

    /**
     * Executed after the internal frame completes the process of closing.
     *
     * @param event internal frame event
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        if (closeListener != null) {
            closeListener.dialogClosed(this);
        }
    }

    /**
     * Executed when the internal frame is iconified.
     *
     * @param event internal frame event
     */
    public void internalFrameIconified(InternalFrameEvent event) {
    }

    /**
     * Executed when the internal frame is deiconified.
     *
     * @param event internal frame event
     */
    public void internalFrameDeiconified(InternalFrameEvent event) {
    }

    /**
     * Executed when the internal frame is activated.
     *
     * @param event internal frame event
     */
    public void internalFrameActivated(InternalFrameEvent event) {
    }

    /**
     * Executed when the internal frame is deactivated.
     *
     * @param event internal frame event
     */
    public void internalFrameDeactivated(InternalFrameEvent event) {
    }

    protected String getHelpId() {
        return null;
    }

    protected String[] getHandbookHelpId() {
        return null;
    }

    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void hideBottomPanel() {
    	bottomPanel.setVisible(false);    	
    }

    public boolean wasCanceled() {
        return canceled;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(bottomPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        bottomPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        bottomPanel.add(panel1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        okButton.setText("OK");
        panel1.add(okButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel1.add(cancelButton, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(76, -1), null, null));
        applyButton = new JButton();
        this.$$$loadButtonText$$$(applyButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_APPLY"));
        panel1.add(applyButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        userPanel = new JPanel();
        userPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 5));
        bottomPanel.add(userPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 1, -1, false, false));
        bottomPanel.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        helpButton = new HelpButton();
        panel2.add(helpButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        contentPane.add(mainPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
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

    // /////////////////////////////////////////////////////////////////////
    // CLOSE LISTENER INTERFACE
    // /////////////////////////////////////////////////////////////////////

    /**
     * This interface specifies the method which are needed to be implemented by <code>Dialog</code>'s
     * close listeners.
     */
    public static interface CloseListener {
        void dialogClosed(Dialog dialog);
    }

}
