/*
 * Maps the parsed v0 objects onto the database's loader functions through three callable
 * statements that connectDB prepares and that every later call shares, so connectDB has to succeed
 * before any other method runs. insertD395 binds a D395 header, insertLista binds one Lista row,
 * and endDeclaratie passes on the int it is given. Each call returns the message from
 * out-parameter 1. The error type from out-parameter 2 decides logging, and only values above 1
 * are logged. Any Throwable during binding or execution becomes error type 4, so failures reach
 * the caller as text rather than as exceptions.
 */
package galtalin.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

/**
 * Loads a v0 declaration through the d395_loader stored functions; each statement is prepared once
 * per connection and reused for every record.
 */
public class DbAccessImpl extends DECDbAccessRoot
{
  /**
   * These stay null until connectDB prepares them. Every call sets all of a statement's
   * in-parameters again, so no value from the previous record can leak into the next one.
   */
  private CallableStatement cstmtEndDeclaratie;
  private CallableStatement cstmtD395;
  private CallableStatement cstmtLista;

  public DbAccessImpl()
  {
  }

  /**
   * Returns the result of the base connect, or the exception text if a statement can't be
   * prepared.
   */
  public String connectDB(Connection connection)
  {
    try
    {
      // The base call stores _connection, which the prepareCall lines below read, so it has to run
      // first.
      String ret = super.connectDB(connection);
      // The placeholder counts fix the parameter indexes used below. Here there are 3: the
      // returned message, the error type and the incoming int. insert_D395 has 18 placeholders (2
      // out and 16 in), and insert_lista has 17 (2 out and 15 in).
      cstmtEndDeclaratie = _connection.prepareCall("{? = call d395_loader.end_declaratie(?, ?)}");
      cstmtD395 = _connection.prepareCall("{? = call d395_loader.insert_D395(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      cstmtLista = _connection.prepareCall("{? = call d395_loader.insert_lista(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      // ret is returned only after all three statements are prepared.
      return ret;
    }
    catch (Throwable ex)
    {
      // If a prepareCall throws, the statements prepared before it stay assigned, and the
      // exception text takes the place of ret.
      return ex.toString();
    }
  }

  public String endDeclaratie(int err)
  {
    String str = null;
    // typeErr starts at 0, so only a database type above 1 or the local 4 reaches the log.
    int typeErr = 0;
    // Parameter 1 is the function's message and 2 its error type; 4 marks a failure on this side.
    try
    {
      cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
      cstmtEndDeclaratie.setInt(3, err);
      cstmtEndDeclaratie.execute();
      str = cstmtEndDeclaratie.getString(1);
      typeErr = cstmtEndDeclaratie.getInt(2);
    }
    catch (Throwable ex)
    {
      typeErr = 4;
      str = ex.toString();
    }
    // This logs at level 2 whatever the type is, unlike establishResults, which logs at the type's
    // own level.
    if (typeErr > 1)
      LogTrace.log("eroare endDeclaratie: " + str, 2);
    // str is returned on every path: the function's message, the exception text, or null if the
    // function returned none.
    return str;
  }

  /**
   * Parameters 3 to 18 are the 16 insert_D395 arguments, the raw attribute text in declaration
   * order; the database converts it.
   */
  public String insertD395(D395 obj)
  {
    // The label goes into the log line as "eroare D395: <message>".
    final String type = "D395";
    try
    {
      cstmtD395.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtD395.registerOutParameter(2, java.sql.Types.INTEGER);
      cstmtD395.setString(3, obj._an);
      cstmtD395.setString(4, obj._luna);
      cstmtD395.setString(5, obj._d_rec);
      cstmtD395.setString(6, obj._totalPlata_A);
      cstmtD395.setString(7, obj._cif);
      cstmtD395.setString(8, obj._den);
      cstmtD395.setString(9, obj._adresa);
      cstmtD395.setString(10, obj._telefon);
      cstmtD395.setString(11, obj._mail);
      cstmtD395.setString(12, obj._cifR);
      cstmtD395.setString(13, obj._denR);
      cstmtD395.setString(14, obj._adresaR);
      cstmtD395.setString(15, obj._telefonR);
      cstmtD395.setString(16, obj._mailR);
      cstmtD395.setString(17, obj._declarant);
      cstmtD395.setString(18, obj._functie);
      cstmtD395.execute();
      // establishResults reads out-parameters 1 and 2, logs the message when the type is above 1,
      // and returns the message.
      return establishResults(cstmtD395, type);
    }
    catch (Throwable ex)
    {
      // Type 4 is above 1, so the exception text is always logged and also returned.
      return establishResults(ex.toString(), 4, type);
    }
  }

  public String insertLista(Lista obj)
  {
    final String type = "lista";
    try
    {
      cstmtLista.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtLista.registerOutParameter(2, java.sql.Types.INTEGER);
      // Every field is bound as a string, so swapping two of these lines would store values in the
      // wrong columns without raising any error here.
      cstmtLista.setString(3, obj._nr_doc);
      cstmtLista.setString(4, obj._data_doc);
      cstmtLista.setString(5, obj._val_ramb);
      cstmtLista.setString(6, obj._den_expeditor);
      cstmtLista.setString(7, obj._cif_expeditor);
      cstmtLista.setString(8, obj._jud_preluare);
      cstmtLista.setString(9, obj._adresa_preluare);
      cstmtLista.setString(10, obj._adresa_oficiu);
      cstmtLista.setString(11, obj._mod);
      cstmtLista.setString(12, obj._iban);
      cstmtLista.setString(13, obj._den_receptionat);
      cstmtLista.setString(14, obj._den_destinatar);
      cstmtLista.setString(15, obj._rec_s);
      cstmtLista.setString(16, obj._cif_expeditor_str);
      cstmtLista.setString(17, obj._cod_tara_str);
      cstmtLista.execute();
      return establishResults(cstmtLista, type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.toString(), 4, type);
    }
  }
}
