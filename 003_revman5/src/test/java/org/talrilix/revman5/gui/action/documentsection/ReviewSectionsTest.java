/*
 * Drives a running application through its user interface to add, edit, move, delete and restore
 * review sections, then checks the review model. One application and one main window are started
 * before all tests and disposed after them, so they are shared by every test, while each test
 * makes its own review through the document manager. The helpers run context-menu actions on the
 * event thread, fill wizards and properties dialogs by searching their component trees, answer
 * confirmation questions from a polling loop, and wait for renderer threads to go idle before
 * calling the undo manager. Most steps are followed by an assertion on the model, and many end
 * with one or more undo or redo calls whose effect is then checked.
 */
package org.talrilix.revman5.gui.action.documentsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.button;
import static org.talrilix.revman5.ProgramDriver.dialog;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddSubgroupAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntUpdateQualityItemsAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.coversheet.CoverSheet;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.study.IntInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddChildAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.AddReferenceAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.MoveStudyToStudiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.RenameStudyAction;
import org.talrilix.revman5.gui.action.view.DefaultViewAction;
import org.talrilix.revman5.gui.action.view.StudyCentricViewAction;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLComboBox;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.StudyForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.gui.wizard.Wizard;
import org.talrilix.revman5.renderer.ContentTreeNode;
import org.talrilix.revman5.utility.Html;

/**
 * The sections of a review as the user handles them from the content tree: each kind is added
 * through the wizard that its parent's context menu opens, edited in its properties dialog, moved,
 * deleted and brought back with undo.
 */
public class ReviewSectionsTest {

