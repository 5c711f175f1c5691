/*
 * Loads validated records into the database through four stored procedures. connectDB opens the
 * base connection and prepares one CallableStatement per procedure. Each later call rebinds and
 * executes the matching statement. Each insert registers slot 1 as a VARCHAR result and slot 2 as
 * an INTEGER out parameter, then fills slots 3 onward as strings from one D395, Lista or Lista2
 * object. Failures are caught, not thrown, and turned into a message string; type 4 is passed on
 * or used for logging.
 */
package galtalin.v1;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot {
    
    // Declaratoarea
    private CallableStatement cstmtEndDeclaratie;
    private CallableStatement cstmtD395;
    private CallableStatement cstmtLista;
    private CallableStatement cstmtLista2;
    
    
    public DbAccessImpl() {
    }

    @Override
    public String connectDB(Connection connection)  {
        String ret = null;
        try {
            ret = super.connectDB(connection);
            // Declaratoarea
            cstmtEndDeclaratie = _connection.prepareCall("{? = call d395_loader.end_declaratie(?, ?)}");
            // The leading ? is slot 1 and the procedure's own placeholders start at 2. insert_D395
            // has 17 of them, slots 2 to 18: slot 2 is the integer out and 3 to 18 take the 16
            // D395 fields.
            cstmtD395 = _connection.prepareCall("{? = call d395_loader.insert_D395(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            // insert_lista has 16 placeholders, slots 2 to 17, leaving 3 to 17 for 15 Lista
            // fields. insert_lista2 has 5, leaving 3 to 6 for 4 Lista2 fields.
            cstmtLista = _connection.prepareCall("{? = call d395_loader.insert_lista(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            cstmtLista2 = _connection.prepareCall("{? = call d395_loader.insert_lista2(?, ?, ?, ?, ?)}");
            return ret;
        } catch (Throwable ex) {
            return ex.toString();
        }
    }
    
    // ############################## Declaratoarea ###########################################
    
    public String endDeclaratie( int err) {
        String str = null;
        int typeErr=0;
        try {
            // end_declaratie has two placeholders: slot 2 is the integer out and slot 3 takes err.
            cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtEndDeclaratie.setInt(3, err);
            cstmtEndDeclaratie.execute(); // incarca datele
            // The inner catch covers reading the out parameters and the outer one covers binding
            // and execution. Both set typeErr to 4 and keep the exception text.
            try {
                str = cstmtEndDeclaratie.getString(1);
                typeErr = cstmtEndDeclaratie.getInt(2);
            } catch(Throwable ex) {
                typeErr=4;
                str = ex.toString();
            }
        } catch (Throwable ex) {
            typeErr = 4;
            str = ex.toString();
        }
        // Only typeErr 2 and above is logged; 0 and 1 pass silently. The message is returned
        // either way and is null when the procedure leaves slot 1 null.
        if (typeErr>1) {
            // daca se returneaza eroare
            LogTrace.log("eroare endDeclaratie: " + str, 2);
        }
        return str; // este functie return, mesajul 
        
    }

    public String insertD395(D395 obj) {
        final String type="D395"; // tipul de incarcare, pentru functia de eroare
        
        try {
            cstmtD395.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtD395.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtD395.setString(3, obj._an);
            cstmtD395.setString(4, obj._luna);
            cstmtD395.setString(5, obj._d_rec);
            cstmtD395.setString(6,obj._totalPlata_A);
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
            cstmtD395.execute(); // incarca datele
            // On success, establishResults reads the out parameters from the statement. On
            // failure, its other overload gets the exception text with type 4. A call before
            // connectDB hits a null statement and also lands in the catch.
            return establishResults(cstmtD395, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(),4,type);
        }
    }
    
    public String insertLista(Lista obj) {
        final String type="lista"; // tipul de incarcare, pentru functia de eroare
        
        try {
            cstmtLista.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtLista.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtLista.setString(3, obj._nr_doc);
            cstmtLista.setString(4, obj._data_doc);
            cstmtLista.setString(5, obj._val_ramb);
            cstmtLista.setString(6, obj._den_expeditor);
            cstmtLista.setString(7, obj._cif_expeditor);
            cstmtLista.setString(8, obj._jud_preluare);
            cstmtLista.setString(9, obj._adresa_preluare);
            cstmtLista.setString(10,obj._adresa_oficiu);
            cstmtLista.setString(11, obj._mod);
            cstmtLista.setString(12, obj._iban);
            cstmtLista.setString(13, obj._den_receptionat);
            cstmtLista.setString(14, obj._den_destinatar);
            cstmtLista.setString(15, obj._rec_s);
            cstmtLista.setString(16, obj._cif_expeditor_str);
            cstmtLista.setString(17, obj._cod_tara_str);
            cstmtLista.execute(); // incarca datele
            return establishResults(cstmtLista, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(),4,type);
        }
    }

    public String insertLista2(Lista2 obj) {
        final String type="lista2"; // tipul de incarcare, pentru functia de eroare
        
        try {
            cstmtLista2.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtLista2.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtLista2.setString(3, obj._rec_s1);
            cstmtLista2.setString(4, obj._nr_colete);
            cstmtLista2.setString(5, obj._nr_colete_info);
            cstmtLista2.setString(6, obj._nr_colete_taxa);
            cstmtLista2.execute(); // incarca datele
            return establishResults(cstmtLista2, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(),4,type);
        }
    }
    
}
