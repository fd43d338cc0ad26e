/*
 * Records who last changed something and when. mark stamps the current user's real name and the
 * current time, then notifies an optional listener with the source it was given. A static switch
 * suspends stamping for every instance at once. The listener is held only softly, so notifications
 * stop once it is collected.
 */
package org.talrilix.revman5.document;

import java.lang.ref.SoftReference;
import java.util.Date;

import org.talrilix.revman5.controller.Settings;

public class Modified {

    /**
     * Static, so it applies to all instances. While it is false, mark does nothing, not even
     * notify the listener.
     */
    private static boolean marking = true;

    private String name;
    private Date date;
    /**
     * Only a soft reference is kept, so the caller must hold the listener strongly for
     * notifications to continue.
     */
    private SoftReference<ChangeListener> changeListener;

    public Modified() {
        this.name = null;
        this.date = null;
    }

    public Modified(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public static void setMarking(boolean allowMarking) {
        marking = allowMarking;
    }

    public void setChangeListener(ChangeListener changeListener) {
        if (changeListener != null) {
            this.changeListener = new SoftReference<ChangeListener>(changeListener);
        } else {
            this.changeListener = null;
        }
    }

    /**
     * Both the stamp and the notification happen only while marking is enabled.
     */
    public void mark(Object source) {
        if (marking) {
            this.name = Settings.getUserRealName();
            this.date = new Date();
            if (changeListener != null) {
                if (changeListener.get() != null) {
                    changeListener.get().changed(source);
                }
            }
        }
    }

    public interface ChangeListener {

        public void changed(Object source);
    }
}
