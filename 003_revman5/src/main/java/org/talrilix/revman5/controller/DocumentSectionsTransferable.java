/*
 * Wraps a collection of document sections for the Swing data-transfer API and offers one flavor,
 * ClipboardManager.documentSectionFlavor. The flavor list, the support check and getTransferData
 * all test that same flavor, so they agree on what can be read.
 */
package org.talrilix.revman5.controller;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collection;

import org.talrilix.revman5.document.DocumentSection;

/**
 * Transferable carrying a collection of document sections.
 */
public class DocumentSectionsTransferable implements Transferable {

	private Collection<DocumentSection> documentSections;

	/**
	 * Keeps the given reference without copying it, so later changes to that collection show in
	 * the transferred data.
	 */
	public DocumentSectionsTransferable(Collection<DocumentSection> documentSections) {
		this.documentSections = documentSections;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{ClipboardManager.documentSectionFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(ClipboardManager.documentSectionFlavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(ClipboardManager.documentSectionFlavor)) {
			return documentSections;
		}
		// Any other flavor fails here instead of returning null.
		throw new UnsupportedFlavorException(flavor);
	}

	public Collection<DocumentSection> getDocumentSections() {
		return documentSections;
	}
}
