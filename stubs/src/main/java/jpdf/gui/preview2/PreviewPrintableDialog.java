/*
 * Stand-in for the jpdf printing library: its print preview window. It shows the pages of a
 * printable as they will be printed, page by page, and prints them on request.
 */
package jpdf.gui.preview2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jpdf.gui.dialog.PrintDialog;
import jpdf.manage.PrintManager;
import jpdf.manage.ResourceAdministrator;
import jpdf.printable.FullyNavigableAttributeSetPrintable;

/**
 * Modal preview of a printable: first, previous, next and last page, zoom, print and close.
 */
public class PreviewPrintableDialog extends JDialog {

    private static final String[] ZOOMS = {"50%", "75%", "100%", "150%", "200%"};

    protected final FullyNavigableAttributeSetPrintable printable;
    private PageFormat pageFormat;
    private int pageCount;
    private int page;
    private double zoom = 1;
    private final JLabel pageLabel = new JLabel();
    private final PagePanel pagePanel = new PagePanel();

    /**
     * @param owner     the window the preview belongs to
     * @param printable what to preview, with its print attributes
     */
    public PreviewPrintableDialog(Frame owner, FullyNavigableAttributeSetPrintable printable) {
        super(owner, printable.getTitle(), true);
        this.printable = printable;

        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tools.add(button("|<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(0);
            }
        }));
        tools.add(button("<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(page - 1);
            }
        }));
        tools.add(pageLabel);
        tools.add(button(">", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(page + 1);
            }
        }));
        tools.add(button(">|", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageCount - 1);
            }
        }));
        final JComboBox<String> zoomBox = new JComboBox<String>(ZOOMS);
        zoomBox.setSelectedItem("100%");
        zoomBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String item = (String) zoomBox.getSelectedItem();
                zoom = Integer.parseInt(item.substring(0, item.length() - 1)) / 100.0;
                showPage(page);
            }
        });
        tools.add(zoomBox);
        tools.add(button("Print...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        }));
        tools.add(button("Close", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));

        getContentPane().add(tools, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
        refresh();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(900, screen.width), Math.min(1000, screen.height - 50));
        setLocationRelativeTo(owner);
    }

    /** Lays the pages out again from the printable's attributes and shows the first page. */
    protected void refresh() {
        pageFormat = printable.getPageFormat();
        pageCount = printable.getNumberOfPages(pageFormat);
        showPage(0);
    }

    /**
     * Shows the given page (kept within the first and the last page).
     *
     * @param index the page, from 0
     */
    protected void showPage(int index) {
        page = Math.max(0, Math.min(index, pageCount - 1));
        pageLabel.setText("Page " + (page + 1) + " of " + pageCount);
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /** Asks for the printer and settings and prints all pages. */
    protected void print() {
        PrintRequestAttributeSet attributes = printable.getAttributeSet();
        PrintDialog dialog = new PrintDialog((Frame) getOwner(), ResourceAdministrator.getPrintLocale(), attributes,
                PrintManager.getDefaultPrintService(), DocFlavor.SERVICE_FORMATTED.PRINTABLE, true);
        dialog.show();
        PrintService service = dialog.getSelectedPrintService();
        if (service != null) {
            PrintManager.PrintJobOptions options = new PrintManager.PrintJobOptions();
            options.setPrintServiceSavedAsDefault(true);
            PrintManager.printPrintable(printable, attributes, service, options);
            refresh();
        }
    }

    private static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    /** Paints the current page on white paper. */
    private class PagePanel extends JPanel {

        private static final int MARGIN = 10;

        PagePanel() {
            setBackground(Color.GRAY);
        }

        public Dimension getPreferredSize() {
            return new Dimension((int) (pageFormat.getWidth() * zoom) + 2 * MARGIN,
                    (int) (pageFormat.getHeight() * zoom) + 2 * MARGIN);
        }

        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            Graphics2D g = (Graphics2D) graphics.create();
            Rectangle paper = new Rectangle(Math.max(MARGIN, (getWidth() - (int) (pageFormat.getWidth() * zoom)) / 2),
                    MARGIN, (int) (pageFormat.getWidth() * zoom), (int) (pageFormat.getHeight() * zoom));
            g.setColor(Color.WHITE);
            g.fill(paper);
            g.translate(paper.x, paper.y);
            g.clipRect(0, 0, paper.width, paper.height);
            g.scale(zoom, zoom);
            printable.print(g, pageFormat, page);
            g.dispose();
        }
    }
}
