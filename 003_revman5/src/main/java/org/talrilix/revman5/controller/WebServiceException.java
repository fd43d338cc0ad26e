/*
 * Carries a web-service failure with a Type that gives a localized message and optional help text.
 * The constructor can reclassify a remote failure as a validation failure, and getMessage formats
 * the type's message, the detail and the help together.
 */
package org.talrilix.revman5.controller;

import org.talrilix.revman5.utility.Formatting;

public class WebServiceException
    extends Exception {

  public enum Type {
    CONNECTION_REFUSED(Application.getString("ERR_CONNECTION_REFUSED")),
    AUTHENTICATION_FAILED(Application.getString("ERR_AUTHENTICATION_FAILED"),
                          Application.getString("ERR_AUTHENTICATION_FAILED_HELP")),
    AUTHORISATION_FAILED(Application.getString("ERR_AUTHORISATION_FAILED")),
    REMOTE_METHOD_FAILED(Application.getString("ERR_REMOTE_METHOD_FAILED")),
    /**
     * Shares the remote-failure message text, and is only ever assigned by the constructor's
     * probe.
     */
    VALIDATION_FAILED(Application.getString("ERR_REMOTE_METHOD_FAILED")),
    LOCAL_METHOD_FAILED(Application.getString("ERR_LOCAL_METHOD_FAILED")),
    UNKNOWN_ERROR(Application.getString("ERR_UNKNOWN_ERROR"));

    private String message;
    private String help;

    /**
     * Types built with only a message get an empty help string rather than null.
     */
    Type(String message) {
      this.message = message;
      this.help    = "";
    }

    Type(String message, String help) {
      this.message = message;
      this.help    = help;
    }

    public String getMessage() {
      return message;
    }

    public String getHelp() {
      return help;
    }
  }

  private Type type;

  public WebServiceException(String s, Type type) {
    super(s);
    this.type = type;
    // validation failures are detected by probing the error message
    if ((type == Type.REMOTE_METHOD_FAILED) &&
        (s != null && s.indexOf("Document validation failed") != -1)) {
      this.type = Type.VALIDATION_FAILED;
    }
  }

  public Type getType() {
    return type;
  }

  @Override
  public String getMessage() {
    String message = super.getMessage();
    // Two known raw messages are replaced by localized text, and any other message, null included,
    // passes through unchanged.
    if ("Unable to create StAX reader or writer".equals(message)) {
      message = Application.getString("ERR_UNABLE_TO_CREATE_STAX_READER_OR_WRITER");
    } else if ("java.lang.IllegalStateException".equals(message)) {
      // catch illegal state
      message = Application.getString("ERR_ILLEGAL_STATE_EXCEPTION");
    }
    return Formatting.formatMessage(Application.getString("ERR_WEB_SERVICE_EXCEPTION"),
        new String[] {type.getMessage(), message, type.getHelp()});
  }
}
