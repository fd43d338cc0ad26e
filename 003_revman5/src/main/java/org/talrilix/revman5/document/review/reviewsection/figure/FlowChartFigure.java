package org.talrilix.revman5.document.review.reviewsection.figure;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxResizeField;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartElementUpdate;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartField;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartFigureEdit;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddChildAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddOutElementAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddParentAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddSiblingLeftAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.AddSiblingRightAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.DeleteBoxAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.EditBoxAction;
import org.talrilix.revman5.gui.action.documentsection.review.flowchart.ToggleInlineAction;
import org.talrilix.revman5.gui.component.FlowChartImagePanel;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is a implementation of {@link Figure}. It provides the data and behaviour required to maintain a
 * dynamic flowchart which is maintained by
 * drag and drop or right clicking.
 */
public class FlowChartFigure extends Figure implements FlowChartFigureEdit, FlowChartElementUpdate {

  /**
   * Specifies the constructor should not create any extra boxes at time of creation
   */
  public static final int DO_NOTHING = 0;
  /**
   * Specifies the constructor should create an empty box at time of creation
   */
  public static final int CREATE_EMPTY_BOX = 1;
  /**
   * Specifies the constructor should create a prisma chart at time of creation
   */

  public static final int CREATE_PRISMA_DIAGRAM = 2;

  private FlowChartBoxElement flowChartBoxElement;
  /**
   * Specifies whether the icons should be visible in the preview page, or other non-editable views.
   */
  private boolean inlineIcons = false;
  /**
   * The box currently selected.
   */
  private FlowChartBoxElement selectedBox;

  /** Action for adding an out element to the selected box */
  private AbstractAction addOutElementAction = new AddOutElementAction(this);
  /** Action for adding a parent to the selected box */
  private AbstractAction addParentAction = new AddParentAction(this);
  /** Action for adding a sibling to the left of the selected box */
  private AbstractAction addSiblingLeftAction = new AddSiblingLeftAction(this);
  /** Action for adding a sibling to the right of the selected box */
  private AbstractAction addSiblingRightAction = new AddSiblingRightAction(this);
  /** Action for adding a child to the selected box */
  private AbstractAction addChildAction = new AddChildAction(this);
  /** Action for deleting the selected box */
  private AbstractAction deleteBoxAction = new DeleteBoxAction(this);
  /** Action for editing the selected box */
  private AbstractAction editBoxAction = new EditBoxAction(this);
  /** Action for toggling inline icons */
  private AbstractAction toggleInlineAction = new ToggleInlineAction(this);

  /**
   * Creates a copy of the specified flow chart figure.
   * 
   * @param flowChartFigure
   *          the figure to copy
   */
  public FlowChartFigure(FlowChartFigure flowChartFigure) {
    // The copy starts with no parent, id 0 and no image, and its boxes come from a deep copy made
    // below rather than from the startup option.
    this(null, 0, flowChartFigure.getType(),
      flowChartFigure.getFileType(), flowChartFigure.getFileName(),
      null, flowChartFigure.getCaption().getText(),
      flowChartFigure.getRefSection(), DO_NOTHING);
    // isLoading is raised while boxes are copied so that elements can tell a bulk load from an
    // edit.
    isLoading = true;
    flowChartBoxElement = FlowChartBoxElement.copyFlowChart(flowChartFigure.getFlowChartBoxElement(), this);
    isLoading = false;

  }

  /**
   * Construct a new FlowChartFigure.
   * 
   * <p>
   * The startup parameter indicates which initial flowchart boxes, if any, should be created.
   * </p>
   * 
   * @param parent
   * @param id
   * @param type
   * @param fileType
   * @param filename
   * @param image
   * @param caption
   * @param refSection
   * @param startup
   *          Indicates whether the constructor should populate the initial flowChartBoxElement. One of the static
   *          final options.
   * 
   */
  public FlowChartFigure(ReviewSection parent, int id, Type type, FileType fileType, String filename, BufferedImage image,
    String caption, DocumentSection refSection, int startup) {
    // A null file type or file name defaults to a PNG named "Flowchart.png".
    super(parent, id, type, fileType == null ? FileType.PNG : fileType, filename == null ? "Flowchart.png" : filename, image, caption,
      refSection);

    isLoading = true;
    switch (startup) {
    case CREATE_EMPTY_BOX:
      flowChartBoxElement = new FlowChartBoxElement(this);
      break;
    case CREATE_PRISMA_DIAGRAM:
      flowChartBoxElement = FlowChartBoxElement.createPrismaDiagram(this);
      break;
    case DO_NOTHING:
      // With DO_NOTHING or any unknown value, the root element stays null until parse or update
      // sets it.
      break;// NO BOXES

    }
    isLoading = false;

  }

