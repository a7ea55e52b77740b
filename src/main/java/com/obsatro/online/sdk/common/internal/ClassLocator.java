/*
 * Finds where a class was loaded from. getClassLocation asks the class's loader for its .class
 * resource URL and URL-decodes it. getJarFile turns a "jar:file:" URL of that form into the jar
 * File on disk, or returns null.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public abstract class ClassLocator {
    public static String getClassLocation(Class type) {
        String resourceName = new StringBuilder(String.valueOf(type.getName().replace('.', '/'))).append(".class").toString();
        URL resource = type.getClassLoader().getResource(resourceName);
        if (resource == null) {
            return null;
        } else {
            String location = resource.toString();

            try {
                // Plus signs are escaped first because URLDecoder treats '+' as a space, and file
                // paths must keep it as a literal character.
                return URLDecoder.decode(location.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log2.traceException(e);
                return location;
            }
        }
    }

    public static File getJarFile(String url) {
        if (url == null) {
            return null;
        } else if (!url.startsWith("jar:file:")) {
            return null;
        } else {
            // This drops the 9-character "jar:file:" prefix. Example: "/a/b.jar!/x/Y.class" is cut
            // at the last separator and gives "/a/b.jar".
            String path = url.substring(9);
            // 33 is '!', the separator between the jar path and the entry
            int separator = path.lastIndexOf(33);
            if (separator < 0) {
                return null;
            }
            File file = new File(path.substring(0, separator));
            if (!file.isFile()) {
                return null;
            }
            return file;
        }
    }
}
