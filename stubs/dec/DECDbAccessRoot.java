// Stand-in for ANAF's dec.DECDbAccessRoot (DUKIntegrator's validation framework, served by no
// registry): the base of each DbAccessImpl, which loads a declaration through stored functions.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;

public abstract class DECDbAccessRoot {
    protected Connection _connection;

    /** Keeps the connection; a message back would tell the host that it can't be used. */
    public String connectDB(Connection connection) {
        _connection = connection;
        return null;
    }

    /** Reads out-parameters 1 (message) and 2 (error type) of a statement that has run. */
    protected String establishResults(CallableStatement statement, String type) throws java.sql.SQLException {
        return establishResults(statement.getString(1), statement.getInt(2), type);
    }

    protected String establishResults(String message, int errorType, String type) {
        if (errorType > 1) {
            LogTrace.log("eroare " + type + ": " + message, errorType);
        }
        return message;
    }
}
