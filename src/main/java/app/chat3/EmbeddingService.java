package app.chat3;

/**
 * One of the generated Hilt entry points that the application graph implements; it declares no methods.
 */
public interface EmbeddingService {
}
