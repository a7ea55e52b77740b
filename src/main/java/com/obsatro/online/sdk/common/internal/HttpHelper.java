/*
 * Static HTTP client helpers built on HttpURLConnection. Most public methods build an HttpRequest
 * and hand it to executeRequest. executeRequest sends it, gathers the response headers into a
 * ResponseHolder, and either buffers the body in memory or streams it into a ".tmp" file that is
 * moved to the target once complete. Failures come back as status codes rather than exceptions:
 * 404 for any exception, 412 for a cancelled download, and 500 for a failed rename. postJson is
 * the exception. It writes a JSON body over its own connection and rethrows any failure unchecked.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class HttpHelper {
   static {
      // Runs before any helper is used. This well-known JDK property lets restricted request
      // headers, such as the Content-Length set in postJson, actually be sent.
      System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
   }

   public static String delete(String url) {
      return execute(new HttpRequest(HttpMethod.DELETE, url)).getText();
   }

   public static boolean download(String url, String file) {
      return downloadFile(url, file, null, null);
   }

   public static boolean downloadWithHeaders(String url, String file, HeaderMap headers) {
      return downloadFile(url, file, headers, null);
   }

   /**
    * The target is deleted first, so after a failed download no file exists under that name. On
    * failure, the URL, the response and every request header are logged, and the method returns
    * false.
    */
   public static boolean downloadFile(String url, String file, HeaderMap headers, ProgressListener listener) {
      FileUtils.deleteFile(file);
      HttpRequest request = new HttpRequest(url);
      request.setHeaders(headers);
      HttpResponse response = executeRequest(request, file, listener);
      if (response.isSuccess()) {
         // Encrypted downloads are decrypted next to themselves minus the suffix, then the
         // encrypted copy is removed. For example, "data.bin.aes" becomes "data.bin".
         if (file.endsWith(".aes")) {
            FileDecryptor.decrypt(file, file.substring(0, file.length() - 4));
            FileUtils.deleteFile(file);
         }

         return true;
      } else {
         Log2.error("cannot download " + url + ": " + response);
         if (headers != null) {
            Iterator it = headers.iterator();

            while(it.hasNext()) {
               Header h = (Header)it.next();
               Log2.error(h.toHeaderString());
            }
         }

         return false;
      }
   }

   public static String get(String url) {
      return getWithHeader(url, null);
   }

   public static String getWithHeaders(String url, HeaderMap headers) {
      // headers must not be null, because toLines is called on it directly. Only the resulting
      // string list is used for the request.
      List t = headers.toLines(":");
      HttpRequest r = new HttpRequest(url);
      r.setHeaders(headers);
      return getWithHeaderList(url, t);
   }

   public static String getWithHeader(String url, String header) {
      List<String> l = new ArrayList(1);
      // A null header leaves the list empty, so the GET is sent with no extra headers.
      if (header != null) {
         l.add(header);
      }

      return getWithHeaderList(url, l);
   }

   public static String getWithHeaderList(String url, List<String> headers) {
      HttpRequest request = new HttpRequest(url);
      request.setHeaders(new ResponseHolder(headers));
      HttpResponse response = execute(request);
      String text = response.getText();
      return text;
   }

   /**
    * A new thread is started for every call. The callback runs on that background thread, not on
    * the caller's.
    */
   public static void executeAsync(final HttpRequest request, final Callback callback) {
      (new Thread() {
         public void run() {
            HttpResponse response = HttpHelper.execute(request);
            callback.onResult(response);
         }
      }).start();
   }

   public static byte[] getBytes(String url) {
      return getBytesWithHeaders(url, null);
   }

   public static byte[] getBytesWithHeaders(String url, List<String> headers) {
      HttpRequest request = new HttpRequest(url);
      request.setHeaders(new ResponseHolder(headers));
      HttpResponse response = execute(request);
      // executeRequest builds every non-success response with a null body, so callers get null for
      // error statuses.
      return response.body;
   }

   public static Long getContentLength(String url, Long def) {
      try {
         // readHeaders lowercases every key, so the lookup must use the lowercase name. A missing
         // header, a failed HEAD or an unparsable value all fall through to def.
         String contentLength = head(url).get("content-length");
         if (contentLength != null) {
            return Long.parseLong(contentLength);
         }
      } catch (Exception e) {
         Log2.exceptionWithMessageAt("cannot get content length: " + url, e, 1);
      }

      return def;
   }

   /**
    * Joins every value of a header with no separator, then trims it. The key is trimmed and
    * lowercased. HttpURLConnection reports the status line under a null key, so "HTTP/1.1 200 OK"
    * is stored under "http".
    */
   private static ResponseHolder readHeaders(HttpURLConnection c) {
      ResponseHolder headerMap = new ResponseHolder();
      Map<String, List<String>> headers = c.getHeaderFields();
      Iterator<String> it = headers.keySet().iterator();

      while(it.hasNext()) {
         String key = it.next();
         String value = ArrayFormatter.join(headers.get(key), "");
         headerMap.put(key == null ? "http" : key.trim().toLowerCase(), value.trim());
      }

      return headerMap;
   }

   public static long getContentLengthOrDefault(String url, long def) {
      Long contentLength = getContentLength(url, def);
      return contentLength;
   }

   public static ResponseHolder head(String url) {
      return execute(new HttpRequest(HttpMethod.HEAD, url)).headers;
   }

   /**
    * Matches case-insensitively on a trimmed "name:" prefix. So "content-type: text/plain" matches
    * "Content-Type", but "Content-Type : x" does not. A null list yields false.
    */
   public static boolean hasHeader(List<String> headers, String header) {
      if (headers == null) {
         return false;
      } else {
         Iterator it = headers.iterator();

         String h;
         do {
            if (!it.hasNext()) {
               return false;
            }

            h = (String)it.next();
         } while(!h.trim().toLowerCase().startsWith(header.trim().toLowerCase() + ":"));

         return true;
      }
   }

   /**
    * addRequestProperty appends rather than replaces, so repeated keys send several values.
    * Returns true when any Accept-Encoding header contains "gzip". A null or empty holder yields
    * false.
    */
   private static boolean applyHeaders(HttpURLConnection c, ResponseHolder headerList) {
      boolean isGzipEnabled = false;
      if (headerList != null && !headerList.isEmpty()) {
         Iterator it = headerList.iterator();

         while(it.hasNext()) {
            Header line = (Header)it.next();
            c.addRequestProperty(line.getKey(), line.getValue());
            if (line.getKey().equalsIgnoreCase("accept-encoding") && line.getValue().contains("gzip")) {
               isGzipEnabled = true;
            }
         }
      }

      return isGzipEnabled;
   }

   private static boolean applyHeaderList(HttpURLConnection c, List<String> headerList) {
      return applyHeaders(c, new ResponseHolder(headerList));
   }

   public static String post(String url) {
      return postWithHeaders(url, null);
   }

   public static String postWithHeaders(String url, List<String> headers) {
      HttpRequest request = new HttpRequest(HttpMethod.POST, url);
      request.setHeaders(new ResponseHolder(headers));
      HttpResponse response = execute(request);
      return response.getText();
   }

   public static String postJson(String url, String jsonRequest, List<String> headers) {
      Log2.debugDump("POST " + url + "->" + jsonRequest);
      StringBuilder rt = new StringBuilder();
      HttpURLConnection c = null;

      try {
         URL obj = new URL(url);
         c = (HttpURLConnection)obj.openConnection();
         c.setDoOutput(true);
         c.setRequestMethod("POST");
         // The JSON defaults are set only when the caller supplied no header of that name. The
         // caller's headers are applied afterwards.
         if (!hasHeader(headers, "Content-Type")) {
            c.setRequestProperty("Content-Type", "application/json");
         }

         if (!hasHeader(headers, "Accept")) {
            c.setRequestProperty("Accept", "application/json");
         }

         applyHeaderList(c, headers);
         // A trailing newline is appended, and the length counts UTF-8 bytes rather than
         // characters. For example, "{}" is sent as 3 bytes.
         byte[] data = (jsonRequest + "\n").getBytes("utf-8");
         c.setRequestProperty("Content-Length", data.length + "");

         try (OutputStream os = c.getOutputStream()) {
            if (data.length > 0) {
               os.write(data, 0, data.length);
            }
         }

         try (BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream(), "utf-8"))) {
            String responseLine;
            // readLine strips line terminators, so a multi-line response comes back joined without
            // newlines.
            while((responseLine = br.readLine()) != null) {
               rt.append(responseLine);
            }
         }

         return rt.toString();
      } catch (Exception e) {
         Log2.exception("cannot post to " + url + " with payload " + jsonRequest, e);
         System.out.println("Exception " + e + ": " + rt.toString());
         // Any failure is rethrown as the original exception without wrapping, including the
         // IOException that getInputStream raises for error statuses. The connection is still
         // disconnected in finally.
         throw sneakyThrow(e);
      } finally {
         if (c != null) {
            c.disconnect();
         }
      }
   }

   public static HttpResponse execute(HttpRequest request) {
      return executeRequest(request, null, null);
   }

   /**
    * With a null file, the body is returned in the response. Otherwise it is written to file plus
    * ".tmp" and then moved. For example, "a.zip" is written as "a.zip.tmp" and moved to "a.zip".
    * On an exception the temporary file is deleted.
    */
   public static HttpResponse executeRequest(HttpRequest request, String file, ProgressListener listener) {
      boolean storeInFile = file != null;
      FileOutputStream outputStream = null;
      HttpURLConnection connection = null;
      DataInputStream inputStream = null;
      String filename = null;
      if (storeInFile) {
         filename = file + ".tmp";
      }

      ResponseHolder responseHeaders = new ResponseHolder();
      try {
         if (storeInFile) {
            outputStream = new FileOutputStream(filename);
         }

         connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
         connection.setRequestMethod(request.method.toString());
         applyHeaderList(connection, request.getHeaderLines());
         // getResponseCode sends the request and waits for the status. Only after that are the
         // response headers available to readHeaders.
         int responseCode = connection.getResponseCode();
         responseHeaders.putAll(readHeaders(connection));
         // error responses and HEAD requests are returned without a body
         if (!HttpResponse.isSuccessCode(responseCode) || request.method == HttpMethod.HEAD) {
            return new HttpResponse(responseCode, (byte[])null, responseHeaders);
         }

         if (HttpResponse.isSuccessCode(responseCode)) {
            inputStream = new DataInputStream(connection.getInputStream());
         } else {
            inputStream = new DataInputStream(connection.getErrorStream());
         }

         byte[] buffer = new byte[32768];
         if (listener != null) {
            listener.onProgress(0);
         }

         // This value sizes the in-memory accumulator and is the divisor for progress percentages.
         long contentLength = responseHeaders.getLongOr(10000L);
         ByteAccumulator byteAcc = null;
         if (!storeInFile) {
            byteAcc = new ByteAccumulator((int)contentLength);
         }

         long total = 0L;
         long lastReported = -1L;

         while(true) {
            // Reads in 32 KiB chunks until read returns -1 at end of stream.
            int readBytes = inputStream.read(buffer, 0, buffer.length);
            if (readBytes == -1) {
               if (listener != null) {
                  listener.onProgress(100);
               }

               // Compression and text handling are decided from the response headers. In memory,
               // the whole buffer is gunzipped at once. Text is decoded with the platform default
               // charset, as new String(byte[]) does.
               boolean isGzipEnabled = responseHeaders.isGzipped();
               boolean isTextOnly = responseHeaders.isText();
               if (!storeInFile) {
                  HttpResponse response;
                  if (isTextOnly) {
                     response = new HttpResponse(responseCode, new String(isGzipEnabled ? GzipUtil.gunzip(((ByteAccumulator)byteAcc).toBytes()) : ((ByteAccumulator)byteAcc).toBytes()), responseHeaders);
                  } else {
                     response = new HttpResponse(responseCode, isGzipEnabled ? GzipUtil.gunzip(((ByteAccumulator)byteAcc).toBytes()) : ((ByteAccumulator)byteAcc).toBytes(), responseHeaders);
                  }

                  return response;
               }

               if (outputStream != null) {
                  try {
                     // The stream is closed and nulled before the move. This ensures the file is
                     // fully written and stops finally from closing it a second time.
                     outputStream.close();
                     outputStream = null;
                  } catch (Exception e) {
                     Log2.exception("cannot close stream: " + request.getFullUrl(), e);
                  }

               }

               // Compressed downloads go through FileRenamer instead of moveFile. A failed rename
               // is reported as status 500 with no body.
               if (isGzipEnabled) {
                  if (!FileRenamer.renameFile(filename, file)) {
                     return new HttpResponse(500, (byte[])null, responseHeaders);
                  }
               } else {
                  FileUtils.moveFile(filename, file);
               }

               return new HttpResponse(responseCode, (byte[])null, responseHeaders);
            }

            if (listener != null) {
               // Progress is the percentage of contentLength. For example, 65536 of 131072 bytes
               // gives 50. Values above 100 appear when more bytes arrive than expected, and the
               // zero check avoids dividing by zero.
               total += (long)readBytes;
               long p = 0L;
               if (contentLength != 0L) {
                  p = 100L * total / contentLength;
               }

               // The listener is called only when the percentage changes. Cancellation is checked
               // right after each report, resets progress to 0 and returns 412.
               if (p != lastReported) {
                  listener.onProgress((int)p);
                  if (listener.isCancelled()) {
                     listener.onProgress(0);
                     return new HttpResponse(412);
                  }

                  lastReported = p;
               }
            }

            if (readBytes != 0) {
               if (storeInFile) {
                  // Only the bytes read in this round are copied. The rest of the buffer may still
                  // hold data from an earlier read.
                  outputStream.write(Arrays.copyOfRange(buffer, 0, readBytes));
               } else {
                  byteAcc.write(Arrays.copyOfRange(buffer, 0, readBytes));
               }
            }
         }
      } catch (Exception e) {
         Log2.exception("cannot download " + request.getFullUrl(), e);
         if (filename != null) {
            // Removes the partial temporary file, so an interrupted download leaves nothing under
            // the ".tmp" name.
            FileUtils.deleteFile(filename);
         }

         Iterator it = request.headers.iterator();

         while(it.hasNext()) {
            KeyValuePair header = (KeyValuePair)it.next();
            Log2.warn((String)header.key + ": " + (String)header.value);
         }

         // Every exception during the request is reported as status 404, without a body like
         // any error status.
         return new HttpResponse(404, (byte[])null, responseHeaders);
      } finally {
         // Each close and the disconnect has its own guard, so one failure is logged without
         // hiding the response already chosen.
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (Exception e) {
               Log2.exception("cannot close stream: " + request.getFullUrl(), e);
            }
         }

         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception e) {
               Log2.exception("cannot close stream: " + request.getFullUrl(), e);
            }
         }

         if (connection != null) {
            try {
               connection.disconnect();
            } catch (Exception e) {
               Log2.exception("cannot disconnect: " + request.getFullUrl(), e);
            }
         }

      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so the original throwable is thrown unchanged. The
      // RuntimeException return type lets callers write "throw sneakyThrow(e)" and satisfy the
      // compiler.
      throw (T) thrown;
   }
}
