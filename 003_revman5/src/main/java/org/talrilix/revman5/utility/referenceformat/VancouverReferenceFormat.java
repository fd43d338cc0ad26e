/*
 * Reads and writes references as single-line citations in the Vancouver style. On import, split
 * turns the source text into one trimmed, non-blank line per reference. importReference then
 * parses each line into a journal-article Reference, first with one anchored regular expression
 * covering authors, title, source, year, volume, issue, pages and an optional identifier. If that
 * fails, it cuts the line at the first period and the last semicolon and matches the pieces
 * separately, with matchMiddlePart and matchEndPart as looser fallbacks, and getIdentifier turns a
 * trailing 'TYPE: value' segment into an Identifier. On export, the stored citation is converted
 * from HTML to plain text, with notes appended on request.
 */
package org.talrilix.revman5.utility.referenceformat;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.utility.Html;

/**
 * The tag, type and structure hooks return only a single NONE tag or null; field values are
 * instead pulled out of each whole line by the regular expressions in importReference.
 */
public class VancouverReferenceFormat extends ReferenceFormat {

                /**
                 * Passes the localized display name stored under RFO_VANCOUVER; the other
                 * constructor arguments are fixed for this format.
                 */
                public VancouverReferenceFormat() {
                                super(Application.getString("RFO_VANCOUVER"), null, null, null, null, null, false, 1);
                }

                @Override
                protected String[] getTags() {
                                // A single placeholder tag, since a line in this format carries no
                                // field tags.
                                return new String[] { "NONE" };
                }

                /**
                 * Treats sourceType as a limit on how many references to collect. Each non-blank
                 * line, trimmed, becomes a one-element array, blank lines are skipped, and reading
                 * stops once sourceType lines are taken or the text ends. For example, with
                 * sourceType 2 the text 'A.\n\n B.\nC.' yields ['A.'] and ['B.'] and ignores 'C.',
                 * while a sourceType of zero or less yields an empty collection.
                 */
                @Override
                protected Collection<String[]> split(String source, int sourceType) {
                                // Each element is a one-item array because importReference rejects
                                // a source array of any other length.
                                Collection<String[]> references = new ArrayList<String[]>();
                                StringReader stringReader = new StringReader(source);
                                LineNumberReader lineNumberReader = new LineNumberReader(stringReader);
                                // Counts references added so far; compared with sourceType before
                                // each new reference is taken.
                                int n = 0;
                                try {
                                                String line = lineNumberReader.readLine();
                                                // The limit is tested before a line is consumed, so
                                                // no more than sourceType entries are ever added.
                                                while (line != null && n < sourceType) {
                                                                // remove empty lines
                                                                while (line != null && line.trim().length() == 0) {
                                                                                line = lineNumberReader.readLine();
                                                                }

                                                                // Null here means the text ended after trailing
                                                                // blank lines, so nothing more is added.
                                                                if (line != null) {
                                                                                references.add(new String[] { line.trim() });
                                                                                n++;
                                                                }

                                                                // Moves past the line just stored; the inner loop
                                                                // then skips any blank lines that follow.
                                                                line = lineNumberReader.readLine();
                                                }
                                } catch (IOException e) {
                                                // A read failure is only printed, and the references
                                                // gathered so far are still returned.
                                                e.printStackTrace();
                                }
                                return references;
                }

                /**
                 * Returns an empty string when the whole value has the shape of a Vancouver
                 * citation, and null otherwise; fieldTag is not consulted. Two patterns must both
                 * match: a loose one needing '. ', a space before a four-digit year, a semicolon
                 * and a final period, then a stricter one needing authors with no period, a title
                 * ending in '.', '?' or '!', an optional source sentence, a year before the
                 * semicolon, an optional 'volume:' part and a final period. 'Smith J. A trial.
                 * Lancet 2001;357:12-5.' passes both.
                 */
                @Override
                protected String getValue(String value, String fieldTag) {
                                String result = null;
                                // The loose test runs first, so the longer pattern is only tried
                                // on lines that already have the basic shape.
                                if (value.matches(".+\\. .+ \\d{4}.*;.+\\.\\z")) {
                                                if (value.matches("[^\\.]+\\.\\s*[^\\.\\?\\!]+[\\.\\?\\!]\\s*([^\\.\\?\\!]+[\\.\\?\\!]\\s*)?.*\\d{4}.*;( ?.+:)?.+\\.\\z")) {
                                                                // The value itself is not returned, only the empty
                                                                // string as a marker that both patterns matched.
                                                                result = "";
                                                }
                                }
                                return result;
                }

