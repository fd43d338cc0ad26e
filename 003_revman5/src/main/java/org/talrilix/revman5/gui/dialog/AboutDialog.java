package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.help.OpenURLAction;
import org.talrilix.revman5.gui.component.ImagePanel;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;
import org.talrilix.revman5.utility.game.Game;
import org.talrilix.revman5.utility.game.Sound;

/**
 * Dialog for showing application info
 */
public class AboutDialog extends Dialog implements MouseListener, ActionListener {

    /**
     * Ten non-breaking space entities. They give visible gaps between credit sentences, where
     * repeated plain spaces would collapse in HTML rendering.
     */
    private static String spaces = Text.repeat("&#160;", 10);
    /**
     * HTML body of the banner, without an html wrapper; actionPerformed adds the wrapper and
     * leading padding each time the banner starts.
     */
    private static String scrollText = "Welcome to <font color=\"#0066CC;\">Review Manager 5.3</font>, the software " +
            "for preparing and maintaining Talrilix Reviews. " + spaces +
            "RevMan is developed by the <font color=\"#0066CC;\">Example Development Team</font> at <font color=\"#0066CC;\">The " +
            "Example Review Centre</font> (Example Hospital, Example City, Example Country) to the specification of and in " +
            "partnership with The Talrilix Collaboration. " + spaces +
            "The development has been overseen by the <font color=\"#0066CC;\">RevMan Advisory Commitee (RAC)</font>. " + spaces +
            "The core development team consists of: <font color=\"#0066CC;\">Erik Sample and Niels Example</font> " +
            "(programming, analysis and design), <font color=\"#0066CC;\">Anna Sample and Marco Example </font> " +
            "(project management) and <font color=\"#0066CC;\">Peter Sample and Maria Example</font> (documentation and support). " + spaces +
            "We would like to thank the Australasian Talrilix Centre for preparing the tutorial for intervention " +
            "reviews, Julia Sample and the Diagnostic Test Accuracy Working Group for preparing the tutorial for " +
            "diagnostic reviews, Laura Example for her invaluable help with the calculator tool for intervention " +
            "reviews, Ada Sample for her help with QUADAS-2, the members of ISOC and RAC, and all the other " +
            "people who have suggested changes and helped testing the program. " + spaces +
            "RevMan uses the following third party components: <font color=\"#0066CC;\">Java Print Dialog Framework (JPDF)</font> \u00ef\u00bf\u00bd " +
            "2003-2007 Soft Frame Works, <font color=\"#0066CC;\">Sentry Spelling Checker Engine</font> \u00ef\u00bf\u00bd 1995-2006 " +
            "Wintertree Software Inc., " +
            "<font color=\"#0066CC;\">FreeHEP Vector Graphics Library</font> \u00ef\u00bf\u00bd 2000-2007 FreeHEP (LGPL), " +
            "<font color=\"#0066CC;\">JCalendar Date Chooser</font> \u00ef\u00bf\u00bd 1999-2006 Tom Example (LGPL), " +
            "<font color=\"#0066CC;\">BrowserLauncher2</font> \u00ef\u00bf\u00bd Copyright 2004-2006 Jan Sample and Paul Example (LGPL). " + spaces +
            "LGPL stands for '(GNU) Lesser General Public License', see http://www.gnu.org/licenses/lgpl.html for details." +
            spaces + "Thank you for your attention, we're now ready for the fun stuff..." + spaces +
            "Try triple clicking on the RevMan 5 logo for the most challenging meta-analyses you have ever " +
            "performed... ";
    /**
     * Root panel built by $$$setupUI$$$ and returned by both getMainComponent and
     * $$$getRootComponent$$$.
     */
    private JPanel mainPanel;
    private ImagePanel rm5ImagePanel;
    private JLabel titleLabel;
    private ImagePanel ccImagePanel;
    private JLabel versionLabel;
    private JLabel buildDateLabel;
    private RevManTextArea citationArea;
    private RevManTextArea sysInfoArea;
    private JLabel copyrightLabel;
    private JScrollPane scrollPane;

