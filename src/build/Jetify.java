import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rewrites old Support Library AARs (android.support.*) to AndroidX, like AGP's enableJetifier.
 * Run as a single-file source program (Java 11+) by maven-antrun-plugin with jetifier-processor on
 * its class path. Usage: Jetify <out dir> <aar list file>...
 * Every library (AAR or jar) in the lists that is not from androidx or material is jetified once into <out dir>, and
 * its path in each list file (':'-separated, from dependency:build-classpath) is replaced.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File outDir = new File(args[0]);
        outDir.mkdirs();
        Map<String, String> replaced = new LinkedHashMap<>();
        Set<FileMapping> todo = new java.util.HashSet<>();
        for (int i = 1; i < args.length; i++) {
            for (String p : read(new File(args[i]))) {
                if (p.isEmpty() || replaced.containsKey(p) || p.contains("/androidx/")
                        || p.contains("/com/google/android/material/")) {
                    continue;
                }
                File in = new File(p);
                File parent = in.getParentFile().getParentFile().getParentFile();
                File out = new File(outDir, parent.getName() + "-" + in.getName());
                replaced.put(p, out.getPath());
                if (!out.exists() || out.lastModified() < in.lastModified()) {
                    todo.add(new FileMapping(in, out));
                }
            }
        }
        if (!todo.isEmpty()) {
            Processor processor = Processor.Companion.createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(),
                    /* reversedMode */ false, /* rewritingSupportLib */ false,
                    /* useFallbackIfTypeIsMissing */ true, /* allowAmbiguousPackages */ false,
                    /* stripSignatures */ true, /* dataBindingVersion */ null);
            processor.transform2(todo, /* copyUnmodifiedLibsAlso */ true,
                    /* skipLibsWithAndroidXReferences */ false);
            for (FileMapping m : todo) {
                System.out.println("jetified " + m.getFrom().getName() + " -> " + m.getTo());
            }
        }
        for (int i = 1; i < args.length; i++) {
            List<String> out = new ArrayList<>();
            for (String p : read(new File(args[i]))) {
                out.add(replaced.getOrDefault(p, p));
            }
            Files.writeString(new File(args[i]).toPath(), String.join(":", out));
        }
    }

    private static List<String> read(File f) throws Exception {
        return List.of(Files.readString(f.toPath()).trim().split(":"));
    }
}