    /**
     * Runs once for the whole class. Every test relies on the main window that showMainForm opens,
     * and the three calls keep this order.
     */
    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application and its main window
        startApplication();
        holdClipboard();
        showMainForm();
    }

    /**
     * Runs once after every test has finished; the reviews the tests opened are not closed one by
     * one, only the main form is disposed.
     */
    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /** A new review as File &gt; New makes it, open in its window once the window is ready. */
    private static Document newReview(Document.DocumentType type) throws Exception {
        // The document exists as soon as this call returns, but its window may not be ready yet,
        // so the loop below polls for it.
        final Document review = Application.getDocumentManager().newDocument(type, null, true);
        // A one-element array lets the anonymous Runnable, which can capture only final locals,
        // hand its result back to this thread.
        final boolean[] ready = new boolean[1];
        // A deadline of 60 seconds; with a 50 ms pause per round this allows roughly 1200 checks
        // before giving up.
        long end = System.currentTimeMillis() + 60000;
        while (!ready[0] && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            onEdt(new Runnable() {
                public void run() {
                    // The lookup runs on the event thread. The review counts as ready only when
                    // its form exists and isClosable returns true; a form that exists but is not
                    // closable keeps the loop going.
                    MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                    ready[0] = form != null && form.isClosable();
                }
            });
        }
        // If the deadline passed first, ready is still false and the test fails here instead of
        // working on a half-built window.
        assertTrue(ready[0]);
        return review;
    }

    /**
     * True when every renderer thread waits for a request with none queued (a queued request makes
     * it wait with a time-out), so it has handed all its work to the event thread.
     */
    private static boolean renderersIdle() {
        // getAllStackTraces gives a snapshot of the live threads; only those whose names end in
        // "Renderer" are checked. Any state other than WAITING, such as RUNNABLE, BLOCKED or
        // TIMED_WAITING, counts as busy.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("Renderer") && thread.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        // Also reached when no renderer thread exists, which counts as idle.
        return true;
    }

    /** Waits until the text of review and the content tree have shown the last change. */
    private static void rendered() throws Exception {
        // One 60-second budget covers every round of both loops, not each round separately.
        long end = System.currentTimeMillis() + 60000;
        // A do-while, because the event-thread turn below can hand a renderer new work, so
        // idleness is checked again after it.
        do {
            while (!renderersIdle()) {
                // Fails with this message only once the deadline has passed while some renderer is
                // still busy; before that the loop sleeps 20 ms and looks again.
                assertTrue("the review's text is not rendered", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            // An empty task handed to onEdt gives the event thread a turn, so the work the
            // renderers posted to it before this point gets processed before idleness is checked
            // again.
            onEdt(new Runnable() {
                public void run() {
                }
            });
        } while (!renderersIdle());
    }

    /**
     * Undo, as the Edit menu runs it on the event thread, once the text of review has shown the
     * last change (it does so a moment later, and records that in the change's undo step).
     */
    private static void undo(final Document document) throws Exception {
        // Waits first, because the renderer adds to the last change's undo step; undoing earlier
        // would leave that part out.
        rendered();
        onEdt(new Runnable() {
            public void run() {
                // Each call undoes one step of this document's history, so tests call undo once
                // per step they want reversed.
                Application.getUndoManager().undo(document);
            }
        });
    }

    /**
     * Adds a study without a wizard, by running the model action directly through the action
     * manager on the event thread; the new study is placed in the included studies under the given
     * id.
     */
    private static void addStudy(final Review review, final String id) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                try {
                    Application.getActionManager().performAction(new CntAddStudyAction(review.getIncludedStudies(), id, null));
                } catch (ActionException e) {
                    // Runnable.run cannot throw the checked ActionException, so it is wrapped in
                    // an AssertionError and fails the test.
                    throw new AssertionError(e);
                }
            }
        });
    }

    /**
     * The item of the section's context menu (or of its submenus) that runs an action of the type,
     * with the given text if one is given.
     */
    private static Action menuAction(final DocumentSection section, final Class<? extends Action> type, final String text) throws Exception {
        // One-element array so the search on the event thread can hand its result back.
        final Action[] found = new Action[1];
        onEdt(new Runnable() {
            public void run() {
                // The context menu is built and searched on the event thread, including its
                // submenus.
                found[0] = find(section.getContextMenu().getComponents(), type, text);
            }
        });
        // The failure message names the action type and the section, so a missing menu item can be
        // told apart from a disabled one, which perform reports.
        assertNotNull("no " + type.getSimpleName() + " in the menu of " + section, found[0]);
        return found[0];
    }

    /**
     * Depth-first search in menu order; the first match wins. JMenu is itself a JMenuItem, so the
     * JMenu test has to come first, otherwise a submenu would be tested as an item and its
     * children never searched.
     */
    private static Action find(Component[] items, Class<? extends Action> type, String text) {
        for (Component item : items) {
            if (item instanceof JMenu) {
                Action action = find(((JMenu) item).getMenuComponents(), type, text);
                if (action != null) {
                    return action;
                }
            } else if (item instanceof JMenuItem && type.isInstance(((JMenuItem) item).getAction())
                    && (text == null || text.equals(((JMenuItem) item).getText()))) {
                // Returns the Action rather than the item, so callers can fire it directly without
                // opening the menu.
                return ((JMenuItem) item).getAction();
            }
        }
        // No item matched; menuAction turns this into a failed assertion.
        return null;
    }

    private static void perform(final Action action) throws Exception {
        // A disabled action would do nothing when fired, so the test fails here instead of on a
        // later, harder to read check.
        assertTrue(action.isEnabled());
        onEdt(new Runnable() {
            public void run() {
                // The event's source is the anonymous Runnable, since this inside it refers to the
                // Runnable, and its command string is empty.
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    /** Runs the context menu item of the section on the event thread. */
    private static void run(DocumentSection section, Class<? extends Action> type) throws Exception {
        // Passing null as the text takes the first item of the type, wherever it sits in the menu
        // or its submenus.
        perform(menuAction(section, type, null));
    }

    /** Runs the context menu item and answers yes to the question that it asks. */
    private static void runConfirmed(DocumentSection section, Class<? extends Action> type) throws Exception {
        // The action is looked up on the event thread as usual, but fired below without waiting.
        final Action action = menuAction(section, type, null);
        // invokeLater returns at once, so this thread stays free to find and answer the question;
        // if the question is a modal dialog, a waiting call would not come back until it was
        // answered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        long end = System.currentTimeMillis() + 60000;
        // Looks for the question every 100 ms for up to 60 seconds.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                // The first showing JDialog of any kind is taken to be the question.
                if (window instanceof JDialog && window.isShowing()) {
                    // The yes button is found by the look and feel's own text for it, so the
                    // helper does not depend on the language the application's strings use.
                    final AbstractButton yes = button((JDialog) window, UIManager.getString("OptionPane.yesButtonText"));
                    onEdt(new Runnable() {
                        public void run() {
                            yes.doClick();
                        }
                    });
                    // An empty turn of the event thread after the click, so the rest of the action
                    // that follows the answer runs before this method returns and the caller
                    // checks the model.
                    onEdt(new Runnable() {
                        public void run() {
                        }
                    });
                    return;
                }
            }
        }
        // No dialog appeared within 60 seconds, so the action either asked nothing or failed
        // before asking.
        throw new AssertionError("no question asked");
    }

    /**
     * Depth-first search for the first enabled component of the type. A disabled match is skipped
     * but its children are still searched, since it falls through to the container check.
     */
    private static <T> T component(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && component.isEnabled()) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = component((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects enabled text fields in depth-first order; finishWizard maps its texts to them by
     * this order. A matching field is not searched further, while any other container, including a
     * disabled text field, is searched into.
     */
    private static void textFields(Container container, List<JTextField> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField && component.isEnabled()) {
                fields.add((JTextField) component);
            } else if (component instanceof Container) {
                textFields((Container) component, fields);
            }
        }
    }

    /**
     * Types the texts into the open wizard's name box or text fields, in their order (null skips a
     * field), and finishes it.
     */
    private static void finishWizard(final String... texts) throws Exception {
        // Takes the open wizard; without one the test fails here instead of inside the
        // event-thread task.
        final Wizard wizard = dialog(Wizard.class);
        assertNotNull(wizard);
        onEdt(new Runnable() {
            public void run() {
                // A wizard with a name combo box takes only the first text; any further texts are
                // ignored on that path.
                RevManHTMLComboBox comboBox = component(wizard.getContentPane(), RevManHTMLComboBox.class);
                if (comboBox != null && texts.length > 0) {
                    comboBox.setSelectedHtmlString(texts[0]);
                } else {
                    List<JTextField> fields = new ArrayList<JTextField>();
                    textFields(wizard.getContentPane(), fields);
                    for (int i = 0; i < texts.length; i++) {
                        if (texts[i] != null && i < fields.size()) {
                            fields.get(i).setText(texts[i]);
                        }
                    }
                }
                // Finish is tried first, then Continue, so the helper also works for a wizard
                // whose last button carries the Continue label.
                AbstractButton finish = button(wizard.getContentPane(), Application.getString("BTN_FINISH"));
                if (finish == null) {
                    finish = button(wizard.getContentPane(), Application.getString("BTN_CONTINUE"));
                }
                finish.doClick();
            }
        });
        // The wizard is closed only if it accepted the input, so this also checks that the texts
        // were valid.
        assertTrue(wizard.isClosed());
    }

    private static String plain(DocumentField field) {
        // Model fields hold HTML, so comparisons are made on their plain text.
        return Html.htmlToPlain(field.getText());
    }

    /** Selects every item of the open wizard's list and finishes it. */
    private static void finishWizardSelectingAll() throws Exception {
        final Wizard wizard = dialog(Wizard.class);
        assertNotNull(wizard);
        onEdt(new Runnable() {
            public void run() {
                JList<?> list = component(wizard.getContentPane(), JList.class);
                // Selects indices 0 to size - 1, that is every item the list holds.
                list.setSelectionInterval(0, list.getModel().getSize() - 1);
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
            }
        });
        // The wizard closes only if the selection was accepted.
        assertTrue(wizard.isClosed());
    }

    /** Opens the section's properties from its context menu, renames it there and clicks OK. */
    private static void rename(DocumentSection section, final String name) throws Exception {
        // Opens the properties dialog through the section's own context menu, as a user would.
        run(section, EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        assertNotNull(dialog);
        // Whatever field the section offers for renaming; for a comparison or outcome this is its
        // name.
        final DocumentField field = section.getRenameableField();
        onEdt(new Runnable() {
            public void run() {
                RevManNonWrapHTMLEditor editor = component(dialog.getContentPane(), RevManNonWrapHTMLEditor.class);
                // The new name is set as HTML in the dialog's single-line editor, so it is
                // converted from plain text first.
                editor.getEditor().setDocumentFieldText(field, Html.plainToHtml(name));
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        // Closed means OK accepted the dialog's content.
        assertTrue(dialog.isClosed());
        // The rename is checked in the model, which shows that OK wrote the dialog's field back.
        assertEquals(name, plain(field));
    }

    @org.junit.Test
    public void comparisonsAndOutcomes() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        run(review.getAnalysesAndData(), AddComparisonAction.class);
        finishWizard("Drug versus placebo");
        run(review.getAnalysesAndData(), AddComparisonAction.class);
        finishWizard("Drug versus surgery");
        // The sorted lists follow the order of the comparisons, so index 0 is the one shown first.
        Comparison first = review.getAnalysesAndData().getComparisonsSorted().get(0);
        Comparison second = review.getAnalysesAndData().getComparisonsSorted().get(1);
        assertEquals("Drug versus placebo", plain(first.getName()));

        rename(second, "Drug versus nothing");
        // A rename made in the properties dialog is one undo step, which brings back the old name.
        undo(review);
        assertEquals("Drug versus surgery", plain(second.getName()));
        // After moving up, the second comparison is first in the sorted list and holds id 1, so
        // the ids follow the order; the first comparison now holds id 2.
        run(second, MoveUpAction.class);
        assertSame(second, review.getAnalysesAndData().getComparisonsSorted().get(0));
        assertEquals(1, second.getId());

        run(first, AddOutcomeAction.class);
        finishWizard("Death");
        // The cast fails the test if the wizard's outcome is of another type.
        NumericOutcome outcome = (NumericOutcome) first.getOutcomesSorted().get(0);
        assertEquals("Death", plain(outcome.getName()));
        rename(outcome, "Death at one year");

        // The studies are added without a wizard so that the study data wizard below has two
        // studies to offer.
        addStudy(review, "Smith 2001");
        addStudy(review, "Jones 2003");
        run(outcome, AddSubgroupAction.class);
        finishWizard("Adults");
        Subgroup subgroup = outcome.getSubgroupsSorted().get(0);
        rename(subgroup, "Older adults");
        run(subgroup, AddStudyDataAction.class);
        // Selecting both studies gives the subgroup one study data for each.
        finishWizardSelectingAll();
        assertEquals(2, subgroup.getStudyDataCount());

        // Deleting the first study data, after answering yes, leaves one of the two.
        runConfirmed(subgroup.getStudyDataSorted().get(0), DeleteDocumentSectionAction.class);
        assertEquals(1, subgroup.getStudyDataCount());
        runConfirmed(second, DeleteDocumentSectionAction.class);
        assertEquals(1, review.getAnalysesAndData().getComparisonCount());
        // Renumbering gives the remaining comparison id 1; until now it held id 2 because of the
        // move.
        run(review.getAnalysesAndData(), RenumberAction.class);
        assertEquals(1, first.getId());
        // Three undo steps, reversed in order: the renumbering (id back to 2), the comparison
        // deletion (two comparisons again) and the study data deletion (two study data again).
        for (int i = 0; i < 3; i++) {
            undo(review);
        }
        assertEquals(2, first.getId());
        assertEquals(2, review.getAnalysesAndData().getComparisonCount());
        assertEquals(2, subgroup.getStudyDataCount());
    }

    /**
     * Adds two sections to the container through the wizard of its context menu, moves the second
     * up, deletes it and brings it back with undo.
     */
    private static <T extends DocumentSection> List<T> addMoveDeleteUndo(DocumentSection container, Callable<List<T>> children,
            String[] first, String[] second) throws Exception {
        // Taken from the container, so the helper works for intervention and diagnostic reviews
        // alike.
        Document document = container.getDocument();
        run(container, AddDocumentSectionAction.class);
        // Each array fills the wizard as finishWizard's texts do; for example {"CT", "Computed
        // tomography"} fills a short and a full name.
        finishWizard(first);
        run(container, AddDocumentSectionAction.class);
        finishWizard(second);
        // The Callable re-reads the children after every step, so each check sees the model as it
        // is then rather than an earlier list.
        List<T> sections = children.call();
        assertEquals(2, sections.size());
        T added = sections.get(1);
        run(added, MoveUpAction.class);
        // The section added second is now first.
        assertSame(added, children.call().get(0));
        runConfirmed(added, DeleteDocumentSectionAction.class);
        assertEquals(1, children.call().size());
        // Undoing the deletion puts the section back at the same object and at its position after
        // the move, ahead of the other one.
        undo(document);
        assertSame(added, children.call().get(0));
        // The returned list holds both sections in their final order, the one added second first.
        return children.call();
    }

    @org.junit.Test
    public void coverSheetAndTextSections() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        final CoverSheet coverSheet = review.getCoverSheet();
        // Counted before the add, so the check below does not depend on how many authors a new
        // review starts with.
        int creators = coverSheet.getCreators().getCreatorCount();
        // authors are added by hand only outside the Talrilix mode, as a blank author to fill in
        Settings.Setting.NON_TALRILIX_MODE.setValue(true);
        try {
            // This add opens no wizard, so no finishWizard call follows.
            run(coverSheet.getCreators(), AddDocumentSectionAction.class);
        } finally {
            Settings.Setting.NON_TALRILIX_MODE.reset();
        }
        assertEquals(creators + 1, coverSheet.getCreators().getCreatorCount());
        undo(review);
        assertEquals(creators, coverSheet.getCreators().getCreatorCount());

        addMoveDeleteUndo(coverSheet.getInternalSourcesOfSupport(), new Callable<List<SourceOfSupport>>() {
            public List<SourceOfSupport> call() {
                return coverSheet.getInternalSourcesOfSupport().getAllSorted();
            }
        }, new String[]{"University of Oslo"}, new String[]{"City Hospital"});

        // The What's new item is added with the wizard's defaults: no texts, only the Finish
        // click.
        run(coverSheet.getWhatsNew(), AddDocumentSectionAction.class);
        finishWizard();
        assertEquals(1, coverSheet.getWhatsNew().getAll().size());

        List<FeedbackItem> items = addMoveDeleteUndo(review.getFeedback(), new Callable<List<FeedbackItem>>() {
            public List<FeedbackItem> call() {
                return review.getFeedback().getAllSorted();
            }
        }, new String[]{"Comment on methods"}, new String[]{"Comment on results"});
        // Index 0 is the item added second ("Comment on results"), which moved up and came back by
        // undo.
        rename(items.get(0), "Comment on the results");

        List<Appendix> appendices = addMoveDeleteUndo(review.getAppendices(), new Callable<List<Appendix>>() {
            public List<Appendix> call() {
                return review.getAppendices().getAllSorted();
            }
        }, new String[]{"Search strategy"}, new String[]{"Data form"});
        // Copies the first appendix, which is "Data form" after the move. The copy is placed at
        // the end: the list becomes Data form, Search strategy and Data form, so index 2 carries
        // the copied title.
        perform(menuAction(appendices.get(0), CopyToAction.class, null));
        assertEquals(3, review.getAppendices().getAppendixCount());
        assertEquals("Data form", plain(review.getAppendices().getAllSorted().get(2).getTitle()));

        List<AdditionalTable> tables = addMoveDeleteUndo(review.getAdditionalTables(), new Callable<List<AdditionalTable>>() {
            public List<AdditionalTable> call() {
                return review.getAdditionalTables().getAllSorted();
            }
        }, new String[]{"Baseline data"}, new String[]{"Adverse events"});
        // Index 1 is "Baseline data", the table added first, pushed down by the move.
        rename(tables.get(1), "Baseline characteristics");
    }

    @org.junit.Test
    public void studiesReferencesAndQualityItems() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        addStudy(review, "Smith 2001");
        final Study study = review.getIncludedStudies().getStudy("Smith 2001");

        // renamed in its node of the content tree, which the user opens down to it
        onEdt(new Runnable() {
            public void run() {
                RevManContentTree tree = Application.getWindowManager().getMainDocumentForm(review).getContentTree();
                List<DocumentSection> ancestors = new ArrayList<DocumentSection>();
                // Walks from the study's parent up to the root, inserting each ancestor at index 0
                // so the list runs from the root down.
                for (DocumentSection section = study.getParent(); section != null; section = section.getParent()) {
                    ancestors.add(0, section);
                }
                for (DocumentSection section : ancestors) {
                    try {
                        // Each path is expanded from the root down, because a node can only be
                        // visible when every ancestor is expanded.
                        tree.expandPath(new TreePath(tree.findNode(section).getPath()));
                    } catch (NotFoundException e) {
                        // a section without a node of its own
                    }
                }
                // The rename below edits the study's node in place, so the node must be visible
                // first.
                assertTrue(tree.isVisibleDocumentSection(study));
            }
        });
        // The action starts in-place editing in the content tree rather than opening a dialog.
        run(study, RenameStudyAction.class);
        onEdt(new Runnable() {
            public void run() {
                RevManContentTree tree = Application.getWindowManager().getMainDocumentForm(review).getContentTree();
                assertTrue(tree.isEditing());
                // The first enabled text field inside the tree is the cell editor of the node
                // being edited.
                component(tree, JTextField.class).setText("Smith 2002");
                tree.stopEditing();
            }
        });
        // The rename changes the study's id itself, which later lookups then use.
        assertEquals("Smith 2002", study.getId());

        run(study, AddReferenceAction.class);
        // The wizard's first enabled field is left as it is; the next four receive the authors,
        // the title, the journal and the year.
        finishWizard(null, "Smith J, Berg A", "Aspirin after stroke", "Lancet", "2002");
        assertEquals(1, study.getReferences().getReferenceCount());
        Reference reference = study.getReferences().getAll().get(0);
        assertEquals("Aspirin after stroke", plain(reference.getTi()));

        // Several move items may sit in the menu, so the one whose text is the excluded studies'
        // section name is chosen.
        perform(menuAction(study, MoveStudyToStudiesAction.class, review.getExcludedStudies().getSectionName()));
        // the study moves as a copy under its id, with its references
        assertEquals(1, review.getExcludedStudies().getStudy("Smith 2002").getReferences().getReferenceCount());
        assertEquals(0, review.getIncludedStudies().getStudyCount());
        undo(review);
        // Undo brings back the very same study object, not a copy.
        assertSame(study, review.getIncludedStudies().getStudy("Smith 2002"));

        // a risk of bias item added in the properties of the characteristics of included studies
        final int items = review.getQualityItems().getAllQualityItems().size();
        run(review.getIncludedCharacteristics(), EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // The Add button adds one item; OK then applies it.
                button(dialog.getContentPane(), Application.getString("BTN_ADD")).doClick();
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        assertTrue(dialog.isClosed());
        assertEquals(items + 1, review.getQualityItems().getAllQualityItems().size());

        // Deleting the study is the newest step, after the quality item was added.
        runConfirmed(study, DeleteDocumentSectionAction.class);
        assertEquals(0, review.getIncludedStudies().getStudyCount());
        undo(review);
        // Two undo steps, in reverse order: the first restores the study, the second removes the
        // added item.
        undo(review);
        assertEquals(items, review.getQualityItems().getAllQualityItems().size());
        assertSame(study, review.getIncludedStudies().getStudy("Smith 2002"));
    }

    @org.junit.Test
    public void typingInACharacteristicsCellAcrossTheTreesUpdate() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        addStudy(review, "Smith 2001");
        // The cast fails the test if an included study's characteristics in an intervention review
        // are of another type.
        final IntInclCharacteristic characteristic = (IntInclCharacteristic) review.getIncludedStudies().getStudy("Smith 2001").getCharacteristic();
        final MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
        final RevManContentTree tree = form.getContentTree();
        // The text of review is the document's main editor form, whose HTML editor receives the
        // click and the typing.
        final RevManHTMLEditor editor = ((TextOfReviewForm) form.getMainEditorForm()).getHTMLEditor();
        // The review must be rendered before the tree and the editor show the new study.
        rendered();
        // the study selected in the content tree opens its table (on a later turn of the event
        // thread); a click in the participants cell, which the navigation history records, and "P1"
        onEdt(new Runnable() {
            public void run() {
                // The whole tree is expanded so that findNode can reach the characteristics node.
                tree.expandAll(8);
                try {
                    tree.setSelectionPath(new TreePath(tree.findNode(characteristic).getPath()));
                } catch (NotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // A separate event-thread task, so that the table opened by the selection in the previous
        // task exists when the editor navigates into it.
        onEdt(new Runnable() {
            public void run() {
                // Moves the caret into the participants cell of the study's table.
                editor.navigateToSection(characteristic.getCharParticipants(), null, null);
                try {
                    // The caret's rectangle in editor coordinates; the click lands one pixel below
                    // its top edge, inside the same cell.
                    Rectangle cell = editor.modelToView2D(editor.getCaretPosition()).getBounds();
                    editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            cell.x, cell.y + 1, 1, false, MouseEvent.BUTTON1));
                } catch (BadLocationException e) {
                    throw new AssertionError(e);
                }
                // Typed at the caret; flushUpdateQueue then passes the queued change to the model
                // at once rather than on a later turn.
                editor.replaceSelection("P1");
                form.flushUpdateQueue();
            }
        });
        // the renderer puts a new node for the study in the tree and selects it again
        rendered();
        // Typed after the tree update, so the caret must still be in the participants cell for
        // this to land there.
        onEdt(new Runnable() {
            public void run() {
                editor.replaceSelection("P2");
                form.flushUpdateQueue();
            }
        });
        // Both texts in the participants cell, in order, shows the second was typed into the same
        // cell after the tree update.
        assertEquals("P1P2", plain(characteristic.getCharParticipants()).trim());
        // An empty methods cell shows that the second text did not go astray into another cell of
        // the table.
        assertEquals("", plain(characteristic.getCharMethods()).trim());
    }

    @org.junit.Test
    public void diagnosticTestsAnalysesAndCovariates() throws Exception {
        final DiagnosticReview review = (DiagnosticReview) newReview(Document.DocumentType.DIAGNOSTIC);
        final DiaAnalysesAndData data = review.getAnalysesAndData();
        addStudy(review, "Smith 2001");
        addStudy(review, "Jones 2003");

        // Each test gets a short and a full name. After the move the list is MRI then CT, so index
        // 1 below is the test added first.
        List<Test> tests = addMoveDeleteUndo(data.getTests(), new Callable<List<Test>>() {
            public List<Test> call() {
                return data.getTests().getAllSorted();
            }
        }, new String[]{"CT", "Computed tomography"}, new String[]{"MRI"});
        Test test = tests.get(1);
        // The full name came from the wizard's second text field.
        assertEquals("Computed tomography", plain(test.getFullName()));
        rename(test, "Spiral CT");

        run(test, AddTestDataAction.class);
        // One test data for each of the two studies.
        finishWizardSelectingAll();
        assertEquals(2, test.getTestDataCount());

        run(data.getAnalyses(), AddDocumentSectionAction.class);
        onEdt(new Runnable() {
            public void run() {
                // The wizard's list of tests is fully selected before finishWizard types the name
                // and finishes.
                JList<?> list = component(dialog(Wizard.class).getContentPane(), JList.class);
                list.setSelectionInterval(0, list.getModel().getSize() - 1);
            }
        });
        finishWizard("CT against MRI");
        Analysis analysis = data.getAnalyses().getAllSorted().get(0);
        // After the wizard the analysis holds one test.
        assertEquals(1, analysis.getTests().size());
        rename(analysis, "Spiral CT alone");

        // Counted first, because a new diagnostic review may already hold covariates.
        int covariates = data.getCovariates().getAll().size();
        run(data.getCovariates(), AddDocumentSectionAction.class);
        finishWizard("Setting", "Clinical setting");
        // lastElement shows the sorted result is a Vector; the new covariate is expected at its
        // end.
        Covariate covariate = data.getCovariates().getAllSorted().lastElement();
        assertEquals("Clinical setting", plain(covariate.getFullName()));
        runConfirmed(covariate, DeleteDocumentSectionAction.class);
        // The covariate deletion brings the count back to what it was before the add.
        assertEquals(covariates, data.getCovariates().getAll().size());

        runConfirmed(test, DeleteDocumentSectionAction.class);
        assertEquals(1, data.getTests().getTestCount());
        // Two undo steps, in reverse order: the first restores the test with its test data, the
        // second the covariate.
        undo(review);
        undo(review);
        assertEquals(2, test.getTestDataCount());
        // The same covariate object is back at the end of the list.
        assertSame(covariate, data.getCovariates().getAllSorted().lastElement());

        // the optional QUADAS-2 domain added in the properties of the characteristics of included
        // studies
        assertTrue(review.isQuadas2());
        final int items = review.getQualityItems().getAllQualityItems().size();
        run(review.getIncludedCharacteristics(), EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // The domain 5 button adds two quality items, as the check below shows, and one
                // undo step removes both.
                button(dialog.getContentPane(), Application.getString("BTN_ADD_DOMAIN5")).doClick();
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        assertTrue(dialog.isClosed());
        assertEquals(items + 2, review.getQualityItems().getAllQualityItems().size());
        undo(review);
        assertEquals(items, review.getQualityItems().getAllQualityItems().size());
    }

    /** Chooses the figure type in the open figure wizard. */
    private static void chooseFigureType(final Figure.Type type) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The first enabled combo box in the figure wizard holds the figure types.
                component(dialog(Wizard.class).getContentPane(), JComboBox.class).setSelectedItem(type);
            }
        });
    }

    @org.junit.Test
    public void figuresFlowChartBoxesAndSummaryOfFindings() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        run(review.getAnalysesAndData(), AddComparisonAction.class);
        finishWizard("Drug versus placebo");
        run(review.getAnalysesAndData().getComparisonsSorted().get(0), AddOutcomeAction.class);
        finishWizard("Death");

        run(review.getFigures(), AddDocumentSectionAction.class);
        chooseFigureType(Figure.Type.FLOWCHART);
        finishWizard("Study flow");
        // The flow chart is the first figure of this review.
        final FlowChartFigure flowChart = (FlowChartFigure) review.getFigures().getAllSorted().get(0);
        assertEquals("Study flow", plain(flowChart.getCaption()));

        // a box added above the first one from the flow chart's tool bar makes the chart taller
        final int[] heights = new int[3];
        onEdt(new Runnable() {
            public void run() {
                heights[0] = flowChart.getBufferedImage().getHeight();
                // Selects the chart's box element, so that the tool bar's add action works on it.
                flowChart.setSelected(flowChart.getFlowChartBoxElement());
                // Every tool bar button whose action is an AddChildAction is clicked.
                for (JComponent item : flowChart.getToolBarActions()) {
                    if (item instanceof AbstractButton && ((AbstractButton) item).getAction() instanceof AddChildAction) {
                        ((AbstractButton) item).doClick();
                    }
                }
                heights[1] = flowChart.getBufferedImage().getHeight();
            }
        });
        // The added box makes the rendered image taller.
        assertTrue(heights[1] > heights[0]);
        undo(review);
        onEdt(new Runnable() {
            public void run() {
                heights[2] = flowChart.getBufferedImage().getHeight();
            }
        });
        // Undo brings back exactly the height from before the box was added.
        assertEquals(heights[0], heights[2]);

        run(review.getFigures(), AddDocumentSectionAction.class);
        chooseFigureType(Figure.Type.INT_FOREST_PLOT);
        // Finished with the wizard's defaults; the caption then names the only outcome, "Death".
        finishWizard();
        Figure forestPlot = review.getFigures().getAllSorted().get(1);
        assertTrue(plain(forestPlot.getCaption()).contains("Death"));
        run(forestPlot, EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // Toggles the first enabled check box of the properties dialog; only the dialog
                // closing is checked.
                component(dialog.getContentPane(), JCheckBox.class).doClick();
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        assertTrue(dialog.isClosed());

        // Moving the forest plot up puts it at index 0 and the flow chart at index 1.
        run(forestPlot, MoveUpAction.class);
        assertSame(forestPlot, review.getFigures().getAllSorted().get(0));
        runConfirmed(flowChart, DeleteDocumentSectionAction.class);
        assertEquals(1, review.getFigures().getFigureCount());
        undo(review);
        // The restored flow chart returns to index 1, the place it had before its deletion.
        assertSame(flowChart, review.getFigures().getAllSorted().get(1));

        // a summary of findings table made by the wizard with the default columns
        run(review.getSofTables(), AddDocumentSectionAction.class);
        onEdt(new Runnable() {
            public void run() {
                // Chooses to make a new table rather than another option of the wizard.
                button(dialog(Wizard.class).getContentPane(), Application.getString("OPT_CREATE_TABLE")).doClick();
            }
        });
        // The cast passes one null text; an uncast null would be taken as the array itself, and
        // texts.length would throw in finishWizard.
        finishWizard((String) null);
        assertEquals(1, review.getSofTables().getTableCount());
        SofTable sofTable = (SofTable) review.getSofTables().getAllSorted().get(0);
        // The table keeps the default title from the application's strings.
        assertEquals(Application.getString("SOF_TITLE"), plain(sofTable.getTitle()));
        runConfirmed(sofTable, DeleteDocumentSectionAction.class);
        assertEquals(0, review.getSofTables().getTableCount());
        undo(review);
        // One undo step brings back the deleted table.
        assertEquals(1, review.getSofTables().getTableCount());
    }

    /** The results section of the study in the study-centric part of the expanded tree. */
    private static IntMetResults studyResults(RevManContentTree tree, Study study) {
        // The whole tree is expanded first, so the enumeration can reach the study-centric nodes.
        tree.expandAll(8);
        // Depth-first over every node from the root; the first results section that belongs to the
        // study is returned, or null if there is none.
        Enumeration<?> nodes = ((ContentTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object section = ((ContentTreeNode) nodes.nextElement()).getUserObject();
            if (section instanceof IntMetResults && ((IntMetResults) section).getStudy() == study) {
                return (IntMetResults) section;
            }
        }
        return null;
    }

    @org.junit.Test
    public void studyCentricView() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        addStudy(review, "Smith 2001");
        final Study study = review.getIncludedStudies().getStudy("Smith 2001");
        final RevManContentTree tree = Application.getWindowManager().getMainDocumentForm(review).getContentTree();
        final IntMetResults[] results = new IntMetResults[1];
        onEdt(new Runnable() {
            public void run() {
                // Switches the tree to the study-centric view; a null event is passed because the
                // action is run directly.
                new StudyCentricViewAction(true).actionPerformed(null);
                results[0] = studyResults(tree, study);
            }
        });
        assertNotNull(results[0]);

        // from the study's results: a comparison, its outcome and the study's data in it, one
        // wizard after the other
        run(results[0], AddDocumentSectionAction.class);
        finishWizard("Drug versus placebo");
        finishWizard("Death");
        finishWizard();
        Comparison comparison = review.getAnalysesAndData().getComparisonsSorted().get(0);
        Outcome outcome = comparison.getOutcomesSorted().get(0);
        assertEquals("Death", plain(outcome.getName()));
        // The outcome holds the study's data without any study having been chosen, because the
        // chain started from that study's results.
        assertTrue(outcome.containsStudyData(study));
        assertEquals(1, results[0].getComparisonsSorted().size());
        // A single undo step takes away all three additions, leaving the study's results without
        // comparisons.
        undo(review);
        assertEquals(0, results[0].getComparisonsSorted().size());

        onEdt(new Runnable() {
            public void run() {
                // Back to the default view, so later tests on the shared main window start from
                // it; the included studies node must be found there.
                new DefaultViewAction(true).actionPerformed(null);
                try {
                    tree.findNode(review.getIncludedStudies());
                } catch (NotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** The list of quality items in the open dialog. */
    private static JList<?> qualityItemsList(Container container) {
        // Depth-first search for the first non-empty list whose first element is a quality item
        // entry; empty lists are skipped, so a dialog with no items yields null.
        for (Component component : container.getComponents()) {
            if (component instanceof JList && ((JList<?>) component).getModel().getSize() > 0
                    && ((JList<?>) component).getModel().getElementAt(0) instanceof CntUpdateQualityItemsAction.Item) {
                return (JList<?>) component;
            }
            if (component instanceof Container) {
                JList<?> found = qualityItemsList((Container) component);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the properties of the characteristics of included studies, selects the quality item
     * that many places before the last, clicks the buttons and OK.
     */
    private static void editQualityItems(final Review review, final int fromLast, final String... buttons) throws Exception {
        run(review.getIncludedCharacteristics(), EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        onEdt(new Runnable() {
            public void run() {
                JList<?> list = qualityItemsList(dialog.getContentPane());
                // Without such a list nothing is selected and the buttons act on whatever the
                // dialog has selected.
                if (list != null) {
                    list.setSelectedIndex(list.getModel().getSize() - 1 - fromLast);
                }
                // The buttons are clicked in the given order within one event-thread task, before
                // OK.
                for (String text : buttons) {
                    button(dialog.getContentPane(), text).doClick();
                }
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        assertTrue(dialog.isClosed());
    }

    @org.junit.Test
    public void redoneDeletionOfAQualityItemRestoredUnderAnotherId() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        final int items = review.getQualityItems().getAllQualityItems().size();
        String add = Application.getString("BTN_ADD");
        String delete = Application.getString("BTN_DELETE");
        // two items added, then the first of them deleted, then the second
        editQualityItems(review, 0, add, add);
        editQualityItems(review, 1, delete);
        editQualityItems(review, 0, delete);
        assertEquals(items, review.getQualityItems().getAllQualityItems().size());
        // the second item comes back under the first one's free id
        undo(review);
        // One undo step restores only the last deletion, leaving one added item.
        assertEquals(items + 1, review.getQualityItems().getAllQualityItems().size());
        onEdt(new Runnable() {
            public void run() {
                Application.getUndoManager().redo(review);
            }
        });
        // Redo deletes the item again, which brings the count back to the start.
        assertEquals(items, review.getQualityItems().getAllQualityItems().size());
    }

    @org.junit.Test
    public void deletedQuadas2DomainIsRedoneAndUndoneAgain() throws Exception {
        final DiagnosticReview review = (DiagnosticReview) newReview(Document.DocumentType.DIAGNOSTIC);
        // the optional domain 5, which each study then has
        editQualityItems(review, 0, Application.getString("BTN_ADD_DOMAIN5"));
        addStudy(review, "Smith 2001");
        addStudy(review, "Jones 2003");
        final StudyQualityItems smith = review.getQualityItems().getStudyQualityItems(review.getIncludedStudies().getStudy("Smith 2001"));
        // Counted with domain 5 present, as the check at the end compares against it.
        final int entries = smith.getAllDataEntries().size();
        // unticked for one study in its index test panel, and confirmed
        onEdt(new Runnable() {
            public void run() {
                try {
                    // The delete action is fetched from the domain and run through the action
                    // manager directly, with false passed to getDeleteAction, not through a menu.
                    Application.getActionManager().performAction(smith.getDomain(5).getDeleteAction(false).getAction());
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertNull(smith.getDomain(5));
        // Undo, redo and undo again: after the redo the domain must be gone once more, and after
        // the second undo all entries are back.
        undo(review);
        onEdt(new Runnable() {
            public void run() {
                Application.getUndoManager().redo(review);
            }
        });
        assertNull(smith.getDomain(5));
        undo(review);
        assertEquals(entries, smith.getAllDataEntries().size());
    }

    @org.junit.Test
    public void deletedTestGroupOfAStudyComesBackWithItsJudgements() throws Exception {
        final DiagnosticReview review = (DiagnosticReview) newReview(Document.DocumentType.DIAGNOSTIC);
        addStudy(review, "Smith 2001");
        addStudy(review, "Jones 2003");
        final Study smith = review.getIncludedStudies().getStudy("Smith 2001");
        // The first group of the study's domain 2; its id is kept because the group objects are
        // replaced by the deletion and its undo.
        final Quadas2DomainGroup group = review.getQualityItems().getStudyQualityItems(smith).getDomain(2).getGroups().get(0);
        final int id = group.getGroup().getId();
        final Collection<QualityItem> items = review.getQualityItems().getQualityItemsForDomain(2);
        // a judgement and its support entered for the study in each item of the index test domain
        onEdt(new Runnable() {
            public void run() {
                for (QualityItem item : items) {
                    QualityItemDataEntry entry = item.getDataEntry(smith, item.getDataEntryGroup(id));
                    // Picks the first allowed value; the later assertSame checks that exactly this
                    // value object comes back.
                    entry.setResult(entry.getResult().getValues()[0]);
                    // Each description names its item, so a restored entry can be matched to its
                    // own item.
                    entry.setDescription("Read from " + item.getId());
                }
            }
        });
        // the group deleted from the study, undone, redone and undone again
        onEdt(new Runnable() {
            public void run() {
                try {
                    Application.getActionManager().performAction(group.getDeleteAction().getAction());
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        for (QualityItem item : items) {
            // Every entry of the group is gone for the study after the deletion.
            assertNull(item.getDataEntry(smith, item.getDataEntryGroup(id)));
        }
        undo(review);
        onEdt(new Runnable() {
            public void run() {
                Application.getUndoManager().redo(review);
            }
        });
        // Undo, redo and undo again must leave each entry with its chosen value and its own
        // description.
        undo(review);
        for (QualityItem item : items) {
            QualityItemDataEntry entry = item.getDataEntry(smith, item.getDataEntryGroup(id));
            assertSame(entry.getResult().getValues()[0], entry.getResult().getValue());
            assertEquals("Read from " + item.getId(), plain(entry.getDescription()));
        }
    }

    @org.junit.Test
    public void copiedOutcomeKeepsItsSwappedEvents() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        run(review.getAnalysesAndData(), AddComparisonAction.class);
        finishWizard("Drug versus placebo");
        final Comparison comparison = review.getAnalysesAndData().getComparisonsSorted().get(0);
        run(comparison, AddOutcomeAction.class);
        finishWizard("Death");
        final DichOutcome outcome = (DichOutcome) comparison.getOutcomesSorted().get(0);
        final RevManContentTree tree = Application.getWindowManager().getMainDocumentForm(review).getContentTree();
        rendered();
        // events swapped in the outcome's properties, then Copy on the outcome and Paste on the
        // comparison in the content tree
        onEdt(new Runnable() {
            public void run() {
                // The swap flag is set directly on the model before copying, so the copy starts
                // from a swapped outcome.
                outcome.setSwapEvents(true);
                tree.expandAll(8);
                try {
                    tree.setSelectionPath(new TreePath(tree.findNode(outcome).getPath()));
                    tree.copy();
                    tree.setSelectionPath(new TreePath(tree.findNode(comparison).getPath()));
                    // Pasting onto the comparison puts the copy next to the original.
                    tree.paste();
                } catch (NotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertEquals(2, comparison.getOutcomeCount());
        for (Outcome copy : comparison.getOutcomesSorted()) {
            // Both the original and its copy have swapped events.
            assertTrue(((DichOutcome) copy).getSwapEvents());
        }
    }

    @org.junit.Test
    public void excludedStudyOfADiagnosticReviewWithDomain5OpensInItsForm() throws Exception {
        final DiagnosticReview review = (DiagnosticReview) newReview(Document.DocumentType.DIAGNOSTIC);
        run(review.getIncludedCharacteristics(), EditPropertiesAction.class);
        final PropertiesDialog dialog = dialog(PropertiesDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // Domain 5 is added first, since the check below opens an excluded study of a
                // review that has it.
                button(dialog.getContentPane(), Application.getString("BTN_ADD_DOMAIN5")).doClick();
                button(dialog.getContentPane(), "OK").doClick();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                try {
                    // The study is added to the excluded studies directly through the model
                    // action, not through a wizard.
                    Application.getActionManager().performAction(new CntAddStudyAction(review.getExcludedStudies(), "Wong 2012", null));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // an excluded study has no quality items of its own
        run(review.getExcludedStudies().getStudy("Wong 2012"), EditStudyAction.class);
        // The edit action makes the study form the active editor form.
        assertTrue(Application.getWindowManager().getMainDocumentForm(review).getActiveEditorForm() instanceof StudyForm);
    }

    @org.junit.Test
    public void summaryOfFindingsTableWithoutRiskColumnsForADichotomousOutcome() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        run(review.getAnalysesAndData(), AddComparisonAction.class);
        finishWizard("Drug versus placebo");
        run(review.getAnalysesAndData().getComparisonsSorted().get(0), AddOutcomeAction.class);
        finishWizard("Death");

        // the outcome chosen for a table without the illustrative risks column
        run(review.getSofTables(), AddDocumentSectionAction.class);
        onEdt(new Runnable() {
            public void run() {
                Container pane = dialog(Wizard.class).getContentPane();
                button(pane, Application.getString("OPT_CREATE_TABLE")).doClick();
                // Toggles the column off, before the outcome is chosen.
                button(pane, Application.getString("SOF_COL_2")).doClick();
                JList<?> list = component(pane, JList.class);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // Picks the list entry whose text contains the outcome's name; if several
                    // contain it, the last of them stays selected.
                    if (list.getModel().getElementAt(i).toString().contains("Death")) {
                        list.setSelectedIndex(i);
                    }
                }
                // Moves the selected outcome into the table.
                button(pane, Application.getString("BTN_ADD_ARROW")).doClick();
            }
        });
        // A single null text, as in the wizard above.
        finishWizard((String) null);
        String table = ((SofTable) review.getSofTables().getAllSorted().get(0)).getContent().getText();
        // three heading rows, the outcome's row and the footnote of the quality column
        assertTrue(table, table.toLowerCase().contains("rows=\"5\""));
    }

    @org.junit.Test
    public void studyCentricResultsShowTheDataAfterTheOutcomeIsRenamed() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        addStudy(review, "Smith 2001");
        final Study study = review.getIncludedStudies().getStudy("Smith 2001");
        final MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
        final IntMetResults[] results = new IntMetResults[1];
        onEdt(new Runnable() {
            public void run() {
                new StudyCentricViewAction(true).actionPerformed(null);
                results[0] = studyResults(form.getContentTree(), study);
            }
        });
        run(results[0], AddDocumentSectionAction.class);
        finishWizard("Drug versus placebo");
        finishWizard("Death");
        finishWizard();
        Outcome outcome = review.getAnalysesAndData().getComparisonsSorted().get(0).getOutcomesSorted().get(0);

        // the study's results open in their form, then the outcome is renamed
        run(results[0], EditDocumentSectionAction.class);
        final DocumentEditorForm resultsForm = form.getActiveEditorForm();
        rename(outcome, "Death at one year");
        onEdt(new Runnable() {
            public void run() {
                // The results form's first enabled table still shows the study's one row after the
                // rename.
                JTable table = component(resultsForm.getEditorComponent(), JTable.class);
                assertEquals(1, table.getRowCount());
            }
        });
        onEdt(new Runnable() {
            public void run() {
                // Back to the default view for the tests that follow on the shared main window.
                new DefaultViewAction(true).actionPerformed(null);
            }
        });
    }

    @org.junit.Test
    public void studyCentricViewShowsOtherDataCopiedIntoTheirSubgroup() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        addStudy(review, "Smith 2001");
        // other data of the study in a subgroup, copied into the same subgroup (Copy and Paste in
        // the content tree), so that the subgroup holds the study twice
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Each model action returns the section it made, which feeds the next action.
                    Comparison comparison = (Comparison) Application.getActionManager().performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Drug versus placebo"));
                    Outcome outcome = (Outcome) Application.getActionManager().performAction(new CntAddOutcomeAction(comparison, Outcome.Type.OTHER, "Adverse events"));
                    Subgroup subgroup = (Subgroup) Application.getActionManager().performAction(new CntAddSubgroupAction(outcome, "Adults"));
                    OtherStudyData data = (OtherStudyData) Application.getActionManager().performAction(new CntAddStudyDataAction(subgroup, review.getIncludedStudies().getStudy("Smith 2001")));
                    // A value in the first cell, so that each copy can be counted by it in the
                    // rendered text.
                    data.setData(0, 0, "Nausea");
                    // Copies the data into the subgroup it already sits in, so the subgroup holds
                    // the study's data twice.
                    Application.getActionManager().performAction(subgroup.getCopyToAction(Collections.<DocumentSection>singletonList(data)));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        onEdt(new Runnable() {
            public void run() {
                new StudyCentricViewAction(true).actionPerformed(null);
            }
        });
        // The study-centric text must be rendered before it is read.
        rendered();
        // the study's results in the text of review show a row for each of its two data
        final String[] text = new String[1];
        onEdt(new Runnable() {
            public void run() {
                RevManHTMLEditor editor = ((TextOfReviewForm) Application.getWindowManager().getMainDocumentForm(review).getMainEditorForm()).getHTMLEditor();
                try {
                    text[0] = editor.getDocument().getText(0, editor.getDocument().getLength());
                } catch (BadLocationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // split with limit -1 keeps trailing empty strings, so n occurrences always give n + 1
        // parts: "aNausea bNausea" gives "a", " b" and "", three parts for two occurrences.
        assertEquals(text[0], 3, text[0].split("Nausea", -1).length);
    }

    @org.junit.Test
    public void sectionChangesOfOneActionReachTheListenersAncestorFirst() throws Exception {
        final InterventionReview review = (InterventionReview) newReview(Document.DocumentType.INTERVENTION);
        final CoverSheet coverSheet = review.getCoverSheet();
        final List<Object> changed = new ArrayList<Object>();
        DocumentListener listener = new DocumentListener() {
            // Records the object of each event in the order the listener receives them.
            public void documentModified(DocumentEvent event) {
                changed.add(event.getObject());
            }
        };
        review.addDocumentListener(listener);
        // the authors change, then an unrelated section, then the cover sheet that holds the authors
        onEdt(new Runnable() {
            public void run() {
                // Inside one transaction the three events are collected and only handed on after
                // endTransaction.
                review.startTransaction(false);
                for (DocumentSection section : new DocumentSection[]{coverSheet.getCreators(), review.getFeedback(), coverSheet}) {
                    // Each event names the section and its parent, which lets the order of
                    // delivery place an ancestor before its descendant.
                    review.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, section, section.getParent()));
                }
                review.endTransaction();
            }
        });
        // the events are handed to the listeners on later turns of the event thread
        onEdt(new Runnable() {
            public void run() {
            }
        });
        // Removed so the listener does not stay on the review after the test.
        review.removeDocumentListener(listener);
        // The cover sheet was posted last, but its event must reach the listener before the
        // authors' event, because it is their ancestor.
        assertTrue(changed.toString(), changed.indexOf(coverSheet) < changed.indexOf(coverSheet.getCreators()));
    }
}
