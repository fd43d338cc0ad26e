package org.talrilix.revman5.gui.component;
public class ImagePreviewPanel extends javax.swing.JPanel {
}
