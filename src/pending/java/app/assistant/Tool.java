package app.assistant;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public interface Tool {
    JsonObject getSchema();

    JsonObject getParameters();

    String getName();

    String getDescription();

    boolean isEnabled();

    /**
     * Implementations receive the argument map and may fail with IOException.
     */
    Object execute(Map map, B5.d_2 continuation) throws IOException;
}
