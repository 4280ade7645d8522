/*
 * Output-format abstraction: an implementation serializes the given descriptors into the stream.
 */
package beldetia.standardizer.factory;

import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;

import java.io.OutputStream;
import java.util.List;

/**
 * Writes standardizer descriptors as a configuration.
 */
public interface Writer {

    void write(List<StandardizerClassDescriptor> standardizers, OutputStream outputStream);
}
