package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of text phrases (IP addresses, URL fragments) in the order they were first added. Adding a
 * phrase twice keeps one copy. Iteration runs over a copy, so the set may change meanwhile.
 */
public class PhraseSet implements Iterable<String> {
    private final Set<String> phrases = new LinkedHashSet<>();

    public synchronized PhraseSet append(Object phrase) {
        phrases.add((String) phrase);
        return this;
    }

    public PhraseSet appendAll(PhraseSet other) {
        for (String phrase : other) {
            append(phrase);
        }
        return this;
    }

    public PhraseSet addAll(String[] newPhrases) {
        for (String phrase : newPhrases) {
            append(phrase);
        }
        return this;
    }

    public synchronized boolean contains(String phrase) {
        return phrases.contains(phrase);
    }

    public synchronized void clear() {
        phrases.clear();
    }

    public synchronized int size() {
        return phrases.size();
    }

    @Override
    public synchronized Iterator<String> iterator() {
        return new ArrayList<>(phrases).iterator();
    }
}
