/*
 * Validates one list record belonging to a D395 declaration. checkTag reads nr_doc, data_doc and
 * rec_s first, because rec_s decides which set of validator calls reads the rest. Exactly "S"
 * takes the second branch; anything else, or null, takes the first. aggregation then applies
 * cross-field rules, reading the parent D395 for its period and its _idUnic set, and reports each
 * breach through _validator.addError. initialization clears the fields, and the parent must be a
 * D395 whose initialization has already run.
 */
package galtalin.v1;

import java.util.Date;

public class Lista extends DataObjectRoot {
    
    public static final int TAG_COUNT=1;
    /**
     * Sole slot in _attribFullList, so the codTag passed to checkTag must be 0.
     */
    public static final int ID_INT_LISTA=0;
 
    String _nr_doc;
    boolean _nr_doc_ok;
    String _data_doc;
    Date _data_doc_f;
    boolean _data_doc_ok;
    String _val_ramb;
    double _val_ramb_f;
    boolean _val_ramb_ok;
    String _den_expeditor;
    boolean _den_expeditor_ok;
    String _cif_expeditor;
    boolean _cif_expeditor_ok;
    String _jud_preluare;
    boolean _jud_preluare_ok;
    String _adresa_preluare;
    boolean _adresa_preluare_ok;
    String _adresa_oficiu;
    boolean _adresa_oficiu_ok;
    String _mod;
    long _mod_f;
    boolean _mod_ok;
    String _iban;
    boolean _iban_ok;
    String _den_receptionat;
    boolean _den_receptionat_ok;
    String _den_destinatar;
    boolean _den_destinatar_ok;
    String _rec_s;
    boolean _rec_s_ok;
    String _cif_declarant;
    boolean _cif_declarant_ok;
    String _cif_expeditor_str;
    boolean _cif_expeditor_str_ok;
    String _cod_tara_str;
    long _cod_tara_str_f;
    boolean _cod_tara_str_ok;
    
    /**
     * Creates a new instance of Lista
     */
    public Lista(ValidatorImpl validator , DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }
    
