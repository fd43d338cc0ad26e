package org.talrilix.revman5.utility.referenceformat;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference.Structure;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference.Type;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.htmlparser.HtmlCleanerParser;

/**
 * Abstract base class for reference formats, such as RIS or PubMed format.
 * Exports contents of reference list in a specific format.
 * Imports references in a specific format, generating a list of new reference objects.
 */
public abstract class ReferenceFormat {

    private static ReferenceFormat revmanFormat = new RevManReferenceFormat();
    private static ReferenceFormat risFormat = new RISReferenceFormat();
    private static ReferenceFormat pubmedFormat = new PubMedReferenceFormat();
    private static ReferenceFormat vancouverFormat = new VancouverReferenceFormat();
    private static HtmlCleanerParser htmlCleanerParser = new HtmlCleanerParser(true, true);

    public static ReferenceFormat[] getFormats() {
        return new ReferenceFormat[] {
                revmanFormat,
                risFormat,
                pubmedFormat,
                vancouverFormat,
        };
    }

    public static ReferenceFormat[] getImportFormats() {
        return new ReferenceFormat[] {
                revmanFormat,
                risFormat,
                pubmedFormat,
                vancouverFormat,
        };
    }

    public static ReferenceFormat[] getExportFormats() {
        return new ReferenceFormat[] {
                revmanFormat,
                risFormat,
                vancouverFormat,
        };
    }

    /**
     * Tries all reference formats and returns the best fit.
     *
     * @param text  References text, can contain several references
     * @return Reference format or null if not recognizable
     */
    public static ReferenceFormat suggestReferenceFormat(String text) {
        ReferenceFormat[] formats = getFormats();
        int[] hitLines = new int[formats.length];
        int[] misLines = new int[formats.length];
        double maxHits = 0;
        int bestFormat = -1;

        for (int i = 0; i < formats.length; i ++) {
            ReferenceFormat referenceFormat = formats[i];
            int referencesToCheck = 5;
            Collection<String[]> referenceLines = referenceFormat.split(text, referencesToCheck);

            if (referenceLines.size() > 0) {
                Iterator<String[]> iterator = referenceLines.iterator();
                // split already caps the result at 5, and this counter enforces the same limit a
                // second time. It is decremented only after hasNext() succeeds, so exactly five
                // references are examined at most.
                while (iterator.hasNext() && referencesToCheck -- > 0) {
                    String[] lines = iterator.next();
                    for (String line: lines) {
                        // Every line is tested against every tag, so each line adds one hit per
                        // matching tag and one miss per other tag. The ratio therefore favours
                        // formats with few tags. Example: 10 lines against 20 tags, with one match
                        // per line, gives 10 hits and 190 misses, a ratio of about 0.05.
                        for (String tag: referenceFormat.getTags()) {
                            if (referenceFormat.getValue(line, tag) != null) {
                                hitLines[i] ++;
                            } else {
                                misLines[i] ++;
                            }
                        }
                    }
                }

                if (hitLines[i] != 0) {
                    // A format with no misses is scored by its raw hit count rather than a ratio,
                    // because dividing by zero is not possible. That raw count is compared against
                    // ratios from other formats, so a format with zero misses usually wins. A
                    // format with no hits at all is never chosen, and the result is null when no
                    // format scores.
                    if (misLines[i] == 0) {
                        if (hitLines[i] > maxHits) {
                            maxHits = hitLines[i];
                            bestFormat = i;
                        }
                    } else if (((double) hitLines[i] / (double) misLines[i]) > maxHits) {
                        maxHits = (double) hitLines[i] / (double) misLines[i];
                        bestFormat = i;
                    }
                }
            }
        }

        return bestFormat != -1 ? formats[bestFormat] : null;
    }

    private String name;
    private String referenceDelimiter;
    protected String importTagDelimiter;
    protected String exportTagDelimiter;
    private String referenceTypeTag;
    private String recordEndMarker;
    private boolean allowLineBreaks;    // Are line breaks after a reference value allowed within a value
    private int maxReferenceLines;

