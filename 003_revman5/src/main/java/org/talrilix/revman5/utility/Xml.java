/*
 * Provides static XML helpers: DOM navigation (finding an inherited attribute on the nearest
 * ancestor, stepping to element siblings, finding a node's position in a list), a reversible
 * escaping scheme that turns arbitrary text into identifier-like strings and back, and the JAXP
 * calls that build, parse, schema-check and write documents. Parsing, standalone validation and
 * validated serialization all install the same private error handler, which rethrows errors and
 * fatal errors, so the first problem aborts the call and reaches the caller as ParseException or
 * SerializeException. Most of the class is string constants naming the elements, attributes and a
 * few attribute values of the document format. A last helper upper-cases simple lowercase tags
 * inside markup text.
 */
package org.talrilix.revman5.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Holds only static methods and static final constants, with no mutable fields, so no helper keeps
 * state between calls and none needs setup first.
 */
public class Xml
{
    /**
     * Looks up an attribute the way inherited settings work: the nearest element with a non-empty
     * value wins, starting with e itself and moving outward through its ancestors. For example, if
     * e has no LEVEL but its parent has LEVEL="2", the result is "2". A null e, or no match up to
     * the root element, yields the empty string and never null, so callers test length() rather
     * than null.
     */
    public static String getParentAttribute( Element e, String name )
    {
        while ( e != null )
        {
            // DOM getAttribute reports a missing attribute as the empty string, so the null and
            // length checks treat a missing attribute and an explicitly empty one alike: both fall
            // through to the parent.
            String value = e.getAttribute( name );
            if ( value != null && value.length() > 0 )
                return value;

            // The walk stops at the first parent that is not an element, normally the Document
            // node at the top, or null for a detached element; either way e becomes null and the
            // loop ends.
            Node n = e.getParentNode();
            if ( n instanceof Element ) e = (Element) n;
            else
                e = null;
        }

        return "";
    }

    /**
     * Returns the next sibling that is an element, skipping text, whitespace, comment and
     * processing-instruction nodes in between, or null when no element follows. e must not be
     * null.
     */
    public static Element getNextSiblingElement( Element e )
    {
        Node n = e.getNextSibling();
        // Only ELEMENT_NODE stops the scan, so for <A/> text <B/> a call on A returns B rather
        // than the text node.
        while ( n != null && n.getNodeType() != Node.ELEMENT_NODE )
            n = n.getNextSibling();
        // Casting null is allowed, so running off the end of the sibling chain returns null
        // without an extra check.
        return (Element) n;
    }

    /**
     * Mirror of getNextSiblingElement, walking backwards: returns the nearest preceding element
     * sibling, or null when e is the first element among its siblings.
     */
    public static Element getPreviousSiblingElement( Element e )
    {
        Node n = e.getPreviousSibling();
        while ( n != null && n.getNodeType() != Node.ELEMENT_NODE )
            n = n.getPreviousSibling();
        return (Element) n;
    }

    /**
     * Finds a node's position by reference identity (==), so a separate but identical copy of a
     * node in the list is not found. Returns -1 when the node is absent or the list is empty. The
     * scan is linear in the list length.
     */
    public static int nodeIndex( NodeList nodeList, Node node )
    {
        for ( int i = 0; i < nodeList.getLength(); i++ )
        {
            if ( nodeList.item( i ) == node ) return i;
        }
        return -1;
    }

    /**
     * Prints the node names of the list to standard output on one line, separated by commas, as a
     * debugging aid. Text nodes appear under their DOM name #text, and an empty list prints an
     * empty line.
     */
    public static void printNodeList( NodeList nodeList )
    {
        // Builds the line by repeated string concatenation, so the cost grows quadratically with
        // the number of nodes.
        String list = "";
        for ( int i = 0; i < nodeList.getLength(); i++ )
        {
            list = list + nodeList.item( i ).getNodeName();
            // The separator is added only between items, so nodes A, B and C print as A,B,C with
            // no trailing comma.
            if ( i < nodeList.getLength() - 1 ) list = list + ",";
        }

        System.out.println( list );
    }