                /**
                 * Lines carry no type tag, so no type is derived here; importReference sets the
                 * journal-article type itself.
                 */
                @Override
                protected Reference.Type getReferenceType(String tag) {
                                return null;
                }

                /**
                 * No tag is produced for any reference type.
                 */
                @Override
                protected String getReferenceType(Reference.Type type) {
                                return null;
                }

                /**
                 * No mapping from a field to a structure is given for this format.
                 */
                @Override
                protected Reference.Structure getReferenceStructure(Reference.Type type, String field) {
                                return null;
                }

                /**
                 * No tag lookup exists for a type and structure; null is returned for every input.
                 */
                @Override
                protected Object getTags(Reference.Type type, Reference.Structure structure) {
                                return null;
                }

                /**
                 * The output is the reference's stored citation converted from HTML to plain text,
                 * followed, when exportNotes is true, by whatever the inherited exportNotes writes
                 * for the reference's notes. No other fields are written, so the exported line's
                 * layout depends wholly on the stored citation text.
                 */
                public String exportReference(Reference reference, boolean exportNotes) throws IOException {
                                StringBuffer buffer = new StringBuffer();

                                // add the citation
                                buffer.append(Html.htmlToPlain(reference.getCitation()));

                                // add reference notes
                                if (exportNotes) {
                                                // Notes are written into the same buffer, so they
                                                // come after the citation in the returned string.
                                                exportNotes(reference.getNotes(), buffer);
                                }

                                return buffer.toString();
                }