    private Timer timer;
    private int scrollPosition = -1;

    public AboutDialog() {
        super("about", Application.getString("ACT_ABOUT"), Images.ABOUT_ICON);
        // Must run first, because it creates every component field used below; touching a field
        // before this call would throw NullPointerException.
        $$$setupUI$$$();
        setSize(500, 400);
        setResizable(true);

        // Set content and resources
        rm5ImagePanel.setImage(Images.RM5LOGO.getImage());

        titleLabel.setText(Application.getApplicationName());
        // Each isJavaN check that returns true appends its own suffix, so with only isJava8 true
        // the label reads the LBL_VERSION text, the version number, then " (Java 8" plus JVM_MODEL
        // plus ")". With none true, no suffix is added; if several were true, all of their
        // suffixes would appear.
        versionLabel.setText(Application.getString("LBL_VERSION") + " " + Application.getVersionNo() +
                (Application.isJava6() ? " (Java 6" + Application.JVM_MODEL + ")" : "")
                + (Application.isJava7() ? " (Java 7" + Application.JVM_MODEL + ")" : "")
                + (Application.isJava8() ? " (Java 8" + Application.JVM_MODEL + ")" : "")
        );

        buildDateLabel.setText(Application.getString("LBL_BUILD_DATE") + " " + Application.getBuildDate());
        copyrightLabel.setText(Application.getCopyright());
        ccImagePanel.setImage(Images.CCLOGO.getImage());
        citationArea.setText(Application.getCitation());
        // Resets the caret after setText so the scroll pane shows the start of the citation.
        citationArea.setCaretPosition(0);
        sysInfoArea.setText(Application.getSystemInfo());
        sysInfoArea.setCaretPosition(0);

        // Add EULA button
        JButton eulaButton = new JButton(Application.getString("BTN_EULA"));
        eulaButton.setToolTipText(Application.getString("ACT_EULA"));
        // The button is handed to the base dialog through addComponent, and its listener is
        // attached afterwards.
        addComponent(eulaButton);
        eulaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click creates a fresh EULA dialog and opens it through the window manager
                // shared by all dialogs.
                Dialog.windowManager.openDialog(new EULADialog());
            }
        });
        hideCancelButton();

        // Set cursor and tooltips
        titleLabel.setToolTipText("http://tech.project.example/revman/");
        titleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        ccImagePanel.setToolTipText("http://www.organisation.example");
        copyrightLabel.setToolTipText("http://www.developer.example");
        ccImagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        copyrightLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Add mouse listeners
        titleLabel.addMouseListener(this);
        ccImagePanel.addMouseListener(this);
        // The RevMan logo gets the listener but no tooltip or hand cursor, so its click actions
        // are not advertised.
        rm5ImagePanel.addMouseListener(this);
        copyrightLabel.addMouseListener(this);

        // Timer to scroll the copyright notice
        timer = new Timer(14, this);
        // The first tick comes after 20 s and only sets up the banner; later ticks come every 14
        // ms, about 71 pixels of scrolling per second.
        timer.setInitialDelay(20000);
        timer.start();
    }

    /**
     * Supplies the root panel built by $$$setupUI$$$ to the base dialog.
     */
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    // MouseListener methods

    /**
     * Handle mouse click events: open the linked pages in the browser, play a
     * sound on a single click on the logo and start the game on 3 clicks
     *
     * @param e Mouse events
     */
    public void mouseClicked(MouseEvent e) {
        // Each branch compares the event source with a component field; a click on any other
        // source does nothing.
        if (e.getSource() == titleLabel) {
            // The action is built with null arguments and run at once with a null event, only to
            // open the address.
            new OpenURLAction(null, null, "http://tech.project.example/revman/").actionPerformed(null);
        } else if (e.getSource() == rm5ImagePanel) {
            // Swing reports each click of a burst with a rising count, so a triple click plays the
            // sound on its first click, does nothing on the second and starts the game on the
            // third.
            if (e.getClickCount() == 1) {
                Sound.extraLife();
            } else if (e.getClickCount() == 3) {
                // The dialog is closed first, then the game runs on a new thread, so this handler
                // returns to the event thread right away.
                doDefaultCloseAction();
                Game game = new Game();
                Thread gameThread = new Thread(game);
                gameThread.start();
            }
        }
        // Only single clicks open the page, so a double click does not open it twice.
        if (e.getSource() == ccImagePanel && e.getClickCount() == 1) {
            new OpenURLAction(null, null, "http://www.organisation.example").actionPerformed(null);
        }
        if (e.getSource() == copyrightLabel && e.getClickCount() == 1 && scrollPosition == -1) {
            new OpenURLAction(null, null, "http://www.developer.example").actionPerformed(null);
        }
    }

    /**
     * Set copyright text to underlined while it is not scrolling
     *
     * @param e Mouse events
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() == copyrightLabel && scrollPosition == -1) {
            copyrightLabel.setText(Html.htmlEnclose(Html.tag(HTML.Tag.U) + Application.getCopyright() +
                    Html.endTag(HTML.Tag.U)));
        }
    }

    /**
     * Set copyright text back to normal while it is not scrolling
     *
     * @param e Mouse events
     */
    public void mouseExited(MouseEvent e) {
        // Restores the plain text; the same guard protects the banner while it runs.
        if (e.getSource() == copyrightLabel && scrollPosition == -1) {
            copyrightLabel.setText(Application.getCopyright());
        }
    }

    /**
     * Empty method to implement interface
     *
     * @param e Mouse events
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Empty method to implement interface
     *
     * @param e Mouse events
     */
    public void mouseReleased(MouseEvent e) {
    }

    // ActionListener methods

    /**
     * Scroll copyright text or reset copyright label at end the scroll text
     *
     * @param e Action events
     */
    public void actionPerformed(ActionEvent e) {
        // Each timer tick runs one of three steps chosen by scrollPosition: set up (-1), advance
        // (from 0 up to the label's width), or reset (at or past that width).
        if (scrollPosition == -1) {
            // Initialize copyright scroller
            copyrightLabel.setHorizontalAlignment(JLabel.LEFT);
            // Leading padding is one non-breaking space for every 3 pixels of pane width, by
            // integer division: a 300 px pane gives 100 entities, so the text starts off to the
            // right and moves into view as the offset grows. A pane narrower than 3 px gives no
            // padding.
            copyrightLabel.setText("<html>" + Text.repeat("&#160;", scrollPane.getWidth() / 3)
                    + scrollText + Text.repeat(" ", 50)
                    + "</html>");
            // The tooltip and hand cursor are removed so the label stops looking like a link while
            // it scrolls.
            copyrightLabel.setToolTipText(null);
            copyrightLabel.setCursor(Cursor.getDefaultCursor());
            // This tick only sets things up; the first viewport move comes on the next tick, 14 ms
            // later.
            scrollPosition = 0;
        } else if (scrollPosition >= 0 && scrollPosition < copyrightLabel.getPreferredSize().width) {
            // Scroll copyright text
            scrollPane.getViewport().setViewPosition(new Point(scrollPosition, 0));
            // The viewport was just placed at the old offset, so the text moves one pixel left per
            // tick. The stop width is the label's preferred width, read again on every tick, so it
            // follows the current banner text.
            scrollPosition++;
        } else if (scrollPosition >= copyrightLabel.getPreferredSize().width) {
            // Reset copyright scroller
            copyrightLabel.setHorizontalAlignment(JLabel.CENTER);
            copyrightLabel.setText(Application.getCopyright());
            copyrightLabel.setToolTipText("http://www.developer.example");
            copyrightLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            scrollPosition = -1;
            // restart cancels pending ticks and waits the full 20 s initial delay before the next
            // banner begins.
            timer.restart();
        }
    }

    /**
     * Stops timer when closed
     */
    protected void onClose() {
        // Stopped before the base close so no tick reaches the components after the dialog is
        // closed.
        timer.stop();
        super.onClose();
    }

    // Help

    /**
     * Return helpID for this dialog
     */
    protected String getHelpId() {
        // Uses the dialog's own help id when the constant is set and otherwise falls back to the
        // base dialog's id.
        return Help.ABOUT_DIALOG_HELP_ID != null ? Help.ABOUT_DIALOG_HELP_ID : super.getHelpId();
    }

    /**
     * Get handbook help id
     */
    public String[] getHandbookHelpId() {
        // Same fallback as getHelpId, for the handbook help ids.
        return Help.HB_ABOUT_DIALOG_HELP_ID != null ? Help.HB_ABOUT_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

    /**
     * Builds the dialog layout
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        JPanel rootPanel;
        rootPanel = new JPanel();
        mainPanel = rootPanel;
        // Root grid of 2 rows by 2 columns: column 0 holds the RevMan logo in row 0 and the other
        // logo in row 1, and column 1 holds the info panel spanning both rows.
        rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JPanel rm5LogoPanel;
        rm5LogoPanel = new JPanel();
        rm5LogoPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(rm5LogoPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rm5LogoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final ImagePanel rm5Image;
        rm5Image = new ImagePanel();
        rm5ImagePanel = rm5Image;
        rm5LogoPanel.add(rm5Image, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel infoPanel;
        infoPanel = new JPanel();
        infoPanel.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(infoPanel, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel title;
        title = new JLabel();
        titleLabel = title;
        // The same packed colour value is used for both please-cite labels, so change all three
        // together.
        title.setForeground(new Color(-16750900));
        Font titleFont = title.getFont();
        // Keeps the default family and style and only raises the size to 18.
        title.setFont(new Font(titleFont.getName(), titleFont.getStyle(), 18));
        // The constructor overwrites this text with the application name.
        title.setText("Label");
        infoPanel.add(title, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel version;
        version = new JLabel();
        versionLabel = version;
        Font versionFont = version.getFont();
        version.setFont(new Font(versionFont.getName(), Font.PLAIN, versionFont.getSize()));
        version.setText("Label");
        infoPanel.add(version, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel buildDate;
        buildDate = new JLabel();
        buildDateLabel = buildDate;
        Font buildDateFont = buildDate.getFont();
        buildDate.setFont(new Font(buildDateFont.getName(), Font.PLAIN, buildDateFont.getSize()));
        buildDate.setText("Label");
        infoPanel.add(buildDate, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel citationPanel;
        citationPanel = new JPanel();
        citationPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        infoPanel.add(citationPanel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // The border title comes from the text resource bundle; a missing key throws
        // MissingResourceException while the dialog is built.
        citationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_HOW_TO_CITE_REVMAN"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JScrollPane citationScrollPane;
        citationScrollPane = new JScrollPane();
        // Fixed vertical policy with a 64 px preferred height, so long citations scroll inside the
        // text area and do not stretch the panel.
        citationPanel.add(citationScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 64), null));
        final RevManTextArea citation;
        citation = new RevManTextArea();
        citationArea = citation;
        citation.setWrapStyleWord(true);
        citation.setLineWrap(true);
        citation.setEditable(false);
        citationScrollPane.setViewportView(citation);
        final JPanel pleaseCitePanel;
        pleaseCitePanel = new JPanel();
        pleaseCitePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0, false, false));
        // Spans rows 1 and 2 of the three-row citation panel, with zero gaps so the two
        // please-cite lines sit close together.
        citationPanel.add(pleaseCitePanel, new GridConstraints(1, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel pleaseCite1Label;
        pleaseCite1Label = new JLabel();
        pleaseCite1Label.setForeground(new Color(-16750900));
        Font pleaseCite1Font = pleaseCite1Label.getFont();
        pleaseCite1Label.setFont(new Font(pleaseCite1Font.getName(), Font.PLAIN, pleaseCite1Font.getSize()));
        // Goes through $$$loadLabelText$$$ so an ampersand marker in the resource text becomes a
        // mnemonic and is not shown literally.
        $$$loadLabelText$$$(pleaseCite1Label, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("MSG_PLEASE_CITE_1"));
        pleaseCitePanel.add(pleaseCite1Label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel pleaseCite2Label;
        pleaseCite2Label = new JLabel();
        pleaseCite2Label.setForeground(new Color(-16750900));
        Font pleaseCite2Font = pleaseCite2Label.getFont();
        pleaseCite2Label.setFont(new Font(pleaseCite2Font.getName(), Font.PLAIN, pleaseCite2Font.getSize()));
        $$$loadLabelText$$$(pleaseCite2Label, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("MSG_PLEASE_CITE_2"));
        pleaseCitePanel.add(pleaseCite2Label, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer middleSpacer;
        middleSpacer = new Spacer();
        // Both spacers are fixed 8 px vertical gaps: one above the title and one between the build
        // date and the citation.
        infoPanel.add(middleSpacer, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 8), null));
        final Spacer topSpacer;
        topSpacer = new Spacer();
        infoPanel.add(topSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 8), null));
        final JPanel sysInfoPanel;
        sysInfoPanel = new JPanel();
        sysInfoPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        infoPanel.add(sysInfoPanel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        sysInfoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_SYSTEM_INFORMATION"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JScrollPane sysInfoScrollPane;
        sysInfoScrollPane = new JScrollPane();
        // Same fixed 64 px height as the citation area, so both text areas scroll at the same
        // size.
        sysInfoPanel.add(sysInfoScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 64), null));
        final RevManTextArea sysInfo;
        sysInfo = new RevManTextArea();
        sysInfoArea = sysInfo;
        sysInfo.setWrapStyleWord(true);
        sysInfo.setLineWrap(true);
        sysInfo.setEditable(false);
        sysInfoScrollPane.setViewportView(sysInfo);
        final JScrollPane copyrightScrollPane;
        copyrightScrollPane = new JScrollPane();
        scrollPane = copyrightScrollPane;
        // With both bars disabled, the banner moves only through the view position set in
        // actionPerformed.
        copyrightScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        copyrightScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Fixed 26 px height with growable width; the width read at banner start decides how much
        // padding goes in front of the text.
        infoPanel.add(copyrightScrollPane, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 26), null));
        // Empty titled border, so the banner has no visible frame.
        copyrightScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel copyright;
        copyright = new JLabel();
        copyrightLabel = copyright;
        copyright.setText("Label");
        // Centred while static; actionPerformed left-aligns it while the banner runs and centres
        // it again on reset.
        copyright.setHorizontalAlignment(SwingConstants.CENTER);
        copyrightScrollPane.setViewportView(copyright);
        final JPanel ccLogoPanel;
        ccLogoPanel = new JPanel();
        ccLogoPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(ccLogoPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        ccLogoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final ImagePanel ccImage;
        ccImage = new ImagePanel();
        ccImagePanel = ccImage;
        ccLogoPanel.add(ccImage, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * Sets the label text, using the first single '&' to mark the mnemonic
     *
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel label, String text) {
        // Copies text into result, turning the first single '&' into a mnemonic marker. "&&"
        // copies one '&', and a trailing '&' is dropped. Example: "&Save && Close" gives "Save &
        // Close" with mnemonic 'S' at index 0.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Skips the '&' and looks at the next character, which is copied below either way.
                i++;
                // A lone '&' at the end has nothing after it, so the loop ends without copying it.
                if (i == text.length()) break;
                // Only the first marker counts: in "A&b&c" the text becomes "Abc" with mnemonic
                // 'b', and the second '&' is simply dropped.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is taken in result, not in text, because removed ampersands shift
                    // later positions left.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        // With no marker, the label keeps its default mnemonic settings.
        if (haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getMainComponent.
        return mainPanel;
    }
}
