/*
 * Encodes request frames as a command followed by dash-separated fields, with arrays written as
 * bracketed comma lists, and parses reply frames back into typed values. build escapes every
 * scalar with escape. resolver first splits on unescaped dashes outside brackets, then splits
 * array bodies on commas. It runs unescape on each piece only after splitting, so escaped
 * separators survive. convert then maps each piece to the requested type.
 */
package com.sg.zalteZo.request;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求帧的编码与解析：字段以 '-' 分隔，数组写作 [a,b,c]，
 * 字段内的 \ - [ ] , 换行 回车 以 '\' 转义（\\ \- \[ \] \, \n \r）。
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /** command-field-field...，数组字段写作 [e1,e2] */
    public static String build(String command, Object... fields)
    {
        // The command is escaped like any field, so a dash in it does not start a field.
        StringBuilder sb = new StringBuilder(escape(command));
        if (fields != null)
        {
            for (Object f : fields)
            {
                sb.append('-');
                // A null field takes the scalar path and becomes an empty string. Arrays of any
                // component type, primitive included, are read through reflection.
                if (f != null && f.getClass().isArray())
                {
                    sb.append('[');
                    int n = Array.getLength(f);
                    for (int i = 0; i < n; i++)
                    {
                        if (i > 0)
                            sb.append(',');
                        // Example: new int[]{3,-1} is written as [3,\-1].
                        sb.append(escape(scalar(Array.get(f, i))));
                    }
                    sb.append(']');
                }
                else
                    sb.append(escape(scalar(f)));
            }
        }
        return sb.toString();
    }

    /** 按 types 解析帧的各字段；基本类型以包装类返回，数组以 X[] 返回 */
    public static Object[] resolver(String frame, Class<?>... types) throws Exception
    {
        if (frame == null)
            throw new IllegalArgumentException("null frame");
        // With no types, the frame must be empty. An empty frame with one type instead yields one
        // empty token, because split always returns at least one piece.
        if (types.length == 0)
        {
            if (frame.length() > 0)
                throw new IllegalArgumentException("expected 0 fields, got " + frame);
            return new Object[0];
        }
        List<String> tokens = split(frame, '-');
        if (tokens.size() != types.length)
            throw new IllegalArgumentException("expected " + types.length + " fields, got " + tokens.size());
        Object[] res = new Object[types.length];
        for (int i = 0; i < types.length; i++)
        {
            String t = tokens.get(i);
            Class<?> type = types[i];
            if (type.isArray())
            {
                // An array field must start and end with brackets; [] gives a zero-length array.
                if (t.length() < 2 || t.charAt(0) != '[' || t.charAt(t.length() - 1) != ']')
                    throw new IllegalArgumentException("not an array: " + t);
                String inner = t.substring(1, t.length() - 1);
                List<String> elems = inner.length() == 0 ? new ArrayList<String>() : split(inner, ',');
                Object arr = Array.newInstance(type.getComponentType(), elems.size());
                for (int j = 0; j < elems.size(); j++)
                    Array.set(arr, j, convert(unescape(elems.get(j)), type.getComponentType()));
                res[i] = arr;
            }
            else
                res[i] = convert(unescape(t), type);
        }
        return res;
    }

    public static String escape(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '\\':
            case '-':
            case '[':
            case ']':
            case ',':
                sb.append('\\').append(c);
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String unescape(String s)
    {
        // A string with no backslash is returned as the same object.
        if (s == null || s.indexOf('\\') < 0)
            return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // A trailing lone backslash has no next char and is kept literally. Any other escaped
            // char, such as \- or \,, becomes the char itself.
            if (c == '\\' && i + 1 < s.length())
            {
                c = s.charAt(++i);
                sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            }
            else
                sb.append(c);
        }
        return sb.toString();
    }

    private static String scalar(Object o)
    {
        if (o == null)
            return "";
        if (o instanceof Boolean)
            return ((Boolean) o) ? "1" : "0";
        return o.toString();
    }

    /** 在未转义、且不在 [...] 内的 sep 处切分，保留转义 */
    private static List<String> split(String s, char sep)
    {
        List<String> list = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean inArray = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // The escape pair is copied whole and skips the bracket and separator checks, so \-
            // never splits and \[ never opens an array.
            if (c == '\\' && i + 1 < s.length())
            {
                cur.append(c).append(s.charAt(++i));
                continue;
            }
            if (c == '[')
                inArray = true;
            else if (c == ']')
                inArray = false;
            else if (c == sep && !inArray)
            {
                list.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        // The last piece is always added, so a trailing separator yields a final empty token: a-
        // gives a and an empty string.
        list.add(cur.toString());
        return list;
    }

    private static Object convert(String t, Class<?> type)
    {
        if (type == String.class)
            return t;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(t);
        if (type == long.class || type == Long.class)
            return Long.valueOf(t);
        if (type == short.class || type == Short.class)
            return Short.valueOf(t);
        if (type == byte.class || type == Byte.class)
            return Byte.valueOf(t);
        // Anything other than 1 or true, including an empty string, parses as false instead of
        // throwing.
        if (type == boolean.class || type == Boolean.class)
            return "1".equals(t) || "true".equals(t);
        if (type == float.class || type == Float.class)
            return Float.valueOf(t);
        if (type == double.class || type == Double.class)
            return Double.valueOf(t);
        throw new IllegalArgumentException("unsupported type " + type);
    }
}