                /**
                 * Parses one citation line into a journal-article Reference, returning null when
                 * isValidReference rejects the source or the array does not hold exactly one
                 * string, which is the shape split produces. Each field is set only from a
                 * non-empty capture, so a field the line lacks stays as the new Reference left it.
                 * importNotes is not read here.
                 */
                public Reference importReference(String[] source, boolean importNotes) {
                                Reference reference = null;
                                Identifier id = null;

                                // Both conditions must hold; otherwise reference stays null and
                                // null is returned.
                                if (isValidReference(source) && source.length == 1) {
                                                // Every imported line is typed as a journal article,
                                                // whatever its content.
                                                reference = new Reference(null, null, Reference.Type.JOURNAL_ARTICLE, false);

                                                // First try to make sure that the reference matches the known format
                                                int semiColonPos = source[0].lastIndexOf(";");
                                                int dotPos = source[0].lastIndexOf(".", semiColonPos);
                                                int ddotPos = source[0].indexOf(":", semiColonPos);

                                                Matcher matcher;
                                                // Anchored full-line pattern with ten groups: 1
                                                // authors up to the first period; 2 and 3 the title
                                                // and its '.', '?' or '!'; 4 and 5 the source and
                                                // its optional end mark; 6 the year and any date
                                                // text up to the semicolon; 7 the volume, with no
                                                // parentheses or colon; 8 an optional parenthesised
                                                // issue; 9 the pages up to the next period; 10 an
                                                // optional period-ended segment read as an
                                                // identifier. The title group and the issue group
                                                // are possessive, so they never give text back when
                                                // backtracking.
                                                Pattern pattern = Pattern.compile("([^\\.]+)\\.\\s+([^\\.\\?\\!]++)([\\.\\?\\!])\\s+([^\\.\\?\\!]+)([\\.\\?\\!]?)\\s+(\\d{4}.*)\\;([^\\(\\)\\:]+)(?:\\s?\\((.+)\\))?+\\:([^\\.]+)\\.(?:([^\\.]+)\\.)?\\z");
                                                matcher = pattern.matcher(source[0]);
                                                // Worked example: 'Smith J. A trial. Lancet. 2001
                                                // Jan;357(9):12-5. PUBMED: 123.' gives authors
                                                // 'Smith J', title 'A trial', source 'Lancet', year
                                                // '2001 Jan', volume '357', issue '9', pages '12-5'
                                                // and identifier text ' PUBMED: 123'.
                                                if (matcher.find()) {
                                                                // The pattern always reports ten groups, so each
                                                                // branch is decided by whether its group captured
                                                                // non-empty text; the optional groups 8 and 10 are
                                                                // null when their part is absent.
                                                                if (matcher.groupCount() >= 1 && matcher.group(1) != null && matcher.group(1).length() > 0) {
                                                                                // Everything before the first period is kept as one
                                                                                // author string, e.g. 'Smith J, Doe A'.
                                                                                reference.setAu(matcher.group(1)); // Au field
                                                                }
                                                                if (matcher.groupCount() >= 3 && matcher.group(2) != null && matcher.group(2).length() > 0) {
                                                                                // A period closing the title is dropped as
                                                                                // punctuation, while '?' or '!' is kept as part of
                                                                                // the title: 'Does it work? Lancet' gives title
                                                                                // 'Does it work?'.
                                                                                reference.setTi(matcher.group(2) + (matcher.group(3).equals(".") ? "" : matcher.group(3))); // Ti field
                                                                }
                                                                if (matcher.groupCount() >= 5 && matcher.group(4) != null && matcher.group(4).length() > 0) {
                                                                                // Group 5 may be empty as well as '.', and both
                                                                                // leave the source bare; only '?' or '!' is appended
                                                                                // to it.
                                                                                reference.setSo(matcher.group(4) + ((matcher.group(5).length() == 0 || matcher.group(5).equals(".")) ? "" : matcher.group(5))); // So field
                                                                }
                                                                if (matcher.groupCount() >= 6 && matcher.group(6) != null && matcher.group(6).length() > 0) {
                                                                                // The year group takes everything from the four
                                                                                // digits up to the semicolon, so '2001 Jan 5' is
                                                                                // stored whole; being greedy, it runs to the last
                                                                                // semicolon the rest of the pattern still accepts.
                                                                                reference.setYr(matcher.group(6)); // Yr field
                                                                }
                                                                if (matcher.groupCount() >= 7 && matcher.group(7) != null && matcher.group(7).length() > 0) {
                                                                                // The volume excludes parentheses and colons, which
                                                                                // is what lets '357(9)' split into volume '357' and
                                                                                // issue '9'.
                                                                                reference.setVl(matcher.group(7)); // Vl field
                                                                }
                                                                if (matcher.groupCount() >= 8 && matcher.group(8) != null && matcher.group(8).length() > 0) {
                                                                                reference.setNo(matcher.group(8)); // No field
                                                                }
                                                                if (matcher.groupCount() >= 9 && matcher.group(9) != null && matcher.group(9).length() > 0) {
                                                                                // Pages stop at the first period after the colon, so
                                                                                // '12-5.' gives '12-5'.
                                                                                reference.setPg(matcher.group(9)); // Pg field
                                                                }
                                                                if (matcher.groupCount() >= 10 && matcher.group(10) != null && matcher.group(10).length() > 0) {
                                                                                // The segment usually keeps its leading space;
                                                                                // getIdentifier trims it before comparing.
                                                                                String idstring = matcher.group(10);
                                                                                // An identifier is added only when the segment
                                                                                // starts with a known type's text and contains a
                                                                                // colon; otherwise it is dropped.
                                                                                id = getIdentifier(idstring); // Identifiers
                                                                                if (id != null) {
                                                                                                reference.getIdentifiers().addIdentifier(id);
                                                                                }
                                                                }
                                                }
                                                else {
                                                                // Try with another Regex
                                                                int firstDot = source[0].indexOf('.');
                                                                // The fallback cuts the line at the first period,
                                                                // which ends the authors, and at the last semicolon,
                                                                // which starts the volume and pages, so each piece
                                                                // can be matched with a shorter pattern.
                                                                int lastSemicolon = source[0].lastIndexOf(';');
                                                                // firstDot must be above zero so the author part is
                                                                // non-empty, and the semicolon must come after it;
                                                                // otherwise the whole line goes to matchMiddlePart.
                                                                if (firstDot > 0 && lastSemicolon > firstDot) {
                                                                                // found a first period and a semicolon that is later than the first period
                                                                                // we split the string into three for easier matching
                                                                                reference.setAu(source[0].substring(0, firstDot));
                                                                                // The middle part keeps the space that follows the
                                                                                // author period, which the leading \s+ of the next
                                                                                // pattern requires.
                                                                                String middlePart = source[0].substring(firstDot + 1, lastSemicolon);
                                                                                // Everything after the last semicolon, e.g.
                                                                                // '357(9):12-5.'.
                                                                                String endPart = source[0].substring(lastSemicolon + 1);

                                                                                // Unanchored middle pattern: title and its end mark,
                                                                                // then source and an optional end mark, then the
                                                                                // year. ' A trial? Lancet 2001 Jan' gives title 'A
                                                                                // trial?', source 'Lancet' and year '2001 Jan',
                                                                                // because the greedy source group backs off until a
                                                                                // space and four digits follow.
                                                                                pattern = Pattern.compile("\\s+([^\\.\\?\\!]+)([\\.\\?\\!])\\s+([^\\.\\?\\!]+)([\\.\\?\\!]?)\\s+(\\d{4}.*)");
                                                                                matcher = pattern.matcher(middlePart);
                                                                                if (matcher.find()) {
                                                                                                // Group 2 is always one character from its class, so
                                                                                                // the branches below only decide how the title ends:
                                                                                                // a period is dropped, while '!' or '?' is appended.
                                                                                                if (matcher.groupCount() >= 2 && matcher.group(1) != null && matcher.group(1).length() > 0 && matcher.group(2) != null && matcher.group(2).length() == 1) {
                                                                                                                if (matcher.group(2).equals(".")) {
                                                                                                                                reference.setTi(matcher.group(1)); // Ti field
                                                                                                                }
                                                                                                                else {
                                                                                                                                if (matcher.group(2).equals("!")) {
                                                                                                                                                reference.setTi(matcher.group(1) + "!");
                                                                                                                                }
                                                                                                                                else if (matcher.group(2).equals("?")) {
                                                                                                                                                reference.setTi(matcher.group(1) + "?");
                                                                                                                                }
                                                                                                                }
                                                                                                }
                                                                                                if (matcher.groupCount() >= 4 && matcher.group(3) != null && matcher.group(3).length() > 0) {
                                                                                                                // Group 4 is empty when the source has no end mark;
                                                                                                                // empty or '.' leave the source bare.
                                                                                                                if (matcher.group(4) != null) {
                                                                                                                                if (matcher.group(4).equals(".") || matcher.group(4).length() == 0) {
                                                                                                                                                reference.setSo(matcher.group(3)); // So field
                                                                                                                                }
                                                                                                                                else if (matcher.group(4).equals("!")) {
                                                                                                                                                reference.setSo(matcher.group(3) + "!");
                                                                                                                                }
                                                                                                                                else if (matcher.group(4).equals("?")) {
                                                                                                                                                reference.setSo(matcher.group(3) + "?");
                                                                                                                                }
                                                                                                                }
                                                                                                }
                                                                                                if (matcher.groupCount() >= 5 && matcher.group(5) != null && matcher.group(5).length() > 0) {
                                                                                                                reference.setYr(matcher.group(5)); // Yr field
                                                                                                }
                                                                                }
                                                                                else {
                                                                                                // Match middle part using another Regex
                                                                                                matchMiddlePart(reference, source[0].substring(0, lastSemicolon));
                                                                                }

                                                                                // Repeats the volume, issue, pages and identifier
                                                                                // part of the full pattern, but is not anchored at
                                                                                // the end, so text after the matched portion is
                                                                                // ignored.
                                                                                pattern = Pattern.compile("([^\\(\\)\\:]+)(?:\\s?\\((.+)\\))?+\\:([^\\.]+)\\.(?:([^\\.]+)\\.)?");
                                                                                matcher = pattern.matcher(endPart);
                                                                                // '357(9):12-5.' gives volume '357', issue '9' and
                                                                                // pages '12-5'; text without a colon followed by
                                                                                // period-ended pages fails here and goes to
                                                                                // matchEndPart.
                                                                                if (matcher.find()) {
                                                                                                if (matcher.groupCount() >= 1 && matcher.group(1) != null && matcher.group(1).length() > 0) {
                                                                                                                reference.setVl(matcher.group(1)); // Vl field
                                                                                                }
                                                                                                if (matcher.groupCount() >= 2 && matcher.group(2) != null && matcher.group(2).length() > 0) {
                                                                                                                // No issue is set when the parentheses are absent,
                                                                                                                // since the optional group is then null.
                                                                                                                reference.setNo(matcher.group(2)); // No field
                                                                                                }
                                                                                                if (matcher.groupCount() >= 3 && matcher.group(3) != null && matcher.group(3).length() > 0) {
                                                                                                                reference.setPg(matcher.group(3)); // Pg field
                                                                                                }
                                                                                                if (matcher.groupCount() >= 4 && matcher.group(4) != null && matcher.group(4).length() > 0) {
                                                                                                                String idstring = matcher.group(4);
                                                                                                                id = getIdentifier(idstring); // Identifiers
                                                                                                                if (id != null) {
                                                                                                                                reference.getIdentifiers().addIdentifier(id);
                                                                                                                }
                                                                                                }
                                                                                }
                                                                                else {
                                                                                                // Match end part using another Regex
                                                                                                matchEndPart(reference, endPart);
                                                                                }
                                                                }
                                                                else {
                                                                                // Match middle part using another Regex
                                                                                matchMiddlePart(reference, source[0]);
                                                                }
                                                }
                                }

                                return reference;
                }

