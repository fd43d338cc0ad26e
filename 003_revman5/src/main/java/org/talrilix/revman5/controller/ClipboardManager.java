/*
 * Wraps the system clipboard for the editor: it puts HTML, plain text or collections of document
 * sections onto it and reads text or sections back. Paste availability is kept as state:
 * setPasteAllowed records whether the current context accepts a paste and which flavors it takes.
 * notifyPasteDataListeners combines that with what the clipboard offers now, and it runs again
 * whenever the clipboard's flavors change. getText reads through the same accepted flavors, so a
 * context must call setPasteAllowed before it can read text. Copy and cut enablement is only
 * forwarded to listeners and never stored.
 */
package org.talrilix.revman5.controller;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.utility.Html;

public class ClipboardManager implements FlavorListener {

    public interface CopyDataListener extends EventListener {
        public void copyDataChanged(boolean enable);
    }

    public interface CutDataListener extends EventListener {
        public void cutDataChanged(boolean enable);
    }

    public interface PasteDataListener extends EventListener {
        public void pasteDataChanged(boolean enable);
    }

    /**
     * JVM-local object reference flavor: sections move by reference within this JVM instead of
     * being serialized, so other applications cannot read them.
     */
    public static final String DOCUMENT_SECTION_MIME_TYPE = "application/x-java-jvm-local-objectref;class=" + DocumentSection.class.getName();
    /**
     * Matches the header of the Windows clipboard HTML format (Version, StartHTML, EndHTML,
     * StartFragment, EndFragment) and captures the markup between the StartFragment and
     * EndFragment comment markers; the lazy group stops at the first end marker.
     */
    public static final Pattern HTML_FRAGMENT_PATTERN = Pattern.compile("Version\\:\\d+\\.\\d+\\s+StartHTML:\\d+\\s+EndHTML:\\d+\\s+StartFragment:\\d+\\s+EndFragment:\\d+[\\s\\S]*<!--StartFragment-->([\\s\\S]*?)<!--EndFragment-->");
    public static DataFlavor htmlFlavorStringStandard;
    public static DataFlavor htmlFlavorString;
    public static DataFlavor htmlFlavorReader;
    public static DataFlavor htmlFlavorInputStream;
    public static DataFlavor plainFlavorReader;
    public static DataFlavor documentSectionFlavor;

    static {
        try {
            htmlFlavorStringStandard = DataFlavor.allHtmlFlavor;
            htmlFlavorString = new DataFlavor("text/html;class=java.lang.String");
            htmlFlavorReader = new DataFlavor("text/html;class=java.io.Reader");
            htmlFlavorInputStream = new DataFlavor("text/html;charset=unicode;class=java.io.InputStream");
            plainFlavorReader = new DataFlavor("text/plain;class=java.io.Reader");
            documentSectionFlavor = new DataFlavor(DOCUMENT_SECTION_MIME_TYPE);
        } catch (ClassNotFoundException e) {
            // If one MIME string fails to load, the flavors created after it stay null.
            e.printStackTrace();
        }
    }

    /**
     * Offers a single HTML string under several HTML flavors, and as trimmed plain text under
     * several plain flavors, so paste targets that accept only text still get readable content.
     */
    private static class HtmlSelection implements Transferable {

        /**
         * Shared by all instances; getTransferDataFlavors reports the flavors in this order.
         */
        private final static ArrayList<DataFlavor> dataFlavors = new ArrayList<DataFlavor>();

        static {
            dataFlavors.add(htmlFlavorStringStandard);
            dataFlavors.add(htmlFlavorString);
            dataFlavors.add(htmlFlavorReader);
            dataFlavors.add(htmlFlavorInputStream);
            dataFlavors.add(DataFlavor.stringFlavor);
            dataFlavors.add(plainFlavorReader);
            dataFlavors.add(DataFlavor.plainTextFlavor);
            dataFlavors.add(DataFlavor.getTextPlainUnicodeFlavor());
        }

        private final String html;

        public HtmlSelection(String html) {
            this.html = html;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return dataFlavors.toArray(new DataFlavor[dataFlavors.size()]);
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return dataFlavors.contains(flavor);
        }

