/*
 * Rewrites only constant pool Utf8 entries. rewrite copies the header and walks the pool entry by
 * entry, since each tag fixes the entry's size. It passes every Utf8 string through map and copies
 * the rest of the file unchanged. A renamed entry may change length, which is harmless because
 * everything after the pool refers to entries by index. main writes a file back, and counts it,
 * only when its bytes differ.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Maps the old android.support class names in class files to their AndroidX names (what Gradle's Jetifier does):
 * rewrites the constant pool's Utf8 entries of every .class file under the given directories, in place.
 * Usage: java Jetify.java DIR...
 */
public class Jetify {
    /**
     * The first matching prefix wins, so FragmentActivity must precede Fragment. Matches are
     * prefixes, so android/support/v4/app/FragmentManager also becomes
     * androidx/fragment/app/FragmentManager.
     */
    static final String[][] MAP = {
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity"},
        {"android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        int changed = 0;
        for (String arg : args) {
            if (!Files.isDirectory(Paths.get(arg))) continue;
            try (var s = Files.walk(Paths.get(arg))) {
                for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(p), out = rewrite(in);
                    if (!Arrays.equals(in, out)) { Files.write(p, out); changed++; }
                }
            }
        }
        System.out.println("Jetify: rewrote " + changed + " class files");
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());       // magic
        out.writeInt(in.readInt());       // minor, major
        // The count is one more than the number of entries, which are numbered from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same two-byte length and modified UTF-8 as a class
                // file's Utf8 entry.
                case 1: out.writeUTF(map(in.readUTF())); break;               // Utf8
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // After a Long at index 5 the next entry is 7, hence the extra i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;      // Long, Double take two slots
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // With an unknown tag the entry's size is unknown, so parsing cannot go on; the
                // exception ends main.
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out);               // the rest refers to the pool by index only
        return bytes.toByteArray();
    }

    /** Replaces a name where it starts an internal name: at the start, after 'L' opening a descriptor, or after a non-name char. */
    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        outer:
        while (i < s.length()) {
            // For example, "Landroid/support/v4/app/Fragment;" matches at i = 1 and becomes
            // "Landroidx/fragment/app/Fragment;".
            if (startsName(s, i))
                for (String[] m : MAP)
                    if (s.startsWith(m[0], i)) { sb.append(m[1]); i += m[0].length(); continue outer; }
            sb.append(s.charAt(i++));
        }
        return sb.toString();
    }

    static boolean startsName(String s, int i) {
        if (i == 0) return true;
        char c = s.charAt(i - 1);
        // 'L' opens a descriptor only if it itself starts a name: "[Landroid/support/..." maps,
        // but "pkgLandroid/support/..." does not.
        if (c == 'L') return i == 1 || !isNameChar(s.charAt(i - 2));
        return !isNameChar(c);
    }

    /**
     * '/' and '$' count as name chars, so "x/android/support/..." is left alone, while a preceding
     * ';', '(' or ')' starts a name.
     */
    static boolean isNameChar(char c) { return Character.isJavaIdentifierPart(c) || c == '/'; }
}
