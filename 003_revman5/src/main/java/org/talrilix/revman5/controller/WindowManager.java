/*
 * Tracks the internal frames shown inside the main form: one main document form per document,
 * other document forms looked up by id, and dialogs looked up by id. It opens each with default or
 * stored bounds and saves the bounds back to Settings when it closes. The document manager calls
 * documentOpened, which opens a main document form. Closing that form in turn calls the manager's
 * closeDocument. showMainForm must run before any open, close-all, tile or message method, because
 * those use mainForm without a null check. It also keeps the currently focused component and
 * notifies listeners, held by soft references, whenever that component changes.
 */
package org.talrilix.revman5.controller;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.lang.ref.SoftReference;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.action.help.OpenURLAction;
import org.talrilix.revman5.gui.dialog.AcceptOrRejectChangesDialog;
import org.talrilix.revman5.gui.dialog.DocumentDialog;
import org.talrilix.revman5.gui.dialog.FindAndReplaceDialog;
import org.talrilix.revman5.gui.dialog.SpellCheckDialog;
import org.talrilix.revman5.gui.form.DocumentForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.form.OtherDocumentForm;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.Wizard;

/**
 * Acts as the document manager's listener, so every opened document gets a form. documentClosed
 * ignores the event, because form removal and the closeDocument call both happen in
 * closeMainDocumentForm.
 */
public class WindowManager implements DocumentManager.DocumentManagerListener
{
    /**
     * Null until showMainForm runs. Among the methods here, only getActiveMainDocumentForm checks
     * for null before using it.
     */
    private MainForm mainForm;

    /**
     * Gains an entry in openMainDocumentForm and loses it only once the form really reports closed
     * in closeMainDocumentForm. The getters below hand out these live vectors, so a caller's
     * changes alter this manager's state.
     */
    private Vector<MainDocumentForm> mainDocumentForms;
    private Vector<OtherDocumentForm> otherDocumentForms;
    /**
     * Holds only IdDialog instances. openDialog checks their ids so that the same dialog is not
     * opened twice.
     */
    private Vector<IdDialog> dialogs;
    /**
     * Soft references let the garbage collector clear a listener under memory pressure. Cleared
     * entries are then pruned in removeFocusedComponentListener and during notification.
     */
    private Vector<SoftReference<FocusedComponentListener>> focusedComponentListeners;
        
    /**
     * Soft as well, so getFocusedComponent can return null after the referent is cleared, even
     * though no one set null.
     */
    private SoftReference<JComponent> focusedComponent = null;
    
    public WindowManager()
    {
        mainDocumentForms = new Vector<MainDocumentForm>();
        otherDocumentForms = new Vector<OtherDocumentForm>();
        dialogs = new Vector<IdDialog>();
        focusedComponentListeners = new Vector<SoftReference<FocusedComponentListener>>();
    }
    
    public void showMainForm()
    {
        mainForm = new MainForm();
        mainForm.setVisible(true);
    }
    
    public MainForm getMainForm()
    {
        return this.mainForm;
    }
    
    public Vector<MainDocumentForm> getMainDocumentForms()
    {
        return this.mainDocumentForms;
    }
    
    public Vector<OtherDocumentForm> getOtherDocumentForms()
    {
        return this.otherDocumentForms;
    }
    
    public Vector<IdDialog> getDialogs()
    {
        return this.dialogs;
    }
    
    /**
     * Builds a fresh vector each call, with main forms first and other forms after them. This
     * order fixes where each form lands in tileHorizontal, tileVertical and arrangeAll.
     */
    public Vector<DocumentForm> getDocumentForms()
    {
        Vector<DocumentForm> documentForms = new Vector<DocumentForm>(mainDocumentForms.size() + otherDocumentForms.size());
        documentForms.addAll(this.mainDocumentForms);
        documentForms.addAll(this.otherDocumentForms);
        return documentForms;
    }

