package com.obsatro.online.sdk.common.internal;

/**
 * Base of the adapters that give a servlet typed access to an HttpRequest: the settings read
 * through getValue and write back through setProperty, and attach adds parameters to the request.
 */
public abstract class RequestDecorator extends HeaderWrapper {

    protected RequestDecorator(HttpRequest request) {
        super(request);
    }

    public abstract void setProperty(String key, String value);

    public abstract void attach(ArgumentsBase arguments);

    public abstract String getValue(String key);

    @Override
    public String get(String name) {
        return getValue(name);
    }

    @Override
    public void put(String name, String value) {
        setProperty(name, value);
    }
}