                /**
                 * Loose parse of the text after the semicolon when it lacks the 'volume:pages.'
                 * shape. The issue comes from parentheses and the pages from a digit run, hyphen
                 * and digit run, but the volume is set to the whole untrimmed text in every case.
                 * For example ' 357(9) 12-15' sets issue '9', pages '12-15' and volume ' 357(9)
                 * 12-15'.
                 */
                private void matchEndPart(Reference reference, String source) {
                                // The leading greedy .* puts the capture at the last '(' that
                                // still has a ')' after it, and the greedy .+ runs to the last
                                // ')': 'a(1)b(2)' gives '2'.
                                Pattern pattern = Pattern.compile(".*\\((.+)\\).*");
                                Matcher matcher = pattern.matcher(source);
                                if (matcher.find() && matcher.groupCount() >= 1 && matcher.group(1) != null && matcher.group(1).length() > 0) {
                                                reference.setNo(matcher.group(1));
                                }
                                // The lookbehind stops a range from starting in the middle of a
                                // number, and the greedy .* before it selects the last such range:
                                // '10-12, 20-25' gives '20-25'.
                                pattern = Pattern.compile(".*(?<!\\d)(\\d+\\-\\d+).*");
                                matcher = pattern.matcher(source);
                                if (matcher.find() && matcher.groupCount() >= 1 && matcher.group(1) != null && matcher.group(1).length() > 0) {
                                                reference.setPg(matcher.group(1));
                                }
                                // Set after the issue and pages and without any condition, so the
                                // raw text is kept as the volume even when those were found.
                                reference.setVl(source);
                }

