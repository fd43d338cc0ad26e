package org.talrilix.revman5.gui.component;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;

/**
 * Field editing a date of the document (in the short date format of the locale; empty for no
 * date). A date typed in is written to the document as an undoable edit. All choosers of a date are
 * registered, so that an undone change can be shown in each of them.
 */
@SuppressWarnings("serial")
public class RevManDateChooser extends JPanel {

    /** the choosers of each document date */
    private static final HashMap<DocumentDate, Vector<WeakReference<RevManDateChooser>>> instances =
            new HashMap<DocumentDate, Vector<WeakReference<RevManDateChooser>>>();

    /**
     * Undo entry of one date change.
     */
    private class DateUndoableEdit extends EditUndoableEdit {
        private Date oldDate;
        private Date newDate;

        DateUndoableEdit(Date oldDate, Date newDate) {
            this.oldDate = oldDate;
            this.newDate = newDate;
        }

        public void undo() throws CannotUndoException {
            // The document date changes only after super.undo() returns; if that throws, the
            // document keeps its date.
            super.undo();
            documentDate.setDate(oldDate, RevManDateChooser.this, true);
        }

        public void redo() throws CannotRedoException {
            super.redo();
            documentDate.setDate(newDate, RevManDateChooser.this, true);
        }
    }

    private DocumentDate documentDate;
    private Date date;
    private JTextField textField = new JTextField(10);

    public RevManDateChooser(DocumentDate documentDate) {
        super(new BorderLayout());
        setOpaque(false);
        this.documentDate = documentDate;
        add(textField, BorderLayout.CENTER);
        // The first date is shown without an undo entry, so opening a field adds nothing to undo.
        setDateWithoutUndo(documentDate != null ? documentDate.getDate() : null);

        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commit();
            }
        });

        // A chooser without a document date edits only its own field and is never registered.
        if (documentDate != null) {
            synchronized (instances) {
                Vector<WeakReference<RevManDateChooser>> choosers = instances.get(documentDate);
                if (choosers == null) {
                    choosers = new Vector<WeakReference<RevManDateChooser>>();
                    instances.put(documentDate, choosers);
                }
                // The registry holds choosers only weakly, so it keeps no discarded chooser alive.
                // Cleared references are dropped in getInstances.
                choosers.add(new WeakReference<RevManDateChooser>(this));
            }
        }
    }

    public DocumentDate getDocumentDate() {
        return documentDate;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Shows the date without writing it to the document.
     */
    public void setDateWithoutUndo(Date date) {
        this.date = date;
        textField.setText(Formatting.shortDate(date));
        textField.setBackground(Colors.WHITE);
    }

    /**
     * Sets the date and writes it to the document as an undoable edit.
     */
    public void setDate(Date newDate) {
        Date oldDate = date;
        // Enter and focus loss both call commit, so the same date can arrive twice. Two null
        // dates, or two equal dates, return here and add no second undo entry.
        if (oldDate == null ? newDate == null : (newDate != null && oldDate.compareTo(newDate) == 0)) {
            return;
        }
        setDateWithoutUndo(newDate);
        if (documentDate != null) {
            // The undo value is read from the document date, not from the field, so undo restores
            // what the document held even if the field showed something else.
            oldDate = documentDate.getDate();
            documentDate.setDate(newDate, this, false);
            Document document = documentDate.getDocument();
            // The edit records the date as read back from the document after setting it, so redo
            // restores what the document stored. The event source falls back to this chooser when
            // the date has no document.
            Application.getUndoManager().undoableEditHappened(new UndoableEditEvent(document != null ? document : this,
                    new DateUndoableEdit(oldDate, documentDate.getDate())));
        }
    }

    /**
     * Reads the typed text; text that is no date is marked and not taken.
     */
    private void commit() {
        String text = textField.getText().trim();
        if (text.length() == 0) {
            // Empty or blank text clears the date.
            setDate(null);
            return;
        }
        try {
            setDate(Formatting.getShortDateFormatter().parse(text));
        } catch (ParseException e) {
            // Text that does not parse stays in the field and the date is unchanged. The mark is
            // cleared by the next setDateWithoutUndo.
            textField.setBackground(Colors.LIGHT_RED);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /**
     * Returns the choosers showing the given date.
     */
    public static Collection<RevManDateChooser> getInstances(DocumentDate documentDate) {
        // A copy is returned, so callers can go through the choosers without holding the lock.
        Vector<RevManDateChooser> choosers = new Vector<RevManDateChooser>();
        synchronized (instances) {
            Vector<WeakReference<RevManDateChooser>> references = instances.get(documentDate);
            if (references != null) {
                for (Iterator<WeakReference<RevManDateChooser>> i = references.iterator(); i.hasNext(); ) {
                    RevManDateChooser chooser = i.next().get();
                    if (chooser != null) {
                        choosers.add(chooser);
                    } else {
                        i.remove();
                    }
                }
            }
        }
        return choosers;
    }

    /**
     * Forgets the choosers of the dates of a closed document.
     */
    public static void releaseInstances(Document document) {
        synchronized (instances) {
            for (Iterator<DocumentDate> i = instances.keySet().iterator(); i.hasNext(); ) {
                // Documents are compared by identity. All choosers of every date of the document
                // are dropped at once.
                if (i.next().getDocument() == document) {
                    i.remove();
                }
            }
        }
    }
}
