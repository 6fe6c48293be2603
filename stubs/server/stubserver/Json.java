// Stand-in replacement server for the app's gone backend: a tiny lenient JSON reader and a JSON writer.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads JSON into LinkedHashMap / ArrayList / String / Long / Double / Boolean / null, and writes
 * the same back. Reading is lenient because some app bodies are built with String.format and not
 * escaped: a quote inside a string only ends it when a delimiter (, : } ] or the end) follows,
 * raw control characters are kept, unknown escapes keep their character, unquoted words are
 * strings, and missing commas or trailing commas are tolerated.
 */
final class Json {
    private static final Pattern PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"([^\"]*)\"|([-\\w.]+))");

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        if (text == null) {
            return null;
        }
        Json p = new Json(text);
        p.ws();
        return p.i >= p.s.length() ? null : p.value();
    }

    /** A request body as an object; never throws. A broken body gives the "key":"value" pairs found in it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> parseBody(String text) {
        try {
            Object o = parse(text);
            if (o instanceof Map) {
                return (Map<String, Object>) o;
            }
        } catch (RuntimeException e) {
            // fall through to the loose scan
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (text != null) {
            Matcher mt = PAIR.matcher(text);
            while (mt.find()) {
                m.putIfAbsent(mt.group(1), mt.group(2) != null ? mt.group(2) : mt.group(3));
            }
        }
        return m;
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
    }

    private Object value() {
        ws();
        if (i >= s.length()) {
            return null;
        }
        char c = s.charAt(i);
        if (c == '{') {
            return object();
        }
        if (c == '[') {
            return array();
        }
        if (c == '"') {
            return string();
        }
        return bare();
    }

    private Map<String, Object> object() {
        Map<String, Object> m = new LinkedHashMap<>();
        i++;
        while (true) {
            ws();
            if (i >= s.length()) {
                return m;
            }
            char c = s.charAt(i);
            if (c == '}') {
                i++;
                return m;
            }
            if (c == ',' || c == ']') {
                i++;
                continue;
            }
            String key = c == '"' ? string() : word();
            ws();
            if (i < s.length() && s.charAt(i) == ':') {
                i++;
            }
            m.put(key, value());
        }
    }

    private List<Object> array() {
        List<Object> l = new ArrayList<>();
        i++;
        while (true) {
            ws();
            if (i >= s.length()) {
                return l;
            }
            char c = s.charAt(i);
            if (c == ']') {
                i++;
                return l;
            }
            if (c == ',' || c == '}' || c == ':') {
                i++;
                continue;
            }
            l.add(value());
        }
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        i++;
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '\\' && i < s.length()) {
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        if (i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                        } else {
                            b.append('u');
                        }
                        break;
                    default: b.append(e);
                }
            } else if (c == '"') {
                int j = i;
                while (j < s.length() && Character.isWhitespace(s.charAt(j))) {
                    j++;
                }
                if (j >= s.length() || ",:}]".indexOf(s.charAt(j)) >= 0) {
                    return b.toString();
                }
                b.append(c); // an unescaped quote inside the text
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private String word() {
        int start = i;
        while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0) {
            i++;
        }
        if (i == start && i < s.length()) {
            i++; // a stray delimiter: skip it
        }
        return s.substring(start, i).trim();
    }

    private Object bare() {
        String w = word();
        if (w.equals("null")) {
            return null;
        }
        if (w.equals("true") || w.equals("false")) {
            return Boolean.valueOf(w);
        }
        try {
            if (w.matches("-?\\d{1,18}")) {
                return Long.valueOf(w);
            }
            if (w.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
                return Double.valueOf(w);
            }
        } catch (NumberFormatException e) {
            // keep it as text
        }
        return w;
    }

    // ---- value helpers

    /** Any scalar as text: null gives "", 2.0 gives "2". */
    static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o) && !((Double) o).isInfinite()) {
            return String.valueOf(((Double) o).longValue());
        }
        return o.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    static List<Map<String, Object>> objs(Object o) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object x : list(o)) {
            if (x instanceof Map) {
                l.add(obj(x));
            }
        }
        return l;
    }

    // ---- writer

    static String write(Object o) {
        return write(o, UnaryOperator.identity());
    }

    /** Writes o; every string value (not key) passes through mapper first. */
    static String write(Object o, UnaryOperator<String> mapper) {
        StringBuilder b = new StringBuilder();
        write(o, b, mapper);
        return b.toString();
    }

    private static void write(Object o, StringBuilder b, UnaryOperator<String> mapper) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (String.valueOf(e.getKey()).startsWith("_")) {
                    continue; // internal bookkeeping keys are never sent
                }
                if (!first) {
                    b.append(',');
                }
                first = false;
                quote(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b, mapper);
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                write(x, b, mapper);
            }
            b.append(']');
        } else if (o instanceof Boolean || o instanceof Long || o instanceof Integer) {
            b.append(o);
        } else if (o instanceof Number) {
            b.append(str(o));
        } else {
            quote(mapper.apply(o.toString()), b);
        }
    }

    private static void quote(String v, StringBuilder b) {
        b.append('"');
        for (int k = 0; k < v.length(); k++) {
            char c = v.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        b.append('"');
    }
}
