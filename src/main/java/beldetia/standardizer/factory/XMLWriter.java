/*
 * Builds a DOM tree with a StandardizerConfiguration root and one Standardizer element per
 * descriptor, then writes it to the stream with an identity transformer. It reuses XMLReader's
 * attribute names so the output reads back.
 */
package beldetia.standardizer.factory;

import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.OutputStream;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes the descriptors in the format that {@link XMLReader} reads.
 */
public class XMLWriter implements Writer {
    static final String ROOT = "StandardizerConfiguration";

    @Override
    public void write(final List<StandardizerClassDescriptor> standardizers, final OutputStream outputStream) {
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = document.createElement(ROOT);
            document.appendChild(root);
            for (final StandardizerClassDescriptor descriptor : standardizers) {
                final Element element = document.createElement(XMLReader.STANDARDIZER);
                element.setAttribute(XMLReader.ID, descriptor.getID());
                element.setAttribute(XMLReader.CLASS, descriptor.getClassName());
                // Jar and Editor are written only when non-null, so an absent value reads back as
                // null through XMLReader's attribute().
                if (descriptor.getJar() != null) {
                    element.setAttribute(XMLReader.JAR, descriptor.getJar());
                }
                if (descriptor.getEditorClassName() != null) {
                    element.setAttribute(XMLReader.EDITOR, descriptor.getEditorClassName());
                }
                // Only ID, Class, Jar and Editor are written; the Name, Help, Description and Icon
                // overrides are not, so reading the output back yields no override properties.
                root.appendChild(element);
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(outputStream));
        } catch (ParserConfigurationException | TransformerException e) {
            // Parser and transformer failures become unchecked exceptions; the stream is left open
            // for the caller.
            throw new IllegalStateException(e);
        }
    }
}
