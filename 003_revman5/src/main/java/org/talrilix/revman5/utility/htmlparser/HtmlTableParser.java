package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.text.html.HTML;

/**
 * HTML metni i&ccedil;erisindeki TABLE elementlerini ayrıştırarak TH ve TD
 * hücrelerinin metinlerini satır satır listeler.
 */
public class HtmlTableParser extends HtmlParser {

    /** Bu alan verildiğinde hücrelerin i&ccedil;erisindeki elementler atlanır,
     * sadece karakter verisi alınır. */
    private boolean plainCellContents;
    /**
     * One inner Vector per TR, holding that row's trimmed cell texts in document order; replaced
     * on every parse call.
     */
    private Vector<Vector<String>> cells;

    private Vector<String> row;

    private StringBuffer cell;

    /**
     * Shared cursor: each nested parse method leaves the token it stopped on here, so the caller's
     * loop advances past it.
     */
    private Token token;

    public HtmlTableParser(boolean plainCellContents) {

        this.plainCellContents = plainCellContents;
    }

    /**
     * <strong>parse</strong>, Verilen stringi ayrıştırarak tablo hücrelerinin
     * metinlerini listeler. Tablodaki satır ve s&uuml;tun bilgisinin
     * kaybolmaması i&ccedil;in bu metin listesinin her elemanı bir satırın her
     * bir hücresinin metnini i&ccedil;erir. TABLE ya da TR etiketi
     * bulunamazsa boş liste, TR elementi var ancak TD ya da TH yoksa
     * hücresiz satırlar d&ouml;ner.
     * 
     * @param html
     *            the html
     * 
     * @return TABLE ya da TR etiketi bulunamazsa boş liste, aksi halde her
     *         satır i&ccedil;in hücre metinlerini i&ccedil;eren bir liste.
     * 
     * @throws IOException
     *             the IO exception
     */
    public Vector<Vector<String>> parse(String html) throws IOException {

        // A null input is parsed as empty text, so the result is an empty list rather than an
        // exception.
        if (html == null)
            html = "";

        input = new StringReader(html);

        cells = new Vector<Vector<String>>();
        token = nextToken();
        while (token.more) {
            // Text outside any TABLE is skipped; several tables are flattened into one row list.
            if (token.isTag && token.isStartTag && token.tag == HTML.Tag.TABLE)
                parseTable();
            token = nextToken();
        }

        return cells;
    }

    private void parseTable() throws IOException {

        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.TR) {
                        row = new Vector<String>();
                        parseRow();
                        // A TR with no TD or TH still adds an empty row; a TR left open adds
                        // whatever cells were read before input ended.
                        cells.add(row);
                    }
                } else if (token.tag == HTML.Tag.TABLE)
                    return;
            }
            token = nextToken();
        }
    }

    private void parseRow() throws IOException {

        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.TD || token.tag == HTML.Tag.TH) {
                        cell = new StringBuffer();
                        parseCell();
                        // Cell text is trimmed, so cells holding only whitespace become empty
                        // strings.
                        row.add(cell.toString().trim());
                    }
                } else if (token.tag == HTML.Tag.TR)
                    return;
            }
            token = nextToken();
        }
    }

    private void parseCell() throws IOException {

        token = nextToken();
        while (token.more) {
            if (!token.isTag)
                parsePlainText();
            else {
                // When plain contents are off, inner start and end tags are kept as HTML; any TD
                // or TH end tag closes the cell regardless.
                if (token.isStartTag && !plainCellContents)
                    cell.append(token.getHtmlTag(true));
                else {
                    if (token.tag == HTML.Tag.TD || token.tag == HTML.Tag.TH)
                        return;
                    else if (!plainCellContents)
                        cell.append(token.getHtmlTag(true));
                }
            }
            token = nextToken();
        }
    }

    private void parsePlainText() {

        // Each whitespace token collapses to a single space.
        if (token.isWhitespace)
            cell.append(" ");
        else
            cell.append(token.text);
    }
}
