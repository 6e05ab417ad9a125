package com.sg.cyvidex.core.action;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Method;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.util.HashMap;

/**
 * An action script: a JSON object whose keys name actions and whose values are expressions
 * [method, arg...]. A method without a dot is a static method of libGDX Actions ("sequence" and
 * "parallel" take the remaining arguments as actions); "Class.method" is a static method returning
 * an Action of a registered class ("Teach") or of a fully qualified one. Arguments are numbers,
 * booleans, strings (an Interpolation argument names an Interpolation field) and nested
 * expressions. The constructor only parses (it may run off the GL thread); getAction builds a new
 * Action tree on every call, since an Action can have only one owner.
 */
public class GActionScript {

    private static final HashMap<String, String> classes = new HashMap<String, String>();

    static {
        classes.put("Teach", "com.sg.cyvidex.gameLogic.game.Teach");
    }

    private final JsonValue root;

    public GActionScript(FileHandle file) {
        root = new JsonReader().parse(file);
    }

    /** A new Action for key, or null when the script has no such key. */
    public Action getAction(String key) {
        JsonValue value = root.get(key);
        return value == null ? null : build(value);
    }

    public String[] getKeys() {
        String[] keys = new String[root.size];
        int i = 0;
        for (JsonValue v = root.child; v != null; v = v.next)
            keys[i++] = v.name;
        return keys;
    }

    private static Action build(JsonValue expr) {
        String name = expr.getString(0);
        if (name.equals("sequence") || name.equals("parallel")) {
            ParallelAction group = name.equals("sequence") ? Actions.sequence() : Actions.parallel();
            for (JsonValue v = expr.child.next; v != null; v = v.next)
                group.addAction(build(v));
            return group;
        }
        int dot = name.lastIndexOf('.');
        String methodName = name.substring(dot + 1);
        try {
            Class type = Actions.class;
            if (dot >= 0) {
                String className = name.substring(0, dot);
                type = ClassReflection.forName(classes.containsKey(className) ? classes.get(className) : className);
            }
            for (Method method : ClassReflection.getMethods(type)) {
                Class[] params = method.getParameterTypes();
                if (!method.isStatic() || !method.getName().equals(methodName) || params.length != expr.size - 1)
                    continue;
                Object[] args = convert(params, expr.child.next);
                if (args != null)
                    return (Action) method.invoke(null, args);
            }
        } catch (ReflectionException e) {
            throw new GdxRuntimeException("action " + expr, e);
        }
        throw new GdxRuntimeException("no action method for " + expr);
    }

    /** The arguments from v on as the parameter types, or null if one does not fit. */
    private static Object[] convert(Class[] params, JsonValue v) throws ReflectionException {
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++, v = v.next) {
            Class p = params[i];
            if (v.isArray() && p == Action.class)
                args[i] = build(v);
            else if (v.isNumber() && (p == int.class || p == float.class || p == byte.class))
                args[i] = p == int.class ? (Object) v.asInt() : p == float.class ? (Object) v.asFloat() : (Object) v.asByte();
            else if (v.isBoolean() && p == boolean.class)
                args[i] = v.asBoolean();
            else if (v.isString() && p == String.class)
                args[i] = v.asString();
            else if (v.isString() && p == Interpolation.class)
                args[i] = ClassReflection.getField(Interpolation.class, v.asString()).get(null);
            else
                return null;
        }
        return args;
    }
}
