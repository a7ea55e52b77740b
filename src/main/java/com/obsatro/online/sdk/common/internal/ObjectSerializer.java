/*
 * Turns instances of ObjectSerializer subclasses into JSON, XML or flat key/value lists by
 * reflecting over the fields and zero-argument methods marked with RuntimeMarker. The first time a
 * class is serialized, ensureRegistered walks its class hierarchy, wraps each marked member in a
 * FieldMember or MethodMember, stores them in that class's ClassDescriptor and sorts them by key
 * name. After that, toJson, toXmlString and toKeyValues read each member's value and hand it to
 * appendMember, appendXmlMember or a flattening loop. Static maps keyed by the current Thread hold
 * each thread's output format, level filter and skip flag; a further static map of descriptors,
 * keyed by class name, is shared by all threads and also serves as the registration lock. Calling
 * toJson or toXmlString switches the calling thread's format, and the nested toString and
 * valueToString calls made afterwards on that thread read the new format.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public abstract class ObjectSerializer {

    /**
     * Output format per thread, keyed by the Thread object itself. setFormat writes it, and
     * currentFormat reads it, falling back to JSON when a thread has no entry.
     */
    private static Map threadFormats = new HashMap();
    /**
     * Level filter per thread, written by setLevel. currentLevel reads it as 0 when a thread has
     * no entry, and matchesLevel compares it with each member's level while toJson runs.
     */
    private static Map threadLevels = new HashMap();
    /**
     * Holds Boolean true for a thread only between setSkipFlag(true) and setSkipFlag(false). While
     * the entry exists, toJson leaves out members annotated with Flagged.
     */
    private static Map threadSkipFlags = new HashMap();
    /**
     * Names of classes whose descriptor has been built and sorted. ensureRegistered checks this
     * set before taking the descriptors lock, so later serializations of a known class skip the
     * lock.
     */
    private static Set registeredClasses = new HashSet();
    /**
     * Maps a concrete class name to its ClassDescriptor. Synchronizing on this map guards both
     * descriptor creation and member registration.
     */
    private static Map descriptors = new HashMap();

    /**
     * Holds the marked fields and methods of one concrete class. This includes members declared in
     * its ObjectSerializer superclasses, because ensureRegistered files every level under the
     * concrete class name. The two lists are kept apart, so fields are always written before
     * methods.
     */
    private static class ClassDescriptor {
        public final List methods;
        public final List fields;

        private ClassDescriptor() {
            this.methods = new ArrayList();
            this.fields = new ArrayList();
        }

        /**
         * Renders the descriptor as a readable listing: each field as its ValueType and key
         * followed by a semicolon, then each method's own rendering, one per line. For example, an
         * int field keyed "id" prints as "  INT id;".
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            Iterator it = this.fields.iterator();
            while (it.hasNext()) {
                ObjectSerializer.FieldMember field = (ObjectSerializer.FieldMember) it.next();
                result.append("  ");
                result.append(field.valueType);
                result.append(" ");
                result.append(field.toString());
                result.append(";\n");
            }
            it = this.methods.iterator();
            while (it.hasNext()) {
                ObjectSerializer.MethodMember method = (ObjectSerializer.MethodMember) it.next();
                result.append(method.toString());
                result.append("\n");
            }
            return result.toString();
        }
    }

    public enum OutputFormat {
        JSON,
        XML,
        TEXT
    }

    /**
     * Reads every annotation once, at registration time, into final flags, so the serialization
     * loops never query reflection per value. The Field and Method constructors apply the same
     * rules, one to a field's annotations and one to a method's annotations.
     */
    private static abstract class AnnotatedMember extends ObjectSerializer {
        /**
         * Taken from IntValueAnnotation, and 0 when that annotation is absent. A level of 0 means
         * matchesLevel accepts the member at any thread level.
         */
        public final int level;
        /**
         * Set by the Flagged annotation. toJson omits such members while the current thread's skip
         * flag is set; toXmlString and toKeyValues do not look at it.
         */
        public final boolean flagged;
        public final ValueType valueType;
        /**
         * Set to false by OmitKey. appendMember then writes "key": only when the chosen key is
         * non-empty, so an empty keyOverride together with OmitKey produces a bare value.
         */
        public final boolean alwaysWriteKey;
        /**
         * When true, the SerializedName value is used as the key even if the owning object's
         * keyOverride returns a non-null value.
         */
        public final boolean hasSerializedName;
        /**
         * Set to false by NoEscape. appendMember then writes ENUM, CHAR and STRING values raw,
         * without quotes or escaping, so such values must already be valid JSON text.
         */
        public final boolean escapeValue;
        private final String name;

        public abstract boolean hasAnnotation(Class cls);

        public abstract void setAccessible(boolean flag);

        public abstract Class getRawType();

        public abstract Type getGenericType();

        public AnnotatedMember(Field field, ValueType valueType) {
            boolean writeKey = true;
            this.hasSerializedName = field.isAnnotationPresent(SerializedName.class);
            if (field.isAnnotationPresent(OmitKey.class)) {
                writeKey = false;
            }
            this.alwaysWriteKey = writeKey;
            // The key is the SerializedName value when present, otherwise the Java field name.
            // getName returns this key, and sortMembers orders members by it.
            this.name = this.hasSerializedName ? ((SerializedName) field.getAnnotation(SerializedName.class)).value() : field.getName();
            this.level = field.isAnnotationPresent(IntValueAnnotation.class) ? ((IntValueAnnotation) field.getAnnotation(IntValueAnnotation.class)).value() : 0;
            this.valueType = valueType;
            this.flagged = field.isAnnotationPresent(Flagged.class);
            this.escapeValue = field.isAnnotationPresent(NoEscape.class) ? false : true;
        }

        public String getName() {
            return this.name;
        }

        public AnnotatedMember(Method method, ValueType valueType) {
            boolean writeKey = true;
            this.hasSerializedName = method.isAnnotationPresent(SerializedName.class);
            if (method.isAnnotationPresent(OmitKey.class)) {
                writeKey = false;
            }
            this.alwaysWriteKey = writeKey;
            // Without SerializedName, the key of a method is its Java name as written, so a marked
            // method getId produces the key "getId", not "id".
            this.name = this.hasSerializedName ? ((SerializedName) method.getAnnotation(SerializedName.class)).value() : method.getName();
            this.level = method.isAnnotationPresent(IntValueAnnotation.class) ? ((IntValueAnnotation) method.getAnnotation(IntValueAnnotation.class)).value() : 0;
            this.valueType = valueType;
            this.flagged = method.isAnnotationPresent(Flagged.class);
            this.escapeValue = method.isAnnotationPresent(NoEscape.class) ? false : true;
        }

        /**
         * The value passed in comes boxed from Field.get or Method.invoke, so each helper casts to
         * the exact wrapper type. For example, asInt given a Long throws ClassCastException;
         * inside appendXmlMember that is caught and logged under the member's name.
         */
        public boolean asBoolean(Object value) {
            return ((Boolean) value).booleanValue();
        }

        public char asChar(Object value) {
            return ((Character) value).charValue();
        }

        public double asDouble(Object value) {
            return ((Double) value).doubleValue();
        }

        public float asFloat(Object value) {
            return ((Float) value).floatValue();
        }

        public int asInt(Object value) {
            return ((Integer) value).intValue();
        }

        public long asLong(Object value) {
            return ((Long) value).longValue();
        }

        public short asShort(Object value) {
            return ((Short) value).shortValue();
        }
    }

    /**
     * Wraps a marked field. Its toString is just the key, which ClassDescriptor.toString prints
     * after the value type.
     */
    private static class FieldMember extends AnnotatedMember {
        public final Field field;

        public FieldMember(Field field, ValueType valueType) {
            super(field, valueType);
            this.field = field;
        }

        @Override
        public boolean hasAnnotation(Class annotation) {
            return this.field.isAnnotationPresent(annotation);
        }

        @Override
        public String toString() {
            return getName();
        }

        @Override
        public void setAccessible(boolean flag) {
            this.field.setAccessible(flag);
        }

        @Override
        public Type getGenericType() {
            return this.field.getGenericType();
        }

        @Override
        public Class getRawType() {
            return this.field.getType();
        }
    }

    /**
     * Wraps a marked zero-argument method. Its return type, generic and raw, decides the
     * ValueType, and the serializers call invoke with no arguments to get the value.
     */
    private static class MethodMember extends AnnotatedMember {
        public final Method method;

        public MethodMember(Method method, ValueType valueType) {
            super(method, valueType);
            this.method = method;
        }

        @Override
        public boolean hasAnnotation(Class annotation) {
            return this.method.isAnnotationPresent(annotation);
        }

        /**
         * Renders the method as "  name();", preceded by an annotation line whenever escapeValue
         * is true.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            if (this.escapeValue) {
                result.append("  @DontEscape\n");
            }
            result.append("  ");
            result.append(this.method.getName());
            result.append("();");
            return result.toString();
        }

        @Override
        public void setAccessible(boolean flag) {
            this.method.setAccessible(flag);
        }

        @Override
        public Type getGenericType() {
            return this.method.getGenericReturnType();
        }

        @Override
        public Class getRawType() {
            return this.method.getReturnType();
        }
    }

    /**
     * Chosen once per member by valueTypeOf and stored on the member. It drives the branch taken
     * in appendMember and whether toKeyValues treats a value as flat (isScalar). SERIES values are
     * iterated as a BaseList.
     */
    public enum ValueType {
        ENUM,
        CHAR,
        BYTE,
        SHORT,
        INT,
        LONG,
        STRING,
        BOOLEAN,
        FLOAT,
        DOUBLE,
        OBJECT,
        CHAR_ARRAY,
        BYTE_ARRAY,
        SHORT_ARRAY,
        INT_ARRAY,
        LONG_ARRAY,
        STRING_ARRAY,
        BOOLEAN_ARRAY,
        FLOAT_ARRAY,
        DOUBLE_ARRAY,
        OBJECT_ARRAY,
        STRING_LIST,
        MAP,
        LIST,
        SERIES,
        SET,
        QUEUE
    }

    static {
        // Gives the thread that loads this class an explicit JSON entry. Every other thread still
        // gets JSON through currentFormat's fallback until it calls setFormat.
        setFormat(OutputFormat.JSON);
    }

    /**
     * Only &, < and > are replaced, and & goes first. Otherwise the entities produced for < and >
     * would be escaped again, e.g. "a<b" would turn into "a&amp;lt;b" instead of "a&lt;b".
     */
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Arrays are matched by exact class against the primitive and String array types, and any
     * other array becomes OBJECT_ARRAY. Enums need a plain Class. Boxed types other than
     * Character, such as Integer or Double, reach none of the primitive TYPE checks and end up as
     * OBJECT.
     */
    private static ValueType valueTypeOf(Type type, Class rawType) {
        if (rawType.isArray()) {
            if (type.equals(short[].class)) {
                return ValueType.SHORT_ARRAY;
            }
            if (type.equals(long[].class)) {
                return ValueType.LONG_ARRAY;
            }
            if (type.equals(int[].class)) {
                return ValueType.INT_ARRAY;
            }
            if (type.equals(boolean[].class)) {
                return ValueType.BOOLEAN_ARRAY;
            }
            if (type.equals(float[].class)) {
                return ValueType.FLOAT_ARRAY;
            }
            if (type.equals(double[].class)) {
                return ValueType.DOUBLE_ARRAY;
            }
            if (type.equals(String[].class)) {
                return ValueType.STRING_ARRAY;
            }
            if (type.equals(char[].class)) {
                return ValueType.CHAR_ARRAY;
            }
            if (type.equals(byte[].class)) {
                return ValueType.BYTE_ARRAY;
            }
            return ValueType.OBJECT_ARRAY;
        } else if ((type instanceof Class) && ((Class) type).isEnum()) {
            return ValueType.ENUM;
        } else if (type.equals(String.class)) {
            return ValueType.STRING;
        } else if (type.equals(Character.class)) {
            return ValueType.CHAR;
        } else {
            if (type == Character.TYPE) {
                return ValueType.CHAR;
            }
            if (type == Integer.TYPE) {
                return ValueType.INT;
            }
            if (type == Long.TYPE) {
                return ValueType.LONG;
            }
            if (type == Short.TYPE) {
                return ValueType.SHORT;
            }
            if (type == Double.TYPE) {
                return ValueType.DOUBLE;
            }
            if (type == Float.TYPE) {
                return ValueType.FLOAT;
            }
            if (type == Boolean.TYPE) {
                return ValueType.BOOLEAN;
            }
            // Collections are recognised by the text of their declared type. For example,
            // List<String> prints as "java.util.List<java.lang.String>" and becomes STRING_LIST,
            // while a raw List prints as "interface java.util.List" and becomes OBJECT.
            // STRING_LIST is tested first so that List<String> is not caught by the general LIST
            // prefix below.
            String genericTypeName = type.toString();
            if (genericTypeName.equals("java.util.List<java.lang.String>") || genericTypeName.startsWith("java.util.ArrayList<java.lang.String>")) {
                return ValueType.STRING_LIST;
            }
            // Only the declared type counts: a field declared as Map<K,V> or HashMap<K,V> is MAP,
            // but one declared as TreeMap<K,V> or LinkedList<X> falls through to OBJECT whatever
            // the runtime value is.
            if (genericTypeName.startsWith("java.util.Map<") || type.toString().startsWith("java.util.HashMap<")) {
                return ValueType.MAP;
            }
            if (genericTypeName.startsWith("java.util.List<") || type.toString().startsWith("java.util.ArrayList<")) {
                return ValueType.LIST;
            }
            if (genericTypeName.startsWith("java.util.Set<") || type.toString().startsWith("java.util.HashSet<")) {
                return ValueType.SET;
            }
            // Among queues, only a declared PriorityQueue is recognised; other Queue declarations
            // become OBJECT.
            if (genericTypeName.startsWith("java.util.PriorityQueue<")) {
                return ValueType.QUEUE;
            }
            return ValueType.OBJECT;
        }
    }

    /**
     * Two nulls, or the same reference, count as equal. Exactly one null counts as unequal.
     * Otherwise the result comes from o1.equals(o2).
     */
    public static boolean nullSafeEquals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * Creates and stores an empty descriptor on the first request for a name, so the caller always
     * receives a descriptor. ensureRegistered relies on this to get a descriptor even for classes
     * that have no marked members.
     */
    private static ClassDescriptor descriptorFor(String className) {
        ClassDescriptor desc;
        synchronized (descriptors) {
            desc = (ClassDescriptor) descriptors.get(className);
            if (desc == null) {
                desc = new ClassDescriptor();
                descriptors.put(className, desc);
            }
        }
        return desc;
    }

    /**
     * Reads only the per-thread map; the instance it is called on makes no difference.
     */
    private OutputFormat currentFormat() {
        OutputFormat f = (OutputFormat) threadFormats.get(Thread.currentThread());
        return f == null ? OutputFormat.JSON : f;
    }

    /**
     * Unlike descriptorFor, only checks for a descriptor and never creates one. This lets
     * ensureRegistered tell whether members still need to be collected.
     */
    private static boolean hasDescriptor(String className) {
        boolean found;
        synchronized (descriptors) {
            found = descriptors.get(className) != null;
        }
        return found;
    }

    /**
     * Returns 0 for null after calling Log2.init; otherwise returns the object's own hashCode.
     */
    public static int hashOf(Object o) {
        if (o == null) {
            Log2.init();
        }
        return o == null ? 0 : o.hashCode();
    }

    /**
     * True only for strict subclasses of ObjectSerializer, so the base class itself is never
     * scanned for marked members during registration.
     */
    public static boolean isSerializableClass(Class cls) {
        return ObjectSerializer.class.isAssignableFrom(cls) && !cls.equals(ObjectSerializer.class);
    }

    /**
     * Decides whether a string can be written into JSON unquoted. Strings starting with a quote,
     * '[' or '{', the words true, false and null, and strings accepted by isNumericLiteral pass.
     * For example, "42" and "[1]" pass, while "abc" and "007" do not. An empty string returns
     * false; a leading whitespace character is logged, but the tests still run.
     */
    public static boolean isValueLiteral(String values) {
        if (values.isEmpty()) {
            return false;
        }
        char head = values.charAt(0);
        if (JsonReader.isWhitespace(head)) {
            Log2.error(head + " should not be at the head of a JSON node");
        }
        if (head == '\"' || head == '[' || head == '{' || values.equals("true") || values.equals("false") || values.equals("null") || isNumericLiteral(values)) {
            return true;
        }
        return false;
    }

    /**
     * Rejects a leading '+' and a leading '0' unless the text starts with "0.", so "+1" and "007"
     * are refused while "0.25" is passed to NumberUtils.isNumeric. Any Throwable thrown by that
     * check counts as not numeric.
     */
    public static boolean isNumericLiteral(String values) {
        if (values.startsWith("+") || (values.startsWith("0") && !values.startsWith("0."))) {
            return false;
        }
        try {
            return NumberUtils.isNumeric(values);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Marks the values that toKeyValues can turn into a single string pair: single values,
     * primitive and String arrays, and STRING_LIST. OBJECT, OBJECT_ARRAY, MAP, LIST, SERIES, SET
     * and QUEUE return false, so toKeyValues tries to flatten them as nested serializers instead.
     */
    public static boolean isScalar(ValueType valueType) {
        switch (valueType) {
            case ENUM:
            case CHAR:
            case BYTE:
            case SHORT:
            case INT:
            case LONG:
            case STRING:
            case BOOLEAN:
            case FLOAT:
            case DOUBLE:
                return true;
            case OBJECT:
                return false;
            case CHAR_ARRAY:
            case BYTE_ARRAY:
            case SHORT_ARRAY:
            case INT_ARRAY:
            case LONG_ARRAY:
            case STRING_ARRAY:
            case BOOLEAN_ARRAY:
            case FLOAT_ARRAY:
            case DOUBLE_ARRAY:
            case STRING_LIST:
                return true;
            default:
                return false;
        }
    }

    /**
     * Writes one JSON member as "key":value. SerializedName takes priority; otherwise a non-null
     * keyOverride from the owning object replaces the member name. For example, keyOverride "data"
     * on a member "x" without SerializedName writes "data":. The key text itself is not escaped.
     */
    private static void appendMember(ObjectSerializer object, Object value, StringBuilder buffer, AnnotatedMember member) {
        try {
            String key = (member.hasSerializedName || object.keyOverride() == null) ? member.getName() : object.keyOverride();
            if (member.alwaysWriteKey) {
                buffer.append("\"");
                buffer.append(key);
                buffer.append("\":");
            } else if (!key.isEmpty()) {
                buffer.append("\"");
                buffer.append(key);
                buffer.append("\":");
            }
            boolean first;
            int i;
            String escaped;
            boolean start;
            switch (member.valueType) {
                case ENUM:
                case CHAR:
                case STRING:
                    // ENUM, CHAR and STRING values are written through toString, so an enum
                    // appears as its toString text. JsonObject.escapeString escapes the text and
                    // quotes surround it unless NoEscape cleared escapeValue.
                    if (member.escapeValue) {
                        buffer.append("\"");
                        buffer.append(JsonObject.escapeString(value.toString()));
                        buffer.append("\"");
                        return;
                    }
                    buffer.append(value.toString());
                    return;
                case OBJECT:
                    // A nested serializer's toString follows the thread's format, which toJson has
                    // just set to JSON, so it yields "{...}". appendValue then writes that raw
                    // because it starts with '{'. Other objects are judged the same way from their
                    // toString text.
                    appendValue(buffer, value.toString());
                    return;
                case BYTE:
                case SHORT:
                case INT:
                case LONG:
                case FLOAT:
                case DOUBLE:
                case BOOLEAN:
                    // Boxed numbers and booleans are appended as String.valueOf text, so 1.5
                    // becomes 1.5 and true becomes true, without quotes.
                    buffer.append(value);
                    return;
                case OBJECT_ARRAY:
                    buffer.append("[");
                    // Whether elements are quoted is decided once, from the class of element 0.
                    // Enum arrays are quoted, and other elements go through valueToString
                    // unquoted, so nested serializers appear as JSON objects. A null first element
                    // throws; the outer catch logs the error, and the key already written stays in
                    // the buffer.
                    Object[] objectArray = (Object[]) value;
                    if (objectArray.length != 0) {
                        Class cls = objectArray[0].getClass();
                        for (i = 0; i < objectArray.length; i++) {
                            if (i != 0) {
                                buffer.append(",");
                            }
                            if (cls.isEnum()) {
                                buffer.append("\"");
                                buffer.append(valueToString(objectArray[i]));
                                buffer.append("\"");
                            } else {
                                buffer.append(valueToString(objectArray[i]));
                            }
                        }
                    }
                    buffer.append("]");
                    return;
                case CHAR_ARRAY:
                    buffer.append("[");
                    char[] chars = (char[]) char[].class.cast(value);
                    for (i = 0; i < chars.length; i++) {
                        if (i != 0) {
                            buffer.append(",");
                        }
                        buffer.append("\"");
                        // Each char becomes its own quoted JSON string, so {'a','b'} is written as
                        // ["a","b"].
                        buffer.append(JsonObject.escapeChar(chars[i]));
                        buffer.append("\"");
                    }
                    buffer.append("]");
                    return;
                case BYTE_ARRAY:
                    byte[] bytes = (byte[]) byte[].class.cast(value);
                    buffer.append("[");
                    // For byte, int, long, boolean, float and double arrays, ArrayFormatter
                    // produces the text between the brackets; only the brackets are added here.
                    buffer.append(ArrayFormatter.formatBytes(bytes));
                    buffer.append("]");
                    return;
                case SHORT_ARRAY:
                    buffer.append("[");
                    short[] shorts = (short[]) short[].class.cast(value);
                    for (i = 0; i < shorts.length; i++) {
                        if (i != 0) {
                            buffer.append(",");
                        }
                        buffer.append(shorts[i]);
                    }
                    buffer.append("]");
                    return;
                case INT_ARRAY:
                    buffer.append("[");
                    buffer.append(ArrayFormatter.formatInts((int[]) int[].class.cast(value)));
                    buffer.append("]");
                    return;
                case LONG_ARRAY:
                    buffer.append("[");
                    buffer.append(ArrayFormatter.formatLongs((long[]) long[].class.cast(value)));
                    buffer.append("]");
                    return;
                case STRING_ARRAY:
                    buffer.append("[");
                    String[] strings = (String[]) String[].class.cast(value);
                    for (i = 0; i < strings.length; i++) {
                        if (i != 0) {
                            buffer.append(",");
                        }
                        // A null element becomes JSON null instead of a quoted string, so {"a",
                        // null} is written as ["a",null].
                        if (strings[i] == null) {
                            buffer.append("null");
                        } else {
                            buffer.append("\"");
                            buffer.append(JsonObject.escapeString(strings[i]));
                            buffer.append("\"");
                        }
                    }
                    buffer.append("]");
                    return;
                case BOOLEAN_ARRAY:
                    buffer.append("[");
                    buffer.append(ArrayFormatter.formatBooleans((boolean[]) boolean[].class.cast(value)));
                    buffer.append("]");
                    return;
                case FLOAT_ARRAY:
                    buffer.append("[");
                    buffer.append(ArrayFormatter.formatFloats((float[]) float[].class.cast(value)));
                    buffer.append("]");
                    return;
                case DOUBLE_ARRAY:
                    buffer.append("[");
                    buffer.append(ArrayFormatter.formatDoubles((double[]) double[].class.cast(value)));
                    buffer.append("]");
                    return;
                case STRING_LIST:
                    // Every item is written as a quoted, escaped string built from its toString.
                    List list = (List) value;
                    first = true;
                    buffer.append("[");
                    for (Object item : list) {
                        if (first) {
                            first = false;
                        } else {
                            buffer.append(",");
                        }
                        escaped = JsonObject.escapeString(item.toString());
                        buffer.append("\"");
                        buffer.append(escaped);
                        buffer.append("\"");
                    }
                    buffer.append("]");
                    return;
                case MAP:
                    Map<?, ?> map = (Map<?, ?>) value;
                    start = true;
                    buffer.append("{");
                    for (Map.Entry<?, ?> entry : map.entrySet()) {
                        if (start) {
                            start = false;
                        } else {
                            buffer.append(",");
                        }
                        // Keys and values pass through the overridable escapeKey and escapeValue
                        // hooks; escapeValue also receives the raw key. The escaped value is then
                        // tested with isValueLiteral, so an entry value 3 is written as 3 and
                        // "abc" is written as "abc" in quotes. Entries follow the map's own
                        // iteration order.
                        String entryKey = object.escapeKey(entry.getKey().toString());
                        String entryValue = object.escapeValue(entry.getKey().toString(), entry.getValue().toString());
                        buffer.append("\"");
                        buffer.append(entryKey);
                        buffer.append("\":");
                        if (isValueLiteral(entryValue)) {
                            buffer.append(entryValue);
                        } else {
                            buffer.append("\"");
                            buffer.append(entryValue);
                            buffer.append("\"");
                        }
                    }
                    buffer.append("}");
                    return;
                case LIST:
                    List objects = (List) value;
                    start = true;
                    buffer.append("[");
                    for (Object item : objects) {
                        if (start) {
                            start = false;
                        } else {
                            buffer.append(",");
                        }
                        // Items go through valueToString, so nested serializers follow the
                        // thread's format. Any resulting text that looks like a literal is written
                        // raw, so a String item "12" comes out as the number 12.
                        String valueString = valueToString(item);
                        if (isValueLiteral(valueString)) {
                            buffer.append(valueString);
                        } else {
                            buffer.append("\"");
                            buffer.append(JsonObject.escapeString(valueString));
                            buffer.append("\"");
                        }
                    }
                    buffer.append("]");
                    return;
                case QUEUE:
                    // The whole queue is treated as one value built from its toString. A null
                    // value becomes the empty text and is written as "". When quoted, the text is
                    // not escaped.
                    String text = value == null ? "" : value.toString();
                    if (isValueLiteral(text)) {
                        buffer.append(text);
                        return;
                    } else {
                        buffer.append("\"");
                        buffer.append(text);
                        buffer.append("\"");
                        return;
                    }
                case SERIES:
                    // A SERIES is iterated as a BaseList and written with the same rules as LIST.
                    BaseList series = (BaseList) value;
                    start = true;
                    buffer.append("[");
                    for (Object item : series) {
                        if (start) {
                            start = false;
                        } else {
                            buffer.append(",");
                        }
                        String valueString = valueToString(item);
                        if (isValueLiteral(valueString)) {
                            buffer.append(valueString);
                        } else {
                            buffer.append("\"");
                            buffer.append(JsonObject.escapeString(valueString));
                            buffer.append("\"");
                        }
                    }
                    buffer.append("]");
                    return;
                case SET:
                    Set set = (Set) value;
                    start = true;
                    buffer.append("[");
                    for (Object item : set) {
                        if (start) {
                            start = false;
                        } else {
                            buffer.append(",");
                        }
                        // Set items use plain toString rather than valueToString; a nested
                        // serializer's toString still reads the thread's format, so in JSON mode
                        // it still renders as an object.
                        String itemString = item.toString();
                        if (isValueLiteral(itemString)) {
                            buffer.append(itemString);
                        } else {
                            buffer.append("\"");
                            buffer.append(JsonObject.escapeString(itemString));
                            buffer.append("\"");
                        }
                    }
                    buffer.append("]");
                    return;
                default:
                    Log2.error("Unexpected type: " + member.valueType);
                    return;
            }
        } catch (Exception e2) {
            Log2.exception("Error while converting " + member.getName(), e2);
        }
    }

    /**
     * Writes <key>value</key> followed by a newline, but only for members carrying RuntimeMarker,
     * and skips null values entirely. It dispatches on the declared generic type, not on the
     * stored ValueType. OmitKey, NoEscape, level, Flagged and keyOverride are not consulted here.
     */
    private static void appendXmlMember(Object value, StringBuilder buffer, AnnotatedMember member) {
        try {
            if (value == null) {
                return;
            }
            // Makes the member accessible again on every call before its value is written.
            member.setAccessible(true);
            String key = member.getName();
            if (member.hasAnnotation(RuntimeMarker.class)) {
                buffer.append("<");
                buffer.append(key);
                buffer.append(">");
                Class rootType = member.getRawType();
                Type memberType = member.getGenericType();
                // Each element is wrapped in its own entry element, so int[]{1,2} becomes
                // <entry>1</entry><entry>2</entry>. String and char elements pass through
                // escapeXml; numbers and booleans are appended as they are.
                if (rootType.isArray()) {
                    if (memberType.equals(short[].class)) {
                        short[] shorts = (short[]) short[].class.cast(value);
                        for (short s : shorts) {
                            buffer.append("<entry>");
                            buffer.append(s);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(long[].class)) {
                        long[] longs = (long[]) long[].class.cast(value);
                        for (long l : longs) {
                            buffer.append("<entry>");
                            buffer.append(l);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(int[].class)) {
                        int[] ints = (int[]) int[].class.cast(value);
                        for (int n : ints) {
                            buffer.append("<entry>");
                            buffer.append(n);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(boolean[].class)) {
                        boolean[] bools = (boolean[]) boolean[].class.cast(value);
                        for (boolean flag : bools) {
                            buffer.append("<entry>");
                            buffer.append(flag);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(float[].class)) {
                        float[] floats = (float[]) float[].class.cast(value);
                        for (float f : floats) {
                            buffer.append("<entry>");
                            buffer.append(f);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(double[].class)) {
                        double[] doubles = (double[]) double[].class.cast(value);
                        for (double d : doubles) {
                            buffer.append("<entry>");
                            buffer.append(d);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(String[].class)) {
                        String[] strings = (String[]) String[].class.cast(value);
                        for (String str : strings) {
                            buffer.append("<entry>");
                            buffer.append(escapeXml(str));
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(char[].class)) {
                        char[] chars = (char[]) char[].class.cast(value);
                        for (char ch : chars) {
                            buffer.append("<entry>");
                            buffer.append(escapeXml(ch + ""));
                            buffer.append("</entry>");
                        }
                    } else if (memberType.equals(byte[].class)) {
                        for (byte b : (byte[]) byte[].class.cast(value)) {
                            buffer.append("<entry>");
                            buffer.append(b);
                            buffer.append("</entry>");
                        }
                    } else {
                        // Any other array, such as an object array, is only logged, leaving the
                        // opening and closing tags with nothing between them.
                        Log2.error("Cannot toString() " + memberType + " for field array " + key + " []");
                    }
                } else if (memberType.equals(Integer.TYPE)) {
                    buffer.append(member.asInt(value));
                } else if (memberType.equals(Character.TYPE)) {
                    buffer.append("\"");
                    buffer.append(member.asChar(value));
                    buffer.append("\"");
                } else if (memberType.equals(Short.TYPE)) {
                    buffer.append(member.asShort(value));
                } else if (memberType.equals(Long.TYPE)) {
                    buffer.append(member.asLong(value));
                } else if (memberType.equals(String.class)) {
                    // For a plain String, only & is replaced before the text is appended.
                    buffer.append(value.toString().replace("&", "&amp;"));
                } else if (memberType.equals(Double.TYPE)) {
                    buffer.append(member.asDouble(value));
                } else if (memberType.equals(Float.TYPE)) {
                    buffer.append(member.asFloat(value));
                } else if (memberType.equals(Boolean.TYPE)) {
                    buffer.append(member.asBoolean(value));
                } else if (memberType.toString().startsWith("java.util.Map<")) {
                    Map map = (Map) value;
                    for (Object mapKey : map.keySet()) {
                        String tag;
                        // numeric keys are not valid XML tag names
                        if (isNumericLiteral(mapKey.toString())) {
                            tag = "key_" + mapKey;
                        } else {
                            tag = mapKey.toString();
                        }
                        buffer.append("<" + tag + ">");
                        appendNested(buffer, map.get(mapKey));
                        buffer.append("</" + tag + ">");
                    }
                } else {
                    // HashMap is handled like Map. PriorityQueue, List, ArrayList, Set and HashSet
                    // items are each wrapped in an entry element. Anything else, such as boxed
                    // numbers or a nested serializer, goes through appendNested once. HashSet is
                    // tested last, after the negated check.
                    Iterator it;
                    if (memberType.toString().startsWith("java.util.HashMap<")) {
                        HashMap hashMap = (HashMap) value;
                        for (Object mapKey : hashMap.keySet()) {
                            String tag;
                            if (isNumericLiteral(mapKey.toString())) {
                                tag = "key_" + mapKey;
                            } else {
                                tag = mapKey.toString();
                            }
                            buffer.append("<" + tag + ">");
                            appendNested(buffer, hashMap.get(mapKey));
                            buffer.append("</" + tag + ">");
                        }
                    } else if (memberType.toString().startsWith("java.util.PriorityQueue<")) {
                        for (Object item : (PriorityQueue) value) {
                            buffer.append("<entry>");
                            appendNested(buffer, item);
                            buffer.append("</entry>");
                        }
                    } else if (memberType.toString().startsWith("java.util.List<")) {
                        it = ((List) value).iterator();
                        while (it.hasNext()) {
                            buffer.append("<entry>");
                            appendNested(buffer, it.next());
                            buffer.append("</entry>");
                        }
                    } else if (memberType.toString().startsWith("java.util.ArrayList<")) {
                        it = ((ArrayList) value).iterator();
                        while (it.hasNext()) {
                            buffer.append("<entry>");
                            appendNested(buffer, it.next());
                            buffer.append("</entry>");
                        }
                    } else if (memberType.toString().startsWith("java.util.Set<")) {
                        it = ((Set) value).iterator();
                        while (it.hasNext()) {
                            buffer.append("<entry>");
                            appendNested(buffer, it.next());
                            buffer.append("</entry>");
                        }
                    } else if (!memberType.toString().startsWith("java.util.HashSet<")) {
                        appendNested(buffer, value);
                    } else {
                        it = ((HashSet) value).iterator();
                        while (it.hasNext()) {
                            buffer.append("<entry>");
                            appendNested(buffer, it.next());
                            buffer.append("</entry>");
                        }
                    }
                }
                // Only the closing tag is followed by a newline, so each member ends on its own
                // line.
                buffer.append("</" + key + ">\n");
            }
        } catch (Exception e) {
            // Failures are logged with the member's key, and any tags already appended stay in the
            // buffer.
            Log2.exception("Error while converting " + member.getName(), e);
        }
    }

    /**
     * A serializer is rendered in the calling thread's current format: JSON through toJson, XML
     * through toXml, TEXT through toText. Any other object uses plain toString. Callers use this
     * for elements of arrays, lists and series.
     */
    private static String valueToString(Object object) {
        OutputFormat format;
        if (object instanceof ObjectSerializer) {
            ObjectSerializer serializer = (ObjectSerializer) object;
            format = serializer.currentFormat();
            if (format == OutputFormat.JSON) {
                return serializer.toJson();
            }
            if (format == OutputFormat.XML) {
                return serializer.toXml();
            }
            if (format == OutputFormat.TEXT) {
                return serializer.toText();
            }
        }
        return object.toString();
    }

    /**
     * Renders a serializer with an empty root and no wrapping, so only its member elements appear
     * inside the caller's tag; this also switches the thread's format to XML. For anything that is
     * not a serializer, the cast throws and the object's toString is appended instead.
     */
    private static void appendNested(StringBuilder buffer, Object object) {
        try {
            buffer.append(((ObjectSerializer) ObjectSerializer.class.cast(object)).toXmlString("", false));
        } catch (Exception e) {
            buffer.append(object.toString());
        }
    }

    /**
     * Writes a null as JSON null and an empty string as nothing. Numeric text, and text starting
     * with a quote, '[', '{', 'f', 't' or 'n', is written raw as an object, array, string, false,
     * true or null. Anything else is escaped and quoted, so "hello" becomes "hello" in quotes.
     */
    private static void appendValue(StringBuilder buffer, String s) {
        if (s == null) {
            buffer.append("null");
        } else if (!s.isEmpty()) {
            char head = s.charAt(0);
            if (NumberUtils.isNumeric(s)) {
                buffer.append(s);
            } else if (head == '\"' || head == '[' || head == '{' || head == 'f' || head == 't' || head == 'n') {
                buffer.append(s);
            } else {
                buffer.append("\"");
                buffer.append(JsonObject.escapeString(s));
                buffer.append("\"");
            }
        }
    }

    /**
     * Changes the format only for the calling thread. toJson and toXmlString call this themselves,
     * so serializing an object leaves the thread in that format for later toString calls.
     */
    public static void setFormat(OutputFormat format) {
        threadFormats.put(Thread.currentThread(), format);
    }

    /**
     * Builds the descriptor once per concrete class. The unlocked check of registeredClasses is a
     * fast path, and hasDescriptor under the lock stops a second thread from registering the same
     * members twice. The nested locks taken by descriptorFor, registerField and registerMethod on
     * the same map are allowed because Java monitors are reentrant.
     */
    private void ensureRegistered() {
        String className = getClass().getName();
        if (!registeredClasses.contains(className)) {
            synchronized (descriptors) {
                if (!hasDescriptor(className)) {
                    // Visits every hierarchy index reported by ClassHierarchy, from
                    // hierarchyDepth(this) down to 0, and registers the members of each
                    // ObjectSerializer subclass under the concrete class name. The later sort by
                    // key replaces the order in which they were collected.
                    for (int i = ClassHierarchy.hierarchyDepth(this); i >= 0; i--) {
                        Class cls = ClassHierarchy.hierarchyClassAt(this, i);
                        if (isSerializableClass(cls)) {
                            registerAnnotated(className, cls);
                        }
                    }
                }
                registeredClasses.add(className);
                // Sorting happens whenever the class is being added to registeredClasses, and
                // descriptorFor here also creates an empty descriptor for a class that has no
                // marked members.
                sortMembers(descriptorFor(className));
            }
        }
    }

    /**
     * Sets the level for the calling thread only. Members with a nonzero level k are then written
     * by toJson only while that thread's level is k; a level of 0 behaves like no level.
     */
    public static void setLevel(int level) {
        threadLevels.put(Thread.currentThread(), Integer.valueOf(level));
    }

    /**
     * Passing false removes the thread's entry instead of storing false, and isSkipFlagSet treats
     * a missing entry as false.
     */
    public static void setSkipFlag(boolean state) {
        Thread current = Thread.currentThread();
        if (state) {
            threadSkipFlags.put(current, Boolean.valueOf(true));
        } else {
            threadSkipFlags.remove(current);
        }
    }

    /**
     * Fields and methods are sorted separately by key with String.compareTo, which is
     * case-sensitive: "Zeta" sorts before "alpha". Because List.sort is stable, equal keys keep
     * the order in which they were registered.
     */
    private static void sortMembers(ClassDescriptor d) {
        d.fields.sort(new Comparator<FieldMember>() {
            @Override
            public int compare(FieldMember f1, FieldMember f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        d.methods.sort(new Comparator<MethodMember>() {
            @Override
            public int compare(MethodMember m1, MethodMember m2) {
                return m1.getName().compareTo(m2.getName());
            }
        });
    }

    /**
     * The ValueType comes from the field's declared generic type together with its raw type.
     */
    private static void registerField(String className, Field field) {
        synchronized (descriptors) {
            descriptorFor(className).fields.add(new FieldMember(field, valueTypeOf(field.getGenericType(), field.getType())));
        }
    }

    /**
     * A marked method that takes parameters is logged and left out. Only zero-argument methods are
     * stored, because the serializers invoke them with an empty argument array.
     */
    private static void registerMethod(String className, Method method) {
        synchronized (descriptors) {
            Type[] types = method.getGenericParameterTypes();
            ValueType type = valueTypeOf(method.getGenericReturnType(), method.getReturnType());
            if (types.length != 0) {
                Log2.error("Method should have 0 parameters:" + method.getName() + "()");
            } else {
                descriptorFor(className).methods.add(new MethodMember(method, type));
            }
        }
    }

    /**
     * Scans only the members declared by cls itself; ensureRegistered calls this once per
     * hierarchy level to gather inherited ones. A member whose setAccessible fails is logged and
     * skipped. A subclass field with the same name as a superclass field produces two entries;
     * toKeyValues keeps the first, while toJson and toXmlString write both.
     */
    private static void registerAnnotated(String className, Class cls) {
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(RuntimeMarker.class)) {
                try {
                    field.setAccessible(true);
                    registerField(className, field);
                } catch (Exception e) {
                    Log2.error("Cannot access field " + field.getName() + ":" + e);
                }
            }
        }
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            try {
                if (method.isAnnotationPresent(RuntimeMarker.class)) {
                    method.setAccessible(true);
                    registerMethod(className, method);
                }
            } catch (Exception e2) {
                Log2.error("Cannot access method " + method.getName() + "():" + e2);
            }
        }
    }

    public void debug() {
        Log2.debugAt((Object) this, 1);
    }

    /**
     * Returns 0 when the calling thread never called setLevel.
     */
    protected int currentLevel() {
        Integer level = (Integer) threadLevels.get(Thread.currentThread());
        return level == null ? 0 : level.intValue();
    }

    /**
     * A member at level 0 always passes. A member at level 2, for example, passes only after
     * setLevel(2) was called on the same thread.
     */
    boolean matchesLevel(AnnotatedMember member) {
        if (member.level == 0) {
            return true;
        }
        return currentLevel() == member.level;
    }

    /**
     * Flattens the object into key/value pairs using Java field and method names, not
     * SerializedName keys, and ignores levels and Flagged. Scalar values become a single pair
     * built from toString. Other values are cast to ObjectSerializer and flattened recursively
     * with the field name as a prefix, so a field "address" whose nested "city" is "Rome" gives
     * the key "address_city". Null values are skipped.
     */
    public ArgumentsBase toKeyValues() {
        ArgumentsBase keyValues = new ArgumentsBase();
        String classname = "cannot convert to keyvalues";
        try {
            Class cls = getClass();

            // Registration must happen before the descriptor is read; otherwise a class being
            // serialized for the first time would have an empty member list.
            ensureRegistered();

            ClassDescriptor descriptor = descriptorFor(cls.getName());
            if (descriptor == null) {
                Log2.error("cannot find descriptor for " + cls.getName());
                return keyValues;
            }

            try {
                Object obj = cls.cast(this);
                // One set of used keys covers fields, nested keys and methods, so the first pair
                // with a given key wins and later duplicates are dropped.
                Set<String> fieldsAdded = new HashSet();
                for (FieldMember field : (List<FieldMember>) descriptor.fields) {
                    try {
                        Object value = field.field.get(obj);
                        if (value != null && isScalar(field.valueType)) 
                        	{
                            String fieldName = field.field.getName();
                            if (!fieldsAdded.contains(fieldName)) 
                            {
                            	KeyValueJson kv = new KeyValueJson(fieldName, value.toString());
                                keyValues.add(kv);
                                fieldsAdded.add(fieldName);
                            }
                        } 
                            else if (value != null) 
                            {
                            try 
                            {
                                // A non-scalar value that is not a serializer, such as a Map,
                                // fails this cast. The exception is swallowed after Log2.init and
                                // the field contributes no pairs.
                                ObjectSerializer serializer = (ObjectSerializer) value;
                                String fieldPrefix = field.field.getName();
                                ArgumentsBase keyValuesNested = serializer.toKeyValues();
                                for (KeyValueJson kv : (Iterable<KeyValueJson>) keyValuesNested) 
                                {
                                    String nestedKey = fieldPrefix + "_" + kv.getKey();
                                    if (!fieldsAdded.contains(nestedKey)) 
                                    {
                                    	KeyValueJson kvNested = kv.withKey(nestedKey);
                                        keyValues.add(kvNested);
                                        fieldsAdded.add(nestedKey);
                                    }
                                }
                            } 
                            catch (Exception e) {
                                Log2.init();
                            }
                        }
                    } catch (Exception e2) {
                        Log2.error("Cannot access field " + field.field.getName() + ":" + e2);
                    }
                }
                // Methods contribute only scalar results; a method returning a nested serializer
                // adds nothing here, unlike fields.
                for (MethodMember method : (List<MethodMember>) descriptor.methods) {
                    try {
                        method.method.setAccessible(true);
                        Object methodObj = method.method.invoke(obj, new Object[0]);
                        if (methodObj != null && isScalar(method.valueType)) {
                            String methodName = method.method.getName();
                            if (!fieldsAdded.contains(methodName)) {
                            	KeyValueJson kvObject = new KeyValueJson(methodName, methodObj.toString());
                                keyValues.add(kvObject);
                                fieldsAdded.add(methodName);
                            }
                        }
                    } catch (Exception e) {
                        Log2.error("Cannot access field " + method.method.getName() + ":" + e);
                    }
                }
                return keyValues;
            } catch (Exception e3) {
                Log2.exception("cannot convert to KeyValue", e3);
                return keyValues;
            }
        } catch (Exception e4) {
            Log2.exception(classname, e4);
        }
        return keyValues;
    }

    /**
     * Returns original cast to target when it is an instance, and null when original is null or of
     * another type. When original is this object, the instance test is skipped, but target.cast
     * still throws if the type does not match.
     */
    public ObjectSerializer castTo(Class target, Object original) {
        if (this == original) {
            return (ObjectSerializer) target.cast(original);
        }
        if (original == null) {
            return null;
        }
        if (!target.isInstance(original)) {
            return null;
        }
        return (ObjectSerializer) target.cast(original);
    }

    protected boolean isSkipFlagSet() {
        Boolean b = (Boolean) threadSkipFlags.get(Thread.currentThread());
        return b != null && b.booleanValue();
    }

    /**
     * The default null keeps each member's own key. A subclass that returns a non-null value
     * replaces the key of every member that lacks SerializedName. Combined with OmitKey, an empty
     * string here writes bare values.
     */
    public String keyOverride() {
        return null;
    }

    /**
     * By default the text form is whatever toString produces in the thread's current format.
     */
    public String toText() {
        return toString();
    }

    /**
     * A short form for messages and logs. Subclasses such as GeoPoint and CountryInfo2 give their
     * own; the default is the text form.
     */
    public String describe() {
        return toText();
    }

    /**
     * The object's string form in this thread's format. Subclasses with a short form of their
     * own, such as GeoPoint's "lat,lon", override it.
     */
    public String serialize() {
        return toString();
    }

    /**
     * Writes fields first, then methods, each group in key order, separated by commas once the
     * buffer holds anything. A member is skipped if its value is null, if it is Flagged while the
     * skip flag is set, or if it fails matchesLevel. For example, fields id=3 and name="a" give
     * {"id":3,"name":"a"}.
     */
    public String toJson() {
        // Setting JSON first makes nested serializers reached through toString or valueToString
        // render as JSON as well. The setting remains on the thread after this method returns.
        setFormat(OutputFormat.JSON);
        StringBuilder buffer = new StringBuilder();
        Class cls = getClass();
        ensureRegistered();
        ClassDescriptor descriptor = descriptorFor(cls.getName());
        if (descriptor == null) {
            Log2.error("cannot find descriptor for " + cls.getName());
            return "{}";
        }
        try {
            Object obj = cls.cast(this);
            for (FieldMember field : (List<FieldMember>) descriptor.fields) {
                try {
                    Object value = field.field.get(obj);
                    if (!(value == null || (field.flagged && isSkipFlagSet()))) {
                        if (matchesLevel(field)) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            appendMember(this, value, buffer, field);
                        }
                    }
                } catch (Exception e) {
                    Log2.error("Cannot access field " + field.field.getName() + ":" + e);
                }
            }
            for (MethodMember method : (List<MethodMember>) descriptor.methods) {
                try {
                    // Each call re-enables access before invoking, and any exception from the
                    // invoked method is logged and only that member is skipped.
                    method.method.setAccessible(true);
                    Object returnValue = method.method.invoke(obj, new Object[0]);
                    if (!(returnValue == null || (method.flagged && isSkipFlagSet()))) {
                        if (matchesLevel(method)) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            appendMember(this, returnValue, buffer, method);
                        }
                    }
                } catch (Exception e2) {
                    Log2.error("Cannot access method " + method.method.getName() + "(): " + e2);
                }
            }
        } catch (Exception e) {
            Log2.exception("cannot cast object: ", e);
        }
        String result = buffer.toString();
        // Output that starts with '[' is returned without braces. This happens when the first
        // member wrote no key and its value is an array, which lets a class serialize as a bare
        // JSON array.
        if (result.startsWith("[")) {
            return result;
        }
        return "{" + result + "}";
    }

    /**
     * The root element is the class's simple name in lower case, so a class named GeoPoint yields
     * <geopoint>…</geopoint>.
     */
    public String toXml() {
        return toXmlString(getClass().getSimpleName().toLowerCase(), true);
    }

    /**
     * Sets the thread to XML, registers the class, then writes every field and every method result
     * through appendXmlMember, with no level or skip-flag filtering. With wrap false, only the
     * member elements are returned; appendNested relies on this when embedding objects.
     */
    public String toXmlString(String root, boolean wrap) {
        setFormat(OutputFormat.XML);
        StringBuilder buffer = new StringBuilder();
        Class cls = getClass();
        ensureRegistered();
        ClassDescriptor descriptor = descriptorFor(cls.getName());
        if (descriptor == null) {
            Log2.error("cannot find descriptor for " + cls.getName());
            return "<xml/>";
        }
        Object obj = cls.cast(this);
        for (FieldMember field : (List<FieldMember>) descriptor.fields) {
            try {
                appendXmlMember(field.field.get(obj), buffer, field);
            } catch (Exception e) {
                Log2.error("Cannot access field " + field.field.getName() + ":" + e);
            }
        }
        for (MethodMember method : (List<MethodMember>) descriptor.methods) {
            try {
                appendXmlMember(method.method.invoke(obj, new Object[0]), buffer, method);
            } catch (Exception e2) {
                Log2.error("Cannot access method " + method.method.getName() + "():" + e2);
            }
        }
        // With wrap true and root "object", members a and b give
        // "<object><a>…</a>\n<b>…</b>\n</object>".
        return wrap ? "<" + root + ">" + buffer.toString() + "</" + root + ">" : buffer.toString();
    }

    /**
     * Only MAP entries in JSON pass through escapeKey and escapeValue; subclasses can override
     * them to change how map keys and values are escaped.
     */
    public String escapeKey(String key) {
        return JsonObject.escapeString(key);
    }

    public String escapeValue(String key, String value) {
        return JsonObject.escapeString(value);
    }

    /**
     * Dispatches on the calling thread's current format: JSON returns toJson, and XML returns the
     * members wrapped in an "object" root element rather than the lower-cased class name that
     * toXml uses.
     */
    @Override
    public String toString() {
        OutputFormat f = currentFormat();
        if (f == OutputFormat.JSON) {
            return toJson();
        }
        if (f == OutputFormat.XML) {
            return toXmlString("object", true);
        }
        if (f == OutputFormat.TEXT) {
            return valueToString(this);
        }
        throw new IllegalArgumentException(" Illegal value: " + f);
    }
}
