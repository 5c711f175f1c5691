/*
 * Holds one D395 header record. checkTag pulls each attribute in turn from the shared
 * ValidatorImpl and keeps the raw string and the validator's OK flag for each. For an, luna, d_rec
 * and totalPlata_A it also keeps the parsed integer. The inherited startValidation and
 * endValidation calls bracket that pass and store the validator's attribute list in the tag's
 * slot. initialization clears every field and empties _idUnic. Lista.aggregation fills _idUnic
 * with nr_doc values through its parent reference, so initialization must run before any child is
 * aggregated.
 */
package galtalin.v1;

import dec.DECConst;

import java.util.Set;
import java.util.TreeSet;

public class D395 extends DataObjectRoot {
    
    public static final int TAG_COUNT=1;
    /**
     * Index of the single _attribFullList slot. checkTag uses codTag as the array index, so any
     * value other than 0 runs past the one slot that TAG_COUNT allocates.
     */
    public static final int ID_INT_D395=0;
    /*Range=2022:2100; AttLevel=1 */
    String _an;
    /**
     * For the four interval attributes, the _f field holds the parsed long and the _ok field holds
     * the validator's flag, both copied right after the matching call.
     */
    long _an_f;
    boolean _an_ok;
    /*Range=1:12; AttLevel=1 */
    String _luna;
    long _luna_f;
    boolean _luna_ok;
    /*Range=0:0; AttLevel=1 */
    String _d_rec;
    long _d_rec_f;
    boolean _d_rec_ok;
    String _totalPlata_A;
    long _totalPlata_A_f;
    boolean _totalPlata_A_ok;
    String _cif;
    boolean _cif_ok;
    String _den;
    boolean _den_ok;
    String _adresa;
    boolean _adresa_ok;
    String _telefon;
    boolean _telefon_ok;
    String _mail;
    boolean _mail_ok;
    String _cifR;
    boolean _cifR_ok;
    String _denR;
    boolean _denR_ok;
    String _adresaR;
    boolean _adresaR_ok;
    String _telefonR;
    long _telefonR_f;
    boolean _telefonR_ok;
    String _mailR;
    boolean _mailR_ok;
    String _declarant;
    boolean _declarant_ok;
    String _functie;
    boolean _functie_ok;
    /**
     * Set of nr_doc values already seen in this declaration. It is null until initialization
     * creates it.
     */
    Set _idUnic = null;
    
    /** Creates a new instance of D395 */
    public D395( ValidatorImpl validator , DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }
    
    public void checkTag( int codTag ) {
        startValidation(codTag);

        _an=_validator.nextAttributeInInterval(2022, 2100, "an", 0, 1, 1 );
        // _integerValue and _attributeOK are validator fields, so they are read straight after
        // each call, before the next attribute call.
        _an_f = _validator._integerValue;
        _an_ok = _validator._attributeOK;
        _luna=_validator.nextAttributeInInterval(1, 12, "luna", 0, 1, 1 );
        _luna_f = _validator._integerValue;
        _luna_ok = _validator._attributeOK;
        // With the extract flag at 1, only an and luna are read. Returning here also skips
        // endValidation, so the tag's attribute-list slot keeps its earlier value.
        if (_validator._extractValuesFlag==1) {
            return;
        }
        // The interval 0 to 0 admits only the value 0 for d_rec.
        _d_rec=_validator.nextAttributeInInterval(0L, 0L, "d_rec", 0, 1, 1 );
        _d_rec_f = _validator._integerValue;
        _d_rec_ok = _validator._attributeOK;
        _totalPlata_A=_validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1 );
        _totalPlata_A_f = _validator._integerValue;
        _totalPlata_A_ok = _validator._attributeOK;
        _cif=_validator.nextAttributeAsCui("cif", 1);
        _cif_ok = _validator._attributeOK;
        _den=_validator.nextAttribute("den", 200, 4, 1);
        _den_ok = _validator._attributeOK;
        _adresa=_validator.nextAttribute("adresa", 1000, 4, 1);
        _adresa_ok = _validator._attributeOK;
        _telefon=_validator.nextAttribute("telefon", 15, 4, 1);
        _telefon_ok = _validator._attributeOK;
        _mail=_validator.nextAttributeEmail("mail", 200, 1);
        _mail_ok = _validator._attributeOK;
        _cifR=_validator.nextAttributeAsCif("cifR", 1);
        _cifR_ok = _validator._attributeOK;
        _denR=_validator.nextAttribute("denR", 200, 4, 1);
        _denR_ok = _validator._attributeOK;
        _adresaR=_validator.nextAttribute("adresaR", 1000, 4, 1);
        _adresaR_ok = _validator._attributeOK;
        _telefonR=_validator.nextAttribute("telefonR", 1000, 4, 1);
        _telefonR_ok = _validator._attributeOK;
        _mailR=_validator.nextAttributeEmail("mailR", 200, 1);
        _mailR_ok = _validator._attributeOK;
        _declarant=_validator.nextAttribute("declarant", 200, 4, 1);
        _declarant_ok = _validator._attributeOK;
        _functie=_validator.nextAttribute("functie", 200, 4, 1);
        _functie_ok = _validator._attributeOK;

        endValidation(codTag);
    }

    public void aggregation( int codTag ) {
        
        if( _totalPlata_A_f!=0) {
        }
    }
    
    public void initialization() {
        _an = null;
        _an_f = 0;
        _an_ok=false;
        _luna = null;
        _luna_f = 0;
        _luna_ok=false;
        _d_rec = null;
        _d_rec_f = 0;
        _d_rec_ok=false;
        _totalPlata_A = null;
        _totalPlata_A_f = 0;
        _totalPlata_A_ok=false;
        _cif=null;
        _cif_ok=false;
        _den=null;
        _den_ok=false;
        _adresa=null;
        _adresa_ok=false;
        _telefon=null;
        _telefon_ok=false;
        _mail=null;
        _mail_ok=false;
        _cifR=null;
        _cifR_ok=false;
        _denR=null;
        _denR_ok=false;
        _adresaR=null;
        _adresaR_ok=false;
        _telefonR=null;
        _telefonR_f = 0;
        _telefonR_ok=false;
        _mailR=null;
        _mailR_ok=false;
        _declarant=null;
        _declarant_ok=false;
        _functie=null;
        _functie_ok=false;
        // The set is created once and cleared on later resets. After this call it is always empty,
        // so duplicate checks start fresh.
        if(_idUnic==null) {
            _idUnic = new TreeSet();
        } else {
            _idUnic.clear();
        }
    }
    
}
