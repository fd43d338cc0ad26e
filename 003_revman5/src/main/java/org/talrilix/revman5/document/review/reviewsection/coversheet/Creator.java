/*
 * Creator models one person or group credited on a review, holding its name, contact, address and
 * footnote data as ReviewField objects created and owned by this section. The first, middle and
 * last name fields report themselves readonly while the creator is linked, meaning its id is
 * non-empty and not UNKNOWN_ID. Several methods turn those fields into display strings: short and
 * long names, a byline name, an HTML name-and-address block, an editing table and affiliation
 * lines. A static counter gives each new creator an order value, and sibling navigation works
 * through the parent Creators' sorted list. validate runs its checks in a fixed priority and stops
 * at the first problem it finds.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.DeleteCreatorAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.EditCreatorAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveCreatorDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveCreatorUpAction;
import org.talrilix.revman5.gui.menu.context.review.CreatorContextMenu;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * Represents the creator of a review
 */
public class Creator extends ReviewSection {

	/**
	 * An id equal to this marker counts as not linked in isLinked, the same as a null or empty id.
	 */
	public static final String UNKNOWN_ID = "????";

	/**
	 * Creator structure
	 */
	public enum Structure implements DocumentStructure {
		/**
		 * Labels are looked up through Application.getString once, when the enum is initialised;
		 * toString returns that label, which appendRow and validate use as the visible field name,
		 * while getName returns the constant's own name.
		 */
		PREFIX(Application.getString("PREFIX")), FIRST_NAME(Application
				.getString("FIRST_NAME")), MIDDLE_INITIALS(Application
				.getString("MIDDLE_INITIALS")), LAST_NAME(Application
				.getString("LAST_NAME")), SUFFIX(Application.getString("SUFFIX")), 
		POSITION(Application.getString("POSITION")), EMAIL_1(Application.getString("EMAIL_1")), 
		EMAIL_2(Application.getString("EMAIL_2")), URL(Application.getString("URL")), 
		MOBILE_PHONE(Application.getString("MOBILE_PHONE")), 
		GROUP_NAME(Application.getString("GROUP_NAME")), 
		CONTACT_PERSON(Application.getString("CONTACT_PERSON")),
		FOOTNOTE(Application.getString("FOOTNOTES"));

		private String label;

		Structure(String label) {
			this.label = label;
		}

		public String getName() {
			return this.name();
		}

		public String toString() {
			return label;
		}

		public int getLevel() {
			return 0;
		}

	};

	/**
	 * Type decides which fields the table and the address block show, as well as the tag, the icon
	 * and which validation rules apply.
	 */
	public enum Type {
		PERSON, GROUP
	};

	/**
	 * UNKNOWN is the starting role and the fallback when setRole(String) cannot match a name.
	 */
	public enum Role {
		AUTHOR, EDITOR, RGC, UNKNOWN
	};

	/**
	 * The id alone decides linked status, and through it whether the name fields are readonly and
	 * whether validate reports an unlinked record.
	 */
	private String id;
	private Type type;
	private Role role;
	private ReviewField prefix;
	private ReviewField firstName;
	private ReviewField middleInitials;
	private ReviewField lastName;
	private ReviewField suffix;
	private ReviewField position;
	private ReviewField email1;
	private ReviewField email2;
	private ReviewField url;
	private ReviewField mobilePhone;
	private ReviewField groupName;
	private ReviewField contactPerson;
	/**
	 * The constructor starts this array with one address, getExtraAddress grows it by one, and
	 * copyAddresses replaces it with as many slots as the source has; index 0 is read as the
	 * primary address.
	 */
	private Address[] addresses;
	private ReviewField footnote;
	/**
	 * Sort key used by CreatorComparator and, through the parent's sorted list, by the previous,
	 * next, first and last lookups.
	 */
	private int order;
	/**
	 * Shared by every Creator in the running program, so order values rise in construction order
	 * across all documents until setOrder overwrites one.
	 */
	private static int nextOrder = 1;

