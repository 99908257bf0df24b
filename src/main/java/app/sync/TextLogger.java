package app.sync;

/**
 * App-wide object the home screens hold; it has no operations of its own.
 */
public class TextLogger {
}
