package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callers own each stream from openStream and must close it.
 */
public interface FileStorage {
    /**
     * Opens a resource as a stream
     *
     * @param resource The name of the resource
     * @return          The corresponding stream
     */
    InputStream openStream(String resource) throws IOException;

    void deleteFile(String resource);
}
