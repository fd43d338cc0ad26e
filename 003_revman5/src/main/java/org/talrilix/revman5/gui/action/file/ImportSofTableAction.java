/*
 * Imports one SOF table from an XML file into the active Review. The file is loaded and parsed
 * with the xml/sof.xsd schema. Its first SOF_TABLE element must carry a numeric NO attribute, and
 * a clash with an existing table's number is settled by asking the user. The element is parsed
 * into a throwaway table collection, and the resulting table is added to the review through the
 * action manager. Every failure along the way ends in a single error dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.controller.action.review.addtable.CntDeleteAdditionalTableAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.Element;

/**
 * SOF table import action.
 * 
 */
public class ImportSofTableAction extends AbstractAction {

    /**
     * Creates a new <code>ImportSofTableAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public ImportSofTableAction(boolean enabled) {
        super(Application.getString("INT_SOF_TABLE"), Images.TABLE_ICON);
        setEnabled(enabled);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Document document = Application.getWindowManager().getActiveDocument();
        // Non-Review documents, or no active document, make the action do nothing.
        if (document instanceof Review) {
            Review review = (Review) document;
            JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.SofFileFilter());
            if (fileChooser.showOpenDialog(Application.getWindowManager().getMainForm()) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                String errorMessage;
                try {
                    byte[] bytes = DocumentManager.loadFile(file);
                    org.w3c.dom.Document domDoc = Xml.parse(bytes, true, "xml/sof.xsd");
                    // Only the first SOF_TABLE in the file is used; item(0) gives null when there
                    // is none, and that case falls through to the generic open-file error.
                    Element sofTableElement = (Element) domDoc.getElementsByTagName("SOF_TABLE").item(0);
                    if (sofTableElement != null) {
                        SofTables sofTables = review.getSofTables();
                        Integer id = null;
                        // A missing attribute yields an empty string, so id stays null and the
                        // import ends with the generic error. A non-numeric value such as "A1"
                        // makes parseInt throw NumberFormatException, whose message is then shown.
                        String idString = sofTableElement.getAttribute("NO");
                        if (idString.length() > 0) {
                            id = Integer.parseInt(idString);
                        }
                        if (id != null) {
                            if (sofTables.containsTable(id)) {
                                // table change confirmation
                                int result = Application.getWindowManager().showConfimDialog(
                                        Formatting.formatMessage(Application.getString("QST_SOF_TABLE_EXISTS"), Integer
                                                .toString(id)), Application.getString("WND_CONFIRM_OVERWRITE"), true);
                                // Yes replaces the existing table, No imports under a fresh
                                // unused id, and Cancel stops with no error shown.
                                if (result == JOptionPane.YES_OPTION) {
                                    // Yes removes the existing table through the action manager
                                    // first, so the imported table can take over its number.
                                    Application.getActionManager()
                                    .performAction(new CntDeleteAdditionalTableAction(sofTables.getTable(id)));
                                } else if (result == JOptionPane.NO_OPTION) {
                                    // No keeps the existing table and renumbers the imported
                                    // element to a number that getUnusedId reports as free.
                                    sofTableElement.setAttribute("NO", Integer.toString(sofTables.getUnusedId()));
                                } else if (result == JOptionPane.CANCEL_OPTION) {
                                    return;
                                }
                            }
                            // READONLY is set on the element before parsing, so the parsed table
                            // carries it.
                            sofTableElement.setAttribute("READONLY", "YES");
                            // This temporary collection has no owner and adds every table
                            // unconditionally, so parsing only gathers the table; the review's
                            // real SofTables changes only through the add action below.
                            SofTables tmpSofTables = new SofTables(null) {
                                public boolean addTable(AdditionalTable table) {
                                    this.tables.add(table);
                                    return true;
                                }
                            };
                            review.parseAdditionalTable(sofTableElement, tmpSofTables, true);
                            // Takes the first table that parsing put into the temporary
                            // collection.
                            SofTable sofTable = (SofTable) tmpSofTables.getAll().get(0);
                            // The add goes through the action manager, just as the delete above
                            // does, and an ActionException from either is shown as an error.
                            Application.getActionManager().performAction(new CntAddAdditionalTableAction(sofTables, sofTable));
                            Application.getWindowManager().showInfo(
                                    Formatting.formatMessage(Application.getString("MSG_X_IMPORTED"),
                                            Application.getString("INT_SOF_TABLE")));
                            // Returns before the generic error, which is reached only when the
                            // element or its NO value is missing.
                            return;
                        }
                    }
                    errorMessage = Application.getString("ERR_OPEN_FILE");
                } catch (IOException ex) {
                    errorMessage = ex.getMessage();
                } catch (ParseException ex) {
                    errorMessage = ex.getMessage();
                } catch (NumberFormatException ex) {
                    errorMessage = ex.getMessage();
                } catch (ActionException ex) {
                    errorMessage = ex.getMessage();
                }
                // errorMessage is null only when a caught exception carried no message; in that
                // case no dialog appears.
                if (errorMessage != null) {
                    Application.getWindowManager().showError(errorMessage);
                }
            }
        }
    }
}
