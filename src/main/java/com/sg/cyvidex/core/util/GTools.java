package com.sg.cyvidex.core.util;

import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GTools {

    /** Splits on the literal delimiter and skips empty parts: "move 10,20" by " " gives [move, 10,20]. */
    public static String[] splitString(String s, String delim) {
        Array<String> parts = new Array<String>(String.class);
        int start = 0, end;
        while ((end = s.indexOf(delim, start)) >= 0) {
            if (end > start)
                parts.add(s.substring(start, end));
            start = end + delim.length();
        }
        if (start < s.length())
            parts.add(s.substring(start));
        return parts.toArray();
    }

    /** A string in the data files: short byte length (-1 for null), then its UTF-8 bytes. */
    public static void writeString(DataOutputStream dos, String s) throws IOException {
        if (s == null) {
            dos.writeShort(-1);
            return;
        }
        byte[] bytes = s.getBytes("UTF-8");
        dos.writeShort(bytes.length);
        dos.write(bytes);
    }

    public static String readString(DataInputStream dis) throws IOException {
        int length = dis.readShort();
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        dis.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
