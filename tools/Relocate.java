// Copies the classes of a jar into a folder with one package prefix renamed (ASM), as a shade
// relocation would. Usage: java -cp <asm class path> tools/Relocate.java JAR OUT_DIR FROM_PREFIX TO_PREFIX
// (prefixes in internal form, e.g. net/sourceforge/javaflacencoder/ javaFlacEncoder/)
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Relocate {
    public static void main(String[] args) throws Exception {
        // The arguments are, in order, the jar, the output folder and the two prefixes; all four
        // are required.
        String from = args[2], to = args[3];
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Only a leading match is renamed: with FROM a/b/ and TO c/, a/b/X becomes c/X,
                // while x/a/b/X is left as it is.
                return name.startsWith(from) ? to + name.substring(from.length()) : name;
            }
        };
        try (JarFile jar = new JarFile(args[0])) {
            for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                JarEntry e = en.nextElement();
                // Only class files under the FROM prefix are copied; resources and other packages
                // are skipped.
                if (!e.getName().startsWith(from) || !e.getName().endsWith(".class")) continue;
                // Flags 0 keep the input's frames and max sizes instead of recomputing them, so
                // the referenced classes never need to be loaded.
                ClassWriter cw = new ClassWriter(0);
                new ClassReader(jar.getInputStream(e)).accept(new ClassRemapper(cw, remapper), 0);
                // The entry name without .class is mapped like a class name, so
                // net/sourceforge/javaflacencoder/X.class is written to
                // OUT_DIR/javaFlacEncoder/X.class.
                File out = new File(args[1], remapper.map(e.getName().replace(".class", "")) + ".class");
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), cw.toByteArray());
            }
        }
    }
}