    public ReferenceFormat(String name,
                           String referenceDelimiter,
                           String importTagDelimiter,
                           String exportTagDelimiter,
                           String referenceTypeTag,
                           String recordEndMarker,
                           boolean allowLineBreaks,    // Are line breaks after a reference value allowed
                           int maxReferenceLines) {
        this.name = name;
        this.referenceDelimiter = referenceDelimiter;
        this.importTagDelimiter = importTagDelimiter;
        this.exportTagDelimiter = exportTagDelimiter;
        this.referenceTypeTag = referenceTypeTag;
        this.recordEndMarker = recordEndMarker;
        this.allowLineBreaks = allowLineBreaks;
        this.maxReferenceLines = maxReferenceLines;
    }

    public String toString() {
        return name;
    }

    /**
     * Gets a list of all reference tags for that reference format.
     */
    protected abstract String[] getTags();

    /**
     * Checks if a source line may belong to the previous line, e.g. if there was a line wrap in the source.
     * @param line The line to check
     * @return True if the line is a continuation of the previous line, false otherwise
     */
    protected boolean isBrokenLine(String line) {
        return false;
    }

    /**
     * Imports all references from the text and returns them as a reference object.
     *
     * @param text       The string to import
     * @param importNotes  Indicates to import notes as well, not only value fields
     */
    public Collection<Reference> importReferences(String text, boolean importNotes) {
        return importReferences(split(text), importNotes);
    }

    /**
     * Imports all references from the text and returns them as a reference object.
     *
     * @param referenceLines  The array of lines to import
     * @param importNotes  Indicates to import notes as well, not only value fields
     */
    public Collection<Reference> importReferences(Collection<String[]> referenceLines, boolean importNotes) {
        Vector<Reference> references = new Vector<Reference> ();

        // Generate a reference object for each reference
        for (String[] lines : referenceLines) {
            Reference reference = importReference(lines, importNotes);
            // Unrecognised lines give null, and a reference with no field text is dropped. The
            // result can therefore hold fewer references than the input.
            if (reference != null && !reference.isEmpty()) {
                references.add(reference);
            }
        }

        return references;
    }

    /**
     * Converts the text in a list of references denoted by lines
     * @param text Contains a list of references
     */
    public Collection<String[]> split(String text) {
        return split(text, Integer.MAX_VALUE);
    }

    /**
     * Converts the text in a list of references denoted by lines
     * @param text Contains a list of references
     * @param maxReferences Limit number of returned references to this number, no matter how many could be converted.
     */
    protected Collection<String[]> split(String text, int maxReferences) {
        ArrayList<String[]> references = new ArrayList<String[]>();

        StringReader stringReader = new StringReader(text);
        LineNumberReader lineNumberReader = new LineNumberReader(stringReader);

        String line;
        int n = 0;

        try {
            line = lineNumberReader.readLine();
            // Each reference begins in a new line
            while (line != null && n < maxReferences) {
                // Skip empty lines
                while (line != null && line.trim().length() == 0) {
                    line = lineNumberReader.readLine();
                }

                // Read one reference until the reference delimiter or the record end marker is found
                if (line != null) {
                    ArrayList<String> lines = new ArrayList<String>();
                    // Read a reference until next reference or end of input
                    while (line != null && ((referenceDelimiter == null && line.trim().length() > 0
                            && !(recordEndMarker != null && recordEndMarker.equals(line))
                            || referenceDelimiter != null && ! referenceDelimiter.equals(line)))
                            && lines.size() < maxReferenceLines) {
                        String trimmedLine = line.trim();

                        if (trimmedLine.length() > 0) {
                            // A continuation line is joined to the previous line with one space.
                            // The first line of a reference is always kept as a separate line,
                            // because there is nothing to join it to.
                            if (allowLineBreaks && isBrokenLine(line) && lines.size() != 0) {
                                // Append it to the last line
                                lines.set(lines.size() -1, lines.get(lines.size() -1) + " " + trimmedLine);
                            } else {
                                lines.add(trimmedLine);
                            }
                        }
                        line = lineNumberReader.readLine();
                    }
                    // Skip the separator line, if present
                    if (line != null &&
                            (referenceDelimiter != null && referenceDelimiter.equals(line)
                                    || recordEndMarker != null && recordEndMarker.equals(line))
                            ) {
                        line = lineNumberReader.readLine();
                    }

                    // References that reached the line limit are treated as malformed and skipped
                    if (lines.size() != maxReferenceLines) {
                        references.add(lines.toArray(new String[0]));
                    }
                    n ++;
                }
            }
        } catch (IOException e) {
            // A StringReader reads from memory, so this branch is not expected to run. If it does,
            // the references collected so far are returned.
            e.printStackTrace();
        }

        return references;
    }

