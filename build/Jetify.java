// Build step: rewrites android.support.* references to androidx.* in the served libraries
// that were built on the old support library (superrecyclerview, glide 3, hellocharts,
// andpermission, alertdialog), using Google's served jetifier-processor.
// Usage: java -cp <jetifier-processor classpath> build/Jetify.java IN_DIR OUT_DIR
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // Both arguments are required, and IN_DIR must be an existing directory, because listFiles
        // returns null for anything else and the loop below would then throw.
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> mappings = new HashSet<>();
        for (File f : in.listFiles()) {
            // Each top-level entry of IN_DIR is paired with the same name directly under OUT_DIR,
            // so the output keeps the input names one to one.
            mappings.add(new FileMapping(f, new File(out, f.getName())));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null).transform2(mappings, true, false);
    }
}