        /**
         * Encodes with the charset named in the flavor's own charset parameter; each flavor passed
         * here names one in its MIME type.
         */
        private static InputStream encode(String text, DataFlavor flavor) {
            return new ByteArrayInputStream(text.getBytes(Charset.forName(flavor.getParameter("charset"))));
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (flavor.equals(htmlFlavorString) || flavor.equals(htmlFlavorStringStandard)) {
                return html;
            }
            if (flavor.equals(DataFlavor.fragmentHtmlFlavor)) {
                return html;
            }
            if (flavor.equals(htmlFlavorReader)) {
                return new StringReader(html);
            }
            if (flavor.equals(htmlFlavorInputStream)) {
                return encode(html, flavor);
            }
            if (flavor.equals(htmlFlavorInputStream)) {
                return new StringBufferInputStream(html);
            }
            if (flavor.equals(DataFlavor.stringFlavor)) {
                // Plain flavors get the HTML converted by Html.htmlToPlain with leading and
                // trailing whitespace trimmed, and the conversion runs again on every request.
                return Html.htmlToPlain(html).trim();
            }
            if (flavor.equals(plainFlavorReader)) {
                return new StringReader(Html.htmlToPlain(html).trim());
            }
            if (flavor.equals(DataFlavor.plainTextFlavor)) {
                return encode(Html.htmlToPlain(html).trim(), flavor);
            }
            if (flavor.equals(DataFlavor.getTextPlainUnicodeFlavor())) {
                return encode(Html.htmlToPlain(html).trim(), flavor);
            }
            // Any flavor not matched above reaches this exception.
            throw new UnsupportedFlavorException(flavor);
        }

    }

    private final Clipboard clipboard;
    private final HashSet<CopyDataListener> copyDataListeners = new HashSet<CopyDataListener>();
    private final HashSet<CutDataListener> cutDataListeners = new HashSet<CutDataListener>();
    private final HashSet<PasteDataListener> pasteDataListeners = new HashSet<PasteDataListener>();
    /**
     * Set by setPasteAllowed; paste is enabled only when this is true and the clipboard offers one
     * of acceptedFlavors.
     */
    private boolean pasteAllowed;
    /**
     * Flavors in order of preference; getText takes the first one the clipboard has, and null
     * means nothing is accepted.
     */
    private DataFlavor acceptedFlavors[];
    /**
     * True when the sections last placed by setDocumentSections were copied, false when they were
     * cut.
     */
    private boolean copyAction;
    private RevManContentTree destinationTree;

    public ClipboardManager() {
        this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Registering as a flavor listener means a clipboard change made by any application runs
        // the paste check again.
        this.clipboard.addFlavorListener(this);
    }

    /**
     * Disables copy, cut and paste and clears the accepted flavors, so getText returns null until
     * setPasteAllowed is called again.
     */
    public void reset() {
        setCopyAllowed(false);
        setCutAllowed(false);
        // The cast picks the array overload; a bare null would match both setPasteAllowed
        // overloads.
        setPasteAllowed(false, (DataFlavor[])null);
    }

