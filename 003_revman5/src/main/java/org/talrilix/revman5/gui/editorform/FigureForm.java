/*
 * Editor form for one review figure: it shows the figure's image or generated chart in a scroll
 * pane above a caption editor, and puts figure tools on the form's top bar. init ties the caption
 * editor to the document updater and undo manager and adds toolbar actions according to whether
 * the figure type is generated. It then builds the image view through updateFigure.
 * documentModified reacts to document events by calling updateFigure when the figure, its
 * referenced section, or related study, subgroup or test data change, and reloads the caption when
 * another source edited it. The inner actions share the figure and imageComponent fields and
 * report failures through the window manager.
 */
package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.figure.CntUpdateFigureAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.FlowChartImagePanel;
import org.talrilix.revman5.gui.component.ImagePanel;
import org.talrilix.revman5.gui.component.ImagePreviewPanel;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.utility.Formatting;
import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsbase.util.export.VectorGraphicsTransferable;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.freehep.graphicsio.swf.SWFGraphics2D;

public class FigureForm extends ReviewEditorForm {

    private DocumentUpdater updater;
    /**
     * The edited figure, kept with its concrete type for the actions and updateFigure; the same
     * object is also handed to the superclass constructor.
     */
    Figure figure;
    private JPanel mainPanel;
    private RevManWrappingHTMLEditor captionEditor;
    private JScrollPane pnlImage;
    private JLabel nameLabel;
    /**
     * Component currently shown in pnlImage: null until the first updateFigure, then reused for
     * flow chart panels or replaced by figure.getComponent() on each refresh. Its runtime type
     * decides whether the info and trim actions do anything.
     */
    JComponent imageComponent;

    private class ImageInfoAction extends AbstractAction {

        public ImageInfoAction() {
            super(Application.getString("ACT_IMAGE_INFO"), Images.INFO_ICON);
        }

        /**
         * Does nothing unless the shown component is an ImagePanel that holds an image; the
         * message text comes from Figure.getImageInfo.
         */
        public void actionPerformed(ActionEvent e) {
            if (imageComponent instanceof ImagePanel) {
                ImagePanel panel = (ImagePanel) imageComponent;
                Image image = panel.getImage();
                if (image != null) {
                    windowManager.showInfo(Figure.getImageInfo(image));
                }
            }
        }
    }

    private class TrimAction extends AbstractAction {

        public TrimAction() {
            super(Application.getString("ACT_TRIM_IMAGE"), Images.TRIM_IMAGE_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            if (imageComponent instanceof ImagePanel) {
                ImagePanel panel = (ImagePanel) imageComponent;
                // The selected region of the panel; a null result leaves both the panel and the
                // figure unchanged.
                BufferedImage image = panel.getSelectedImage();
                if (image != null) {
                    // The selection is cleared before the update runs and stays cleared even when
                    // the action throws.
                    panel.clearSelection();
                    try {
                        // The crop is routed through the action manager as a
                        // CntUpdateFigureAction, and an ActionException is shown as an error
                        // message.
                        actionManager.performAction(new CntUpdateFigureAction(figure, image));
                    } catch (ActionException e1) {
                        windowManager.showError(e1.getMessage());
                    }
                }
            }
        }
    }

    private class OpenAction extends AbstractAction {

