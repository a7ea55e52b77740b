/*
 * Builds JSON adapters that map an object's declared fields, including inherited ones, to named
 * JSON members by reflection. create obtains a constructor source from constructorFactory.
 * getBoundFields then walks the class hierarchy, filters fields through the exclusion rules,
 * resolves generic field types and binds each JSON name to a BoundField that carries its own
 * adapter. The resulting ReflectiveAdapter reads by creating an instance and dispatching each
 * member name to its bound field. It writes by iterating the bound fields in insertion order.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates adapters that read and write the declared fields of a class by reflection.
 */
public final class ReflectiveTypeAdapterFactory implements ProcessorFactory {
    private final ConstructorFactory constructorFactory;
    private final FieldNamer fieldNamer;
    private final ExclusionRules exclusionStrategy;
    private final JsonAdapterFactory adapterFactory;
    private final FieldAccessor fieldAccessor = FieldAccessor.getInstance();

    public ReflectiveTypeAdapterFactory(ConstructorFactory constructorFactory, FieldNamer fieldNamer,
                                        ExclusionRules exclusionStrategy, JsonAdapterFactory adapterFactory) {
        this.constructorFactory = constructorFactory;
        this.fieldNamer = fieldNamer;
        this.exclusionStrategy = exclusionStrategy;
        this.adapterFactory = adapterFactory;
    }

    /**
     * Returns true when the field is kept for the given direction, that is when neither its type
     * nor the field itself is excluded; getBoundFields skips a field only when both directions
     * return false.
     */
    public boolean excludeField(Field f, boolean serialize) {
        return isExcluded(f, serialize, exclusionStrategy);
    }

    static boolean isExcluded(Field f, boolean serialize, ExclusionRules exclusionStrategy) {
        return !exclusionStrategy.excludesClass(f.getType(), serialize)
                && !exclusionStrategy.excludesField(f, serialize);
    }

    /**
     * Without an Alternatives annotation the name comes from fieldNamer. With one, the declared
     * name comes first and the alternates follow: value "id" with alternates "ID" and "_id" gives
     * [id, ID, _id].
     */
    private List getFieldNames(Field f) {
        Alternatives fullDeclaredAnnotation = f.getAnnotation(Alternatives.class);
        if(fullDeclaredAnnotation == null) return Collections.singletonList(fieldNamer.getFieldName(f));
        String declaredName = fullDeclaredAnnotation.value();
        String[] alternates = fullDeclaredAnnotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(declaredName);
        }

        List fieldNames = new ArrayList(alternates.length + 1);
        fieldNames.add(declaredName);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    @Override public JsonAdapter create(Converter context, TypeToken type) {
        Class<Object> raw = type.getRawType();

        // Primitive raw types are not subtypes of Object, so no adapter is produced for them.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ValueSource constructor = constructorFactory.get(type);
        return new ReflectiveAdapter(constructor, getBoundFields(context, type, raw));
    }

    private BoundField createBoundField(
            final Converter context, final Field field, final String name,
            final TypeToken fieldType, boolean serialize, boolean deserialize) {
        // Remembered so that readField can skip assigning null into a primitive field, which
        // leaves its current value in place.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        ClassMapping annotation = field.getAnnotation(ClassMapping.class);
        JsonAdapter mapped = null;
        // A ClassMapping annotation takes precedence; the converter is asked for an adapter by the
        // field's resolved type only when the annotation yields none.
        if (annotation != null) {
            mapped = adapterFactory.createAdapter(constructorFactory, context, fieldType, annotation);
        }
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) mapped = context.getAdapter(fieldType);

        final JsonAdapter typeAdapter = mapped;

        return new BoundField(name, serialize, deserialize) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override void writeField(JsonWriter2 writer, Object value)
                    throws IllegalAccessException {
                Object fieldValue = field.get(value);
                // Without a mapped adapter, writing goes through RuntimeTypeAdapter with the
                // declared field type, so the value's runtime type can choose the adapter; a
                // mapped adapter is used as is.
                JsonAdapter t = jsonAdapterPresent ? typeAdapter
                        : new RuntimeTypeAdapter(context, typeAdapter, fieldType.getType());
                t.write(writer, fieldValue);
            }
            @Override void readField(JsonReader2 reader, Object value)
                    throws IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
            @Override public boolean isSerialized(final Object value) throws IllegalAccessException {
                // A binding under an alternate name is created with serialized false, so only the
                // primary name is ever written.
                if (!serialized) return false;
                return field.get(value) != value;
            }
        };
    }

    private Map getBoundFields(Converter context, TypeToken type, Class raw) {
        Map result = new LinkedHashMap();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        // Walks from the requested class up through its superclasses and stops before Object;
        // because the map keeps insertion order, subclass fields are written before inherited
        // ones.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                fieldAccessor.makeAccessible(field);
                // Resolves type variables in the field's generic type against the concrete
                // requested type, so a field declared as T in a generic superclass gets its actual
                // type argument.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                List fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = (String) fieldNames.get(i);
                    if (i != 0) serialize = false; // only serialize the default name
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    // put returns any earlier binding under the same name. The first such clash is
                    // kept for the error below, which therefore covers clashes with this field's
                    // own alternates and with fields of subclasses visited earlier.
                    BoundField replaced = (BoundField) result.put(name, boundField);
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass, resolving its generic signature against the current type so
            // that inherited fields see the right type arguments.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    /**
     * One JSON member name bound to one field, with flags telling whether that name is written and
     * whether it is read.
     */
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
        abstract boolean isSerialized(Object value) throws IllegalAccessException;
        abstract void writeField(JsonWriter2 writer, Object value)
                throws IllegalAccessException;
        abstract void readField(JsonReader2 reader, Object value)
                throws IllegalAccessException;
    }

    public static final class ReflectiveAdapter extends JsonAdapter {
        private final ValueSource instanceCreator;
        private final Map boundFields;

        ReflectiveAdapter(ValueSource instanceCreator, Map boundFields) {
            this.instanceCreator = instanceCreator;
            this.boundFields = boundFields;
        }

        @Override
        public Object read(JsonReader2 in) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // The instance is created before the object is opened, so an empty JSON object still
            // yields a new instance holding its constructor defaults.
            Object instance = instanceCreator.value();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = (BoundField) boundFields.get(name);
                    // Unknown names and names bound only for writing are skipped. When the same
                    // member appears twice, the later value is assigned last and remains.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Reader state errors surface as JsonSyntaxException. Access errors are treated as
                // impossible, since every bound field was made accessible.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter2 out, Object value) {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                // Members are written in the map's order, and each bound field decides through
                // isSerialized whether it appears.
                for (BoundField field : (Collection<BoundField>) this.boundFields.values()) {
                    if (field.isSerialized(value)) {
                        out.name(field.name);
                        field.writeField(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }

            out.endObject();
        }
    }
}
