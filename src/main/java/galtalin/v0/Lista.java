/*
 * Checks one "lista" element of a D395 declaration, first field by field and then against its
 * siblings and its parent. ValidatorImpl keeps one Lista instance for the whole document. At each
 * "lista" start tag it calls initialization and then checkTag, and at the end tag it calls
 * aggregation. checkTag reads every attribute through the shared validator and keeps the raw text,
 * a parsed value where one is needed, and the validator's _attributeOK flag for each. aggregation
 * then applies the cross-field rules to those stored values. It uses the parent D395's set of
 * document numbers and its reporting period.
 */
package galtalin.v0;

import java.util.Date;

public class Lista extends DataObjectRoot
{
  // Tag attributes
  String _nr_doc;
  boolean _nr_doc_ok;
  String _data_doc;
  /**
   * Taken from _validator._dateValue. aggregation works on the text in _data_doc instead.
   */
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


  // DEC Tag Identifiers (local IDs)
  public final static int TAG_COUNT = 1;
  /**
   * Passed as codTag to checkTag and aggregation by ValidatorImpl. TAG_COUNT goes to the
   * superclass constructor.
   */
  public final static int ID_INT_LISTA = 0;



  /**
   * The parent is the D395 object that aggregation casts _parent to, so it must not be null when
   * aggregation runs.
   */
  public Lista(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator, parent, TAG_COUNT);
  }

  /**
   * Reads the attributes in a fixed order and stores the results in the fields for aggregation.
   * Paired with endValidation, and all reads happen between the two calls.
   */
  public void checkTag(int codTag)
  {
    startValidation(codTag);

    // Validate attributes
    _nr_doc = _validator.nextAttribute("nr_doc", 50, 4, 1);
    // _attributeOK is overwritten by every next* call, so each flag must be copied right after its
    // own read and before the next one.
    _nr_doc_ok = _validator._attributeOK;


    _data_doc = _validator.nextAttribute("data_doc", 0, 3, 1);
    _data_doc_f = _validator._dateValue;
    _data_doc_ok = _validator._attributeOK;

    // rec_s is read before the other attributes because its value picks the branch below. "S" sets
    // rectificare to 1, and any other value or no value leaves it 0.
    _rec_s = _validator.nextAttributeInList(_params._listaRecs, "rec_s", 256, 4, 0);
    _rec_s_ok = _validator._attributeOK;

    long rectificare = 0;
    if (_rec_s != null && _rec_s.equals("S"))
      rectificare = 1;

    // When rec_s is not "S", the last argument is 1 for val_ramb, den_expeditor and den_destinatar
    // and 0 for the rest. Here cif_expeditor_str is read right after cif_expeditor.
    if (rectificare == 0)
    {
      _val_ramb = _validator.nextAttributeDblPattern(0, null, 15, 2, "val_ramb", 1);
      _val_ramb_f = _validator._realValue;
      _val_ramb_ok = _validator._attributeOK;
      _den_expeditor = _validator.nextAttribute("den_expeditor", 200, 4, 1);
      _den_expeditor_ok = _validator._attributeOK;
      _cif_expeditor = _validator.nextAttributeAsCif("cif_expeditor", 0);
      _cif_expeditor_ok = _validator._attributeOK;
      _cif_expeditor_str = _validator.nextAttribute("cif_expeditor_str", 50, 4, 0);
      _cif_expeditor_str_ok = _validator._attributeOK;
      _jud_preluare = _validator.nextAttributeInList(_params._listaJudet, "jud_preluare", 2, 1, 0);
      _jud_preluare_ok = _validator._attributeOK;
      _adresa_preluare = _validator.nextAttribute("adresa_preluare", 1000, 4, 0);
      _adresa_preluare_ok = _validator._attributeOK;
      _adresa_oficiu = _validator.nextAttribute("adresa_oficiu", 1000, 4, 0);
      _adresa_oficiu_ok = _validator._attributeOK;
      _mod = _validator.nextAttributeInInterval(1, 2, "mod", 0, 1, 1);
      _mod_f = _validator._integerValue;
      _mod_ok = _validator._attributeOK;
      _iban = _validator.nextAttribute("iban", 30, 4, 0);
      _iban_ok = _validator._attributeOK;
      _den_receptionat = _validator.nextAttribute("den_receptionat", 200, 4, 0);
      _den_receptionat_ok = _validator._attributeOK;			
			
      _den_destinatar = _validator.nextAttribute("den_destinatar", 200, 4, 1);
      _den_destinatar_ok = _validator._attributeOK;
      _cod_tara_str = _validator.nextAttributeInList(_params._nomenclatorTari, "cod_tara_str", 3,1, 0);
      // aggregation's R36 checks compare this number with 0 to decide whether cod_tara_str is
      // filled.
      _cod_tara_str_f=_validator._integerValue;
      _cod_tara_str_ok = _validator._attributeOK;    

    }
    // When rec_s is "S", every attribute is read with 2 as the last argument. Here
    // cif_expeditor_str is read after den_destinatar rather than after cif_expeditor.
    if (rectificare == 1)
    {
      _val_ramb = _validator.nextAttributeDblPattern(0, null, 15, 2, "val_ramb", 2);
      _val_ramb_f = _validator._realValue;
      _val_ramb_ok = _validator._attributeOK;
      _den_expeditor = _validator.nextAttribute("den_expeditor", 200, 4, 2);
      _den_expeditor_ok = _validator._attributeOK;
      _cif_expeditor = _validator.nextAttributeAsCif("cif_expeditor", 2);
      _cif_expeditor_ok = _validator._attributeOK;
      _jud_preluare = _validator.nextAttributeInList(_params._listaJudet, "jud_preluare", 2, 1, 2);
      _jud_preluare_ok = _validator._attributeOK;
      _adresa_preluare = _validator.nextAttribute("adresa_preluare", 1000, 4, 2);
      _adresa_preluare_ok = _validator._attributeOK;
      _adresa_oficiu = _validator.nextAttribute("adresa_oficiu", 1000, 4, 2);
      _adresa_oficiu_ok = _validator._attributeOK;
      _mod = _validator.nextAttributeInInterval(1, 2, "mod", 0, 1, 2);
      _mod_f = _validator._integerValue;
      _mod_ok = _validator._attributeOK;
      _iban = _validator.nextAttribute("iban", 30, 4, 2);
      _iban_ok = _validator._attributeOK;
      _den_receptionat = _validator.nextAttribute("den_receptionat", 200, 4, 2);
      _den_receptionat_ok = _validator._attributeOK;			
			
			
      _den_destinatar = _validator.nextAttribute("den_destinatar", 200, 4, 2);
      _den_destinatar_ok = _validator._attributeOK;
      _cif_expeditor_str = _validator.nextAttribute("cif_expeditor_str", 50, 4, 2);
      _cif_expeditor_str_ok = _validator._attributeOK;
      _cod_tara_str = _validator.nextAttributeInList(_params._nomenclatorTari, "cod_tara_str", 3,1, 2);
      _cod_tara_str_f=_validator._integerValue;
      _cod_tara_str_ok = _validator._attributeOK;
    }

    endValidation(codTag);
  }

  /**
   * Runs at the end tag, after checkTag, on the values checkTag stored. Each broken rule adds an
   * error through the validator.
   */
  public void aggregation(int codTag)
  {
    D395 d395 = (D395) _parent;

    // R.Nrdoc
    if (_nr_doc != null)
    {
      // _idUnic lives on the parent and so spans all lista elements of the declaration. The first
      // "A1" is added, and a second "A1" is reported as not unique.
      if (d395._idUnic.contains(_nr_doc))
      {
        _validator.addError(1, "R.Nrdoc", "", _validator.fillParams("Nrdoc = @0@ nu este unic in declaratie", new Object[]
        {
          _nr_doc
        }));
      }
      else
        d395._idUnic.add(_nr_doc);
    }

    String an_doc = null;
    String luna_doc = null;
    // A valid data_doc is split by position as dd.mm.yyyy, e.g. "15.03.2023" gives month "03" and
    // year "2023". A missing or malformed one is already reported by checkTag, and R21.1 and R21.2
    // are not checked.
    if (_data_doc_ok)
    {
      luna_doc=_data_doc.substring(3,5);
      an_doc = _data_doc.substring(6);
    }
    // Built only for messages. For example, luna "03" and an "2023" give "03.2023".
    String perioada_raportare=d395._luna+"."+d395._an;
    //R.21.1 - data_doc trebuie sa fie anterioara sau cel mult egala perioadei de raportare
    if (_data_doc_ok && d395._an_f < Long.parseLong(an_doc))
    {
      // The year alone decides this case. For example, with period year 2022, data_doc
      // "15.01.2023" gives 2023 > 2022 and reports R21.1.
      _validator.addError(1, "R21.1", "", _validator.fillParams("data_doc (@0@) trebuie sa fie anterioara sau cel mult egala perioadei de raportare (@1@)", new Object[]
      {
        _data_doc,perioada_raportare
      }));
    }
    //R.21.2 - data_doc trebuie sa fie anterioara sau cel mult egala perioadei de raportare
    if (_data_doc_ok && d395._an_f == Long.parseLong(an_doc) && d395._luna_f <Long.parseLong(luna_doc))
    {
      // Applies only when the years are equal. Period month 11 with data_doc "05.12.2022" gives 11
      // < 12 and reports R21.2, while period month 12 reports nothing.
      _validator.addError(1, "R21.2", "", _validator.fillParams("data_doc (@0@) trebuie sa fie anterioara sau cel mult egala perioadei de raportare (@1@)", new Object[]
      {
        _data_doc,perioada_raportare
      }));

    }  
    // Recomputed from _rec_s the same way as in checkTag. R27 through R30 apply only when rec_s is
    // not "S", while R36 and R35 below apply to every element.
    long rectificare = 0;
    if (_rec_s != null && _rec_s.equals("S"))
      rectificare = 1;
    if (rectificare == 0)
    {
      //R.27 adresa_oficiu=0 and adresa_preluare=0 sau adresa_oficiu=1 and adresa_preluare=1
      if (_adresa_oficiu != null && _adresa_preluare != null)
      {
        // Exactly one of adresa_oficiu and adresa_preluare must be present. Both present gives
        // R27, and neither gives R27.1 below.
        _validator.addError(1, "R27", "", _validator.fillParams("adresa_oficiu (@0@) si adresa_preluare (@1@) nu pot fi simultan completate", new Object[]
        {
          _adresa_oficiu, _adresa_preluare
        }));
      }
      if (_adresa_oficiu == null && _adresa_preluare == null)
      {
        _validator.addError(1, "R27.1", "", _validator.fillParams("adresa_oficiu (@0@) si adresa_preluare (@1@) nu pot fi simultan necompletate", new Object[]
        {
          _adresa_oficiu, _adresa_preluare
        }));
      }
      //jud_prel nu poate exista fara adresa oficiu/preluare
      if (_jud_preluare != null && _adresa_preluare == null && _adresa_oficiu==null)
      {
        // jud_preluare given with neither address is also reported under R27.1. The reverse case,
        // an address without jud_preluare, is R27.2.
        _validator.addError(1, "R27.1", "", _validator.fillParams("judet preluare/oficiu si (adresa preluare sau adresa oficiu ) trebuie sa fie simultan nule sau simultan nenule ", new Object[]
        {
          _adresa_oficiu, _adresa_preluare
        }));
      }
      if (_jud_preluare == null && (_adresa_preluare != null || _adresa_oficiu!=null))
      {
        _validator.addError(1, "R27.2", "", _validator.fillParams("judet preluare/oficiu si (adresa preluare sau adresa oficiu ) trebuie sa fie simultan nule sau simultan nenule ", new Object[]
        {
          _adresa_oficiu, _adresa_preluare
        }));
      }
      //R.29 - tag-ul iban este obligatoriu daca mod='1'
      if (_mod_f == 1 && _iban==null)
      {
        // _mod_f is 0 when mod was not read, so this rule and R30 only fire for the values 1 and
        // 2.
        _validator.addError(1, "R29", "", _validator.fillParams("mod=1 (@0@) daca si numai daca iban (@1@) este completat", new Object[]
        {
          _mod, _iban
        }));
      }
      // validam cont IBAN
      if (_iban != null && !_iban.isEmpty()) 
      {
        // validareIban in ValidatorImpl moves the first four characters to the end. It maps digits
        // to 0–9 and uppercase letters to 10–35, and requires the running mod-97 remainder to end
        // at 1. It returns -1 on a failure and also on a string shorter than 5. An empty iban is
        // skipped above, and this error uses code 31 with an extra 0 argument.
        if( _validator.validareIban(_iban) < 0)
          _validator.addError(31, "Riban", "", _validator.fillParams("cont IBAN (@0@) incorect", new Object[]
          {
            _iban
          }), 0);
      }
      //R.30 - tag-ul den_receptionat obligatoriu daca mod=2
      if (_mod_f == 2 && _den_receptionat==null)
      {
        // mod 2 requires den_receptionat, in the same way that mod 1 requires iban.
        _validator.addError(1, "R30", "", _validator.fillParams("mod=2 (@0@) daca si numai daca den_receptionat (@1@) este completat", new Object[]
        {
          _mod, _den_receptionat
        }));
      }					
    }

    //R.36 - tag-urile cif_expeditor_str si cod_tara_str se completeaza simultan
    if (_cif_expeditor_str != null && _cod_tara_str_f==0)
    {
        // cif_expeditor_str and cod_tara_str must be filled together. A text with country number 0
        // is reported here, and a positive number without the text is reported below.
        _validator.addError(1, "R36", "", _validator.fillParams("cif_expeditor_str si cod_tara_str sunt simultan nule sau simultan nenule", new Object[]
        {
          _mod, _den_receptionat
        }));
    }	
    if (_cif_expeditor_str == null && _cod_tara_str_f>0)
    {
        _validator.addError(1, "R36", "", _validator.fillParams("cif_expeditor_str si cod_tara_str sunt simultan nule sau simultan nenule", new Object[]
        {
          _mod, _den_receptionat
        }));
    }		
    //R.35 - tag-urile cif_expeditor_str si cif_expeditor nu pot fi completate simultan
    if (_cif_expeditor_str != null && _cif_expeditor!=null)
    {
        // The foreign identifier in cif_expeditor_str and cif_expeditor must not both be present.
        _validator.addError(1, "R35", "", _validator.fillParams("cif_expeditor_str si cif_expeditor nu pot fi simultan nenule", new Object[]
        {
          _mod, _den_receptionat
        }));
    }						
		
  }


  private Object SimpleDateFormat(String ddmmyyyy)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Clears the values of the previous lista element, since the same instance is reused and
   * checkTag only sets fields on the branch it takes. ValidatorImpl calls this before every
   * checkTag.
   */
  public void initialization()
  {
    _nr_doc = null;
    _nr_doc_ok = false;
    _data_doc = null;
    _data_doc_f = null;
    _data_doc_ok = false;
    _val_ramb = null;
    _val_ramb_f = 0;
    _val_ramb_ok = false;
    _den_expeditor = null;
    _den_expeditor_ok = false;
    _cif_expeditor = null;
    _cif_expeditor_ok = false;
    _jud_preluare = null;
    _jud_preluare_ok = false;
    _adresa_preluare = null;
    _adresa_preluare_ok = false;
    _adresa_oficiu = null;
    _adresa_oficiu_ok = false;
    _mod = null;
    _mod_f = 0;
    _mod_ok = false;
    _iban = null;
    _iban_ok = false;
    _den_receptionat = null;
    _den_receptionat_ok = false;
    _den_destinatar = null;
    _den_destinatar_ok = false;
    _rec_s = null;
    _rec_s_ok = false;
    _cif_declarant_ok = false;
    _cif_expeditor_str = null;
    _cif_expeditor_str_ok = false;
    _cod_tara_str = null;
    _cod_tara_str_f =0;
    _cod_tara_str_ok = false;


  }
}
