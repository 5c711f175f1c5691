// Stand-in for ANAF's dec.ValidatorRoot (DUKIntegrator's validation framework, served by no
// registry), written from its callers here: the entry point that a host calls. It picks the row of
// the version table for the period, runs that version's ValidatorImpl and writes the error file.
package dec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidatorRoot {
    private String _name;
    private String[] _dateVersionTable;
    private final Map<Integer, DECValidatorRoot> _implementations = new HashMap<>();
    private Object _params;
    private Info _info;

    /** Each row reads: first-period version package-index x date. */
    protected void initialize(String name, String[] dateVersionTable) {
        _name = name;
        _dateVersionTable = dateVersionTable;
    }

    public Info getInfo() {
        return _info;
    }

    public int parseDocument(String xmlFile, String errFile, int an, int luna, String tipPerioada) {
        return parseDocument(xmlFile, errFile, an, luna, tipPerioada, null);
    }

    /**
     * Validates xmlFile for the period an/luna (an 0: the period that the file holds), and with a
     * connection loads it into the database too. Returns 0, 1 with errors, 2 on a fatal error.
     */
    public int parseDocument(String xmlFile, String errFile, int an, int luna, String tipPerioada,
            Connection connection) {
        List<String> lines = new ArrayList<>();
        int result;
        try {
            result = parse(xmlFile, an, luna, connection, lines);
        } catch (Exception e) {
            lines.add("F: " + _name + ": " + e);
            result = 2;
        }
        try {
            Files.write(Paths.get(errFile), lines.isEmpty() ? List.of("ok") : lines);
        } catch (IOException e) {
            LogTrace.log("fisierul de erori nu poate fi scris: " + e, 2);
        }
        return result;
    }

    private int parse(String xmlFile, int an, int luna, Connection connection, List<String> lines)
            throws Exception {
        if (an == 0) {
            DECValidatorRoot impl = implementation(_dateVersionTable.length - 1);
            impl._extractValuesFlag = 1;
            List<String> extracted = new ArrayList<>();
            if (impl.parse(xmlFile, extracted) == 2) {
                lines.addAll(extracted);
                return 2;
            }
            an = Integer.parseInt(_info._an);
            luna = Integer.parseInt(_info._luna);
        }
        int row = -1;
        for (int i = 0; i < _dateVersionTable.length; i++) {
            String[] first = _dateVersionTable[i].split(" ")[0].split("-");
            if (Integer.parseInt(first[0]) * 100 + Integer.parseInt(first[1]) <= an * 100 + luna) {
                row = i;
            }
        }
        if (row < 0) {
            throw new IllegalArgumentException("perioada " + luna + "." + an + " nu are o versiune de validare");
        }
        DECValidatorRoot impl = implementation(row);
        impl._extractValuesFlag = 0;
        if (connection != null) {
            String message = impl.getDbAccess().connectDB(connection);
            if (message != null) {
                throw new IllegalStateException(message);
            }
            impl._writeDB = true;
        }
        int result = impl.parse(xmlFile, lines);
        if (connection != null) {
            impl.endDeclaratie(result);
        }
        return result;
    }

    /** The row's implementation, made on first use and kept, with a new Info and the Parameters. */
    private DECValidatorRoot implementation(int row) throws Exception {
        String pkg = getClass().getPackage().getName();
        DECValidatorRoot impl = _implementations.get(row);
        if (impl == null) {
            String index = _dateVersionTable[row].split(" ")[2];
            impl = (DECValidatorRoot) Class.forName(pkg + ".v" + index + ".ValidatorImpl")
                    .getDeclaredConstructor().newInstance();
            _implementations.put(row, impl);
        }
        if (_params == null) {
            _params = Class.forName(pkg + ".Parameters").getDeclaredConstructor().newInstance();
        }
        _info = new Info();
        _info._indexOfPair = row;
        impl._info = _info;
        impl._params = _params;
        impl._writeDB = false;
        return impl;
    }
}
