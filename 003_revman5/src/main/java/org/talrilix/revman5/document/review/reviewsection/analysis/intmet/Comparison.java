package org.talrilix.revman5.document.review.reviewsection.analysis.intmet;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopyOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntSwapComparisonsAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DeleteComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditComparisonPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveComparisonDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveComparisonUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.RenumberOutcomesAction;
import org.talrilix.revman5.gui.menu.context.review.ComparisonContextMenu;
import org.talrilix.revman5.utility.Formatting;

/** Class to represent a comparison in the analyses section of a review. */
public class Comparison extends ReviewSection
{
// Static final variables
    /** The string used as a prefix for human-readable identifiers of comparison objects. */
    public static final String COMPARISON_ID_PREFIX = "CMP-";


// Instance variables
    /** The unique identifier of this object. */
    private int id;

    /** The name of the comparison. */
    private ReviewField name;

    /** The collection of outcomes in this comparison. */
    private HashSet<Outcome> outcomes;


// Constructor
    /**
     * Constructor for creating a new comparison with an optional parent document section and a
     * unique identifier.
     *
     * @param parent The parent document section of this object.
     * @param id     The unique identifier for this object.
     */
    public Comparison(ReviewSection parent, int id)
    {
        super(parent);
        this.id = id;
        name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        outcomes = new HashSet<Outcome>();
    }


    /**
     * Constructor for creating a clone of an existing comparison.
     *
     * @param comparison The existing comparison to clone.
     */
    public Comparison(Comparison comparison)
    {
        // The clone has no parent and holds none of the source's outcomes; only id, name text and
        // notes are carried over.
        this(null, comparison.getId());
        name.setText(comparison.getName().getText());
        setNotes(comparison.getNotes().getText());
    }


// Accessor methods
    /**
     * Accessor method for id property.
     *
     * @return The unique identifier of this object.
     */
    public int getId()
    {
        return id;
    }


    /**
     * Returns a unique, human-readable identifier of this object, based on the internal identifier
     * and the comparison prefix.
     *
     * @return The human-readable unique identifier of this object.
     */
    public String getUniqueId()
    {
        // For example, id 7 gives "CMP-" followed by the three-digit form of 7 produced by
        // Formatting.get3DigitId.
        return COMPARISON_ID_PREFIX + Formatting.get3DigitId(id);
    }


    /**
     * Setter method for id property.
     *
     * @param id The new unique identifier.
     */
    public void setId(int id)
    {
        setId(id, true);
    }


    /**
     * Setter method for id property.
     *
     * @param id          The new unque identifier.
     * @param updateLinks True if links on this object and the overall document should be updated,
     *                    false if nothing should be done with links.
     */
    public synchronized void setId(int id, boolean updateLinks)
    {
        // Setting the same id is a no-op: no link rewrite, no modification mark and no event.
        if ((this.id != id))
        {
            // Update the links of all outcomes in this comparison to point to the outcomes with
            // the new comparison id
            if (updateLinks)
            {
                // Links are rewritten per outcome only; links that point at the comparison itself
                // are not touched by this loop.
                for (Outcome outcome : outcomes)
                {
                    // The link target is a throwaway DichOutcome under a detached Comparison
                    // carrying the new id, so links are rewritten to the outcome's future address
                    // before this.id changes; doing this after the assignment would make old and
                    // new addresses equal.
                    Link.updateLinks(outcome, new DichOutcome(new Comparison(null, id), outcome.getId()));
                }
            }

            // Change the id and update the parent
            this.id = id;
            // Two levels are notified so the parent also receives a DOCUMENT_SECTION_CHANGED
            // event, since a new id can change this comparison's position among its siblings.
            markModified(2);
        }
    }


    /**
     * Getter method for name property.
     *
     * @return The name of the comparison.
     */
    public ReviewField getName()
    {
        return name;
    }


