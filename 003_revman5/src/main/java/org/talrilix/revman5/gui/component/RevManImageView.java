package org.talrilix.revman5.gui.component;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.utility.Html;

/**
 * View of an image in the text. A "figure://" source names a figure of the review by its id,
 * whose (possibly generated) image is shown; other sources are looked up in the icons folder and on the class path first
 * and then loaded as URLs.
 */
public class RevManImageView extends ImageView {

    /**
     * Figures wider than this are scaled down to it.
     */
    private static final int MAX_FIGURE_WIDTH = 800;

    /**
     * Constructor
     * @param elem the IMG element
     */
    public RevManImageView(Element elem) {
        super(elem);
        // Loading synchronously makes the image size known at the first layout, so the preferred
        // span is right from the start.
        setLoadsSynchronously(true);
    }

    private String getSource() {
        return (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
    }

    /**
     * Returns the image of the figure named by the source, or null if the source names none.
     */
    private Image getFigureImage() {
        String src = getSource();
        if (src != null && src.startsWith(Html.IMG_SRC_ATTR_FIGURE_PREFIX)) {
            DocumentSection section = DocumentSection.getById(src.substring(Html.IMG_SRC_ATTR_FIGURE_PREFIX.length()));
            if (section instanceof Figure) {
                return ((Figure) section).getImage();
            }
        }
        return null;
    }

    private boolean isFigure() {
        String src = getSource();
        return src != null && src.startsWith(Html.IMG_SRC_ATTR_FIGURE_PREFIX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL getImageURL() {
        String src = getSource();
        // Figure sources have no URL, so ImageView never tries to load them.
        if (src == null || isFigure()) {
            return null;
        }
        // the renderer names its buttons' icons by file name alone: they are in the icons folder
        URL url = Images.class.getResource("/org/talrilix/revman5/resource/" + Application.ICONS_DIRECTORY + src);
        // The lookup order is the icons folder, then the class path relative to the Images class,
        // then the class path root.
        if (url == null) {
            url = Images.class.getResource(src);
        }
        // A colon marks a URL scheme such as "http:" or "file:", which is not looked up from the
        // class path root but is handed to ImageView.
        if (url == null && src.indexOf(':') < 0) {
            url = Images.class.getResource("/" + src);
        }
        return url != null ? url : super.getImageURL();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image getImage() {
        return isFigure() ? getFigureImage() : super.getImage();
    }

    /**
     * Size of the figure image, scaled down to the maximum width.
     */
    private int[] getFigureSize() {
        Image image = getFigureImage();
        if (image == null) {
            return new int[] {0, 0};
        }
        // The size is -1 while it is not yet known; it counts as 0.
        int width = Math.max(0, image.getWidth(null));
        int height = Math.max(0, image.getHeight(null));
        if (width > MAX_FIGURE_WIDTH) {
            // This keeps the aspect ratio. For example, 1600 x 1200 becomes 800 x 600. Multiplying
            // before dividing keeps the integer result exact enough.
            height = height * MAX_FIGURE_WIDTH / width;
            width = MAX_FIGURE_WIDTH;
        }
        return new int[] {width, height};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getPreferredSpan(int axis) {
        if (isFigure()) {
            int[] size = getFigureSize();
            return axis == View.X_AXIS ? size[0] : size[1];
        }
        return super.getPreferredSpan(axis);
    }

    /**
     * A figure is not loaded from its source: ImageView's own loading would find no image there
     * while getImage returns the figure's one, and fail.
     */
    @Override
    public void setSize(float width, float height) {
        if (!isFigure()) {
            super.setSize(width, height);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getAlignment(int axis) {
        if (isFigure()) {
            // The bottom of a figure sits on the baseline, and it is centred across.
            return axis == View.Y_AXIS ? 1.0f : 0.5f;
        }
        return super.getAlignment(axis);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, Shape a) {
        if (isFigure()) {
            Image image = getFigureImage();
            if (image != null) {
                Rectangle r = a instanceof Rectangle ? (Rectangle) a : a.getBounds();
                int[] size = getFigureSize();
                // The image is drawn at its scaled size, not at the size of the allocation.
                g.drawImage(image, r.x, r.y, size[0], size[1], null);
            }
        } else {
            super.paint(g, a);
        }
    }
}