    /**
     * Turns arbitrary text into an identifier-like string that decodeId can reverse. Letters,
     * digits and dots pass through, except that the first character must be a letter. Inner spaces
     * become '-', and every other character becomes _xHHHH_ with four lowercase hex digits.
     * Example: "1 a" gives "_x0031_-a": '1' is not a letter at position 0, the space at position 1
     * becomes '-', and 'a' is kept. An empty string comes back empty.
     */
    public static String encodeId( String id )
    {
        // Fast path: a string that starts with a letter and contains only letters, digits and dots
        // would come out of the loop unchanged anyway, so it is returned as is.
        if ( id.matches( "[A-Za-z][A-Za-z0-9\\.]*" ) )
        {
            return id;
        }
        char[] chars = id.toCharArray();
        // Each escaped character adds seven characters to the buffer, so "a#b" encodes to
        // "a_x0023_b".
        StringBuffer result = new StringBuffer();
        for ( int i = 0; i < chars.length; i++ )
        {
            char c = chars[ i ];
            // Position 0 must be a letter, so a leading digit, dot or space is escaped: " x"
            // becomes "_x0020_x" rather than "-x".
            if ( i == 0 && !((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
                 )
            {
                result.append( idEncode( c ) );
            }
            else if ( i > 0 && c == ' ' )
            {
                // Only inner spaces map to '-'. This stays reversible because a literal '-' in the
                // input is not a letter, digit or dot, so the next branch escapes it as _x002d_,
                // and decodeId can read every bare '-' as a space.
                result.append( "-" );
            }
            else if ( (i > 0 && (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) && !(c >= '0' && c <= '9'))) && c != '.' )
            {
                // Escapes everything outside [A-Za-z0-9.] after position 0, including '_' itself
                // (as _x005f_), so every underscore in the output starts an escape. Non-ASCII
                // letters such as é are escaped too, because the ranges tested are ASCII only.
                result.append( idEncode( c ) );
            }
            else
            {
                // Kept unchanged: a letter at any position, or a digit or dot after position 0.
                result.append( c );
            }
        }
        return result.toString();
    }

    /**
     * Formats one char as _x, four hex digits, then _. A Java char is at most 0xFFFF, so the
     * padded form is always exactly seven characters, the width decodeId reads. Example: '#' (35)
     * gives "23", padded to "0023", giving "_x0023_". A supplementary character arrives as two
     * chars and becomes two separate escapes.
     */
    private static String idEncode( char c )
    {
        // Integer.toHexString gives lowercase digits without leading zeros, which is why the loop
        // below pads on the left.
        String hex = Integer.toHexString( c );
        while ( hex.length() < 4 )
        {
            hex = "0" + hex;
        }
        return "_x" + hex + "_";
    }

    /**
     * Reverses encodeId: each _xHHHH_ escape becomes its char, each '-' becomes a space, and all
     * other characters are copied. When an underscore does not start a complete, well-formed
     * seven-character escape, it returns null rather than a partial result, so callers must handle
     * null. Example: "_x0031_-a" decodes to "1 a".
     */
    public static String decodeId( String id )
    {
        // A string that starts with a letter and has only letters, digits and dots contains no '_'
        // or '-', so the loop would copy it unchanged; this shortcut returns it directly.
        if ( id.matches( "[A-Za-z][A-Za-z0-9\\.]*" ) )
        {
            return id;
        }
        StringBuffer result = new StringBuffer();
        int i = 0;
        int len = id.length();
        // i moves forward by 7 after an escape and by 1 otherwise, and every other path returns,
        // so the loop always ends.
        while ( i < len )
        {
            char c = id.charAt( i );
            // encodeId escapes literal underscores, so an underscore can only begin an escape; the
            // seven characters starting here go to idDecode.
            if ( c == '_' )
            {
                // An escape needs seven characters from i. For "ab_x41" (length 6), the underscore
                // at index 2 fails this test (2 <= -1 is false) and the result is null.
                if ( i <= len - 7 )
                {
                    // For "_x0041_b" at i = 0 the candidate is "_x0041_". It decodes to 'A' and
                    // moves i to 7, where 'b' is copied.
                    char d = idDecode( id.substring( i, i + 7 ) );
                    if ( d != (char) 0 )
                    {
                        result.append( d );
                        i += 7;
                    }
                    else
                    {
                        // A malformed escape aborts the whole decode with null rather than copying
                        // the underscore through.
                        return null;
                    }
                }
                else
                {
                    return null;
                }
            }
            else if ( c == '-' )
            {
                // Inverse of encodeId's space rule. encodeId never writes a literal '-', so this
                // mapping loses nothing for strings it produced.
                result.append( ' ' );
                i++;
            }
            else
            {
                result.append( c );
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Reads one seven-character candidate such as "_x0041_" and returns its char ('A' here). A
     * wrong prefix, a missing closing underscore, a wrong length or non-hex digits all return char
     * 0 as the failure signal.
     */
    private static char idDecode( String s )
    {
        try
        {
            // The length and both delimiters are checked before parsing, so substring(2, 6) always
            // has exactly four characters to read.
            if ( s.startsWith( "_x" ) && s.endsWith( "_" ) && s.length() == 7 )
            {
                // Integer.parseInt with radix 16 accepts upper and lower case digits, so _x00E9_
                // and _x00e9_ decode to the same char.
                return (char) Integer.parseInt( s.substring( 2, 6 ), 16 );
            }
            else
            {
                return (char) 0;
            }
        }
        catch ( Exception e )
        {
        }
        // A NumberFormatException from non-hex digits, for example in "_xzzzz_", is caught above
        // and also ends here with the failure value.
        return (char) 0;
    }

    /**
     * Builds an empty DOM Document using the default JAXP factory settings, which, unlike parse,
     * are not namespace aware. If the factory or builder cannot be configured, it prints the stack
     * trace and returns null, so callers get null rather than an exception.
     */
    public static Document create()
    {
        DocumentBuilderFactory dbf = null;
        try
        {
            dbf = DocumentBuilderFactory.newInstance();
            // A new factory and builder are made on each call; nothing is reused between calls.
            DocumentBuilder db = dbf.newDocumentBuilder();
            return db.newDocument();
        }
        catch ( FactoryConfigurationError e )
        {
            // Both failure types are printed and fall through to the null return.
            e.printStackTrace();
        }
        catch ( ParserConfigurationException e )
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Property name that parse passes to DocumentBuilderFactory.setAttribute to choose the schema
     * language for validation.
     */
    public final static String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    /**
     * Namespace URI of the W3C XML Schema language, the value given for JAXP_SCHEMA_LANGUAGE.
     */
    public final static String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    /**
     * Property whose value names the schema to validate against; parse supplies it as an open
     * input stream.
     */
    public final static String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    /**
     * Parses raw bytes into a namespace-aware DOM Document. Factory settings only affect builders
     * created after they are made, so every setting below comes before newDocumentBuilder. With
     * validate set, the rethrowing error handler makes each validation error fail the call, so a
     * returned document has passed the parser's validation. Checked failures (missing schema file,
     * configuration, I/O, malformed XML) all reach the caller as ParseException carrying the
     * original cause.
     */
    public static Document parse( byte[] bytes, boolean validate,
                                  String schemaPath )
        throws ParseException
    {
        DocumentBuilderFactory documentBuilderFactory = null;

        // get the factory
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // If no factory was obtained, the else branch reports it as ParseException rather than
        // letting a NullPointerException occur later.
        if ( documentBuilderFactory != null )
        {
            // ask the factory for a namespace aware parser
            documentBuilderFactory.setNamespaceAware( true );

            // Entity references are replaced by their content in the tree, not kept as
            // EntityReference nodes, so callers see only text and elements.
            documentBuilderFactory.setExpandEntityReferences( true );

            // Turning off external general and parameter entities stops the parser from loading
            // outside files or URLs named in the document or its DTD. A parser that does not know
            // these features throws ParserConfigurationException; it is caught, and parsing
            // continues with that parser's defaults.
            try
            {
                // external entities are not resolved
                documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false );
                documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false );
            }
            catch ( ParserConfigurationException e )
            {
                // the parser does not support these features
            }

            // ask the factory for a validating parser
            documentBuilderFactory.setValidating( validate );

            // set parser to throw away ignorable whitespace
            documentBuilderFactory.setIgnoringElementContentWhitespace( true );

            // additionally, set the schema file
            if ( validate && schemaPath != null )
            {
                // Setting the language to XML Schema switches validation from DTD to XSD; without
                // it, or when schemaPath is null, a validating parser expects a DTD. The
                // whitespace setting above also needs validating mode, because only a content
                // model tells the parser which whitespace is ignorable. A parser that rejects the
                // attribute throws IllegalArgumentException, which is caught and leaves the
                // language unset.
                try
                {
                    // not all parsers might be able to validate xsd
                    documentBuilderFactory.setAttribute( JAXP_SCHEMA_LANGUAGE,
                                                         W3C_XML_SCHEMA );
                }
                catch ( IllegalArgumentException e )
                {
                    // do nothing, validation is not possible anyway
                }
                // The schema is passed as a FileInputStream opened here. A missing file is
                // reported to the caller as ParseException, while a parser that rejects the
                // attribute is ignored.
                try
                {
                    // add our own schema
                    documentBuilderFactory.setAttribute( JAXP_SCHEMA_SOURCE,
                                                         new FileInputStream(
                                                             schemaPath ) );
                }
                catch ( IllegalArgumentException e )
                {
                    // do nothing, validation is not possible anyway
                }
                catch ( FileNotFoundException e )
                {
                    throw new ParseException( e.getMessage(), e );
                }
            }

            try
            {
                // get the parser
                DocumentBuilder documentBuilder = documentBuilderFactory.
                    newDocumentBuilder();
                // The handler must be set before parse. Its error and fatalError methods rethrow,
                // so the first validation error or malformed markup aborts parsing with a
                // SAXException, which is caught below.
                documentBuilder.setErrorHandler( new XmlParserErrorHandler() );

                // parse the document
                Document document = documentBuilder.parse(
                    new ByteArrayInputStream( bytes ) );
                return document;
            }
            catch ( ParserConfigurationException e )
            {
                // The three checked failures are wrapped the same way, keeping the message and the
                // cause, so callers need to catch only ParseException.
                throw new ParseException( e.getMessage(), e );
            }
            catch ( IOException e )
            {
                throw new ParseException( e.getMessage(), e );
            }
            catch ( SAXException e )
            {
                throw new ParseException( e.getMessage(), e );
            }
        }
        else
        {
            throw new ParseException(
                "Could not create a DocumentBuilderFactory" );
        }
    }

    /**
     * Writes the document without schema validation, exactly as serialize(document, false, null)
     * does, so no schema path is read.
     */
    public static byte[] serialize( Document document ) throws SerializeException
    {
        return serialize( document, false, null );
    }

    /**
     * Writes the document as ISO-8859-1 XML bytes. When validate is set, it first checks
     * the document against the XSD at schemaPath. Because of the error handler, any schema error
     * throws SerializeException before any bytes are produced. schemaPath must be non-null when
     * validate is true. Transformer failures print a stack trace and return null instead of
     * throwing.
     */
    public static byte[] serialize( Document document, boolean validate,
                                    String schemaPath )
        throws SerializeException
    {
        try
        {
            // One DOMSource serves both validation and transformation, so the bytes written come
            // from the same tree that was checked.
            DOMSource source = new DOMSource( document );

            // Validation runs before any transformation, so a schema error leaves the output
            // buffer unused and no bytes are returned.
            if ( validate )
            {
                // create a schema factory
                long start = System.currentTimeMillis();
                // The SchemaFactory compiles the XSD file into a Schema. newSchema throws
                // SAXException if the schema itself cannot be read or is invalid, and that becomes
                // SerializeException below.
                SchemaFactory sFactory = SchemaFactory.newInstance(
                    "http://www.w3.org/2001/XMLSchema" );
                // parse the schema
                File schemaLocation = new File( schemaPath );
                Schema schema = sFactory.newSchema( schemaLocation );
                // create a validator
                Validator validator = schema.newValidator();
                // With the shared handler, each schema error is printed to standard error with its
                // line and column and then rethrown, which stops validate.
                validator.setErrorHandler( new XmlParserErrorHandler() );
                // and validate
                validator.validate( source );
            }
            // An identity Transformer, with no stylesheet, copies the DOM tree into bytes
            // unchanged; only the output properties set below change how it is written.
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            // Sets both the byte encoding of the output and the encoding named in the written XML
            // declaration, the same one named in XML_DECLARATION.
            transformer.setOutputProperty( OutputKeys.ENCODING, "ISO-8859-1" );
            // no indenting: since Java 9 it also indents mixed content, adding spaces to the text
            transformer.setOutputProperty( OutputKeys.INDENT, "no" );
            // Output goes to an in-memory buffer, so the whole serialized document is held in
            // memory as one byte array.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamResult result = new StreamResult( out );
            transformer.transform( source, result );
            return out.toByteArray();
        }
        catch ( SAXException e )
        {
            // A SAXException here comes from compiling the schema or from the handler rethrowing a
            // validation error.
            e.printStackTrace();
            throw new SerializeException( e.getMessage(), e );
        }
        catch ( IOException e )
        {
            // An IOException here comes from reading the schema file or from the validator itself.
            e.printStackTrace();
            throw new SerializeException( e.getMessage(), e );
        }
        catch ( TransformerConfigurationException e )
        {
            // TransformerConfigurationException is a subclass of TransformerException, so it must
            // be caught first; both end at the null return.
            e.printStackTrace();
        }
        catch ( TransformerException e )
        {
            e.printStackTrace();
        }
        // Reached only after a transformer failure, so callers must check the result for null.
        return null;
    }

    /**
     * Checks an existing DOM tree against the XSD file at schemaPath and returns normally only if
     * the validator reports no error. Unlike serialize with validation, it reports problems as
     * ParseException and writes nothing. A null schemaPath makes the File constructor throw
     * NullPointerException, which is not caught here.
     */
    public static void validate( Document document, String schemaPath )
        throws ParseException
    {
        try
        {
            // create a schema factory
            SchemaFactory sFactory = SchemaFactory.newInstance(
                "http://www.w3.org/2001/XMLSchema" );
            // parse the schema
            File schemaLocation = new File( schemaPath );
            // The schema is compiled again on each call, with nothing cached, so every check pays
            // for reading and compiling the XSD.
            Schema schema = sFactory.newSchema( schemaLocation );
            // create a validator
            Validator validator = schema.newValidator();
            // The same rethrowing handler as in parse and serialize: the first error ends
            // validation, and warnings are ignored.
            validator.setErrorHandler( new XmlParserErrorHandler() );
            // and validate
            Source source = new DOMSource( document );
            // Validating a DOMSource with no result only reads the document; the tree is not
            // changed.
            validator.validate( source );
        }
        catch ( SAXException e )
        {
            // Printed, then wrapped with its message and cause; the IOException below is handled
            // the same way.
            e.printStackTrace();
            throw new ParseException( e.getMessage(), e );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            throw new ParseException( e.getMessage(), e );
        }

    }

    /**
     * Shared SAX error handler for parse, serialize and validate. It ignores warnings, prints each
     * error and fatal error with its location to standard error, and rethrows the same exception,
     * so the parser or validator stops at the first problem.
     */
    private static class XmlParserErrorHandler implements ErrorHandler
    {
        /**
         * Warnings are dropped and never stop parsing or validation.
         */
        public void warning( SAXParseException e ) throws SAXException
        {
        }

        /**
         * SAX lets a parser continue after error() returns, so rethrowing here is what turns
         * recoverable problems such as schema violations into failures of the call.
         */
        public void error( SAXParseException e ) throws SAXException
        {
        	// The line and column are whatever the parser or validator reports, and -1 when it has
        	// no location.
        	System.err.println( "Error in line " + e.getLineNumber()
                              + " column " + e.getColumnNumber() + ": " +
                              e.getMessage() );
            throw ( e );
        }

        /**
         * Fatal errors, such as malformed markup, are printed with their location and rethrown
         * unchanged.
         */
        public void fatalError( SAXParseException e ) throws SAXException
        {
        	System.err.println( "Fatal parse error in line " + e.getLineNumber()
                              + " column " + e.getColumnNumber() + ": " +
                              e.getMessage() );
            throw ( e );
        }
    }

// tag constants /////////////////////////////////////////////////////////////
// A //////////////////////////////////////////////////////////////
    public final static String A_TAG = "A";

    /// ABSTRACT ///
    public final static String ABSTRACT_TAG = "ABSTRACT";
// FIGURES ///
    public final static String FIGURES_TAG = "FIGURES";

    // ADDITIONAL_REFERENCES ///
    public final static String ADDITIONAL_REFERENCES_TAG =
        "ADDITIONAL_REFERENCES";

    // ADDITIONAL_TABLE ///
    public final static String ADDITIONAL_TABLE_TAG = "ADDITIONAL_TABLE";

    // ADDITIONAL_TABLES ///
    public final static String ADDITIONAL_TABLES_TAG = "ADDITIONAL_TABLES";

    // ADDRESS ///
    public final static String ADDRESS_TAG = "ADDRESS";

    // ALIAS ///
    public final static String ALIAS_TAG = "ALIAS";

    // ANALYSES ///
    public final static String ANALYSES_TAG = "ANALYSES";

    // ANALYSES_AND_DATA ///
    public final static String ANALYSES_AND_DATA_TAG = "ANALYSES_AND_DATA";

    // ANALYSIS ///
    public final static String ANALYSIS_TAG = "ANALYSIS";

    // ANALYSIS_DATA ///
    public final static String ANALYSIS_DATA_TAG = "ANALYSIS_DATA";

    // APPENDICES ///
    public final static String APPENDICES_TAG = "APPENDICES";

    // APPENDIX_BODY ///
    public final static String APPENDIX_BODY_TAG = "APPENDIX_BODY";

    // APPENDIX ///
    public final static String APPENDIX_TAG = "APPENDIX";

    /// AWAITING_CHAR ///
    public final static String AWAITING_CHAR_TAG = "AWAITING_CHAR";

    /// AWAITING_STUDIES ///
    public final static String AWAITING_STUDIES_TAG = "AWAITING_STUDIES";

// B ///////////////////////////////////////////////////////////////
    public final static String B_TAG = "B";

    /// BODY ///
    public final static String BODY_TAG = "BODY";

// BR ///////////////////////////////////////////////////////////////
    public final static String BR_TAG = "BR";

// CAPTION ///////////////////////////////////////////////////////////////
    public final static String CAPTION_TAG = "CAPTION";

    /// CHARACTERISTICS_OF_AWAITING_STUDIES ///
    public final static String CHARACTERISTICS_OF_AWAITING_STUDIES_TAG =
        "CHARACTERISTICS_OF_AWAITING_STUDIES";

    /// CHARACTERISTICS_OF_EXCLUDED_STUDIES ///
    public final static String CHARACTERISTICS_OF_EXCLUDED_STUDIES_TAG =
        "CHARACTERISTICS_OF_EXCLUDED_STUDIES";

    /// CHARACTERISTICS_OF_INCLUDED_STUDIES ///
    public final static String CHARACTERISTICS_OF_INCLUDED_STUDIES_TAG =
        "CHARACTERISTICS_OF_INCLUDED_STUDIES";

    /// CHARACTERISTICS_OF_ONGOING_STUDIES ///
    public final static String CHARACTERISTICS_OF_ONGOING_STUDIES_TAG =
        "CHARACTERISTICS_OF_ONGOING_STUDIES";

    /// CHARACTERISTICS_OF_STUDIES ///
    public final static String CHARACTERISTICS_OF_STUDIES_TAG =
        "CHARACTERISTICS_OF_STUDIES";

    /// CHAR_USER_DEF_1 ///
    public final static String CHAR_USER_DEF_1_TAG = "CHAR_USER_DEF_1";

    /// CHAR_USER_DEF_2 ///
    public final static String CHAR_USER_DEF_2_TAG = "CHAR_USER_DEF_2";

    /// CHAR_USER_DEF_3 ///
    public final static String CHAR_USER_DEF_3_TAG = "CHAR_USER_DEF_3";

    /// CHAR_USER_DEF_4 ///
    public final static String CHAR_USER_DEF_4_TAG = "CHAR_USER_DEF_4";

    /// CHAR_USER_DEF_5 ///
    public final static String CHAR_USER_DEF_5_TAG = "CHAR_USER_DEF_5";

    /// CHAR_USER_DEF_6 ///
    public final static String CHAR_USER_DEF_6_TAG = "CHAR_USER_DEF_6";

    /// CHAR_USER_DEF_7 ///
    public final static String CHAR_USER_DEF_7_TAG = "CHAR_USER_DEF_7";

    /// CHAR_USER_DEF_8 ///
    public final static String CHAR_USER_DEF_8_TAG = "CHAR_USER_DEF_8";

    /// TALRILIX_REVIEW ////
    public final static String TALRILIX_REVIEW_TAG = "TALRILIX_REVIEW";

    /// COMPARISON ////
    public final static String COMPARISON_TAG = "COMPARISON";

    /// CONT_DATA ////
    public final static String CONT_DATA_TAG = "CONT_DATA";

    /// CONT_OUTCOME ////
    public final static String CONT_OUTCOME_TAG = "CONT_OUTCOME";

    /// CONT_SUBGROUP ////
    public final static String CONT_SUBGROUP_TAG = "CONT_SUBGROUP";

    /// CONTACT ////
    public final static String CONTACT_TAG = "CONTACT";

    /// CONTRIBUTIONS ////
    public final static String CONTRIBUTIONS_TAG = "CONTRIBUTIONS";

    /// COUNTRY ////
    public final static String COUNTRY_TAG = "COUNTRY";

    /// COVARIATE ////
    public final static String COVARIATE_TAG = "COVARIATE";

    /// COVARIATE_DATA ////
    public final static String COVARIATE_DATA_TAG = "COVARIATE_DATA";

    /// COVARIATE_DATA_ENTRY ////
    public final static String COVARIATE_DATA_ENTRY_TAG =
        "COVARIATE_DATA_ENTRY";

    /// COVARIATES ////
    public final static String COVARIATES_TAG = "COVARIATES";

    /// COVER_SHEET ////
    public final static String COVER_SHEET_TAG = "COVER_SHEET";

    /// CREATORS ////
    public final static String CREATORS_TAG = "CREATORS";

    /// DATE ////
    public final static String DATE_TAG = "DATE";

    /// DATES ////
    public final static String DATES_TAG = "DATES";

    /// DATE_SUBMITTED ////
    public final static String DATE_SUBMITTED_TAG = "DATE_SUBMITTED";

    /// DEL ////
    public final static String DEL_TAG = "DEL";

    /// DESCRIPTION ////
    public final static String DESCRIPTION_TAG = "DESCRIPTION";

    /// DICH_DATA ////
    public final static String DICH_DATA_TAG = "DICH_DATA";

    /// DICH_OUTCOME ////
    public final static String DICH_OUTCOME_TAG = "DICH_OUTCOME";

    /// DICH_SUBGROUP ////
    public final static String DICH_SUBGROUP_TAG = "DICH_SUBGROUP";

    /// EFFECT_MEASURE ///
    public final static String EFFECT_MEASURE_TAG = "EFFECT_MEASURE";

    /// EXCLUDED_CHAR ///
    public final static String EXCLUDED_CHAR_TAG = "EXCLUDED_CHAR";

    /// EXCLUDED_REVIEWS ///
    public final static String EXCLUDED_REVIEWS_TAG = "EXCLUDED_REVIEWS";

    /// EXCLUDED_STUDIES ///
    public final static String EXCLUDED_STUDIES_TAG = "EXCLUDED_STUDIES";

    /// EXTENSION ///
    public final static String EXTENSION_TAG = "EXTENSION";

    /// EXTENSIONS ///
    public final static String EXTENSIONS_TAG = "EXTENSIONS";

    //// EXTERNAL_SOURCES //////
    public final static String EXTERNAL_SOURCES_TAG = "EXTERNAL_SOURCES";

    //// FEEDBACK_ITEM //////
    public final static String FEEDBACK_ITEM_TAG = "FEEDBACK_ITEM";

    //// FEEDBACK //////
    public final static String FEEDBACK_TAG = "FEEDBACK";

    //// FIGURE //////
    public final static String FIGURE_TAG = "FIGURE";

    //// FILE //////
    public final static String FILE_TAG = "FILE";

    //// FOOTNOTE //////
    public final static String FOOTNOTE_TAG = "FOOTNOTE";

    //// FOOTNOTES //////
    public final static String FOOTNOTES_TAG = "FOOTNOTES";

    //// FULL_NAME //////
    public final static String FULL_NAME_TAG = "FULL_NAME";

    //// GRAPH_LABEL_1 //////
    public final static String GRAPH_LABEL_1_TAG = "GRAPH_LABEL_1";

    //// GRAPH_LABEL_2 //////
    public final static String GRAPH_LABEL_2_TAG = "GRAPH_LABEL_2";

    //// GROUP_LABEL_1 //////
    public final static String GROUP_LABEL_1_TAG = "GROUP_LABEL_1";

    //// GROUP_LABEL_2 //////
    public final static String GROUP_LABEL_2_TAG = "GROUP_LABEL_2";

    //// GROUP //////
    public final static String GROUP_TAG = "GROUP";
    /// HEADING ///
    public final static String HEADING_TAG = "HEADING";

    /// HISTORY ///
    public final static String HISTORY_TAG = "HISTORY";

// I ///////////////////////////////////////////////////////////////
    public final static String I_TAG = "I";

    /// IDENTIFIER ///
    public final static String IDENTIFIER_TAG = "IDENTIFIER";

    // IDENTIFIERS ///
    public final static String IDENTIFIERS_TAG = "IDENTIFIERS";

    /// CHARACTERISTICS ///
    public final static String CHARACTERISTICS_TAG = "CHARACTERISTICS";

    /// INCLUDED_CHAR ///
    public final static String INCLUDED_CHAR_TAG = "INCLUDED_CHAR";

    /// INCLUDED_REVIEWS ///
    public final static String INCLUDED_REVIEWS_TAG = "INCLUDED_REVIEWS";

    /// INCLUDED_STUDIES ///
    public final static String INCLUDED_STUDIES_TAG = "INCLUDED_STUDIES";

    /// INS ////
    public final static String INS_TAG = "INS";

    //// INTERNAL_SOURCES //////
    public final static String INTERNAL_SOURCES_TAG = "INTERNAL_SOURCES";

    /// IPD_DATA ////
    public final static String IPD_DATA_TAG = "IPD_DATA";

    /// IPD_OUTCOME ////
    public final static String IPD_OUTCOME_TAG = "IPD_OUTCOME";

    /// IPD_SUBGROUP ////
    public final static String IPD_SUBGROUP_TAG = "IPD_SUBGROUP";

    //// IV_DATA //////
    public final static String IV_DATA_TAG = "IV_DATA";

    /// IV_OUTCOME ////
    public final static String IV_OUTCOME_TAG = "IV_OUTCOME";

    /// IV_SUBGROUP ////
    public final static String IV_SUBGROUP_TAG = "IV_SUBGROUP";

    /// KEYWORD ///
    public final static String KEYWORD_TAG = "KEYWORD";

    // KEYWORDS ///
    public final static String KEYWORDS_TAG = "KEYWORDS";

    // LAST_SEARCH ///
    public final static String LAST_SEARCH_TAG = "LAST_SEARCH";

// LI ///////////////////////////////////////////////////////////////
    public final static String LI_TAG = "LI";

    // LINK ///
    public final static String LINK_TAG = "LINK";

    // MAIN_TEXT ///
    public final static String MAIN_TEXT_TAG = "MAIN_TEXT";

    // MARKER ///
    public final static String MARKER_TAG = "MARKER";

    // MESH_CHECK_WORD ///
    public final static String MESH_CHECK_WORD_TAG = "MESH_CHECK_WORD";

    // MESH_DESCRIPTOR ///
    public final static String MESH_DESCRIPTOR_TAG = "MESH_DESCRIPTOR";

    // MESH_QUALIFIER ///
    public final static String MESH_QUALIFIER_TAG = "MESH_QUALIFIER";

    // MESH_TERM ///
    public final static String MESH_TERM_TAG = "MESH_TERM";

    // MESH_TERMS ///
    public final static String MESH_TERMS_TAG = "MESH_TERMS";

    /// NAME ///
    public final static String NAME_TAG = "NAME";

    /// NEXT_STAGE ///
    public final static String NEXT_STAGE_TAG = "NEXT_STAGE";

// OL ///////////////////////////////////////////////////////////////
    public final static String OL_TAG = "OL";

    /// ONGOING_CHAR ///
    public final static String ONGOING_CHAR_TAG = "ONGOING_CHAR";

    /// ONGOING_STUDIES ///
    public final static String ONGOING_STUDIES_TAG = "ONGOING_STUDIES";

    /// OTHER_DATA ////
    public final static String OTHER_DATA_TAG = "OTHER_DATA";

    /// OTHER_OUTCOME ////
    public final static String OTHER_OUTCOME_TAG = "OTHER_OUTCOME";

    //// OTHER_REFERENCES //////
    public final static String OTHER_REFERENCES_TAG = "OTHER_REFERENCES";

    /// OTHER_SUBGROUP ////
    public final static String OTHER_SUBGROUP_TAG = "OTHER_SUBGROUP";

    //// OTHER_VERSIONS_REFERENCES //////
    public final static String OTHER_VERSIONS_REFERENCES_TAG =
        "OTHER_VERSIONS_REFERENCES";

// P ///////////////////////////////////////////////////////////////
    public final static String P_TAG = "P";

    /// PENDING_REFERENCES ///
    public final static String PENDING_REFERENCES_TAG = "PENDING_REFERENCES";

    // PERMANENT_ID ///
    public final static String PERMANENT_ID_TAG = "PERMANENT_ID";

    /// PERSON ////
    public final static String PERSON_TAG = "PERSON";

    /// PRO_REV_DIFF ///
    public final static String PRO_REV_DIFF_TAG = "PRO_REV_DIFF";

    /// PROTOCOL_PUBLISHED ///
    public final static String PROTOCOL_PUBLISHED_TAG = "PROTOCOL_PUBLISHED";

    /// PUBLIC_NOTES ///
    public final static String PUBLIC_NOTES_TAG = "PUBLIC_NOTES";

    // QUALITY_ITEM_DATA_ENTRY_GROUP ////
    public final static String QUALITY_ITEM_DATA_ENTRY_GROUP_TAG =
        "QUALITY_ITEM_DATA_ENTRY_GROUP";

    // QUALITY_ITEM_DATA_ENTRY ////
    public final static String QUALITY_ITEM_DATA_ENTRY_TAG =
        "QUALITY_ITEM_DATA_ENTRY";

    // QUALITY_ITEM_DATA ////
    public final static String QUALITY_ITEM_DATA_TAG = "QUALITY_ITEM_DATA";

    // QUALITY_ITEM ////
    public final static String QUALITY_ITEM_TAG = "QUALITY_ITEM";

    // QUALITY_ITEMS ////
    public final static String QUALITY_ITEMS_TAG = "QUALITY_ITEMS";
    /// REFERENCE ///
    public final static String REFERENCE_TAG = "REFERENCE";

    // REFERENCES ///
    public final static String REFERENCES_TAG = "REFERENCES";

    /// REVIEW_REFERENCES ///
    public final static String REVIEW_REFERENCES_TAG = "REVIEW_REFERENCES";

    /// REVIEW_PUBLISHED ///
    public final static String REVIEW_PUBLISHED_TAG = "REVIEW_PUBLISHED";

    // REVIEWS_AND_REFERENCES
    public final static String REVIEWS_AND_REFERENCES_TAG =
        "REVIEWS_AND_REFERENCES";

    /// SOF_TABLE ///
    public final static String SOF_TABLE_TAG = "SOF_TABLE";

    /// SOF_TABLES ///
    public final static String SOF_TABLES_TAG = "SOF_TABLES";

    //// SORT_ITEM //////
    public final static String SORT_ITEM_TAG = "SORT_ITEM";

    //// SOURCE //////
    public final static String SOURCE_TAG = "SOURCE";

    //// SOURCES_OF_SUPPORT //////
    public final static String SOURCES_OF_SUPPORT_TAG = "SOURCES_OF_SUPPORT";

    // STUDIES_AND_REFERENCES
    public final static String STUDIES_AND_REFERENCES_TAG =
        "STUDIES_AND_REFERENCES";

    /// STUDIES ///
    public final static String STUDIES_TAG = "STUDIES";

    /// STUDY ///
    public final static String STUDY_TAG = "STUDY";

// SUB ///////////////////////////////////////////////////////////////
    public final static String SUB_TAG = "SUB";

    /// SUBSECTION ///
    public final static String SUBSECTION_TAG = "SUBSECTION";

    /// SUMMARY ///
    public final static String SUMMARY_TAG = "SUMMARY";

    /// SUP ///////////////////////////////////////////////////////////////
    public final static String SUP_TAG = "SUP";

    // TABLE ///////////////////////////////////////////////////////////////
    public final static String TABLE_TAG = "TABLE";

    // TD ///////////////////////////////////////////////////////////////
    public final static String TD_TAG = "TD";

    /// TEST ///////////////////////////////////////////////////////////////
    public final static String TEST_TAG = "TEST";

    /// TESTS ///////////////////////////////////////////////////////////////
    public final static String TESTS_TAG = "TESTS";

    // TEST_DATA////////////////////////////////////////////////////////////
    public final static String TEST_DATA_TAG = "TEST_DATA";

    // TEST_DATA_ENTRY//////////////////////////////////////////////////////
    public final static String TEST_DATA_ENTRY_TAG = "TEST_DATA_ENTRY";

    // TH ///////////////////////////////////////////////////////////////
    public final static String TH_TAG = "TH";

    //// TITLE //////
    public final static String TITLE_TAG = "TITLE";

// TR ///////////////////////////////////////////////////////////////
    public final static String TR_TAG = "TR";

// U ///////////////////////////////////////////////////////////////
    public final static String U_TAG = "U";

// UL ///////////////////////////////////////////////////////////////
    public final static String UL_TAG = "UL";

    /// UP_TO_DATE ///
    public final static String UP_TO_DATE_TAG = "UP_TO_DATE";

    /// WHATS_NEW_ENTRY ///
    public final static String WHATS_NEW_ENTRY_TAG = "WHATS_NEW_ENTRY";

    /// WHATS_NEW ///
    public final static String WHATS_NEW_TAG = "WHATS_NEW";

// attribute constants ///////////////////////////////////////////////////////

// ALIAS_ID ///
    public final static String ALIAS_ID_ATTR = "ALIAS_ID";

    /// ALIGN ////
    public final static String ALIGN_ATTR = "ALIGN";

    /// CALCULATED_DATA ////
    public final static String CALCULATED_DATA_ATTR = "CALCULATED_DATA";

    /// CATEGORIES ////
    public final static String CATEGORIES_ATTR = "CATEGORIES";

    /// CHI2 ////
    public final static String CHI2_ATTR = "CHI2";

    /// CI ////
    public final static String CI_ATTR = "CI";

    /// CONFIDENCE_REGION_VALUE ////
    public final static String CONFIDENCE_REGION_VALUE_ATTR = "CR_VALUE";

    /// PREDICTION_REGION_VALUE ////
    public final static String PREDICTION_REGION_VALUE_ATTR = "PR_VALUE";

    /// PAIRED_LINE_COLOR ///
    public final static String PAIRED_LINES_COLOR_ATTR = "PAIRED_LINE_COLOR";

    /// PAIRED_LINE_TYPE ///
    public final static String PAIRED_LINES_LINETYPE_ATTR = "PAIRED_LINE_TYPE";

    /// CI_END ////
    public final static String CI_END_ATTR = "CI_END";

    /// CI_START ////
    public final static String CI_START_ATTR = "CI_START";

    /// CI_STUDY ////
    public final static String CI_STUDY_ATTR = "CI_STUDY";

    /// CI_TOTAL ////
    public final static String CI_TOTAL_ATTR = "CI_TOTAL";

    /// CODE ////
    public final static String CODE_ATTR = "CODE";

    /// COLS ////
    public final static String COLS_ATTR = "COLS";

    /// COLSPAN ////
    public final static String COLSPAN_ATTR = "COLSPAN";

    /// CORE_ITEM ///
    public final static String CORE_ITEM_ATTR = "CORE_ITEM";

    /// INVESTIGATED_COVARIATES ///
    public final static String INVESTIGATED_COVARIATES_ATTR =
        "INVESTIGATED_COVARIATES";

    /// INVESTIGATED_QUALITY_ITEMS ///
    public final static String INVESTIGATED_QUALITY_ITEMS_ATTR =
        "INVESTIGATED_QUALITY_ITEMS";

    /// DATA_SOURCE ////
    public final static String DATA_SOURCE_ATTR = "DATA_SOURCE";

    /// DAY ////
    public final static String DAY_ATTR = "DAY";

    /// DEFAULT_VALUE ////
    public final static String DEFAULT_VALUE_ATTR = "DEFAULT_VALUE";

    /// DESCRIPTION ////
    public final static String DESCRIPTION_ATTR = "DESCRIPTION";

    /// DF ////
    public final static String DF_ATTR = "DF";

    /// DOI ////
    public final static String DOI_ATTR = "DOI";

    /// EFFECT_MEASURE ////
    public final static String EFFECT_MEASURE_ATTR = "EFFECT_MEASURE";

    /// EFFECT_SIZE ////
    public final static String EFFECT_SIZE_ATTR = "EFFECT_SIZE";

    /// ESTIMABLE ////
    public final static String ESTIMABLE_ATTR = "ESTIMABLE";

    /// ESTIMATE ////
    public final static String ESTIMATE_ATTR = "ESTIMATE";

    /// EVENT ////
    public final static String EVENT_ATTR = "EVENT";

    /// EVENTS_1 ////
    public final static String EVENTS_1_ATTR = "EVENTS_1";

    /// EVENTS_2 ////
    public final static String EVENTS_2_ATTR = "EVENTS_2";

    /// EXCLUDED ////
    public final static String EXCLUDED_ATTR = "EXCLUDED";

    /// FILENAME ////
    public final static String FILENAME_ATTR = "FILENAME";

    /// FIXED ////
    public final static String FIXED_ATTR = "FIXED";

    /// FN ////
    public final static String FN_ATTR = "FN";

    /// FORMATTING_OPTIONS ////
    public final static String FORMATTING_OPTIONS_ATTR = "FORMATTING_OPTIONS";

    /// FP ////
    public final static String FP_ATTR = "FP";

    /// GROUP_ID ////
    public final static String GROUP_ID_ATTR = "GROUP_ID";

    /// HETEROGENEITY_TEST ////
    public final static String HETEROGENEITY_TEST_ATTR = "HETEROGENEITY_TEST";

    /// HREF ////
    public final static String HREF_ATTR = "HREF";

    /// I2 ////
    public final static String I2_ATTR = "I2";

    /// I2_Q ////
    public final static String I2_Q_ATTR = "I2_Q";

    /// ID ////
    public final static String ID_ATTR = "ID";

    /// FILE_TYPE ////
    public final static String FILE_TYPE_ATTR = "FILE_TYPE";

    /// ISSUE ////
    public final static String ISSUE_ATTR = "ISSUE";

    /// LEVEL ////
    public final static String LEVEL_ATTR = "LEVEL";

    /// PERMANENT_ID //////
    public final static String PERMANENT_ID_ATTR = "PERMANENT_ID";

    /// PERMANENT_IDS //////
    public final static String PERMANENT_IDS_ATTR = "PERMANENT_IDS";

    /// TYPE ////
    public final static String QUALITY_TYPE_ATTR = "TYPE";

    /// SECTION ////
    public final static String QUALITY_SECTION_ATTR = "SECTION";

    /// DOMAIN ////
    public final static String QUALITY_DOMAIN_ATTR = "DOMAIN";

    /// DOMAIN_NAME ////
    public final static String QUALITY_DOMAIN_NAME_ATTR = "DOMAIN_NAME";

    /// CHARACTERISTIC ////
    public final static String QUALITY_CHARACTERISTIC_ATTR = "CHARACTERISTIC";

    /// LOG_CI_END ////
    public final static String LOG_CI_END_ATTR = "LOG_CI_END";

    /// LOG_CI_START ////
    public final static String LOG_CI_START_ATTR = "LOG_CI_START";

    /// LOG_DATA ////
    public final static String LOG_DATA_ATTR = "LOG_DATA";

    /// LOG_EFFECT_SIZE ////
    public final static String LOG_EFFECT_SIZE_ATTR = "LOG_EFFECT_SIZE";

    /// MAJOR ///
    public final static String MAJOR_ATTR = "MAJOR";

    /// MEAN_1 ////
    public final static String MEAN_1_ATTR = "MEAN_1";

    /// MEAN_2 ////
    public final static String MEAN_2_ATTR = "MEAN_2";

    /// MERGED_FROM ///////
    public final static String MERGED_FROM_ATTR = "MERGED_FROM";

    /// METHOD ///
    public final static String METHOD_ATTR = "METHOD";

    /// MODIFIED ////
    public final static String MODIFIED_ATTR = "MODIFIED";

    /// MODIFIED_BY ////
    public final static String MODIFIED_BY_ATTR = "MODIFIED_BY";

    /// MONTH ////
    public final static String MONTH_ATTR = "MONTH";

    /// NAME ////
    public final static String NAME_ATTR = "NAME";

    /// NO ////
    public final static String NO_ATTR = "NO";

    /// NOTES ////
    public final static String NOTES_ATTR = "NOTES";

    /// NOTES_MODIFIED ////
    public final static String NOTES_MODIFIED_ATTR = "NOTES_MODIFIED";

    /// NOTES_MODIFIED_BY ////
    public final static String NOTES_MODIFIED_BY_ATTR = "NOTES_MODIFIED_BY";

    /// O_E ////
    public final static String O_E_ATTR = "O_E";

    /// ORDER ////
    public final static String ORDER_ATTR = "ORDER";

    /// OTHERTYPE ////
    public final static String OTHERTYPE_ATTR = "OTHERTYPE";

    /// PAIRED_DATA_ONLY ///
    public final static String PAIRED_DATA_ONLY_ATTR = "PAIRED_DATA_ONLY";

    /// P_CHI2 ///
    public final static String P_CHI2_ATTR = "P_CHI2";

    /// P_Q ///
    public final static String P_Q_ATTR = "P_Q";

    /// P_Z ///
    public final static String P_Z_ATTR = "P_Z";

    /// PRIMARY ////
    public final static String PRIMARY_ATTR = "PRIMARY";

    /// Q ////
    public final static String Q_ATTR = "Q";

    /// RANDOM ///
    public final static String RANDOM_ATTR = "RANDOM";

    /// READONLY ///
    public final static String READONLY_ATTR = "READONLY";

    /// RECENT ///
    public final static String RECENT_ATTR = "RECENT";

    /// REF ////
    public final static String REF_ATTR = "REF";

    /// REF_ID ////
    public final static String REF_ID_ATTR = "REF_ID";

    /// REF_IDS ////
    public final static String REF_IDS_ATTR = "REF_IDS";

    /// RESULT////
    public final static String RESULT_ATTR = "RESULT";

    /// REVIEW_NO ///
    public final static String REVIEW_NO_ATTR = "REVIEW_NO";

    /// REVMAN_SUB_VERSION ///
    public final static String REVMAN_SUB_VERSION_ATTR = "REVMAN_SUB_VERSION";

    /// REVMAN_VERSION ///
    public final static String REVMAN_VERSION_ATTR = "REVMAN_VERSION";

    /// ROLE ////
    public final static String ROLE_ATTR = "ROLE";

    /// ROWS ////
    public final static String ROWS_ATTR = "ROWS";

    /// ROWS_PER_STUDY ////
    public final static String ROWS_PER_STUDY_ATTR = "ROWS_PER_STUDY";

    /// ROWSPAN ////
    public final static String ROWSPAN_ATTR = "ROWSPAN";

    /// SCALE ////
    public final static String SCALE_ATTR = "SCALE";

    /// EXTRA_SCALE ////
    public final static String EXTRA_SCALE_ATTR = "EXTRA_SCALE";

    /// SCALE_COVARIATE ////
    public final static String SCALE_COVARIATE_ATTR = "SCALE_COVARIATE";

    /// SD_1 ////
    public final static String SD_1_ATTR = "SD_1";

    /// SD_2 ////
    public final static String SD_2_ATTR = "SD_2";

    /// SE ////
    public final static String SE_ATTR = "SE";

    /// SETTINGS ////
    public final static String SETTINGS_ATTR = "SETTINGS";

    /// SHORT_VERSION_FIGURE ////
    public final static String SHORT_VERSION_FIGURE_ATTR =
        "SHORT_VERSION_FIGURE";

    /// SHOW_PARTICIPANTS ////
    public final static String SHOW_PARTICIPANTS_ATTR = "SHOW_PARTICIPANTS";

    /// SORT_BY ///
    public final static String SORT_BY_ATTR = "SORT_BY";

    /// SORT_BY_QUALITY_ITEM_ID ///
    public final static String SORT_BY_QUALITY_ITEM_ID_ATTR =
        "SORT_BY_QUALITY_ITEM_ID";

    /// SPEC_RANGE_HIGH ///
    public final static String SPEC_RANGE_HIGH_ATTR = "SPEC_RANGE_HIGH";

    /// SPEC_RANGE_LOW ///
    public final static String SPEC_RANGE_LOW_ATTR = "SPEC_RANGE_LOW";

    /// SPLIT_FROM ////////
    public final static String SPLIT_FROM_ATTR = "SPLIT_FROM";

    /// SROC_CURVE ////
    public final static String SROC_CURVE_ATTR = "SROC_CURVE";

    /// STABLE ////
    public final static String STABLE_ATTR = "STABLE";

    /// STAGE ////
    public final static String STAGE_ATTR = "STAGE";

    /// STATUS ////
    public final static String STATUS_ATTR = "STATUS";

    /// STUDIES ////
    public final static String STUDIES_ATTR = "STUDIES";

    /// STUDY_ID ////
    public final static String STUDY_ID_ATTR = "STUDY_ID";

    /// STUDY_LEVEL ////
    public final static String STUDY_LEVEL_ATTR = "STUDY_LEVEL";

    ///  SECTION ////
    public final static String STUDY_SECTION_ATTR = "SECTION";

    /// SUBGROUP_ANALYSIS ////
    public final static String SUBGROUP_ANALYSIS_ATTR = "SUBGROUP_ANALYSIS";

    /// SUBGROUP_QUALITY_ITEM ////
    public final static String SUBGROUP_QUALITY_ITEM_ATTR =
        "SUBGROUP_QUALITY_ITEM";

    /// SUBGROUP_COVARIATE ////
    public final static String SUBGROUP_COVARIATE_ATTR = "SUBGROUP_COVARIATE";

    /// SUBGROUP_COVARIATE_CATEGORY ////
    public final static String SUBGROUP_COVARIATE_CATEGORY_ATTR =
        "SUBGROUP_COVARIATE_CATEGORY";

    /// SUBGROUP_TEST ////
    public final static String SUBGROUP_TEST_ATTR = "SUBGROUP_TEST";

    /// SUBGROUPS ///
    public final static String SUBGROUPS_ATTR = "SUBGROUPS";

    /// SUBTYPE ///
    public final static String SUBTYPE_ATTR = "SUBTYPE";

    /// SYMMETRY ///
    public final static String SYMMETRY_ATTR = "SYMMETRY";

    /// SWAP_EVENTS ///
    public final static String SWAP_EVENTS_ATTR = "SWAP_EVENTS";

    /// TAG ////
    public final static String TAG_ATTR = "TAG";

    /// TAGS ////
    public final static String TAGS_ATTR = "TAGS";

    /// TEST_ID ////
    public final static String TEST_ID_ATTR = "TEST_ID";

    /// TESTS ////
    public final static String TESTS_ATTR = "TESTS";

    /// TN ////
    public final static String TN_ATTR = "TN";

    /// TOTAL ////
    public final static String TOTAL_ATTR = "TOTAL";

    /// TOTAL_1 ////
    public final static String TOTAL_1_ATTR = "TOTAL_1";

    /// TOTAL_2 ////
    public final static String TOTAL_2_ATTR = "TOTAL_2";

    /// TP ////
    public final static String TP_ATTR = "TP";

    /// TOTALS ////
    public final static String TOTALS_ATTR = "TOTALS";

    /// TYPE ////
    public final static String TYPE_ATTR = "TYPE";

    /// UNITS ///
    public final static String UNITS_ATTR = "UNITS";

    /// USER_DEF_1_ENABLED ////
    public final static String USER_DEF_1_ENABLED_ATTR = "USER_DEF_1_ENABLED";

    /// USER_DEF_2_ENABLED ////
    public final static String USER_DEF_2_ENABLED_ATTR = "USER_DEF_2_ENABLED";

    /// USER_DEF_3_ENABLED ////
    public final static String USER_DEF_3_ENABLED_ATTR = "USER_DEF_3_ENABLED";

    /// USER_DEF_4_ENABLED ////
    public final static String USER_DEF_4_ENABLED_ATTR = "USER_DEF_4_ENABLED";

    /// USER_DEF_5_ENABLED ////
    public final static String USER_DEF_5_ENABLED_ATTR = "USER_DEF_5_ENABLED";

    /// USER_DEF_6_ENABLED ////
    public final static String USER_DEF_6_ENABLED_ATTR = "USER_DEF_6_ENABLED";

    /// USER_DEF_7_ENABLED ////
    public final static String USER_DEF_7_ENABLED_ATTR = "USER_DEF_7_ENABLED";

    /// USER_DEF_8_ENABLED ////
    public final static String USER_DEF_8_ENABLED_ATTR = "USER_DEF_8_ENABLED";

    /// USER_DEF_1_NAME ////
    public final static String USER_DEF_1_NAME_ATTR = "USER_DEF_1_NAME";

    /// USER_DEF_2_NAME ////
    public final static String USER_DEF_2_NAME_ATTR = "USER_DEF_2_NAME";

    /// USER_DEF_3_NAME ////
    public final static String USER_DEF_3_NAME_ATTR = "USER_DEF_3_NAME";

    /// USER_DEF_4_NAME ////
    public final static String USER_DEF_4_NAME_ATTR = "USER_DEF_4_NAME";

    /// USER_DEF_5_NAME ////
    public final static String USER_DEF_5_NAME_ATTR = "USER_DEF_5_NAME";

    /// USER_DEF_6_NAME ////
    public final static String USER_DEF_6_NAME_ATTR = "USER_DEF_6_NAME";

    /// USER_DEF_7_NAME ////
    public final static String USER_DEF_7_NAME_ATTR = "USER_DEF_7_NAME";

    /// USER_DEF_8_NAME ////
    public final static String USER_DEF_8_NAME_ATTR = "USER_DEF_8_NAME";

    /// USE_QUADAS2 ///
    public final static String USE_QUADAS2 = "QUADAS2";

    /// VALIGN ////
    public final static String VALIGN_ATTR = "VALIGN";

    /// VALUE ////
    public final static String VALUE_ATTR = "VALUE";

    /// VAR ////
    public final static String VAR_ATTR = "VAR";

    /// VERIFIED ////
    public final static String VERIFIED_ATTR = "VERIFIED";

    /// VERSION_NO ///
    public final static String VERSION_NO_ATTR = "VERSION_NO";

    /// WEIGHT ////
    public final static String WEIGHT_ATTR = "WEIGHT";

    /// WEIGHT_COVARIATE ////
    public final static String WEIGHT_COVARIATE_ATTR = "WEIGHT_COVARIATE";

    /// YEAR ////
    public final static String YEAR_ATTR = "YEAR";

    /// Z ///
    public final static String Z_ATTR = "Z";

    /// LAMBDA ///
    public final static String LAMBDA_ATTR = "LAMBDA";

    /// THETA ///
    public final static String THETA_ATTR = "THETA";

    /// BETA ///
    public final static String BETA_ATTR = "BETA";

    /// SIGMA_ALPHA_SQR ///
    public final static String SIGMA_ALPHA_SQR_ATTR = "SIGMA_ALPHA_SQR";

    /// SIGMA_THETA_SQR ///
    public final static String SIGMA_THETA_SQR_ATTR = "SIGMA_THETA_SQR";

    /// MU_A ///
    public final static String MU_A_ATTR = "MU_A";

    /// MU_B ///
    public final static String MU_B_ATTR = "MU_B";

    /// SIGMA_A_SQR ///
    public final static String SIGMA_A_SQR_ATTR = "SIGMA_A_SQR";

    /// SIGMA_B_SQR ///
    public final static String SIGMA_B_SQR_ATTR = "SIGMA_B_SQR";

    /// SIGMA_AB ///
    public final static String SIGMA_AB_ATTR = "SIGMA_AB";

    /// RHO_AB ///
    public final static String RHO_AB_ATTR = "RHO_AB";

    /// SE_MU_A ///
    public final static String SE_MU_A_ATTR = "SE_MU_A";

    /// SE_MU_B ///
    public final static String SE_MU_B_ATTR = "SE_MU_B";

    /// COV_AB ///
    public final static String COV_AB_ATTR = "COV_AB";

    /// MODEL ///
    public final static String MODEL_ATTR = "MODEL";

    /// COLOR ///
    public final static String MARKER_COLOR_ATTR = "COLOR";

    /// TYPE ///
    public final static String MARKER_TYPE_ATTR = "TYPE";

    /// SPECIFICITY_LOW ///
    public final static String MIN_RANGE_ATTR = "SPECIFICITY_LOW";

    /// SPECIFICITY_HIGH ///
    public final static String MAX_RANGE_ATTR = "SPECIFICITY_HIGH";

    /// SUMMARY_POINT
    public final static String SUMMARY_POINT_ATTR = "SUMMARY_POINT";

    /// SUMMARY_CURVE
    public final static String SUMMARY_CURVE_ATTR = "SUMMARY_CURVE";

    /// PREDICTION_REGION
    public final static String PREDICTION_REGION_ATTR = "PREDICTION_REGION";

    /// CONFIDENCE_REGION
    public final static String CONFIDENCE_REGION_ATTR = "CONFIDENCE_REGION";

    /// QUALITY_RESULT
    public final static String QUALITY_RESULT_ATTR = "QUALITY_RESULT";

    /// COVARIATE_CATEGORY
    public final static String COVARIATE_CATEGORY_ATTR = "COVARIATE_CATEGORY";

    /// SENSITIVITY
    public final static String SENSITIVITY_ATTR = "SENSITIVITY";

    /// SPECIFICITY
    public final static String SPECIFICITY_ATTR = "SPECIFICITY";

    /// SENS_CI_START
    public final static String SENS_CI_START_ATTR = "SENS_CI_START";

    /// SENS_CI_END
    public final static String SENS_CI_END_ATTR = "SENS_CI_END";

    /// SPEC_CI_START
    public final static String SPEC_CI_START_ATTR = "SPEC_CI_START";

    /// SPEC_CI_END
    public final static String SPEC_CI_END_ATTR = "SPEC_CI_END";

    /// SORT_ASCENDING
    public final static String SORT_ASCENDING_ATTR = "SORT_ASCENDING";

    /// COVARIATE_ID
    public final static String COVARIATE_ID_ATTR = "COVARIATE_ID";

    /**
     * Attribute name. Several attribute constants here share one string: TYPE_ATTR,
     * QUALITY_TYPE_ATTR and MARKER_TYPE_ATTR are all "TYPE", and STUDY_SECTION_ATTR and
     * QUALITY_SECTION_ATTR are both "SECTION". Comparing attribute names by value cannot tell
     * these constants apart.
     */
    public final static String QUALITY_ITEM_ID_ATTR = "QUALITY_ITEM_ID";

    /// STUDY_POINTS
    public final static String STUDY_POINTS_ATTR = "STUDY_POINTS";

    /// AXIS_OFFSET
    public final static String AXIS_OFFSET_ATTR = "AXIS_OFFSET";

    /// SHOW_CI_ON_STUDY_POINTS
    public final static String SHOW_CI_ON_STUDY_POINTS_ATTR = "SHOW_CI_ON_STUDY_POINTS";

    /// TAU2
    public final static String TAU2_ATTR = "TAU2";

 // Enumarated Attributes Values /////////////////////////////////
    public final static String ALIGN_ATTR_VALUES = "LEFT,CENTER,RIGHT";
    /**
     * The allowed vertical alignment values as one comma-separated string, in the same form as
     * ALIGN_ATTR_VALUES; splitting on ',' gives TOP, MIDDLE and BOTTOM.
     */
    public final static String VALIGN_ATTR_VALUES = "TOP,MIDDLE,BOTTOM";
    // On/Off Attributes Values /////////////////////////////////////
    public final static String YES = "YES";
    /**
     * Value for on/off attributes, paired with YES. As a string it equals the attribute name
     * NO_ATTR; which one is meant depends on whether it is used as a name or as a value.
     */
    public final static String NO = "NO";

    /**
     * Names ISO-8859-1, the encoding serialize sets, so text that starts with this declaration and
     * bytes from serialize declare the same encoding.
     */
    public final static String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";


    /**
     * Upper-cases simple markup tags in a text and leaves everything else as is; null in gives
     * null out. Only tags made solely of lowercase ASCII letters, with no attributes, match. So "a
     * <i>x</i> <Br> <br/>" becomes "a <I>x</I> <Br> <br/>", because <Br> has an uppercase letter
     * and <br/> ends in a slash. Text between tags keeps its case.
     */
    public static String tagsToUpper( String html )
    {
        if ( html != null )
        {
            // In a Java regex, \\< and \\> are escaped literal angle brackets, not word
            // boundaries. The pattern is compiled again on each call.
            Matcher m = Pattern.compile( "\\</?[a-z]+\\>" ).matcher( html );
            StringBuilder sb = new StringBuilder();
            // last marks where the previous match ended. Copying html from last to each match
            // start keeps the text between tags unchanged.
            int last = 0;
            while ( m.find() )
            {
                sb.append( html.substring( last, m.start() ) );
                // group(0) is the whole tag including its brackets, so "</i>" becomes "</I>".
                sb.append( m.group( 0 ).toUpperCase() );
                last = m.end();
            }
            // Appends the text after the last tag, or the whole string when nothing matched.
            sb.append( html.substring( last ) );
            return sb.toString();
        }
        return null;
    }
}
