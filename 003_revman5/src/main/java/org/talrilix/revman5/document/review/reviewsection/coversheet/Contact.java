/*
 * Represents the cover sheet's contact person as a special Creator that the user cannot delete,
 * move or copy away, yet it can receive copies of person creators. validate checks a published
 * contact in a fixed order and reports only the first problem found: the name, then the primary
 * address's street lines, city and country, then the first email. A missing first or last name on
 * its own is only a warning, while every other problem is an error. Unpublished contacts go
 * straight to the superclass validation.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collection;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopyCreatorAction;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * The contact creator of the cover sheet. It cannot be deleted, moved or copied.
 */
public class Contact extends Creator
{
    public Contact(ReviewSection parent, boolean useDefaultName)
    {
        super(parent, useDefaultName);
    }

    @Override
    public String getSectionName()
    {
        return Application.getString("CONTACT");
    }

    @Override
    public String toString()
    {
        return Application.getString("CONTACT");
    }

    /**
     * Returning null in place of an action is how delete, move-up and move-down are withheld for
     * the contact.
     */
    @Override
    public DeleteDocumentSectionAction getDeleteAction()
    {
        return null;
    }

    @Override
    public MoveUpAction getMoveUpAction()
    {
        return null;
    }

    @Override
    public MoveDownAction getMoveDownAction()
    {
        return null;
    }

    /**
     * This stops the contact being a copy source; acceptsCopyOrMove still lets it be a copy
     * target.
     */
    @Override
    public boolean canBeCopied()
    {
        return false;
    }

    /**
     * A null source is accepted; otherwise only a copy, not a move, of a Creator whose type is
     * PERSON qualifies, so dropping a copied person creator here is allowed but moving one is not.
     */
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple)
    {
        return sourceDocumentSection == null || (copy && sourceDocumentSection instanceof Creator &&
            ((Creator) sourceDocumentSection).getType() == Creator.Type.PERSON);
    }

    public CopyAction getCopyToAction(Collection<DocumentSection> sources)
    {
        // Copies from the given sources are handled by a CntCopyCreatorAction that has this
        // contact as its target.
        return new CntCopyCreatorAction(sources, this);
    }

    /**
     * @param clearResult     whether or not to clear the validation results
     * @param refreshChildren whether or not the child valid components should be refreshed
     */
    @Override
    public void validate(boolean clearResult, boolean refreshChildren)
    {
        // Branch order sets priority: with both names empty the result is that error even if the
        // address and email are also empty, and only one message is kept.
        if (isPublished())
        {
            // The primary address may be null, in which case the street, city and country checks
            // are skipped and email is checked next.
            Address address = getPrimaryAddress();

            if (getFirstName().isEmpty() && getLastName().isEmpty())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_AND_Y_ARE_EMPTY"),
                    new String[]{getFirstName().getStructure().toString(), getLastName().getStructure().toString()}));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);

                // Passing false as clearResult keeps the message and result just set; each failing
                // branch does the same.
                super.validate(false, refreshChildren);
            }
            else if (address != null && address.getDepartment().isEmpty() && address.getOrganisation().isEmpty()
                && address.getAddress1().isEmpty() && address.getAddress2().isEmpty())
            {
                // The first three labels are joined with ", " into the X slot and address2 fills
                // Y, so the message names all four street fields.
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_AND_Y_ARE_EMPTY"),
                    new String[]{
                        address.getDepartment().getStructure().toString() + ", " +
                            address.getOrganisation().getStructure().toString() + ", " +
                            address.getAddress1().getStructure().toString(),
                        address.getAddress2().getStructure().toString()}));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);

                super.validate(false, refreshChildren);
            }
            else if (address != null && address.getCity().isEmpty())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"),
                    address.getCity().getStructure().toString()));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);

                super.validate(false, refreshChildren);
            }
            else if (address != null && address.getCountry() == Countries.NONE())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"),
                    Application.getString("COUNTRY")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);

                super.validate(false, refreshChildren);
            }
            else if (getEmail1().isEmpty())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"),
                    getEmail1().getStructure().toString()));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);

                super.validate(false, refreshChildren);
            }
            else if (getFirstName().isEmpty() || getLastName().isEmpty())
            {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_OR_Y_IS_EMPTY"),
                    new String[]{getFirstName().getStructure().toString(), getLastName().getStructure().toString()}));
                // With first name "Ann", no last name and everything else filled, this branch is
                // reached and gives a warning, not an error.
                setValidationResult(ValidateableSection.ValidationResult.WARNING);

                super.validate(false, refreshChildren);
            }
            else
            {
                // No problem was found, so the caller's clearResult is passed on.
                super.validate(clearResult, refreshChildren);
            }
        } else super.validate(clearResult, refreshChildren);
    }

    @Override
    public String getHelpId()
    {
        // Falls back to the superclass help id when no contact-specific id is set.
        return Help.CONTACT_HELP_ID != null ? Help.CONTACT_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds()
    {
        return Help.HB_CONTACT_HELP_ID;
    }
}
