/*
 * A document part that can be collapsed, optionally along with its children, ancestors and events.
 */
package org.talrilix.revman5.document;

public interface CollapseableSection {
	public boolean isCollapsed();
	public void setCollapsed(boolean isCollapsed);
	public void setCollapsed(boolean isCollapsed, boolean collapseChildren, boolean collapseAncestors, boolean fireEvent);
	public boolean isAncestorCollapsed();
	public boolean openCollapsed();
	public String getSysId();
}