    /**
     * Setter method for name property.
     *
     * @param name The new name of the comparison.
     */
    public void setName(String name)
    {
        this.name.setText(name);
    }


// Helper methods
    /** Method to recalculate the meta-analysis for this comparison. */
    public synchronized void calculate()
    {
        // Outcomes that are not NumericOutcome instances have no meta-analysis and are skipped.
        for (Outcome outcome : outcomes)
        {
            // Recalculate meta-analysis for numeric outcomes only
            if (outcome instanceof NumericOutcome)
            {
                NumericOutcome nOutcome = (NumericOutcome)outcome;
                nOutcome.calculate();
            }
        }
    }


// Abstract methods implemented
    /**
     * Returns a human readable, localized name for document sections of this type.
     *
     * @return String containing the name of this type of document section.
     */
    public String getSectionName()
    {
        return Application.getString("ANL_COMPARISON");
    }

    
    /**
     * Returns a human readable, localized name for a collection of document sections of this type.
     *
     * @return String containing the name for a collection of document sections of this type.
     */
    public String getPluralSectionName()
    {
        return Application.getString("ANL_COMPARISONS");
    }


    /**
     * Returns the tag associated with this section.
     *
     * @return String containing the tag associated with this section.
     */
    public String getTag()
    {
        return "COMPARISON";
    }


    /**
     * Returns a string representation of this object.
     *
     * @return String representation of this object.
     */
    public String toString()
    {
        // For example, id 3 with the name "Drug versus placebo" gives "3 Drug versus placebo".
        return Integer.toString(id) + ' ' + name.getText();
    }


    /**
     * Returns an icon representative of this class or null, if there's no icon.
     *
     * @return ImageIcon representative of this class or null, if there's no icon.
     */
    public ImageIcon getIcon()
    {
        return Images.COMPARISON_ICON;
    }


    /**
     * Returns whether this section can be renamed directly in the JTree of the GUI.
     *
     * @return Boolean saying whether this section can be renamed directly in the JTree of the GUI.
     */
    public boolean isRenameable()
    {
        return true;
    }


    /**
     * Returns the field that should be changed when renaming this section directly in the JTree of
     * the GUI.
     *
     * @return The field that should be changed when renaming this section directly in the JTree of
     *         the GUI.
     */
    public DocumentField getRenameableField()
    {
        return name;
    }


    /**
     * Returns true if this comparison already contains an outcome with the specified ID.
     *
     * @param id The ID of the talrilix outcome in question.
     *
     * @return True if this comparison already contains an outcome with the specified ID.
     */
    public synchronized boolean containsOutcome(int id)
    {
        // Go through all outcomes and return true if one of them has the specified ID
        for (Outcome outcome : outcomes)
        {
            if (outcome.getId() == id)
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Adds an outcome to this comparison.
     *
     * @param outcome            The outcome to add.
     *
     * @return True if this outcome was successfully added.
     */
    public synchronized boolean addOutcome(Outcome outcome)
    {
        // Add the outcome to the list, register this comparison as the parent of the outcome and
        // add the outcome to the study-centric section of the review.
        if (outcomes.add(outcome))
        {
            // The parent is set before the event is posted so listeners see the outcome already
            // attached to this comparison.
            outcome.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, outcome, this));
            // getReview() must not be null here, so an outcome can only be added once this
            // comparison belongs to a review.
            getReview().getStudyCentric().add(outcome);
            markModified(0);
            return true;
        }

        return false;
    }


    /**
     * Returns the talrilix outcome with the specified ID, if it exists in this comparison, or null,
     * if it doesn't.
     *
     * @param id The ID of the talrilix outcome to return.
     *
     * @return The talrilix outcome with the specified ID, if it exists in this comparison, or null,
     *         if it doesn't.
     */
    public synchronized Outcome getOutcome(int id)
    {
        // Go through all outcomes and return the one with the specified ID
        for (Outcome outcome : outcomes)
        {
            if (outcome.getId() == id)
            {
                return outcome;
            }
        }

        return null;
    }


    /**
     * Returns whether this comparison has an outcome with the specified study as data.
     *
     * @param study The study in question.
     *
     * @return True if this comparison has an outcome with the specified study as data.
     */
    public synchronized boolean hasStudy(Study study)
    {
        for (Outcome outcome : outcomes)
        {
            if (outcome.hasStudy(study))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes an outcome from this comparison.
     *
     * @param outcome  The outcome to remove.
     *
     * @return True if this outcome was successfully removed.
     */
    public synchronized boolean removeOutcome(Outcome outcome)
    {
        // Remove the outcome from the list, remove its registration as a child of this comparison
        if (outcomes.remove(outcome))
        {
            // The reverse of addOutcome: the outcome leaves the study-centric section before its
            // parent is cleared.
            getReview().getStudyCentric().remove(outcome);
            outcome.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, outcome, this));
            markModified(0);
            return true;
        }

        return false;
    }


