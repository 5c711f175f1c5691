// Stand-in for the host (DUKIntegrator's loading side) that loads D395 declarations into a
// database: it opens a JDBC connection, validates and loads one file, and prints the code.
package loader;

import galtalin.Validator;

import java.sql.Connection;
import java.sql.DriverManager;

public class Loader {
    /** Arguments: FILE AN LUNA JDBC-URL USER PASSWORD */
    public static void main(String[] args) throws Exception {
        try (Connection connection = DriverManager.getConnection(args[3], args[4], args[5])) {
            int code = new Validator().parseDocument(args[0], args[0] + ".txt", Integer.parseInt(args[1]),
                    Integer.parseInt(args[2]), "L", connection);
            System.out.println("rezultat:" + code);
        }
    }
}
