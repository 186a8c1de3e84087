package app.results;

/**
 * One of the generated Hilt entry points that the application graph implements; it declares no methods.
 */
public interface ApplyResult {
}