    /**
     * Returns a unique talrilix outcome ID, making sure no outcome with that ID already exists in
     * this comparison.
     *
     * @return A unique talrilix outcome ID, making sure no outcome with that ID already exists in
     *         this comparison.
     */
    public int getUnusedId()
    {
        // Find the first id from 1 to 99 that is not already in use
        for (int i = 1; i < 100; i++)
        {
            if (!containsOutcome(i))
            {
                return i;
            }
        }

        // Couldn't find an id that isn't already in use, return 0 to indicate failure
        return 0;
    }


    /**
     * Returns the number of outcomes in this comparison.
     *
     * @return The number of outcomes in this comparison.
     */
    public synchronized int getOutcomeCount()
    {
        return outcomes.size();
    }


    /**
     * Accessor method for outcomes property.
     *
     * @return The collection of outcomes in this comparison.
     */
    public synchronized Vector<Outcome> getOutcomes()
    {
        // A copy is returned, so callers can iterate it or change it without holding this object's
        // lock or altering the set.
        return new Vector<Outcome>(outcomes);
    }


    /**
     * Accessor method for outcomes property. Returns the collection of outcomes in this comparison,
     * sorted by their ID.
     *
     * @return The collection of outcomes in this comparison, sorted by their ID.
     */
    public synchronized Vector<Outcome> getOutcomesSorted()
    {
        Vector<Outcome> sorted = new Vector<Outcome>(outcomes);
        Collections.sort(sorted, new Outcome.OutcomeComparator());
        return sorted;
    }


    /**
     * Accessor method for outcomes property. Returns the collection of outcomes in this comparison,
     * containing a particular study, sorted by their ID.
     *
     * @param study The study in question.
     * @return The collection of outcomes in this comparison, containing a particular study, sorted
     *         by their ID.
     */
    public synchronized Vector<Outcome> getOutcomesContainingStudySorted(Study study)
    {
        Vector<Outcome> sorted = new Vector<Outcome>();
        for (Outcome outcome : outcomes)
        {
            if (outcome.hasStudy(study))
            {
                // The list is built only from outcomes that contain the study and is then ordered
                // by id.
                sorted.add(outcome);
            }
        }
        Collections.sort(sorted, new Outcome.OutcomeComparator());
        return sorted;
    }


    /** Class to compare two comparisons by their ID. */
    public static class ComparisonComparator implements Comparator<Comparison>
    {
        /**
         * Method to do the actual comparison of two comparisons by their ID.
         *
         * @param o1 The first comparison object.
         * @param o2 The second comparison object.
         *
         * @return Negative number if o1's ID comes before o2's ID, 0 if the IDs are equal and
         *         positive number if o1's ID comes after o2's ID.
         */
        public int compare(Comparison o1, Comparison o2)
        {
            // Subtraction is safe from overflow only while ids stay small and non-negative, as the
            // ids from getUnusedId do.
            return o1.getId() - o2.getId();
        }
    }


