package beldetia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the maker's dotfile utility: files of the user's ".beldetia" folder.
 */
public final class DotfileUtil {

    private DotfileUtil() {
    }

    public static InputStream open(final String name) throws IOException {
        return Files.newInputStream(Paths.get(System.getProperty("user.home"), ".beldetia", name));
    }
}
