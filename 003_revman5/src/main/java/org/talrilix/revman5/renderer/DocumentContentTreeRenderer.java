/*
 * Keeps a Swing content tree in step with a document. Document events arrive through
 * documentModified, are wrapped with a trigger time 200 ms ahead and put in a DelayQueue, skipping
 * any that equal one already waiting. A background thread started by the constructor takes each
 * event once its delay has passed and hands it to the Swing event thread, which re-renders or
 * refreshes the matching tree nodes. Expanding a node renders two levels of its children on demand
 * through treeWillExpand, using the current view. createRenderer picks the subclass for a document
 * type, and stopRenderingProcess ends the background thread.
 */
package org.talrilix.revman5.renderer;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.utility.RevManThread;

public abstract class DocumentContentTreeRenderer implements DocumentListener, TreeWillExpandListener {
  public static final long DELAY_NANOS = 200000000; //= 200 millis
  protected Document document;
  protected RevManContentTree contentTree;
  /**
   * View passed to every renderChildren call; it starts as null and changes in this class only
   * through setView.
   */
  protected Enum view;

  private Thread renderingProcessThread;
  private RenderingQueue renderingQueue;

  private class RenderingQueueObject implements Delayed {
    /**
     * Deadline on the nanoTime clock; an event created at nanoTime 1,000,000,000 gets trigger
     * 1,200,000,000 and can be taken once nanoTime reaches that.
     */
    private long trigger;
    private DocumentEvent event;

    public RenderingQueueObject(DocumentEvent event) {
      this.event = event;

      trigger = System.nanoTime()+DELAY_NANOS;
    }

    public DocumentEvent getEvent() {
      return event;
    }
    
    /**
     * Used by renderingQueue.contains in documentModified, where this is the new event and that is
     * a waiting one; the unchecked cast assumes only RenderingQueueObject instances are compared.
     */
    public boolean equals(Object o) {
      RenderingQueueObject that = (RenderingQueueObject)o;

      // Events of different types are never merged.
      if (event.getType() != that.event.getType())
        return false;

      // Validation events never match, so every one is queued and handled on its own.
      if (event.getType() == DocumentEvent.Type.SECTION_VALIDATED) {
        return false;
      }
      
      Object section1 = event.getObject();
      Object section2 = that.event.getObject();

      // The same object with the same event type means the waiting event already covers this one.
      if (section1 == section2)
        return true;

      // if old section is a subsection of object or if both calls are from parents children then equal
      if (section1 instanceof DocumentSection && section2 instanceof DocumentSection) {
        DocumentSection documentSection1 = (DocumentSection)section1;
        DocumentSection documentSection2 = (DocumentSection)section2;

        // Precedence is a || (b && c): being a descendant of the waiting section matches on its
        // own, while sibling matching also needs one of the three section event types and the same
        // parent object.
        if (documentSection1.isDescendantOf(documentSection2) ||
            (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED ||
             event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED ||
             event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) &&
            event.getParent() == that.event.getParent()) {

          return true;
        }
      }

      // if object changed refers parent section then equal
      if (section1 instanceof DocumentField && section2 instanceof DocumentSection) {
        DocumentField documentField = (DocumentField)section1;
        DocumentSection documentSection = (DocumentSection)section2;

        if (documentField.getDocumentSection() == documentSection)
          return true;
      }

      return false;
    }

    /**
     * Remaining time until the trigger in the requested unit; once it is zero or negative
     * DelayQueue.take releases the entry.
     */
    public long getDelay(TimeUnit unit) {
      long delay = trigger - System.nanoTime();
      return unit.convert(delay, TimeUnit.NANOSECONDS);
    }

    /**
     * Orders entries by trigger so the earliest event is at the head and events leave in arrival
     * order; equal triggers compare as 0.
     */
    public int compareTo(Delayed d) {
      int returnValue;

      long thisTrigger = this.trigger;
      long otherTrigger= ((RenderingQueueObject)d).trigger;

      if (thisTrigger < otherTrigger)
      returnValue = -1;
      else if (thisTrigger > otherTrigger)
        returnValue = 1;
      else
        returnValue = 0;
      
      return returnValue;
    }
  }
  
  private class RenderingQueue extends DelayQueue<RenderingQueueObject> {
  }