    public void checkTag( int codTag ) {
        startValidation(codTag);

        // These three values are read before the branch because both branches need them, as do
        // aggregation's uniqueness and date checks.
        _nr_doc = _validator.nextAttribute("nr_doc", 50, 4, 1);
        _nr_doc_ok = _validator._attributeOK;
        _data_doc = _validator.nextAttribute("data_doc", 0, 3, 1);
        _data_doc_f = _validator._dateValue;
        _data_doc_ok = _validator._attributeOK;
        _rec_s = _validator.nextAttributeInList( _params._listaRecs, "rec_s", 256, 4, 0);
        _rec_s_ok = _validator._attributeOK;

        // Only the exact, case-sensitive value "S" sets rectificare to 1; null, "s" or any other
        // text leaves it at 0. The two branches are exclusive, so each later attribute is read
        // once.
        long rectificare = 0;
        if( _rec_s != null ) {
            if(_rec_s.equals("S")) rectificare = 1;
        }
        if( rectificare==0) {
            _val_ramb = _validator.nextAttributeDblPattern(0, null, 15, 2, "val_ramb", 1);
            _val_ramb_f = _validator._realValue;
            _val_ramb_ok = _validator._attributeOK;
            _den_expeditor = _validator.nextAttribute("den_expeditor", 200, 4, 1);
            _den_expeditor_ok = _validator._attributeOK;
            _cif_expeditor = _validator.nextAttributeAsCif("cif_expeditor", 0);
            _cif_expeditor_ok = _validator._attributeOK;
            _cif_expeditor_str = _validator.nextAttribute("cif_expeditor_str", 50, 4, 0);
            _cif_expeditor_str_ok = _validator._attributeOK;
            _jud_preluare = _validator.nextAttributeInList( _params._listaJudet, "jud_preluare", 2, 1, 0);
            _jud_preluare_ok = _validator._attributeOK;
            _adresa_preluare = _validator.nextAttribute("adresa_preluare", 1000, 4, 0);
            _adresa_preluare_ok = _validator._attributeOK;
            _adresa_oficiu = _validator.nextAttribute("adresa_oficiu", 1000, 4, 0);
            _adresa_oficiu_ok = _validator._attributeOK;
            _mod = _validator.nextAttributeInInterval(1, 2, "mod",  0, 1, 1 );
            _mod_f = _validator._integerValue;
            _mod_ok = _validator._attributeOK;
            _iban = _validator.nextAttribute("iban",30, 4, 0);
            _iban_ok = _validator._attributeOK;
            _den_receptionat = _validator.nextAttribute("den_receptionat", 200, 4, 0);
            _den_receptionat_ok = _validator._attributeOK;
            _den_destinatar = _validator.nextAttribute("den_destinatar", 200, 4, 1);
            _den_destinatar_ok = _validator._attributeOK;
            _cod_tara_str = _validator.nextAttributeInList(_params._nomenclatorTari, "cod_tara_str", 3, 1, 0);
            // aggregation's R36 check compares this parsed integer with 0, not the cod_tara_str
            // string.
            _cod_tara_str_f = _validator._integerValue;
            _cod_tara_str_ok = _validator._attributeOK;
        }
        if( rectificare == 1) {         
            // In this branch every call, mod included, gets 2 as its last argument instead of the
            // 0 or 1 used above.
            _val_ramb = _validator.nextAttributeDblPattern(0, null, 15, 2, "val_ramb", 2);
            _val_ramb_f = _validator._realValue;
            _val_ramb_ok = _validator._attributeOK;
            _den_expeditor = _validator.nextAttribute("den_expeditor", 200, 4, 2);
            _den_expeditor_ok = _validator._attributeOK;
            _cif_expeditor = _validator.nextAttributeAsCif("cif_expeditor", 2);
            _cif_expeditor_ok = _validator._attributeOK;
            _jud_preluare = _validator.nextAttributeInList( _params._listaJudet, "jud_preluare", 2, 1, 2);
            _jud_preluare_ok = _validator._attributeOK;
            _adresa_preluare = _validator.nextAttribute("adresa_preluare", 1000, 4, 2);
            _adresa_preluare_ok = _validator._attributeOK;
            _adresa_oficiu = _validator.nextAttribute("adresa_oficiu", 1000, 4, 2);
            _adresa_oficiu_ok = _validator._attributeOK;
            _mod = _validator.nextAttributeInInterval(1, 2, "mod",  0, 1, 2 );
            _mod_f = _validator._integerValue;
            _mod_ok = _validator._attributeOK;
            _iban = _validator.nextAttribute("iban",30, 4, 2);
            _iban_ok = _validator._attributeOK;
            _den_receptionat = _validator.nextAttribute("den_receptionat", 200, 4, 2);
            _den_receptionat_ok = _validator._attributeOK;
            _den_destinatar = _validator.nextAttribute("den_destinatar", 200, 4, 2);
            _den_destinatar_ok = _validator._attributeOK;
            _cif_expeditor_str = _validator.nextAttribute("cif_expeditor_str", 50, 4, 2);
            _cif_expeditor_str_ok = _validator._attributeOK;
            _cod_tara_str = _validator.nextAttributeInList(_params._nomenclatorTari, "cod_tara_str", 3, 1, 2);
            _cod_tara_str_f = _validator._integerValue;
            _cod_tara_str_ok = _validator._attributeOK;
        }

        endValidation(codTag);
        
    }