    /**
     * Replaces each high surrogate together with the char after it by three question marks. For
     * example "a", a surrogate pair, "b" becomes "a???b". A lone low surrogate is copied
     * unchanged.
     */
    public static String fixSurrogates(String string) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length();i++) {
            char c = string.charAt(i);
            if (Character.isHighSurrogate(c)) {
                sb.append("???");
                i++;
            } else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns clipboard text in the first accepted flavor the clipboard offers, or null when none
     * matches or the clipboard cannot be read. With html true, only flavors whose MIME type
     * contains "html" count, so a plain flavor earlier in the list is passed over.
     */
    public String getText(boolean html) {
        try {
            DataFlavor foundFlavor = null;
            if (acceptedFlavors != null) {

                for (int i = 0; i < acceptedFlavors.length && foundFlavor == null; i++) {
                    if (clipboard.isDataFlavorAvailable(acceptedFlavors[i]))
                        if (html) {
                            if (acceptedFlavors[i].getMimeType().contains("html"))
                                foundFlavor = acceptedFlavors[i];
                        } else
                            foundFlavor = acceptedFlavors[i];
                }
            }

            if (foundFlavor == null)
                return null;
            Object clipboardData = clipboard.getData(foundFlavor);
            String text = "";
            // Only String and Reader data are read; any other representation, such as an
            // InputStream, leaves text empty, and the method then returns an empty string instead
            // of null.
            if (clipboardData instanceof String) {
                text = fixSurrogates((String) clipboardData);
            } else if (clipboardData instanceof Reader) {
                Reader reader = (Reader) clipboardData;
                StringBuilder sb = new StringBuilder();
                // Reads the reader in chunks of up to 1000 chars until it reports end of stream
                // with -1.
                char buffer[] = new char[1000];
                int read;
                while ((read = reader.read(buffer)) != -1)
                    sb.append(buffer, 0, read);
                text = fixSurrogates(sb.toString());
            }

            // For data in the header-plus-markers HTML format, only the fragment is kept: a header
            // followed by <!--StartFragment--><b>x</b><!--EndFragment--> yields <b>x</b>. Other
            // text passes through unchanged, in plain mode as well.
            Matcher matcher = HTML_FRAGMENT_PATTERN.matcher(text);
            if (matcher.find())
                text = matcher.group(1);

            return text;
        } catch (IllegalStateException ex) {
            // this can happen when another application takes exclusive control of the clipboard
            return null;
        } catch (UnsupportedFlavorException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Both text setters pass a null owner, so this manager gets no lostOwnership callback.
     */
    public void setHtmlText(String text) {
        clipboard.setContents(new HtmlSelection(text), null);
    }

    public void setPlainText(String text) {
        clipboard.setContents(new StringSelection(text), null);
    }

    @SuppressWarnings("unchecked")
    public Collection<DocumentSection> getDocumentSections() {
        try {
            Object data = clipboard.getData(documentSectionFlavor);
            if (!(data instanceof Collection))
                return null;
            return (Collection<DocumentSection>) data;
        } catch (IllegalStateException ex) {
            // this can happen when another application takes exclusive control of the clipboard
            return null;
        } catch (UnsupportedFlavorException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    public boolean isCopyAction() {
        return copyAction;
    }

    /**
     * copyAction changes only after setContents succeeds; if the clipboard is locked, both the
     * contents and the previous flag stay as they were.
     */
    public void setDocumentSections(Collection<DocumentSection> docSecCollection, boolean copy) {
        try {
            clipboard.setContents(new DocumentSectionsTransferable(docSecCollection), null);
            this.copyAction = copy;
        } catch (IllegalStateException ex) {
            // this can happen when another application takes exclusive control of the clipboard
        }
    }

    /**
     * Puts any transferable on the clipboard and leaves copyAction unchanged.
     */
    public void setContents(Transferable transferable) {
        clipboard.setContents(transferable, null);
    }

    /**
     * Removes every section belonging to the given document, compared by identity, through the
     * iterator of the collection getDocumentSections returned; the clipboard contents are not set
     * again.
     */
    public void removeDocumentSections(Document document) {
        Collection<DocumentSection> docSecCollection = getDocumentSections();
        if (docSecCollection != null) {
            Iterator<DocumentSection> iterator = docSecCollection.iterator();
            while (iterator.hasNext()) {
                DocumentSection documentSection = iterator.next();
                if (documentSection.getDocument() == document)
                    iterator.remove();
            }
        }
    }

    /**
     * Forwards the state to every copy listener without storing it; setCutAllowed does the same
     * for cut listeners.
     */
    public void setCopyAllowed(boolean enable) {
        for (CopyDataListener listener : copyDataListeners)
            listener.copyDataChanged(enable);
    }

    public void setCutAllowed(boolean enable) {
        for (CutDataListener listener : cutDataListeners)
            listener.cutDataChanged(enable);
    }

    /**
     * Single-flavor form: wraps the flavor in a one-element array, then checks paste availability
     * again at once.
     */
    public void setPasteAllowed(boolean enable, DataFlavor acceptedFlavor) {
        this.pasteAllowed = enable;
        this.acceptedFlavors = new DataFlavor[]{acceptedFlavor};
        notifyPasteDataListeners();
    }

    public void setPasteAllowed(boolean enable, DataFlavor[] acceptedFlavors) {
        this.pasteAllowed = enable;
        this.acceptedFlavors = acceptedFlavors;
        notifyPasteDataListeners();
    }

    @Override
    public void flavorsChanged(FlavorEvent e) {    
        notifyPasteDataListeners();
    }

    /**
     * Paste is enabled only when it is allowed and at least one accepted flavor is available; the
     * scan stops at the first match, and listeners get false otherwise.
     */
    private void notifyPasteDataListeners() {
        try {
            boolean pasteEnable = false;
            if (pasteAllowed && acceptedFlavors != null) {
                for (int i = 0; i < acceptedFlavors.length && !pasteEnable; i++) {
                    if (clipboard.isDataFlavorAvailable(acceptedFlavors[i]))
                        pasteEnable = true;
                }
            }
            // Listeners are told only after the scan finishes; if the scan throws
            // IllegalStateException, no listener is notified and each keeps its previous state.
            for (PasteDataListener listener : pasteDataListeners)
                listener.pasteDataChanged(pasteEnable);
        } catch (IllegalStateException ex) {
            // this can happen when another application takes exclusive control of the clipboard
        }
    }

    /**
     * Listener sets are hash sets, so adding the same listener twice has no effect and the order
     * of notification is not defined.
     */
    public void addCopyDataListener(CopyDataListener listener) {
        copyDataListeners.add(listener);
    }

    public void addCutDataListener(CutDataListener listener) {
        cutDataListeners.add(listener);
    }

    public void addPasteDataListener(PasteDataListener listener) {
        pasteDataListeners.add(listener);
    }

    /**
     * A null listener is ignored.
     */
    public void removeCopyDataListener(CopyDataListener listener) {
        if (listener != null)
            copyDataListeners.remove(listener);
    }

    public void removeCutDataListener(CutDataListener listener) {
        if (listener != null)
            cutDataListeners.remove(listener);
    }

    public void removePasteDataListener(PasteDataListener listener) {
        if (listener != null)
            pasteDataListeners.remove(listener);
    }

    public RevManContentTree getDestinationTree() {
        return destinationTree;
    }

    public void setDestinationTree(RevManContentTree destinationTree) {
        this.destinationTree = destinationTree;
    }

}