                /**
                 * Fallback for the text before the last semicolon, or for the whole line, that
                 * splits on periods and assigns fields by how many pieces result. String.split
                 * drops trailing empty pieces, so 'A. B.' gives two pieces rather than three, and
                 * a string made only of periods gives none and sets nothing. Inside a piece, a
                 * single '?' or '!' with text on both sides separates the title from the year or
                 * source that follows.
                 */
                private void matchMiddlePart(Reference reference, String source) {
                                String[] split;
                                String[] temp;
                                split = source.split("\\.");
                                switch (split.length) {
                                                case 0:
                                                                break;
                                                // One piece means no authors: 'Does it work? 2001'
                                                // gives title 'Does it work?' and year '2001';
                                                // without such a mark the whole piece becomes the
                                                // title.
                                                case 1:
                                                                temp = split[0].split("\\?");
                                                                // Exactly two pieces are needed. A title ending in
                                                                // '?' with nothing after it gives one piece, because
                                                                // trailing empties are dropped, and more than one
                                                                // '?' gives three, so both fall through to the '!'
                                                                // test.
                                                                if (temp.length == 2) {
                                                                                reference.setTi(temp[0].trim() + "?");
                                                                                reference.setYr(temp[1].trim());
                                                                }
                                                                else {
                                                                                temp = split[0].split("\\!");
                                                                                if (temp.length == 2) {
                                                                                                reference.setTi(temp[0].trim() + "!");
                                                                                                reference.setYr(temp[1].trim());
                                                                                }
                                                                                else {
                                                                                                // No usable mark, so the whole piece is the title
                                                                                                // and the year stays unset.
                                                                                                reference.setTi(split[0].trim());
                                                                                }
                                                                }
                                                                break;
                                                // Authors plus one more piece, read like the
                                                // single-piece case: 'Smith J. Why? 2001' gives
                                                // authors 'Smith J', title 'Why?' and year '2001'.
                                                case 2:
                                                                reference.setAu(split[0].trim());
                                                                temp = split[1].split("\\?");
                                                                if (temp.length == 2) {
                                                                                reference.setTi(temp[0].trim() + "?");
                                                                                reference.setYr(temp[1].trim());
                                                                }
                                                                else {
                                                                                temp = split[1].split("\\!");
                                                                                if (temp.length == 2) {
                                                                                                reference.setTi(temp[0].trim() + "!");
                                                                                                reference.setYr(temp[1].trim());
                                                                                }
                                                                                else {
                                                                                                reference.setTi(split[1].trim());
                                                                                }
                                                                }
                                                                break;
                                                // Authors, a title piece and a third piece. If the
                                                // title piece holds a mark, its remainder is the
                                                // source and the third piece is the year, as in
                                                // 'Smith J. Why? Lancet. 2001'. Otherwise the third
                                                // piece is checked for a mark that separates source
                                                // from year: 'Smith J. A trial. Lancet! 2001' gives
                                                // source 'Lancet!' and year '2001'.
                                                case 3:
                                                                reference.setAu(split[0].trim());
                                                                temp = split[1].split("\\?");
                                                                if (temp.length == 2) {
                                                                                reference.setTi(temp[0].trim() + "?");
                                                                                reference.setSo(temp[1].trim());
                                                                                reference.setYr(split[2].trim());
                                                                }
                                                                else {
                                                                                temp = split[1].split("\\!");
                                                                                if (temp.length == 2) {
                                                                                                reference.setTi(temp[0].trim() + "!");
                                                                                                reference.setSo(temp[1].trim());
                                                                                                reference.setYr(split[2].trim());
                                                                                }
                                                                                else {
                                                                                                reference.setTi(split[1].trim());
                                                                                                // check the last part
                                                                                                temp = split[2].split("\\?");
                                                                                                if (temp.length == 2) {
                                                                                                                reference.setSo(temp[0].trim() + "?");
                                                                                                                reference.setYr(temp[1].trim());
                                                                                                }
                                                                                                else {
                                                                                                                temp = split[2].split("\\!");
                                                                                                                if (temp.length == 2) {
                                                                                                                                reference.setSo(temp[0].trim() + "!");
                                                                                                                                reference.setYr(temp[1].trim());
                                                                                                                }
                                                                                                                else {
                                                                                                                                // No mark in the third piece, so all of it is the
                                                                                                                                // year and the source stays unset.
                                                                                                                                reference.setYr(split[2].trim());
                                                                                                                }
                                                                                                }
                                                                                }
                                                                }
                                                                break;
                                                // Four pieces map in order to authors, title, source
                                                // and year, as in 'Smith J. A trial. Lancet. 2001'.
                                                case 4:
                                                                reference.setAu(split[0].trim());
                                                                reference.setTi(split[1].trim());
                                                                reference.setSo(split[2].trim());
                                                                reference.setYr(split[3].trim());
                                                                break;
                                                default:
                                                                // more than 4 parts: everything before the last three is taken as authors,
                                                                // the last three as title, year and source
                                                                StringBuffer author = new StringBuffer();
                                                                // Author pieces are joined untrimmed with ', ', so
                                                                // the space after each period survives: 'Smith J.
                                                                // Doe A. Trial. 2001. Lancet' gives authors 'Smith
                                                                // J,  Doe A' with two spaces, and only the ends are
                                                                // trimmed afterwards.
                                                                for (int i = 0; i < split.length - 3; i++) {
                                                                                // No separator goes before the first piece.
                                                                                if (author.length() != 0) {
                                                                                                author.append(", ");
                                                                                }
                                                                                author.append(split[i]);
                                                                }
                                                                reference.setAu(author.toString().trim());
                                                                // The order differs from case 4: here the final
                                                                // piece is the source and the one before it the
                                                                // year, so 'Trial. 2001. Lancet' gives year '2001'
                                                                // and source 'Lancet'.
                                                                reference.setTi(split[split.length - 3].trim());
                                                                reference.setYr(split[split.length - 2].trim());
                                                                reference.setSo(split[split.length - 1].trim());
                                                                break;
                                }
                }

