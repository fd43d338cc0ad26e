package org.talrilix.revman5.gui.component;
public class RevManContentTree extends javax.swing.JTree {
}
