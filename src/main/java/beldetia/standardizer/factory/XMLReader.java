/*
 * Parses the whole stream as a DOM document, then turns each Standardizer element found at any
 * depth into a descriptor and copies its display attributes into the properties. The stream is
 * closed by try-with-resources, and because parsing finishes before the loop starts, a parse error
 * stops the method before any descriptor is appended.
 */
package beldetia.standardizer.factory;

import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;
import beldetia.standardizer.StandardizerLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML configuration: one "Standardizer" element per descriptor. Its
 * Name, Help, Description and Icon attributes become the "&lt;ID&gt;.name" etc.
 * override properties. A configuration that can not be read adds nothing.
 */
public class XMLReader implements Reader {
    static final String STANDARDIZER = "Standardizer";
    static final String ID = "ID";
    static final String CLASS = "Class";
    static final String JAR = "Jar";
    static final String EDITOR = "Editor";
    private static final String[] OVERRIDES = {"Name", "Help", "Description", "Icon"};

    @Override
    public void read(final InputStream inputStream, final List<StandardizerClassDescriptor> standardizers, final Properties properties) {
        try (InputStream in = inputStream) {
            final NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(STANDARDIZER);
            for (int i = 0; i < elements.getLength(); i++) {
                final Element element = (Element) elements.item(i);
                final String id = element.getAttribute(ID);
                // Jar and Editor go through attribute(), so an absent one stays null, which
                // matches the null checks XMLWriter uses when writing them.
                standardizers.add(new StandardizerClassDescriptor(id, element.getAttribute(CLASS), attribute(element, JAR), attribute(element, EDITOR)));
                for (final String override : OVERRIDES) {
                    if (element.hasAttribute(override)) {
                        // Each key is the ID plus the lowercased attribute name: for example, ID
                        // shown with Help="h" gives shown.help=h. Locale.ROOT keeps the
                        // lowercasing independent of the default locale.
                        properties.setProperty(id + "." + override.toLowerCase(Locale.ROOT), element.getAttribute(override));
                    }
                }
            }
        } catch (Exception e) {
            StandardizerLogger.getLogger().log(Level.SEVERE, "Standardizer configuration can not be read!", e);
        }
    }

    private static String attribute(final Element element, final String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
