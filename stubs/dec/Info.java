// Stand-in for ANAF's dec.Info (DUKIntegrator's validation framework, served by no registry):
// what a parse tells its host about the declaration.
package dec;

public class Info {
    public String _tipPerioada;
    public String _an;
    public String _luna;
    public String _perioada;
    public String _rec;
    public String _sumaControl;
    public String _cif;
    public String _denumire;
    public String _adresa;
    public String _telefon;
    public String _mail;
    /** Index, in the version table, of the row that the parse used. */
    public int _indexOfPair;
}
