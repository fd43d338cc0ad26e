package org.talrilix.revman5.utility;

import java.util.Date;

public class StringDatePair extends DatePair<String> {

	public StringDatePair(String string) {
		super(string);
	}

	public StringDatePair(String string, Date date) {
		super(string, date);
	}

	public String getString() {
		return object1;
	}
}
