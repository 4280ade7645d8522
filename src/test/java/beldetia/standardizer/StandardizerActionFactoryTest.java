/*
 * Tests StandardizerActionFactory end to end: the default resource plus a user file under
 * user.home, and the Builder joining URLs, streams, descriptors and properties. Further cases
 * cover override attributes reaching the descriptor, lookup by class name with failures returned
 * as InvalidStandardizerAction, a preconfigured transform, loading an action from a jar, and the
 * XML write-read round trip. Configurations are inline XML strings, and user.home is swapped only
 * while one factory is constructed.
 */
package beldetia.standardizer;

import beldetia.standardizer.StandardizerActionFactory.Builder;
import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;
import beldetia.standardizer.actions.InvalidStandardizerAction;
import beldetia.standardizer.advancedactions.TransformAction;
import beldetia.standardizer.factory.XMLReader;
import beldetia.struc.Molecule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import javax.tools.ToolProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StandardizerActionFactoryTest {
    private static final String TRANSFORM = TransformAction.class.getName();
    /**
     * Class attribute that points at TransformAction, so test entries create a real action without
     * a plugin.
     */
    private static final String CLASS = "Class=\"" + TRANSFORM + "\"";

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private static String config(final String id, final String attributes) {
        return "<StandardizerConfiguration><Standardizer ID=\"" + id + "\" " + attributes + "/></StandardizerConfiguration>";
    }

    private static InputStream stream(final String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> names(final List<StandardizerAction> actions) {
        return actions.stream().map(action -> action.getDescriptor().getName()).collect(Collectors.toList());
    }

    /**
     * The factory reads the user file during construction, so user.home points at a fresh
     * temporary home only for that call. It is restored in finally so that other tests see the
     * real value. A null argument leaves the .beldetia folder empty.
     */
    private StandardizerActionFactory factoryWithUserFile(final String userXml) throws IOException {
        final Path home = temp.newFolder().toPath();
        Files.createDirectories(home.resolve(".beldetia"));
        if (userXml != null) {
            Files.writeString(home.resolve(".beldetia").resolve(StandardizerActionFactory.USER_DEFINED_STANDARDIZERCONFIG_XML), userXml);
        }
        final String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            return new StandardizerActionFactory();
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    public void loadsDefaultAndUserConfiguration() throws IOException {
        final List<String> names = names(factoryWithUserFile(config("mine", CLASS + " Name=\"Mine\"")).getAvailableStandardizerActions());
        // Five names: the four defaults, including Transform and Charge-separated nitro, plus the
        // user entry shown through its Name override.
        assertEquals(5, names.size());
        assertTrue(names.containsAll(List.of("Transform", "Charge-separated nitro", "Mine")));
    }

    @Test
    public void missingOrMalformedUserFileLeavesDefaults() throws IOException {
        assertEquals(4, factoryWithUserFile(null).getAvailableStandardizerActions().size());
        // The unclosed root fails to parse, so the reader adds nothing and only the four defaults
        // remain.
        assertEquals(4, factoryWithUserFile("<StandardizerConfiguration>").getAvailableStandardizerActions().size());
    }

    @Test
    public void appliesConfiguredOverrides() {
        final String icon = StandardizerActionFactory.DEFAULT_CONFIGURATION_PATH;
        final Builder builder = new Builder();
        builder.add(stream(config("shown", CLASS + " Editor=\"my.Editor\" Name=\"Shown\" Help=\"h\" Description=\"d\" Icon=\"" + icon + "\"")));
        final StandardizerActionDescriptor descriptor = builder.build().getStandardizerAction("shown", Map.of()).getDescriptor();
        // Each attribute lands in its own field: Name, Help, Description and Icon through the
        // override properties, and Editor through the descriptor.
        assertEquals(List.of("Shown", "h", "d", icon, "my.Editor"),
                List.of(descriptor.getName(), descriptor.getHelpText(), descriptor.getDescription(), descriptor.getIconPath(), descriptor.getEditorClassName()));
    }

    @Test
    public void looksUpClassNamesAndRefusesUnknownIdsAndBadParameters() {
        // A builder with no sources still resolves a fully qualified class name given as the ID.
        final StandardizerActionFactory factory = new Builder().build();
        assertTrue(factory.getStandardizerAction(TRANSFORM, Map.of()) instanceof TransformAction);
        assertTrue(((InvalidStandardizerAction) factory.getStandardizerAction("unknown", Map.of())).getMessage().contains("does not exist"));
        // The SMIRKS does not compile, so TransformAction's IllegalArgumentException comes back as
        // an InvalidStandardizerAction rather than a thrown exception; the casts fail the test if
        // another type is returned.
        final StandardizerAction refused = factory.getStandardizerAction(TRANSFORM, Map.of(TransformAction.SMIRKS, "C(C>>C"));
        assertTrue(((InvalidStandardizerAction) refused).getMessage().contains("Invalid parameters were provided"));
    }

    @Test
    public void preconfiguredTransformChangesOnlyMatchingMolecules() throws IOException {
        final StandardizerAction nitro = factoryWithUserFile(null).getStandardizerAction("nitro", Map.of());
        final Molecule matching = new Molecule("CN(=O)=O");
        final Molecule other = new Molecule("CCO");
        assertTrue(nitro.standardize(matching));
        // A molecule the transform does not match returns false and keeps its SMILES, while the
        // nitro group is rewritten to the charge-separated form.
        assertFalse(nitro.standardize(other));
        assertEquals("O=[N+]([O-])C", matching.toSmiles());
        assertEquals("OCC", other.toSmiles());
    }

    @Test
    public void loadsUserDefinedActionFromJar() throws IOException {
        final Path source = temp.newFolder("plugin").toPath().resolve("MarkAction.java");
        // The plugin source exists only as a string and is compiled at test time, so the class
        // cannot already be on the test class path.
        Files.writeString(source, "package plugin; public class MarkAction extends beldetia.standardizer.StandardizerAction {"
                + " public MarkAction(java.util.Map<String, String> p) { super(p); } public boolean standardize(beldetia.struc.Molecule m) { return false; } }");
        final File classes = temp.newFolder("classes");
        // Compiled against the test class path so that StandardizerAction resolves; 0 is the
        // compiler's success status.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.toString()));
        final File jar = new File(temp.getRoot(), "plugin.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Only the class file goes into the jar, under its package path, so it can be reached
            // only through the Jar attribute.
            out.putNextEntry(new JarEntry("plugin/MarkAction.class"));
            out.write(Files.readAllBytes(classes.toPath().resolve("plugin/MarkAction.class")));
        }
        final StandardizerActionFactory factory = factoryWithUserFile(config("MarkAction", "Class=\"plugin.MarkAction\" Jar=\"" + jar + "\""));
        // The lookup uses the class name rather than the configured ID MarkAction; since the class
        // is not on the class path, getting an instance shows that the jar path was used.
        assertEquals("plugin.MarkAction", factory.getStandardizerAction("plugin.MarkAction", Map.of()).getClass().getName());
    }

    @Test
    public void writtenConfigurationReadsBack() {
        final Builder builder = new Builder();
        // The jar path is never opened here, because writing and reading only handle names.
        builder.add(new StandardizerClassDescriptor("written", TRANSFORM, "plugin.jar", "my.Editor"));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        builder.build().writeConfiguration(out);
        final List<StandardizerClassDescriptor> read = new ArrayList<>();
        new XMLReader().read(new ByteArrayInputStream(out.toByteArray()), read, new Properties());
        // The descriptor's text form leaves out the editor, so the editor is appended and checked
        // separately.
        assertEquals("[ID: written, Jar: plugin.jar, ClassName: " + TRANSFORM + "] my.Editor", read.get(0) + " " + read.get(0).getEditorClassName());
        assertEquals(1, read.size());
    }

    @Test
    public void builderJoinsSourcesAndLaterPropertiesWin() throws IOException {
        final File file = temp.newFile();
        Files.writeString(file.toPath(), config("fromUrl", CLASS + " Name=\"Url\""));
        final Builder builder = new Builder();
        builder.add(file.toURI().toURL());
        builder.add(stream(config("fromStream", CLASS + " Name=\"Stream\"")));
        builder.add(new StandardizerClassDescriptor("fromDescriptor", TRANSFORM, null, null));
        final Properties later = new Properties();
        // Properties added after the sources override earlier values, so fromUrl's name changes
        // from Url to Later.
        later.setProperty("fromUrl.name", "Later");
        builder.add(later);
        final List<String> names = names(builder.build().getAvailableStandardizerActions());
        assertEquals(3, names.size());
        // Only the builder's three sources appear, and the descriptor without a Name keeps the
        // class's simple name, TransformAction.
        assertTrue(names.containsAll(List.of("Later", "Stream", "TransformAction")));
    }
}