	public void aggregation( int codTag ) {
        // The cast fails with ClassCastException for any parent that is not a D395. A parent whose
        // _idUnic is still null fails on the first non-null nr_doc.
        D395 d395 = (D395)_parent;

        // The first record with a given nr_doc is added to the parent's set. A later record with
        // exactly the same text raises R.Nrdoc and is not added again. With nr_doc values A1, B2,
        // A1, only the third is reported; records without nr_doc skip the check.
        if( _nr_doc != null) {
            if( d395._idUnic.contains(_nr_doc) ) {
                _validator.addError(1, "R.Nrdoc", "",
                                    _validator.fillParams("Nrdoc = @0@ nu este unic in declaratie",
                new Object[] {_nr_doc}));
            } else {
                d395._idUnic.add(_nr_doc);
            }
        }
        
        //dd.MM.yyyy
        String an_doc = null;
        String luna_doc = null;
        // Only a valid dd.MM.yyyy data_doc is split; checkTag already reported a missing or bad one.
        // For example, "15.03.2023" gives month 03 and year 2023.
        if (_data_doc_ok) {
            luna_doc = _data_doc.substring(3,5);
            an_doc = _data_doc.substring(6);
        }
        
        // Built from the parent's raw strings only for the messages, so luna "3" and an "2023"
        // give "3.2023". The comparisons below use the parsed _an_f and _luna_f.
        String perioada_raportare = d395._luna + "." + d395._an;
        
        // Together the two checks reject a document dated after the reporting month. With period
        // 03.2023, a date of 01.01.2024 raises R21.1 and 15.04.2023 raises R21.2. Neither is checked
        // without a valid data_doc.
        if(_data_doc_ok && d395._an_f < Long.parseLong(an_doc) ) {
            _validator.addError(1, "R21.1", "",
                    _validator.fillParams("data_doc (@0@) trebuie sa fie anterioara sau cel mult egala perioadei de raportare (@1@)",
                    new Object[] {_data_doc, perioada_raportare}));
        
        }
        // The month is compared only within the same year, and parsing makes "04" compare as 4.
        if( _data_doc_ok && d395._an_f == Long.parseLong(an_doc) && d395._luna_f < Long.parseLong(luna_doc)) {
            _validator.addError(1, "R21.2", "",
                    _validator.fillParams("data_doc (@0@) trebuie sa fie anterioara sau cel mult egala perioadei de raportare (@1@)",
                    new Object[] {_data_doc, perioada_raportare}));
        
        }


		// rec_s is re-tested with checkTag's rule, since that method's flag was local. R27 to R30
		// apply only to records whose rec_s is not "S".
		long rectificare = 0;
        if( _rec_s != null ) {
            if(_rec_s.equals("S")) rectificare = 1;
        }
        
        if( rectificare == 0) {
            // R27 and R27.1 together require exactly one of adresa_oficiu and adresa_preluare:
            // both filled raises R27, both empty raises R27.1.
            if(_adresa_oficiu != null && _adresa_preluare !=null ) {
                _validator.addError(1, "R27", "",
                                _validator.fillParams("adresa_oficiu (@0@) si adresa_preluare (@1@) nu pot fi simultan completate",
                                new Object[] {_adresa_oficiu, _adresa_preluare}));
            }
            if(_adresa_oficiu == null && _adresa_preluare ==null ) {
                _validator.addError(1, "R27.1", "",
                                _validator.fillParams("adresa_oficiu (@0@) si adresa_preluare (@1@) nu pot fi simultan necompletate",
                                new Object[] {_adresa_oficiu, _adresa_preluare}));
            }
            
            // When both addresses are empty and jud_preluare is set, this adds a second R27.1 on
            // top of the one above. When jud_preluare is empty and an address is filled, R27.2 is
            // raised instead.
            if( _jud_preluare != null &&  _adresa_preluare == null && _adresa_oficiu == null) {
                _validator.addError(1, "R27.1", "",
                        _validator.fillParams("judet preluare/oficiu si (adresa preluare sau adresa oficiu ) trebuie sa fie simultan nule sau simultan nenule ",
                        new Object[] {_adresa_oficiu, _adresa_preluare}));
            }
            if( _jud_preluare == null && (_adresa_preluare != null || _adresa_oficiu != null)) {
                _validator.addError(1, "R27.2", "",
                        _validator.fillParams("judet preluare/oficiu si (adresa preluare sau adresa oficiu ) trebuie sa fie simultan nule sau simultan nenule ",
                        new Object[] {_adresa_oficiu, _adresa_preluare}));
            }

            // R29 needs an iban when the parsed mod is 1; R30 below needs den_receptionat when it
            // is 2.
            if(_mod_f==1 && _iban==null) {
                _validator.addError(1, "R29", "",
                        _validator.fillParams("mod=1 (@0@) daca si numai daca iban (@1@) este completat",
                        new Object[] {_mod, _iban}));
                
            }

            // An empty iban string skips the check. A negative result from validareIban is
            // reported under code 31 through the five-argument addError.
            if( _iban != null && !_iban.isEmpty()) {
                    int result = _validator.validareIban(_iban);
                    if( result < 0) {
                        _validator.addError(31, "Riban", "",
                                _validator.fillParams("cont IBAN (@0@) incorect", new Object[]{_iban}), 0 );
                    }
            }
            if(_mod_f==2 && _den_receptionat==null) {
                _validator.addError(1, "R30", "",
                        _validator.fillParams("mod=2 (@0@) daca si numai daca den_receptionat (@1@) este completat",
                        new Object[] {_mod, _den_receptionat}));
            }
        }
        // R36 and R35 run for every record, whatever rec_s holds. R36 pairs cif_expeditor_str with
        // the parsed country code: text with code 0, or no text with a code above 0, is reported.
        if(_cif_expeditor_str !=null && _cod_tara_str_f ==0) {
            _validator.addError(1, "R36", "",
                    _validator.fillParams("cif_expeditor_str si cod_tara_str sunt simultan nule sau simultan nenule",
                    new Object[] {_mod, _den_receptionat}));
            
        }
        
        if(_cif_expeditor_str ==null && _cod_tara_str_f >0) {
            _validator.addError(1, "R36", "",
                    _validator.fillParams("cif_expeditor_str si cod_tara_str sunt simultan nule sau simultan nenule",
                    new Object[] {_mod, _den_receptionat}));
            
        }


        // R35 forbids filling both cif_expeditor_str and cif_expeditor in one record.
        if(_cif_expeditor_str !=null && _cif_expeditor !=null) {
            _validator.addError(1, "R35", "",
                    _validator.fillParams("cif_expeditor_str si cif_expeditor nu pot fi simultan nenule",
                    new Object[] {_mod, _den_receptionat}));
            
        }
	}

    
    public void initialization() {
        // Clears the values aggregation tests, whose null checks on addresses, iban and the cif
        // fields would otherwise see the previous record's data.
        _nr_doc = null;
        _nr_doc_ok=false;
        _data_doc = null;
        _data_doc_f = null;
        _data_doc_ok=false;
        _val_ramb = null;
        _val_ramb_f = 0;
        _val_ramb_ok=false;
        _den_expeditor = null;
        _den_expeditor_ok=false;
        _cif_expeditor = null;
        _cif_expeditor_ok=false;
        _jud_preluare = null;
        _jud_preluare_ok=false;
        _adresa_preluare = null;
        _adresa_preluare_ok=false;
        _adresa_oficiu = null;
        _adresa_oficiu_ok=false;
        _mod = null;
        _mod_f = 0;
        _mod_ok=false;
        _iban = null;
        _iban_ok=false;
        _den_receptionat = null;
        _den_receptionat_ok=false;
        _den_destinatar = null;
        _den_destinatar_ok=false;
        _rec_s = null;
        _rec_s_ok=false;
        _cif_declarant_ok=false;
        _cif_expeditor_str = null;
        _cif_expeditor_str_ok=false;
        _cod_tara_str = null;
        _cod_tara_str_f = 0;
        _cod_tara_str_ok=false;
    }

    private Object SimpleDateFormat(String ddmmyyyy) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
