/*
 * Copies a jar entry by entry, changing only .class entries, where two package prefixes are
 * swapped inside the UTF-8 constants of the constant pool. main streams each entry through
 * rewriteClass, which walks the pool by tag to find where each constant ends, and replace does the
 * byte-level swap. Because the pool keeps its entry count and order, everything after it is copied
 * unchanged.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Build step: the kotlin-android-extensions jar on Central is built for the embeddable compiler
 * (IntelliJ classes under org/jetbrains/kotlin/com/intellij/), while kotlin-maven-plugin runs the
 * plain compiler. This rewrites the constant pools of its classes to com/intellij/.
 * Usage: java RewriteKae.java in.jar out.jar
 */
public class RewriteKae {
    /**
     * FROM[k] becomes TO[k], so both arrays must keep the same length and order. The slash form
     * covers internal names and descriptors; the dotted form covers names held as plain text.
     */
    static final byte[][] FROM = {bytes("org/jetbrains/kotlin/com/intellij/"), bytes("org.jetbrains.kotlin.com.intellij.")};
    static final byte[][] TO = {bytes("com/intellij/"), bytes("com.intellij.")};

    /**
     * These prefixes are pure ASCII, so their bytes equal their UTF-8 form in the pool.
     */
    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                // The new entry carries only the name, so other entry metadata is not copied.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of slots, and slot 0 is unused, hence i starts at
        // 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    // Tag 1 is a UTF-8 constant. Its new length is written after replacement, so
                    // each match shrinks it by 21 bytes: 34 bytes of
                    // "org/jetbrains/kotlin/com/intellij/" against 13 bytes of "com/intellij/".
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    for (int k = 0; k < FROM.length; k++) s = replace(s, FROM[k], TO[k]);
                    out.writeShort(s.length);
                    out.write(s);
                    continue;
                // A long or double fills two slots, so i skips one: a long at slot 5 puts the next
                // constant at slot 7.
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                // An unknown tag hides where later entries start, so the whole run stops.
                default: throw new IOException("constant pool tag " + tag);
            }
            byte[] v = new byte[size];
            in.readFully(v);
            out.write(v);
        }
        // Access flags, fields, methods and attributes point into the pool only by index, and
        // those indexes are unchanged.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    /**
     * Scans left to right for non-overlapping matches. Text already replaced is never scanned
     * again.
     */
    static byte[] replace(byte[] s, byte[] from, byte[] to) {
        ByteArrayOutputStream r = new ByteArrayOutputStream(s.length);
        int i = 0;
        outer:
        while (i < s.length) {
            if (i + from.length <= s.length) {
                // On the first mismatch, only the byte at i is copied, and matching restarts at
                // i+1.
                for (int k = 0; k < from.length; k++) if (s[i + k] != from[k]) { r.write(s[i++]); continue outer; }
                r.write(to, 0, to.length);
                i += from.length;
            } else r.write(s[i++]);
        }
        return r.toByteArray();
    }
}