    /**
     * Method to return whether any of the outcomes of this comparison use other data tables.
     *
     * @return True if any of the outcomes of this comparison use other data tables, or false
     *         otherwise.
     */
    public synchronized boolean usesOtherDataTables()
    {
        for (Outcome outcome : outcomes)
        {
            if (outcome.getType() == Outcome.Type.OTHER)
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Finds the previous outcome for a given outcome. Returns null, if there is no such previous
     * outcome in this comparison.
     *
     * @param outcome The outcome in question.
     * @return The previous outcome for a given outcome, null if none exists.
     */
    public synchronized Outcome findPreviousOutcome(Outcome outcome)
    {
        // The set has no order, so previous and next are defined by the id-sorted list; the local
        // name hides the field.
        Vector<Outcome> outcomes = getOutcomesSorted();

        // Go through all outcomes, and, if the outcome in question has been found, return the
        // outcome before it, if there is one
        for (int i = 0; i < outcomes.size(); i++)
        {
            // Matching uses identity, not equals, so an equal but different outcome object is not
            // found.
            if (outcome == outcomes.get(i))
            {
                if (i > 0)
                {
                    return outcomes.get(i - 1);
                }
                else
                {
                    return null;
                }
            }
        }

        // Getting to this point means the outcome couldn't be found in this comparison, so return
        // null
        return null;
    }


    /**
     * Finds the next outcome for a given outcome. Returns null, if there is no such next outcome in
     * this comparison.
     *
     * @param outcome The outcome in question.
     * @return The next outcome for a given outcome, null if none exists.
     */
    public synchronized Outcome findNextOutcome(Outcome outcome)
    {
        Vector<Outcome> outcomes = getOutcomesSorted();

        // Go through all outcomes, and, if the outcome in question has been found, return the
        // outcome after it, if there is one
        for (int i = 0; i < outcomes.size(); i++)
        {
            if (outcome == outcomes.get(i))
            {
                // The last outcome in id order has no next one, so null is returned for it.
                if (i < outcomes.size() - 1)
                {
                    return outcomes.get(i + 1);
                }
                else
                {
                    return null;
                }
            }
        }

        // Getting to this point means the outcome couldn't be found in this comparison, so return
        // null
        return null;
    }


    /**
     * Returns whether the outcomes are numbered in an unbroken sequence.
     *
     * @return True if the numbering sequence is unbroken. False otherwise.
     */
    @Override
    public synchronized boolean isUnbrokenSequence()
    {
        boolean unbroken = true;
        // Ids must run 1, 2, 3 and so on with no gap; for example, 1, 2 and 4 fails at index 2,
        // and an empty comparison counts as unbroken.
        Vector<Outcome> outcomes = getOutcomesSorted();

        // Go through all outcomes and check their IDs. If the outcome's ID doesn't match
        // their order, then set unbroken to false.
        for (int i = 0; i < outcomes.size(); i++)
        {
            if ((outcomes.get(i)).getId() != i + 1)
            {
                unbroken = false;
                break;
            }
        }

        // return result
        return unbroken;
    }



    /**
     * Accessor method for group label 1 property of the comparison, taken from its numeric
     * outcomes.
     * 
     * @return group label 1 of this comparison if it's valid or empty string if it's invalid, or
     *         null, if it doesn't contain any numeric outcomes.
     */
    public synchronized String getGroupLabel1()
    {
        // null is kept until the first numeric outcome, so the return value can tell "no numeric
        // outcomes" (null) apart from "outcomes disagree" ("").
        String groupLabel1 = null;

        // Loop over all outcomes and check value of group label 1
        for (Outcome outcome : outcomes)
        {
            if (outcome instanceof NumericOutcome)
            {
                NumericOutcome numericOutcome = (NumericOutcome)outcome;

                // Save the first value encountered
                if (groupLabel1 == null)
                {
                    groupLabel1 = numericOutcome.getGroupLabel1().getText();
                }
                // Otherwise check against the first value and return empty string if any other
                // value is encountered
                else if (!groupLabel1.equals(numericOutcome.getGroupLabel1().getText()))
                {
                    // For example, labels "A", "A" and "B" give "", while "A" and "A" give "A".
                    return "";
                }
            }
        }

        return groupLabel1;
    }


    /**
     * Accessor method for group label 2 property of the comparison, taken from its numeric
     * outcomes.
     * 
     * @return group label 2 of this comparison if it's valid or empty string if it's invalid, or
     *         null, if it doesn't contain any numeric outcomes.
     */
    public synchronized String getGroupLabel2()
    {
        // Same rule as getGroupLabel1: null when there is no numeric outcome, "" when the labels
        // differ.
        String groupLabel2 = null;

        // Loop over all outcomes and check value of group label 2
        for (Outcome outcome : outcomes)
        {
            if (outcome instanceof NumericOutcome)
            {
                NumericOutcome numericOutcome = (NumericOutcome)outcome;

                // Save the first value encountered
                if (groupLabel2 == null)
                {
                    groupLabel2 = numericOutcome.getGroupLabel2().getText();
                }
                // Otherwise check against the first value and return empty string if any other
                // value is encountered
                else if (!groupLabel2.equals(numericOutcome.getGroupLabel2().getText()))
                {
                    return "";
                }
            }
        }

        return groupLabel2;
    }


    /**
     * Accessor method for graph label 1 property of the comparison, taken from its numeric
     * outcomes.
     * 
     * @return graph label 1 of this comparison if it's valid or empty string if it's invalid, or
     *         null, if it doesn't contain any numeric outcomes.
     */
    public synchronized String getGraphLabel1()
    {
        // Same rule as getGroupLabel1: null when there is no numeric outcome, "" when the labels
        // differ.
        String graphLabel1 = null;

        // Loop over all outcomes and check value of graph label 1
        for (Outcome outcome : outcomes)
        {
            if (outcome instanceof NumericOutcome)
            {
                NumericOutcome numericOutcome = (NumericOutcome)outcome;

                // Save the first value encountered
                if (graphLabel1 == null)
                {
                    graphLabel1 = numericOutcome.getGraphLabel1().getText();
                }
                // Otherwise check against the first value and return empty string if any
                // other value is encountered
                else if (!graphLabel1.equals(numericOutcome.getGraphLabel1().getText()))
                {
                    return "";
                }
            }
        }

        return graphLabel1;
    }


    /**
     * Accessor method for graph label 2 property of the comparison, taken from its numeric
     * outcomes.
     * 
     * @return graph label 2 of this comparison if it's valid or empty string if it's invalid, or
     *         null, if it doesn't contain any numeric outcomes.
     */
    public synchronized String getGraphLabel2()
    {
        // Same rule as getGroupLabel1: null when there is no numeric outcome, "" when the labels
        // differ.
        String graphLabel2 = null;

        // Loop over all outcomes and check value of graph label 2
        for (Outcome outcome : outcomes)
        {
            if (outcome instanceof NumericOutcome)
            {
                NumericOutcome numericOutcome = (NumericOutcome)outcome;

                // Save the first value encountered
                if (graphLabel2 == null)
                {
                    graphLabel2 = numericOutcome.getGraphLabel2().getText();
                }
                // Otherwise check against the first value and return empty string if any
                // other value is encountered
                else if (!graphLabel2.equals(numericOutcome.getGraphLabel2().getText()))
                {
                    return "";
                }
            }
        }

        return graphLabel2;
    }


    /**
     * Returns the action to move this document section up.
     *
     * @return The action to move this document section up.
     */
    public MoveUpAction getMoveUpAction()
    {
        return new MoveComparisonUpAction(this);
    }


    /**
     * Returns the action to move this document section down.
     *
     * @return The action to move this document section down.
     */
    public MoveDownAction getMoveDownAction()
    {
        return new MoveComparisonDownAction(this);
    }


    /**
     * Returns if this document section is the first of its kind.
     *
     * @return True if it is first, false otherwise.
     */
    public boolean isFirst()
    {
        // If the parent is the dataset-specific section, use the sorted order of its comparisons
        DocumentSection parent = getParent();
        if (parent instanceof IntMetAnalysesAndData)
        {
            // Within IntMetAnalysesAndData, position is set by id order rather than by the
            // parent's own child order, matching how move up and move down act.
            Vector<Comparison> sorted = ((IntMetAnalysesAndData)parent).getComparisonsSorted();
            // The size check keeps get(0) from failing on an empty list.
            return sorted.size() > 0 && sorted.get(0) == this;
        }
        else
        {
            return super.isFirst();
        }
    }


    /**
     * Returns if this document section is the last of its kind.
     *
     * @return True if it is last, false otherwise.
     */
    public boolean isLast()
    {
        // If the parent is the dataset-specific section, use the sorted order of its comparisons
        DocumentSection parent = getParent();
        if (parent instanceof IntMetAnalysesAndData)
        {
            Vector<Comparison> sorted = ((IntMetAnalysesAndData)parent).getComparisonsSorted();
            return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
        }
        else
        {
            return super.isLast();
        }
    }


    /**
     * Returns the action to renumber this document section.
     *
     * @return The action to renumber this document section.
     */
    public RenumberAction getRenumberAction()
    {
        return new RenumberOutcomesAction(this);
    }


    /**
     * Returns an action that adds an section of the appropriate type to this document section.
     *
     * @return An action that adds an section of the appropriate type to this document section.
     */
    public AddDocumentSectionAction getAddAction()
    {
        return new AddOutcomeAction(this);
    }


    /**
     * Returns an action that deletes this section.
     *
     * @return An action that deletes this section or null if this section can't be deleted.
     */
    public DeleteDocumentSectionAction getDeleteAction()
    {
        return new DeleteComparisonAction(this);
    }


    /**
     * Returns an action that opens the edit properties dialog for this section.
     *
     * @return An action that opens the edit properties dialog for this section.
     */
    public EditPropertiesAction getEditPropertiesAction()
    {
        return new EditComparisonPropertiesAction(this);
    }


    /**
     * Returns whether a section of this type can be copied.
     *
     * @return True if a section of this type can be copied.
     */
    public boolean canBeCopied()
    {
        return true;
    }


    /**
     * Returns whether a section of this type can be moved.
     *
     * @return True if a section of this type can be moved.
     */
    public boolean canBeMoved()
    {
        return true;
    }


    /**
     * Returns true, if one of the provided sections could be copied or moved to this section.
     *
     * @param sourceDocumentSection The section that could potentially be copied or moved here, or
     *                              null, if any document section can be copied or moved here.
     * @param copy                  True if this section should be judged for copying, false if it
     *                              should be judged for moving.
     * @param multiple              True if multiple sections can be copied/moved, false if only one
     *                              can.
     * @return True, if the provided section could be copied or moved to this section.
     */
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple)
    {
        // A null source means the question is asked for any section. Outcomes are always accepted.
        // A comparison is accepted only for a single move within the same document, which becomes
        // a swap.
        return sourceDocumentSection == null ||
                sourceDocumentSection instanceof Outcome ||
                (!copy && !multiple &&
                        sourceDocumentSection instanceof Comparison &&
                        sourceDocumentSection.getDocument() == getDocument());
    }


    /**
     * Returns an action that, when run, copies the selected sections to this section.
     *
     * @param sources The sections that the copy action will be performed on.
     * @return An action that, when run, copies the selected sections to this section.
     */
    public CopyAction getCopyToAction(Collection<DocumentSection> sources)
    {
        return new CntCopyOutcomeAction(sources, this);
    }


    /**
     * Returns an action that, when run, moves the selected sections to this section.
     *
     * @param sources The sections that the move action will be performed on.
     * @return An action that, when run, moves the selected sections to this section.
     */
    public MoveAction getMoveToAction(Collection<DocumentSection> sources)
    {
        // The first source decides the action, so mixed selections are treated by that first
        // element's type; an empty collection throws NoSuchElementException.
        DocumentSection source = sources.iterator().next();
        if (source instanceof Outcome)
        {
            return new CntMoveOutcomeAction(sources, this);
        }
        else if (source instanceof Comparison)
        {
            // Moving one comparison onto another swaps the two rather than nesting them.
            return new CntSwapComparisonsAction(this, (Comparison)source);
        }
        else
        {
            return null;
        }
    }


    /**
     * Returns the context menu for this section.
     *
     * @return The context menu for this section or null, if no context menu should be displayed.
     */
    public JPopupMenu getContextMenu()
    {
        return new ComparisonContextMenu(this);
    }
    

    /** Returns true if this section should appear collapsed in the tree view. */
    public synchronized boolean openCollapsed()
    {
        // Comparisons holding more than 50 outcomes start collapsed so the tree stays readable.
        return super.openCollapsed() || outcomes.size() > 50;
    }


// Implementation of ValidateableSection interface
    /**
     * Returns all validateable child sections of this section.
     *
     * @return All validateable child sections of this section.
     */
    public synchronized Collection<ValidateableSection> getValidateableChildren()
    {
        return new Vector<ValidateableSection>(outcomes);
    }


    /**
     * Validates this section itself, checking its name, the numbering of its outcomes and whether
     * any outcome is empty.
     *
     * @param clearResult Passed on to the superclass validation when no problem has been found.
     *
     * @param refreshChildren Indicates whether the entire state of child sections should be
     *        reloaded. Certain operations can change entire subtrees and to make these changes show
     *        up correctly in the review tree, all child sections should be marked as modified.
     */
    public void validate(boolean clearResult, boolean refreshChildren)
    {
        // Do actual validation when the section is "published" to the review tree
        if (isPublished())
        {
            // Show an error if the section has no name
            if (name.isEmpty())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("TIT_NAME")));
                setValidationResult(ValidationResult.ERROR);
                // false is passed so that the superclass does not clear the message set just
                // above.
                super.validate(false, refreshChildren);
            }
            // Show a warning if the outcomes are not numbered with an unbroken numbering sequence
            else if (!isUnbrokenSequence())
            {
                setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
                setValidationResult(ValidationResult.WARNING);
                super.validate(false, refreshChildren);
            }
            // Show a warning if one of the outcomes is empty
            else if (hasEmptyOutcomes())
            {
                setValidationMessage(Application.getString("ERR_EMPTY_OUTCOMES"));
                setValidationResult(ValidationResult.WARNING);
                super.validate(false, refreshChildren);
            }
            // No error - make sure to validate as much as in superclass
            else
            {
                super.validate(clearResult, refreshChildren);
            }
        }
        // Nothing to be checked if the section is not published
        else
        {
            super.validate(clearResult, refreshChildren);
        }
    }


    /**
     * Returns true if one of the outcomes in this comparison has no data.
     * @return True if one of the outcomes in this comparison has no data.
     */
    private synchronized boolean hasEmptyOutcomes()
    {
        for (Outcome outcome : outcomes)
        {
            // An outcome with no study data counts as empty.
            if (outcome.getStudyDataCount() == 0)
            {
                return true;
            }
        }
        
        return false;
    }
    
    