    /**
     * Gets a reference object from a list of lines that belong to one reference
     *
     * @param lines  The source line(s) (maybe wrapped)
     * @param importNotes  Indicates to import notes as well, not only value fields
     * @return The created reference object, null if not recognizable as a reference
     */
    public Reference importReference(String[] lines, boolean importNotes) {
        if (isValidReference(lines)) {

            String[] tags = getTags();

            // Get reference type
            Type type = getReferenceType(lines);

            // Create new empty reference object
            Reference reference = new Reference(null, null, type, false);

            // Add each line of the reference
            for (String line: lines) {
                ReviewField field = null;

                // Find the matching field for the line
                for (int i = 0; i < tags.length && field == null; i ++) {
                    String tag = tags[i];
                    String value = getValue(line, tag);

                    if (value != null) {
                        Structure structure = getReferenceStructure(type, tag);

                        // If reference structure was found...
                        if (structure != null) {
                            field = reference.getField(structure);

                            if (field != null) {
                                value = importConvert(value, structure);

                                // Append value to field
                                String oldValue = field.getText();

                                // Repeated tags that map to one field are joined with the
                                // structure's delimiter. When the delimiter is null, the first
                                // value is kept unless the tag is preferred, in which case it
                                // replaces the earlier one. The stored text is HTML, so it is
                                // turned back into plain text before appending, and the combined
                                // value is converted to HTML once.
                                if (oldValue != null && oldValue.length() > 0) {
                                    String delimiter = getImportValueDelimiter(structure);
                                    if (delimiter != null) {
                                        // Append to existing text
                                        value = Html.htmlToPlain(oldValue) + delimiter + value;
                                    } else if (! isPreferredImportTag(tag)) {
                                        // Use this value only if the tag is preferred
                                        value = null;
                                    }
                                }

                                if (value != null) {
                                    // Assign plain text to field
                                    field.setText(Html.plainToHtml(value));
                                }
                            }
                        }
                    }
                }
            }

            // These steps run after all fields are filled, so the post-processing sees the final
            // author and page values.
            importIdentifiers(reference.getIdentifiers(), lines);
            if (importNotes) {
                importNotes(reference.getNotes(), lines);
            }
            importStudyName(reference, lines);
            importPostProcess(reference);

            return reference;
        }

        return null;
    }

