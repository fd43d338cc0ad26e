package org.talrilix.revman5.gui.component;
public class RevManPreviewPrintableDialog extends javax.swing.JDialog {
}
