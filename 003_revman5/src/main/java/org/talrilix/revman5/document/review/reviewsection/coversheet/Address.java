/*
 * Holds one cover-sheet address as a set of read-only text fields plus a country choice, and turns
 * them into display text. getFormattedAddress builds multi-line text joined by BR tags: the street
 * block comes first, then city, region and postcode in an order picked by the country's
 * AddressFormat, then the country and, optionally, a labelled phone and fax block. getAffiliation
 * builds a single comma-separated line from department, organisation, city, the region (for the US
 * only) and the country. Both methods skip empty fields through the shared appendField helper or
 * inline isEmpty checks.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Html;

public class Address extends ReviewSection
{
    /**
     * Each text part is a ReadonlyReviewField created with this section and its Structure
     * constant, whose toString label Contact uses to name the field in validation messages.
     */
    private ReviewField department = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.DEPARTMENT, false, false);

    private ReviewField organisation = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.ORGANISATION, false, false);

    private ReviewField address1 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.ADDRESS_1, false, false);

    private ReviewField address2 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.ADDRESS_2, false, false);

    private ReviewField city = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.CITY, false, false);

    private ReviewField zip = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.ZIP, false, false);

    private ReviewField region = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.REGION, false, false);

    /**
     * The country starts as Countries.NONE() and is chosen from Countries.values(); NONE means no
     * country, and both formatting methods then print no country text.
     */
    private DocumentEnum<Countries.Country> countryEnum =
        new DocumentEnum<Countries.Country>(this, Countries.NONE(), Countries.values());

    private ReviewField phone1 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.PHONE_1, false, false);

    private ReviewField phone2 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.PHONE_2, false, false);

    private ReviewField fax1 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.FAX_1, false, false);

    private ReviewField fax2 = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, Address.Structure.FAX_2, false, false);

    /**
     * The various address formats for Talrilix countries
     *
     * @see Countries.Country#getAddressFormat()
     */
    public enum AddressFormat
    {
        US, UK, EU, NZ, DEFAULT
    }

    /**
     * Labels are fetched through Application.getString once, when the enum is first loaded;
     * toString returns that label while getName returns the constant name, and every entry reports
     * level 0.
     */
    public enum Structure implements DocumentStructure
    {
        DEPARTMENT(Application.getString("DEPARTMENT")),
        ORGANISATION(Application.getString("ORGANISATION")),
        ADDRESS_1(Application.getString("ADDRESS_1")),
        ADDRESS_2(Application.getString("ADDRESS_2")),
        CITY(Application.getString("CITY")),
        ZIP(Application.getString("ZIP")),
        REGION(Application.getString("REGION")),
        PHONE_1(Application.getString("PHONE_1")),
        PHONE_2(Application.getString("PHONE_2")),
        FAX_1(Application.getString("FAX_1")),
        FAX_2(Application.getString("FAX_2"));

        private String label;

        Structure(String label)
        {
            this.label = label;
        }

        public String getName()
        {
            return name();
        }

        public int getLevel()
        {
            return 0;
        }

        public String toString()
        {
            return label;
        }
    }

    public Address(ReviewSection parent)
    {
        super(parent);
    }

    public String getTag() {
        return "ADDRESS";
    }

    public ReviewField getDepartment()
    {
        return department;
    }

    public void setDepartment(String department)
    {
        this.department.setText(department);
    }

    public ReviewField getOrganisation()
    {
        return organisation;
    }

    public void setOrganisation(String organisation)
    {
        this.organisation.setText(organisation);
    }

    public ReviewField getAddress1()
    {
        return address1;
    }

    public void setAddress1(String address1)
    {
        this.address1.setText(address1);
    }

    public ReviewField getAddress2()
    {
        return address2;
    }

    public void setAddress2(String address2)
    {
        this.address2.setText(address2);
    }

    public ReviewField getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city.setText(city);
    }

    public ReviewField getZip()
    {
        return zip;
    }

    public void setZip(String zip)
    {
        this.zip.setText(zip);
    }

    public ReviewField getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region.setText(region);
    }

    public Countries.Country getCountry()
    {
        return countryEnum.getValue();
    }

    public void setCountry(Countries.Country country)
    {
        countryEnum.setValue(country);
    }

    public DocumentEnum getCountryEnum()
    {
        return countryEnum;
    }

    public ReviewField getPhone1()
    {
        return phone1;
    }

    public void setPhone1(String phone1)
    {
        this.phone1.setText(phone1);
    }

    public ReviewField getPhone2()
    {
        return phone2;
    }

    public void setPhone2(String phone2)
    {
        this.phone2.setText(phone2);
    }

    public ReviewField getFax1()
    {
        return fax1;
    }

    public void setFax1(String fax1)
    {
        this.fax1.setText(fax1);
    }

    public ReviewField getFax2()
    {
        return fax2;
    }

    public void setFax2(String fax2)
    {
        this.fax2.setText(fax2);
    }

    //HTML formatted
    public String toString()
    {
        // The full form, phone and fax block included.
        return getFormattedAddress(true);
    }

    /**
     * Fields are appended to a buffer in a fixed order, and an empty field contributes nothing, so
     * a sparse address yields no blank lines apart from the one before the phone block.
     */
    public String getFormattedAddress(boolean includePhone)
    {
        StringBuffer buffer = new StringBuffer();

        // The department, organisation and two street lines each take their own line whenever they
        // are filled, for every country.
        appendField(buffer, department, false, true);
        appendField(buffer, organisation, false, true);
        appendField(buffer, address1, false, true);
        appendField(buffer, address2, false, true);

        //do the short form of the phone #'s later
        switch (countryEnum.getValue().getAddressFormat())
        {
            // UK order puts city, region and postcode each on their own line.
            case UK:
                appendField(buffer, city, false, true);
                appendField(buffer, region, false, true);
                appendField(buffer, zip, false, true);
                break;
            // US order joins the parts on one line, so city "Boston", region "MA" and zip "02115"
            // give "Boston MA 02115" followed by one BR.
            case US:
                appendField(buffer, city, false, false);
                if (!city.isEmpty() || !region.isEmpty()) buffer.append(" ");
                appendField(buffer, region, false, false);
                if (!region.isEmpty() || !city.isEmpty()) buffer.append(" ");
                appendField(buffer, zip, false, true);
                break;
            // NZ order puts city and postcode on one line, as in "Wellington 6011", with the
            // region on its own line below; when the zip is empty the city line ends with its own
            // break.
            case NZ:
                appendField(buffer, city, false, zip.isEmpty());
                if (!city.isEmpty() || !zip.isEmpty()) buffer.append(" ");
                appendField(buffer, zip, false, true);

                appendField(buffer, region, false, true);

                break;
            // The EU and default formats put the postcode before the city, as in "75001 Paris",
            // with the region on the next line.
            case EU: case DEFAULT:
                appendField(buffer, zip, false, false);
                if (!zip.isEmpty() || !city.isEmpty()) buffer.append(" ");
                appendField(buffer, city, false, true);

                appendField(buffer, region, false, true);
                break;
        }

        // A country line is added only when a real country is chosen.
        if (countryEnum.getValue() != Countries.NONE())
        {
            buffer.append(countryEnum.getValue().toString());
            buffer.append(Html.emptyTag(HTML.Tag.BR));
        }

        if (includePhone)
        {
            // The line before already ends in BR, so this second break leaves a blank line between
            // the address and the phone block.
            buffer.append(Html.emptyTag(HTML.Tag.BR));

            // Phone and fax entries are labelled with the field's toString form followed by ": ",
            // since the bare numbers would not say which is which.
            appendField(buffer, phone1, true, true);
            appendField(buffer, phone2, true, true);
            appendField(buffer, fax1, true, true);
            appendField(buffer, fax2, true, true);
        }


        return buffer.toString();
    }

    /**
     * Appends nothing at all for an empty field, not even the label or the break; label adds the
     * "name: " prefix, and newLine ends the text with a BR tag.
     */
    private void appendField(StringBuffer buffer, ReviewField field, boolean label, boolean newLine)
    {
        if (!field.isEmpty())
        {
            if (label)
            {
                buffer.append(field.toString());
                buffer.append(": ");
            }

            buffer.append(field.getText());
            if (newLine) buffer.append(Html.emptyTag(HTML.Tag.BR));
        }
    }

    /**
     * Each ", " is emitted only when the part before it is filled and some later part will print.
     * For example, department "Dept A", no organisation, city "Oxford" and a UK country give "Dept
     * A, Oxford, " followed by the country text. The region is used only when the country is
     * Countries.US().
     */
    public String getAffiliation()
    {
        return (!department.isEmpty() ? department.getText() : "") +
            //this handles the condition where only 1 field is empty but the other has text
            //prints out ", " only if there's text after
            (!department.isEmpty() &&
            (!organisation.isEmpty() || !city.isEmpty()
            || (!region.isEmpty() && countryEnum.getValue() == Countries.US())
            || countryEnum.getValue() != Countries.NONE()) ? ", " : "") +
            (!organisation.isEmpty() ? organisation.getText() : "") +
            (!organisation.isEmpty() &&
            (!city.isEmpty() || (!region.isEmpty() && countryEnum.getValue() == Countries.US())
            || countryEnum.getValue() != Countries.NONE()) ? ", " : "") +
            (!city.isEmpty() ? city.getText() : "") +
            (!city.isEmpty() && (!region.isEmpty() && countryEnum.getValue() == Countries.US()
            || countryEnum.getValue() != Countries.NONE()) ? ", " : "") +
            ((!region.isEmpty() && countryEnum.getValue() == Countries.US()) ? region.getText() + ", " : "") +
            (countryEnum.getValue() != Countries.NONE() ? countryEnum.getValue().toString() : "");
    }

    /**
     * @return whether the element can contain notes
     */
    public boolean usesNotes()
    {
        return false;
    }

    /**
     * @return whether or not this review section uses the modified state
     */
    public boolean usesModified()
    {
        return false;
    }

    public String getHelpId()
    {
        // Falls back to the superclass help id when no address-specific id is set.
        return Help.ADDRESS_HELP_ID != null ? Help.ADDRESS_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds()
    {
        return Help.HB_ADDRESS_HELP_ID;
    }
}
