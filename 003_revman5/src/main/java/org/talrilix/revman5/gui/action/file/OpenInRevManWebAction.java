/*
 * Menu action that opens a review in the web editor, with its address assembled on demand from the
 * server matched by the IMS_SERVER_URL setting, then "/#/" and the stored review id.
 */
package org.talrilix.revman5.gui.action.file;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.gui.action.help.OpenURLAction;

public class OpenInRevManWebAction extends OpenURLAction
{
	private final String reviewId;

	public OpenInRevManWebAction(String reviewId)
	{
		super(Application.getString("ACT_OPEN_IN_REVMAN_WEB"),
				Images.LINK_ICON, "");
		this.reviewId = reviewId;
	}

	/**
	 * The base URL is looked up on every call, so a changed server setting takes effect on the
	 * next call; for example, base "B" and id "R1" give "B/#/R1".
	 */
	protected String getDynamicURL()
	{
		return getRevManWebUrl() + "/#/" + reviewId;
	}

	private String getRevManWebUrl()
	{
		return WebServiceManager.Server.findServer(
				Settings.Setting.IMS_SERVER_URL.getStringValue())
				.getRevManWebUrl();
	}

}
