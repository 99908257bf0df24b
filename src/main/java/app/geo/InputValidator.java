package app.geo;

import android.util.Patterns;

/**
 * Form input checks.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /** True when the text holds more than blanks. */
    public static boolean isNonEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
