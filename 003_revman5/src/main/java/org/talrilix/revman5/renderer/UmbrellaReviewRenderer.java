/*
 * Renders an umbrella review in two ways. render clears the node map and pushes each section node
 * through renderNode into the editor. getHtmlText instead joins the same nodes' renderNode strings
 * into a standalone HTML page with the configured style sheet embedded. Both follow one fixed
 * section order: title, cover sheet, main text, additional tables, reviews and references,
 * figures, sources of support, feedback, appendices. The two nested node classes build the
 * reviews-and-references part: the outer node wraps a review-references node and an
 * other-references node, and the review-references node wraps the included and excluded review
 * lists.
 */
package org.talrilix.revman5.renderer;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.ReviewsAndReferences;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;

public class UmbrellaReviewRenderer extends ReviewRenderer {

	/**
	 * Held with its UmbrellaReview type beside what the superclass receives, so umbrella-only
	 * getters such as getReviewsAndReferences can be called without a cast.
	 */
	protected UmbrellaReview review;

	public UmbrellaReviewRenderer(UmbrellaReview review, RevManHTMLEditor documentView) {
		super(review, documentView);
		this.review = review;
	}

	public void render(boolean forceCoverSheetRendering) {
		// Cleared first so nodes from an earlier render are not left in the map next to the ones
		// this pass produces.
		clearNodeMap();

		// Figure files are written locally only when printing, and this happens before any node is
		// rendered, so the figures section later in this method comes after the write.
		if (this.isPrinting()) {
			this.review.getFigures().writeLocalFiles(null);
		}
		ReviewField title = review.getCoverSheet().getTitle();
		// The title is handled here rather than by a section node: it is skipped entirely when
		// excluded, and its notes are added only when notes are merged and the title has some.
		if (isIncluded(title)) {
			this.renderNode(new DocumentRenderer.DocumentFieldNode(title, HTML.Tag.H1));
			if (mergeNotes() && title.hasNotes()) {
				this.renderNode(new DocumentRenderer.DocumentFieldNode(title.getNotes()));
			}
		}
		this.renderNode(new CoverSheetNode(review.getCoverSheet()));
		this.renderNode(new MainTextNode(review.getMainText()));
		this.renderNode(new AdditionalTablesNode(review.getAdditionalTables()));
		this.renderNode(new ReviewsAndReferencesNode(review.getReviewsAndReferences()));
		this.renderNode(new FiguresNode(review.getFigures()));	
		
		this.renderNode(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()));
		this.renderNode(new FeedbackNode(review.getFeedback()));
		this.renderNode(new AppendicesNode(review.getAppendices()));
	}

	public String getHtmlText() {
		StringBuffer html = new StringBuffer();
		String newline = Application.NEWLINE;

		html.append(Html.tag(HTML.Tag.HTML)).append(newline);
		html.append(Html.tag(HTML.Tag.HEAD)).append(newline);
		html.append(Html.tag(HTML.Tag.STYLE, HTML.Attribute.TYPE + "=\"text/css\"")).append(newline);
		// The style sheet text sits inside an HTML comment within the style element.
		html.append("<!--").append(newline);
		html.append(Settings.getStyleSheet()).append(newline);
		html.append("-->").append(newline);
		html.append(Html.endTag(HTML.Tag.STYLE)).append(newline);
		html.append(Html.tag(HTML.Tag.BODY)).append(newline);
		// Unlike render, this writes the title as H1 without the isIncluded check and without its
		// notes.
		html.append(new DocumentFieldNode(review.getCoverSheet().getTitle(), HTML.Tag.H1).renderNode()).append(newline);

		html.append(new CoverSheetNode(review.getCoverSheet()).renderNode()).append(newline);
		html.append(new MainTextNode(review.getMainText()).renderNode()).append(newline);
		html.append(new AdditionalTablesNode(review.getAdditionalTables()).renderNode()).append(newline);
		// This is the only section checked for null, because its node returns null when the
		// section is excluded; StringBuffer.append would otherwise write the text "null" into the
		// page.
		String reviewsAndReferencesHtml = new ReviewsAndReferencesNode(review.getReviewsAndReferences()).renderNode();
		if (reviewsAndReferencesHtml != null) {
			html.append(reviewsAndReferencesHtml).append(newline);
		}
		html.append(new FiguresNode(review.getFigures()).renderNode()).append(newline);
		html.append(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()).renderNode()).append(newline);
		html.append(new FeedbackNode(review.getFeedback()).renderNode()).append(newline);
		html.append(new AppendicesNode(review.getAppendices()).renderNode()).append(newline);

		html.append(Html.endTag(HTML.Tag.BODY)).append(newline);
		html.append(Html.endTag(HTML.Tag.HTML)).append(newline);
		return html.toString();
	}

	/**
	 * Builds the reviews-and-references section from the review references, then the other
	 * references, then any merged notes, all wrapped by renderDocumentSection; it returns null
	 * when the section is excluded.
	 */
	protected class ReviewsAndReferencesNode extends TextSectionNode {

		private ReviewsAndReferences reviewsAndReferences;

		public ReviewsAndReferencesNode(ReviewsAndReferences reviewsAndReferences) {
			super(reviewsAndReferences);
			this.reviewsAndReferences = reviewsAndReferences;
		}

		@Override
		public String renderNode() {
			if (isIncluded(this.reviewsAndReferences)) {
				// Reset so that each call builds the section from an empty buffer.
				this.html = new StringBuffer();
				renderChild(new ReviewReferencesNode(this.reviewsAndReferences.getReviewReferences()));
				renderChild(new OtherReferencesNode(this.reviewsAndReferences.getOtherReferences()));
				if (mergeNotes() && this.reviewsAndReferences.hasNotes()) {
					html.append(DocumentRenderer.getDocumentFieldHtml(this.reviewsAndReferences.getNotes()));
				}
				return renderDocumentSection(this.reviewsAndReferences, html.toString());
			}
			return null;
		}
	}

	/**
	 * Builds the review-references subsection as a ReferencesNode for the included reviews, then
	 * one for the excluded reviews, then any merged notes; it returns null when the subsection is
	 * excluded.
	 */
	protected class ReviewReferencesNode extends TextSectionNode {

		private ReviewReferences reviewReferences;

		public ReviewReferencesNode(ReviewReferences reviewReferences) {
			super(reviewReferences);
			this.reviewReferences = reviewReferences;
		}

		@Override
		public String renderNode() {
			if (isIncluded(this.reviewReferences)) {
				this.html = new StringBuffer();
				renderChild(new ReferencesNode(this.reviewReferences.getIncludedReviews()));
				renderChild(new ReferencesNode(this.reviewReferences.getExcludedReviews()));
				if (mergeNotes() && this.reviewReferences.hasNotes()) {
					html.append(DocumentRenderer.getDocumentFieldHtml(this.reviewReferences.getNotes()));
				}
				return renderDocumentSection(this.reviewReferences, html.toString(), 1);
			}
			return null;
		}
	}
}
