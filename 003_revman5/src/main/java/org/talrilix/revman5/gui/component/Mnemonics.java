package org.talrilix.revman5.gui.component;
public class Mnemonics extends Object {
}
