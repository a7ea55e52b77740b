package com.obsatro.online.sdk.common.internal;

/**
 * A phrase set that is loaded from and saved to a file, one phrase per line.
 */
public class IpFilter extends PhraseSet {

    /**
     * Loads and returns a {@link PhraseSet} from a file, where each line is treated as a phrase
     *
     * @param filter file to load from
     */
    private static PhraseSet readPhrases(String filter) {
        final PhraseSet phrases = new PhraseSet();

        FileUtils.readLines(filter, new Callback() {
            @Override
            public void onResult(Object value) {
                String line = (String)value;
                addLine(line);
            }

            public void addLine(String line) {
                phrases.append(line);
            }
        });

        return phrases;
    }

    /**
     * Clearing and refilling happen under one lock, so synchronized readers never see a
     * half-filled set.
     */
    private synchronized void replaceContents(PhraseSet replacement) {
        clear();
        appendAll(replacement);
    }

    public synchronized PhraseSet addPhrase(String phrase) {
        super.append(phrase);
        return this;
    }

    public synchronized boolean containsPhrase(String phrase) {
        return contains(phrase);
    }

    /**
     * The file is read before the lock is taken; only the swap holds it.
     */
    public void load(String filter) {
        replaceContents(readPhrases(filter));
    }

    public synchronized void save(String filter) {
        StringBuilder text = new StringBuilder();

        for (Object i : this) {
            text.append((String)i);
            // Every phrase, the last included, ends with a newline; an empty set writes empty
            // text.
            text.append("\n");
        }

        FileUtils.writeText(filter, text.toString());
    }

    /**
     * Routes every append through the synchronized addPhrase.
     */
    @Override
    public PhraseSet append(Object phrase) {
        return addPhrase((String)phrase);
    }

}
