/*
 * JSON array node that keeps its elements in the inherited children list. It reports itself as an
 * array, checks each added child's key against the empty string, and iterates by index through
 * getElement.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class TypedList extends JsonNode implements Iterable<JsonNode2> {
    public TypedList(String str) {
        super(str);
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public void addItem(JsonNode2 jsonNode2) {
        // Array elements are unnamed: requireKey checks the child's key against the empty string
        // before the child is appended.
        requireKey("", jsonNode2.getKey());
        this.children.add(jsonNode2);
    }

    @Override
    public boolean containsName(String str) throws ValidationException {
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            if (((JsonNode2) it.next()).asString().equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypedList)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TypedList typedList = (TypedList) obj;
        // Beyond the superclass check, the keys, sizes and children lists must all be equal.
        if (getKey().equals(typedList.getKey()) && size() == typedList.size() && this.children.equals(typedList.children)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the superclass hash, which stays consistent with equals because equal lists
        // also pass super.equals.
        return super.hashCode();
    }

    @Override
    public Iterator<JsonNode2> iterator() {
        // Index-based cursor; hasNext rereads size on each call, so children appended during
        // iteration are still visited.
        return new Iterator<JsonNode2>() {
            private int index = 0;

            @Override
            public JsonNode2 next() {
                if (hasNext()) {
                    try {
                        int i = this.index;
                        this.index = i + 1;
                        return TypedList.this.getElement(i);
                    } catch (Exception e) {
                        Log2.traceException(e);
                        return null;
                    }
                } else {
                    throw new NoSuchElementException();
                }
            }

            @Override
            public boolean hasNext() {
                return this.index < TypedList.this.size();
            }
        };
    }

    @Override
    public int size() {
        return this.children.size();
    }

    @Override
    public String toString() {
        // Wraps the output of childrenToString in square brackets.
        return "[" + childrenToString() + "]";
    }
}
