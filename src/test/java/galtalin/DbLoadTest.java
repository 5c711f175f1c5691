/*
 * Integration test against a live PostgreSQL database. It runs the loader script from the test
 * resources, loads a clean 2026 declaration and a faulty 2023 one through the same connection, and
 * then queries the declaratie, lista and lista2 tables. The queries check the headers, the
 * validation codes, the row counts and a few stored values.
 */
package galtalin;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Loads declarations into PostgreSQL: D395_DB_URL, D395_DB_USER and D395_DB_PASSWORD name the
 * database (.ci/run makes it).
 */
public class DbLoadTest
{
  /**
   * The defaults let the test run against a local database when the variables are unset.
   */
  static String env(String name, String otherwise)
  {
    String value = System.getenv(name);
    return value == null ? otherwise : value;
  }

  /** The rows of a query, a line each, with the columns separated by a space. */
  static String rows(Statement statement, String sql) throws Exception
  {
    StringBuilder text = new StringBuilder();
    // try-with-resources closes each result set; the shared statement is reused for the next
    // query.
    try (ResultSet rs = statement.executeQuery(sql))
    {
      while (rs.next())
      {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          text.append(i > 1 ? " " : "").append(rs.getString(i));
        text.append("\n");
      }
    }
    return text.toString();
  }

  @Test
  public void loadsEachDeclarationWithItsRowsAndCode() throws Exception
  {
    try (Connection connection = DriverManager.getConnection(env("D395_DB_URL", "jdbc:postgresql://localhost:5432/d395"),
        env("D395_DB_USER", "d395"), env("D395_DB_PASSWORD", "d395")))
    {
      Statement statement = connection.createStatement();
      // The whole script runs as one statement, so the d395_loader functions exist before
      // parseDocument prepares its calls on this connection.
      statement.execute(new String(getClass().getResourceAsStream("/d395_loader.sql").readAllBytes()));
      Validator validator = new Validator();
      String xml = ValidatorTest.path("d395_2026.xml");
      assertEquals(0, validator.parseDocument(xml, xml + ".txt", 2026, 1, "L", connection));
      // Rows left in the tables by earlier runs are skipped by filtering on id >= first, which
      // relies on ids growing with each insert.
      String first = rows(statement, "select max(id) from d395_loader.declaratie").trim();
      xml = ValidatorTest.path("d395_2023_erori.xml");
      // The faulty file returns 1 and is still loaded, with cod_validare 1 in the expected rows
      // below.
      assertEquals(1, validator.parseDocument(xml, xml + ".txt", 2023, 3, "L", connection));

      String declaratie = "select an, luna, cif, cod_validare, (select count(*) from d395_loader.lista l where l.id_declaratie = d.id),"
        + " (select count(*) from d395_loader.lista2 l where l.id_declaratie = d.id) from d395_loader.declaratie d where id >= " + first + " order by id";
      assertEquals("2026 1 18547290 0 2 1\n2023 3 18547290 1 5 0\n", rows(statement, declaratie));
      // The arithmetic checks the stored column types. A date of 2026-01-05 plus 1 prints as
      // 2026-01-06, and a numeric 1234.56 times 2 prints as 2469.12.
      assertEquals("B1 2026-01-06 2469.12 8\nB2 2025-12-21 160.00 52\n", rows(statement,
        "select nr_doc, data_doc + 1, val_ramb * 2, jud_preluare from d395_loader.lista where id_declaratie = " + first + " order by id"));
      assertEquals("12 3 1\n", rows(statement,
        "select nr_colete, nr_colete_info, nr_colete_taxa from d395_loader.lista2 where id_declaratie = " + first));
    }
  }
}
