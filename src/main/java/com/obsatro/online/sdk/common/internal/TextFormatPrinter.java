/*
 * Renders a message as indented text by reflection. toTextFormat writes a header, appendMessage
 * finds the message's getters and decides which fields to print, and appendField writes each
 * value. For nested messages appendField calls back into appendMessage with two more spaces of
 * indentation. Lists and maps are flattened so that each element or entry gets its own line under
 * the same field name, and unknown fields are appended last at the message's level.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

abstract class TextFormatPrinter
{
  private static final char [] SPACES;
  
  static {
    SPACES = new char[80];
    Arrays.fill(SPACES, ' ');
  }
  
  /**
   * Each scalar field starts with a newline, so the output never ends with a trailing newline.
   * List elements and map entries reuse the same key and level.
   */
  static void appendField(StringBuilder sb, int level, final String key, final Object value) {
    if (value instanceof List) {
      final Iterator ignored = ((List)value).iterator();
      while (ignored.hasNext()) {
        appendField(sb, level, key, ignored.next());
      }
    }
    else if (value instanceof Map) {
      final Iterator<Map.Entry> iterator = ((Map)value).entrySet().iterator();
      while (iterator.hasNext()) {
        appendField(sb, level, key, iterator.next());
      }
    }
    else {
      sb.append('\n');
      appendIndent(level, sb);
      String s = key;
      // camelCase field name -> snake_case
      if (!key.isEmpty()) {
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(Character.toLowerCase(key.charAt(0)));
        for (int i = 1; i < key.length(); ++i) {
          final char char1 = key.charAt(i);
          if (Character.isUpperCase(char1)) {
            sb2.append("_");
          }
          sb2.append(Character.toLowerCase(char1));
        }
        s = sb2.toString();
      }
      sb.append(s);
      if (value instanceof String) {
        sb.append(": \"");
        // Strings are encoded as UTF-8 and then escaped byte by byte, the same way as ByteString2
        // values.
        sb.append(TextEscaper2.escapeBytes(new ByteArrayReader(((String)value).getBytes(ProtoInternal.UTF8))));
        sb.append('\"');
      }
      else if (value instanceof ByteString2) {
        sb.append(": \"");
        sb.append(TextEscaper2.escapeBytes((ByteString2)value));
        sb.append('\"');
      }
      else if (value instanceof GeneratedMessage) {
        sb.append(" {");
        appendMessage((MessageLite)value, sb, level + 2);
        sb.append("\n");
        appendIndent(level, sb);
        sb.append("}");
      }
      else if (value instanceof Map.Entry) {
        // A map entry prints as a nested block with key and value fields two spaces deeper. The
        // closing brace goes back to the entry's own level.
        level += 2;
        sb.append(" {");
        final Map.Entry entry = (Map.Entry)value;
        appendField(sb, level, "key", entry.getKey());
        appendField(sb, level, "value", entry.getValue());
        sb.append("\n");
        appendIndent(level - 2, sb);
        sb.append("}");
      }
      else {
        sb.append(": ");
        sb.append(value);
      }
    }
  }
  
  /**
   * Appends i spaces in chunks of at most 80 taken from SPACES, so 170 becomes 80, 80 and 10. Zero
   * or a negative count appends nothing.
   */
  private static void appendIndent(int i, final StringBuilder sb) {
    int i2;
    for (int i3; i > 0; i -= i3) {
      i2 = 80;
      if (i <= 80) {
        i2 = i;
      }
      i3 = i2;
      sb.append(TextFormatPrinter.SPACES, 0, i2);
    }
  }
  
  private static void appendMessage(MessageLite messageLite, final StringBuilder sb, final int n) {
    final TreeMap<String, Method> treeMap = new TreeMap<>();
    final HashSet<String> set = new HashSet<>();
    final HashMap<String, Method> hashMap = new HashMap<String, Method>();
    // getDeclaredMethods sees only methods declared on the concrete class, not inherited ones.
    // Setter names are collected to confirm that a field exists. Public no-argument has-methods
    // serve as presence checks, and public no-argument getters go into a TreeMap so fields print
    // in getter-name order.
    final Method[] declaredMethods = messageLite.getClass().getDeclaredMethods();
    for (int length = declaredMethods.length, i = 0; i < length; ++i) {
      final Method method = declaredMethods[i];
      if (!Modifier.isStatic(method.getModifiers())) {
        if (method.getName().length() < 3) {
          continue;
        }
        if (method.getName().startsWith("set")) {
          set.add(method.getName());
        }
        else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
          if (method.getName().startsWith("has")) {
            hashMap.put(method.getName(), method);
          }
          else {
            if (!method.getName().startsWith("get")) {
              continue;
            }
            treeMap.put(method.getName(), method);
          }
        }
      }
    }
    for (final Map.Entry<String, Method> next : treeMap.entrySet()) {
      final String substring = next.getKey().substring(3);
      // A getter named getXxxList that returns List prints under xxx. OrBuilderList getters and a
      // bare getList are excluded.
      if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List")) {
        final Method method2 = (Method)next.getValue();
        if (method2 != null && method2.getReturnType().equals(List.class)) {
          appendField(sb, n, substring.substring(0, substring.length() - 4), GeneratedMessage.invokeMethod(method2, messageLite));
          continue;
        }
      }
      // A getXxxMap getter that returns Map prints under xxx only if it is public and not
      // deprecated.
      if (substring.endsWith("Map") && !substring.equals("Map")) {
        final Method method3 = (Method)next.getValue();
        if (method3 != null && method3.getReturnType().equals(Map.class) && !method3.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method3.getModifiers())) {
          appendField(sb, n, substring.substring(0, substring.length() - 3), GeneratedMessage.invokeMethod(method3, messageLite));
          continue;
        }
      }
      // Any other getter counts as a field only when a matching setter exists.
      if (!set.contains("set".concat(substring))) {
        continue;
      }
      // getXxxBytes is skipped when getXxx also exists, so a string field is not printed twice.
      if (substring.endsWith("Bytes") && treeMap.containsKey("get".concat(String.valueOf(substring.substring(0, substring.length() - 5))))) {
        continue;
      }
      final Method method4 = (Method)next.getValue();
      final Method method5 = hashMap.get("has".concat(substring));
      if (method4 == null) {
        continue;
      }
      final Object u = GeneratedMessage.invokeMethod(method4, messageLite);
      boolean equals;
      // Without a has-method, fields holding their default value are skipped
      if (method5 == null) {
        // The skipped defaults are false, 0, floats and doubles whose raw bits are zero, empty
        // strings and ByteString2, a message's own default instance, and an enum of ordinal 0. A
        // -0.0 value has non-zero raw bits, so it still prints.
        if (u instanceof Boolean) {
          if (!(boolean)u) {
            continue;
          }
        }
        else if (u instanceof Integer) {
          if ((int)u == 0) {
            continue;
          }
        }
        else if (u instanceof Float) {
          if (Float.floatToRawIntBits((float)u) == 0) {
            continue;
          }
        }
        else if (u instanceof Double) {
          if (Double.doubleToRawLongBits((double)u) == 0L) {
            continue;
          }
        }
        else {
          if (u instanceof String) {
            equals = u.equals("");
          }
          else if (u instanceof ByteString2) {
            equals = u.equals(ByteString2.EMPTY);
          }
          else if (u instanceof MessageLite) {
            if (u == ((MessageLite)u).getDefaultInstanceForType()) {
              continue;
            }
            equals = false;
          }
          else {
            if (u instanceof Enum && ((Enum)u).ordinal() == 0) {
              continue;
            }
            equals = false;
          }
          if (equals) {
            continue;
          }
        }
      }
      else if (!(boolean) GeneratedMessage.invokeMethod(method5, messageLite)) {
        // When a has-method exists, it alone decides: false skips the field whatever its value.
        continue;
      }
      appendField(sb, n, substring, u);
    }
    // Unknown fields held by the message are written last, at the same level as the known ones.
    final UnknownFieldSet zzc = ((GeneratedMessage)messageLite).zzc;
    if (zzc != null) {
      zzc.appendTo(sb, n);
    }
  }
  
  /**
   * The output starts with "# " and the caller's text, followed by one line per printed field at
   * level 0.
   */
  static String toTextFormat(final MessageLite messageLite, final String str) {
    final StringBuilder sb = new StringBuilder();
    sb.append("# ");
    sb.append(str);
    appendMessage(messageLite, sb, 0);
    return sb.toString();
  }
}
