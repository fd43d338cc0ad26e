package org.talrilix.revman5.gui.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * File chooser accessory showing the selected image scaled to fit.
 */
@SuppressWarnings("serial")
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {

    private static final int SIZE = 155;
    private static final int PADDING = 5;

    private Image image;

    public ImagePreviewPanel() {
        setPreferredSize(new Dimension(SIZE, -1));
    }

    /**
     * Loads the image of the file newly selected in the chooser.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
            image = null;
            Object value = e.getNewValue();
            if (value instanceof File && ((File) value).isFile()) {
                ImageIcon icon = new ImageIcon(((File) value).getPath());
                if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
                    image = icon.getImage();
                }
            }
            repaint();
        }
    }

    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            int width = image.getWidth(null);
            int height = image.getHeight(null);
            double scale = Math.min(1.0, Math.min((getWidth() - 2.0 * PADDING) / width, (getHeight() - 2.0 * PADDING) / height));
            int w = (int) (width * scale);
            int h = (int) (height * scale);
            g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
            g.setColor(Color.GRAY);
            g.drawRect((getWidth() - w) / 2 - 1, (getHeight() - h) / 2 - 1, w + 1, h + 1);
        }
    }
}