        public OpenAction() {
            super(Application.getString("ACT_OPEN"), Images.OPEN_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.ImageFileFilter());
            ImagePreviewPanel imagePreview = new ImagePreviewPanel();
            // The preview panel is both the chooser's accessory and a property change listener on
            // it, so it hears the chooser's property changes as the user moves between files.
            fileChooser.setAccessory(imagePreview);
            fileChooser.addPropertyChangeListener(imagePreview);
            if (fileChooser.showOpenDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                File openImageFile = fileChooser.getSelectedFile();
                try {
                    // The image is read first, so a failing read leaves the file name and type
                    // untouched; the error names the file path and appends the exception message
                    // when there is one.
                    figure.readImage(openImageFile);
                    figure.setFileName(openImageFile.getName());
                    figure.setFileType(Figure.FileType.getType(openImageFile.getName()));
                    updateFigure();
                } catch (Exception exception) {
                    windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), openImageFile.getPath())
                            + (exception.getMessage()!=null ? ": " + exception.getMessage() : ""));
                }
            }
        }
    }

    private class SaveAction extends AbstractAction {

        public SaveAction() {
            super(Application.getString("ACT_SAVE_AS"), Images.SAVE_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            // Uploaded (non-generated) figures are saved from their stored image through
            // writeImage. Generated figures are rendered from the on-screen component into a file
            // whose format is picked by the chosen extension.
            if (!figure.getType().isGenerated()) {
                JFileChooser fileChooser = new RevManSaveFileChooser(figure.getFileName(), new DocumentManager.ImageFileFilter());
                if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                    File saveFile = fileChooser.getSelectedFile();
                    try {
                        figure.writeImage(saveFile);
                    } catch (IOException exception) {
                        windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR")
                                + (exception.getMessage() != null ? ": " + exception.getMessage() : ""));
                    }
                }
            } else {
                // The suggested name is the figure type's text, and the filters offer SVG, EMF,
                // EPS, PDF, SWF and PNG.
                JFileChooser fileChooser = new RevManSaveFileChooser(figure.getType().toString(), new DocumentManager.ExtensionFileFilter[]{new DocumentManager.SvgFileFilter(), new DocumentManager.EmfFileFilter(), new DocumentManager.EpsFileFilter(), new DocumentManager.PdfFileFilter(), new DocumentManager.SwfFileFilter(), new DocumentManager.PngFileFilter()});
                if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                    File saveFile = fileChooser.getSelectedFile();
                    String extension = DocumentManager.getExtension(saveFile.getName());

                    try {
                        // g stays null for PNG and for any unmatched extension; each vector writer
                        // is sized to the component's preferred size, not to the part visible in
                        // the viewport.
                        VectorGraphics g = null;
                        if (DocumentManager.SVG_EXTENSION.equals(extension)) {
                            g = new SVGGraphics2D(saveFile, imageComponent.getPreferredSize());
                        } else if (DocumentManager.EMF_EXTENSION.equals(extension)) {
                            g = new EMFGraphics2D(saveFile, imageComponent.getPreferredSize());
                        } else if (DocumentManager.EPS_EXTENSION.equals(extension)) {
                            g = new EPSGraphics2D(saveFile, imageComponent.getPreferredSize());
                        } else if (DocumentManager.PDF_EXTENSION.equals(extension)) {
                            g = new PDFGraphics2D(saveFile, imageComponent.getPreferredSize());
                        } else if (DocumentManager.SWF_EXTENSION.equals(extension)) {
                            g = new SWFGraphics2D(saveFile, imageComponent.getPreferredSize());
                        }

                        if (g != null) {
                            // startExport and endExport bracket print so the output file is begun
                            // before the component paints into it and completed afterwards.
                            g.startExport();
                            imageComponent.print(g);
                            g.endExport();
                        } else if (DocumentManager.PNG_EXTENSION.equals(extension)) {
                            figure.writeImage(saveFile);
                        }
                    } catch (FileNotFoundException e1) {
                        windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR")
                                + (e1.getMessage() != null ? " " + e1.getMessage() : ""));
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR")
                                + (e1.getMessage() != null ? " " + e1.getMessage() : ""));
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    private class CopyAction extends AbstractAction {

        public CopyAction() {
            super(Application.getString("ACT_COPY"), Images.COPY_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            // The wait cursor covers building the transferable and is restored at the end of the
            // method.
            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Flow chart and PRISMA figures go to the clipboard as a raster image; every other
            // type is copied as vector graphics of the view inside pnlImage.
            if (figure.getType() == Figure.Type.FLOWCHART || figure.getType() == Figure.Type.PRISMA) {
                Transferable t = new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] { DataFlavor.imageFlavor };
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return DataFlavor.imageFlavor.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                        if (!isDataFlavorSupported(flavor)) {
                            throw new UnsupportedFlavorException(flavor);
                        }

                        // The image is fetched only when the clipboard asks for the data, so a
                        // paste gets the figure's image as it is at that moment.
                        return figure.getImage();
                    }
                };
                Application.getClipboardManager().setContents(t);
            }  else {
                Application.getClipboardManager().setContents(new VectorGraphicsTransferable(pnlImage.getViewport().getView()));
            }
            getComponent().setCursor(Cursor.getDefaultCursor());
        }
    }

    public FigureForm(Figure figure) {
        super(figure);
        this.figure = figure;
        // The UI must be built here, after figure is set, because init later uses the
        // captionEditor, nameLabel and pnlImage it creates.
        $$$setupUI$$$();
    }

    public JComponent getEditorComponent() {
        return mainPanel;
    }

    public void focus() {
        captionEditor.requestFocusInWindow();
    }

    public String getInfoText() {
        return Application.getString("MSG_DYNAMIC_FIGURE");
    }

    public void init(DocumentUpdater updater) {
        // Kept for documentModified, which detaches and reattaches it around caption reloads.
        this.updater = updater;

        // Generated figures get an info note instead of image tools, and flow charts get neither;
        // the note gains a not-embedded remark when the type is not embedded. Uploaded images get
        // the info, trim and open buttons.
        if (figure.getType().isGenerated()) {
            if (figure.getType() != Figure.Type.FLOWCHART) {
                setInfoIcon(Images.INFO_ICON);
                String info = getInfoText();
                if (!figure.getType().isEmbedded()) {
                    info = info + " " + Application.getString("MSG_NOT_EMBEDDED_FIGURE");
                }
                setInfo(info);
            }
        } else {
            addTopComponent(new ToolBarButton(new ImageInfoAction()));
            addTopComponent(new ToolBarButton(new TrimAction()));
            addTopComponent(new ToolBarButton(new OpenAction()));
        }
        // Save and copy are added for every figure type.
        addTopComponent(new ToolBarButton(new SaveAction()));
        addTopComponent(new ToolBarButton(new CopyAction()));
        nameLabel.setText(figure.toString());

        // The caption is loaded before the updater and undo manager are attached, so the initial
        // load happens with neither listener registered.
        captionEditor.setDocumentField(figure.getCaption());
        captionEditor.addDocumentListener(updater);
        captionEditor.addUndoableEditListener(undoManager);

        updateFigure();

        // The superclass init runs last, after the toolbar, caption and image view are in place.
        super.init(updater);
    }

    public void documentModified(DocumentEvent event) {
        super.documentModified(event);

        if (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {
            DocumentSection section = (DocumentSection) event.getObject();
            // Identity comparison: when the figure itself changed, its name label is refreshed
            // along with the image.
            if (section == figure) {
                nameLabel.setText(figure.toString());
                updateFigure();
            } else if (section == figure.getRefSection()) {
                updateFigure();
            } else if (figure.getOutcome() != null && (section instanceof StudyData || section instanceof Subgroup)) {
                updateFigure();
            } else if (figure.getAnalysis() != null && (section instanceof TestData || section instanceof Test)) {
                updateFigure();
            }
        } else if (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED || event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
            // Additions and removals count only when their parent section lies under the
            // referenced section; figures without a referenced section ignore them.
            DocumentSection refSection = figure.getRefSection();
            if (refSection != null) {
                Object parent = event.getParent();
                if (parent instanceof DocumentSection) {
                    DocumentSection parentSection = (DocumentSection) parent;
                    if (parentSection.isDescendantOf(refSection)) {
                        updateFigure();
                    }
                }
            }
        } else if (event.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED) {
            // Only caption changes from another source are reloaded; changes coming from this
            // editor's own document are skipped so the text being typed is not overwritten.
            if (event.getObject() == figure.getCaption() && captionEditor.getDocument() != event.getSource()) {
                // The updater is detached while the editor reloads, so the reload is not sent back
                // to the document as a new edit; it is reattached below in both branches.
                captionEditor.removeDocumentListener(updater);
                if (!event.isUndoOrRedo()) {
                    // For an ordinary change, the reload is wrapped in a resumed undoable
                    // transaction on the editor's document.
                    captionEditor.getDocument().resumeUndoableTransaction("");
                    captionEditor.setDocumentField(figure.getCaption());
                    captionEditor.getDocument().endUndoableTransaction();
                } else if (!undoManager.didLatestUndoRedoIncludeSource(getDocument(), captionEditor.getDocument())) {
                    captionEditor.removeUndoableEditListener(undoManager);
                    undoManager.discardUndoableEdits(getDocument(), captionEditor.getDocument());
                    captionEditor.setDocumentField(figure.getCaption());
                    captionEditor.addUndoableEditListener(undoManager);
                }
                captionEditor.addDocumentListener(updater);
            }
        }
    }

    private void updateFigure() {
        Rectangle rect = null;
        // Only a FlowChartFigureForm that already shows a component keeps its scroll position; in
        // every other case the view scrolls to the top-left corner, a 1x1 rectangle at 0,0.
        if (this instanceof FlowChartFigureForm && imageComponent != null) {
            rect = imageComponent.getVisibleRect();
        } else {
            rect = new Rectangle(0, 0, 1, 1);
        }

        if (imageComponent == null) {
            imageComponent = figure.getComponent();
        } else {
            // A flow chart panel is reused and only given the new image, so it stays in place; any
            // other component is rebuilt from the figure.
            if (imageComponent instanceof FlowChartImagePanel) {
                ((FlowChartImagePanel)imageComponent).setImage(figure.getImage());
            } else {
                imageComponent = figure.getComponent();
            }
        }

        // If no component results, the scroll pane keeps whatever it showed before.
        if (imageComponent != null) {
            pnlImage.setViewportView(imageComponent);
            pnlImage.getVerticalScrollBar().setUnitIncrement(5);
            imageComponent.scrollRectToVisible(rect);
            pnlImage.repaint();
            // Selection, which TrimAction depends on, is switched on only for uploaded images.
            if(!figure.getType().isGenerated() && imageComponent instanceof ImagePanel ){
                ((ImagePanel)imageComponent).setSelectable(true);
            }
        }
    }

    public void tidyUp() {
        super.tidyUp();
    }

    protected PrintDialog.PrintMode getPrintMode() {
        return PrintDialog.PrintMode.TEXT;
    }

    protected String getHelpId() {
        // Falls back to the superclass help id when Help defines none for figure forms.
        return Help.FIGURE_FORM_HELP_ID != null ? Help.FIGURE_FORM_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FIGURE_FORM_HELP_ID;
    }

/**
 * @noinspection ALL
 */
private void $$$setupUI$$$() {
// Builds the layout: row 0 holds the image scroll pane inside a nested panel spanning both
// columns, row 1 holds the caption label and the figure name label, and row 2 holds the caption
// editor across both columns.
mainPanel = new JPanel();
mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
captionEditor = new RevManWrappingHTMLEditor();
mainPanel.add(captionEditor, new GridConstraints(2, 0, 1, 2, 0, 1, 7, 2, null, null, null));
final JLabel label1 = new JLabel();
this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CAPTION"));
mainPanel.add(label1, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
nameLabel = new JLabel();
nameLabel.setText("Label");
mainPanel.add(nameLabel, new GridConstraints(1, 1, 1, 1, 8, 0, 3, 0, null, null, null));
final JPanel panel1 = new JPanel();
panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
mainPanel.add(panel1, new GridConstraints(0, 0, 1, 2, 0, 3, 7, 7, null, null, null));
pnlImage = new JScrollPane();
pnlImage.setHorizontalScrollBarPolicy(30);
pnlImage.setVerticalScrollBarPolicy(22);
panel1.add(pnlImage, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
pnlImage.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
panel1.add(spacer1, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
panel1.add(spacer2, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
// Links the caption label to the editor, so the label's mnemonic moves focus into the caption.
label1.setLabelFor(captionEditor);
}

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /** @noinspection ALL */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Strips '&' markers: the character after the first single '&' becomes the mnemonic at its
        // index in the cleaned text, "&&" yields a literal '&', and a trailing '&' is dropped. For
        // example, "&Caption" gives "Caption" with 'C' at index 0, and "A&&B" gives "A&B" with no
        // mnemonic.
        for(int i=0; i<text.length(); i++) {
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
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