    /**
     * Registers the form before adding it to the desktop. Position and size come from the
     * DOCUMENT_FORM_* settings that the last closeMainDocumentForm stored.
     */
    public void openMainDocumentForm(Document document)
    {
        long t1 = System.currentTimeMillis();
        
        // create main document form
        final MainDocumentForm mainDocumentForm = new MainDocumentForm(document);
        
        // add main document form to list of main document forms
        this.mainDocumentForms.add(mainDocumentForm);
        
        // set bounds
        mainDocumentForm.setLocation(
                Settings.Setting.DOCUMENT_FORM_X.getIntValue(),
                Settings.Setting.DOCUMENT_FORM_Y.getIntValue());
        mainDocumentForm.setSize(
                Settings.Setting.DOCUMENT_FORM_WIDTH.getIntValue(),
                Settings.Setting.DOCUMENT_FORM_HEIGHT.getIntValue());
        
        // add main document form to main form
        mainForm.addInternalFrame(mainDocumentForm);
        
        // maximize
        try
        {
            // A vetoed maximise is swallowed, so the form simply keeps the stored bounds set
            // above.
            mainDocumentForm.setMaximum(Settings.Setting.DOCUMENT_FORM_MAXIMISED.getBooleanValue());
        }
        catch (java.beans.PropertyVetoException e1)
        {
        }
        
        // initialise later
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Queued on the event dispatch thread. When this method itself runs on that
                // thread, init starts only after setVisible below and the current event have
                // completed, so the form is already shown when it initialises.
                mainDocumentForm.init();
            }
        });
        
        // finally, make it visible
        mainDocumentForm.setVisible(true);
    }
    
    /**
     * Uses the separate OTHER_DOCUMENT_FORM_* settings. Ids are not checked here, so adding a form
     * whose id is already present creates a second entry, and getOtherDocumentForm returns the
     * earlier one.
     */
    public void openOtherDocumentForm(OtherDocumentForm documentForm)
    {
        // add document form to list of other document forms
        this.otherDocumentForms.add(documentForm);
        
        // set bounds
        documentForm.setLocation(
                Settings.Setting.OTHER_DOCUMENT_FORM_X.getIntValue(),
                Settings.Setting.OTHER_DOCUMENT_FORM_Y.getIntValue());
        documentForm.setSize(
                Settings.Setting.OTHER_DOCUMENT_FORM_WIDTH.getIntValue(),
                Settings.Setting.OTHER_DOCUMENT_FORM_HEIGHT.getIntValue());

        mainForm.addInternalFrame(documentForm);
        
        // make visible
        documentForm.setVisible(true);
    }
    
    public void openWizard(Wizard wizard)
    {
        openDialog(wizard);
    }
    
    /**
     * A disabled frame is disposed and never registered. An enabled frame gets default size and
     * centring, is added and shown, is initialised if it is an IdDialog, and then has its size and
     * position checked again against the desktop.
     */
    public void openDialog(JInternalFrame dialog)
    {
        // only open if enabled
        if (dialog.isEnabled())
        {
            // check whether dialog with same ID-property has previously been opened
            if (dialog instanceof IdDialog)
            {
                IdDialog idDialog = (IdDialog) dialog;
                for (IdDialog tmpDialog : dialogs)
                {
                    // Ids are compared with equals. If one matches, the registered dialog is
                    // selected, and the instance passed in is neither added nor shown.
                    if (tmpDialog.getId().equals(idDialog.getId()))
                    {
                        // activate previously opened dialog and return
                        activateDialog((JInternalFrame)tmpDialog);
                        return;
                    }
                }
                
                // always add dialog to list of dialogs, even if size or position isn't correct
                dialogs.add(idDialog);
            }
            
            // internal frame width of MainForm
            int mainFormWidth = mainForm.getDesktopPane().getWidth();
            // Taken before the dialog is added. The same two values serve as the limits for every
            // later size and position check.
            int mainFormHeight = mainForm.getDesktopPane().getHeight();
            
            // check size
            if (dialog.getWidth() == 0 || dialog.getHeight() == 0)
            {
                // Sizing happens before centring, so the centring below works from a real size.
                // For example, a 0x0 dialog becomes 600x400.
                dialog.setSize(600, 400);
            }

            // check location
            if (dialog.getX() == 0 || dialog.getY() == 0)
            {
                // Either coordinate being 0 triggers centring, so a dialog at (0,150) is also
                // recentred. On a 1000x800 desktop, a 600x400 dialog lands at (200,200).
                dialog.setLocation(
                        (mainFormWidth - dialog.getWidth()) / 2,
                        (mainFormHeight - dialog.getHeight()) / 2);
            }
            
            // add dialog to main form
            mainForm.addInternalFrame(dialog);
            
            // make dialog visible
            dialog.setVisible(true);
            
            // init dialog
            if (dialog instanceof IdDialog)
            {
                IdDialog idDialog = (IdDialog) dialog;
                // init runs after the dialog is visible, and it may change the dialog's bounds.
                // That is why the size and position checks are repeated after it.
                idDialog.init();
            }
            
            // check size
            if (dialog.getWidth() <= 0 || dialog.getHeight() <= 0)
            {
                // A second pass repeats the earlier fallback for any width or height that is still
                // zero or has turned negative.
                dialog.setSize(600, 400);
            }
            if (dialog.getWidth() > mainFormWidth || dialog.getHeight() > mainFormHeight)
            {
                // Each dimension is clamped separately. On a 1000x800 desktop, a 1200x400 dialog
                // becomes 1000x400.
                dialog.setSize(Math.min(dialog.getWidth(), mainFormWidth), Math.min(dialog.getHeight(), mainFormHeight));
            }
            
            // check location
            if (dialog.getX() < 0 || dialog.getX() > mainFormWidth)
            {
                // Only the top-left corner is tested. On a 1000-wide desktop, x=1050 resets to 0,
                // while x=900 is kept.
                dialog.setLocation(0, dialog.getY());
            }
            if (dialog.getY() < 0 || dialog.getY() > mainFormHeight)
            {
                dialog.setLocation(dialog.getX(), 0);
            }
        }
        else
        {
            // make sure dialog gets properly cleaned up
            dialog.dispose();
        }
    }
    
    public void activateMainDocumentForm(Document document)
    {
        MainDocumentForm mainDocumentForm = getMainDocumentForm(document);
        // Does nothing when no main form belongs to the document.
        if (mainDocumentForm != null)
            activateDocumentForm(mainDocumentForm);
    }
    
    public void activateDocumentForm(String id)
    {
        // Does nothing when no other document form has this id.
        OtherDocumentForm documentForm = getOtherDocumentForm(id);
        if (documentForm != null)
            activateDocumentForm(documentForm);
    }
    
    public void activateDocumentForm(DocumentForm documentForm)
    {
        mainForm.setSelectedFrame(documentForm);
    }
    
    public void activateDialog(JInternalFrame dialog)
    {
        mainForm.setSelectedFrame(dialog);
    }
    
    public Document closeActiveMainDocumentForm()
    {
        // Returns null both when no main document form is active and when its close action leaves
        // it open.
        MainDocumentForm mainDocumentForm = getActiveMainDocumentForm();
        if (mainDocumentForm != null)
            return closeMainDocumentForm(mainDocumentForm);
        return null;
    }
    
    public Document closeMainDocumentForm(Document document)
    {
        for (MainDocumentForm mainDocumentForm : mainDocumentForms)
        {
            // Matches by identity (==), not equals. A different Document object with equal content
            // is not found.
            if (mainDocumentForm.getDocument() == document)
            {
                return closeMainDocumentForm(mainDocumentForm);
            }
        }
        return null;
    }
    
    /**
     * Returns the closed form's document, or null when the form is null or refuses to close.
     * Dialogs are handled first, then bounds are saved, then the form's default close action runs.
     * Only a form that ends up closed is removed and has its document closed in the document
     * manager.
     */
    public Document closeMainDocumentForm(MainDocumentForm mainDocumentForm)
    {
        // only close if document form is not null
        if (mainDocumentForm != null)
        {
            // close dialogs that share the same document as this main document form
            for (Iterator<IdDialog> i = dialogs.iterator(); i.hasNext(); )
            {
                IdDialog dialog = i.next();
                
                // Only DocumentDialog and DocumentWizard are tied to a document here. Any other
                // IdDialog stays open and registered.
                if (dialog instanceof DocumentDialog)
                {
                    DocumentDialog documentDialog = (DocumentDialog) dialog;
                    if (documentDialog.getDocument() == mainDocumentForm.getDocument())
                    {
                        documentDialog.dispose();
                        // Removal goes through the iterator. Removing directly from the vector
                        // while looping would throw ConcurrentModificationException.
                        i.remove();
                    }
                }
                else if (dialog instanceof DocumentWizard)
                {
                    DocumentWizard documentWizard = (DocumentWizard) dialog;
                    if (documentWizard.getDocument() == mainDocumentForm.getDocument())
                    {
                        documentWizard.dispose();
                        i.remove();
                    }
                }
            }
            
            // save bounds
            Settings.Setting.DOCUMENT_FORM_X.setValue(mainDocumentForm.getX());
            Settings.Setting.DOCUMENT_FORM_Y.setValue(mainDocumentForm.getY());
            Settings.Setting.DOCUMENT_FORM_WIDTH.setValue(mainDocumentForm.getWidth());
            Settings.Setting.DOCUMENT_FORM_HEIGHT.setValue(mainDocumentForm.getHeight());
            // These values are saved even if the close action below keeps the form open. The next
            // openMainDocumentForm reads them.
            Settings.Setting.DOCUMENT_FORM_MAXIMISED.setValue(mainDocumentForm.isMaximum());
            
            // note document
            Document document = mainDocumentForm.getDocument();
            
            // execute form's default close action (if not already closed)
            if (!mainDocumentForm.isClosed())
                mainDocumentForm.doDefaultCloseAction();
        
            // check if form was closed
            if (mainDocumentForm.isClosed())
            {
                // remove form from list of main document forms
                mainDocumentForms.remove(mainDocumentForm);
                
                // close document, i.e. remove from list of documents
                Application.getDocumentManager().closeDocument(document);
                
                return document;
            }
            else
            {
                return null;
            }
        }
        return null;
    }
    
    public void closeAllMainDocumentForms()
    {
        // Iterates over a copy, because closeMainDocumentForm removes entries from the live
        // vector. Forms that refuse to close stay registered afterwards.
        Vector<MainDocumentForm> mainDocumentFormsTmp = new Vector<MainDocumentForm>(mainDocumentForms);
        for (MainDocumentForm mainDocumentForm : mainDocumentFormsTmp)
        {
            closeMainDocumentForm(mainDocumentForm);
        }
    }
    
    public void closeOtherDocumentForm(String id)
    {
        // Closing an other document form saves its bounds and unregisters it. It does not close
        // dialogs or notify the document manager.
        OtherDocumentForm documentForm = getOtherDocumentForm(id);
        if (documentForm != null)
        {
            // save bounds
            Settings.Setting.OTHER_DOCUMENT_FORM_X.setValue(documentForm.getX());
            Settings.Setting.OTHER_DOCUMENT_FORM_Y.setValue(documentForm.getY());
            Settings.Setting.OTHER_DOCUMENT_FORM_WIDTH.setValue(documentForm.getWidth());
            Settings.Setting.OTHER_DOCUMENT_FORM_HEIGHT.setValue(documentForm.getHeight());
            
            // execute form's default close action (if not already closed)
            if (!documentForm.isClosed())
                documentForm.doDefaultCloseAction();
            
            // check if form was closed
            if (documentForm.isClosed())
            {
                // remove form from list of other document forms
                otherDocumentForms.remove(documentForm);
            }
        }
    }
    
    /**
     * Only unregisters the frame; it neither hides nor disposes it. Once unregistered, a later
     * openDialog with the same id shows the new instance instead of selecting this one.
     */
    public void closeDialog(JInternalFrame dialog)
    {
        if (dialog instanceof IdDialog)
        {
            IdDialog idDialog = (IdDialog) dialog;
            dialogs.remove(idDialog);
        }
    }
    
    public Document getActiveDocument()
    {
        // get active main document form
        MainDocumentForm mainDocumentForm = getActiveMainDocumentForm();
        
        // return its document (if any)
        if (mainDocumentForm != null)
            return mainDocumentForm.getDocument();
        else
            return null;
    }
    
    /**
     * Maps the selected frame to the main form of the document it works on. While a document's
     * wizard, dialog or other form is selected, that document still counts as active. Returns null
     * when no frame is selected or the frame is of an unlisted type, such as a plain IdDialog.
     */
    public MainDocumentForm getActiveMainDocumentForm()
    {
        if (mainForm != null)
        {
            // get active internal frame (in Java, only one frame can be active at a time)
            JInternalFrame frame = mainForm.getSelectedFrame();

            if (frame instanceof MainDocumentForm)
            {
                return (MainDocumentForm) frame;
            }
            else if (frame instanceof OtherDocumentForm)
            {
                OtherDocumentForm documentForm = (OtherDocumentForm) frame;
                return getMainDocumentForm(documentForm.getDocument());
            }
            else if (frame instanceof DocumentWizard)
            {
                DocumentWizard documentWizard = (DocumentWizard) frame;
                return getMainDocumentForm(documentWizard.getDocument());
            }
            else if (frame instanceof DocumentDialog)
            {
                DocumentDialog documentDialog = (DocumentDialog) frame;
                return getMainDocumentForm(documentDialog.getDocument());
            }
            else if (frame instanceof FindAndReplaceDialog)
            {
                return getMainDocumentForm(((FindAndReplaceDialog) frame).getDocument());
            }
            else if (frame instanceof SpellCheckDialog)
            {
                return getMainDocumentForm(((SpellCheckDialog) frame).getDocument());
            }
            else if (frame instanceof AcceptOrRejectChangesDialog)
            {
                return getMainDocumentForm(((AcceptOrRejectChangesDialog) frame).getDocument());
            }
        }
        return null;
    }
    
    public MainDocumentForm getMainDocumentForm(Document document)
    {
        // A null document returns null at once. Otherwise this is the first form whose document is
        // the same object.
        if (document != null)
        {
            for (MainDocumentForm documentForm : mainDocumentForms)
            {
                if (documentForm.getDocument() == document)
                    return documentForm;
            }
        }
        return null;
    }
    
    public boolean hasOpenMainDocumentForms()
    {
        return !mainDocumentForms.isEmpty();
    }
    
    public boolean hasOpenOtherDocumentForms()
    {
        return !otherDocumentForms.isEmpty();
    }
    
    public boolean hasOpenDialogs()
    {
        return !dialogs.isEmpty();
    }
    
    public OtherDocumentForm getOtherDocumentForm(String id)
    {
        for (OtherDocumentForm documentForm : otherDocumentForms)
        {
            // Calls equals on the form's id. The first match in insertion order wins.
            if (documentForm.getId().equals(id))
                return documentForm;
        }
        return null;
    }
    
    /**
     * Places the forms side by side in equal-width columns at full desktop height. With a
     * 1000-pixel desktop and 3 forms, each is 333 wide at x 0, 333 and 666, leaving 1 pixel
     * unused.
     */
    public void tileHorizontal()
    {
        Vector<DocumentForm> documentForms = getDocumentForms();
        if (documentForms.size() > 0)
        {
            Dimension desktopSize = mainForm.getDesktopPane().getSize();
            
            int width = desktopSize.width / documentForms.size();
            int height = desktopSize.height;
            int x = 0;
            
            try
            {
                for (DocumentForm documentForm : documentForms)
                {
                    documentForm.setMaximum(false);
                    documentForm.setLocation(x, 0);
                    documentForm.setSize(width, height);
                    x += width;
                }
            }
            catch (PropertyVetoException e)
            {
                // A veto stops the loop, so later forms keep their old bounds.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Stacks the forms in full-width rows. With a 900-pixel-high desktop and 2 forms, they sit at
     * y 0 and 450, each 450 high.
     */
    public void tileVertical()
    {
        Vector<DocumentForm> documentForms = getDocumentForms();
        if (documentForms.size() > 0)
        {
            Dimension desktopSize = mainForm.getDesktopPane().getSize();
            
            int width = desktopSize.width;
            int height = desktopSize.height / documentForms.size();
            int y = 0;
            
            try
            {
                for (DocumentForm documentForm : documentForms)
                {
                    documentForm.setMaximum(false);
                    documentForm.setLocation(0, y);
                    documentForm.setSize(width, height);
                    y += height;
                }
            }
            catch (PropertyVetoException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public void arrangeAll()
    {
        Vector<DocumentForm> documentForms = getDocumentForms();
        if (documentForms.size() > 0)
        {
            Dimension desktopSize = mainForm.getDesktopPane().getSize();
            
            // Uses the smallest square grid that fits all forms. 5 forms give ceil(sqrt 5) = 3, so
            // on a 900x600 desktop the cells are 300x200. The forms go to (0,0), (300,0), (600,0),
            // (0,200) and (300,200).
            int gridSize = (int) Math.ceil(Math.sqrt(documentForms.size()));
            int width = desktopSize.width / gridSize;
            int height = desktopSize.height / gridSize;
            
            int i = 0;
            int x = 0;
            int y = 0;
            
            try
            {
                for (DocumentForm documentForm : documentForms)
                {
                    documentForm.setMaximum(false);
                    documentForm.setLocation(x, y);
                    documentForm.setSize(width, height);
                    i++;
                    x += width;
                    // After gridSize forms in a row, x returns to 0 and y moves down one cell
                    // height.
                    if (i == gridSize)
                    {
                        i = 0;
                        x = 0;
                        y += height;
                    }
                }
            }
            catch (PropertyVetoException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public void showHtmlError(String message)
    {
        // The label only supplies the look-and-feel font and background colour.
        JLabel label = new JLabel();
        Font font = label.getFont();

        // create some css from the label's font
        StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
        style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
        style.append("font-size:" + font.getSize() + "pt;"); 

        // html content    
        JEditorPane ep = new JEditorPane("text/html", message);

        // handle link events
        ep.addHyperlinkListener(new HyperlinkListener()
        {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only a click opens the link. Hover enter and exit events are ignored.
                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                    new OpenURLAction(null, null, e.getURL().toString()).actionPerformed(null); 
            }
        });
        
        ep.setEditable(false);
        // Matching the label's background makes the editor pane look like ordinary dialog text.
        ep.setBackground(label.getBackground());

        // show
        JOptionPane.showMessageDialog(null, ep);
    }
    
    public void showError(String message)
    {
        JOptionPane.showMessageDialog(
                mainForm,
                message,
                Application.getApplicationName(),
                JOptionPane.ERROR_MESSAGE);
    }
    
    public void showWarning(String message)
    {
        JOptionPane.showMessageDialog(
                mainForm,
                message,
                Application.getApplicationName(),
                JOptionPane.WARNING_MESSAGE);
    }
    
    public void showInfo(String message)
    {
        showInfo(message, false);
    }
    
    /**
     * Option 0 is the copy button and option 1 is OK, which is also the default. The copy happens
     * only when result is 0. Closing the window returns JOptionPane.CLOSED_OPTION (-1), so nothing
     * is copied. Either button closes the dialog.
     */
    public void showInfo(String message, boolean copyButton)
    {
        if (copyButton)
        {
            // show dialog with copy and OK buttons
            Object[] options = {
                    Application.getString("BTN_COPY_TEXT"),
                    Application.getString("BTN_OK") };
            int result = JOptionPane.showOptionDialog(
                    mainForm,
                    message,
                    Application.getApplicationName(),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    options[1]);
            
            // copy message to clipboard
            if (result == 0)
                Application.getClipboardManager().setPlainText(message);
        }
        else
        {
            JOptionPane.showMessageDialog(
                    mainForm,
                    message,
                    Application.getApplicationName(),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * Returns one of JOptionPane's YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION when
     * the window is closed. CANCEL_OPTION can only come back when cancelOption is true.
     */
    public int showConfimDialog(String message, String title, boolean cancelOption)
    {
        if (cancelOption)
        {
            return JOptionPane.showConfirmDialog(mainForm, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
        }
        else
        {
            return JOptionPane.showConfirmDialog(mainForm, message, title, JOptionPane.YES_NO_OPTION);
        }
    }
    
    public int showUserDefinedButtonsDialog(String message, String title, Object[] options, Object defaultOption)
    {
        // Because an options array is passed, the buttons come from it rather than from
        // YES_NO_OPTION. The result is the index of the chosen option, or CLOSED_OPTION.
        return JOptionPane.showOptionDialog(
                mainForm,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, // default icon
                options,
                defaultOption);
    }
    
    public void addFocusedComponentListener(FocusedComponentListener listener)
    {
        // Duplicates are not checked. A listener added twice is notified twice, until
        // removeFocusedComponentListener removes both entries.
        focusedComponentListeners.add(new SoftReference<FocusedComponentListener>(listener));
    }
    
    public void removeFocusedComponentListener(FocusedComponentListener listener)
    {
        for (Iterator<SoftReference<FocusedComponentListener>> i = focusedComponentListeners.iterator(); i.hasNext(); )
        {
            SoftReference<FocusedComponentListener> ref = i.next();
            // Besides every entry for this listener, this also drops entries whose referent has
            // already been cleared.
            if (ref.get() == null || ref.get() == listener)
                i.remove();
        }
    }
    
    public JComponent getFocusedComponent()
    {
        return focusedComponent != null ? focusedComponent.get() : null;
    }
    
    /**
     * Notifies when the new component differs from the stored one. Setting A and then A again
     * notifies once. Setting null always notifies, even twice in a row. If the stored reference
     * was cleared, any non-null component counts as a change.
     */
    public void setFocusedComponent(JComponent component)
    {
        // notify listeners if necessary (= if component has changed)
        if (component == null || focusedComponent == null || component != focusedComponent.get())
        {
            this.focusedComponent = new SoftReference<JComponent>(component);
            notifyFocusedComponentListeners();
        }
    }
    
    private void notifyFocusedComponentListeners()
    {
        for (Iterator<SoftReference<FocusedComponentListener>> i = focusedComponentListeners.iterator(); i.hasNext(); )
        {
            SoftReference<FocusedComponentListener> ref = i.next();
            // Listeners receive the newly stored component, which may be null. Entries whose
            // listener has been cleared are removed during the same pass.
            if (ref.get() != null)
                ref.get().focusedComponentChanged(focusedComponent.get());
            else
                i.remove();
        }
    }
    
    // DocumentManager.DocumentManagerListener
    
    public void documentOpened(Document document)
    {
        // Opens the form right away, so mainForm must already exist when the document manager
        // reports an opened document.
        openMainDocumentForm(document);
    }
    
    public void documentClosed(Document document)
    {
    }
    
    /**
     * Receivers registered through addFocusedComponentListener. They are called from
     * setFocusedComponent only when the component changes.
     */
    public interface FocusedComponentListener extends EventListener
    {
        public void focusedComponentChanged(JComponent component);
    }
}
