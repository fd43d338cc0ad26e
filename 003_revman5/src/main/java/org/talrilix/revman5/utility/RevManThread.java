package org.talrilix.revman5.utility;

import org.talrilix.revman5.controller.ErrorHandler;

public class RevManThread extends Thread {

	public RevManThread(Runnable target) {
		super(target);
		
		setUncaughtExceptionHandler(new ErrorHandler());
	}

	public RevManThread(Runnable target, String name) {
		super(target, name);
	
		setUncaughtExceptionHandler(new ErrorHandler());
	}
}