	/**
	 * Builds a PERSON creator whose id comes from the IMS_CREATOR_ID setting. When useDefaultName
	 * is true, the first name, middle initials and last name are filled from the user's settings
	 * through the normal setters.
	 */
	public Creator(ReviewSection parent, boolean useDefaultName) {
		this(parent, Settings.Setting.IMS_CREATOR_ID.getStringValue(),
				Type.PERSON);

		if (useDefaultName) {
			setFirstName(Settings.Setting.USER_FIRST_NAME.getStringValue());
			setMiddleInitials(Settings.Setting.USER_MIDDLE_INITIALS
					.getStringValue());
			setLastName(Settings.Setting.USER_LAST_NAME.getStringValue());
		}
	}

	public Creator(ReviewSection parent, String id, Type type) {
		super(parent);

		this.id = id;
		this.type = type;
		role = Role.UNKNOWN;

		// The prefix and the other ReadonlyReviewField fields are edited only through the table in
		// getNameAndAddressFieldsTable, and only when isEditable allows it.
		prefix = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.PREFIX,
				false, false);

		// This anonymous subclass passes each change on to the parent section with markModified(1,
		// ...), so a name change also marks the parent modified. isReadonly is checked on every
		// call, so changing the id switches the field between editable and readonly.
		firstName = new ReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT,
				Structure.FIRST_NAME, false, false) {
			public void setText(String text, Object source, boolean undoOrRedo) {
				super.setText(text, source, undoOrRedo);
				DocumentSection section = Creator.this.getParent();

				if (section != null) {
					section.markModified(1, source, undoOrRedo);
				}
			}

			public boolean isReadonly() {
				return (Creator.this.isLinked());
			}
		};

		middleInitials = new ReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT,
				Structure.MIDDLE_INITIALS, false, false) {
			public void setText(String text, Object source, boolean undoOrRedo) {
				super.setText(text, source, undoOrRedo);
				DocumentSection section = Creator.this.getParent();

				if (section != null) {
					section.markModified(1, source, undoOrRedo);
				}
			}

			public boolean isReadonly() {
				return (Creator.this.isLinked());
			}
		};

		lastName = new ReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.LAST_NAME,
				false, false) {
			public void setText(String text, Object source, boolean undoOrRedo) {
				super.setText(text, source, undoOrRedo);
				DocumentSection section = Creator.this.getParent();

				if (section != null) {
					section.markModified(1, source, undoOrRedo);
				}
			}

			public boolean isReadonly() {
				return (Creator.this.isLinked());
			}
		};

		suffix = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.SUFFIX,
				false, false);

		position = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.POSITION,
				false, false);

		email1 = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.EMAIL_1,
				false, false);

		email2 = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.EMAIL_2,
				false, false);

		url = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT, Structure.URL,
				false, false);

		mobilePhone = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT,
				Structure.MOBILE_PHONE, false, false);

		groupName = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT,
				Structure.GROUP_NAME, false, false);

		contactPerson = new ReadonlyReviewField(this,
				DocumentField.FieldType.SIMPLE_LABEL_TEXT,
				Structure.CONTACT_PERSON, false, false);

		// The constructor always starts with one empty address, so getPrimaryAddress has an
		// element to return.
		addresses = new Address[1];
		addresses[0] = new Address(this);

		// The footnote uses LABEL_TEXT, unlike the single-line fields. It also marks the parent
		// modified, but it keeps the default readonly behaviour because it does not override
		// isReadonly.
		footnote = new ReviewField(this,
				DocumentField.FieldType.LABEL_TEXT, Structure.FOOTNOTE,
				false, false) {
			public void setText(String text, Object source, boolean undoOrRedo) {
				super.setText(text, source, undoOrRedo);
				DocumentSection section = Creator.this.getParent();

				if (section != null) {
					section.markModified(1, source, undoOrRedo);
				}
			}
		};

		// Post-increment: the first creator built gets 1 and the next gets 2.
		order = nextOrder++;
	}

	/**
	 * returns the tool tip text of the footnote
	 * @return tool tip text or null
	 */
	public String getToolTipText() {
		// An empty footnote gives null, so no tooltip is shown.
		return (footnote.isEmpty() ? null : footnote.toHtmlString());
	}

	public String getTag() {
		if (type == Type.PERSON) {
			return "PERSON";
		}
		return "GROUP";
	}

	public String getId() {
		return id;
	}

	/**
	 * Changing the id can change isLinked, and with it the readonly state of the name fields.
	 */
	public void setId(String id) {
		this.id = id;
		markModified(2);
	}

	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		this.type = type;
		markModified();
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
		markModified();
	}

	/**
	 * Matches the exact constant name, so "AUTHOR" maps to AUTHOR, while any other text, such as
	 * "author" or "REVIEWER", becomes UNKNOWN. Unlike setRole(Role), this overload does not mark
	 * the section modified.
	 */
	public void setRole(String role) {
		try {
			this.role = Role.valueOf(role);
		} catch (IllegalArgumentException ex) {
			this.role = Role.UNKNOWN;
		}
	}

	public ReviewField getPrefix() {
		return prefix;
	}

	/**
	 * Each setter writes through the field's own setText, so the name fields' overrides still mark
	 * the parent modified.
	 */
	public void setPrefix(String prefix) {
		this.prefix.setText(prefix);
	}

	public ReviewField getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName.setText(firstName);
	}

	public ReviewField getMiddleInitials() {
		return middleInitials;
	}

	public void setMiddleInitials(String middleInitials) {
		this.middleInitials.setText(middleInitials);
	}

	public ReviewField getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName.setText(lastName);
	}

	public ReviewField getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix.setText(suffix);
	}

	public ReviewField getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position.setText(position);
	}

	public ReviewField getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1.setText(email1);
	}

	public ReviewField getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2.setText(email2);
	}

	public ReviewField getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url.setText(url);
	}

	public ReviewField getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone.setText(mobilePhone);
	}

	public ReviewField getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName.setText(groupName);
	}

	public ReviewField getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson.setText(contactPerson);
	}

	public int getAddressSize() {
		return addresses.length;
	}

	public Address getPrimaryAddress() {
		return addresses[0];
	}

	/**
	 * An index outside 0 to length-1 returns null instead of throwing; getAffiliation and validate
	 * rely on this.
	 */
	public Address getAddress(int nr) {
		if (nr >= 0 && nr < addresses.length) {
			return addresses[nr];
		}
		return null;
	}

	/**
	 * Adds an extra address
	 */
	public Address getExtraAddress() {
		// Copies the old array into one that is one slot longer and puts the new blank address
		// last. Existing indexes stay the same, and the new address is returned so the caller can
		// fill it in.
		Address address = new Address(this);

		Address[] newAddresses = new Address[addresses.length + 1];
		System.arraycopy(addresses, 0, newAddresses, 0, addresses.length);
		newAddresses[newAddresses.length - 1] = address;
		addresses = newAddresses;

		return address;
	}

	/**
	 * Copies the address from the source creator to this creator
	 */
	public void copyAddresses(Creator source) {
		
		Address destinationAddress;
		Address sourceAddress;
		// Throws away this creator's current addresses and builds new Address objects owned by
		// this creator, copying each text value over. The country is passed across as the object
		// the source returns. If the source returns null for a slot, that slot gets a blank
		// address.
		addresses = new Address[source.getAddressSize()];

		for (int i = 0; i < source.getAddressSize(); i++) {
			destinationAddress = new Address(this);
			sourceAddress = source.getAddress(i);

			if (destinationAddress != null && sourceAddress != null) {
				destinationAddress.setDepartment(sourceAddress.getDepartment()
						.getText());
				destinationAddress.setOrganisation(sourceAddress
						.getOrganisation().getText());
				destinationAddress
						.setAddress1(sourceAddress.getAddress1().getText());
				destinationAddress
						.setAddress2(sourceAddress.getAddress2().getText());
				destinationAddress.setCity(sourceAddress.getCity().getText());
				destinationAddress.setZip(sourceAddress.getZip().getText());
				destinationAddress.setRegion(sourceAddress.getRegion().getText());
				destinationAddress.setCountry(sourceAddress.getCountry());
				destinationAddress.setPhone1(sourceAddress.getPhone1().getText());
				destinationAddress.setPhone2(sourceAddress.getPhone2().getText());
				destinationAddress.setFax1(sourceAddress.getFax1().getText());
				destinationAddress.setFax2(sourceAddress.getFax2().getText());
			}

			addresses[i] = destinationAddress;
		}
	}

	public ReviewField getFootnote() {
		return footnote;
	}

	public void setFootnote(String footnote) {
		this.footnote.setText(footnote);
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		// Marks the section modified only when the value actually changes, so resorting to the
		// same order leaves the document unmodified.
		if (this.order != order) {
			this.order = order;
			markModified(2);
		}
	}

	/**
	 * Checks if the creator is linked
	 */
	public boolean isLinked() {
		// Examples: null, "" and "????" give false; any other non-empty id, such as "123", gives
		// true.
		return (id != null && id.length() > 0 && !id.equals(Creator.UNKNOWN_ID));
	}

	/**
	 * Checks if the fields are editable
	 */
	public boolean isEditable() {
		// Fields are editable only in non-Talrilix mode, and only for creators that are not
		// linked.
		return (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue() && !isLinked());
	}

	/**
	 * For a person, with last name "Doe" and first name "Jane", this gives "Doe, Jane"; with only
	 * one of the two it gives that one alone. A group gives its group name. A null or empty result
	 * is replaced by the localised EMPTY_NAME text.
	 */
	public String getFormattedNameShort() {
		String name = null;

		if (type == Type.PERSON) {
			if (!lastName.isEmpty() && !firstName.isEmpty()) {
				name = lastName.getText() + ", " + firstName.getText();
			} else if (!lastName.isEmpty()) {
				name = lastName.getText();
			} else if (!firstName.isEmpty()) {
				name = firstName.getText();
			}
		} else {
			name = groupName.getText();
		}
		
		return ((name != null && name.length() > 0) ? name : Application
				.getString("EMPTY_NAME"));
	}

	/**
	 * Worked example with titles: prefix "Dr", first "J", initials "R", last "Doe", suffix "Jr"
	 * builds "Dr " + "J" + "R " + "Doe " + "Jr" = "Dr JR Doe Jr". The space after the first name
	 * is dropped because it is a single letter followed by initials. Without titles the result is
	 * "JR Doe " trimmed to "JR Doe".
	 */
	public String getFormattedNameLong(boolean includeTitles) {
		String name = null;

		if (type == Type.PERSON) {
			name = (!prefix.isEmpty() && includeTitles ? prefix.getText() + " "
					: "");
			name += (!firstName.isEmpty() ? firstName.getText() + (firstName.getText().length() <= 1 && !middleInitials.isEmpty() ? "" : " ")
					: "");
			name += (!middleInitials.isEmpty() ? middleInitials.getText() + " "
					: "");
			name += (!lastName.isEmpty() ? lastName.getText() + " " : "");
			name += (!suffix.isEmpty() && includeTitles ? suffix.getText() : "");
		} else {
			name = groupName.getText();
		}

		// Trimming removes the trailing space left when the suffix is empty or excluded. The null
		// check covers a group whose name text is null.
		if (name != null) {
			name = name.trim();
		}

		return ((name != null && name.length() > 0) ? name : Application
				.getString("EMPTY_NAME"));
	}

	/**
	 * Returns the name used for the byline
	 * 
	 * @return Name used for the byline
	 */
	public String getBylineName() {
		
		// Worked example: last "Doe", first "Mary-Ann Lou", initials "K". The first name is split
		// on spaces and then on hyphens, so "Mary-Ann" gives "M-A" and "Lou" gives "L". The result
		// is "Doe M-AL", converted to HTML, plus "K", giving "Doe M-ALK".
		String name = null;

		if (type == Type.PERSON) {
			// Add the last name
			name = (!lastName.isEmpty() ? Html.htmlToPlain(lastName.getText()) + " " : "");

			// Add initials of the first name
			if (!firstName.isEmpty()) {
				String[] firstNames = Html.htmlToPlain(firstName.getText()).split(" ");

				for (String splittedFirstName : firstNames) {
					// Add the initials of the first name
					String[] names = splittedFirstName.split("\\-");
					
					for (int i = 0; i < names.length; i++) {
						String n = names[i];
						// Skips the empty pieces that double spaces or a stray hyphen produce, so
						// substring never sees an empty string.
						if (n.length() > 0) {
							name += n.substring(0, 1)
									+ (i < names.length - 1 ? "-" : "");
						}
					}
				}
			}
			
			// The name is converted back to HTML before the middle initials are added, so their
			// text, which is used as stored, is not converted again.
			name = Html.plainToHtml(name);

			// Add middle initials
			if (!middleInitials.isEmpty()) {
				name += middleInitials.getText();
			}
		} else {
			name = groupName.getText();
		}

		return ((name != null && name.length() > 0) ? name : Application.getString("EMPTY_NAME"));
	}

	/**
	 * Returns the representation of the name and address
	 * 
	 * @return Representation of the name and address
	 */
	public String getFormattedNameAndAddress(boolean includePhone,
			boolean includeInternet, boolean includeAllAddresses) {
		
		// Writes the long name without titles as an H3 heading, then one paragraph holding the
		// contact person (groups only), the addresses, the mobile phone and the internet lines,
		// each added only when its flag allows it.
		StringBuffer str = new StringBuffer();

		str.append(Html.tag(HTML.Tag.H3));
		str.append(getFormattedNameLong(false));
		str.append(Html.endTag(HTML.Tag.H3));
		str.append(Html.tag(HTML.Tag.P));

		if (type == Type.GROUP) {
			appendField(str, contactPerson, true);
		}

		if (includeAllAddresses) {
			for (int i = 0; i < addresses.length; i++) {
				// A break goes between addresses but not before the first one.
				if (i > 0) {
					str.append(Html.emptyTag(HTML.Tag.BR));
				}
				str.append(addresses[i].getFormattedAddress(includePhone));
			}
		} else {
			str.append(addresses[0].getFormattedAddress(includePhone));
		}

		if (includePhone) {
			appendField(str, mobilePhone, true);
		}

		if (includeInternet) {
			// Only when phone output was not requested is an extra break added to separate the
			// internet lines from the address.
			if (!includePhone) {
				str.append(Html.emptyTag(HTML.Tag.BR));
			}
			appendField(str, email1, true);
			if (type == Type.PERSON) {
				appendField(str, email2, true);
			}
			// A person shows two e-mail lines, while a group shows one e-mail line and its URL.
			if (type == Type.GROUP) {
				appendField(str, url, true);
			}
		}

		str.append(Html.endTag(HTML.Tag.P));

		return str.toString();
	}

	/**
	 * An empty field adds nothing, not even a break, so missing data leaves no blank lines. With
	 * label true, the line starts with field.toString() and a colon.
	 */
	private void appendField(StringBuffer str, ReviewField field, boolean label) {
		if (!field.isEmpty()) {
			if (label) {
				str.append(field.toString());
				str.append(": ");
			}
			str.append(field.getText());
			str.append(Html.emptyTag(HTML.Tag.BR));
		}
	}

	/**
	 * Returns a table for editing the name and address fields
	 */
	public String getNameAndAddressFieldsTable() {
		// The name fields can be edited whenever the creator is not linked, while every other
		// field also needs isEditable, which adds the non-Talrilix mode condition. For the Contact
		// subclass, e-mail and the detailed address lines count as published, so they lose the "*"
		// not-published marker.
		boolean isContact = this instanceof Contact;
		boolean isLinked = isLinked();
		boolean isEditable = isEditable();

		StringBuffer str = new StringBuffer();

		if (type == Type.PERSON) {
			appendRow(str, prefix, false, isEditable);
			appendRow(str, firstName, true, !isLinked);
			appendRow(str, middleInitials, true, !isLinked);			
			appendRow(str, lastName, true,!isLinked);
			appendRow(str, suffix, false, isEditable);
			appendRow(str, position, false, isEditable);
		} else {
			appendRow(str, groupName, true, isEditable);
			appendRow(str, contactPerson, true, isEditable);
		}
		appendRow(str, email1, isContact, isEditable);
		if (type == Type.PERSON) {
			appendRow(str, email2, isContact, isEditable);
		}
		if (type == Type.GROUP) {
			appendRow(str, url, true, isEditable);
		}
		if (type == Type.PERSON) {
			appendRow(str, mobilePhone, false, isEditable);
		}

		// Each address after the first is introduced by a label row that spans both columns.
		for (int i = 0; i < addresses.length; i++) {
			if (i > 0) {
				str.append(Html.tag(HTML.Tag.TR));
				str.append(Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN
						+ "=\"2\""));
				str.append(Application.getString("LBL_EXTRA_ROW"));
				str.append(Html.endTag(HTML.Tag.TD));
				str.append(Html.endTag(HTML.Tag.TR));
			}
			appendRow(str, addresses[i].getDepartment(), true, isEditable);
			appendRow(str, addresses[i].getOrganisation(), true, isEditable);
			appendRow(str, addresses[i].getAddress1(), isContact, isEditable);
			appendRow(str, addresses[i].getAddress2(), isContact, isEditable);
			appendRow(str, addresses[i].getCity(), true, isEditable);
			appendRow(str, addresses[i].getZip(), isContact, isEditable);
			// Region counts as published for contacts, or when the address's country code is "US".
			appendRow(str, addresses[i].getRegion(), isContact
					|| (addresses[i].getCountry() != null && addresses[i]
							.getCountry().getCode().equals("US")), isEditable);

			str.append(Html.tag(HTML.Tag.TR));
			str.append(DocumentRenderer.getReadOnlyHtml(HTML.Tag.TH,
					Application.getString("COUNTRY") + ":", null));
			// When editable, the country is rendered as an enum chooser for this document;
			// otherwise it is shown as read-only text from the country's toString.
			if (isEditable) {
				DocumentRenderer renderer = DocumentRenderer
						.createRenderer(getDocument(), null);
				str
						.append(renderer
								.renderDocumentEnum(addresses[i].getCountryEnum()));
			} else {
				str.append(DocumentRenderer.getReadOnlyHtml(HTML.Tag.TD, addresses[i]
						.getCountry().toString(), null));
			}
			str.append(Html.endTag(HTML.Tag.TR));

			appendRow(str, addresses[i].getPhone1(), false, isEditable);
			appendRow(str, addresses[i].getPhone2(), false, isEditable);
			appendRow(str, addresses[i].getFax1(), false, isEditable);
			appendRow(str, addresses[i].getFax2(), false, isEditable);
		}

		// The rows are wrapped in a two-column table, followed by a paragraph that explains the
		// "*" marker with the NOT_PUBLISHED text.
		return Html.getTableHtml(str.toString(), 2, 0)
				+ Html.tag(HTML.Tag.P) + "* "
				+ Application.getString("NOT_PUBLISHED")
				+ Html.endTag(HTML.Tag.P);
	}

	/**
	 * A row is a header cell holding the structure label, prefixed with "* " when not published,
	 * then either the field's editor HTML or read-only text, with a null value shown as empty.
	 */
	private void appendRow(StringBuffer str, ReviewField field,
			boolean published, boolean editable) {

		// start row
		str.append(Html.tag(HTML.Tag.TR));

		str.append(DocumentRenderer
				.getReadOnlyHtml(HTML.Tag.TH, (!published ? "* " : "")
						+ field.getStructure().toString() + ":", null));

		if (editable) {
			str.append(DocumentRenderer.getDocumentFieldHtml(field,
					HTML.Tag.TD));
		} else {
			str.append(DocumentRenderer.getReadOnlyHtml(HTML.Tag.TD, (field
					.getText() != null ? field.getText() : ""), null));
		}

		str.append(Html.endTag(HTML.Tag.TR));
	}

	/**
	 * Joins one affiliation per address with breaks, so two addresses give "first<br>second". An
	 * empty affiliation still takes its position as the EMPTY_AFFILIATION text.
	 */
	public String getAffiliations() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < addresses.length; i++) {
			if (i != 0) {
				sb.append(Html.tag(HTML.Tag.BR));
			}
			sb.append(getAffiliation(i));
		}
		return sb.toString();
	}

	/**
	 * An out-of-range number gets null from getAddress and so returns the EMPTY_AFFILIATION text.
	 */
	public String getAffiliation(int affiliationNr) {
		StringBuffer affiliation = new StringBuffer();

		Address address = getAddress(affiliationNr);

		if (address != null) {
			affiliation.append(address.getAffiliation());
		}

		if (affiliation.length() > 0) {
			return affiliation.toString();
		} else {
			return (Application.getString("EMPTY_AFFILIATION"));
		}
	}

	public String toString() {
		return getFormattedNameShort();
	}

	/**
	 * Sorts in ascending order: orders 3 and 5 give -2, so the creator with order 3 comes first.
	 */
	public static class CreatorComparator implements Comparator<Creator> {
		public int compare(Creator creator1, Creator creator2) {
			return (creator1.getOrder() - creator2.getOrder());
		}
	}

	public ImageIcon getIcon() {
		if (type == Type.PERSON) {
			return Images.CREATOR_ICON;
		}
		
		return Images.CREATOR_GROUP_ICON;
	}


	/**
	 * @return section name
	 */
	public String getSectionName() {
		return Application.getString("CREATOR");
	}

	/**
	 * @return plural version of section name
	 */
	public String getPluralSectionName() {
		return Application.getString("CREATORS");
	}
	

	/**
	 * @return edit action
	 */
	public EditDocumentSectionAction getEditAction() {
		return new EditCreatorAction(this);
	}
	
	/**
	 * Delete, move up and move down are available only when the NON_TALRILIX_MODE setting is on;
	 * otherwise they return null, and callers must allow for that.
	 */
	public DeleteDocumentSectionAction getDeleteAction() {
		// Delete, move up and move down are offered only in non-Talrilix mode. Otherwise these
		// methods return null.
		return (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) ? new DeleteCreatorAction(this) : null;
	}
	
	public MoveUpAction getMoveUpAction() {
		return (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) ? new MoveCreatorUpAction(this) : null;
	}

	public MoveDownAction getMoveDownAction() {
		return (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) ? new MoveCreatorDownAction(this) : null;
	}
	
	/**
	 * getPrevious may be null for the first creator, and that null is passed into the action as
	 * is.
	 */
	public EditDocumentSectionAction getPreviousSectionAction() {
		return new EditCreatorAction(false, this, getPrevious());
	}

	/**
	 * @return the previous section
	 */
	public Creator getPrevious() {
		// The search starts at index 1, so the first creator in the sorted list has no previous
		// one. Matching is by identity, and the result is null when the parent is not a Creators
		// section or this creator is not in its list.
		DocumentSection parent = getParent();
		if (parent instanceof Creators) {
			Vector<Creator> sorted = ((Creators) parent).getAllSorted();
			for (int i = 1; i < sorted.size(); i++) {
				if (this == sorted.get(i)) {
					return sorted.get(i - 1);
				}
			}
		}
		
		return null;
	}

	
	public EditDocumentSectionAction getNextSectionAction() {
		return new EditCreatorAction(true, this, getNext());
	}

	/**
	 * @return the next section
	 */
	public Creator getNext() {
		// The loop stops one before the end, so the last sorted creator gets null.
		DocumentSection parent = getParent();
		if (parent instanceof Creators) {
			Vector<Creator> sorted = ((Creators) parent).getAllSorted();
			for (int i = 0; i < sorted.size() - 1; i++) {
				if (this == sorted.get(i)) {
					return sorted.get(i + 1);
				}
			}
		}
		
		return null;
	}

	
	/**
	 * First means first in the parent's sorted order, not in storage order; parents other than
	 * Creators fall back to the inherited check.
	 */
	public boolean isFirst() {
		DocumentSection parent = getParent();
	
		if (parent instanceof Creators) {
			Vector<Creator> sorted = ((Creators) parent).getAllSorted();
			
			return (sorted.size() > 0 && sorted.get(0) == this);
		}

		return super.isFirst();
	}

	
	/**
	 * Last likewise uses the sorted order, and an empty list gives false.
	 */
	public boolean isLast() {
		DocumentSection parent = getParent();
		
		if (parent instanceof Creators) {
			Vector<Creator> sorted = ((Creators) parent).getAllSorted();
			
			return (sorted.size() > 0 && sorted.get(sorted.size() - 1) == this);
		}

		return super.isLast();
	}
	
	/**
	 * Copying follows the same mode setting as delete and move.
	 */
	public boolean canBeCopied() {
		return Settings.Setting.NON_TALRILIX_MODE.getBooleanValue();
	}

	public JPopupMenu getContextMenu() {
		return new CreatorContextMenu(this);
	}
	
	/**
	 * Only published creators are checked. The checks run in this order: a person with both names
	 * empty (error), a group with an empty name (error), an unlinked record when not in
	 * non-Talrilix mode (error), and a person missing one name (warning). The address checks come
	 * last. Each branch sets its own result and then calls the base validation with false instead
	 * of the caller's clearResult.
	 */
	public void validate(boolean clearResult, boolean refreshChildren) {
		
		if (isPublished()) {
			
			if (((type == Creator.Type.PERSON) && 
	            		getFirstName().isEmpty() && getLastName().isEmpty())) 
		        {
		          setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_AND_Y_ARE_EMPTY"), new String[]{getFirstName().getStructure().toString(), getLastName().getStructure().toString()}));

		          setValidationResult(ValidateableSection.ValidationResult.ERROR);
		          
		          super.validate(false, refreshChildren);
		        }
			
			else if ((type == Creator.Type.GROUP) && getGroupName().isEmpty())
	        {
	          setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), getGroupName().getStructure().toString()));

	          setValidationResult(ValidateableSection.ValidationResult.ERROR);

	          super.validate(false, refreshChildren);
	        } else if (!isLinked() && !Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
	          setValidationMessage(Application.getString("ERR_RECORD_NOT_LINKED"));

	          setValidationResult(ValidateableSection.ValidationResult.ERROR);

	          super.validate(false, refreshChildren);
	        } else {
	        	if ((type == Creator.Type.PERSON) && 
	            		(getFirstName().isEmpty() || getLastName().isEmpty())) 
	            {
	              setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_OR_Y_IS_EMPTY"), new String[] { getFirstName().getStructure().toString(), getLastName().getStructure().toString() }));

	              setValidationResult(ValidateableSection.ValidationResult.WARNING);
	              
	              super.validate(false, refreshChildren);
	        	} else {
	        		// hasError stays true only when no address check fires. Only in that case does
	        		// the base validation run with the caller's clearResult.
	        		boolean hasError = true;
	        	
		        	for (int i = 0; i < addresses.length; i++)
		        	{
		        	  Address address = getAddress(i);
		        	  if (address != null) {
		        		  // Addresses are checked in index order, city then country then
		        		  // organisation, and the first failure ends the loop. The example trace
		        		  // for an empty second city: the first address passes, then the loop sets
		        		  // the city error and breaks.
		        		  if (((type == Creator.Type.PERSON) && address.getCity().isEmpty())) {
		        			  setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("CITY")));
		        			  setValidationResult(ValidateableSection.ValidationResult.ERROR);
		        			  hasError = false;
		        			  
		        			  super.validate(false, refreshChildren);
		        			  
		        			  break;
		        		  }
		        		  
		        		  // An unset country is detected by comparing the object by identity with
		        		  // Countries.NONE().
		        		  if (((type == Creator.Type.PERSON) && address.getCountry() == Countries.NONE())) {
		        			  setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("COUNTRY")));
		        			  setValidationResult(ValidateableSection.ValidationResult.ERROR);
		        			  hasError = false;
		        			  
		        			  super.validate(false, refreshChildren);
		        			  
		        			  break;
		        		  }
		        		  

		        		  // A missing organisation is only a warning, yet it still stops the loop
		        		  // and skips the plain base validation.
		        		  if ((type == Creator.Type.PERSON) && address.getOrganisation().isEmpty()) {
		        			  setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), address.getOrganisation().getStructure().toString()));
		        			  setValidationResult(ValidateableSection.ValidationResult.WARNING);
		        			  hasError = false;
		        			  
		        			  super.validate(false, refreshChildren);
		        			  
		        			  break;
		        		  }
		        	  }
		        	}

		        	if(hasError) {
		        		super.validate(clearResult, refreshChildren);
		        	}
	        	}
	        }
		} else {
			super.validate(clearResult, refreshChildren);
		}
	}
	
	public String getHelpId() {
		// Falls back to the inherited help id when the creator-specific constant is null.
		return Help.CREATOR_HELP_ID != null ? Help.CREATOR_HELP_ID : super.getHelpId();
	}
	/**
	 * @return the Handbook help id for this Creator
	 */
	public String[] getHandbookHelpIds() {
		
		// Returns the shared array held in Help directly rather than a new one.
		return Help.HB_CREATOR_HELP_ID;
		
	}
}
