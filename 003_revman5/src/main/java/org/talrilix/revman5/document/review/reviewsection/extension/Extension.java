package org.talrilix.revman5.document.review.reviewsection.extension;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class describes a RevMan 5 Extension. An Extension is a
 * generic container section that stores XML data. Each extension is
 * identified by an ID, a RevMan version and an extension type.
 *
 */
public class Extension extends ReviewSection {


  /** Extension ID. */
  private String id;


  /** RevMan version. */
  private String revManVersion;


  /** Extension type. */
  private String type;


  /** Extension name. */
  private String name;


  /** Extension data. */
  private Document data;


  /**
   * Create a new Extension.
   *
   * @param parent The parent section for this object.
   * @param id Extension ID.
   * @param revManVersion RevMan version.
   * @param type Extension type.
   * @param name Extension name.
   */
  public Extension(ReviewSection parent, String id, String revManVersion, String type, String name) {
    super(parent);
    this.id = id;
    this.revManVersion = revManVersion;
    this.type = type;
    this.name = name;
    // Starts with an empty XML document, so getData returns null until setData has been called.
    this.data = Xml.create();
  }


  /**
   * Returns ID of the extension.
   *
   * @return ID of the extension.
   */
  public String getId() {
    return id;
  }


  /**
   * Set ID of the extension.
   *
   * @param id ID of the extension.
   */
  public void setId(String id) {
    this.id = id;
  }


  /**
   * Returns RevMan version of the extension.
   *
   * @return Extension RevMan version.
   */
  public String getRevManVersion() {
    return revManVersion;
  }


  /**
   * Set RevMan version of the extension.
   *
   * @param revmanVersion RevMan version of the extension.
   */
  public void setRevManVersion(String revmanVersion) {
    this.revManVersion = revmanVersion;
  }


  /**
   * Returns type of the extension.
   *
   * @return Extension type.
   */
  public String getType() {
    return type;
  }


  /**
   * Set type of the extension.
   *
   * @param type Extension type.
   */
  public void setType(String type) {
    this.type = type;
  }


  /**
   * Returns name of the extension.
   *
   * @return Extension name.
   */
  public String getName() {
    return name;
  }


  /**
   * Set name of the extension.
   *
   * @param name Extension name.
   */
  public void setName(String name) {
    this.name = name;
  }


  /**
   * Retrieve extension data.
   *
   * @return XML data.
   */
  public Element getData() {
    // Returns the live root element, so changes made by callers change the stored data.
    return data.getDocumentElement();
  }


  /**
   * Set extension data.
   *
   * @param root XML data.
   */
  public void setData(Element root) {
    // The element is imported as a deep copy into this document, so the caller's node is left
    // untouched.
    root = (Element)data.importNode(root, true);
    // A DOM document allows only one root element, so an existing root is replaced.
    Element old = data.getDocumentElement();
    if (old != null) {
      data.replaceChild(root, old);
    } else {
      data.appendChild(root);
    }
  }


  /**
   * Returns the tag of this object used in RevMan XML format.
   *
   * @return Tag for this element.
   */
  public String getTag() {
    return "EXTENSION";
  }

  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    return (Help.EXTENSION_HELP_ID != null) ? Help.EXTENSION_HELP_ID : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_EXTENSION_HELP_ID;
  }

}