  private class RenderingProcess implements Runnable {
    /**
     * Only stop() sets this flag; otherwise the loop ends when take is interrupted.
     */
    private boolean stop = false;

    public void run() {
      try {
        while (!stop) {

          // Blocks until the earliest entry's delay has elapsed; an interrupt from
          // stopRenderingProcess throws InterruptedException here and ends run.
          final RenderingQueueObject renderingQueueObject = renderingQueue.take();

          if (renderingQueueObject != null) {
            // Tree and model changes are posted to the Swing event thread because Swing components
            // must be changed only on that thread.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                try {
                  DocumentEvent e = renderingQueueObject.getEvent();

                  switch (e.getType()) {
                    case DOCUMENT_SECTION_CHANGED : {
                      // The whole parent is re-rendered rather than the node alone, so the changed
                      // node is rebuilt among its siblings.
                      ContentTreeNode node = contentTree.findNode(e.getObject());
                      ContentTreeNode parent = (ContentTreeNode)node.getParent();

                      // remember expanded siblings and selection before re-rendering the parent
                      if (parent != null) {
                        // Rebuilding replaces the sibling nodes, so expansion state is captured
                        // now and matched back later through each node's user object.
                        Vector<ContentTreeNode> expandedSiblings = new Vector<ContentTreeNode>();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                          ContentTreeNode sibling = (ContentTreeNode)parent.getChildAt(i);

                          if (contentTree.isExpanded(new TreePath(sibling.getPath())))
                            expandedSiblings.add(sibling);
                        }

                        Vector<ContentTreeNode> selectedNodes = contentTree.getSelectedNodes();
                        
                        // the tree's own listener would navigate to the selection restored below
                        contentTree.removeTreeSelectionListener(contentTree);
                        parent.renderChildren(view);
                        // The model notification makes the JTree reload the parent's subtree;
                        // expansions and selections can only be restored after this.
                        contentTree.getModel().nodeStructureChanged(parent);

                        for (ContentTreeNode sibling : expandedSiblings) {
                          try {
                            // The old sibling node is stale after the rebuild, so the new node is
                            // found by the same model object and expanded two levels.
                            contentTree.expand(contentTree.findNode(sibling.getUserObject()), 2);
                          } catch (NotFoundException e2) {
                            // reference is destroyed
                          }
                        }
                        
                        for (ContentTreeNode selectedNode : selectedNodes) {
                          try {
                            contentTree.setSelectionPath(new TreePath(contentTree.findNode(selectedNode.getUserObject()).getPath()));
                          } catch (NotFoundException e2) {
                            // reference is destroyed
                          }
                        }
                        contentTree.addTreeSelectionListener(contentTree);
                        
                        // Walks from the parent up to the root, refreshing each ancestor; a
                        // section two levels below the root refreshes its parent and then the
                        // root.
                        for (; parent != null; parent = (ContentTreeNode)parent.getParent())
                          parent.refresh();
                      }

                      break;
                    }
                    case DOCUMENT_SECTION_ADDED :
                    case DOCUMENT_SECTION_REMOVED : {
                      // Add and remove events look up the event's parent, since the added or
                      // removed section may have no node of its own.
                      ContentTreeNode parent = contentTree.findNode(e.getParent());

                      if (parent != null) {
                        parent.renderChildren(view);
                        contentTree.getModel().nodeStructureChanged(parent);
                      }

                      break;
                    }
                    case DOCUMENT_FIELD_CHANGED :
                    case DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED :
                    case DOCUMENT_NOTES_CHANGED :
                    case SECTION_VALIDATED : {
                      ContentTreeNode node = contentTree.findNode(e.getObject());
                      // Only this node's content changes, so nodeChanged repaints its row without
                      // rebuilding the structure.
                      node.refresh();
                      contentTree.getModel().nodeChanged(node);

                      break;
                    }
                  }
                } catch (NotFoundException e) {
                  // parent is destroyed
                }
              }
            });
          }
        }
      } catch (InterruptedException e) {
      }
    }

    public void stop() {
      stop = true;
    }
  }
      
  public DocumentContentTreeRenderer(Document document, RevManContentTree contentTree) {
    this.document = document;
    this.contentTree = contentTree;

    // Registered first so lazy rendering on expansion works for any node added later.
    contentTree.addTreeWillExpandListener(this);

    // init rendering process
    renderingQueue = new DocumentContentTreeRenderer.RenderingQueue();
    RenderingProcess renderingProcess = new RenderingProcess();
    renderingProcessThread = new RevManThread(renderingProcess, "ContentTreeRenderer");
    renderingProcessThread.start();

    // Registered last so that the queue and its thread already exist when the first document event
    // arrives.
    document.addDocumentListener(this);
  }
  
  public Enum getView() {
    return view;
  }

  public void setView(Enum view) {
    this.view = view;

    // Any view change rebuilds the whole tree two levels deep.
    renderTree(2, true);
  }

  public void renderTree(int levelsToGenerate, boolean expand) {
    // The base version only clears all nodes.
    contentTree.removeAllNodes();
  }

  public static DocumentContentTreeRenderer createRenderer(Document document, RevManContentTree contentTree) {
    // INTERVENTION, METHODOLOGY and FLEXIBLE share the IntMet renderer, while GENERIC and any
    // unlisted type return null, so callers must check the result. Each cast throws
    // ClassCastException if the document's class does not match its reported type.
    switch (document.getType()) {
      case INTERVENTION :
        return new IntMetReviewContentTreeRenderer((IntMetReview)document, contentTree);
      case DIAGNOSTIC :
        return new DiagnosticReviewContentTreeRenderer((DiagnosticReview)document, contentTree);
      case METHODOLOGY :
        return new IntMetReviewContentTreeRenderer((IntMetReview)document, contentTree);
      case UMBRELLA:
        return new UmbrellaReviewContentTreeRenderer((UmbrellaReview)document, contentTree);
      case GENERIC :
        return null;
      case FLEXIBLE :
        return new IntMetReviewContentTreeRenderer((IntMetReview)document, contentTree);
    }

    return null;
  }

  public void stopRenderingProcess() {
    // The interrupt wakes the blocked take and ends the rendering loop; events already posted to
    // the Swing thread still run.
    renderingProcessThread.interrupt();
  }

  // event handling 
  public void documentModified(DocumentEvent e) {
    // The trigger is fixed here, so a matching event arriving later does not push back the waiting
    // one; two changes to one field 100 ms apart are handled once, 200 ms after the first.
    RenderingQueueObject renderingQueueObject = new RenderingQueueObject(e);

    try {
      if (!renderingQueue.contains(renderingQueueObject)) {
        renderingQueue.offer(renderingQueueObject);
      }
    } catch (ConcurrentModificationException e1) {
      // queue changed while checking, queue the event anyway
      renderingQueue.offer(renderingQueueObject);
    }
  }

  // update/render just the fields
  protected void renderFields(ContentTreeNode root, Collection<DocumentField> fields) {
    // Stack of ancestor roots, one pushed for each level the walk has gone below level 1.
    Stack<ContentTreeNode> roots = new Stack<ContentTreeNode>();
    ContentTreeNode currentRoot = root;

    ContentTreeNode oldNode = root;
    int level = 1;

    // Fields must come in tree order with levels counted from 1 at root. For levels 1, 2, 2, 1: A
    // goes under root; B is deeper, so root is pushed and A becomes B's parent; C stays under A; D
    // pops back to root. A level below 1 pops an empty stack and throws EmptyStackException.
    for (DocumentField field : fields) {
      DocumentStructure structure = field.getStructure();

      ContentTreeNode newNode = new DocumentFieldNode(field);

      // if new object is deeper in subtree than current root, push it on the stack of roots
      if (structure.getLevel() > level) {
        // Level rises by only one per field, so a jump from 1 to 3 nests the field under the
        // previous field as if it were level 2.
        roots.push(currentRoot);
        currentRoot = oldNode;
        level++;
      } else {
        // if new object is higher in subtree than current root, pop from stack of roots
        for (;structure.getLevel() < level;) {
          currentRoot = roots.pop();
          level--;
        }
      }

      contentTree.addNode(currentRoot, newNode);

      oldNode = newNode;
    }
  }
  
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    // The last path component is the node about to open.
    ContentTreeNode node = (ContentTreeNode)e.getPath().getLastPathComponent();

    // Children are built just before the JTree expands the node, so unopened branches stay
    // unrendered.
    node.renderChildren(getView(), 2);
    contentTree.getModel().nodeStructureChanged(node);
  }

  /**
   * Collapsing is never vetoed and changes nothing.
   */
  public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
    
  }
}
