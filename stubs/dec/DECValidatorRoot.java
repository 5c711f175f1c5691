// Stand-in for ANAF's dec.DECValidatorRoot (DUKIntegrator's validation framework, served by no
// registry), written from its callers here: the base of each version's ValidatorImpl. It parses
// the XML with the JDK's SAX parser, checks the tag table and the order of the tags, hands each tag
// to the implementation, reads and checks attributes, and collects the errors.
package dec;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot {
    private static final int START = 0, START_START = 1, START_END = 2, END_START = 3, END_END = 4;

    public int _extractValuesFlag;
    public Info _info;
    public long _integerValue;
    public double _realValue;
    public Date _dateValue;
    public boolean _attributeOK;
    protected boolean _writeDB;

    Object _params;
    private DECTag[] _tags;
    private Set<Long> _steps = new HashSet<>();
    private String _namespace;

    // State of one parse
    private List<String> _lines;
    private int _result;
    private int[] _occurrences;
    private int _lastTag;
    private boolean _lastWasStart;
    private String _context;
    private Attributes _attributes;
    private Set<String> _read;
    private Set<String> _known;

    public abstract void initializareDocument();

    public abstract void finalizareDocument(Info info);

    public abstract int validareStartTag(int index);

    public abstract int validareEndTag(int index);

    protected abstract DECDbAccessRoot getDbAccess();

    protected abstract void endDeclaratie(int val);

    protected void init(DECTag[] tags, long[] precedence, String namespace) {
        _tags = tags;
        _namespace = namespace;
        for (long step : precedence) {
            _steps.add(step);
        }
    }

    private static long step(int kind, int a, int b) {
        return ((long) kind << 40) | ((long) a << 20) | b;
    }

    /** t may open the document. */
    protected static long start(int t) {
        return step(START, t, 0);
    }

    /** a starts right after b started. */
    protected static long startStart(int a, int b) {
        return step(START_START, a, b);
    }

    /** a starts right after b ended. */
    protected static long startEnd(int a, int b) {
        return step(START_END, a, b);
    }

    /** a ends right after b started. */
    protected static long endStart(int a, int b) {
        return step(END_START, a, b);
    }

    /** a ends right after b ended. */
    protected static long endEnd(int a, int b) {
        return step(END_END, a, b);
    }

    public Object getParams() {
        return _params;
    }

    public String adjustString(String s) {
        return s == null ? "" : s.trim();
    }

    public String fillParams(String text, Object[] params) {
        for (int i = 0; i < params.length; i++) {
            text = text.replace("@" + i + "@", String.valueOf(params[i]));
        }
        return text;
    }

    public void addError(int code, String rule, String context, String message) {
        addError(code, rule, context, message, 1);
    }

    /** level 0 records a warning, any other level an error. */
    public void addError(int code, String rule, String context, String message, int level) {
        record(level == 0 ? 'A' : 'E', rule, message);
    }

    void record(char kind, String rule, String message) {
        _lines.add(kind + ": " + (_context == null ? "" : _context + " ") + rule + ": " + message);
        _result = Math.max(_result, kind == 'F' ? 2 : kind == 'E' ? 1 : 0);
    }

    /**
     * Parses one document, adding its entries to lines. Returns 0 with no error, 1 with errors and
     * 2 on a fatal error.
     */
    int parse(String xmlFile, List<String> lines) {
        _lines = lines;
        _result = 0;
        _occurrences = new int[_tags.length];
        _lastTag = -1;
        _context = null;
        try {
            initializareDocument();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new File(xmlFile), new Handler());
        } catch (StopParsing stop) {
            finalizareDocument(_info);
        } catch (Exception e) {
            record('F', "fisier", e.toString());
        }
        return _result;
    }

    private static class StopParsing extends SAXException {
    }

    private class Handler extends DefaultHandler {
        private final List<DECTag> _open = new ArrayList<>();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            DECTag tag = null;
            for (DECTag t : _tags) {
                if (t._name.equals(localName) && _namespace.equals(uri)) {
                    tag = t;
                }
            }
            if (tag == null && _lastTag < 0) {
                throw new SAXException("radacina " + qName + " nu este " + _tags[0]._name + " in " + _namespace);
            }
            _open.add(tag);
            if (tag == null) {
                record('E', "structura", "tag necunoscut " + qName);
                return;
            }
            _context = tag._name + " (" + ++_occurrences[tag._id] + ")";
            if (_occurrences[tag._id] > tag._maxOccurs) {
                record('E', "structura", "tag-ul apare de mai mult de " + tag._maxOccurs + " ori");
            }
            check(_lastTag < 0 ? start(tag._id)
                    : _lastWasStart ? startStart(tag._id, _lastTag) : startEnd(tag._id, _lastTag), tag, true);
            _attributes = attributes;
            validareStartTag(tag._id);
            _attributes = null;
            if (_extractValuesFlag == 2) {
                throw new StopParsing();
            }
        }

        /** Checks a step of the precedence table, and keeps the tag and its event for the next one. */
        private void check(long step, DECTag tag, boolean started) {
            if (!_steps.contains(step)) {
                record('E', "structura", "tag-ul nu este permis in aceasta pozitie");
            }
            _lastTag = tag._id;
            _lastWasStart = started;
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            DECTag tag = _open.remove(_open.size() - 1);
            if (tag == null) {
                return;
            }
            _context = tag._name + " (" + _occurrences[tag._id] + ")";
            check(_lastWasStart ? endStart(tag._id, _lastTag) : endEnd(tag._id, _lastTag), tag, false);
            validareEndTag(tag._id);
        }

        @Override
        public void endDocument() {
            _context = null;
            for (DECTag t : _tags) {
                if (_occurrences[t._id] < t._minOccurs) {
                    record('E', "structura", "tag-ul " + t._name + " apare de mai putin de " + t._minOccurs + " ori");
                }
            }
            finalizareDocument(_info);
        }
    }

    // Attribute readers

    private String attribute(String name, int level) {
        _integerValue = 0;
        _realValue = 0;
        _dateValue = null;
        _attributeOK = true;
        _read.add(name);
        String value = _attributes.getValue("", name);
        if (value != null && value.isEmpty()) {
            value = null;
        }
        if (value == null && level == 1) {
            fault(name, value, "atribut obligatoriu lipsa");
        }
        return value;
    }

    private void fault(String name, String value, String what) {
        record('E', name, what + " (" + value + ")");
        _attributeOK = false;
    }

    /** type 4: text of at most maxLength characters; type 3: a date dd.MM.yyyy into _dateValue. */
    public String nextAttribute(String name, int maxLength, int type, int level) {
        String value = attribute(name, level);
        if (value == null) {
            return null;
        }
        if (type == 3) {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            format.setLenient(false);
            try {
                _dateValue = value.matches("\\d\\d\\.\\d\\d\\.\\d{4}") ? format.parse(value) : null;
            } catch (ParseException e) {
                _dateValue = null;
            }
            if (_dateValue == null) {
                fault(name, value, "data incorecta, se asteapta zz.ll.aaaa");
            }
        } else if (value.length() > maxLength) {
            fault(name, value, "mai lung de " + maxLength + " caractere");
        }
        return value;
    }

    /** A whole number in [min, max] into _integerValue. */
    public String nextAttributeInInterval(long min, long max, String name, int p, int type, int level) {
        String value = attribute(name, level);
        if (value != null) {
            try {
                _integerValue = Long.parseLong(value);
            } catch (NumberFormatException e) {
                _integerValue = min - 1;
            }
            if (_integerValue < min || _integerValue > max) {
                _integerValue = 0;
                fault(name, value, "se asteapta un numar intreg intre " + min + " si " + max);
            }
        }
        return value;
    }

    /** One of the list's values; type 1 also puts the number into _integerValue. */
    public String nextAttributeInList(String[] list, String name, int maxLength, int type, int level) {
        String value = attribute(name, level);
        if (value != null) {
            if (value.length() > maxLength || !java.util.Arrays.asList(list).contains(value)) {
                fault(name, value, "valoare din afara nomenclatorului");
            } else if (type == 1) {
                _integerValue = Long.parseLong(value);
            }
        }
        return value;
    }

    /**
     * A number of at most intDigits integer and decimals fraction digits into _realValue, not
     * negative when sign is 0; a pattern that isn't null must match too.
     */
    public String nextAttributeDblPattern(int sign, String pattern, int intDigits, int decimals, String name, int level) {
        String value = attribute(name, level);
        if (value != null) {
            if (!value.matches("-?\\d{1," + intDigits + "}(\\.\\d{1," + decimals + "})?")
                    || (sign == 0 && value.startsWith("-")) || (pattern != null && !value.matches(pattern))) {
                fault(name, value, "se asteapta un numar de cel mult " + intDigits + " cifre si " + decimals + " zecimale");
            } else {
                _realValue = Double.parseDouble(value);
            }
        }
        return value;
    }

    public String nextAttributeAsCui(String name, int level) {
        String value = attribute(name, level);
        if (value != null && !isCui(value)) {
            fault(name, value, "cod fiscal incorect");
        }
        return value;
    }

    /** A CUI, or a 13-digit CNP. */
    public String nextAttributeAsCif(String name, int level) {
        String value = attribute(name, level);
        if (value != null && !(value.length() == 13 ? isCnp(value) : isCui(value))) {
            fault(name, value, "cod fiscal incorect");
        }
        return value;
    }

    public String nextAttributeEmail(String name, int maxLength, int level) {
        String value = attribute(name, level);
        if (value != null && (value.length() > maxLength || !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            fault(name, value, "adresa de e-mail incorecta");
        }
        return value;
    }

    /** 2 to 10 digits, the last one the check digit of key 753217532. */
    private static boolean isCui(String value) {
        if (!value.matches("\\d{2,10}")) {
            return false;
        }
        String digits = "000000000" + value.substring(0, value.length() - 1);
        digits = digits.substring(digits.length() - 9);
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (digits.charAt(i) - '0') * ("753217532".charAt(i) - '0');
        }
        return sum * 10 % 11 % 10 == value.charAt(value.length() - 1) - '0';
    }

    /** 13 digits, the last one the check digit of key 279146358279. */
    private static boolean isCnp(String value) {
        if (!value.matches("\\d{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (value.charAt(i) - '0') * ("279146358279".charAt(i) - '0');
        }
        return (sum % 11 == 10 ? 1 : sum % 11) == value.charAt(12) - '0';
    }

    // Unknown attributes

    /** Starts gathering the names that the readers ask for; known holds those asked for before. */
    @SuppressWarnings("unchecked")
    public void initializeAtribList(Object known) {
        _known = (Set<String>) known;
        _read = new HashSet<>();
    }

    /**
     * Records each attribute of the element that is neither read nor known. Returns the grown set of
     * names, or null when nothing is new.
     */
    public Object finalizeAttribCheck() {
        for (int i = 0; i < _attributes.getLength(); i++) {
            String name = _attributes.getLocalName(i);
            if (_attributes.getURI(i).isEmpty() && !_read.contains(name)
                    && (_known == null || !_known.contains(name))) {
                record('E', name, "atribut necunoscut");
            }
        }
        if (_known != null && _known.containsAll(_read)) {
            return null;
        }
        Set<String> all = new HashSet<>(_read);
        if (_known != null) {
            all.addAll(_known);
        }
        return all;
    }
}
