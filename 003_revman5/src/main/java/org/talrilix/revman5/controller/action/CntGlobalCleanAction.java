/*
 * Undoable document-wide clean-up driven by four flags. With marker removal, track-change
 * resolution or link marking on, each writable non-empty field whose type allows the requested
 * change is run through HtmlCleanerParser and/or HtmlInsertLinkParser, and a field whose text
 * changed is recorded with its earlier text; after link marking the number of links found is shown
 * to the user. With note deletion on, the notes of every field, every section and the document
 * itself are cleared, their texts recorded too. Undo writes each recorded text back, and the map
 * is rebuilt on every perform so a redo records afresh.
 */
package org.talrilix.revman5.controller.action;

import java.io.IOException;
import java.util.HashMap;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.htmlparser.HtmlCleanerParser;
import org.talrilix.revman5.utility.htmlparser.HtmlInsertLinkParser;

public class CntGlobalCleanAction extends UndoableAction {


    /**
     * Flags fixed at construction; each enables one independent part of performAction.
     */
    private boolean removeMarker;
    private boolean resolveTrackChanges;
    private boolean deleteNotes;
    private boolean markLinks;

    // original text of every changed field, used for undo
    private HashMap<DocumentField, String> changes;

    public CntGlobalCleanAction (Document document,
            boolean removeMarker,
            boolean resolveTrackChanges,
            boolean deleteNotes,
            boolean markLinks) {
        super(document);
        this.removeMarker = removeMarker;
        this.resolveTrackChanges = resolveTrackChanges;
        this.deleteNotes = deleteNotes;
        this.markLinks = markLinks;
    }

    public Object performAction (boolean redo) throws ActionException {
        changes = new HashMap<>();

        if (removeMarker || resolveTrackChanges || markLinks) {
            int linksFound = 0;

            // One cleaner serves all fields, configured by the marker and track-change flags only.
            HtmlCleanerParser htmlCleanerParser =
                    new HtmlCleanerParser(removeMarker, resolveTrackChanges);
            for (DocumentField documentField: DocumentField.getDocumentFields(document)) {
                // read-only fields are never changed
                if (!documentField.isReadonly() && !documentField.isEmpty()) {
                    DocumentField.FieldType type = documentField.getType();
                    boolean documentFieldAdded = false;
                    if ((type.allowsMarker() && removeMarker)
                            || ((type.allowsInserted() || type.allowsDeleted()) && resolveTrackChanges)) {
                        String beforeText = documentField.getText();
                        try {
                            htmlCleanerParser.parse(documentField);
                            String afterText = documentField.getText();
                            // Null-aware comparison: a change to or from null counts, as does a
                            // different non-null text; equal texts are not recorded.
                            if (beforeText == null && afterText != null ||
                                    beforeText != null && afterText == null ||
                                    (beforeText != null && !beforeText.equals(afterText))) {
                                changes.put(documentField, beforeText);
                                documentFieldAdded = true;
                            }
                        } catch (IOException ioException) {
                            // A parse failure is reported and the loop goes on with the next
                            // field, so the action as a whole still completes.
                            Application.getWindowManager().
                                    showError("Error parsing documentField:" +
                                    documentField.toString());
                        }
                    }
                    if (type.allowsLink() && markLinks) {
                        String beforeText = documentField.getText();
                        // The link parser is built per field from the document's current link
                        // list; each parse result is added to the count of links found.
                        HtmlInsertLinkParser parser =
                                new HtmlInsertLinkParser(Link.getLinkList(document));
                        try {
                            linksFound += parser.parse(documentField);
                            String afterText = documentField.getText();
                            // The last clause skips a field the cleaner already recorded, so its
                            // entry keeps the text from before cleaning rather than the cleaned
                            // text.
                            if (beforeText == null && afterText != null ||
                                    beforeText != null && afterText == null ||
                                    ((beforeText != null && !beforeText.equals(afterText)) && !documentFieldAdded)) {
                                changes.put(documentField, beforeText);
                                documentFieldAdded = true;
                            }
                        } catch (IOException ioException) {
                            Application.getWindowManager().
                                    showError("Error parsing documentField:" +
                                    documentField.toString());
                        }
                    }
                }
            }

            if (markLinks) {
                // The count is shown whenever link marking was requested, even when it is zero.
                Application.getWindowManager().showInfo(Formatting.formatMessage(Application.getString("MSG_X_LINKS_MARKED"), Integer.toString(linksFound)));
            }
        }

        // Note deletion runs on its own flag and can happen even when none of the other three
        // flags is set.
        if (deleteNotes) {

            // delete the notes for all documentFields
            for (DocumentField documentField: DocumentField.getDocumentFields(document)) {
                if (documentField.hasNotes()) {
                    DocumentField notesField = documentField.getNotes();
                    // An entry already in the map is kept, so undo restores the earliest saved
                    // text of a notes field that was recorded before.
                    if (!changes.containsKey(notesField)) {
                        changes.put(notesField, notesField.getText());
                    }
                    notesField.setText(null);
                }
            }
            // delete the notes for all sections
            for (DocumentSection documentSection: DocumentSection.getDocumentSections(document)) {
                if (documentSection.hasNotes()) {
                    DocumentField notesField = documentSection.getNotes();
                    if (!changes.containsKey(notesField)) {
                        changes.put(notesField, notesField.getText());
                    }
                    notesField.setText(null);
                }
            }
            // delete the notes for the document 
            if (document.hasNotes()) {
                DocumentField notesField = document.getNotes();
                if (!changes.containsKey(notesField)) {
                    changes.put(notesField, notesField.getText());
                }
                notesField.setText(null);
            }
        }
        return null;
    }

    public void undo () throws CannotUndoException {
        // Order does not matter, since each field is set back to its own saved text.
        for (DocumentField documentField: changes.keySet()) {

            documentField.setText(changes.get(documentField));

        }
    }

    public String getPresentationName () {
        return Application.getString("ACT_GLOBAL_REPLACE");
    }
}
