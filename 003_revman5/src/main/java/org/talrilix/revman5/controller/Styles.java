/*
 * Holds one CSS stylesheet as a single string constant.
 */
package org.talrilix.revman5.controller;

/**
 * Keeps RevMan's stylesheet.
 * 
 */
public class Styles { 

    /**
     * The rules come in two groups. The first sets base spacing and sizes for headings,
     * paragraphs, tables and lists. Nested lists change marker at each level: decimal, then
     * lower-alpha, then lower-roman for ol, and disc, then circle, then square for ul. Paragraphs
     * inside table cells get a zero bottom margin, but td.coversheet puts the 8px back. The second
     * group holds class rules for editing marks. Inserted text is green and underlined, deleted
     * text is red and struck through, and the marker variants add a yellow background to either. A
     * separator has a zero font size.
     */
    public static final String STYLE_SHEET = 
    	// basic
    	"body {font-family: sans-serif; font-size: medium;}\n" + 
        "h1, h2, h3, h4, h5, h6 {margin-top: 0; margin-bottom: 6px;}\n" + 
        "h1 {font-size: x-large; font-weight: bold; font-style: normal;}\n" + 
        "h2 {font-size: large; font-weight: bold; font-style: normal;}\n" + 
        "h3 {font-size: large; font-weight: bold; font-style: italic;}\n" + 
        "h4 {font-size: large; font-weight: normal; font-style: normal;}\n" + 
        "h5 {font-size: medium; font-weight: bold; font-style: normal;}\n" + 
        "h6 {font-size: medium; font-weight: normal; font-style: italic;}\n" + 
        "p {margin-top: 0; margin-bottom: 8px;}\n" + 
		"table tr td p {margin-top: 0; margin-bottom: 0px;}\n" + 
        "td.coversheet p {margin-top: 0; margin-bottom: 8px;}\n" + 
        "table {margin-top: 0; margin-bottom: 8px; border-style: solid; border-width: 1px; border-color: #808080; padding-bottom: 1px;}\n" + 
        "table.borderless {border-width: 0;}\n" + 
        "table.marginless {margin-bottom: 0;}\n" + 
        "td, th {border-style: solid; border-width: 1px; border-color: #808080;}\n" + 
        "th {font-weight: bold; text-align: left; background-color: #E0E0E0;}\n" + 
        "table.borderless td, table.borderless th {border-width: 0;}\n" + 
        "ol {list-style-type: decimal; margin-left: 10px; padding-left: 16px; margin-top: 0; margin-bottom: 8px;}\n" + 
        "ol ol {list-style-type: lower-alpha; padding-left: 10px;}\n" + 
        "ol ol ol {list-style-type: lower-roman; padding-left: 10px;}\n" + 
        "ul {list-style-type: disc; margin-left: 10px; padding-left: 16px; margin-top: 0; margin-bottom: 8px;}\n" + 
        "ul ul {list-style-type: circle; padding-left: 10px;}\n" + 
        "ul ul ul {list-style-type: square; padding-left: 10px;}\n" + 
        "form {margin-bottom: 8px;}\n" + 
        
        // special
        ".editable {background-color: #FFFFFF;}\n" + 
        ".fixedbody {background-color: #E0E0E0;}\n" + 
        ".fixedtext {color: #0066CC;}\n" + 
        ".fixedcell {color: #0066CC; background-color: #E0E0E0;}\n" + 
        ".marker {background-color: #FFFF00;}\n" + 
        ".inserted {color: #008000; text-decoration: underline;}\n" + 
        ".deleted {color: #FF0000; text-decoration: line-through;}\n" + 
        ".insertedmarker {color: #008000; text-decoration: underline; background-color: #FFFF00;}\n" + 
        ".deletedmarker {color: #FF0000; text-decoration: line-through; background-color: #FFFF00;}\n" + 
        ".note {background-color: #FFFFC0;}\n" + 
        ".coversheet {background-color: #F0F0F0; padding-top: 10px; padding-bottom: 10px; padding-left: 10px; padding-right: 10px;}\n" + 
        ".unpublished {color: #808080;}\n" + 
        ".unpublishedcell {background-color: #E0E0E0;}\n" + 
        ".separator {font-size: 0;}";
}
