/*
 * Stand-in for the jpdf printing library: the error its print environment reports.
 */
package jpdf.diagnostics;

/**
 * An error of the print environment, such as a missing print service.
 */
public class JpdfException extends Exception {

    private static final long serialVersionUID = 1L;

    public JpdfException(String message) {
        super(message);
    }
}