// Implementation of Modifiable interface
    /**
     * Marks this section as modified. Used for keeping track of document changes for the saving
     * mechanism. As the modified flag is not stored, it doesn't need to be cleared, and it should
     * only be set once a change actually occured.
     *
     * @param levelsToNotify The number of ancestors that the modification should be reported to in
     *        order to show up in the GUI. If zero, it will not be reported to any ancestors. If
     *        {@code Integer.MAX_VALUE}, it will be reported to all.
     *
     * @param source The source of the modification, e.g. the Swing component whose event.
     *        triggered the modification. It will be recorded as part of the
     *        DOCUMENT_SECTION_CHANGED event, in order to discern if the GUI should update itself or
     *        not, based on the event. If unknown or generated inside document code, this can be
     *        null.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo)
    {
        // Branching is on by default, so ordinary changes are mirrored in the study-centric
        // section.
        markModified(levelsToNotify, source, undoOrRedo, true);
    }


    /**
     * Marks this section as modified. Used for keeping track of document changes for the saving
     * mechanism. As the modified flag is not stored, it doesn't need to be cleared, and it should
     * only be set once a change actually occured.
     *
     * @param levelsToNotify The number of ancestors that the modification should be reported to in
     *                       order to show up in the GUI. If zero, it will not be reported to any
     *                       ancestors. If Integer.MAX_VALUE, it will be reported to all.
     *
     * @param source The source of the modification, e.g. the Swing component whose event
     *               triggered the modification. It will be recorded as part of the
     *               DOCUMENT_SECTION_CHANGED event, in order to discern if the GUI should update
     *               itself or not, based on the event. If unknown or generated inside document
     *               code, this can be null.
     *
     * @param branch True if this change should also be marked in the study-centric section of the
     *               review.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean branch)
    {
        getModified().mark(source);
        // Only the DOCUMENT_SECTION_CHANGED event depends on levelsToNotify; the modified flag is
        // always set.
        if (levelsToNotify > 0)
        {
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED,
                                        this, getParent(), source, undoOrRedo));
        }
        
        if (Settings.getValidate())
        {
            Document document = getDocument();
            if (document != null)
            {
                document.addToValidationQueue(this);
            }
        }

        // Notify all ancestors, regardless of the levelsToNotify parameter. The levelsToNotify
        // parameter is only relevant for the DOCUMENT_SECTION_CHANGED event, but not for the
        // Modified flags
        if (getParent() != null)
        {
            // The count falls by one per level, so ancestors past the limit are still marked
            // modified but post no event once it reaches zero or below.
            getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
        }

        // If requested and this section belongs to a review, also mark this comparison as
        // modified in the study-centric section of the review
        if (branch && getReview() != null)
        {
            // A detached comparison, such as a clone with no parent, has no review and skips this
            // step.
            getReview().getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
        }
    }


// Implementation of Help interface
    /**
     * Gets the help id for context sensitive help.
     */
    public String getHelpId()
    {
        // Falls back to the superclass help id when no comparison-specific one is defined.
        return Help.COMPARISON_HELP_ID != null ? Help.COMPARISON_HELP_ID : super.getHelpId();
    }


    /**
     * Gets the Handbook help ids for this object, if available.
     */
    public String[] getHandbookHelpIds()
    {
        return Help.HB_COMPARISON_HELP_ID;
    }
}