                /**
                 * Compares the trimmed, upper-cased segment against each identifier type's
                 * upper-cased toString in a fixed order. It returns an Identifier of the first
                 * type the segment starts with, holding the trimmed text after the first colon, so
                 * the PUBMED type's text followed by ': 123' gives value '123'. If the first
                 * matching type has no colon, null is returned without trying later types, and
                 * order matters wherever one type's text begins another's.
                 */
                private Identifier getIdentifier(String idstring) {
                                Identifier id;
                                if (idstring.toUpperCase().trim().startsWith(Identifier.Type.ISRCTN.toString().toUpperCase())) { // Matches ISRCTN
                                                // The value is everything after the first colon, so
                                                // any later colons stay inside the value.
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.ISRCTN, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.MEDLINE.toString().toUpperCase())) { // Matches MEDLINE
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.MEDLINE, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.PUBMED.toString().toUpperCase())) { // Matches PUBMED
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.PUBMED, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.EMBASE.toString().toUpperCase())) { // Matches EMBASE
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.EMBASE, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.DOI.toString().toUpperCase())) { // Matches DOI
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.DOI, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.CENTRAL.toString().toUpperCase())) { // Matches CENTRAL
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.CENTRAL, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.CTG.toString().toUpperCase())) { // Matches CTG
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.CTG, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                else if (idstring.toUpperCase().trim().startsWith(Identifier.Type.OTHER.toString().toUpperCase())) { // Matches OTHER
                                                int pos = idstring.indexOf(":");
                                                if (pos != -1) {
                                                                id = new Identifier(null, Identifier.Type.OTHER, null, idstring.substring(pos + 1).trim());
                                                                return id;
                                                }
                                }
                                // Reached when no type's text starts the segment, or when the
                                // matched one has no colon.
                                return null;
                }
}
