/*
 * Pretty-prints bodies for the log. formatJson picks an object or array parser from the first
 * non-blank character and reserialises with a four-space indent. formatXml runs an identity
 * transform with indentation switched on.
 */
package xyz.norrenix.globalbuy.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Indents JSON and XML text for the log. Text that does not parse is returned unchanged.
 */
public class FormatUtils {

    public static String formatJson(String json) {
        try {
            // Only the leading character decides the kind: " [1,2]" parses as an array. Text
            // starting with anything else, such as a bare number, skips parsing, and the untrimmed
            // input is returned.
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // not JSON: logged as is
        }
        return json;
    }

    public static String formatXml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent amount is a vendor output property, not one of OutputKeys. A transformer
            // that rejects it throws IllegalArgumentException, which the catch turns into the
            // unformatted text.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            return xml;
        }
    }
}
