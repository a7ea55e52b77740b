/*
 * An ordered list of Header entries, with builder-style adders that return the map for chaining
 * and conditional adders that skip empty names, empty values or zero numbers. Name lookups walk
 * the entries in order and return the first match. The entries can be rendered as separator-joined
 * lines or as one semicolon-joined string. A HeaderWrapper over the map is produced through a
 * LazyHolder when getWrapper asks for it.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeaderMap extends BaseList<KeyValueJson> implements HeaderMapApi {
    private HeaderMapApi self() {
        return this;
    }

    /**
     * The provider wraps the map itself, reached through self() from inside the anonymous class.
     */
    private final LazyHolder lazyWrapper = new LazyHolder(new ValueProvider2() {
        @Override
        public HeaderWrapper getValue() {
            return new HeaderWrapper(HeaderMap.this.self());
        }
    });

    /**
     * Splits at the first colon only, so "Host: a:80" gives the name "Host" and the value "a:80".
     * Input with no colon, or with a blank name after trimming, is dropped.
     */
    public HeaderMap addParsed(String pair) {
        if (!pair.isEmpty()) {
            String[] parts = pair.split(":", 2);
            if (parts.length == 2) {
                String name = parts[0].trim();
                if (!name.isEmpty()) {
                    add(new Header(name, parts[1].trim()));
                }
            }
        }
        return this;
    }

    public HeaderMap add(String name, String value) {
        add(new Header(name, value));
        return this;
    }

    public HeaderMap addLong(String name, long value) {
        add(new Header(name, value));
        return this;
    }

    public HeaderMap addNonEmptyName(String name, String value) {
        if (!name.isEmpty()) {
            add(new Header(name, value));
        }
        return this;
    }

    public HeaderMap addBoolean(String name, boolean value) {
        add(new Header(name, value));
        return this;
    }

    public HeaderMap addNonEmptyValue(String name, String value) {
        if (!value.isEmpty()) {
            add(new Header(name, value));
        }
        return this;
    }

    public HeaderMap addNonZeroDouble(String name, double value) {
        // The test is exact, so both 0.0 and -0.0 are skipped while any tiny non-zero value is
        // kept.
        if (value != 0.0d) {
            add(new Header(name, value));
        }
        return this;
    }

    public HeaderMap addNonZeroLong(String name, long value) {
        if (value != 0) {
            add(new Header(name, value));
        }
        return this;
    }

    /**
     * Each entry becomes key, separator, value. A separator of ": " gives lines such as "Accept:
     * x".
     */
    public List<String> toLines(String separator) {
        List<String> result = new ArrayList<>();
        Iterator it = iterator();
        while (it.hasNext()) {
            Header h = (Header) it.next();
            StringBuilder sb = new StringBuilder();
            sb.append(h.getKey());
            sb.append(separator);
            sb.append(h.getValue());
            result.add(sb.toString());
        }
        return result;
    }

    public String toHeaderString() {
        StringBuilder sb = new StringBuilder();
        Iterator it = iterator();
        while (it.hasNext()) {
            Header kv = (Header) it.next();
            // The semicolon goes only between entries, so an empty map gives "".
            if (sb.length() != 0) {
                sb.append(";");
            }
            sb.append(kv.toHeaderString());
        }
        return sb.toString();
    }

    /**
     * The only name lookup that ignores case; containsKey, removeByName and get are
     * case-sensitive.
     */
    public String getValueIgnoreCase(String name) {
        Iterator it = iterator();
        while (it.hasNext()) {
            Header kv = (Header) it.next();
            if (((String) kv.key).equalsIgnoreCase(name)) {
                // Unlike get, the value is returned without trimming.
                return (String) kv.value;
            }
        }
        return null;
    }

    public boolean containsKey(final String name) {
        return anyMatch(new Matcher() {
            @Override
            public boolean matches(Object o) {
                return matchesHeader((Header) o);
            }

            public boolean matchesHeader(Header h) {
                return h.getKey().equals(name);
            }
        });
    }

    public BaseList<String> keys() {
        return keysWithAffix(null);
    }

    /**
     * The same affix goes on both sides, so "x" turns "Name" into "xNamex". keys() passes null and
     * gets the plain names.
     */
    public BaseList<String> keysWithAffix(String affix) {
        return keysWithAffixes(affix, affix);
    }

    /**
     * A null prefix or suffix is simply left out. With both null, the result is the names as
     * stored.
     */
    public BaseList<String> keysWithAffixes(String prefix, String suffix) {
        BaseList<String> result = new BaseList<>();
        Iterator it = iterator();
        while (it.hasNext()) {
            Header p = (Header) it.next();
            if (prefix == null) {
                if (suffix == null) {
                    result.add(p.getKey());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(p.getKey());
                    sb.append(suffix);
                    result.add(sb.toString());
                }
            } else if (suffix == null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(prefix);
                sb2.append(p.getKey());
                result.add(sb2.toString());
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(prefix);
                sb3.append(p.getKey());
                sb3.append(suffix);
                result.add(sb3.toString());
            }
        }
        return result;
    }

    public HeaderWrapper getWrapper() {
        return (HeaderWrapper) lazyWrapper.getValue();
    }

    public void removeByName(final String name) {
        removeIf(new Matcher() {
            @Override
            public boolean matches(Object o) {
                return matchesHeader((Header) o);
            }

            public boolean matchesHeader(Header h) {
                // Matches names with the same case-sensitive equality as containsKey.
                return h.getKey().equals(name);
            }
        });
    }

    @Override // com.obsatro.online.sdk.common.internal.HeaderMapApi
    public void put(String name, String value) {
    }

    @Override // com.obsatro.online.sdk.common.internal.HeaderMapApi
    public void putAll(HeaderMap other) {
        addAll(other);
    }

    public BaseList<String> values() {
        BaseList<String> list = new BaseList<>();
        Iterator it = iterator();
        while (it.hasNext()) {
            list.add(((Header) it.next()).getValue());
        }
        return list;
    }

    @Override // com.obsatro.online.sdk.common.internal.HeaderMapApi
    public String get(String name) {
        Iterator it = iterator();
        while (it.hasNext()) {
            Header kv = (Header) it.next();
            if (kv.getKey().equals(name)) {
                // The stored value is trimmed on the way out, so " v " comes back as "v".
                return kv.getValue().trim();
            }
        }
        return null;
    }
}
