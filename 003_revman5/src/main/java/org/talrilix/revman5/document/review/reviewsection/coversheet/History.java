package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;

/**
 * The history section is like other "what's new", but additionally includes
 * standard items like latest full protocol update and latest full review
 * update.
 */
public class History extends WhatsNew {

	/**
	 * Instantiates a new history.
	 * 
	 * @param parent the parent
	 */
	public History(ReviewSection parent) {
		super(parent);
	}

	/**
	 * Return all possible values depending on the reviewStage. As defined
	 * by enum WhatsNewEntry.Event
	 *
	 * @param currentType the current type
	 * 
	 * @return the available events
	 * 
	 * @see {@link WhatsNewEntry.Event}
	 */
	public Vector<WhatsNewEntry.Event> getAvailableEvents(WhatsNewEntry.Event currentType) {
		Vector<WhatsNewEntry.Event> availableEvents = new Vector<WhatsNewEntry.Event>();

		Review.Stage reviewStage = getReviewStage();

		for (WhatsNewEntry.Event e : WhatsNewEntry.Event.values()) {
			// The && binds tighter than ||. Protocol events are always offered, and full-review
			// events are added only at the REVIEW stage.
			if (e.isProtocolEvent() || reviewStage == Review.Stage.REVIEW && e.isFullReviewEvent()) {
				availableEvents.add(e);
			}
		}

		return availableEvents;
	}

	/**
	 * Returns the label of the section name in the section revman tree
	 * @see DocumentSection#getSectionName()
	 */
	@Override
	public String getSectionName() {
		return Application.getString("HISTORY");
	}

	/**
	 * @see DocumentSection#getTag()
	 */
	@Override
	public String getTag() {
		return "HISTORY";
	}

	/**
	 * @see {@link DocumentSection#getAddAction()} 
	 */
	@Override
	public AddDocumentSectionAction getAddAction() {
		// A null return means there is no add action, so History cannot be added by the user.
		return null;
	}

	/**
	 * Returns an icon in the RevMan Presentation tree
	 * @see DocumentSection#getIcon()
	 * @return the history icon
	 */
	@Override
	public ImageIcon getIcon() {
		return Images.HISTORY_ICON;
	}

	/**
	 * @see {@link DocumentSection#openCollapsed()}
	 */
	@Override
	public boolean openCollapsed() {
		return true;
	}

	/**
	 * This method validates the current WhatsNew object.
	 * see {@link ValidateableSection#validate(boolean, boolean)}
	 * 
	 * @param recurs defines whether to clear the previous validation result
	 * @param redraw defines whether to refresh the children
	 */
	@Override
	public void validate(boolean recurs, boolean redraw) {
		// This calls superValidate, which skips WhatsNew's own validate override for this section.
		super.superValidate(recurs, redraw);
	}

	/**
	 * Returns online help id for the current WhatsNew object. 
	 * see {@link ValidateableSection#getHelpId()}
	 * It uses {@link Help#HISTORY_HELP_ID}
	 * 
	 * @return helpID
	 */
	@Override
	public String getHelpId() {
		// Falls back to the inherited help id when no history-specific id is defined.
		return Help.HISTORY_HELP_ID != null ? Help.HISTORY_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_HISTORY_HELP_ID != null ? Help.HB_HISTORY_HELP_ID : super.getHandbookHelpIds();
	}

}
