/*
 * Adds a source of support to a sources list as an undoable step. One constructor takes an
 * existing object. The other takes a name, country and description, and builds the object lazily
 * on the first performAction. The built object is kept in the field, so undo and any redo work on
 * the same instance.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;

public class CntAddSourceOfSupportAction extends UndoableAction {
	private SourcesOfSupport sourcesOfSupport;
	private String name;
	private Countries.Country country;
	private String description;
	/**
	 * With the field-value constructor this stays null until the first run, and is set from then
	 * on.
	 */
	private SourceOfSupport sourceOfSupport;

	public CntAddSourceOfSupportAction(SourcesOfSupport sourcesOfSupport, String name, Countries.Country country, String description) {
		super(sourcesOfSupport.getDocument());
		this.sourcesOfSupport = sourcesOfSupport;
		this.name = name;
		this.country = country;
		this.description = description;
	}

	public CntAddSourceOfSupportAction(SourcesOfSupport sourcesOfSupport, SourceOfSupport sourceOfSupport) {
		super(sourcesOfSupport.getDocument());
		this.sourcesOfSupport = sourcesOfSupport;
		this.sourceOfSupport = sourceOfSupport;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		// The object is built only once; a later redo finds the field set and re-adds the stored
		// object.
		if (sourceOfSupport == null) {
			sourceOfSupport = new SourceOfSupport(sourcesOfSupport);
			// A null or empty name is replaced by the localized NEW_PREFIX text, a space, and the
			// new object's section name.
			sourceOfSupport.setName(name != null && name.length() > 0 ? name : (Application.getString("NEW_PREFIX")+" "+sourceOfSupport.getSectionName()));
			sourceOfSupport.setCountry(country);
			// A null description is stored as an empty string. The country passes through as
			// given, null included.
			sourceOfSupport.setDescription(description != null ? description : "");
		}

		if (sourceOfSupport != null && sourcesOfSupport.addSource(sourceOfSupport)) {
			return sourceOfSupport;
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Removes the exact instance that was added, and throws if the removal reports false.
		if (sourcesOfSupport != null && sourceOfSupport != null && sourcesOfSupport.removeSource(sourceOfSupport)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_ADD")+" "+
		Application.getString("SOURCE_OF_SUPPORT");
	    }
}
