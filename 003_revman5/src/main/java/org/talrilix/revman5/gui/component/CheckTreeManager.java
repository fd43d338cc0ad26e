package org.talrilix.revman5.gui.component;
public class CheckTreeManager extends Object {
}
