// Build step (run by the pom before the AARs are unpacked): rewrites the libraries built on the old support library to androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Usage: Jetify DIR NAME-PREFIX... Each AAR in DIR whose file name starts with one of the
 * prefixes is rewritten in place with Jetifier's default mapping (classes, layouts, manifest), as
 * Android's own build does, so that it uses androidx's classes and resources. An AAR that has
 * nothing left to rewrite is kept as it is.
 */
public class Jetify {

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (File aar : dir.listFiles((d, name) -> name.endsWith(".aar"))) {
            for (int i = 1; i < args.length; i++) {
                if (!aar.getName().startsWith(args[i])) continue;
                File out = new File(dir, aar.getName() + ".jetified");
                processor.transform2(Collections.singleton(new FileMapping(aar, out)), false, false);
                if (out.exists()) Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
