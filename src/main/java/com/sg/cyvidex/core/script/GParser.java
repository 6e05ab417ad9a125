package com.sg.cyvidex.core.script;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Reads the arguments of script orders. A token starting with '$' names a variable (set by the
 * setBool, setInt and setString orders); anything else is the literal value.
 */
public final class GParser {

    private static final ObjectMap<String, String> vars = new ObjectMap<String, String>();

    private static String name(String token) {
        return token.startsWith("$") ? token.substring(1) : token;
    }

    public static void setVar(String name, String value) {
        vars.put(name(name), value);
    }

    public static String getString(String token) {
        return token.startsWith("$") ? vars.get(name(token)) : token;
    }

    public static boolean getBool(String token) {
        return Boolean.parseBoolean(getString(token));
    }

    public static int getInt(String token) {
        return Integer.parseInt(getString(token).trim());
    }

    public static float getFloat(String token) {
        return Float.parseFloat(getString(token).trim());
    }

    /** True when both tokens resolve to the same value. */
    public static boolean getBoolEX(String a, String b) {
        String va = getString(a);
        return va == null ? getString(b) == null : va.equals(getString(b));
    }
}
