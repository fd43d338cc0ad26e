/*
 * Sets up the jpdf print environment when the object is built and carries print attributes from
 * one session to the next through the PRINT_SETTINGS setting. The constructor first tries to
 * initialise jpdf. If that fails, it makes the first system print service the default and tries
 * once more. Once jpdf is running, it loads a serialised attribute set saved earlier, or builds a
 * default set. shutdown, which belongs after construction, serialises jpdf's current default
 * attributes back into the setting and then closes the environment.
 */
package org.talrilix.revman5.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.PageRanges;

import jpdf.attribute.PageFootNotes;
import jpdf.attribute.PageFooterLine;
import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.attribute.PageHeaderLine;
import jpdf.attribute.ScaleFactor;
import jpdf.diagnostics.JpdfException;

public class PrintManager {

	public PrintManager() {
		boolean jpdfInitialised = false;
		try {
			jpdf.manage.PrintManager.initializeEnvironment();
			jpdfInitialised = true;
		} catch (JpdfException e) {
			// Passing null for both the flavor and the attributes returns every print service.
			// When there are none, jpdf stays uninitialised and no print settings are loaded at
			// all.
			PrintService[] serv = PrintServiceLookup.lookupPrintServices(null, null);
			if (serv.length > 0) {
				jpdf.manage.PrintManager.setDefaultPrintService(serv[0]);
				try {
					jpdf.manage.PrintManager.initializeEnvironment();
					jpdfInitialised = true;
				} catch (JpdfException e1) {
					e1.printStackTrace();
				}
			}
		}
		if (jpdfInitialised) {
			try {
				PrintRequestAttributeSet printSettings = null;
				byte[] printSettingsBytes = Settings.Setting.PRINT_SETTINGS.getBytesValue();
				// An empty byte array means nothing has been saved, so the defaults branch below
				// runs.
				if (printSettingsBytes.length > 0) {
					ByteArrayInputStream bais = new ByteArrayInputStream(printSettingsBytes);
					ObjectInputStream ois = new ObjectInputStream(bais);
					printSettings = (PrintRequestAttributeSet)ois.readObject();
					ois.close();
					if (printSettings != null) {
						try {
							// This lookup and the element read act only as a check: a missing
							// header attribute, or a null value from reading its first element,
							// throws NullPointerException, which the catch below turns into a
							// rebuild of the defaults.
							PageHeadNotes paHeadNotes = (PageHeadNotes)printSettings.get(PageHeaderAttribute.class);
							paHeadNotes.getArrayElementValue(0);
							printSettings.remove(PageRanges.class); // saved page ranges are not restored
							jpdf.manage.PrintManager.loadDefaultPrintAttributes(printSettings, true);
						} catch (NullPointerException e) { // anything is null, reinitialise everything
							e.printStackTrace();
							printSettings = null;
						}
					}
				}
				if (printSettings == null) { // nothing usable has been previously saved
					printSettings = jpdf.manage.PrintManager.getDefaultPrintAttributes();
					// First fallback: reset jpdf's defaults and fetch them again.
					if (printSettings == null) {
						jpdf.manage.PrintManager.resetDefaultAttributeSet();
						printSettings = jpdf.manage.PrintManager.getDefaultPrintAttributes();
					}
					// Last fallback: an empty attribute set that is registered as jpdf's default.
					if (printSettings == null) {
						printSettings = new HashPrintRequestAttributeSet();
						jpdf.manage.PrintManager.setDefaultPrintAttributes(printSettings);
					}
					// The defaults are a 0.75 scale, a header line and a footer line, and a job
					// name in the current locale. The head notes have only a third part, "[-d-]".
					// The foot notes carry the application name first and "[-p-]" third.
					printSettings.add(new ScaleFactor(0.75f));
					printSettings.add(PageHeaderLine.TRUE);
					printSettings.add(new PageHeadNotes(null, null, "[-d-]"));
					printSettings.add(PageFooterLine.TRUE);
					printSettings.add(new PageFootNotes(Application.getApplicationName(), null, "[-p-]"));
					printSettings.add(new JobName(Application.getApplicationName(), Settings.getLocale()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void shutdown() {
		// If jpdf has no defaults, nothing is saved, but the environment is still shut down below.
		PrintRequestAttributeSet printSettings = jpdf.manage.PrintManager.getDefaultPrintAttributes();
 		if (printSettings != null) {
 			try {
 				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(printSettings);
				oos.close();
				// These bytes are what the constructor reads back and deserialises at the next
				// start.
				Settings.Setting.PRINT_SETTINGS.setValue(baos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
 		}
		jpdf.manage.PrintManager.shutdownEnvironment();
	}

}
