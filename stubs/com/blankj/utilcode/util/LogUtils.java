// Stand-in for blankj utilcode's LogUtils: i, e and indented xml over android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public final class LogUtils {

    /**
     * Every message is logged under this fixed tag, where the library's LogUtils by default takes
     * the tag from the calling class and adds a border and a call-site header.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    /**
     * Logs xml indented by two spaces at priority type (Log.INFO is 4); text that does not parse
     * is logged as it is.
     */
    public static void xml(int type, String xml) {
        String text = xml;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            text = out.toString();
        } catch (Exception e) {
            Log.w(TAG, "xml not formatted: " + e);
        }
        Log.println(type, TAG, String.valueOf(text));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
