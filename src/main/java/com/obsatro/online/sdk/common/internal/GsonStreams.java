/*
 * Connects Gson elements to character streams. parseJsonElement reads one value through
 * ElementAdapters.ELEMENT and turns its failures into Gson's unchecked exceptions.
 * writeJsonElement writes through the same adapter. asWriter lets the writer side target any
 * Appendable, such as a StringBuilder, by wrapping it in a Writer whose flush and close do
 * nothing.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public abstract class GsonStreams {
  /**
   * Reads a single JSON value. Empty input gives JsonNull.INSTANCE; data and number errors become
   * syntax failures, and other I/O errors become I/O failures.
   */
  public static JsonElement parseJsonElement(JsonReader2 reader) {
    // set once the reader has data, so a later EOF is a syntax error rather than an empty document
    boolean dataExeception = false;
    try {
      // peek throws EOFException when the input has no token at all; that is the only case that
      // yields JsonNull, since the flag is set only after peek succeeds.
      reader.peek();
      dataExeception = true;
      return (JsonElement) ElementAdapters.ELEMENT.read(reader);
    } catch (EOFException e) {
      if (dataExeception) {
        throw new JsonSyntaxException(e);
      }
      return JsonNull.INSTANCE;
    } catch (DataException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public static void writeJsonElement(JsonElement element, JsonWriter2 writer) {
    ElementAdapters.ELEMENT.write(writer, element);
  }

  /**
   * A Writer is returned as it is, which avoids an extra forwarding layer; any other Appendable
   * gets a new wrapper.
   */
  public static Writer asWriter(Appendable appendable) {
    return (appendable instanceof Writer) ? (Writer) appendable : new AppendableWriter(appendable);
  }

  /**
   * Forwards writes straight to the Appendable. flush and close are no-ops, so closing this writer
   * neither flushes nor closes the underlying target.
   */
  private static final class AppendableWriter
      extends Writer {
    /**
     * One buffer object is reused for every write; only its chars field is repointed at the
     * caller's array, so no per-call copy is made.
     */
    private final CharSequenceBuffer buffer;
    private final Appendable appendable;

    AppendableWriter(Appendable appendable) {
      this.buffer = new CharSequenceBuffer();
      this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      this.buffer.chars = chars;
      // Appendable.append takes an exclusive end index, hence offset + length; for example, offset
      // 2 and length 3 append chars[2] through chars[4]. The buffer reports the whole array's
      // length, which keeps the range within bounds for append.
      this.appendable.append(this.buffer, offset, offset + length);
    }

    @Override
    public void flush() {}

    @Override
    public void close() {}

    @Override
    public void write(int chr) throws IOException {
      // Per the Writer contract, only the low 16 bits of chr are used, and the cast keeps exactly
      // those.
      this.appendable.append((char) chr);
    }

    static class CharSequenceBuffer implements CharSequence {
      char[] chars;

      @Override
      public int length() {
        return chars.length;
      }

      @Override
      public char charAt(int i) {
        return chars[i];
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        // Copies the requested range into a new String, so the result stays valid after the next
        // write repoints chars.
        return new String(this.chars, start, end - start);
      }
    }
  }
}