    public boolean isValidReference(String[] lines) {
        String[] tags = getTags();

        for (String line: lines) {
            for (String tag: tags) {
                if (getValue(line, tag) != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public Type getReferenceType(String[] lines) {
        if (referenceTypeTag != null) {
            for (String line: lines) {
                String value = getValue(line, referenceTypeTag);
                if (value != null) {
                    Type type = getReferenceType(value);
                    if (type != null) {
                        return type;
                    }
                }
            }
        }
        return Type.OTHER;
    }

    protected String getValue(String line, String tag) {
        String value = null;

        // A tag matches by prefix. If one tag is a prefix of another and there is no import tag
        // delimiter, the shorter tag also matches lines of the longer one, so the order of
        // getTags() decides which wins.
        if (line.startsWith(tag)) {
            // Field tag found
            value = line.substring(tag.length()).trim();

            // When a delimiter is defined, the text after the tag, with spaces trimmed, must begin
            // with it. Otherwise the line does not belong to this tag and null is returned.
            if (importTagDelimiter != null) {
                if (value.startsWith(importTagDelimiter)) {
                    value = value.substring(importTagDelimiter.length()).trim();
                } else {
                    value = null;
                }
            }
        }

        return value;
    }

    /**
     * Gets the reference type for a reference type value.
     *
     * @param value The reference type value without tag, e.g. 'JOUR'.
     * @return The reference type, null if not recognized
     */
    protected abstract Type getReferenceType(String value);

    /**
     * Gets the reference structure for a tag
     *
     * @param type  The reference type, e.g. Book
     * @param tag   The tag, e.g. AU
     * @return The reference structure constant.
     *         Null, if tag is ignored.
     */
    protected abstract Structure getReferenceStructure(Type type, String tag);

    /**
     * Gets the string to append to the existing value when the same tag appears twice or more often in a reference.
     * The default is comma and space.
     *
     * @param structure The reference structure, e.g. 'Title of journal'.
     * @return The delimiter string or null if the previous value should be replaced rather than changed.
     */
    protected String getImportValueDelimiter(Structure structure) {
        if (structure == Structure.AU) {
            // Repeated author tags form a comma list, and a second page tag is joined with "-" to
            // make a range. A second source tag replaces the first only when the tag is preferred.
            return ", ";
        } else if (structure == Structure.PG) {
            return "-";
        } else if (structure == Structure.SO) {
            return null;
        }

        return ", ";    // Default
    }

    /**
     * Checks if during import of the tag another tag with the same meaning may have been already imported.
     *
     * @param tag The tag that is found for actual field and reference.
     * @return True if the value of this tag replaces an already imported value. Default is false.
     */
    protected boolean isPreferredImportTag(String tag) {
        return false;
    }

    /**
     * Imports identifier from the source lines. Override this method if the format knows identifier tags.
     *
     * @param identifiers  The identifiers object to add identifiers
     * @param lines  The source data
     */
    protected void importIdentifiers(Identifiers identifiers, String[] lines) {
    }

    /**
     * Imports notes from the source lines. Override this method if the format uses tag-based notes information.
     *
     * @param notes  The notes field to add notes
     * @param lines  The source data
     */
    protected void importNotes(DocumentField notes, String[] lines) {
    }

    /**
     * Imports a study name from the source lines. Override this method if the format uses a study name tag.
     *
     * @param reference  The reference to add the study name to
     * @param lines  The source data
     */
    protected void importStudyName(Reference reference, String[] lines) {
    }

    protected String importConvert(String value, Structure structure) {
        // A single trailing full stop is removed from titles, because source formats often end the
        // title with one.
        if (structure == Structure.TI && value.endsWith(".")) {
            value = value.substring(0, value.length() - 1);
        }

        return value;
    }

    /**
     * Processes values in the reference, e.g. shortens author list and page range.
     *
     * @param reference  The reference to process
     */
    protected void importPostProcess(Reference reference) {
        // Shorten author field
        String au = reference.getAu().getText();

        if (au != null && au.length() > 0) {
            String[] authors = au.split(",");

            // More than six comma-separated parts are cut to the first six, followed by the
            // localised et al text. The split is on commas, so an author written as "Surname,
            // Initials" counts as two parts.
            if (authors.length > 6) {
                au = "";
                for (int i = 0; i < 6; i ++) {
                    au += authors[i].trim() + ", ";
                }
                reference.setAu(au + Application.getString("CT_ET_AL"));
            }
        }

        // Shorten the page field
        // Replace page ranges like 384-389 by 384-9, and 384-384 by 384
        String pg = reference.getPg().getText();
        if (pg != null && pg.length() > 0) {
            int pos = pg.indexOf('-');
            if (pos != -1) {
                String start = pg.substring(0, pos).trim();
                String end = pg.length() > pos + 1 ? pg.substring(pos + 1).trim() : "";

                // Only same-length ranges sharing a first digit are shortened, and only when the
                // start has two or more characters. Example: "384-389" becomes "384-9" and
                // "384-384" becomes "384". A start of "9" or a range like "99-100" is left as
                // written.
                if (start.length() > 1 && start.length() == end.length() && start.charAt(0) == end.charAt(0)) {
                    // The loop compares every start character with end.charAt(0) and drops one
                    // leading character of end per match. For "384-389" the first '3' matches, end
                    // becomes "89", then '8' matches and end becomes "9". The '4' against '9'
                    // stops the loop. When end is used up, the separator is omitted, so "384-384"
                    // becomes "384".
                    for (int i = 0; i < start.length() && start.charAt(i) == end.charAt(0); i ++) {
                        if (end.length() > 1) {
                            end = end.substring(1);
                        } else {
                            end = "";
                        }
                    }
                    reference.setPg(start + (end.length() > 0 ? "-" + end : ""));
                }
            }
        }
    }

    /**
     * Exports a list of references in this reference format.
     *
     * @param references  The list of references to export
     * @param exportNotes  If true, notes fields are exported, after the value fields
     * @return The text to write to the file
     */
    public String exportReferences(Collection<Reference> references, boolean exportNotes) {
        StringBuffer stringBuffer = new StringBuffer();

        for (Reference reference: references) {
            // Skip empty references
            if (!reference.isEmpty()) {
                try {
                    stringBuffer.append(exportReference(reference, exportNotes));
                } catch (IOException e) {
                }
            }

            // Separate references by the reference delimiter, or by a newline if there is none
            stringBuffer.append(referenceDelimiter != null ? referenceDelimiter : Application.NEWLINE);
        }

        return stringBuffer.toString();
    }

    /**
     * Exports one reference as a set of lines in this reference format.
     *
     * @param reference    The reference to export
     * @param exportNotes  If true, notes are exported as well, after the value fields
     * @return The lines to write to the file. Each ends with a newline
     * @throws IOException
     */
    public String exportReference(Reference reference, boolean exportNotes) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();

        // The type line is written first, so importing can find the type tag. It uses
        // referenceTypeTag, so a format that returns a type string needs a non-null type tag.
        String type = getReferenceType(reference.getType());

        if (type != null) {
            stringBuffer.append(referenceTypeTag);
            stringBuffer.append(exportTagDelimiter);
            stringBuffer.append(type);
            stringBuffer.append(Application.NEWLINE);
        }

        for (ReviewField field: reference.getFields()) {
            Structure structure = (Structure) field.getStructure();

            // Get tag(s) for structure
            Object object = getTags(reference.getType(), structure);
            String[] tags = null;
            if (object instanceof String) {
                tags = new String[] { (String) object};
            } else if (object instanceof String[]) {
                tags = (String[]) object;
            }

            // Convert HTML text to text
            String values = Html.htmlToPlain(htmlCleanerParser.parse(field.getText()));

            // If a field is multivalued, the values are separated by a delimiter string
            String valueDelimiter = getExportValueDelimiter(structure);

            if (tags != null && ! field.isEmpty()) {
                for (String tag: tags) {
                    // The limit of -1 keeps trailing empty values, so a value ending with the
                    // delimiter exports an empty tag line. The delimiter is a regular expression.
                    for (String value: (valueDelimiter != null ? values.split(valueDelimiter,-1) : new String[] {values})) {
                        stringBuffer.append(tag);
                        stringBuffer.append(exportTagDelimiter);
                        stringBuffer.append(exportConvert(value, tag));
                        stringBuffer.append(Application.NEWLINE);
                    }

                }
            }
        }

        exportIdentifiers(reference.getIdentifiers(), stringBuffer);
        if (exportNotes) {
            exportNotes(reference.getNotes(), stringBuffer);
        }
        exportStudyName(reference, stringBuffer);

        // The end marker closes every exported record, which split relies on when no reference
        // delimiter is set.
        if (recordEndMarker != null) {
            stringBuffer.append(recordEndMarker).append(Application.NEWLINE);
        }

        return stringBuffer.toString();
    }

    protected abstract String getReferenceType(Type referenceType);

    protected abstract Object getTags(Type type, Structure structure);

    /**
     * Exports identifiers. Override this method if the format has special tags for identifiers
     *
     * @param identifiers  The identifiers object that contain identifiers.
     * @param stringBuffer  The string buffer to append to
     */
    protected void exportIdentifiers(Identifiers identifiers, StringBuffer stringBuffer) {
    }

    /**
     * Exports notes. Override this method if the format has special tags for notes
     *
     * @param notes  The notes field that contains notes information
     * @param stringBuffer  The string buffer to append to
     */
    protected void exportNotes(DocumentField notes, StringBuffer stringBuffer) {
    }

    /**
     * Exports a study name. Override this method if the format has a special tag for this value
     *
     * @param reference  The reference that contains a study name
     * @param stringBuffer  The string buffer to append to
     */
    protected void exportStudyName(Reference reference, StringBuffer stringBuffer) {
    }

    /**
     * Exports the value for the tag
     * @param value The value string in plain text to convert and export
     * @param tag   The export tag that determines how to handle the value
     */
    protected String exportConvert(String value, String tag) {
        return value;
    }

    /**
     * Gets the delimiter that separates the values of a multivalued structure on export.
     *
     * @param structure The structure to determine the split string
     * @return The delimiter, or null if the value is exported as a whole
     */
    protected String getExportValueDelimiter(Structure structure) {
        return null;
    }
}