  /**
   * Parses the FLOWCHARTBOX child elements of the specified node into the flowchart.
   */
  public void parse(Node parentNode) throws ParseException {
    NodeList children = parentNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node childNode = children.item(i);
      if (childNode != null) {
        if (childNode.getNodeName().equals("FLOWCHARTBOX")) {
          // Each FLOWCHARTBOX child replaces the root, so if there are several, only the last one
          // survives.
          flowChartBoxElement = new FlowChartBoxElement(this);
          isLoading = true;
          flowChartBoxElement.parse(childNode);
          isLoading = false;
        }
      }
    }
  }

  /**
   * The flag starts true so that work done by field initialisers and the superclass constructor
   * counts as loading; the constructors clear it when they finish.
   */
  boolean isLoading = true;

  /**
   * Indicates whether the flowchart is currently being loaded.
   */
  @Override
  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Replaces the root FlowChartBoxElement, or creates an empty one if null is given.
   */
  @Override
  public boolean update(FlowChartBoxElement flowChartBoxElement) {
    if (flowChartBoxElement != null) {
      // The root is never set to null here, so code that runs after an update can always use it.
      this.flowChartBoxElement = flowChartBoxElement;
    } else { // Create default empty therefore there must be not be null
      // pointers to this.flowChartBoxElement
      this.flowChartBoxElement = new FlowChartBoxElement(this);
    }
    return true;
  }

  /**
   * The figure itself never treats an element as an out element.
   * 
   * @param outElement The element to check.
   * @return always false
   */
  @Override
  public boolean isOutElement(FlowChartBoxElement outElement) {
    return false;

  }

  /**
   * Get the image directly from the flowchart component.
   * 
   * @return The buffered image of the flowchart
   * 
   * @see #getFlowChartBoxElement()
   */
  public synchronized BufferedImage getBufferedImage() {
    // No null check is made here: calling this before any root exists throws. Use generateImage,
    // which checks first.
    return flowChartBoxElement.getBufferedImage();
  }

  public void serialize(Element parentElement) throws SerializeException {
    // Serialisation assumes a root exists.
    flowChartBoxElement.serialize(parentElement, true);

  }

  /**
   * This method regenerates the image from the flowchart.
   * 
   */
  public void generateImage() {
    if (flowChartBoxElement != null) {
      image = getBufferedImage();
    }

  }

  /**
   * Provides a UI component showing the current image
   */
  public JComponent getComponent() {
    return new FlowChartImagePanel(image, this);
  }

  @Override
  public FlowChartFigure getParentFigure() {
    return this;
  }

  /**
   * Point at which a resize drag started, or null if no resize is in progress.
   */
  Point resizePoint = null;

  @Override
  public boolean mousePressed(Point p) {
    boolean doUpdate = false;
    if (flowChartBoxElement != null) {
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        boolean result = field.mousePressed(p);
        // A press on a resize handle starts a resize at this point and selects that handle's box,
        // and the loop stops at once.
        if (result && field instanceof FlowChartBoxResizeField) {
          resizePoint = p;
          return ((FlowChartBoxResizeField) field).getFlowChartBoxElement().select();
        }
        // Every other field still gets the press, and the result is true if any of them asked for
        // an update.
        doUpdate |= result;

      }
    }
    return doUpdate;
  }

  @Override
  public boolean mouseReleased(Point p) {
    if (flowChartBoxElement != null) {
      // A release always ends a resize, and then the first field that accepts the point stops the
      // loop.
      resizePoint = null;
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        if (field.update(p)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean mouseMoved(Point p) {
    boolean doUpdate = false;
    if (flowChartBoxElement != null) {
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        if (field instanceof FlowChartBoxResizeField) {
          if (resizePoint != null) {
            int dX = p.x - resizePoint.x;
            // The width changes only when the pointer has moved and the new width stays positive.
            // For example, a width of 100 and dX of -120 is ignored. It assumes a box is selected
            // whenever a resize is in progress.
            if (dX != 0 && dX + getSelectedElement().getWidth() > 0) {
              // The anchor moves to the current point, so each move applies only the change since
              // the last event.
              resizePoint = p;
              getSelectedElement().switchWidth(dX + getSelectedElement().getWidth());
              redraw();
              return true;
            }

          }
        } else {
          doUpdate |= field.mouseMove(p);
        }
      }
    }
    return doUpdate;
  }

  @Override
  public Cursor getCursor(Point p) {
    if (flowChartBoxElement != null) {
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        Cursor cursor = field.getCursor(p);
        if (cursor != null) {
          return cursor;
        }
      }
    }
    return Cursor.getDefaultCursor();
  }

  @Override
  public boolean mouseClicked(Point p, int clickCount, int button, Object source) {
    boolean doUpdate = false;
    if (flowChartBoxElement != null) {
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        doUpdate |= field.mouseClicked(p, clickCount, button, source);
      }
    }
    return doUpdate;
  }

  @Override
  public void paintEditFields(Graphics g, int xOffset, int yOffset) {

    if (flowChartBoxElement != null) {
      for (FlowChartField field : flowChartBoxElement.getFields(inlineIcons)) {
        field.paint(g, xOffset, yOffset);
      }
    }
  }

  /**
   * Tidies all the data structures.
   */
  public void tidyUp() {
    if (flowChartBoxElement != null) {
      flowChartBoxElement.tidyUp();
    }
  }

  /**
   * Sets the currently selected box, unselecting the previous one, and updates the enabling of the actions.
   * 
   * @param flowChartBoxElement
   *          The box to select, or null to clear the selection.
   * @return true if the selection changed, false otherwise
   */
  public boolean setSelected(FlowChartBoxElement flowChartBoxElement) {
    // Selection changes only when the new box differs from the current one, with null counting as
    // "none"; action enabling is refreshed in both branches.
    if (flowChartBoxElement == null ? selectedBox != null : !flowChartBoxElement.equals(selectedBox)) {
      if (selectedBox != null) {
        selectedBox.unSelect();
      }
      selectedBox = flowChartBoxElement;
      setActionEnabling(selectedBox);
      return true;
    } else {
      setActionEnabling(selectedBox);

    }

    return false;

  }

  public void setActionEnabling(FlowChartBoxElement element) {
    // While inline icons are on, every editing action is disabled.
    deleteBoxAction.setEnabled(element != null && !isInlineIcons());
    editBoxAction.setEnabled(element != null && !isInlineIcons());
    // Out elements, like an empty selection, allow no structural additions.
    if (element == null || element.isOutElement()) {
      // No selection, therefore sibling, parent, child, disabled
      addOutElementAction.setEnabled(false);
      addParentAction.setEnabled(false);
      addSiblingLeftAction.setEnabled(false);
      addSiblingRightAction.setEnabled(false);
      addChildAction.setEnabled(false);
    } else {
      addOutElementAction.setEnabled(!element.hasOutElement() && !isInlineIcons());
      addParentAction.setEnabled(!isInlineIcons());
      // The root box has no siblings, so both sibling actions are off for it.
      addSiblingLeftAction.setEnabled(!element.isRoot() && !isInlineIcons());
      addSiblingRightAction.setEnabled(!element.isRoot() && !isInlineIcons());
      addChildAction.setEnabled(!isInlineIcons());

    }
  }

  /**
   * Builds the tool bar buttons for the flowchart actions
   */

  public JComponent[] getToolBarActions() {

    JComponent[] bars = { new ToolBarButton(addOutElementAction), new ToolBarButton(addParentAction),
      new ToolBarButton(addSiblingLeftAction), new ToolBarButton(addSiblingRightAction), new ToolBarButton(addChildAction),
      new JToolBar.Separator(), new ToolBarButton(editBoxAction), new ToolBarButton(deleteBoxAction), new JToolBar.Separator(), };
    return bars;

  }

  /**
   * Shows a context menu with the flowchart actions at the specified location.
   * 
   */

  public boolean showContextMenu(Object source, int x, int y) {
    JPopupMenu contextMenu = new JPopupMenu();

    contextMenu.add(addOutElementAction);
    contextMenu.addSeparator();
    contextMenu.add(addParentAction);
    contextMenu.add(addSiblingLeftAction);
    contextMenu.add(addSiblingRightAction);
    contextMenu.add(addChildAction);

    contextMenu.addSeparator();
    contextMenu.add(deleteBoxAction);
    contextMenu.add(editBoxAction);
    contextMenu.show((Component) source, x, y);

    // The return value is always false, even when the menu was shown.
    return false;

  }

  /**
   * Clears the flowchart and forces a new image to be generated.
   */
  public void redraw() {
    if (flowChartBoxElement != null) {

      // Cached layout is cleared before rendering, so the new image reflects the current boxes.
      flowChartBoxElement.clear();
      setImage(getBufferedImage());
    }
  }

  public FlowChartBoxElement getFlowChartBoxElement() {
    return flowChartBoxElement;
  }

  public FlowChartBoxElement getSelectedElement() {
    return selectedBox;
  }

  public boolean isInlineIcons() {
    return inlineIcons;
  }

  public void setInlineIcons(boolean state) {
    inlineIcons = state;
  }

}
