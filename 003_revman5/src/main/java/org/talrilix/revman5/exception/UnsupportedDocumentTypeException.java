/*
 * Signals a document type that cannot be opened and keeps that DocumentType; the message is built
 * on each getMessage call.
 */
package org.talrilix.revman5.exception;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document.DocumentType;

public class UnsupportedDocumentTypeException extends Exception {
	private DocumentType documentType;

	/**
	 * No message is passed to super, so the text comes only from the getMessage override.
	 */
	public UnsupportedDocumentTypeException(DocumentType documentType) {
		this.documentType = documentType;
	}

	public DocumentType getDocumentType() {
		return documentType;
	}
	
	@Override
	public String getMessage() {
		// INTERVENTION4_VFP gets the error text plus conversion advice on a new line; every other
		// type, including null, gets the generic text.
		if (documentType == DocumentType.INTERVENTION4_VFP) {
			return Application.getString("ERR_UNSUPPORTED_RM4_FILE") 
			+ "\n" + Application.getString("MSG_RM4_FILE_CONVERSION");
		}
		else return Application.getString("ERR_UNSUPPORTED_FILE");
	}
	
	
}
