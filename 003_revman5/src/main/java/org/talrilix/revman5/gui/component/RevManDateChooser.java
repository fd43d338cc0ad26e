package org.talrilix.revman5.gui.component;
public class RevManDateChooser extends javax.swing.JPanel {
}
