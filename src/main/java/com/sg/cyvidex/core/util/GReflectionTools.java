/*
 * Static helpers over libGDX reflection. They provide a registry of instances by name, text
 * listings of an object's declared fields and public methods, and one-shot get, set, invoke and
 * construct calls by name. GField and GMethod look up a Field or Method once, keep it with its
 * target instance, and reuse it. Every helper catches ReflectionException and prints its stack
 * trace; the value-returning helpers then return null.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.Method;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public final class GReflectionTools {

  /**
   * The first registration under a name wins; a later duplicate is reported on stderr and ignored.
   */
  private static ObjectMap<String, Object> objectTable = new ObjectMap<String, Object>();

  public static ObjectMap.Keys<String> getRegisterInstanceNames() {
    return objectTable.keys();
  }

  public static void registerInstanceObject(String registerName, Object instanceObject) {
    if (objectTable.containsKey(registerName))
      System.err.println("[" + registerName + "] already exist !!!!");
    else
      objectTable.put(registerName, instanceObject);
  }

  @SuppressWarnings("unchecked")
  public static <T> T getInstanceObject(String registerName) { return (T) objectTable.get(registerName); }

  public static String[] getInstanceFieldNames(Object obj) {
    Field[] fields = ClassReflection.getDeclaredFields(obj.getClass());
    String[] names = new String[fields.length];
    for (int i = 0; i<fields.length; i++) {
      // Each entry reads "name : Type"; for example, an int field count gives "count : int". Each
      // entry is also printed.
      names[i] = fields[i].getName() + " : " + fields[i].getType().getSimpleName();
      System.out.println(names[i]);
    }
    return names;
  }

  public static String[] getInstanceMethodNames(Object obj) {
    Method[] methods = ClassReflection.getMethods(obj.getClass());
    String[] names = new String[methods.length];
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i<methods.length; i++) {
      Class[] types = methods[i].getParameterTypes();
      // Builds entries such as "void move (float , float) ", with a trailing space, from the
      // public methods, including inherited ones.
      buff.append(methods[i].getReturnType().getSimpleName() + " ");
      buff.append(methods[i].getName() + " (");
      for (int j = 0; j<types.length; j++) {
        buff.append(types[j].getSimpleName());
        if (j<types.length-1)
          buff.append(" , ");
      }
      buff.append(") ");
      names[i] = buff.toString();
      // The buffer is reused and cleared after each entry.
      buff.setLength(0);
      System.out.println(names[i]);
    }
    return names;
  }

  public static <T> void setField(Object obj, String fieldName, T value) {
    try {
      Field field = ClassReflection.getDeclaredField(obj.getClass(), fieldName);
      // Only fields declared on the object's own runtime class are found. The accessible flag is
      // restored afterwards.
      boolean accessFlag = field.isAccessible();
      field.setAccessible(true);
      field.set(obj, value);
      field.setAccessible(accessFlag);
    } catch (ReflectionException e) {
      e.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T getField(Object obj, String fieldName) {
    T returnValue = null;
    try {
      Field field = ClassReflection.getDeclaredField(obj.getClass(), fieldName);
      boolean accessFlag = field.isAccessible();
      field.setAccessible(true);
      returnValue = (T) field.get(obj);
      field.setAccessible(accessFlag);
    } catch (ReflectionException e) {
      e.printStackTrace();
    }
    return returnValue;
  }

  @SuppressWarnings("unchecked")
  public static <T> T invokeMethod(Object obj, String methodName, Object... parameters) {
    T returnValue = null;
    try {
      if (parameters.length%2 != 0)
        throw new ReflectionException("invalid parameters : [ parameterClassType1,parameterValue1,parameterClassType2,parameterValue2,... ]");
      Class[] parameterTypes = null;
      Object[] parameterValues = null;
      if (parameters != null) {
        int len = parameters.length/2;
        parameterTypes = new Class[len];
        parameterValues = new Object[len];
        for (int i = 0; i<len; i++) {
          parameterTypes[i] = (Class) parameters[i*2];
          parameterValues[i] = parameters[i*2+1];
        }
      }
      Method method = ClassReflection.getMethod(obj.getClass(), methodName, parameterTypes);
      returnValue = (T) method.invoke(obj, parameterValues);
    } catch (ReflectionException e) {
      e.printStackTrace();
    }
    return returnValue;
  }

  @SuppressWarnings("unchecked")
  public static <T> T newInstance(String className, Object... parameters) {
    T returnValue = null;
    try {
      Class c = ClassReflection.forName(className);
      // Constructor parameter types come from the arguments' runtime classes, so an Integer
      // argument matches a constructor that takes Integer, not one that takes int.
      Class[] parameterTypes = new Class[parameters == null ? 0 : parameters.length];
      for (int i = 0; i<parameterTypes.length; i++)
        parameterTypes[i] = parameters[i] == null ? null : parameters[i].getClass();
      returnValue = (T) ClassReflection.getConstructor(c, parameterTypes).newInstance(parameters);
    } catch (ReflectionException e) {
      e.printStackTrace();
    }
    return returnValue;
  }

  /**
   * Binds one instance to one field of its runtime class, looked up once at creation.
   */
  public static class GField {

    private GField(Object instance, String fieldName) {
      try {
        this.instance = instance;
        field = ClassReflection.getDeclaredField(instance.getClass(), fieldName);
      } catch (ReflectionException e) {
        e.printStackTrace();
      }

    }

    public static GField getField(Object instance, String fieldName) {
      return new GField(instance, fieldName);
    }

    /**
     * Like setField, it temporarily makes the field accessible and then restores its flag.
     */
    public <T> void setValue(T value) {
      try {
        boolean accessFlag = field.isAccessible();
        field.setAccessible(true);
        field.set(instance, value);
        field.setAccessible(accessFlag);
      } catch (ReflectionException e) {
        e.printStackTrace();
      }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
      T returnValue = null;
      try {
        boolean accessFlag = field.isAccessible();
        field.setAccessible(true);
        returnValue = (T) field.get(instance);
        field.setAccessible(accessFlag);
      } catch (ReflectionException e) {
        e.printStackTrace();
      }
      return returnValue;
    }

    Object instance;
    Field field;

  }

  /**
   * Binds one instance to one public method, resolved once by its parameter types; invoke passes
   * the values in the same order.
   */
  public static class GMethod {

    private GMethod(Object instance, String methodName, Class... parameterTypes) {
      try {
        this.instance = instance;
        method = ClassReflection.getMethod(instance.getClass(), methodName, parameterTypes);
      } catch (ReflectionException e) {
        e.printStackTrace();
      }
    }

    public static GMethod getMethod(Object instance, String methodName, Class... parameterTypes) {
      return new GMethod(instance, methodName, parameterTypes);
    }

    @SuppressWarnings("unchecked")
    public <T> T invoke(Object... parameterValues) {
      T returnValue = null;
      try {
        returnValue = (T) method.invoke(instance, parameterValues);
      } catch (ReflectionException e) {
        e.printStackTrace();
      }
      return returnValue;
    }

    Object instance;
    Method method;

  }

}
